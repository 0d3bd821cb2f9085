/*
 * Lets the user pick applicable vehicle models across five tabs and hands the chosen ids back to
 * the caller. Each tab is a SelectCarFragment that is created on first use and afterwards only
 * shown or hidden. Selections live in the public id lists and maps, which getselectCarIds reads
 * and turns into three comma-separated strings, one per level. When the intent carries type 1, the
 * finish button first posts those strings with the product id to the server and returns them only
 * on success; otherwise they are returned at once through setResult. A separate checkbox toggles
 * selectcom, which adds -1 to the third-level string.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.fragment.SelectCarFragment;
import com.synetec.keepcarhelp.basis_modle.modle.ProduceInfo;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 车型Activity
 */
public class SelectApplicableModelsficActivity extends BaseActivity implements View.OnClickListener {

	TextView tvPassengerCar, tvCommercialVehicle, tvEngine, tvTransmissionBox, tvAxle;

	SelectCarFragment mPassengerCar, mCommercialVehicle, mEngine, mTransmissionBox, mAxle;
	ProduceInfo produceInfo;

	ImageView ivCheckBoxClick;

	public Map<String, List<String>> unSelectMap = new HashMap<String, List<String>>();

	/**
	 * Selected ids by level: top-level ids, second-level ids, and maps from a parent id to its
	 * chosen children. Nothing in this class adds to them, and getselectCarIds removes entries
	 * from topSelectIdList and secondIds in place.
	 */
	public List<String> topSelectIdList = new ArrayList<String>();
	public List<String> secondIds = new ArrayList<>();
	public Map<String, List<String>> secondSelectIdList = new HashMap<String, List<String>>();
	public Map<String, List<String>> threedSelectIdList = new HashMap<String, List<String>>();

