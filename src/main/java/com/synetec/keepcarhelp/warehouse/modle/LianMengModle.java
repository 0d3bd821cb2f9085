/*
 * Bean for an alliance partner result with three string fields, each passed through its getter and
 * setter unchanged and null until set. companyid is the id, companyname the display name and
 * telephone the contact number shown with it.
 */
package com.synetec.keepcarhelp.warehouse.modle;

/**
 * An alliance partner (联盟商) found by the alliance search: company id, name and telephone.
 */
public class LianMengModle {

    private String companyid;
    private String companyname;
    private String telephone;

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
