/*
 * Serializable condition that adds a string value to the inherited fields.
 */
package com.tellelor.sdk.nads.model;

import com.fineboost.core.plugin.Condition;

import java.io.Serializable;

public class AdCondition extends Condition implements Serializable {
	public String value;
}
