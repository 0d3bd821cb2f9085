/*
 * Lets the user add excluded reservation time slots for one date, or edit a single existing
 * exclusion. The reservation slots are fetched from the server into mData, which the grid adapter
 * displays. The same list is read and changed by the load callback and the click handlers through
 * each item's isSelect flag. With no DATA_KEY extra, several slots can be picked (with a
 * select-all toggle) and add() posts the adapter's selected ids with the chosen date. With an
 * ExcludeDateBean extra, a grid tap copies one slot's id and times into bean, and save() posts
 * them joined to the date. Either request, on success, returns RESULT_OK with the launching intent
 * and finishes.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.basis_modle.BasisUrlManage;
import com.synetec.keepcarhelp.basis_modle.adapter.ExcludeDateTimeAdapter;
import com.synetec.keepcarhelp.modle.ExcludeDateBean;
import com.synetec.keepcarhelp.modle.ReservationTimeBean;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.MyTimeUtils;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.Call;

/**
 * 添加/编辑排除时间
 */
public class UpdateExcludeDateActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra key; its presence switches the screen to edit mode, and its value must be a
	 * serialized ExcludeDateBean.
	 */
	public static final String DATA_KEY = "DATA_KEY";
	private TextView tv_start_time;
	/**
	 * Captured when the activity is constructed and used only for the default date text in
	 * onCreate.
	 */
	Calendar c = Calendar.getInstance();
	Dialog dateStartDialog;
	/**
	 * Callback for the date dialog; the string it receives goes straight into tv_start_time, and
	 * add() or save() later send that text as the date.
	 */
	public interface DateTimeSelect {
		public void select(String time);
	}

	private GridView gridView;
	/**
	 * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
	 * keeps the same instance, and each item's isSelect flag holds the selection.
	 */
	private ArrayList<ReservationTimeBean> mData;

	private ExcludeDateTimeAdapter mAdapter;

	private Button btn_select_all;
	/**
	 * True only while every slot is selected; flipped by the button and recomputed after each
	 * add-mode grid tap.
	 */
	private boolean isSelectAll = false;

    private BasisUrlManage basisUrlManage;

	/**
	 * Null means add mode. In edit mode its starttime and endtime hold HH:mm text after fillData,
	 * and grid taps overwrite them together with refid.
	 */
	private ExcludeDateBean bean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_update_exclude_date);
		super.onCreate(savedInstanceState);
		setActivityTitle("添加排除日");
        basisUrlManage = new BasisUrlManage(this);
		initView();
		// Calendar.MONTH is zero-based, so month index 2 and day 5 print as 03 and 05 in the
		// yyyy-MM-dd default label.
		tv_start_time.setText(String.format("%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)));
		// Edit mode replaces the default date with the bean's date; select-all is hidden because
		// editing keeps a single choice.
		if (getIntent().hasExtra(DATA_KEY)) {
			bean = (ExcludeDateBean) getIntent().getSerializableExtra(DATA_KEY);
			fillData();
			btn_select_all.setVisibility(View.GONE);
		}
		// Must run after initView, because the response callback writes into mData and notifies
		// mAdapter.
		getListData();
	}

	/**
	 * 获取预约时间
	 */
	private void getListData() {
		showLoadDialog("请稍候...");
        okHttpManage.execRequest(this, requestManage.postRequest(this, basisUrlManage.getOrdertimeList()), new ResponseCallback() {
			@Override
			public void onError(Call call, ReturnValue result) {
				dismissLoadDialog();
			}

			@Override
			public void onSuccess(ReturnValue result) {
				dismissLoadDialog();
				// Rows are read from the "table" entry of the response; a null result leaves the
				// grid empty after the clear below.
				ArrayList<ReservationTimeBean> data = (ArrayList<ReservationTimeBean>) result.getPersons("table", ReservationTimeBean.class);
				mData.clear();
				if (data != null) {
					mData.addAll(data);
				}
				// In edit mode, pre-marks the slot whose id equals bean.refid; the loop stops at
				// the first match, so at most one item is marked.
				if (bean != null && !StringUtil.isEmpty(bean.refid)) {
					for (int i = 0; mData != null && i < mData.size(); i++) {
						if (bean.refid.equals(mData.get(i).id)) {
							mData.get(i).isSelect = true;
							break;
						}
					}
				}
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(ReturnValue result) {
				dismissLoadDialog();
				ToastUtil.showToast(UpdateExcludeDateActivity.this, result.Message);
			}
		});
	}

	//编辑时填充数据
	private void fillData() {
		if (bean != null) {
			// The date is taken from starttime before the next line overwrites starttime with only
			// its HH:mm part; swapping these lines would leave no date to extract.
			tv_start_time.setText(MyTimeUtils.stringToString(bean.starttime, "yyyy-MM-dd"));
			bean.starttime = MyTimeUtils.stringToString(bean.starttime, "HH:mm");
			bean.endtime = MyTimeUtils.stringToString(bean.endtime, "HH:mm");
		}
	}

	/**
	 * Blocks a second edit-mode save while one request is pending; every save() callback sets it
	 * back to true.
	 */
	private boolean isButtonClick = true;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_save:
				// Edit path: a repeated tap while a save is pending only shows the loading dialog
				// again instead of sending another request.
				if (bean != null) {
					if (isButtonClick) {
						isButtonClick = false;
						save();
					} else {
						showLoadDialog("请稍候...");
					}
				} else {
					// Add path: the adapter's selection string is sent as is; an empty value means
					// nothing is selected, so the user is told and nothing is sent.
					String selectId = mAdapter.getSelect();
					if (StringUtil.isEmpty(selectId)) {
						ToastUtil.showToast(this, "请先选择排除时间段");
						return;
					}
					add(selectId);
				}
				break;

			case R.id.tv_start_time:
				// The date dialog is built once on first tap and reused afterwards.
				if (dateStartDialog == null) {
					dateStartDialog = DialogUtil.getDateTime(this, new DateTimeSelect() {
						@Override
						public void select(String time) {
							tv_start_time.setText(time);
						}
					});
				}
				// Shows it only when it is not already open and the activity is not closing.
				if (dateStartDialog != null && !dateStartDialog.isShowing() && !isFinishing()) {
					dateStartDialog.show();
				}
				break;
			case R.id.btn_select_all:
				// Sets every item to the new state, then labels the button "全不选" when all are
				// selected, otherwise "全  选".
				isSelectAll = !isSelectAll;
				for (int i = 0; mData != null && i < mData.size(); i++) {
					mData.get(i).isSelect = isSelectAll;
				}
				mAdapter.notifyDataSetChanged();
				if (isSelectAll) {
					btn_select_all.setText("全不选");
				} else {
					btn_select_all.setText("全  选");
				}
				break;
		}
	}

	private void initView() {
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		findViewById(R.id.tv_save).setOnClickListener(this);
		tv_start_time.setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.gridView);
		btn_select_all = (Button) findViewById(R.id.btn_select_all);
		btn_select_all.setOnClickListener(this);

		mData = new ArrayList<>();
		mAdapter = new ExcludeDateTimeAdapter(UpdateExcludeDateActivity.this, mData);
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Add mode toggles the tapped slot, then rescans: any unselected item clears
				// isSelectAll, so with three slots and two selected the label reads "全  选".
				if (bean == null) //添加
				{
					mData.get(position).isSelect = !mData.get(position).isSelect;
					mAdapter.notifyDataSetChanged();
					isSelectAll = true;
					for (int i = 0; mData != null && i < mData.size(); i++) {
						if (!mData.get(i).isSelect) {
							isSelectAll = false;
						}
					}
					if (isSelectAll) {
						btn_select_all.setText("全不选");
					} else {
						btn_select_all.setText("全  选");
					}
				} else {
					//编辑
					bean.refid = mData.get(position).id;
					bean.starttime = mData.get(position).starttime;
					bean.endtime = mData.get(position).endtime;
					for (int i = 0; mData != null && i < mData.size(); i++) {
						if (i != position) {
							mData.get(i).isSelect = false;
						} else {
							mData.get(i).isSelect = true;
						}
					}
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	//保存
	private void save() {
		showLoadDialog("请稍候...");
		// The date label plus a space is prefixed to each HH:mm value, so a date D and a start of
		// 08:30 are sent as "D 08:30".
		String date = tv_start_time.getText().toString();
		date += " ";
        OkHttpManage.getInstance().execRequest(this, RequestManage.getInstance().postRequest(this, new BasisUrlManage(this).updateExcludeDate(bean != null ? bean.id : "0", date + bean.starttime, date + bean.endtime, null, bean.refid)), new ResponseCallback() {
			@Override
			public void onError(Call call, ReturnValue result) {
				isButtonClick = true;
				dismissLoadDialog();
			}

			@Override
			public void onSuccess(ReturnValue result) {
				isButtonClick = true;
				dismissLoadDialog();
				ToastUtil.showToast(UpdateExcludeDateActivity.this, result.Message);
				// Hands the launching intent back unchanged as the RESULT_OK data.
				setResult(RESULT_OK, getIntent());
				finish();
			}

			@Override
			public void onFailure(ReturnValue result) {
				isButtonClick = true;
				dismissLoadDialog();
				ToastUtil.showToast(UpdateExcludeDateActivity.this, result.Message);
			}
		});
	}

	//添加
	private void add(String selectId) {
		showLoadDialog("请稍候...");
        // Sends the selected ids string with the date label; this path has no isButtonClick guard.
        OkHttpManage.getInstance().execRequest(this, RequestManage.getInstance().postRequest(this, new BasisUrlManage(this).AddCloseOrdertime(selectId, tv_start_time.getText().toString())), new ResponseCallback() {
			@Override
			public void onError(Call call, ReturnValue result) {
				dismissLoadDialog();
			}

			@Override
			public void onSuccess(ReturnValue result) {
				dismissLoadDialog();
				ToastUtil.showToast(UpdateExcludeDateActivity.this, result.Message);
				setResult(RESULT_OK, getIntent());
				finish();
			}

			@Override
			public void onFailure(ReturnValue result) {
				dismissLoadDialog();
				ToastUtil.showToast(UpdateExcludeDateActivity.this, result.Message);
			}
		});
	}
}
