/*
 * Serializable company profile covering description, licences, contact, region, address, images,
 * the micro* fields, fax, location, template, video and bank account, all strings. Region names
 * and region ids are separate fields, so changing one does not update the other.
 */
package com.synetec.keepcarhelp.modle;

import java.io.Serializable;

public class CompanyBean implements Serializable {

    /**
     * 公司介绍
     */
    public String productdesc;
    /**
     * 公司宣传图
     */
    public String companyimageurl;
    /**
     * 公司名称
     */
    public String companyname;
    /**
     * 经营许可证
     */
    public String managelicence;
    /**
     *
     * 维修许可证
     */
    public String repairlicence;
    /**
     * 联系人
     */
    public String companyman;
    /**
     * 服务电话
     */
    public String servicestel;

    /**
     * 国家
     */
    public String country;
    /**
     * 城市
     */
    public String city;
    /**
     * 区域
     */
    public String area;

    public String provide;
    public String cityid;
    public String areaid;
    public String provideid;

    /**
     * 详细地址
     */
    public String address;
    /**
     * 企业邮箱
     */
    public String business;
    /**
     * 门头照片
     */
    public String doorphotos;
    /**
     * doorimgurl is a field separate from doorphotos, and nothing here links the two.
     */
    public String doorimgurl;
    public String microimg;
    public String micrologo;
    public String microsignal;
    /**
     * 传真
     */
    public String fax;
    /**
     * 定位
     */
    public String coordinate;
    /**
     * 模板
     */
    public String templetid;
    /**
     * 视频
     */
    public String videourl;
    /**
     * 电话
     */
    public String telephone;

    /**
     * 开户行
     */
    public String account_title;

    /**
     * 银行卡号
     */
    public String bank_card_no;
}
