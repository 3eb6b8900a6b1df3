// Stand-in for the Facebook Audience Network SDK: builds the settings of one load (its listener and bid payload).
package com.facebook.ads;

import java.util.function.BiFunction;

public class AdLoadConfigBuilder<L extends AdListener, C> {
    private final BiFunction<L, String, C> config;
    private L listener;
    private String bid;

    AdLoadConfigBuilder(BiFunction<L, String, C> config) {
        this.config = config;
    }

    public AdLoadConfigBuilder<L, C> withAdListener(L listener) {
        this.listener = listener;
        return this;
    }

    public AdLoadConfigBuilder<L, C> withBid(String bid) {
        this.bid = bid;
        return this;
    }

    public C build() {
        return config.apply(listener, bid);
    }
}
