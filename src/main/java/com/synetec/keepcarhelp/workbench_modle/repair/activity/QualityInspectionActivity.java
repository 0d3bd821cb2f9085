/*
 * Quality-inspection screen for one repair order: it loads the order's work items, lets the user
 * tick first-level items and pass them or send one back for rework, and plays the order's voice
 * notes. Loading goes through getSerRepairInfoByRepairid, which rebuilds mData. Both actions
 * confirm in a dialog, then submit posts the new state and reloads on success. When a reload finds
 * no first-level item still in state "1", the screen returns RESULT_OK and closes. One MediaPlayer
 * is handed to the voice adapter and released in onDestroy.
 */
package com.synetec.keepcarhelp.workbench_modle.repair.activity;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.keepcarhelp.adapter.MenuAdapter;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.client_modle.activity.InspectHistoryListActivity;
import com.synetec.keepcarhelp.client_modle.activity.UpdateClientActivity;
import com.synetec.keepcarhelp.modle.RecorderModle;
import com.synetec.keepcarhelp.modle.RepairBean;
import com.synetec.keepcarhelp.modle.RepairInfoDetailsBean;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.repair.adapter.QualityInspectionAdapter;
import com.synetec.keepcarhelp.workbench_modle.repair.adapter.VoiceAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 质检界面
 *
 */
public class QualityInspectionActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, QualityInspectionAdapter.SelectCallBack {
    private QualityInspectionAdapter mAdapter;
    private Dialog cancleProject;
    private ArrayList<String> menuData;
    private MenuAdapter mMenuAdapter;
    private WorkbenchUrlManage workbenchUrlManage;
    private ArrayList<RepairInfoDetailsBean> mData;

    CheckBox ivSelectAll;
    TextView tvSelectAll;
    TextView tv_allocating;

