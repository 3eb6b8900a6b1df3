/*
 * Holds process-wide SDK settings as mutable static fields, fixed key strings grouped by push and
 * launch timing, and an HTML page template that hosts a YouTube IFrame player. Other classes read
 * the mutable fields directly, so a write anywhere is seen everywhere. For example, hasDataAgent
 * decides whether BannerAdapter and IconAdapter send show and click events. The player page passes
 * player events to a window.YoutubeInterface object and defines functions for seeking, pausing,
 * stopping, playing, loading and cueing videos.
 */
package com.tellelor.sdk.adboost;

/**
 * Only static members. The page's calls need a window.YoutubeInterface object with onReady,
 * onStateChange, onPlaybackQualityChange, onPlaybackRateChange, onError, onApiChange,
 * currentSeconds, duration and logs; without it, those calls fail inside the page.
 */
public class SelfConstant {
    /**
     * Two path strings with no default value, so they stay null until something assigns them.
     */
    public static String templatePath;
    public static String upZipTemplatePath;
    /**
     * Defaults set when the class loads: push on, no data agent, no push interstitial, and coins
     * shown with the unit "coins" at a rate of 1.0. Writes are not synchronized, so updates from
     * different threads are not coordinated.
     */
    public static boolean pushEnable = true;
    /**
     * When true, BannerAdapter and IconAdapter send show and click events through EventUtils; when
     * false they only log.
     */
    public static boolean hasDataAgent = false;
    public static boolean hasPushInterstitial = false;
    public static boolean showCoins = true;
    public static String currencyUnit = "coins";
    public static float exchange = 1.0f;

    /**
     * These are compile-time string constants, so their text is copied into callers when the
     * callers are compiled. Changing a value here means rebuilding those callers too.
     */
    public final static String APP_LAST_OPT_PUSH_TIME = "last_opt_push_time";
    public final static String APP_LAST_SECOND_PUSH_TIME = "last_second_push_time";
    public final static String APP_LAST_OPT_PUSH_INDEX = "last_opt_push_index";
    public final static String APP_LAST_OPT_SECOND_PUSH_TIME = "last_opt_second_push_time";

    /**
     * Unlike the other keys, this value ends with an underscore.
     */
    public final static String APP_LAST_CLICK_TIME = "last_click_time_";
    public final static String APP_LAST_APP_START_TIME = "last_app_start_time";
    public final static String APP_LAST_PUSH_TIME = "last_push_time";
    public final static String APP_LAST_PUSH_INDEX = "last_push_index";
    public final static String APP_LAST_PUSH_ID = "last_push_id";
    public final static String APP_LAST_PUSH_CLEAR = "last_push_clear";
    public final static String APP_PUSH_ENABLE = "app_push_enable";

