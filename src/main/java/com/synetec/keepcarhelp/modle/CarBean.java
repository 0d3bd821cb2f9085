/*
 * Serializable vehicle record that combines plate, brand and model, owner and contact details,
 * insurance period, registration and inspection dates, vehicle codes and mileage. Every field is a
 * string, so dates and mileage arrive unparsed and callers must convert them.
 */
package com.synetec.keepcarhelp.modle;

import java.io.Serializable;

/**
 * $车辆
 *
 */

public class CarBean implements Serializable {

    public String platenumber; // 车牌号
    public String brand; // 车品牌
    public String cartypeyear; // 生产年份
    public String c; //车辆所有人姓名
    public String y; // 车辆性别
    public String tel; // 手机号码
    public String color; // 车辆颜色
    public String plateregisterdate;
    public String yearaudit;
    public String safecompanyid;
    public String safecompanyname;
    public String begindate;
    public String enddate;
    public String remark;
    public String customerid;
    public String linkmanid;
    public String state;
    public String id;
    public String name;
    public String code;
    public String bullet;
    public String uuid; //车型唯一ID
    public String bulletid;
    public String bulletimg;
    public String chassiscode;
    public String mileage; //车辆公里数
    public String framecode; //vin码
    public String enginecode;
    public String exhaustnumber;
    public String speedchangecode;//变速箱号
    public String speedchangetype;//变速箱型号
    public String isspecial;
    /**
     * mobileno, mobie and linktel are three independent phone fields, and nothing here fills one
     * from another. The same holds for y and sex.
     */
    public String mobileno;
    public String mobie;
    public String linktel;//联系电话
    public String linkname;
    public String birthdate;//车辆所有人出生日期
    public String appcustype;//车辆所属人身份
    public String kindname; //种类名称
    public String sex; // 车辆性别
}
