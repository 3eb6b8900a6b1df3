/*
 * Serializable pairing of a condition string with an integer priority.
 */
package com.tellelor.sdk.nads.model;

import java.io.Serializable;

public class Priority implements Serializable {
	public String condition;
	public int value;
}
