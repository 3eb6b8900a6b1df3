/*
 * Groups a main link with any further links.
 */
package com.tellelor.sdk.adboost.model;

import java.io.Serializable;

public class SelfMarketInfo implements Serializable{

	/**主要的链接*/
	public String main;
	/**其他链接*/
	public String[] other;
}
