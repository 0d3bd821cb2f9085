/*
 * Holds shared preference keys, request codes and server endpoints, plus helpers that turn scanned
 * text into a product code. ERP, data-centre and EPC base addresses come from the ERP_FILENAME
 * SharedPreferences with built-in defaults; saveErpServerUrl writes the ERP base that getErpUrl
 * and getUploadUrl extend with fixed paths. getBarcode pulls the pcd= value or a shelf c= value
 * out of URL codes and strips dashes, carrying a static flag between its steps. confirmPick drops
 * the last three characters, or the three before the first dot.
 */
package com.synetec.keepcarhelp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.synetec.keepcarhelp.util.PreferencesUtils;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;

public class Constant {
	/**
	 * Compile-time endpoints, unlike the preference-backed addresses returned by getErpUrl,
	 * getDataCenterUrl and getEpcUrl.
	 */
	public static final String BASE_URL = "http://192.168.0.18:10001/Hosting/AppServer.asmx/Entrance";// 服务器18本地地址
	public static final String EPC_URL = "http://203.0.113.11:10004/hosting/appserver.asmx/Entrance";// 服务器地址
	public static final String UPDATELOADIMAGE = "http://203.0.113.12:10003/ashx/UploadUserImage.ashx";
	public static final String PLATE_URL = "http://jisucpsb.market.alicloudapi.com/licenseplaterecognition/recognize";
	public static final String SHOPFRAGMENTREFRESH = "shopfragmentrefresh";

	public static final String KEHUSTATE ="keHuState";
	public static final String HEZUOSTATE ="heZuoState";
	public static final String GONGSTATE ="gongState";
	public static final String LIANSUOSHOP ="lianSuoShop";
	public static final String USER_KEY = "USER_KEY";
	public static final String APP_SIGN = "_appsign";
	public static final String TIME_KEY = "app_time_token";
	public static final String DELIVERYNUMBER = "deliverynumber";
	public static final String DEPARTMENT = "department";
	public static final String STOCKRETURN = "stockreturn";
	public static final String PROFITLOSSTATUS = "profitlosstatus";
	public static final String INVENTORYDATE = "inventorydate";
	public static final String ISQI = "isQi";
	public static final String MOREVALUE = "morevalue";
	public static final String LINK_MAN = "link_man";
	public static final String TELPHONE="telPhone";
	public static final String NUMBERLOGISTICS="numberlogistics";
	public static final String AUDITDATE = "auditdate";
	public static final String PURCHASINGDOCUMENTTYPE = "purchasingdocumenttype";
	public static final String REMARK = "remark";
	public static final String DELIVERYMODE = "deliverymode";
	public static final String BILLINGTYPE = "billingtype";
	public static final String AUDITPERSON = "auditperson";
	public static final String BILLNUMBER = "billnumber";
	public static final String PLATENUMBER = "platenumber";

	public static final String SOURCEUNIT = "sourceunit";
	public static final String INVENTORYINVENTORY = "inventoryinventory";
	public static final String PURCHASERETURNSTATUS = "purchasereturnstatus";
	public static final String SALESTATUS = "salestatus";
	public static final String STORE = "store";
	public static final String BILLINGDATE = "billingdate";
	public static final String TOTALFREIGHT = "totalfreight";
	public static final String REDUCTIONAMOUNT = "reductionamount";
	public static final String SETTLEMENTMETHOD = "settlementmethod";
	public static final String CUSTOMER = "customer";
	public static final String SUPPLY = "supply";
	public static final String WIFI = "WIFI";
	public static final String WIFILIST = "WIFILIST";
	public static final String BILLS = "BILLS";
	public static final String ISWIFIORBILLS= "ISWIFIORBILLS";
	public static final String CLOUDPURCHASEFIRST = "keepcarhelpfirst";  // 云购进协同单一处判断
	public static final String QPYSALECARTFRESH = "qpysalecartfresh";  // 云零售协同单一处判断
	public static final String QPYSALRETURNTFRESH = "qpysalreturntfresh";
	public static final String QPYSALRETURNDOC = "qpysalreturndoc";
	public static final String LOGISTICSCOMPANY = "logisticscompany";
	public static final String BARCODEREGX = "barcoderegx";
	public static final String IGNORECOMPARENUM = "ignorecomparenum";
	public static final String FREIGHTTYPE = "freighttype";
	public static final String TYPEPURCHASINGNOTES = "typepurchasingnotes";
	public static final  int DIALOGWIDTH =105;
	public final static int FLAG_MODIFY_FINISH = 3;
	public static final String ERP_FILENAME = "ERP_FILENAME";
	public static final String ERP_URL_KEY = "ERP_URL_KEY";
	public static final String CLIENT_INFORMATION_FILE_NAME = "CLIENT_INFORMATION_FILE_NAME";
	public static final String REGISTER_FILE_NAME = "REGISTER_FILE_NAME";
	public static final String SAFE_COMPANY_2_KEY = "SAFE_COMPANY_2_KEY";
	public static final String VISITING_CARD_KEY = "VISITING_CARD_KEY";
	public static final String CLIENT_LEV_KEY = "CLIENT_LEV_KEY";
	public static final String CLIENT_ORIGIN_KEY = "CLIENT_ORIGIN_KEY";
	public final static int SCALIMAGEVIEW = 2;
	public final static int REQUEST_ADD_PROD = 99;
	public final static int PRODUCE_TAG = 7;
	public final static int SALE_TAG = 6;
	/**
	 * A constant error body whose status field is server_error.
	 */
	public final static String HTTP_SERVER_ERROR ="{status: \"server_error\"}";
	public final static String FIRST_START ="isfirst";//是否是第一次进入
	public final static String PRIORITYLIST ="prioritylist";//商品列表搜索优先级

