/*
 * Shows one repair order that is in progress, listing its project items with their attached parts
 * and assigned workers, plus the order's remark and voice notes. onCreate builds the views, reads
 * the repair id from the launching intent and calls getSerRepairInfoByRepairid, whose success
 * callback rebuilds mData, the shared header bean, the select-all controls and each item's elapsed
 * time. From there the user can select items and open JobMoreSelectActivity, or mark the repair
 * complete and jump to settlement. Coming back from the worker screen with RESULT_OK reloads the
 * order. On leaving, isComplete decides whether the caller gets RESULT_OK so it can refresh its
 * own list.
 */
package com.synetec.keepcarhelp.workbench_modle.repair.activity;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.synetec.keepcarhelp.adapter.MenuAdapter;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.client_modle.activity.RepairHistoryListActivity;
import com.synetec.keepcarhelp.client_modle.activity.UpdateClientActivity;
import com.synetec.keepcarhelp.interface_result.PopupSelectPositionResult;
import com.synetec.keepcarhelp.modle.RecorderModle;
import com.synetec.keepcarhelp.modle.RepairBean;
import com.synetec.keepcarhelp.modle.RepairInfoDetailsBean;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.DoubleUtil;
import com.synetec.keepcarhelp.util.MyTimeUtils;
import com.synetec.keepcarhelp.util.PopupMoreWindowUtils;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.UmengparameterUtils;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.activity.JobMoreSelectActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.SettleActivity;
import com.synetec.keepcarhelp.workbench_modle.repair.adapter.AllocatingTaskAdapter;
import com.synetec.keepcarhelp.workbench_modle.repair.adapter.VoiceAdapter;
import com.synetec.keepcarhelp_professiona.workbench_modle.activity.AddJoinProjectQuoteActivity;
import com.synetec.keepcarhelp_professiona.workbench_modle.activity.SettleInfoUpdateActivity;
import com.synetec.keepcarhelp_professiona.workbench_modle.modle.ClientRecordParamtModle;
import com.synetec.keepcarhelp_storeclerk.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;

/**
 * 维修中
 */
