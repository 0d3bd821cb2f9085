/*
 * Shows one inspection report. On create it posts the record id from the intent and fills three
 * things from the response: the report header fields, a list of detail rows and a list of voice
 * recordings. loadData feeds two adapters: detail rows go into errorData for lv, and the first
 * header object becomes bean, which fillData renders. One MediaPlayer is shared throughout.
 * fillData uses it to read each recording's length, onItemClick uses it to play a tapped
 * recording, and onDestroy stops and releases it.
 */
package com.synetec.keepcarhelp.client_modle.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.synetec.keepcarhelp.adapter.VoiceListAdapter;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.client_modle.ClientUrlManage;
import com.synetec.keepcarhelp.client_modle.adapter.InspectErrorListAdapter;
import com.synetec.keepcarhelp.modle.PreviewBean;
import com.synetec.keepcarhelp.modle.RecorderModle;
import com.synetec.keepcarhelp.modle.Worbench_PreviewModle;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.view.ListView4ScrollView;
import com.synetec.keepcarhelp_storeclerk.R;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

public class InspectDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	public static final String TITLE_KEY = "TITLE_KEY";
	public static final String DATA_ID_KEY = "DATA_ID_KEY";
	/**
	 * lv_problem lists the voice recordings through mAdapter, and lv lists the detail rows through
	 * errorAdapter.
	 */
	private ListView4ScrollView lv_problem, lv;
	private TextView tv_repair_order, tv_in_time, tv_mileage, tv_client_name, tv_inspect_name, tv_problem;
	private ArrayList<RecorderModle> mData;

	private PreviewBean bean;
	private ArrayList<Worbench_PreviewModle> errorData;
	private MediaPlayer mediaPlayer;
	private VoiceListAdapter mAdapter;
	private InspectErrorListAdapter errorAdapter;
	private TextView tv_inspect_result;
	private OkHttpManage okHttpManage;
	private RequestManage requestManage;
	private ClientUrlManage urlManage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_inspect_details);
		super.onCreate(savedInstanceState);
		// The TITLE_KEY extra is shown inside brackets after the report label.
		setActivityTitle("检测报告[" + StringUtil.parseEmpty(getIntent().getStringExtra(TITLE_KEY)) + "]");

		initView();
		// Created before loadData because fillData, which runs from the response, and onItemClick
		// both depend on this player.
		mediaPlayer = new MediaPlayer();
		okHttpManage = OkHttpManage.getInstance();
		requestManage = RequestManage.getInstance();
		urlManage = new ClientUrlManage(this);
		loadData();
	}

	private void initView() {
		tv_repair_order = (TextView) findViewById(R.id.tv_repair_order);
		tv_in_time = (TextView) findViewById(R.id.tv_in_time);
		tv_client_name = (TextView) findViewById(R.id.tv_client_name);
		tv_inspect_name = (TextView) findViewById(R.id.tv_inspect_name);
		tv_inspect_result = (TextView) findViewById(R.id.tv_inspect_result);
		tv_mileage = (TextView) findViewById(R.id.tv_mileage);
		tv_problem = (TextView) findViewById(R.id.tv_problem);
		lv_problem = (ListView4ScrollView) findViewById(R.id.lv_problem);
		lv = (ListView4ScrollView) findViewById(R.id.lv);

		mData = new ArrayList<RecorderModle>();
		mAdapter = new VoiceListAdapter(this, mData);
		lv_problem.setAdapter(mAdapter);
		lv_problem.setOnItemClickListener(this);

		errorData = new ArrayList<Worbench_PreviewModle>();
		errorAdapter = new InspectErrorListAdapter(this, errorData);
		lv.setAdapter(errorAdapter);
	}

	private void loadData() {
		showLoadDialog("请稍候...");
		// The record id comes from the DATA_ID_KEY extra and is sent as a POST; the loading dialog
		// shown just above is dismissed in each of the three callbacks.
		okHttpManage.execRequest(this, requestManage.postRequest(this, urlManage.getPreviewDetails(getIntent().getStringExtra(DATA_ID_KEY))), new ResponseCallback() {

			@Override
			public void onSuccess(ReturnValue result) {
				dismissLoadDialog();

				ArrayList<Worbench_PreviewModle> data = (ArrayList) result.getPersons("detail", Worbench_PreviewModle.class);
				ArrayList<PreviewBean> header = (ArrayList) result.getPersons("header", PreviewBean.class);
				// Detail rows are added before fillData runs because fillData reads the first
				// detail row's createname as the inspector name.
				if (data != null) {
					errorData.addAll(data);
					errorAdapter.notifyDataSetChanged();
				}

				// Only the first header object is used; an empty or absent header leaves every
				// header field as laid out.
				if (header != null && header.size() > 0) {
					bean = header.get(0);
					fillData();
				}
			}

			@Override
			public void onFailure(ReturnValue result) {
				dismissLoadDialog();
				ToastUtil.showToast(InspectDetailsActivity.this, result.Message);
			}

			@Override
			public void onError(Call call, ReturnValue result) {
				// An error only closes the dialog; unlike onFailure, no message is shown.
				dismissLoadDialog();
			}
		});
	}

	private void fillData() {
		if (bean != null) {
			tv_repair_order.setText(StringUtil.parseEmpty(bean.docno));
			tv_in_time.setText(StringUtil.parseEmpty(bean.entrydate));
			tv_client_name.setText(StringUtil.parseEmpty(bean.linkmanname) + " " + StringUtil.parseEmpty(bean.mobileno));
			tv_mileage.setText(StringUtil.parseEmpty(bean.entrymile));

			// With no remark the problem text view is hidden entirely instead of being left blank.
			if (StringUtil.isEmpty(bean.remark)) {
				tv_problem.setVisibility(View.GONE);
			} else {
				tv_problem.setText(StringUtil.parseEmpty(bean.remark));
			}

			// The inspector name comes from the first detail row, so with no detail rows this
			// field is left unset.
			if (errorData != null && errorData.size() > 0) {
				tv_inspect_name.setText(StringUtil.parseEmpty(errorData.get(0).createname));
			}
			tv_inspect_result.setText(StringUtil.parseEmpty(bean.previewreport));

			if (!StringUtil.isEmpty(bean.voicefiles)) {
				// voicefiles holds comma-separated sources; each one is loaded synchronously into
				// the shared player only to read its length.
				String[] data = bean.voicefiles.split(",");
				for (int i = 0; data != null && i < data.length; i++) {
					try {
						mediaPlayer.reset();
						mediaPlayer.setDataSource(data[i]);
						mediaPlayer.prepare();

						// getDuration is in milliseconds and integer division truncates to whole
						// seconds, e.g. 4500 ms gives 4.
						RecorderModle model = new RecorderModle(data[i], mediaPlayer.getDuration() / 1000);
						mData.add(model);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				mAdapter.notifyDataSetChanged();
				// Called after the adapter refresh so the list is measured with the newly added
				// rows.
				CommonUtil.setListViewHeightBasedOnChildren(lv_problem);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// reset returns the player to its idle state so a new source can be set even while it
			// is playing or still holds the last probed file.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(mData.get(position).file);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		if (mediaPlayer != null) {
			// Stopped and released before the superclass teardown so the player's resources are
			// freed with the screen.
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		super.onDestroy();
	}
}
