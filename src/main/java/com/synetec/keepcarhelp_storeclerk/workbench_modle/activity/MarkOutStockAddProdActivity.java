/*
 * Shows the parts on one outbound sales order and lets the clerk add, edit and delete them. The
 * order header arrives as a MarkOutStockModle intent extra. That shared object supplies the mid,
 * customer and state used by every server call, and adding a part can fill in fields the server
 * returns. Parts are added by scanning a barcode (hardware scanner broadcast, camera screen or
 * typed search), then picking a warehouse when the product has several stock rows. The list is
 * paged through the XListView. After an edit, an add or a customer change, onRefresh reloads page
 * 1, and each successful load also updates the totals line.
 */
package com.synetec.keepcarhelp_storeclerk.workbench_modle.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.Common;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.common.activity.MipcaActivityCapture;
import com.synetec.keepcarhelp.interface_result.KeyboardMonitorResult;
import com.synetec.keepcarhelp.interface_result.ResultCallback2;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.XListView.IXListViewListener;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp_storeclerk.R;
import com.synetec.keepcarhelp_storeclerk.workbench_modle.adapter.MarkOutStockAddProdAdapter;
import com.synetec.keepcarhelp_storeclerk.workbench_modle.adapter.MarkOutStockAddProdAdapter.OnClickAll;
import com.synetec.keepcarhelp_storeclerk.workbench_modle.adapter.PickingInfoUpdateMoreWhidAdapter;
import com.synetec.keepcarhelp_storeclerk.workbench_modle.adapter.PickingInfoUpdateMoreWhidAdapter.OnClickCK;
import com.synetec.keepcarhelp_storeclerk.workbench_modle.modle.MarkOutStockAddProdModle;
import com.synetec.keepcarhelp_storeclerk.workbench_modle.modle.MarkOutStockModle;
import com.synetec.keepcarhelp_storeclerk.workbench_modle.modle.ProdInfoModle;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 外销配件销售单(添加)
 */
public class MarkOutStockAddProdActivity extends BaseActivity implements OnClickListener,IXListViewListener,OnClickAll{
	

	/**
	 * tv_change and the scan area rl_saoVisible are shown only for an editable order; tv_yetOut
	 * replaces them otherwise.
	 */
	TextView tv_change,tv_yetOut,tv_name,tv_allNums;
	RelativeLayout rl_saoVisible;
	EditText et_editText;
	
	WorkbenchUrlManage workbenchUrlManage;
	XListView xLv;
	
	MarkOutStockAddProdAdapter markOutStockAddProdAdapter;
	
	/**
	 * 1-based page index. onRefresh resets it to 1 and onLoadMore increments it. A page-1 result
	 * replaces mList and later pages are appended.
	 */
	int page = 1;
	
	/**
	 * Rows backing the list adapter, holding MarkOutStockAddProdModle objects. delProd removes a
	 * row by object reference.
	 */
	List<Object> mList = new ArrayList<Object>();
	PickingInfoUpdateMoreWhidAdapter pickingInfoUpdateMoreWhidAdapter;
	/**
	 * Warehouse stock rows for the most recent scan. The list is cleared on each successful scan
	 * response and shared with the warehouse adapter, so every warehouse dialog reads it.
	 */
	List<Object> mListWhids = new ArrayList<Object>();
	
	/**
	 * Order header read in onCreate. Many methods read its fields directly, so the screen expects
	 * the extra to be present.
	 */
	MarkOutStockModle markOutStockModle;
	
	/**
	 * Sounds for a successful or failed add. Each player is created on first use and reused
	 * afterwards.
	 */
	MediaPlayer mpAddSingle,mpError;
	
	private boolean isButtonClick = true;
	