public class AllocatingTaskActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AllocatingTaskAdapter.SelectCallBack{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before anything else so that initView can find its views.
        setContentView(R.layout.activity_allocating_task);
        super.onCreate(savedInstanceState);
        // The player must exist before initView, because initView hands this same instance to
        // VoiceAdapter. onDestroy stops and releases it.
        mediaPlayer = new MediaPlayer();
        initView();
        // Created before the first load, which builds its request URL from this object.
        workbenchUrlManage = new WorkbenchUrlManage();
        setActivityTitle("维修中[" + StringUtil.parseEmpty(getIntent().getStringExtra(TITLE_KEY)) + "]");
        // The extra key "epairId" is read exactly as written. The same key is used when passing
        // the id on to JobMoreSelectActivity.
        repairId = StringUtil.parseEmpty(getIntent().getStringExtra("epairId"));
        getSerRepairInfoByRepairid(repairId); // 获取维修信息
    }

    ListView lvTask, lvVoice;
    LinearLayout lr_remark,lr_voice;
    TextView tvRemark,tvSelectAll, tv_allocating;
    CheckBox ivSelectAll;
    Button btn_settle;

    /**
     * Extra key whose value is shown inside the brackets of the activity title.
     */
    public static final String TITLE_KEY = "title";
    /**
     * Holds only detail rows of type "1" (project items). Part rows of type "30"/"31" are nested
     * inside their matching item rather than listed here.
     */
    private ArrayList<RepairInfoDetailsBean> mData; // 维修服务数据
    private AllocatingTaskAdapter mAdapter;

    /**
     * The order of these entries defines the positions handled by the popup menu in onClick and by
     * onItemClick: 0 history, 1 owner, 2 quote, 3 details.
     */
    private ArrayList<String> menuData;
    private WorkbenchUrlManage workbenchUrlManage;
    private MenuAdapter mMenuAdapter;
    private Dialog menuDialog;

    private MediaPlayer mediaPlayer;
    VoiceAdapter mVoiceAdapter;
    ArrayList<RecorderModle> mVoiceData;

    /**
     * Read once in onCreate. Used for every request and passed to every screen opened from here.
     */
    private String repairId;

    private void initView() {
        lr_remark = (LinearLayout) findViewById(R.id.lr_remark);
        lr_voice = (LinearLayout) findViewById(R.id.lr_voice);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        lvVoice = (ListView) findViewById(R.id.lv_voice);
        lvTask = (ListView)findViewById(R.id.lv_task);
        ivSelectAll = (CheckBox) findViewById(R.id.iv_select_all);
        tvSelectAll = (TextView) findViewById(R.id.tv_select_all);
        tv_allocating = (TextView) findViewById(R.id.tv_allocating);
        btn_settle = (Button)findViewById(R.id.btn_settle);

        /* 介入车主进来显示直接结算按钮 */
        if(getIntent().hasExtra("isProfessionaJoinCar")){
            btn_settle.setVisibility(View.VISIBLE);
        }else{
            btn_settle.setVisibility(View.GONE);
        }

        ivSelectAll.setOnClickListener(this);
        tvSelectAll.setOnClickListener(this);
        tv_allocating.setOnClickListener(this);
        btn_settle.setOnClickListener(this);
        findViewById(R.id.iv_more).setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);

        mData = new ArrayList<>();
        mAdapter = new AllocatingTaskAdapter(this, mData);
        lvTask.setAdapter(mAdapter);
        // Registers this activity to be told when the adapter's selection changes, so
        // selectAllState can keep the header checkbox in step.
        mAdapter.setSelectCallBack(this);

        //语音
        mVoiceData = new ArrayList<>();
        lvVoice.setAdapter(mVoiceAdapter = new VoiceAdapter(this, mVoiceData));
        mVoiceAdapter.setmMediaPlayer(mediaPlayer);

        menuData = new ArrayList<>();
        menuData.add("维修历史");
        menuData.add("车主信息");
        menuData.add("修改报价");
        menuData.add("维修详情");

        // Feeds initMoreDialog's menu dialog, which is created lazily.
        mMenuAdapter = new MenuAdapter(this, menuData);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // The caller is told to refresh only when the last load found every project item
                // with a worker assigned.
                if (isComplete) {
                    setResult(RESULT_OK, getIntent());
                }
                finish();
                break;
            case R.id.iv_more:

                PopupMoreWindowUtils.getInstence().showPupV(this, v, menuData, new PopupSelectPositionResult() {
                    @Override
                    public void sucess(int position) {
                        Intent intent = null;
                        // Until the first load has filled bean, choosing any menu entry does
                        // nothing.
                        if (bean != null) {

                            switch (position) {
                                case 0:
                                    // 维修历史
                                    intent = new Intent(AllocatingTaskActivity.this, RepairHistoryListActivity.class);
                                    intent.putExtra("DATA_ID_KEY", bean.serverid);
                                    intent.putExtra("TITLE_KEY", bean.platenumber);
                                    break;
                                case 1:
                                    // 车主信息
                                    intent = new Intent(AllocatingTaskActivity.this, UpdateClientActivity.class);
                                    intent.putExtra("DATA_ID_KEY", bean.customerid);
                                    break;
                                case 2:
                                    // 修改报价
                                    MobclickAgent.onEvent(AllocatingTaskActivity.this, "amendOffer", UmengparameterUtils.setParameter());//友盟统计方法
                                    StatService.onEvent(AllocatingTaskActivity.this, "amendOffer", "amendOffer", 1, UmengparameterUtils.setParameter());//百度统计方法

                                    // This intent is started by the check after the switch.
                                    // Because finish() is also requested, this screen closes
                                    // behind the quote editor.
                                    intent = new Intent(AllocatingTaskActivity.this, AddJoinProjectQuoteActivity.class);
                                    ClientRecordParamtModle clientRecordParamtModle = new ClientRecordParamtModle();
                                    clientRecordParamtModle.repairid = repairId;
                                    clientRecordParamtModle.carNums = bean != null ? bean.platenumber : "";
                                    clientRecordParamtModle.serverid = bean != null ? bean.serverid : "";
                                    intent.putExtra("clientRecordParamtModle", clientRecordParamtModle);
                                    finish();//销毁当前Activity
                                    break;
                                case 3:
                                    // 维修详情
                                    Intent intentRepairInfo = new Intent(AllocatingTaskActivity.this, SettleInfoUpdateActivity.class);
                                    intentRepairInfo.putExtra("repairid", repairId);
                                    startActivity(intentRepairInfo);
                                    break;

                                default:
                                    break;
                            }
                        }

                        if (intent != null) {
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void failue() {

                    }
                });

                break;
            // This case has no break on purpose. Tapping the label flips the checkbox and then
            // runs the same handling as a tap on the checkbox itself, which toggles on its own.
            case R.id.tv_select_all:
                ivSelectAll.setChecked(!ivSelectAll.isChecked());
            case R.id.iv_select_all:
                // Pushes the header state into every row, then sets the label to offer the
                // opposite action.
                mAdapter.setAllSelect(ivSelectAll.isChecked());
                if (ivSelectAll.isChecked()) {
                    tvSelectAll.setText("全不选");
                }else{
                    tvSelectAll.setText("全选");
                }
                break;
            case R.id.btn_settle:
                submit();
                break;
            case R.id.tv_allocating:
                ArrayList<String> pids = new ArrayList<>();
                String amt = "";
                // Collects the ids of the selected items. For each one, it multiplies amt by
                // maincommission, divides by "100" using DoubleUtil, and adds the result to the
                // running string total.
                for (int i = 0; mData != null && i < mData.size(); i++) {
                    if(mData.get(i).isSelect){
                        pids.add(mData.get(i).id);
                        amt = DoubleUtil.add(amt,DoubleUtil.Div(DoubleUtil.mul(mData.get(i).amt,mData.get(i).maincommission  ),"100"));
                    }
                }

                if (pids.size() == 0) {
                    ToastUtil.showToast(this, "请先选择项目");
                }else{
                    Intent intent = new Intent(this, JobMoreSelectActivity.class);
                    intent.putExtra("arrageId", pids);
                    // pids is non-empty here, so mData has at least one row and index 0 is safe.
                    // All rows come from one repair, so any row's repairid would do.
                    intent.putExtra("epairId", mData.get(0).repairid);
                    intent.putExtra("amt", amt);
                    intent.putExtra("platenumber", bean != null ? bean.platenumber : "");
                    // 介入车主时传过来的标记 true
                    if(getIntent().hasExtra("isProfessionaJoinCar")){
                        intent.putExtra("isProfessionaJoinCar", true);
                    }
                    // The result comes back through onActivityResult, which ignores this request
                    // code and reloads on any RESULT_OK that carries data.
                    startActivityForResult(intent,2);
                }

                break;
        }
    }

    // 提交事件
    private void submit() {
        // Sends the repair-completion request for repairId. Only a successful reply moves on, to
        // settlement.
        showLoadDialog("提交中...");
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.getZxbRepairActionRepairCompletion(this, repairId)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                // A transport error just closes the loading dialog without a message. Business
                // failures show the server's Message in onFailure.
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                // 跳转到结算页
                dismissLoadDialog();

                MobclickAgent.onEvent(AllocatingTaskActivity.this, "directSettle", UmengparameterUtils.setParameter());//友盟统计方法
                StatService.onEvent(AllocatingTaskActivity.this, "directSettle", "directSettle", 1, UmengparameterUtils.setParameter());//百度统计方法

                Intent intent_settle = new Intent(AllocatingTaskActivity.this, SettleActivity.class);
                intent_settle.putExtra("platenumber", bean != null ? bean.platenumber : "");
                intent_settle.putExtra("repairid", repairId);
                intent_settle.putExtra("serverid", bean != null ? bean.serverid : "");
                startActivity(intent_settle);
                // This screen is closed so that going back from settlement does not return to an
                // order that is already completed.
                finish();
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                if (result != null && !StringUtil.isEmpty(result.Message))
                    ToastUtil.showToast(AllocatingTaskActivity.this, result.Message);
            }
        });

    }

    /**
     * Creates the dialog once and reuses it. It is shown only when it is not already visible and
     * the activity is not finishing, which avoids a window error on a dying activity.
     */
    private void initMoreDialog() {
        if (menuDialog == null) {
            menuDialog = DialogUtil.getMenuDialog(this, mMenuAdapter, this);
        }
        if (menuDialog != null && !menuDialog.isShowing() && !isFinishing()) {
            menuDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors the back button in the title bar. super is not called, because finish() is all
        // that is needed after setting the result.
        if (isComplete) {
            setResult(RESULT_OK, getIntent());
        }
        finish();
    }

    /**
     * Order header from the first successful load. Once set, it is never replaced, so later
     * reloads leave the remark, voice notes and menu targets as they were.
     */
    RepairBean bean;
    /**
     * Set true at the start of every successful load, then cleared if any project item's own
     * worker field is empty. Names merged in from the workers list come later and do not affect
     * it.
     */
    private boolean isComplete = false;// 是否完成维修,返回上一页面是否更新数据的标记物

    /**
     * 获取维修信息并显示
     * @param repairid
     */
    public void getSerRepairInfoByRepairid(String repairid) {
        showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.getZxbRepairActionRepairingInfo(this, repairid)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                // The list is rebuilt from scratch on each load. mVoiceData is not cleared,
                // because it is only filled the first time bean is set.
                mData.clear();
                isComplete = true;// 完成更新数据的标记

                ArrayList<RepairBean> header = (ArrayList<RepairBean>) result.getPersons("header", RepairBean.class);
                ArrayList<RepairInfoDetailsBean> detail = (ArrayList<RepairInfoDetailsBean>) result.getPersons("detail", RepairInfoDetailsBean.class);
                ArrayList<RepairInfoDetailsBean> workers = (ArrayList<RepairInfoDetailsBean>) result.getPersons("workers", RepairInfoDetailsBean.class);

                if (detail != null) {
                    for (int i = 0; i < detail.size(); i++) {
                        // Part rows are attached to the matching item already in mData, searching
                        // from the end. A part whose item has not appeared earlier in detail finds
                        // no match and is dropped. Rows of any type other than "1", "30" or "31"
                        // are ignored.
                        if ("30".equals(detail.get(i).type_.trim()) || "31".equals(detail.get(i).type_.trim())) {
                            for (int j = mData.size() - 1; j >= 0; j--) {
                                // The stored id is trimmed but arrageid is compared as it stands,
                                // so a part whose arrageid has surrounding spaces will not attach.
                                if (mData.get(j).id.trim().equals(detail.get(i).arrageid)) {
                                    mData.get(j).add(detail.get(i));//添加零件
                                    break;
                                }
                            }
                        } else if("1".equals(detail.get(i).type_.trim())){
                            if(StringUtil.isEmpty(detail.get(i).worker)){
                                isComplete = false;
                            }
                            mData.add(detail.get(i));
                        }
                    }

                    for (int i = 0; i < mData.size(); i++) {
                        RepairInfoDetailsBean repairInfoDetailsBean = mData.get(i);
                        // This loop is skipped when the server omits workers.
                        for (int j = 0; workers != null && j < workers.size(); j++) {
                            if (StringUtil.isSame(repairInfoDetailsBean.id, workers.get(j).arrageid)) {
                                repairInfoDetailsBean.worker = !StringUtil.isEmpty(repairInfoDetailsBean.worker) ? repairInfoDetailsBean.worker + "," + workers.get(j).username : workers.get(j).username;
                            }
                        }
                    }
                }

                mAdapter.notifyDataSetChanged();


                /* 控制全选按钮显示和隐藏 */
                if(mData != null && mData.size() != 0){
                    for (int i = 0; i < mData.size(); i++) {
                        if(StringUtil.isSame(mData.get(i).state,"0") ) {
                            ivSelectAll.setVisibility(View.VISIBLE);
                            tvSelectAll.setVisibility(View.VISIBLE);
                            break;
                        }else{
                            ivSelectAll.setVisibility(View.INVISIBLE);
                            tvSelectAll.setVisibility(View.INVISIBLE);
                        }
                    }
                }else{
                    ivSelectAll.setVisibility(View.INVISIBLE);
                    tvSelectAll.setVisibility(View.INVISIBLE);
                }

                // Filled only when bean is still null, so reloads do not append the same voice
                // notes a second time.
                if (header != null && header.size() > 0 && bean == null) {
                    bean = header.get(0);

                    tvRemark.setText(StringUtil.isEmpty(bean.remark) ? "无" : StringUtil.parseEmpty(bean.remark));
                    if(StringUtil.isEmpty(bean.remark)){
                        lr_remark.setVisibility(View.GONE);
                    }else{
                        lr_remark.setVisibility(View.VISIBLE);
                    }
                    // An empty string or the literal "[]" counts as having no voice notes.
                    if(StringUtil.isEmpty(bean.voicefiles) || StringUtil.isSame(bean.voicefiles,"[]") ){
                        //语音数据
                        lr_voice.setVisibility(View.GONE);
                    }else{
                        // Each comma-separated entry becomes one playable row. For example, "a,b"
                        // gives two RecorderModle rows.
                        String data[] = bean.voicefiles.split(",");
                        for (int i = 0; data != null && i < data.length; i++) {
                            mVoiceData.add(new RecorderModle(data[i]));
                        }
                        mVoiceAdapter.notifyDataSetChanged();
                        if(data == null || data.length == 0){
                            lr_voice.setVisibility(View.GONE);
                        }else {
                            lr_voice.setVisibility(View.VISIBLE);
                        }
                    }

                }


                /* 计算工时 */
                for (int pos = 0; pos < mData.size(); pos++) {
                    Date dateFinish = null;
                    Date datePai = null; // 派工时间

                    RepairInfoDetailsBean repairInfoDetailsBean = mData.get(pos);
                    // 完工时间
                    if (!StringUtil.isEmpty(repairInfoDetailsBean.enddate)) {
                        // Both stored dates are parsed with the pattern "yyyy-MM-dd HH:mm". An
                        // empty field leaves its date null, and then the time for that item is not
                        // computed.
                        dateFinish = MyTimeUtils.stringToDate(repairInfoDetailsBean.enddate, "yyyy-MM-dd HH:mm");
                    }
                    if (!StringUtil.isEmpty(repairInfoDetailsBean.begindate)) {
                        datePai = MyTimeUtils.stringToDate(repairInfoDetailsBean.begindate, "yyyy-MM-dd HH:mm");
                    }
                    // The current time is formatted and parsed back with the same pattern, so it
                    // matches the precision of the stored dates.
                    Date dateNow = MyTimeUtils.stringToDate(MyTimeUtils.getTimeHM(), "yyyy-MM-dd HH:mm"); // 当前日期
                    // Items in state "1" measure from begindate to enddate. All other states
                    // measure from begindate up to now.
                    if (StringUtil.isSame(mData.get(pos).state, "1")) {
                        if (dateFinish != null && datePai != null) {
                            mData.get(pos).timeConsuming = MyTimeUtils.getDatePoor(dateFinish, datePai);
                        }
                    } else {
                        if (dateNow != null && datePai != null) {
                            mData.get(pos).timeConsuming = MyTimeUtils.getDatePoor(dateNow, datePai);
                        }
                    }
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                if (result != null && !StringUtil.isEmpty(result.Message))
                    ToastUtil.showToast(AllocatingTaskActivity.this, result.Message);
            }
        });
    }


    /**
     * The player is shared with VoiceAdapter, so it is stopped and released here, and the
     * adapter's thread flag is switched off before the base class is destroyed.
     */
    @Override
    public void onDestroy() {
        if(mediaPlayer != null){
            mediaPlayer.stop();//停止音频的播放
            mediaPlayer.release();//释放资源
        }
        if(mVoiceAdapter !=null ){
            mVoiceAdapter.setThreadIsOpen(false);
        }
        super.onDestroy();
    }

    /**
     * Handles clicks from the menu built with mMenuAdapter. Positions 0 to 2 match menuData, but
     * only those three act here, and only once bean has loaded.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;
        if (bean != null) {
            if (position == 0) {
                // 维修历史
                intent = new Intent(this, RepairHistoryListActivity.class);
                intent.putExtra("DATA_ID_KEY", bean.serverid);
                intent.putExtra("TITLE_KEY", bean.platenumber);
                startActivity(intent);
            } else if (position == 1) {
                // 车主信息
                intent = new Intent(this, UpdateClientActivity.class);
                intent.putExtra("DATA_ID_KEY", bean.customerid);
                startActivity(intent);
            } else if (position == 2) {
                // 修改报价
                MobclickAgent.onEvent(this, "amendOffer", UmengparameterUtils.setParameter());//友盟统计方法
                StatService.onEvent(this, "amendOffer", "amendOffer", 1, UmengparameterUtils.setParameter());//百度统计方法

                Intent intent_service = new Intent(this, AddJoinProjectQuoteActivity.class);
                ClientRecordParamtModle clientRecordParamtModle = new ClientRecordParamtModle();
                clientRecordParamtModle.repairid = repairId;
                clientRecordParamtModle.carNums = bean != null ? bean.platenumber : "";
                clientRecordParamtModle.serverid = bean != null ? bean.serverid : "";
                intent_service.putExtra("clientRecordParamtModle", clientRecordParamtModle);
                startActivity(intent_service);
                // Unlike the other entries, opening the quote editor also closes this screen, the
                // same as in the popup menu.
                finish();//销毁当前Activity
            }
        }
    }

    /**
     * Called by the adapter when its rows change selection. It updates only the header checkbox
     * and its label, without calling setAllSelect, so the rows are not pushed back again.
     */
    @Override
    public void selectAllState(boolean isSelect) {
        ivSelectAll.setChecked(isSelect);
        if(isSelect){
            tvSelectAll.setText("全不选");
        }else{
            tvSelectAll.setText("全选");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored. Otherwise the order is reloaded so that new worker
        // assignments and isComplete are up to date.
        if (resultCode == RESULT_OK && data != null) {
            // 刷新数据
            getSerRepairInfoByRepairid(repairId); // 获取维修信息
        }
    }
}
