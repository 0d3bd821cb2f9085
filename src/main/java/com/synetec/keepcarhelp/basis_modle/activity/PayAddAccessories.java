/*
 * Searches stock items page by page and adds a chosen item, with a quantity and price, as a line
 * of a sales order through the AddSaleOrderDetial request. onCreate reads the order context from
 * the Intent, builds the list and calls onRefresh, which after a delay loads page 1 through
 * getSaleOrderProductList; onLoadMore appends later pages to the same mList. Filter values live in
 * fields shared by the search popup, the fuzzy-search dialog, the list dialog and the barcode
 * scanner result, and each product-list request reads them back. Tapping a row opens a
 * quantity/price dialog whose OK calls addSaleOrderDetial, which keeps the order id the server
 * returns and reloads the list. Most lookup helpers near the end fill mPublicList from
 * application-wide caches when present and otherwise from the server.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.adapter.HjAddAccessorieAdapt;
import com.synetec.keepcarhelp.basis_modle.adapter.HjPublicAdapt;
import com.synetec.keepcarhelp.basis_modle.adapter.HjSearchAdapt;
import com.synetec.keepcarhelp.common.CommonWarehouse;
import com.synetec.keepcarhelp.common.activity.AllStatisticsSearchActivity;
import com.synetec.keepcarhelp.common.activity.MipcaActivityCapture;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.ConnectivityUtil;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * View clicks from the layout and from the search popup both arrive in onClick; the XListView
 * listener role supplies onRefresh and onLoadMore for pull-to-refresh and load-more.
 */
