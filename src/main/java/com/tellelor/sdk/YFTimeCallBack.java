/*
 * Empty alias of TimeCallBack exposed under this SDK's package name.
 */
package com.tellelor.sdk;

import com.tellelor.sdk.nads.listener.TimeCallBack;

public interface YFTimeCallBack extends TimeCallBack{
	
}
