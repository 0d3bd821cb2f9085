/*
 * Screen for working on one picking order. It loads either the order's pending part rows for the
 * current project, or the rows already received when the intent carries isReturnYet, into a paged
 * XListView, and shows the order's projects in a horizontal strip. The ReturnMaterialOutWhidModle
 * passed in the intent is shared state: project clicks, header loads, scans and the warehouse
 * broadcast all rewrite its arrageid, whid, balancetypeid and header fields. A typed keyword or a
 * scan goes through a barcode lookup, an optional warehouse choice and then an add-to-order
 * request, after which the list reloads. Rows can be selected, edited, deleted or reassigned, and
 * the audit button picks a worker and submits the audit, which closes the screen with RESULT_OK.
 */
package com.synetec.keepcarhelp_storeclerk.workbench_modle.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.synetec.keepcarhelp.Common;
import com.synetec.keepcarhelp.KeepCarHelpApplication;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.basis_modle.SelectPicPopupWindow02;
import com.synetec.keepcarhelp.basis_modle.SelectPicPopupWindow04;
import com.synetec.keepcarhelp.client_modle.ClientUrlManage;
import com.synetec.keepcarhelp.common.activity.MipcaActivityCapture;
import com.synetec.keepcarhelp.common.activity.SelectPicPopupWindow03;
import com.synetec.keepcarhelp.interface_result.DialogDismissResult;
import com.synetec.keepcarhelp.interface_result.KeyboardMonitorResult;
import com.synetec.keepcarhelp.interface_result.PopupSelectObjectResult;
import com.synetec.keepcarhelp.interface_result.PopupSelectPositionResult;
import com.synetec.keepcarhelp.interface_result.ResultCallback2;
import com.synetec.keepcarhelp.modle.PickingInfoModel;
import com.synetec.keepcarhelp.modle.RepairInfoDetailsBean;
import com.synetec.keepcarhelp.modle.ReturnMaterialOutWhidModle;
import com.synetec.keepcarhelp.modle.SafeCompanyBean;
import com.synetec.keepcarhelp.modle.Worbench_ProjectModle;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.DoubleUtil;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.MyTimeUtils;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.UmengparameterUtils;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.view.HorizontalListView;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.activity.AddProjectActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.ProdSelectActivity;
import com.synetec.keepcarhelp.workbench_modle.adapter.PickingInfoAdapter;
import com.synetec.keepcarhelp_storeclerk.R;
import com.synetec.keepcarhelp_storeclerk.workbench_modle.adapter.PickingInfoUpdateMoreWhidAdapter;
import com.synetec.keepcarhelp_storeclerk.workbench_modle.adapter.PickingInfoUpdateStoreClerkHlvAdapter;
import com.synetec.keepcarhelp_storeclerk.workbench_modle.modle.ProdInfoModle;
import com.synetec.keepcarhelp_storeclerk.workbench_modle.modle.RepairWorkersModle;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * @Desc  领料单（领料中编辑商品）
 */
public class PickingInfoUpdateStoreClerkActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener, PickingInfoAdapter.OnClickDelAndAssign {

	HorizontalListView hLv;
	TextView tv_docno,tv_whid, tv_outStock, tv_allMoney, tv_car_number,tv_ck;
	ImageView img_scan;
	EditText et;
	CheckBox ck;
	XListView xListView;
	/**
	 * Holds the part barcode sent with the list and add-to-order requests. It is set from the
	 * lookup result before an add and reset to the emptied search field after every add attempt,
	 * so later loads are unfiltered again.
	 */
	String keyword = "";
	/**
	 * Rows of the picking list. Every read casts the items to PickingInfoModel, so only that type
	 * may be added. Both list modes and every delete and edit callback share this list.
	 */
	List<Object> mList = new ArrayList<Object>();
	/**
	 * Projects shown in the horizontal strip. The strip adapter wraps this exact list, so it is
	 * cleared and refilled in place rather than replaced.
	 */
	List<Object> mListProjects = new ArrayList<Object>();
	/**
	 * Warehouses returned by a barcode lookup when the part is stocked in more than one place. It
	 * is cleared at the start of each lookup response and shown in the warehouse choice dialog.
	 */
	List<Object> mListWhids = new ArrayList<Object>();		
	PickingInfoAdapter pickingInfoAdapter;
	/**
	 * Created once on the first multi-warehouse dialog and reused afterwards. This works because
	 * it wraps mListWhids, which is refilled in place for each lookup.
	 */
	PickingInfoUpdateMoreWhidAdapter pickingInfoUpdateMoreWhidAdapter;
	PickingInfoUpdateStoreClerkHlvAdapter pickingInfoUpdateStoreClerkHlvAdapter;
	private WorkbenchUrlManage workbenchUrlManage;
	private OkHttpManage okHttpManage;
	private RequestManage requestManage;
	private ClientUrlManage urlManage;
	/**
	 * Page number for the list requests, reset to 1 by onRefresh and incremented by onLoadMore.
	 * Page 1 responses replace mList, and later pages append to it.
	 */
	public int page = 1;
	/**
	 * The order being edited, read from the intent. initView dereferences it right away, so the
	 * extra must be present.
	 */
	public ReturnMaterialOutWhidModle returnMaterialOutWhidModle;
	/**
	 * Set back to true in most request callbacks once the request finishes.
	 */
	private boolean isButtonClick = true;
	LocalBroadcastManager lbm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is inflated before super.onCreate, so the content view is already in place
		// when BaseActivity's onCreate runs.
		this.setContentView(R.layout.activity_picking_info_update_store_clerk);
		super.onCreate(savedInstanceState);
		returnMaterialOutWhidModle = (ReturnMaterialOutWhidModle) getIntent().getSerializableExtra("returnMaterialOutWhidModle");
		
		// The receiver registered here stays registered until onDestroy, so a warehouse change
		// broadcast can update the order even while the screen is paused.
		lbm = LocalBroadcastManager.getInstance(this);
		IntentFilter filter = new IntentFilter("jason.broadcast.CJ");
		lbm.registerReceiver(broadcastReceiver, filter);
		
