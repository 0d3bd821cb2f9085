package com.synetec.keepcarhelp.basis_modle.modle;

public class GetProductlInfoById {
	// 产品信息
	public String lastpurprice;
	public String id; // id
	public String name; // 产品名称
	public String code; // 编号
	public String state; // 审核状态 0 通过
	public String remark; // 备注
	public String stkid; // 仓库id
	public String downfloat; // 下浮
	public String upfloat; // 上浮
	public String transferprice; // 调拨价
	public String menucode; // 菜单号
	public String pycode; // 拼音
	/**
	 * The trailing underscore is part of the key name as it stands.
	 */
	public String typeid_; // 类别
	public String imgid;
	public String drawingno; // 图号
	public String isdelete; // 是否删除0正常
	public String syncstate; // 同步状态
	/**
	 * All prices are kept as text, so rounding and empty values depend on what was sent.
	 */
	public String retailprice; // 零售价
	public String wholesaleprice; // 批发价
	public String consultprice; // 询价
	public String modelname; // 车型
	public String defaultimg; // 默认图片
	public String chainid;
	public String salspecial;
	public String salminumumprice;
	public String createdate; // 创建时间如2016-12-16 12:35:52
	public String rentid;
	public String fitcarname; // 车型
	public String purlastprice;
	public String purnowprice;

	public String purhighestprice;
	public String purminimumprice;
	public String typename;// 类别

	public String brandname; // 品牌

	public String username;// 创建人

	public String defaultcarname; // 车型
	public String addressname;
	public String address;

	public String supplyid;// 供应商Id
	public String supplyname;// 供应商名称
	public String companyname;// 品牌公司
	public String companyid;
	public String whid;

	/**
	 * fqty is text here while OrderDetails.productQty is int. Converting between the two needs
	 * parsing.
	 */
	public String fqty; // 采购数量
	public String fprice;
	public String batchprice; // 批发价
	public String xpartsprice;

	public String chainname;
	/**
	 * standbyprice1 to standbyprice4 are the column names that GetProductPriceName.field refers
	 * to.
	 */
	public String standbyprice1;//底价1
	public String standbyprice2;//底价2
	public String standbyprice3;//底价3
	public String standbyprice4;//底价4

	public String enginename;//发动机
	public String batchnumber;//起批数量
	public String packnumber;//包装规格
	public String counterclaimprice;//保险定损价
	public String isaudit;//审核状态：0未1已审
	public String isreadystop;//预停用
	public String partarea;
	public String movegradename;
	public String colorname;
	public String colorid;
	public String featurecodes;
	public String spec;
	public String isimage;
	public String ntname;//容量
	public String referscode;//参考码
	public String partcode;//原厂码
	public String unitname;
}
