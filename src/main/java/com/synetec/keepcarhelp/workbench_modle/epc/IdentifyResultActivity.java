/*
 * Shows a captured picture beside a 17-cell editable VIN grid, then asks the EPC service for the
 * vehicle types matching that VIN and lists them; tapping a row opens a web page for adding an
 * enquiry order. The grid adapter, the key pad handler, copy, paste and the request all read or
 * write the same listGv array, so an edit made in one place is seen by the others. onCreate fills
 * listGv from the "vin" extra and then calls reLoad, so the first request sends the VIN that was
 * passed in. The paste icon's state, kept in isClick, is refreshed from the clipboard in onResume
 * and after each copy.
 */
package com.synetec.keepcarhelp.workbench_modle.epc;

import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.Constant;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.modle.CarTypeBean;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.KeyVINRequestResult;
import com.synetec.keepcarhelp.util.MyToastColorUtils;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.view.ListView4ScrollView;
import com.synetec.keepcarhelp.view.RoundCornerImageView;
import com.synetec.keepcarhelp.workbench_modle.activity.YCGWebViewActivity;
import com.synetec.keepcarhelp.workbench_modle.adapter.CarTypeAdapter;
import com.synetec.keepcarhelp.workbench_modle.adapter.IdentifyResultAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;

public class IdentifyResultActivity extends BaseActivity implements View.OnClickListener {
	private RoundCornerImageView iv_result_img;
	private TextView tv_submit, tv_ok, tv_dialog_select_carType;
	/**
	 * One single-character string per VIN position; empty positions hold " ", and those spaces
	 * stay in the joined text that is sent or copied.
	 */
	String[] listGv = new String[17];
	ImageView img_copy, img_paste;
	private ListView4ScrollView resultLv;
	private CarTypeAdapter carTypeAdapter;
	IdentifyResultAdapter identifyResultAdapter;
	private ArrayList<CarTypeBean> carTypeData;
	GridView gv_VIN;
	/**
	 * Starts at 99, outside the 0–16 grid range, until a cell is tapped; the key handlers then
	 * keep it between 0 and 16.
	 */
	public int selectPosition = 99;
	/**
	 * The inflated root layout, kept so the grid click handler can pass it to the key pad setup.
	 */
	View view;
	private String pic;
	private ImageView img_vin;
	private View rl_load, rl_no_data, view_loading;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		view = LayoutInflater.from(this).inflate(R.layout.activity_identify_result, null);
		setContentView(view);
		initView();

		// Only whether the isVIN extra is present matters, not its value; it picks which of the
		// two image views shows the picture.
		if (getIntent().hasExtra("isVIN")) {

			img_vin.setVisibility(View.VISIBLE);
			iv_result_img.setVisibility(View.GONE);
			//图片地址不为空
			if (!StringUtil.isEmpty(getIntent().getStringExtra("pic"))) {
				ImageLoaderUtil.loadDefaultLocalImage("file://" + getIntent().getStringExtra("pic"), img_vin);
			} else {
				img_vin.setVisibility(View.GONE);
			}
		} else {
			img_vin.setVisibility(View.GONE);
			iv_result_img.setVisibility(View.VISIBLE);
			//图片地址不为空
			if (!StringUtil.isEmpty(getIntent().getStringExtra("pic"))) {
				ImageLoaderUtil.loadDefaultLocalImage("file://" + getIntent().getStringExtra("pic"), iv_result_img);
			} else {
				iv_result_img.setVisibility(View.GONE);
			}
		}

		// Kept so onDestroy can remove this picture from the media store.
		pic = getIntent().getStringExtra("pic");
		initData();

