/*
 * Shows one technician work assignment on a repair order and lets the technician finish it with
 * photos, reminders and a fault remark. The screen loads the assignment's header, material details
 * and saved reminders from the server and shows them. The picture, voice and reminder lists live
 * in one shared parameter model that the adapters read directly. Completing first uploads each
 * locally taken picture in turn, then saves the joined picture URLs, and only then sends the
 * completion request. Other actions open the picking, material-history, add-project,
 * return-material and repair-history screens, or cancel the assignment.
 */
package com.synetec.keepcarhelp_technician.workbench_modle.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.basis_modle.SelectPicPopupWindow04;
import com.synetec.keepcarhelp.basis_modle.activity.AddSelectImageViewActivity;
import com.synetec.keepcarhelp.client_modle.activity.InspectHistoryListActivity;
import com.synetec.keepcarhelp.interface_result.DialogDismissResult;
import com.synetec.keepcarhelp.interface_result.PopupSelectPositionResult;
import com.synetec.keepcarhelp.login.JsonUtil;
import com.synetec.keepcarhelp.modle.AddProjectMaterialHistoryPamatModle;
import com.synetec.keepcarhelp.modle.PicUrlHttpOrFileModle;
import com.synetec.keepcarhelp.modle.RecorderModle;
import com.synetec.keepcarhelp.modle.ReturnMaterialOutWhidModle;
import com.synetec.keepcarhelp.modle.WarnListModle;
import com.synetec.keepcarhelp.modle.WarnListParamtModle;
import com.synetec.keepcarhelp.modle.Worbench_ProjectModle;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.ImageUtil;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.MyTimeUtils;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.UmengparameterUtils;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.Parametere;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.activity.AddProjectActivity;
import com.synetec.keepcarhelp.workbench_modle.repair.adapter.VoiceAdapter;
import com.synetec.keepcarhelp_professiona.workbench_modle.activity.AddProjectMaterialHistoryActivity;
import com.synetec.keepcarhelp_professiona.workbench_modle.adapter.PopupLvAdapter;
import com.synetec.keepcarhelp_professiona.workbench_modle.modle.PopupModle;
import com.synetec.keepcarhelp_storeclerk.R;
import com.synetec.keepcarhelp_technician.workbench_modle.adapter.WorkbenchTePicAdapter;
import com.synetec.keepcarhelp_technician.workbench_modle.adapter.WorkbenchTeWarnAdapter;
import com.synetec.keepcarhelp_technician.workbench_modle.modle.WorkbenchTechCompleteParmtModle;
import com.synetec.keepcarhelp_technician.workbench_modle.modle.WorkbenchTechnicianModle;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Besides click handling, it takes the delete callbacks of the reminder adapter (delWarn) and the
 * picture adapter (delImage). The work item comes in through the intent extra
 * "workbenchTechnicianModle" and must be present, because initView reads it straight away.
 */
public class WorkbenchTechCompleteActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, WorkbenchTeWarnAdapter.OnClickDelAnd ,WorkbenchTePicAdapter.OnClickDelAll {
    /**
     * Work item passed in by the caller. setDatas overwrites several of its fields with server
     * values, so the intents built later carry the latest data.
     */
    WorkbenchTechnicianModle workbenchTechnicianModle;
    GridView gv_pic;
    ImageView img_head;
    ListView lv_warn, lv_voice;
    TextView tv_projectDesignate, tv_projectName, tv_picking, et_faultMark;
    VoiceAdapter voiceAdapter;
    WorkbenchTePicAdapter workbenchTePicAdapter;
    WorkbenchTeWarnAdapter workbenchTeWarnAdapter;

    public static WorkbenchTechCompleteActivity activity;
    /**
     * Holds mVoiceData, mListPic and mListWarn, which are the same list objects handed to the
     * three adapters. Change these lists in place and then notify the adapter; putting a new list
     * in their place would leave the adapters showing the old one.
     */
    WorkbenchTechCompleteParmtModle workbenchTechCompleteParmtModle=new WorkbenchTechCompleteParmtModle();
    /**
     * Only the first successful info response rebuilds the three lists. Later responses, such as
     * the one from onResume after a child screen closes, keep the pictures and reminders added on
     * this screen.
     */
    boolean isFirst=true;


