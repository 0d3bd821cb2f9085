/*
 * Lists past repair orders for one id in pages of 10, with pull-to-refresh and load-more in an
 * XListView. reLoad, onRefresh and onLoadMore set pageIndex and call loadData, which posts the
 * list request. A fresh load replaces mData and a load-more appends to it. Tapping a row opens
 * SettleInfoUpdateActivity with that order's repairid.
 */
package com.synetec.keepcarhelp.client_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.client_modle.ClientUrlManage;
import com.synetec.keepcarhelp.client_modle.adapter.RepairHistoryAdapter;
import com.synetec.keepcarhelp.modle.RepairBean;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_professiona.workbench_modle.activity.SettleInfoUpdateActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

import okhttp3.Call;

public class RepairHistoryListActivity extends BaseActivity implements AdapterView.OnItemClickListener,XListView.IXListViewListener{

	public static final String TITLE_KEY="TITLE_KEY";
	public static final String DATA_ID_KEY="DATA_ID_KEY";
	/**
	 * Id from DATA_ID_KEY used to filter the list; without it no first load happens.
	 */
	private String id;
	/**
	 * 1-based page number shared by all three load paths.
	 */
	private int pageIndex=1;
	private int pageSize=10;
	
	private XListView xlv;
	private ArrayList<RepairBean> mData;
	private RepairHistoryAdapter mAdapter;
	
	private OkHttpManage okHttpManage;
	private RequestManage requestManage;
	private ClientUrlManage urlManage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_repair_history);
		super.onCreate(savedInstanceState);
		setActivityTitle(StringUtil.parseEmpty(getIntent().getStringExtra(TITLE_KEY)));
		xlv=(XListView) findViewById(R.id.xlv);
		mData=new ArrayList<RepairBean>();
		mAdapter=new RepairHistoryAdapter(this, mData);
		xlv.setAdapter(mAdapter);
		xlv.setOnItemClickListener(this);
		xlv.setPullRefreshEnable(true);
		xlv.setPullLoadEnable(true);
		xlv.setXListViewListener(this);
		urlManage=new ClientUrlManage(this);
		okHttpManage=OkHttpManage.getInstance();
		requestManage=RequestManage.getInstance();
		if(getIntent().hasExtra(DATA_ID_KEY)){
			id=getIntent().getStringExtra(DATA_ID_KEY);
			reLoad();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=new Intent(this, SettleInfoUpdateActivity.class);
		// List positions are one ahead of mData, so position 1 opens mData.get(0).
		intent.putExtra("repairid", mData.get(position-1).id);
		startActivity(intent);
	}
	
	@Override
	public void onRefresh() {
		pageIndex=1;
		loadData(false, false);
	}

	@Override
	public void onLoadMore() {
		// The page number is raised before the request and is rolled back if the request
		// fails.
		pageIndex++;
		loadData(true, false);
	}

	public void reLoad(){
		pageIndex=1;
		// Same as a refresh but with a blocking loading dialog.
		loadData(false, true);
	}
	
	/**
	 * Stops both the refresh and the load-more indicators, whichever was running.
	 */
	private void onLoad(){
		xlv.stopRefresh();
		xlv.stopLoadMore();
	}
	
	private void loadData(final boolean isLoadMore,boolean isNeedDialog){
		if(isNeedDialog){
			showLoadDialog("请稍候...");
		}
		okHttpManage.execRequest(this, this.requestManage.postRequest(this, this.urlManage.getRepairList(null, id, null, this.pageIndex, this.pageSize)), new ResponseCallback() {
			@Override
			public void onFailure(ReturnValue result) {
				if(isLoadMore){
					// Undoes the increment from onLoadMore, so the next attempt asks for the same
					// page again.
					pageIndex--;
				}
				dismissLoadDialog();
				onLoad();
				ToastUtil.showToast(RepairHistoryListActivity.this, result.Message);
			}
			@Override
			public void onError(Call call,ReturnValue result) {
				if(isLoadMore){
					pageIndex--;
				}
				dismissLoadDialog();
				onLoad();
			}
			@Override
			public void onSuccess(ReturnValue result) {
				dismissLoadDialog();
				ArrayList<RepairBean> data=(ArrayList<RepairBean>) result.getPersons("table", RepairBean.class);
				// A first-page load replaces the list; a load-more appends to it.
				if(!isLoadMore){
					mData.clear();
				}
				if(data!=null){
					mData.addAll(data);
					// setResult gets -1 when page 1 leaves the list empty or data is missing, -2
					// when a later page returns nothing, otherwise the row count. E.g. page 2 with
					// 0 rows gives -2, and page 1 with 10 rows gives 10.
					if(pageIndex==1&&mData.size()==0){
						xlv.setResult(-1);
					}else if(data.size()==0){
						xlv.setResult(-2);
					}else{
						xlv.setResult(data.size());
					}
				}else{
					xlv.setResult(-1);
				}
				mAdapter.notifyDataSetChanged();
				onLoad();
			}
		});
	}
	
}
