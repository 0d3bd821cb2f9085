/*
 * Serializable holder for one employee record: public String fields plus an int tag, with no
 * logic.
 */
package com.synetec.keepcarhelp.basis_modle.modle;

import java.io.Serializable;

/**
 * 类说明：2.13员工管理
 */
public class YuangongGuanliModel implements Serializable {
    private static final long serialVersionUID = 5434622650833780892L;

    public String depname;
    public String mobile;
    public String createtime;
    public String name;
    public String state;
    public String code;
    public String depid;
    public String userid;
    public String roleid;
    public String username;
    public String id;
    public String chainname;
    public String rentname;
    public String flag;
    public String chainid;
    public String issystem;

    /**
     * tag is an int, so it starts at 0, while every String field starts as null.
     */
    public int tag;  //不是原本返回的
}
