/*
 * Shows a paged, pull-to-refresh list of clients fetched from the server and hands the tapped
 * client back to the hosting activity as its result. onBindView builds the list and adapter, then
 * calls reLoad to fetch page 1 behind a loading indicator. loadData is the single request path for
 * every case; it reads the shared fields et_search, appcustype and pageIndex at call time.
 * onRefresh and reLoad reset to page 1 and replace the list, while onLoadMore advances the page
 * and appends.
 */
package com.synetec.keepcarhelp.client_modle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.client_modle.ClientUrlManage;
import com.synetec.keepcarhelp.client_modle.adapter.SelectClientAdapter;
import com.synetec.keepcarhelp.modle.ClientBean;
import com.synetec.keepcarhelp.util.RefreshUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 选择客户
 */
public class SelectClientListFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {


	private RefreshUtil refreshUtil;

	/**
	 * One-based page number; reset to 1 by refresh and reLoad, raised by onLoadMore, and lowered
	 * again when a load-more request fails.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	private XListView xlv;
	private ArrayList<ClientBean> mData;
	private SelectClientAdapter mAdapter;

	private ClientUrlManage urlManage;
	private OkHttpManage okHttpManage;
	private RequestManage requestManage;

	private String appcustype;// 客户类型 首次请求为空，条件查询时传对应类型的id
	private String et_search; // 查询 首次请求为空,条件查询为内容

	/**
	 * Only affects requests made after this call, because loadData reads appcustype each time it
	 * builds a request.
	 */
	public void setType(String type) {
		appcustype = type;
	}


	@Override
	protected View onInflaterLayout(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_select_client, container, false);
	}

	@Override
	protected void onBindView(View contentView) {


		xlv = (XListView) contentView.findViewById(R.id.xlv);
		mData = new ArrayList<ClientBean>();
		mAdapter = new SelectClientAdapter(ctx, mData);
		xlv.setAdapter(mAdapter);
		xlv.setOnItemClickListener(this);

		xlv.setPullRefreshEnable(true);
		xlv.setPullLoadEnable(true);
		xlv.setXListViewListener(this);

		urlManage = new ClientUrlManage(ctx);
		okHttpManage = OkHttpManage.getInstance();
		requestManage = RequestManage.getInstance();
		refreshUtil = new RefreshUtil(ctx, contentView, "请稍候...");

		reLoad(et_search);
	}

	private void loadData(final boolean isLoadMore, boolean isNeedDialog) {
		if (isNeedDialog) {
			refreshUtil.showLoading();
		}
		// The request is rebuilt on every call from the current search text, client type, page and
		// page size, so field changes made before the call take effect.
		okHttpManage.execRequest(ctx, requestManage.postRequest(ctx, urlManage.getClientList(et_search, appcustype, null, pageIndex, pageSize, null)), new ResponseCallback(){
            @Override
            public void onError(Call call, ReturnValue result) {
                // Undoes the increment from onLoadMore so a later load-more asks for the same page
                // again.
                if (isLoadMore) pageIndex--;
                dismissLoadDialog();
                refreshUtil.closeLoading();
                onLoad();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                refreshUtil.closeLoading();
                ArrayList<ClientBean> data = (ArrayList<ClientBean>) result.getPersons("table", ClientBean.class);
                // A first-page load replaces the list; a load-more appends to it.
                if(!isLoadMore) {
                    mData.clear();
                }
                if(data != null) {
                    mData.addAll(data);
                    // For example, page 1 with no rows gives -1, page 3 returning zero rows gives
                    // -2, and a page of 10 rows gives 10; a null table also gives -1.
                    if(pageIndex == 1 && mData.size() == 0) {
                        xlv.setResult(-1);
                    }else if(data.size() == 0){
                        xlv.setResult(-2);
                    }else {
                        xlv.setResult(data.size());
                    }
                }else {
                    xlv.setResult(-1);
                }
                mAdapter.notifyDataSetChanged();
                // Stops both the refresh and the load-more indicators, whichever one started this
                // request.
                onLoad();
            }

            @Override
            public void onFailure(ReturnValue result) {
                if (isLoadMore) pageIndex--;
                dismissLoadDialog();
                refreshUtil.closeLoading();
                onLoad();
                ToastUtil.showToast(ctx, result.Message);
            }
        });        
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh drops the search text but keeps the client type filter.
		et_search = null;
		pageIndex = 1;
		loadData(false,false);
	}

	@Override
	public void onLoadMore() {
		// The page number is advanced before the request and is rolled back if the request
		// fails, so the next load-more fetches that page again.
		pageIndex++;
		loadData(true,false);
	}
		

	/**
	 * Entry point for a new search: it stores the term, restarts at page 1 and shows the loading
	 * dialog, unlike refresh and load-more.
	 */
	public void reLoad(String et_search){
		pageIndex = 1;
		this.et_search = et_search;
		loadData(false,true);
	}
	
	private void onLoad() {
		xlv.stopRefresh();
		xlv.stopLoadMore();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = ((Activity) ctx).getIntent();
		// The clicked position minus one is used as the mData index. The extra is put on the
		// activity's own launching intent, which is returned with RESULT_OK before the activity
		// finishes, so ctx must be an Activity.
		intent.putExtra("CLIETN_DATA", mData.get(position - 1));
		((Activity) ctx).setResult(Activity.RESULT_OK, intent);
		((Activity) ctx).finish();
	}
}
