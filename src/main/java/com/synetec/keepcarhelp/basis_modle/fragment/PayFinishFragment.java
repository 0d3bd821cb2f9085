/*
 * Shows a paged, pull-to-refresh list of finished orders, with two tabs that switch between sale
 * orders and sales-return orders. Tab clicks, a new search keyword, an OK result from the detail
 * screen and an app-wide "refresh" flag each show a loading dialog and call onRefresh. After a
 * two-second delay, onRefresh resets pageIndex to 1 and calls getFinishOrderList. That method
 * posts a FinishOrderList request built from saleOrReturn, keyStr and pageIndex, and its callbacks
 * dismiss the shared mLoadDial, update both tab counters and replace or extend mList, which backs
 * the adapter.
 */
package com.synetec.keepcarhelp.basis_modle.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.activity.PayOrderDetailCartActivity2;
import com.synetec.keepcarhelp.basis_modle.activity.SalesReturnDetail;
import com.synetec.keepcarhelp.basis_modle.adapter.CarrientOutFragmentAdapt;
import com.synetec.keepcarhelp.util.ConnectivityUtil;
import com.synetec.keepcarhelp.util.DialogUtil;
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

public class PayFinishFragment extends BaseFragment
		implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

	RelativeLayout rlFirstLoad;
	RelativeLayout rlLoad;
	RelativeLayout rlClick;

	TextView mTvFinishSendIndicate;
	TextView mTvFinishSend;
	TextView mTvFinishReturn;
	TextView mTvFinishReturnIndicate;

	LinearLayout mLyFinishSend;
	LinearLayout mlyFinishReturn;

	CarrientOutFragmentAdapt mCarrientOutFragmentAdapt;
	XListView mLvFinish;
	List<Map<String, Object>> mList;

	/**
	 * Replaced each time a loading dialog is shown; the request callbacks dismiss whichever dialog
	 * is current when they run.
	 */
	Dialog mLoadDial;

	// 类型
	int type = 4;

	/**
	 * The host activity saved in onAttach; it is the context for dialogs, the adapter and intents,
	 * and its isFinishing check guards every dialog show and dismiss.
	 */
	Activity mPayMainActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mPayMainActivity = activity;

	}

	@Override
	protected View onInflaterLayout(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_pay_finish, null);
	}

	@Override
	protected void onBindView(View contentView) {
		initView(contentView);
	}

	private void initView(View view) {
		rlFirstLoad = (RelativeLayout) view.findViewById(R.id.first_load);
		// Both panels are looked up inside the first-load panel: rlLoad is the loading view and
		// rlClick is the tap-to-retry area.
		rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
		rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
		rlClick.setOnClickListener(this);

		mTvFinishReturnIndicate = (TextView) view.findViewById(R.id.tv_finish_return_indicate);
		mTvFinishReturn = (TextView) view.findViewById(R.id.tv_finish_return);
		mTvFinishSend = (TextView) view.findViewById(R.id.tv_finish_send);
		mTvFinishSendIndicate = (TextView) view.findViewById(R.id.tv_finish_send_indicate);

		mLyFinishSend = (LinearLayout) view.findViewById(R.id.ly_finish_send);
		mLyFinishSend.setOnClickListener(this);

		mlyFinishReturn = (LinearLayout) view.findViewById(R.id.ly_finish_return);
		mlyFinishReturn.setOnClickListener(this);

		mList = new ArrayList<>();
		// mList starts with a single empty map, which the first response clears because onRefresh
		// sets pageIndex to 1.
		mList.add(new HashMap<String, Object>());

		mCarrientOutFragmentAdapt = new CarrientOutFragmentAdapt(mPayMainActivity, mList);
		mCarrientOutFragmentAdapt.setType(4);
		mLvFinish = (XListView) view.findViewById(R.id.lv_finish);
		mLvFinish.setAdapter(mCarrientOutFragmentAdapt);
		mLvFinish.setOnItemClickListener(this);
		mLvFinish.setPullRefreshEnable(true);
		mLvFinish.setPullLoadEnable(true);
		mLvFinish.setXListViewListener(this);
		// The first load shows no dialog; the first-load panel stays visible until a callback
		// hides it.
		onRefresh();
	}

	// 第几页
	int pageIndex = 1;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retry swaps the retry area for the loading view and reloads from page 1.
		case R.id.rl_click:
			rlClick.setVisibility(View.GONE);
			rlLoad.setVisibility(View.VISIBLE);
			onRefresh();
			break;
		case R.id.ly_finish_send:
			type = 4;
			changeCurrentBackColor(0);
			saleOrReturn = 0;
			mLoadDial = DialogUtil.createLoadingDialog(mPayMainActivity, getString(R.string.wait));
			if (mLoadDial != null && !mPayMainActivity.isFinishing()) {
				mLoadDial.show();
			}
			mCarrientOutFragmentAdapt.setType(4);
			onRefresh();
			break;
		case R.id.ly_finish_return:
			// When isERP parses to 0, the return tab is only highlighted and the list is emptied,
			// with no request; saleOrReturn keeps its previous value, so a later pull-to-refresh
			// queries with that value.
			if (StringUtil.parseDouble(BaseApplication.getInstance().userBean.isERP) == 0) {
				changeCurrentBackColor(1);
				mList.clear();
				mCarrientOutFragmentAdapt.notifyDataSetChanged();
				mLvFinish.setResult(-1);
				mLvFinish.stopLoadMore();
				return;
			}
			type = 5;
			changeCurrentBackColor(1);
			saleOrReturn = 1;
			mLoadDial = DialogUtil.createLoadingDialog(mPayMainActivity, getString(R.string.wait));
			if (mLoadDial != null && !mPayMainActivity.isFinishing()) {
				mLoadDial.show();
			}
			mCarrientOutFragmentAdapt.setType(5);
			onRefresh();
			break;
		default:
			break;
		}

	}

	/**
	 * Resets both tabs to black text on hj_back_color, then marks the chosen one red on white; 0
	 * is the sale tab, 1 is the return tab, and any other value leaves both unmarked.
	 */
	private void changeCurrentBackColor(int current) {
		mLyFinishSend.setBackgroundColor(getResources().getColor(R.color.hj_back_color));
		mlyFinishReturn.setBackgroundColor(getResources().getColor(R.color.hj_back_color));

		mTvFinishSend.setTextColor(getResources().getColor(R.color.black));
		mTvFinishReturnIndicate.setTextColor(getResources().getColor(R.color.black));
		mTvFinishSendIndicate.setTextColor(getResources().getColor(R.color.black));
		mTvFinishReturn.setTextColor(getResources().getColor(R.color.black));

		if (current == 0) {
			mTvFinishSendIndicate.setTextColor(getResources().getColor(R.color.red_color));
			mTvFinishSend.setTextColor(getResources().getColor(R.color.red_color));
			mLyFinishSend.setBackgroundColor(getResources().getColor(R.color.white));

		} else if (current == 1) {
			mTvFinishReturnIndicate.setTextColor(getResources().getColor(R.color.red_color));
			mTvFinishReturn.setTextColor(getResources().getColor(R.color.red_color));
			mlyFinishReturn.setBackgroundColor(getResources().getColor(R.color.white));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is shifted down by one before indexing mList, so list position 1 reads
		// mList index 0.
		Map<String, Object> map = mList.get(position - 1);
		String doctyPeStr = StringUtil.getMapValue(map, "doctype");
		// Doctype is compared after upper-casing, so "rr" also opens the return detail; only the
		// other branch uses request code 99, which onActivityResult watches.
		if (!StringUtil.isEmpty(doctyPeStr) && StringUtil.isSame(doctyPeStr.toUpperCase(), "RR")) {
			Intent intent = new Intent(mPayMainActivity, SalesReturnDetail.class);
			intent.putExtra("id", StringUtil.getMapValue(map, "id"));
			startActivity(intent);
		} else {
			Intent intent = new Intent(mPayMainActivity, PayOrderDetailCartActivity2.class);
			intent.putExtra("doctype", StringUtil.getMapValue(map, "doctype"));
			intent.putExtra("id", StringUtil.getMapValue(map, "id"));
			startActivityForResult(intent, 99);
		}
	}

	private void getFinishOrderList() {
		// Offline shows the retry panel, dismisses a loading dialog shown by the caller and
		// returns.
		if (!ConnectivityUtil.isOnline(mPayMainActivity)) {
			rlLoad.setVisibility(View.GONE);
			rlClick.setVisibility(View.VISIBLE);
			if (mLoadDial != null && !mPayMainActivity.isFinishing()) {
				mLoadDial.dismiss();
			}
			return;
		}
		// When the user is not logged in, the request is skipped and only a toast is shown.
		if (!BaseApplication.getInstance().logined) {
			if (mLoadDial != null && !mPayMainActivity.isFinishing()) {
				mLoadDial.dismiss();
			}
			ToastUtil.showToast(mPayMainActivity, getString(R.string.no_login));
			return;
		}
		Param request = new Param("OrderManageAction.FinishOrderList");
		// Sale mode sends doctype SS; return mode sends doctype RR with refundstate 1.
		if (saleOrReturn == 0) {
			request.setParameter("doctype", "SS");
		} else {
			request.setParameter("refundstate", 1);
			request.setParameter("doctype", "RR");
		}
		BaseUrlManage baseUrlManage = new BaseUrlManage();
		baseUrlManage.addUserInformation(request, ctx);
		request.setParameter("signin", 1);
		request.setParameter("iserp", BaseApplication.getInstance().userBean.isERP);
		request.setParameter("keywords", keyStr);
		// Pages hold 10 rows; keywords is keyStr, which is empty until setKeyRefresh sets it.
		request.setPager(pageIndex, 10);
		okHttpManage.execRequest(ctx, requestManage.postRequest(ctx, request), new ResponseCallback() {

			@Override
			public void onError(Call call, ReturnValue result) {
				// An error hides the first-load panel and ends both refresh and load-more, without
				// a message.
				rlFirstLoad.setVisibility(View.GONE);
				if (mLoadDial != null && !mPayMainActivity.isFinishing()) {
					mLoadDial.dismiss();
				}
				onLoad();
				mLvFinish.stopLoadMore();
			}

			@Override
			public void onSuccess(ReturnValue result) {
				rlFirstLoad.setVisibility(View.GONE);
				if (mLoadDial != null && !mPayMainActivity.isFinishing()) {
					mLoadDial.dismiss();
				}
				// A missing table is treated as an empty page.
				List<Map<String, Object>> list = result.getDataTableFieldValue("table");
				if (list == null) {
					list = new ArrayList<>();
				}
				String saleCount = result.getDataFieldValue("salCount");
				String salReturnCount = result.getDataFieldValue("salReturnCount");
				// Counts are parsed as doubles and truncated, so "12.0" becomes "12"; an empty
				// count keeps the previous text.
				if (!StringUtil.isEmpty(saleCount)) {
					mTvFinishSend.setText("" + (int) StringUtil.parseDouble(saleCount.toString()));
				}
				if (!StringUtil.isEmpty(salReturnCount)) {
					mTvFinishReturn.setText("" + (int) StringUtil.parseDouble(salReturnCount.toString()));
				}
				// The footer result is updated only when rows arrive; an empty page leaves it as
				// it was.
				if (list.size() > 0) {
					mLvFinish.setResult(list.size());
					mLvFinish.stopLoadMore();
				}
				// Page 1 replaces the list and later pages append, e.g. after pages 1 and 2 (20
				// rows), a refresh leaves only the fresh page 1.
				if (pageIndex == 1) {
					mList.clear();
				}
				mList.addAll(list);
				onLoad();
				mCarrientOutFragmentAdapt.notifyDataSetChanged();
			}

			@Override
			public void onFailure(ReturnValue result) {
				rlFirstLoad.setVisibility(View.GONE);
				// The server's Message is shown as a toast before the panel and loaders are
				// cleared.
				ToastUtil.showToast(ctx, result.Message);
				if (mLoadDial != null && !mPayMainActivity.isFinishing()) {
					mLoadDial.dismiss();
				}
				onLoad();
				mLvFinish.stopLoadMore();
			}
		});
	}

	/** 停止刷新 */
	private void onLoad() {
		mLvFinish.stopRefresh();
	}

	@Override
	public void onRefresh() {
		// The request starts 2000 ms after the pull; onLoad runs right after getFinishOrderList
		// returns, and the callbacks call it again.
		mLvFinish.postDelayed(new Runnable() {

			@Override
			public void run() {
				pageIndex = 1;
				getFinishOrderList();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mLvFinish.postDelayed(new Runnable() {

			@Override
			public void run() {
				// pageIndex is advanced before the request, so after page 1 the first load-more
				// asks for page 2.
				pageIndex++;
				getFinishOrderList();
				onLoad();
			}
		}, 2000);

	}

	/**
	 * Search keyword sent with every request; changed only through setKeyRefresh.
	 */
	String keyStr = "";
	// 0 销售单 1 销售退货单
	int saleOrReturn = 0;

	public void setKeyRefresh(String payfinishKeyValueStr) {
		// Reloads only when the keyword differs, so passing the same keyword again does nothing.
		if (!StringUtil.isSame(keyStr, payfinishKeyValueStr)) {
			keyStr = payfinishKeyValueStr;
			mLoadDial = DialogUtil.createLoadingDialog(mPayMainActivity, getString(R.string.wait));
			if (mLoadDial != null && !mPayMainActivity.isFinishing()) {
				mLoadDial.show();
			}
			onRefresh();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the order detail started with request code 99 triggers a reload.
		if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
			mLoadDial = DialogUtil.createLoadingDialog(mPayMainActivity, getString(R.string.wait));
			if (mLoadDial != null && !mPayMainActivity.isFinishing()) {
				mLoadDial.show();
			}
			onRefresh();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Object refresh = BaseApplication.getInstance().get("refresh");
		// The app-wide "refresh" flag is cleared before reloading, so only the first resume after
		// it is set reloads the list.
		if (!StringUtil.isEmpty(refresh)) {
			BaseApplication.getInstance().put("refresh", "");
			mLoadDial = DialogUtil.createLoadingDialog(mPayMainActivity, getString(R.string.wait));
			if (mLoadDial != null && !mPayMainActivity.isFinishing()) {
				mLoadDial.show();
			}
			onRefresh();
		}
	}

}