	/**
	 * Holds the delete confirmation dialog so the delete success callback can close it.
	 */
	Dialog dialogUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mark_out_stock_add_prod);
		super.onCreate(savedInstanceState);
		// Must be read before initView, because the adapter setup, setDatas and the first load all
		// use this header.
		markOutStockModle = (MarkOutStockModle) getIntent().getSerializableExtra("markOutStockModle");
		initView();
	}

	public void initView(){
		workbenchUrlManage = new WorkbenchUrlManage();
		
		tv_name = (TextView) findViewById(R.id.tv_name);
		rl_saoVisible = (RelativeLayout) findViewById(R.id.rl_saoVisible);
		et_editText = (EditText) findViewById(R.id.et_editText);
		tv_allNums = (TextView) findViewById(R.id.tv_allNums);
		tv_change = (TextView) findViewById(R.id.tv_change);
		tv_change.setOnClickListener(this);
		tv_yetOut = (TextView) findViewById(R.id.tv_yetOut);
		
		findViewById(R.id.img_saoMaTianJia).setOnClickListener(this);
		
		xLv = (XListView) findViewById(R.id.xLv);
		
		markOutStockAddProdAdapter = new MarkOutStockAddProdAdapter(this, mList);
		// Passes the order state to the adapter, using "0" when there is no header.
		markOutStockAddProdAdapter.getTopParamt(markOutStockModle != null ? markOutStockModle.state : "0");
		markOutStockAddProdAdapter.setOnClickAll(this);
		xLv.setAdapter(markOutStockAddProdAdapter);
		
		xLv.setPullRefreshEnable(true);
		xLv.setPullLoadEnable(true);
		xLv.setXListViewListener(this);
		
		// Typed search submits the text as both code and original code, so typed text containing
		// "http" is flagged the same way a scanned link would be.
		KeyboardMonitorUtil.editSearchKey(this, et_editText, new KeyboardMonitorResult() {
			
			@Override
			public void sucess(String keyStr) {
				getProductActionScanBarCode(keyStr,keyStr);
			}
			
			@Override
			public void failue() {
			}
		});
		
		// Fills the header views before the first page request so they show while loading.
		setDatas();
		
		onRefresh();
	}
	
	public void setDatas(){
		tv_name.setText(markOutStockModle != null ? markOutStockModle.custname : "");
		
		// Only state "0" gives the editable layout with change-customer, the scan area and the
		// add-parts title. Any other state, or a missing header, gives the read-only sales order
		// layout.
		if( markOutStockModle != null &&  StringUtil.isSame(markOutStockModle.state, "0")){
			tv_change.setVisibility(View.VISIBLE);
			tv_yetOut.setVisibility(View.GONE);
			rl_saoVisible.setVisibility(View.VISIBLE);
			setActivityTitle("添加配件");
		}else{
			tv_change.setVisibility(View.GONE);
			tv_yetOut.setVisibility(View.VISIBLE);
			rl_saoVisible.setVisibility(View.GONE);
			setActivityTitle("销售单");
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registered in onResume and removed in onPause, so hardware scans reach this screen only
		// while it is in the foreground. The scanned value is echoed into the search box before
		// lookup.
		Common.getInstance(this).registerScandBroadCast(new ResultCallback2() {
			
			@Override
			public void sucess(String value, String originalCode) {
				et_editText.setText(value);
				getProductActionScanBarCode(value,originalCode);
			}
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Common.getInstance(this).unRegisterScanBroadCast2();
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
			case R.id.tv_change:
				// A mid that parses to 0 means the order has no saved lines yet; mid is set after
				// the first successful add. The chosen customer returns under request 199 in
				// onActivityResult.
				if(MyDoubleUtil.parseDouble(markOutStockModle.mid) == 0){
					ToastUtil.showToast(this, "还未添加任何配件，不能更换客户!");
				}else{
					intent = new Intent(this, MarkOutStockAddActivity.class);
					intent.putExtra("isChangeClient", true);
					startActivityForResult(intent, 199);
				}
				break;
		case R.id.img_saoMaTianJia:
			// Opens the camera scanner with morevalue 1. Its result returns under request 45.
			intent = new Intent(this, MipcaActivityCapture.class);
			intent.putExtra("morevalue", 1);
			startActivityForResult(intent, 45);
			break;
		default:
			break;
		}
		// Both handled ids already started their screens for a result, so this check keeps them
		// from being started a second time.
		if(intent != null && v.getId() != R.id.img_saoMaTianJia && v.getId() != R.id.tv_change){
			startActivity(intent);
		}
	}

	@Override
	public void onRefresh() {
		page = 1;
		getSelectCarList();
	}

	@Override
	public void onLoadMore() {
		page++;
		getSelectCarList();
	}
	
	/**
	 * 刷新等操作后设置
	 */
	private void onLoad() {
		// Stops only the refresh indicator. Callers stop load-more themselves where needed.
		xLv.stopRefresh();
	}
	
	/**
	 * 获取销售单配件列表
	 */
	public void getSelectCarList(){
		showLoadDialog("正在加载,请稍后...");
		// Requests one page of 10 detail rows for the order's mid, using the current page index.
		okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.getFittingsSaleGetSaleDetail(this, markOutStockModle.mid
				,page, 10)), new ResponseCallback() {

			@Override
			public void onError(Call call, ReturnValue result) {
				dismissLoadDialog();
				onLoad();
				xLv.stopLoadMore();
			}

			@Override
			public void onSuccess(ReturnValue result) {
				dismissLoadDialog();
				// One response carries two tables: "table" holds the detail rows and "saleHeader"
				// holds the totals.
				List<MarkOutStockAddProdModle> workbench_carListModles = result.getPersons("table",MarkOutStockAddProdModle.class);
				List<MarkOutStockAddProdModle> saleHeaders = result.getPersons("saleHeader",MarkOutStockAddProdModle.class);
				onLoad();
				// For a non-empty page, page 1 clears the old rows before appending and setResult
				// receives the row count. An empty later page leaves the list and load-more state
				// as they were. An empty page 1 clears the list and passes -1.
				if(workbench_carListModles != null && workbench_carListModles.size() > 0){
					if(page == 1){
						mList.clear();
					}
					xLv.setResult(workbench_carListModles.size());
					xLv.stopLoadMore();
					mList.addAll(workbench_carListModles);
					markOutStockAddProdAdapter.notifyDataSetChanged();
				}else{
					if(page == 1){
						mList.clear();
						markOutStockAddProdAdapter.notifyDataSetChanged();
						xLv.setResult(-1);
						xLv.stopLoadMore();
					}
				}
				// Totals are updated after every successful load, even when no rows came back.
				setBottomDatas(saleHeaders);
			}

			@Override
			public void onFailure(ReturnValue result) {
				dismissLoadDialog();
				if(result != null){
					ToastUtil.showToast(MarkOutStockAddProdActivity.this, result.Message);
				}
				onLoad();
				// On failure only page 1 empties the list. Load-more is stopped in both cases, and
				// the totals reset to the zero text.
				if(page == 1){
					mList.clear();
					markOutStockAddProdAdapter.notifyDataSetChanged();
					xLv.setResult(-1);
				}
				xLv.stopLoadMore();
				setBottomDatas(null);
			}
		});
	}
	
	@Override
	public void delProd(final MarkOutStockAddProdModle markOutStockAddProdModle) {
		// Deleting is refused while the loaded list holds one row or fewer. With 1 row the toast
		// is shown; with 2 rows the confirmation opens.
		if(mList.size() > 1){
			dialogUtil = DialogUtil.getConfirmDialog(this, "是否确定删除？", new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showLoadDialog("正在删除,请稍后...");
					// Deletes by the detail row id. On success the row is removed from mList
					// locally, with no reload, so the totals text keeps its previous values until
					// the next refresh.
					okHttpManage.execRequest(MarkOutStockAddProdActivity.this, requestManage.postRequest(MarkOutStockAddProdActivity.this, 
							workbenchUrlManage.getFittingsSaleDeleteSaledetail(MarkOutStockAddProdActivity.this, markOutStockAddProdModle.id)), new ResponseCallback() {

								@Override
								public void onError(Call call, ReturnValue result) {
									dismissLoadDialog();
								}

								@Override
								public void onSuccess(ReturnValue result) {
									dismissLoadDialog();
									ToastUtil.showToast(MarkOutStockAddProdActivity.this, "删除成功!");
									if(markOutStockAddProdModle != null){
										mList.remove(markOutStockAddProdModle);
										markOutStockAddProdAdapter.notifyDataSetChanged();
									}
									// The confirmation closes only on success; on error or failure
									// it stays open so the user can retry or cancel.
									dialogUtil.dismiss();
								}

								@Override
								public void onFailure(ReturnValue result) {
									dismissLoadDialog();
									if(result != null){
										ToastUtil.showToast(MarkOutStockAddProdActivity.this, result.Message);
									}
								}
							});
				}
			}, true);
		}else{
			ToastUtil.showToast(this, "最后一个配件不能删除！");
		}
	}

	@Override
	public void editProd(final MarkOutStockAddProdModle markOutStockAddProdModle) {
		// Edit dialog that cannot be cancelled. It closes only through its cancel button or a
		// successful save.
		final Dialog dialogHandle = new Dialog(this, R.style.Theme_Transparent);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_mark_outstrok_edit_prod, null);
		dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		dialogHandle.setCancelable(false);
		dialogHandle.setContentView(view);
		
		lisnerItemEidt(view,dialogHandle,markOutStockAddProdModle);
		
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();  //获取屏幕宽、高用
		android.view.WindowManager.LayoutParams p = dialogHandle.getWindow().getAttributes();  //获取对话框当前的参数值
        // A factor of 1.0 makes the dialog fill the display. For example, a 1080x1920 display
        // gives a 1080x1920 dialog.
        p.height = (int) (d.getHeight() * 1.0);   //高度设置为屏幕高度
        p.width = (int) (d.getWidth() * 1.0);    //宽度设置为屏幕宽度
        dialogHandle.getWindow().setAttributes(p);     //设置生效
        
		if (dialogHandle != null && !dialogHandle.isShowing()  && !isFinishing()) {
			dialogHandle.show();
		}
	}
	
	public void lisnerItemEidt(View dialogView,final Dialog dialogHandle,final MarkOutStockAddProdModle markOutStockAddProdModle){
		final EditText et_nums = (EditText) dialogView.findViewById(R.id.et_nums);
		final EditText et_price = (EditText) dialogView.findViewById(R.id.et_price);
		TextView tv_ok = (TextView) dialogView.findViewById(R.id.tv_ok);
		TextView tv_cancle = (TextView) dialogView.findViewById(R.id.tv_cancle);
		// Prefills the current quantity and price strings from the row.
		et_nums.setText(markOutStockAddProdModle.qty);
		et_price.setText(markOutStockAddProdModle.price);
		
		tv_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both values must parse above 0. For example, quantity "2" with price "0" is
				// rejected with a toast and nothing is sent.
				if(MyDoubleUtil.parseDouble(et_nums.getText().toString()) <= 0 || MyDoubleUtil.parseDouble(et_price.getText().toString()) <= 0){
					ToastUtil.showToast(MarkOutStockAddProdActivity.this, "数量和价格必须大于0!");
				}else{
					editProd(dialogHandle, markOutStockAddProdModle, et_nums.getText().toString(), et_price.getText().toString());
				}
			}
		});
		
		tv_cancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (dialogHandle != null && dialogHandle.isShowing()  && !isFinishing()) {
					dialogHandle.dismiss();
				}
			}
		});
	}
	
	/**
	 * 修改配件数量和价格
	 */
	public void editProd(final Dialog dialogHandle,final MarkOutStockAddProdModle markOutStockAddProdModle,String nums,String price){
		showLoadDialog("正在删除,请稍后...");
		// Sends the edited quantity and price together with the row's existing id, prodid, whid
		// and remarks. On success the dialog closes and page 1 reloads, which also refreshes the
		// totals.
		okHttpManage.execRequest(this, requestManage.postRequest(this, 
				workbenchUrlManage.getFittingsSaleEditSaledetail(this, markOutStockAddProdModle.id, markOutStockAddProdModle.prodid, markOutStockAddProdModle.whid,
						nums, price, markOutStockAddProdModle.remarks)), new ResponseCallback() {

					@Override
					public void onError(Call call, ReturnValue result) {
						dismissLoadDialog();
					}

					@Override
					public void onSuccess(ReturnValue result) {
						dismissLoadDialog();
						if (dialogHandle != null && dialogHandle.isShowing()  && !isFinishing()) {
							dialogHandle.dismiss();
						}
						onRefresh();
					}

					@Override
					public void onFailure(ReturnValue result) {
						dismissLoadDialog();
						if(result != null){
							ToastUtil.showToast(MarkOutStockAddProdActivity.this, result.Message);
						}
					}
				});
	}
	
	/**
	 * 替换销售单客户
	 */
	public void getFittingsSaleEditSaleInfo(){
		showLoadDialog("正在替换客户信息,请稍后...");
		// Sends the header fields currently on markOutStockModle. onActivityResult overwrites
		// customerid before calling this, so the new customer is what gets saved.
		okHttpManage.execRequest(this, requestManage.postRequest(this, 
				workbenchUrlManage.getFittingsSaleEditSaleInfo(this, markOutStockModle.mid, markOutStockModle.customerid, markOutStockModle.paymentid,
						markOutStockModle.decamt, markOutStockModle.remarks)), new ResponseCallback() {

					@Override
					public void onError(Call call, ReturnValue result) {
						dismissLoadDialog();
					}

					@Override
					public void onSuccess(ReturnValue result) {
						dismissLoadDialog();
						onRefresh();
					}

					@Override
					public void onFailure(ReturnValue result) {
						dismissLoadDialog();
						if(result != null){
							ToastUtil.showToast(MarkOutStockAddProdActivity.this, result.Message);
						}
					}
				});
	}
	
	/**
	 * 根据条码获取产品
	 */
	public void getProductActionScanBarCode(String code,String originalCode){
		showLoadDialog("正在加载,请稍后...");
		// The flag is "1" when the lowercased original code contains "http", for example a scanned
		// link, and "0" otherwise. originalCode must not be null because toLowerCase is called on
		// it.
		String isQpyunBarcode = "0";
		if(StringUtil.isContain(originalCode.toLowerCase(), "http")){
			isQpyunBarcode = "1";
		}
		okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.getProductActionScanBarCode(this, code, isQpyunBarcode )), new ResponseCallback() {

			@Override
			public void onSuccess(ReturnValue result) {
				dismissLoadDialog();
				// Cleared before filling so the warehouse dialog never shows stock from an earlier
				// scan.
				mListWhids.clear();
				if(result != null){
					List<ProdInfoModle> tables = result.getPersons("table", ProdInfoModle.class);
					List<ProdInfoModle> tableStores = result.getPersons("tableStore", ProdInfoModle.class);
					
					// With more than one warehouse row the user picks one in a dialog. With
					// exactly one warehouse row and at least one product row, the part is added
					// directly with quantity "1" at the retail price. With no warehouse rows a
					// toast is shown. One warehouse row but no product rows does nothing.
					if(tableStores != null && tableStores.size() > 1){
						mListWhids.addAll(tableStores);
						final Dialog dialogHandle = new Dialog(MarkOutStockAddProdActivity.this, R.style.Theme_Transparent);
						View view = LayoutInflater.from(MarkOutStockAddProdActivity.this).inflate(R.layout.dialog_picking_info, null);
						dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE); 
						dialogHandle.setContentView(view);
						// The dialog is shown first; its buttons are then wired and its width set
						// to 0.9 of the display. For example, a 1080-wide display gives 972.
						if (dialogHandle != null && !dialogHandle.isShowing() && !isFinishing()) {
							dialogHandle.show();
						}
						lisnerItem(view,dialogHandle,tables);
						
						WindowManager m = getWindowManager();
						Display d = m.getDefaultDisplay();  //获取屏幕宽、高用
						android.view.WindowManager.LayoutParams p = dialogHandle.getWindow().getAttributes();  //获取对话框当前的参数值
				        p.width = (int) (d.getWidth() * 0.9);    //宽度设置为屏幕的0.9
				        dialogHandle.getWindow().setAttributes(p);     //设置生效
					}else if(tables != null && tables.size() != 0  && tableStores != null && tableStores.size() == 1){
						getFittingsSaleAddSaleDetails(markOutStockModle.customerid, markOutStockModle.mid, tables.get(0).id,tableStores.get(0).whid,"1",tables.get(0).retailprice);
					}
					if(tableStores == null ||  (tableStores != null && tableStores.size() == 0))
						ToastUtil.showToast(MarkOutStockAddProdActivity.this, "此配件没有任何仓库信息！");
				}else{
					ToastUtil.showToast(MarkOutStockAddProdActivity.this,"返回格式有误!");
				}
			}
			
			@Override
			public void onFailure(ReturnValue result) {
				isButtonClick = true;
				dismissLoadDialog();
				if(result != null){
					ToastUtil.showToast(MarkOutStockAddProdActivity.this, result.Message);
				}
			}
			
			@Override
			public void onError(Call call, ReturnValue result) {
				dismissLoadDialog();
				if(result != null){
					ToastUtil.showToast(MarkOutStockAddProdActivity.this, result.Message);
				}
			}
		});
	}
	
	public void lisnerItem(View view, final Dialog dialog,final List<ProdInfoModle> tables){
		// Created once and bound to mListWhids, so a later dialog reuses it and sees the refreshed
		// rows.
		if(pickingInfoUpdateMoreWhidAdapter == null){
			pickingInfoUpdateMoreWhidAdapter = new PickingInfoUpdateMoreWhidAdapter(this, mListWhids);
		}
		
		ImageView img_title = (ImageView) view.findViewById(R.id.img_title);
		TextView tv_prod = (TextView) view.findViewById(R.id.tv_prod);
		TextView tv_prodInfo = (TextView) view.findViewById(R.id.tv_prodInfo);
		
		ListView lv = (ListView) view.findViewById(R.id.lv);
		
		TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		
		lv.setAdapter(pickingInfoUpdateMoreWhidAdapter);
		pickingInfoUpdateMoreWhidAdapter.setOnClickCK(new OnClickCK() {
			
			@Override
			public void clickCK(int position) {
				// Single choice: the tapped position is selected and every other row is cleared.
				for (int i = 0; i < mListWhids.size(); i++) {
					ProdInfoModle prodInfoModle = (ProdInfoModle) mListWhids.get(i);
					if(position == i){
						prodInfoModle.isSelect = true;
					}else{
						prodInfoModle.isSelect = false;
					}
				}
				pickingInfoUpdateMoreWhidAdapter.notifyDataSetChanged();
			}
		});
		
		// The dialog header shows the first product row's image, code, name and details.
		if(tables != null && tables.size() != 0){
			ImageLoaderUtil.loadDefaultPartsImage(tables.get(0).defaultimage,img_title);
			tv_prod.setText(tables.get(0).code + " " + tables.get(0).name);
			tv_prodInfo.setText(tables.get(0).drawingno + " " + tables.get(0).fitcarname + " " + tables.get(0).addressname + " " + tables.get(0).spec + " " +
					tables.get(0).featurecodes);
		}
		
		tv_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The first selected warehouse is used. The part is added with quantity "1" at the
				// retail price, the dialog closes and the loop returns. With no selection a toast
				// is shown and the dialog stays open.
				for (int i = 0; i < mListWhids.size(); i++) {
					ProdInfoModle prodInfoModle = (ProdInfoModle) mListWhids.get(i);
					if(!prodInfoModle.isSelect) continue;
					if(tables != null && tables.size() != 0){
						getFittingsSaleAddSaleDetails(markOutStockModle.customerid, markOutStockModle.mid, tables.get(0).id,prodInfoModle.whid,"1",tables.get(0).retailprice);
					}
					dialog.dismiss();
					return;
				}
				ToastUtil.showToast(MarkOutStockAddProdActivity.this, "还没有选择任何仓库哦");
			}
		});
		
		tv_cancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * 添加产品到销售单
	 */
	public void getFittingsSaleAddSaleDetails(String customerid,String mid,String prodid,String whid,String qty,String price){
		showLoadDialog("正在加载,请稍后...");
		okHttpManage.execRequest(this, requestManage.postRequest(this, 
				workbenchUrlManage.getFittingsSaleAddSaleDetails(this, customerid, mid, prodid, whid, qty, price)), new ResponseCallback() {
					@Override
					public void onError(Call call, ReturnValue result) {
						dismissLoadDialog();
						if(result != null){
							ToastUtil.showToast(MarkOutStockAddProdActivity.this, result.Message);
						}
					}
					@Override
					public void onSuccess(ReturnValue result) {
						dismissLoadDialog();
						// Plays the success sound on each successful add.
						if (mpAddSingle == null) { 
							mpAddSingle = MediaPlayer.create(MarkOutStockAddProdActivity.this, R.raw.jiayi);
						}
						mpAddSingle.setLooping(false);
						mpAddSingle.start();
						
						if(result != null){
							// The server returns header fields. When mid is non-empty they replace
							// the local header, so the first add to a new order supplies the mid
							// that the list load and change-customer check rely on. A reload
							// happens whenever the result is non-null.
							String mid = result.getDataFieldValue("mid");
							String paymentid = result.getDataFieldValue("paymentid");
							String decamt = result.getDataFieldValue("decamt");
							String remarks = result.getDataFieldValue("remarks");
							if(!StringUtil.isEmpty(mid)){
								markOutStockModle.mid = mid;
								markOutStockModle.paymentid = paymentid;
								markOutStockModle.decamt = decamt;
								markOutStockModle.remarks = remarks;
							}
							onRefresh();
						}
					}

					@Override
					public void onFailure(ReturnValue result) {
						isButtonClick = true;
						dismissLoadDialog();
						if(result != null){
							ToastUtil.showToast(MarkOutStockAddProdActivity.this, result.Message);
						}
						// The error sound plays on failure only. onError shows the message without
						// a sound.
						if (mpError == null) { 
							mpError = MediaPlayer.create(MarkOutStockAddProdActivity.this, R.raw.cuowu);
						}
						mpError.setLooping(false);
						mpError.start();
					}
				});
	}
	
	public void setBottomDatas(List<MarkOutStockAddProdModle> saleHeaders){
		if(saleHeaders != null && saleHeaders.size() != 0){
			// Uses the first header row. For example, details 3 and totalqty 5 give "合计：3项5件".
			tv_allNums.setText("合计：" + saleHeaders.get(0).details + "项" + saleHeaders.get(0).totalqty + "件");
		}else{
			tv_allNums.setText("合计：0项0件");
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A camera result sends productId as the lookup code and passes originalCode on for the
		// link check. An empty productId only shows a toast.
		if(data != null && requestCode == 45 && resultCode == Activity.RESULT_OK) {//扫单个
			String barCodeStr = data.getStringExtra("productId");
			String originalCode = data.getStringExtra("originalCode");
			if(!StringUtil.isEmpty(barCodeStr)){
				et_editText.setText(barCodeStr);
				getProductActionScanBarCode(barCodeStr,originalCode);
			}else{
				ToastUtil.showToast(MarkOutStockAddProdActivity.this,"未扫到任何的产品信息");
			}
		}
		// The chosen customer is written into the header and shown at once. The header is then
		// saved to the server, and a successful save reloads the list.
		if(data != null && requestCode == 199 && resultCode == Activity.RESULT_OK) {
			String customerid = data.getStringExtra("customerid");
			String customerName = data.getStringExtra("customerName");
			
			markOutStockModle.customerid = customerid;
			markOutStockModle.custname = customerName;
			tv_name.setText(markOutStockModle.custname);
			
			getFittingsSaleEditSaleInfo();
		}
	}
}
