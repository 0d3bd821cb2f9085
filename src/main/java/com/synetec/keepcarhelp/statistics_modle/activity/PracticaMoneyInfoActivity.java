/*
 * Shows a paged list of income detail records for one customer, filtered by a date range and a
 * search keyword. Intent extras supply the customer, the range, the mode flag pag and a preset
 * amount ys, and initView binds the views and starts the first load. Date picks, keyboard
 * searches, scan results and pull gestures all lead to onRefresh or onLoadMore, which set the
 * shared page counter before getStaticsList posts the request. The response callbacks fill mList
 * behind the adapter, stop the list indicators, and when pag is 2 write totals into the bottom
 * panel.
 */
package com.synetec.keepcarhelp.statistics_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.common.activity.MipcaActivityCapture;
import com.synetec.keepcarhelp.interface_result.DefineTimeResult;
import com.synetec.keepcarhelp.interface_result.KeyboardMonitorResult;
import com.synetec.keepcarhelp.modle.Statis_PracticalInfoModle;
import com.synetec.keepcarhelp.statistics_modle.StatisticsUrlManage;
import com.synetec.keepcarhelp.statistics_modle.adapter.PracticaMoneyInfoAdapter;
import com.synetec.keepcarhelp.util.DefineTimeUtil;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PracticaMoneyInfoActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
	LinearLayout lr_close;
	EditText et;
	ImageView img_scan;
	TextView tv_timeStart, tv_timeEnd;
	XListView xListView;
	PracticaMoneyInfoAdapter practicaMoneyInfoAdapter;
	RelativeLayout rl_outside;
	AnimationSet animationSet;
	private StatisticsUrlManage statisticsUrlManage;
	private OkHttpManage okHttpManage;
	private RequestManage requestManage;
	List<Object> mList = new ArrayList<>();
	/**
	 * Replaced in onCreate by intent extras, and getStringExtra returns null when an extra is
	 * missing, so these empty defaults do not survive.
	 */
	String customerid = "", custname = "", ys = "";
	/**
	 * Mode flag: 1 requests type 0 and any other value requests type 1, while 2 also hides
	 * lr_close and fills the bottom money panel.
	 */
	int pag;
	String keyword = "", startTime = "", endTime = "";

	/**
	 * One-based page number sent with a page size of 10, reset to 1 by onRefresh and incremented
	 * by onLoadMore.
	 */
	int page = 1;

	TextView tv_money_bottom, tv_cashierBottm;  // 底部显示面板
	LinearLayout lr_closeBottom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		View view = LayoutInflater.from(PracticaMoneyInfoActivity.this).inflate(R.layout.activity_practica_money_info, null);
		// The content view is attached before super.onCreate runs, so the base class already sees
		// the inflated layout.
		setContentView(view); super.onCreate(savedInstanceState);
		pag = getIntent().getIntExtra("pag", 0);
		customerid = getIntent().getStringExtra("customerid");
		custname = getIntent().getStringExtra("custname");
		startTime = getIntent().getStringExtra("startTime");
		endTime = getIntent().getStringExtra("endTime");
		ys = getIntent().getStringExtra("ys");
		initView();
		tv_timeStart.setText(startTime);
		tv_timeEnd.setText(endTime);
		// Both picked times are stored even when one is empty, but the list reloads only when both
		// are non-empty.
		DefineTimeUtil.getInstance().setShowTimeDialog(this, startTime, endTime, view, new DefineTimeResult() {
			@Override
			public void sucess(String start_time, String end_time) {
				startTime = start_time;
				endTime = end_time;
				if ("".equals(start_time)) {
					ToastUtil.showToast(PracticaMoneyInfoActivity.this, "开始时间不能为空");
				} else if ("".equals(end_time)) {
					ToastUtil.showToast(PracticaMoneyInfoActivity.this, "结束时间不能为空");
				} else {
					tv_timeStart.setText(startTime);
					tv_timeEnd.setText(endTime);
					onRefresh();
				}
			}
			@Override
			public void failue() {
			}
		});
		KeyboardMonitorUtil.editSearchKey(this, et, new KeyboardMonitorResult() {
			@Override
			public void sucess(String keyStr) {
				// A search reloads when no request is pending or when the keyword changed;
				// resubmitting the same keyword while a request is in flight only shows the
				// loading dialog again.
				if (isButtonClick || !StringUtil.isSame(keyStr, keyword)) {
					isButtonClick = false;
					keyword = keyStr; onRefresh();
				} else {
					showLoadDialog("正在加载,请稍后...");
				}
			}
			@Override
			public void failue() {

			}
		});
	}

	public void initView() {
		//设置标题
		setActivityTitle(custname);
		lr_close = findViewById(R.id.lr_close);
		et = findViewById(R.id.et);
		img_scan = findViewById(R.id.img_scan);
		tv_timeStart = findViewById(R.id.tv_timeStart);
		tv_timeEnd = findViewById(R.id.tv_timeEnd);
		xListView = findViewById(R.id.xListView);
		rl_outside = findViewById(R.id.rl_outside);
		lr_closeBottom = findViewById(R.id.lr_closeBottom);
		tv_money_bottom = findViewById(R.id.tv_money_bottom);
		tv_cashierBottm = findViewById(R.id.tv_cashierBottm);
		img_scan.setOnClickListener(this);
		tv_cashierBottm.setOnClickListener(this);
		tv_timeStart.setOnClickListener(this);
		tv_timeEnd.setOnClickListener(this);
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);
		// The adapter shares mList, so the callbacks change this list in place and then notify the
		// adapter.
		practicaMoneyInfoAdapter = new PracticaMoneyInfoAdapter(PracticaMoneyInfoActivity.this, mList, pag);
		xListView.setAdapter(practicaMoneyInfoAdapter);
		if (pag == 2) {
			lr_close.setVisibility(View.GONE);
		}
		statisticsUrlManage = new StatisticsUrlManage();
		okHttpManage = OkHttpManage.getInstance();
		requestManage = RequestManage.getInstance();
		// The first load runs here, using the customer, dates and pag already read from the
		// intent.
		onRefresh();
		et.setHint("维修单号、车牌号");
	}
	
	/**
	 * Starts true so the first search submit always loads; cleared before a search reload and set
	 * back to true by every response callback.
	 */
	private boolean isButtonClick = true; //true时表明可以按钮点击防止多次重复点击
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_scan:
			//跳转到扫一扫界面
			Intent intentSao = new Intent(PracticaMoneyInfoActivity.this, MipcaActivityCapture.class);
			// Request code 41 is the one onActivityResult checks for the scanned code.
			startActivityForResult(intentSao, 41);
			break;
		case R.id.tv_timeStart://打开时间选择框
			if (animationSet == null) {
				animationSet = (AnimationSet) AnimationUtils.loadAnimation(PracticaMoneyInfoActivity.this, R.anim.push_bottom_in);
			}
			rl_outside.startAnimation(animationSet);
			rl_outside.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_timeEnd://打开时间选择框
			if (animationSet == null) {
				animationSet = (AnimationSet) AnimationUtils.loadAnimation(PracticaMoneyInfoActivity.this, R.anim.push_bottom_in);
			}
			rl_outside.startAnimation(animationSet);
			rl_outside.setVisibility(View.VISIBLE);

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Going back to page 1 makes the success callback replace mList instead of appending to
		// it.
		page = 1;
		if (pag == 1) {
			getStaticsList(0);
		} else {
			getStaticsList(1);
		}
	}

	@Override
	public void onLoadMore() {
		// Example: after page 1 this makes page 2, and the next refresh resets it to 1.
		page++;
		if(pag==1){
			getStaticsList(0);
		}else{
			getStaticsList(1);
		}
	}

	/**
	 * Stops only the pull-to-refresh indicator; each callback stops load-more on its own.
	 */
	private void onLoad() {
		xListView.stopRefresh();
	}

	public void getStaticsList(final int type) {
		showLoadDialog("正在加载,请稍后...");
		// Type goes out as the string "0" or "1", with the current page and a fixed page size of
		// 10.
		okHttpManage.execRequest(this, requestManage.postRequest(PracticaMoneyInfoActivity.this, statisticsUrlManage.getStatisIncomeInfo(this, customerid, keyword, type + "", startTime, endTime, page, 10)), new ResponseCallback() {
			@Override
			public void onError(Call call, ReturnValue result) {
				isButtonClick = true;
				dismissLoadDialog();
				if (result != null) {
					ToastUtil.showToast(PracticaMoneyInfoActivity.this, result.Message);
				}
				onLoad();
				xListView.stopLoadMore();
			}

			@Override
			public void onSuccess(ReturnValue result) {
				isButtonClick = true;
				dismissLoadDialog();
				// Rows come from the "table" field, and recordCount is the total later shown in
				// the bottom panel.
				List<Statis_PracticalInfoModle> statis_PracticalInfoModles = result.getPersons("table", Statis_PracticalInfoModle.class);

				String recordCount = result.getDataFieldValue("recordCount");
				onLoad();
				if (statis_PracticalInfoModles != null && statis_PracticalInfoModles.size() > 0) {
					// Page 1 replaces the list while later pages append, so a second page of 10
					// rows grows mList from 10 to 20.
					if (page == 1) {
						mList.clear();
					}
					xListView.setResult(statis_PracticalInfoModles.size());
					xListView.stopLoadMore();
					mList.addAll(statis_PracticalInfoModles);
					practicaMoneyInfoAdapter.notifyDataSetChanged();
				} else {
					// An empty later page leaves the existing rows and the load-more state as they
					// are.
					if (page == 1) {
						mList.clear();
						practicaMoneyInfoAdapter.notifyDataSetChanged();
						xListView.setResult(-1);
						xListView.stopLoadMore();
					}
				}

				if (pag == 2) {
					// Fills the format resource with the server record count and the amount ys
					// from the intent prefixed by ￥, then renders it as HTML.
					tv_money_bottom.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_offer_Bottm), recordCount, "￥" + ys)));
				}
			}

			@Override
			public void onFailure(ReturnValue result) {
				isButtonClick = true;
				dismissLoadDialog();
				if (result != null) {
					ToastUtil.showToast(PracticaMoneyInfoActivity.this, result.Message);
				}

				onLoad();
				// A failed first page empties the list and passes -1 to setResult, as the empty
				// success case does.
				if (page == 1) {
					mList.clear();
					practicaMoneyInfoAdapter.notifyDataSetChanged();
					xListView.setResult(-1);
				}

				xListView.stopLoadMore();
				if (pag == 2) {
					// On failure the count shows "0" while the amount still comes from ys.
					tv_money_bottom.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_offer_Bottm), "0", "￥" + ys)));
				}
			}
			
		});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Data is null when the scanner returns no intent, and resultCode is not checked.
		if (requestCode == 41 && data != null) {
			String barCodeStr = data.getStringExtra("productId");
			if(!StringUtil.isEmpty(barCodeStr)){
				et.setText(barCodeStr);
				// The keyword is read back from the field, so the search uses the same text the
				// field shows.
				keyword = et.getText().toString();
				onRefresh();
			}else{
				ToastUtil.showToast(this, "未扫到任何的产品信息");
			}
		}
	}
}
