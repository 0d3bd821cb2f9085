package com.synetec.keepcarhelp.modle;

import java.io.Serializable;

/**
 * 委外发货
 */
public class ReturnMaterialOutWhidModle implements Serializable {

	/**
	 * " id": "67174bf7f00f46a5a378eae440a17d82",
	 "dts": "2018-07-20 00:00:00.0",
	 "docno": "CK18072000002",
	 "creatorname": "admin",
	 "entrymile": "0.00",
	 "entrydate": "2018-07-20 00:00:00.0",
	 "q": "2018-08-03 00:00:00.0",
	 "createdate": "2018-07-20 16:12:14.0",
	 "customerid": "d2fd259c21dc4f00906cee992c34e7b7",
	 "dates": "2018-07-20",
	 "tlamt": "0.00",
	 "p": "1255",
	 " repairid": "6b4fdb9ec38347b79a21ef9110400c5e",
	 "linkmanid": "",
	 "repaircode": "",
	 "linkmanname": "1255"
	 */

    public String id;
    public String dts;// 到货日期
    public String docno;//出库单单号
    public String creatorname;// 制单人
    public String q;// 客户期望日期
    public String rq;
    public String rc;
    public String createdate;// 建单日期  orderby
    public String customerid;// repairInfoDetailsBean.sourcecompanyname
    public String dates;// 制单日期
    public String c;//施工  竖单
    public String d;
    public String p;
    public String repairid;
    public String arrageid;
    public String serverid;
    public String platenumber;//车牌号
    public String customername;// 零售客户
    public String linkmanname;//收件人（BUG的问题用到）prodReturnAct 到货单
    public String linkmanid;//收件人ID （BUG的问题用到）prodReturnAct 到货单
    public String tlqty;
    /**
     * useqty and returnuseqty are separate strings for quantities that cannot be returned, and
     * neither is derived from the other.
     */
    public String useqty;//多少经不能退货（只是一共）

    //本地使用-退料申请单-一级页面的
    public String whid;
    public String whidName;
    public String projectname;
    public String entrydate;
    public String bullet;//第一张图片（本地用不到）
    public String bulletimg;//所有图片的字符串（本地用不到）

    //本地使用-有QB核算的预留字段
    public String tlamt;//整理金额清单  累计跟张号料
    public String balancetypeid;

    public String returnuseqty;//多少经不能退货（只是一共）


}