	//扫描二维码
	public static final int SCAN_CODE_CAR = 20;
	/**
	 * Scan request codes run from 20 to 45 with no gaps or repeats, so each scan caller can be
	 * told apart by its code; a new code must not reuse one of these.
	 */
	public static final int SCAN_CODE_CLIENT = 21;
	public static final int SCAN_CODE_ACCOUNTS_RECEIVABLE_CASHIER = 22;
	public static final int SCAN_CODE_SERVICE_CASHIER = 23;
	public static final int SCAN_CODE_FAST_CASHIER = 24;
	public static final int SCAN_CODE_WORK_BENCH = 25;
	public static final int SCAN_CODE_UPDATE_CAR = 26;
	public static final int SCAN_CODE_SUBSCRIBE = 27;
	public static final int SCAN_CODE_SUBSCRIBE_SELECT_CAR = 28;
	public static final int SCAN_CODE_SUBSCRIBE_CAR = 29;
	public static final int SCAN_CODE_REPAIR = 30;
	public static final int SCAN_CODE_REMOVE_CAR_CODE = 31;
	public static final int SCAN_CODE_SELECTCAR = 32;
	public static final int SCAN_CODE_STOCK_FIRST = 33;
	public static final int SCAN_CODE_STOCK_RACK = 34;
	public static final int SCAN_CODE_STOCK_PICKING_RETURN = 35;	// 出入库返回系统盘点
	public static final int SCAN_CODE_STOCK_NEW_OUT_INSAVE = 36;	// 出入库保存
	public static final int SCAN_CODE_STOCK_PICKING_RETURN_LIST = 37;	// 出入库返回系统盘点列表
	public static final int SCAN_CODE_STOCK_CHECK = 38;	// 盘点扫描/进货扫码单据扫描
	public static final int SCAN_CODE_SCAN_PROD = 39;	// 采购-添加扫描
	public static final int SCAN_CODE_SCAN_NETRECEIPTS = 40;	// 采购-添加扫描
	public static final int SCAN_CODE_SCAN_NETRECEIPTS_INFO = 41;	// 采购-添加扫描
	public static final int SCAN_CODE_SCAN_PRODINFO = 42;	// 产品查询
	public static final int SCAN_CODE_SCAN_BISISPROD = 43;	// 扫描查询是否采购产品
	public static final int SCAN_CODE_SCAN_PICKING = 44;	// 草稿单-修改添加
	public static final int SCAN_CODE_MARKOUTSTOCK = 45;	// 出入库扫码
	//图片上传手机中的获取
	public static final int REQUEST_CODE_CAMERA = 0;
	/**
	 * Camera and local-image request codes 0 and 1 do not collide with the scan codes 20 to 45.
	 */
	public static final int REQUEST_CODE_LOCAL = 1;

	/**
	 * PCDSTR is lower case because every match against it in this document runs on lower-cased
	 * text.
	 */
	public static final String PIDSTR = "&pid";
	public static final String PCDSTR = "pcd=";
	public static final String APP_CODE = "zxb_storeclerk_app";
	public static final String DOC = "doc";