public class PayAddAccessories extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
	
	/**
	 * Rows of the stock list shown by mHjAddAccessorieAdapt. A page-1 response replaces its
	 * contents and a later page appends, so the adapter is notified after each change.
	 */
	List<Map<String, Object>> mList;
	
	HjAddAccessorieAdapt mHjAddAccessorieAdapt;
	
	private static final int DECIMAL_DIGITS = 1;//小数点后保留的位数
	
	XListView lvAccessories;
	
	RelativeLayout rlAddAccessoriesSearch;
	
	RelativeLayout rlClick, rlFirstLoad;
	
	RelativeLayout rlLoad;
	
	/**
	 * Barcode returned by the scanner for request code 99. It is sent with the next product-list
	 * request and cleared in every response callback, so it filters a single search only.
	 */
	String mBarcodeStr;
	
	String mAddreStr;
	
	String mCodeStr;
	
	String mremarkStr;
	
	String verdoridStr;
	
	String mSpecilStr;
	
	/**
	 * Search popup, rebuilt by each showPopuWindow call; onActivityResult dismisses it when a scan
	 * result arrives.
	 */
	PopupWindow mPw;
	
	CheckBox mCk;

	PaySalesReturnTypeActivity.ScrollerListener scrollerListener;
	
	public GestureDetector mDetector;
	
	String prodnameStr;
	
	TextView mTvName, mTvSupply;
	
	private CommonWarehouse commonWarehouse;
	
	EditText mEtAdddress, mEtcode, mEtSpecial;
	
	protected String mCarIdStr;
	
	String carModelStr;
	
	String mSupperName;
	
	TextView mtvCarFit;
	
	String whidNameStr;
	
	String whidStr;
	
	List<Map<String, Object>> mWareHouses = new ArrayList<>();
	
	TextView mtvWarHouse;
	
	/**
	 * 1 while the popup's checkbox is ticked and 0 otherwise; it sets the checkbox when the popup
	 * opens and is sent as iszeroqty with every list request.
	 */
	int iszeroqty = 1;
	
	protected String mMengIdStr;
	
	/**
	 * The default "0" only lasts while there is no Intent: initData overwrites it with
	 * getStringExtra, which returns null when the extra is absent.
	 */
	String customeridStr = "0";
	
	/**
	 * onRefresh resets this to 1 and onLoadMore increments it before the request; a failed later
	 * page decrements it again, so the next load-more asks for the same page once more.
	 */
	int pageIndex = 1;
	
	int pageSize = 10;
	
	String paymentidStr;
	
	String deliveridStr;
	
	/**
	 * initData can replace this with null; addSaleOrderDetial then sends decamt as 0.
	 */
	String decamtStr = "0"; //减免金额
	
	View mViewHuise;
	
	/**
	 * Order id from the caller, sent as mid. After each successful add it is replaced by the mid
	 * the server returns, so later additions from this screen go to that order.
	 */
	String mIdStr;
	/**
	 * The mList row last tapped. initDialog prefills the price from it and addSaleOrderDetial
	 * reads its prodid, whid, vendorid, supplyid, fprice, fitcarname and addressname.
	 */
	Map<String,Object> mCurrentMap;
	/**
	 * opamt and optype from the Intent are forwarded unchanged with each added line.
	 */
	String opamtStr;
	String optypeStr;
	/**
	 * doctype from the Intent; addSaleOrderDetial adds doctype "SQ" only when this is not "SO".
	 */
	String doctypeStr;
	boolean isChanged = false;
	
	// 限制小数点后输入位数的过滤器
	InputFilter lengthfilter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			CharSequence sequence = null;
			if (!"".equals(source.toString())) {
				String[] splitArray = dest.toString().split("//.");
				if (splitArray.length > 1) {
					String dotValue = splitArray[1];
					int diff = dotValue.length() + 1 - DECIMAL_DIGITS;
					if (diff > 0) {
						sequence = source.subSequence(start, end - diff);
					}
				}
			}
			return sequence;
		}
	};
	
	/**
	 * initView must run before onRefresh, because onRefresh posts its work on lvAccessories and
	 * the list view does not exist until initView finds it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_accessories);
		// Every touch on the list is fed to this detector by the touch listener set in initView,
		// and its result becomes the listener's return value.
		mDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				return false;// 返回true-onItemClick将不会被调用
			}
		});
		initData();
		initView();
		onRefresh();
	}
	
	private void initData() {
		// Each getStringExtra yields null for a missing extra, so fields with defaults lose them
		// when the caller leaves an extra out.
		Intent intent = getIntent();
		if (intent != null) {
			customeridStr = intent.getStringExtra("customeridStr");
			paymentidStr = intent.getStringExtra("paymentidStr");
			deliveridStr = intent.getStringExtra("deliveridStr");
			mremarkStr = intent.getStringExtra("remark");
			mIdStr = intent.getStringExtra("mIdStr");
			decamtStr = intent.getStringExtra("decamtStr");
			opamtStr = intent.getStringExtra("opamt");
			optypeStr = intent.getStringExtra("optype");
			doctypeStr = intent.getStringExtra("doctype");
		}
	}
	
	private void initView() {
		commonWarehouse = new CommonWarehouse(this);
		((TextView) findViewById(R.id.tv_title)).setText("添加配件");
		// The first-load overlay holds a loading view (rl_load) and a retry view (rl_click); it is
		// hidden as soon as any product-list response arrives.
		rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
		rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
		rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
		rlClick.setOnClickListener(this);
		RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_back);
		rlBack.setOnClickListener(this);
		rlAddAccessoriesSearch = (RelativeLayout) findViewById(R.id.rl_add_accessories_search);// 搜索
		rlAddAccessoriesSearch.setOnClickListener(this);
		rlAddAccessoriesSearch.setVisibility(View.VISIBLE);
		mViewHuise = findViewById(R.id.view_huise);
		TextView tvScanner = (TextView) findViewById(R.id.tv_scanner);
		TextView etScanner = (TextView) findViewById(R.id.et_scanner);
		tvScanner.setOnClickListener(this);
		
		// Right calls finish; left opens the search popup anchored under the search bar.
		scrollerListener = new PaySalesReturnTypeActivity.ScrollerListener() {
			
			@Override
			public void right() {
				finish();
			}
			
			@Override
			public void left() {
				showPopuWindow(rlAddAccessoriesSearch);
			}
		};
		lvAccessories = (XListView) findViewById(R.id.lv_accessories);
		lvAccessories.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mDetector.onTouchEvent(event);
			}
		});
		// The adapter holds the same list instance that the response callbacks clear and fill, so
		// mList must never be reassigned.
		mList = new ArrayList<>();
		mHjAddAccessorieAdapt = new HjAddAccessorieAdapt(this, mList);
		lvAccessories.setAdapter(mHjAddAccessorieAdapt);
		lvAccessories.setOnItemClickListener(this);
		
		// With both modes on, pulling down calls onRefresh and reaching the end calls onLoadMore
		// through the listener set next.
		lvAccessories.setPullRefreshEnable(true);
		lvAccessories.setPullLoadEnable(true);
		lvAccessories.setXListViewListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// The popup's views tv_warehouse, tv_car_fit, tv_name, tv_supply and bn_scan_code register
		// this activity as their listener, so their clicks arrive here next to the activity's own
		// views.
		switch (v.getId()) {
			case R.id.tv_warehouse:
				// Type 1 loads the store list through GetStoresList with no callback, which puts a
				// leading "全部" entry with an empty id in mPublicList; for type 1 the flag argument
				// 6 is not read.
				showPublicDialog(1, 6, "1", "", this, new HandleDialogItemClickEvent() {
					
					@Override
					public void itemclick(int position) {
						if (mPublicDialog != null && !isFinishing()) {
							mPublicDialog.dismiss();
						}
						Map<String, Object> map = mPublicList.get(position);
						if (!StringUtil.isEmpty(map.get("id"))) {
							// The id goes through double to int, e.g. "12.0" gives 12.0, then 12,
							// then "12". An id of "0" is turned into an empty string, and the "全部"
							// entry's empty id takes the else branch, so both mean no warehouse
							// filter.
							whidStr = "" + (int) StringUtil.parseDouble(map.get("id").toString());
							if(StringUtil.isSame("0",whidStr)){
								whidStr = "";
							}
						} else {
							whidStr = "";
						}
						if (!StringUtil.isEmpty(map.get("name"))) {
							whidNameStr = map.get("name").toString();
							mtvWarHouse.setText(whidNameStr);
						}
					}
				});
				break;
			case R.id.rl_back:
				finish();
				break;
			case R.id.tv_car_fit:// 适用车型
				// showCustomDialog starts no search for type 3, so its list stays empty. Text
				// typed and left in the box reaches setValue when the dialog closes, and an empty
				// box reaches noValueListenener. setValue does not set mCarIdStr, and opening the
				// dialog has already cleared it, so a typed car model is sent as fitcar text with
				// an empty fitcarid.
				showCustomDialog(0, carModelStr, 3, new AllStatisticsSearchActivity.HandleFullDialogItemClickEvent() {
					
					@Override
					public void itemclick(int position) {
						if (mfuzzyQueryDialog != null && !isFinishing()) {
							mfuzzyQueryDialog.dismiss();
						}
						Map<String, Object> map = mListSearch.get(position);
						if (!StringUtil.isEmpty(map.get("prodname"))) {
							carModelStr = (String) map.get("prodname");
							mtvCarFit.setText(carModelStr);
						} else if (!StringUtil.isEmpty(map.get("name"))) {
							carModelStr = (String) map.get("name");
							mtvCarFit.setText(carModelStr);
						}
						
						if (!StringUtil.isEmpty(map.get("id"))) {
							mCarIdStr = "" + (int) StringUtil.parseDouble(map.get("id").toString());
						}
					}
					
					@Override
					public void noValueListenener() {
						mCarIdStr = "";
						carModelStr = "";
						mtvCarFit.setText("");
					}
					
					@Override
					public void setValue(String carStr) {
						carModelStr = carStr;
						mtvCarFit.setText(carStr);
					}
				});
				break;
			case R.id.tv_name:
				// Type 2 also starts no search, so the product name is normally the typed text
				// passed to setValue; clearing the box clears both the name and mProdIdStr.
				showCustomDialog(0, prodnameStr, 2, new AllStatisticsSearchActivity.HandleFullDialogItemClickEvent() {
					
					@Override
					public void itemclick(int position) {
						if (mfuzzyQueryDialog != null && !isFinishing()) {
							mfuzzyQueryDialog.dismiss();
						}
						Map<String, Object> map = mListSearch.get(position);
						if (!StringUtil.isEmpty(map.get("prodname"))) {
							prodnameStr = map.get("prodname").toString();
							mTvName.setText(prodnameStr);
						}
						if (!StringUtil.isEmpty(map.get("wbcode"))) {
							mProdIdStr = map.get("wbcode").toString();
						}
					}
					
					@Override
					public void noValueListenener() {
						prodnameStr = "";
						mProdIdStr = "";
						mTvName.setText("");
					}
					
					@Override
					public void setValue(String carStr) {
						prodnameStr = carStr;
						mTvName.setText(carStr);
					}
				});
				break;
			case R.id.tv_supply:
				// Type 1 queries suppliers as the user types. Picking a row stores the display
				// name and, from customerid, the supplier id sent as vendorid. setValue is empty,
				// so closing the dialog with typed text but no picked row keeps the earlier
				// selection.
				showCustomDialog(0, mSupperName, 1, new AllStatisticsSearchActivity.HandleFullDialogItemClickEvent() {
					
					@Override
					public void itemclick(int position) {
						if (mfuzzyQueryDialog != null && !isFinishing()) {
							mfuzzyQueryDialog.dismiss();
						}
						Map<String, Object> map = mListSearch.get(position);
						if (!StringUtil.isEmpty(map.get("myname"))) {
							mSupperName = map.get("myname").toString();
							mTvSupply.setText(mSupperName);
						}
						if (!StringUtil.isEmpty(map.get("customerid"))) {
							// e.g. customerid "37.0" becomes "37".
							verdoridStr = "" + (int) StringUtil.parseDouble(map.get("customerid").toString());
						}
					}
					
					@Override
					public void noValueListenener() {
						verdoridStr = "";
						mSupperName = "";
						mTvSupply.setText("");
					}
					
					@Override
					public void setValue(String carStr) {
					}
				});
				
				break;
			case R.id.rl_click:// 重新加载
				// Retry: the overlay swaps from the retry view to the loading view before the
				// refresh is posted.
				rlClick.setVisibility(View.GONE);
				rlLoad.setVisibility(View.VISIBLE);
				onRefresh();
				break;
			
			case R.id.bn_scan_code:
				// 扫描功能
				Intent intent = new Intent(this, MipcaActivityCapture.class);
				intent.putExtra("addepcdata", 1);
				startActivityForResult(intent, 99);
				break;
			case R.id.rl_add_accessories_search:
				showPopuWindow(v);
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed scan with data starts a search; a cancelled scan leaves the filters and
		// list unchanged.
		if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				mBarcodeStr = data.getStringExtra("productId");
				// The loading dialog shown here is dismissed by whichever response callback
				// getSaleOrderProductList receives.
				loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
				loadDialog.show();
				if (mPw != null && mPw.isShowing()) {
					mPw.dismiss();
				}
				onRefresh();
			}
		}
	}
	
	// 显示PopuWindow
	private void showPopuWindow(View view) {
		// A new view is inflated on each call, and the shared fields mEtcode, mTvName, mtvCarFit,
		// mTvSupply, mtvWarHouse and mCk are repointed to it. The stored filter strings are
		// written back so the popup shows the last search.
		View mLogWindowView = getLayoutInflater().inflate(R.layout.ppw_add_accessories_search_info, null);
		// 扫码
		Button bnScanner = (Button) mLogWindowView.findViewById(R.id.bn_scan_code);
		bnScanner.setOnClickListener(this);
		// 图号
		EditText mEtDrawNo = (EditText) mLogWindowView.findViewById(R.id.et_draw_no);
		mEtDrawNo.setText(drawingnoStr);
		// 灰色背景
		View viewHuise = mLogWindowView.findViewById(R.id.view_huise);
		// 商品编码
		mEtcode = (EditText) mLogWindowView.findViewById(R.id.et_code);
		mEtcode.setText(mCodeStr);
		// 搜索
		Button bnSearch = (Button) mLogWindowView.findViewById(R.id.bn_search);
		// 规格
		mEtSpecial = (EditText) mLogWindowView.findViewById(R.id.et_special);
		mEtSpecial.setText(mSpecilStr);
		// 地址
		mEtAdddress = (EditText) mLogWindowView.findViewById(R.id.et_adddress);
		mEtAdddress.setText(mAddreStr);
		// 勾选
		mCk = (CheckBox) mLogWindowView.findViewById(R.id.cb_check);
		// 商品名称
		mTvName = (TextView) mLogWindowView.findViewById(R.id.tv_name);
		mTvName.setText(prodnameStr);
		mTvName.setOnClickListener(this);
		// 车型
		mtvCarFit = (TextView) mLogWindowView.findViewById(R.id.tv_car_fit);
		mtvCarFit.setText(carModelStr);
		mtvCarFit.setOnClickListener(this);
		// 供应商
		mTvSupply = (TextView) mLogWindowView.findViewById(R.id.tv_supply);
		mTvSupply.setOnClickListener(this);
		mTvSupply.setText(mSupperName);
		// 仓库
		mtvWarHouse = (TextView) mLogWindowView.findViewById(R.id.tv_warehouse);
		mtvWarHouse.setText(whidNameStr);
		mtvWarHouse.setOnClickListener(this);
		int screenWidth = CommonUtil.getScreenWidth(this);
		// Full screen width and full height; setFocusable(true) below lets the popup's EditTexts
		// take keyboard input.
		mPw = new PopupWindow(mLogWindowView, screenWidth, WindowManager.LayoutParams.MATCH_PARENT);
		// 点击其他地方消失
		mPw.setOutsideTouchable(true);
		// 设置pop获取焦点，如果为false点击返回按钮会退出当前Activity，如果pop中有Editor的话，focusable必须要为true
		mPw.setFocusable(true);
		// 动画效果
		mPw.setAnimationStyle(R.style.popwin_anim_style);
		// 设置背景色
		mPw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		// 设置popwindow弹出窗体显示的位置，参照某个控件
		mPw.showAsDropDown(view, 0, 0);
		// The activity's own grey overlay stays visible while the popup is open; the dismiss
		// listener below hides it however the popup closes.
		mViewHuise.setVisibility(View.VISIBLE);
		mPw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mViewHuise.setVisibility(View.GONE);
			}
		});
		// 设置popupWindow里的按钮的事件
		if (iszeroqty == 1) {
			// The checkbox mirrors iszeroqty, which starts at 1, so it is ticked the first time.
			mCk.setChecked(true);
		} else {
			mCk.setChecked(false);
		}
		// This grey area is inside the popup's layout, apart from the activity's mViewHuise;
		// tapping it closes the popup without searching.
		viewHuise.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPw.dismiss();
			}
		});
		// Search copies the text fields back into the filter fields. Product name, car model,
		// supplier and warehouse are already stored by their own dialogs; only the warehouse id is
		// cleared here, when its label is empty. Then a loading dialog is shown and page 1 is
		// reloaded.
		bnSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPw.dismiss();
				mAddreStr = mEtAdddress.getText().toString();
				mCodeStr = mEtcode.getText().toString();
				mSpecilStr = mEtSpecial.getText().toString();
				drawingnoStr = mEtDrawNo.getText().toString();
				String wareNameStr = mtvWarHouse.getText().toString();
				if (StringUtil.isEmpty(wareNameStr)) {
					whidStr = "";
				}
				if (mCk.isChecked()) {
					iszeroqty = 1;
				} else {
					iszeroqty = 0;
				}
				loadDialog = DialogUtil.createLoadingDialog(PayAddAccessories.this, getString(R.string.wait));
				loadDialog.show();
				onRefresh();
			}
		});
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 1 is taken as the first entry of mList, so every position is shifted down by
		// one before indexing.
		mCurrentMap = mList.get(position - 1);
		// A row with no cansale value does nothing; a value of 0 or below shows a toast instead of
		// the quantity/price dialog.
		if(!StringUtil.isEmpty(mCurrentMap.get("cansale"))){
			if(StringUtil.parseDouble(mCurrentMap.get("cansale").toString()) > 0){
				initDialog();
			}else{
				ToastUtil.showToast(getApplicationContext(), "当前选择的可出库为0");
			}
						
		}
	}
	
	/**
	 * Builds the quantity/price dialog for mCurrentMap. Both inputs get the same watcher rules,
	 * and OK validates them before handing them to addSaleOrderDetial.
	 */
	private void initDialog() {
		final Dialog dialog = new Dialog(this,R.style.alertView);
		View view = LayoutInflater.from(this).inflate(R.layout.dlg_alert_accessories,null);
		final EditText etAccessoriesCount = (EditText) view.findViewById(R.id.et_accessories_count);
		final EditText etAccessoriesPrice = (EditText) view.findViewById(R.id.et_accessories_price);
		Button bnCancle = (Button) view.findViewById(R.id.bn_cancle);
		Button bnOk = (Button) view.findViewById(R.id.bn_ok);
		etAccessoriesCount.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Keeps at most two digits after the point, e.g. "12.345": the point is at index
				// 2, 6 - 1 - 2 = 3 > 2, so the text is cut to index 5, giving "12.34". The setText
				// call runs this watcher again, and on that pass nothing changes.
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".")> 2) {
						s = s.toString().subSequence(0, s.toString().indexOf(".")+3);
						etAccessoriesCount.setText(s);
						etAccessoriesCount.setSelection(s.length());
					}
				}
				// A lone "." becomes "0." with the cursor after it at index 2.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0"+s;
					etAccessoriesCount.setText(s);
					etAccessoriesCount.setSelection(2);
				}				
				// A leading zero may only be followed by a point: "05" and "00" are cut back to
				// "0", while "0.5" stays.
				if (s.toString().startsWith("0")&&s.toString().trim().length()>1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						etAccessoriesCount.setText(s.subSequence(0, 1));
						etAccessoriesCount.setSelection(1);
						return;
					}
				}
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			
			}
		});
		// The row's price prefills the field only when it parses to more than 0; otherwise the
		// user must enter one.
		if(!StringUtil.isEmpty(mCurrentMap.get("price"))){
			if( StringUtil.parseDouble(mCurrentMap.get("price").toString()) > 0){
				etAccessoriesPrice.setText(mCurrentMap.get("price").toString());
			}
		}
		etAccessoriesPrice.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Same two-decimal rule as the quantity field, e.g. "9.999" becomes "9.99".
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".")> 2) {
						s = s.toString().subSequence(0, s.toString().indexOf(".")+3);
						etAccessoriesPrice.setText(s);
						etAccessoriesPrice.setSelection(s.length());
					}
				}
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0"+s;
					etAccessoriesPrice.setText(s);
					etAccessoriesPrice.setSelection(2);
				}				
				if (s.toString().startsWith("0")&&s.toString().trim().length()>1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						etAccessoriesPrice.setText(s.subSequence(0, 1));
						etAccessoriesPrice.setSelection(1);
						return;
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		bnCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && !isFinishing()) {
					dialog.dismiss();
				}
			}
		});
		bnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String countStr = etAccessoriesCount.getText().toString();
				// An empty quantity, or one that parses to 0 or less, keeps the dialog open with a
				// toast; the price is checked the same way.
				if(StringUtil.isEmpty(countStr) || StringUtil.parseDouble(countStr) <= 0){
					ToastUtil.showToast(getApplicationContext(),"数量必须大于0");
					return;
				}
				String priceStr = etAccessoriesPrice.getText().toString();
				if(StringUtil.isEmpty(priceStr) || StringUtil.parseDouble(priceStr) <= 0){
					ToastUtil.showToast(getApplicationContext(),"价格必须大于0");
					return;
				}
				// The add request is asynchronous, so the dialog closes at once; the server's
				// message and the list reload come later through the callback.
				addSaleOrderDetial(countStr,priceStr);
				if (dialog != null && !isFinishing()) {
					dialog.dismiss();
				}
			}
		});
		// The window is set up before the content view is attached; tapping outside cancels the
		// dialog.
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置
		dialogWindow.setWindowAnimations(R.style.mystyle);
		dialog.show();
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	/**
	 * 新增保存
	 */
	protected void addSaleOrderDetial(String qtyStr,String orpriceStrs) {
		// Without a logged-in user nothing is sent, and a row without prodid is skipped silently.
		if (BaseApplication.getInstance().userBean == null) {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}
		if(StringUtil.isEmpty(mCurrentMap.get("prodid"))){
			return;
		}
		try {
			String supplyIdStr = "";
			// supplyid is optional and defaults to an empty string.
			Object supplyidObject = mCurrentMap.get("supplyid");
			if (!StringUtil.isEmpty(supplyidObject)) {
				supplyIdStr = supplyidObject.toString();
			}
			// Ids arrive as numeric text and go through double to int, e.g. "1005.0" becomes 1005.
			// If whid or vendorid is missing, toString throws and the surrounding catch ends the
			// method with no request sent.
			int id = (int) StringUtil.parseDouble(mCurrentMap.get("prodid").toString());
			int whid = (int) StringUtil.parseDouble(mCurrentMap.get("whid").toString());
			int vendorid = (int) StringUtil.parseDouble(mCurrentMap.get("vendorid").toString());
			// orprice carries the row's fprice, or "0" when it has none, while price carries what
			// the user entered; discountrate is fixed at "100".
			String priceStr = "0";
			if (!StringUtil.isEmpty(mCurrentMap.get("fprice"))) {
				priceStr = mCurrentMap.get("fprice").toString();
			}
			final Param request = new Param("AddSaleOrderDetial");
			BaseUrlManage baseUrlManage = new BaseUrlManage();
			baseUrlManage.addUserInformation(request, this);
			request.setParameter("mid", mIdStr);
			request.setParameter("docno", "");
			request.setParameter("prodid", id);
			request.setParameter("qty", qtyStr);
			request.setParameter("orprice", priceStr);
			request.setParameter("discountrate", "100");
			request.setParameter("price", orpriceStrs);
			request.setParameter("whid", whid);
			request.setParameter("stkid", "");
			request.setParameter("vendorid", vendorid);
			request.setParameter("remark", mremarkStr);
			request.setParameter("customerid", customeridStr);
			request.setParameter("empid", BaseApplication.getInstance().userBean.userid);
			request.setParameter("paymentid", paymentidStr);
			request.setParameter("deliverid", deliveridStr);
			request.setParameter("accid", "");
			request.setParameter("acccustomerid", "");
			request.setParameter("vendorid", supplyIdStr);
			// decamtStr can be null after initData; both null and empty send the number 0.
			if (StringUtil.isEmpty(decamtStr)) {
				request.setParameter("decamt", 0);
			} else {
				request.setParameter("decamt", decamtStr);
			}
			// When doctypeStr equals "SO", no doctype parameter is added at all.
			if(!StringUtil.isSame(doctypeStr, "SO")){
				request.setParameter("doctype", "SQ");
			}
			
			request.setParameter("priorityid", "");
			request.setParameter("deliveryaddr", "");
			request.setParameter("ticketno", "");
			request.setParameter("taxtype", "");
			request.setParameter("remarks", mremarkStr);
			request.setParameter("departmentid", "");
			request.setParameter("opamt", opamtStr);
			request.setParameter("optype", optypeStr);
			request.setParameter("logisticsid", "");
			request.setParameter("logisticsname", "");
			// fitcar and prodarea come from the tapped row, not from the search filters; prodarea
			// becomes the text "null" when the row lacks addressname.
			request.setParameter("fitcar", StringUtil.getMapValue(mCurrentMap, "fitcarname"));
			request.setParameter("prodarea",""+mCurrentMap.get("addressname"));
			
			
			okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
				@Override
				public void onError(Call call, ReturnValue result) {
				}
				
				@Override
				public void onSuccess(ReturnValue result) {
					if (result != null) {
						ToastUtil.showToast(getApplicationContext(), result.Message);
					}
					// A returned mid replaces mIdStr; in either case the known order id is stored
					// in the application under "qpysalecartfresh".
					String idStr = result.getDataFieldValue("mid");
					if (!StringUtil.isEmpty(idStr)) {
						mIdStr = idStr;
						BaseApplication.getInstance().put("qpysalecartfresh", mIdStr);
					} else {
						if (!StringUtil.isEmpty(mIdStr)) {
							BaseApplication.getInstance().put("qpysalecartfresh", mIdStr);
						}
					}
					// Reloads page 1 after the delay in onRefresh, so the stock figures shown
					// include this addition.
					onRefresh();
					
				}
				
				@Override
				public void onFailure(ReturnValue result) {
					ToastUtil.showToast(getApplicationContext(), result.Message);
				}
			});
		} catch (Exception e) {
		}
	}
	
	// 获取数据
	// 获取商品库存信息
	protected void getSaleOrderProductList() {
		// Offline: the first-load overlay switches to its retry view and no request is made.
		if (!ConnectivityUtil.isOnline(this)) {
			rlLoad.setVisibility(View.GONE);
			rlClick.setVisibility(View.VISIBLE);
			return;
		}
		// 登录过期
		if (BaseApplication.getInstance().userBean == null) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}
		final Param request = new Param("GetSaleOrderProductList");
		BaseUrlManage baseUrlManage = new BaseUrlManage();
		baseUrlManage.addUserInformation(request, this);
		// Every filter field is sent, including empty or null ones, together with the current page
		// and pageSize rows per page.
		request.setParameter("iszeroqty", iszeroqty);
		request.setParameter("whid", whidStr);
		request.setParameter("spec", mSpecilStr);
		request.setParameter("addressname", mAddreStr);
		request.setParameter("fitcarid", mCarIdStr);
		request.setParameter("fitcar", carModelStr);
		request.setParameter("prodname", prodnameStr);
		request.setParameter("drawingno", drawingnoStr);
		request.setParameter("prodcode", mCodeStr);
		request.setParameter("vendorid", verdoridStr);
		request.setParameter("orderby", "");
		request.setParameter("customerid", customeridStr);
		request.setParameter("barcode", mBarcodeStr);
		request.setPager(pageIndex, pageSize);
		
		okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
			@Override
			public void onError(Call call, ReturnValue result) {
				if (loadDialog != null && !isFinishing()) {
					loadDialog.dismiss();
				}
				// Error: page 1 empties the list, while a later page only rolls pageIndex back and
				// keeps the rows already loaded.
				mBarcodeStr = "";
				rlFirstLoad.setVisibility(View.GONE);
				if (pageIndex == 1) {
					mList.clear();
					mHjAddAccessorieAdapt.notifyDataSetChanged();
					lvAccessories.setResult(-1);
				} else {
					pageIndex--;
				}
				lvAccessories.stopLoadMore();
			}
			
			@Override
			public void onSuccess(ReturnValue result) {
				rlFirstLoad.setVisibility(View.GONE);
				mBarcodeStr = "";
				if (loadDialog != null && !isFinishing()) {
					loadDialog.dismiss();
				}
				List<Map<String, Object>> list = result.getDataTableFieldValue("table");
				if (list != null && list.size() > 0) {
					// Only a non-empty page-1 result replaces the list; later pages append.
					if (pageIndex == 1) {
						mList.clear();
					}
					lvAccessories.setResult(list.size());
					lvAccessories.stopLoadMore();
					mList.addAll(list);
					mHjAddAccessorieAdapt.notifyDataSetChanged();
				} else {
					// An empty first page empties the list; an empty later page keeps the rows
					// already loaded and ends loading more: there is nothing more.
					if (pageIndex == 1) {
						mList.clear();
						mHjAddAccessorieAdapt.notifyDataSetChanged();
						lvAccessories.setResult(-1);
					} else {
						lvAccessories.setResult(-2);
					}
					lvAccessories.stopLoadMore();
				}
			}
			
			@Override
			public void onFailure(ReturnValue result) {
				// Failure is handled like an error, plus a toast with the server's message when
				// there is one.
				if (loadDialog != null && !isFinishing()) {
					loadDialog.dismiss();
				}
				mBarcodeStr = "";
				rlFirstLoad.setVisibility(View.GONE);

				if (result != null) {
					ToastUtil.showToast(getApplicationContext(), result.Message);
				}
				if (pageIndex == 1) {
					mList.clear();
					mHjAddAccessorieAdapt.notifyDataSetChanged();
					lvAccessories.setResult(-1);
				} else {
					pageIndex--;
				}
				lvAccessories.stopLoadMore();
			}
		});
		
	}
	
	/**
	 * Called right after the request is issued, so the refresh header stops before the response
	 * arrives.
	 */
	private void onLoad() {
		lvAccessories.stopRefresh();
		
	}
	
	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		// Waits 2000 ms, then resets pageIndex to 1 and requests page 1. Each call posts its own
		// runnable, so rapid calls send one request each.
		lvAccessories.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageIndex = 1;
				getSaleOrderProductList();
				onLoad();
			}
		}, 2000);
	}
	
	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		// Waits 2000 ms, then requests the next page; the response callbacks roll pageIndex back
		// if that page fails.
		lvAccessories.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageIndex++;
				getSaleOrderProductList();
				onLoad();
			}
		}, 2000);
	}
	
	/**
	 * Drawing-number filter, written by the popup's search button and sent as drawingno.
	 */
	String drawingnoStr;
	
	/**
	 * The wbcode of the product picked in the name dialog; cleared when that dialog closes empty.
	 */
	public String mProdIdStr;
	
	/**
	 * Replaced by a new list each time showCustomDialog opens; the itemclick callbacks above index
	 * into it with the position the dialog's list reports.
	 */
	public List<Map<String, Object>> mListSearch;
    public Dialog mfuzzyQueryDialog = null;
