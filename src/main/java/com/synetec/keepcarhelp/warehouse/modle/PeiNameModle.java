/*
 * Carries eleven fields, strings and boxed Integers, for Gson mapping. Every field is marked
 * @Expose, so it stays included when Gson excludes unmarked fields. Without @SerializedName, each
 * JSON key must match its field name exactly, case included. Getters and setters pass values
 * through unchanged.
 */
package com.synetec.keepcarhelp.warehouse.modle;

import com.google.gson.annotations.Expose;

public class PeiNameModle {

    @Expose
    private String prodname;
    @Expose
    private String pycode;
    @Expose
    private String wbcode;
    /**
     * Boxed rather than int, so a key absent from the JSON leaves these fields null instead of 0.
     */
    @Expose
    private Integer rentid;
    @Expose
    private Integer chainid;
    @Expose
    private String name;
    @Expose
    private String aliasname;
    @Expose
    private String bywbcode;
    @Expose
    private String bypycode;
    @Expose
    private Integer xpartscompanyid;
    @Expose
    private Integer xpartsid;

    public String getProdname() {
        return prodname;
    }

    public void setProdname(String prodname) {
        this.prodname = prodname;
    }

    public String getPycode() {
        return pycode;
    }

    public void setPycode(String pycode) {
        this.pycode = pycode;
    }

    public String getWbcode() {
        return wbcode;
    }

    public void setWbcode(String wbcode) {
        this.wbcode = wbcode;
    }

    /**
     * May return null. Unboxing the result straight into an int throws NullPointerException in
     * that case.
     */
    public Integer getRentid() {
        return rentid;
    }

    public void setRentid(Integer rentid) {
        this.rentid = rentid;
    }

    public Integer getChainid() {
        return chainid;
    }

    public void setChainid(Integer chainid) {
        this.chainid = chainid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAliasname() {
        return aliasname;
    }

    public void setAliasname(String aliasname) {
        this.aliasname = aliasname;
    }

    public String getBywbcode() {
        return bywbcode;
    }

    public void setBywbcode(String bywbcode) {
        this.bywbcode = bywbcode;
    }

    public String getBypycode() {
        return bypycode;
    }

    public void setBypycode(String bypycode) {
        this.bypycode = bypycode;
    }

    public Integer getXpartscompanyid() {
        return xpartscompanyid;
    }

    public void setXpartscompanyid(Integer xpartscompanyid) {
        this.xpartscompanyid = xpartscompanyid;
    }

    public Integer getXpartsid() {
        return xpartsid;
    }

    public void setXpartsid(Integer xpartsid) {
        this.xpartsid = xpartsid;
    }
}
