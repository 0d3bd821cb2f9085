/*
 * Carries one record of twelve fields, strings and boxed Integers, for Gson mapping. Every field
 * is marked @Expose, so it stays included even when Gson is built to skip fields without that
 * mark. The Integer fields use wrapper types, so a key absent from the JSON leaves them null
 * rather than 0. Getters and setters only read and write the fields, with no checks or conversion.
 */
package com.synetec.keepcarhelp.warehouse.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheNameModle {

    @Expose
    private Integer id;
    @Expose
    private String code;
    @Expose
    private String name;
    @Expose
    private String pycode;
    @Expose
    private String wbcode;
    @Expose
    private String bypycode;
    @Expose
    private Integer rentid;
    @Expose
    private Integer chainid;
    @Expose
    private String bywbcode;
    @Expose
    private String aliasname;
    @Expose
    private Integer xpartscompanyid;
    /**
     * Gson reads and writes this field under the JSON key row$_index, not row$Index. The Java
     * field can be renamed freely, but changing this string breaks the mapping.
     */
    @Expose
    @SerializedName("row$_index")
    private Integer row$Index;


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getBypycode() {
        return bypycode;
    }

    public void setBypycode(String bypycode) {
        this.bypycode = bypycode;
    }

    /**
     * Returns null when the value was never set or was missing from the parsed JSON, and unboxing
     * it to int then throws NullPointerException.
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

    public String getBywbcode() {
        return bywbcode;
    }

    public void setBywbcode(String bywbcode) {
        this.bywbcode = bywbcode;
    }

    public String getAliasname() {
        return aliasname;
    }

    public void setAliasname(String aliasname) {
        this.aliasname = aliasname;
    }

    public Integer getXpartscompanyid() {
        return xpartscompanyid;
    }

    public void setXpartscompanyid(Integer xpartscompanyid) {
        this.xpartscompanyid = xpartscompanyid;
    }

    /**
     * These accessor names follow the Java field name, not the JSON key.
     */
    public Integer getRow$Index() {
        return row$Index;
    }

    public void setRow$Index(Integer row$Index) {
        this.row$Index = row$Index;
    }
}
