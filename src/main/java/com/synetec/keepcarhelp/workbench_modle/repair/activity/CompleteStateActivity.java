/*
 * Shows the completion screen for one repair order. onCreate reads the order id, plate title and
 * document number from the launching Intent and loads the order's details. Those details fill a
 * list of projects, each with its type "30"/"31" entries nested under it, plus a remark and a list
 * of voice recordings. Users can select projects and submit them as complete, cancel projects,
 * attach photos, bind products, add, edit or delete nested entries, and open the picking, history
 * and owner screens. Each server change ends by reloading the whole order through
 * getSerRepairInfoByRepairid, which rebuilds mData and finishes the screen with RESULT_OK once no
 * project is left in state "0". Dialogs are built once and reused, so per-call data reaches their
 * listeners through fields such as repairProjectPosition, updateNumberData and arrages.
 */
package com.synetec.keepcarhelp.workbench_modle.repair.activity;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.keepcarhelp.adapter.DialogListAdapter;
import com.synetec.keepcarhelp.adapter.MenuAdapter;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.client_modle.activity.InspectHistoryListActivity;
import com.synetec.keepcarhelp.client_modle.activity.UpdateClientActivity;
import com.synetec.keepcarhelp.login.JsonUtil;
import com.synetec.keepcarhelp.modle.MyEPCParmtModel;
import com.synetec.keepcarhelp.modle.RecorderModle;
import com.synetec.keepcarhelp.modle.RepairBean;
import com.synetec.keepcarhelp.modle.RepairInfoDetailsBean;
import com.synetec.keepcarhelp.modle.ReturnMaterialOutWhidModle;
import com.synetec.keepcarhelp.modle.Worbench_ProjectModle;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.ImageUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.Parametere;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.activity.AddProjectActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.PickingInfoActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.ProdSelectActivity;
import com.synetec.keepcarhelp.workbench_modle.repair.adapter.CompleteAdapter;
import com.synetec.keepcarhelp.workbench_modle.repair.adapter.VoiceAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 完工状态
 *
 */
public class CompleteStateActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, CompleteAdapter.SelectCallBack {

    /**
     * Project list; its rows come from mAdapter, which is bound to mData.
     */
    ListView lvTask;
    private CompleteAdapter mAdapter;
    /**
     * Rows of the task list: only type "1" entries from the detail response, each carrying its
     * type "30"/"31" children. It is cleared and rebuilt on every reload, so a position stored
     * elsewhere may point at a different project after one.
     */
    private ArrayList<RepairInfoDetailsBean> mData;
    //拍照保存路径
    String takePhotoPathStr = null;
    //列表dialog
    private MenuAdapter mMenuAdapter;
    /**
     * Choices of the photo-source dialog; the click handler in takePhoto relies on this order,
     * with index 0 for the camera and 1 for the album.
     */
    private ArrayList<String> mTypeData;
    //更多选择
    private ArrayList<String> menuData;
    /**
     * Created on first use in initMoreDialog and reused after that; its item clicks arrive in
     * onItemClick.
     */
    private Dialog menuDialog;
    //任务的确认提交
    private Dialog submitDialog;
    //拍照方式选择
    private Dialog takePhotoDialog;
    //语音数据
    VoiceAdapter mVoiceAdapter;
    /**
     * Voice recordings split from the header's comma-separated voicefiles; filled only on the
     * first load that carries a header.
     */
    ArrayList<RecorderModle> mVoiceData;
    /**
     * A single player is shared with the voice adapter and released in onDestroy.
     */
    private MediaPlayer mediaPlayer;


    CheckBox ivSelectAll;
    TextView tvSelectAll;
    TextView tvRemark;

    Button btnComplete;
    //外部传入
    String repairId;
    private String title;
    /**
     * Document number, forwarded only with the picking request.
     */
    private String docno;
    ListView lvVoice;
    /**
     * First header row of the order. It is set only while still null, so the remark and voice list
     * are not refilled on later reloads. It also supplies serverid and customerid to the menu and
     * to addParts.
     */
    RepairBean bean;
    /**
     * Completion bar, hidden and restored by the more-function open and close buttons.
     */
    View viewComplete;

