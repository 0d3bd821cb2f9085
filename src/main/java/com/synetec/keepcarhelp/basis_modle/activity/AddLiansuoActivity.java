/*
 * A form for adding a chain record: it posts the entered fields as "ChainAction.AddChain".
 * Province, city and district are picked through cascading popups filled by CommonBase.getSSQList.
 * Each later level is queried with the parent's id, and its id goes into provideIdStr, cityId or
 * quyuId, where 0 means not chosen. The type and main-store choices come from two more popups that
 * only set label text. addLiansuo turns those labels into codes when saving. Picking a different
 * higher level resets the lower ids and labels, so the three ids always form one consistent path.
 * Save checks the required fields, posts, shows the server's message and closes on success.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.modle.LiansuoDetailModel;
import com.synetec.keepcarhelp.basis_modle.modle.LiansuoModel;
import com.synetec.keepcarhelp.common.CommonBase;
import com.synetec.keepcarhelp.common.activity.SelectPicPopupWindow03;
import com.synetec.keepcarhelp.login.bean.Place;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

import okhttp3.Call;

public class AddLiansuoActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_liansuo_adresss_qu;
	private TextView tv_liansuo_adresss_shi;
	private TextView tv_liansuo_adress_sheng;
	private EditText et_liansuo_name;
	private EditText et_liansuo_tel;
	private TextView tv_liansuo_zhiying;
	private TextView tv_liansuo_ismain;
	private EditText et_liansuo_contactman;
	private EditText et_liansuo_contactmanmobile;
	private EditText et_liansuo_email;
	private LiansuoModel liansuoModel;
	private EditText et_liansuo_adresss_detail;
	private CheckBox cb_addliansuo_qiyong;
	/**
	 * District and city ids from the place popup; 0 means not chosen, which both the click guards
	 * and the save checks rely on.
	 */
	int quyuId,cityId;
	/**
	 * Province id from the place popup; 0 until a province is picked.
	 */
	int provideIdStr;
	/**
	 * Set by addLiansuo from the main-store label just before it is sent.
	 */
	private String ismain;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_u_add_liansuo);
		initUI();
		// Read after the views are built; getSerializableExtra gives null when the intent has no
		// such extra.
		liansuoModel=(LiansuoModel) getIntent().getSerializableExtra("liansuoModel");

	}
	
	
	
	/**
	 * Computes ismain, then runs the checks in order. The first failing check shows its toast and
	 * sends nothing. Only when all pass are the fields set and the request posted. Phone and email
	 * are not checked, and the mobile number must pass StringUtil.IsValidMobileNo.
	 */
	private void addLiansuo() {
		Param request = new Param("ChainAction.AddChain");
		// 是否是总店 0：否 1：是
		if (tv_liansuo_ismain.getText().equals("是")) {
			ismain = "1";
		}else {
			ismain="0";
		}
		request.setParameter("ismain", ismain);
		if (et_liansuo_name.getText().toString().equals("")) {
			ToastUtil.showToast(AddLiansuoActivity.this, "请补充完连锁名称信息");
		}else if (et_liansuo_contactman.getText().toString().equals("")) {
			ToastUtil.showToast(AddLiansuoActivity.this, "请补充完连锁负责人信息");
		}else if (provideIdStr==0) {
			ToastUtil.showToast(AddLiansuoActivity.this, "请补充完连锁省份信息");
		}else if (cityId==0) {
			ToastUtil.showToast(AddLiansuoActivity.this, "请补充完连锁城市信息");
		}else if (quyuId==0) {
			ToastUtil.showToast(AddLiansuoActivity.this, "请补充完连锁县区信息");
		}else if (et_liansuo_adresss_detail.getText().toString().equals("")) {
			ToastUtil.showToast(AddLiansuoActivity.this, "请补充完详细地址信息");
		}else if (!StringUtil.IsValidMobileNo(et_liansuo_contactmanmobile.getText().toString())) {
			ToastUtil.showToast(AddLiansuoActivity.this, "请输入正确手机号信息");
		}else {
			request.setParameter("cityId", cityId);
			request.setParameter("cityName", tv_liansuo_adresss_shi.getText());
			request.setParameter("areaId", quyuId);
			request.setParameter("areaName", tv_liansuo_adresss_qu.getText());
			request.setParameter("provideId", provideIdStr);
			request.setParameter("provideName", tv_liansuo_adress_sheng.getText());
			request.setParameter("contactmanmobile",  et_liansuo_contactmanmobile.getText().toString());
			request.setParameter("chainname",  et_liansuo_name.getText().toString());
			request.setParameter("chaintel",  et_liansuo_tel.getText().toString());
			request.setParameter("contactman",  et_liansuo_contactman.getText().toString());
			request.setParameter("email",  et_liansuo_email.getText().toString());
			request.setParameter("chainAddress", et_liansuo_adresss_detail.getText().toString());
			// Maps the type label to a code: the six known labels give 0, 1, 2, 3, 4 and 9. A
			// label matching none keeps the default "0", the same code as the first label.
			String chaintypeid="0";
			String linsuoStr=tv_liansuo_zhiying.getText().toString();
			if (StringUtil.isSame(linsuoStr,"直营")) {
				chaintypeid="0";
			}else if (StringUtil.isSame(linsuoStr,"加盟")) {
				chaintypeid="1";
			}else if (StringUtil.isSame(linsuoStr,"合作")) {
				chaintypeid="2";
			}else if (StringUtil.isSame(linsuoStr,"总部")) {
				chaintypeid="3";
			}else if (StringUtil.isSame(linsuoStr,"服务平台")) {
				chaintypeid="4";
			}else if (StringUtil.isSame(linsuoStr,"财务")) {
				chaintypeid="9";
			}
			request.setParameter("chaintypeid", chaintypeid);
			int flag;
			// Sent as an int 1 or 0 from the enabled checkbox.
			if (cb_addliansuo_qiyong.isChecked()) {
				flag = 1;
			}else {
				flag=0;
			}
			request.setParameter("flag", flag);
			// User information is added after the form fields, just before posting.
			BaseUrlManage baseUrlManage = new BaseUrlManage();
			baseUrlManage.addUserInformation(request, AddLiansuoActivity.this);
			okHttpManage.execRequest(AddLiansuoActivity.this, requestManage.postRequest(AddLiansuoActivity.this, request), new ResponseCallback() {
				// A network error shows nothing and leaves the form as it was; onFailure shows the
				// server message and keeps the form open.
				@Override
				public void onError(Call call, ReturnValue result) {
				}
				
				@Override
				public void onSuccess(ReturnValue result) {
					ToastUtil.showToast(AddLiansuoActivity.this, result.Message);
					finish();
				}
				
				@Override
				public void onFailure(ReturnValue result) {
					ToastUtil.showToast(AddLiansuoActivity.this, result.Message);
				}
			});
			
		}
		
	}



	private void initUI() {
		RelativeLayout rl_back = (RelativeLayout) this.findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		TextView title = (TextView) this.findViewById(R.id.title);
		title.setText("连锁添加");
		TextView title_sure=(TextView)findViewById(R.id.title_sure);
		title_sure.setVisibility(View.VISIBLE);
		title_sure.setText("保存");
		title_sure.setBackgroundDrawable(null);
		title_sure.setOnClickListener(this);
		ImageView img_search=(ImageView)findViewById(R.id.img_search);
		img_search.setVisibility(View.INVISIBLE);
		et_liansuo_name=(EditText)findViewById(R.id.et_liansuo_name);
		et_liansuo_tel=(EditText)findViewById(R.id.et_liansuo_tel);
		et_liansuo_contactman=(EditText)findViewById(R.id.et_liansuo_contactman);
		et_liansuo_contactmanmobile=(EditText)findViewById(R.id.et_liansuo_contactmanmobile);
		et_liansuo_email=(EditText)findViewById(R.id.et_liansuo_email);
		et_liansuo_adresss_detail=(EditText)findViewById(R.id.et_liansuo_adresss_detail);
		tv_liansuo_adress_sheng=(TextView)findViewById(R.id.tv_liansuo_adress_sheng);
		tv_liansuo_adresss_shi=(TextView)findViewById(R.id.tv_liansuo_adresss_shi);
		tv_liansuo_adresss_qu=(TextView)findViewById(R.id.tv_liansuo_adresss_qu);
		tv_liansuo_zhiying=(TextView)findViewById(R.id.tv_liansuo_zhiying);
		tv_liansuo_ismain=(TextView)findViewById(R.id.tv_liansuo_ismain);
		cb_addliansuo_qiyong=(CheckBox)findViewById(R.id.cb_addliansuo_qiyong);
		LinearLayout ll_liansuo_zhiying=(LinearLayout)findViewById(R.id.ll_liansuo_zhiying);
		LinearLayout ll_liansuo_ismain=(LinearLayout)findViewById(R.id.ll_liansuo_ismain);
		ll_liansuo_zhiying.setOnClickListener(this);
		ll_liansuo_ismain.setOnClickListener(this);
		tv_liansuo_adress_sheng.setOnClickListener(this);
		tv_liansuo_adresss_shi.setOnClickListener(this);
		tv_liansuo_adresss_qu.setOnClickListener(this);
		//强制弹出键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInputFromInputMethod(et_liansuo_name.getWindowToken(), 0);
		
	}

	/**
	 * Shared by the type and main-store popups and rebuilt on each tap; the place popups use their
	 * own local variable.
	 */
	SelectPicPopupWindow03 stockEarlyWarnType;
	LiansuoDetailModel liansuoDetailModel;

	/**
	 * provideId is the parent id passed to getSSQList: 0 for the province list, otherwise the
	 * chosen province or city. tag picks the level the chosen Place fills: 0 province, 1 city, 2
	 * district. The loading dialog is dismissed in both callbacks, and a null result shows no
	 * popup.
	 */
	private void getProviceOrCityOrPlace(int provideId, final View view, final int tag) {
		showLoadDialog("请稍候...");
		CommonBase.getSSQList(this, new CommonBase.BaseResult() {
			@Override
			public void sucess(Object object) {
				dismissLoadDialog();
				if (object != null) {
					List<Object> list=(List<Object>)object;
					SelectPicPopupWindow03 stockEarlyWarnType = new SelectPicPopupWindow03(AddLiansuoActivity.this,51,list, new SelectPicPopupWindow03.ClickInemListener() {
						@Override
						public void result(Object object) {
							Place place=(Place) object;
							// Choosing a new province or city clears the lower levels, so no
							// earlier city or district id stays set under a different
							// parent.
							if (tag==0) {
								if (provideIdStr!=place.dicid) {
									cityId=0;
									quyuId=0;
									tv_liansuo_adresss_shi.setText("");
									tv_liansuo_adresss_qu.setText("");
								}
								// Example: with province 5 and a chosen city, picking province 7
								// resets cityId and quyuId to 0 and clears both labels. Picking
								// province 5 again keeps them.
								provideIdStr=place.dicid;
								tv_liansuo_adress_sheng.setText(place.dicname);
							}else if (tag==1) {
								if (cityId!=place.dicid) {
									quyuId=0;
									tv_liansuo_adresss_qu.setText("");
								}
								cityId=place.dicid;
								tv_liansuo_adresss_shi.setText(place.dicname);
							}else if (tag==2) {
								quyuId=place.dicid;
								tv_liansuo_adresss_qu.setText(place.dicname);
							}
						}
					});
					stockEarlyWarnType.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}

			@Override
			public void failue() {
				dismissLoadDialog();

			}
		},provideId);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.tv_liansuo_adress_sheng:
			getProviceOrCityOrPlace(0, v, 0);
			break;
		case R.id.tv_liansuo_adresss_shi:
			// A city list needs a chosen province id as its parent.
			if (provideIdStr==0) {
				ToastUtil.showToast(AddLiansuoActivity.this,"请先选择省");
				break;
			}
			getProviceOrCityOrPlace(provideIdStr, v, 1);
			break;
		case R.id.tv_liansuo_adresss_qu:
			// A district list needs both a city and a province, so it is blocked until both ids
			// are non-zero.
			if (cityId==0||provideIdStr==0) {
				ToastUtil.showToast(AddLiansuoActivity.this,"请先选择市");
				break;
			}
			getProviceOrCityOrPlace(cityId, v, 2 );
			break;
		case R.id.ll_liansuo_zhiying:
			// Cleared first, so the null check always passes and a fresh popup is built on every
			// tap.
			stockEarlyWarnType=null;
			if (stockEarlyWarnType == null) {
				stockEarlyWarnType = new SelectPicPopupWindow03(AddLiansuoActivity.this,14,null, new SelectPicPopupWindow03.ClickInemListener() {
					@Override
					public void result(Object object) {
						// The label text is what addLiansuo later matches to get chaintypeid.
						tv_liansuo_zhiying.setText(object.toString());
					}
				});

			}
			stockEarlyWarnType.showAtLocation((View) findViewById(R.id.tv_liansuo_zhiying), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.ll_liansuo_ismain:
			stockEarlyWarnType=null;
			if (stockEarlyWarnType == null) {
				stockEarlyWarnType = new SelectPicPopupWindow03(AddLiansuoActivity.this,15,null, new SelectPicPopupWindow03.ClickInemListener() {
					@Override
					public void result(Object object) {
						// This label is compared with "是" in addLiansuo to derive ismain.
						tv_liansuo_ismain.setText(object.toString());
					}
				});
				
			}
			stockEarlyWarnType.showAtLocation((View) findViewById(R.id.ll_liansuo_ismain), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
			
			
		case R.id.title_sure:
			// All checks happen inside addLiansuo, so a tap with missing fields only shows a
			// toast.
			addLiansuo();
			break;
		default:
			break;
		}
	}
}
