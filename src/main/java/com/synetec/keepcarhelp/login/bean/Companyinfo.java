/*
 * Holds a company's address, region names with their separate ids, contact details, image and
 * verification status. Every field is a string, including ispass, which is an int in the login
 * CompanyBean.
 */
package com.synetec.keepcarhelp.login.bean;

/**
 * 公司
 */
public class Companyinfo {

    public String address;
    public String area;
    public String areaid;
    public String city;
    public String cityid;
    public String code;
    public String companyimageurl; // 公司图片
    public String companyman;
    public String companyname;
    public String email;
    public String employeeqty;
    public String ispass;
    public String organizationcode;
    public String provide;
    public String provideid;
    public String telephone;
}
