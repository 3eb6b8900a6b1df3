// Stand-in for the InMobi SDK: facts about a loaded ad, handed to the listeners (opaque here).
package com.inmobi.ads;

public final class AdMetaInfo {
    AdMetaInfo() {
    }
}