    /**
     * Created lazily on the first tap of the add-picture cell and reused after that.
     */
    SelectPicPopupWindow04 menuWindow;//选择图片弹出框
    /**
     * Path of the photo that the camera was last asked to write. onActivityResult adds it to the
     * list when the camera returns RESULT_OK.
     */
    String fileTemp="";
    private MediaPlayer mediaPlayer;
    WorkbenchUrlManage workbenchUrlManage;
    /**
     * Kept in a field so the confirm button's listener in delWarn can dismiss the dialog that
     * contains it.
     */
    Dialog dialogUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is attached before the base class's onCreate runs.
        setContentView(R.layout.activity_workbench_technician_complete);
        super.onCreate(savedInstanceState);
        // The static reference is used as the request context in pushProjectImage.
        activity=this;
        workbenchTechnicianModle = (WorkbenchTechnicianModle) getIntent().getSerializableExtra("workbenchTechnicianModle");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the header and material counts every time the screen comes back, for example
        // after picking or returning material. On first launch this runs in addition to the call
        // in initView.
        getZxbRepairActionRepairArrageInfo();
    }

    public void initView() {
        workbenchUrlManage=new WorkbenchUrlManage();
        mediaPlayer=new MediaPlayer();
        // The title starts from the passed-in plate number. setDatas resets it once the server
        // header arrives.
        if(!StringUtil.isEmpty(workbenchTechnicianModle.platenumber)) {
            setActivityTitle("车牌[" + workbenchTechnicianModle.platenumber + "]");
        }else {
            setActivityTitle("车牌");
        }
        ((TextView)findViewById(R.id.tv_sure)).setText("完工");
        img_head = (ImageView) findViewById(R.id.img_head);
        tv_projectName = (TextView) findViewById(R.id.tv_projectName);
        tv_projectDesignate = (TextView) findViewById(R.id.tv_projectDesignate);
        tv_picking = (TextView) findViewById(R.id.tv_picking);
        // The field is declared as TextView, but the view is an EditText. Its text becomes the
        // remark in the completion request.
        et_faultMark = (EditText) findViewById(R.id.et_faultMark);
        findViewById(R.id.img_more).setOnClickListener(this);
        findViewById(R.id.tv_alterDesignate).setOnClickListener(this);
        findViewById(R.id.tv_cancle).setOnClickListener(this);
        tv_picking.setOnClickListener(this);
        findViewById(R.id.rl_materialHis).setOnClickListener(this);
        findViewById(R.id.tv_addWarn).setOnClickListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);

        lv_voice=(ListView)findViewById(R.id.lv_voice);
        gv_pic = (GridView) findViewById(R.id.gv_pic);
        lv_warn = (ListView) findViewById(R.id.lv_warn);
        gv_pic.setOnItemClickListener(this);
        // Each adapter gets a list from the shared parameter model. The voice adapter also gets
        // the shared MediaPlayer for playback.
        voiceAdapter=new VoiceAdapter(this,workbenchTechCompleteParmtModle.mVoiceData);
        voiceAdapter.setmMediaPlayer(mediaPlayer);
        lv_voice.setAdapter(voiceAdapter);
        workbenchTePicAdapter = new WorkbenchTePicAdapter(this, workbenchTechCompleteParmtModle.mListPic);
        workbenchTePicAdapter.setOnClickDelAll(this);
        gv_pic.setAdapter(workbenchTePicAdapter);
        workbenchTeWarnAdapter = new WorkbenchTeWarnAdapter(this, workbenchTechCompleteParmtModle.mListWarn);
        workbenchTeWarnAdapter.setOnClickDelAnd(this);
        lv_warn.setAdapter(workbenchTeWarnAdapter);
        getZxbRepairActionRepairArrageInfo();
    }

    /**
     * Index in mListPic of the picture currently being uploaded. pushProjectImage only moves to
     * higher indexes, so each local picture is uploaded once per chain.
     */
    int tempIPic;
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.img_more://更多菜单
                showPop(v);
                break;
            case R.id.tv_sure://提交
                // Starts the upload chain at the first picture that has a local file. Pictures
                // loaded from the server carry only picHttp and are skipped. If no local file
                // exists, completion is requested directly. The return leaves the chain in charge
                // of calling completion later.
                for(int i=0;i<workbenchTechCompleteParmtModle.mListPic.size();i++){//上传图片
                    if(!StringUtil.isEmpty(workbenchTechCompleteParmtModle.mListPic.get(i).picFile)){
                        tempIPic=i;
                        pushProjectImage(workbenchTechCompleteParmtModle.mListPic.get(i));
                        return;
                    }
                }
                getZxbRepairActionRepairArrageComplete();
                break;
            case R.id.tv_cancle://取消项目
                DialogUtil.getConfirmDialog_finish(this, "是否取消此项目?", false, new DialogDismissResult() {
                    @Override
                    public void sucess() {
                        // The delete argument is "1^" followed by the assignment id. On success
                        // setDelRepaird closes the screen.
                        String deletes="1^" + workbenchTechnicianModle.id;
                        setDelRepaird(workbenchTechnicianModle.repairid,deletes);
                    }

                    @Override
                    public void onFailure() {

                    }
                });
                break;
            case R.id.tv_alterDesignate://修改指派
                ToastUtil.showToast(this, "敬请期待!");
                break;
            case R.id.tv_picking://领料
                // Collects the repair id, assignment id and work-item fields into one model for
                // the picking screen. The material-history and popup return-material branches
                // build their intents from the same work item.
                intent = new Intent(this, PickingInfoUpdateTechActivity.class);
                ReturnMaterialOutWhidModle returnMaterialOutWhidModle = new ReturnMaterialOutWhidModle();
                returnMaterialOutWhidModle.id = workbenchTechnicianModle.repairid;
                returnMaterialOutWhidModle.platenumber = workbenchTechnicianModle.platenumber;
                returnMaterialOutWhidModle.docno = workbenchTechnicianModle.docno;
                returnMaterialOutWhidModle.arrageid = workbenchTechnicianModle.id;
                returnMaterialOutWhidModle.serverid = workbenchTechnicianModle.serverid;
                returnMaterialOutWhidModle.bullet = workbenchTechnicianModle.bullet;
                returnMaterialOutWhidModle.projectname = workbenchTechnicianModle.projectname;
                returnMaterialOutWhidModle.customerid = workbenchTechnicianModle.customerid;
                returnMaterialOutWhidModle.customername = workbenchTechnicianModle.customername;
                returnMaterialOutWhidModle.balancetypeid = workbenchTechnicianModle.balancetypeid;
                intent.putExtra("returnMaterialOutWhidModle", returnMaterialOutWhidModle);
                break;
            case R.id.rl_materialHis://历史材料
                intent = new Intent(this, AddProjectMaterialHistoryActivity.class);
                AddProjectMaterialHistoryPamatModle addProjectMaterialHistoryPamatModle = new AddProjectMaterialHistoryPamatModle();
                addProjectMaterialHistoryPamatModle.serverid = workbenchTechnicianModle.serverid;
                addProjectMaterialHistoryPamatModle.bullet = workbenchTechnicianModle.bullet;
                addProjectMaterialHistoryPamatModle.projectName = workbenchTechnicianModle.projectname;
                addProjectMaterialHistoryPamatModle.arrageId = workbenchTechnicianModle.id;
                addProjectMaterialHistoryPamatModle.repairId = workbenchTechnicianModle.repairid;
                intent.putExtra("addProjectMaterialHistoryPamatModle", addProjectMaterialHistoryPamatModle);
                break;
            case R.id.tv_addWarn:
                showWarnDialog();
                break;
            default:
                break;
        }
        // Only the navigation branches set intent, so the other branches start nothing here.
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(parent==gv_pic){
            // Grid position 0 is the add-picture cell. A picture at grid position n is mListPic
            // entry n-1.
            if (position == 0) {//添加图片
                if (menuWindow == null) {
                    menuWindow = new SelectPicPopupWindow04(WorkbenchTechCompleteActivity.this, 2,
                            new PopupSelectPositionResult() {

                                @Override
                                public void sucess(int position) {
                                    switch (position) {
                                        case 0:
                                            // The camera and gallery options refuse when the list
                                            // already holds exactly 8 entries.
                                            if (workbenchTechCompleteParmtModle.mListPic.size() == 8) {
                                                ToastUtil.showToast(WorkbenchTechCompleteActivity.this, "最多只能选8张哦!");
                                                return;
                                            }
                                            String fileName = "img_" + System.currentTimeMillis() + ".jpg";
                                            // The photo path is remembered because the camera
                                            // result intent is not read for it. onActivityResult
                                            // relies on fileTemp.
                                            fileTemp = ImageUtil.takePhoto(WorkbenchTechCompleteActivity.this, fileName);
                                            break;
                                        case 1:
                                            if (workbenchTechCompleteParmtModle.mListPic.size() == 8) {
                                                ToastUtil.showToast(WorkbenchTechCompleteActivity.this, "最多只能选8张哦!");
                                                return;
                                            }
                                            Intent intent = new Intent(WorkbenchTechCompleteActivity.this,
                                                    AddSelectImageViewActivity.class);
                                            intent.putExtra("isshowphoto", true);
                                            // Request code 2 is matched in onActivityResult, which
                                            // reads the chosen paths from the "result" string list
                                            // extra.
                                            startActivityForResult(intent, 2);
                                            break;
                                        default:
                                            break;
                                    }
                                }

                                @Override
                                public void failue() {

                                }
                            });
                }
                menuWindow.showAtLocation(gv_pic, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                PicUrlHttpOrFileModle picUrlHttpOrFileModle = workbenchTechCompleteParmtModle.mListPic.get(position - 1);
                // The remote URL is preferred over the local file, so an uploaded picture opens
                // from the server copy.
                if (!StringUtil.isEmpty(picUrlHttpOrFileModle.picFile) || !StringUtil.isEmpty(picUrlHttpOrFileModle.picHttp)) {
                    if (!StringUtil.isEmpty(picUrlHttpOrFileModle.picHttp)) {
                        ImageUtil.loogBigPic(this, picUrlHttpOrFileModle.picHttp);
                    } else {
                        ImageUtil.loogBigPic(this, picUrlHttpOrFileModle.picFile);
                    }
                }
            }
        }
    }

    //展示提醒弹出框
    public void showWarnDialog() {
        Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_warn_add, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancellable, so only the dialog's own cancel and OK buttons close it.
        dialog.setCancelable(false);
        dialog.setContentView(view);
        lisnerItemEidt(view, dialog);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高

        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // Uses 90% of the display width. For a 1080-pixel-wide screen that is 972 pixels.
        p.width = (int) (d.getWidth() * 0.9);    //宽度为屏幕90%
        dialog.getWindow().setAttributes(p);
        if (dialog != null && !dialog.isShowing() && !isFinishing()) {
            dialog.show();
        }
    }

    public void lisnerItemEidt(View view, Dialog dialog) {
        EditText et_time = (EditText) view.findViewById(R.id.et_time);
        EditText et_mileage = (EditText) view.findViewById(R.id.et_mileage);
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
                // At least one of time or mileage is required. The OK button only shows a toast
                // and keeps the dialog open when both are empty.
                if (StringUtil.isEmpty(et_time.getText().toString()) && StringUtil.isEmpty(et_mileage.getText().toString())) {
                    ToastUtil.showToast(WorkbenchTechCompleteActivity.this, "提醒的时间和里程不能都为空哦!");
                } else {
                    WarnListModle warnListModle = new WarnListModle();
                    if (!StringUtil.isEmpty(et_time.getText().toString())) {
                        // The display text comes from MyTimeUtils.getTimeChange applied to the
                        // typed time as an int. dates keeps the raw typed text, which is what the
                        // completion request sends.
                        warnListModle.warnStr = MyTimeUtils.getTimeChange(MyDoubleUtil.parseInt(et_time.getText().toString()));
                        warnListModle.dates = et_time.getText().toString();
                    }
                    if (!StringUtil.isEmpty(et_mileage.getText().toString())) {
                        // Joins the two parts with "或" when a time part exists. Examples: time 30
                        // and mileage 5000 gives getTimeChange(30) followed by "或5000KM后提醒".
                        // Mileage 5000 alone gives "5000KM后提醒". Time 30 alone falls to the else
                        // branch and gives getTimeChange(30) followed by "提醒".
                        warnListModle.warnStr = (warnListModle.warnStr == null ? "" : warnListModle.warnStr + "或") + et_mileage.getText().toString() + "KM后提醒";
                        warnListModle.mile = et_mileage.getText().toString();
                    } else {
                        warnListModle.warnStr = warnListModle.warnStr + "提醒";
                    }
                    workbenchTechCompleteParmtModle.mListWarn.add(warnListModle);
                    workbenchTeWarnAdapter.notifyDataSetChanged();
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera result adds one local-file entry. A gallery result under request code 2 adds
        // one entry per returned path. Neither entry has a URL until the completion upload chain
        // sets one.
        if (resultCode == RESULT_OK && requestCode == ImageUtil.REQUEST_CAMERA) {
            if (!StringUtil.isEmpty(fileTemp)) {
                PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
                picUrlHttpOrFileModle.picFile = fileTemp;
                workbenchTechCompleteParmtModle.mListPic.add(picUrlHttpOrFileModle);
                workbenchTePicAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            if (data != null) {
                ArrayList<String> fileNamesPic = data.getStringArrayListExtra("result");
                for (int i = 0; i < fileNamesPic.size(); i++) {
                    PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
                    picUrlHttpOrFileModle.picFile = fileNamesPic.get(i);
                    workbenchTechCompleteParmtModle.mListPic.add(picUrlHttpOrFileModle);
                }
                workbenchTePicAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void delWarn(int position) {
        // The entry is captured before the confirm dialog is shown and removed by identity, not by
        // index, when the user confirms.
        final WarnListModle warnListModle=workbenchTechCompleteParmtModle.mListWarn.get(position);
        dialogUtil=DialogUtil.getConfirmDialog(this, "确定删除这条提醒吗?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                workbenchTechCompleteParmtModle.mListWarn.remove(warnListModle);
                workbenchTeWarnAdapter.notifyDataSetChanged();
                if (dialogUtil != null && dialogUtil.isShowing() && !isFinishing()) {
                    dialogUtil.dismiss();
                }
            }
        }, true);

    }

    public void getZxbRepairActionRepairArrageInfo() {
        showLoadDialog();
        okHttpManage.execRequest(this, requestManage.postRequest(this,
                workbenchUrlManage.getZxbRepairActionRepairArrageInfo(this, workbenchTechnicianModle.repairid,
                        workbenchTechnicianModle.id)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                // All three response arrays are parsed into the same parameter model type. Only
                // header entry 0, the detail qty and useqty values, and the notice dates and mile
                // values are used.
                List<WorkbenchTechCompleteParmtModle> headers = result.getPersons("header", WorkbenchTechCompleteParmtModle.class);
                List<WorkbenchTechCompleteParmtModle> details = result.getPersons("detail", WorkbenchTechCompleteParmtModle.class);
                List<WorkbenchTechCompleteParmtModle> notices = result.getPersons("notices", WorkbenchTechCompleteParmtModle.class);

                // Clearing happens in place so the adapters keep pointing at the same lists.
                if(isFirst){
                    isFirst=false;
                    workbenchTechCompleteParmtModle.mVoiceData.clear();
                    workbenchTechCompleteParmtModle.mListPic.clear();
                    workbenchTechCompleteParmtModle.mListWarn.clear();

                    if (headers != null && headers.size() != 0) {//判断是否存在音频
                        // Voice files are skipped when the field is empty or the literal "[]".
                        // Otherwise each comma-separated entry becomes one RecorderModle. For
                        // example, "a.amr,b.amr" gives two voice rows.
                        if (!StringUtil.isEmpty(headers.get(0).voicefiles) && !StringUtil.isSame(headers.get(0).voicefiles, "[]")) {
                            String [] voicefiles=headers.get(0).voicefiles.split(",");
                            for(int i=0;i<voicefiles.length;i++){
                                workbenchTechCompleteParmtModle.mVoiceData.add(new RecorderModle(voicefiles[i]));
                            }
                            voiceAdapter.notifyDataSetChanged();
                        }
                    }
                    // Each comma-separated image URL becomes a picture entry with only picHttp
                    // set, so the upload chain never sends it again.
                    if (headers != null && headers.size() != 0 && !StringUtil.isEmpty(headers.get(0).imageurls)) {
                        String[] imageurls = headers.get(0).imageurls.split(",");
                        for (int i = 0; i < imageurls.length; i++) {
                            PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
                            picUrlHttpOrFileModle.picHttp = imageurls[i];
                            workbenchTechCompleteParmtModle.mListPic.add(picUrlHttpOrFileModle);
                        }
                        workbenchTePicAdapter.notifyDataSetChanged();
                    }

                    if (notices != null && notices.size() != 0) {
                        for(int i=0;i<notices.size();i++){
                            WarnListModle warnListModle=new WarnListModle();
                            warnListModle.dates=notices.get(i).dates;
                            warnListModle.mile=notices.get(i).mile;
                            // Server reminders show the dates text as received, with no
                            // getTimeChange conversion. Mileage is appended as "K后提醒". With no
                            // mileage, "提醒" is appended; when dates is also empty, this yields
                            // "null提醒".
                            if(!StringUtil.isEmpty(warnListModle.dates)){
                                warnListModle.warnStr=warnListModle.dates;
                            }
                            if(!StringUtil.isEmpty(warnListModle.mile)){
                                warnListModle.warnStr=(warnListModle.warnStr==null?"":warnListModle.warnStr+"或")+warnListModle.mile+"K后提醒";
                            }else {
                                warnListModle.warnStr=warnListModle.warnStr+"提醒";
                            }
                            workbenchTechCompleteParmtModle.mListWarn.add(warnListModle);
                        }
                        workbenchTeWarnAdapter.notifyDataSetChanged();
                    }
                }

                // Runs on every successful response, not only the first, so the header fields and
                // material counts always match the server.
                setDatas(headers, details);
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(WorkbenchTechCompleteActivity.this, result.Message);
                }
            }
        });
    }

    public void setDatas(List<WorkbenchTechCompleteParmtModle> headers, List<WorkbenchTechCompleteParmtModle> details) {

        if (headers != null && headers.size() != 0) {
            // This local variable hides the field of the same name and refers only to the first
            // header entry.
            WorkbenchTechCompleteParmtModle workbenchTechCompleteParmtModle = headers.get(0);
            ImageLoaderUtil.loadListImage(workbenchTechCompleteParmtModle.bulletimg, img_head);
            tv_projectName.setText(workbenchTechCompleteParmtModle.projectname);
            tv_projectDesignate.setText(!StringUtil.isEmpty(workbenchTechCompleteParmtModle.enddate) ? "指派" + workbenchTechCompleteParmtModle.enddate : "");
            et_faultMark.setText(workbenchTechCompleteParmtModle.remark);
            // Copies server values into the work item, so the picking, history, add-project and
            // return-material screens open with current data.
            workbenchTechnicianModle.platenumber = workbenchTechCompleteParmtModle.platenumber;
            workbenchTechnicianModle.docno = workbenchTechCompleteParmtModle.docno;
            workbenchTechnicianModle.serverid = workbenchTechCompleteParmtModle.serverid;
            workbenchTechnicianModle.bullet = workbenchTechCompleteParmtModle.bullet;
            workbenchTechnicianModle.projectname = workbenchTechCompleteParmtModle.projectname;
            workbenchTechnicianModle.customerid = workbenchTechCompleteParmtModle.customerid;
            workbenchTechnicianModle.customername = workbenchTechCompleteParmtModle.customername;
            workbenchTechnicianModle.balancetypeid = workbenchTechCompleteParmtModle.balancetypeid;
            setActivityTitle("车牌[" + workbenchTechnicianModle.platenumber + "]");
        }

        double useqtyTemp = 0, qtyTemp = 0;
        if (details != null && details.size() != 0) {
            for (int i = 0; i < details.size(); i++) {
                // Every detail row adds to the total quantity, but only a positive useqty counts
                // as picked. For example, qty 3 and 2 with useqty 1 and -1 gives picked 1, total 5
                // and not picked 4.
                qtyTemp += MyDoubleUtil.parseDouble(details.get(i).qty);
                if (MyDoubleUtil.parseDouble(details.get(i).useqty) > 0d) {
                    useqtyTemp += MyDoubleUtil.parseDouble(details.get(i).useqty);
                }
            }
            double noQtyTemp = qtyTemp - useqtyTemp;
            // The sums are doubles, so 1 becomes "1.0" before it goes through
            // StringUtil.subZeroAndDot.
            tv_picking.setText("已领" + StringUtil.subZeroAndDot("" + useqtyTemp) + "未领" + StringUtil.subZeroAndDot("" + noQtyTemp) + "个");
        } else {
            tv_picking.setText("未领,暂无明细");
        }
    }

    private void pushProjectImage(final PicUrlHttpOrFileModle picUrlHttpOrFileModle) {
        showLoadDialog("上传图片中...");
        // Sends the local file under the form name "fileName", together with the user information
        // that BaseUrlManage adds to an otherwise empty Param.
        Parametere files = new Parametere("fileName", picUrlHttpOrFileModle.picFile);
        Param param = new Param("");
        BaseUrlManage baseUrlManage = new BaseUrlManage();
        baseUrlManage.addUserInformation(param, this);
        okHttpManage.execLoginRequest(this, requestManage.pushImageRequest(activity,
                files, param), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                // The upload response Message is JSON whose "table" value holds comma-separated
                // URLs. The first one becomes this picture's picHttp.
                String[] imgs = JsonUtil.getJsonValueByKey(result.Message, "table").split(",");
                if (imgs != null && imgs.length != 0) {
                    picUrlHttpOrFileModle.picHttp = imgs[0];
                }
                // Looks for the next local-file picture with a higher index than tempIPic, and
                // recurses on it. For example, with [remote A, file B, file C], B uploads first at
                // index 1, then C at index 2, then the loop finds nothing more.
                for(int i=0;i<workbenchTechCompleteParmtModle.mListPic.size();i++){//上传图片
                    if(!StringUtil.isEmpty(workbenchTechCompleteParmtModle.mListPic.get(i).picFile)
                            && workbenchTechCompleteParmtModle.mListPic.get(i)!=picUrlHttpOrFileModle && tempIPic<i){
                        tempIPic=i;
                        pushProjectImage(workbenchTechCompleteParmtModle.mListPic.get(i));
                        return;
                    }
                }
                // Builds a string of every known URL, remote or just uploaded, each followed by a
                // comma. In the example this gives "A,urlB,urlC,".
                StringBuffer buffer=new StringBuffer();
                for(int i=0;i<workbenchTechCompleteParmtModle.mListPic.size();i++){
                    if(!StringUtil.isEmpty(workbenchTechCompleteParmtModle.mListPic.get(i).picHttp)){
                        buffer.append(workbenchTechCompleteParmtModle.mListPic.get(i).picHttp+",");
                    }
                }
                // The loading dialog shown for the upload stays open until uploadingHttp gets a
                // result, because the success path does not dismiss it.
                if(!StringUtil.isEmpty(buffer.toString())) {
                    uploadingHttp(buffer.toString());
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                ToastUtil.showToast(WorkbenchTechCompleteActivity.this, "上传图片失败，请稍候再试！");
            }
        });
    }

    /**
     * Saves the joined picture URLs against the assignment id. Only success moves on to
     * completion, so a failure leaves the assignment open with a toast.
     */
    public void uploadingHttp(String imgsHttp) {
        okHttpManage.execRequest(this, requestManage.postRequest(this,
                workbenchUrlManage.saveRepairProjectImage(this,
                        workbenchTechnicianModle.id,
                        imgsHttp)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
                ToastUtil.showToast(WorkbenchTechCompleteActivity.this, "上传图片失败，请稍候再试！");
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                getZxbRepairActionRepairArrageComplete();
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                ToastUtil.showToast(WorkbenchTechCompleteActivity.this, "上传图片失败，请稍候再试！");
            }
        });
    }

    public void getZxbRepairActionRepairArrageComplete() {
        showLoadDialog("正在完工,请等待...");
        // Converts each reminder to the request form. An empty mileage is sent as "0", and dates
        // passes through unchanged, null included.
        List<WarnListParamtModle> listTempWarn=new ArrayList<WarnListParamtModle>();
        for(int i=0;i< workbenchTechCompleteParmtModle.mListWarn.size();i++) {
            WarnListParamtModle warnListParamtModle=new WarnListParamtModle();
            warnListParamtModle.dates= workbenchTechCompleteParmtModle.mListWarn.get(i).dates;
            warnListParamtModle.mile=!StringUtil.isEmpty(workbenchTechCompleteParmtModle.mListWarn.get(i).mile)?
                    workbenchTechCompleteParmtModle.mListWarn.get(i).mile:"0";
            listTempWarn.add(warnListParamtModle);
        }
        // The reminder list is serialized with fastjson and sent with the repair id, assignment id
        // and remark text.
        String notices= JSON.toJSONString(listTempWarn);
        okHttpManage.execRequest(this, requestManage.postRequest(this,
                workbenchUrlManage.getZxbRepairActionRepairArrageComplete(this, workbenchTechnicianModle.repairid,
                        workbenchTechnicianModle.id, et_faultMark.getText().toString(), notices)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                // On success, a "completeAffirm" event is reported to both analytics services
                // before the screen closes.
                MobclickAgent.onEvent(WorkbenchTechCompleteActivity.this, "completeAffirm", UmengparameterUtils.setParameter());
                StatService.onEvent(WorkbenchTechCompleteActivity.this, "completeAffirm", "completeAffirm", 1, UmengparameterUtils.setParameter());
                finish();
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                if (result != null) {
                    ToastUtil.showToast(WorkbenchTechCompleteActivity.this, result.Message);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(voiceAdapter!=null){
            // Clears the voice adapter's thread flag when the screen is destroyed.
            voiceAdapter.setThreadIsOpen(false);
        }
    }

    @Override
    public void delImage(int position) {
        // Unlike delWarn, a picture is removed straight away without confirmation. The callback
        // position indexes mListPic directly.
        final PicUrlHttpOrFileModle picUrlHttpOrFileModle=workbenchTechCompleteParmtModle.mListPic.get(position);
        workbenchTechCompleteParmtModle.mListPic.remove(picUrlHttpOrFileModle);
        workbenchTePicAdapter.notifyDataSetChanged();
    }

    /**
     * Cleared and refilled on each showPop, so entries do not pile up across openings.
     */
    List<PopupModle> listLv = new ArrayList<PopupModle>();
    //弹出框
    public void showPop(View v) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.ppw_list_profess, null);
        //第一个是宽度，第二个是高度
        final PopupWindow popupWindow = new PopupWindow(contentView,
                CommonUtil.getScreenWidth(getApplicationContext()) / 2, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        ListView popupLv = (ListView) contentView.findViewById(R.id.popupLv);
        PopupModle pModle = null;
        listLv.clear();
        // Builds three fixed entries, all with the same icon. Their order must match the position
        // switch in the item listener below.
        for (int i = 0; i < 3; i++) {
            switch (i) {
                case 0:
                    pModle = new PopupModle();
                    pModle.title = "维修历史";
                    pModle.titleDrawable = R.mipmap.weixiulishi;
                    break;
                case 1:
                    pModle = new PopupModle();
                    pModle.title = "增项";
                    pModle.titleDrawable = R.mipmap.weixiulishi;
                    break;
                case 2:
                    pModle = new PopupModle();
                    pModle.title = "退料";
                    pModle.titleDrawable = R.mipmap.weixiulishi;
                    break;
                default:
                    break;
            }
            listLv.add(pModle);
        }
        PopupLvAdapter popupLvAdapter = new PopupLvAdapter(this, listLv);
        popupLv.setAdapter(popupLvAdapter);

        popupWindow.setTouchable(true);
        // A background drawable is set along with outside touchability, so a touch outside the
        // popup dismisses it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setOutsideTouchable(true);
        //设置在某个控件的下方
        popupWindow.showAsDropDown(v);

        //菜单项点击事件
        popupLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        Intent intentHis=new Intent(WorkbenchTechCompleteActivity.this,InspectHistoryListActivity.class);
                        // Repair history is looked up by serverid, and the plate number is passed
                        // as the title.
                        intentHis.putExtra("DATA_ID_KEY",workbenchTechnicianModle.serverid);
                        intentHis.putExtra("TITLE_KEY",workbenchTechnicianModle.platenumber);
                        startActivity(intentHis);
                        break;
                    case 1:
                        // mList is always null at this point, so the list always holds one project
                        // entry marked as selected and as a technician item, named after the
                        // current project.
                        List<Object> mList = null;
                        Worbench_ProjectModle worbench_ProjectModle = new Worbench_ProjectModle();
                        worbench_ProjectModle.isSelectProject = true;
                        worbench_ProjectModle.name = workbenchTechnicianModle.projectname;
                        worbench_ProjectModle.isTech = true;
                        if (mList == null) {
                            mList = new ArrayList<>();
                            mList.add(worbench_ProjectModle);
                        }
                        Intent intent = new Intent(WorkbenchTechCompleteActivity.this, AddProjectActivity.class);
                        intent.putExtra("repairid", workbenchTechnicianModle.repairid);
                        intent.putExtra("mListAll", (Serializable) mList);
                        intent.putExtra("bullet", workbenchTechnicianModle.bullet);
                        intent.putExtra("myCarCode", workbenchTechnicianModle.platenumber);
                        intent.putExtra("customerId", workbenchTechnicianModle.customerid);//客户ID
                        intent.putExtra("serverid",  workbenchTechnicianModle.serverid);
                        intent.putExtra("isAddProject", true);
                        intent.putExtra("isCompleteState", true);
                        intent.putExtra("isTechFinish", true);//是否为技师的增项
                        startActivity(intent);
                        break;
                    case 2:
                        Intent intentReturnM = new Intent(WorkbenchTechCompleteActivity.this, ReturnMaterialActivity.class);
                        ReturnMaterialOutWhidModle returnMaterialOutWhidModle = new ReturnMaterialOutWhidModle();
                        returnMaterialOutWhidModle.id = workbenchTechnicianModle.repairid;
                        returnMaterialOutWhidModle.platenumber = workbenchTechnicianModle.platenumber;
                        returnMaterialOutWhidModle.docno = workbenchTechnicianModle.docno;
                        returnMaterialOutWhidModle.arrageid = workbenchTechnicianModle.id;
                        returnMaterialOutWhidModle.serverid = workbenchTechnicianModle.serverid;
                        returnMaterialOutWhidModle.bullet = workbenchTechnicianModle.bullet;
                        returnMaterialOutWhidModle.projectname = workbenchTechnicianModle.projectname;
                        returnMaterialOutWhidModle.customerid = workbenchTechnicianModle.customerid;
                        returnMaterialOutWhidModle.customername = workbenchTechnicianModle.customername;
                        returnMaterialOutWhidModle.balancetypeid = workbenchTechnicianModle.balancetypeid;
                        intentReturnM.putExtra("returnMaterialOutWhidModle", returnMaterialOutWhidModle);
                        startActivity(intentReturnM);
                        break;
                    default:
                        break;
                }
                // Every item tap closes the popup after its intent starts, including taps that
                // match no case.
                popupWindow.dismiss();
            }
        });
    }

    /***
     * 取消或删除派工
     */
    public void setDelRepaird(String repairid,String deletes) {
        // Sends the repair id and the delete string built in onClick. Success closes the screen. A
        // server failure shows its message, and an error only hides the loading dialog.
        showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(this, requestManage.postRequest(this,
                workbenchUrlManage.serRepair_DeleteSerRepairDetailById(this,repairid,deletes)), new ResponseCallback() {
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
                if (result != null) {
                    ToastUtil.showToast(WorkbenchTechCompleteActivity.this, result.Message);
                }
            }
        });
    }

}
