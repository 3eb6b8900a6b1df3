/*
 * Two modes, NORMAL and GAME, carrying int codes 0 and 1.
 */
package com.tellelor.sdk;

public enum UmengType {
	NORMAL(0),GAME(1);
	private UmengType(int type){
		this.type = type;
	}
	
	private int type = 0;
	public int getType(){
		return type;
	}

}