		// The first request runs even when the passed VIN is shorter than 17 characters; the
		// 17-character check applies only to the manual reload paths.
		reLoad();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setIsVisible();
	}

	/**
	 * Cuts the extra to 17 characters, puts one per cell and pads the rest with spaces; for
	 * "LSV12", cells 0–4 get L, S, V, 1, 2 and cells 5–16 get " ".
	 */
	public void initData() {
		//获取页面传过来的数据
		String vin = StringUtil.parseEmpty(getIntent().getStringExtra("vin"));
		if (vin.length() > 17) {
			vin = vin.substring(0, 17);
		}
		for (int i = 0; i < vin.length(); i++) {
			listGv[i] = vin.substring(i, i + 1);
		}
		for (int i = vin.length(); i < 17; i++) {
			listGv[i] = " ";
		}
	}

	private void initView() {
		findViewById(R.id.rl_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("拍照解析");
		iv_result_img = (RoundCornerImageView) findViewById(R.id.iv_result_img);
		tv_submit = (TextView) findViewById(R.id.tv_submit);

		img_vin = (ImageView) findViewById(R.id.img_vin);
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		rl_load = findViewById(R.id.rl_load);
		rl_no_data = findViewById(R.id.rl_no_data);
		view_loading = findViewById(R.id.view_loading);

		tv_dialog_select_carType = (TextView) findViewById(R.id.tv_dialog_select_carType);
		tv_dialog_select_carType.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		tv_dialog_select_carType.setOnClickListener(this);

		tv_submit.setOnClickListener(this);
		tv_ok.setOnClickListener(this);
		resultLv = (ListView4ScrollView) findViewById(R.id.xlv);
		carTypeData = new ArrayList<>();
		carTypeAdapter = new CarTypeAdapter(this, carTypeData);
		resultLv.setAdapter(carTypeAdapter);

        //Listview条目 点击事件
		resultLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(IdentifyResultActivity.this, YCGWebViewActivity.class);

				// The clicked position indexes carTypeData directly, so the adapter's row order
				// must match that list.
				CarTypeBean carTypeBean = carTypeData.get(position);

				// 询价单 添加询价单

				intent.putExtra("ADD_ENQUIRY_ORDER_URL", Constant.getAddEnquiryOrderUrl(carTypeBean.mainkeyuuid, carTypeBean.vin));

				startActivity(intent);
			}
		});

		gv_VIN = (GridView) findViewById(R.id.gv_VIN);
		img_copy = (ImageView) findViewById(R.id.img_copy);
		img_paste = (ImageView) findViewById(R.id.img_paste);
		img_copy.setOnClickListener(this);
		img_paste.setOnClickListener(this);
		identifyResultAdapter = new IdentifyResultAdapter(this, listGv);
		gv_VIN.setAdapter(identifyResultAdapter);

		gv_VIN.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view_gv, int position, long id) {
				// Moves the cursor to the tapped cell first, so key input from the pad below edits
				// that cell.
				selectPosition = position;
				identifyResultAdapter.notifyDataSetChanged();

				KeyVINRequestResult.getInstence().setKeyVINRequestResult(IdentifyResultActivity.this, view, new KeyVINRequestResult.GetKeyVINRequestResult() {
					@Override
					public void sucess(int type, String keyCode) {
						// Key types: 2 clears the current cell and moves left, 3 writes the key
						// and moves right, 4 checks the VIN and reloads, 5 and 6 move the cursor.
						// At cell 16, typing "A" sets that cell and the cursor stays at 16.
						switch (type) {
							case 2://退格
								listGv[selectPosition] = " ";
								if (selectPosition > 0)
									selectPosition--;
								break;
							case 3://输入字符
								listGv[selectPosition] = keyCode;
								if (selectPosition < 16)
									selectPosition++;
								break;
							case 4://重新加载
								StringBuffer str = new StringBuffer();
								for (int i = 0; i < listGv.length; i++) {
									str.append(listGv[i]);
								}
								// Spaces are removed before counting; an empty result gives one
								// message, and only exactly 17 characters trigger a reload, so 16
								// letters and one blank cell give the "incorrect VIN" message.
								if (str.toString().replace(" ", "").length() == 0) {
									ToastUtil.showToast(IdentifyResultActivity.this, "VIN码不能为空");
								} else {
									if (str.toString().replace(" ", "").length() == 17) {
										reLoad();
									} else {
										ToastUtil.showToast(IdentifyResultActivity.this, "请输入正确VIN码");
									}
								}
								break;
							case 5://光标向左
								if (selectPosition > 0)
									selectPosition--;
								break;
							case 6://光标向右
								if (selectPosition < 16)
									selectPosition++;
								break;

						}
						identifyResultAdapter.notifyDataSetChanged();

					}
				});
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:// 返回
				jumpCamera();
				break;
			// Same check as key type 4 on the pad: the request is sent only when 17 non-space
			// characters are present.
			case R.id.tv_ok:
				StringBuffer str = new StringBuffer();
				for (int i = 0; i < listGv.length; i++) {
					str.append(listGv[i]);
				}
				if (str.toString().replace(" ", "").length() == 0) {
					ToastUtil.showToast(this, "VIN码不能为空");
				} else {
					if (str.toString().replace(" ", "").length() == 17) {
						reLoad();
					} else {
						ToastUtil.showToast(this, "请输入正确VIN码");
					}
				}
				break;
			// 复制
			case R.id.img_copy:
				ClipboardManager cmCopy = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// 将文本内容放到系统剪贴板里。
				MyToastColorUtils.showBlueBgUtils(IdentifyResultActivity.this, "复制成功");
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < listGv.length; i++) {
					sb.append(listGv[i]);
				}
				// Copies all 17 cells joined together, spaces included, then refreshes the paste
				// icon from the new clipboard content.
				cmCopy.setText(sb.toString());

				setIsVisible();

				break;
			// 粘贴
			case R.id.img_paste:
				// isClick comes from setIsVisible, so paste does nothing while the clipboard was
				// last seen empty.
				if (isClick) {
					ClipboardManager cmbPaste = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					String text = "";
					if (cmbPaste.getText() != null) {
						text = cmbPaste.getText().toString();
					}

					// Only the first 17 characters are used, and a shorter text overwrites only
					// the leading cells: pasting "ABC" over a full VIN changes cells 0–2 and
					// leaves 3–16 as they were. No check or reload follows.
					if (text.length() > 17) {
						text = text.substring(0, 17);
					}
					for (int i = 0; i < text.length(); i++) {
						listGv[i] = text.substring(i, i + 1);
					}
					identifyResultAdapter.notifyDataSetChanged();
					MyToastColorUtils.showBlueBgUtils(IdentifyResultActivity.this, "粘贴成功");
				}
				break;
			// 重新识别
			case R.id.tv_submit:
				jumpCamera();
				break;

			case R.id.tv_dialog_select_carType: // 选车型
				Intent intent = new Intent(this, EPCActivity.class);
				// The vin extra is sent as the boolean true, not as the VIN text.
				intent.putExtra("vin", true);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	//粘贴按钮是否可用
	boolean isClick = false;

	/**
	 * 根据剪贴板内容设置粘贴按钮的图片和可用状态
	 */
	public void setIsVisible() {
		ClipboardManager cmbPaste = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		String text = "";
		if (cmbPaste.getText() != null) {
			text = cmbPaste.getText().toString();
		}

		// isClick and the icon change only when img_paste has been found, so before initView the
		// flag keeps its old value.
		if (!StringUtil.isEmpty(text)) {
			if (img_paste != null) {
				img_paste.setBackgroundResource(R.mipmap.niantie);
				isClick = true;
			}
		} else {
			if (img_paste != null) {
				img_paste.setBackgroundResource(R.mipmap.niantiehui);
				isClick = false;
			}
		}
	}

	private void jumpCamera() {
	}

	/**
	 * isNeedDialog shows the loading overlay and hides the no-data view; with isLoadMore false,
	 * results replace the list and errors clear it, while with true new rows are appended and
	 * errors leave the list alone.
	 */
	private void matchVIN(final boolean isLoadMore, boolean isNeedDialog) {
		//第一次解析请求网络需要dialog 加载

		if (isNeedDialog) {
			view_loading.setVisibility(View.VISIBLE);
			rl_load.setVisibility(View.VISIBLE);
			rl_no_data.setVisibility(View.GONE);

		} else {//重新解析 不需要 dialog 加载
			view_loading.setVisibility(View.GONE);
		}

		// The action name picks the VIN lookup; user details are added first, then the joined
		// 17-cell VIN and the device IP address.
		Param request = new Param("EPCSearchAction.GetVehicleByVin");
		new BaseUrlManage().addUserInformation(request, this);
		StringBuffer str = new StringBuffer();
		for (int i = 0; i < listGv.length; i++) {
			str.append(listGv[i]);
		}
		request.setParameter("vin", str.toString());
		//获取IP
		request.setParameter("ip", CommonUtil.getIPAddress(IdentifyResultActivity.this));
		okHttpManage.execRequest(this, requestManage.postEPCRequest(request), new ResponseCallback() {

			@Override
			public void onError(Call call, ReturnValue result) {
				if (!isLoadMore) {
					rl_no_data.setVisibility(View.VISIBLE);
					carTypeData.clear();
					carTypeAdapter.notifyDataSetChanged();
				}
				rl_load.setVisibility(View.GONE);

			}

			@Override
			public void onSuccess(ReturnValue result) {
				rl_load.setVisibility(View.GONE);
				// Rows are read from the "table" part of the response as CarTypeBean items.
				ArrayList<CarTypeBean> data = (ArrayList<CarTypeBean>) result.getPersons("table", CarTypeBean.class);
				if (data != null && data.size() > 0) {
					view_loading.setVisibility(View.GONE);
					if (!isLoadMore) {
						carTypeData.clear();
					}
					carTypeData.addAll(data);
					carTypeAdapter.notifyDataSetChanged();
				} else {
					// With no rows on a fresh search, the no-data view is shown but existing rows
					// in carTypeData are left in place.
					if (!isLoadMore) {
						rl_no_data.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onFailure(ReturnValue result) {
				if (!isLoadMore) {
					rl_no_data.setVisibility(View.VISIBLE);
					carTypeData.clear();
					carTypeAdapter.notifyDataSetChanged();
				}
				rl_load.setVisibility(View.GONE);
			}
		});
	}

	public void reLoad() {
		// The key pad's grid layout is hidden, if it has been created, before the lookup starts.
		if (KeyVINRequestResult.getInstence().lr_gv != null) {
			KeyVINRequestResult.getInstence().lr_gv.setVisibility(View.GONE);
		}
		// A reload always replaces the list and shows the loading overlay.
		matchVIN(false, true);
	}

	@Override
	public void onBackPressed() {
		jumpCamera();
	}

	@Override
	protected void onDestroy() {
		// Deletes media store rows whose data column equals the picture path, then broadcasts a
		// media scan of that file so the gallery updates.
		if (!StringUtil.isEmpty(pic)) {
			Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			ContentResolver mContentResolver = getContentResolver();
			mContentResolver.delete(imageUri,
					MediaStore.Video.Media.DATA + "=?", new String[]{pic});
			Intent intent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			File f = new File(pic);
			Uri uri = Uri.fromFile(f);
			intent.setData(uri);
			sendBroadcast(intent);
		}
		super.onDestroy();
	}

}
