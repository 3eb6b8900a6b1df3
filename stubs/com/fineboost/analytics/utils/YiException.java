/*
 * Stand-in for the maker's analytics library (com.fineboost.analytics): the checked exception
 * DataAgent.trackEvent throws when an event can't be recorded.
 */
package com.fineboost.analytics.utils;

public class YiException extends Exception {

    public YiException(String message) {
        super(message);
    }
}
