/*
 * Serializable record for one brand offered in cloud purchasing, plus two int flags.
 */
package com.synetec.keepcarhelp.basis_modle.modle;

import java.io.Serializable;

/**
 * 云采品牌
 */
public class CloudPurchaseBrand implements Serializable {
    public String uuid;

    public String name;

    public int typename;

    public String picurl;

    /**
     * ischeck and type both start at 0 instead of relying on the implicit default.
     */
    public int ischeck=0;
    public int type=0;

}
