/*
 * Searches parts by the keyword and proname passed in the intent and lists them ten per page in a
 * pull-to-refresh XListView, and tapping a row returns that ProduceInfo to the caller. Refresh and
 * load-more each wait two seconds, set page and call getSearchMateriels. Its callbacks replace the
 * list on page 1 and append to it on later pages. The shared page field is the only paging state,
 * so a failed later page is rolled back by decrementing it.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.adapter.SelectProduceAdapt;
import com.synetec.keepcarhelp.basis_modle.modle.ProduceInfo;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**************************************************************
 * 选择零件
 **************************************************************/
public class SelectProduceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

	RelativeLayout rlFirstLoad, rlClick, rlLoad;
	XListView lvProduce;
	List<ProduceInfo> mList;
	SelectProduceAdapt mSelectProduceAdapt;
	String drawNoStr;// 图号
	String pronameStr;
	/**
	 * The page last requested: onRefresh sets it to 1 and each load-more raises it by one.
	 */
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_produce);
		initData();
		initView();
	}

	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			drawNoStr = intent.getStringExtra("keyword");
			pronameStr = intent.getStringExtra("proname");
		}
	}

	private void initView() {
		rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
		rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
		rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
		rlClick.setOnClickListener(this);

		((TextView) findViewById(R.id.tv_title)).setText("选择页面");
		lvProduce = (XListView) findViewById(R.id.lv_produce);
		if (mList == null) {
			mList = new ArrayList<>();
		}
		mSelectProduceAdapt = new SelectProduceAdapt(this, mList);
		lvProduce.setAdapter(mSelectProduceAdapt);
		findViewById(R.id.rl_back).setOnClickListener(this);
		lvProduce.setOnItemClickListener(this);
		lvProduce.setPullRefreshEnable(true);
		lvProduce.setPullLoadEnable(true);
		lvProduce.setXListViewListener(this);
		// The first load starts here, after the adapter and listener are set, so its callbacks
		// have a list and adapter to fill.
		onRefresh();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_click:
			// On a retry tap the retry view is swapped for the loading view, then the list reloads
			// from page 1.
			rlClick.setVisibility(View.GONE);
			rlLoad.setVisibility(View.VISIBLE);
			onRefresh();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// Positions run one ahead of mList, so position 1 is the first part; the chosen
		// ProduceInfo goes back as a serializable extra.
		intent.putExtra("produceInfo", mList.get(position - 1));
		setResult(RESULT_OK, intent);
		finish();
	}

	protected void getSearchMateriels() {
		Param request = new Param("MaterielAction.GetSearchMateriels");
		new BaseUrlManage().addUserInformation(request, this);
		request.setParameter("keyword", drawNoStr);
		request.setParameter("proname", pronameStr);
		// Ten rows per page, where page is the shared field that onRefresh or onLoadMore set
		// before this call.
		request.setPager(page, 10);

		okHttpManage.execRequest(this, requestManage.postEPCRequest(request), new ResponseCallback() {

			@Override
			public void onError(Call call, ReturnValue result) {
				// The first-load overlay is hidden on every outcome.
				rlFirstLoad.setVisibility(View.GONE);
				// Errors on page 1 empty the list; on later pages, rows already loaded are kept and
				// the page is asked for again on the next load.
				if (page == 1) {
					mList.clear();
					mSelectProduceAdapt.notifyDataSetChanged();
					lvProduce.setResult(-1);
				} else {
					page--;
				}
				lvProduce.stopLoadMore();
			}

			@Override
			public void onSuccess(ReturnValue result) {
				rlFirstLoad.setVisibility(View.GONE);
				// Rows come from the response's "table". A page with any rows replaces the list
				// when it is page 1 and is appended otherwise, and its row count goes to
				// setResult.
				List<ProduceInfo> persons = result.getPersons("table", ProduceInfo.class);
				if (persons != null && persons.size() > 0) {
					if (page == 1) {
						mList.clear();
					}
					lvProduce.setResult(persons.size());
					lvProduce.stopLoadMore();
					mList.addAll(persons);
					mSelectProduceAdapt.notifyDataSetChanged();
				} else {
					// An empty result on a later page leaves the list unchanged and ends loading
					// more: there is nothing more.
					if (page == 1) {
						mList.clear();
						mSelectProduceAdapt.notifyDataSetChanged();
						lvProduce.setResult(-1);
					} else {
						lvProduce.setResult(-2);
					}
					lvProduce.stopLoadMore();
				}
			}

			@Override
			public void onFailure(ReturnValue result) {
				rlFirstLoad.setVisibility(View.GONE);
				// A failure message, when present, is shown before the same page handling as
				// onError.
				if (result != null) {
					ToastUtil.showToast(SelectProduceActivity.this, result.Message);
				}
				if (page == 1) {
					mList.clear();
					mSelectProduceAdapt.notifyDataSetChanged();
					lvProduce.setResult(-1);
				} else {
					page--;
				}
				lvProduce.stopLoadMore();
			}
		});
	}

	/**
	 * Stops only the refresh indicator; it runs right after the request is sent, not when the
	 * response arrives.
	 */
	private void onLoad() {
		lvProduce.stopRefresh();
	}

	@Override
	public void onRefresh() {
		// Waits two seconds, then resets to page 1 and sends the request again.
		lvProduce.postDelayed(new Runnable() {

			@Override
			public void run() {
				page = 1;
				getSearchMateriels();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		lvProduce.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Incremented before the request; a failed request rolls it back.
				page++;
				getSearchMateriels();
				onLoad();
			}
		}, 2000);
	}
}
