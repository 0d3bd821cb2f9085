package com.synetec.keepcarhelp.modle;

public class LinkmanBean {
    /*{一行：
		id   车辆关系人项目ＩＤ
		linkman     关系名称
			linkmobileno	手机
		sex        性别
		ismain    主要联系人		   0：否1：是   

		二行：
		id
		carid	   车辆ＩＤ
		linkman    关系名称
		linkmobileno手机
			linkaddress    联系人地址

		公共：	msg    返回成功失败信息
			result    执行结果0=失败character  0=电话,1=短信,2=邮件,3=传真
		一行    msg    返回信息     
		二行    msg       返回信息


		参数：
		一行：
			1,customerid	   客户ID
		2,carid     车辆号
		3,linkman     关系名称
		4,linkmobileno手机
		5,sex        性别
		6,ismain    主要联系人		   0：否1：是
		7,linkaddress    联系人地址
		8,character  0=电话,1=短信,2=邮件,3=传真	
*/

    public String id;
    /**
     * Vehicle contact.
     */
    public String linkname;
    public String mobileno;
    /**
     * Defaults to "0", meaning not the main contact.
     */
    public String ismain="0";// 1：是
    /**
     * "" means unset, "1" means male and "0" means female.
     */
    public String sex;  // "":空,"1":男，"0":女


    public LinkmanBean() {
    }

    /**
     * The argument order is sex then ismain, which differs from the field order.
     */
    public LinkmanBean(String id, String linkmanName, String mobileno, String sex, String ismain) {
        this.id = id;
        this.linkname = linkmanName;
        this.mobileno = mobileno;
        this.sex = sex;
        this.ismain = ismain;
    }
}
