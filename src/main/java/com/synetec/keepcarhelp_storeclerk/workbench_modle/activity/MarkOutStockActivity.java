/*
 * Lists sales out-of-stock records in two tabs, unaudited (state "0") and audited (state "1"),
 * loading them from the server 10 per page into a pull-to-refresh XListView. Tab taps go through
 * setOnClick, which restyles the tabs, sets state and restarts at page 1 through onRefresh;
 * onLoadMore asks for the next page. Tapping a row opens MarkOutStockAddProdActivity with that
 * record, and the add icon opens MarkOutStockAddActivity. The adapter's delete callback deletes a
 * record on the server, then removes it from the list. mList is shared with the adapter, so each
 * change to it is followed by notifyDataSetChanged.
 */
package com.synetec.keepcarhelp_storeclerk.workbench_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp_storeclerk.R;
import com.synetec.keepcarhelp_storeclerk.workbench_modle.adapter.MarkOutStockAdapter;
import com.synetec.keepcarhelp_storeclerk.workbench_modle.modle.MarkOutStockModle;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 销售出库
 */
public class MarkOutStockActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener,
		MarkOutStockAdapter.OnClickAll {

	View v_waitAduit, v_yetAduit;
	TextView tv_waitAduit, tv_yetAduit;
	XListView xLv;

	MarkOutStockAdapter markOutStockAdapter;
	/**
	 * The same list object is handed to the adapter, so it must be changed in place and never
	 * reassigned. It holds MarkOutStockModle items typed as Object.
	 */
	List<Object> mList = new ArrayList<>();
	/**
	 * The status sent with every list request. setOnClick sets it before it refreshes.
	 */
	String state = "0";//（0-未审核，1-已审核）
	/**
	 * 1-based page number. onRefresh resets it to 1, and onLoadMore increments it before it
	 * requests.
	 */
	int pageIndex;
	WorkbenchUrlManage workbenchUrlManage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mark_out_stock);
		super.onCreate(savedInstanceState);

		initView();
	}

	public void initView() {
		setActivityTitle("销售出库");
		workbenchUrlManage = new WorkbenchUrlManage();
		findViewById(R.id.img_add).setOnClickListener(this);
		tv_waitAduit = (TextView) findViewById(R.id.tv_waitAduit);
		tv_yetAduit = (TextView) findViewById(R.id.tv_yetAduit);
		v_waitAduit = findViewById(R.id.v_waitAduit);
		v_yetAduit = findViewById(R.id.v_yetAduit);
		
		xLv = (XListView) findViewById(R.id.xLv);
		xLv.setPullRefreshEnable(true);
		xLv.setPullLoadEnable(true);
		xLv.setXListViewListener(this);
		xLv.setOnItemClickListener(this);
		tv_waitAduit.setOnClickListener(this);
		tv_yetAduit.setOnClickListener(this);
		markOutStockAdapter = new MarkOutStockAdapter(this, mList);
		markOutStockAdapter.setOnClickAll(this);
		xLv.setAdapter(markOutStockAdapter);
		
		// Selects the unaudited tab, which also issues the first page request.
		setOnClick(1);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.img_add:// 右上的添加按钮
			intent = new Intent(this, MarkOutStockAddActivity.class);
			break;
		case R.id.tv_waitAduit:
			setOnClick(1);
			break;
		case R.id.tv_yetAduit:
			setOnClick(2);
			break;
		default:
			break;
		}
		// Only the add button produces an intent; tab taps just reload the list.
		if (intent != null) {
			startActivity(intent);
		}
	}

	/*
	 * 设置点击后切换字体颜色和刷新内容
	 * 1.所有的字体设置为灰色
	 * 2.设置为高亮的色号并显示横线
	 * 3.刷新listView
	 */
	public void setOnClick(int tag) {

		//1.所有的字体设置为灰色
		tv_waitAduit.setTextColor(getResources().getColor(R.color.color_danBlack));
		tv_yetAduit.setTextColor(getResources().getColor(R.color.color_danBlack));
		//隐藏横线
		v_waitAduit.setVisibility(View.INVISIBLE);
		v_yetAduit.setVisibility(View.INVISIBLE);
		//设置高亮
		switch (tag) {
		case 1:
			// Tag 1 maps to state "0" and tag 2 to state "1". Any other tag keeps the old state
			// and leaves both tabs grey, but the list still refreshes.
			state = "0";
			tv_waitAduit.setTextColor(getResources().getColor(R.color.color_juse));
			v_waitAduit.setVisibility(View.VISIBLE);
			
			break;
		case 2:
			state = "1";
			tv_yetAduit.setTextColor(getResources().getColor(R.color.color_juse));
			v_yetAduit.setVisibility(View.VISIBLE);
			
			break;
		
		default:
			break;
		}
		//刷新listView
		onRefresh();
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		getFittingsSaleGetSaleList();
	}

	@Override
	public void onLoadMore() {
		pageIndex++;
		getFittingsSaleGetSaleList();
	}

	/**
	 * Stops only the pull-to-refresh indicator; each response branch stops load-more separately.
	 */
	private void onLoad() {
		xLv.stopRefresh();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are offset by one from mList, so row position 1 maps to mList index 0.
		MarkOutStockModle markOutStockModle = (MarkOutStockModle) mList
				.get(position - 1);
		Intent intent = new Intent(this, MarkOutStockAddProdActivity.class);
		intent.putExtra("markOutStockModle", markOutStockModle);
		startActivity(intent);
	}

	/*
	 * 销售出库的获取销售信息列表
	 */
	public void getFittingsSaleGetSaleList() {
		showLoadDialog("正在加载,请稍后...");
		// The request carries the current state, the page number and a fixed page size of 10.
		okHttpManage.execRequest(this, requestManage.postRequest(this,
				workbenchUrlManage.getFittingsSaleGetSaleList(this, state, pageIndex, 10)),
				new ResponseCallback() {
					@Override
					public void onError(Call call, ReturnValue result) {
						dismissLoadDialog();
					}

					@Override
					public void onSuccess(ReturnValue result) {
						dismissLoadDialog();
						List<MarkOutStockModle> markOutStockModles = result
								.getPersons("table", MarkOutStockModle.class);
						onLoad();
						//给特定的id
						for (int i = 0; i < markOutStockModles.size(); i++) {
							markOutStockModles.get(i).mid = markOutStockModles
									.get(i).id;
						}

						// A non-empty page replaces the list when it is page 1 and is appended
						// otherwise. Example: with 23 records, pages 1 and 2 add 10 each, page 3
						// adds 3, and page 4 returns nothing and changes nothing.
						if (markOutStockModles != null
								&& markOutStockModles.size() > 0) {
							if (pageIndex == 1) {
								mList.clear();
							}
							xLv.setResult(markOutStockModles.size());
							xLv.stopLoadMore();
							mList.addAll(markOutStockModles);
							markOutStockAdapter.notifyDataSetChanged();
						} else if (pageIndex == 1) {
							mList.clear();
							markOutStockAdapter.notifyDataSetChanged();
							xLv.setResult(-1);
							xLv.stopLoadMore();
						}
					}

					@Override
					public void onFailure(ReturnValue result) {
						dismissLoadDialog();
						if (result != null)
							ToastUtil.showToast(MarkOutStockActivity.this,
									result.Message);
						onLoad();
						// A failed first page empties the list, while a failed later page keeps
						// what is already loaded; load-more is stopped either way.
						if (pageIndex == 1) {
							mList.clear();
							markOutStockAdapter.notifyDataSetChanged();
							xLv.setResult(-1);
						}
						xLv.stopLoadMore();
					}
				});
	}

	/**
	 * 点击垃圾桶进行删除
	 */
	@Override
	public void delInfo(final MarkOutStockModle markOutStockModle) {
		showLoadDialog("正在删除,请稍后...");
		okHttpManage.execRequest(this, requestManage.postRequest(this,
				workbenchUrlManage.getFittingsSaleDeleteSaleInfo(this, markOutStockModle.mid)),
				new ResponseCallback() {

					@Override
					public void onError(Call call, ReturnValue result) {
						dismissLoadDialog();
					}

					@Override
					public void onSuccess(ReturnValue result) {
						dismissLoadDialog();
						ToastUtil.showToast(MarkOutStockActivity.this, "删除成功!");

						// List.remove drops the first element equal to the adapter-supplied
						// record, which is the same object unless MarkOutStockModle overrides
						// equals.
						if (markOutStockModle != null) {
							mList.remove(markOutStockModle);
							markOutStockAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFailure(ReturnValue result) {
						dismissLoadDialog();
						if (result != null)
							ToastUtil.showToast(MarkOutStockActivity.this,
									result.Message);
					}
				});
	}

}
