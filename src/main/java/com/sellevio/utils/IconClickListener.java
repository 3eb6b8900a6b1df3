/*
 * Gives the icon-click callback a name inside this package, adding no members.
 */
package com.sellevio.utils;

public interface IconClickListener extends com.tellelor.sdk.adboost.listener.IconClickListener {
}
