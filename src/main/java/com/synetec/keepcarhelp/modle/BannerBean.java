/*
 * Serializable banner entry with image and link URLs, a type and a times value.
 */
package com.synetec.keepcarhelp.modle;

import java.io.Serializable;

public class BannerBean implements Serializable {

    public String imageurl;
    public String linkurl;
    public String type;
    public String times;

    public BannerBean() {
    }

    /**
     * Sets only imageurl; the other three fields stay null.
     */
    public BannerBean(String imageurl) {
        this.imageurl = imageurl;
    }
}
