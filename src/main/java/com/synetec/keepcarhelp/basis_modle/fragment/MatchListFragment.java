/*
 * Lists products that match search criteria from the fragment arguments, ten per page, as raw row
 * maps from the response's "table". The user can select one row and change the price column shown
 * for a product. The host must be FittingMatchingActivity, whose fieldStr picks the price key for
 * both the adapter and the selected row. Refresh and load-more set page and call
 * getProductPriceName, whose callbacks clear or append mList. A row tap fills the public
 * realProducts. sendMorePrice and onActivityResult together record a chosen price field per
 * product id in the adapter's map.
 */
package com.synetec.keepcarhelp.basis_modle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.activity.FittingMatchingActivity;
import com.synetec.keepcarhelp.basis_modle.activity.SendOfferMorePriceActivity;
import com.synetec.keepcarhelp.basis_modle.adapter.MatchListAdapt;
import com.synetec.keepcarhelp.basis_modle.modle.GetProductPriceName;
import com.synetec.keepcarhelp.basis_modle.modle.RelateProducts;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MatchListFragment extends BaseFragment implements
		View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {
	RelativeLayout rlFirstLoad;
	RelativeLayout rlLoad;
	RelativeLayout rlClick;
	XListView lvMatcheList;
	/**
	 * 1-based page, sent with a page size of 10. onRefresh resets it and onLoadMore advances it.
	 */
	int page = 1;
	/**
	 * Holds the row maps from the response. It is typed as Object, but onItemClick casts each
	 * entry back to Map<String, Object>.
	 */
	List<Object> mList;
	MatchListAdapt matchListAdapt;
	/**
	 * The host activity, cast in onAttach, so attaching to any other activity type throws
	 * ClassCastException.
	 */
	FittingMatchingActivity mActivity;
	/**
	 * Price level from the arguments, sent as "priceLeve". The keys read from rows come from the
	 * host's fieldStr instead.
	 */
	String fieldStr;
	String codeStr;
	String drawNoStr;
	String prodnameStr;
	String prodcodeStr;
	String carModelStr;
	String specialStr;
	String adddreStr;
	String whidStr;
	String whidNameStr;
	String verdoridStr;
	String mCarIdStr;
	String mSupperName;
	/**
	 * Product id given to sendMorePrice. It is kept until the price-level result arrives and then
	 * keys the adapter's map.
	 */
	String selectProdidStr;
	/**
	 * Sent as iszeroqty 1 when true and 0 otherwise. It defaults to false when the argument is
	 * absent.
	 */
	boolean isCheck;
	/**
	 * The last tapped row, converted to a RelateProducts. It is public and stays null until the
	 * first row tap.
	 */
	public RelateProducts realProducts;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (FittingMatchingActivity) activity;
	}
	@Override
	protected View onInflaterLayout(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Arguments are read before inflating, so a fragment created without an arguments Bundle
		// fails here with NullPointerException.
		initData();
		View view = inflater.inflate(R.layout.fragment_matche_list, null);
		return view;
	}
	@Override
	protected void onBindView(View contentView) {
		initView(contentView);
		// Loads page 1 right after the views and adapter exist.
		onRefresh();
	}
	private void initData() {
		Bundle bundle=getArguments();
		codeStr = bundle.getString("codeStr");
		drawNoStr =bundle.getString("drawNoStr");
		prodnameStr =bundle.getString("prodnameStr");
		prodcodeStr =bundle.getString("prodcodeStr");
		carModelStr =bundle.getString("carModelStr");
		mCarIdStr = bundle.getString("mCarIdStr");
		specialStr = bundle.getString("specialStr");
		adddreStr = bundle.getString("adddreStr");
		whidStr = bundle.getString("whidStr");
		whidNameStr = bundle.getString("whidNameStr");
		verdoridStr =bundle.getString("verdoridStr");
		mSupperName = bundle.getString("mSupperName");
		fieldStr = bundle.getString("fieldStr");
		isCheck = bundle.getBoolean("isCheck", false);
	}

	private void initView(View view) {
		rlFirstLoad = (RelativeLayout) view.findViewById(R.id.first_load);
		rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
		rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
		rlClick.setOnClickListener(this);
		lvMatcheList = (XListView) view.findViewById(R.id.lv_matche_list);
		lvMatcheList.setPullRefreshEnable(true);
		lvMatcheList.setPullLoadEnable(true);
		lvMatcheList.setXListViewListener(this);
		mList=new ArrayList<>();
		// An empty host fieldStr falls back to the "xpartsprice" column. Otherwise its lower-cased
		// form becomes the row key, the same key onItemClick reads.
		if (StringUtil.isEmpty(mActivity.fieldStr)) {
			matchListAdapt=new MatchListAdapt(mActivity, mList, this,"xpartsprice");
		}else{
			matchListAdapt = new MatchListAdapt(mActivity, mList, this,mActivity.fieldStr.toLowerCase());
		}
		lvMatcheList.setAdapter(matchListAdapt);
		lvMatcheList.setOnItemClickListener(this);
	}

	protected void getProductPriceName() {
		Param request=new Param("GetSaleOrderProductList");
		BaseUrlManage baseUrlManage=new BaseUrlManage();
		baseUrlManage.addUserInformation(request,ctx);
		request.setParameter("orderby", "");
		request.setParameter("verdorid", verdoridStr);
		request.setParameter("prodcode",codeStr);
		request.setParameter("drawingno",drawNoStr);
		request.setParameter("prodname", prodnameStr);
		request.setParameter("fitcar", carModelStr);
		request.setParameter("fitcarid", mCarIdStr);
		request.setParameter("addressname", adddreStr);
		request.setParameter("whid", whidStr);
		// Ten rows per page at the current page.
		request.setPager(page, 10);
		if (isCheck) {
			request.setParameter("iszeroqty", 1);
		}else{
			request.setParameter("iszeroqty", 0);
		}
		request.setParameter("priceLeve",fieldStr);
		okHttpManage.execRequest(ctx, requestManage.postRequest(ctx, request), new ResponseCallback() {
			
			@Override
			public void onSuccess(ReturnValue result) {
				rlFirstLoad.setVisibility(View.GONE);
				onLoad();
				final List<Map<String, Object>> produces = result.getDataTableFieldValue("table");
				if (produces != null && produces.size() > 0) {
					// Page 1 replaces earlier rows; later pages append the new maps.
					if (page == 1) {
						mList.clear();
					}
					lvMatcheList.setResult(produces.size());
					lvMatcheList.stopLoadMore();
					mList.addAll(produces);
					matchListAdapt.notifyDataSetChanged();
				} else {
					// An empty page 1 clears the list and stops load-more.
					if (page == 1) {
						mList.clear();
						matchListAdapt.notifyDataSetChanged();
						lvMatcheList.setResult(-1);
						lvMatcheList.stopLoadMore();
					}
				}
			}
			
			@Override
			public void onFailure(ReturnValue result) {
				rlFirstLoad.setVisibility(View.GONE);
				onLoad();
				ToastUtil.showToast(mActivity, result.Message);
				// A failure on page 1 empties the list. A failure on a later page keeps the rows
				// already shown.
				if (page == 1) {
					mList.clear();
					matchListAdapt.notifyDataSetChanged();
					lvMatcheList.setResult(-1);
				}
				lvMatcheList.stopLoadMore();
			}
			
			@Override
			public void onError(Call call, ReturnValue result) {
				rlFirstLoad.setVisibility(View.GONE);
				onLoad();
				if (page == 1) {
					mList.clear();
					matchListAdapt.notifyDataSetChanged();
					lvMatcheList.setResult(-1);
				}
				lvMatcheList.stopLoadMore();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_click:
			rlClick.setVisibility(View.GONE);
			rlLoad.setVisibility(View.VISIBLE);
			onRefresh();
			break;

		default:
			break;
		}
	}

	private void onLoad() {
		// Stops only the pull-to-refresh indicator. The callbacks stop load-more themselves.
		lvMatcheList.stopRefresh();
	}

	@Override
	public void onRefresh() {
		page = 1;
		getProductPriceName();
	}
	@Override
	public void onLoadMore() {
		page++;
		getProductPriceName();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reads the price level chosen on SendOfferMorePriceActivity. Its lower-cased field is
		// stored in the adapter's map under the product id saved by sendMorePrice, and the list is
		// redrawn.
		GetProductPriceName getProductPriceName=(GetProductPriceName) data .getSerializableExtra("getProductPriceName");
		matchListAdapt.map.put(selectProdidStr, getProductPriceName.field.toLowerCase());
		matchListAdapt.notifyDataSetChanged();
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		@SuppressWarnings("unchecked")
		final Map<String,Object> map=(Map<String, Object>) mList.get(arg2 - 1);
		realProducts=new RelateProducts();
		// Values are read by key from the row map. prodid, namealias, the price and whid pass
		// through StringUtil.subZeroAndDot, while fqty is kept as read.
		realProducts.productId=StringUtil.subZeroAndDot(StringUtil.getMapValue(map, "prodid"));
		realProducts.productName=StringUtil.subZeroAndDot(StringUtil.getMapValue(map, "namealias"));
		if(StringUtil.isEmpty(mActivity.fieldStr)){
			realProducts.xpartsPrice=StringUtil.subZeroAndDot(StringUtil.getMapValue(map, "xpartsprice"));
		}else{
			// The host's fieldStr is used as the map key in lower case, as done for the adapter.
			final String valueStr=StringUtil.getMapValue(map,mActivity.fieldStr.toLowerCase());
			realProducts.xpartsPrice=StringUtil.subZeroAndDot(valueStr);
		}
		realProducts.fqty=StringUtil.getMapValue(map, "fqty");
		realProducts.whid=StringUtil.subZeroAndDot(StringUtil.getMapValue(map, "whid"));
		// The adapter gets the same shifted index, so its selection matches the row stored in
		// realProducts.
		matchListAdapt.setSelectPosition(arg2-1);
		matchListAdapt.notifyDataSetChanged();
	}
	public void  sendMorePrice(String prodidStr) {
		selectProdidStr=prodidStr;
		// Started from the host activity with request code 99 and querycondition 1. The product id
		// is saved first so the result can be tied to it.
		Intent intent=new Intent(mActivity, SendOfferMorePriceActivity.class);
		intent.putExtra("querycondition", 1);
		mActivity.startActivityForResult(intent,99);
	}
}
