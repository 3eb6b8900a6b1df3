package com.sellevio.utils.task;

/**任务类型枚举值类
 */
public enum  TaskType {
	/**
	 * app安装
	 */
	APP,
	/**
	 * 网页
	 */
	WEB,
	/**
	 * 阅读
	 */
	READ,
	/**
	 * 商店
	 */
	SHOP,
	/**
	 * 分享
	 */
	SHARE,
	/**
	 * 关注
	 */
	FOLLOW,
	/**
	 * 不限制类型
	 */
	ALL_TASK
}
