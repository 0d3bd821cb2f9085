/*
 * A form for adding a warehouse record: it collects a name, a remark, an enabled checkbox and a
 * kind, then posts them as "BasStoreAction.AddStore". The kind list comes from
 * CommonBase.getStoreKindList as a map. Each entry becomes a KeyModel in a SelectPicPopupWindow03
 * list, and the picked model is kept in keymodel. Its value is shown as the label and its key is
 * sent as "kind". Saving checks the name, the kind label and keymodel in that order, and
 * isButtonClick lets only one add request run at a time. The three response callbacks each clear
 * the loading dialog and reset that guard, and only success closes the screen.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.modle.KeyModel;
import com.synetec.keepcarhelp.common.CommonBase;
import com.synetec.keepcarhelp.common.activity.SelectPicPopupWindow03;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class AddCangkuActivity extends BaseActivity implements View.OnClickListener {
	


	private TextView tv_addcangku_type;
	private EditText et_addcangku_name;
	private EditText et_addcangku_beizhu;
	/**
	 * Null until a kind is picked from the popup; addStoreInfo reads keymodel.key, so the save
	 * branch checks it before calling.
	 */
	private KeyModel keymodel;
	private CheckBox cb_addcangku_qiyong;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_u_add_cangku);
		initUI();
	}
	
	private void initUI() {
		RelativeLayout rl_back = (RelativeLayout) this.findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		TextView title = (TextView) this.findViewById(R.id.title);
		title.setText("添加仓库");
		TextView title_sure=(TextView)findViewById(R.id.title_sure);
		title_sure.setOnClickListener(this);
		title_sure.setVisibility(View.VISIBLE);
		ImageView img_search=(ImageView)findViewById(R.id.img_search);
		img_search.setVisibility(View.INVISIBLE);
		tv_addcangku_type=(TextView)findViewById(R.id.tv_addcangku_type);
		tv_addcangku_type.setOnClickListener(this);
		et_addcangku_name=(EditText)findViewById(R.id.et_addcangku_name);
		et_addcangku_beizhu=(EditText)findViewById(R.id.et_addcangku_beizhu);
		cb_addcangku_qiyong=(CheckBox)findViewById(R.id.cb_addcangku_qiyong);
		// Asks the input method to show the keyboard for the name field's window as the form
		// opens.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInputFromInputMethod(et_addcangku_name.getWindowToken(), 0);
		
	}	
	/**
	 * True while no add request is pending. The save branch sets it false before addStoreInfo, and
	 * every response callback sets it back to true, so a second tap during a request only shows
	 * the dialog again.
	 */
	private boolean isButtonClick = true;
	private void addStoreInfo() {
		showLoadDialog("请稍候...");
		Param request = new Param("BasStoreAction.AddStore");
		BaseUrlManage baseUrlManage = new BaseUrlManage();
		baseUrlManage.addUserInformation(request, AddCangkuActivity.this);
		request.setParameter("remark", et_addcangku_beizhu.getText().toString());
		// The department id and name are always sent empty from this screen.
		request.setParameter("depid", "");//部门
		request.setParameter("depname", "");
		String flag;
		// The enabled checkbox is sent as the string "1" when checked and "0" otherwise.
		if (cb_addcangku_qiyong.isChecked()) {
			flag="1";
		}else {
			flag="0";
		}
		request.setParameter("flag", flag);
		request.setParameter("name", et_addcangku_name.getText().toString());
		request.setParameter("kind", keymodel.key);
		// onError only re-enables saving and hides the dialog, with no message. onFailure also
		// shows the server message but keeps the form open. onSuccess shows the message and closes
		// the screen.
		okHttpManage.execRequest(AddCangkuActivity.this, requestManage.postRequest(AddCangkuActivity.this, request), new ResponseCallback() {
			@Override
			public void onError(Call call, ReturnValue result) {
				// 网络失败
				isButtonClick = true;
				dismissLoadDialog();
			}

			@Override
			public void onSuccess(ReturnValue result) {
				isButtonClick = true;
				dismissLoadDialog();
				// 添加成功
				ToastUtil.showToast(AddCangkuActivity.this, result.Message);
				finish();
			}

			@Override
			public void onFailure(ReturnValue result) {
				isButtonClick = true;
				dismissLoadDialog();
				// 添加失败
				ToastUtil.showToast(AddCangkuActivity.this, result.Message);
			}
		});
		
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.tv_addcangku_type:
			CommonBase.getStoreKindList(this, new CommonBase.BaseResult() {
				@Override
				public void sucess(Object object) {
					// Each map entry becomes KeyModel(key, value), so the list order follows the
					// map's iteration order; a null map shows no popup.
					List<Object>mList=new ArrayList<Object>();
					Map<String, Object>map=(Map<String, Object>)object;
					if (map!=null) {
						for (Iterator<Map.Entry<String, Object>> iter = map.entrySet().iterator(); iter.hasNext();) {
							Map.Entry<String, Object>entry=iter.next();
							Object key=entry.getKey();
							Object val=entry.getValue();
							mList.add(new KeyModel(key, val)) ;
						}
						SelectPicPopupWindow03 menuWindow02 = new SelectPicPopupWindow03(AddCangkuActivity.this,16,
								mList, new SelectPicPopupWindow03.ClickInemListener() {
							 
							@Override
							public void result(Object object) {
								keymodel=(KeyModel) object;
								// The label shows the value for the user, while the key stays in
								// keymodel for the request.
								tv_addcangku_type.setText(""+keymodel.value);;
							}

							
						});
						 menuWindow02.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						
					}
				}
				
				@Override
				public void failue() {
					
				}
			});
		

			break;
		case R.id.title_sure:
			// The checks run in order and stop at the first miss, so only one toast appears per
			// tap.
			if (et_addcangku_name.getText().toString().equals("")) {
				ToastUtil.showToast(this, "请补充完仓库名称信息");

				break;
			}
			if (tv_addcangku_type.getText().toString().equals("")) {
				ToastUtil.showToast(this, "请补充完仓库类型信息");

				break;
			}
			if (keymodel==null) {
				ToastUtil.showToast(this, "请补充完仓库类型信息");

				break;
			}
			if (isButtonClick) {
				isButtonClick = false;
				addStoreInfo();
			}else {
				showLoadDialog("请稍候...");
			}
			break;
		default:
			break;
		}
	}
}
