/*
 * Serializable holder for one 报价单 detail row: public mutable fields with no logic; show and
 * showButton default to 1, isOutStock to 0, and every other field keeps Java's default (0 or null)
 * until assigned.
 */
package com.synetec.keepcarhelp.basis_modle.modle;

import java.io.Serializable;

/**
 * 类说明：报价单明细表
 */

public  class TableEnquiryOrderDetail implements Serializable {
    private static final long serialVersionUID = 1L;
    public int id;
    public String remark;
    public String name;
    public String drawingNo;
    public int qty;
    public int partsType;
    public String partsTypeName;
    public String salquotedetailid;
    public String productImages;
    public String productName;
    public String relateProducts;
    public String productId;
    public String imageUrls;
    public String productPrice;
    public int isuncheck;
    public int show = 1;// 根据这个列删除ui
    public int showButton = 1;// 根据这个更新ui
    public int isOutStock=0;//1更新状态
}
