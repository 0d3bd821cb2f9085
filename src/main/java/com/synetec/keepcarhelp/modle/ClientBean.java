/*
 * Serializable customer record with contact, type, source, codes, and balance and spend amounts,
 * all strings. isCheck is selection state, false by default, and it is serialized together with
 * the other fields.
 */
package com.synetec.keepcarhelp.modle;

import java.io.Serializable;

/**
 * $客户
 *
 */

public class ClientBean implements Serializable {

    public String name;
    public String mobileno;
    public String carnum;
    public String tel;
    public String customertypeid;
    public String source;
    public String wbcode;
    public String pycode;
    public String sex; // 车主性别
    public String appcustype; // 车主性质
    public String birthday;
    public String id;
    public String linkname;
    public String balanceamt; // 客户货款
    public String remark;
    public String salamt; // 客户消费金额
    public String linkid;

    public boolean isCheck;//判断是否要选择

}
