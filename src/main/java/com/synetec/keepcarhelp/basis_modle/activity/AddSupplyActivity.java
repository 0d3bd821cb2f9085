/*
 * Creates a new supplier record or edits an existing one, and posts the form to the server as
 * CustomerAction.CustomerAdd or CustomerAction.CustomerEdit. onCreate runs initUI to bind views
 * and then initData, which reads the intent extras; the presence of the "isXiugai" extra selects
 * the edit path and prefills the form. Pickers for payment method, customer type, role and the
 * province/city/district chain store the chosen ids in fields that are read only at save time. A
 * photographed or picked business card image is shrunk, uploaded to obtain a front or back URL,
 * and run through card recognition on a worker thread, whose result returns through mHandler to
 * fill the form. isButtonClick stops a second save from being sent while one is still running.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.modle.IdNameModel;
import com.synetec.keepcarhelp.basis_modle.modle.KeyModel;
import com.synetec.keepcarhelp.basis_modle.modle.SupplyDetailModel;
import com.synetec.keepcarhelp.common.CommonBase;
import com.synetec.keepcarhelp.common.activity.SelectPicPopupWindow03;
import com.synetec.keepcarhelp.login.JsonUtil;
import com.synetec.keepcarhelp.login.bean.BusinessCardRecognition;
import com.synetec.keepcarhelp.login.bean.BusinessCardRecognitionAddress;
import com.synetec.keepcarhelp.login.bean.BusinessCardRecognitionTel;
import com.synetec.keepcarhelp.util.Bimp;
import com.synetec.keepcarhelp.util.CardRecognizeRestAPI;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.FileHelper;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.ImageUtil;
import com.synetec.keepcarhelp.util.MyDialog;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.Parametere;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 新增供应商界面
 */
