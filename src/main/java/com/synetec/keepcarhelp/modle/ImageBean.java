/*
 * Serializable image entry with a URL, an integer type and a title.
 */
package com.synetec.keepcarhelp.modle;

import java.io.Serializable;

/**
 * $工单图片
 */

public class ImageBean implements Serializable {

    public String imgurl;
    public int type;
    public String title;

    public ImageBean() {
    }

    /**
     * type stays 0 and title stays null.
     */
    public ImageBean(String imgurl) {
        this.imgurl = imgurl;
    }

    public ImageBean(String imgurl, int type, String title) {
        this.imgurl = imgurl;
        this.type = type;
        this.title = title;
    }


}
