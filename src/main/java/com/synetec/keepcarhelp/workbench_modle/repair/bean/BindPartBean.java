package com.synetec.keepcarhelp.workbench_modle.repair.bean;

import com.synetec.keepcarhelp.modle.ProdSelectModle;

public class BindPartBean {

	public BindPartBean(){}

	/**
	 * Copies a selected product into a part line; supplier store and chain IDs default to "0", and
	 * Qty and RefId stay unset.
	 */
	public BindPartBean(ProdSelectModle prodSelectModle){
		Pid=prodSelectModle.prodid;
		Pcode=prodSelectModle.code;
		Pname=prodSelectModle.name;
		Price= prodSelectModle.fprice;
		Whid=prodSelectModle.whid;
		Whname=prodSelectModle.storeName;
		Spec= prodSelectModle.spec;
		Unitname=prodSelectModle.unitname;
		Fitcar= prodSelectModle.fitcarname;
		Brandname=prodSelectModle.brandname;
		Prodarea=prodSelectModle.addressname;
		Drowingno=prodSelectModle.drawingno;
		// "0" is the default for the supplier store and chain IDs, which are described as coming
		// from sales documents.
		SupplieRrentId="0";
		SupplierChainId="0";
	}

	public String SupplieRrentId;//	供应商门店ID（销售单据带出）	string		否
	public String SupplierChainId;//	供应商连锁ID（销售单据带出）	string		否
	public String Pid;//	商品ID	string		是
	public String Pcode;//	编码	string		否
	public String Pname;//	名称	string		否
	public String Qty;//	数量	string		否
	public String Price;//	单价	string		否
	public String Whid;//	仓库ID	string		否
	public String Whname;//	仓库名称	string		否
	public String Spec;//	规格	string		否
	public String Unitname;//	单位	string		否
	public String Fitcar;//	适用车型	string		否
	public String Brandname;//	品牌名称	string		否
	public String Prodarea;//	产地	string		否
	public String Drowingno;//	图号	string		否
	public String RefId;//	关联ID（不为空时，配件编码/名称/单位不能修改）	string		否
}
