/*
 * Shows one visit report and lets staff record the visit result and the visitor's name, unless the
 * intent marks the record as already visited, which makes the fields read-only and hides saving.
 * loadData fetches the report header into the shared bean, then sends a second request whose first
 * row supplies remark and empname to the same bean; each response calls fillData to redraw. Voice
 * files in the record become list rows whose durations come from preparing the shared MediaPlayer,
 * and tapping a row plays that file. Saving posts the edited fields and closes the screen on
 * success.
 */
package com.synetec.keepcarhelp.client_modle.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.synetec.keepcarhelp.adapter.VoiceListAdapter;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.client_modle.ClientUrlManage;
import com.synetec.keepcarhelp.modle.RecorderModle;
import com.synetec.keepcarhelp.modle.VisitListBean;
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

/**
 * 回访详情
 */
public class VisitDetailsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView tv_repair_order;
    private TextView tv_in_time;
    private TextView tv_client_name;
    private EditText et_visit_result;
    private EditText et_visit_name;
    private TextView tv_mileage;
    private TextView tv_problem;
    private ListView4ScrollView lv_problem;
    private TextView tv_state;
    private View tv_save;
    /**
     * Keys of the intent extras read in onCreate: the title shown in brackets, the record id given
     * to loadData, the read-only flag, and the server id used by the visit-list request.
     */
    public static final String TITLE_KEY = "TITLE_KEY";
    public static final String DATA_ID_KEY = "DATA_ID_KEY";
    public static final String IS_VISIT = "IS_VISIT";
    public static final String SERVERID = "serverid";
    private String serverid;
    private VisitListBean bean;
    private OkHttpManage okHttpManage;
    private RequestManage requestManage;
    private ClientUrlManage urlManage;
    private VoiceListAdapter mAdapter;
    private ArrayList<RecorderModle> mData;

    /**
     * One player handles both the duration lookups in fillData and the playback in onItemClick;
     * onDestroy releases it.
     */
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_visit_details);
        super.onCreate(savedInstanceState);
        // Created before loadData so fillData can use it as soon as data arrives.
        mediaPlayer = new MediaPlayer();
        setActivityTitle("回访报告[" + StringUtil.parseEmpty(getIntent().getStringExtra(TITLE_KEY)) + "]");
        serverid = getIntent().getStringExtra(SERVERID);
        initView();
        // A visited record is display-only, with no save button and no editing.
        if(getIntent().getBooleanExtra(IS_VISIT, false)){
            tv_state.setText("已回访");
            tv_save.setVisibility(View.GONE);
            et_visit_result.setEnabled(false);
            et_visit_name.setEnabled(false);
        }
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();
        urlManage = new ClientUrlManage(this);
        loadData(getIntent().getStringExtra(DATA_ID_KEY));
    }

    private void loadData(final String id) {
        // Without an id nothing is requested and the fields stay empty.
        if (StringUtil.isEmpty(id)) {
            return;
        }
        showLoadDialog("请稍候...");
        // On success the loading dialog opened here is closed by the inner request's callbacks,
        // not by this onSuccess.
        okHttpManage.execRequest(this, requestManage.postRequest(this, urlManage.getVisitDetails(id)), new ResponseCallback() {

            @Override
            public void onSuccess(ReturnValue result) {
                // Asks for page 1 with 15 rows filtered by this id; only the first row is used,
                // and only for remark and empname.
                okHttpManage.execRequest(VisitDetailsActivity.this, requestManage.postRequest(VisitDetailsActivity.this, urlManage.getVisitList(serverid, null, id, 1, 15)), new ResponseCallback() {

                    @Override
                    public void onSuccess(ReturnValue result) {
                        dismissLoadDialog();
                        ArrayList<VisitListBean> data = (ArrayList) result.getPersons("table", VisitListBean.class);
                        // bean is set only from the header response. If that gave no rows, these
                        // values have nothing to attach to and the screen is left unchanged.
                        if(data != null && data.size() > 0 && bean != null){
                            bean.remark = data.get(0).remark;
                            bean.empname = data.get(0).empname;
                            fillData();
                        }
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        dismissLoadDialog();
                        if (result.State != 0) {
                            ToastUtil.showToast(VisitDetailsActivity.this, result.Message);
                        }
                    }

                    @Override
                    public void onError(Call call, ReturnValue result) {
                        dismissLoadDialog();
                    }
                });
                // The header row becomes the bean that fillData draws and onClick saves against.
                ArrayList<VisitListBean> data = (ArrayList) result.getPersons("header", VisitListBean.class);
                if (data != null && data.size() > 0) {
                    bean = data.get(0);
                    fillData();
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                ToastUtil.showToast(VisitDetailsActivity.this, result.Message);
            }

            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }
        });
    }

    /**
     * Redraws every field from bean, so it can run once for each response; without a bean it does
     * nothing.
     */
    private void fillData() {
        if (bean == null) {
            return;
        }
        tv_repair_order.setText(StringUtil.parseEmpty(bean.docno));
        tv_in_time.setText(StringUtil.parseEmpty(bean.entrydate));
        // Joins the name and the mobile number with a space.
        tv_client_name.setText(StringUtil.parseEmpty(bean.linkmanname) + " " + StringUtil.parseEmpty(bean.mobileno));
        et_visit_result.setText(StringUtil.parseEmpty(bean.remark));
        et_visit_name.setText(StringUtil.parseEmpty(bean.empname));
        tv_mileage.setText(StringUtil.parseEmpty(bean.entrymile));
        // When remarks are empty, the problem text is hidden instead of being left blank.
        if (!StringUtil.isEmpty(bean.remarks)) {
            tv_problem.setText(StringUtil.parseEmpty(bean.remarks));
        } else {
            tv_problem.setVisibility(View.GONE);
        }
        if(!StringUtil.isEmpty(bean.voicefiles)){
            // voicefiles holds entries separated by commas, and each piece is passed to
            // setDataSource as it is.
            String[] data = bean.voicefiles.split(",");
            // fillData can run more than once; rebuild the list instead of appending duplicates
            mData.clear();
            for (int i = 0; data!= null && i < data.length; i++) {
                try {
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(data[i]);
                    mediaPlayer.prepare();
                    // getDuration is in milliseconds and integer division drops the remainder, so
                    // 4500 gives 4 seconds.
                    mData.add(new RecorderModle(data[i], mediaPlayer.getDuration() / 1000));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            mAdapter.notifyDataSetChanged();
            // Runs after the adapter update so the list height is worked out from the new rows.
            CommonUtil.setListViewHeightBasedOnChildren(lv_problem);
        }
    }

    private void initView() {
        tv_save = findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        tv_repair_order = (TextView) findViewById(R.id.tv_repair_order);
        tv_in_time = (TextView) findViewById(R.id.tv_in_time);
        tv_client_name = (TextView) findViewById(R.id.tv_client_name);
        et_visit_name = (EditText) findViewById(R.id.et_visit_name);
        et_visit_result = (EditText) findViewById(R.id.et_visit_result);
        tv_mileage = (TextView) findViewById(R.id.tv_mileage);
        tv_problem = (TextView) findViewById(R.id.tv_problem);
        lv_problem = (ListView4ScrollView) findViewById(R.id.lv_problem);
        tv_state = (TextView) findViewById(R.id.tv_state);
        mData = new ArrayList<RecorderModle>();
        mAdapter = new VoiceListAdapter(this, mData);
        lv_problem.setAdapter(mAdapter);
        lv_problem.setOnItemClickListener(this);
    }

    /**
     * True when no save is in flight. Every callback of save sets it back, so the button works
     * again whatever the outcome.
     */
    private boolean isButtonClick = true;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                // Nothing is sent until the header has supplied a record id.
                if (bean == null || StringUtil.isEmpty(bean.id)) {
                    return;
                }
                if (isButtonClick) {
                    isButtonClick = false;
                    save();
                } else {
                    showLoadDialog("请稍候...");
                }
                break;
            default:
                break;
        }
    }

    private void save() {
        showLoadDialog("请稍候...");
        // Sends the record id together with the trimmed visitor name and result text.
        okHttpManage.execRequest(this, requestManage.postRequest(this, urlManage.saveVisit(bean.id, et_visit_name.getText().toString().trim(), et_visit_result.getText().toString().trim())), new ResponseCallback() {

            @Override
            public void onSuccess(ReturnValue result) {
                isButtonClick = true;
                dismissLoadDialog();
                ToastUtil.showToast(VisitDetailsActivity.this, StringUtil.parseEmpty(result.Message));
                // Closes the screen once the server accepts the save.
                finish();
            }

            @Override
            public void onFailure(ReturnValue result) {
                isButtonClick = true;
                dismissLoadDialog();
                ToastUtil.showToast(VisitDetailsActivity.this, result.Message);
            }

            @Override
            public void onError(Call call, ReturnValue result) {
                isButtonClick = true;
                dismissLoadDialog();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // reset stops any clip that is playing and clears the source left by fillData's
            // duration lookups before the tapped file is loaded.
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
        // Stops and releases the player so it holds no resources once the screen is gone.
        if(mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        super.onDestroy();
    }

}