// **************************************搜索*******************************//
	
	// 筛选
	public void showCustomDialog(final int isReceiveOrPay, String initStr, final int type, final AllStatisticsSearchActivity.HandleFullDialogItemClickEvent handleFullDialogItemClickEvent) {
		// Clears mCarIdStr on every call, whatever the type, so opening the supplier or name
		// dialog also drops a car model id picked earlier.
		mCarIdStr = "";
		isClickDimiss = 0;
		mfuzzyQueryDialog = new Dialog(this, R.style.alertViewtouming);

		View view = getLayoutInflater().inflate(R.layout.dlg_search_list, null);

		TextView tvName = (TextView) view.findViewById(R.id.tv_name);
		// Only types 1, 13 and 16 get a title here; others keep the layout's text.
		if (type == 1) {
			tvName.setText("供应商");
		}else if(type == 13){
			tvName.setText("连锁门店");
		}else if(type == 16){
			tvName.setText("收货人");
		}
		final EditText etCustom = (EditText) view.findViewById(R.id.et_custom);
		etCustom.setText(initStr);
		if (!StringUtil.isEmpty(initStr)) {
			etCustom.setSelection(initStr.length());
		}
		etCustom.setFocusable(true);
		etCustom.setFocusableInTouchMode(true);
		KeyboardMonitorUtil.showInput(this, etCustom);
		ListView lvSearchList = (ListView) view.findViewById(R.id.lv_search_list);
		LinearLayout lr_click = (LinearLayout) view.findViewById(R.id.lr_click);
		mListSearch = new ArrayList<Map<String, Object>>();
		// Type 13 and types 16 and 18 use adapter variants keyed "13" and "16"; all other types
		// use the default adapter.
		if(type == 13){
			hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "13");
		}else if(type == 16 || type == 18){
			hjsearchAdapt = new HjSearchAdapt(this, mListSearch, "16");
		}else{
			hjsearchAdapt = new HjSearchAdapt(this, mListSearch);
		}
		lvSearchList.setAdapter(hjsearchAdapt);
		etCustom.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// When stringFilter changes the keyword, the filtered text is written back and the
				// cursor moved to its end; that setText runs this watcher again.
				String serachKeyWord = etCustom.getText().toString();
				String str = StringUtil.stringFilter(serachKeyWord);
				if (!StringUtil.isSame(str, serachKeyWord)) {
					etCustom.setText(str);
					etCustom.setSelection(str.length());
				}
				// Queries run only for types 1, 13, 16 and 18; for other types a non-empty box
				// leaves the list as it is, and an empty box always clears it.
				if (!StringUtil.isEmpty(str)) {
					//供应商
					if (type == 1) {
						commonWarehouse.getVendorsList(isReceiveOrPay, str, new ResponseCallback() {

							@Override
							public void onSuccess(ReturnValue result) {
								List<Map<String, Object>> list = result.getDataTableFieldValue("table");
								// An empty successful result keeps the previous matches on screen,
								// while a failure clears them.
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

							@Override
							public void onError(Call call, ReturnValue result) {
							}
						});
					}else if(type == 13){
						// Store and contact searches send the unfiltered keyword and read the
						// "data" table, unlike the supplier search, which reads "table".
						commonWarehouse.getXiaoShouYuanNameList(serachKeyWord, "shop", new ResponseCallback() {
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
							@Override
							public void onError(Call call, ReturnValue result) {
							}
						});
					}else if( type == 16 || type == 18) {
						commonWarehouse.getXiaoShouYuanNameList(serachKeyWord, "link_man", new ResponseCallback() {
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
							@Override
							public void onError(Call call, ReturnValue result) {
							}
						});
					}
				} else {
					mListSearch.clear();
					hjsearchAdapt.notifyDataSetChanged();

				}
			}
		});
		lr_click.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mfuzzyQueryDialog.dismiss();
			}
		});
		lvSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// isClickDimiss is set first so the dismiss listener will not also pass the box
				// text to setValue. The box shows prodname, else name, else companyname; itemclick
				// then runs, and the callers above close the dialog there.
				Map<String, Object> map = mListSearch.get(position);
				isClickDimiss = 1;
				if (!StringUtil.isEmpty(map.get("prodname"))) {
					etCustom.setText(map.get("prodname").toString());
				} else if (!StringUtil.isEmpty(map.get("name"))) {
					etCustom.setText(map.get("name").toString());
				} else if (!StringUtil.isEmpty(map.get("companyname"))) {
					etCustom.setText(map.get("companyname").toString());
				}
				handleFullDialogItemClickEvent.itemclick(position);
			}

		});
		final int finalType = type;
		mfuzzyQueryDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// On close the keyboard is hidden. An empty box calls noValueListenener;
				// otherwise, for types 0 through 22 and only when no row was picked, the typed
				// text goes to setValue.
				KeyboardMonitorUtil.hiddenInput(PayAddAccessories.this, etCustom);
				String serachKeyWord = etCustom.getText().toString();
				if (StringUtil.isEmpty(serachKeyWord)) {
					handleFullDialogItemClickEvent.noValueListenener();
				} else {
					if ((finalType == 3 || finalType == 2 || finalType == 0 || finalType == 1 || finalType == 4
							|| finalType == 5 || finalType == 6 || finalType == 7 || finalType == 8 || finalType == 9
							|| finalType == 10 || finalType == 11 || finalType == 12 || finalType == 13 || finalType == 14
							|| finalType == 15 || finalType == 16 || finalType == 17 || finalType == 18 || finalType == 19
							|| finalType == 20 || finalType == 21 || finalType == 22)) {
						if (isClickDimiss == 0) {
							handleFullDialogItemClickEvent.setValue(serachKeyWord);
						}
					}
				}
			}
		});
		Window dialogWindow = mfuzzyQueryDialog.getWindow();
		// The dialog is pinned top-left and stretched to the screen width.
		dialogWindow.setGravity(Gravity.TOP | Gravity.LEFT);
		mfuzzyQueryDialog.setContentView(view);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = CommonUtil.getScreenWidth(getApplicationContext());
		dialogWindow.setAttributes(lp);
		mfuzzyQueryDialog.setCanceledOnTouchOutside(true);
		mfuzzyQueryDialog.show();
	}

	/**
	 * 0 while the fuzzy-search dialog is open without a pick, 1 once a row has been picked.
	 */
	int isClickDimiss = 0;
	/**
	 * 选择商品接口请求结果回调
	 */
	public interface HandleFullDialogItemClickEvent {

		/**
		 * 列表的item点击事件
		 */
		void itemclick(int position);

		/**
		 * Mirrors the callback showCustomDialog calls on
		 * AllStatisticsSearchActivity.HandleFullDialogItemClickEvent when the box closes empty.
		 */
		void noValueListenener();

		/**
		 * Mirrors the callback that receives typed text when the box closes without a picked row.
		 */
		void setValue(String carStr);
	}

	/**
	 * 仓库接口回调
	 */
	public interface GetWarehouseListRequestResult {
		void sucess(List<Map<String, Object>> lisMaps);

		void failue();
	}

	/**
	 * 退货原因请求结果
	 */
	public interface SaleReturnResult {

		void sucess(List<Map<String, Object>> lisMaps);

		void failue();
	}


	/**
	 * 连锁门店
	 */
	protected void GetStoresList(String kind, String cansell, String canpur, final PaySalesReturnTypeActivity.GetWarehouseListRequestResult getWarehouseListRequestResult) {
		// With a callback, the raw store list is handed to it; without one, mPublicList gets a
		// "全部" entry with an empty id followed by the stores. An empty result changes nothing.
		if (BaseApplication.getInstance().userBean == null) {
			return;
		}
		final Param request = new Param("GetStoresList");
		BaseUrlManage baseUrlManage = new BaseUrlManage();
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
				if (list.size() > 0) {
					if (getWarehouseListRequestResult != null) {
						getWarehouseListRequestResult.sucess(list);
					}else {
						mPublicList.clear();
						Map<String,Object> map= new HashMap<>();
						map.put("name","全部");
						map.put("id","");
						mPublicList.add(map);
						mPublicList.addAll(list);
						mHjPublicAdapt.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onFailure(ReturnValue result) {
				ToastUtil.showToast(getApplicationContext(), result.Message);
				if (getWarehouseListRequestResult != null) {
					getWarehouseListRequestResult.failue();
				}else {
					mPublicList.clear();
					mHjPublicAdapt.notifyDataSetChanged();
				}
			}
		});
	}

	public void bindsReturnReasonItme(final PaySalesReturnTypeActivity.SaleReturnResult saleReturnResult) {
		// Return reasons come from the application cache under "mReturnReason" when non-empty,
		// otherwise from the server, which refills that cache.
		if (BaseApplication.getInstance().userBean == null) {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}
		try {
			// The cast sits inside try, so a cached value of another type falls through to the
			// request.
			List<Map<String, Object>> list = (List<Map<String, Object>>) BaseApplication.getInstance().get("mReturnReason");
			if (list != null && list.size() > 0) {
				saleReturnResult.sucess(list);
				return;
			}
		} catch (Exception e) {
		}
		final Param request = new Param("BindsReturnReasonItme");
		BaseUrlManage baseUrlManage = new BaseUrlManage();
		baseUrlManage.addUserInformation(request, this);

		okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
			@Override
			public void onError(Call call, ReturnValue result) {
			}

			@Override
			public void onSuccess(ReturnValue result) {
				List<Map<String, Object>> list = result.getDataTableFieldValue("table");
				if (list.size() > 0) {
					BaseApplication.getInstance().put("mReturnReason", list);
					saleReturnResult.sucess(list);
				}
			}

			@Override
			public void onFailure(ReturnValue result) {
				ToastUtil.showToast(getApplicationContext(), result.Message);
				saleReturnResult.failue();
			}
		});
	}

	HjSearchAdapt hjsearchAdapt = null;

	// 获取路线
	protected void GetRouteInFoList() {
		// Fills the list dialog with routes behind a "全部" entry with an empty id, first from the
		// "mLineList" cache and otherwise from the server, which refills the cache.
		if (BaseApplication.getInstance().userBean == null) {
			return;
		}
		try {
			List<Map<String, Object>> list = (List<Map<String, Object>>) BaseApplication.getInstance().get("mLineList");
			if (list != null && list.size() > 0) {
				mPublicList.clear();
				Map<String,Object> map= new HashMap<>();
				map.put("id","");
				map.put("name","全部");
				mPublicList.add(map);
				mPublicList.addAll(list);
				mHjPublicAdapt.notifyDataSetChanged();
				return;
			}
		} catch (Exception e) {
		}
		final Param request = new Param("GetRouteInFo");
		BaseUrlManage baseUrlManage = new BaseUrlManage();
		baseUrlManage.addUserInformation(request, this);

		okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
			@Override
			public void onError(Call call, ReturnValue result) {
			}

			@Override
			public void onSuccess(ReturnValue result) {
				List<Map<String, Object>> list = result.getDataTableFieldValue("table");
				if (list.size() > 0) {
					BaseApplication.getInstance().put("mLineList", list);
					mPublicList.clear();
					Map<String,Object> map= new HashMap<>();
					map.put("id","");
					map.put("name","全部");
					mPublicList.add(map);
					mPublicList.addAll(list);
					mHjPublicAdapt.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(ReturnValue result) {
				ToastUtil.showToast(getApplicationContext(), result.Message);
			}
		});
	}

	/**
	 * 仓管员
	 */
	public void getUserInFo() {
		// Warehouse keepers use userid and username keys, so their "全部" entry is keyed that way
		// instead of id and name; the cache key is "mUserInFo".
		if (BaseApplication.getInstance().userBean == null) {
			return;
		}
		try {
			List<Map<String, Object>> list = (List<Map<String, Object>>) BaseApplication.getInstance().get("mUserInFo");
			if (list != null && list.size() > 0) {
				mPublicList.clear();
				HashMap<String, Object> map = new HashMap<>();
				map.put("userid", "");
				map.put("username", "全部");
				mPublicList.add(map);
				mPublicList.addAll(list);
				return;
			}
		} catch (Exception e) {
		}
		final Param request = new Param("GetUserInFo");
		BaseUrlManage baseUrlManage = new BaseUrlManage();
		baseUrlManage.addUserInformation(request, this);

		okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
			@Override
			public void onError(Call call, ReturnValue result) {
			}

			@Override
			public void onSuccess(ReturnValue result) {
				List<Map<String, Object>> list = result.getDataTableFieldValue("table");
				if (list.size() > 0) {
					BaseApplication.getInstance().put("mUserInFo", list);
					mPublicList.clear();
					HashMap<String, Object> map = new HashMap<>();
					map.put("userid", "");
					map.put("username", "全部");
					mPublicList.add(map);
					mPublicList.addAll(list);
					mHjPublicAdapt.notifyDataSetChanged();

				}
			}

			@Override
			public void onFailure(ReturnValue result) {
				ToastUtil.showToast(getApplicationContext(), result.Message);
			}
		});

	}

	/**
	 * 采购单里的单据状态
	 */
	protected void getPurchaseStateList() {
		// Purchase document states, cached under "mpurchasestate"; no "全部" entry is added.
		if (BaseApplication.getInstance().userBean == null) {
			return;
		}
		try {
			List<Map<String, Object>> list = (List<Map<String, Object>>) BaseApplication.getInstance().get("mpurchasestate");
			if (list != null && list.size() > 0) {
				mPublicList.clear();
				mPublicList.addAll(list);
				mHjPublicAdapt.notifyDataSetChanged();
				return;
			}
		} catch (Exception e) {
		}
		final Param request = new Param("GetPurchaseStateList");
		BaseUrlManage baseUrlManage = new BaseUrlManage();
		baseUrlManage.addUserInformation(request, this);

		okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
			@Override
			public void onError(Call call, ReturnValue result) {
			}

			@Override
			public void onSuccess(ReturnValue result) {
				List<Map<String, Object>> list = result.getDataTableFieldValue("table");
				if (list.size() > 0) {
					BaseApplication.getInstance().put("mpurchasestate", list);
					mPublicList.clear();
					mPublicList.addAll(list);
					mHjPublicAdapt.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(ReturnValue result) {
				ToastUtil.showToast(getApplicationContext(), result.Message);
			}
		});

	}

	/**
	 * 查询账户列表
	 */
	protected void getBarkCardList() {
		// Account list, cached under "mallbank"; this request goes through postDataRequest instead
		// of postRequest.
		if (BaseApplication.getInstance().userBean == null) {
			return;
		}
		try {
			List<Map<String, Object>> list = (List<Map<String, Object>>) BaseApplication.getInstance().get("mallbank");
			if (list != null && list.size() > 0) {
				mPublicList.clear();
				mPublicList.addAll(list);
				mHjPublicAdapt.notifyDataSetChanged();
				return;
			}
		} catch (Exception e) {
		}
		final Param request = new Param("AccountManageAction.GetBarkCardList");
		BaseUrlManage baseUrlManage = new BaseUrlManage();
		baseUrlManage.addUserInformation(request, this);

		okHttpManage.execRequest(this, requestManage.postDataRequest(this, request), new ResponseCallback() {
			@Override
			public void onError(Call call, ReturnValue result) {
			}

			@Override
			public void onSuccess(ReturnValue result) {
				List<Map<String, Object>> list = result.getDataTableFieldValue("table");
				if (list.size() > 0) {
					BaseApplication.getInstance().put("mallbank", list);
					mPublicList.clear();
					mPublicList.addAll(list);
					mHjPublicAdapt.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(ReturnValue result) {
				ToastUtil.showToast(getApplicationContext(), result.Message);
			}
		});
	}

    // 分类接口请求结果回调
	public interface HandleDialogItemClickEvent {
		void itemclick(int position);// 列表的item点击事件
	}
	
	/**
	 * Dialog created by showPublicDialog; the warehouse itemclick above dismisses it.
	 */
	public Dialog mPublicDialog;
	
	/**
	 * Entries for the list dialog. showPublicDialog replaces it with a new list each time, and the
	 * helper methods fill it asynchronously.
	 */
	public List<Map<String, Object>> mPublicList;
	
	/**
	 * Adapter for mPublicList, created in showPublicDialog; the helpers that notify it expect
	 * showPublicDialog to have run first.
	 */
	HjPublicAdapt mHjPublicAdapt = null;
	
	public void showPublicDialog(final int type, int flag, String cansell,
	                                  String canpur,
	                                  final Activity activity, final HandleDialogItemClickEvent handleDialogItemClickEvent) {
		// Picks the data source by type: 0 routes, 1 stores, 2 pay types, 3 delivery types, 4
		// warehouse keepers, 7 purchase states, 8 accounts; 5, 6 and 9 are fixed lists built here.
		// The dialog opens at once and network-backed lists fill in when their responses arrive.
		mPublicDialog = new Dialog(this, R.style.alertView);
		View view = getLayoutInflater().inflate(R.layout.dlg_list, null);
		final ListView mlvList = (ListView) view.findViewById(R.id.lv_list);
		mPublicList = new ArrayList<>();
		mHjPublicAdapt = new HjPublicAdapt(activity, mPublicList, type);
		mlvList.setAdapter(mHjPublicAdapt);
		mlvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				handleDialogItemClickEvent.itemclick(position);
			}
		});
		// 线路
		if (type == 0) {
			GetRouteInFoList();
		} else if (type == 1) {
			GetStoresList("", cansell, canpur, null);
		} else if (type == 2) { //付款类型
			getPayTypeList(flag);
		} else if (type == 3) { //出库类型
			getDeliverTypeList(3, 10);
		} else if (type == 4) {
			getUserInFo();//仓管员
		} else if (type == 5) {
			HashMap<String, Object> map = new HashMap<>();
			map.put("id", "");
			map.put("name", "全部");
			mPublicList.add(map);
			HashMap<String, Object> map1 = new HashMap<>();
			map1.put("id", "0");
			map1.put("name", "新增");
			mPublicList.add(map1);
			mHjPublicAdapt.notifyDataSetChanged();
		} else if (type == 6) {
			// Type 6 lists "全部" with id "", "新增" with id "1" and "审核" with id "3".
			HashMap<String, Object> map = new HashMap<>();
			map.put("id", "");
			map.put("name", "全部");
			mPublicList.add(map);
			HashMap<String, Object> map1 = new HashMap<>();
			map1.put("id", "1");
			map1.put("name", "新增");
			mPublicList.add(map1);
			HashMap<String, Object> map2 = new HashMap<>();
			map2.put("id", "3");
			map2.put("name", "审核");
			mPublicList.add(map2);
			mHjPublicAdapt.notifyDataSetChanged();
		} else if (type == 7) {
			getPurchaseStateList();
		} else if (type == 8) {
			getBarkCardList();
		} else if (type == 9) {
			HashMap<String, Object> mapAll = new HashMap<>();
			mapAll.put("id", "");
			mapAll.put("name", "全部");
			mPublicList.add(mapAll);
			
			HashMap<String, Object> mapNewly = new HashMap<>();
			mapNewly.put("id", "0");
			mapNewly.put("name", "已新增");
			mPublicList.add(mapNewly);
			HashMap<String, Object> mapFinal = new HashMap<>();
			mapFinal.put("id", "1");
			mapFinal.put("name", "已终审");
			mPublicList.add(mapFinal);
			mHjPublicAdapt.notifyDataSetChanged();
		}
		Window dialogWindow = mPublicDialog.getWindow();
		dialogWindow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mPublicDialog.setContentView(view);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = CommonUtil.getScreenWidth(getApplicationContext());
		dialogWindow.setAttributes(lp);
		mPublicDialog.setCanceledOnTouchOutside(true);
		mPublicDialog.show();
	}
	
	/**
	 * 获取付款类型
	 */
	public void getPayTypeList(int flag) {
		if (BaseApplication.getInstance().userBean == null) {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}
		try {
			// mPublicList is created if missing, since the response callback below writes into it.
			if (mPublicList == null) {
				mPublicList = new ArrayList<>();
			}
			// Pay types are cached as a map from flag to list. When nothing is cached, the cast
			// gives null and map.get throws; the catch absorbs it so the request below runs.
			Map<Integer, List<Map<String, Object>>> map = (Map) BaseApplication.getInstance().get("mPayTypes");
			List<Map<String, Object>> publicList = map.get(flag);
			if (publicList != null && publicList.size() > 0) {
				mPublicList.clear();
				mPublicList.addAll(publicList);
				mHjPublicAdapt.notifyDataSetChanged();
				return;
			}
		} catch (Exception e) {
		}
		
		final Param request = new Param("GetPayTypeList");
		BaseUrlManage baseUrlManage = new BaseUrlManage();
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
					mPublicList.clear();
					mPublicList.addAll(list);
					mHjPublicAdapt.notifyDataSetChanged();
					// A new map holding only this flag's list is stored each time.
					Map<Integer, List<Map<String, Object>>> mPayTypes = new HashMap<>();
					mPayTypes.put(flag, list);
					BaseApplication.getInstance().put("mPayTypes", mPayTypes);
				}
			}
			
			@Override
			public void onFailure(ReturnValue result) {
				ToastUtil.showToast(getApplicationContext(), result.Message);
			}
		});
		
	}
	
	/***
	 * 获取出库类型的数据
	 */
	public void getDeliverTypeList(int isSaleOrPur, final int type) {
		if (BaseApplication.getInstance().userBean == null) {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}
		try {
			if (mPublicList == null) {
				mPublicList = new ArrayList<>();
			}
			List<Map<String, Object>> deliverList = null;
			// Type 10 reads the "mAeraType" cache; otherwise isSaleOrPur 0 reads
			// "mSaleDeliverType" and 1 reads "mPurDeliverType", and any other value finds no
			// cache.
			if (type == 10) {
				deliverList = (List<Map<String, Object>>) BaseApplication.getInstance().get("mAeraType");
			} else {
				if (isSaleOrPur == 0) {
					deliverList = (List<Map<String, Object>>) BaseApplication.getInstance().get("mSaleDeliverType");
				} else if (isSaleOrPur == 1) {
					deliverList = (List<Map<String, Object>>) BaseApplication.getInstance().get("mPurDeliverType");
				}
			}
			if (deliverList != null && deliverList.size() > 0) {
				mPublicList.clear();
				mPublicList.addAll(deliverList);
				mHjPublicAdapt.notifyDataSetChanged();
				return;
			}
		} catch (Exception e) {
		}
		final Param request = new Param("GetDeliverTypeList");
		BaseUrlManage baseUrlManage = new BaseUrlManage();
		baseUrlManage.addUserInformation(request, this);
		request.setParameter("typeid", type);
		// A one-element array lets the anonymous callback store the fetched list.
		final List[] deliverList = {null};
		// isSaleOrPur maps to module as 1 to 2, 0 to 1 and anything else to 0; e.g.
		// showPublicDialog type 3 passes (3, 10), sending typeid 10 and module 0 and caching under
		// "mAeraType".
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
				// A null table counts as empty. The dialog list is replaced even when empty, but
				// only a non-empty list is cached.
				if (list == null) list = new ArrayList<Map<String, Object>>();
				mPublicList.clear();
				mPublicList.addAll(list);
				mHjPublicAdapt.notifyDataSetChanged();
				if (list.size() > 0) {
					deliverList[0] = list;
					if (type == 10) {
						BaseApplication.getInstance().put("mAeraType", deliverList[0]);
					} else {
						if (isSaleOrPur == 1) {
							BaseApplication.getInstance().put("mPurDeliverType", deliverList[0]);
						} else if (isSaleOrPur == 0) {
							BaseApplication.getInstance().put("mSaleDeliverType", deliverList[0]);
						}
					}
				}
			}
			
			@Override
			public void onFailure(ReturnValue result) {
				ToastUtil.showToast(getApplicationContext(), result.Message);
			}
		});
	}
}
