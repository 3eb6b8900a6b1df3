// Replacement for the maker's core plugin: a condition entry of a config. ConditionUtils evaluates
// `expression`; `priority` ranks matching entries (default 1); `weight` is read by the callers.
package com.fineboost.core.plugin;

import java.io.Serializable;

public class Condition implements Serializable {
    private static final long serialVersionUID = 1L;

    public String expression;
    public Integer priority = 1;
    public String weight;
}
