/*
 * Hosts two fragments that take turns in one container: a query-condition form and a list of
 * matched parts. The confirm button hands the part chosen in the list back to the calling screen
 * through setResult. The public search fields are copied into the match-list fragment's arguments
 * each time that tab is shown. The class also offers two dialog helpers. One is a side picker
 * whose rows come from fixed choices, the application-level cache or a server request. The other
 * is a full-width search dialog that queries as the user types. Each helper rebuilds its own
 * shared list and adapter fields every time it opens.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.adapter.HjPublicAdapt;
import com.synetec.keepcarhelp.basis_modle.adapter.HjSearchAdapt;
import com.synetec.keepcarhelp.basis_modle.fragment.MatchListFragment;
import com.synetec.keepcarhelp.basis_modle.fragment.QueryConditionFragment;
import com.synetec.keepcarhelp.basis_modle.modle.RelateProducts;
import com.synetec.keepcarhelp.common.CommonWarehouse;
import com.synetec.keepcarhelp.common.activity.AllStatisticsSearchActivity;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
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
 * Acts as its own click listener, so the back, condition-tab and confirm clicks are all dispatched
 * through onClick by view id.
 */
public class FittingMatchingActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Passed to the match-list fragment as the boolean argument "isCheck".
	 */
	public boolean isCheck;

	public String fieldStr;
	public String prodcodeStr;
	public String prodnameStr;
	/**
	 * Rows behind the search dialog's list. It is recreated on every showCustomDialog call, and a
	 * row click's position indexes into it.
	 */
	public List<Map<String, Object>> mListSearch;
	public String adddreStr;
	protected String mMengIdStr;//盟友id
	public String specialStr;

	RelativeLayout rlChangeContent;
	/**
	 * Created lazily by the first sendtoFragment(1) and reused afterwards. The confirm button only
	 * becomes visible in that same call, so onClick can read realProducts from it without a null
	 * check.
	 */
	MatchListFragment mAtchListFragment;
	/** 配件代码*/
	public String codeStr;
	/** 仓库*/
	public String whidNameStr;
	/** 仓库ID*/
	public String whidStr;
	/**
	 * 厂牌ID
	 */
	public String verdoridStr;
	/**
	 * 车型
	 */
	public String carModelStr;
	/**
	 * 车型Id
	 */
	public String mCarIdStr;
	/**
	 * Created on the first switch to the condition tab and then reused, so the same instance is
	 * put back into the container each time.
	 */
	QueryConditionFragment mQueryConditionFragment;
	public String mSupperName;
	public String drawNoStr;
	public String mProdIdStr;
	/**
	 * Carries the vendor, shop and contact lookups that the search dialog runs as text changes.
	 */
	private CommonWarehouse commonWarehouse;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fitting_matching);
		// Must follow setContentView, because initView looks up views from that layout.
		initView();
	}
	TextView tvMatcheList;
	View mViewMatchList;
	View mViewSearchCondition;
	private void initView() {
		commonWarehouse = new CommonWarehouse(this);

		rlChangeContent = (RelativeLayout) findViewById(R.id.rl_change_content);
		((TextView) findViewById(R.id.tv_change_content)).setText("确认");
		rlChangeContent.setOnClickListener(this);

		((TextView) findViewById(R.id.tv_title)).setText("配件匹配");
		findViewById(R.id.rl_back).setOnClickListener(this);

		findViewById(R.id.tv_select_condition).setOnClickListener(this);//查询条件
		tvMatcheList = (TextView) findViewById(R.id.tv_matche_list);
		tvMatcheList.setOnClickListener(this);//配件列表
		mViewSearchCondition = findViewById(R.id.view_search_condition);
		mViewMatchList = findViewById(R.id.view_match_list);

		// Opens on the condition tab, which also hides the confirm button until the list tab is
		// shown.
		sendtoFragment(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.tv_select_condition://查询条件
			sendtoFragment(0);
			break;
		case R.id.rl_change_content:
			// A null realProducts means no part has been picked in the list yet, so a toast is
			// shown and the screen stays open.
			RelateProducts realProducts = mAtchListFragment.realProducts;
			if(realProducts!=null)	{
				Intent realProductsIntent = new Intent();			
				// The caller reads the chosen part from the result intent under the key
				// "relateProducts".
				realProductsIntent.putExtra("relateProducts", realProducts);
				setResult(RESULT_OK,realProductsIntent);
				finish();
			}else{
				ToastUtil.showToast(getApplicationContext(), "您还没选择配件");
			}

			break;

		}
	}

	/**
	 * 0查询条件，1匹配列表
	 * @param indicate
	 */
	public void sendtoFragment(int indicate){
		// Any value other than 0 or 1 changes nothing.
		if(indicate == 0){

			rlChangeContent.setVisibility(View.GONE);
			mViewSearchCondition.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the indicator's layout space, so the tab row does
			// not shift.
			mViewMatchList.setVisibility(View.INVISIBLE);		
			// The list tab is greyed out while the condition form is showing.
			tvMatcheList.setEnabled(false);
			if(mQueryConditionFragment == null){
				mQueryConditionFragment = new QueryConditionFragment();
			}
			// Both tabs use fl_content, so each replace swaps out whichever fragment is currently
			// shown. Commit runs asynchronously.
			getSupportFragmentManager().beginTransaction().replace
			(R.id.fl_content, mQueryConditionFragment).commit();

		}else if(indicate == 1){
			rlChangeContent.setVisibility(View.VISIBLE);
			mViewSearchCondition.setVisibility(View.INVISIBLE);
			mViewMatchList.setVisibility(View.VISIBLE);	
			tvMatcheList.setEnabled(true);
			if(mAtchListFragment == null){
				mAtchListFragment = new MatchListFragment();
			}
			// Reusing the existing bundle means setArguments runs only once for this instance,
			// because the fragment framework rejects setArguments on a fragment that is already
			// active.
			Bundle bundle = mAtchListFragment.getArguments();
			if(bundle == null){
				bundle = new Bundle();
				mAtchListFragment.setArguments(bundle);
			}
			// The current search fields are rewritten on every switch, so the list always sees the
			// latest conditions. A null field is stored as null.
			bundle.putString("codeStr", codeStr);
			bundle.putString("drawNoStr", drawNoStr);
			bundle.putString("prodnameStr", prodnameStr);
			bundle.putString("prodcodeStr", prodcodeStr);
			bundle.putString("carModelStr", carModelStr);
			bundle.putString("mCarIdStr", mCarIdStr);
			bundle.putString("specialStr", specialStr);
			bundle.putString("adddreStr", adddreStr);
			bundle.putString("whidStr", whidStr);
			bundle.putString("whidNameStr", whidNameStr);
			bundle.putString("verdoridStr", verdoridStr);
			bundle.putString("mSupperName", mSupperName);
			bundle.putString("fieldStr", fieldStr);
			bundle.putBoolean("isCheck", isCheck);

			getSupportFragmentManager().beginTransaction().replace
			(R.id.fl_content, mAtchListFragment).commit();
		}			
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are forwarded: request 100 goes to the condition fragment and 99
		// to the match list, each only if it exists. All other results are dropped.
		if(resultCode ==   RESULT_OK){
			if(requestCode == 100 && mQueryConditionFragment != null){
				mQueryConditionFragment.onActivityResult(requestCode, resultCode, data);
			}else if(requestCode == 99 && mAtchListFragment != null){
				mAtchListFragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * 显示公共的选择
	 * 0 类型线路,1 店铺 2支付方式 3.快递方式 4.全部用户 5.启用状态 6.新增/审核状态 7采购状态,8账户，9：审核状态
	 */
	public Dialog mPublicDialog ;
	/**
	 * Each call builds a new Dialog and replaces mPublicDialog, mPublicList and mHjPublicAdapt.
	 * The type picks the row source, flag is used only for type 2, and cansell/canpur only for
	 * type 1. Rows from the network arrive later, when a callback fills the list the adapter is
	 * showing. A row click only passes the position to the handler and does not dismiss the
	 * dialog.
	 */
	public void showPublicDialog(final int type,int flag,String cansell,String canpur,Activity activity,final HandleDialogItemClickEvent handleDialogItemClickEvent){
		mPublicDialog = new Dialog(this,R.style.alertView);
		View printEsc = getLayoutInflater().inflate(R.layout.dlg_list, null);
		ListView mlvList = (ListView) printEsc.findViewById(R.id.lv_list);

		// A fresh list on every call. The loaders below clear and refill this list, so their rows
		// land in the newest dialog.
		mPublicList = new ArrayList<Map<String,Object>>();		
		mHjPublicAdapt = new HjPublicAdapt(activity, mPublicList, type);
		mlvList.setAdapter(mHjPublicAdapt);

		mlvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int pisition, long id) {
				// The position indexes mPublicList. For the types that prepend a "全部" row,
				// position 0 is that row.
				handleDialogItemClickEvent.itemclick(pisition);
			}
		});
		// A type outside 0 to 9 leaves the list empty.
		if(type == 0){
			GetRouteInFoList();
		}else if(type == 1){
			// A null callback makes GetStoresList write its rows into mPublicList, with a leading
			// "全部" row.
			GetStoresList("", cansell, canpur, null);
		}else if(type == 2){
			getPayTypeList(flag);
		}else if(type == 3){
			// Arguments (3, 10) make getDeliverTypeList read the "mAeraType" cache and send module
			// 0.
			getDeliverTypeList(3,10);
		}else if(type == 4){
			getUserInFo();
		}else if(type == 5){
			// Fixed choices need no request. An empty id stands for "全部".
			Map<String,Object> map0 = new HashMap<String,Object>();
			map0.put("id", "");
			map0.put("name", "全部");
			mPublicList.add(map0);
			Map<String,Object> map1 = new HashMap<String,Object>();
			map1.put("id", "0");
			map1.put("name", "新增");
			mPublicList.add(map1);
			mHjPublicAdapt.notifyDataSetChanged();
		}else if(type == 6){
			Map<String,Object> map0 = new HashMap<String,Object>();
			map0.put("id", "");
			map0.put("name", "全部");
			mPublicList.add(map0);
			Map<String,Object> map1 = new HashMap<String,Object>();
			map1.put("id", "1");
			map1.put("name", "新增");
			mPublicList.add(map1);
			Map<String,Object> map2 = new HashMap<String,Object>();
			map2.put("id", "3");
			map2.put("name", "审核");
			mPublicList.add(map2);

			mHjPublicAdapt.notifyDataSetChanged();
		}else if(type == 7){//采购状态
			getPurchaseStateList();
		}else if(type == 8){//开卡账户
			getBarkCardList();
		}else if(type==9){

			Map<String,Object> map0 = new HashMap<String,Object>();
			map0.put("id", "");
			map0.put("name", "全部");
			mPublicList.add(map0);
			Map<String,Object> map1 = new HashMap<String,Object>();
			map1.put("id", "0");
			map1.put("name", "已新增");
			mPublicList.add(map1);
			Map<String,Object> map2 = new HashMap<String,Object>();
			map2.put("id", "1");
			map2.put("name", "已终审");
			mPublicList.add(map2);
			mHjPublicAdapt.notifyDataSetChanged();
		}


		// Window settings are applied after the dialog is built and before show(), so the dialog
		// opens at its final size and position.
		Window dialogWindow = mPublicDialog.getWindow(); 
		dialogWindow.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		mPublicDialog.setContentView(printEsc);
		WindowManager.LayoutParams p = dialogWindow.getAttributes();  // 获取对话框当前的参数值  
		// Stretching the width to the screen width makes the picker span the full width, centred
		// vertically.
		p.width =  CommonUtil.getScreenWidth(getApplicationContext());    // 宽度设置为屏幕宽度  
		dialogWindow.setAttributes(p);
		mPublicDialog.setCanceledOnTouchOutside(true); 
		mPublicDialog.show();
	}
	/**
	 * 公共的选项
	 *
	 */
	public interface HandleDialogItemClickEvent{
		void itemclick(int position);
	}

	/**
	 * Replaced on every showCustomDialog call. The search callbacks notify whichever adapter is
	 * current when they return.
	 */
	HjSearchAdapt hjsearchAdapt = null;
	/**
	 *  //自定义全屏Dialog
	 * initStr 默认值
	 * type     1:供应商 13连锁门店,16/18收货人
	 */
	public Dialog mfuzzyQueryDialog = null;
	/**
	 * isReceiveOrPay is forwarded only to the type 1 vendor lookup. Types 1, 13 and 16 get titles;
	 * 18 shares 16's adapter and query but keeps the default title.
	 */
	public void showCustomDialog(final int isReceiveOrPay,final String initStr,final int type, final AllStatisticsSearchActivity.HandleFullDialogItemClickEvent handleFullDialogItemClickEvent){

		// Every opening clears the selected car id.
		mCarIdStr = "";
		// Reset so the dismiss handler treats the session as typed-only until a row is picked.
		isClickDimiss = 0;
		mfuzzyQueryDialog = new Dialog(this,R.style.alertViewtouming);
		View printEsc = getLayoutInflater().inflate(R.layout.dlg_search_list, null);
		TextView tvName = (TextView) printEsc.findViewById(R.id.tv_name);

		if(type == 1){
			tvName.setText("供应商");
		}else if(type==13){
			tvName.setText("连锁门店");
		}else if(type==16){
			tvName.setText("收货人");
		}

		final EditText etCustom = (EditText) printEsc.findViewById(R.id.et_custom);

		// The prefilled text puts the cursor at its end, and the keyboard is opened right away.
		etCustom.setText(initStr);
		if(!StringUtil.isEmpty(initStr)){
			etCustom.setSelection(initStr.length());
		}
		etCustom.setFocusable(true); 
		etCustom.setFocusableInTouchMode(true); 
		KeyboardMonitorUtil.showInput(this, etCustom);

		final ListView lvSearchList = (ListView) printEsc.findViewById(R.id.lv_search_list);
		LinearLayout lr_click = (LinearLayout) printEsc.findViewById(R.id.lr_click);
		mListSearch = new ArrayList<Map<String,Object>>();
		// Type 18 uses the same adapter variant and query as 16. Types not listed here get the
		// default adapter.
		if(type == 13){
			hjsearchAdapt = new HjSearchAdapt(this, mListSearch,"13");
		}else if(type == 16||type == 18){
			hjsearchAdapt = new HjSearchAdapt(this, mListSearch,"16");
		}else{
			hjsearchAdapt = new HjSearchAdapt(this, mListSearch);
		}
		lvSearchList.setAdapter(hjsearchAdapt);

		etCustom.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}		
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}		
			@Override
			public void afterTextChanged(Editable s) {
				// If filtering changes the text, setText runs this watcher again. The nested pass
				// finds the text already filtered, so the loop stops after one extra pass.
				String serachKeyWord = etCustom.getText().toString();
				String str = StringUtil.stringFilter(serachKeyWord);
				if(!StringUtil.isSame(str, serachKeyWord)){
					etCustom.setText(str);
					etCustom.setSelection(str.length());
				}
				// Empty text clears the list instead of querying.
				if(!StringUtil.isEmpty(str)){ 
					// Type 1 sends the filtered str, while types 13 and 16/18 send serachKeyWord,
					// the text read before filtering.
					if(type == 1){

						commonWarehouse.getVendorsList(isReceiveOrPay, str,new ResponseCallback() {

							@Override
							public void onSuccess(ReturnValue result) {
								List<Map<String,Object>> listTem = result.getDataTableFieldValue("table");
								// A successful but empty result leaves the previous rows; only a
								// failure clears them.
								if(listTem!=null && listTem.size()>0){
									mListSearch.clear();
									mListSearch.addAll(listTem);
									hjsearchAdapt.notifyDataSetChanged();
								}	
							}

							@Override
							public void onFailure(ReturnValue result) {
								mListSearch.clear();
								hjsearchAdapt.notifyDataSetChanged();
							}

							// An error callback leaves the list unchanged.
							@Override
							public void onError(Call call, ReturnValue result) {

							}
						});
					}	
					//连锁门店
					else if(type == 13){
						// The "shop" kind searches chain stores. Their rows come from the "data"
						// table, not "table".
						commonWarehouse.getXiaoShouYuanNameList(serachKeyWord, "shop",new ResponseCallback() {


							@Override
							public void onSuccess(ReturnValue result) {
								List<Map<String,Object>> listTem = result.getDataTableFieldValue("data");
								if(listTem!=null && listTem.size()>0){
									mListSearch.clear();
									mListSearch.addAll(listTem);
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
					//收货人
					else if(type == 16 || type == 18){
						// Same lookup as type 13, but with the "link_man" kind for consignees.
						commonWarehouse.getXiaoShouYuanNameList(serachKeyWord, "link_man",new ResponseCallback() {


							@Override
							public void onSuccess(ReturnValue result) {
								List<Map<String,Object>> listTem = result.getDataTableFieldValue("data");
								if(listTem!=null && listTem.size()>0){
									mListSearch.clear();
									mListSearch.addAll(listTem);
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
				}else {
					mListSearch.clear();
					hjsearchAdapt.notifyDataSetChanged();
				}
			}
		});

		lr_click.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing here goes through the dismiss listener below, like a tap outside.
				mfuzzyQueryDialog.dismiss();
			}
		});
		lvSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pisition,long id) {
				// Marking a pick stops the dismiss handler from also reporting the typed text. The
				// text is taken from prodname, else name, else companyname. Setting it re-runs the
				// text watcher, which searches again for the picked name.
				Map<String,Object> map = mListSearch.get(pisition);
				isClickDimiss = 1;
				if(!StringUtil.isEmpty(map.get("prodname"))){
					etCustom.setText(map.get("prodname").toString());

				}else if(!StringUtil.isEmpty(map.get("name"))){
					etCustom.setText(map.get("name").toString());

				}else if(!StringUtil.isEmpty(map.get("companyname"))){
					etCustom.setText(map.get("companyname").toString());
				}
				// The dialog stays open; the handler decides whether to dismiss it.
				handleFullDialogItemClickEvent.itemclick(pisition);
			}

		});
		mfuzzyQueryDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// The keyboard is hidden before the callback runs.
				KeyboardMonitorUtil.hiddenInput(FittingMatchingActivity.this, etCustom);
				String serachKeyWord = etCustom.getText().toString();
				// Empty text always triggers noValueListenener, even if a row was picked earlier.
				if(StringUtil.isEmpty(serachKeyWord)){
					handleFullDialogItemClickEvent.noValueListenener();
				}else{
					// The listed types cover every integer from 0 to 22. So any such type reports
					// free text only when no row was picked: type 1, typed "abc", tapped outside
					// gives setValue("abc").
					if((type == 3 || type == 2
							|| type == 0 ||type == 1
							|| type == 4 || type == 5
							|| type == 6 || type == 7
							|| type == 8 || type == 9 || type == 10
							|| type == 11
							|| type == 12
							|| type == 13
							|| type == 14
							|| type == 15
							|| type == 16
							|| type == 17
							|| type == 18
							|| type == 19
							|| type == 20||type == 21
							||type == 22) && isClickDimiss == 0){
						handleFullDialogItemClickEvent.setValue(serachKeyWord);
					}

				}
			}
		});

		// Same full-width sizing as the side picker, but anchored top-left.
		Window dialogWindow = mfuzzyQueryDialog.getWindow();
		dialogWindow.setGravity(Gravity.LEFT|Gravity.TOP);
		mfuzzyQueryDialog.setContentView(printEsc);
		WindowManager.LayoutParams p = dialogWindow.getAttributes();  // 获取对话框当前的参数值  
		p.width =  CommonUtil.getScreenWidth(getApplicationContext());    // 宽度设置为屏幕宽度  
		dialogWindow.setAttributes(p);
		mfuzzyQueryDialog.setCanceledOnTouchOutside(true); 
		mfuzzyQueryDialog.show();

	}
	/**
	 * 1 after a row is picked in the search dialog, otherwise 0. Reset on each opening.
	 */
	int isClickDimiss = 0;//是否是点击dismiss
	/**
	 * Contract of the search dialog: itemclick on a row pick, noValueListenener on dismiss with
	 * empty text, setValue with typed text on dismiss without a pick.
	 */
	public interface HandleFullDialogItemClickEvent{
		void itemclick(int position);
		void noValueListenener();//没有值
		void setValue(String value);
	}
	/**
	 * Shared by the side picker and the loaders below. Each showPublicDialog call replaces it.
	 */
	public List<Map<String,Object>> mPublicList;
	HjPublicAdapt mHjPublicAdapt = null;


	/**
	 * 获取路线数据
	 */
	protected void GetRouteInFoList() {

		// Runs only for a logged-in user. The cached "mLineList" is used first; a request is sent
		// only when that cache is empty or missing. Both paths prepend a "全部" row with an empty
		// id.
		if (BaseApplication.getInstance().userBean != null) {
			try{
				// A wrongly typed cache value or any other exception is swallowed and falls
				// through to the request.
				List<Map<String, Object>>listTem = (List<Map<String, Object>>) BaseApplication.getInstance().get("mLineList");
				if(listTem!=null&&listTem.size()>0){


					mPublicList.clear();
					Map<String,Object> map0 = new HashMap<String,Object>();
					map0.put("id", "");
					map0.put("name", "全部");
					mPublicList.add(map0);
					mPublicList.addAll(listTem);

					mHjPublicAdapt.notifyDataSetChanged();
					return;
				}
			}catch(Exception e){

			}
			Param p = new Param("GetRouteInFo");
			BaseUrlManage baseUrlManage = new BaseUrlManage();
			baseUrlManage.addUserInformation(p, this);
			okHttpManage.execRequest(this, requestManage.postRequest(this, p),new ResponseCallback() {

				@Override
				public void onSuccess(ReturnValue result) {
					List<Map<String, Object>> mWebServerListTem = result.getDataTableFieldValue("table");
					// Only a non-empty result is cached and shown; an empty one leaves the list as
					// it was.
					if (mWebServerListTem.size() > 0) {
						//缓存记录
						BaseApplication.getInstance().put("mLineList", mWebServerListTem);
						mPublicList.clear();
						Map<String,Object> map0 = new HashMap<String,Object>();
						map0.put("id", "");
						map0.put("name", "全部");
						mPublicList.add(map0);
						mPublicList.addAll(mWebServerListTem);

						mHjPublicAdapt.notifyDataSetChanged();

					}

				}

				@Override
				public void onFailure(ReturnValue result) {
					// A failure shows the server message and leaves the list unchanged.
					ToastUtil.showToast(getApplicationContext(), result.Message);

				}

				@Override
				public void onError(Call call, ReturnValue result) {

				}
			});
		}
	}

	/**
	 * 获取全部的用户信息
	 */
	public void getUserInFo(){
		// Same cache-then-request flow as routes, but under "mUserInFo". The "全部" row uses
		// userid/username keys to match these rows.
		if (BaseApplication.getInstance().userBean != null) {
			try{
				List<Map<String, Object>>listTem = (List<Map<String, Object>>) BaseApplication.getInstance().get("mUserInFo");
				if(listTem!=null&&listTem.size()>0){


					mPublicList.clear();
					Map<String,Object> map0 = new HashMap<String,Object>();
					map0.put("userid", "");
					map0.put("username", "全部");
					mPublicList.add(map0);
					mPublicList.addAll(listTem);	
					mHjPublicAdapt.notifyDataSetChanged();
					return;
				}
			}catch(Exception e){

			}
			Param p = new Param("GetUserInFo");
			BaseUrlManage baseUrlManage = new BaseUrlManage();
			baseUrlManage.addUserInformation(p, this);
			okHttpManage.execRequest(this, requestManage.postRequest(this, p),new ResponseCallback() {

				@Override
				public void onSuccess(ReturnValue result) {
					List<Map<String, Object>> mWebServerListTem = result.getDataTableFieldValue("table");
					if (mWebServerListTem.size() > 0) {
						//缓存记录
						BaseApplication.getInstance().put("mUserInFo", mWebServerListTem);
						mPublicList.clear();
						Map<String,Object> map0 = new HashMap<String,Object>();
						map0.put("userid", "");
						map0.put("username", "全部");
						mPublicList.add(map0);
						mPublicList.addAll(mWebServerListTem);

						mHjPublicAdapt.notifyDataSetChanged();

					}

				}

				@Override
				public void onFailure(ReturnValue result) {
					ToastUtil.showToast(getApplicationContext(), result.Message);

				}

				@Override
				public void onError(Call call, ReturnValue result) {

				}
			});
		}
	}
	/**
	 * 采购状态
	 */
	protected void getPurchaseStateList(){
		// Purchase states follow the same cache-then-request flow under "mpurchasestate", with no
		// "全部" row added.
		if (BaseApplication.getInstance().userBean != null) {
			try{
				List<Map<String, Object>>listTem = (List<Map<String, Object>>) BaseApplication.getInstance().get("mpurchasestate");
				if(listTem!=null&&listTem.size()>0){


					mPublicList.clear();
					mPublicList.addAll(listTem);
					mHjPublicAdapt.notifyDataSetChanged();
					return;
				}
			}catch(Exception e){

			}
			Param p = new Param("GetPurchaseStateList");
			BaseUrlManage baseUrlManage = new BaseUrlManage();
			baseUrlManage.addUserInformation(p, this);
			okHttpManage.execRequest(this, requestManage.postRequest(this, p),new ResponseCallback() {

				@Override
				public void onSuccess(ReturnValue result) {
					List<Map<String, Object>> mWebServerListTem = result.getDataTableFieldValue("table");
					if (mWebServerListTem.size() > 0) {
						//缓存记录
						BaseApplication.getInstance().put("mpurchasestate", mWebServerListTem);
						mPublicList.clear();
						mPublicList.addAll(mWebServerListTem);
						mHjPublicAdapt.notifyDataSetChanged();

					}

				}

				@Override
				public void onFailure(ReturnValue result) {
					ToastUtil.showToast(getApplicationContext(), result.Message);

				}

				@Override
				public void onError(Call call, ReturnValue result) {

				}
			});
		}
	}
	/**
	 * 获取开卡账户
	 */
	protected void getBarkCardList(){
		// Bank-card accounts are cached under "mallbank". Unlike the other loaders, the request is
		// built with postDataRequest.
		if (BaseApplication.getInstance().userBean != null) {
			try{
				List<Map<String, Object>>listTem = (List<Map<String, Object>>) BaseApplication.getInstance().get("mallbank");
				if(listTem!=null&&listTem.size()>0){


					mPublicList.clear();
					mPublicList.addAll(listTem);
					mHjPublicAdapt.notifyDataSetChanged();
					return;
				}
			}catch(Exception e){

			}
			Param p = new Param("AccountManageAction.GetBarkCardList");
			BaseUrlManage baseUrlManage = new BaseUrlManage();
			baseUrlManage.addUserInformation(p, this);
			okHttpManage.execRequest(this, requestManage.postDataRequest(this, p),new ResponseCallback() {

				@Override
				public void onSuccess(ReturnValue result) {
					List<Map<String, Object>> mWebServerListTem = result.getDataTableFieldValue("table");
					if (mWebServerListTem.size() > 0) {
						//缓存记录
						BaseApplication.getInstance().put("mallbank", mWebServerListTem);
						mPublicList.clear();
						mPublicList.addAll(mWebServerListTem);
						mHjPublicAdapt.notifyDataSetChanged();

					}

				}

				@Override
				public void onFailure(ReturnValue result) {
					ToastUtil.showToast(getApplicationContext(), result.Message);

				}

				@Override
				public void onError(Call call, ReturnValue result) {

				}
			});
		}
	}

	/**
	 * 获取支付类型
	 */
	public void getPayTypeList(final int flag){

		// Without a login, a toast is shown and no request is sent.
		if (BaseApplication.getInstance().userBean == null) {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}	
		try{
			// Guards the case where this is called before showPublicDialog has built the list.
			if( mPublicList == null){
				mPublicList = new ArrayList<Map<String,Object>>();
			}

			Map<Integer,List<Map<String, Object>>> mPayTypes = (Map<Integer, List<Map<String, Object>>>) BaseApplication.getInstance().get("mPayTypes");
			// The cache maps flag to rows. When nothing is cached, mPayTypes is null, and the
			// resulting exception is caught so the code falls through to the request.
			List<Map<String, Object>>listTem =   mPayTypes.get(flag);
			if(listTem!=null&&listTem.size()>0){				
				mPublicList.clear();
				mPublicList.addAll(listTem);
				mHjPublicAdapt.notifyDataSetChanged();
				return;


			} 
		}catch(Exception e){

		}

		Param p = new Param("GetPayTypeList");
		BaseUrlManage baseUrlManage = new BaseUrlManage();
		baseUrlManage.addUserInformation(p, this);
		// flag selects which pay-type set the server returns.
		p.setParameter("flag", flag);
		p.setParameter("id", "");

		okHttpManage.execRequest(this, requestManage.postRequest(this, p),new ResponseCallback() {

			@Override
			public void onSuccess(ReturnValue result) {
				List<Map<String, Object>> mWebServerListTem = result.getDataTableFieldValue("table");
				if (mWebServerListTem != null && mWebServerListTem.size() > 0) {
					mPublicList.clear();
					mPublicList.addAll(mWebServerListTem);
					mHjPublicAdapt.notifyDataSetChanged();

					// The cache is replaced by a map holding only this flag. After loading flag 1
					// and then flag 2, only flag 2 is cached, and flag 1 is requested again.
					Map<Integer,List<Map<String, Object>>> mPayTypes = new HashMap<Integer,List<Map<String, Object>>>();
					mPayTypes.put(flag, mWebServerListTem);
					BaseApplication.getInstance().put("mPayTypes", mPayTypes);

				}

			}

			@Override
			public void onFailure(ReturnValue result) {
				ToastUtil.showToast(getApplicationContext(), result.Message);

			}

			@Override
			public void onError(Call call, ReturnValue result) {

			}
		});

	}

	/**
	 * 获取配送类型
	 */
	public void getDeliverTypeList(final int isSaleOrPur,final int type){

		// Without a login, a toast is shown and no request is sent.
		if (BaseApplication.getInstance().userBean == null) {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}

		try{
			if( mPublicList == null){
				mPublicList = new ArrayList<Map<String,Object>>();
			}

			List<Map<String, Object>> mWebServerListTem =null;
			// Type 10 uses one cache whatever isSaleOrPur is. Otherwise 0 means sale and 1 means
			// purchase. Other values have no cache and always send a request.
			if(type == 10){
				mWebServerListTem =  (List<Map<String, Object>>) BaseApplication.getInstance().get("mAeraType");
			}else{
				//0销售1采购
				if(isSaleOrPur == 0){
					mWebServerListTem =  (List<Map<String, Object>>) BaseApplication.getInstance().get("mSaleDeliverType");
				}else if(isSaleOrPur == 1){
					mWebServerListTem =  (List<Map<String, Object>>) BaseApplication.getInstance().get("mPurDeliverType");
				}

			}

			if(mWebServerListTem!=null&&mWebServerListTem.size()>0){				
				mPublicList.clear();
				mPublicList.addAll(mWebServerListTem);
				mHjPublicAdapt.notifyDataSetChanged();
				return;


			} 
		}catch(Exception e){

		}

		Param p = new Param("GetDeliverTypeList");
		BaseUrlManage baseUrlManage = new BaseUrlManage();
		baseUrlManage.addUserInformation(p, this);
		// isSaleOrPur maps to module as 1 to 2, 0 to 1, anything else to 0. The picker's call (3,
		// 10) sends typeid 10 and module 0.
		p.setParameter("typeid", type);
		//0销售1采购
		if(isSaleOrPur == 1){
			p.setParameter("module", 2);
		}else if(isSaleOrPur == 0){
			p.setParameter("module", 1);
		}else{
			p.setParameter("module", 0);
		}

		okHttpManage.execRequest(this, requestManage.postRequest(this, p),new ResponseCallback() {

			@Override
			public void onSuccess(ReturnValue result) {
				List<Map<String, Object>> mWebServerListTem = result.getDataTableFieldValue("table");
				// Unlike the other loaders, a null or empty success clears the shown list. Only a
				// non-empty result is cached.
				if (mWebServerListTem == null) mWebServerListTem = new ArrayList<Map<String, Object>>();
				mPublicList.clear();
				mPublicList.addAll(mWebServerListTem);
				mHjPublicAdapt.notifyDataSetChanged();
				if (mWebServerListTem.size() > 0) {

					if(type == 10){
						BaseApplication.getInstance().put("mAeraType", mWebServerListTem);
					}else{

						//0销售1采购
						if(isSaleOrPur == 1){
							BaseApplication.getInstance().put("mPurDeliverType", mWebServerListTem);
						}else if(isSaleOrPur == 0){
							BaseApplication.getInstance().put("mSaleDeliverType", mWebServerListTem);
						}

					}

				}

			}

			@Override
			public void onFailure(ReturnValue result) {
				ToastUtil.showToast(getApplicationContext(), result.Message);

			}

			@Override
			public void onError(Call call, ReturnValue result) {

			}
		});

	}
	/**
	 * 获取仓库数据
	 */
	protected void GetStoresList(String kind,String cansell,String canpur,final GetWarehouseListRequestResult getWarehouseListRequestResult) {

		// Runs only for a logged-in user and never caches. With a callback, the raw rows go to
		// sucess; without one, they fill mPublicList after a "全部" row.
		if (BaseApplication.getInstance().userBean != null) {
			Param p = new Param("GetStoresList");
			BaseUrlManage baseUrlManage = new BaseUrlManage();
			baseUrlManage.addUserInformation(p, this);
			p.setParameter("kind", kind);
			p.setParameter("cansell", cansell);
			p.setParameter("canpur", canpur);
			okHttpManage.execRequest(this, requestManage.postRequest(this, p),new ResponseCallback() {

				@Override
				public void onSuccess(ReturnValue result) {
					List<Map<String, Object>> mWebServerListTem = result.getDataTableFieldValue("table");
					// An empty result calls neither the callback nor the adapter.
					if (mWebServerListTem.size() > 0) {					
						if(getWarehouseListRequestResult != null){
							getWarehouseListRequestResult.sucess(mWebServerListTem);
						}else{
							mPublicList.clear();
							Map<String,Object> map0 = new HashMap<String,Object>();
							map0.put("name", "全部");
							map0.put("id", "");
							mPublicList.add(map0);
							mPublicList.addAll(mWebServerListTem);
							mHjPublicAdapt.notifyDataSetChanged();
						}

					}

				}

				@Override
				public void onFailure(ReturnValue result) {
					ToastUtil.showToast(getApplicationContext(), result.Message);
					// After the toast, a failure goes to failue when a callback exists; otherwise
					// the picker list is emptied.
					if(getWarehouseListRequestResult != null){
						getWarehouseListRequestResult.failue();
					}else{
						mPublicList.clear();
						mHjPublicAdapt.notifyDataSetChanged();
					}
				}

				@Override
				public void onError(Call call, ReturnValue result) {

				}
			});
		}
	}
	/**
	 * Lets GetStoresList hand its rows to a caller instead of the shared picker list.
	 */
	public interface GetWarehouseListRequestResult{
		void sucess(List<Map<String, Object>> mWebServerListTem);
		void failue();
	}
}
