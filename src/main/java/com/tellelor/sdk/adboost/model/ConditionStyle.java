package com.tellelor.sdk.adboost.model;

/**
 * A drawing template chosen for an ad type ("native" n1, "banner" b1) when its condition holds.
 */
public class ConditionStyle {
    /**
     * name is the ad type the style serves, as matched by AdConfig.getConditionStyleByName.
     */
    public String name;
    public String template;
    public String condition;

    /**
     * Never null, since callers switch on it.
     */
    public String getTemplateNumber() {
        return template == null ? "" : template;
    }
}
