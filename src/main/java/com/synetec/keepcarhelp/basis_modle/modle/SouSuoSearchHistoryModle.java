/*
 * Plain data row filled from JSON by field name. It is Serializable, so it can be put in a Bundle
 * or Intent extra. Getters exist only for the id and name style fields; xpartsid and the payment
 * and delivery fields are read directly.
 */
package com.synetec.keepcarhelp.basis_modle.modle;

import java.io.Serializable;

/**
 * 搜索结果 (search suggestion) row of ReportsAction.GetSuggestData. Which fields are filled
 * depends on the data_source asked for (customer/supplier, staff, product, fitcar, type, store,
 * shop, department, link_man, …). Field names are the JSON keys.
 * com.synetec.keepcarhelp.modle.SouSuoSearchHistoryModle is the same row for the older screens.
 */
public class SouSuoSearchHistoryModle implements Serializable {

    /**
     * Pinned so a serialized row still matches this class after fields are added.
     */
    private static final long serialVersionUID = 1L;

    /**
     * All fields are public and stay null when a response leaves them out; the getters return them
     * unchanged.
     */
    public String id;
    public String name;
    public String customerid;
    public String myname;
    public String userid;
    public String username;
    public String prodname;
    public String product_type_id;
    public String product_type_name;
    public String chainkeyid;
    public String chainname;
    public String departmentid;
    public String departmentname;
    public String linkname;
    public String xpartsid;
    /** 结算方式 of a customer or supplier. */
    public String paymentid;
    public String payment_name;
    /** 送货方式 of a customer or supplier. */
    public String deliver_id;
    public String shipping_name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCustomerid() {
        return customerid;
    }

    public String getMyname() {
        return myname;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getProdname() {
        return prodname;
    }

    public String getProduct_type_id() {
        return product_type_id;
    }

    public String getProduct_type_name() {
        return product_type_name;
    }

    public String getChainkeyid() {
        return chainkeyid;
    }

    public String getChainname() {
        return chainname;
    }

    public String getDepartmentid() {
        return departmentid;
    }

    /**
     * Spelled getDepartmentName with a capital N although the field is departmentname, so callers
     * must use this spelling.
     */
    public String getDepartmentName() {
        return departmentname;
    }

    public String getLinkname() {
        return linkname;
    }
}
