/*
 * Form for creating or editing a reservation time slot with a start time, an end time and a
 * reservable count. Both time labels start at the current HH:mm; a ReservationTimeBean passed
 * under DATA_KEY overwrites them and the count. Tapping a label opens a lazily built 24-hour
 * TimePickerDialog that writes back into that label. save() parses both labels, refuses a start
 * later than the end, then posts the bean's id (or "0"), the times and the count text.
 * isButtonClick allows one request at a time, and success returns RESULT_OK and finishes.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.basis_modle.BasisUrlManage;
import com.synetec.keepcarhelp.modle.ReservationTimeBean;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import okhttp3.Call;

public class UpdateReservationTimeActivity extends BaseActivity implements View.OnClickListener {
	public static final String DATA_KEY = "DATA_KEY";
	/**
	 * Used only to compare the two labels; both parse onto the same day, so the comparison reduces
	 * to time of day.
	 */
	private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");

	private TimePickerDialog timeStartPickerDialog;
	private TimePickerDialog timeEndPickerDialog;
	private TextView tv_start_time;
	private TextView tv_end_time;
	private EditText et_can_reservation_number;
	private ReservationTimeBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_update_reservation_time);
		super.onCreate(savedInstanceState);
		setActivityTitle("添加预约");

		initView();
		Calendar c = Calendar.getInstance();
		// Both labels get the same current time, so saving untouched labels passes the check,
		// because equal times are not "after" each other.
		tv_start_time.setText(String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)));
		tv_end_time.setText(String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)));

		// Edit mode: the bean's id is later sent instead of "0".
		if (getIntent().hasExtra(DATA_KEY)) {
			bean = (ReservationTimeBean) getIntent().getSerializableExtra(DATA_KEY);
			fillData();
		}
	}
	
	private void fillData() {
		if(bean != null){
			tv_start_time.setText(StringUtil.parseEmpty(bean.starttime));
			tv_end_time.setText(StringUtil.parseEmpty(bean.endtime));
			// The count is shown as text via parseEmpty and is sent back unparsed.
			et_can_reservation_number.setText(StringUtil.parseEmpty(bean.maxcount));
		}
	}
	private void initView() {
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		et_can_reservation_number = (EditText) findViewById(R.id.et_can_reservation_number);
		findViewById(R.id.tv_save).setOnClickListener(this);
		tv_end_time.setOnClickListener(this);
		tv_start_time.setOnClickListener(this);
	}

	/**
	 * Cleared before a request and reset on every outcome, including a rejected range or an
	 * unparsable label.
	 */
	private boolean isButtonClick = true;
	@Override
	public void onClick(View v) {
		// Read on every tap but used only when a picker is first built, so a picker's starting
		// time is fixed at that first creation.
		Calendar c = Calendar.getInstance();
		switch (v.getId()) {
		case R.id.tv_save:
			if (isButtonClick) {
				isButtonClick = false;
				save();
			}else{
				showLoadDialog("请稍候...");
			}
			break;

		case R.id.tv_start_time:
			if (timeStartPickerDialog == null) {
				timeStartPickerDialog = new TimePickerDialog(UpdateReservationTimeActivity.this, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hour, int munute) {
						// Pads both fields, so hour 9 and minute 5 become "09:05", which
						// simpleDateFormat can parse in save().
						tv_start_time.setText(String.format("%02d:%02d", hour, munute));
					}

				}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
			}
			if (timeStartPickerDialog != null && !timeStartPickerDialog.isShowing() && !isFinishing()) {
				timeStartPickerDialog.show();
			}
			break;
		case R.id.tv_end_time:
			if (timeEndPickerDialog == null) {
				timeEndPickerDialog = new TimePickerDialog(UpdateReservationTimeActivity.this, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hour, int munute) {
						tv_end_time.setText(String.format("%02d:%02d", hour, munute));
					}

				}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
			}
			if (timeEndPickerDialog != null && !timeEndPickerDialog.isShowing() && !isFinishing()) {
				timeEndPickerDialog.show();
			}
			break;

		default:
			break;
		}
	}

	private void save() {
		try {
			// Example: start 18:00 and end 09:00 makes after() true, so a toast is shown, the
			// guard is reset and nothing is sent.
			if (simpleDateFormat.parse(tv_start_time.getText().toString()).after(simpleDateFormat.parse(tv_end_time.getText().toString()))) {
				ToastUtil.showToast(this, "开始时间不能小于结束时间");
				isButtonClick = true;
				return;
			}
			showLoadDialog("请稍候...");
            // "0" is sent as the id when there is no bean; both times and the count go as the raw
            // label and field text.
            OkHttpManage.getInstance().execRequest(this, RequestManage.getInstance().postRequest(this, new BasisUrlManage(this).updateReservationTime(bean != null ? bean.id : "0", tv_start_time.getText().toString(), tv_end_time.getText().toString(), et_can_reservation_number.getText().toString())), new ResponseCallback() {
				@Override
				public void onError(Call call, ReturnValue result) {
					isButtonClick = true;
					dismissLoadDialog();
				}

				@Override
				public void onSuccess(ReturnValue result) {
					isButtonClick = true;
					dismissLoadDialog();
					ToastUtil.showToast(UpdateReservationTimeActivity.this, result.Message);
					setResult(RESULT_OK, getIntent());
					finish();
				}

				@Override
				public void onFailure(ReturnValue result) {
					isButtonClick = true;
					dismissLoadDialog();
					ToastUtil.showToast(UpdateReservationTimeActivity.this, result.Message);
				}
			});
		} catch (ParseException e) {
			isButtonClick = true;
			e.printStackTrace();
		}
	}
}
