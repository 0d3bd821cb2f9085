/*
 * Shows one sales document (a sales order, a quote or an after-sales return), chosen by the
 * "doctype" and "id" extras of the launching intent, and lets the user edit, audit, ship, sign,
 * reverse, close or delete it. getOrderDetail posts one request and fills the header fields, the
 * status strip, the detail list adapter and the bottom buttons from the response. It also sets the
 * type and orderType fields, which later decide which save, audit and delete endpoints onClick and
 * the confirmation dialogs use. Most successful changes set the application-wide "refresh" entry
 * and then either reload through getOrderDetail or finish the activity. Picker data (delivery
 * types, pay types, return reasons) is cached in the application object, and the warehouse list is
 * kept in a field for reuse. The shared loadDialog field is replaced by each request that shows a
 * spinner and is dismissed in that request's callbacks or in the reload's callbacks.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.adapter.HjSaleReturnAdapt;
import com.synetec.keepcarhelp.basis_modle.adapter.HjSearchAdapt;
import com.synetec.keepcarhelp.basis_modle.adapter.HjWarehouseAdapt;
import com.synetec.keepcarhelp.basis_modle.adapter.PayOrderDetailAdapt;
import com.synetec.keepcarhelp.basis_modle.adapter.ProduceSelectAdapt;
import com.synetec.keepcarhelp.common.CommonBase.BaseResult;
import com.synetec.keepcarhelp.common.CommonWarehouse;
import com.synetec.keepcarhelp.common.activity.AllStatisticsSearchActivity;
import com.synetec.keepcarhelp.login.JsonUtil;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.ConnectivityUtil;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.view.ListView4ScrollView;
import com.synetec.keepcarhelp_storeclerk.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Implements OnClickListener so that one onClick switch handles every registered view by id,
 * including the logistics company label inside the non-ERP ship dialog, which registers this
 * activity as its listener.
 */
