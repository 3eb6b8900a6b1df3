/*
 * Extends the ad base with a weight, a list of AdId entries and a layer name, and renders these
 * fields as one line of text.
 */
package com.tellelor.sdk.ads.model;

import java.util.List;

/**
 * 广告配置数据类
 */
public class AdData extends AdBase {
    public Integer weight;
    public List<AdId> adIds;
    /**
     * These fields repeat names from AdBase and so hide AdBase's adId and page; toString and any
     * code using an AdData reference read these copies.
     */
    public String adId;
    public String page;
    public String layerName = "default";

    /**
     * Leaves both type and name null.
     */
    public AdData() {
        super(null, null);
    }

    public AdData(String name,String type) {
        super(name, type);
    }


    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("type : ");
        sb.append(type);
        sb.append(", ");

        sb.append("name : ");
        sb.append(name);
        sb.append(", ");

        sb.append("adId : ");
        sb.append(adId);
        sb.append(", ");


        sb.append("page : ");
        sb.append(page);
        sb.append(", ");

        sb.append("weight : ");
        // weight is an Integer, so an unset weight prints as "null".
        sb.append(weight);
        sb.append(", ");

        // With entries, the output continues like "layerName : default, AdIds : AdId0 = adId : x,
        // name : y, price : 1 ; ". With a null or empty list, layerName is followed by ";" and
        // nothing more.
        if (adIds != null && adIds.size() > 0){


        sb.append("layerName : ");
        sb.append(layerName);
        sb.append(", ");

        sb.append("AdIds : ");

            for (int i = 0;i < adIds.size();i ++){
                sb.append("AdId");
                sb.append(i);
                sb.append(" = ");


                sb.append("adId : ");
                sb.append(adIds.get(i).adId);
                sb.append(", ");

                sb.append("name : ");
                sb.append(adIds.get(i).name);
                sb.append(", ");

                sb.append("price : ");
                sb.append(adIds.get(i).adPrice);
                sb.append(" ; ");
            }
        }else{
            sb.append("layerName : ");
            sb.append(layerName);
            sb.append(";");
        }

        return sb.toString();
    }
}