    /**
     * Intent extra keys read in onCreate; the repair id is read under the separate key "epairId".
     */
    public static final String TITLE_KEY = "title";
    public static final String DOCNO_KEY = "docno";

    private WorkbenchUrlManage workbenchUrlManage;


    /**
     * Copied from the first header row on each load and forwarded to AddProjectActivity in
     * addParts; they stay empty until a header arrives.
     */
    public String services_type = "";
    public String uuid = "";
    public String bullet = "";
    public String myCarCode = "";

    /**
     * Refilled from the bom and services_type fields of each detail response and passed whole to
     * AddProjectActivity.
     */
    public MyEPCParmtModel myEPCParmtModel = new MyEPCParmtModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_complete_state);
        super.onCreate(savedInstanceState);
        title = StringUtil.parseEmpty(getIntent().getStringExtra(TITLE_KEY));
        setActivityTitle("完工[" + title + "]");
        docno = getIntent().getStringExtra(DOCNO_KEY);
        // The player must exist before initView, because initView hands it to the voice adapter.
        mediaPlayer = new MediaPlayer();
        initView();
        workbenchUrlManage = new WorkbenchUrlManage();
        repairId = StringUtil.parseEmpty(getIntent().getStringExtra("epairId"));
        // First load; the lists stay empty until its callback fills them.
        getSerRepairInfoByRepairid(repairId);
    }

    /**
     * Looks up the views, routes their clicks to onClick and hides the return and print buttons.
     * It binds both lists to empty backing lists that the load callback fills later. The menu
     * entries are added in the order onItemClick expects: 0 for repair history, 1 for owner info.
     */
    private void initView() {
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        lvVoice = (ListView) findViewById(R.id.lv_voice);
        lvTask = (ListView) findViewById(R.id.lv_task);
        ivSelectAll = (CheckBox) findViewById(R.id.iv_select_all);
        tvSelectAll = (TextView) findViewById(R.id.tv_select_all);
        btnComplete = (Button) findViewById(R.id.btn_complete);
        viewComplete = findViewById(R.id.view_complete);

        ivSelectAll.setOnClickListener(this);
        tvSelectAll.setOnClickListener(this);
        btnComplete.setOnClickListener(this);
        findViewById(R.id.iv_more).setOnClickListener(this);
        findViewById(R.id.iv_more_function).setOnClickListener(this);
        //关闭功能
        findViewById(R.id.tv_more_close).setOnClickListener(this);

        //领料
        findViewById(R.id.btn_picking).setOnClickListener(this);
        //还料
        findViewById(R.id.btn_stores_returned).setOnClickListener(this);
        //打印
        findViewById(R.id.btn_print).setOnClickListener(this);
        //隐藏 还料,打印
        findViewById(R.id.btn_stores_returned).setVisibility(View.GONE);
        findViewById(R.id.btn_print).setVisibility(View.GONE);

        mData = new ArrayList<>();
        mAdapter = new CompleteAdapter(this, mData);
        lvTask.setAdapter(mAdapter);
        // The adapter calls back into this activity for selection, photo, cancel, binding and
        // nested-entry actions.
        mAdapter.setSelectCallBack(this);

        mVoiceData = new ArrayList<>();
        mVoiceAdapter = new VoiceAdapter(this, mVoiceData);
        lvVoice.setAdapter(mVoiceAdapter);
        mVoiceAdapter.setmMediaPlayer(mediaPlayer);
        menuData = new ArrayList<>();
        menuData.add("维修历史");
        menuData.add("车主信息");
        mMenuAdapter = new MenuAdapter(this, menuData);


        mTypeData = new ArrayList<>();
        mTypeData.add("相机拍照");
        mTypeData.add("从手机相册选择");

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_more:
                //更多功能
                initMoreDialog();
                break;
            // There is no break here: the text label first toggles the checkbox, then falls
            // through to the checkbox case, so both controls push the same state to the adapter
            // and update the label.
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
            case R.id.btn_complete:

                // Collects the ids of selected projects whose state is not "1", "2" or "3", each
                // followed by a comma.
                StringBuilder pids = new StringBuilder();
                for (int i = 0; mData != null && i < mData.size(); i++) {
                    if (mData.get(i).isSelect && !mData.get(i).state.equals("1") && !mData.get(i).state.equals("2")
                            && !mData.get(i).state.equals("3")) {
                        pids.append(mData.get(i).id);
                        pids.append(",");
                    }
                }
                // Example: selected open projects with ids 12 and 15 build "12,15,", and the
                // substring drops the trailing comma to send "12,15". While a confirmed submit is
                // still waiting for its answer, isLoading makes the button show the loading dialog
                // instead of a second confirm.
                if (pids != null && pids.length() > 0) {
                    if (isLoading) {
                        showLoadDialog();
                    } else {
                        submitDialog(repairId, "1", pids.toString().substring(0, pids.length() - 1));
                    }
                } else {
                    ToastUtil.showToast(CompleteStateActivity.this, "请先选择项目");
                }
                break;
            // This button hides the completion bar, and tv_more_close below shows it again.
            case R.id.iv_more_function:
                viewComplete.setVisibility(View.GONE);
                break;
            case R.id.tv_more_close:
                viewComplete.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_picking:
                // The picking screen receives the order id, the plate title and the document
                // number. Request code 6 reloads the order when that screen returns RESULT_OK with
                // data.
                Intent intent = new Intent(this, PickingInfoActivity.class);
                ReturnMaterialOutWhidModle returnMaterialOutWhidModle = new ReturnMaterialOutWhidModle();
                returnMaterialOutWhidModle.id = repairId;
                returnMaterialOutWhidModle.platenumber = title;
                returnMaterialOutWhidModle.docno=docno;
                intent.putExtra("returnMaterialOutWhidModle", returnMaterialOutWhidModle);
                startActivityForResult(intent, 6);
                break;
            case R.id.btn_stores_returned:
                ToastUtil.showToast(this, "敬请期待");
                break;
            case R.id.btn_print:
                ToastUtil.showToast(this, "敬请期待");
                break;
            // Cancel button of the part edit dialog, whose click is routed here from
            // editPartsNumber.
            case R.id.tv_edit_cancle:
                if (editDialog != null && editDialog.isShowing() && !isFinishing()) {
                    editDialog.dismiss();
                }
                break;
            default:
                break;
        }

    }


    /**
     * Builds the menu dialog only once, then shows it unless it is already showing or the activity
     * is finishing.
     */
    private void initMoreDialog() {
        if (menuDialog == null) {
            menuDialog = DialogUtil.getMenuDialog(this, mMenuAdapter, this);
        }
        if (menuDialog != null && !menuDialog.isShowing() && !isFinishing()) {
            menuDialog.show();
        }

    }

    //获取维修单详情信息
    public void getSerRepairInfoByRepairid(String repairid) {
        // Every callback dismisses this loading dialog, so callers that reload on success rely on
        // the reload to close it.
        showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.serRepair_GetSerRepairInfoById(CompleteStateActivity.this, "", repairid)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                // Clearing happens only on success, so mData mirrors the latest response; after an
                // error or failure the old rows stay.
                mData.clear();

                ArrayList<RepairBean> header = (ArrayList<RepairBean>) result.getPersons("header", RepairBean.class);
                ArrayList<RepairInfoDetailsBean> detail = (ArrayList<RepairInfoDetailsBean>) result.getPersons("detail", RepairInfoDetailsBean.class);

                // Each EPC value falls back to an empty string when its key is absent from the
                // response.
                myEPCParmtModel.bom_table_suffix = StringUtil.parseEmpty(result.getReturnItemValue("bomTable") != null ? result.getReturnItemValue("bomTable").toString() : "");
                myEPCParmtModel.bom_main_key_uuid = StringUtil.parseEmpty(result.getReturnItemValue("bomTableMainKeyUuid") != null ?
                        result.getReturnItemValue("bomTableMainKeyUuid").toString() : "");
                myEPCParmtModel.services_type_by = StringUtil.parseEmpty(result.getReturnItemValue("services_type_by") != null ?
                        result.getReturnItemValue("services_type_by").toString() : "");
                myEPCParmtModel.services_type_sg = StringUtil.parseEmpty(result.getReturnItemValue("services_type_sg") != null ?
                        result.getReturnItemValue("services_type_sg").toString() : "");
                myEPCParmtModel.services_type_jx = StringUtil.parseEmpty(result.getReturnItemValue("services_type_jx") != null ?
                        result.getReturnItemValue("services_type_jx").toString() : "");
                myEPCParmtModel.services_type_cy = StringUtil.parseEmpty(result.getReturnItemValue("services_type_cy") != null ?
                        result.getReturnItemValue("services_type_cy").toString() : "");
                // Without a header these fields keep the values from the previous load.
                if (header != null && header.size() != 0) {
                    services_type = header.get(0).services_type;
                    uuid = header.get(0).uuid;
                    bullet = header.get(0).bullet;
                    myCarCode = header.get(0).platenumber;
                }

                //没有未完工的项目时关闭页面
                boolean isFinish = true;
                // Detail entries are sorted by type_: "30"/"31" become children, "1" becomes a
                // project row, and any other type is skipped.
                if (detail != null) {
                    for (int i = 0; i < detail.size(); i++) {
                        //类型30、31挂到所属项目下
                        if ("30".equals(detail.get(i).type_.trim()) || "31".equals(detail.get(i).type_.trim())) {
                            // The search runs backwards over the projects added so far, so a child
                            // attaches only to a project that appears earlier in the detail list,
                            // and a child whose arrageid matches no project is dropped. Example:
                            // detail [project id 7, type 30 with arrageid 7] nests the child under
                            // 7; with the order reversed, the child is lost.
                            for (int j = mData.size() - 1; j >= 0; j--) {
                                if (mData.get(j).id.trim().equals(detail.get(i).arrageid)) {
                                    mData.get(j).add(detail.get(i));
                                    break;
                                }
                            }
                        } else if ("1".equals(detail.get(i).type_.trim())) {

                            // Only a type "1" project still in state "0" keeps the screen open.
                            if (detail.get(i).state.equals("0")) {
                                isFinish = false;
                            }

                            mData.add(detail.get(i));
                        }
                    }

                    mAdapter.notifyDataSetChanged();
                }
                // If detail is null or holds no state-"0" project, the screen returns RESULT_OK
                // with its launching Intent and finishes. This also happens after a submit
                // completes the last open project.
                if (isFinish) {
                    setResult(RESULT_OK, getIntent());
                    CompleteStateActivity.this.finish();
                }

                // The bean == null check makes the remark and voice list load once, so reloads do
                // not duplicate voice rows.
                if (header != null && header.size() > 0 && bean == null) {
                    bean = header.get(0);//客户信息
                    tvRemark.setText(StringUtil.isEmpty(bean.remark) ? "无" : StringUtil.parseEmpty(bean.remark));
                    if (!StringUtil.isEmpty(bean.voicefiles)) {
                        // Example: voicefiles "a,b" gives two RecorderModle rows, named a and b.
                        String[] data = bean.voicefiles.split(",");
                        for (int i = 0; data != null && i < data.length; i++) {
                            mVoiceData.add(new RecorderModle(data[i]));
                        }
                        mVoiceAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();

                // A failure without a message closes the loading dialog silently.
                if (result == null || StringUtil.isEmpty(result.Message)) {
                    return;
                }
                ToastUtil.showToast(CompleteStateActivity.this, result.Message);
            }
        });
    }

    @Override
    public void onDestroy() {
        // The player is stopped, released and nulled. The voice adapter, which holds the same
        // player, gets setThreadIsOpen(false) before the base class tears the activity down.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (mVoiceAdapter != null) {
            mVoiceAdapter.setThreadIsOpen(false);
        }
        super.onDestroy();
    }

    //维修历史的跳转里面的信息
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Positions follow the menuData order. Nothing happens until the first load has set bean.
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

    @Override
    public void selectAllState(boolean isSelect) {
        // Called by the adapter to show its all-selected state in the checkbox and label; unlike
        // onClick, it does not push the state back to the adapter.
        ivSelectAll.setChecked(isSelect);
        if (isSelect) {
            tvSelectAll.setText("全不选");
        } else {
            tvSelectAll.setText("全选");
        }

    }

    @Override
    public void lookPhoto(String imageUrl) {
        // Empty pieces are dropped. Example: "a.jpg,,b.jpg" opens the viewer with two urls. An
        // empty string splits into one empty piece, so it shows the no-image toast.
        String[] imags = imageUrl.split(",");
        if (imags != null) {
            ArrayList<String> urls = new ArrayList<>();
            for (int i = 0; i < imags.length; i++) {
                if (!StringUtil.isEmpty(imags[i])) {
                    urls.add(imags[i]);
                }
            }
            if (urls.size() > 0) {
                Intent intent = new Intent(this, ImageDisposeActivity.class);
                intent.putExtra("listUrls", urls);
                startActivity(intent);
            } else {
                ToastUtil.showToast(this, "该项目还未上传图片");
            }
        }
    }

    //当前操作的项目位置
    int repairProjectPosition = -1;

    @Override
    public void takePhoto(int position) {
        // Stored so onActivityResult and the upload callback know which project the picture
        // belongs to.
        repairProjectPosition = position;
        // The dialog is built once. Its handler's position is the index in mTypeData, not a
        // project position.
        if (takePhotoDialog == null) {
            DialogListAdapter dialogListAdapter = new DialogListAdapter(this, mTypeData);
            takePhotoDialog = DialogUtil.getListDialog(this, dialogListAdapter, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position == 0) {
                        // The file name carries the current time in milliseconds, for example
                        // img_1234.jpg. The returned path is kept for the camera result handled
                        // under request code 0.
                        String fileName = "img_" + System.currentTimeMillis() + ".jpg";
                        takePhotoPathStr = ImageUtil.takePhoto(CompleteStateActivity.this, fileName);
                    } else if (position == 1) {
                        ImageUtil.choosePhoto(CompleteStateActivity.this);
                    }
                    if (takePhotoDialog != null && takePhotoDialog.isShowing() && !isFinishing()) {
                        takePhotoDialog.dismiss();
                    }
                }
            });
        }
        if (takePhotoDialog != null && !takePhotoDialog.isShowing() && !isFinishing()) {
            takePhotoDialog.show();
        }
    }

    /**
     * Confirm dialog for cancelling a project, built on first use and reused.
     */
    private Dialog cancleProject;

    //取消项目
    @Override
    public void cancelProject(int position) {

        // The reused dialog's listener reads this field at click time, so it always acts on the
        // most recently tapped project.
        repairProjectPosition = position;

        if (cancleProject == null) {
            cancleProject = DialogUtil.getConfirmDialog(this, "是否确定取消该项目？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancleProject != null && cancleProject.isShowing() && !isFinishing()) {
                        cancleProject.dismiss();
                    }
                    // The order id and project id are taken from mData when the user confirms, not
                    // when the dialog opens.
                    cancleProject(repairProjectPosition, mData.get(repairProjectPosition).repairid, mData.get(repairProjectPosition).id);
                }
            }, true);
        }
        if (cancleProject != null && !cancleProject.isShowing() && !isFinishing()) {
            cancleProject.show();
        }
    }

    @Override
    public void bindingProduct(RepairInfoDetailsBean repairInfoDetailsBean) {
        // Product selection gets type 1, the tapped entry and the order id. Request code 6 is
        // shared with picking and reloads the order on RESULT_OK with data.
        Intent intent = new Intent(this, ProdSelectActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("part", repairInfoDetailsBean);
        intent.putExtra("epairId", repairId);
        startActivityForResult(intent, 6);
    }

    @Override
    public void addParts(RepairInfoDetailsBean bean) {
        // The list always ends up holding exactly one project model, flagged isSelectProject.
        List<Object> mList = null;
        Worbench_ProjectModle worbench_ProjectModle = new Worbench_ProjectModle();
        worbench_ProjectModle.isSelectProject = true;
        if (0==0) {
            mList = new ArrayList<>();
            mList.add(worbench_ProjectModle);
        }

        // The add screen gets the order id, the header-derived fields and the EPC model. projectId
        // ties new entries to the tapped project, and isCompleteState marks that it was opened
        // from completion. Request code 99 reloads the order on RESULT_OK. customerId is empty
        // until the first load has set this.bean.
        Intent intent = new Intent(this, AddProjectActivity.class);
        intent.putExtra("repairid", repairId);
        intent.putExtra("mListAll", (Serializable) mList);
        intent.putExtra("services_type", services_type);
        intent.putExtra("uuid", uuid);
        intent.putExtra("bullet", bullet);
        intent.putExtra("myCarCode",myCarCode);
        intent.putExtra("myEPCParmtModel", myEPCParmtModel);
        intent.putExtra("projectId", bean.id);
        intent.putExtra("isCompleteState", true);
        intent.putExtra("customerId", this.bean != null ? this.bean.customerid : "");
        startActivityForResult(intent, 99);
    }

    /**
     * Confirm dialog for deleting a nested entry, built once and reused.
     */
    private Dialog deleteParts;

    /**
     * Entry that the delete and edit dialogs act on. Both reused dialogs read it at click time,
     * and each opening overwrites it.
     */
    RepairInfoDetailsBean updateNumberData;

    //删除零件
    @Override
    public void deleteParts(RepairInfoDetailsBean bean) {
        // Stored before the dialog shows, so the shared listener deletes the entry tapped last.
        updateNumberData = bean;
        if (deleteParts == null) {
            deleteParts = DialogUtil.getConfirmDialog(this, "是否确定取消该项目？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteParts != null && deleteParts.isShowing() && !isFinishing()) {
                        deleteParts.dismiss();
                    }
                    commitDeletePart(updateNumberData);
                }
            }, true);
        }
        if (deleteParts != null && !deleteParts.isShowing() && !isFinishing()) {
            deleteParts.show();
        }
    }


    /**
     * Deletion is identified by type and id joined with "^". Example: type_ "30" and id "88" send
     * "30^88". On success the whole order reloads.
     */
    private void commitDeletePart(RepairInfoDetailsBean bean) {
        showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.serRepair_DeleteSerRepairDetailById(CompleteStateActivity.this, repairId, bean.type_ + "^" + bean.id)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                getSerRepairInfoByRepairid(repairId);
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                if (result == null) {
                    return;
                }
                ToastUtil.showToast(CompleteStateActivity.this, result.Message);
            }
        });
    }


    /**
     * Edit-dialog views, created once in editPartsNumber and kept so each call can refill them.
     */
    private Dialog editDialog;
    private TextView tvCode;
    private TextView tvName;
    private EditText etNumber;
    private EditText etPrice;

    // 修改数量和价格
    @Override
    public void editPartsNumber(RepairInfoDetailsBean bean) {
        // Read by the OK listener when clicked, so the save targets the entry this call opened.
        updateNumberData = bean;
        if (editDialog == null) {
            // The dialog and its listeners are built only on the first call.
            editDialog = new Dialog(this, R.style.custom_dialog);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_update_repair_part_number, null);
            tvCode = (TextView) view.findViewById(R.id.tv_code);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            etNumber = (EditText) view.findViewById(R.id.et_number);
            etPrice = (EditText) view.findViewById(R.id.et_price);
            view.findViewById(R.id.tv_edit_cancle).setOnClickListener(this);
            view.findViewById(R.id.tv_edit_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The typed quantity and price are sent as strings exactly as entered; no
                    // check happens here.
                    editPart(updateNumberData, etNumber.getText().toString(), etPrice.getText().toString());
                    if (editDialog != null && editDialog.isShowing() && !isFinishing()) {
                        editDialog.dismiss();
                    }
                }
            });
            editDialog.setContentView(view);
            editDialog.setCancelable(true);

        }
        // The fields are refilled on every call so the reused dialog shows the current entry, and
        // each cursor moves to the end of its text.
        etNumber.setText(StringUtil.parseEmpty(bean.qty));
        etNumber.setSelection(etNumber.getText().toString().length());
        tvName.setText(StringUtil.parseEmpty(bean.pname));
        tvCode.setText(StringUtil.parseEmpty(bean.prodcode));
        etPrice.setText(StringUtil.parseEmpty(bean.price));

        etPrice.setSelection(etPrice.getText().toString().length());
        if (editDialog != null && !editDialog.isShowing() && !isFinishing()) {
            editDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //相机返回
        if (requestCode == 0) {
            // The camera result uses the path stored when the camera was launched. The position is
            // checked against the current size because mData may have been rebuilt in the
            // meantime.
            if (resultCode == RESULT_OK && repairProjectPosition < mData.size() && !StringUtil.isEmpty(takePhotoPathStr)) {
                pushProjectImage(takePhotoPathStr, mData.get(repairProjectPosition).id, mData.get(repairProjectPosition).imageurls);
            }
            //手机相册返回
        } else if (requestCode == 1) {
            if (data != null) {
                Uri selectedImage = data.getData();
                if (!StringUtil.isEmpty(selectedImage)) {
                    // The album result arrives as a content Uri and is turned into a local file
                    // path before uploading.
                    String localPath = ImageUtil.uriConverToPath(getApplicationContext(), selectedImage);
                    if (!StringUtil.isEmpty(localPath) && repairProjectPosition < mData.size()) {
                        pushProjectImage(localPath, mData.get(repairProjectPosition).id, mData.get(repairProjectPosition).imageurls);
                    }
                }
            }
        } else if (requestCode == 99 && resultCode == RESULT_OK) {
            //添加配件后重新加载
            getSerRepairInfoByRepairid(repairId);

        } else if (resultCode == RESULT_OK && data != null && requestCode == 6) {
            getSerRepairInfoByRepairid(repairId);
        }
    }

    /**
     * Works in two requests: it uploads the file, then saves the project's combined url list. Only
     * when the save succeeds is the local entry's imageurls updated. Every failure path closes the
     * loading dialog and shows the same retry toast.
     */
    private void pushProjectImage(String fileName, String arrageid, String imageurls) {
        showLoadDialog("上传图片中...");
        Parametere files = new Parametere("fileName", fileName);
        Param param = new Param("");
        // The upload parameters carry the user information added by BaseUrlManage.
        new BaseUrlManage().addUserInformation(param, this);
        okHttpManage.execLoginRequest(this, requestManage.pushImageRequest(this, files, param), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                // The upload answer's Message is JSON whose "table" value is comma-separated; only
                // its first url is kept.
                String[] imags = JsonUtil.getJsonValueByKey(result.Message, "table").split(",");
                //包含原来存储的url+当前现在上传的url
                StringBuilder stringBuilder = new StringBuilder(imageurls);
                // Example: existing "a.jpg" plus uploaded "b.jpg" gives "a.jpg,b.jpg"; with no
                // existing urls the result is just "b.jpg". If the upload returned no url, the
                // existing string is saved unchanged.
                if (imags != null && imags.length > 0 && !StringUtil.isEmpty(imags[0])) {
                    if (!StringUtil.isEmpty(imageurls)) {
                        stringBuilder.append(",");
                    }
                    stringBuilder.append(imags[0]);
                }
                // Kept as a final copy so the inner callback can store the same string it sent.
                final String imageUrl = stringBuilder.toString();
                okHttpManage.execRequest(CompleteStateActivity.this, requestManage.postRequest(CompleteStateActivity.this, workbenchUrlManage.saveRepairProjectImage(CompleteStateActivity.this, arrageid, stringBuilder.toString())), new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        dismissLoadDialog();
                        ToastUtil.showToast(CompleteStateActivity.this, "上传图片失败，请稍候再试！");
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        dismissLoadDialog();
                        // Fast path, used when the stored position still holds this project.
                        // Otherwise the list is searched by id, since a reload may have moved it.
                        // With no match, nothing is stored and no toast appears.
                        if (repairProjectPosition < mData.size() && mData.get(repairProjectPosition).id.equals(arrageid)) {
                            mData.get(repairProjectPosition).imageurls = imageUrl;
                            ToastUtil.showToast(CompleteStateActivity.this, "图片上传成功！");
                            return;
                        }
                        for (int i = 0; mData != null && i < mData.size(); i++) {
                            if (mData.get(i).id.equals(arrageid)) {
                                mData.get(i).imageurls = imageUrl;
                                ToastUtil.showToast(CompleteStateActivity.this, "图片上传成功！");
                                return;
                            }
                        }
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        dismissLoadDialog();
                        ToastUtil.showToast(CompleteStateActivity.this, "上传图片失败，请稍候再试！");
                    }
                });

            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                ToastUtil.showToast(CompleteStateActivity.this, "上传图片失败，请稍候再试！");
            }
        });
    }

    /**
     * Sends the order id and project id to the state-update endpoint. On success it leaves the
     * loading dialog to the reload, which dismisses it.
     */
    private void cancleProject(int repairProjectPosition, String repairid, String arrageId) {
        showLoadDialog("取消中...");
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.serRepair_UpdateRepairArrageState(CompleteStateActivity.this, repairid, arrageId)),
                new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        dismissLoadDialog();
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        getSerRepairInfoByRepairid(repairid);
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        dismissLoadDialog();
                        if (result == null || StringUtil.isEmpty(result.Message)) {
                            return;
                        }
                        ToastUtil.showToast(CompleteStateActivity.this, result.Message);
                    }
                });
    }

    /**
     * Ids for the next confirm. Written on each submitDialog call because the confirm listener is
     * created only once.
     */
    String arrages;

    //   更新完工状态
    private void submit(String repairid, String state, String arrages) {
        // Sends the comma-joined project ids with the given state; a success is followed by a full
        // reload.
        showLoadDialog("提交中...");
        okHttpManage.execRequest(this,
                requestManage.postRequest(this, workbenchUrlManage.updateRepairState(CompleteStateActivity.this, repairid, state, arrages)),
                new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        dismissLoadDialog();
                        isLoading = false;
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        // isLoading is cleared in every outcome, so the complete button offers the
                        // confirm dialog again.
                        getSerRepairInfoByRepairid(repairid);
                        isLoading = false;
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        dismissLoadDialog();
                        if (result != null && !StringUtil.isEmpty(result.Message)) {
                            ToastUtil.showToast(CompleteStateActivity.this, result.Message);
                        }
                        isLoading = false;
                    }
                });
    }

    /**
     * True from the confirm click until submit's request answers; read by the complete button.
     */
    boolean isLoading = false;

    /**
     * The listener keeps repairid and state from the first call, while the ids come from the
     * arrages field on each click. In this class it is always called with repairId and "1".
     */
    private void submitDialog(final String repairid, final String state, final String arrages1) {
        arrages = arrages1;
        if (submitDialog == null) {
            submitDialog = DialogUtil.getConfirmDialog(this, "是否确定项目完工？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (submitDialog != null && submitDialog.isShowing() && !isFinishing()) {
                        submitDialog.dismiss();
                    }
                    // Set before the request starts so that presses made meanwhile only show the
                    // loading dialog.
                    isLoading = true;
                    submit(repairid, state, arrages);
                }
            }, true);
        }
        if (submitDialog != null && !submitDialog.isShowing() && !isFinishing()) {
            submitDialog.show();
        }
    }

    //更新零件
    private void editPart(RepairInfoDetailsBean bean, String qty, String price) {
        // Sends the new quantity and price together with the entry's existing amt, wamt and
        // maincommission, plus three empty strings for the remaining parameters. On success the
        // reload refreshes the rows and closes the loading dialog.
        showLoadDialog("保存中...");
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.serRepair_UpdateSerRepairDetailById(CompleteStateActivity.this, repairId, bean.id, bean.type_, qty, price, bean.amt, bean.wamt, bean.maincommission, "", "", "")), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                getSerRepairInfoByRepairid(repairId);
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                if (result == null || StringUtil.isEmpty(result.Message)) {
                    return;
                }
                ToastUtil.showToast(CompleteStateActivity.this, result.Message);
            }
        });
    }
}