		initView();
	}

	public void initView() {
		// The title uses the plate number passed in the intent. setHeadDatas later refreshes only
		// the plate label, not the title.
		setActivityTitle(returnMaterialOutWhidModle.platenumber);	
		tv_whid = (TextView) findViewById(R.id.tv_whid);
		et = (EditText) findViewById(R.id.et);
		img_scan = (ImageView) findViewById(R.id.img_scan);
		tv_outStock = (TextView) findViewById(R.id.tv_outStock);
		tv_allMoney = (TextView) findViewById(R.id.tv_allMoney);
		hLv = (HorizontalListView) findViewById(R.id.hLv);
		// The strip adapter and the list adapter must exist before onRefresh runs below, because
		// the load callbacks notify both of them.
		pickingInfoUpdateStoreClerkHlvAdapter = new PickingInfoUpdateStoreClerkHlvAdapter(this, mListProjects);
		hLv.setAdapter(pickingInfoUpdateStoreClerkHlvAdapter);
		hLv.setOnItemClickListener(this);
		tv_car_number = (TextView) findViewById(R.id.tv_car_number);
		tv_docno = (TextView) findViewById(R.id.tv_docno);
		tv_outStock.setOnClickListener(this);
		tv_ck = (TextView) findViewById(R.id.tv_ck);
		ck = (CheckBox) findViewById(R.id.ck);
		xListView = (XListView) findViewById(R.id.xLv);
		img_scan.setOnClickListener(this);
		tv_whid.setOnClickListener(this);
		findViewById(R.id.lr_ck).setOnClickListener(this);
		findViewById(R.id.tv_add).setOnClickListener(this);
		
		// 设置XListView的滚动属性
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);
		pickingInfoAdapter = new PickingInfoAdapter(this, mList);
		// The adapter receives the boolean value of isReturnYet, defaulting to false. The view
		// hiding further down tests only whether the extra is present, so an extra set to false
		// still hides those controls.
		pickingInfoAdapter.getTopParamt(getIntent().getBooleanExtra("isReturnYet", false));
		pickingInfoAdapter.setOnClickDelAndAssign(this);
		xListView.setAdapter(pickingInfoAdapter);

		workbenchUrlManage = new WorkbenchUrlManage();
		okHttpManage = OkHttpManage.getInstance();
		requestManage = RequestManage.getInstance();
		urlManage = new ClientUrlManage(this);
		// Search-key submissions reuse the scan path. The typed text is passed as both the code
		// and the original code, so it counts as a cloud barcode only if it contains "http".
		KeyboardMonitorUtil.editSearchKey(this, et,  new KeyboardMonitorResult() {		
			@Override
			public void sucess(String keyStr) {
				// Adding by scan needs a single current project. An arrageid that parses to 0
				// means none is selected, so the add is refused.
				if(MyDoubleUtil.parseDouble(returnMaterialOutWhidModle.arrageid) ==0){
					ToastUtil.showToast(PickingInfoUpdateStoreClerkActivity.this, "请到单独的项目中进行扫码添加!");
					return;
				}
				getProductActionScanBarCode(keyStr, keyStr);
			}
			@Override
			public void failue() {

			}
		});
		// First load of the list. onResume runs after onCreate and calls onRefresh as well, so a
		// fresh start issues two page-1 loads.
		onRefresh();
		
		et.setHint("请输入关键词");
		tv_car_number.setText("车牌号: "+ StringUtil.parseEmpty(returnMaterialOutWhidModle.platenumber));
		tv_docno.setText(StringUtil.parseEmpty(returnMaterialOutWhidModle.docno));
		// In received-details mode the project strip, scan row, add button and audit button are
		// hidden, because this screen only displays what was already taken.
		if(getIntent().hasExtra("isReturnYet")){
			findViewById(R.id.lr_project).setVisibility(View.GONE);
			findViewById(R.id.lr_scan).setVisibility(View.GONE);
			findViewById(R.id.tv_add).setVisibility(View.GONE);
			findViewById(R.id.tv_outStock).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The hardware scan listener is registered on every resume and removed in onPause, so
		// scans only reach this screen while it is in the foreground.
		Common.getInstance(this).registerScandBroadCast(
				new ResultCallback2() {
					@Override
					public void sucess(String value, String originalCode) {
						if(MyDoubleUtil.parseDouble(returnMaterialOutWhidModle.arrageid) ==0){
							ToastUtil.showToast(PickingInfoUpdateStoreClerkActivity.this, "请到单独的项目中进行扫码添加!");
							return;
						}
						// The scanned value is shown in the search field before the lookup. The
						// add-to-order callbacks empty the field again when they finish.
						et.setText(value);
						getProductActionScanBarCode(value, originalCode);
					}
				});
		// Reloads page 1 each time the screen returns, for example after AddProjectActivity or the
		// scanner closes, so rows added elsewhere appear.
		onRefresh();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so the receiver does not outlive the activity.
		if(broadcastReceiver!=null){
			lbm.unregisterReceiver(broadcastReceiver);	
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Unregisters the scan listener added in onResume.
		Common.getInstance(this).unRegisterScanBroadCast2();
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.img_scan:
			if(MyDoubleUtil.parseDouble(returnMaterialOutWhidModle.arrageid) ==0){
				ToastUtil.showToast(this, "请到单独的项目中进行扫码添加!");
				return;
			}
			Intent intentSao = new Intent(this,MipcaActivityCapture.class);
			// The scanner result comes back through onActivityResult under request code 43,
			// carrying productId and originalCode.
			intentSao.putExtra("morevalue",1);
			startActivityForResult(intentSao,43);
			break;
		case R.id.tv_add: {// 添加项目
			if(MyDoubleUtil.parseDouble(returnMaterialOutWhidModle.arrageid) ==0){
				ToastUtil.showToast(this, "请到单独的项目中进行添加!");
				return;
			}
			// This local list shadows the mList field. It holds one project entry, the current
			// project marked as selected, which is passed to AddProjectActivity as mListAll.
			List<Object> mList = null;
			Worbench_ProjectModle worbench_ProjectModle = new Worbench_ProjectModle();
			worbench_ProjectModle.isSelectProject = true;
			worbench_ProjectModle.name = returnMaterialOutWhidModle.projectname;					
			if(mList==null){
				mList = new ArrayList<Object>();
				mList.add(worbench_ProjectModle);
			}
			intent = new Intent(this, AddProjectActivity.class);
			// Header data passed to the add screen comes from the order model, whose bullet,
			// plate, customer and server fields setHeadDatas refreshes on each pending-list load.
			intent.putExtra("repairid", returnMaterialOutWhidModle.id);
			intent.putExtra("mListAll", (Serializable) mList);
			intent.putExtra("bullet", returnMaterialOutWhidModle.bullet);
			intent.putExtra("myCarCode", returnMaterialOutWhidModle.platenumber);
			intent.putExtra("projectId", returnMaterialOutWhidModle.arrageid);
			intent.putExtra("customerId", returnMaterialOutWhidModle.customerid);
			intent.putExtra("serverid", returnMaterialOutWhidModle.serverid);
			intent.putExtra("isProfessionaJoinCar", true);
			intent.putExtra("isPickingInfoUpdateTech", true);
			intent.putExtra("isCompleteState", true);
			startActivity(intent);
			break;
		}
			case R.id.tv_whid:// 仓库
				// Opens the warehouse picker with the current label as its preset. A chosen
				// warehouse returns through the local broadcast handled by broadcastReceiver.
				SelectPicPopupWindow02 menuWindow02_3 = new SelectPicPopupWindow02(PickingInfoUpdateStoreClerkActivity.this, 3, "",loadDialog,tv_whid.getText().toString());
				menuWindow02_3.showAtLocation((View) findViewById(R.id.tv_whid), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.tv_outStock:
			// Every row, selected or not, must have a price above 0 before the audit can start.
			// One row priced 0 blocks the whole order.
			for(int i=0;i<mList.size();i++){
				PickingInfoModel pickingInfoModel = (PickingInfoModel) mList.get(i);
				if(MyDoubleUtil.parseDouble(StringUtil.parseEmpty(pickingInfoModel.price))<=0){
					ToastUtil.showToast(PickingInfoUpdateStoreClerkActivity.this, "此张领料单价格小于或等于0，不能审核！");
					return;
				}
			}
			if(mList==null||mList.size()==0){
				ToastUtil.showToast(PickingInfoUpdateStoreClerkActivity.this, "此张领料单还没有任何明细哦");
				return;
			}
			// Auditing starts by fetching the repair workers, and the audit request is sent from
			// that callback.
			getZxbRepairActionGetRepairWorkers(v);
			break;
		case R.id.lr_ck:
			// unselectableCount counts rows that cannot be selected, meaning available quantity or
			// price is not above 0. When every row is like that, and also when the list is empty
			// (0 == 0), nothing can be toggled.
			int unselectableCount = 0;
			for(int i=0;i<mList.size();i++){
				PickingInfoModel pickingInfoModel = (PickingInfoModel) mList.get(i);
				if(!(MyDoubleUtil.parseDouble(StringUtil.parseEmpty(pickingInfoModel.uqty))>0&&
						MyDoubleUtil.parseDouble(StringUtil.parseEmpty(pickingInfoModel.price))>0)){
					++unselectableCount;
				}
			}
			if(unselectableCount==mList.size()){
				ToastUtil.showToast(PickingInfoUpdateStoreClerkActivity.this, "没有满足可以选择的配件！");
				return;
			}
			// Flips the master checkbox. Its label here is provisional, because setAllCheckDatas
			// below rewrites it with counts.
			if(ck.isChecked()){
				ck.setChecked(false);
				tv_ck.setText("全不选");
			}else{
				ck.setChecked(true);
				tv_ck.setText("全选");
			}
			// When checking all, only rows with uqty and price both above 0 are selected; for
			// example, a row with uqty 0 stays unselected. Unchecking clears every row.
			for(int i=0;i<mList.size();i++){
				PickingInfoModel pickingInfoModel = (PickingInfoModel) mList.get(i);
				if(ck.isChecked()){
					if(MyDoubleUtil.parseDouble(StringUtil.parseEmpty(pickingInfoModel.uqty))>0&&
							MyDoubleUtil.parseDouble(StringUtil.parseEmpty(pickingInfoModel.price))>0){
						pickingInfoModel.isSelect = true;
					}else{
						pickingInfoModel.isSelect = false;
					}
				}else{
					pickingInfoModel.isSelect = false;
				}
			}
			setAllCheckDatas();
			pickingInfoAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(hLv==parent){

			// Marks only the tapped project, copies its id, account type and name into the order
			// so later scans and adds target it, and reloads the list for that project.
			for(int i=0;i<mListProjects.size();i++){
				PickingInfoModel pickingInfoModel = (PickingInfoModel) mListProjects.get(i);
				if(position==i){
					pickingInfoModel.isSelectHlv = true;
					returnMaterialOutWhidModle.arrageid = pickingInfoModel.id;
					returnMaterialOutWhidModle.balancetypeid = pickingInfoModel.balancetypeid;
					returnMaterialOutWhidModle.projectname = pickingInfoModel.projectname;
					// This runs inside the loop, but only on the matching index, so one tap starts
					// one reload. A position outside the list changes only the highlight flags.
					onRefresh();
				}else{
					pickingInfoModel.isSelectHlv = false;
				}
			}
			pickingInfoUpdateStoreClerkHlvAdapter.notifyDataSetChanged();

		}
	}

	@Override
	public void onRefresh() {
		// The mode is chosen by the presence of the isReturnYet extra, not by its value: present
		// means received details, absent means the pending list.
		page = 1;
		if(getIntent().hasExtra("isReturnYet")){
			getZxbRepairActionGetRepairProductDetails();
		}else{	
			getPicKingList();
		}
	}

	@Override
	public void onLoadMore() {
		// Loads the next page with the same mode test. The callbacks append rows because page is
		// no longer 1.
		page++;
		if(getIntent().hasExtra("isReturnYet")){
			getZxbRepairActionGetRepairProductDetails();
		}else{	
			getPicKingList();
		}
	}

	private void onLoad() {
		// Only stops the pull-to-refresh header. Each load callback stops load-more itself.
		xListView.stopRefresh();
	}
	/**
	 * 扫码搜索
	 */
	public void getProductActionScanBarCode(String code, String originalCode) {
		showLoadDialog("正在加载,请稍后...");
		//原始码中含 http 时按云条码处理
		String isQpyunBarcode = "0";
		if(StringUtil.isContain(originalCode.toLowerCase(), "http")){
			isQpyunBarcode = "1";
		}
		okHttpManage.execRequest(this,
				requestManage.postRequest(this, workbenchUrlManage.getProductActionScanBarCode(this, code, isQpyunBarcode)), new ResponseCallback() {
			@SuppressLint("InflateParams")
			@Override
			public void onError(Call call, ReturnValue result) {
				dismissLoadDialog();
				if (result != null) {
					ToastUtil.showToast(PickingInfoUpdateStoreClerkActivity.this, result.Message);
				}
			}
			@SuppressLint("InflateParams")
			@Override
			public void onSuccess(ReturnValue result) {
				dismissLoadDialog();
				// The warehouse list is cleared before the response is checked, so an earlier
				// lookup's warehouses never carry over.
				mListWhids.clear();
				if (result != null) {
					List<ProdInfoModle> tables = result.getPersons("table", ProdInfoModle.class);
					List<ProdInfoModle> tableStores = result.getPersons("tableStore", ProdInfoModle.class);
					// With more than one warehouse the user must choose one in the dialog before
					// the add request is sent. With exactly one, the add is sent directly.
					if(tableStores!=null&&tableStores.size()>1){//多仓库
						mListWhids.addAll(tableStores);
						Dialog dialogHandle = new Dialog(PickingInfoUpdateStoreClerkActivity.this,
								R.style.Theme_Transparent);
						View view = (View) LayoutInflater.from(PickingInfoUpdateStoreClerkActivity.this).inflate( R.layout.dialog_picking_info,null);
						dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialogHandle.setContentView(view);
						if (dialogHandle != null && !dialogHandle.isShowing() && !isFinishing()) {
							dialogHandle.show();
						}
						// Wires the dialog only after show() has attached the window, using the
						// product rows from this response and the original scan code for the add
						// request.
						lisnerItem(view,dialogHandle,tables,originalCode);
						WindowManager windowManager = getWindowManager();
						Display display = windowManager.getDefaultDisplay();
						WindowManager.LayoutParams layoutParams = dialogHandle
								.getWindow().getAttributes();
						// The dialog takes 90% of the screen width. For example, a 1080-pixel-wide
						// display gives 972.
						layoutParams.width = (int) (display.getWidth() * 0.9);
						dialogHandle.getWindow().setAttributes(layoutParams);
					}else{//单仓库
						// The add is sent only when the lookup found a product and exactly one
						// warehouse. With no warehouses, or no product row, the lookup ends after
						// the dialog is dismissed and nothing is added.
						if(tables!=null&&tables.size()!=0&&tableStores!=null&&tableStores.size()==1){
							keyword = tables.get(0).barcode;
							returnMaterialOutWhidModle.whid = tableStores.get(0).whid;
							getZxbRepairActionScanProductForOrder(originalCode);
						}
					}
				}else{
					ToastUtil.showToast(PickingInfoUpdateStoreClerkActivity.this, "返回格式有误!");
				}
			}

			@Override
			public void onFailure(ReturnValue result) {
				// Failure ends the scan flow without adding, and only shows the server message
				// when there is one.
				isButtonClick = true;
				dismissLoadDialog();
				if (result != null) {
					ToastUtil.showToast(PickingInfoUpdateStoreClerkActivity.this, result.Message);
				}
			}

		});
	}
	public void lisnerItem(View view,final Dialog dialog,final List<ProdInfoModle> tables,final String originalCode){
		if(pickingInfoUpdateMoreWhidAdapter==null){
			pickingInfoUpdateMoreWhidAdapter = new PickingInfoUpdateMoreWhidAdapter(this, mListWhids);
		}
		ImageView img_title = (ImageView) view.findViewById(R.id.img_title);
		TextView tv_prod = (TextView) view.findViewById(R.id.tv_prod);
		TextView tv_prodInfo = (TextView) view.findViewById(R.id.tv_prodInfo);
		ListView lv = (ListView) view.findViewById(R.id.lv);
		TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		lv.setAdapter(pickingInfoUpdateMoreWhidAdapter);
		pickingInfoUpdateMoreWhidAdapter.setOnClickCK(new PickingInfoUpdateMoreWhidAdapter.OnClickCK() {
			@Override
			public void clickCK(int position) {
				// Single choice: tapping a warehouse clears the flag on every other entry. For
				// example, with three warehouses, tapping index 1 leaves only that one selected.
				for(int i=0;i<mListWhids.size();i++){
					ProdInfoModle prodInfoModle = (ProdInfoModle) mListWhids.get(i);
					if(position==i){
						prodInfoModle.isSelect= true;
					}else{
						prodInfoModle.isSelect= false;
					}
				}
				pickingInfoUpdateMoreWhidAdapter.notifyDataSetChanged();
			}
		});
		// The header shows the first product row's image, code and name, and a line of drawing
		// number, fitting cars, location, spec and feature codes.
		if(tables!=null&&tables.size()!=0){
			ImageLoaderUtil.loadDefaultPartsImage(tables.get(0).defaultimage,img_title);
			tv_prod.setText(tables.get(0).code+" "+tables.get(0).name);
			tv_prodInfo.setText(tables.get(0).drawingno+" "+tables.get(0).fitcarname
					+" "+tables.get(0).addressname+" "+tables.get(0).spec+" "+tables.get(0).featurecodes);
		}
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first selected warehouse becomes the order's whid and the product barcode
				// becomes keyword before the add. If no product row came back, the dialog closes
				// without adding.
				for(int i=0;i<mListWhids.size();i++){
					ProdInfoModle prodInfoModle = (ProdInfoModle) mListWhids.get(i);
					if(prodInfoModle.isSelect){
						if(tables!=null&&tables.size()!=0){
							keyword = tables.get(0).barcode;
							returnMaterialOutWhidModle.whid = prodInfoModle.whid;
							getZxbRepairActionScanProductForOrder(originalCode);
						}
						dialog.dismiss();
						return;
					}
				}
				// Reached only when no warehouse is selected. The dialog stays open so the user
				// can still pick one.
				ToastUtil.showToast(PickingInfoUpdateStoreClerkActivity.this, "还没有选择任何仓库哦");
			}
		});
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 获取领料明细
	 */
	public void getPicKingList() {
		showLoadDialog("正在加载,请稍后...");
		// Requests the pending rows for the order and current project, filtered by keyword, 50
		// rows per page.
		okHttpManage.execRequest(this,
				requestManage.postRequest(this, workbenchUrlManage.getSerRepairGetRepairDemandsFor(this, returnMaterialOutWhidModle.id, returnMaterialOutWhidModle.arrageid, keyword, page, 50)), new ResponseCallback() {

					@Override
					public void onError(Call call, ReturnValue result) {
						isButtonClick = true;
						dismissLoadDialog();
					}

					@Override
					public void onSuccess(ReturnValue result) {
						isButtonClick = true;
						dismissLoadDialog();
						List<PickingInfoModel> pickingInfoModels = result.getPersons("table", PickingInfoModel.class);
						List<PickingInfoModel> projects = result.getPersons("projects", PickingInfoModel.class);
						List<PickingInfoModel> totalTables = result.getPersons("totalTable", PickingInfoModel.class);
						// When no project is chosen yet, or the intent carries isJupshSend, the
						// strip is rebuilt from the response and the first project becomes
						// current. Its id, name and account type are copied into the order model.
						if(StringUtil.isEmpty(returnMaterialOutWhidModle.arrageid)||getIntent().hasExtra("isJupshSend")){//是否选择了项目   第一次进进来(第一个选中 || 点击跳转 重新设置)
							mListProjects.clear();
							if(projects!=null&&projects.size()!=0){
								projects.get(0).isSelectHlv = true;
								mListProjects.addAll(projects);
								returnMaterialOutWhidModle.arrageid = projects.get(0).id;
								returnMaterialOutWhidModle.projectname = projects.get(0).projectname;
								returnMaterialOutWhidModle.balancetypeid = projects.get(0).balancetypeid;
								pickingInfoUpdateStoreClerkHlvAdapter.notifyDataSetChanged();
							}
						}
						// Stops the refresh header before the list is rebuilt, so the header
						// closes on an empty result too.
						onLoad();
						setHeadDatas(projects, totalTables);
						// A non-empty page replaces the list on page 1 and appends otherwise. For
						// example, 50 rows on page 1, then 12 on page 2, gives 62 rows.
						if (pickingInfoModels != null && pickingInfoModels.size() > 0) {
							if (page == 1) {
								mList.clear();
							}
							xListView.setResult(pickingInfoModels.size());
							xListView.stopLoadMore();
							mList.addAll(pickingInfoModels);
							pickingInfoAdapter.notifyDataSetChanged();
						} else {
							// An empty first page clears the list. An empty later page changes
							// nothing and leaves load-more running.
							if (page == 1) {
								mList.clear();
								pickingInfoAdapter.notifyDataSetChanged();
								xListView.setResult(-1);
								xListView.stopLoadMore();
							}
						}
						// Recomputes the master checkbox and the counts, because the rows and
						// their selection flags may have changed.
						setAllCheckDatas();
					}
					@Override
					public void onFailure(ReturnValue result) {
						isButtonClick = true;
						dismissLoadDialog();
						// The server message is shown only while a keyword filter is active. A
						// plain reload failure stays silent but still empties page 1 and hides the
						// totals.
						if (result != null&&!StringUtil.isEmpty(keyword)) {
							ToastUtil.showToast(PickingInfoUpdateStoreClerkActivity.this, result.Message);
						}
						onLoad();
						if (page == 1) {
							mList.clear();
							pickingInfoAdapter.notifyDataSetChanged();
							xListView.setResult(-1);
						}
						xListView.stopLoadMore();
						setHeadDatas(null, null);
					}
				});
	}
	public void setHeadDatas(List<PickingInfoModel> projects, List<PickingInfoModel> totalTables){
		// The first project row carries the order header: plate, bullet, customer and server are
		// copied into the order model so the add-project extras stay current.
		if(projects!=null&&projects.size()!=0){
			PickingInfoModel pickingInfoModel = projects.get(0);
			returnMaterialOutWhidModle.platenumber = pickingInfoModel.platenumber;
			returnMaterialOutWhidModle.bullet = pickingInfoModel.bullet;
			returnMaterialOutWhidModle.customerid = pickingInfoModel.customerid;
			returnMaterialOutWhidModle.serverid = pickingInfoModel.serverid;
			tv_car_number.setText("车牌号: "+ StringUtil.parseEmpty(returnMaterialOutWhidModle.platenumber));
		}
		
		if(totalTables!=null&&totalTables.size()!=0){
			// Totals come from the first totalTable row. tlqty and tlamt are parsed to doubles, so
			// "3" becomes "3.0", and are then passed through subZeroAndDot with the piece and
			// currency suffixes.
			PickingInfoModel picModeltotalTables = totalTables.get(0);	// 金额&配件数
			tv_allMoney.setText(
					Html.fromHtml(
							String.format(
									getResources().getString(R.string.activity_pickingInfo_store),
									StringUtil.subZeroAndDot(""+MyDoubleUtil.parseDouble(picModeltotalTables.tlqty))+"件，",
									StringUtil.subZeroAndDot(""+MyDoubleUtil.parseDouble(picModeltotalTables.tlamt))+"元"	)));
			tv_allMoney.setVisibility(View.VISIBLE);
		}else{
			tv_allMoney.setVisibility(View.GONE);
		}
		// The audit button is shown only while a real project is current, that is, when arrageid
		// does not parse to 0.
		if(MyDoubleUtil.parseDouble(returnMaterialOutWhidModle.arrageid) ==0){	
			tv_outStock.setVisibility(View.GONE);
		}else{
			tv_outStock.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取已领明细
	 */
	public void getZxbRepairActionGetRepairProductDetails() {
		showLoadDialog("正在加载,请稍后...");
		// Received-details mode pages the order's already-taken rows, 50 per page, without project
		// or keyword filters.
		okHttpManage.execRequest(this,
				requestManage.postRequest(this, workbenchUrlManage.getZxbRepairActionGetRepairProductDetails(this, returnMaterialOutWhidModle.id, page, 50)), new ResponseCallback() {

					@Override
					public void onError(Call call, ReturnValue result) {
						isButtonClick = true;
						dismissLoadDialog();
					}

					@Override
					public void onSuccess(ReturnValue result) {
						isButtonClick = true;
						dismissLoadDialog();
						List<PickingInfoModel> pickingInfoModels = result.getPersons("table", PickingInfoModel.class);
						// Totals here come from the top-level data fields rather than a table, and
						// setYetDatas shows them.
						String tlqty = result.getDataFieldValue("tlqty");
						String tlamt = result.getDataFieldValue("tlamt");
						onLoad();
						if (pickingInfoModels != null && pickingInfoModels.size() > 0) {
							if (page == 1) {
								mList.clear();
							}
							xListView.setResult(pickingInfoModels.size());
							xListView.stopLoadMore();
							mList.addAll(pickingInfoModels);
							pickingInfoAdapter.notifyDataSetChanged();
						} else {
							if (page == 1) {
								mList.clear();
								pickingInfoAdapter.notifyDataSetChanged();
								xListView.setResult(-1);
								xListView.stopLoadMore();
							}
						}
						setAllCheckDatas();

						setYetDatas(tlqty, tlamt);
					}
					@Override
					public void onFailure(ReturnValue result) {
						isButtonClick = true;
						dismissLoadDialog();
						if (result != null&&!StringUtil.isEmpty(keyword)) {
							ToastUtil.showToast(PickingInfoUpdateStoreClerkActivity.this, result.Message);
						}
						onLoad();
						if (page == 1) {
							mList.clear();
							// On a failed first page this mode also empties the project strip, so
							// no stale project stays highlighted.
							mListProjects.clear();
							pickingInfoAdapter.notifyDataSetChanged();
							pickingInfoUpdateStoreClerkHlvAdapter.notifyDataSetChanged();
							xListView.setResult(-1);
						}
						xListView.stopLoadMore();
						setYetDatas(null, null);
					}
				});
	}

	/**
	 * 明细审核
	 * @param state
	 */
	public void serRepair_AddSerReproduct (String state) {
		// Submits the selected rows with the given state, the current time and the logged-in user
		// as the picker.
		BaseApplication baseApplication = (BaseApplication) this.getApplicationContext();
		showLoadDialog("正在加载,请稍后...");
		//日期
		String dates = MyTimeUtils.getTime1();
		//领料人
		String empname = baseApplication.userBean.name;
		//领料人Id
		String empid = baseApplication.userBean.userid;
		//出库中的明细
		String details = "";//（配件id^数量^单价^明细id^仓库id）
		StringBuffer buffer1 = new StringBuffer();
		// Each selected row with qty, price and whid present and with qty and price not equal to
		// the text "0" adds one entry. The comparison is on text, so a value such as "0.0" is not
		// excluded here.
		for(int i = 0 ; i < mList.size() ;i++){
			PickingInfoModel pickingInfoModel = (PickingInfoModel) mList.get(i);
			if(pickingInfoModel.isSelect &&
					!StringUtil.isEmpty(pickingInfoModel.qty) &&
					!StringUtil.isEmpty(pickingInfoModel.price) &&
					!StringUtil.isEmpty(pickingInfoModel.whid) &&
					!StringUtil.isSame(pickingInfoModel.qty,"0") &&
					!StringUtil.isSame(pickingInfoModel.price,"0")	){
				buffer1.append(pickingInfoModel.prodid+"^"+pickingInfoModel.qty+"^"+pickingInfoModel.price+
						"^"+pickingInfoModel.id+"^"+pickingInfoModel.whid).append(",");
			}
		}
		// Drops the trailing comma. For example, two rows give "p1^2^10^d1^w1,p2^1^5^d2^w2". With
		// no qualifying rows, details stays empty.
		if(!StringUtil.isEmpty(buffer1.toString())){
			details =  buffer1.substring(0, buffer1.length() - 1);
		}
		okHttpManage.execRequest(this,
				requestManage.postRequest(this, workbenchUrlManage.serRepair_AddSerReproduct(this, state, returnMaterialOutWhidModle.id, returnMaterialOutWhidModle.docno, empid, empname, dates, details)), new ResponseCallback() {
					@Override
					public void onError(Call call, ReturnValue result) {
						isButtonClick = true;
						dismissLoadDialog();
					}

					@Override
					public void onSuccess(ReturnValue result) {
						isButtonClick = true;
						dismissLoadDialog();
						if (result != null) {
							ToastUtil.showToast(PickingInfoUpdateStoreClerkActivity.this, result.Message);
						}
						MobclickAgent.onEvent(PickingInfoUpdateStoreClerkActivity.this,"createPicking", UmengparameterUtils.setParameter());	//友盟统计-领料
						StatService.onEvent(PickingInfoUpdateStoreClerkActivity.this, "createPicking" ,  "createPicking", 1, UmengparameterUtils.setParameter());		//百度统计-领料
						// On success the same intent is returned with RESULT_OK so the caller can
						// reload, and the screen closes.
						setResult(RESULT_OK, getIntent());
						finish();
					}
					@Override
					public void onFailure(ReturnValue result) {
						isButtonClick = true;
						dismissLoadDialog();
						if (result != null) {
							ToastUtil.showToast(PickingInfoUpdateStoreClerkActivity.this, result.Message);
						}
					}
				});
	}
	/**
	 * 审核按钮接口
	 * @param docno 领料单号
	 * @param mid	项目ID
	 * @param empid	领料人ID
	 * @param empname 领料人姓名
     */

	public void getZxbRepairActionCheckRepairProduct (String docno, String mid, String empid, final String empname) {
		// Sends the audit for one order and project on behalf of the chosen worker. It does not
		// open the loading dialog itself, and success closes the screen with RESULT_OK.
		okHttpManage.execRequest(this,
				requestManage.postRequest(this, workbenchUrlManage.getZxbRepairActionCheckRepairProduct(this, docno, mid, empid, empname)), new ResponseCallback() {
					@Override
					public void onError(Call call, ReturnValue result) {
						isButtonClick = true;
						dismissLoadDialog();
					}

					@Override
					public void onSuccess(ReturnValue result) {
						isButtonClick = true;
						dismissLoadDialog();
						if (result != null) {
							ToastUtil.showToast(PickingInfoUpdateStoreClerkActivity.this, result.Message);
						}
						MobclickAgent.onEvent(PickingInfoUpdateStoreClerkActivity.this,"createPicking", UmengparameterUtils.setParameter());	//友盟统计-领料
						StatService.onEvent(PickingInfoUpdateStoreClerkActivity.this, "createPicking" ,  "createPicking", 1, UmengparameterUtils.setParameter());		//百度统计-领料
						setResult(RESULT_OK, getIntent());
						finish();
					}
					@Override
					public void onFailure(ReturnValue result) {
						isButtonClick = true;
						dismissLoadDialog();
						if (result != null) {
							ToastUtil.showToast(PickingInfoUpdateStoreClerkActivity.this, result.Message);
						}
					}
				});
	}
	/**
	 * Counts the workers whose arrageid matches the current project. Only the first match, when
	 * the count is still 0, is preselected.
	 */
	int iTemp;

	SelectPicPopupWindow04 selectPicPopupWindow04;

	/**
	 * Backing list for the worker picker, cleared and refilled on each fetch.
	 */
	List<Object> listTemp = new ArrayList<>();
	public void getZxbRepairActionGetRepairWorkers(final View v) {
		showLoadDialog("正在加载,请稍后...");
  		okHttpManage.execRequest(this,
				requestManage.postRequest(this, workbenchUrlManage.getZxbRepairActionGetRepairWorkers(this, returnMaterialOutWhidModle.id)), new ResponseCallback() {
					@Override
					public void onError(Call call, ReturnValue result) {
						dismissLoadDialog();
					}

					@Override
					public void onSuccess(ReturnValue result) {
						dismissLoadDialog();
						if(result != null ){
							List<RepairWorkersModle> repairWorkers = result.getPersons("repairWorkers", RepairWorkersModle.class);
							// Reset before each fetch so an earlier fetch's preselection count
							// does not carry over.
							listTemp.clear();
							iTemp = 0;
							// With no workers returned, the audit goes straight out under the
							// logged-in user. It uses docno and mid from the first row, so at
							// least one row must exist.
							if(repairWorkers==null||repairWorkers.size()==0){
								if(mList!=null&&mList.size()!=0){
									PickingInfoModel pickingInfoModel = (PickingInfoModel) mList.get(0);
									getZxbRepairActionCheckRepairProduct(pickingInfoModel.docno,pickingInfoModel.mid, KeepCarHelpApplication.getInstance().userBean.userid,KeepCarHelpApplication.getInstance().userBean.name);
								}
							}else{
									for(int i = 0 ; i < repairWorkers.size() ; i++){
										// Example: workers with arrageid A, B, B and current
										// project B. Index 1 is marked recommended and selected,
										// and iTemp ends at 2.
										if(StringUtil.isSame(repairWorkers.get(i).arrageid,returnMaterialOutWhidModle.arrageid)) {
										//只默认选中第一个属于当前项目的领料人
										if(iTemp==0){
											repairWorkers.get(i).isRecommendSelect = true;
											repairWorkers.get(i).isSelect = true;
										}
											iTemp++;
										}
									}
								listTemp.addAll(repairWorkers);
								// The picker's result is the chosen worker, and the audit uses
								// that worker's id and name. Dismissing the picker sends nothing.
								selectPicPopupWindow04 = new SelectPicPopupWindow04(PickingInfoUpdateStoreClerkActivity.this, listTemp, new PopupSelectObjectResult() {
									@Override
									public void sucess(Object object) {
										RepairWorkersModle repairWorkersModle = (RepairWorkersModle) object;
										if(mList!=null&&mList.size()!=0){
												PickingInfoModel pickingInfoModel = (PickingInfoModel) mList.get(0);
												getZxbRepairActionCheckRepairProduct(pickingInfoModel.docno,pickingInfoModel.mid, repairWorkersModle.userid,repairWorkersModle.username);
											}
									}

									@Override
									public void failue() {

									}
								});
								selectPicPopupWindow04.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
							}
						}else{
							// A null result or a failed fetch falls back to auditing as the
							// logged-in user rather than blocking the audit.
							if(mList!=null&&mList.size()!=0){
								PickingInfoModel pickingInfoModel = (PickingInfoModel) mList.get(0);
								getZxbRepairActionCheckRepairProduct(pickingInfoModel.docno,pickingInfoModel.mid, KeepCarHelpApplication.getInstance().userBean.userid,KeepCarHelpApplication.getInstance().userBean.name);
							}
						}
					}
					@Override
					public void onFailure(ReturnValue result) {
						dismissLoadDialog();
						if(mList!=null&&mList.size()!=0){
							PickingInfoModel pickingInfoModel = (PickingInfoModel) mList.get(0);
							getZxbRepairActionCheckRepairProduct(pickingInfoModel.docno,pickingInfoModel.mid, KeepCarHelpApplication.getInstance().userBean.userid,KeepCarHelpApplication.getInstance().userBean.name);
						}
					}
				});
	}
	/**
	 * 扫码加单
	 * @param originalCode 原始的扫描二维码
     */
	public void getZxbRepairActionScanProductForOrder(String originalCode ) {
		showLoadDialog("正在加载,请稍后...");
		String isQpyunBarcode = "0";
		// The same cloud-barcode test as in the lookup is run on the original scan code.
		if(StringUtil.isContain(originalCode.toLowerCase(), "http")){
			isQpyunBarcode = "1";
		}
		okHttpManage.execRequest(this,
				requestManage.postRequest(this, workbenchUrlManage.getZxbRepairActionScanProductForOrder(this, returnMaterialOutWhidModle.id, returnMaterialOutWhidModle.customerid,keyword , returnMaterialOutWhidModle.whid, returnMaterialOutWhidModle.arrageid, returnMaterialOutWhidModle.balancetypeid, isQpyunBarcode)), new ResponseCallback() {

					@Override
					public void onError(Call call, ReturnValue result) {
						dismissLoadDialog();
						// Every outcome of the add request empties the search field, resets
						// keyword to that empty text and reloads page 1, so the list always ends
						// unfiltered.
						et.setText("");
						keyword = et.getText().toString();
						onRefresh();
					}

					@Override
					public void onSuccess(ReturnValue result) {
						dismissLoadDialog();
						if(result != null ){
							ToastUtil.showToast(PickingInfoUpdateStoreClerkActivity.this, result.Message);
						}
						// The success sound player is created lazily once and reused for later
						// adds.
						if (mpAddSingle == null) {// 加单成功提示音
							mpAddSingle = MediaPlayer.create(PickingInfoUpdateStoreClerkActivity.this, R.raw.jiayi);
						}
						mpAddSingle.setLooping(false);
						mpAddSingle.start();
						et.setText("");
						keyword = et.getText().toString();
						onRefresh();
					}
					@Override
					public void onFailure(ReturnValue result) {
						isButtonClick = true;
						dismissLoadDialog();
						if (result != null) {
							ToastUtil.showToast(PickingInfoUpdateStoreClerkActivity.this, result.Message);
						}
						if (mpError == null) {// 加单失败提示音
							mpError = MediaPlayer.create(PickingInfoUpdateStoreClerkActivity.this, R.raw.cuowu);
						}
						mpError.setLooping(false);
						mpError.start();
						et.setText("");
						keyword = et.getText().toString();
						onRefresh();
					}
				});
	}

	/************************************************************* 部分主逻辑 *******************************************************************************************/
	MediaPlayer mpAddSingle;// 加单音效
	/**
	 * Created on the first failed add and reused afterwards.
	 */
	MediaPlayer mpError;// 错误音效

	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result intent is ignored for both request codes, including a cancelled scan.
		if(data!=null){
			// productId is used as the code to look up, and originalCode decides the cloud-barcode
			// flag.
			if(requestCode==43&&resultCode==RESULT_OK){// 扫描结束
				String barCodeStr = data.getStringExtra("productId");// 扫描的结果 返回的配件id
				String originalCode = data.getStringExtra("originalCode");// 原始扫描码
				if(!StringUtil.isEmpty(barCodeStr)){
					et.setText(barCodeStr);
					// 再获取当前扫描配件的信息
					getProductActionScanBarCode(barCodeStr,originalCode);
				} else {
					ToastUtil.showToast(this, "未扫到任何的产品信息");
				}
			}else if(resultCode==RESULT_OK&&data!=null && requestCode==6){
				onRefresh();
			}
		}
	}

	@Override
	public void delProject(final int position) {
		// The row is captured before the confirmation dialog so the delete targets the row the
		// user tapped, even if the list reloads meanwhile.
		final PickingInfoModel pickingInfoModel = (PickingInfoModel) mList.get(position);
		final String[] deletes = {""};
		DialogUtil.getConfirmDialog_finish(PickingInfoUpdateStoreClerkActivity.this, "是否确定删除?", false, new DialogDismissResult() {
			@Override
			public void sucess() {
				if(StringUtil.isSame(pickingInfoModel.isepc,"1")){
					deletes[0] = 31+"^"+pickingInfoModel.id;
				}else{
					deletes[0] = 30+"^"+pickingInfoModel.id;
				}
				// Deletion is sent with the row's id and mid. The row leaves the list only after
				// the server confirms.
				setDelRepairdUpdate(pickingInfoModel);
			}

			@Override
			public void onFailure() {

			}
		});
	}


	@Override
	public void editProject(int position) {
		PickingInfoModel pickingInfoModel = (PickingInfoModel) mList.get(position);
		// Opens the full-screen edit dialog bound to this row. Saving writes the server's values
		// back into the same object.
		initDialog(pickingInfoModel);//编辑项目和配件
	}

	@Override
	public void assignProject(int position) {
		PickingInfoModel pickingInfoModel = (PickingInfoModel) mList.get(position);
		//编辑指定
		RepairInfoDetailsBean repairInfoDetailsBean = new RepairInfoDetailsBean();
		// Only the row's quantity and id are passed to the selection screen, together with the
		// order id.
		repairInfoDetailsBean.qty = pickingInfoModel.qty;
		repairInfoDetailsBean.id = pickingInfoModel.id;
		Intent intent = new Intent(this,ProdSelectActivity.class);
		intent.putExtra("type",1);
		intent.putExtra("part",repairInfoDetailsBean);
		intent.putExtra("epairId",returnMaterialOutWhidModle.id);
		// The result comes back under request code 6, which triggers a reload in onActivityResult.
		startActivityForResult(intent,6);// 新加的跳转到选择界面的
		
	}

	/**
	 * Deletes by order id and a caller-built delete string, then removes the row locally and
	 * reloads so totals and selection match the server.
	 */
	public void setDelRepaird(String repairid, String deletes, final PickingInfoModel pickingInfoModel){
		showLoadDialog("正在删除配件,请稍后...");
		okHttpManage.execRequest(this,
				requestManage.postRequest(this, workbenchUrlManage.serRepair_DeleteSerRepairDetailById(this, repairid, deletes)), new ResponseCallback() {
					@Override
					public void onError(Call call, ReturnValue result) {
						dismissLoadDialog();
					}
					@Override
					public void onSuccess(ReturnValue result) {
						dismissLoadDialog();
						// The local remove gives immediate feedback. The onRefresh that follows
						// replaces the list from the server anyway.
						mList.remove(pickingInfoModel);
						setAllCheckDatas();
						pickingInfoAdapter.notifyDataSetChanged();
						onRefresh();
					}

					@Override
					public void onFailure(ReturnValue result) {
						dismissLoadDialog();
						if (result != null) {
							ToastUtil.showToast(PickingInfoUpdateStoreClerkActivity.this, result.Message);
						}
					}

				});
	}

	/**
	 * Deletes one row by its id and mid. On success it removes the row, recomputes the selection
	 * counts and reloads page 1.
	 */
	public void setDelRepairdUpdate(final PickingInfoModel pickingInfoModel){
		showLoadDialog("正在删除配件,请稍后...");
		okHttpManage.execRequest(this,
				requestManage.postRequest(this, workbenchUrlManage.getZxbRepairActionDeleteRepairProductInfo(this, pickingInfoModel.id, pickingInfoModel.mid)), new ResponseCallback() {
					@Override
					public void onError(Call call, ReturnValue result) {
						dismissLoadDialog();
					}

					@Override
					public void onSuccess(ReturnValue result) {
						dismissLoadDialog();
						mList.remove(pickingInfoModel);
						setAllCheckDatas();
						pickingInfoAdapter.notifyDataSetChanged();
						onRefresh();
					}

					@Override
					public void onFailure(ReturnValue result) {
						dismissLoadDialog();
						if (result != null) {
							ToastUtil.showToast(PickingInfoUpdateStoreClerkActivity.this, result.Message);
						}
					}

				});
	}
	@Override
	public void setLrClick(int position) {
		PickingInfoModel pickingInfoModel = (PickingInfoModel) mList.get(position);
		// A row can be toggled only when both uqty and price parse above 0. For example, uqty 2
		// and price 0 shows the toast and leaves the row unchanged.
		if(MyDoubleUtil.parseDouble(StringUtil.parseEmpty(pickingInfoModel.uqty))>0&&
				MyDoubleUtil.parseDouble(StringUtil.parseEmpty(pickingInfoModel.price))>0){
			if(pickingInfoModel.isSelect){
				pickingInfoModel.isSelect = false;
			}else{
				pickingInfoModel.isSelect = true;
			}
			setAllCheckDatas();
			pickingInfoAdapter.notifyDataSetChanged();
		}else{
			ToastUtil.showToast(PickingInfoUpdateStoreClerkActivity.this, "可用数和价格都需大于0才可以选择哦!");
		}
	}

	/************************************************************* 编辑 *******************************************************************************************/
	Dialog dialogHandle;
	View dialogView;

	/*
	 * 项目编***************************** dialog ***********************************
	 */

	public void initDialog(PickingInfoModel pickingInfoModel) {
		// The dialog and its view are stored in fields, and each edit overwrites them.
		// lisnerItemEidt reads dialogView, so it must be assigned first.
		dialogHandle = new Dialog(this, R.style.Theme_Transparent);
		dialogView = (View) LayoutInflater.from(this).inflate(R.layout.dialog_offer_new_edit, null);
		dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The dialog cannot be cancelled by back or outside taps, so only OK or cancel closes it.
		dialogHandle.setCancelable(false);
		dialogHandle.setContentView(dialogView);
		lisnerItemEidt(dialogView,dialogHandle,pickingInfoModel);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams layoutParams = dialogHandle.getWindow().getAttributes();
		// The dialog fills the display in both directions, because the factor is 1.0.
		layoutParams.height = (int) (display.getHeight() * 1.0);
		layoutParams.width = (int) (display.getWidth() * 1.0);
		dialogHandle.getWindow().setAttributes(layoutParams);
		if (dialogHandle != null && !dialogHandle.isShowing() && !isFinishing()) {
			dialogHandle.show();
		}
	}

	TextView tv_claimType, tv_chang01, tv_chang02, tv_chang03, tv_chang04, tv_chang05,tv_chang06;
	EditText et_chang01, et_chang02, et_chang03, et_chang04, et_chang05, et_chang06;
	LinearLayout lr_claimType;
	/**
	 * Account type code carried in the edit request. lisnerItemEidt loads it from the row and the
	 * account popup can change it.
	 */
	public String balancetypeid = "1";//1 客户账   2 内部账   3 原厂账  4保险账
	/**
	 * The claim company's name and id for factory or insurance accounts, emptied for customer and
	 * internal accounts.
	 */
	public String claimName ;
	public String claimObjId ;
	/**
	 * Backing list for the claim company picker, refilled on each getSafeCompany response.
	 */
	List<Object> listTempType = new ArrayList();
	@SuppressLint("SetTextI18n")
    public void lisnerItemEidt(View view,final Dialog dialog,final PickingInfoModel pickingInfoModel){
		// Binds the edit dialog to one row: it prepares the amount fields and wires the amount
		// watchers, the account and claim pickers and the OK and cancel buttons. The row must be
		// non-null, because the account switch at the end reads its balancetypeid, and a null
		// String in a switch throws.
		LinearLayout lr_accountType = (LinearLayout) view.findViewById(R.id.lr_accountType);
		View v_accountType = view.findViewById(R.id.v_accountType);
		final TextView tv_accountType = (TextView) view.findViewById(R.id.tv_accountType);
		lr_claimType = (LinearLayout) view.findViewById(R.id.lr_claimType);
		tv_claimType = (TextView) view.findViewById(R.id.tv_claimType);
		final View v_claimType = view.findViewById(R.id.v_claimType);

		lr_accountType.setVisibility(View.VISIBLE);
		lr_claimType.setVisibility(View.GONE);
		v_accountType.setVisibility(View.VISIBLE);
		v_claimType.setVisibility(View.GONE);
		// Both selector rows get the divider background and are disabled, so under standard View
		// behaviour taps on them do not run the click listeners attached below.
		tv_accountType.setBackgroundResource(R.color.color_kuandivider);	//不可点击
		lr_accountType.setEnabled(false);
		tv_claimType.setBackgroundResource(R.color.color_kuandivider);		//不可点击
		lr_claimType.setEnabled(false);

		tv_chang01 =(TextView) view.findViewById(R.id.tv_chang01);
		tv_chang02 =(TextView) view.findViewById(R.id.tv_chang02);
		tv_chang03 =(TextView) view.findViewById(R.id.tv_chang03);
		tv_chang04 =(TextView) view.findViewById(R.id.tv_chang04);
		tv_chang05 =(TextView) view.findViewById(R.id.tv_chang05);
		tv_chang06 =(TextView) view.findViewById(R.id.tv_chang06);
		et_chang01 =(EditText) view.findViewById(R.id.et_chang01);
		et_chang02 =(EditText) view.findViewById(R.id.et_chang02);
		et_chang03 =(EditText) view.findViewById(R.id.et_chang03);
		et_chang04 =(EditText) view.findViewById(R.id.et_chang04);
		et_chang05 =(EditText) view.findViewById(R.id.et_chang05);
		et_chang06 =(EditText) view.findViewById(R.id.et_chang06);
		TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		TextView tv_cancle = (TextView)view.findViewById(R.id.tv_cancle);
		
		// The watchers are attached before the fields are filled, so the setText calls below
		// already run them. With no field focused, the first watcher recomputes the amount and
		// clears field 4.
		et_chang01.addTextChangedListener(textWatcherProject);
		et_chang02.addTextChangedListener(textWatcherProject);
		et_chang04.addTextChangedListener(textWatcherProject_04);
		
		tv_chang01.setText("数量");
		tv_chang02.setText("单价");
		tv_chang03.setText("金额");
		et_chang01.setHint("请输入数量");
		et_chang02.setHint("请输入单价");
		et_chang03.setHint("请输入金额");
		tv_chang04.setVisibility(View.GONE);
		et_chang04.setVisibility(View.GONE);
		tv_chang05.setVisibility(View.GONE);
		et_chang05.setVisibility(View.GONE);
		tv_chang06.setVisibility(View.GONE);
		et_chang06.setVisibility(View.GONE);
		// Only quantity, unit price and amount stay visible. Fields 4 to 6 and the ratio views are
		// hidden.
		dialogView.findViewById(R.id.tv_ratio).setVisibility(View.GONE);
		dialogView.findViewById(R.id.v4).setVisibility(View.GONE);
		dialogView.findViewById(R.id.v5).setVisibility(View.GONE);
		
		if(pickingInfoModel!=null){
			et_chang01.setText(pickingInfoModel.qty);
			et_chang02.setText(pickingInfoModel.price);
			// The row's amount is recomputed from its own quantity and price before display. For
			// example, qty "2" and price "12.5" give 25.0, written to amt as "25.0" passed through
			// subZeroAndDot.
			pickingInfoModel.amt = StringUtil.subZeroAndDot(""+MyDoubleUtil.parseDouble(pickingInfoModel.qty)*MyDoubleUtil.parseDouble(pickingInfoModel.price));
			et_chang03.setText(pickingInfoModel.amt);
		}
		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saving requires the amount field to parse above 0. An empty field or "0" shows
				// the toast and keeps the dialog open.
				if(MyDoubleUtil.parseDouble(StringUtil.parseEmpty(et_chang03.getText().toString()))>0){
					editProjectOrProdUpdate(dialog,pickingInfoModel);
				}else{
					ToastUtil.showToast(PickingInfoUpdateStoreClerkActivity.this, "金额必须大于0哦!");
				}
			}
		});
		tv_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		lr_accountType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Menu positions map to account codes out of order: 0 is customer "1", 1 is
				// internal "2", 2 is insurance "4" and 3 is factory "3".
				new SelectPicPopupWindow04(PickingInfoUpdateStoreClerkActivity.this, 5, new PopupSelectPositionResult() {
					@Override
					public void sucess(int position) {
						switch (position) {
							case 0:
								tv_accountType.setText("客户账");
								lr_claimType.setVisibility(View.GONE);
								v_claimType.setVisibility(View.GONE);
								balancetypeid = "1";
								tv_claimType.setText("");
								claimName = "";
								claimObjId = "";
								break;
							case 1:
								tv_accountType.setText("内部账");
								lr_claimType.setVisibility(View.GONE);
								v_claimType.setVisibility(View.GONE);
								balancetypeid = "2";
								tv_claimType.setText("");
								claimName = "";
								claimObjId = "";
								break;
							// Switching to insurance from another type empties the claim company,
							// while picking insurance again keeps the existing one.
							case 2:
								if(!StringUtil.isSame(tv_accountType.getText().toString(),"保险账")){
									tv_claimType.setText("");
									claimName = "";
									claimObjId = "";
								}
								tv_accountType.setText("保险账");
								lr_claimType.setVisibility(View.GONE);
								v_claimType.setVisibility(View.GONE);
								balancetypeid = "4";
								break;
							case 3:
								if(!StringUtil.isSame(tv_accountType.getText().toString(),"原厂账")){
									tv_claimType.setText("");
									claimName = "";
									claimObjId = "";
								}
								tv_accountType.setText("原厂账");
								lr_claimType.setVisibility(View.GONE);
								v_claimType.setVisibility(View.GONE);
								balancetypeid = "3";
								break;
							default:
								break;
						}

					}

					@Override
					public void failue() {

					}
				}).showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		lr_claimType.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The claim picker loads factory companies with type "1" and insurance companies
				// with type "2". For customer and internal accounts the click does nothing.
				if(StringUtil.isSame(balancetypeid , "3")){//原厂账
					getSafeCompany("1");
				}else if(StringUtil.isSame(balancetypeid , "4")){//保险账
					getSafeCompany("2");
				}
			}
		});
		
		// Fills the account label, the balancetypeid field and the claim fields from the row.
		// Unknown codes fall back to customer. For example, "4" loads the row's insurance company
		// name and id.
		switch (pickingInfoModel.balancetypeid) {// 1客户账 2内部账 3原厂账 4保险账
			case "1"://1客户账
				tv_accountType.setText("客户账");
					lr_claimType.setVisibility(View.GONE);
					v_claimType.setVisibility(View.GONE);
					balancetypeid = "1";
					tv_claimType.setText("");
					claimName = "";
					claimObjId = "";
				break;
			case "2"://2内部账
				tv_accountType.setText("内部账");
					lr_claimType.setVisibility(View.GONE);
					v_claimType.setVisibility(View.GONE);
					balancetypeid = "2";
					tv_claimType.setText("");
					claimName = "";
					claimObjId = "";
				break;
			case "3"://原厂账
				tv_accountType.setText("原厂账");
					balancetypeid = "3";
					lr_claimType.setVisibility(View.GONE);
					v_claimType.setVisibility(View.GONE);
					tv_claimType.setText(pickingInfoModel.sourcecompanyname);
					claimName = pickingInfoModel.sourcecompanyname;
					claimObjId = pickingInfoModel.sourcecompanyid;
				break;
			case "4"://保险账
				tv_accountType.setText("保险账");
					balancetypeid = "4";
					lr_claimType.setVisibility(View.GONE);
					v_claimType.setVisibility(View.GONE);
					tv_claimType.setText(pickingInfoModel.safecompanyname);
					claimName = pickingInfoModel.safecompanyname;
					claimObjId = pickingInfoModel.safecompanyid;
				break;
			default://1客户账
				tv_accountType.setText("客户账");
					lr_claimType.setVisibility(View.GONE);
					v_claimType.setVisibility(View.GONE);
					balancetypeid = "1";
					tv_claimType.setText("");
					claimName = "";
					claimObjId = "";
				break;
		}
	}

	/**
	 * Loads the companies for the given type and opens a picker. The chosen company's name and id
	 * become the claim fields and the claim label.
	 */
	private void getSafeCompany(String type){
		showLoadDialog("请稍后");
		okHttpManage.execRequest(this,
				requestManage.postRequest(this, urlManage.getSafeCompany(type)), new ResponseCallback() {
					@Override
					public void onError(Call call, ReturnValue result) {
						dismissLoadDialog();
					}

					@Override
					public void onSuccess(ReturnValue result) {
						dismissLoadDialog();
						final ArrayList<SafeCompanyBean> sourceData = (ArrayList<SafeCompanyBean>) result.getPersons("table",SafeCompanyBean.class);
						listTempType.clear();
						if(sourceData!=null){
							listTempType.addAll(sourceData);
							SelectPicPopupWindow03 selectPicPopupWindow03 = new SelectPicPopupWindow03(PickingInfoUpdateStoreClerkActivity.this, 68,listTempType,
									new SelectPicPopupWindow03.ClickInemListener() {
										@Override
										public void result(Object value) {
											 // The picker returns the tapped index, which is used
											 // to look the company up in this response's list.
											 SafeCompanyBean safeCompanyBean = sourceData.get((int)value);
											 tv_claimType.setText(safeCompanyBean.name);
											 claimName = safeCompanyBean.name;
											 claimObjId = safeCompanyBean.id;
										}
									});
							selectPicPopupWindow03.showAtLocation(lr_claimType, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						}
					}

					@Override
					public void onFailure(ReturnValue result) {
						dismissLoadDialog();
						ToastUtil.showToast(PickingInfoUpdateStoreClerkActivity.this, result.Message);
					}
				});
	}
	/**
	 * 项目和配件同一个接口
	 */
	public void editProjectOrProd (final Dialog dialog, final PickingInfoModel pickingInfoModel) {
		showLoadDialog("正在加载,请稍后...");
		String type_;
		// Row type code: 31 when isepc is "1", otherwise 30.
		if(StringUtil.isSame(pickingInfoModel.isepc,"1")){
			type_ = 31+"";
		}else{
			type_ = 30+"";
		}
		// Sends the dialog's fields 1 to 5 as the row's new values, with three trailing fields
		// left empty.
		okHttpManage.execRequest(this,
				requestManage.postRequest(this, workbenchUrlManage.serRepair_UpdateSerRepairDetailById(this, returnMaterialOutWhidModle.id, pickingInfoModel.id, type_ , et_chang01.getText().toString(), et_chang02.getText().toString(),et_chang03.getText().toString(), et_chang04.getText().toString(), et_chang05.getText().toString(), "", "", "")), new ResponseCallback() {
					@Override
					public void onError(Call call, ReturnValue result) {
							dismissLoadDialog();
					}

					@Override
					public void onSuccess(ReturnValue result) {
						dismissLoadDialog();
						if(result != null ){
							if(dialog!=null&&dialog.isShowing()&&!isFinishing()){
								dialog.dismiss();
							}
							ToastUtil.showToast(PickingInfoUpdateStoreClerkActivity.this, result.Message);
						}

						// The first returned detail row overwrites the edited row's amounts,
						// account type and claim companies in place, and the adapter is refreshed
						// without a reload.
						List<RepairInfoDetailsBean> repairInfoDetailsBeans = result.getPersons("detail", RepairInfoDetailsBean.class);
						if(repairInfoDetailsBeans!=null&&repairInfoDetailsBeans.size()!=0){
							pickingInfoModel.qty = repairInfoDetailsBeans.get(0).qty;
							pickingInfoModel.price = repairInfoDetailsBeans.get(0).price;
							pickingInfoModel.amt = repairInfoDetailsBeans.get(0).amt;
							pickingInfoModel.balancetypeid = repairInfoDetailsBeans.get(0).balancetypeid;
							pickingInfoModel.safecompanyid = repairInfoDetailsBeans.get(0).safecompanyid;
							pickingInfoModel.safecompanyname = repairInfoDetailsBeans.get(0).safecompanyname;
							pickingInfoModel.sourcecompanyid = repairInfoDetailsBeans.get(0).sourcecompanyid;
							pickingInfoModel.sourcecompanyname = repairInfoDetailsBeans.get(0).sourcecompanyname;
							setAllCheckDatas();
							pickingInfoAdapter.notifyDataSetChanged();
						}
					}
					@Override
					public void onFailure(ReturnValue result) {
						dismissLoadDialog();
						if (result != null) {
							ToastUtil.showToast(PickingInfoUpdateStoreClerkActivity.this, result.Message);
						}
					}
				});
	}
	/**
	 * 修改领料人 和 结算方式
	 */
	public void editProjectOrProdUpdate (final Dialog dialog, final PickingInfoModel pickingInfoModel) {
		showLoadDialog("正在加载,请稍后...");
		// Quantity and price come from the dialog fields and the account type from the
		// balancetypeid field. Stock, weight, picker, company, remark and bonus values are sent
		// back unchanged from the row.
		okHttpManage.execRequest(this,
				requestManage.postRequest(this, workbenchUrlManage.getZxbRepairActionEditRepairProductInfo(this, pickingInfoModel.id, pickingInfoModel.mid, et_chang01.getText().toString(), et_chang02.getText().toString(), pickingInfoModel.stkid   , pickingInfoModel.singleweight  , pickingInfoModel.empid, pickingInfoModel.empname, balancetypeid, pickingInfoModel.companyname, pickingInfoModel.companyid, pickingInfoModel.remark, pickingInfoModel.bonususername, pickingInfoModel.bonususerid, pickingInfoModel.bonusprice )), new ResponseCallback() {
					@Override
					public void onError(Call call, ReturnValue result) {
						dismissLoadDialog();
					}

					@Override
					public void onSuccess(ReturnValue result) {
						dismissLoadDialog();
						if(result != null ){
							if(dialog!=null&&dialog.isShowing()&&!isFinishing()){
								dialog.dismiss();
							}
							ToastUtil.showToast(PickingInfoUpdateStoreClerkActivity.this, result.Message);
						}

						List<RepairInfoDetailsBean> repairInfoDetailsBeans = result.getPersons("detail", RepairInfoDetailsBean.class);
						if(repairInfoDetailsBeans!=null&&repairInfoDetailsBeans.size()!=0){
							pickingInfoModel.qty = repairInfoDetailsBeans.get(0).qty;
							pickingInfoModel.price = repairInfoDetailsBeans.get(0).price;
							pickingInfoModel.amt = repairInfoDetailsBeans.get(0).amt;
							pickingInfoModel.balancetypeid = repairInfoDetailsBeans.get(0).balancetypeid;
							pickingInfoModel.safecompanyid = repairInfoDetailsBeans.get(0).safecompanyid;
							pickingInfoModel.safecompanyname = repairInfoDetailsBeans.get(0).safecompanyname;
							pickingInfoModel.sourcecompanyid = repairInfoDetailsBeans.get(0).sourcecompanyid;
							pickingInfoModel.sourcecompanyname = repairInfoDetailsBeans.get(0).sourcecompanyname;
							pickingInfoModel.companyname = repairInfoDetailsBeans.get(0).companyname;
							pickingInfoModel.companyid = repairInfoDetailsBeans.get(0).companyid;
							setAllCheckDatas();
							pickingInfoAdapter.notifyDataSetChanged();
						}
						// Reloads page 1 after every successful save, even when no detail row came
						// back, so totals stay in step with the server.
						onRefresh();
					}
					@Override
					public void onFailure(ReturnValue result) {
						dismissLoadDialog();
						if (result != null) {
							ToastUtil.showToast(PickingInfoUpdateStoreClerkActivity.this, result.Message);
						}
					}
				});
	}

	/**
	 * 项目***************************** et 1 ***********************************
	 */
	public TextWatcher textWatcherProject = new TextWatcher() {// 项目的数量   单价
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Keeps at most two decimals. For example, "12.345" has three digits after the point,
			// so it is cut to "12.34", but it is written back only when the quantity field has
			// focus.
			if(s.toString().contains(".")){
				if(s.length()-1-s.toString().indexOf(".") > 2){
					s = s.toString().subSequence(0,
							s.toString().indexOf(".")+3);
					if(et_chang01.hasFocus()){
						et_chang01.setText(s);
						et_chang01.setSelection(s.length());
					}
				}
			}
			// A lone "." becomes "0." in whichever of the two fields has focus, with the cursor
			// placed after the point.
			if(s.toString().trim().substring(0).equals(".")){
				s= "0"+s;
				if(et_chang01.hasFocus()){
					et_chang01.setText(s);
					et_chang01.setSelection(2);
				}else if(et_chang02.hasFocus()){
					et_chang02.setText(s);
					et_chang02.setSelection(2);
				}
			}

			// A leading zero not followed by a dot is dropped from the focused quantity field, for
			// example "05" becomes "5". Otherwise the amount is recomputed and field 4 is cleared.
			if(et_chang01.hasFocus()&&s.toString().startsWith("0")
					&&s.toString().trim().length()>1&&!s.toString().substring(1, 2).equals(".")){
				if(et_chang01.hasFocus()){
					et_chang01.setText(s.subSequence(1, s.toString().length()));
					et_chang01.setSelection(1);
				}
			}else{
				
				// The amount is quantity times price using the fields' current text, and field 4
				// is cleared. That clear runs the field 4 watcher, which recomputes field 6 from
				// the amount.
				String str_allOnly = DoubleUtil.mul(et_chang01.getText().toString(), et_chang02.getText().toString());
				et_chang03.setText(str_allOnly);
				et_chang04.setText("");
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	/**
	 * 项目***************************** et 4 ***********************************
	 */
	public TextWatcher textWatcherProject_04 = new TextWatcher() {// 配件的折扣价   折扣率
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Same two-decimal cut as the quantity watcher, but it always writes back to field 4,
			// without checking focus.
			if(s.toString().contains(".")){
				if(s.length()-1-s.toString().indexOf(".") > 2){
					s = s.toString().subSequence(0,
							s.toString().indexOf(".")+3);
					et_chang04.setText(s);
					et_chang04.setSelection(s.length());
				}
			}
			if(s.toString().trim().substring(0).equals(".")){
				s= "0"+s;
				et_chang04.setText(s);
				et_chang04.setSelection(2);
			}
			if(s.toString().startsWith("0")
					&&s.toString().trim().length()>1&&!s.toString().substring(1, 2).equals(".")){
				et_chang04.setText(s.subSequence(1, s.toString().length()));
				et_chang04.setSelection(1);
			}else{
				// Multiplies field 4, or the amount when field 4 is empty, by field 5, rounds
				// down, then divides by 100. For example, 123.45 × 90 = 11110.5, which is floored
				// to 11110 and becomes 111.1.
				String str_allOnlyRatio = DoubleUtil.mul((StringUtil.isEmpty(et_chang04.getText().toString()) ? et_chang03.getText().toString() : et_chang04.getText().toString()),et_chang05.getText().toString());
				//向下取整后除以100
				String s_allOnlyRatio= DoubleUtil.Div(DoubleUtil.doubleToString(Math.floor(DoubleUtil.exactDoubleValue(str_allOnlyRatio))), "100");
				et_chang06.setText(s_allOnlyRatio);
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	/**
	 * 设置底部checkBox状态、待领和总金额的模块儿
	 * 
	 */
	public void setAllCheckDatas() {
		// Counts the selected rows and sums their qty. For example, selected rows with qty 2 and
		// 3.5 give 2 kinds and 5.5 waiting.
		int nums = 0;
		double qtyNums = 0;
		for(int i=0;i<mList.size();i++){
			PickingInfoModel pickingInfoModel = (PickingInfoModel) mList.get(i);
			if(pickingInfoModel.isSelect){
				nums ++;
				qtyNums = qtyNums + MyDoubleUtil.parseDouble(pickingInfoModel.qty);
			}
		}
		
		// isAllCheckInTo becomes true when any selectable row is left unselected. Rows with uqty
		// or price not above 0 are only counted.
		boolean isAllCheckInTo = false;
		int unselectableCount = 0;
		for(int i=0;i<mList.size();i++){
			PickingInfoModel pickingInfoModel = (PickingInfoModel) mList.get(i);
			if(MyDoubleUtil.parseDouble(StringUtil.parseEmpty(pickingInfoModel.uqty))>0&&
					MyDoubleUtil.parseDouble(StringUtil.parseEmpty(pickingInfoModel.price))>0){//跳过不能选择的配件
				if(!pickingInfoModel.isSelect){
					if(MyDoubleUtil.parseDouble(StringUtil.parseEmpty(pickingInfoModel.uqty))>0&&
							MyDoubleUtil.parseDouble(StringUtil.parseEmpty(pickingInfoModel.price))>0){
						isAllCheckInTo = true;
					}
				}
			}else{//不满足的配件 今儿个表明所有的配件都不满足的情况
				++unselectableCount;
			}
		}
		// The master box is checked only when every selectable row is selected and at least one
		// row is selectable. An empty list leaves it unchecked, because the count of 0 equals the
		// size of 0.
		if(!isAllCheckInTo&&unselectableCount!=mList.size()){
			ck.setChecked(true);
		}else{
			ck.setChecked(false);
		}
		
		// The label shows "全选" or "全不选" with the kind count and the summed quantity passed through
		// subZeroAndDot. For example, 2 kinds and 5.5 waiting.
		if(ck.isChecked()){
			tv_ck.setText("全选 品种:"+nums+" "+"待领:" + StringUtil.subZeroAndDot(""+qtyNums));
		}else{
			tv_ck.setText("全不选 品种:"+nums+" "+"待领:" + StringUtil.subZeroAndDot(""+qtyNums));
		}
	}
	/**
	 * 已领第一行数据
	 */
	public void setYetDatas(String tlqty, String tlamt){
		// A null tlqty hides the totals line, but the text is still formatted below, so the view
		// must tolerate the parsed values.
		if(tlqty==null){
			tv_allMoney.setVisibility(View.GONE);
		}else{
			tv_allMoney.setVisibility(View.VISIBLE);
		}
		// Fills the same resource template as setHeadDatas, with the quantity followed by "件，" and
		// the amount followed by "元".
		tv_allMoney.setText(
				Html.fromHtml(
						String.format(
								getResources().getString(R.string.activity_pickingInfo_store), 
								StringUtil.subZeroAndDot(""+MyDoubleUtil.parseDouble(tlqty))+"件，",
								StringUtil.subZeroAndDot(""+MyDoubleUtil.parseDouble(tlamt))+"元"	)));
	}
	//广播相关
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, Intent intent) {
			// Only messages whose pag extra is "2" are handled. They set the order's warehouse id
			// and name and show the name on the warehouse label used by later adds.
			if(StringUtil.isSame(intent.getStringExtra("pag"),"2")){
				returnMaterialOutWhidModle.whid = intent.getStringExtra("whid");
				returnMaterialOutWhidModle.whidName = intent.getStringExtra("whidName");
				tv_whid.setText(returnMaterialOutWhidModle.whidName);
			}
		}
	};
}
