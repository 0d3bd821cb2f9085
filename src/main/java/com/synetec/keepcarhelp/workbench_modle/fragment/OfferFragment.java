/*
 * Loads, shows and edits the quote lines of one repair order. The host calls getActivityDatas to
 * set repairid, the car code and the ReqResult callback. Becoming visible, resuming, a successful
 * activity result or a deletion then calls getInfoData, which posts a request and rebuilds mList
 * from the "detail", "header" and "reftable" arrays. It refreshes OfferNewAdapter and reports the
 * list and order total through reqResult. The adapter calls back editProject, editParts and
 * setDelRepaird. An edit opens a dialog whose linked fields are submitted by editProjectOrProd,
 * and tag, worbench_projectModle and repairInfoDetailsBean hold the row being edited between those
 * calls.
 */
package com.synetec.keepcarhelp.workbench_modle.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.interface_result.ReqResult;
import com.synetec.keepcarhelp.modle.MyEPCParmtModel;
import com.synetec.keepcarhelp.modle.ProdServiceDetailModle;
import com.synetec.keepcarhelp.modle.ProdServiceMoreModle;
import com.synetec.keepcarhelp.modle.RepairBean;
import com.synetec.keepcarhelp.modle.RepairInfoDetailsBean;
import com.synetec.keepcarhelp.modle.Worbench_ProjectModle;
import com.synetec.keepcarhelp.util.DoubleUtil;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.activity.JieCarOrOfferNewOfferActivity;
import com.synetec.keepcarhelp.workbench_modle.adapter.OfferAdapter;
import com.synetec.keepcarhelp.workbench_modle.adapter.OfferNewAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 报价Fragment
 */
public class OfferFragment extends BaseFragment implements AdapterView.OnItemClickListener,OfferNewAdapter.Ic_Method {
	/**
	 * Mixed list of Worbench_ProjectModle entries and RepairInfoDetailsBean rows, shared by
	 * reference with offerNewAdapter and reqResult, so it is cleared and refilled in place rather
	 * than replaced.
	 */
	public List<Object> mList = new ArrayList<Object>();
	View view;
	ListView lv;
	OfferAdapter offerAdapter;
	/**
	 * Set true on the first visible hint and never reset, so later onVisible calls depend only on
	 * the view and repairid.
	 */
	boolean isvisible = false;
	private WorkbenchUrlManage workbenchUrlManage;
	private OkHttpManage okHttpManage;
	private RequestManage requestManage;
	OfferNewAdapter offerNewAdapter;
	/**
	 * services_type, uuid and bullet come from the first header of the last load and are forwarded
	 * to the adapter through getSuperiorDatas.
	 */
	public String services_type = "";
	public String uuid = "";
	public String bullet = "";
    /**
     * The same instance is handed to the adapter, so the fields written during getInfoData also
     * reach the adapter's copy.
     */
    public MyEPCParmtModel myEPCParmtModel = new MyEPCParmtModel();
	public String repairid = "";
	public String myCarCode="";
	/**
	 * Keeps onBindView from loading a second time once a load has started or a visible hint has
	 * arrived.
	 */
	boolean isFirst = true;

	/**
	 * The part row being edited when tag is 2; saved and restored with the instance state.
	 */
	RepairInfoDetailsBean repairInfoDetailsBean;
	/**
	 * Must be set by getActivityDatas before any load or edit succeeds, because both success paths
	 * call it unchecked.
	 */
	ReqResult reqResult;
	Worbench_ProjectModle worbench_projectModle;