    /**
     * The bracketed tokens, such as [BG_COLOR], [VIDEO_ID], [AUTO_PLAY] and [CC_LANG_PREF], are
     * plain text and must be replaced before the page loads; unquoted ones like [AUTO_PLAY] would
     * otherwise be bare identifiers in the script. Once the iframe API loads, it calls
     * onYouTubeIframeAPIReady, which builds the player in the QPlayer div. While PLAYING, the page
     * reports the current time every 100 ms. Each state change first clears that timer
     * (clearTimeout also cancels an interval ID), so at most one reporter runs and it stops once
     * playback leaves PLAYING.
     */
    public final static String YOUTUBE_PLAYER_HTML = "<!DOCTYPE html><html><style type=\"text/css\">" +
            "html, body {" +
            "height:100%;" +
            "width:100%;" +
            "margin: 0;" +
            "padding: 0;" +
            "background:[BG_COLOR];" +
            "overflow:hidden;" +
            "position:relative;" +
            "}" +
            "</style><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0\"/>" +
            "<script src=\"https://www.youtube.com/iframe_api\"></script>" +
            "</head><body>" +
            "<div id=\"QPlayer\"></div>" +
            "</body>" +
            "<script type=\"text/javascript\">" +
            "var player;" +
            "function onYouTubeIframeAPIReady() {" +
            "player = new YT.Player('QPlayer', {" +
            "height: '100%',width: '100%'," +
            "videoId: '[VIDEO_ID]'," +
            "events: {" +
            "'onReady': onPlayerReady," +
            "'onStateChange': onPlayerStateChange," +
            "'onPlaybackQualityChange': onPlayerPlaybackQualityChange," +
            "'onPlaybackRateChange': onPlayerPlaybackRateChange," +
            "'onError': onPlayerError," +
            "'onApiChange': onPlayerApiChange" +
            "}," +
            "playerVars: {" +
            "'autoplay': [AUTO_PLAY]," +
            "'autohide':[AUTO_HIDE]," +
            "'rel': [REL]," +
            "'showinfo': [SHOW_INFO]," +
            "'enablejsapi': [ENABLE_JS_API]," +
            "'disablekb': [DISABLE_KB]," +
            "'cc_lang_pref': '[CC_LANG_PREF]'," +
            "'controls': [CONTROLS]," +
            "'fs' : [FS]," +
            "'origin' : 'https://www.youtube.com'" +
            "}" +
            "});" +
            "}" +
            "function onPlayerReady(event) {" +
            "console.log('player is ready');" +
            "onReady('player is ready');" +
            "sendDuration();" +
            "player.setOption(\"captions\", \"track\", {\"languageCode\": \"es\"});" +
            "player.unloadModule(\"captions\");" +
            "}" +
            "var timerId = 0;" +
            "function onPlayerStateChange(event) {" +
            "clearTimeout(timerId);" +
            "switch (event.data) {" +
            "case YT.PlayerState.UNSTARTED:" +
            "onStateChange(\"UNSTARTED\");" +
            "break;" +
            "case YT.PlayerState.ENDED:" +
            "onStateChange(\"ENDED\");" +
            "break;" +
            "case YT.PlayerState.PLAYING:" +
            "player.unloadModule(\"captions\");" +
            "onStateChange(\"PLAYING\");" +
            "timerId = setInterval(function() {" +
            "setCurrentSeconds();" +
            "}, 100);" +
            "break;" +
            "case YT.PlayerState.PAUSED:" +
            "onStateChange(\"PAUSED\");" +
            "break;" +
            "case YT.PlayerState.BUFFERING:" +
            "onStateChange(\"BUFFERING\");" +
            "break;" +
            "case YT.PlayerState.CUED:" +
            "onStateChange(\"CUED\");" +
            "break;" +
            "}" +
            "}" +
            "function onPlayerPlaybackQualityChange(playbackQuality) {" +
            "console.log('playback quality changed to ' + playbackQuality.data);" +
            "onPlaybackQualityChange('playback quality changed to ' + playbackQuality.data);" +
            "}" +
            "function onPlayerPlaybackRateChange(playbackRate) {" +
            "console.log('playback rate changed to ' + playbackRate.data);" +
            "onPlaybackRateChange('playback rate changed to ' + playbackRate.data);" +
            "}" +
            "function onPlayerError(e) {" +
            "console.log('An error occurred: ' + e.data);" +
            "onError('An error occurred: ' + e.data);" +
            "}" +
            "function onPlayerApiChange() {" +
            "console.log('The player API changed');" +
            "onApiChange('The player API changed');" +
            "}" +
            "function onReady(e){window.YoutubeInterface.onReady(e);}" +
            "function onStateChange(e){window.YoutubeInterface.onStateChange(e);}" +
            "function onPlaybackQualityChange(e){window.YoutubeInterface.onPlaybackQualityChange(e);}" +
            "function onPlaybackRateChange(e){window.YoutubeInterface.onPlaybackRateChange(e);}" +
            "function onError(e){window.YoutubeInterface.onError(e);}" +
            "function onApiChange(e){window.YoutubeInterface.onApiChange(e);}" +
            "function setCurrentSeconds(){window.YoutubeInterface.currentSeconds(player.getCurrentTime());}" +
            "function sendDuration(){window.YoutubeInterface.duration(player.getDuration());}" +
            "function setLog(msg){window.YoutubeInterface.logs(msg);}" +
            "function onSeekTo(startSeconds){player.seekTo(startSeconds, true)}" +
            "function onVideoPause(){player.pauseVideo();}" +
            "function onVideoStop(){player.stopVideo();}" +
            "function onVideoPlay(){player.playVideo();}" +
            "function onHideControls(){setLog(\"onHideControls()\");}" +
            "function loadVideo(videoId, startSeconds){" +
            "setLog(videoId + \"_\" + startSeconds);" +
            "player.loadVideoById(videoId, startSeconds);" +
            "}" +
            "function cueVideo(videoId){" +
            "setLog(videoId);" +
            "player.cueVideoById(videoId, 0, \"default\");" +
            "player.setVolume(100)}" +
            "</script></html>";
}
