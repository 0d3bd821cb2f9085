/*
 * Runs the screen where a user picks one detection phenomenon for a repair, edits the repair
 * projects linked to it, attaches photos, adds reminders and then submits the result. onCreate
 * reads the job model from the intent, and initView binds four adapters to the lists inside
 * photoDetectionWithoutCheckParmtModle before loading the saved detail from the server. Choosing a
 * phenomenon swaps the project list, either from the per-phenomenon cache
 * mListPhenomenonProjectMaps or from a fresh request. Confirming uploads local photos one at a
 * time through pushProjectImage, and only after the last one does
 * getZxbRepairActionAddRepairPrecheck post the whole record and close the screen. isCheck records
 * whether anything was edited, so leaving the screen asks first whether to save.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.SelectPicPopupWindow04;
import com.synetec.keepcarhelp.basis_modle.activity.AddSelectImageViewActivity;
import com.synetec.keepcarhelp.interface_result.DialogClickResult;
import com.synetec.keepcarhelp.interface_result.MyItemOnClickListener;
import com.synetec.keepcarhelp.interface_result.PopupSelectPositionResult;
import com.synetec.keepcarhelp.login.JsonUtil;
import com.synetec.keepcarhelp.modle.PicUrlHttpOrFileModle;
import com.synetec.keepcarhelp.modle.ReparidAddModle;
import com.synetec.keepcarhelp.modle.WarnListModle;
import com.synetec.keepcarhelp.modle.Worbench_ProjectModle;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.FileHelper;
import com.synetec.keepcarhelp.util.ImageUtil;
import com.synetec.keepcarhelp.util.ListUtils;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.MyLayoutManagerUtils;
import com.synetec.keepcarhelp.util.MyTimeUtils;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.Parametere;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.activity.AddProjectActivity;
import com.synetec.keepcarhelp_professiona.workbench_modle.adapter.PhotoDWCheckPhenomenonAdapter;
import com.synetec.keepcarhelp_professiona.workbench_modle.adapter.WorkbenchTePicAdapter;
import com.synetec.keepcarhelp_professiona.workbench_modle.adapter.WorkbenchTeWarnAdapter;
import com.synetec.keepcarhelp_professiona.workbench_modle.modle.PhotoDetectionWithoutCheckModle;
import com.synetec.keepcarhelp_professiona.workbench_modle.modle.PhotoDetectionWithoutCheckParmtModle;
import com.synetec.keepcarhelp_storeclerk.R;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 无下单检测检查现象项目维修Activity
 */

public class PhotoDetectionWithoutCheckPhenomenonActivity extends BaseActivity implements View.OnClickListener, MyItemOnClickListener, WorkbenchTePicAdapter.OnClickDelAll, AdapterView.OnItemClickListener, WorkbenchTeWarnAdapter.OnClickDelAnd {
    /**
     * Holds the phenomenon, project, photo and reminder lists that the adapters display. This
     * class only clears and refills those lists and never replaces them, so the lists handed to
     * the adapters in initView stay the same objects.
     */
    PhotoDetectionWithoutCheckParmtModle photoDetectionWithoutCheckParmtModle = new PhotoDetectionWithoutCheckParmtModle();
    /**
     * Job data passed in under the "photoDetectionWithoutCheckModle" extra; supplies repairid, id,
     * checkname, standards and myCarCode to every request and to AddProjectActivity.
     */
    PhotoDetectionWithoutCheckModle photoDetectionWithoutCheckModle;
    RecyclerView rgv_phenomenon, rgv_project;
    /**
     * Two instances of the same adapter class, one for phenomena and one for projects; only the
     * phenomenon adapter reports item clicks back to onItemOnClick.
     */
    PhotoDWCheckPhenomenonAdapter photoDWCheckPhenomenonAdapter, photoDWCheckPhenomenonProjectAdapter;
    /**
     * Kept as a field so the anonymous DialogClickResult callbacks can dismiss the confirm dialog
     * they belong to.
     */
    Dialog dialogUtils;
    /**
     * Confirm dialog for deleting a reminder, kept as a field so its click listener can dismiss
     * it.
     */
    Dialog dialogUtil;
    ListView lv_remind;
    SelectPicPopupWindow04 menuWindow;
    GridView gv_photo;
    WorkbenchTePicAdapter workbenchTePicAdapter;
    WorkbenchTeWarnAdapter workbenchTeWarnAdapter;

