/*
 * Shows one repair order's report. A header holds order number, dates, client, price, state,
 * mileage, cancel reason and recorded voice notes, a list holds the service items, and a footer
 * button opens the inspection page. onCreate builds views, a shared MediaPlayer and the request
 * helpers. Then, if a RepairBean extra is present, fillData fills the header and loadData fetches
 * detail rows. Rows of type 3 or 4 are attached to an earlier package row instead of being listed
 * on their own.
 */
package com.synetec.keepcarhelp.client_modle.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.keepcarhelp.adapter.VoiceListAdapter;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.client_modle.ClientUrlManage;
import com.synetec.keepcarhelp.client_modle.adapter.RepairServiceProjectAdapter;
import com.synetec.keepcarhelp.modle.RecorderModle;
import com.synetec.keepcarhelp.modle.RepairBean;
import com.synetec.keepcarhelp.modle.RepairInfoDetailsBean;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

public class RepairDetailsActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	public static final String TITLE_KEY="TITLE_KEY";
	public static final String DATA_KEY="DATA_KEY";
	
	/**
	 * The order passed by the caller; stays null without a DATA_KEY extra, and then nothing is
	 * filled or loaded.
	 */
	private RepairBean bean;
	
	private ArrayList<RepairInfoDetailsBean> mServiceData;
	private RepairServiceProjectAdapter mAdapter;
	private ListView lv;
	
	private TextView tv_repair_order;
	private TextView tv_repair_time;
	private TextView tv_client_name;
	private TextView tv_total_price;
	private TextView tv_state;
	private TextView tv_mileage;
	private TextView tv_problem;
	private ListView lv_problem;
	private View ll_cancel;
	private View ll_state;
	private TextView tv_cancel;
	/**
	 * Voice notes parsed from bean.voicefiles, each paired with its duration in whole seconds.
	 */
	private ArrayList<RecorderModle> mProblemData;
	private VoiceListAdapter mVoiceAdapter;
	
	/**
	 * One player shared by fillData, for measuring, and onItemClick, for playback; each use resets
	 * it first, and onDestroy releases it.
	 */
	private MediaPlayer mediaPlayer;
	
	private OkHttpManage okHttpManage;
	private RequestManage requestManage;
	private ClientUrlManage urlManage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_repair_details);
		super.onCreate(savedInstanceState);
		// The TITLE_KEY extra is wrapped in brackets, e.g. an extra of A123 gives 维修报告[A123].
		setActivityTitle("维修报告["+StringUtil.parseEmpty(getIntent().getStringExtra(TITLE_KEY))+"]");
		initView();
		mediaPlayer=new MediaPlayer();
		okHttpManage=OkHttpManage.getInstance();
		requestManage=RequestManage.getInstance();
		urlManage=new ClientUrlManage(this);
		// initView and the player are created above this point because fillData writes into the
		// header views, mProblemData and mediaPlayer.
		if(getIntent().hasExtra(DATA_KEY)){
			bean=(RepairBean) getIntent().getSerializableExtra(DATA_KEY);
			fillData();
			loadData();
		}
	}
	
	private void fillData(){
		if(bean!=null){
			tv_repair_time.setText(StringUtil.parseEmpty(bean.entrydate)+"~"+StringUtil.parseEmpty(bean.factorydate));
			tv_repair_order.setText(StringUtil.parseEmpty(bean.docno));
			// Without a contact name, the owner's name and phone are shown in place of the
			// contact's.
			if(StringUtil.isEmpty(bean.linkname)){
				tv_client_name.setText(StringUtil.parseEmpty(bean.name)+"  "+StringUtil.parseEmpty(bean.tel));
			}else{
				tv_client_name.setText(StringUtil.parseEmpty(bean.linkname)+"  "+StringUtil.parseEmpty(bean.linktel));
			}
			tv_total_price.setText("￥"+StringUtil.parseEmpty(bean.receiveamt));
			tv_state.setText(StringUtil.parseEmpty(bean.statename));
			tv_mileage.setText(StringUtil.parseEmpty(bean.entrymile));
			// State -4 shows the cancel row with its reason; bean.state must be non-null here
			// since it is trimmed directly.
			if(bean.state.trim().equals("-4")){
				ll_cancel.setVisibility(View.VISIBLE);
				tv_cancel.setText(StringUtil.parseEmpty(bean.reason));
			}else{
				ll_cancel.setVisibility(View.GONE);
			}
			if(!StringUtil.isEmpty(bean.remark)){
				tv_problem.setText(StringUtil.parseEmpty(bean.remark));
			}else{
				tv_problem.setVisibility(View.GONE);
			}
			if(!StringUtil.isEmpty(bean.voicefiles)){
				// Voice files arrive as one comma-separated string, e.g. "x,y" yields two entries.
				String[] data=bean.voicefiles.split(",");
				for (int i = 0; data!=null && i < data.length; i++) {
					try {
		                // reset returns the player to idle so setDataSource works again for each
		                // file. prepare is synchronous, so getDuration is valid right after, and
		                // milliseconds are cut to whole seconds, e.g. 4500 ms gives 4.
		                mediaPlayer.reset();
		                mediaPlayer.setDataSource(data[i]);
		                mediaPlayer.prepare();
		                mProblemData.add(new RecorderModle(data[i], mediaPlayer.getDuration()/1000));
		            } catch (IOException e) {
		                e.printStackTrace();
		            }
				}
				mVoiceAdapter.notifyDataSetChanged();
				// Runs after notifyDataSetChanged so it sees the new rows; this voice list is
				// nested inside the outer list's header.
				CommonUtil.setListViewHeightBasedOnChildren(lv_problem);
			}
		}
	}
	
	private void initView(){
		lv=(ListView) findViewById(R.id.lv);
		initHeaderFooterView();
		// lv_problem is assigned in initHeaderFooterView, so that call must come first.
		lv_problem.setOnItemClickListener(this);
		
		mProblemData=new ArrayList<RecorderModle>();
		mVoiceAdapter=new VoiceListAdapter(this, mProblemData);
		lv_problem.setAdapter(mVoiceAdapter);
		
		mServiceData=new ArrayList<RepairInfoDetailsBean>();
		mAdapter=new RepairServiceProjectAdapter(this, mServiceData);
		lv.setAdapter(mAdapter);
	}
	
	/**
	 * Header and footer are added before lv.setAdapter runs in initView, which older Android
	 * versions require for header views.
	 */
	private void initHeaderFooterView(){
		View header=LayoutInflater.from(this).inflate(R.layout.activity_repair_details_header, null);
		tv_repair_order=(TextView) header.findViewById(R.id.tv_repair_order);
		tv_repair_time=(TextView) header.findViewById(R.id.tv_repair_time);
		tv_client_name=(TextView) header.findViewById(R.id.tv_client_name);
		tv_total_price=(TextView) header.findViewById(R.id.tv_total_price);
		tv_state=(TextView) header.findViewById(R.id.tv_state);
		tv_mileage=(TextView) header.findViewById(R.id.tv_mileage);
		tv_problem=(TextView) header.findViewById(R.id.tv_problem);
		lv_problem=(ListView) header.findViewById(R.id.lv_problem);
		ll_cancel=header.findViewById(R.id.ll_cancel);
		tv_cancel=(TextView) header.findViewById(R.id.tv_cancel);
		ll_state=header.findViewById(R.id.ll_state);
		View footer=LayoutInflater.from(this).inflate(R.layout.activity_repair_details_footer, null);
		footer.findViewById(R.id.tv_inspect).setOnClickListener(this);
		
		lv.addHeaderView(header);
		lv.addFooterView(footer);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_inspect:
			Intent intent=new Intent(this, InspectDetailsActivity.class);
			intent.putExtra("TITLE_KEY",getIntent().getStringExtra(TITLE_KEY));
			// bean is dereferenced here, so the footer button works only when a bean came in
			// through DATA_KEY.
			intent.putExtra("DATA_ID_KEY",bean.id);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(mProblemData.get(position).file);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        } 
	}
	
	//加载数据
	private void loadData(){
		// Both the bean and its id are required; otherwise no request is sent.
		if(bean!=null&&!StringUtil.isEmpty(bean.id)){
			showLoadDialog("请稍后");
			okHttpManage.execRequest(this, this.requestManage.postRequest(this, this.urlManage.getRepairInfo(bean.id, null)), new ResponseCallback() {
				@Override
				public void onFailure(ReturnValue result) {
					dismissLoadDialog();
					ToastUtil.showToast(RepairDetailsActivity.this, result.Message);
				}
				@Override
				public void onError(Call call,ReturnValue result) {
					dismissLoadDialog();
				}
				@Override
				public void onSuccess(ReturnValue result) {
					dismissLoadDialog();
					 // Detail rows are read from the detail field of the response.
					 ArrayList<RepairInfoDetailsBean> data=(ArrayList<RepairInfoDetailsBean>) result.getPersons("detail", RepairInfoDetailsBean.class);
					 if(data!=null){
						 for (int i = 0; i < data.size(); i++) {
							 // Rows of type 3 or 4 belong to a package. The inner loop searches
							 // mServiceData from the end for the entry whose pid equals this row's
							 // packageid and adds the row there, and the row is dropped if none
							 // matches. E.g. [pid P1] followed by [type 3, packageid P1] leaves
							 // one entry holding one child.
							 if(data.get(i).type_.trim().equals("3")||data.get(i).type_.trim().equals("4")){
								 for (int j = mServiceData.size()-1; j >=0; j--) {
									 if(mServiceData.get(j).pid.trim().equals(data.get(i).packageid)){
										 mServiceData.get(j).add(data.get(i));
										 break;
									 }
								 }
							 }else{
								 // Each other row becomes its own list entry; mServiceData is
								 // never cleared, so a repeated load would append.
								 mServiceData.add(data.get(i));
							 }
						}
						mAdapter.notifyDataSetChanged();
					 }
				}
			});
		}
	}
	
	@Override
	public void onDestroy() {
		// stop throws IllegalStateException when the player is in a state that does not allow it,
		// e.g. after a failed prepare; catching it lets release still run.
		if(mediaPlayer!=null){
			try {
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			mediaPlayer.release();
		}
		super.onDestroy();
	}
	
}
