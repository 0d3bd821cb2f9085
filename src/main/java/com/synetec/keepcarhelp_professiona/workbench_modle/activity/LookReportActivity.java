/*
 * Shows the pre-check report for one repair record. The report has a header with the car details
 * and the item counts, and a list of check items filtered by the selected tab. The repair record
 * comes from the intent, and its repairid keys all three server requests. initView wires the views
 * and the adapter, selects tab 1 (which also loads that tab's list), and then loads the header.
 * mList is shared by reference with LookReportAdapter, so each response clears and refills it in
 * place before notifying. The adapter calls back either to expand an item's messages into that
 * item's msgList or to open the phenomenon screen for it.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.modle.LookReportModle;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp_professiona.workbench_modle.adapter.LookReportAdapter;
import com.synetec.keepcarhelp_professiona.workbench_modle.modle.ClientRecordParamtModle;
import com.synetec.keepcarhelp_professiona.workbench_modle.modle.PhotoDetectionWithoutCheckModle;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class LookReportActivity extends BaseActivity implements View.OnClickListener, LookReportAdapter.OnClickResult {

	/**
	 * Read from the "clientRecordParamtModle" intent extra; every request dereferences its
	 * repairid, so the extra must be present.
	 */
	ClientRecordParamtModle clientRecordParamtModle;

	LookReportAdapter lookReportAdapter;
	WorkbenchUrlManage workbenchUrlManage;

	ImageView img_title;
	TextView tv_carNums;
	TextView tv_time;
	TextView tv_bullet;
	TextView tv_remark;
	TextView tv_car_number;
	TextView tv_msg_number;
	TextView tv_remark_number;
	TextView tv_normal_number;

	TextView tv_remark_click;
	TextView tv_msg_click;
	TextView tv_normal_click;

	View v_remark;
	View v_msg;
	View v_normal;

	ListView lv;
	/**
	 * Holds LookReportModle entries, which the adapter callbacks cast back by position; the
	 * adapter keeps this same instance, so it is never reassigned, only cleared and refilled.
	 */
	List<Object> mList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the base class's onCreate already runs with
		// the content view in place.
		setContentView(R.layout.activity_look_report);
		super.onCreate(savedInstanceState);

		clientRecordParamtModle = (ClientRecordParamtModle) getIntent().getSerializableExtra("clientRecordParamtModle");

		initView();
	}

	public void initView() {

		workbenchUrlManage = new WorkbenchUrlManage();

		img_title = (ImageView) findViewById(R.id.img_title);
		tv_carNums = (TextView) findViewById(R.id.tv_carNums);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_bullet = (TextView) findViewById(R.id.tv_bullet);
		tv_remark = (TextView) findViewById(R.id.tv_remark);
		tv_car_number = (TextView) findViewById(R.id.tv_car_number);
		tv_msg_number = (TextView) findViewById(R.id.tv_msg_number);
		tv_remark_number = (TextView) findViewById(R.id.tv_remark_number);
		tv_normal_number = (TextView) findViewById(R.id.tv_normal_number);

		tv_remark_click = (TextView) findViewById(R.id.tv_remark_click);
		tv_msg_click = (TextView) findViewById(R.id.tv_msg_click);
		tv_normal_click = (TextView) findViewById(R.id.tv_normal_click);

		v_remark = findViewById(R.id.v_remark);
		v_msg = findViewById(R.id.v_msg);
		v_normal = findViewById(R.id.v_normal);

		lv = (ListView) findViewById(R.id.lv);
		lookReportAdapter = new LookReportAdapter(this, mList);
		lookReportAdapter.setOnClickResult(this);
		lv.setAdapter(lookReportAdapter);

		tv_remark_click.setOnClickListener(this);
		tv_msg_click.setOnClickListener(this);
		tv_normal_click.setOnClickListener(this);

		// Selecting tab 1 here also sends the list request with state "1", so the first screen
		// shows faults without a click; it must run after the adapter exists because
		// setOnClickColor calls into it.
		setOnClickColor(1);

		// The header request is separate from the list request, and both open the same loading
		// dialog.
		getZxbRepairActionGetRepairPrecheckReport();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_remark_click:
			setOnClickColor(1);
			break;
		case R.id.tv_msg_click:
			setOnClickColor(2);
			break;
		case R.id.tv_normal_click:
			setOnClickColor(3);
			break;

		default:
			break;
		}
	}

	/**
	 * Resets all three tabs to the dim colour with hidden underlines, then highlights the chosen
	 * one; any tag outside 1 to 3 highlights tab 1. For example, tag 2 colours tv_msg_click, shows
	 * v_msg, tells the adapter 2 and requests state "2".
	 */
	public void setOnClickColor(int tag) { // （1.故障 2.提醒 3.正常）
		tv_remark_click.setTextColor(getResources().getColor(R.color.color_danBlack));
		tv_msg_click.setTextColor(getResources().getColor(R.color.color_danBlack));
		tv_normal_click.setTextColor(getResources().getColor(R.color.color_danBlack));
		v_remark.setVisibility(View.INVISIBLE);
		v_msg.setVisibility(View.INVISIBLE);
		v_normal.setVisibility(View.INVISIBLE);

		switch (tag) {
		case 1:
			tv_remark_click.setTextColor(getResources().getColor(R.color.color_juse));
			v_remark.setVisibility(View.VISIBLE);
			break;
		case 2:
			tv_msg_click.setTextColor(getResources().getColor(R.color.color_juse));
			v_msg.setVisibility(View.VISIBLE);
			break;
		case 3:
			tv_normal_click.setTextColor(getResources().getColor(R.color.color_juse));
			v_normal.setVisibility(View.VISIBLE);
			break;

		default:
			tv_remark_click.setTextColor(getResources().getColor(R.color.color_juse));
			v_remark.setVisibility(View.VISIBLE);
			break;
		}

		// The adapter learns the active tab before the new rows arrive, so the way it draws rows
		// matches the tab.
		lookReportAdapter.getTopPatmt(tag);
		getZxbRepairActionGetRepairPrecheckReports(tag);

	}

	/**
	 * 获取维修预检检测报告
	 */
	public void getZxbRepairActionGetRepairPrecheckReport() {
		showLoadDialog("正在加载,请稍后...");
		okHttpManage.execRequest(this,
				requestManage.postRequest(this, workbenchUrlManage.getZxbRepairActionGetRepairPrecheckReport(this, clientRecordParamtModle.repairid)), new ResponseCallback() {

					@Override
					public void onError(Call call, ReturnValue result) {
						dismissLoadDialog();
					}

					@Override
					public void onSuccess(ReturnValue result) {
						dismissLoadDialog();
						if (result != null) {
						    // The header response carries three parts: the "header" and "total"
						    // lists and a plain "msgCount" field.
						    List<LookReportModle> headers = result.getPersons("header", LookReportModle.class);
                            List<LookReportModle> totals = result.getPersons("total", LookReportModle.class);
                            String msgCount = result.getDataFieldValue("msgCount");
							setHeadMessage(headers, totals, msgCount);
						}
					}

					@Override
					public void onFailure(ReturnValue result) {
						dismissLoadDialog();
						if (result != null && !StringUtil.isEmpty(result.Message)) {
							ToastUtil.showToast(LookReportActivity.this, result.Message);
						}
					}
				});
	}

	/**
	 * 获取维修预检检测报告体
	 */
	public void getZxbRepairActionGetRepairPrecheckReports(int tag) {
		showLoadDialog("正在加载,请稍后...");

		String state;
		// Maps the tab to the server state: tab 1 to "1", tab 2 to "2", and tab 3 or any other tag
		// to "0".
		switch (tag) {
			case 1:
				state = "1";
				break;
			case 2:
				state = "2";
				break;
			case 3:
				state = "0";
				break;
		 	default:
				state = "0";
				break;
		}

		okHttpManage
				.execRequest(
						this,
						requestManage.postRequest(this, workbenchUrlManage.getZxbRepairActionGetRepairPrecheckReports(this, clientRecordParamtModle.repairid, state)),
						new ResponseCallback() {

							@Override
							public void onError(Call call, ReturnValue result) {
								dismissLoadDialog();
							}

							@Override
							public void onSuccess(ReturnValue result) {
								dismissLoadDialog();
								// The list is cleared before the result is checked, so a null or
								// empty result shows an empty list rather than the previous tab's
								// rows.
								mList.clear();
								if (result != null) {

									List<LookReportModle> tables = result.getPersons("table", LookReportModle.class);

									if (tables != null && tables.size() != 0) {
										mList.addAll(tables);
									}
								}
								lookReportAdapter.notifyDataSetChanged();
							}

							@Override
							public void onFailure(ReturnValue result) {
								dismissLoadDialog();
								// A failed request also empties the list, so rows from an earlier
								// tab never stay under a newly selected one.
								mList.clear();
								if (result != null && !StringUtil.isEmpty(result.Message)) {
									ToastUtil.showToast(LookReportActivity.this, result.Message);
								}
								lookReportAdapter.notifyDataSetChanged();
							}
						});
	}

	/**
	 * 设置头部数据
	 */
    public void setHeadMessage(List<LookReportModle> headers, List<LookReportModle> totals, String msgCount) {
		// Only the first element of each list is used; a null or empty list leaves those views
		// unchanged.
		if (headers != null && headers.size() != 0) {
            LookReportModle lookReportModleTemp = headers.get(0);
			// 加载图片
			ImageLoaderUtil.loadDefaultImage(lookReportModleTemp.bulletimg, img_title);
			// 车牌号 + 公里数
			tv_carNums.setText(lookReportModleTemp.platenumber + " " + lookReportModleTemp.entrymile);
			// 时间
			tv_time.setText(lookReportModleTemp.entrydate);
			// 本次进场原因
			tv_bullet.setText(lookReportModleTemp.bullet);
			// 备注
			tv_remark.setText(lookReportModleTemp.remark);
		}

		if (totals != null && totals.size() != 0) {
            LookReportModle lookReportModleTemp = totals.get(0);

			// 检测项目
			tv_car_number.setText(lookReportModleTemp.c);
			// 消息
			tv_msg_number.setText(StringUtil.parseEmpty(msgCount));
			// 故障
			tv_remark_number.setText(lookReportModleTemp.yichang);
			// 正常
			double normal_d = MyDoubleUtil.parseDouble(lookReportModleTemp.c) - MyDoubleUtil.parseDouble(lookReportModleTemp.yichang);
			tv_normal_number.setText(StringUtil.subZeroAndDot(normal_d + ""));

			// A tab label gains its count only when the count is positive; otherwise it keeps the
			// text it already had.
			if (MyDoubleUtil.parseDouble(lookReportModleTemp.yichang) > 0) {
				tv_remark_click.setText("故障(" + lookReportModleTemp.yichang + ")");
			}

			// msgCount may be null, so it goes through parseEmpty before being parsed and shown.
			if (MyDoubleUtil.parseDouble(StringUtil.parseEmpty(msgCount)) > 0) {
				tv_msg_click.setText("提醒(" + StringUtil.parseEmpty(msgCount) + ")");
			}

			if (normal_d > 0) {
				tv_normal_click.setText("正常(" + StringUtil.subZeroAndDot(normal_d + "") + ")");
			}

		}
	}

	/**
	 * 接口回调(展开头部),(1.故障)
	 */
	@Override
	public void onCLickMore(int tag, int position) {
        // position indexes the current mList, so the adapter must pass a position from the list it
        // is displaying.
        LookReportModle lookReportModle = (LookReportModle) mList.get(position);

		// Only tag 1 loads the details; every other tag is ignored.
		switch (tag) {
		case 1:
			// 调用展示点
			getZxbRepairActionGetRepairPrecheckReportDt(lookReportModle);
			break;
		default:
			break;
		}
	}

	/**
	 * 接口回调(展开头部),(故障现象)
	 */
	@Override
	public void onCLickMorePhenomenon(int position) {
        LookReportModle lookReportModle = (LookReportModle) mList.get(position);

		// Copies the item's standards, checkid (as id) and checkname, plus the repair record's
		// repairid and car number, into the object passed to the phenomenon screen.
		PhotoDetectionWithoutCheckModle photoDetectionWithoutCheckModle = new PhotoDetectionWithoutCheckModle();
		photoDetectionWithoutCheckModle.standards = lookReportModle.standards;
		photoDetectionWithoutCheckModle.repairid = clientRecordParamtModle.repairid;
		photoDetectionWithoutCheckModle.myCarCode = clientRecordParamtModle.carNums;
		photoDetectionWithoutCheckModle.id = lookReportModle.checkid;
		photoDetectionWithoutCheckModle.checkname = lookReportModle.checkname;

		Intent intent = new Intent(this, PhotoDetectionWithoutCheckPhenomenonActivity.class);
		intent.putExtra("photoDetectionWithoutCheckModle", photoDetectionWithoutCheckModle);
		startActivity(intent);
	}

	/**
	 * 被点击的具体故障
	 */
	public void getZxbRepairActionGetRepairPrecheckReportDt(final LookReportModle lookReportModle) {
		showLoadDialog("正在加载,请稍后...");

		okHttpManage.execRequest(this,
				requestManage.postRequest(this, workbenchUrlManage.getZxbRepairActionGetRepairPrecheckReportDt(this, clientRecordParamtModle.repairid, lookReportModle.checkid)),
				new ResponseCallback() {

					@Override
					public void onError(Call call, ReturnValue result) {
						dismissLoadDialog();

					}

					@Override
					public void onSuccess(ReturnValue result) {
						dismissLoadDialog();
						// The list is cleared before refilling, so expanding the same item again
						// replaces its messages instead of appending duplicates.
						lookReportModle.msgList.clear();
						if (result != null) {

							List<LookReportModle> messages = result.getPersons("messages", LookReportModle.class);

							if (messages != null && messages.size() != 0) {
								lookReportModle.msgList.addAll(messages);
							}
						}
						lookReportAdapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(ReturnValue result) {
						dismissLoadDialog();
						if (result != null && !StringUtil.isEmpty(result.Message)) {
							ToastUtil.showToast(LookReportActivity.this, result.Message);
						}
						lookReportModle.msgList.clear();
						lookReportAdapter.notifyDataSetChanged();
					}
				});
	}


}
