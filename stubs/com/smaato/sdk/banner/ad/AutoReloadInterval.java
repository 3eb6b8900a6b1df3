// Stand-in for the Smaato SDK: how often a banner reloads itself (this stand-in never does).
package com.smaato.sdk.banner.ad;

public enum AutoReloadInterval {
    DISABLED
}
