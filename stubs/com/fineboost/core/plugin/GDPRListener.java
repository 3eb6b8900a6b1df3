// Replacement for the maker's core plugin: told of the user's answer in the privacy-policy dialog.
package com.fineboost.core.plugin;

public interface GDPRListener {
    void agree();

    void disagree();
}
