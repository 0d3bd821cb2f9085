/*
 * Six string fields for Gson mapping, each marked @Expose and read and written by plain getters
 * and setters. The prices and dates stay raw strings with no parsing. Callers must convert them
 * and must handle null when a key was absent from the JSON.
 */
package com.synetec.keepcarhelp.warehouse.modle;

import com.google.gson.annotations.Expose;

public class SelectPeiHistoryModle {

    @Expose
    private String purlastprice;
    @Expose
    private String lastpurtime;
    @Expose
    private String lastsaleprice;
    @Expose
    private String lastsaledate;
    /**
     * The field spelling qoutedprice is also the JSON key it binds to, so the incoming key must
     * use that exact spelling.
     */
    @Expose
    private String qoutedprice;
    @Expose
    private String lastquotedate;

    public String getPurlastprice() {
        return purlastprice;
    }

    public void setPurlastprice(String purlastprice) {
        this.purlastprice = purlastprice;
    }

    public String getLastpurtime() {
        return lastpurtime;
    }

    public void setLastpurtime(String lastpurtime) {
        this.lastpurtime = lastpurtime;
    }

    public String getLastsaleprice() {
        return lastsaleprice;
    }

    public void setLastsaleprice(String lastsaleprice) {
        this.lastsaleprice = lastsaleprice;
    }

    public String getLastsaledate() {
        return lastsaledate;
    }

    public void setLastsaledate(String lastsaledate) {
        this.lastsaledate = lastsaledate;
    }

    public String getQoutedprice() {
        return qoutedprice;
    }

    public void setQoutedprice(String qoutedprice) {
        this.qoutedprice = qoutedprice;
    }

    public String getLastquotedate() {
        return lastquotedate;
    }

    public void setLastquotedate(String lastquotedate) {
        this.lastquotedate = lastquotedate;
    }
}