public class PayOrderDetailCartActivity2 extends BaseActivity implements OnClickListener {
	TextView tvLogisticsCompany, tvLogisticsCompanyIndicate, tvUserName, tvUserTel, tvAddress, tvAddAccery;
	TextView tvDeliver, tvWaybillNumber, tvPay, tvOrderNo, tvOrderTime, tvTitle, tvArriveTime, tvTotalMoney;
	TextView tvStatus;
	/**
	 * 0：默认，3：售后退货单
	 */
	int type = 0;
	/**
	 * 0:销售订单，  1：线上报价单，2：其他单据
	 */
	int orderType = 0;
	private BaseUrlManage baseUrlManage;
	/**
	 * Header ids are kept as strings. mPaymentid and mdeliverid are first loaded from the server
	 * through exactIntValue and can then be replaced from the pickers in showSelectDialog. They
	 * are sent with every header save and passed to the add-product screens.
	 */
	String customeridStr, custMobileStr, doctypeStr, idStr, logisticIdStr, mPaymentid, mdeliverid, whid;
	public String mProdIdStr;
	String logisticscompanyStr;
	String mReturnReasonId,logisticStr;
	protected String mCarIdStr, mMengIdStr;
	/**
	 * The loaded document number. It is shown in the confirmation dialog and sent with audit and
	 * ship requests, and it stays empty until the first detail load succeeds.
	 */
	String mDocnoStr = "";
	/**
	 * Code for the other-income (freight) type, where an empty string means none is chosen. The
	 * picker maps positions 0 to 3 to "", "1", "3" and "4". Both header saves refuse a positive
	 * freight amount while this is empty.
	 */
	String otherIncomeType = "";
	/**
	 * Set to 1 when the server offers the btnaddproduct button. showCustomDialog(int) opens the
	 * row editors only while this is 1.
	 */
	int isenable = 0;
	private CommonWarehouse commonWarehouse;
	ImageView ivStatusIndicate;
	/**
	 * 前端请求回来的数据
	 */
	List<Map<String, Object>> accessortyList;
	/**
	 * 仓库数据
	 */
	List<Map<String, Object>> mWareHouses = new ArrayList<Map<String, Object>>();
	ListView4ScrollView mlvAccessory;
	PayOrderDetailAdapt mPayOrderDetailAdapt;
	EditText etFriend, etDiscount, etRemark;
	RelativeLayout rlClick, rlLoad, rlFirstLoad, rlDiscount, rlFriendType;
	LinearLayout lyAddAccery, lyRemark, LyStatusIndicate, lyBottomStatus;
	public List<Map<String, Object>> mTypes, mFreightType;
	/**
	 * autorealvalue is the loaded total and the upper bound for the discount in
	 * saveSalesOrderMaster. returntype is the loaded returntypeid: a value of 2 adds the
	 * "stockreturn" extra, and it is sent cast to int as "type" when a return row is edited.
	 * paymentflag comes from the load or the pay picker; a value of 6 together with an ERP user
	 * blocks shipping without logistics data.
	 */
	double autorealvalue, returntype, paymentflag;
	Button btnSave, btnCloseOreder, btnDeleteOrder, btnReverseOrder, btnDeliverGoods, btnShenghe, btnSign, btnSalesCancelled, btnViewLogistics;
	/**
	 * The customer-info dialog that is opened when shipping fails with State -2. A successful ship
	 * dismisses it and sets this field to null.
	 */
	Dialog fillDialog = null;
	/**
	 * Reset to 0 each time the search dialog opens and set to 1 when a result row is tapped. The
	 * dismiss listener passes typed text to setValue only while this is still 0.
	 */
	int isClickDimiss = 0;
	List<Map<String, Object>> otherType;
	Dialog showNonErp;
	HjSearchAdapt hjsearchAdapt = null;
	/**
	 * Both are rebuilt on each call to the four-argument showCustomDialog. Item-click callbacks
	 * index mListSearch by position, so they must read the list of the dialog that is currently
	 * open.
	 */
	public Dialog mfuzzyQueryDialog = null;
	public List<Map<String, Object>> mListSearch;
	/**
	 * The company label inside the non-ERP ship dialog. The logistics search writes the chosen
	 * name here, and the dialog's OK button reads it back.
	 */
	TextView mTvLogisticsCompany;
	/**
	 * The current confirmation dialog. Sign, audit and reverse success callbacks dismiss it
	 * through this field, so each new showMyDialog call replaces the dialog that gets dismissed.
	 */
	Dialog myDialog;
	/**
	 * initdata must run before initView, because initView ends by calling getOrderDetail, which
	 * sends doctypeStr and idStr.
	 */
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_pay_order_detail2);
		baseUrlManage = new BaseUrlManage();
		initdata();
		initView();
	}

	/****
	 * 获取传递过来的值
	 */
	private void initdata() {
		// getStringExtra returns null for a missing extra, so an intent without "doctype" or "id"
		// leaves these fields null when they are sent in the detail request.
		Intent i = getIntent();
		if (i != null) {
			doctypeStr = i.getStringExtra("doctype");
			idStr = i.getStringExtra("id");
		}
	}

	/**
	 * Binds every view and its listeners and then starts the first load. The detail adapter wraps
	 * accessortyList, which is later cleared and refilled in place and never replaced, so
	 * notifyDataSetChanged is enough to show new rows.
	 */
	private void initView() {
		commonWarehouse = new CommonWarehouse(this);
		tvLogisticsCompany = (TextView) findViewById(R.id.tv_logistics_company);
		tvLogisticsCompanyIndicate = (TextView) findViewById(R.id.tv_logistics_company_indicate);
		tvWaybillNumber = (TextView) findViewById(R.id.tv_waybill_number);
		rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
		rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
		rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
		rlClick.setOnClickListener(this);
		rlFriendType = (RelativeLayout) findViewById(R.id.rl_friend_type);
		rlDiscount = (RelativeLayout) findViewById(R.id.rl_discount);
		lyRemark = (LinearLayout) findViewById(R.id.ly_remark);
		etRemark = (EditText) findViewById(R.id.et_Remark);
		lyBottomStatus = (LinearLayout) findViewById(R.id.ly_bottom_status);
		findViewById(R.id.rl_back).setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		findViewById(R.id.rl_phone).setOnClickListener(this);
		ivStatusIndicate = (ImageView) findViewById(R.id.iv_status_indicate);
		tvStatus = (TextView) findViewById(R.id.tv_status);
		tvArriveTime = (TextView) findViewById(R.id.tv_arrive_time);
		LyStatusIndicate = (LinearLayout) findViewById(R.id.ly_staus_indicate);
		tvUserName = (TextView) findViewById(R.id.tv_user_name);
		tvUserTel = (TextView) findViewById(R.id.tv_user_tel);
		tvAddress = (TextView) findViewById(R.id.tv_address);
		lyAddAccery = (LinearLayout) findViewById(R.id.ly_add_accesry);
		tvAddAccery = (TextView) findViewById(R.id.tv_add_accery);
		tvAddAccery.setOnClickListener(this);
		mlvAccessory = (ListView4ScrollView) findViewById(R.id.lv_accessory);
		accessortyList = new ArrayList<Map<String, Object>>();
		// The adapter starts in mode 0. getOrderDetail later switches its type from state_code and
		// may call setorderType(1) for online quotes.
		mPayOrderDetailAdapt = new PayOrderDetailAdapt(this, accessortyList, 0);
		mlvAccessory.setAdapter(mPayOrderDetailAdapt);
		tvFriendType = (TextView) findViewById(R.id.tv_freight_type);
		tvFriendType.setOnClickListener(this);
		etFriend = (EditText) findViewById(R.id.et_freight);
		// Keeps the freight amount to a plain decimal with at most two fraction digits. Calling
		// setText inside onTextChanged runs the watcher again on the new text; that text passes
		// all three checks, so the recursion stops after one extra pass.
		etFriend.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().contains(".")) {
					// Counts the digits after the point as length - 1 - index. For "12.345" that
					// is 6 - 1 - 2 = 3, which is more than 2, so the text is cut to index + 3 = 5
					// characters, giving "12.34", and the cursor moves to the end.
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
						etFriend.setText(s);
						etFriend.setSelection(s.length());
					}
				}
				// substring(0) is the whole trimmed text, so this matches only when the field
				// holds exactly ".". The text becomes "0." and the cursor moves after the point.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					etFriend.setText(s);
					etFriend.setSelection(2);
				}
				// A leading zero may only be followed by a point. Typing "5" after "0" gives "05",
				// which is cut back to "0", while "0.5" is kept.
				if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						etFriend.setText(s.subSequence(0, 1));
						etFriend.setSelection(1);
					}
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		etDiscount = (EditText) findViewById(R.id.et_discount);
		// The discount field gets the same three rules as the freight field: at most two fraction
		// digits, a lone "." becomes "0.", and "0" followed by a digit is cut back to "0".
		etDiscount.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
						etDiscount.setText(s);
						etDiscount.setSelection(s.length());
					}
				}
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					etDiscount.setText(s);
					etDiscount.setSelection(2);
				}
				if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						etDiscount.setText(s.subSequence(0, 1));
						etDiscount.setSelection(1);
					}
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		tvTotalMoney = (TextView) findViewById(R.id.tv_total_money);
		tvDeliver = (TextView) findViewById(R.id.tv_deliver);
		tvDeliver.setOnClickListener(this);
		tvOrderNo = (TextView) findViewById(R.id.tv_order_no);
		tvPay = (TextView) findViewById(R.id.tv_pay);
		tvPay.setOnClickListener(this);
		tvOrderTime = (TextView) findViewById(R.id.tv_order_time);
		btnSave = (Button) findViewById(R.id.btn_save);
		btnCloseOreder = (Button) findViewById(R.id.btn_close_oreder);
		btnDeleteOrder = (Button) findViewById(R.id.btn_delete_order);
		btnReverseOrder = (Button) findViewById(R.id.btn_reverse_order);
		btnDeliverGoods = (Button) findViewById(R.id.btn_deliver_goods);
		btnShenghe = (Button) findViewById(R.id.btn_shenghe);
		btnSign = (Button) findViewById(R.id.btn_sign);
		btnSalesCancelled = (Button) findViewById(R.id.btn_sales_cancelled);
		btnViewLogistics = (Button) findViewById(R.id.btn_view_logistics);
		btnCloseOreder.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		btnDeleteOrder.setOnClickListener(this);
		btnReverseOrder.setOnClickListener(this);
		btnDeliverGoods.setOnClickListener(this);
		btnShenghe.setOnClickListener(this);
		btnSign.setOnClickListener(this);
		btnSalesCancelled.setOnClickListener(this);
		btnViewLogistics.setOnClickListener(this);
		// The first-load overlay stays visible until one of the request's callbacks hides it;
		// tapping rl_click retries the request.
		getOrderDetail();
	}

	/**
	 * Label for the other-income type. Tapping it opens picker 3, and getOrderDetail sets its text
	 * from the loaded optype.
	 */
	TextView tvFriendType;

	/***
	 * 弹出选择列表
	 * 
	 * @param type
	 *            1：货运方式 2：支付方式 3：其他收入类型
	 */
	public void showSelectDialog(final int type) {
		// Builds a bottom-anchored list dialog. Each call creates a fresh backing list for its
		// type and stores it in the matching field, so the item click handler indexes the same
		// list the adapter shows.
		View view = LayoutInflater.from(this).inflate(R.layout.dlg_area_list, null);
		ListView lv_area = (ListView) view.findViewById(R.id.lv_area);
		final Dialog dialog = new Dialog(this, R.style.alertView);
		dialog.setContentView(view);
		if (type == 1) {
			// The list starts empty. getDeliverTypeList fills it from the cache or the network
			// (sale module, type id 9) and then calls sucess, which refreshes this adapter.
			mFreightType = new ArrayList<Map<String, Object>>();
			final ProduceSelectAdapt productTypeAdapt = new ProduceSelectAdapt(this, mFreightType);
			lv_area.setAdapter(productTypeAdapt);
			getDeliverTypeList(0, 9, new GetDeliverTypeListRequestResult() {
				@Override
				public void sucess() {
					productTypeAdapt.notifyDataSetChanged();
				}

			});
		} else if (type == 2) {
			// Pay types are requested with flag 6. The failure callback does nothing, so the
			// picker simply stays empty.
			mTypes = new ArrayList<Map<String, Object>>();
			final ProduceSelectAdapt produceSelectAdapt = new ProduceSelectAdapt(this, mTypes);
			lv_area.setAdapter(produceSelectAdapt);
			getPayTypeList(new GetPayTypeListRequestResult() {

				@Override
				public void sucess() {
					produceSelectAdapt.notifyDataSetChanged();
				}

				@Override
				public void failue() {
				}
			}, 6);
		} else if (type == 3) {
			otherType = new ArrayList<Map<String, Object>>();
			// Names come from a string array resource. The item click handler maps row positions
			// to fixed optype codes, so the array order must match positions 0 to 3.
			String[] otherTypeArry = getResources().getStringArray(R.array.other_income_type);
			for (String otherStr : otherTypeArry) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("name", otherStr);
				otherType.add(map);
			}
			final ProduceSelectAdapt produceSelectAdapt = new ProduceSelectAdapt(this, otherType);
			lv_area.setAdapter(produceSelectAdapt);
		}
		lv_area.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (type == 1) {
					Map<String, Object> map = mFreightType.get(position);
					// A delivery row without an id changes nothing, neither the id nor the label.
					if (!StringUtil.isEmpty(map.get("id"))) {
						mdeliverid = StringUtil.exactIntValue(StringUtil.getMapValue(map, "id"));
						tvDeliver.setText(StringUtil.getMapValue(map, "name"));
					}
				} else if (type == 2) {
					Map<String, Object> map = mTypes.get(position);
					// For pay types the label is always updated, while the id and the flag change
					// only when the row carries them. Tapping a row without an id therefore keeps
					// the previous mPaymentid.
					if (!StringUtil.isEmpty(map.get("id"))) {
						mPaymentid = StringUtil.exactIntValue(StringUtil.getMapValue(map, "id"));
					}
					tvPay.setText(StringUtil.getMapValue(map, "name"));
					if (!StringUtil.isEmpty(map.get("flag"))) {
						paymentflag = StringUtil.parseDouble(StringUtil.getMapValue(map, "flag"));
					}
				} else if (type == 3) {
					Map<String, Object> map = otherType.get(position);
					// Position 0 clears the code (no type), and positions 1, 2 and 3 set "1", "3"
					// and "4". A row past position 3 changes nothing, and the dialog still closes.
					if (position == 0) {
						otherIncomeType = "";
						tvFriendType.setText(StringUtil.getMapValue(map, "name"));
					} else if (position == 1) {
						otherIncomeType = "1";
						tvFriendType.setText(StringUtil.getMapValue(map, "name"));
					} else if (position == 2) {
						otherIncomeType = "3";
						tvFriendType.setText(StringUtil.getMapValue(map, "name"));
					} else if (position == 3) {
						otherIncomeType = "4";
						tvFriendType.setText(StringUtil.getMapValue(map, "name"));
					}

				}
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.tv_cancle).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Window mWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		// Nearly full width: the screen width minus 16dp. With a 1080px screen and 16dp equal to
		// 48px, the dialog is 1032px wide.
		lp.width = CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 16);
		mWindow.setGravity(Gravity.BOTTOM);
		mWindow.setWindowAnimations(R.style.dialogAnim); // 添加动画
		mWindow.setAttributes(lp);
		dialog.show();
	}

	/**
	 * 动态添加
	 * 
	 * @param arrayStr
	 * @param current
	 */
	private void dydnaddData(List<String> arrayStr, int current) {
		// Rebuilds the status strip from scratch with one step view per label. The step given by
		// current is highlighted, and its label picks the large status icon. An empty list adds
		// nothing and never reaches the division.
		LyStatusIndicate.removeAllViews();
		for (int i = 0; i < arrayStr.size(); i++) {
			View view = getLayoutInflater().inflate(R.layout.view_horizon_route_item, null);
			// Each step takes an equal share of the screen width. For example, 4 labels on a
			// 1080px screen gives 270px per step.
			view.setLayoutParams(new LinearLayout.LayoutParams(CommonUtil.getScreenWidth(this) / arrayStr.size(), ViewGroup.LayoutParams.WRAP_CONTENT));
			TextView tvStatus = (TextView) view.findViewById(R.id.tv_status);
			View topline = view.findViewById(R.id.icon_top_line);
			View bottomline = view.findViewById(R.id.icon_bottom_line);
			ImageView ivRouteIcon = (ImageView) view.findViewById(R.id.iv_route_icon);
			tvStatus.setText(arrayStr.get(i));
			// The first step hides its leading line and the last hides its trailing line. With a
			// single label only the leading line is hidden, because the checks are joined by
			// else-if.
			if (i == 0) {
				topline.setVisibility(View.INVISIBLE);
			} else if (i == arrayStr.size() - 1) {
				bottomline.setVisibility(View.INVISIBLE);
			}
			// An index outside the list highlights nothing. A highlighted label that is not one of
			// the listed status texts leaves the large icon as it was.
			if (i == current) {
				tvStatus.setTextColor(getResources().getColor(R.color.blue_color));
				ivRouteIcon.setImageResource(R.mipmap.iv_blue_logistics_track_arrive);
				if (StringUtil.isSame(arrayStr.get(i), "待付款")) {
					ivStatusIndicate.setImageResource(R.mipmap.iv_wait_payment);
				} else if (StringUtil.isSame(arrayStr.get(i), "待配货")) {
					ivStatusIndicate.setImageResource(R.mipmap.iv_after_picking);
				} else if (StringUtil.isSame(arrayStr.get(i), "待发货")) {
					ivStatusIndicate.setImageResource(R.mipmap.iv_delivery);
				} else if (StringUtil.isSame(arrayStr.get(i), "待收货")) {
					ivStatusIndicate.setImageResource(R.mipmap.iv_wait_receive);
				} else if (StringUtil.isSame(arrayStr.get(i), "待审核")) {
					ivStatusIndicate.setImageResource(R.mipmap.iv_wait_audit);
				} else if (StringUtil.isSame(arrayStr.get(i), "已审核")) {
					ivStatusIndicate.setImageResource(R.mipmap.iv_already_examine);
				} else if (StringUtil.isSame(arrayStr.get(i), "已收货")) {
					ivStatusIndicate.setImageResource(R.mipmap.iv_order_finish);
				} else if (StringUtil.isSame(arrayStr.get(i), "已取消")) {
					ivStatusIndicate.setImageResource(R.mipmap.iv_order_cancle);
				}
			}
			LyStatusIndicate.addView(view);
		}

	}

	/***
	 * 获取订单详情
	 */
	private void getOrderDetail() {
		// When offline, the method only dismisses any spinner and returns, with no toast and no
		// request.
		if (!ConnectivityUtil.isOnline(this)) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			return;
		}
		if (BaseApplication.getInstance().userBean == null) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			ToastUtil.showToast(this, getString(R.string.no_login));
			return;
		}
		// The request is identified by the loaded doctype and id, together with the user's id and
		// company id.
		Param request = new Param("OrderManageAction.GetOrderDetail");
		baseUrlManage.addUserInformation(request, this);
		request.setParameter("userId", BaseApplication.getInstance().userBean.userid);
		request.setParameter("vendorxpartsid", BaseApplication.getInstance().userBean.xpartscompanyid);
		request.setParameter("doctype", doctypeStr);
		request.setParameter("id", idStr);
		// Every callback dismisses the spinner and hides the first-load overlay, so a request that
		// is retried from the overlay always ends its loading state.
		okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {

			@Override
			public void onError(Call call, ReturnValue result) {
				if (loadDialog != null && !isFinishing()) {
					loadDialog.dismiss();
				}
				rlFirstLoad.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(ReturnValue result) {
				if (loadDialog != null && !isFinishing()) {
					loadDialog.dismiss();
				}
				rlFirstLoad.setVisibility(View.GONE);
				// Only the first "main" row is read. When it is missing, the header fields keep
				// their old values and the bottom buttons are not rebuilt.
				List<Map<String, Object>> mainsList = result.getDataTableFieldValue("main");
				if (mainsList != null && mainsList.size() > 0) {
					Map<String, Object> map = mainsList.get(0);
					custMobileStr = StringUtil.getMapValue(map, "cust_mobile");
					// These ids are kept in whole-number string form because they are sent back
					// unchanged by the save, add-product and ship calls.
					mPaymentid = StringUtil.exactIntValue(StringUtil.getMapValue(map, "paymentid"));
					mdeliverid = StringUtil.exactIntValue(StringUtil.getMapValue(map, "deliverid"));
					returntype = StringUtil.parseDouble(StringUtil.getMapValue(map, "returntypeid"));
					paymentflag = StringUtil.parseDouble(StringUtil.getMapValue(map, "payflag"));
					// The empty-string prefix makes logisticIdStr a String; it is sent as
					// "logisticsid" when shipping.
					logisticIdStr = "" + StringUtil.exactIntValue(StringUtil.getMapValue(map, "logisticsid"));
					customeridStr = StringUtil.getMapValue(map, "customerid");
					mDocnoStr = StringUtil.getMapValue(map, "docno");
					logisticscompanyStr = StringUtil.getMapValue(map, "logisticscompany");
					tvWaybillNumber.setText(StringUtil.getMapValue(map, "logisticsnum"));
					tvLogisticsCompany.setText(StringUtil.getMapValue(map, "logisticsname"));
					etRemark.setText(StringUtil.getMapValue(map, "remarks"));
					tvUserName.setText(StringUtil.getMapValue(map, "receiver"));
					tvUserTel.setText(StringUtil.getMapValue(map, "receiverphone"));
					// The title uses "cusname" and falls back to "custname" when that is empty.
					if (StringUtil.isEmpty(StringUtil.getMapValue(map, "cusname"))) {
						tvTitle.setText(StringUtil.getMapValue(map, "custname"));
					} else {
						tvTitle.setText(StringUtil.getMapValue(map, "cusname"));
					}
					tvAddress.setText(StringUtil.getMapValue(map, "deliveryaddr"));
					// These labels are the reverse of the optype codes chosen in
					// showSelectDialog(3). otherIncomeType is restored to the loaded code as well,
					// so saving without picking the type again keeps the loaded optype.
					if (StringUtil.isSame("1", StringUtil.getMapValue(map, "optype"))) {
						otherIncomeType = "1";
						tvFriendType.setText("代垫运费");
					} else if (StringUtil.isSame("3", StringUtil.getMapValue(map, "optype"))) {
						otherIncomeType = "3";
						tvFriendType.setText("其它");
					} else if (StringUtil.isSame("4", StringUtil.getMapValue(map, "optype"))) {
						otherIncomeType = "4";
						tvFriendType.setText("运费自付");
					}
					// These setText calls go through the decimal watchers. A server value such as
					// "10.500" is therefore shown as "10.50".
					etFriend.setText(StringUtil.getMapValue(map, "opamt"));
					etDiscount.setText(StringUtil.getMapValue(map, "decamt"));
					// The loaded total is kept as a number so saveSalesOrderMaster can compare the
					// discount against it.
					autorealvalue = StringUtil.exactDoubleValue(StringUtil.getMapValue(map, "autamt"));
					tvTotalMoney.setText(StringUtil.getMapValue(map, "autamt"));
					tvDeliver.setText(StringUtil.getMapValue(map, "delivername"));
					tvOrderNo.setText("订单号: " + StringUtil.getMapValue(map, "docno"));
					tvPay.setText(StringUtil.getMapValue(map, "payname"));
					tvOrderTime.setText("下单时间:  " + StringUtil.getMapValue(map, "createrdate"));
					// "btnarray" is a JSON list of button codes. Its first row can switch the
					// adapter to order type 1, and the whole list drives the bottom buttons. When
					// it is absent, the bottom bar is hidden.
					String btnarrayStr = result.getDataFieldValue("btnarray");
					if (!StringUtil.isEmpty(btnarrayStr)) {
						List<Map<String, Object>> mlist = JsonUtil.toMapList(btnarrayStr);
						if (mlist != null && mlist.size() > 0) {
							Map<String, Object> orderCodeMap = mlist.get(0);
							// The adapter switches to order type 1 only when OrderCode is exactly
							// "SQ" and IsOnLine parses to 1.
							if (!StringUtil.isEmpty(orderCodeMap.get("OrderCode")) && !StringUtil.isEmpty(orderCodeMap.get("IsOnLine")) && StringUtil.isSame(orderCodeMap.get("OrderCode").toString(), "SQ") && StringUtil.parseDouble(orderCodeMap.get("IsOnLine").toString()) == 1) {
								mPayOrderDetailAdapt.setorderType(1);
							}
						}
						initbottomButton(mlist);
					} else {
						initbottomButton(null);
					}
				}
				// SO gives 0, and SQ with isOnline 1 gives 1. Any other doctype except ST gives 2,
				// so SQ with isOnline 0 also gives 2. ST leaves the earlier value, which is 0 on
				// first load.
				String isOnline = result.getDataFieldValue("isOnline");
				if (StringUtil.isSame(doctypeStr, "SO")) {
					orderType = 0;
				} else if (StringUtil.isSame(doctypeStr, "SQ") && StringUtil.parseDouble(isOnline) == 1) {
					orderType = 1;
				} else if (!StringUtil.isSame(doctypeStr, "ST")) {
					orderType = 2;
				}

				// The navigation JSON holds up to four labels (First to Fourth). Empty labels are
				// skipped, so the list is compacted. If Second is empty, Third moves to index 1,
				// and ActiveStep then indexes this compacted list.
				String naviagtearrayStr = result.getDataFieldValue("navigation");
				if (!StringUtil.isEmpty(naviagtearrayStr)) {
					Map<String, Object> naviagteMap = JsonUtil.toMap(naviagtearrayStr);
					List<String> navigteList = new ArrayList<String>();
					if (!StringUtil.isEmpty(StringUtil.getMapValue(naviagteMap, "First"))) {
						navigteList.add(StringUtil.getMapValue(naviagteMap, "First"));
					}
					if (!StringUtil.isEmpty(StringUtil.getMapValue(naviagteMap, "Second"))) {
						navigteList.add(StringUtil.getMapValue(naviagteMap, "Second"));
					}
					if (!StringUtil.isEmpty(StringUtil.getMapValue(naviagteMap, "Third"))) {
						navigteList.add(StringUtil.getMapValue(naviagteMap, "Third"));
					}
					if (!StringUtil.isEmpty(StringUtil.getMapValue(naviagteMap, "Fourth"))) {
						navigteList.add(StringUtil.getMapValue(naviagteMap, "Fourth"));
					}
					// ActiveStep is turned into an int index for dydnaddData. An index at or past
					// the list size highlights nothing.
					dydnaddData(navigteList, StringUtil.parseInt(StringUtil.exactIntValue(StringUtil.getMapValue(naviagteMap, "ActiveStep"))));
					tvStatus.setText(StringUtil.getMapValue(naviagteMap, "Title"));
					tvArriveTime.setText(StringUtil.getMapValue(naviagteMap, "Describe"));
				}
				// state_code picks the adapter mode: un_check gives 0, un_pay 1, un_send 2,
				// un_signin 7, un_return 3, returned 5, sended 4 and closed 6. An unknown code
				// leaves the previous mode.
				List<Map<String, Object>> list = result.getDataTableFieldValue("body");
				String stateCode = result.getDataFieldValue("state_code");
				if (StringUtil.isSame(stateCode, "un_check")) {
					mPayOrderDetailAdapt.setType(0);
				} else if (StringUtil.isSame(stateCode, "un_pay")) {
					mPayOrderDetailAdapt.setType(1);
				} else if (StringUtil.isSame(stateCode, "un_send")) {
					mPayOrderDetailAdapt.setType(2);
				} else if (StringUtil.isSame(stateCode, "un_signin")) {
					mPayOrderDetailAdapt.setType(7);
				} else if (StringUtil.isSame(stateCode, "un_return")) {
					// An un_return state switches the screen into return mode (type 3). The add
					// button then leads to return product selection, saving calls saveSaleReturn,
					// row edits use the return editor, and the freight and discount rows are
					// hidden.
					type = 3;
					tvAddAccery.setText("继续选购");
					mPayOrderDetailAdapt.setType(3);
					rlFriendType.setVisibility(View.GONE);
					rlDiscount.setVisibility(View.GONE);
					lyRemark.setVisibility(View.VISIBLE);
				} else if (StringUtil.isSame(stateCode, "returned")) {
					lyRemark.setVisibility(View.VISIBLE);
					mPayOrderDetailAdapt.setType(5);
				} else if (StringUtil.isSame(stateCode, "sended")) {
					mPayOrderDetailAdapt.setType(4);
				} else if (StringUtil.isSame(stateCode, "closed")) {
					mPayOrderDetailAdapt.setType(6);
				}
				// The adapter's list is cleared and refilled rather than replaced, so the adapter
				// keeps its reference. A missing or empty body shows an empty list.
				if (list != null && list.size() > 0) {
					accessortyList.clear();
					accessortyList.addAll(list);
				} else {
					accessortyList.clear();
				}
				mPayOrderDetailAdapt.notifyDataSetChanged();
			}

			@Override
			public void onFailure(ReturnValue result) {
				if (loadDialog != null && !isFinishing()) {
					loadDialog.dismiss();
				}
				rlFirstLoad.setVisibility(View.GONE);
				ToastUtil.showToast(PayOrderDetailCartActivity2.this, result.Message);
			}
		});
	}

	/**
	 * Enables or disables the six editable header fields together. initbottomButton calls it with
	 * true when the server offers the save button.
	 */
	private void isEdit(boolean isCanEdit) {
		if (isCanEdit) {
			tvFriendType.setEnabled(true);
			etFriend.setEnabled(true);
			etDiscount.setEnabled(true);
			tvDeliver.setEnabled(true);
			tvPay.setEnabled(true);
			etRemark.setEnabled(true);
		} else {
			etRemark.setEnabled(false);
			tvFriendType.setEnabled(false);
			etFriend.setEnabled(false);
			etDiscount.setEnabled(false);
			tvDeliver.setEnabled(false);
			tvPay.setEnabled(false);
		}

	}

	/**
	 * 底部按钮
	 * 
	 * @param list
	 */
	private void initbottomButton(List<Map<String, Object>> list) {
		// Resets the row delete icons and the list's row click listener before the buttons are
		// rebuilt. btnaddproduct turns the delete icons back on.
		mPayOrderDetailAdapt.setIsShowdeleTe(0);
		mPayOrderDetailAdapt.notifyDataSetChanged();
		// Row clicks on the list itself are turned off here.
		mlvAccessory.setOnItemClickListener(null);
		if (list != null && list.size() > 0) {
			// Everything is hidden first, so buttons from an earlier load do not stay visible when
			// the server list changes.
			hiddeBottomStatus();
			lyBottomStatus.setVisibility(View.VISIBLE);
			for (Map<String, Object> map : list) {
				if (!StringUtil.isEmpty(map.get("BtnCode"))) {
					String btnCodeStr = map.get("BtnCode").toString();
					if (StringUtil.isSame(btnCodeStr, "btnsave")) {
						// The save button also unlocks the header fields for editing.
						isEdit(true);
						btnSave.setVisibility(View.VISIBLE);
					} else if (StringUtil.isSame(btnCodeStr, "btnorderclose")) {
						btnCloseOreder.setVisibility(View.VISIBLE);
					} else if (StringUtil.isSame(btnCodeStr, "btnaddproduct")) {
						lyAddAccery.setVisibility(View.VISIBLE);
						mPayOrderDetailAdapt.setIsShowdeleTe(1);
						mPayOrderDetailAdapt.notifyDataSetChanged();
						isenable = 1;
					} else if (StringUtil.isSame(btnCodeStr, "btncancelorder")) {
						btnReverseOrder.setVisibility(View.VISIBLE);
					} else if (StringUtil.isSame(btnCodeStr, "btnsendrefund")) {
					} else if (StringUtil.isSame(btnCodeStr, "btnsendsend")) {
						btnDeliverGoods.setVisibility(View.VISIBLE);
					} else if (StringUtil.isSame(btnCodeStr, "btncheck")) {
						btnShenghe.setVisibility(View.VISIBLE);
					} else if (StringUtil.isSame(btnCodeStr, "btnsign")) {
						btnSign.setVisibility(View.VISIBLE);
					} else if (StringUtil.isSame(btnCodeStr, "btnsalcancel")) {
					} else if (StringUtil.isSame(btnCodeStr, "btndelete")) {
						btnDeleteOrder.setVisibility(View.VISIBLE);
					} else if (StringUtil.isSame(btnCodeStr, "btnviewlogistics")) {
						btnViewLogistics.setVisibility(View.VISIBLE);
					}
				}
			}
		}else{
			hiddeBottomStatus();
		}

	}

	/**
	 * Hides the bottom bar and all nine action buttons; initbottomButton and reserverOrder call it
	 * before showing a subset again.
	 */
	private void hiddeBottomStatus() {
		lyBottomStatus.setVisibility(View.GONE);
		btnCloseOreder.setVisibility(View.GONE);
		btnSave.setVisibility(View.GONE);
		btnDeleteOrder.setVisibility(View.GONE);
		btnReverseOrder.setVisibility(View.GONE);
		btnDeliverGoods.setVisibility(View.GONE);
		btnShenghe.setVisibility(View.GONE);
		btnSign.setVisibility(View.GONE);
		btnSalesCancelled.setVisibility(View.GONE);
		btnViewLogistics.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View arg0) {
		// One switch handles every click, keyed by view id.
		switch (arg0.getId()) {
		case R.id.btn_save:
			// Return mode is checked first, so a return document saves through saveSaleReturn
			// whatever orderType holds. Online quotes and other documents (orderType 1 and 2) use
			// saveOrder, and sales orders (0) use saveSalesOrderMaster.
			if (type == 3) {
				saveSaleReturn();
			} else if (orderType == 1 || orderType == 2) {
				saveOrder();
			} else if (orderType == 0) {
				saveSalesOrderMaster();
			}
			break;
		case R.id.rl_back:
			finish();
			break;
		case R.id.tv_freight_type:
			showSelectDialog(3);
			break;
		case R.id.tv_logistics_company:
			// This id belongs to the label inside the non-ERP ship dialog. Search type 4 is seeded
			// with the current company name. Picking a row stores its "myname" and "customerid" as
			// the company and logistics id, and closing with empty text clears both.
			showCustomDialog(0, logisticscompanyStr, 4, new AllStatisticsSearchActivity.HandleFullDialogItemClickEvent() {
				@Override
				public void setValue(String keyWord) {
				}

				@Override
				public void itemclick(int postiontion) {
					if (mfuzzyQueryDialog != null && !isFinishing()) {
						mfuzzyQueryDialog.dismiss();
					}
					Map<String, Object> map = mListSearch.get(postiontion);
					if (!StringUtil.isEmpty(map.get("myname"))) {
						logisticscompanyStr = map.get("myname").toString();
						mTvLogisticsCompany.setText(logisticscompanyStr);
					}
					if (!StringUtil.isEmpty(map.get("customerid"))) {
						try {
							// The id is parsed as a double and truncated, so "12.0" becomes "12".
							// A NumberFormatException leaves the earlier id in place.
							logisticIdStr = "" + (int) StringUtil.exactDoubleValue(map.get("customerid").toString());
						} catch (NumberFormatException e) {
						}
					}
				}

				@Override
				public void noValueListenener() {
					logisticscompanyStr = "";
					logisticIdStr = "";
					mTvLogisticsCompany.setText("");
				}
			});
			break;
		case R.id.btn_close_oreder:
			// The close button calls turnOverQuotes at once, without a confirmation dialog.
			turnOverQuotes();
			break;
		case R.id.btn_delete_order:
			// Confirmation codes: 2 deletes, 4 reverses the order, 0 audits and 1 signs. Shipping
			// goes through the non-ERP dialog, which may raise code 5.
			showMyDialog(2);
			break;
		case R.id.btn_reverse_order:
			showMyDialog(4);
			break;
		case R.id.btn_deliver_goods:
			showNonErpDialog();
			break;
		case R.id.btn_shenghe:
			showMyDialog(0);
			break;
		case R.id.btn_sign:
			showMyDialog(1);
			break;
		case R.id.btn_view_logistics:
			// Shows logistics tracking for this document, passing only its id.
			Intent intent = new Intent(this, ViewLogisticsActivity.class);
			intent.putExtra("id", idStr);
			startActivity(intent);
			break;
		case R.id.rl_phone:
			if (!StringUtil.isEmpty(custMobileStr)) {
				// ACTION_CALL dials the loaded customer mobile directly, and Android requires the
				// CALL_PHONE permission for it. Nothing happens when no mobile was loaded.
				Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + custMobileStr));
				startActivity(i);
			}
			break;
		case R.id.tv_add_accery:
			// In return mode this opens return product selection with the loaded document number,
			// id, customer and ids. The "stockreturn" extra is added only when returntype is 2.
			if (type == 3) {
				Intent SearchIntent = new Intent(this, PaySalesReturnTypeActivity.class);
				if (returntype == 2) {
					SearchIntent.putExtra("stockreturn", "stockreturn");
				}
				SearchIntent.putExtra("docnoStr", mDocnoStr);
				SearchIntent.putExtra("salesReceiptId", idStr);
				SearchIntent.putExtra("customIdStr", "" + customeridStr);
				SearchIntent.putExtra("resultType", mPaymentid);
				SearchIntent.putExtra("settleType", mdeliverid);
				SearchIntent.putExtra("reduceAmount", "");
				SearchIntent.putExtra("remark", "");
				startActivity(SearchIntent);
			} else {
				// Otherwise this opens the accessories screen with the current header values, so
				// products are added to the same document id.
				Intent i = new Intent(this, PayAddAccessories.class);
				i.putExtra("customeridStr", customeridStr);
				i.putExtra("paymentidStr", mPaymentid);
				i.putExtra("deliveridStr", mdeliverid);
				i.putExtra("remark", "");
				i.putExtra("decamtStr", etDiscount.getText().toString());
				i.putExtra("opamt", "");
				i.putExtra("optype", "");
				i.putExtra("doctype", doctypeStr);
				// Intent extras are keyed, so these puts replace the blank "opamt" and "optype"
				// values set just above, and the entered freight amount and type are what get
				// passed.
				i.putExtra("opamt", etFriend.getText().toString());
				i.putExtra("optype", otherIncomeType);
				i.putExtra("mIdStr", idStr);
				startActivity(i);
			}
			break;
		case R.id.tv_deliver:
			showSelectDialog(1);
			break;
		case R.id.tv_pay:
			showSelectDialog(2);
			break;
		// Retry from the first-load overlay swaps the tap target for the loading view and requests
		// the detail again.
		case R.id.rl_click:
			rlClick.setVisibility(View.GONE);
			rlLoad.setVisibility(View.VISIBLE);
			getOrderDetail();
			break;
		default:
			break;
		}

	}

	/***
	 * 保存销售订单主表
	 */
	private void saveSalesOrderMaster() {
		// The checks run in order: a logged-in user, a customer, a freight type when the freight
		// amount is positive, and a discount no larger than the total. The first failing check
		// shows a toast and stops the save.
		if (BaseApplication.getInstance().userBean == null) {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}
		if (StringUtil.isEmpty(customeridStr)) {
			ToastUtil.showToast(getApplicationContext(), "先选择客户");
			return;
		}
		String otherIncomeTypeStr = etFriend.getText().toString();
		// A positive freight amount needs a type picked in dialog 3 or restored from the loaded
		// optype.
		if (StringUtil.parseDouble(otherIncomeTypeStr) > 0 && StringUtil.isEmpty(otherIncomeType)) {
			ToastUtil.showToast(getApplicationContext(), "请选择其他收入类型");
			return;
		}
		final String discountStr = etDiscount.getText().toString();
		// With a loaded total of 100, a discount of "120" is rejected, while "100" is accepted
		// because the check is strictly less-than.
		if (autorealvalue < StringUtil.parseDouble(discountStr)) {
			ToastUtil.showToast(getApplicationContext(), "折让金额不能大于总金额");
			return;

		}
		// A new spinner replaces the shared loadDialog field; every callback dismisses it.
		loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
		if (loadDialog != null && !isFinishing()) {
			loadDialog.show();
		}
		Param request = new Param("SaveSalesOrderMaster");
		baseUrlManage.addUserInformation(request, this);
		request.setParameter("mid", idStr);
		request.setParameter("customerid", customeridStr);
		request.setParameter("empid", "");
		request.setParameter("paymentid", mPaymentid);
		request.setParameter("deliverid", mdeliverid);
		request.setParameter("accid", "");
		request.setParameter("acccustomerid", "");
		request.setParameter("decamt", discountStr);
		request.setParameter("decamt", "");
		request.setParameter("priorityid", "");
		request.setParameter("deliveryaddr", "");
		request.setParameter("ticketno", "");
		request.setParameter("taxtype", "");
		request.setParameter("remarks", "");
		request.setParameter("departmentid", "");
		request.setParameter("opamt", otherIncomeTypeStr);
		request.setParameter("optype", otherIncomeType);
		request.setParameter("opamt", "");
		request.setParameter("optype", "");
		request.setParameter("logisticsid", "");
		request.setParameter("logisticsname", "");
		request.setParameter("floatingrate", "");
		request.setParameter("serserverrecordid", "");
		request.setParameter("serserverrecordname", "");
		request.setParameter("stkid", "");

		okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {

			@Override
			public void onError(Call call, ReturnValue result) {
				if (loadDialog != null && !isFinishing()) {
					loadDialog.dismiss();
				}
			}

			@Override
			public void onSuccess(ReturnValue result) {
				if (loadDialog != null && !isFinishing()) {
					loadDialog.dismiss();
				}
				// Sets the application-wide "refresh" entry before reloading.
				BaseApplication.getInstance().put("refresh", "refresh");
				// The reload rebuilds the header, the buttons and the rows from the server. The
				// toast shows the server message, or a fixed success text when the message is
				// empty.
				getOrderDetail();
				if (result != null) {
					if (StringUtil.isEmpty(result.Message)) {
						ToastUtil.showToast(getApplicationContext(), "保存成功");
					} else {
						ToastUtil.showToast(getApplicationContext(), result.Message);
					}
				}

			}

			@Override
			public void onFailure(ReturnValue result) {
				if (loadDialog != null && !isFinishing()) {
					loadDialog.dismiss();
				}
				ToastUtil.showToast(getApplicationContext(), result.Message);
			}
		});
	}

	/**
	 * 保存订单主表
	 */
	public void saveOrder() {
		// Header save for quotes and other documents (orderType 1 or 2). It sends the discount,
		// delivery and payment ids, and the freight amount and type, for the loaded id.
		String otherIncomeTypeStr = etFriend.getText().toString();
		if (StringUtil.parseDouble(otherIncomeTypeStr) > 0 && StringUtil.isEmpty(otherIncomeType)) {
			ToastUtil.showToast(getApplicationContext(), "请选择运费类型");
			return;
		}
		loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
		if (loadDialog != null && !isFinishing()) {
			loadDialog.show();
		}
		// Unlike saveSalesOrderMaster, this path does not compare the discount with the total.
		Param request = new Param("OrderManageAction.UpdateSalQuoteMaster");
		baseUrlManage.addUserInformation(request, this);
		request.setParameter("userId", BaseApplication.getInstance().userBean.userid);
		request.setParameter("mid", idStr);
		request.setParameter("decamt", etDiscount.getText().toString());
		request.setParameter("deliverid", mdeliverid);
		request.setParameter("paymentid", mPaymentid);
		request.setParameter("opamt", otherIncomeTypeStr);
		request.setParameter("optype", otherIncomeType);
		okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {

			@Override
			public void onError(Call call, ReturnValue result) {
				if (loadDialog != null && !isFinishing()) {
					loadDialog.dismiss();
				}
			}

			@Override
			public void onSuccess(ReturnValue result) {
				if (loadDialog != null && !isFinishing()) {
					loadDialog.dismiss();
				}
				BaseApplication.getInstance().put("refresh", "refresh");
				ToastUtil.showToast(getApplicationContext(), result.Message);
				getOrderDetail();
			}

			@Override
			public void onFailure(ReturnValue result) {
				if (loadDialog != null && !isFinishing()) {
					loadDialog.dismiss();
				}
				ToastUtil.showToast(PayOrderDetailCartActivity2.this, result.Message);
			}
		});
	}

	/***
	 * 保存售后单
	 */
	public void saveSaleReturn() {
		// Saves the return header. The customer id is parsed as a double and cast to int, the
		// delivery and payment ids and the remark come from the screen, and the loaded id is sent
		// as mid. A success sets the refresh entry and reloads.
		saveSalesReturnMaster((int) StringUtil.parseDouble(customeridStr), "0", "" + mdeliverid, "" + mPaymentid, "0", etRemark.getText().toString(), "0", "", "0", "0", "", "", "", "", "0", "0", "0", idStr, new SaveSalesReturnMasterResult() {

			@Override
			public void sucess() {
				BaseApplication.getInstance().put("refresh", "refresh");
				getOrderDetail();
			}
		});

	}

	/**
	 * 关闭报价单
	 */
	private void turnOverQuotes() {
		// Closes the quote. Offline or logged out it stops before any request, and a success shows
		// the server message, sets the refresh entry and finishes the activity.
		if (!ConnectivityUtil.isOnline(this)) {
			return;
		}
		if (BaseApplication.getInstance().userBean == null) {
			ToastUtil.showToast(this, getString(R.string.no_login));
			return;
		}
		loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
		if (loadDialog != null && !isFinishing()) {
			loadDialog.show();
		}
		Param request = new Param("OrderManageAction.TurnOverQuotes");
		baseUrlManage.addUserInformation(request, this);
		request.setParameter("id", idStr);
		// The document type is always sent as "SQ", whatever doctypeStr holds.
		request.setParameter("docType", "SQ");
		okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {

			@Override
			public void onError(Call call, ReturnValue result) {
				if (loadDialog != null && !isFinishing()) {
					loadDialog.dismiss();
				}
			}

			@Override
			public void onSuccess(ReturnValue result) {
				if (loadDialog != null && !isFinishing()) {
					loadDialog.dismiss();
				}
				ToastUtil.showToast(getApplicationContext(), result.Message);
				BaseApplication.getInstance().put("refresh", "refresh");
				finish();
			}

			@Override
			public void onFailure(ReturnValue result) {
				if (loadDialog != null && !isFinishing()) {
					loadDialog.dismiss();
				}
				ToastUtil.showToast(PayOrderDetailCartActivity2.this, result.Message);
			}
		});
	}

	/***
	 * 显示审核或签收等操作的确认对话框
	 * 
	 * @param dialogType
	 *            0.审核 1，签收 ； 2，删除单据 3，订单发货 4.反下订单 5物流公司或物流单号为空
	 */
	private void showMyDialog(final int dialogType) {
		// Builds the shared confirmation dialog. dialogType picks the prompt, and the document
		// number row is shown only for the audit (0) and missing-logistics (5) prompts.
		myDialog = new Dialog(this, R.style.alertView);
		View view = LayoutInflater.from(this).inflate(R.layout.dlg_shengheorsign, null);
		TextView tv_sale_code = (TextView) view.findViewById(R.id.tv_sale_code);
		tv_sale_code.setText(mDocnoStr);
		TextView tv_tishi = (TextView) view.findViewById(R.id.tv_tishi);
		// The audit prompt depends on type, so return documents get a plain audit question and
		// other documents get the convert-to-sales-order question.
		if (dialogType == 1) {
			tv_tishi.setText("是否确定要签收?");
			tv_sale_code.setVisibility(View.GONE);
		} else if (dialogType == 0) {
			if (type == 3) {
				tv_tishi.setText("是否确定要审核该单据?");
			} else {
				tv_tishi.setText("是否确定您确定要审核转为销售单吗?");
			}
			tv_sale_code.setVisibility(View.VISIBLE);
		} else if (dialogType == 3) {
			tv_tishi.setText("您确定要发货生成销售单吗？");
			tv_sale_code.setVisibility(View.GONE);
		} else if (dialogType == 2) {
			tv_tishi.setText("您是否确定要删除该单据?");
			tv_sale_code.setVisibility(View.GONE);
		} else if (dialogType == 4) {
			tv_tishi.setText("您是否确定要反下订 该订单？");
			tv_sale_code.setVisibility(View.GONE);
		} else if (dialogType == 5) {
			tv_tishi.setText("物流公司、物流单号为空，是否继续发货");
			tv_sale_code.setVisibility(View.VISIBLE);
		}

		TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		Window mWindow = myDialog.getWindow();
		mWindow.setGravity(Gravity.CENTER);
		mWindow.setWindowAnimations(R.style.mystyle);
		myDialog.show();
		myDialog.setContentView(view);
		// The window is two thirds of the screen wide, for example 720px on a 1080px screen, and
		// as tall as its content.
		mWindow.setLayout((CommonUtil.getScreenWidth(this) * 2) / 3, LayoutParams.WRAP_CONTENT);
		myDialog.setCanceledOnTouchOutside(true);
		myDialog.show();
		tv_ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The audit target is chosen from type and orderType: a return (type 3) gives 1
				// (ST), a sales order (orderType 0) gives 0 (SO), and anything else is audited
				// as 5 (SQ). The loaded docno is passed as the document number.
				if (dialogType == 0) {
					// 单据类型：0销售订单；1售后单；5报价单
					int tag = 0;
					if (type == 3) {
						tag = 1;
					} else {
						if (orderType == 0) {
							tag = 0;
						} else {
							tag = 5;
						}
					}
					auditDocno(tag, mDocnoStr, idStr, customeridStr, new BaseAuditDocnoResult() {

						@Override
						public void sucess() {
							BaseApplication.getInstance().put("refresh", "refresh");
							if (myDialog != null && !isFinishing()) {
								myDialog.dismiss();
							}
							finish();
						}

						@Override
						public void failue(ReturnValue returnValue) {
						}
					});
				} else if (dialogType == 1) {
					// Sign, delete and reverse each run their own request. Their success callbacks
					// dismiss this dialog or finish the activity.
					SaleSignIn();
				} else if (dialogType == 2) {
					deleteSaleOrder();
				} else if (dialogType == 3) {
					// Code 3 clears the company name and ships with an empty waybill number.
					logisticscompanyStr = "";
					deliverGoods("");
				} else if (dialogType == 4) {
					reverseOrderQuote();
				} else if (dialogType == 5) {
					// Code 5 is reached from the non-ERP dialog when the company or waybill is
					// empty. It ships with the waybill typed there, which may be empty.
					deliverGoods(logisticStr);

				}
			}
		});
		tv_cancle.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (myDialog != null && !isFinishing()) {
					myDialog.dismiss();
				}
			}
		});
	}

	/***
	 * 签收
	 */
	private void SaleSignIn() {
		// Signs for the document. Offline or logged out it stops before any request, and the
		// request sends the user's chain name as "username".
		if (!ConnectivityUtil.isOnline(this)) {
			return;
		}
		if (BaseApplication.getInstance().userBean == null) {
			ToastUtil.showToast(this, getString(R.string.no_login));
			return;
		}
		Param request = new Param("OrderManageAction.SaleSignIn");
		baseUrlManage.addUserInformation(request, this);
		request.setParameter("username", BaseApplication.getInstance().userBean.chainname);
		request.setParameter("mid", idStr);
		okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {

			@Override
			public void onError(Call call, ReturnValue result) {
			}

			@Override
			public void onSuccess(ReturnValue result) {
				ToastUtil.showToast(getApplicationContext(), result.Message);
				// On success the sign button is disabled, restyled and relabelled in place instead
				// of reloading. RESULT_OK tells the calling screen that the document changed.
				btnSign.setEnabled(false);
				if (myDialog != null && !isFinishing()) {
					myDialog.dismiss();
				}
				btnSign.setBackgroundDrawable(getResources().getDrawable(R.drawable.brown_back_corners_boder));
				btnSign.setText("已签收");
				// setResult takes effect when this activity finishes later.
				setResult(RESULT_OK);
			}

			@Override
			public void onFailure(ReturnValue result) {
				ToastUtil.showToast(PayOrderDetailCartActivity2.this, result.Message);
			}
		});
	}

	/**
	 * 删除订单
	 */
	public void deleteSaleOrder() {
		// Deletes the whole document. The endpoint depends on orderType: 2 uses the quote delete
		// and everything else uses the sales order delete.
		if (BaseApplication.getInstance().userBean == null) {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}
		loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
		if (loadDialog != null && !isFinishing()) {
			loadDialog.show();
		}
		Param request;
		// Online quotes (orderType 1) are deleted through the sales order endpoint here.
		if (orderType == 2) {
			request = new Param("OrderManageAction.DeleteQuoteById");
		} else {
			request = new Param("DeleteSaleOrder");
		}
		baseUrlManage.addUserInformation(request, this);
		request.setParameter("id", idStr);

		okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
			@Override
			public void onError(Call call, ReturnValue result) {
				if (loadDialog != null && !isFinishing()) {
					loadDialog.dismiss();
				}
			}

			@Override
			public void onSuccess(ReturnValue result) {
				ToastUtil.showToast(getApplicationContext(), result.Message);
				BaseApplication.getInstance().put("refresh", "refresh");
				// A success finishes the activity after setting the refresh entry.
				finish();
			}

			@Override
			public void onFailure(ReturnValue result) {
				if (loadDialog != null && !isFinishing()) {
					loadDialog.dismiss();
				}
				ToastUtil.showToast(getApplicationContext(), result.Message);
			}
		});
	}

	/***
	 * 反下订单
	 */
	public void reverseOrderQuote() {
		// Reverses the order, sending the user's ERP flag with the id.
		if (BaseApplication.getInstance().userBean == null) {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}
		loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
		if (loadDialog != null && !isFinishing()) {
			loadDialog.show();
		}
		Param request = new Param("OrderManageAction.ReverseOrderQuote");
		baseUrlManage.addUserInformation(request, this);
		request.setParameter("id", idStr);
		request.setParameter("iserp", BaseApplication.getInstance().userBean.isERP);
		okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {

			@Override
			public void onError(Call call, ReturnValue result) {
				if (loadDialog != null && !isFinishing()) {
					loadDialog.dismiss();
				}
			}

			@Override
			public void onSuccess(ReturnValue result) {
				if (myDialog != null && !isFinishing()) {
					myDialog.dismiss();
				}
				ToastUtil.showToast(getApplicationContext(), result.Message);
				BaseApplication.getInstance().put("refresh", "refresh");
				// reserverOrder sets an interim button state at once. The reload that follows
				// dismisses the spinner and rebuilds the buttons from the server's btnarray.
				reserverOrder();
				getOrderDetail();
			}

			@Override
			public void onFailure(ReturnValue result) {
				if (loadDialog != null && !isFinishing()) {
					loadDialog.dismiss();
				}
				if (result != null) {
					ToastUtil.showToast(getApplicationContext(), result.Message);
				}
			}
		});
	}

	/**
	 * 反下订单后重置底部按钮和列表状态
	 */
	private void reserverOrder() {
		// After a reverse only save and close are shown. The add row is hidden for online quotes
		// (orderType 1) and shown for everything else, and the adapter goes back to mode 0.
		hiddeBottomStatus();
		btnSave.setVisibility(View.VISIBLE);
		btnCloseOreder.setVisibility(View.VISIBLE);
		// This uses the orderType from the last load, before the reload replaces it.
		if (orderType == 1) {
			lyAddAccery.setVisibility(View.GONE);
		} else {
			lyAddAccery.setVisibility(View.VISIBLE);
		}
		mPayOrderDetailAdapt.setType(0);
		mPayOrderDetailAdapt.notifyDataSetChanged();
	}

	/**
	 * Dialog for the logistics company and waybill number before shipping. Tapping the company
	 * label goes through onClick to the logistics search, which writes back into
	 * mTvLogisticsCompany.
	 */
	private void showNonErpDialog() {
		showNonErp = new Dialog(this, R.style.alertView);
		View view = LayoutInflater.from(this).inflate(R.layout.dlg_non_erp_deliver_goods, null);
		mTvLogisticsCompany = (TextView) view.findViewById(R.id.tv_logistics_company);
		final EditText etNoLogistics = (EditText) view.findViewById(R.id.et_no_logistics);
		mTvLogisticsCompany.setOnClickListener(this);
		TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		Window mWindow = showNonErp.getWindow();
		mWindow.setGravity(Gravity.CENTER);
		mWindow.setWindowAnimations(R.style.mystyle);
		showNonErp.show();
		showNonErp.setContentView(view);
		mWindow.setLayout((CommonUtil.getScreenWidth(this) * 2) / 3, LayoutParams.WRAP_CONTENT);
		showNonErp.setCanceledOnTouchOutside(true);
		showNonErp.show();
		// Prefilled with the loaded or last chosen company name.
		mTvLogisticsCompany.setText(logisticscompanyStr);
		mTvLogisticsCompany.setOnClickListener(this);
		tv_ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Both values are copied into fields, so the confirm dialog (code 5) and the retry
				// after updateCustomer ship with the same waybill number.
				logisticscompanyStr = mTvLogisticsCompany.getText().toString();
				logisticStr = etNoLogistics.getText().toString();
				if (StringUtil.isEmpty(logisticscompanyStr) || StringUtil.isEmpty(logisticStr)) {
					// A payment flag of 6 blocks shipping without logistics data only for ERP
					// users, whose isERP parses to 1. Others get confirmation code 5 and can ship
					// anyway.
					if (paymentflag == 6 && StringUtil.parseDouble(BaseApplication.getInstance().userBean.isERP) == 1) {
						// 物流公司、物流单号为空,结算方式代收不能发货
						ToastUtil.showToast(getApplicationContext(), "结算方式代收,物流公司和单号不能为空");
					} else {
						showMyDialog(5);
					}
				} else {
					// With both values filled in, shipping starts without a further confirmation.
					deliverGoods(logisticStr);
				}
			}
		});
		tv_cancle.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (showNonErp != null && !isFinishing()) {
					showNonErp.dismiss();
				}
			}
		});

	}

	/***
	 * 配货发货
	 * 
	 * @param logisticsnumStr
	 */
	public void deliverGoods(final String logisticsnumStr) {
		// Ships the document through the AuditDocno endpoint with operation "send" and state 1.
		// The loaded doctype is sent as the bill type, together with the logistics id, waybill and
		// company.
		if (BaseApplication.getInstance().userBean == null) {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}
		loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
		if (loadDialog != null && !isFinishing()) {
			loadDialog.show();
		}
		Param request = new Param("AuditDocno");
		baseUrlManage.addUserInformation(request, this);
		request.setParameter("xpartsid", BaseApplication.getInstance().userBean.xpartscompanyid);
		// The loaded doctype string is sent here, while auditDocno maps an int code to a bill type
		// instead.
		request.setParameter("billType", doctypeStr);
		request.setParameter("logisticsid", logisticIdStr);
		request.setParameter("logisticsnum", logisticsnumStr);
		request.setParameter("logisticscompany", logisticscompanyStr);
		request.setParameter("operation", "send");
		request.setParameter("iserp", BaseApplication.getInstance().userBean.isERP);
		request.setParameter("state", 1);
		request.setParameter("docno", mDocnoStr);
		request.setParameter("id", idStr);
		request.setParameter("username", BaseApplication.getInstance().userBean.username);
		okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {

			@Override
			public void onError(Call call, ReturnValue result) {
				if (loadDialog != null && !isFinishing()) {
					loadDialog.dismiss();
				}
			}

			@Override
			public void onSuccess(ReturnValue result) {
				if (loadDialog != null && !isFinishing()) {
					loadDialog.dismiss();
				}
				if (showNonErp != null && !isFinishing()) {
					showNonErp.dismiss();
					showNonErp = null;
				}
				if (fillDialog != null && !isFinishing()) {
					fillDialog.dismiss();
					fillDialog = null;
				}
				if (!StringUtil.isEmpty(result.Message)) {
					ToastUtil.showToast(getApplicationContext(), result.Message);
				}
				BaseApplication.getInstance().put("refresh", "refresh");
				// A success closes the ship and customer-info dialogs, sets the refresh entry and
				// finishes the activity.
				finish();
			}

			@Override
			public void onFailure(ReturnValue result) {
				if (loadDialog != null && !isFinishing()) {
					loadDialog.dismiss();
				}
				if (result != null) {
					// State -2 means customer data is missing. Instead of a toast, the
					// customer-info form opens with blank fields, and saving it retries the ship.
					if (result.State != -2) {
						ToastUtil.showToast(getApplicationContext(), result.Message);
					} else {
						fillShenheInfo("", "", "");
					}
				}

			}

		});
	}

	/**
	 * 填写客户信息后继续发货
	 */
	private void fillShenheInfo(String telStr, String moblieStr, String address) {
		// The form is prefilled from the arguments, which are blank from the only caller. It stays
		// open until a later successful ship dismisses it through the fillDialog field.
		fillDialog = new Dialog(this, R.style.alertView);
		View view = LayoutInflater.from(this).inflate(R.layout.dlg_fill_shenghe_info, null);
		final EditText et_phone = (EditText) view.findViewById(R.id.et_phone);
		et_phone.setText(moblieStr);
		final EditText et_tel = (EditText) view.findViewById(R.id.et_tel);
		et_tel.setText(telStr);
		final EditText et_address = (EditText) view.findViewById(R.id.et_address);
		et_address.setText(address);
		Button bn_cancle = (Button) view.findViewById(R.id.bn_cancle);
		Button bn_ok = (Button) view.findViewById(R.id.bn_ok);
		bn_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fillDialog != null && !isFinishing()) {
					fillDialog.dismiss();
				}
			}
		});
		// OK passes all three values to updateCustomer, which checks them before any request.
		bn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String phoneStr = et_phone.getText().toString();
				String telStr = et_tel.getText().toString();
				String addreStr = et_address.getText().toString();
				updateCustomer(phoneStr, telStr, addreStr);
			}
		});
		Window mWindow = fillDialog.getWindow();
		mWindow.setGravity(Gravity.CENTER);
		mWindow.setWindowAnimations(R.style.mystyle);
		fillDialog.show();
		fillDialog.setContentView(view);
		fillDialog.setCanceledOnTouchOutside(true);
		fillDialog.show();
	}

	/**
	 * All three fields are required. After a successful update the ship is retried with the
	 * waybill number entered earlier.
	 */
	private void updateCustomer(final String phoneStr, final String telStr, final String addreStr) {
		if (StringUtil.isEmpty(phoneStr)) {
			ToastUtil.showToast(getApplicationContext(), "电话号码不能为空");
			return;
		}
		if (StringUtil.isEmpty(telStr)) {
			ToastUtil.showToast(getApplicationContext(), "固定电话不能为空");
			return;
		}
		if (StringUtil.isEmpty(addreStr)) {
			ToastUtil.showToast(getApplicationContext(), "地址不能为空");
			return;
		}
		if (BaseApplication.getInstance().userBean == null) {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}
		// The customer is identified by the loaded customer id and the order id.
		Param request = new Param("UpdateCustomer");
		baseUrlManage.addUserInformation(request, this);
		request.setParameter("customeid", customeridStr);
		request.setParameter("orderid", idStr);
		request.setParameter("address", addreStr);
		request.setParameter("tel", telStr);
		request.setParameter("phone", phoneStr);

		okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {

			@Override
			public void onError(Call call, ReturnValue result) {

			}

			@Override
			public void onSuccess(ReturnValue result) {
				// If the retried ship fails with State -2 again, a new form opens and replaces the
				// fillDialog field.
				deliverGoods(logisticStr);
			}

			@Override
			public void onFailure(ReturnValue result) {
				ToastUtil.showToast(getApplicationContext(), result.Message);
			}

		});
	}

	/***
	 * 显示删除提示
	 */
	public void showDeleteDialog(final String id) {
		// Confirms before deleting a detail row. Positive deletes the row with the given id, and
		// negative only closes the dialog.
		new AlertDialog.Builder(this).setTitle("提示").setMessage("您确认要删除吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteSaleOrderDetial(id);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();

	}

	/**
	 * 删除子表销售单明细
	 */
	public void deleteSaleOrderDetial(String idStr2) {
		// Deletes one detail row and reloads. Return documents go through deleteSalesReturnDetial;
		// otherwise the endpoint is chosen by doctype.
		if (BaseApplication.getInstance().userBean == null) {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}
		if (type == 3) {
			// The row id is parsed as a double and cast to int, so "15.0" is sent as 15.
			deleteSalesReturnDetial((int) StringUtil.parseDouble(idStr2), idStr, new BaseResult() {

				@Override
				public void sucess(Object object) {
					getOrderDetail();
				}

				@Override
				public void failue() {
				}
			});
		} else {
			Param request = null;
			// Only SO and SQ documents have a detail delete endpoint. Any other doctype returns
			// without a request or a toast.
			if (StringUtil.isSame(doctypeStr, "SO")) {
				request = new Param("DeleteSaleOrderDetial");
			} else if (StringUtil.isSame(doctypeStr, "SQ")) {
				request = new Param("OrderManageAction.DeleteQuoteDetailQty");
			} else {
				return;
			}
			// This loading dialog is dismissed here only on an error or a failure. On success the
			// reload's first callback dismisses it.
			loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
			if (loadDialog != null && !isFinishing()) {
				loadDialog.show();
			}
			baseUrlManage.addUserInformation(request, this);
			request.setParameter("mid", idStr);
			request.setParameter("id", idStr2);
			okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
				@Override
				public void onError(Call call, ReturnValue result) {
					if (loadDialog != null && !isFinishing()) {
						loadDialog.dismiss();
					}
				}

				@Override
				public void onSuccess(ReturnValue result) {
					ToastUtil.showToast(getApplicationContext(), result.Message);
					BaseApplication.getInstance().put("refresh", "refresh");
					getOrderDetail();
				}

				@Override
				public void onFailure(ReturnValue result) {
					if (loadDialog != null && !isFinishing()) {
						loadDialog.dismiss();
					}
					ToastUtil.showToast(getApplicationContext(), result.Message);
				}
			});
		}

	}

	/***
	 * 详情查看
	 * 
	 * @param position
	 */
	public void showdetail(int position) {
		// Opens the product detail for one row. The product id is sent truncated to a whole
		// number, so "88.0" becomes "88", together with the row's store name and order flag 1.
		Map<String, Object> mCurrentMap = accessortyList.get(position);
		Intent i = new Intent(this, HJGoodsDetailActivity.class);
		if (!StringUtil.isEmpty(mCurrentMap.get("prodid"))) {
			// The "mid" extra is left out when the row has no prodid.
			i.putExtra("mid", "" + (int) StringUtil.parseDouble(mCurrentMap.get("prodid").toString()));
		}
		i.putExtra("order", 1);
		if (!StringUtil.isEmpty(mCurrentMap.get("storename"))) {
			i.putExtra("whiname", mCurrentMap.get("storename").toString());
		}
		startActivity(i);
	}

	/***
	 * 列表修改子表
	 * 
	 * @param position
	 */
	public void showCustomDialog(int position) {
		// Opens the row editor only after btnaddproduct has set isenable. Return mode uses the
		// return editor and every other document uses the order editor.
		if (isenable == 1) {
			Map<String, Object> mCurrentMap = accessortyList.get(position);
			if (type == 3) {
				initReturnDialog(mCurrentMap);
			} else {
				initDialog(mCurrentMap);
			}
		}

	}

	/***
	 * 售后单修改子表弹出框
	 * 
	 * @param mCurrentMap
	 */
	private void initReturnDialog(final Map<String, Object> mCurrentMap) {
		// The warehouse and reason ids are seeded from the row into activity fields. The spinners
		// overwrite them when an item is selected, and OK sends their current values.
		whid = StringUtil.exactIntValue(StringUtil.getMapValue(mCurrentMap, "wid"));
		mReturnReasonId = StringUtil.exactIntValue(StringUtil.getMapValue(mCurrentMap, "reason"));
		final Dialog dialog = new Dialog(this, R.style.alertView);
		View view = LayoutInflater.from(this).inflate(R.layout.dlg_alert_return_goods, null);
		final EditText et_return_goods_count = (EditText) view.findViewById(R.id.et_return_goods_count);
		// Return quantities are stored negative and shown positive, so -3.0 is displayed as "3.0".
		// OK negates the entry again: "3" is sent as "-3.0".
		if (!StringUtil.isEmpty(mCurrentMap.get("qty"))) {
			double qty = StringUtil.parseDouble(mCurrentMap.get("qty").toString());
			if (qty < 0) {
				qty = qty * -1;
			}
			et_return_goods_count.setText("" + qty);
		}
		final EditText et_return_goods_price = (EditText) view.findViewById(R.id.et_return_goods_price);
		if (!StringUtil.isEmpty(mCurrentMap.get("price"))) {
			String priceStr = mCurrentMap.get("price").toString();
			et_return_goods_price.setText(priceStr);
		}

		Spinner sp_return_goods_reson = (Spinner) view.findViewById(R.id.sp_return_goods_reson);
		final List<Map<String, Object>> saleReturns = new ArrayList<Map<String, Object>>();
		final HjSaleReturnAdapt hjSaleReturnAdapt = new HjSaleReturnAdapt(this, saleReturns);
		sp_return_goods_reson.setAdapter(hjSaleReturnAdapt);

		sp_return_goods_reson.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				Map<String, Object> map = saleReturns.get(i);
				mReturnReasonId = StringUtil.exactIntValue(StringUtil.getMapValue(map, "id"));
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		// Reasons come from the cache or the network, and the spinner is preselected on the row
		// whose id equals the loaded reason numerically ("2" matches "2.0").
		bindsReturnReasonItme(new SaleReturnResult() {

			@Override
			public void sucess(List<Map<String, Object>> list) {
				if (list != null && list.size() > 0) {
					saleReturns.clear();
					saleReturns.addAll(list);
					hjSaleReturnAdapt.notifyDataSetChanged();
					for (int i = 0; i < list.size(); i++) {
						Map<String, Object> returnResionMap = list.get(i);
						// Ids are compared as parsed doubles, so different number formats of the
						// same id still match.
						if (!StringUtil.isEmpty(returnResionMap.get("id")) && StringUtil.parseDouble(returnResionMap.get("id").toString()) == StringUtil.parseDouble(mReturnReasonId)) {
							sp_return_goods_reson.setSelection(i);
							break;
						}
					}
				}
			}

			@Override
			public void failue() {
			}
		});

		// mWareHouses belongs to the activity, so the warehouse list is fetched once (sellable
		// stores only) and reused by later editors.
		final Spinner sp_wareouse = (Spinner) view.findViewById(R.id.sp_wareouse);
		final HjWarehouseAdapt mHjWarehouseAdapt = new HjWarehouseAdapt(this, mWareHouses);
		sp_wareouse.setAdapter(mHjWarehouseAdapt);
		Button bn_cancle = (Button) view.findViewById(R.id.bn_cancle);
		Button bn_ok = (Button) view.findViewById(R.id.bn_ok);
		// On a cache hit the saved warehouse is selected at once. Otherwise the selection happens
		// in the callback after the fetch.
		if (mWareHouses.size() != 0) {
			for (int i = 0; i < mWareHouses.size(); i++) {
				Map<String, Object> map = mWareHouses.get(i);
				if (!StringUtil.isEmpty(map.get("id")) && StringUtil.parseDouble(map.get("id").toString()) == StringUtil.parseDouble(whid)) {
					sp_wareouse.setSelection(i);
					break;
				}
			}
		} else {
			GetStoresList("", "1", "", new GetWarehouseListRequestResult() {
				@Override
				public void sucess(List<Map<String, Object>> list) {
					if (list != null && list.size() > 0) {
						mWareHouses.clear();
						mWareHouses.addAll(list);
						mHjWarehouseAdapt.notifyDataSetChanged();
						for (int i = 0; i < mWareHouses.size(); i++) {
							Map<String, Object> map = mWareHouses.get(i);
							if (!StringUtil.isEmpty(map.get("id")) && StringUtil.parseDouble(map.get("id").toString()) == StringUtil.parseDouble(whid)) {
								sp_wareouse.setSelection(i);
								break;
							}
						}
					}
				}

				@Override
				public void failue() {
					// A failed fetch empties the shared list, so the next editor fetches again.
					mWareHouses.clear();
					mHjWarehouseAdapt.notifyDataSetChanged();
				}
			});
		}
		sp_wareouse.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				Map<String, Object> hashMap = mWareHouses.get(position);
				whid = StringUtil.exactIntValue(StringUtil.getMapValue(hashMap, "id"));
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});

		bn_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && !isFinishing()) {
					dialog.dismiss();
				}
			}
		});
		bn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String qtyStr = et_return_goods_count.getText().toString();
				String price = et_return_goods_price.getText().toString();
				String remarkStr = etRemark.getText().toString();
				// The row's detailid is truncated to a whole number. This local idStr hides the
				// field, which is why the document id is read below as
				// PayOrderDetailCartActivity2.this.idStr.
				String idStr = "" + (int) StringUtil.parseDouble(mCurrentMap.get("detailid").toString());
				if (StringUtil.isEmpty(qtyStr) || StringUtil.parseDouble(qtyStr) <= 0) {
					ToastUtil.showToast(getApplicationContext(), "数量要大于0");
					return;
				}
				// The checks run on the positive entry, and the sign is flipped only after the
				// quantity passes.
				double qty = StringUtil.parseDouble(qtyStr);
				qty = qty * -1;
				qtyStr = "" + qty;
				if (StringUtil.isEmpty(price) || StringUtil.parseDouble(price) <= 0) {
					ToastUtil.showToast(getApplicationContext(), "价格要大于0");
					return;
				}
				KeyboardMonitorUtil.hideSoftInput(PayOrderDetailCartActivity2.this);
				if (dialog != null && !isFinishing()) {
					dialog.dismiss();
				}
				// The reason id is sent as an int and returntype is cast to int as "type". The
				// header remark is sent along, and a success reloads the document.
				editSalesReturnDetial(idStr, qtyStr, price, StringUtil.parseInt(mReturnReasonId), (int) returntype, PayOrderDetailCartActivity2.this.idStr, whid, remarkStr, new BaseResult() {

					@Override
					public void sucess(Object object) {
						getOrderDetail();
					}

					@Override
					public void failue() {
					}
				});
			}
		});
		Window mWindow = dialog.getWindow();
		mWindow.setGravity(Gravity.CENTER);
		mWindow.setWindowAnimations(R.style.mystyle);
		dialog.show();
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 订单子表修改对话框
	 * 
	 * @param mCurrentMap
	 */
	private void initDialog(final Map<String, Object> mCurrentMap) {
		// Editor for an order row's quantity and price. Both fields use the same two-decimal
		// watcher as the header, and OK requires each to parse above zero.
		final Dialog dialog = new Dialog(this, R.style.alertView);
		View view = LayoutInflater.from(this).inflate(R.layout.dlg_alert_accessories, null);
		final EditText et_accessories_count = (EditText) view.findViewById(R.id.et_accessories_count);
		if (!StringUtil.isEmpty(mCurrentMap.get("qty"))) {
			String qtyStr = mCurrentMap.get("qty").toString().trim();
			et_accessories_count.setText(qtyStr);
		}
		final EditText et_accessories_price = (EditText) view.findViewById(R.id.et_accessories_price);
		if (!StringUtil.isEmpty(mCurrentMap.get("price"))) {
			String priceStr = mCurrentMap.get("price").toString();
			et_accessories_price.setText(priceStr);
		}
		Button bn_cancle = (Button) view.findViewById(R.id.bn_cancle);
		Button bn_ok = (Button) view.findViewById(R.id.bn_ok);

		// The same rules as the header fields apply: at most two fraction digits, a lone "."
		// becomes "0.", and "0" followed by a digit is cut back to "0".
		et_accessories_price.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
						et_accessories_price.setText(s);
						et_accessories_price.setSelection(s.length());
					}
				}
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					et_accessories_price.setText(s);
					et_accessories_price.setSelection(2);
				}
				if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						et_accessories_price.setText(s.subSequence(0, 1));
						et_accessories_price.setSelection(1);
					}
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		et_accessories_count.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
						et_accessories_count.setText(s);
						et_accessories_count.setSelection(s.length());
					}
				}
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					et_accessories_count.setText(s);
					et_accessories_count.setSelection(2);
				}
				if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						et_accessories_count.setText(s.subSequence(0, 1));
						et_accessories_count.setSelection(1);
					}
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		bn_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && !isFinishing()) {
					dialog.dismiss();
				}
			}
		});

		// The keyboard is hidden before validation, so it closes even when a toast rejects the
		// input.
		bn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyboardMonitorUtil.hideSoftInput(PayOrderDetailCartActivity2.this);
				String qtyStr = et_accessories_count.getText().toString();
				String priceStr = et_accessories_price.getText().toString();
				if (StringUtil.isEmpty(qtyStr) || StringUtil.parseDouble(qtyStr) <= 0) {
					ToastUtil.showToast(getApplicationContext(), "数量要大于0");
					return;
				}
				if (StringUtil.isEmpty(priceStr) || StringUtil.parseDouble(priceStr) <= 0) {
					ToastUtil.showToast(getApplicationContext(), "价格要大于0");
					return;
				}
				if (dialog != null && !isFinishing()) {
					dialog.dismiss();
				}
				editSaleOrderDetial(mCurrentMap, qtyStr, priceStr);
			}
		});
		Window mWindow = dialog.getWindow();
		mWindow.setGravity(Gravity.CENTER);
		mWindow.setWindowAnimations(R.style.mystyle);
		dialog.show();
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Updates one order row. The row id and product id are sent with one decimal place, the price
	 * and quantity are sent as entered, and a success sets the refresh entry and reloads.
	 */
	protected void editSaleOrderDetial(Map<String, Object> mCurrentMap, String qtyStr, String orpriceStrs) {
		if (BaseApplication.getInstance().userBean == null) {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}
		if (StringUtil.isEmpty(mCurrentMap.get("id"))) {
			return;
		}
		loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
		if (loadDialog != null && !isFinishing()) {
			loadDialog.show();
		}
		// Ids are rounded half up to one decimal place, so "123" becomes "123.0" and "45.67"
		// becomes "45.7". A value that cannot be parsed is sent as an empty string.
		String id = "";
		BigDecimal bd;
		try {
			bd = new BigDecimal(mCurrentMap.get("id").toString());
			id = bd.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
		} catch (Exception e) {

		}
		String prodidStr = "";
		try {
			bd = new BigDecimal(mCurrentMap.get("prodid").toString());
			prodidStr = bd.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
		} catch (Exception e) {
		}
		Param request = null;
		// SQ documents use the quote quantity endpoint and all others use the sales order detail
		// endpoint.
		if (StringUtil.isSame(doctypeStr, "SQ")) {
			request = new Param("OrderManageAction.UpdateQuoteDetailQty");
		} else {
			request = new Param("EditSaleOrderDetial");
		}
		baseUrlManage.addUserInformation(request, this);
		request.setParameter("qty", qtyStr);
		request.setParameter("id", id);
		request.setParameter("prodid", prodidStr);
		// orprice is the product of price and quantity, each parsed as a decimal number.
		request.setParameter("orprice", BigDecimal.valueOf(StringUtil.parseDouble(orpriceStrs)).multiply(BigDecimal.valueOf(StringUtil.parseDouble(qtyStr))).stripTrailingZeros().toPlainString());
		request.setParameter("price", orpriceStrs);
		// The discount rate is always 100, and the current header remark is sent with every row
		// edit.
		request.setParameter("discountrate", "100");
		request.setParameter("guideid", "");
		request.setParameter("remark", etRemark.getText().toString());
		request.setParameter("prodarea", "");
		request.setParameter("fitcar", "");
		okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {

			@Override
			public void onError(Call call, ReturnValue result) {
				if (loadDialog != null && !isFinishing()) {
					loadDialog.dismiss();
				}
			}

			@Override
			public void onSuccess(ReturnValue result) {
				if (loadDialog != null && !isFinishing()) {
					loadDialog.dismiss();
				}
				ToastUtil.showToast(getApplicationContext(), result.Message);
				BaseApplication.getInstance().put("refresh", "refresh");
				getOrderDetail();
			}

			@Override
			public void onFailure(ReturnValue result) {
				if (loadDialog != null && !isFinishing()) {
					loadDialog.dismiss();
				}
				ToastUtil.showToast(getApplicationContext(), result.Message);
			}
		});

	}

	/**
	 * Callback fired once the delivery-type list has been filled from the cache or the network.
	 */
	public interface GetDeliverTypeListRequestResult {
		public void sucess();
	}

	/**
	 * Callback for the pay-type list. failue is declared here but never called in this class.
	 */
	public interface GetPayTypeListRequestResult {
		public void sucess();

		public void failue();
	}

	/***
	 * 货运方式选择
	 * 
	 * @param isSaleOrPur
	 *            是否是销售还是采购0：销售 1，采购
	 * @param type
	 *            10:地区的接口
	 */
	public void getDeliverTypeList(final int isSaleOrPur, final int type, final GetDeliverTypeListRequestResult getDeliverTypeListRequestResult) {
		// Fills mFreightType from the application cache when it holds a non-empty list; otherwise
		// it requests the list. A cache hit calls back synchronously, before this method returns.
		if (BaseApplication.getInstance().userBean == null) {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}

		try {
			if (mFreightType == null) {
				mFreightType = new ArrayList<Map<String, Object>>();
			}
			List<Map<String, Object>> list = null;
			// Type 10 reads the area cache. Otherwise isSaleOrPur selects the sale (0) or purchase
			// (1) delivery cache, and any other value leaves no cached list.
			if (type == 10) {
				list = (List<Map<String, Object>>) BaseApplication.getInstance().get("mAeraType");
			} else if (isSaleOrPur == 0) {
				list = (List<Map<String, Object>>) BaseApplication.getInstance().get("mSaleDeliverType");
			} else if (isSaleOrPur == 1) {
				list = (List<Map<String, Object>>) BaseApplication.getInstance().get("mPurDeliverType");
			}
			// A cast failure is caught and treated like an empty cache, so the request still runs.
			if (list != null && list.size() > 0) {
				mFreightType.clear();
				mFreightType.addAll(list);
				getDeliverTypeListRequestResult.sucess();
				return;
			}
		} catch (Exception e) {
		}
		Param request = new Param("GetDeliverTypeList");
		baseUrlManage.addUserInformation(request, this);
		// The module is 2 for purchase, 1 for sale and 0 for any other value.
		request.setParameter("typeid", type);
		if (isSaleOrPur == 1) {
			request.setParameter("module", 2);
		} else if (isSaleOrPur == 0) {
			request.setParameter("module", 1);
		} else {
			request.setParameter("module", 0);
		}
		okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {

			@Override
			public void onError(Call call, ReturnValue result) {
			}

			@Override
			public void onSuccess(ReturnValue result) {
				List<Map<String, Object>> list = result.getDataTableFieldValue("table");
				// getDataTableFieldValue may return null, and then nothing is added. Rows are
				// appended without clearing the list first, which is fine here because
				// showSelectDialog always passes a new empty list.
				if (list != null && list.size() > 0) {
					mFreightType.addAll(list);
					getDeliverTypeListRequestResult.sucess();
					if (type == 10) {
						BaseApplication.getInstance().put("mAeraType", list);
					} else if (isSaleOrPur == 1) {
						BaseApplication.getInstance().put("mPurDeliverType", list);
					} else if (isSaleOrPur == 0) {
						BaseApplication.getInstance().put("mSaleDeliverType", list);
					}
				}
			}

			@Override
			public void onFailure(ReturnValue result) {
				ToastUtil.showToast(getApplicationContext(), result.Message);
			}
		});

	}

	/***
	 * 获取支付类型列表
	 * 
	 * @param geTypeListRequestResult
	 * @param flag
	 *            支付类型标志
	 */
	public void getPayTypeList(final GetPayTypeListRequestResult geTypeListRequestResult, final int flag) {
		// Fills mTypes for one flag from the cached map of flag to list, or requests it. A missing
		// map throws, and the catch falls through to the request.
		if (BaseApplication.getInstance().userBean == null) {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}
		try {
			if (mTypes == null) {
				mTypes = new ArrayList<Map<String, Object>>();
			}
			// The cache holds a map keyed by flag. For example, flag 6 reads the list stored under
			// 6.
			Map<Integer, List<Map<String, Object>>> map = (Map<Integer, List<Map<String, Object>>>) BaseApplication.getInstance().get("mPayTypes");
			List<Map<String, Object>> list = map.get(flag);
			if (list != null && list.size() > 0) {
				mTypes.clear();
				mTypes.addAll(list);
				geTypeListRequestResult.sucess();
				return;
			}
		} catch (Exception e) {
		}
		Param request = new Param("GetPayTypeList");
		baseUrlManage.addUserInformation(request, this);
		request.setParameter("flag", flag);
		request.setParameter("id", "");
		okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {

			@Override
			public void onError(Call call, ReturnValue result) {
			}

			@Override
			public void onSuccess(ReturnValue result) {
				List<Map<String, Object>> list = result.getDataTableFieldValue("table");
				if (list != null && list.size() > 0) {
					mTypes.clear();
					mTypes.addAll(list);
					// A fresh map replaces the cached one, so only the latest flag is kept. With
					// {6: list} cached, a fetch for flag 3 leaves {3: list}.
					Map<Integer, List<Map<String, Object>>> mPayTypes = new HashMap<Integer, List<Map<String, Object>>>();
					mPayTypes.put(flag, list);
					BaseApplication.getInstance().put("mPayTypes", mPayTypes);
					geTypeListRequestResult.sucess();
				}
			}

			@Override
			public void onFailure(ReturnValue result) {
				ToastUtil.showToast(getApplicationContext(), result.Message);
			}
		});

	}

	/**
	 * 显示下拉搜索列表Dialog
	 * 
	 * @param isReceiveOrPay
	 *            收款，出款
	 * @param initStr
	 * @param type
	 *            1供应商 4物流公司 13连锁门店 16、18联系人
	 */
	public void showCustomDialog(final int isReceiveOrPay, final String initStr, final int type, final AllStatisticsSearchActivity.HandleFullDialogItemClickEvent handleFullDialogItemClickEvent) {
		// Opens a full-width search dialog. Typing searches by type and refreshes mListSearch,
		// tapping a row reports its position, and dismissing reports either the typed text or an
		// empty value.
		mCarIdStr = "";
		isClickDimiss = 0;
		mfuzzyQueryDialog = new Dialog(this, R.style.alertViewtouming);
		View view = getLayoutInflater().inflate(R.layout.dlg_search_list, null);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		// Titles are set only for types 1, 13 and 16. Other types, including logistics type 4,
		// keep the layout's default title.
		if (type == 1) {
			tv_name.setText("供应商");
		} else if (type == 13) {
			tv_name.setText("连锁门店");
		} else if (type == 16) {
			tv_name.setText("收货人");
		}
		final EditText et_custom = (EditText) view.findViewById(R.id.et_custom);
		et_custom.setText(initStr);
		if (!StringUtil.isEmpty(initStr)) {
			et_custom.setSelection(initStr.length());
		}
		et_custom.setFocusable(true);
		et_custom.setFocusableInTouchMode(true);
		KeyboardMonitorUtil.showInput(this, et_custom);
		ListView lv_search_list = (ListView) view.findViewById(R.id.lv_search_list);
		LinearLayout lr_click = (LinearLayout) view.findViewById(R.id.lr_click);
		mListSearch = new ArrayList<Map<String, Object>>();
		// Type 13 and types 16 and 18 use adapter variants; all other types use the default row
		// layout.
		if (type == 13) {
			hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "13");
		} else if (type == 16 || type == 18) {
			hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "16");
		} else {
			hjsearchAdapt = new HjSearchAdapt(this, mListSearch);
		}
		lv_search_list.setAdapter(hjsearchAdapt);
		// Searches run only for types 1, 13, 16 and 18. For other types a non-empty text leaves
		// the list as it is, and an empty text clears it.
		et_custom.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String serachKeyWord = et_custom.getText().toString();
				// The text is run through StringUtil.stringFilter, and the field is rewritten when
				// that changes it. The rewrite calls this watcher again, and the second pass sees
				// matching text and goes on to search.
				String str = StringUtil.stringFilter(serachKeyWord);
				if (!StringUtil.isSame(str, serachKeyWord)) {
					et_custom.setText(str);
					et_custom.setSelection(str.length());
				}
				if (!StringUtil.isEmpty(str)) {
					if (type == 1) {
						commonWarehouse.getVendorsList(isReceiveOrPay, str, new ResponseCallback() {

							@Override
							public void onError(Call call, ReturnValue result) {
							}

							@Override
							public void onSuccess(ReturnValue result) {
								List<Map<String, Object>> list = result.getDataTableFieldValue("table");
								// An empty result keeps the previous rows, while a failure clears
								// them.
								if (list != null && list.size() > 0) {
									mListSearch.clear();
									mListSearch.addAll(list);
									hjsearchAdapt.notifyDataSetChanged();
								}
							}

							@Override
							public void onFailure(ReturnValue result) {
								mListSearch.clear();
								hjsearchAdapt.notifyDataSetChanged();
							}
						});
					} else if (type == 13) {
						commonWarehouse.getXiaoShouYuanNameList(serachKeyWord, "shop", new ResponseCallback() {

							@Override
							public void onError(Call call, ReturnValue result) {
							}

							@Override
							public void onSuccess(ReturnValue result) {
								List<Map<String, Object>> list = result.getDataTableFieldValue("data");
								if (list != null && list.size() > 0) {
									mListSearch.clear();
									mListSearch.addAll(list);
									hjsearchAdapt.notifyDataSetChanged();
								}
							}

							@Override
							public void onFailure(ReturnValue result) {
								mListSearch.clear();
								hjsearchAdapt.notifyDataSetChanged();
							}
						});
					} else if (type == 16 || type == 18) {
						commonWarehouse.getXiaoShouYuanNameList(serachKeyWord, "link_man", new ResponseCallback() {

							@Override
							public void onError(Call call, ReturnValue result) {
							}

							@Override
							public void onSuccess(ReturnValue result) {
								List<Map<String, Object>> list = result.getDataTableFieldValue("data");
								if (list != null && list.size() > 0) {
									mListSearch.clear();
									mListSearch.addAll(list);
									hjsearchAdapt.notifyDataSetChanged();
								}
							}

							@Override
							public void onFailure(ReturnValue result) {
								mListSearch.clear();
								hjsearchAdapt.notifyDataSetChanged();
							}
						});
					}
				} else {
					mListSearch.clear();
					hjsearchAdapt.notifyDataSetChanged();
				}
			}
		});
		// Tapping the area outside the list closes the dialog, which runs the dismiss listener
		// below.
		lr_click.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mfuzzyQueryDialog.dismiss();
			}
		});
		// Writes the row's product name, name or company name into the search box, in that order,
		// and then reports the position to the caller.
		lv_search_list.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map<String, Object> map = mListSearch.get(position);
				// The flag is set before the text changes, so a later dismiss does not report the
				// filled-in name as typed text.
				isClickDimiss = 1;
				if (!StringUtil.isEmpty(map.get("prodname"))) {
					et_custom.setText(map.get("prodname").toString());
				} else if (!StringUtil.isEmpty(map.get("name"))) {
					et_custom.setText(map.get("name").toString());
				} else if (!StringUtil.isEmpty(map.get("companyname"))) {
					et_custom.setText(map.get("companyname").toString());
				}
				handleFullDialogItemClickEvent.itemclick(position);
			}
		});

		// Hides the keyboard on every dismiss. Empty text calls noValueListenener; otherwise, if
		// no row was picked, setValue receives the typed text for types 0 to 22.
		mfuzzyQueryDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				KeyboardMonitorUtil.hiddenInput(PayOrderDetailCartActivity2.this, et_custom);
				String serachKeyWord = et_custom.getText().toString();
				// An empty box clears the selection even when a row was picked earlier.
				if (StringUtil.isEmpty(serachKeyWord)) {
					handleFullDialogItemClickEvent.noValueListenener();
				} else if ((type == 3 || type == 2 || type == 0 || type == 1 || type == 4 || type == 5 || type == 6 || type == 7 || type == 8 || type == 9 || type == 10 || type == 11 || type == 12 || type == 13 || type == 14 || type == 15
						|| type == 16 || type == 17 || type == 18 || type == 19 || type == 20 || type == 21 || type == 22) && isClickDimiss == 0) {
					handleFullDialogItemClickEvent.setValue(serachKeyWord);
				}
			}
		});
		// The dialog is anchored to the top-left of the window and stretched to the screen width.
		Window dialogWindow = mfuzzyQueryDialog.getWindow();
		dialogWindow.setGravity(Gravity.LEFT | Gravity.TOP);
		mfuzzyQueryDialog.setContentView(view);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = CommonUtil.getScreenWidth(getApplicationContext());
		dialogWindow.setAttributes(lp);
		mfuzzyQueryDialog.setCanceledOnTouchOutside(true);
		mfuzzyQueryDialog.show();
	}

	/**
	 * Callbacks for the search dialog: typed text on dismiss, a picked row position, or an empty
	 * box.
	 */
	public interface HandleFullDialogItemClickEvent {
		public void setValue(String keyWord);

		public void itemclick(int position);

		public void noValueListenener();
	}

	/**
	 * 保存售后单主表
	 * 
	 * @param customerId
	 *            客户id
	 * @param priorityid
	 * @param settleTypeIdStr
	 *            货运方式
	 * @param resultTypeIdStr
	 *            支付方式
	 * @param empid
	 *            员工ID
	 * @param remarkStr
	 *            备注
	 * @param creater
	 *            创建人ID
	 * @param creatername
	 *            创建人名称
	 * @param accid
	 *            客户账号
	 * @param acccustomerid
	 *            客户ID
	 * @param reduceAmount
	 *            折让金额
	 * @param taxtype
	 *            税率类型
	 * @param ticketno
	 *            发票号
	 * @param returntype
	 *            退款类型
	 * @param departmentid
	 *            部门id
	 * @param drpid
	 * @param drpcode
	 * @param id
	 *            主表id
	 */
	public void saveSalesReturnMaster(int customerId, String priorityid, String
			settleTypeIdStr, String resultTypeIdStr, String
			empid, String remarkStr, String creater, String creatername, String
			accid, String acccustomerid, String reduceAmount, String
			taxtype, String ticketno, String returntype, String departmentid, String drpid, String
			drpcode, String id, final SaveSalesReturnMasterResult salesReturnMasterResult) {
		// Saves the return header for the given mid and shows a fixed success text instead of the
		// server message. The callback is optional and runs only on success.
		if (BaseApplication.getInstance().userBean == null) {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}
		// 载入旋转界面
		loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
		if (loadDialog != null && !isFinishing()) {
			loadDialog.show();
		}
		Param request = new Param("SaveSalesReturnMaster");
		baseUrlManage.addUserInformation(request, this);
		request.setParameter("customerid", customerId);
		request.setParameter("priorityid", priorityid);
		request.setParameter("deliverid", settleTypeIdStr);
		request.setParameter("paymentid", resultTypeIdStr);
		request.setParameter("empid", empid);
		request.setParameter("remarks", remarkStr);
		// The creater and creatername arguments are not sent; the logged-in user's id and name are
		// sent as creator and editor.
		request.setParameter("creater", BaseApplication.getInstance().userBean.userid);
		request.setParameter("creatername", BaseApplication.getInstance().userBean.username);
		request.setParameter("accid", accid);
		request.setParameter("acccustomerid", acccustomerid);
		request.setParameter("decamt", reduceAmount);
		request.setParameter("taxtype", taxtype);
		request.setParameter("ticketno", ticketno);
		request.setParameter("returntype", returntype);
		request.setParameter("departmentid", departmentid);
		request.setParameter("drpid", drpid);
		request.setParameter("drpcode", drpcode);
		request.setParameter("mid", id);
		request.setParameter("editer", BaseApplication.getInstance().userBean.userid);// 修改
		request.setParameter("editname", BaseApplication.getInstance().userBean.username);
		okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
			@Override
			public void onSuccess(ReturnValue result) {
				if (loadDialog != null && !isFinishing()) {
					loadDialog.dismiss();
				}
				// The spinner is dismissed before the toast and the callback, which may start a
				// reload.
				ToastUtil.showToast(getApplicationContext(), "保存成功");
				if (salesReturnMasterResult != null) {
					salesReturnMasterResult.sucess();
				}
			}

			@Override
			public void onFailure(ReturnValue result) {
				if (loadDialog != null && !isFinishing()) {
					loadDialog.dismiss();
				}
				ToastUtil.showToast(getApplicationContext(), result.Message);
			}

			@Override
			public void onError(Call call, ReturnValue result) {
				if (loadDialog != null && !isFinishing()) {
					loadDialog.dismiss();
				}
			}
		});

	}

	/**
	 * Callback fired after the return header is saved.
	 */
	public interface SaveSalesReturnMasterResult {
		public void sucess();
	}

	/**
	 * 单据审核
	 * 
	 * @param billType
	 *            0:销售订单，1：销售退货单，2：采购 3：采购退货 4：销售换货 5:报价单
	 * @param docnoStr
	 * @param idStr
	 * @param customidStr
	 */
	public void auditDocno(int billType, String docnoStr, String idStr, String customidStr, final BaseAuditDocnoResult baseAuditDocnoResult) {
		// Audits a document with state 1. The int code is mapped to a bill type string, and a code
		// outside 0 to 5 sends no bill type.
		if (BaseApplication.getInstance().userBean == null) {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}
		Param request = new Param("AuditDocno");
		baseUrlManage.addUserInformation(request, this);
		request.setParameter("xpartsid", BaseApplication.getInstance().userBean.xpartscompanyid);
		// 0 maps to SO, 1 to ST, 2 to PP, 3 to SP, 4 to SI and 5 to SQ.
		if (billType == 0) {
			request.setParameter("billType", "SO");
		} else if (billType == 1) {
			request.setParameter("billType", "ST");
		} else if (billType == 2) {
			request.setParameter("billType", "PP");
		} else if (billType == 3) {
			request.setParameter("billType", "SP");
		} else if (billType == 4) {
			request.setParameter("billType", "SI");
		} else if (billType == 5) {
			request.setParameter("billType", "SQ");
		}
		request.setParameter("state", 1);
		request.setParameter("docno", docnoStr);
		request.setParameter("id", idStr);
		request.setParameter("username", BaseApplication.getInstance().userBean.chainname);
		okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
			@Override
			public void onError(Call call, ReturnValue result) {

			}

			@Override
			public void onSuccess(ReturnValue result) {
				ToastUtil.showToast(getApplicationContext(), result.Message);
				baseAuditDocnoResult.sucess();
			}

			@Override
			public void onFailure(ReturnValue result) {
				if (result != null) {
					// State -2 skips the toast, but the failure callback still receives the
					// result. A null result calls nothing.
					if (result.State != -2) {
						ToastUtil.showToast(getApplicationContext(), result.Message);
					}
					baseAuditDocnoResult.failue(result);
				}
			}
		});

	}

	/**
	 * Audit callbacks. failue receives the server result so the caller can check its State.
	 */
	public interface BaseAuditDocnoResult {
		public void sucess();

		public void failue(ReturnValue returnValue);
	}

	/***
	 * 删除售后子表
	 * 
	 * @param id
	 * @param salesReceiptIdStr
	 * @param baseResult
	 */
	public void deleteSalesReturnDetial(int id, String salesReceiptIdStr, final BaseResult baseResult) {
		// Deletes one return row by its int id under the document mid. The success callback runs
		// even when the result is null.
		if (BaseApplication.getInstance().userBean == null) {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}
		// 载入旋转界面
		loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
		if (loadDialog != null && !isFinishing()) {
			loadDialog.show();
		}
		Param request = new Param("DeleteSalesReturnDetial");
		baseUrlManage.addUserInformation(request, this);
		// The id is sent as an int, while mid stays the loaded id string.
		request.setParameter("id", id);
		request.setParameter("mid", salesReceiptIdStr);

		okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
			@Override
			public void onSuccess(ReturnValue result) {
				// The loading dialog is dismissed on failure; on success the caller's reload
				// dismisses it.
				if (result != null) {
					ToastUtil.showToast(getApplicationContext(), result.Message);
				}
				baseResult.sucess(null);
			}

			@Override
			public void onFailure(ReturnValue result) {
				if (result != null) {
					ToastUtil.showToast(getApplicationContext(), result.Message);
				}
				if (loadDialog != null && !isFinishing()) {
					loadDialog.dismiss();
				}
				baseResult.failue();
			}

			@Override
			public void onError(Call call, ReturnValue result) {
			}
		});

	}

	/**
	 * Callback with the return reason list, or failue when the request fails.
	 */
	public interface SaleReturnResult {
		void sucess(List<Map<String, Object>> mlist);

		void failue();
	}

	/***
	 * 绑定退货原因
	 * 
	 * @param saleReturnResult
	 */
	public void bindsReturnReasonItme(final SaleReturnResult saleReturnResult) {
		// Return reasons are read from the "mReturnReason" cache when present; otherwise they are
		// requested and cached. A cache hit calls back before this method returns.
		if (BaseApplication.getInstance().userBean == null) {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}
		try {
			// A cast failure is caught and treated as an empty cache.
			List<Map<String, Object>> list = (List<Map<String, Object>>) BaseApplication.getInstance().get("mReturnReason");
			if (list != null && list.size() > 0) {
				saleReturnResult.sucess(list);
				return;
			}
		} catch (Exception e) {
		}
		// An empty or missing table on success calls neither callback, so the spinner stays empty.
		Param request = new Param("BindsReturnReasonItme");
		baseUrlManage.addUserInformation(request, this);
		okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
			@Override
			public void onSuccess(ReturnValue result) {
				List<Map<String, Object>> list = result.getDataTableFieldValue("table");
				if (list != null && list.size() > 0) {
					BaseApplication.getInstance().put("mReturnReason", list);
					saleReturnResult.sucess(list);
				}
			}

			@Override
			public void onFailure(ReturnValue result) {
				ToastUtil.showToast(getApplicationContext(), result.Message);
				saleReturnResult.failue();
			}

			@Override
			public void onError(Call call, ReturnValue result) {
			}
		});

	}

	/***
	 * 获取仓库列表
	 * 
	 * @param kind
	 *            仓库类型
	 * @param cansell
	 *            是否可售
	 * @param canpur
	 *            是否可采购
	 * @param getWarehouseListRequestResult
	 */
	protected void GetStoresList(String kind, String cansell, String canpur, final GetWarehouseListRequestResult getWarehouseListRequestResult) {
		// Requests stores filtered by kind, saleable and purchasable flags. With no logged-in user
		// it returns silently without calling back.
		if (BaseApplication.getInstance().userBean == null) {
			return;
		}
		Param request = new Param("GetStoresList");
		baseUrlManage.addUserInformation(request, this);
		request.setParameter("kind", kind);
		request.setParameter("cansell", cansell);
		request.setParameter("canpur", canpur);
		okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {

			@Override
			public void onError(Call call, ReturnValue result) {

			}

			@Override
			public void onSuccess(ReturnValue result) {
				List<Map<String, Object>> list = result.getDataTableFieldValue("table");
				// The callback is null-checked, and an empty result calls neither of its methods.
				if (list != null && list.size() > 0) {
					if (getWarehouseListRequestResult != null) {
						getWarehouseListRequestResult.sucess(list);
					}
				}
			}

			@Override
			public void onFailure(ReturnValue result) {
				ToastUtil.showToast(getApplicationContext(), result.Message);
				if (getWarehouseListRequestResult != null) {
					getWarehouseListRequestResult.failue();
				}

			}
		});

	}

	/**
	 * Warehouse list callbacks: sucess receives a non-empty list, and failue reports a failed
	 * request.
	 */
	public interface GetWarehouseListRequestResult {
		public void sucess(List<Map<String, Object>> mlist);

		public void failue();
	}

	/**
	 * 编辑子表
	 * 
	 * @param id
	 * @param qtyStr
	 * @param price
	 * @param reasonId
	 * @param resultTypeIdStr
	 * @param midStr
	 * @param whidStr
	 * @param remarkStr
	 * @param baseResult
	 */
	public void editSalesReturnDetial(String id, String qtyStr, String price, int reasonId, int resultTypeIdStr, String midStr, String whidStr, String remarkStr, final BaseResult baseResult) {
		// Updates one return row with its quantity (already negative), price, reason, type,
		// warehouse and remark under the given mid.
		if (BaseApplication.getInstance().userBean == null) {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}
		Param request = new Param("EditSalesReturnDetial");
		baseUrlManage.addUserInformation(request, this);
		request.setParameter("id", id);
		request.setParameter("qty", qtyStr);
		request.setParameter("price", price);
		request.setParameter("reason", reasonId);
		// The return type is sent as an int under the key "type", though the parameter is named
		// resultTypeIdStr.
		request.setParameter("type", resultTypeIdStr);
		request.setParameter("mid", midStr);
		request.setParameter("whid", whidStr);
		request.setParameter("remark", remarkStr);
		request.setParameter("vocherprice", "");
		okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
			@Override
			public void onSuccess(ReturnValue result) {
				if (!StringUtil.isEmpty(result.Message)) {
					ToastUtil.showToast(getApplicationContext(), result.Message);
				}
				// The callback receives an empty string on success; the only caller ignores it and
				// reloads.
				baseResult.sucess("");
			}

			@Override
			public void onFailure(ReturnValue result) {
				ToastUtil.showToast(getApplicationContext(), result.Message);
				baseResult.failue();
			}

			@Override
			public void onError(Call call, ReturnValue result) {
			}
		});

	}

}
