/*
 * Holds one imported client with id, name, mobile, address and company, all strings.
 */
package com.synetec.keepcarhelp.modle;

/**
 * 导入的客户数据
 *
 *
 */

public class InputClientBean {
    public String id;
    public String name;
    public String mobile;
    public String addr;
    public String company;

    /**
     * Arguments are taken in id, name, mobile, addr, company order. The no-argument constructor
     * below leaves every field null.
     */
    public InputClientBean(String id,String name,String mobile,String addr,String company){
        this.id = id;
        this.addr = addr;
        this.mobile = mobile;
        this.name = name;
        this.company = company;
    }

    public InputClientBean(){

    }


}
