package com.tellelor.sdk.ads.model;

import com.fineboost.core.plugin.Condition;

/**
 * Every field is kept as a raw string; delaytime holds milliseconds as text.
 */
public class ConditionDelay extends Condition {
    public String delaytime;//延迟时长 单位毫秒
    public String startpos;//开始页面 如 TelleLorMain:0
    public String posweight;//posweight页面索引:展示次数
    public String delaytype;//delaytype 获取延迟时长的方式
}
