package com.sellevio.utils.task;

/**
 * 应用及组件类型枚举值类
 * 接入任务模块，对应类型有：GAME_START/GAME_OVER/SHOP/MORE/OFFER/ICON/ONE_TASK/UN_KNOW
 */
public class TaskEnterType {
	/**
	 * 游戏开始
	 */
	public final static String GAME_START = "gamestart";
	/**
	 * 游戏结束
	 */
	public final static String GAME_OVER = "gameover";
	/**
	 * 游戏内商店
	 */
	public final static String SHOP = "shop";
	/**
	 * 游戏内其他
	 */
	public static final String MORE = "more";
	/**
	 * 游戏内OFFER
	 */
	public static final String OFFER = "offer";
	/**
	 * 悬浮图标漂浮任务
	 */
	public final static String ICON = "icon";
	/**
	 * 悬浮图标单任务
	 */
	public final static String ONE_TASK = "oneTask";
	/**
	 * 未知
	 */
	public final static String UN_KNOW = "un_know";
}