    /**
     * Cache from phenomenon id to its own ArrayList of projects. Each entry is a separate list
     * filled by addAll, so clearing mListPhenomenonProject later does not empty a cached entry.
     */
    public Map<String, List<Object>> mListPhenomenonProjectMaps = new HashMap<>();
    /**
     * Id of the phenomenon currently selected; used as the cache key and sent as the chosen
     * phenomenon on save.
     */
    String phenomenonId;
    /**
     * Set by every edit path (phenomenon click, project result, photo or reminder change); when
     * false, back simply closes without asking.
     */
    boolean isCheck;//是否修改过内容
    WorkbenchUrlManage workbenchUrlManage;
    /**
     * Index in mListPic of the photo being uploaded; the upload chain only moves on to entries
     * with a higher index.
     */
    int tempIPic;
    /**
     * Path returned by ImageUtil.takePhoto, read back when the camera result arrives; it stays
     * empty until a photo has been requested.
     */
    String fileTemp = "";
    TextView tv_detectionSt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detection_without_check_phenomenon);
        // The extra must be present, because initView reads its fields straight away.
        photoDetectionWithoutCheckModle = (PhotoDetectionWithoutCheckModle) getIntent().getSerializableExtra("photoDetectionWithoutCheckModle");
        initView();
    }

    public void initView() {
        // Must exist before getZxbRepairActionGetRepairPrecheckDetail runs at the end of this
        // method, since it builds the request URL.
        workbenchUrlManage = new WorkbenchUrlManage();
        ((TextView) findViewById(R.id.tv_title)).setText("检测现象");
        ((TextView) findViewById(R.id.tv_sure)).setText("检测完成");
        ((TextView) findViewById(R.id.tv_part)).setText(photoDetectionWithoutCheckModle.checkname+"-现象");
        tv_detectionSt=(TextView) findViewById(R.id.tv_detectionSt);
        rgv_phenomenon = (RecyclerView) findViewById(R.id.rgv_phenomenon);
        rgv_project = (RecyclerView) findViewById(R.id.rgv_project);
        gv_photo = (GridView) findViewById(R.id.gv_photo);
        lv_remind = (ListView) findViewById(R.id.lv_remind);
        // Each RecyclerView gets its own layout manager instance because a RecyclerView
        // LayoutManager can be attached to only one RecyclerView at a time.
        MyLayoutManagerUtils myFlowLayoutManagerPhenomenon = new MyLayoutManagerUtils();
        MyLayoutManagerUtils myFlowLayoutManagerProject = new MyLayoutManagerUtils();
        // Auto-measure lets each RecyclerView size itself to its content.
        myFlowLayoutManagerPhenomenon.setAutoMeasureEnabled(true);
        myFlowLayoutManagerProject.setAutoMeasureEnabled(true);
        rgv_phenomenon.setLayoutManager(myFlowLayoutManagerPhenomenon);
        rgv_project.setLayoutManager(myFlowLayoutManagerProject);
        photoDWCheckPhenomenonAdapter = new PhotoDWCheckPhenomenonAdapter(this, photoDetectionWithoutCheckParmtModle.mListPhenomenon);
        photoDWCheckPhenomenonAdapter.setItemOnClickListener(this);
        // The phenomenon adapter is configured with 1 and the project adapter with 2, so one
        // adapter class serves both lists.
        photoDWCheckPhenomenonAdapter.getTopParamt(1);
        rgv_phenomenon.setAdapter(photoDWCheckPhenomenonAdapter);
        photoDWCheckPhenomenonProjectAdapter = new PhotoDWCheckPhenomenonAdapter(this, photoDetectionWithoutCheckParmtModle.mListPhenomenonProject);
        photoDWCheckPhenomenonProjectAdapter.getTopParamt(2);
        rgv_project.setAdapter(photoDWCheckPhenomenonProjectAdapter);
        // Photo deletions come back through delImage and grid taps through onItemClick.
        workbenchTePicAdapter = new WorkbenchTePicAdapter(this, photoDetectionWithoutCheckParmtModle.mListPic);
        workbenchTePicAdapter.setOnClickDelAll(this);
        gv_photo.setAdapter(workbenchTePicAdapter);
        gv_photo.setOnItemClickListener(this);
        workbenchTeWarnAdapter = new WorkbenchTeWarnAdapter(this, photoDetectionWithoutCheckParmtModle.mListWarn);
        workbenchTeWarnAdapter.setOnClickDelAnd(this);
        lv_remind.setAdapter(workbenchTeWarnAdapter);
        // These four views all route into onClick, which switches on the view id.
        findViewById(R.id.tv_selectproject).setOnClickListener(this);
        findViewById(R.id.tv_remind).setOnClickListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);

        // Copied into the parameter model so that the save request sends the same standards text
        // shown here.
        photoDetectionWithoutCheckParmtModle.standards=photoDetectionWithoutCheckModle.standards;
        tv_detectionSt.setText(photoDetectionWithoutCheckParmtModle.standards);
        // Loaded only after all adapters are attached, so the notifyDataSetChanged calls in the
        // callback reach views that are already bound.
        getZxbRepairActionGetRepairPrecheckDetail();
    }

    @Override
    public void onClick(View v) {
        // Only the tv_selectproject case sets intent, and it starts its own activity for a result,
        // so the check after the switch excludes it and the trailing startActivity does not run
        // for the current cases.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_back:
                // Unedited screens close directly. Otherwise "否" discards the edits and finishes,
                // while "是" runs the same save path as tv_sure.
                if (isCheck) {//判断是否已经更改过内容
                    dialogUtils = DialogUtil.getCustomDialog(this, "确认检测", "是否确认该检测信息?", "否", "是", new DialogClickResult() {
                        @Override
                        public void leftClick() {
                            dialogUtils.dismiss();
                            finish();
                        }

                        @Override
                        public void rightClick() {
                            dialogUtils.dismiss();
                            // More than 8 photos blocks saving with a toast. Otherwise the first
                            // entry with a local file is uploaded and the method returns, and
                            // pushProjectImage continues the chain and saves at its end. With no
                            // local files the record is saved right away.
                            if (photoDetectionWithoutCheckParmtModle.mListPic.size() <= 8) {
                                for (int i = 0; i < photoDetectionWithoutCheckParmtModle.mListPic.size(); i++) {
                                    if (!StringUtil.isEmpty(photoDetectionWithoutCheckParmtModle.mListPic.get(i).picFile)) {
                                        tempIPic = i;
                                        pushProjectImage(photoDetectionWithoutCheckParmtModle.mListPic.get(i));
                                        return;
                                    }
                                }
                                getZxbRepairActionAddRepairPrecheck();
                            } else {
                                ToastUtil.showToast(PhotoDetectionWithoutCheckPhenomenonActivity.this, "最多只允许8张哦!");
                            }
                        }
                    });
                } else {
                    finish();
                }
                break;
            case R.id.tv_sure:
                // Same save flow as back, except that "否" only closes the dialog and the user
                // stays on the screen.
                dialogUtils = DialogUtil.getCustomDialog(this, "确认检测", "是否确认该检测信息?", "否", "是", new DialogClickResult() {
                    @Override
                    public void leftClick() {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void rightClick() {
                        dialogUtils.dismiss();
                        if (photoDetectionWithoutCheckParmtModle.mListPic.size() <= 8) {
                            for (int i = 0; i < photoDetectionWithoutCheckParmtModle.mListPic.size(); i++) {
                                if (!StringUtil.isEmpty(photoDetectionWithoutCheckParmtModle.mListPic.get(i).picFile)) {
                                    tempIPic = i;
                                    pushProjectImage(photoDetectionWithoutCheckParmtModle.mListPic.get(i));
                                    return;
                                }
                            }
                            getZxbRepairActionAddRepairPrecheck();
                        } else {
                            ToastUtil.showToast(PhotoDetectionWithoutCheckPhenomenonActivity.this, "最多只允许8张哦!");
                        }
                    }
                });
                break;
            case R.id.tv_selectproject:
                // Converts the current projects to Worbench_ProjectModle entries (pid and name
                // taken from projectid and projectname, all unselected) so AddProjectActivity
                // starts from what is already chosen; its reply arrives in onActivityResult with
                // request code 101.
                List<Object> mList = new ArrayList<>();
                for (int i = 0; i < photoDetectionWithoutCheckParmtModle.mListPhenomenonProject.size(); i++) {
                    // The cast holds because every entry this class adds to mListPhenomenonProject
                    // is a PhotoDetectionWithoutCheckParmtModle.
                    PhotoDetectionWithoutCheckParmtModle photoDetectionWithoutCheckParmtModleTemp = (PhotoDetectionWithoutCheckParmtModle) photoDetectionWithoutCheckParmtModle.mListPhenomenonProject.get(i);
                    Worbench_ProjectModle worbench_ProjectModle = new Worbench_ProjectModle();
                    worbench_ProjectModle.isSelectProject = false;
                    worbench_ProjectModle.pid = photoDetectionWithoutCheckParmtModleTemp.projectid;
                    worbench_ProjectModle.name = photoDetectionWithoutCheckParmtModleTemp.projectname;
                    mList.add(worbench_ProjectModle);
                }
                intent = new Intent(this, AddProjectActivity.class);
                intent.putExtra("repairid", photoDetectionWithoutCheckModle.repairid);
                intent.putExtra("mListAll", (Serializable) mList);
                intent.putExtra("myCarCode", photoDetectionWithoutCheckModle.myCarCode);
                intent.putExtra("isAddProject", true);
                intent.putExtra("isPhotoDWCP", true);
                startActivityForResult(intent, 101);
                break;
            case R.id.tv_remind:
                showWarnDialog();
                break;
        }
        if (intent != null&&v.getId() != R.id.tv_selectproject){
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors the rl_back case: with edits the user is asked to save or discard, and without
        // edits the default back behavior runs.
        if (isCheck) {//判断是否已经更改过内容
            dialogUtils = DialogUtil.getCustomDialog(this, "确认检测", "是否确认该检测信息?", "否", "是", new DialogClickResult() {
                @Override
                public void leftClick() {
                    dialogUtils.dismiss();
                    finish();
                }

                @Override
                public void rightClick() {
                    dialogUtils.dismiss();
                    if (photoDetectionWithoutCheckParmtModle.mListPic.size() <= 8) {
                        for (int i = 0; i < photoDetectionWithoutCheckParmtModle.mListPic.size(); i++) {
                            if (!StringUtil.isEmpty(photoDetectionWithoutCheckParmtModle.mListPic.get(i).picFile)) {
                                tempIPic = i;
                                pushProjectImage(photoDetectionWithoutCheckParmtModle.mListPic.get(i));
                                return;
                            }
                        }
                        getZxbRepairActionAddRepairPrecheck();
                    } else {
                        ToastUtil.showToast(PhotoDetectionWithoutCheckPhenomenonActivity.this, "最多只允许8张哦!");
                    }
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Loads the saved precheck for this repairid and id. The response keys "table", "details",
     * "projects", "res" and "messages" fill the phenomena, the initial selection, the projects,
     * the photos and the reminders.
     */
    public void getZxbRepairActionGetRepairPrecheckDetail() {
        showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.getZxbRepairActionGetRepairPrecheckDetail(this, photoDetectionWithoutCheckModle.repairid, photoDetectionWithoutCheckModle.id)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                // All four lists are emptied first, so a reload never duplicates entries; this
                // happens even when result is null.
                photoDetectionWithoutCheckParmtModle.mListPhenomenon.clear();
                photoDetectionWithoutCheckParmtModle.mListPhenomenonProject.clear();
                photoDetectionWithoutCheckParmtModle.mListPic.clear();
                photoDetectionWithoutCheckParmtModle.mListWarn.clear();
                if (result != null) {
                    List<PhotoDetectionWithoutCheckParmtModle> tables = result.getPersons("table", PhotoDetectionWithoutCheckParmtModle.class);
                    List<PhotoDetectionWithoutCheckParmtModle> details = result.getPersons("details", PhotoDetectionWithoutCheckParmtModle.class);
                    List<PhotoDetectionWithoutCheckParmtModle> messages = result.getPersons("messages", PhotoDetectionWithoutCheckParmtModle.class);
                    List<PhotoDetectionWithoutCheckParmtModle> projects = result.getPersons("projects", PhotoDetectionWithoutCheckParmtModle.class);
                    List<PhotoDetectionWithoutCheckParmtModle> res = result.getPersons("res", PhotoDetectionWithoutCheckParmtModle.class);
                    if (tables != null && tables.size() != 0) {
                        photoDetectionWithoutCheckParmtModle.mListPhenomenon.addAll(tables);
                        // A saved detail picks the phenomenon whose id equals its detailid. For
                        // ids A, B, C and detailid B, only B is checked and phenomenonId becomes
                        // B. With no saved detail, the first phenomenon is checked.
                        if (details != null && details.size() != 0) {
                            phenomenonId = details.get(0).detailid;
                            for (int i = 0; i < tables.size(); i++) {
                                if (StringUtil.isSame(tables.get(i).id, phenomenonId)) {
                                    tables.get(i).isCheckPhenomenon = true;
                                } else {
                                    tables.get(i).isCheckPhenomenon = false;
                                }
                            }
                        } else {
                            tables.get(0).isCheckPhenomenon = true;
                            phenomenonId = tables.get(0).id;
                        }
                        // Server projects carry name and id; they are copied into projectname and
                        // projectid because the save request and the AddProjectActivity list read
                        // those fields.
                        if (projects != null && projects.size() != 0) {
                            for (int i = 0; i < projects.size(); i++) {
                                projects.get(i).projectname = projects.get(i).name;
                                projects.get(i).projectid = projects.get(i).id;
                            }
                            photoDetectionWithoutCheckParmtModle.mListPhenomenonProject.addAll(projects);
                            // The loaded projects are also cached as a separate copy under the
                            // selected phenomenon, so switching back to it later needs no request.
                            if (mListPhenomenonProjectMaps.get(phenomenonId) == null) {
                                List<Object> mListTemp = new ArrayList<>();
                                mListTemp.addAll(photoDetectionWithoutCheckParmtModle.mListPhenomenonProject);
                                mListPhenomenonProjectMaps.put(phenomenonId, mListTemp);
                            } else {
                                List<Object> mListTemp = mListPhenomenonProjectMaps.get(phenomenonId);
                                mListTemp.clear();
                                mListTemp.addAll(photoDetectionWithoutCheckParmtModle.mListPhenomenonProject);
                                mListPhenomenonProjectMaps.put(phenomenonId, mListTemp);
                            }
                        } else {
                            // No saved projects, so the project list is requested for every
                            // phenomenon marked checked above.
                            for (int i = 0; i < tables.size(); i++) {
                                if (tables.get(i).isCheckPhenomenon) {
                                    getZxbRepairActionGetRepairPrecheckProject(tables.get(i));
                                }
                            }
                        }
                    }
                    // Only "res" entries with types "0" become photos. They are stored as remote
                    // URLs with no picFile, so the upload chain skips them on save.
                    for (int i = 0; res != null && i < res.size(); i++) {
                        if (StringUtil.isSame(res.get(i).types, "0")) {
                            PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
                            picUrlHttpOrFileModle.picHttp = res.get(i).resurl;
                            photoDetectionWithoutCheckParmtModle.mListPic.add(picUrlHttpOrFileModle);
                        }
                    }
                    // Reminder text joins date and mileage. Date D with mile 5000 gives
                    // "D或5000KM后提醒", date only gives "D提醒", and mile only gives "5000KM后提醒".
                    if (messages != null && messages.size() != 0) {
                        for (int i = 0; i < messages.size(); i++) {
                            WarnListModle warnListModle = new WarnListModle();
                            warnListModle.dates = messages.get(i).dates;
                            warnListModle.mile = messages.get(i).mile;
                            if (!StringUtil.isEmpty(warnListModle.dates)) {
                                warnListModle.warnStr = warnListModle.dates;
                            }
                            if (!StringUtil.isEmpty(warnListModle.mile)) {
                                warnListModle.warnStr = (!StringUtil.isEmpty(warnListModle.warnStr) ? warnListModle.warnStr + "或" : "")
                                        + warnListModle.mile + "KM后提醒";
                            } else {
                                warnListModle.warnStr = warnListModle.warnStr + "提醒";
                            }
                            photoDetectionWithoutCheckParmtModle.mListWarn.add(warnListModle);
                        }
                    }
                }
                // All four adapters are refreshed after every success, including a null result
                // where the lists were only cleared.
                workbenchTeWarnAdapter.notifyDataSetChanged();
                workbenchTePicAdapter.notifyDataSetChanged();
                photoDWCheckPhenomenonProjectAdapter.notifyDataSetChanged();
                photoDWCheckPhenomenonAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                // On failure the server message is shown if present, and only the phenomenon list
                // is cleared; projects, photos and reminders keep their previous contents.
                if (result != null && !StringUtil.isEmpty(result.Message)) {
                    ToastUtil.showToast(PhotoDetectionWithoutCheckPhenomenonActivity.this, result.Message);
                }
                photoDetectionWithoutCheckParmtModle.mListPhenomenon.clear();
                photoDWCheckPhenomenonAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onItemOnClick(View view, int postion) {
        isCheck = true;
        for (int i = 0; i < photoDetectionWithoutCheckParmtModle.mListPhenomenon.size(); i++) {
            PhotoDetectionWithoutCheckParmtModle photoDetectionWithoutCheckParmtModleTemp = (PhotoDetectionWithoutCheckParmtModle) photoDetectionWithoutCheckParmtModle.mListPhenomenon.get(i);
            if (postion == i) {
                photoDetectionWithoutCheckParmtModleTemp.isCheckPhenomenon = true;
                phenomenonId = photoDetectionWithoutCheckParmtModleTemp.id;
                if (mListPhenomenonProjectMaps.get(phenomenonId) != null && mListPhenomenonProjectMaps.get(phenomenonId).size() != 0) {
                    photoDetectionWithoutCheckParmtModle.mListPhenomenonProject.clear();
                    photoDetectionWithoutCheckParmtModle.mListPhenomenonProject.addAll(mListPhenomenonProjectMaps.get(phenomenonId));
                    photoDWCheckPhenomenonProjectAdapter.notifyDataSetChanged();
                } else {
                    // phenomenonId was already switched above, so the response of this request is
                    // cached under the newly chosen phenomenon.
                    getZxbRepairActionGetRepairPrecheckProject(photoDetectionWithoutCheckParmtModleTemp);
                }
            } else {
                photoDetectionWithoutCheckParmtModleTemp.isCheckPhenomenon = false;
            }
        }
        photoDWCheckPhenomenonAdapter.notifyDataSetChanged();
    }

    /**
     * Requests the projects of one phenomenon for this repairid and id. On success the project
     * list is replaced with the "table" entries and copied into the cache under phenomenonId as it
     * stands when the response arrives.
     */
    public void getZxbRepairActionGetRepairPrecheckProject(PhotoDetectionWithoutCheckParmtModle photoDetectionWithoutCheckParmtModleTemp) {
        showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.getZxbRepairActionGetRepairPrecheckProject(this, photoDetectionWithoutCheckModle.repairid, photoDetectionWithoutCheckModle.id, photoDetectionWithoutCheckParmtModleTemp.id)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                // Cleared before the null check, so a null result leaves the project list empty.
                photoDetectionWithoutCheckParmtModle.mListPhenomenonProject.clear();
                if (result != null) {
                    List<PhotoDetectionWithoutCheckParmtModle> tables = result.getPersons("table", PhotoDetectionWithoutCheckParmtModle.class);
                    if (tables != null && tables.size() > 0) {
                        photoDetectionWithoutCheckParmtModle.mListPhenomenonProject.addAll(tables);
                    }
                    photoDWCheckPhenomenonProjectAdapter.notifyDataSetChanged();
                    if (mListPhenomenonProjectMaps.get(phenomenonId) == null) {
                        List<Object> mListTemp = new ArrayList<>();
                        mListTemp.addAll(photoDetectionWithoutCheckParmtModle.mListPhenomenonProject);
                        mListPhenomenonProjectMaps.put(phenomenonId, mListTemp);
                    } else {
                        List<Object> mListTemp = mListPhenomenonProjectMaps.get(phenomenonId);
                        mListTemp.clear();
                        mListTemp.addAll(photoDetectionWithoutCheckParmtModle.mListPhenomenonProject);
                        mListPhenomenonProjectMaps.put(phenomenonId, mListTemp);
                    }
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                // A failed request leaves the project list empty on screen.
                photoDetectionWithoutCheckParmtModle.mListPhenomenonProject.clear();
                photoDWCheckPhenomenonProjectAdapter.notifyDataSetChanged();
                if (result != null && !StringUtil.isEmpty(result.Message)) {
                }
            }
        });
    }

    /**
     * Builds and posts the whole record. Photos become a JSON array of {"url": picHttp}, reminders
     * become a JSON array of {"dates", "mile"}, and project ids are joined with a trailing comma.
     * On success the screen closes.
     */
    public void getZxbRepairActionAddRepairPrecheck() {
        showLoadDialog("正在加载,请稍后...");
        List<Object> mListUrls = new ArrayList<>();
        List<Object> mListNotices = new ArrayList<>();
        // Only picHttp is sent for each photo, which is why local photos must be uploaded first to
        // fill it.
        for (int i = 0; i < photoDetectionWithoutCheckParmtModle.mListPic.size(); i++) {
            Map<String, String> map = new HashMap<>();
            map.put("url", photoDetectionWithoutCheckParmtModle.mListPic.get(i).picHttp);
            mListUrls.add(map);
        }
        for (int i = 0; i < photoDetectionWithoutCheckParmtModle.mListWarn.size(); i++) {
            Map<String, String> map = new HashMap<>();
            map.put("dates", photoDetectionWithoutCheckParmtModle.mListWarn.get(i).dates);
            // An empty mileage is sent as "0"; a reminder with only a date gives {"dates": D,
            // "mile": "0"}.
            map.put("mile", !StringUtil.isEmpty(photoDetectionWithoutCheckParmtModle.mListWarn.get(i).mile) ? photoDetectionWithoutCheckParmtModle.mListWarn.get(i).mile : "0");
            mListNotices.add(map);
        }
        StringBuffer buffer = new StringBuffer();
        // Ids are joined with a comma after each one; projects 12 and 15 give "12,15,", and no
        // projects give "".
        for (int i = 0; i < photoDetectionWithoutCheckParmtModle.mListPhenomenonProject.size(); i++) {
            PhotoDetectionWithoutCheckParmtModle photoDetectionWithoutCheckParmtModleTemp = (PhotoDetectionWithoutCheckParmtModle) photoDetectionWithoutCheckParmtModle.mListPhenomenonProject.get(i);
            buffer.append(photoDetectionWithoutCheckParmtModleTemp.projectid);
            buffer.append(",");
        }
        // fastjson serializes the map lists. phenomenonId and the standards copied in initView go
        // along with them.
        okHttpManage.execRequest(this, requestManage.postRequest(this, workbenchUrlManage.getZxbRepairActionAddRepairPrecheck(this, photoDetectionWithoutCheckModle.repairid, photoDetectionWithoutCheckModle.id, phenomenonId, JSON.toJSONString(mListUrls), photoDetectionWithoutCheckParmtModle.standards, buffer.toString(), JSON.toJSONString(mListNotices))), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                finish();
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                // A failed save refills the project list on screen from the map cache for the
                // phenomenon, which keeps its projects.
                photoDetectionWithoutCheckParmtModle.mListPhenomenonProject.clear();
                // With no cache entry for the phenomenon, the project list stays empty after the
                // failure.
                List<Object> mListCached = mListPhenomenonProjectMaps.get(phenomenonId);
                if (mListCached != null) {
                    photoDetectionWithoutCheckParmtModle.mListPhenomenonProject.addAll(mListCached);
                }
                photoDWCheckPhenomenonProjectAdapter.notifyDataSetChanged();
                if (result != null && !StringUtil.isEmpty(result.Message)) {
                    ToastUtil.showToast(PhotoDetectionWithoutCheckPhenomenonActivity.this, result.Message);
                }
            }
        });
    }

    /**
     * Uploads one local photo and continues the chain. The picture is resized with
     * ImageUtil.revitionImageSize and saved to a file. After upload, the first comma-separated
     * value under "table" in the reply Message becomes its picHttp, then the next local photo is
     * uploaded, and after the last one the record is saved.
     */
    private void pushProjectImage(final PicUrlHttpOrFileModle picUrlHttpOrFileModle) {
        // onSuccess never dismisses this dialog; the next upload or the save request shows it
        // again, and their callbacks dismiss it.
        showLoadDialog("上传图片中...");
        try {
            Bitmap bitmap = ImageUtil.revitionImageSize(picUrlHttpOrFileModle.picFile);
            File file = FileHelper.saveBitmap(bitmap);
            // Without a compressed file the chain stops with a toast and nothing is saved.
            if (file == null) {
                ToastUtil.showToast(this, "压缩文件不存在!");
            } else {
                Parametere parametere = new Parametere("fileName", file.getAbsolutePath());
                Param params = new Param("");
                BaseUrlManage baseUrlManage = new BaseUrlManage();
                // The upload request takes its params from BaseUrlManage.addUserInformation, and
                // the file goes under the "fileName" parameter.
                baseUrlManage.addUserInformation(params, this);
                okHttpManage.execLoginRequest(this, requestManage.pushImageRequest(this, parametere, params), new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        dismissLoadDialog();

                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        String[] imgs = JsonUtil.getJsonValueByKey(result.Message, "table").split(",");
                        if (imgs != null && imgs.length != 0) {
                            picUrlHttpOrFileModle.picHttp = imgs[0];
                        }
                        for (int i = 0; i < photoDetectionWithoutCheckParmtModle.mListPic.size(); i++) {
                            // Finds the next entry that still has a local file. The tempIPic < i
                            // test is needed because picFile stays set after upload, so without it
                            // the chain would pick earlier photos again. For [remote, fileA,
                            // remote, fileB], fileA uploads at index 1, then fileB at 3, and then
                            // the record is saved.
                            if (!StringUtil.isEmpty(photoDetectionWithoutCheckParmtModle.mListPic.get(i).picFile) && photoDetectionWithoutCheckParmtModle.mListPic.get(i) != picUrlHttpOrFileModle && tempIPic < i) {
                                tempIPic = i;
                                pushProjectImage(photoDetectionWithoutCheckParmtModle.mListPic.get(i));
                                return;
                            }
                        }
                        getZxbRepairActionAddRepairPrecheck();
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        dismissLoadDialog();
                        // A failed upload stops the chain. Because picFile is never cleared, the
                        // next confirm restarts uploading from the first local photo.
                        ToastUtil.showToast(PhotoDetectionWithoutCheckPhenomenonActivity.this, "上传图片失败，请稍候再试！");
                    }
                });
            }
        } catch (IOException e) {
            // A resize or save error is only logged; the chain stops and no save happens.
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set for every returned activity, including cancelled ones.
        isCheck = true;
        // Request 101 replaces the project list with the chosen projects from "listProject",
        // mapping Pid and Pname to projectid and projectname, and caches a copy under the current
        // phenomenon.
        if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
            List<ReparidAddModle> list = (List<ReparidAddModle>) data.getSerializableExtra("listProject");
            photoDetectionWithoutCheckParmtModle.mListPhenomenonProject.clear();
            for (int i = 0; i < list.size(); i++) {
                PhotoDetectionWithoutCheckParmtModle photoDetectionWithoutCheckParmtModleTemp = new PhotoDetectionWithoutCheckParmtModle();
                photoDetectionWithoutCheckParmtModleTemp.projectid = list.get(i).Pid;
                photoDetectionWithoutCheckParmtModleTemp.projectname = list.get(i).Pname;
                photoDetectionWithoutCheckParmtModle.mListPhenomenonProject.add(photoDetectionWithoutCheckParmtModleTemp);
            }
            photoDWCheckPhenomenonProjectAdapter.notifyDataSetChanged();
            if (mListPhenomenonProjectMaps.get(phenomenonId) == null) {
                List<Object> mListTemp = new ArrayList<>();
                mListTemp.addAll(photoDetectionWithoutCheckParmtModle.mListPhenomenonProject);
                mListPhenomenonProjectMaps.put(phenomenonId, mListTemp);
            } else {
                List<Object> mListTemp = mListPhenomenonProjectMaps.get(phenomenonId);
                mListTemp.clear();
                mListTemp.addAll(photoDetectionWithoutCheckParmtModle.mListPhenomenonProject);
                mListPhenomenonProjectMaps.put(phenomenonId, mListTemp);
            }
        } else if (resultCode == RESULT_OK && requestCode == ImageUtil.REQUEST_CAMERA) {
            // The camera result does not use data; the path saved in fileTemp by takePhoto is
            // added as a local photo.
            if (!StringUtil.isEmpty(fileTemp)) {
                PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
                picUrlHttpOrFileModle.picFile = fileTemp;
                photoDetectionWithoutCheckParmtModle.mListPic.add(picUrlHttpOrFileModle);
                workbenchTePicAdapter.notifyDataSetChanged();
                Uri localUri = Uri.fromFile(new File(fileTemp));
                // The media-scan broadcast registers the new file so that gallery apps can list
                // it.
                Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
                sendBroadcast(localIntent);
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> fileNamesPic = data.getStringArrayListExtra("result");
            for (int i = 0; i < fileNamesPic.size(); i++) {
                PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
                picUrlHttpOrFileModle.picFile = fileNamesPic.get(i);
                photoDetectionWithoutCheckParmtModle.mListPic.add(picUrlHttpOrFileModle);
            }
            workbenchTePicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Passes a new typed list holding the current projects to ListUtils.removeSameProject and
     * returns its result; the field list itself is not passed.
     */
    public List<PhotoDetectionWithoutCheckParmtModle> removeSameProject() {
        List<PhotoDetectionWithoutCheckParmtModle> mListTemp = new ArrayList<>();
        for (int i = 0; i < photoDetectionWithoutCheckParmtModle.mListPhenomenonProject.size(); i++) {
            PhotoDetectionWithoutCheckParmtModle photoDetectionWithoutCheckParmtModleTemp = (PhotoDetectionWithoutCheckParmtModle) photoDetectionWithoutCheckParmtModle.mListPhenomenonProject.get(i);
            mListTemp.add(photoDetectionWithoutCheckParmtModleTemp);
        }
        return ListUtils.removeSameProject(mListTemp);
    }

    @Override
    public void delImage(int position) {
        isCheck = true;
        PicUrlHttpOrFileModle picUrlHttpOrFileModle = photoDetectionWithoutCheckParmtModle.mListPic.get(position);
        photoDetectionWithoutCheckParmtModle.mListPic.remove(picUrlHttpOrFileModle);
        workbenchTePicAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Grid position 0 is the add tile, and every other position maps to mListPic[position -
        // 1], so position 3 opens the third photo.
        if (parent == gv_photo) {
            if (position == 0) {
                // The popup is built on first use and reused. Option 0 takes a photo through the
                // camera and keeps its path in fileTemp, and option 1 opens the image picker with
                // request code 2.
                if (menuWindow == null) {
                    menuWindow = new SelectPicPopupWindow04(this, 2, new PopupSelectPositionResult() {
                        @Override
                        public void sucess(int position) {
                            switch (position) {
                                case 0:
                                    String fileName = "img_" + System.currentTimeMillis() + ".jpg";
                                    fileTemp = ImageUtil.takePhoto(PhotoDetectionWithoutCheckPhenomenonActivity.this, fileName);
                                    break;
                                case 1:
                                    Intent addSelectImageViewIntent = new Intent(PhotoDetectionWithoutCheckPhenomenonActivity.this, AddSelectImageViewActivity.class);
                                    addSelectImageViewIntent.putExtra("isshowphoto", true);
                                    startActivityForResult(addSelectImageViewIntent, 2);
                                    break;
                            }
                        }

                        @Override
                        public void failue() {
                        }
                    });
                }
                menuWindow.showAtLocation(gv_photo, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                PicUrlHttpOrFileModle picUrlHttpOrFileModle = photoDetectionWithoutCheckParmtModle.mListPic.get(position - 1);
                // A remote URL is preferred for preview over the local file; entries with neither
                // are ignored.
                if (!StringUtil.isEmpty(picUrlHttpOrFileModle.picFile) || !StringUtil.isEmpty(picUrlHttpOrFileModle.picHttp)) {//点击图片是否显示
                    if (!StringUtil.isEmpty(picUrlHttpOrFileModle.picHttp)) {
                        ImageUtil.loogBigPic(this, picUrlHttpOrFileModle.picHttp);
                    } else {
                        ImageUtil.loogBigPic(this, picUrlHttpOrFileModle.picFile);
                    }
                }
            }
        }
    }

    @Override
    public void delWarn(int position) {
        isCheck = true;
        // Captured before the dialog so the removal targets this object even if positions shift
        // before confirmation.
        final WarnListModle warnListModle = photoDetectionWithoutCheckParmtModle.mListWarn.get(position);
        dialogUtil = DialogUtil.getConfirmDialog(PhotoDetectionWithoutCheckPhenomenonActivity.this, "确定删除这条提醒吗?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoDetectionWithoutCheckParmtModle.mListWarn.remove(warnListModle);
                workbenchTeWarnAdapter.notifyDataSetChanged();
                // Dismisses only while the dialog is showing and the activity is not finishing.
                if (dialogUtil != null && dialogUtil.isShowing() && !PhotoDetectionWithoutCheckPhenomenonActivity.this.isFinishing()) {
                    dialogUtil.dismiss();
                }
            }
        }, true);
    }

    /**
     * 显示编辑提醒dialog
     */
    public void showWarnDialog() {
        // A new dialog is built on each call; it is not cancelable, so only its cancel and ok
        // buttons close it.
        Dialog dialogHandle = new Dialog(this, R.style.Theme_Transparent);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_warn_add, null);
        //设置dialog的显示视图
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle.setCancelable(false);
        dialogHandle.setContentView(dialogView);
        // Button listeners are wired before the dialog is shown.
        lisnerItemEidt(dialogView, dialogHandle);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        android.view.WindowManager.LayoutParams p =
                dialogHandle.getWindow().getAttributes(); // 获取对话框当前的参数值
        // For a 1080-pixel-wide display the dialog becomes 972 pixels wide.
        p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        dialogHandle.getWindow().setAttributes(p);
        if (dialogHandle != null && !dialogHandle.isShowing() && !isFinishing()) {
            dialogHandle.show();
        }
    }

    /**
     * 验证添加提醒信息
     *
     * @param view   该view
     * @param dialog 该dialogHandle
     */
    public void lisnerItemEidt(View view, final Dialog dialog) {
        // Validates the add-reminder input and builds a WarnListModle when either field is filled.
        // The time text is converted through MyDoubleUtil.parseInt and MyTimeUtils.getTimeChange,
        // and both dates and warnStr take the result.
        final EditText et_time = (EditText) view.findViewById(R.id.et_time);
        final EditText et_mileage = (EditText) view.findViewById(R.id.et_mileage);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // At least one of time and mileage must be filled; with both empty a toast is
                // shown and the dialog stays open.
                if (StringUtil.isEmpty(et_time.getText().toString()) && StringUtil.isEmpty(et_mileage.getText().toString())) {
                    ToastUtil.showToast(PhotoDetectionWithoutCheckPhenomenonActivity.this, "提醒的时间和里程不能都为空哦!");
                } else {
                    WarnListModle warnListModle = new WarnListModle();
                    if (!StringUtil.isEmpty(et_time.getText().toString())) {
                        warnListModle.warnStr = MyTimeUtils.getTimeChange(MyDoubleUtil.parseInt(et_time.getText().toString()));
                        warnListModle.dates = MyTimeUtils.getTimeChange(MyDoubleUtil.parseInt(et_time.getText().toString()));
                    }
                    if (!StringUtil.isEmpty(et_mileage.getText().toString())) {
                        // Same wording as reminders loaded from the server: date plus mileage
                        // joined with "或", mileage only ending in "KM后提醒", date only ending in
                        // "提醒".
                        warnListModle.warnStr = (!StringUtil.isEmpty(warnListModle.warnStr) ? warnListModle.warnStr + "或" : "")
                                + et_mileage.getText().toString() + "KM后提醒";
                        warnListModle.mile = et_mileage.getText().toString();
                    } else {
                        warnListModle.warnStr = warnListModle.warnStr + "提醒";
                    }
                    // The reminder is only stored locally; it reaches the server in the notices
                    // list of the next save.
                    photoDetectionWithoutCheckParmtModle.mListWarn.add(warnListModle);
                    workbenchTeWarnAdapter.notifyDataSetChanged();
                    dialog.dismiss();
                    isCheck = true;
                }
            }
        });

    }
}
