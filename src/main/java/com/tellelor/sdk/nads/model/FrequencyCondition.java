/*
 * Ad condition that adds a gap value, defaulting to 180.
 */
package com.tellelor.sdk.nads.model;

public class FrequencyCondition extends AdCondition {
	public int ad_gap = 180;
}
