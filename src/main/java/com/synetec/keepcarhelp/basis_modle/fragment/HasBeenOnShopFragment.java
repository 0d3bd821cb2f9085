/*
 * Shows a paged, sortable list of the shop's products, filtered through the "type" argument, and
 * opens the add, batch-management and detail screens from it. A refresh resets the page to 1 and a
 * load-more advances it. Refreshes come from a pull, a sort tab, the retry panel, the onStart flag
 * or an OK result. Both paths go through getProductList, whose callbacks replace or append rows in
 * mList and notify the adapter. The shared loaDialog is created by whichever trigger shows it and
 * closed in the callbacks. Every launched screen uses request code 99, so an OK result from any of
 * them reloads the list.
 */
package com.synetec.keepcarhelp.basis_modle.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.activity.AddShopProduceActivity;
import com.synetec.keepcarhelp.basis_modle.activity.BatchManagementActivity;
import com.synetec.keepcarhelp.basis_modle.adapter.ShopProduceAdapt;
import com.synetec.keepcarhelp.basis_modle.modle.Produce;
import com.synetec.keepcarhelp.basis_modle.modle.ShopCompanyInfo;
import com.synetec.keepcarhelp.common.CommonBase;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.activity.PartsDetailsActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class HasBeenOnShopFragment extends BaseFragment implements
		View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {
	RelativeLayout rlFirstLoad;
	RelativeLayout rlLoad;
	RelativeLayout rlClick;
	TextView tvAddTime;
	TextView tvSale;
	TextView tvInventory;
	XListView lvProduce;
	/**
	 * Filter from the arguments: 1 sends isrelease "1" and any other value sends "0". It also
	 * picks the type passed to batch management.
	 */
	int type = 0;
	/**
	 * 1-based page, sent with a page size of 10. onRefresh resets it, onLoadMore advances it, and
	 * it steps back when a later page comes back empty.
	 */
	int pageIndex = 1;
	/**
	 * Sort order sent as orderint: 0 from the add-time tab, 1 from sales, 2 from inventory. It is
	 * kept across refreshes and load-more.
	 */
	int orderint = 0;
	/**
	 * Shared loading dialog. Each trigger that shows it builds a new one, and every request
	 * callback closes it. It is null until the first such trigger.
	 */
	Dialog loaDialog = null;
	/**
	 * Set only when the host is a FragmentActivity. It serves as the context for the adapter,
	 * intents, dialogs and toasts.
	 */
	FragmentActivity mFragmentActivity;
	List<Produce> mList;
	ShopProduceAdapt mShopProduceAdapt;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof FragmentActivity) {
			mFragmentActivity = (FragmentActivity) activity;
		}
	}

	@Override
	protected View onInflaterLayout(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		view = inflater.inflate(R.layout.fragment_has_been_on_shop, null);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Missing arguments leave type at 0.
			type = bundle.getInt("type");
		}
		return view;
	}

	@Override
	protected void onBindView(View contentView) {
		initView(contentView);
		CommonBase common = new CommonBase();
		common.getSld(ctx);
	}

	private void initView(View view) {
		rlFirstLoad = (RelativeLayout) view.findViewById(R.id.first_load);
		rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
		rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
		rlClick.setOnClickListener(this);
		tvInventory = (TextView) view.findViewById(R.id.tv_inventory);
		tvSale = (TextView) view.findViewById(R.id.tv_sale);
		tvAddTime = (TextView) view.findViewById(R.id.tv_add_time);
		TextView tvAddNewShop = (TextView) view.findViewById(R.id.tv_add_new_shop);
		TextView tvBatchManagement = (TextView) view
				.findViewById(R.id.tv_batch_management);
		lvProduce = (XListView) view.findViewById(R.id.lv_produce);
		// The adapter is built over this same list instance, so the callbacks change mList in
		// place and then call notifyDataSetChanged. chainname is passed as null when no user is
		// logged in.
		mList=new ArrayList<>();
		mShopProduceAdapt=new ShopProduceAdapt(mFragmentActivity, mList, 0,BaseApplication.getInstance().userBean == null ? null : BaseApplication.getInstance().userBean.chainname);
		lvProduce.setAdapter(mShopProduceAdapt);
		tvInventory.setOnClickListener(this);
		tvSale.setOnClickListener(this);
		tvAddTime.setOnClickListener(this);
		tvAddNewShop.setOnClickListener(this);
		tvBatchManagement.setOnClickListener(this);
		lvProduce.setPullRefreshEnable(true);
		lvProduce.setPullLoadEnable(true);
		lvProduce.setXListViewListener(this);
		// Starts the first load of page 1 once the adapter is in place.
		onRefresh();
		lvProduce.setOnItemClickListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		// A non-empty "shopfragmentrefresh" value in the application store asks for a reload on
		// start. It is reset to "" before reloading, so each request causes one reload.
		Object shopfragmentrefresh = BaseApplication.getInstance().get("shopfragmentrefresh");
		if(!StringUtil.isEmpty(shopfragmentrefresh)){
			BaseApplication.getInstance().put("shopfragmentrefresh", "");
			loaDialog = DialogUtil.createLoadingDialog(mFragmentActivity, getString(R.string.wait));
			loaDialog.show();
			onRefresh();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_add_new_shop:
			intent = new Intent(mFragmentActivity, AddShopProduceActivity.class);
			startActivityForResult(intent, 99);
			break;
		case R.id.tv_batch_management:
			intent = new Intent(mFragmentActivity, BatchManagementActivity.class);
			// Maps this fragment's type to the batch screen's: 0 becomes 1 and 1 becomes 2. Other
			// values add no extra.
			if (type == 0) {
				intent.putExtra("type", 1);
			} else if (type == 1) {
				intent.putExtra("type", 2);
			}
			startActivityForResult(intent, 99);
			break;
		case R.id.tv_inventory:
			// Each sort tab sets orderint, shows the loading dialog unless the activity is
			// finishing, recolors the tabs and reloads from page 1.
			orderint = 2;
			if (!mFragmentActivity.isFinishing()) {
				loaDialog = DialogUtil.createLoadingDialog(mFragmentActivity, getString(R.string.wait));
				loaDialog.show();
			}
			changeSelectColor(2);
			onRefresh();
			break;
		case R.id.rl_click:
			// Retry panel: swaps the tap prompt for the loading view and requests page 1 again.
			rlClick.setVisibility(View.GONE);
			rlLoad.setVisibility(View.VISIBLE);
			onRefresh();
			break;
		case R.id.tv_add_time:
			orderint = 0;
			if (!mFragmentActivity.isFinishing()) {
				loaDialog = DialogUtil.createLoadingDialog(mFragmentActivity, getString(R.string.wait));
				loaDialog.show();
			}
			onRefresh();
			changeSelectColor(0);
			break;
		case R.id.tv_sale:
			orderint = 1;
			if (!mFragmentActivity.isFinishing()) {
				loaDialog = DialogUtil.createLoadingDialog(mFragmentActivity, getString(R.string.wait));
				loaDialog.show();
			}
			changeSelectColor(1);
			onRefresh();
			break;
		default:
			break;
		}
	}

	private void changeSelectColor(int select) {
		// All three tabs are reset to black first, so only the selected one stays red (0 add time,
		// 1 sales, 2 inventory). Any other value leaves all three black.
		tvAddTime
				.setTextColor(getResources().getColor(R.color.black));
		tvSale.setTextColor(getResources().getColor(R.color.black));
		tvInventory.setTextColor(getResources().getColor(R.color.black));
		if (select == 0) {
			tvAddTime.setTextColor(getResources().getColor(
					R.color.red_color));
		} else if (select == 1) {
			tvSale.setTextColor(getResources().getColor(R.color.red_color));
		} else if (select == 2) {
			tvInventory.setTextColor(getResources().getColor(
					R.color.red_color));
		}
	}

	private void onLoad() {
		// Ends only the pull-to-refresh indicator. Load-more is stopped separately in each
		// callback.
		lvProduce.stopRefresh();
	}

	@Override
	public void onRefresh() {
		// Page 1 is the marker the callbacks use to clear mList, so a refresh replaces the rows
		// instead of appending to them.
		pageIndex = 1;
		getProductList();
	}
	@Override
	public void onLoadMore() {
		// Advanced before the request. If that page comes back empty, the success callback undoes
		// the increment.
		pageIndex++;
		getProductList();
	}

	protected void getProductList() {
		// Without a logged-in user no request is sent. A dialog already shown is closed and a
		// toast is shown instead.
		if(BaseApplication.getInstance().userBean ==null){
			if(!mFragmentActivity.isFinishing()&&loaDialog!=null){
				loaDialog.dismiss();
			}
			ToastUtil.showToast(mFragmentActivity, getString(R.string.no_login));
		}else{
			Param request=new Param("ProductsAction.GetProductList");
			request.setParameter("orderint", orderint);
			BaseUrlManage baseUrlManage=new BaseUrlManage();
			baseUrlManage.addUserInformation(request,ctx);
			request.setParameter("keyword", "");
			request.setParameter("ordertype", "");
			if(type==1){
				request.setParameter("isrelease", "1");
			}else {
				request.setParameter("isrelease", "0");
			}
			request.setParameter("typeid", "");
			request.setParameter("iserp",BaseApplication.getInstance().userBean.isERP);
			// Ten rows per page at the current pageIndex.
			request.setPager(pageIndex, 10);
			okHttpManage.execRequest(ctx, requestManage.postRequest(ctx, request), new ResponseCallback() {
				
				@Override
				public void onSuccess(ReturnValue result) {
					if(loaDialog!=null&&!mFragmentActivity.isFinishing()){
						loaDialog.dismiss();
					}
					onLoad();
					// The first-load panel is hidden on every outcome, success, failure or error.
					rlFirstLoad.setVisibility(View.GONE);
					List<Produce> produces = result.getPersons("table",Produce.class);
					List<ShopCompanyInfo> shopCompanyInfos=result.getPersons("companyInfo",ShopCompanyInfo.class);
					// Only the first company entry is kept. The adapter holds it, and onItemClick
					// forwards it to the detail screen.
					if(shopCompanyInfos!=null&&shopCompanyInfos.size()>0){
						mShopProduceAdapt.setmShopCompanyInfo((shopCompanyInfos.get(0)));
					}
					if (produces != null && produces.size() > 0) {
						// Page 1 replaces the old rows; later pages append to them.
						if (pageIndex == 1) {
							mList.clear();
						}
						lvProduce.setResult(produces.size());
						lvProduce.stopLoadMore();
						mList.addAll(produces);
						mShopProduceAdapt.notifyDataSetChanged();
					} else {
						if (pageIndex == 1) {
							mList.clear();
							mShopProduceAdapt.notifyDataSetChanged();
							lvProduce.setResult(-1);
						} else {
							// An empty later page rolls pageIndex back. For example, an empty page
							// 3 leaves it at 2, so the next load-more asks for page 3 again.
							pageIndex--;
						}
						lvProduce.stopLoadMore();
					}
				}
				@Override
				public void onFailure(ReturnValue result) {
					if(loaDialog!=null&&!mFragmentActivity.isFinishing()){
						loaDialog.dismiss();
					}
					onLoad();
					rlFirstLoad.setVisibility(View.GONE);
					ToastUtil.showToast(mFragmentActivity, result.Message);
					// A failure on page 1 empties the list. On a later page, the rows already
					// shown are kept.
					if (pageIndex == 1) {
						mList.clear();
						mShopProduceAdapt.notifyDataSetChanged();
						lvProduce.setResult(-1);
					}
					lvProduce.stopLoadMore();
				}
				@Override
				public void onError(Call call, ReturnValue result) {
					if(loaDialog!=null&&!mFragmentActivity.isFinishing()){
						loaDialog.dismiss();
					}
					onLoad();
					rlFirstLoad.setVisibility(View.GONE);
					if (pageIndex == 1) {
						mList.clear();
						mShopProduceAdapt.notifyDataSetChanged();
						lvProduce.setResult(-1);
					}
					lvProduce.stopLoadMore();
				}
			});
		}

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 99 covers the add, batch-management and detail screens. Only RESULT_OK
		// triggers a reload, with the dialog shown unless the activity is finishing.
		if (requestCode == 99) {
			if (resultCode == Activity.RESULT_OK) {
				loaDialog = DialogUtil.createLoadingDialog(mFragmentActivity, getString(R.string.wait));
				if(!mFragmentActivity.isFinishing()){
					loaDialog.show();
				}
				onRefresh();
			}
		}
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// The row position is shifted down by one before indexing mList, so position 1 maps to the
		// first product.
		Produce produce = mList.get(position - 1);
		Intent intent = new Intent(mFragmentActivity,PartsDetailsActivity.class);
		intent.putExtra("prodid", produce.id);
		intent.putExtra("fqty", produce.fqty);
		intent.putExtra("stocknum", produce.stocknum);
		intent.putExtra("ShopCompanyInfo", mShopProduceAdapt.getmShopCompanyInfo());
		// Uses code 99, so an OK result from the detail screen also reloads the list.
		startActivityForResult(intent, 99);
	}
}
