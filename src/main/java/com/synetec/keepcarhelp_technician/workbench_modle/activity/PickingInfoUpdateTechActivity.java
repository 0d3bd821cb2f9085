/*
 * Runs the repair material-picking screen for one repair order, which arrives as a
 * ReturnMaterialOutWhidModle intent extra and is read by nearly every method. getPicKingList loads
 * the order's part rows 50 per page into mList, which the adapter, the toggles, the edit dialog,
 * deletion and submission all share. Parts can be added by a typed keyword or a camera scan.
 * Scanning needs a warehouse id, which broadcastReceiver fills in from a local broadcast. Tapping
 * a row toggles its selection, and the save button posts the selected rows and then closes the
 * screen with RESULT_OK. Editing, deleting and assigning a row each go through their own server
 * call or child screen.
 */
package com.synetec.keepcarhelp_technician.workbench_modle.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.basis_modle.SelectPicPopupWindow02;
import com.synetec.keepcarhelp.common.activity.MipcaActivityCapture;
import com.synetec.keepcarhelp.interface_result.DialogDismissResult;
import com.synetec.keepcarhelp.interface_result.KeyboardMonitorResult;
import com.synetec.keepcarhelp.modle.PickingInfoModel;
import com.synetec.keepcarhelp.modle.RepairInfoDetailsBean;
import com.synetec.keepcarhelp.modle.ReturnMaterialOutWhidModle;
import com.synetec.keepcarhelp.modle.Worbench_ProjectModle;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.DoubleUtil;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.MyTimeUtils;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.XListView;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.activity.AddProjectActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.ProdSelectActivity;
import com.synetec.keepcarhelp.workbench_modle.adapter.PickingInfoAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 维修领料
 */
public class PickingInfoUpdateTechActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,XListView.IXListViewListener,PickingInfoAdapter.OnClickDelAndAssign{
	/**
	 * The tv_chang/et_chang views belong to the edit dialog, not the screen layout. lisnerItemEidt
	 * rebinds them each time a dialog is built, so they always point at the most recent dialog.
	 */
	TextView tv_car_number,tv_outStock,tv_docno,tv_whid,tv_chang01,tv_chang02,tv_chang03,tv_chang04,tv_chang05,tv_chang06;
	EditText et,et_chang01,et_chang02,et_chang03,et_chang04,et_chang05,et_chang06;
	ImageView img_scan;

