/*
 * Stand-in for the maker's Adjust wrapper (com.fineboost.analytics.platform.AdjustPla): the Adjust
 * SDK cannot be had here, so the attribution channel is the install referrer's utm_source that
 * DataAgent.trackGoogleEvent kept, and an event token is recorded like DataAgent's events.
 */
package com.fineboost.analytics.platform;

import com.fineboost.analytics.DataAgent;
import com.fineboost.core.plugin.AppStart;

import java.util.Collections;

public class AdjustPla {

    public static String getChannel() {
        return AppStart.cache == null ? null : AppStart.cache.getString(DataAgent.KEY_CHANNEL);
    }

    public static void trackEvent(String token) {
        DataAgent.record("adjust", Collections.singletonMap("token", token));
    }
}
