/*
 * Edits an existing warehouse record that arrives in the "cangkuModel" intent extra. onCreate
 * fills the name, type, enabled checkbox and remark fields from that model. Tapping the type field
 * loads the store kinds into a popup, and the pick is held in keymodel. The confirm button sends
 * an edit request built from the form, using keymodel's key as the kind when one was picked. On
 * success the same model object is updated from the form, put in the result intent, and the screen
 * closes.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.modle.CangkuModel;
import com.synetec.keepcarhelp.basis_modle.modle.KeyModel;
import com.synetec.keepcarhelp.common.CommonBase;
import com.synetec.keepcarhelp.common.activity.SelectPicPopupWindow03;
import com.synetec.keepcarhelp.util.StringUtil;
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

public class CangkuXiugaiActivity extends BaseActivity implements View.OnClickListener {
	private ImageView iv_addcangku_type;// 向右箭头
	private TextView tv_addcangku_type;// 仓库类型
	private EditText et_addcangku_name;// 仓库名称
	private CheckBox cb_addcangku_qiyong;
	private EditText et_addcangku_beizhu;

	/**
	 * Holds the kind the user picked in the type popup. While it is null, the save request falls
	 * back to the original model's kind.
	 */
	private KeyModel keymodel;

	/**
	 * The record being edited. Its id is sent as storeid, and it is changed in place and returned
	 * to the caller only after a successful save.
	 */
	private CangkuModel cangkuModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_u_add_cangku);
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);// 返回
		rl_back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("修改仓库");
		ImageView img_search = (ImageView) findViewById(R.id.img_search);
		img_search.setVisibility(View.INVISIBLE);

		cangkuModel = (CangkuModel) getIntent().getSerializableExtra("cangkuModel");

		if (cangkuModel == null) {
			keymodel = new KeyModel("", "");
			keymodel.value = cangkuModel.name;
			keymodel.key = cangkuModel.id;
		}

		TextView title_sure = (TextView) findViewById(R.id.title_sure);// 确定
		title_sure.setVisibility(View.VISIBLE);
		title_sure.setOnClickListener(this);

		et_addcangku_name = (EditText) findViewById(R.id.et_addcangku_name);
		tv_addcangku_type = (TextView) findViewById(R.id.tv_addcangku_type);
		cb_addcangku_qiyong = (CheckBox) findViewById(R.id.cb_addcangku_qiyong);

		et_addcangku_beizhu = (EditText) findViewById(R.id.et_addcangku_beizhu);
		tv_addcangku_type.setOnClickListener(this);

		et_addcangku_name.setText(cangkuModel.name);
		tv_addcangku_type.setText(cangkuModel.kindname);
		// The stored flag goes through StringUtil.subZeroAndDot before it is compared with "1".
		// Any other result leaves the box unchecked.
		if (StringUtil.subZeroAndDot(cangkuModel.flag).equals("1")) {
			cb_addcangku_qiyong.setChecked(true);
		} else {
			cb_addcangku_qiyong.setChecked(false);
		}
		et_addcangku_beizhu.setText(cangkuModel.remark);
	}

	/**
	 * 修改仓库
	 */
	private void xiugaiStoreInfo() {
		// Only an exactly empty name is rejected. A name of spaces passes this check and is sent
		// as typed.
		if (et_addcangku_name.getText().toString().equals("")) {
			ToastUtil.showToast(this, "请补充完仓库名称信息");
		} else {
			showLoadDialog("请稍候...");

			Param requestParam = new Param("BasStoreAction.EditStore");
			new BaseUrlManage().addUserInformation(requestParam, this);
			requestParam.setParameter("remark", et_addcangku_beizhu.getText().toString());
			// The department id and name are always sent empty from this screen.
			requestParam.setParameter("depid", "");
			requestParam.setParameter("depname", "");

			// The checkbox maps to "1" when enabled and "0" otherwise, the same encoding that
			// onCreate reads back from the flag.
			String flag = "0";
			if (cb_addcangku_qiyong.isChecked()) {
				flag = "1";
			}
			requestParam.setParameter("flag", flag);

			requestParam.setParameter("name", et_addcangku_name.getText().toString());
			// If no new type was picked, the original kind code is resent so the server keeps the
			// current type.
			if (keymodel == null) {
				requestParam.setParameter("kind", cangkuModel.kind);
			} else {
				requestParam.setParameter("kind", keymodel.key);
			}

			requestParam.setParameter("storeid", cangkuModel.id);

			okHttpManage.execRequest(this, requestManage.postRequest(this, requestParam), new ResponseCallback() {
				@Override
				public void onError(Call call, ReturnValue result) {
					dismissLoadDialog();
				}

				@Override
				public void onSuccess(ReturnValue result) {
					dismissLoadDialog();
					ToastUtil.showToast(CangkuXiugaiActivity.this, "修改成功");
					Intent data = new Intent();
					// The form values are copied into the model only after the server confirms.
					// kindname is taken from the displayed text, which holds either the original
					// kindname or the picked keymodel value.
					cangkuModel.name = et_addcangku_name.getText().toString();
					cangkuModel.kindname = tv_addcangku_type.getText().toString();
					cangkuModel.remark = et_addcangku_beizhu.getText().toString();

					if (cb_addcangku_qiyong.isChecked()) {
						cangkuModel.flag = "1";
					} else {
						cangkuModel.flag = "0";
					}

					data.putExtra("cangkuModel", cangkuModel);
					// The caller receives result code 0 with an intent whose "cangkuModel" extra
					// is the updated record.
					setResult(0, data);
					finish();
				}

				@Override
				public void onFailure(ReturnValue result) {
					dismissLoadDialog();
					ToastUtil.showToast(CangkuXiugaiActivity.this, result.Message);
				}
			});
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.tv_addcangku_type:
			// Every entry of the returned map becomes a KeyModel of key and value, in the map's
			// iteration order. If the map is null or the call fails, no popup appears.
			CommonBase.getStoreKindList(this, new CommonBase.BaseResult() {
				@Override
				public void sucess(Object object) {
					List<Object> mList = new ArrayList<>();

					@SuppressWarnings("unchecked")
					Map<String, Object> map = (Map<String, Object>) object;

					if (map != null) {
						Iterator<Map.Entry<String, Object>> iter = map.entrySet().iterator();
						while (iter.hasNext()) {
							Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iter.next();

							Object key = entry.getKey();
							Object val = entry.getValue();
							mList.add(new KeyModel(key, val));
						}

						// On a pick, keymodel is replaced and its value is shown in the type
						// field. The save request then uses keymodel.key as the kind.
						SelectPicPopupWindow03 menuWindow02_3 = new SelectPicPopupWindow03(CangkuXiugaiActivity.this, 16, mList, new SelectPicPopupWindow03.ClickInemListener() {
							@Override
							public void result(Object value) {
								keymodel = (KeyModel) value;
								tv_addcangku_type.setText("" + keymodel.value);
							}
						});

						menuWindow02_3.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				}

				@Override
				public void failue() {

				}
			});

			break;
		case R.id.title_sure:
			xiugaiStoreInfo();
			break;
		default:
			break;
		}
	}
}