	@Override
	protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Restores the rows the edit dialog was working on, written by onSaveInstanceState.
		if(savedInstanceState != null){
			worbench_projectModle = (Worbench_ProjectModle) savedInstanceState.getSerializable("worbench_projectModle");
			repairInfoDetailsBean = (RepairInfoDetailsBean) savedInstanceState.getSerializable("repairInfoDetailsBean");
		}
		view = inflater.inflate(R.layout.fragment_offer, null);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	protected void onBindView(View contentView) {
		lv = (ListView) contentView.findViewById(R.id.lv);
		offerNewAdapter = new OfferNewAdapter(ctx, mList);
		// At bind time these are the current values, empty unless a previous load filled them;
		// onSuccess pushes them again after each load.
		offerNewAdapter.getSuperiorDatas(repairid, services_type, uuid, bullet, myCarCode,myEPCParmtModel);
		lv.setAdapter(offerNewAdapter);
		lv.setOnItemClickListener(this);
		offerNewAdapter.setRevise(this);
		// The URL, HTTP and request helpers must exist before getInfoData runs, so the load check
		// below comes after them.
		workbenchUrlManage = new WorkbenchUrlManage();
		okHttpManage = OkHttpManage.getInstance();
		requestManage = RequestManage.getInstance();
		// Loads on bind only when a repair order is set, the page is visible and nothing has
		// loaded yet, for example when the visible hint arrived before the view existed.
		if (!StringUtil.isEmpty(repairid) && isVisibleToUser && isFirst) {
			isFirst = false;
			getInfoData();
		}
	}
	boolean isVisibleToUser;
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.isVisibleToUser = isVisibleToUser;
		if (isVisibleToUser) {
			isFirst = false;
			isvisible = true;
			onVisible();
		}
	}

	public void onVisible() {
		// Both a visible page and an inflated view are needed, since getInfoData uses the adapter
		// and helpers set up in onBindView.
		if (!isvisible || view == null) {
			return;
		}
		if (StringUtil.isEmpty(repairid)) {
			return;
		}
		getInfoData();
	}

	@Override
	public void onResume() {
		// Reloads on every resume when a repair order is set, so returning from another screen
		// shows fresh data.
		super.onResume();
		if (!StringUtil.isEmpty(repairid)) {
			getInfoData();
		}
	}

	/**
	 * Only stores the values; nothing is loaded until a lifecycle event or another caller invokes
	 * getInfoData.
	 */
	public void getActivityDatas(String repairid,String myCarCode,ReqResult reqResult) {
		this.repairid = repairid;
		this.myCarCode = myCarCode;
		this.reqResult = reqResult;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}

	/**
	 * 获取数据
	 */
	public void getInfoData() {
		// Fetches the repair order by repairid and rebuilds mList in four passes: top-level rows,
		// nested details, nested products, then moving the type 6, 7 and 8 rows to the end.
		showLoadDialog("正在加载,请稍后...");
		okHttpManage.execRequest(ctx, requestManage.postRequest(ctx, workbenchUrlManage.serRepair_GetSerRepairInfoById(ctx, "", repairid)), new ResponseCallback() {
			@Override
			public void onSuccess(ReturnValue result) {
				// Clearing first keeps repeated loads from stacking copies of the same rows.
				mList.clear();
				dismissLoadDialog();
				List<RepairInfoDetailsBean> repairInfoDetailsBeans = result.getPersons("detail", RepairInfoDetailsBean.class);
				List<RepairBean> headers = result.getPersons("header", RepairBean.class);
				List<ProdServiceDetailModle> reftables = result.getPersons("reftable", ProdServiceDetailModle.class);
				// Each missing item becomes an empty string via parseEmpty, so the adapter never
				// receives null BOM or service-type values.
				myEPCParmtModel.bom_table_suffix = StringUtil.parseEmpty(result.getReturnItemValue("bomTable")!=null?result.getReturnItemValue("bomTable").toString():"");
				myEPCParmtModel.bom_main_key_uuid = StringUtil.parseEmpty(result.getReturnItemValue("bomTableMainKeyUuid")!=null?result.getReturnItemValue("bomTableMainKeyUuid").toString():"");
				myEPCParmtModel.services_type_by = StringUtil.parseEmpty(result.getReturnItemValue("services_type_by")!=null?result.getReturnItemValue("services_type_by").toString():"");
				myEPCParmtModel.services_type_sg = StringUtil.parseEmpty(result.getReturnItemValue("services_type_sg")!=null?result.getReturnItemValue("services_type_sg").toString():"");
				myEPCParmtModel.services_type_jx = StringUtil.parseEmpty(result.getReturnItemValue("services_type_jx")!=null?result.getReturnItemValue("services_type_jx").toString():"");
				myEPCParmtModel.services_type_cy = StringUtil.parseEmpty(result.getReturnItemValue("services_type_cy")!=null?result.getReturnItemValue("services_type_cy").toString():"");
				// Only the first header is read; without one, the previous services_type, uuid and
				// bullet are kept.
				if (headers != null && headers.size() != 0) {
					services_type = headers.get(0).services_type;
					uuid = headers.get(0).uuid;
					bullet = headers.get(0).bullet;
					offerNewAdapter.setCustomerid(headers.get(0).customerid);
				}
				// Rows with type_ "1" become new Worbench_ProjectModle entries, and rows of type
				// "6", "7" or "8" are added as they are; other types appear only nested under a
				// project.
				for(int i=0;i<repairInfoDetailsBeans.size();i++){
					RepairInfoDetailsBean repairInfoDetailsBean = repairInfoDetailsBeans.get(i);
					if ("1".equals(repairInfoDetailsBeans.get(i).type_)) {
						Worbench_ProjectModle worbench_ProjectModle = new Worbench_ProjectModle();
						worbench_ProjectModle.id= repairInfoDetailsBean.id;
						worbench_ProjectModle.pid =repairInfoDetailsBean.pid;
						worbench_ProjectModle.repairid =repairInfoDetailsBean.repairid;
						worbench_ProjectModle.name = repairInfoDetailsBean.pname;
						// The quantity string is normalised with exactValue, then parsed into the
						// numeric num field.
						worbench_ProjectModle.num =MyDoubleUtil.parseDouble(DoubleUtil.exactValue(repairInfoDetailsBean.qty));
						worbench_ProjectModle.price =DoubleUtil.exactValue(repairInfoDetailsBean.price);
						worbench_ProjectModle.type_ = repairInfoDetailsBean.type_;
						worbench_ProjectModle.arrageid = repairInfoDetailsBean.arrageid;
						worbench_ProjectModle.amt = repairInfoDetailsBean.amt;
						worbench_ProjectModle.wamt = repairInfoDetailsBean.wamt;
						worbench_ProjectModle.maincommission = repairInfoDetailsBean.maincommission;
						mList.add(worbench_ProjectModle);
					}else if("6".equals(repairInfoDetailsBeans.get(i).type_)||"7".equals(repairInfoDetailsBeans.get(i).type_)||"8".equals(repairInfoDetailsBeans.get(i).type_)){
						mList.add(repairInfoDetailsBean);
					}
				}
				// Attaches to each project every detail row of the response whose arrageid equals
				// the project id.
				for(int i=0;i<mList.size();i++){
					if (mList.get(i) instanceof  Worbench_ProjectModle) {
						Worbench_ProjectModle worbench_ProjectModle =(Worbench_ProjectModle) mList.get(i);
						for (int j = 0; j < repairInfoDetailsBeans.size(); j++) {
							if(StringUtil.isSame(worbench_ProjectModle.id,repairInfoDetailsBeans.get(j).arrageid)){
								worbench_ProjectModle.repairInfoDetailsBeens.add(repairInfoDetailsBeans.get(j));
							}
						}
					}
				}
				// Builds product entries for each nested detail from the reftable rows whose mid
				// equals that detail's id.
				if(reftables!=null&&reftables.size()!=0){
					for(int i=0;i<mList.size();i++){
						if (mList.get(i) instanceof  Worbench_ProjectModle) {
							Worbench_ProjectModle worbench_ProjectModle =(Worbench_ProjectModle) mList.get(i);
							for(int n=0;n<worbench_ProjectModle.repairInfoDetailsBeens.size();n++){
								for(int x=0;x<reftables.size();x++){
									if(StringUtil.isSame(worbench_ProjectModle.repairInfoDetailsBeens.get(n).id,reftables.get(x).mid)){
										ProdServiceMoreModle prodServiceMoreModle = new ProdServiceMoreModle();
										prodServiceMoreModle.prodid=reftables.get(x).prodid;
										prodServiceMoreModle.id=reftables.get(x).id;
										prodServiceMoreModle.code=reftables.get(x).prodcode;
										prodServiceMoreModle.name=reftables.get(x).prodname;
										prodServiceMoreModle.Whid=reftables.get(x).whid;
										prodServiceMoreModle.Whname=reftables.get(x).whname;
										prodServiceMoreModle.retailprice=reftables.get(x).price;
										prodServiceMoreModle.spec=reftables.get(x).spec;
										prodServiceMoreModle.unitname=reftables.get(x).unitname;
										prodServiceMoreModle.fitcarname=reftables.get(x).fitcar;
										prodServiceMoreModle.brandname=reftables.get(x).brandname;
										prodServiceMoreModle.addressname=reftables.get(x).prodarea;
										prodServiceMoreModle.drawingno=reftables.get(x).drowingno;

										// A product counts as in stock (it_supply 0) only when
										// whid parses above zero and both supplier ids are "0";
										// for example whid "3" with "0" and "0" gives 0, and whid
										// "0" gives 1.
										if(MyDoubleUtil.parseDouble(reftables.get(x).whid)>0&& StringUtil.isSame(reftables.get(x).supplierchainid,"0")&&StringUtil.isSame(reftables.get(x).supplierrentid,"0")){
											prodServiceMoreModle.it_supply = 0;
										}else{
											prodServiceMoreModle.it_supply = 1;
										}
										worbench_ProjectModle.repairInfoDetailsBeens.get(n).mList_prodServiceMoreModles.add(prodServiceMoreModle);
									}
								}
							}
						}
					}
				}

				// Moves the type 6, 7 and 8 rows behind the projects, grouped in that order and
				// keeping their relative order; for example [P1, A6, P2, B8, C7] becomes [P1, P2,
				// A6, C7, B8].
				List<RepairInfoDetailsBean> type6Rows = new ArrayList<RepairInfoDetailsBean>();
				List<RepairInfoDetailsBean> type7Rows = new ArrayList<RepairInfoDetailsBean>();
				List<RepairInfoDetailsBean> type8Rows = new ArrayList<RepairInfoDetailsBean>();
				for(int i=0;i<mList.size();i++){
					if (mList.get(i) instanceof  RepairInfoDetailsBean) {
						RepairInfoDetailsBean repairInfoDetailsBean =(RepairInfoDetailsBean) mList.get(i);
						if(StringUtil.isSame(repairInfoDetailsBean.type_,"6")){
							type6Rows.add(repairInfoDetailsBean);
						}else if(StringUtil.isSame(repairInfoDetailsBean.type_,"7")){
							type7Rows.add(repairInfoDetailsBean);
						}else if(StringUtil.isSame(repairInfoDetailsBean.type_,"8")){
							type8Rows.add(repairInfoDetailsBean);
						}
					}
				}

				mList.removeAll(type6Rows);
				mList.removeAll(type7Rows);
				mList.removeAll(type8Rows);
				mList.addAll(type6Rows);
				mList.addAll(type7Rows);
				mList.addAll(type8Rows);
				offerNewAdapter.notifyDataSetChanged();
				// The order total is the first header's tlamt, or "0" when there is no header.
				reqResult.sucess(mList,headers!=null&&headers.size() != 0?headers.get(0).tlamt:"0");
				// Pushed again so the adapter sees the header fields just read.
				offerNewAdapter.getSuperiorDatas(repairid, services_type, uuid, bullet, myCarCode, myEPCParmtModel);
			}

			@Override
			public void onFailure(ReturnValue result) {
				// On a failure the list is emptied so stale rows are not shown.
				if (result != null) {
					ToastUtil.showToast(ctx, result.Message);
				}
				mList.clear();
				offerNewAdapter.notifyDataSetChanged();
				dismissLoadDialog();

			}

			@Override
			public void onError(Call call, ReturnValue result) {
				// On a transport error only the spinner is closed and the previous rows stay
				// visible.
				dismissLoadDialog();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100){
			if (resultCode == Activity.RESULT_OK){
				if(data != null){
					if (!StringUtil.isEmpty(repairid)) {
						getInfoData();
					}
				}
			}
		}else if(requestCode == JieCarOrOfferNewOfferActivity.JIECARACCOUNT){
			if(resultCode == Activity.RESULT_OK){
				if(data != null){
					if (!StringUtil.isEmpty(repairid)) {
						getInfoData();
					}
				}
			}
		}
	}

	@Override
	public void setDelRepaird(String repairid, String deletes) {
		showLoadDialog("正在加载,请稍后...");
		okHttpManage.execRequest(ctx, requestManage.postRequest(ctx, workbenchUrlManage.serRepair_DeleteSerRepairDetailById(ctx, repairid, deletes)), new ResponseCallback() {
			@Override
			public void onSuccess(ReturnValue result) {
				dismissLoadDialog();
				if (!StringUtil.isEmpty(repairid)) {
					getInfoData();
				}
			}

			@Override
			public void onFailure(ReturnValue result) {
				dismissLoadDialog();
				if (result != null) {
					ToastUtil.showToast(ctx, result.Message);
				}
			}

			@Override
			public void onError(Call call, ReturnValue result) {
				dismissLoadDialog();
			}
		});
	}

	/**
	 * Built anew for each edit by initDialog.
	 */
	Dialog dialogHandle;
	@Override
	public void editProject(Worbench_ProjectModle worbench_projectModle) {
		tag = 1;
		this.worbench_projectModle=worbench_projectModle;
		if (worbench_projectModle!=null){
			initDialog();
		}
	}

	@Override
	public void editParts(Worbench_ProjectModle worbench_projectModle, RepairInfoDetailsBean repairInfoDetailsBean) {
		tag = 2;
		this.worbench_projectModle=worbench_projectModle;
		this.repairInfoDetailsBean = repairInfoDetailsBean;
		if (repairInfoDetailsBean!=null&&worbench_projectModle!=null){
			initDialog();
		}
	}

	View dialogView;
	/**
	 * The caller must set tag and the edited rows first, because lisnerItemEidt reads them while
	 * building the view.
	 */
	public void initDialog(){
		dialogHandle = new Dialog(ctx,R.style.Theme_Transparent);
		dialogView = LayoutInflater.from(ctx).inflate(R.layout.dialog_offer_new_edit,null);
		dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogHandle.setCancelable(false);
		dialogHandle.setContentView(dialogView);
		lisnerItemEidt(dialogView,dialogHandle);
		WindowManager m = ((Activity)ctx).getWindowManager();
		Display d = m.getDefaultDisplay();
		android.view.WindowManager.LayoutParams p = dialogHandle.getWindow().getAttributes();
		// The dialog spans 90% of the display width, for example 972 px on a 1080 px screen.
		p.width = (int) (d.getWidth() * 0.9);
		dialogHandle.getWindow().setAttributes(p);
		// Shows only when the hosting activity is not finishing, so no dialog is attached to a
		// closing window.
		if (dialogHandle != null && !dialogHandle.isShowing()&&!((Activity)ctx).isFinishing()) {
			dialogHandle.show();
		}
	}

	/**
	 * Set to 1 for a project or 2 for a part; it selects the labels, which fields show, how the
	 * watchers recompute, and which id and type are sent.
	 */
	int tag;

	/**
	 * Field 3 holds field 1 times field 2, field 4 an optional paid amount, field 5 a percentage
	 * and field 6 the share computed from them; fields 4 to 6 are used only when tag is 1.
	 */
	TextView tv_chang01,tv_chang02,tv_chang03,tv_chang04,tv_chang05,tv_chang06;
	EditText et_chang01,et_chang02,et_chang03,et_chang04,et_chang05,et_chang06;
	/**
	 * Shared by fields 1 and 2; it cleans up the typed number, then recomputes the amount and, for
	 * a project, the share.
	 */
	public TextWatcher textWatcherProject = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {

			// Cuts the text to two decimals, for example "12.345" gives 6 - 1 - 2 = 3 > 2, so it
			// becomes "12.34"; only field 1 is rewritten, and for field 2 the cut value is used
			// just in the checks below.
			if (s.toString().contains(".")) {
				if (s.length() - 1 - s.toString().indexOf(".") > 2) {
					s = s.toString()
							.subSequence(0,
									s.toString().indexOf(".") + 3);
					if(et_chang01.hasFocus()){
						// Setting text re-enters this watcher, which stops because the new text no
						// longer breaks the rule.
						et_chang01.setText(s);
						et_chang01.setSelection(s.length());
					}

				}
			}

			// A lone "." becomes "0." with the cursor after the dot.
			if (s.toString().trim().substring(0).equals(".")) {
				s = "0" + s;
				if(et_chang01.hasFocus()){
					et_chang01.setText(s);
					et_chang01.setSelection(2);
				}
			}

			// Drops a leading zero before a digit, such as "05" to "5", and skips the
			// recalculation for that keystroke; "0.5" and "0" fall through to it.
			if (s.toString().startsWith("0")
					&& s.toString().trim().length() > 1
					&& !s.toString().substring(1, 2).equals(".")) {
				if(et_chang01.hasFocus()) {
					et_chang01.setText(s.subSequence(1,
							s.toString().length()));
					et_chang01.setSelection(1);
				}
			} else {
				if(tag == 1){
					String str_allOnly = DoubleUtil.mul(et_chang01.getText().toString(),et_chang02.getText().toString());
					// The amount is only overwritten while field 1 or 2 has focus, so filling the
					// dialog programmatically keeps the server's amount.
					if(et_chang01.hasFocus()||et_chang02.hasFocus()){
						et_chang03.setText(str_allOnly);
					}
					// The share base is the paid amount, or the amount when paid is empty; the
					// product is floored and divided by 100, for example 200 × 15 = 3000 gives 30.
					String str_allOnlyRatio = DoubleUtil.mul((StringUtil.isEmpty(et_chang04.getText().toString())?et_chang03.getText().toString():et_chang04.getText().toString()),et_chang05.getText().toString());
					String s_allOnlyRatio = DoubleUtil.Div(DoubleUtil.doubleToString(Math.floor(DoubleUtil.exactDoubleValue(str_allOnlyRatio))),"100");
					et_chang06.setText(s_allOnlyRatio);
				}else{
					String str_allOnly = DoubleUtil.mul(et_chang01.getText().toString(),et_chang02.getText().toString());
					// For a part the amount always follows quantity × price, and clearing the
					// hidden paid field also fires textWatcherProject_04.
					et_chang03.setText(str_allOnly);
					et_chang04.setText("");
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Cleans up the paid amount like field 1, then recomputes the share whenever the text does not
	 * start with a zero followed by more characters.
	 */
	public TextWatcher textWatcherProject_04 = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {

			if (s.toString().contains(".")) {
				if (s.length() - 1 - s.toString().indexOf(".") > 2) {
					s = s.toString()
							.subSequence(0,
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
					&& s.toString().trim().length() > 1) {
				if (!s.toString().substring(1, 2).equals(".")) {
					et_chang04.setText(s.subSequence(1,
							s.toString().length()));
					et_chang04.setSelection(1);
				}
			} else {
				String str_allOnlyRatio = DoubleUtil.mul((StringUtil.isEmpty(et_chang04.getText().toString())?et_chang03.getText().toString():et_chang04.getText().toString()),et_chang05.getText().toString());
				String s_allOnlyRatio = DoubleUtil.Div(DoubleUtil.doubleToString(Math.floor(DoubleUtil.exactDoubleValue(str_allOnlyRatio))),"100");
				et_chang06.setText(s_allOnlyRatio);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Does nothing for parts; for projects it cleans up the percentage and recomputes the share
	 * only while field 5 has focus.
	 */
	public TextWatcher textWatcherProject_05 = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			if(tag == 1){
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0,
								s.toString().indexOf(".") + 3);
						et_chang05.setText(s);
						et_chang05.setSelection(s.length());
					}
				}

				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					et_chang05.setText(s);
					et_chang05.setSelection(2);
				}

				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						et_chang05.setText(s.subSequence(1,
								s.toString().length()));
						et_chang05.setSelection(1);
					}
				} else {
					if(et_chang05.hasFocus()){
						String str_allOnlyRatio = DoubleUtil.mul((StringUtil.isEmpty(et_chang04.getText().toString())?et_chang03.getText().toString():et_chang04.getText().toString()),et_chang05.getText().toString());
						String s_allOnlyRatio = DoubleUtil.Div(DoubleUtil.doubleToString(Math.floor(DoubleUtil.exactDoubleValue(str_allOnlyRatio))),"100");
						et_chang06.setText(s_allOnlyRatio);
					}
				}
			}

		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Works backwards from a typed share to the percentage, only for projects and only while field
	 * 6 has focus, so the forward update into field 6 does not loop back.
	 */
	public TextWatcher textWatcherProject_06 = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			if(tag == 1){
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString()
								.subSequence(0,
										s.toString().indexOf(".") + 3);
						et_chang06.setText(s);
						et_chang06.setSelection(s.length());
					}
				}

				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					et_chang06.setText(s);
					et_chang06.setSelection(2);
				}

				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						et_chang06.setText(s.subSequence(1,
								s.toString().length()));
						et_chang06.setSelection(1);
					}
				} else {
					if(et_chang06.hasFocus()){
						// For example a share of 30 gives 3000, and with a base of 200 the ratio
						// becomes 3000 / 200 = 15.
						String ratioNum = DoubleUtil.mul(et_chang06.getText().toString(),"100");
						String ratioNum_;
						// A zero base yields a ratio of "0" instead of dividing by zero.
						if(MyDoubleUtil.parseDouble((StringUtil.isEmpty(et_chang04.getText().toString())?et_chang03.getText().toString():et_chang04.getText().toString()))==0){
							ratioNum_ = "0";
						}else{
							ratioNum_ = DoubleUtil.Div(ratioNum, (StringUtil.isEmpty(et_chang04.getText().toString())?et_chang03.getText().toString():et_chang04.getText().toString()));
						}
						et_chang05.setText(ratioNum_);
					}
				}
			}

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * Watchers are attached before the fields are filled, so filling them below already runs the
	 * recalculations.
	 */
	public void lisnerItemEidt(View view,Dialog dialog){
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

		et_chang01.addTextChangedListener(textWatcherProject);
		et_chang02.addTextChangedListener(textWatcherProject);
		et_chang04.addTextChangedListener(textWatcherProject_04);
		et_chang05.addTextChangedListener(textWatcherProject_05);
		et_chang06.addTextChangedListener(textWatcherProject_06);

		if(tag == 1){
			tv_chang01.setText("工时");
			tv_chang02.setText("单价");
			tv_chang03.setText("金额");
			tv_chang04.setText("实付");
			tv_chang05.setText("分成比例");
			tv_chang06.setText("分成金额");

			et_chang01.setHint("请输入工时");
			et_chang02.setHint("请输入单价");
			et_chang03.setHint("请输入金额");
			et_chang04.setHint("请输入实付金额");
			et_chang05.setHint("请输入分成比例");
			et_chang06.setHint("请输入分成金额");
		}else{
			tv_chang01.setText("数量");
			tv_chang02.setText("单价");
			tv_chang03.setText("金额");
			et_chang01.setHint("请输入数量");
			et_chang02.setHint("请输入单价");
			et_chang03.setHint("请输入金额");
			// Parts use only the first three fields, so the paid, ratio and share rows are hidden.
			tv_chang04.setVisibility(View.GONE);
			et_chang04.setVisibility(View.GONE);
			tv_chang05.setVisibility(View.GONE);
			et_chang05.setVisibility(View.GONE);
			tv_chang06.setVisibility(View.GONE);
			et_chang06.setVisibility(View.GONE);
			dialogView.findViewById(R.id.tv_ratio).setVisibility(View.GONE);
			dialogView.findViewById(R.id.v4).setVisibility(View.GONE);
			dialogView.findViewById(R.id.v5).setVisibility(View.GONE);
		}

		switch (tag){
			case 1:
				if(worbench_projectModle!= null){
					// Fields are filled in order so the stored amount, paid amount and ratio land
					// after the watcher updates that fields 1 and 2 trigger.
					et_chang01.setText(""+worbench_projectModle.num);
					et_chang02.setText(worbench_projectModle.price);
					et_chang03.setText(worbench_projectModle.amt);
					et_chang04.setText(worbench_projectModle.wamt);
					et_chang05.setText(worbench_projectModle.maincommission);

					// Recomputes the share from the stored paid amount and ratio directly, without
					// falling back to the amount.
					String str_allOnlyRatio = DoubleUtil.mul(et_chang04.getText().toString(),et_chang05.getText().toString());
					String s_allOnlyRatio = DoubleUtil.Div(DoubleUtil.doubleToString(Math.floor(DoubleUtil.exactDoubleValue(str_allOnlyRatio))),"100");
					et_chang06.setText(s_allOnlyRatio);
				}
				break;
			case 2:
				if(repairInfoDetailsBean != null){
					et_chang01.setText(repairInfoDetailsBean.qty);
					et_chang02.setText(repairInfoDetailsBean.price);
					// The amount is set last so the server value replaces the quantity × price
					// that the earlier setText calls computed.
					et_chang03.setText(repairInfoDetailsBean.amt);
				}
				break;
		}


		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The amount must parse above zero; an empty field is turned into an empty string
				// by parseEmpty and then fails this check with a toast.
				if(MyDoubleUtil.parseDouble(StringUtil.parseEmpty(et_chang03.getText().toString()))>0){
					editProjectOrProd(dialog);
				}else{
					ToastUtil.showToast(ctx,"金额必须大于0哦!");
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


	//编辑项目或者材料
	public void editProjectOrProd(final Dialog dialog){
		showLoadDialog("正在加载,请稍后...");
		// Sends the project's or part's own id and type according to tag, with all five field
		// values and three empty trailing values.
		okHttpManage.execRequest(ctx, requestManage.postRequest(ctx, workbenchUrlManage.serRepair_UpdateSerRepairDetailById(ctx,worbench_projectModle.repairid,tag==1?worbench_projectModle.id:repairInfoDetailsBean.id,tag==1?worbench_projectModle.type_:repairInfoDetailsBean.type_,et_chang01.getText().toString(),et_chang02.getText().toString(),et_chang03.getText().toString(),et_chang04.getText().toString(),et_chang05.getText().toString(),"","","")), new ResponseCallback() {
			@Override
			public void onSuccess(ReturnValue result) {
				dismissLoadDialog();
				// The dialog closes only when a result object is present and the activity is still
				// alive.
				if (result != null) {
					if (dialog != null && dialog.isShowing()&&!((Activity)ctx).isFinishing()) {
						dialog.dismiss();
					}
					ToastUtil.showToast(ctx, result.Message);
				}
				List<RepairInfoDetailsBean> repairInfoDetailsBeans = result.getPersons("detail", RepairInfoDetailsBean.class);
				// Patches the edited row in place from the first returned detail instead of
				// reloading, then reports the new total; the project path maps an empty tlamt to
				// "0".
				if(tag==1){
					if(repairInfoDetailsBeans!=null&&repairInfoDetailsBeans.size() != 0) {
						worbench_projectModle.num = MyDoubleUtil.parseDouble(repairInfoDetailsBeans.get(0).qty);
						worbench_projectModle.price = repairInfoDetailsBeans.get(0).price;
						worbench_projectModle.amt = repairInfoDetailsBeans.get(0).amt;
						worbench_projectModle.wamt = repairInfoDetailsBeans.get(0).wamt;
						worbench_projectModle.maincommission = repairInfoDetailsBeans.get(0).maincommission;
						offerNewAdapter.notifyDataSetChanged();
						reqResult.sucess(mList,StringUtil.isEmpty(repairInfoDetailsBeans.get(0).tlamt)?"0":repairInfoDetailsBeans.get(0).tlamt);
					}
				}else{
					if(repairInfoDetailsBeans!=null&&repairInfoDetailsBeans.size() != 0) {
						repairInfoDetailsBean.qty = repairInfoDetailsBeans.get(0).qty;
						repairInfoDetailsBean.price = repairInfoDetailsBeans.get(0).price;
						repairInfoDetailsBean.amt = repairInfoDetailsBeans.get(0).amt;
						offerNewAdapter.notifyDataSetChanged();
						reqResult.sucess(mList,repairInfoDetailsBeans.get(0).tlamt);
					}
				}
			}

			@Override
			public void onFailure(ReturnValue result) {
				// On failure the dialog stays open so the entered values can be corrected and
				// resubmitted.
				dismissLoadDialog();
				if (result != null) {
					ToastUtil.showToast(ctx, result.Message);
				}
			}

			@Override
			public void onError(Call call, ReturnValue result) {
				dismissLoadDialog();
			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the edited rows across recreation; onInflaterLayout reads them back.
		outState.putSerializable("worbench_projectModle",worbench_projectModle);
		outState.putSerializable("repairInfoDetailsBean",repairInfoDetailsBean);
	}
}
