/*
 * Carries one repair dispatch line as capitalised public String fields, all null until assigned.
 * Quantity and price are strings, so callers convert them before any arithmetic.
 */
package com.synetec.keepcarhelp.modle;

public class ReparidAddDispatchingModle {

    public String id;
    public String UUID;
    public String ArrageId;
    public String Whid;
    public String Pid;
    public String Pname;
    public String BrandName;
    public String Drowingno;
    public String Fitcar;
    public String Price;
    public String Qty;
    public String Type;
    //----当为服务项目类型的时候---
    public String Defaultimage; //是服务项目（不再使用 即始可以不用管）
    public String SalePrice; //是服务项目（不再使用 即始可以不用管）
}
