// Replacement for the maker's core plugin: told when the app-config fetch has ended (also on failure).
package com.fineboost.core.plugin;

public interface InfoUpdateCallback {
    void onCall();
}