	private OkHttpManage okHttpManage;private RequestManage requestManage;
	private WorkbenchUrlManage workbenchUrlManage;
	/**
	 * keyword serves two purposes: it is the list filter sent by getPicKingList and the code sent
	 * by the scan request. Every scan outcome resets it to empty.
	 */
	String keyword="";
	/**
	 * The order header. whid and whidName change at runtime when a warehouse broadcast arrives.
	 */
	public ReturnMaterialOutWhidModle returnMaterialOutWhidModle;
	/**
	 * Every element is cast to PickingInfoModel by the handlers below, so only rows from the
	 * "table" response may be added.
	 */
	List<Object> mList = new ArrayList<Object>();
	/**
	 * 1-based page number. onRefresh resets it to 1 and onLoadMore increments it before
	 * requesting.
	 */
	public int page=1;
	PickingInfoAdapter pickingInfoAdapter;
	/**
	 * The two sound players are created on the first scan success or failure and then reused for
	 * later scans.
	 */
	XListView xListView;MediaPlayer mpAddSingle,mpError;LocalBroadcastManager lbm;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        setContentView(R.layout.activity_picking_info_update_tech);
        super.onCreate(savedInstanceState);
		// This extra is required: initView dereferences it at once to show the plate number and
		// document number.
		returnMaterialOutWhidModle = (ReturnMaterialOutWhidModle)getIntent().getSerializableExtra("returnMaterialOutWhidModle");
        lbm = LocalBroadcastManager.getInstance(this);
        // Warehouse choices arrive as local broadcasts on this action. The registration is undone
        // in onDestroy.
        IntentFilter filter= new IntentFilter("jason.broadcast.CJ");
        lbm.registerReceiver(broadcastReceiver, filter);
        initView();
    }
    /**
     * true when no search or scan is pending. The search callback sets it false, and the request
     * callbacks set it back to true.
     */
    private boolean isButtonClick=true;
	public void initView(){setActivityTitle("维修领料");
		tv_whid = (TextView) findViewById(R.id.tv_whid);
		et = (EditText) findViewById(R.id.et);
		img_scan = (ImageView) findViewById(R.id.img_scan);
		tv_outStock = (TextView) findViewById(R.id.tv_outStock);
		tv_car_number = (TextView) findViewById(R.id.tv_car_number);
		tv_docno = (TextView) findViewById(R.id.tv_docno);
		tv_outStock.setOnClickListener(this);
		xListView = (XListView) findViewById(R.id.xLv);
		img_scan.setOnClickListener(this);
		tv_whid.setOnClickListener(this);
		findViewById(R.id.tv_add).setOnClickListener(this);
		xListView.setOnItemClickListener(this);
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);
		pickingInfoAdapter = new PickingInfoAdapter(this, mList);
		pickingInfoAdapter.setOnClickDelAndAssign(this);
		xListView.setAdapter(pickingInfoAdapter);
		workbenchUrlManage = new WorkbenchUrlManage();
		okHttpManage = OkHttpManage.getInstance();
		requestManage = RequestManage.getInstance();
		// On an IME search, the same keyword entered again while a request is pending only
		// re-shows the loading dialog. Any other input becomes the keyword and is scanned, unless
		// no warehouse has been chosen yet.
		KeyboardMonitorUtil.editSearchKey(this, et, new KeyboardMonitorResult() {

			@Override
			public void sucess(String msg) {
				if (!isButtonClick && StringUtil.isSame(msg, keyword)) {
					showLoadDialog("正在加载,请稍后...");
				} else {
					isButtonClick = false;
					keyword = msg;
					// The raw input is kept only so the scan request can tell whether it contains
					// "http".
					String originalCode = msg;
					if (StringUtil.isEmpty(returnMaterialOutWhidModle.whid)){
						ToastUtil.showToast(PickingInfoUpdateTechActivity.this, "请先选择仓库!");
						isButtonClick = true;
					}else {
						getZxbRepairActionScanProductForOrder(originalCode);
					}
				}
			}

			@Override
			public void failue() {
			}
		});
		// Loads the first page with an empty keyword, so the unfiltered list of the order's parts
		// appears.
		onRefresh();et.setHint("请输入关键词");
		tv_car_number.setText("车牌号: "+returnMaterialOutWhidModle.platenumber);
		tv_docno.setText(returnMaterialOutWhidModle.docno);
	}
	@Override
	protected void onResume() {
		super.onResume();
        // Runs on every return to the foreground, for example after AddProjectActivity, which is
        // started without a result, so newly added parts show up.
        onRefresh();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(broadcastReceiver!=null){
            lbm.unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_scan://扫一扫
			// A warehouse must be picked first, because the scan request sends
			// returnMaterialOutWhidModle.whid.
			if (StringUtil.isEmpty(returnMaterialOutWhidModle.whid)){
				ToastUtil.showToast(this, "请先选择仓库!");
			}else {
				Intent intentSao = new Intent(this, MipcaActivityCapture.class);
				// Request code 43 is the one onActivityResult matches to handle a camera scan
				// result.
				intentSao.putExtra("morevalue", 1);
				startActivityForResult(intentSao, 43);
			}
			break;
		case R.id.tv_add://添加新的配件
			// This local mList hides the field for the rest of the switch block, which is why the
			// tv_outStock case writes this.mList. The value passed on is a one-item list holding a
			// selected project named after the order's project.
			List<Object> mList = null;
			Worbench_ProjectModle worbench_ProjectModle = new Worbench_ProjectModle();
			worbench_ProjectModle.isSelectProject = true;
			worbench_ProjectModle.name = returnMaterialOutWhidModle.projectname;
			if (true){
				mList = new ArrayList<Object>();
				mList.add(worbench_ProjectModle);
			}
			Intent intent = new Intent(this, AddProjectActivity.class);
			intent.putExtra("repairid", returnMaterialOutWhidModle.id);
			intent.putExtra("mListAll", (Serializable) mList);
			intent.putExtra("bullet", returnMaterialOutWhidModle.bullet);
			intent.putExtra("myCarCode",returnMaterialOutWhidModle.platenumber);
			intent.putExtra("projectId",returnMaterialOutWhidModle.arrageid);
			intent.putExtra("customerId",returnMaterialOutWhidModle.customerid);
			intent.putExtra("serverid",returnMaterialOutWhidModle.serverid);
			intent.putExtra("isProfessionaJoinCar", true);
			intent.putExtra("isPickingInfoUpdateTech", true);
			intent.putExtra("isCompleteState", true);

			startActivity(intent);
			break;
		case R.id.tv_whid:
			SelectPicPopupWindow02 menuWindow02_3 = new SelectPicPopupWindow02(
					this, 3, "", loadDialog,tv_whid.getText().toString());
			menuWindow02_3.showAtLocation((View) findViewById(R.id.tv_whid),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.tv_outStock://保存领料
			// The submit request is sent only if at least one row is selected, and the loop
			// returns after the first selected row is found. The request itself decides which
			// selected rows to send.
			for(int i=0;i<this.mList.size();i++){
				PickingInfoModel pickingInfoModel = (PickingInfoModel) this.mList.get(i);
				if (pickingInfoModel.isSelect){
					serRepair_AddSerReproduct("1");
					return;
				}
			}
			ToastUtil.showToast(this,"至少选择一个配件哦!");
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// XListView positions count its header row, so mList row i is at position i+1. The adapter
		// callbacks below index mList directly.
		PickingInfoModel pickingInfoModel = (PickingInfoModel) mList.get(position-1);
		// Only rows whose available quantity and price both parse above 0 can be toggled. Other
		// rows only produce a toast.
		if (MyDoubleUtil.parseDouble(StringUtil.parseEmpty(pickingInfoModel.uqty)) > 0 && MyDoubleUtil.parseDouble(StringUtil.parseEmpty(pickingInfoModel.price)) > 0){
			if (pickingInfoModel.isSelect){
				pickingInfoModel.isSelect = false;
			}else {
				pickingInfoModel.isSelect = true;
			}
			pickingInfoAdapter.notifyDataSetChanged();
		}else {
			ToastUtil.showToast(this,"可用数和价格都需大于0才可以选择哦!");
		}
	}

	@Override
	public void onRefresh() {
		page = 1;
		getPicKingList();
	}

	@Override
	public void onLoadMore() {
		page++;
		getPicKingList();
	}

	/**
	 * Only stops the pull-refresh header. The load-more footer is stopped separately in each
	 * callback.
	 */
	private void onLoad() {
		xListView.stopRefresh();
	}
	public void getPicKingList() {
		// Posts the order id, arrangement id, current keyword, page and a page size of 50. Rows
		// are read from the response's "table" array.
		showLoadDialog("正在加载,请稍后...");okHttpManage.execRequest(this,requestManage.postRequest(this,workbenchUrlManage.getSerRepairGetRepairDemandsFor(this,returnMaterialOutWhidModle.id,returnMaterialOutWhidModle.arrageid,keyword,page,50)),new ResponseCallback() {
			@Override
			public void onError(Call call, ReturnValue result) {
				isButtonClick=true;
				dismissLoadDialog();
			}public void onSuccess(ReturnValue result) {isButtonClick=true;
				dismissLoadDialog();
				List<PickingInfoModel> pickingInfoModels = result.getPersons("table", PickingInfoModel.class);
				onLoad();
				// A non-empty page 1 replaces the list, and later pages append to it. An empty
				// page 1 clears the list and calls setResult(-1). An empty later page leaves the
				// list as it is.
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
			}@Override
			public void onFailure(ReturnValue result) {isButtonClick=true;
				dismissLoadDialog();
				// A failure toast is shown only when a keyword was set, so a plain refresh fails
				// silently.
				if (result!=null&&!StringUtil.isEmpty(keyword)){
					ToastUtil.showToast(PickingInfoUpdateTechActivity.this,result.Message);
				}
				onLoad();
				if (page == 1 ) {
					mList.clear();
					pickingInfoAdapter.notifyDataSetChanged();
					xListView.setResult(-1);
				}
				xListView.stopLoadMore();
			}
		});
	}

	/**
	 * 确认修改工单配件明细新增
	 */
	public void serRepair_AddSerReproduct(String state) {
		BaseApplication baseApplication = ((BaseApplication) getApplicationContext());
		// Each submission is stamped with the logged-in user's name and id, taken from the
		// application's userBean, and the current time.
		showLoadDialog("正在加载,请稍后...");String dates = MyTimeUtils.getTime1();String empname = baseApplication.userBean.name;
		String empid = baseApplication.userBean.userid;
		String details="";
		StringBuffer buffer1 = new StringBuffer();
		for (int i=0;i<mList.size();i++){
			PickingInfoModel pickingInfoModel = (PickingInfoModel) mList.get(i);
			// A row is sent only if it is selected and has non-empty qty, price and whid. Its qty
			// and price must also not be the exact string "0". The check compares strings, so
			// "0.0" still passes.
			if (pickingInfoModel.isSelect && !StringUtil.isEmpty(pickingInfoModel.qty) && !StringUtil.isEmpty(pickingInfoModel.price) && !StringUtil.isEmpty(pickingInfoModel.whid) && !StringUtil.isSame(pickingInfoModel.qty,"0") && !StringUtil.isSame(pickingInfoModel.price,"0")){
				// Each row becomes prodid^qty^price^id^whid plus a comma. For example, two rows
				// give "P1^2^15^9^W1,P2^1^8^10^W1," before the trim below.
				buffer1.append(pickingInfoModel.prodid+"^"+pickingInfoModel.qty+"^"+pickingInfoModel.price+"^"+pickingInfoModel.id+"^"+pickingInfoModel.whid).append(",");
			}
		}
		// Drops the trailing comma. If no row qualified, details stays empty and the request is
		// still sent.
		if (!StringUtil.isEmpty(buffer1.toString())){
			details = buffer1.substring(0,buffer1.length() - 1 );
		}
		okHttpManage.execRequest(this,requestManage.postRequest(this,workbenchUrlManage.serRepair_AddSerReproduct(this,state,returnMaterialOutWhidModle.id,returnMaterialOutWhidModle.docno,empid,empname,dates,details)),new ResponseCallback() {
			@Override
			public void onError(Call call, ReturnValue result) {isButtonClick=true;
				dismissLoadDialog();
			}public void onSuccess(ReturnValue result) {isButtonClick=true;
				dismissLoadDialog();
				if (result != null) {
					ToastUtil.showToast(PickingInfoUpdateTechActivity.this, result.Message);
				}
				// On success the caller receives RESULT_OK with the original intent, and the
				// screen closes.
				setResult(RESULT_OK,getIntent());
				finish();
			}

			@Override
			public void onFailure(ReturnValue result) {isButtonClick=true;
				dismissLoadDialog();
				if (result != null) {
					ToastUtil.showToast(PickingInfoUpdateTechActivity.this, result.Message);
				}
			}
		});
	}


	/**
	 * 扫码
	 */
	public void getZxbRepairActionScanProductForOrder(String originalCode) {
		showLoadDialog("正在加载,请稍后...");
		// The flag is "1" when the code contains "http" in any letter case, such as a scanned URL,
		// and "0" otherwise.
		String isQpyunBarcode = "0";
		if (StringUtil.isContain(originalCode.toLowerCase(),"http")){
			isQpyunBarcode = "1";
		}
		// The code sent is the keyword field. originalCode only decides the flag.
		okHttpManage.execRequest(this,requestManage.postRequest(this,workbenchUrlManage.getZxbRepairActionScanProductForOrder(this,returnMaterialOutWhidModle.id,returnMaterialOutWhidModle.customerid,keyword,returnMaterialOutWhidModle.whid,returnMaterialOutWhidModle.arrageid,returnMaterialOutWhidModle.balancetypeid,isQpyunBarcode)),new ResponseCallback() {
			@Override
			public void onError(Call call, ReturnValue result) {
				// Every outcome clears the input box and the keyword, then reloads page 1
				// unfiltered, so the list shows the whole order again.
				dismissLoadDialog();
				 et.setText("");
				 keyword = et.getText().toString();
				 onRefresh();
			}public void onSuccess(ReturnValue result) {
				dismissLoadDialog();
				if (result != null) {
					ToastUtil.showToast(PickingInfoUpdateTechActivity.this, result.Message);
				}
				// Success plays the jiayi sound and failure plays the cuowu sound.
				if (mpAddSingle == null) {
					mpAddSingle = MediaPlayer.create(PickingInfoUpdateTechActivity.this,R.raw.jiayi);
				}
				mpAddSingle.setLooping(false);
				mpAddSingle.start();
				et.setText("");
				keyword = et.getText().toString();
				onRefresh();
			}

			@Override
			public void onFailure(ReturnValue result) {isButtonClick=true;
				dismissLoadDialog();
				if (result != null) {
					ToastUtil.showToast(PickingInfoUpdateTechActivity.this, result.Message);
				}
				if (mpError == null) {
					mpError = MediaPlayer.create(PickingInfoUpdateTechActivity.this,R.raw.cuowu);
				}
				mpError.setLooping(false);
				mpError.start();
				et.setText("");
				keyword= et.getText().toString();
				onRefresh();
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A camera result's productId becomes both the visible text and the keyword. originalCode
		// only feeds the "http" check.
		if (data != null && requestCode == 43 && resultCode == RESULT_OK) {
			String barCodeStr = data.getStringExtra("productId");
			String originalCode = data.getStringExtra("originalCode");
			if (StringUtil.isEmpty(barCodeStr)) {
				ToastUtil.showToast(this, "未扫到任何的产品信息");
			} else {
				et.setText(barCodeStr);
				keyword = barCodeStr;// 设置成关键字开始查询
				getZxbRepairActionScanProductForOrder(originalCode);
			}
		}else if (resultCode == RESULT_OK&& data!=null&&requestCode == 6){
			onRefresh();
		}
	}
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only broadcasts whose "pag" extra is "2" are handled. They set the warehouse id used
			// by scanning and the label shown in tv_whid.
			if(StringUtil.isSame(intent.getStringExtra("pag"), "2")){
				returnMaterialOutWhidModle.whid = intent.getStringExtra("whid");
				returnMaterialOutWhidModle.whidName = intent.getStringExtra("whidName");
				tv_whid.setText(returnMaterialOutWhidModle.whidName);
			}
		}
	};

	/**
	 * 维修领料点击删除项目或配件
	 */
	@Override
	public void delProject(int position) {
		final PickingInfoModel pickingInfoModel = (PickingInfoModel) mList.get(position );
		// A one-element array, so the anonymous dialog callback can assign the delete key.
		final String[] deletes = {""};
		DialogUtil.getConfirmDialog_finish(this, "是否确定删除?", false, new DialogDismissResult() {
			@Override
			public void sucess() {
				// The delete key is "31^id" for rows with isepc "1" and "30^id" otherwise, for
				// example "30^9".
				if (StringUtil.isSame(pickingInfoModel.isepc,"1")){
					deletes[0] = "31^" + pickingInfoModel.id;
				}else {
					deletes[0] = "30^" + pickingInfoModel.id;
				}
				setDelRepaird(returnMaterialOutWhidModle.id, deletes[0],pickingInfoModel);
			}

			@Override
			public void onFailure() {

			}
		});
	}

	/**
	 * 维修领料点击编辑项目或配件
	 */
	@Override
	public void editProject(int position) {
		final PickingInfoModel pickingInfoModel = (PickingInfoModel) mList.get(position );
		initDialog(pickingInfoModel);
	}

	@Override
	public void setLrClick(int position) {

	}

	/**
	 * 维修领料点击分配项目或配件
	 */
	@Override
	public void assignProject(int position) {
		// Only the row's qty and id go to ProdSelectActivity (type 1), together with the order id.
		// The result comes back under request code 6.
		PickingInfoModel pickingInfoModel = (PickingInfoModel) mList.get(position );
		RepairInfoDetailsBean repairInfoDetailsBean = new RepairInfoDetailsBean();
		repairInfoDetailsBean.qty = pickingInfoModel.qty;
		repairInfoDetailsBean.id = pickingInfoModel.id;
		Intent intent = new Intent(PickingInfoUpdateTechActivity.this, ProdSelectActivity.class);
		intent.putExtra("type", 1);
		intent.putExtra("part", repairInfoDetailsBean);
		intent.putExtra("epairId",returnMaterialOutWhidModle.id);
		startActivityForResult(intent, 6);
	}

	/**
	 * 删除配件(维修领料)
	 */
	public void setDelRepaird(String repairid, String deletes, final PickingInfoModel pickingInfoModel) {
		showLoadDialog("正在删除配件,请稍后...");
		okHttpManage.execRequest(this,requestManage.postRequest(this,workbenchUrlManage.serRepair_DeleteSerRepairDetailById(this, repairid, deletes)), new ResponseCallback() {
			@Override
			public void onError(Call call, ReturnValue result) {
				dismissLoadDialog();
			}public void onSuccess(ReturnValue result) {
				dismissLoadDialog();
				// The row object is removed locally without reloading, so the list stays in its
				// current scroll and page state.
				mList.remove(pickingInfoModel);
				pickingInfoAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(ReturnValue result) {
				dismissLoadDialog();
				if (result != null) {
					ToastUtil.showToast(PickingInfoUpdateTechActivity.this, result.Message);
				}
			}
		});
	}
	/**
	 * Both fields are replaced every time initDialog runs. lisnerItemEidt reads dialogView to hide
	 * the ratio rows.
	 */
	Dialog dialogHandle;
	View dialogView;
	public void initDialog(PickingInfoModel pickingInfoModel) {
		dialogHandle = new Dialog(this, R.style.Theme_Transparent);
		dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_offer_new_edit, null);
		dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE); // 取消标题
		// The dialog cannot be cancelled by back or outside touch. It closes only through the
		// cancel button or a successful save.
		dialogHandle.setCancelable(false);
		dialogHandle.setContentView(dialogView);
		lisnerItemEidt(dialogView, dialogHandle,pickingInfoModel);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		android.view.WindowManager.LayoutParams p = dialogHandle.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		// For example, a 1080 px wide screen gives a 972 px dialog.
		p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
		dialogHandle.getWindow().setAttributes(p);
		if (dialogHandle !=null&& !dialogHandle.isShowing() && !isFinishing()) {
			dialogHandle.show();
		}
	}
	/**
	 * This watcher is shared by the quantity and price fields. Input is cut to two decimals
	 * ("1.234" becomes "1.23"), a lone "." becomes "0.", and a leading zero before a digit is
	 * dropped ("05" becomes "5"). The text is only rewritten while et_chang01 has focus, save a
	 * lone "." in the focused price field, which becomes "0." too.
	 */
	public TextWatcher textWatcherProject = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (s.toString().contains(".")) {
				if (s.length() - 1 - s.toString().indexOf(".") > 2) {
					s = s.toString().subSequence(0,
							s.toString().indexOf(".") + 3);
					if (et_chang01.hasFocus()){
						et_chang01.setText(s);
						et_chang01.setSelection(s.length());
					}
				}
			}
			if (s.toString().trim().substring(0).equals(".")) {
				s = "0" + s;
				if (et_chang01.hasFocus()){
					et_chang01.setText(s);
					et_chang01.setSelection(2);
				} else if (et_chang02.hasFocus()){
					et_chang02.setText(s);
					et_chang02.setSelection(2);
				}
			}

			// When the leading-zero case does not apply, the amount field is recalculated as
			// quantity × price (for example, 2 and 12.5 give 25) and et_chang04 is cleared.
			if (et_chang01.hasFocus() && s.toString().startsWith("0")
					&& s.toString().trim().length() > 1
					&& !s.toString().substring(1, 2).equals(".")) {
				if (et_chang01.hasFocus()){
					et_chang01.setText(s.subSequence(1, s.toString().length()));
					et_chang01.setSelection(1);
				}
			}else {
				String str_allOnly = DoubleUtil.mul(et_chang01.getText().toString(), et_chang02.getText().toString());
				et_chang03.setText(str_allOnly);
				// Clearing et_chang04 fires textWatcherProject_04 with empty text, which also
				// recomputes et_chang06 from the new amount.
				et_chang04.setText("");
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void afterTextChanged(Editable s) {
		}
	};
	/**
	 * Applies the same two-decimal, leading "." and leading-zero rules to et_chang04 and writes to
	 * that field regardless of focus. Otherwise it derives et_chang06 from et_chang04, or from
	 * et_chang03 when et_chang04 is empty, times et_chang05.
	 */
	public TextWatcher textWatcherProject_04 = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (s.toString().contains(".")) {
				if (s.length() - 1 - s.toString().indexOf(".") > 2) {
					s = s.toString().subSequence(0,
							s.toString().indexOf(".") + 3);
					et_chang04.setText(s);
					et_chang04.setSelection(s.length());
				}
			}
			if (s.toString().trim().substring(0).equals(".")) {
				s = "0" + s;
				et_chang04.setText(s);
				et_chang04.setSelection(2);
			}

			if (s.toString().startsWith("0")
					&& s.toString().trim().length() > 1
					&& !s.toString().substring(1, 2).equals(".")) {
				et_chang04.setText(s.subSequence(1, s.toString().length()));
				et_chang04.setSelection(1);
			}else {
				String str_allOnlyRatio = DoubleUtil.mul(StringUtil.isEmpty(et_chang04.getText().toString()) ? et_chang03.getText().toString() : et_chang04.getText().toString(), et_chang05.getText().toString());
				// The product is floored and then divided by 100. For example, 12.34 × 10 = 123.4,
				// floored to 123, gives 1.23.
				String s_allOnlyRatio = DoubleUtil.Div(DoubleUtil.doubleToString(Math.floor(DoubleUtil.exactDoubleValue(str_allOnlyRatio))),"100");
				et_chang06.setText(s_allOnlyRatio);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void afterTextChanged(Editable s) {
		}
	};
	public void lisnerItemEidt(View view, final Dialog dialog, PickingInfoModel pickingInfoModel){
		tv_chang01 = (TextView) view.findViewById(R.id.tv_chang01);
		tv_chang02 = (TextView) view.findViewById(R.id.tv_chang02);
		tv_chang03 = (TextView) view.findViewById(R.id.tv_chang03);
		tv_chang04 = (TextView) view.findViewById(R.id.tv_chang04);
		tv_chang05 = (TextView) view.findViewById(R.id.tv_chang05);
		tv_chang06 = (TextView) view.findViewById(R.id.tv_chang06);
		et_chang01 = (EditText) view.findViewById(R.id.et_chang01);
		et_chang02 = (EditText) view.findViewById(R.id.et_chang02);
		et_chang03 = (EditText) view.findViewById(R.id.et_chang03);
		et_chang04 = (EditText) view.findViewById(R.id.et_chang04);
		et_chang05 = (EditText) view.findViewById(R.id.et_chang05);
		et_chang06 = (EditText) view.findViewById(R.id.et_chang06);
		TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		// Quantity and price share one watcher, so editing either one recomputes the amount.
		et_chang01.addTextChangedListener(textWatcherProject);
		et_chang02.addTextChangedListener(textWatcherProject);
		et_chang04.addTextChangedListener(textWatcherProject_04);

		tv_chang01.setText("数量");
		tv_chang02.setText("单价");
		tv_chang03.setText("金额");
		et_chang01.setHint("请输入数量");
		et_chang02.setHint("请输入单价");
		et_chang03.setHint("请输入金额");
		// Only quantity, price and amount are visible in this dialog. The hidden ratio fields keep
		// their watcher and are still read when saving.
		tv_chang04.setVisibility(View.GONE);
		et_chang04.setVisibility(View.GONE);
		tv_chang05.setVisibility(View.GONE);
		et_chang05.setVisibility(View.GONE);
		tv_chang06.setVisibility(View.GONE);
		et_chang06.setVisibility(View.GONE);
		dialogView.findViewById(R.id.tv_ratio).setVisibility(View.GONE);
		dialogView.findViewById(R.id.v4).setVisibility(View.GONE);
		dialogView.findViewById(R.id.v5).setVisibility(View.GONE);
		if (pickingInfoModel != null){
			// Setting qty and price fires textWatcherProject, which already fills the amount. The
			// next two lines then overwrite it with amt computed from the model.
			et_chang01.setText(pickingInfoModel.qty);
			et_chang02.setText(pickingInfoModel.price);
			// amt is recomputed from the row's qty × price, passed through
			// StringUtil.subZeroAndDot and stored back on the model before being shown.
			pickingInfoModel.amt = StringUtil.subZeroAndDot("" +MyDoubleUtil.parseDouble(pickingInfoModel.qty)*MyDoubleUtil.parseDouble(pickingInfoModel.price));
			et_chang03.setText(pickingInfoModel.amt);
		}
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saving is allowed only when the amount parses above 0.
				if (MyDoubleUtil.parseDouble(StringUtil.parseEmpty(et_chang03.getText().toString())) > 0){
					editProjectOrProd(dialog,pickingInfoModel);
				}else {
					ToastUtil.showToast(PickingInfoUpdateTechActivity.this,"金额必须大于0哦!");
				}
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
	 * 确认修改工单项目
	 */
	public void editProjectOrProd(final Dialog dialog, final PickingInfoModel pickingInfoModel) {
		showLoadDialog("正在加载,请稍后...");
		String type_ = "";
		// Uses the same type codes as deletion: "31" for isepc "1", otherwise "30".
		if (StringUtil.isSame(pickingInfoModel.isepc,"1")){
			type_ = "31";
		}else {
			type_ = "30";
		}
		// Sends the quantity, price and amount fields, the texts of the hidden et_chang04 and
		// et_chang05, and three empty strings.
		okHttpManage.execRequest(this,requestManage.postRequest(this,
				workbenchUrlManage.serRepair_UpdateSerRepairDetailById(this, returnMaterialOutWhidModle.id,pickingInfoModel.id,type_,
						et_chang01.getText().toString(),et_chang02.getText().toString(),et_chang03.getText().toString(),et_chang04.getText().toString(),et_chang05.getText().toString(),"","","")), new ResponseCallback() {

			@Override
			public void onError(Call call, ReturnValue result) {
				dismissLoadDialog();
			}

			@Override
			public void onSuccess(ReturnValue result) {
				dismissLoadDialog();
				if (result != null) {
					// The dialog closes only here. On failure it stays open so the values can be
					// corrected.
					if (dialog != null&&dialog.isShowing()&&!isFinishing()){
						dialog.dismiss();
					}
					ToastUtil.showToast(PickingInfoUpdateTechActivity.this, result.Message);
				}
				// The edited row is updated in place from the first "detail" entry's qty, price
				// and amt, without reloading the list.
				List<RepairInfoDetailsBean>repairInfoDetailsBeans = result.getPersons("detail", RepairInfoDetailsBean.class);
				if (repairInfoDetailsBeans != null && repairInfoDetailsBeans.size() != 0) {
					pickingInfoModel.qty=repairInfoDetailsBeans.get(0).qty;
					pickingInfoModel.price=repairInfoDetailsBeans.get(0).price;
					pickingInfoModel.amt=repairInfoDetailsBeans.get(0).amt;
					pickingInfoAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(ReturnValue result) {
				dismissLoadDialog();
				if (result != null) {
					ToastUtil.showToast(PickingInfoUpdateTechActivity.this, result.Message);
				}
			}
		});
	}

}