	//超级账号-修改密码
	public static final String ZHANGHAO = "zhangHao";
	public static final String XINGMING = "xingMing";
	public static final String EMPLOY = "employ";
	//打印样式
	public static final String PRINTSTYLEMODLE = "PRINTSTYLEMODLE";
	// 二维码客流量统计
	public static String QR_CODE = "http://qr.carservice.example?a=mc&cId=%s&cNum=%s";
	public final static String TYPE = "android";
	/**
	 * Both templates take the vehicle UUID as %1$s and the VIN as %2$s; getAddEnquiryOrderUrl
	 * formats one of them.
	 */
	private static final String AddEnquiryOrderTestUrl = "http://test.purchase.carservice.example/Order/AddEnquiryOrder?vehicleUuid=%1$s&vinCode=%2$s";
	private static final String AddEnquiryOrderUrl = "http://purchase.carservice.example/Order/AddEnquiryOrder?vehicleUuid=%1$s&vinCode=%2$s";
	public static final String ADD_ENQUIRY_ORDER_URL = "ADD_ENQUIRY_ORDER_URL";
	public final static String PROJECT_ID_KEY = "arrageId";//项目id
	public final static String REPAIR_ID_KEY = "epairId";//前一个界面传进来的维修接单id

	public static final String DATA_CENETR_URL = "https://data.carservice.example/appservice.asmx/Entrance";

	/**
	 * Returns the saved ERP base address, or a built-in default when none has been saved; the
	 * value is not trimmed here.
	 */
	private static final String getErpServerUrl(Context context) {
		SharedPreferences sp = context.getSharedPreferences(ERP_FILENAME,
				Context.MODE_PRIVATE);
		return sp.getString(ERP_URL_KEY, "http://203.0.113.10:10002");//外网erp地址
	}
	/**
	 * Writes to the same file and key that getErpServerUrl reads, so later getErpUrl and
	 * getUploadUrl calls build on the new base.
	 */
	public final static void saveErpServerUrl(Context context, String erpServerUrl) {
		PreferencesUtils p=new PreferencesUtils(context);
		p.saveValue(context, Constant.ERP_FILENAME, Constant.ERP_URL_KEY,
				erpServerUrl);
	}

	/**
	 * Trims the saved base before appending the path, so a stored "B " yields
	 * "B/hosting/appserver.asmx/".
	 */
	public static final String getErpUrl(Context context) {
		return getErpServerUrl(context).trim() + "/hosting/appserver.asmx/";
	}

	/** The data centre that login asks first; a saved DATA_CENTER_URL_KEY in ERP_FILENAME points it elsewhere. */
	public static final String DATA_CENTER_URL_KEY = "DATA_CENTER_URL_KEY";
	/**
	 * Unlike getErpUrl, the saved value is returned as is, with no trimming and no added path.
	 */
	public static final String getDataCenterUrl(Context context) {
		return context.getSharedPreferences(ERP_FILENAME, Context.MODE_PRIVATE)
				.getString(DATA_CENTER_URL_KEY, "https://dc.vendor.example/appservice.asmx/Entrance");
	}

	/** The EPC server (VIN, car models, banners); a saved EPC_URL_KEY in ERP_FILENAME points it elsewhere. */
	public static final String EPC_URL_KEY = "EPC_URL_KEY";
	/**
	 * Shares the ERP_FILENAME preferences file with the ERP and data-centre addresses, under its
	 * own key.
	 */
	public static final String getEpcUrl(Context context) {
		return context.getSharedPreferences(ERP_FILENAME, Context.MODE_PRIVATE)
				.getString(EPC_URL_KEY, "http://203.0.113.10:10004/hosting/appserver.asmx/Entrance");
	}

	/**
	 * Same trimmed ERP base as getErpUrl, with the image upload handler path appended.
	 */
	public static final String getUploadUrl(Context context) {
		return getErpServerUrl(context).trim() + "/ashx/UploadUserImage.ashx";
	}

	/**
	 * Picks the production template only when DATA_CENETR_URL equals the fixed production address;
	 * both are constants and differ as written, so the test template is the one formatted.
	 */
	public static final String getAddEnquiryOrderUrl(String vehicleUuid, String vinCode) {
		String url;
		// DATA_CENETR_URL可以作为账套区分环境的唯一标识
		if (DATA_CENETR_URL.equals("http://data-prod.carservice.example/appservice.asmx/Entrance")) {
			//正式环境接口
			if (!StringUtil.isEmpty(vinCode)) {
				url = String.format(AddEnquiryOrderUrl,vehicleUuid, vinCode);
			} else {
				url = String.format(AddEnquiryOrderUrl,vehicleUuid, "");
			}
		} else {
			// When StringUtil.isEmpty reports vinCode empty, an empty string is formatted in, so
			// the result ends in vinCode= with no value.
			if (!StringUtil.isEmpty(vinCode)) {
				url = String.format(AddEnquiryOrderTestUrl,vehicleUuid, vinCode);
			} else {
				url = String.format(AddEnquiryOrderTestUrl,vehicleUuid, "");
			}
		}
		return url;
	}

