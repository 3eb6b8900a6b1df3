package com.tellelor.sdk.adboost.model;

import java.util.List;

/**
 * 原生广告数据模型类
 */
class SelfNativeData {

	/**	推广应用数据	*/
	public List<SelfAdData> contents;
	/**	入口名称(落地页)	*/
	public String entry;
}
