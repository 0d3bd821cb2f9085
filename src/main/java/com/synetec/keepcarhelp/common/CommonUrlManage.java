/*
 * Builds named server actions as Param objects, each stamped with the user's details via
 * addUserInformation using the stored context. Callers then run them through OkHttpManage. The
 * static errorOrSlowHttp instead sends a log entry itself and ignores the response.
 */
package com.synetec.keepcarhelp.common;

import android.content.Context;

import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;

/**管理常用的Action接口*/
public class CommonUrlManage extends BaseUrlManage{
	/**
	 * Passed to addUserInformation by every builder; the no-argument constructor leaves it null.
	 */
	private Context ctx;
	
	public CommonUrlManage(){
		
	}
	public CommonUrlManage(Context ctx){
		this.ctx = ctx;
	}

	
	/**查询配送方式列表*/
	public Param getDeliverTypeList(int typeid, int module){
		Param param = new Param("GetDeliverTypeList");
		addUserInformation(param,ctx);
		param.setParameter("typeid", typeid);
		param.setParameter("module", module);
		return param;
	}
	
	/**查询付款方式列表*/
	public Param getPayTypeList(int flag){
		Param param = new Param("GetPayTypeList");
		addUserInformation(param,ctx);
		param.setParameter("flag", flag);
		param.setParameter("id", "");
		return param;
	}
	
	/**从揽厂订单生成采购单*/ 
	public Param pickUpToPurchase(String supplier_rentid, String supplier_chainid, String supplier_xid, 
			 String store_id, 	String sale_id, int ignore_repickup){
		Param param = new Param("LeagueAction.PickUpToPurchase");
		addUserInformation(param,ctx);
		param.setParameter("supplier_rentid", supplier_rentid);
		param.setParameter("supplier_chainid", supplier_chainid);
		param.setParameter("supplier_xid", supplier_xid);
		param.setParameter("store_id", store_id);
		param.setParameter("sale_id", sale_id);
		param.setParameter("ignore_repickup", ignore_repickup);
		return param;
	}
	
	
	/**审核盘点单或退货单*/
	public Param auditStkCheck(int pag, String docno, String id){
		
		// pag must be 3 (stock check audit) or 4 (sales return audit with its docno); only these
		// two values create a Param.
		Param param = null;
		if (pag ==3) {
			param = new Param("StockCheckAction.AuditStkCheck");
		}else if (pag == 4) {
			param = new Param("SalesReturnAction.AuditSalReturnDoc");
			param.setParameter("docno", docno);
		}
		addUserInformation(param,ctx);
		param.setParameter("id", id);
		return param;
	}

	/**盘点详情修改*/
	public Param editStkCheckDetailStk(String stkid, String id, String mid){
		Param param = new Param("StockCheckAction.EditStkCheckDetailStk");
		addUserInformation(param, ctx);
		param.setParameter("stkid", stkid);
		param.setParameter("id", id);
		param.setParameter("mid", mid);
		return param;

	}
	/**获取客户基础信息*/
	public Param getGongState() {
		Param param = new Param("CustomerAction.GetCustomerBaseInfo");
		addUserInformation(param, ctx);
		param.setParameter("flag", 1);
		return param;
	}
	
	
	/**获取客户或者供应商名称列表*/
	public Param getVendorsList(int type, String serachKeyWord){
		Param param = new Param("GetVendorsList");
		addUserInformation(param, ctx);
		param.setParameter("keyword", serachKeyWord);
		param.setParameter("type", type);
		param.setParameter("orderby", "");
		// Requests only the first page of 30 matches.
		param.setPager(1, 30);
		return param;
	}
	
	/**摇一摇报表获取销售员列表*/
	public Param getXiaoShouYuanNameList(String serachKeyWord,String data_source){
		Param param = new Param("ReportsAction.GetSuggestData");
		addUserInformation(param, ctx);
		param.setParameter("keyword", serachKeyWord);
		// Splits on the customerId= marker: for example, listcustomerId=7 sends data_source "list"
		// and customerId "7". Without the marker, the whole string becomes data_source and no
		// customerId is set.
		String[] splits = data_source.split("customerId=");
		if(splits != null && splits.length != 0){
			param.setParameter("data_source", splits[0]);
		}
		if(splits != null && splits.length == 2){
			param.setParameter("customerId", splits[1]);
		}
		// Requests only the first page of 50 suggestions.
		param.setPager(1, 50);
		return param;
	}
	/**获取商品*/
	public Param getProducts(String id){
		Param param = new Param("GetProducts");
		addUserInformation(param, ctx);
		param.setParameter("id", id);
		return param;
	}


	/**
	 * Sends a log entry through postEPCRequest with no user details and a null callback, so the
	 * response is not handled. The version code is used both in the platform name and as
	 * logThread.
	 */
	public static void errorOrSlowHttp(final Context context, String method , String parameterStr , String result){
		Param rpm = new Param("LogManageAction.AddLogMsg");
		rpm.setParameter("platform", "汽配云助手" + "ANDROID" +
				CommonUtil.getVersionCode(context));
		rpm.setParameter("source", "APP");
		rpm.setParameter("logLevel", "ERROR");
		rpm.setParameter("logLogger", "汽配云助手" + "ANDROID");
		rpm.setParameter("actionName", method);
		rpm.setParameter("logThread", CommonUtil.getVersionCode(context));
		rpm.setParameter("logMessage", parameterStr);
		rpm.setParameter("logException", result);
		OkHttpManage.getInstance().execRequest(context,
				RequestManage.getInstance().postEPCRequest(rpm), null);
	}
}
