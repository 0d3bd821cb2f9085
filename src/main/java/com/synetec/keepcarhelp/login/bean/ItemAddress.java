package com.synetec.keepcarhelp.login.bean;

//名片识别.  地址实体
public class ItemAddress {
    /**
     * Address category from card recognition. It may list several kinds.
     */
    public String type;  //ADR字段类别包括(POSTBOX(邮箱),颜色(ext),街道地址(street),locality(locality),region(region),zip(zip),country( country)WORK(work) , HOME(home)
    //		Pref：优选
    public String country;//地址：国家
    public String locality;//地址：区域（例如，城市）
    public String region;//地址：地区（例如，州或省）
    public String street;//地址：街道地址
}