public class AddSupplyActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Label for the payment method; tapping it opens the "paymenttb" picker through startDlg.
	 */
	private TextView tv_supply_jiesuan;
	private EditText et_addsupply_name,
			et_supply_fuzeren, et_supply_tel, et_supply_remark;
	private TextView tv_province, tv_city, tv_qu;
	private CheckBox cb_supply_qiyong;
	private EditText et_supply_adresss_detail;
	//这是新增供应商的 和 点击修改供应商最上面titble “类型”
	private int type = 2;
	private TextView title;
	private SupplyDetailModel mSupplyDetailModel;
	/**
	 * Its value is never read; only whether it is non-null matters, in initData and in the save
	 * branch of onClick.
	 */
	private String isXiugai;
	KeyModel keymodel;
	/**
	 * Null on a new record until the user picks a payment method; both save paths reject a null
	 * model or an id of 0.
	 */
	IdNameModel paymenttbModel;
	/**
	 * Null on a new record until getCustomerBaseInfo returns or the user picks a type; the
	 * new-record save refuses to run while it is null.
	 */
	IdNameModel custypetbModel;
	SelectPicPopupWindow03 stockEarlyWarnType;
	/**
	 * An int despite its name; 0 means no province has been chosen, and both the city and district
	 * pickers check for it.
	 */
	int provideIdStr;//省
	int cityId;//市
	/**
	 * 0 means no district has been chosen; it is reset whenever a province or city is picked.
	 */
	int quyuId;//区域
	private TextView tv_supply_type;
	private ImageView iv_customer_zhengmian;
	private ImageView iv_customer_fanmian;
	private TextView tv_supplydetail_iskehu;
	/**
	 * Set when the camera is launched and read back when the request-code-0 result arrives in
	 * onActivityResult.
	 */
	private String takePhotoPathStr;
	int zhengType = 0;//  0  为正面    1  为反面
	/**
	 * Taken from the intent and sent only by the edit request; the add request always sends "0".
	 */
	String ispass = "";
	/**
	 * True when no save request is in flight; onClick clears it before sending, and every add/edit
	 * callback sets it back.
	 */
	private boolean isButtonClick = true;
	//名片识别需要上传数据
	public String cardFrontUrl;
	/**
	 * Starts from the detail model when editing and is replaced by the upload result for the back
	 * side of the card.
	 */
	public String cardBackUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initUI must run before initData, because initData writes into the title and field views
		// that initUI looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_u_add_supply);
		initUI();
		initData();
	}

	private void initData() {
		// This label is looked up here rather than in initUI, so setTypeFromLabel relies on
		// initData having run.
		tv_supplydetail_iskehu = (TextView) findViewById(R.id.tv_supplydetail_iskehu);
		tv_supplydetail_iskehu.setOnClickListener(this);
		Intent intent = getIntent();
		isXiugai = intent.getStringExtra("isXiugai");
		ispass = intent.getStringExtra("ispass");
		mSupplyDetailModel = (SupplyDetailModel) intent.getSerializableExtra("supplyDetailModel");
		// When a record is passed in, its region ids, card URLs and role are loaded; a type other
		// than 0, 1 or 2 leaves the role label as laid out.
		if (mSupplyDetailModel != null) {
			title.setText("供应商修改");
			provideIdStr = mSupplyDetailModel.province;
			cityId = mSupplyDetailModel.municipal;
			quyuId = mSupplyDetailModel.countylevel;
			this.cardFrontUrl = mSupplyDetailModel.cardfronturl;
			this.cardBackUrl = mSupplyDetailModel.cardbackurl;
			// The card images are loaded from the stored URLs so that the user sees the existing
			// card sides before replacing either one.
			ImageLoaderUtil.loadDefaultImage(cardFrontUrl, iv_customer_zhengmian);
			ImageLoaderUtil.loadDefaultImage(cardBackUrl, iv_customer_fanmian);
			switch (mSupplyDetailModel.type) {
				case 0:
					tv_supplydetail_iskehu.setText("既是供应商又是客户");
					break;
				case 1:
					tv_supplydetail_iskehu.setText("客户");
					break;
				case 2:
					tv_supplydetail_iskehu.setText("供应商");
					break;
				default:
					break;
			}
		}
		// Callers that pass isXiugai must also pass the supplyDetailModel extra, because this
		// branch reads the model directly.
		if (isXiugai != null) {
			// When both extras are present, this title replaces the one set just above.
			title.setText("修改供应商");
			et_addsupply_name.setText(mSupplyDetailModel.name);
			et_supply_fuzeren.setText(mSupplyDetailModel.linkname);
			et_supply_tel.setText(mSupplyDetailModel.mobie);
			tv_supply_jiesuan.setText(mSupplyDetailModel.payname);
			tv_supply_type.setText(mSupplyDetailModel.customertype);
			tv_province.setText(mSupplyDetailModel.proname);
			tv_city.setText(mSupplyDetailModel.cityname);
			tv_qu.setText(mSupplyDetailModel.disname);
			et_supply_adresss_detail.setText(mSupplyDetailModel.address);
			et_supply_remark.setText(mSupplyDetailModel.remark);

			provideIdStr = mSupplyDetailModel.province;
			cityId = mSupplyDetailModel.municipal;
			quyuId = mSupplyDetailModel.countylevel;
			// Only the ids are filled in; the names shown come from the detail model's text
			// fields, and a later pick replaces the whole model.
			paymenttbModel = new IdNameModel();
			custypetbModel = new IdNameModel();
			paymenttbModel.id = mSupplyDetailModel.paymentid;
			custypetbModel.id = mSupplyDetailModel.customertypeid;
		}
		// A new record starts with the first customer type the server returns. Until a type is
		// set, custypetbModel is null and saving asks for one.
		if (isXiugai == null) {
			getCustomerBaseInfo(tv_supply_type, "custypetb");
		}
	}

	private void initUI() {
		// The title bar is reused: the search icon is hidden and title_sure becomes the save
		// button.
		RelativeLayout rl_back = findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		title = findViewById(R.id.title);
		title.setText("新增供应商");
		findViewById(R.id.img_search).setVisibility(View.INVISIBLE);
		TextView title_sure = findViewById(R.id.title_sure);
		title_sure.setVisibility(View.VISIBLE);
		title_sure.setText("保存");
		title_sure.setBackgroundDrawable(null);
		title_sure.setTextColor(Color.WHITE);
		title_sure.setOnClickListener(this);
		// The front and back card rows share one click handler, which tells the two apart by view
		// id.
		findViewById(R.id.ly_customer_zhengmian).setOnClickListener(this);
		findViewById(R.id.ly_customer_fanmian).setOnClickListener(this);
		iv_customer_zhengmian = (ImageView) findViewById(R.id.iv_customer_zhengmian);
		iv_customer_fanmian = (ImageView) findViewById(R.id.iv_customer_fanmian);
		et_addsupply_name = (EditText) findViewById(R.id.et_addsupply_name);
		et_supply_fuzeren = (EditText) findViewById(R.id.et_supply_fuzeren);
		et_supply_tel = (EditText) findViewById(R.id.et_supply_tel);
		cb_supply_qiyong = (CheckBox) findViewById(R.id.cb_supply_qiyong);
		tv_supply_jiesuan = (TextView) findViewById(R.id.tv_supply_jiesuan);
		tv_supply_type = (TextView) findViewById(R.id.tv_supply_type);
		tv_province = (TextView) findViewById(R.id.tv_province);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_qu = (TextView) findViewById(R.id.tv_qu);
		et_supply_adresss_detail = (EditText) findViewById(R.id.et_supply_adresss_detail);
		et_supply_remark = (EditText) findViewById(R.id.et_supply_remark);
		cb_supply_qiyong = (CheckBox) findViewById(R.id.cb_supply_qiyong);


		tv_supply_type.setOnClickListener(this);
		tv_supply_jiesuan.setOnClickListener(this);
		tv_province.setOnClickListener(this);
		tv_city.setOnClickListener(this);
		tv_qu.setOnClickListener(this);

		//调出软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInputFromInputMethod(et_addsupply_name.getWindowToken(), 0);
	}

	/**
	 * Posts CustomerAction.GetCustomerBaseInfo with flag 1 and reads the table named by tableName.
	 * Whatever that name is, the first row is stored in custypetbModel, and this method is called
	 * only with "custypetb".
	 */
	private void getCustomerBaseInfo(TextView textView, String tableName) {
		Param request = new Param("CustomerAction.GetCustomerBaseInfo");
		request.setParameter("flag", 1);
		new BaseUrlManage().addUserInformation(request, this);
		okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
			@Override
			public void onSuccess(ReturnValue result) {
				List<IdNameModel> transtbList = result.getPersons(tableName, IdNameModel.class);
				// An empty or missing table leaves both the label and custypetbModel unchanged.
				if (transtbList != null && transtbList.size() > 0) {
					IdNameModel idNameModel = transtbList.get(0);
					custypetbModel = transtbList.get(0);
					textView.setText(idNameModel.name);
				}
			}

			@Override
			public void onFailure(ReturnValue result) {
				ToastUtil.showToast(AddSupplyActivity.this, result.Message);
			}

			@Override
			public void onError(Call call, ReturnValue result) {

			}
		});
	}

	/**
	 * provideId is the parent id, tag picks the field to fill (0 province, 1 city, 2 district) and
	 * level is passed to CommonBase.getXDSSQList. For example, after a province with id 11 is
	 * chosen, tapping the city field calls this with (11, v, 1, 2).
	 */
	private void getProviceOrCityOrPlace(int provideId, final View view, final int tag, int level) {
		showLoadDialog("请稍候...");
		okHttpManage.execRequest(this, requestManage.postRequest(this, CommonBase.getXDSSQList(this, provideId, level)), new ResponseCallback() {
			@Override
			public void onSuccess(ReturnValue result) {
				dismissLoadDialog();
				List<IdNameModel> object = result.getPersons("table", IdNameModel.class);
				// A null table shows no popup; the loading dialog has already been dismissed
				// above.
				if (object != null) {
					List<Object> list = new ArrayList<>();
					list.addAll(object);
					SelectPicPopupWindow03 stockEarlyWarnType = new SelectPicPopupWindow03(AddSupplyActivity.this, 51, list, new SelectPicPopupWindow03.ClickInemListener() {
						@Override
						public void result(Object value) {
							IdNameModel idNameModel = (IdNameModel) value;
							// Choosing a province clears the city and district, and choosing a
							// city clears the district, so a lower-level id never refers to an
							// older parent chosen here.
							if (tag == 0) {
								provideIdStr = idNameModel.id;
								tv_province.setText(idNameModel.name);
								cityId = 0;
								quyuId = 0;
								tv_city.setText("");
								tv_qu.setText("");
							} else if (tag == 1) {
								cityId = idNameModel.id;
								tv_city.setText(idNameModel.name);
								quyuId = 0;
								tv_qu.setText("");
							} else if (tag == 2) {
								quyuId = idNameModel.id;
								tv_qu.setText(idNameModel.name);
							}
						}
					});
					// The list pops up at the bottom centre of the window, anchored on the tapped
					// field.
					stockEarlyWarnType.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}

			@Override
			public void onFailure(ReturnValue result) {
				dismissLoadDialog();
			}

			@Override
			public void onError(Call call, ReturnValue result) {
				dismissLoadDialog();
			}
		});
	}

	/**
	 * Maps the displayed role label to type. Both word orders of the combined label map to 0, and
	 * an unknown label leaves type at its previous value.
	 */
	private void setTypeFromLabel() {
		String iskehuStr = tv_supplydetail_iskehu.getText().toString();
		if(StringUtil.isSame(iskehuStr,"客户")){
			type=1;
		}else if(StringUtil.isSame(iskehuStr,"供应商")){
			type=2;
		}else if(StringUtil.isSame(iskehuStr,"既是客户又是供应商")
				|| StringUtil.isSame(iskehuStr,"既是供应商又是客户")){
			type=0;
		}
	}

	/**
	 * Builds the CustomerEdit request: the record is identified by cid and linkid from
	 * mSupplyDetailModel, and the creater and vendor ids come from the logged-in user in
	 * BaseApplication.
	 */
	private void updateSupplyInfo() {
		showLoadDialog("请稍候...");
		Param request = new Param("CustomerAction.CustomerEdit");
		new BaseUrlManage().addUserInformation(request, this);
		request.setParameter("customertypeid", custypetbModel.id);
		request.setParameter("pricelevelid", "");
		request.setParameter("transmodeid", "");
		request.setParameter("paymentid", paymenttbModel.id);
		request.setParameter("areaid", "");
		request.setParameter("name", et_addsupply_name.getText().toString());
		// cid and linkid exist only on a record passed in through the intent, so this method is
		// reached only on the edit path.
		request.setParameter("cid", mSupplyDetailModel.id);
		request.setParameter("pricelevelid", "");
		request.setParameter("transmodeid", "");
		request.setParameter("areaid", "");
		if (paymenttbModel != null) {
			request.setParameter("paymentid", paymenttbModel.id);
			request.setParameter("province", provideIdStr);
			request.setParameter("municipal", cityId);
			request.setParameter("countylevel", quyuId);
			request.setParameter("areaname", "");
			request.setParameter("ispass", ispass);
			request.setParameter("address", et_supply_adresss_detail.getText().toString());
			request.setParameter("companymobile", et_supply_tel.getText().toString());
			request.setParameter("remark", et_supply_remark.getText().toString());
			request.setParameter("creater", BaseApplication.getInstance().userBean.userid);
			request.setParameter("linkman", et_supply_fuzeren.getText().toString());
			request.setParameter("linkid", mSupplyDetailModel.linkid);
			request.setParameter("mobie", et_supply_tel.getText().toString());
			request.setParameter("vendorxpartsid", BaseApplication.getInstance().userBean.xpartscompanyid);
			request.setParameter("cardFrontUrl",cardFrontUrl);
			request.setParameter("cardBackUrl",cardBackUrl);
			// The enabled checkbox is sent inverted as isdelete: checked sends 0 and unchecked
			// sends 1.
			if (cb_supply_qiyong.isChecked()) {
				request.setParameter("isdelete", 0);
			} else {
				request.setParameter("isdelete", 1);
			}
			// The role is read from the label just before sending, so a role picked after the
			// screen opened is included.
			setTypeFromLabel();


			request.setParameter("type", type);
			okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
				@Override
				public void onSuccess(ReturnValue result) {
					// Every callback restores isButtonClick; on success the screen returns result
					// code 0 with an empty Intent and closes.
					isButtonClick = true;
					dismissLoadDialog();
					ToastUtil.showToast(AddSupplyActivity.this, "修改成功!");
					Intent data = new Intent();
					setResult(0, data);
					finish();
				}

				@Override
				public void onFailure(ReturnValue result) {
					isButtonClick = true;
					dismissLoadDialog();
					ToastUtil.showToast(AddSupplyActivity.this, result.Message);
				}

				@Override
				public void onError(Call call, ReturnValue result) {
					isButtonClick = true;
					dismissLoadDialog();
				}
			});
		}else{
			ToastUtil.showToast(this, "不能为空");
			// In this branch no request is sent, so the save button is re-enabled here.
			isButtonClick=true;
		}
	}

	/**
	 * Builds the CustomerAdd request from the form. onClick has already checked that
	 * paymenttbModel and custypetbModel are non-null before calling this method.
	 */
	private void addSupplyInfo() {
		showLoadDialog("请稍候...");
		Param request = new Param("CustomerAction.CustomerAdd");
		new BaseUrlManage().addUserInformation(request, this);
		// The customer type id is sent under both "customertype" and "customertypeid".
		request.setParameter("customertype", custypetbModel.id);
		request.setParameter("pricelevelid", "");
		request.setParameter("transmodeid", "");
		request.setParameter("paymentid", paymenttbModel.id);
		request.setParameter("areaid", "");
		request.setParameter("name", et_addsupply_name.getText().toString());
		request.setParameter("customertypeid", custypetbModel.id);
		request.setParameter("pricelevelid", "");
		request.setParameter("transmodeid", "");
		request.setParameter("paymentid", paymenttbModel.id);
		request.setParameter("province", provideIdStr);
		request.setParameter("municipal", cityId);
		request.setParameter("countylevel", quyuId);
		// The add request carries the role as "flag", read from the displayed label in the same
		// way as the edit request.
		setTypeFromLabel();
		request.setParameter("flag", type);
		request.setParameter("areaid", "");
		request.setParameter("areaname", "");
		// A new record is always sent with ispass "0" and an empty creater, unlike the edit
		// request.
		request.setParameter("ispass", "0");
		request.setParameter("address", et_supply_adresss_detail.getText().toString());
		request.setParameter("companymobile", et_supply_tel.getText().toString());
		request.setParameter("remark", et_supply_remark.getText().toString());
		request.setParameter("creater", "");
		request.setParameter("linkman", et_supply_fuzeren.getText().toString());
		request.setParameter("mobie", et_supply_tel.getText().toString());
		request.setParameter("organizationcode", "");
		request.setParameter("managelicence", "");
		request.setParameter("cardFrontUrl", cardFrontUrl);
		request.setParameter("cardBackUrl",cardBackUrl);
		// Same mapping as in the edit request: a checked enabled box sends isdelete 0.
		if (cb_supply_qiyong.isChecked()) {
			request.setParameter("isdelete", 0);
		} else {
			request.setParameter("isdelete", 1);
		}
		okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {
			@Override
			public void onSuccess(ReturnValue result) {
				dismissLoadDialog();
				isButtonClick = true;
				// On success the server's own message is shown instead of fixed text, and then the
				// screen returns result code 0 and closes.
				ToastUtil.showToast(AddSupplyActivity.this, result.Message);
				setResult(0);
				finish();
			}

			@Override
			public void onFailure(ReturnValue result) {
				dismissLoadDialog();
				isButtonClick = true;
				ToastUtil.showToast(AddSupplyActivity.this, result.Message);
			}

			@Override
			public void onError(Call call, ReturnValue result) {
				dismissLoadDialog();
				isButtonClick = true;
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
			// Both card rows open the same source dialog; zhengType is recorded first so that the
			// resulting image, upload URL and preview go to the right side.
			case R.id.ly_customer_zhengmian:
			case R.id.ly_customer_fanmian:
				if (v.getId() == R.id.ly_customer_zhengmian) {
					zhengType = 0;
				} else {
					zhengType = 1;
				}
				MyDialog.ShowDialog(this, "请选择", new String[]{"拍照", "相册"}, new MyDialog.DialogItemClickListener() {

					@Override
					public void confirm(String result) {
						if (result == "拍照") {
							// The millisecond timestamp gives each photo its own file name; the
							// returned path is kept for onActivityResult under request code 0.
							String fileName = "img_" + System.currentTimeMillis() + ".jpg";
							takePhotoPathStr = ImageUtil.takePhoto(AddSupplyActivity.this, fileName);
						} else if (result == "相册") {
							// A gallery pick comes back as a Uri, which onActivityResult reads
							// under request code 1.
							ImageUtil.choosePhoto(AddSupplyActivity.this);
						}
					}
				});
				break;
			case R.id.tv_supply_jiesuan:
				startDlg(v, "paymenttb");
				break;
			// Role picker: mode 53 with no list. The picked value's text becomes the label, which
			// setTypeFromLabel turns into type at save time.
			case R.id.tv_supplydetail_iskehu:
				stockEarlyWarnType = null;
				if (stockEarlyWarnType == null) {
					stockEarlyWarnType = new SelectPicPopupWindow03(AddSupplyActivity.this, 53, null, new SelectPicPopupWindow03.ClickInemListener() {
						@Override
						public void result(Object value) {
							tv_supplydetail_iskehu.setText(value.toString());
						}
					});
				}
				stockEarlyWarnType.showAtLocation((View) findViewById(R.id.tv_supplydetail_iskehu), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			case R.id.tv_supply_type:
				startDlg(v, "custypetb");
				break;
			case R.id.tv_province:
				// Provinces are the top of the chain: parent id 0, tag 0, level 1.
				getProviceOrCityOrPlace(0, v, 0, 1);
				break;
			case R.id.tv_city:
				// A city list needs a province id; 0 means none has been picked yet.
				if (provideIdStr == 0) {
					ToastUtil.showToast(AddSupplyActivity.this, "请先选择省");
					break;
				}
				getProviceOrCityOrPlace(provideIdStr, v, 1, 2);
				break;
			case R.id.tv_qu:
				// A district list needs both a province and a city; either id being 0 stops here.
				if (cityId == 0 || provideIdStr == 0) {
					ToastUtil.showToast(AddSupplyActivity.this, "请先选择市");
					break;
				}
				getProviceOrCityOrPlace(cityId, v, 2, 3);
				break;
			// Save: checks run in order, and the first one that fails shows a message and breaks
			// out. If a save is already in flight, a second tap only shows the loading dialog
			// again.
			case R.id.title_sure:
				if (isXiugai != null) {
					if (et_addsupply_name.getText().toString().equals("")) {
						ToastUtil.showToast(this, "请补充完供应商名称信息");
						break;
					}
					if (paymenttbModel == null || paymenttbModel.id == 0) {
						ToastUtil.showToast(this, "请补充完结算方式信息");
						break;
					}
					// The province is checked through its label text rather than its id; on the
					// edit path the label comes from the record's proname.
					String string = tv_province.getText().toString();
					if (StringUtil.isEmpty(string)) {
						ToastUtil.showToast(this, "请选择省份");
						break;
					}
					if (et_supply_adresss_detail.getText().toString().equals("")) {
						ToastUtil.showToast(this, "请补充完详细地址信息");
						break;
					}

					if (et_supply_tel.getText().toString().equals("")) {
						ToastUtil.showToast(this, "请补充完手机号信息");
						break;
					}
					if (!StringUtil.IsValidMobileNo(et_supply_tel.getText().toString())) {
						ToastUtil.showToast(this, "请输入正确手机号信息");
						break;
					}
					if (et_supply_fuzeren.getText().toString().equals("")) {
						ToastUtil.showToast(this, "请补充完负责人信息");
						break;
					}
					if (!StringUtil.IsValidMobileNo(et_supply_tel.getText().toString())) {
						ToastUtil.showToast(this, "请输入正确手机号信息");
						break;
					}
					if (isButtonClick) {
						isButtonClick = false;
						updateSupplyInfo();
					} else {
						showLoadDialog("请稍候...");
					}
				} else {
					if (et_addsupply_name.getText().toString().equals("")) {
						ToastUtil.showToast(this, "请补充完供应商名称信息");
						break;
					}
					if (paymenttbModel == null || paymenttbModel.id == 0) {
						ToastUtil.showToast(this, "请补充完结算方式信息");
						break;
					}
					String string = tv_province.getText().toString();
					if (StringUtil.isEmpty(string)) {
						ToastUtil.showToast(this, "请选择省份");
						break;
					}
					if (et_supply_adresss_detail.getText().toString().equals("")) {
						ToastUtil.showToast(this, "请补充完详细地址信息");
						break;
					}
					// On the new-record path, an empty number and an invalid number share one
					// message.
					if (StringUtil.isEmpty(et_supply_tel.getText().toString())
							|| !StringUtil.IsValidMobileNo(et_supply_tel.getText().toString())) {
						ToastUtil.showToast(this, "请输入正确手机号信息");
						break;
					}
					if (et_supply_fuzeren.getText().toString().equals("")) {
						ToastUtil.showToast(this, "请补充完负责人信息");
						break;
					}
					// The customer type is required only for new records, since the edit path
					// takes its id from the record.
					if (custypetbModel == null) {
						ToastUtil.showToast(this, "请选择客户类型");
						break;
					}
					if (isButtonClick) {
						isButtonClick = false;
						addSupplyInfo();
					} else {
						showLoadDialog("请稍候...");
					}

				}
				break;
			default:
				break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only RESULT_OK is handled: request code 0 uses the stored camera path, and request code
		// 1 converts the gallery Uri to a local file path.
		if (resultCode == RESULT_OK) {
			if (resultCode == RESULT_OK
					&& requestCode == 0) {
				if (!StringUtil.isEmpty(takePhotoPathStr)) {
					mingpianShibei(takePhotoPathStr);
				}
			} else if (resultCode == RESULT_OK
					&& requestCode == 1) {
				// A gallery result without an Intent carries no Uri, so nothing is processed.
				if (intent == null) {
					return;
				}
				Uri selectedImage = intent.getData();
				if (!StringUtil.isEmpty(selectedImage)) {
					String localPath = ImageUtil.uriConverToPath(getApplicationContext(),
							selectedImage);
					if (!StringUtil.isEmpty(localPath)) {
						mingpianShibei(localPath);
					}

				}
			}
		}
	}

	/**
	 * Shows a "recognizing" loading dialog, loads the image through Bimp.revitionImageSize, passes
	 * it through ImageUtil.zoomImage with 1024 and 768, and saves it to a file. That one file is
	 * both uploaded and recognized.
	 */
	private void mingpianShibei(String pathStr) {
		loadDialog = DialogUtil.createLoadingDialog(this, "正在识别");
		if (loadDialog != null) {
			loadDialog.show();
		}
		File file = null;
		Bitmap bitmap=null;
		try {
			bitmap = Bimp.revitionImageSize(pathStr);
			bitmap = ImageUtil.zoomImage(bitmap, 1024.0, 768.0);
			file = FileHelper.saveBitmap(bitmap);
		} catch (IOException e) {
			if (loadDialog != null) {
				loadDialog.dismiss();
			}
		}
		if (file == null) {
			if (loadDialog != null) {
				loadDialog.dismiss();
			}
		} else {
			// The preview is shown at once on the side picked in onClick; the URL arrives later
			// from addUpload.
			if (zhengType == 0) {
				iv_customer_zhengmian.setImageBitmap(bitmap);
				addUpload(file);
			} else if (zhengType == 1) {
				iv_customer_fanmian.setImageBitmap(bitmap);
				addUpload(file);
			}
			// The loading dialog stays open until mHandler receives the recognition result, unless
			// the upload fails first.
			addVCard(file);
		}
	}

	/**
	 * 上传名片图片
	 */
	private void addUpload(File file) {
		// Nothing is uploaded unless the user is logged in, and then the card URL keeps its
		// previous value.
		if (BaseApplication.getInstance().logined) {
			Param param = new Param("");
			new BaseUrlManage().addUserInformation(param, this);
			// The image is sent through pushImageRequest with its path under "fileName" and an
			// otherwise empty action.
			okHttpManage.execLoginRequest(this, requestManage.pushImageRequest(this, new Parametere("fileName",
					file.getAbsolutePath()), param), new ResponseCallback() {

				@Override
				public void onSuccess(ReturnValue result) {
					// The URL is read from the "table" key of the JSON in result.Message;
					// zhengType is read when the response arrives, not when the upload starts.
					if (!StringUtil.isEmpty(result)) {
						if (zhengType == 0) {
							cardFrontUrl = JsonUtil.getJsonValueByKey(result.Message, "table");
						} else if (zhengType == 1) {
							cardBackUrl = JsonUtil.getJsonValueByKey(result.Message, "table");
						}
					}
				}

				@Override
				public void onError(Call call, ReturnValue result) {
					// Upload failures dismiss the same dialog that card recognition also uses, but
					// skip it if the activity is closing.
					if (loadDialog != null && !isFinishing()) {
						loadDialog.dismiss();
					}
					ToastUtil.showToast(getApplicationContext(), result.Message);
				}

				@Override
				public void onFailure(ReturnValue result) {
					if (loadDialog != null && !isFinishing()) {
						loadDialog.dismiss();
					}
					ToastUtil.showToast(getApplicationContext(), result.Message);
				}
			});
		}
	}

	/**
	 * Runs CardRecognizeRestAPI.cardRecognize on a new thread and passes the outcome to mHandler:
	 * what 1 carries the result text, and what 2 carries a failure message. Views are updated only
	 * from the handler on the main thread.
	 */
	private void addVCard(final File file) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String reSultOkStr = CardRecognizeRestAPI.cardRecognize(file.getAbsolutePath());
				if (!StringUtil.isEmpty(reSultOkStr)) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = reSultOkStr;
					mHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = "识别失败";
					mHandler.sendMessage(msg);
				}

			}
		}).start();
	}

	/**
	 * Built with the no-argument constructor during field initialization, so it is bound to the
	 * main thread's looper and its messages run there.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			// Either outcome ends the loading phase started in mingpianShibei.
			if (loadDialog != null) {
				loadDialog.dismiss();
			}
			switch (msg.what) {
				//名片识别成功
				case 1:
					initdata(msg.obj + "");
					break;
				//名片识别失败
				case 2:
					ToastUtil.showToast(getApplicationContext(), msg.obj + "");
					break;

			}
		}
	};

	/**
	 * 名片识别结果解析
	 */
	private void initdata(String resultStr) {
		// Each of organization, formatted_name, telephone and address is a JSON array in string
		// form, parsed into its own list. Any exception while parsing leaves every form field
		// unchanged.
		if (!StringUtil.isEmpty(resultStr)) {
			try {
				JSONObject jsonObject = JSON.parseObject(resultStr);
				String organizationStr = jsonObject.getString("organization");
				List<BusinessCardRecognition> organizationList = JSON.parseArray(organizationStr, BusinessCardRecognition.class);
				String formattedNameStr = jsonObject.getString("formatted_name");
				List<BusinessCardRecognition> nameArray = JSONObject.parseArray(formattedNameStr,
						BusinessCardRecognition.class);
				String telephoneStr = jsonObject.getString("telephone");
				List<BusinessCardRecognitionTel> telArray = JSONObject.parseArray(telephoneStr,
						BusinessCardRecognitionTel.class);
				String addressStr = jsonObject.getString("address");
				List<BusinessCardRecognitionAddress> addressArray = JSONObject.parseArray(addressStr,
						BusinessCardRecognitionAddress.class);
				setvalue(organizationList, nameArray, telArray, addressArray);
			} catch (Exception e) {

			}
		}
	}

	/**
	 * 名片识别结果填入界面
	 */
	private void setvalue(List<BusinessCardRecognition> organizationList,
						  List<BusinessCardRecognition> nameArray, List<BusinessCardRecognitionTel> telArray,
						  List<BusinessCardRecognitionAddress> addressArray) {
		// Only the first organization entry is used: its item is itself JSON, and its "name" key
		// becomes the supplier name.
		if (organizationList != null && organizationList.size() > 0) {
			BusinessCardRecognition organization = organizationList.get(0);
			Map<String, Object> map = JsonUtil.toMap(organization.item);
			et_addsupply_name.setText(StringUtil.getMapValue(map, "name"));
		}
		if (nameArray != null && nameArray.size() > 0) {
			BusinessCardRecognition businessCardRecognition = nameArray.get(0);
			// The first formatted name is used as the contact person.
			et_supply_fuzeren.setText(businessCardRecognition.item);
		}
		if (addressArray != null && addressArray.size() > 0) {
			BusinessCardRecognitionAddress businessCardRecognitionAddress = addressArray.get(0);
			// The detail address joins country, region, locality and street, each passed through
			// StringUtil.ifNull.
			et_supply_adresss_detail.setText(StringUtil.ifNull(businessCardRecognitionAddress.item.country)
					+ StringUtil.ifNull(businessCardRecognitionAddress.item.region)
					+ StringUtil.ifNull(businessCardRecognitionAddress.item.locality)
					+ StringUtil.ifNull(businessCardRecognitionAddress.item.street));
		}
		if (telArray != null && telArray.size() > 0) {
			// 取第一个工作电话
			for (BusinessCardRecognitionTel businessCardRecognition : telArray) {
				// An item's type is a JSON list of strings; entries without "work" are skipped,
				// and if none has it the phone field keeps its value.
				List<String> telTypes = JsonUtil.toJsonStrList(businessCardRecognition.item.type);
				if (telTypes.contains("work")) {
					et_supply_tel.setText(businessCardRecognition.item.number);
					break;
				}
			}
		}
	}

	/**
	 * Loads the list named by type through CommonBase.getAddCustomerList and shows it in popup
	 * mode 16. The picked name is written to the tapped view, and the model is stored as
	 * paymenttbModel or custypetbModel according to type.
	 */
	private void startDlg(final View v, final String type) {
		CommonBase.getAddCustomerList(this, type, new CommonBase.BaseResult() {
			@Override
			public void sucess(Object object) {
				List<Object> mList = new ArrayList<>();
				// The result is cast to a list of IdNameModel and copied into a List<Object>, the
				// type the popup takes.
				List<IdNameModel> idNameModels = (List<IdNameModel>) object;
				mList.addAll(idNameModels);
				SelectPicPopupWindow03 menuWindow02_3 = new SelectPicPopupWindow03(AddSupplyActivity.this, 16, mList, new SelectPicPopupWindow03.ClickInemListener() {
					@Override
					public void result(Object value) {
						IdNameModel idModel = (IdNameModel) value;
						((TextView) v).setText(idModel.name);
						if (StringUtil.isSame(type, "paymenttb")) {
							paymenttbModel = idModel;
						} else if (StringUtil.isSame(type, "custypetb")) {
							custypetbModel = idModel;
						}
					}
				});
				menuWindow02_3.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}

			@Override
			public void failue() {

			}
		});
	}

}
