/*
 * Extends the core GDPR listener in this package, declaring agree and disagree callbacks.
 */
package com.tellelor.sdk;

public interface GDPRListener extends com.fineboost.core.plugin.GDPRListener {

    void agree();

    void disagree();
}
