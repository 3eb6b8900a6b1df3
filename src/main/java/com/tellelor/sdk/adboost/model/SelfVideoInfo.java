/*
 * One video, filtered by condition and ranked by priority when picked.
 */
package com.tellelor.sdk.adboost.model;

import java.io.Serializable;

public class SelfVideoInfo implements Serializable {
    public String type;
    public String videourl;
    public String condition;
    public Integer priority;
}