	/**
	 * A value of 1 means the finish button must call update() to send a request. Any other value,
	 * including a missing extra, returns the ids without a request.
	 */
	int type = 0;
	/**
	 * Each getselectCarIds call rebuilds these from empty, and each holds ids followed by commas,
	 * such as "2,5,".
	 */
	String caridsoneStr = "";
	String caridstwoStr = "";
	String caridsthreeStr = "";
	int cartype = 0;
	/**
	 * Checkbox state, 0 or 1; the click toggle handles only those two values.
	 */
	int selectcom = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_select_applicable_models_old);
		// After a restore the fragment manager already holds the tabs, so they are found again by
		// tag. If the fields were left null, setTabSelection would add a second copy under the
		// same tag.
		if (savedInstanceState != null) {
			FragmentManager fm = getSupportFragmentManager();
			mPassengerCar = (SelectCarFragment) fm.findFragmentByTag("tab0");
			mCommercialVehicle = (SelectCarFragment) fm.findFragmentByTag("tab1");
			mEngine = (SelectCarFragment) fm.findFragmentByTag("tab2");
			mTransmissionBox = (SelectCarFragment) fm.findFragmentByTag("tab3");
			mAxle = (SelectCarFragment) fm.findFragmentByTag("tab4");
		}
		initDate();
		initView();
	}

	private void initDate() {
		Intent intent = getIntent();
		if (intent != null) {
			type = intent.getIntExtra("type", 0);
			if (type == 1) {// 其他地方添加车型,修改车型
				produceInfo = (ProduceInfo) intent.getSerializableExtra("produceInfo");
			}
		}
	}

	private void initView() {
		findViewById(R.id.rl_check_click).setOnClickListener(this);
		ivCheckBoxClick = (ImageView) findViewById(R.id.iv_checkbox_click);
		tvPassengerCar = (TextView) findViewById(R.id.tv_passenger_car);
		tvPassengerCar.setOnClickListener(this);
		tvCommercialVehicle = (TextView) findViewById(R.id.tv_commercial_vehicle);
		tvCommercialVehicle.setOnClickListener(this);
		tvEngine = (TextView) findViewById(R.id.tv_engine);
		tvEngine.setOnClickListener(this);
		tvTransmissionBox = (TextView) findViewById(R.id.tv_transmission_box);
		tvTransmissionBox.setOnClickListener(this);
		tvAxle = (TextView) findViewById(R.id.tv_axle);
		tvAxle.setOnClickListener(this);

		((TextView) findViewById(R.id.tv_title)).setText("适用车型");
		findViewById(R.id.rl_back).setOnClickListener(this);
		Button btnFinish = (Button) findViewById(R.id.btn_finish);
		btnFinish.setOnClickListener(this);

		// Starts on the first tab, which adds its fragment on a fresh start or shows the restored
		// one.
		setTabSelection(0);
	}

	/**
	 * Resets every tab's look, hides all existing fragments, then highlights the chosen tab and
	 * shows its fragment, creating it with a type argument the first time. Index 0 to 4 maps to
	 * type 1, 2, 3, 5 and 6 as written below, and any other index only hides everything.
	 */
	public void setTabSelection(int index) {
		clearSelection();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();

		hideFragments(transaction);

		switch (index) {

		case 0:

			tvPassengerCar.setTextColor(getResources().getColor(R.color.blue_color));
			tvPassengerCar.setBackgroundResource(R.drawable.left_white_line_corner_boder);
			if (mPassengerCar == null) {
				mPassengerCar = new SelectCarFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("type", 1);
				mPassengerCar.setArguments(bundle);
				// The tag must match the one looked up in onCreate so a restored fragment is
				// reused.
				transaction.add(R.id.car_fragment, mPassengerCar, "tab0");
			} else {
				transaction.show(mPassengerCar);
			}
			break;
		case 1:
			tvCommercialVehicle.setTextColor(getResources().getColor(R.color.blue_color));
			tvCommercialVehicle.setBackgroundResource(R.color.white);
			if (mCommercialVehicle == null) {
				mCommercialVehicle = new SelectCarFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("type", 2);
				mCommercialVehicle.setArguments(bundle);
				transaction.add(R.id.car_fragment, mCommercialVehicle, "tab1");
			} else {
				transaction.show(mCommercialVehicle);
			}

			break;
		case 2:
			tvEngine.setBackgroundResource(R.drawable.right_white_bg_corner_boder);
			tvEngine.setTextColor(getResources().getColor(R.color.blue_color));
			if (mEngine == null) {
				mEngine = new SelectCarFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("type", 3);
				mEngine.setArguments(bundle);
				transaction.add(R.id.car_fragment, mEngine, "tab2");

			} else {
				transaction.show(mEngine);
			}
			break;
		case 3:
			tvTransmissionBox.setBackgroundResource(R.drawable.right_white_bg_corner_boder);
			tvTransmissionBox.setTextColor(getResources().getColor(R.color.blue_color));
			if (mTransmissionBox == null) {
				mTransmissionBox = new SelectCarFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("type", 5);
				mTransmissionBox.setArguments(bundle);
				transaction.add(R.id.car_fragment, mTransmissionBox, "tab3");
			} else {
				transaction.show(mTransmissionBox);
			}

			break;
		case 4:
			tvAxle.setBackgroundResource(R.drawable.right_white_bg_corner_boder);
			tvAxle.setTextColor(getResources().getColor(R.color.blue_color));
			if (mAxle == null) {
				mAxle = new SelectCarFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("type", 6);
				mAxle.setArguments(bundle);
				transaction.add(R.id.car_fragment, mAxle, "tab4");
			} else {
				transaction.show(mAxle);
			}

			break;
		}
		// This single commit applies all the hides, adds and shows together.
		transaction.commit();
	}

	/**
	 * Gives every tab the unselected blue background and white text, with the first and last tabs
	 * using their own left and right drawables.
	 */
	private void clearSelection() {
		tvPassengerCar.setBackgroundResource(R.drawable.left_blue_bg_corner_boder);
		tvTransmissionBox.setBackgroundResource(R.color.blue_color);
		tvCommercialVehicle.setBackgroundResource(R.color.blue_color);
		tvEngine.setBackgroundResource(R.color.blue_color);
		tvAxle.setBackgroundResource(R.drawable.right_blue_bg_corner_boder);

		tvPassengerCar.setTextColor(getResources().getColor(R.color.white));
		tvTransmissionBox.setTextColor(getResources().getColor(R.color.white));
		tvCommercialVehicle.setTextColor(getResources().getColor(R.color.white));
		tvEngine.setTextColor(getResources().getColor(R.color.white));
		tvAxle.setTextColor(getResources().getColor(R.color.white));

	}

	/**
	 * 先将transaction中已有的所有 Fragment 全部隐藏，需要显示的时候再调用show() 方法将其显示出来。
	 *
	 */
	private void hideFragments(FragmentTransaction transaction) {

		if (mAxle != null) {
			transaction.hide(mAxle);
		}
		if (mPassengerCar != null) {
			transaction.hide(mPassengerCar);
		}
		if (mCommercialVehicle != null) {
			transaction.hide(mCommercialVehicle);
		}
		if (mTransmissionBox != null) {
			transaction.hide(mTransmissionBox);
		}
		if (mEngine != null) {
			transaction.hide(mEngine);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.tv_passenger_car:
			setTabSelection(0);
			break;
		case R.id.tv_commercial_vehicle:
			setTabSelection(1);
			break;
		case R.id.tv_engine:
			setTabSelection(2);
			break;
		case R.id.tv_transmission_box:
			setTabSelection(3);
			break;
		case R.id.tv_axle:
			setTabSelection(4);
			break;
		case R.id.rl_check_click:
			// Toggles between 0 and 1 and swaps the checkbox image to match; only getselectCarIds
			// reads the value later.
			if (selectcom == 0) {
				selectcom = 1;
				ivCheckBoxClick.setImageResource(R.mipmap.iv_shop_car_select_check);
			} else if (selectcom == 1) {
				selectcom = 0;
				ivCheckBoxClick.setImageResource(R.mipmap.iv_shop_car_check);
			}
			break;
		case R.id.btn_finish:// 添加 或修改车型用
			// The loading dialog is shown on both paths, and only update() dismisses it, through
			// its callbacks or the login check.
			loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
			if (loadDialog != null && !isFinishing()) {
				loadDialog.show();
			}
			// produceInfo is read from the intent only when type is 1, which is also the only case
			// that reaches update().
			if (type == 1) {// 修改车型
				update();
			} else {
				getselectCarIds();
				Intent intent = new Intent();
				intent.putExtra("caridsone", caridsoneStr);
				intent.putExtra("caridstwo", caridstwoStr);
				intent.putExtra("caridsthree", caridsthreeStr);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 修改车型,添加车型
	 * 
	 */
	protected void update() {

		// Without a logged-in user no request is sent: the dialog is closed, a message is shown
		// and the activity stays open.
		if (BaseApplication.getInstance().userBean == null) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			ToastUtil.showToast(this, getString(R.string.no_login));
			return;
		}
		// The id strings are built before the request, so the values sent are the same ones later
		// returned to the caller.
		getselectCarIds();
		Param request = new Param("ProductsAction.ProFitcarsAdd");
		new BaseUrlManage().addUserInformation(request, this);
		request.setParameter("caridsone", caridsoneStr);
		request.setParameter("caridstwo", caridstwoStr);
		request.setParameter("caridsthree", caridsthreeStr);
		request.setParameter("prodid", produceInfo.id);
		// The result is set and the activity closed only in onSuccess. On error or failure the
		// dialog is dismissed and the user stays on this screen.
		okHttpManage.execRequest(this, requestManage.postRequest(this, request), new ResponseCallback() {

			@Override
			public void onError(Call call, ReturnValue result) {
				dismissLoadDialog();
			}

			@Override
			public void onSuccess(ReturnValue result) {
				dismissLoadDialog();
				Intent intent = new Intent();
				intent.putExtra("caridsone", caridsoneStr);
				intent.putExtra("caridstwo", caridstwoStr);
				intent.putExtra("caridsthree", caridsthreeStr);
				setResult(RESULT_OK, intent);
				ToastUtil.showToast(getApplicationContext(), result.Message);
				finish();

			}

			@Override
			public void onFailure(ReturnValue result) {
				dismissLoadDialog();
				ToastUtil.showToast(SelectApplicableModelsficActivity.this, result.Message);
			}
		});
	}

	/**************************************************************
	 * 保存选择的车型ID
	 **************************************************************/
	private void getselectCarIds() {
		// Starts from empty each time, so repeated calls do not add onto earlier output.
		caridsoneStr = "";
		caridstwoStr = "";
		caridsthreeStr = "";
		List<String> top = this.topSelectIdList;
		List<String> sencond = this.secondIds;
		Map<String, List<String>> secondmap = this.secondSelectIdList;
		Map<String, List<String>> threemap = this.threedSelectIdList;

		// The third level goes first: any second-level id that has chosen children is dropped from
		// secondIds, so only the more specific ids are sent. Example: threemap {"12":
		// ["101","102"]} with secondIds ["12","13"] gives caridsthreeStr "101,102," and leaves
		// secondIds as ["13"].
		for (Map.Entry<String, List<String>> entry : threemap.entrySet()) {
			List<String> three = entry.getValue();
			if (three != null) {
				if (sencond.contains(entry.getKey())) {
					sencond.remove(entry.getKey());
				}
				for (String id : three) {
					// The (int) cast drops any fractional part of the parsed value.
					caridsthreeStr += (int) StringUtil.parseDouble(id) + ",";
				}
			}
		}

		// Added after the trailing comma, so with the checkbox on the example string becomes
		// "101,102,-1".
		if (selectcom == 1) {
			caridsthreeStr += "-1";
		}

		// A top-level id with at least one second-level child is removed from topSelectIdList
		// itself, and the rest are sent as top-level ids. With top ["1","2"] and secondmap {"1":
		// ["12","13"]}, only "2," is written.
		Iterator<String> it = top.iterator();
		while (it.hasNext()) {
			String topid = it.next();
			List<String> secondId = secondmap.get(topid);
			if (secondId != null && secondId.size() > 0) {
				
				it.remove();
			} else {// 选择了第一层
				caridsoneStr += (int) StringUtil.parseDouble(topid) + ",";

			}
		}

		// Runs after the third-level pass, so only second-level ids without chosen children
		// remain; in the example this gives "13,".
		for (String sencid : sencond) {
			caridstwoStr += (int) StringUtil.parseDouble(sencid) + ",";
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}
}
