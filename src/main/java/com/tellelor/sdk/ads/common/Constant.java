/*
 * Holds mutable static flags and settings for ad behaviour that any class can read or set. The
 * fields are plain statics with no synchronization, so a write from one thread is not guaranteed
 * to be visible to another thread.
 */
package com.tellelor.sdk.ads.common;

/**
 * 控制常量
 */
public final class Constant {
	public static boolean noActivity;
	public static int screenDirection;

	public static boolean checkVersionEnable = true;


	public static boolean childDirected;
	public static String admobMaxRating;
	public static String admobTestId;
	public static String fbTestId;
	public static boolean homeShowInterstitial = true;
	public static int nativeBackgroundColor;

	public static boolean transparentNavBar;

	/**
	 * Starts as an empty string rather than null, so string calls on it do not throw before it is
	 * set.
	 */
	public static String mobvistaRewardID = "";

	public static boolean fullscreenCtrl;

}
