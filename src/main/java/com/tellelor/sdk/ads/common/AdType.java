/*
 * Defines the string names for ad types and pages, their precomputed hash codes, and the numeric
 * event codes that the listener callbacks receive. All members are compile-time or static
 * constants with no behaviour.
 */
package com.tellelor.sdk.ads.common;

public class AdType {

	/**
	 * Ad type names. Other code compares against these strings, so changing a value changes which
	 * configuration entries and branches match.
	 */
	public static final String TYPE_SELFNATIVE = "selfnative";
	public static final String TYPE_AUTODOWN = "autodown";
	public static final String TYPE_BANNER = "banner";
	public static final String TYPE_INTERSTITIAL = "interstitial";
	public static final String TYPE_OFFERWALL = "offerwall";
	public static final String TYPE_VIDEO = "video";
	public static final String TYPE_NATIVE = "native";
	/**
	 * TYPE_GIFT and PAGE_GIFT share the value "gift", so a plain string comparison cannot tell a
	 * gift type from a gift page.
	 */
	public static final String TYPE_GIFT = "gift";
	public static final String TYPE_DEFAULT = "default";
	public static final String TYPE_MORE = "more";
	public static final String TYPE_OFFER = "offer";
	public static final String TYPE_ICON = "icon";
	public static final String TYPE_PUSH = "push";
	public static final String TYPE_TASK = "task";
	
	/**
	 * Page names that describe where in the host app an ad is shown.
	 */
	public static final String PAGE_MAIN = "main";
	public static final String PAGE_FAIL = "failed";
	public static final String PAGE_PASS = "pass";
	public static final String PAGE_EXIT = "exit";
	public static final String PAGE_SWITCHIN = "switchin";
	public static final String PAGE_HOME = "home";
	public static final String PAGE_GIFT = "gift";
	public static final String PAGE_APPOUT = "appout";
	public static final String PAGE_LOADING = "loading";
	public static final String PAGE_SUCCESS = "success";
	public static final String PAGE_PAUSE = "pause";
	public static final String PAGE_OTHER = "other";
	
	
	/**
	 * String.hashCode is fixed by the Java language specification, so these values stay the same
	 * from one run to the next. Two different strings can still share a hash, so a matching hash
	 * alone does not prove a matching type.
	 */
	public static final int TYPE_BANNER_HASH = TYPE_BANNER.hashCode();
	public static final int TYPE_INTERSTITIAL_HASH = TYPE_INTERSTITIAL.hashCode();
	public static final int TYPE_OFFERWALL_HASH = TYPE_OFFERWALL.hashCode();
	public static final int TYPE_VIDEO_HASH = TYPE_VIDEO.hashCode();
	public static final int TYPE_NATIVE_HASH = TYPE_NATIVE.hashCode();
	public static final int TYPE_GIFT_HASH = TYPE_GIFT.hashCode();
	

	/**
	 * Event codes the developer listener receives as text (onAdRequest, onAdShow, onAdClicked):
	 * the thousands give the ad type, the rest the event.
	 */
	public static final int BANNER_REQUEST = 1001;
	/**
	 * In the last digit, 1 means request, 2 means ad show, 3 means UAB show and 4 means clicked.
	 * For example, 3004 is a rewarded video click.
	 */
	public static final int BANNER_AD_SHOW = 1002;
	public static final int BANNER_UAB_SHOW = 1003;
	public static final int BANNER_AD_CLICKED = 1004;
	public static final int INTERSTITIAL_REQUEST = 2001;
	public static final int INTERSTITIAL_AD_SHOW = 2002;
	public static final int INTERSTITIAL_UAB_SHOW = 2003;
	public static final int INTERSTITIAL_AD_CLICKED = 2004;
	public static final int REWARDED_VIDEO_REQUEST = 3001;
	public static final int REWARDED_VIDEO_AD_SHOW = 3002;
	public static final int REWARDED_VIDEO_UAB_SHOW = 3003;
	public static final int REWARDED_VIDEO_AD_CLICKED = 3004;
	public static final int NATIVE_REQUEST = 4001;
	public static final int NATIVE_AD_SHOW = 4002;
	public static final int NATIVE_UAB_SHOW = 4003;
	public static final int NATIVE_AD_CLICKED = 4004;
	/**
	 * The offerwall group uses 5 in the thousands place even though VIDEO appears in these names.
	 */
	public static final int OFFERWALL_VIDEO_REQUEST = 5001;
	public static final int OFFERWALL_VIDEO_AD_SHOW = 5002;
	public static final int OFFERWALL_VIDEO_UAB_SHOW = 5003;
	public static final int OFFERWALL_VIDEO_AD_CLICKED = 5004;

}