	/**
	 * 从扫码内容中提取条形码
	 */
	@SuppressLint("DefaultLocale")
	public static String getBarcode(String barString) {
		String barcode = "";
		if (StringUtil.isEmpty(barString)) {
			barcode = "";
		} else {
			// Trimming happens before any matching, so surrounding spaces never reach the checks
			// or the result.
			barcode = barString.trim();
			// For text with http and pcd=, the whole string is lower-cased and stripped of dashes
			// before cutting: "HTTP:X?PCD=AB-12&PID=9" becomes "ab12".
			if ((barcode.toLowerCase().contains("http"))
					&& (barcode.toLowerCase().contains(PCDSTR))) {
				String lowerCode = barcode.toLowerCase().replace("-", "");
				barcode = lowerCode.substring(lowerCode.indexOf(PCDSTR)
						+ PCDSTR.length());
				// An & at index 0 is left in place; only one after the first character ends the
				// code.
				if (barcode.indexOf("&") > 0) {
					barcode = barcode.substring(0, barcode.indexOf("&"));
				}
			}
			// Runs on the result of the pcd= step; text marked a=hj keeps what follows the first
			// c= up to the next &, so "http:x?a=hj&c=R-01&d=2" gives "R-01" with case and dash
			// kept.
			if ((barcode.toLowerCase().contains("http"))
					&& (barcode.toLowerCase().contains("a=hj"))) {
				// Marks a shelf code so the dash removal below is skipped.
				booIsHuoJia = true;
				barcode = barcode.substring(barcode.indexOf("c=")
						+ "c=".length());
				if (barcode.indexOf("&") > 0) {
					barcode = barcode.substring(0, barcode.indexOf("&"));
				}
			}
			// The flag is cleared within the same call, so it is false again whenever getBarcode
			// returns; all other codes lose every dash, e.g. "AB-12" gives "AB12".
			if (booIsHuoJia) {
				booIsHuoJia = false;
			} else {
				// 有些产品的条形码中有“-”
				barcode = barcode.replace("-", "");
			}
		}
		return barcode;
	}
	/**
	 * Static and shared by every getBarcode call, it only carries the shelf-code result from one
	 * step to the next inside a call.
	 */
	static boolean booIsHuoJia;
	public static CharSequence IMAGEWIDTH="XXX";
	public static CharSequence IMAGETHEIGHT="YYY";

	/** 去掉宝贝所加的后三位 */
	public static String confirmPick(String barString, Context context) {
		// Starts empty and stays empty for every rejected input.
		String barcode = "";
		// 自己在外面加了3位的尾号
		try {
			// An empty code shows a toast and returns an empty string.
			if (StringUtil.isEmpty(barString)) {
				ToastUtil.showToast(context, "条形码不能为空");
				barcode = "";
			} else {
				// Unlike getBarcode, dashes are removed from all input before the URL check, and
				// case is lowered only inside the pcd= branch.
				barString = barString.trim();
				barString = barString.replace("-", "");
				if ((barString.toLowerCase().contains("http"))
						&& (barString.toLowerCase().contains(PCDSTR))) {
					barString = barString.toLowerCase();
					barString = barString.substring(barString.indexOf(PCDSTR)
							+ PCDSTR.length());
					// Here >= 0 is used, so an & at index 0 cuts the code to an empty string.
					if (barString.indexOf("&") >= 0) {
						barString = barString.substring(0, barString
								.indexOf("&"));
					}
				}
				int len = barString.length();
				// Codes shorter than three characters cannot lose a three-character tail and give
				// an empty result.
				if (len < 3) {
					barcode = "";
				} else {
					/**有的地方可能后三位是带小数点的,需要先判断是否含有小数点,有的话就在小数点前面再满3位数*/
					if(barString.indexOf(".")!=-1){
						/*小数点前面的数量*/
						int qtyStart=barString.indexOf(".")-3;
						// A dot with fewer than three characters before it shows a toast and gives
						// an empty code, e.g. "A1.5" has its dot at index 2.
						if(qtyStart<0){
							ToastUtil.showToast(context, "条码制定有问题，小数点前面的三位也是数量");
							barcode = "";
						}else{
							barcode = barString.substring(barString.indexOf(".")-3);
							// The three characters before the first dot and everything after it
							// are dropped: "AB12345.5" has its dot at index 7, so the code is
							// "AB12".
							barcode = barString.substring(0, barString.indexOf(".")-3);
						}
					}else{
						// Without a dot the last three characters go: "AB12345" gives "AB12".
						barcode = barString.substring(0, len - 3);
					}
				}
			}
		} catch (NumberFormatException e) {
			// A NumberFormatException raised in the block shows a toast and returns an empty code;
			// other exceptions are not caught here.
			ToastUtil.showToast(context, "格式转化有问题");
			barcode = "";
		}
		return barcode;
	}
}
