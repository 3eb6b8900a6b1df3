/*
 * Impression cap condition with defaults of 1000 allowed and 0 shown. compare matches on
 * expression, cap and priority, and ignores the shown count.
 */
package com.tellelor.sdk.nads.model;

import com.fineboost.core.plugin.Condition;

import java.io.Serializable;

public class AdMaxImpressions extends Condition implements Serializable {
	public int max_impressions = 1000;
	public int had_impressions = 0;

	public boolean compare(AdMaxImpressions o) {
		if (this == o) {
			return true;
		} else {
			// Throws if this object's expression, or either object's priority, is null.
			return this.expression.equals(o.expression) && max_impressions == o.max_impressions && priority.intValue() == o.priority.intValue() ? true : false;
		}
	}
}
