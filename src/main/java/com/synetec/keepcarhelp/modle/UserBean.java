/*
 * Public, method-less holder for one signed-in user's account data: login input, values returned
 * at login, branch and vendor identifiers, and the trial expiry, so every caller reads and writes
 * the fields directly.
 */
package com.synetec.keepcarhelp.modle;

public class UserBean{
    public String userName;
    public String pwd;
    public String userToken;
    /**
     * userChainId, userToken and dateCenterId are separate fields from chainid, usertoken and
     * datecenterId below, so writing one leaves the other unchanged.
     */
    public String userChainId;
    public String userXpartsId;
    public String userRentId;

    public String isERP;

    public String erpServiceUrl;
    public String webServiceUrl;//分店的网址

    public String chainname;
    public String pass;//从接口返回的密码
    public ServiceManageBean serviceManageBean;

    public String dateCenterId;//平台的数据id


    public String phoneNumber;//这里是登陆输入的手机号

    public String name;//这里是从接口返回的名字
    public int id;//从接口获得的userid
    public String username;//从接口获得
    public String loginToken;//从接口返回的token
    public String loginUrlStr;//从接口获得的网址Url
    public String datecenterId;//平台id
    public String xpartscompanyid;//配件id
    /**
     * Unlike most fields, these start with fixed literals, so an instance never filled in is still
     * not null here.
     */
    public String chainid = "6569";//门店id
    public String rentid = "4353";//系统标识
    public String iferp = "1";//从接口获得类型

    public String usertoken = "MQAyADAAMQAyADoANAAwADMANAAxADAAOAA4ADQAMgA=";
    public String userid = "12012";

    public long experienceEndTime;//体验版过期时间
    public String experiencePhone;//体验版绑定的手机

    public String series_type;//1：一体机系列   2：传统系列

    public String vendorchainid;
    public String vendoriserp;
    public String vendorname;
    public String vendorrentid;
    public String vendorxpartsid;

    public String rentname = "";
}
