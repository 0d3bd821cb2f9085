package com.synetec.keepcarhelp.basis_modle.modle;

public class GetProductImages {
	public String id;// id
	public String prodid; // 产品id
	public String chainid; // 公司id
	public String creater; // 创建人id
	public String creatername; // 创建人名字
	public String url; // 图片地址
	public String imgname; // 图片名称
	public String isdefault; // 0 false 1 true
	public String image_style;//图片样式
	public String prodcode; //图片编码
	public String createdate; //添加图片的日期
	public String rentid;
	public String syncstate; //同步状态
	public String isnew; //是否为新图片



	/**
	 * alurl is the only field here with accessors. The others are plain public fields.
	 */
	public String alurl; //实际点击查看的url

	public String getAlurl() {
		return alurl;

	}

	public void setAlurl(String alurl) {
		this.alurl = alurl;
	}
}