    /**
     * True from confirming a pass until that submit's callback returns; while it is set, another
     * pass tap only reshows the loading dialog instead of submitting again.
     */
    boolean isLoading = false;
    private Dialog menuDialog;
    ArrayList<RecorderModle> mVoiceData;
    private MediaPlayer mediaPlayer;
    String arrages;
    VoiceAdapter mVoiceAdapter;
    ListView lvVoice;
    ListView lvTask;
    private String repairId;
    public static final String TITLE_KEY = "title";
    /**
     * Set once a rework is requested; leaving through the back control or the back button then
     * reports RESULT_OK to the caller.
     */
    private boolean isComplete = false;
    private Dialog submitDialog;
    RepairBean bean;
    TextView tvRemark;
    /**
     * Item index chosen in returnTask, read later by the listener of the reused rework
     * confirmation dialog.
     */
    int repairProjectPosition = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_allocating_task);
        super.onCreate(savedInstanceState);
        setActivityTitle("质检[" + StringUtil.parseEmpty(getIntent().getStringExtra(TITLE_KEY)) + "]");
        mediaPlayer = new MediaPlayer();
        initView();
        workbenchUrlManage = new WorkbenchUrlManage();
        // The repair id is read from the "epairId" extra and used for the load; the load runs
        // after workbenchUrlManage is created above, because the request URL is built from it.
        repairId = StringUtil.parseEmpty(getIntent().getStringExtra("epairId"));
        getSerRepairInfoByRepairid(repairId);
    }

    private void initView() {
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        lvVoice = (ListView) findViewById(R.id.lv_voice);
        lvTask = (ListView) findViewById(R.id.lv_task);
        ivSelectAll = (CheckBox) findViewById(R.id.iv_select_all);
        tvSelectAll = (TextView) findViewById(R.id.tv_select_all);
        tv_allocating = (TextView) findViewById(R.id.tv_allocating);
        tv_allocating.setText("质检通过");

        ivSelectAll.setOnClickListener(this);
        tvSelectAll.setOnClickListener(this);
        tv_allocating.setOnClickListener(this);
        findViewById(R.id.iv_more).setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        mData = new ArrayList<>();
        // The adapter wraps mData itself, so clearing and refilling this list on each load changes
        // what it shows once notifyDataSetChanged is called.
        mAdapter = new QualityInspectionAdapter(this, mData);
        lvTask.setAdapter(mAdapter);
        mAdapter.setSelectCallBack(this);

        mVoiceData = new ArrayList<>();
        lvVoice.setAdapter(mVoiceAdapter = new VoiceAdapter(this, mVoiceData));
        // The voice rows share the activity's single MediaPlayer.
        mVoiceAdapter.setmMediaPlayer(mediaPlayer);
        menuData = new ArrayList<>();
        menuData.add("维修历史");
        menuData.add("车主信息");
        // Menu order matters: onItemClick treats position 0 as repair history and position 1 as
        // owner info.
        mMenuAdapter = new MenuAdapter(this, menuData);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_back:
                if (isComplete) {
                    setResult(RESULT_OK, getIntent());
                }
                finish();
                break;
            case R.id.iv_more:
                initMoreDialog();
                break;
            // There is no break here: the label toggles the checkbox, then falls into the checkbox
            // case, so both paths apply the same select-all state and label.
            case R.id.tv_select_all:
                ivSelectAll.setChecked(!ivSelectAll.isChecked());
            case R.id.iv_select_all:
                mAdapter.setAllSelect(ivSelectAll.isChecked());
                if (ivSelectAll.isChecked()) {
                    tvSelectAll.setText("全不选");
                } else {
                    tvSelectAll.setText("全选");
                }
                break;
            case R.id.tv_allocating:
                StringBuilder pids = new StringBuilder();
                // Only items that are ticked and still in state "1" are collected, as comma-joined
                // ids.
                for (int i = 0; mData != null && i < mData.size(); i++) {
                    if (mData.get(i).isSelect && mData.get(i).state.equals("1")) {
                        pids.append(mData.get(i).id);
                        pids.append(",");
                    }
                }
                if (pids != null && pids.length() > 0) {
                    if (isLoading) {
                        showLoadDialog();
                    } else {
                        // The trailing comma is dropped, so ids 12 and 15 give "12,15," and then
                        // "12,15"; "2" is the state sent for a pass.
                        submitDialog(repairId, "2", pids.toString().substring(0, pids.length() - 1));
                    }
                } else {
                    ToastUtil.showToast(this, "请先选择项目");
                }
                break;
        }
    }

    private void initMoreDialog() {
        if (menuDialog == null) {
            // The menu dialog is built once and reused, with this activity as its item-click
            // listener.
            menuDialog = DialogUtil.getMenuDialog(this, mMenuAdapter, this);
        }
        if (menuDialog != null && !menuDialog.isShowing() && !isFinishing()) {
            menuDialog.show();
        }
    }

    /**
     * @param repairid
     * @Description: 根据维修id获取维修详情
     */
    public void getSerRepairInfoByRepairid(final String repairid) {
        showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.serRepair_GetSerRepairInfoById(this, "", repairid)), new ResponseCallback() {

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                if (result != null && !StringUtil.isEmpty(result.Message)) {
                    ToastUtil.showToast(QualityInspectionActivity.this, result.Message);
                }
            }

            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                // Each load replaces the list, so a reload after submit shows the server's current
                // states.
                mData.clear();
                ArrayList<RepairBean> header = (ArrayList<RepairBean>) result.getPersons("header", RepairBean.class);
                ArrayList<RepairInfoDetailsBean> detail = (ArrayList<RepairInfoDetailsBean>) result.getPersons("detail", RepairInfoDetailsBean.class);
                boolean isFinish = true;
                if (detail != null) {
                    for (int i = 0; i < detail.size(); i++) {
                        // Items of type "30" or "31" are attached to the latest already-added
                        // first-level item whose id equals their arrageid, searching from the end;
                        // an item with no earlier matching parent is not shown.
                        if ("30".equals(detail.get(i).type_.trim()) || "31".equals(detail.get(i).type_.trim())) {
                            //二级项目
                            for (int j = mData.size() - 1; j >= 0; j--) {
                                if (mData.get(j).id.trim().equals(detail.get(i).arrageid)) {
                                    mData.get(j).add(detail.get(i));
                                    break;
                                }
                            }
                        } else if ("1".equals(detail.get(i).type_.trim())) {
                            //一级项目
                            if (detail.get(i).state.equals("1")) {
                                // Any first-level item still in state "1" keeps the screen open;
                                // with none, including a missing detail list, isFinish stays true
                                // and the screen closes below.
                                isFinish = false;
                            }
                            mData.add(detail.get(i));
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
                if (isFinish) {
                    setResult(RESULT_OK, getIntent());
                    finish();
                }
                //车辆信息
                if (header != null && header.size() > 0 && bean == null) {
                    bean = header.get(0);
                    tvRemark.setText(StringUtil.isEmpty(bean.remark) ? "无" : StringUtil.parseEmpty(bean.remark));
                    if (!StringUtil.isEmpty(bean.voicefiles)) {
                        // voicefiles holds comma-separated entries, and each entry becomes one
                        // voice row.
                        String[] data = bean.voicefiles.split(",");
                        for (int i = 0; data != null && i < data.length; i++) {
                            mVoiceData.add(new RecorderModle(data[i]));
                        }
                        mVoiceAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The player created in onCreate is stopped and released here; it is set to null after
        // release.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (mVoiceAdapter != null) mVoiceAdapter.setThreadIsOpen(false);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Menu actions need the header bean, so taps before the first successful load do nothing.
        if (bean != null) {
            if (position == 0) {
                Intent intent = new Intent(this, InspectHistoryListActivity.class);
                intent.putExtra("DATA_ID_KEY", bean.serverid);
                intent.putExtra("TITLE_KEY", bean.platenumber);
                startActivity(intent);
            } else if (position == 1) {
                Intent intent = new Intent(this, UpdateClientActivity.class);
                intent.putExtra("DATA_ID_KEY", bean.customerid);
                startActivity(intent);
            }
        }
    }

    /**
     * 全选与全不选
     *
     * @param isSelect
     */
    @Override
    public void selectAllState(boolean isSelect) {
        // Keeps the checkbox and its label in line with the selection state reported by the
        // adapter, using the same labels as onClick.
        ivSelectAll.setChecked(isSelect);
        if (isSelect) {
            tvSelectAll.setText("全不选");
        } else {
            tvSelectAll.setText("全选");
        }
    }

    /**
     * 返修对话框
     *
     * @param position
     */
    @Override
    public void returnTask(int position) {
        // The position is stored in a field because the dialog and its listener are created once,
        // on the first call, and must act on the latest tapped item.
        repairProjectPosition = position;
        // isComplete is set when the dialog opens, before any confirmation, so leaving afterwards
        // reports RESULT_OK either way.
        isComplete = true;
        if (cancleProject == null) {
            cancleProject = DialogUtil.getConfirmDialog(this, "是否返修该项目？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancleProject != null && cancleProject.isShowing() && !isFinishing()) {
                        cancleProject.dismiss();
                    }
                    // State "0" is sent for rework, with only that one item's id.
                    submit(repairId, "0", mData.get(repairProjectPosition).id);
                }
            }, true);
        }
        if (cancleProject != null && !cancleProject.isShowing() && !isFinishing()) {
            cancleProject.show();
        }
    }

    /**
     * 提交维修状态
     *
     * @param repairid
     * @param arrages1
     */
    private void submit(final String repairid, final String state, String arrages1) {
        showLoadDialog("提交中...");
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.updateRepairState(this, repairid, state, arrages1)), new ResponseCallback() {
            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                if (result != null && !StringUtil.isEmpty(result.Message)) {
                    ToastUtil.showToast(QualityInspectionActivity.this, result.Message);
                }
                isLoading = false;
            }

            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
                isLoading = false;
            }

            @Override
            public void onSuccess(ReturnValue result) {
                // There is no dismiss here: the reload's callbacks dismiss the loading dialog, and
                // the reload may close the screen when no item is left in state "1".
                getSerRepairInfoByRepairid(repairid);
                isLoading = false;
            }
        });
    }

    /**
     * 确定对话框
     *
     * @param repairid
     */
    private void submitDialog(final String repairid, final String state, String arrages1) {
        // The ids are kept in a field because the dialog's listener, built on the first call,
        // keeps that call's repairid and state but reads arrages each time it fires.
        arrages = arrages1;
        if (submitDialog == null) {
            submitDialog = DialogUtil.getConfirmDialog(this, "是否确定质检通过？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (submitDialog != null && submitDialog.isShowing() && !isFinishing()) {
                        submitDialog.dismiss();
                    }
                    // Set before submit so that repeat pass taps during the request are blocked in
                    // onClick.
                    isLoading = true;
                    submit(repairid, state, arrages);
                }
            }, true);
        }
        if (submitDialog != null && !submitDialog.isShowing() && !isFinishing()) {
            submitDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Same result handling as the back control in onClick.
        if (isComplete) {
            setResult(RESULT_OK, getIntent());
        }
        finish();
    }
}
