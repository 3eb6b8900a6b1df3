/*
 * One image of a promoted app, chosen by imgtype and cached by its resolved imgurl.
 */
package com.tellelor.sdk.adboost.model;

import java.io.Serializable;

/**
 * 推广应用图片信息
 */
public class SelfImageInfo implements Serializable {

	public String language;
	public String imgtype;
	public String imgurl;
	
	private int width;// 图片宽度
	private int height;// 图片高度

	@Override
	public String toString(){
		return "[type]=" + imgtype + " [width]=" + width + " [height]=" + height;
	}
}
