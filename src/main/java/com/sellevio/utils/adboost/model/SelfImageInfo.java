package com.sellevio.utils.adboost.model;

import java.io.Serializable;

/**
 * One image of an ad; imgurl is resolved against Constant.currentDomain before loading.
 */
public class SelfImageInfo implements Serializable {

    public String imgtype;
    public String imgurl;
    public String language;
    public int width;
    public int height;

    @Override
    public String toString() {
        return "[type]=" + imgtype + " [width]=" + width + " [height]=" + height;
    }
}
