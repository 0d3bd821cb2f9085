/*
 * Runs a vehicle check-in form. It shows the customer and car passed in as a serialized
 * ClientRecordParamtModle extra. The user picks a sender, repair type and fuel level, edits
 * mileage and remark, and records, plays and deletes voice clips. That one model is the shared
 * state: the text watcher, pickers and recorder callbacks write into it, and the list adapter
 * reads its listVoice. Confirming runs a fixed chain: clips with local files are uploaded first
 * and their URLs stored, then the check-in request is sent, then the daily count is fetched and a
 * dialog opens the quote screen with the same model. Playback progress comes from a one-second
 * Timer that posts to a main-thread Handler.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.client_modle.ClientUrlManage;
import com.synetec.keepcarhelp.common.activity.SelectPicPopupWindow03;
import com.synetec.keepcarhelp.interface_result.PopupSelectPositionResult;
import com.synetec.keepcarhelp.interface_result.RecordStrategy;
import com.synetec.keepcarhelp.modle.LinkmanBean;
import com.synetec.keepcarhelp.modle.RecorderModle;
import com.synetec.keepcarhelp.modle.SafeCompanyBean;
import com.synetec.keepcarhelp.util.AudioPushUtil;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.PopupWindowUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.UmengparameterUtils;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.view.RecordButton;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp_professiona.workbench_modle.adapter.ClinetJoinCarAdapter;
import com.synetec.keepcarhelp_professiona.workbench_modle.modle.AudioParmtModle;
import com.synetec.keepcarhelp_professiona.workbench_modle.modle.ClientRecordParamtModle;
import com.synetec.keepcarhelp_storeclerk.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * Passes itself to the RecordButton as its RecordStrategy, which covers ready, start, stop,
 * getAmplitude, getFilePath and deleteOldFile. It is also the adapter's OnclickDelOrPlay, so list
 * rows call back into sucessPlay and sucessDel.
 */
public class ClinetJoinCarActivity extends BaseActivity implements View.OnClickListener, TextWatcher, RecordStrategy, ClinetJoinCarAdapter.OnclickDelOrPlay {

    /**
     * ready() builds a new MediaRecorder each time and stop() releases it, so this field points at
     * a usable recorder only between those calls.
     */
    private MediaRecorder recorder;
    private MediaPlayer mediaPlayer;
    /**
     * Recordings go to this folder on external storage. ready() creates it with mkdir, which makes
     * only the last directory level.
     */
    private String fileFolder = Environment.getExternalStorageDirectory().getPath() + "/TestRecord";
    /**
     * Timestamp base name set in ready(). getFilePath and deleteOldFile rebuild paths from it, so
     * it must not change between ready() and those calls.
     */
    private String fileName;
    /**
     * Guards start and stop, so a second start while recording, or a stop when idle, does nothing.
     */
    private boolean isRecording = false;

    ImageView img_head;
    TextView tv_carNums, tv_carInfo;
    EditText et_cusName, et_mileage, et_remark;

    TextView tv_sendPeople, tv_carType, tv_oil, tv_vioice;
    ImageView img_vioice;
    LinearLayout lr_vioice;

    RecordButton btn_record;
    LinearLayout lr_lv;
    ListView lv;
    ClinetJoinCarAdapter clinetJoinCarAdapter;
    /**
     * The clip most recently started by sucessPlay. setNums_mm and the timer handler count
     * playback seconds against it.
     */
    RecorderModle recorderModle;

    ClientRecordParamtModle clientRecordParamtModle;

    ScrollView scrollView;

    /**
     * Set once the recorder has started. stop and getFilePath subtract it from endTime and divide
     * by 1000, truncating to whole seconds.
     */
    long startTime;
    public long endTime;

    ClientUrlManage urlManage;
    WorkbenchUrlManage workbenchUrlManage;
    /**
     * Scratch list reused by all three pickers. Each picker clears and refills it before showing,
     * so its contents belong to whichever picker opened last.
     */
    List<Object> listTemp = new ArrayList<>();
    /**
     * Clips in the current upload, in list order. The upload callback pairs each returned URL with
     * the clip at the same index.
     */
    List<RecorderModle> listTempAudio;

    @Override
    protected void onResume() {
        // Closes any loading dialog that is still showing when the activity comes back to the
        // foreground.
        super.onResume();
        dismissLoadDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the layout before calling super.onCreate.
        setContentView(R.layout.activity_clinet_join_car);
        super.onCreate(savedInstanceState);
        clientRecordParamtModle = (ClientRecordParamtModle) getIntent().getSerializableExtra("clientRecordParamtModle");
        // Without the extra, an empty model is created so the rest of the screen always has a
        // model object to read and write.
        if (clientRecordParamtModle == null) {
            clientRecordParamtModle = new ClientRecordParamtModle();
        }
        initView();
    }

    /**
     * Looks up the views and wires the list adapter to the model's listVoice. Creates the one
     * MediaPlayer used for all playback, attaches click and text listeners, then fills the fields
     * with setDatas.
     */
    public void initView() {
        setActivityTitle("接车");
        ((TextView) findViewById(R.id.tv_sure)).setText("确认接车");

        urlManage = new ClientUrlManage(this);
        workbenchUrlManage = new WorkbenchUrlManage();

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        //============基本信息=============
        img_head = (ImageView) findViewById(R.id.img_head);
        tv_carNums = (TextView) findViewById(R.id.tv_carNums);
        tv_carInfo = (TextView) findViewById(R.id.tv_carInfo);
        et_cusName = (EditText) findViewById(R.id.et_cusName);

        et_mileage = (EditText) findViewById(R.id.et_mileage);
        et_remark = (EditText) findViewById(R.id.et_remark);
        tv_sendPeople = (TextView) findViewById(R.id.tv_sendPeople);
        tv_carType = (TextView) findViewById(R.id.tv_carType);
        tv_oil = (TextView) findViewById(R.id.tv_oil);
        lr_vioice = (LinearLayout) findViewById(R.id.lr_vioice);
        tv_vioice = (TextView) findViewById(R.id.tv_vioice);
        img_vioice = (ImageView) findViewById(R.id.img_vioice);
        lr_lv = (LinearLayout) findViewById(R.id.lr_lv);
        lv = (ListView) findViewById(R.id.lv);

        // The adapter is given the model's own listVoice, so each add or remove below must be
        // followed by notifyDataSetChanged.
        clinetJoinCarAdapter = new ClinetJoinCarAdapter(this, clientRecordParamtModle.listVoice);
        clinetJoinCarAdapter.setOnclickDelOrPlay(this);
        lv.setAdapter(clinetJoinCarAdapter);
        // One player for every clip. sucessPlay resets it before each use and onDestroy releases
        // it.
        mediaPlayer = new MediaPlayer();

        findViewById(R.id.lr_sendPeople).setOnClickListener(this);
        findViewById(R.id.lr_carType).setOnClickListener(this);
        findViewById(R.id.lr_oil).setOnClickListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        lr_vioice.setOnClickListener(this);


        btn_record = (RecordButton) findViewById(R.id.btn_record);
        // Hands this activity to the record button, which then calls the RecordStrategy methods
        // below.
        btn_record.setAudioRecord(this);

        // All three fields share one afterTextChanged, which uses focus to tell which field
        // changed.
        et_cusName.addTextChangedListener(this);
        et_mileage.addTextChangedListener(this);
        et_remark.addTextChangedListener(this);

        setDatas();
    }

    @Override
    public void onClick(View v) {
        // Routes taps on the three picker rows, the voice header and the confirm button.
        switch (v.getId()) {
            case R.id.lr_sendPeople://送修人
                getSendRepairManList();
                break;

            case R.id.lr_carType://送修类型
                getGetRepairDictionary();
                break;

            case R.id.lr_oil://汽油
                getOil();
                break;

            case R.id.lr_vioice://语音
                setVioiceTitle(1);
                break;

            case R.id.tv_sure://确认接车
                // If any clip has a non-empty file path, upload comes first and getHttpVoice
                // starts the check-in on success. The return stops a second check-in from being
                // sent here. For example, with two clips where only the second has a path, the
                // upload runs; if every path is empty, check-in is sent at once.
                if (clientRecordParamtModle.listVoice.size() != 0) {
                    for (int i = 0; i < clientRecordParamtModle.listVoice.size(); i++) {
                        if (!StringUtil.isEmpty(clientRecordParamtModle.listVoice.get(i).file)) {
                            getHttpVoice();
                            return;
                        }
                    }
                }

                serRepair_AddSerRepair();
                break;
        }
    }

    /**
     * Copies the model into the header views and form fields.
     */
    public void setDatas() {
        ImageLoaderUtil.loadDefaultImage(clientRecordParamtModle.picurl, img_head);
        tv_carNums.setText(clientRecordParamtModle.carNums);
        tv_carInfo.setText(clientRecordParamtModle.carType);
        // Name and phone share one field, separated by two spaces. Edits to this field are not
        // written back, because its branch in afterTextChanged is empty.
        et_cusName.setText(clientRecordParamtModle.cusName + "  " + clientRecordParamtModle.cusPhone);

        tv_sendPeople.setText(clientRecordParamtModle.linkName);
        et_mileage.setText(clientRecordParamtModle.mileage);
        et_remark.setText(clientRecordParamtModle.remark);

    }

    public void setScrollViewTo() {
        // Scrolls down to the bottom edge of the clip list container so a newly added or expanded
        // list is in view.
        scrollView.scrollTo(0, lr_lv.getBottom());
    }

    /**
     * With an empty list, both the header and the list are hidden. Otherwise the header is shown,
     * and only tag 1 toggles the list, based on the label text. Example: tag 1 with the label
     * reading "展开语音" switches the label to "收缩语音", shows the up arrow and shows the list. Tag 0
     * only refreshes visibility and keeps the current expand state.
     */
    public void setVioiceTitle(int tag) {/////修改语音UI
        if (clientRecordParamtModle.listVoice.size() == 0) {
            lr_vioice.setVisibility(View.GONE);
            lr_lv.setVisibility(View.GONE);
        } else {
            lr_vioice.setVisibility(View.VISIBLE);
            if (tag == 1) {
                if (StringUtil.isSame(tv_vioice.getText().toString(), "展开语音")) {
                    tv_vioice.setText("收缩语音");
                    img_vioice.setBackgroundResource(R.mipmap.shangla_lan);
                    lr_lv.setVisibility(View.VISIBLE);
                } else {
                    tv_vioice.setText("展开语音");
                    img_vioice.setBackgroundResource(R.mipmap.xiala_lan);
                    lr_lv.setVisibility(View.GONE);
                }
            }
        }

        setScrollViewTo();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The focused field decides where the new text goes. The customer-name branch stores
        // nothing, so only mileage and remark reach the model.
        if (et_cusName.hasFocus()) {
        } else if (et_mileage.hasFocus()) {
            clientRecordParamtModle.mileage = s.toString();
        } else if (et_remark.hasFocus()) {
            clientRecordParamtModle.remark = s.toString();
        }
    }


    @Override
    public void ready() {
        File file = new File(fileFolder);
        if (!file.exists()) {
            // mkdir creates only the final folder, and its result is not checked.
            file.mkdir();
        }

        // The name has one-second resolution, so two recordings started within the same second get
        // the same path.
        fileName = getCurrentDate();
        recorder = new MediaRecorder();
        recorder.setOutputFile(fileFolder + "/" + fileName + ".mp3");  // 指定音频输出文件
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC); // 音频源是麦克风
        // Output format is set after the audio source and before the encoder, which is the order
        // MediaRecorder accepts.
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS); // 指定音频输出格式
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);// 指定音频编码方式
    }

    @Override
    public void start() {
        // isRecording is set only after prepare() and start() succeed. A failure reaches
        // RecordButton, which says 无法录音 and keeps no clip.
        if (!isRecording) {
            try {
                // prepare must run before start. An IOException is rethrown unchecked, so
                // isRecording stays false.
                recorder.prepare();
                recorder.start();   // 开始录音
                // The clock starts only after the recorder is running, so the duration leaves out
                // prepare time.
                startTime = System.currentTimeMillis();
                isRecording = true;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public void stop() {
        if (isRecording) {
            endTime = System.currentTimeMillis();
            // Whole seconds, truncated. Example: 800 ms gives 0, which takes the guarded branch.
            int time = (int) ((endTime - startTime) / 1000);
            if (time >= 1) {
                // For clips of one second or more, exceptions from stop or release reach the
                // caller.
                recorder.stop();
                recorder.release();
            } else {
                // MediaRecorder.stop throws a RuntimeException when too little audio was captured.
                // That is expected for very short clips and is ignored, and release is skipped
                // when stop throws.
                try {
                    recorder.stop();
                    recorder.release();
                } catch (Exception e) {
                }

            }
            // Cleared in both branches, so the next start() can run.
            isRecording = false;
        }
    }

    @Override
    public void deleteOldFile() {
        // File.deleteOnExit only marks the path for deletion when the VM exits; nothing is removed
        // now. The flag is reset so later start and stop calls are not blocked.
        File file = new File(fileFolder + "/" + fileName + ".amr");
        file.deleteOnExit();
        isRecording = false;
    }

    @Override
    public double getAmplitude() {
        // MediaRecorder.getMaxAmplitude returns the peak since the previous call. Returning 0 when
        // idle or on an error always gives the caller a number.
        if (isRecording) {
            try {
                return recorder.getMaxAmplitude();
            } catch (Exception e) {
                Log.e("错误信息--->", e.toString());
                return 0;
            }
        } else {
            return 0;
        }
    }

    @Override
    public String getFilePath() {
        // Builds the clip entry for the recording just made and adds it to listVoice. Example:
        // started at 10000 ms and called at 13700 ms gives time 3.
        endTime = System.currentTimeMillis();
        int time = (int) ((endTime - startTime) / 1000);

        RecorderModle recorderModle = new RecorderModle();
        recorderModle.file = fileFolder + "/" + fileName + ".mp3";
        recorderModle.time = time;

        clientRecordParamtModle.listVoice.add(recorderModle);
        clinetJoinCarAdapter.notifyDataSetChanged();
        // Tag 0 shows the header for the new clip without changing whether the list is expanded.
        setVioiceTitle(0);

        return fileFolder + "/" + fileName + ".amr";
    }


    /**
     * 获得当前的日期时间，精确到秒
     */
    private String getCurrentDate() {
        // Year, month and day joined by underscores, then hours, minutes and seconds run together,
        // in the default locale.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HHmmss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }

    @Override
    public void sucessPlay(RecorderModle recorderModle, ImageView img_play) {
        this.recorderModle = recorderModle;
        //播放动画
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(recorderModle.file);
            mediaPlayer.prepare();
            mediaPlayer.start();
            img_play.setBackgroundResource(R.drawable.frame);
            // The cast needs R.drawable.frame to be an animation drawable. The animation is kept
            // on the clip so later code can stop it.
            recorderModle.anim = (AnimationDrawable) img_play.getBackground();
            recorderModle.anim.start();

            setNums_mm();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sucessDel(RecorderModle recorderModle) {
        // A null or empty list leaves everything unchanged.
        if (clientRecordParamtModle.listVoice == null || clientRecordParamtModle.listVoice.size() == 0) {
        } else {
            for (int i = 0; i < clientRecordParamtModle.listVoice.size(); i++) {
                // Skips clips whose counter is 0 or has reached their duration. Only a clip
                // part-way through playback reaches the checks below.
                if (clientRecordParamtModle.listVoice.get(i).minSec == 0 ||
                        clientRecordParamtModle.listVoice.get(i).minSec >= clientRecordParamtModle.listVoice.get(i).time) {
                    continue;
                }
                if (clientRecordParamtModle.listVoice.get(i).equals(recorderModle)) {
                    // Deleting the clip that is playing stops the shared player. For any other
                    // mid-playback clip, its animation's start is called.
                    if (mediaPlayer != null) mediaPlayer.stop();
                } else {
                    if (clientRecordParamtModle.listVoice.get(i).anim != null)
                        clientRecordParamtModle.listVoice.get(i).anim.start();
                }
            }

            // Stops the deleted clip's animation and shows its first frame before the row
            // disappears.
            if (recorderModle.anim != null) {
                recorderModle.anim.stop();
                recorderModle.anim.selectDrawable(0);
            }

            // Removal uses equals on RecorderModle. The adapter and header are refreshed because
            // they read this same list.
            clientRecordParamtModle.listVoice.remove(recorderModle);
            clinetJoinCarAdapter.notifyDataSetChanged();
            setVioiceTitle(0);
        }
    }

    /**
     * Zeroes every clip's counter and stops and rewinds the animation of every clip except the
     * current one. It then replaces any running timer with one that ticks every 1000 ms, the first
     * tick at once. Example: for a 3 s clip, ticks at 0, 1, 2 and 3 s raise minSec to 1, 2, 3 and
     * 4, and the handler stops at 4 because 4 > 3.
     */
    public void setNums_mm() {
        for (int i = 0; i < clientRecordParamtModle.listVoice.size(); i++) {
            final RecorderModle recorderModle = clientRecordParamtModle.listVoice.get(i);
            recorderModle.minSec = 0;
            if (!recorderModle.equals(this.recorderModle)) {
                if (recorderModle.anim != null) {
                    recorderModle.anim.stop();
                    recorderModle.anim.selectDrawable(0);
                }
            }
        }

        if (mTimer != null) {
            // A cancelled Timer cannot be scheduled again, so a new one is made. Cancelling the
            // old one keeps two timers from advancing the same counter.
            mTimer.cancel();
        }

        mTimer = new Timer();
        mTimeTask = new TimerTask() {
            // TimerTask runs on the timer's own thread, so it only posts a message and leaves
            // counting and UI work to timeHandler.
            public void run() {
                Message message = new Message();
                message.what = 0;
                timeHandler.sendMessage(message);
            }
        };

        if (mTimer != null && mTimeTask != null) {
            mTimer.schedule(mTimeTask, 0, 1000);
        }
    }

    Timer mTimer;
    TimerTask mTimeTask;

    /**
     * Created with the no-argument Handler constructor while the activity is built, so messages
     * are handled on the thread that builds it, and view work happens there.
     */
    Handler timeHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Advances the playing clip's counter by one second each tick. Once it passes the
                // duration, the animation is rewound to its first frame and the timer is
                // cancelled.
                recorderModle.minSec = recorderModle.minSec + 1;
                if (recorderModle.minSec > recorderModle.time) {
                    recorderModle.anim.stop();
                    recorderModle.anim.selectDrawable(0);
                    mTimer.cancel(); //关闭计时器
                }
            }
            super.handleMessage(msg);
            // Runs on every tick, even the last, so the list redraws from the updated counters.
            clinetJoinCarAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onDestroy() {
        // Stops and releases the shared player and clears the field.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    public void showJoinCar(String repairCount) {
        // Builds a title-less, cancelable dialog from the check-in layout. It is shown only when
        // not already showing and when the activity is not finishing.
        final Dialog dialogHandle = new Dialog(this, R.style.Theme_Transparent);

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_join_car_clinet, null);

        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle.setCancelable(true);
        dialogHandle.setContentView(view);

        //显示自定义的dialog
        if (dialogHandle != null && !dialogHandle.isShowing()) {
            if (!isFinishing()) {
                dialogHandle.show();
            }
        }

        // Listeners are attached after show. The handlers only run on taps, so the order does not
        // matter.
        lisnerItemJoin(view, dialogHandle, repairCount);


        //根据需要，设置Dialog的大小
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams p = dialogHandle.getWindow().getAttributes();  //获取对话框当前的参数值
        // Width is 90% of the display width, truncated. Example: 1080 px gives 972 px.
        p.width = (int) (display.getWidth() * 0.9); //宽度为屏幕宽度的0.9
        dialogHandle.getWindow().setAttributes(p);     //设置生效
    }

    public void lisnerItemJoin(View view, final Dialog dialogHandle, String repairCount) {
        // Puts the daily count into the sentence. A failed count request arrives here as "0".
        TextView tv_joinCarNums = (TextView) view.findViewById(R.id.tv_joinCarNums);
        tv_joinCarNums.setText("今日接待第" + repairCount + "部车辆");

        view.findViewById(R.id.tv_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo button only shows a toast.
                ToastUtil.showToast(ClinetJoinCarActivity.this, "敬请期待!");

            }
        });

        view.findViewById(R.id.tv_inOffer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses only while the dialog is showing and the activity is alive. Calling
                // dismiss on a dead window can throw.
                if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                    dialogHandle.dismiss();
                }

                Intent intent = new Intent(ClinetJoinCarActivity.this, AddJoinProjectQuoteActivity.class);
                // Passes the whole model to the quote screen, including any repairid the check-in
                // response set. This activity stays open beneath it.
                intent.putExtra("clientRecordParamtModle", clientRecordParamtModle);
                startActivity(intent);
            }
        });
    }

    //==========================================================================接口

    /**
     * 送修人
     */
    private void getSendRepairManList() {
        // Posts a request for the customer's contacts. On success it fills listTemp and opens
        // picker popup 66. onError only hides the loading dialog and shows no message.
        showLoadDialog("请稍后");
        okHttpManage.execRequest(ClinetJoinCarActivity.this,
                requestManage.postRequest(ClinetJoinCarActivity.this, urlManage.getLinkmans(clientRecordParamtModle.cusId)),
                new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        dismissLoadDialog();
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        dismissLoadDialog();
                        final List<LinkmanBean> data = result.getPersons("table", LinkmanBean.class);
                        // A null or empty result still opens the popup, with an empty list.
                        listTemp.clear();
                        if (data == null || data.size() == 0) {
                        } else {
                            listTemp.addAll(data);
                        }

                        SelectPicPopupWindow03 menuWindow02_3 = new SelectPicPopupWindow03(ClinetJoinCarActivity.this,
                                66, listTemp, new SelectPicPopupWindow03.ClickInemListener() {
                            @Override
                            public void result(Object value) {
                                // The popup returns an Integer position. The same position is read
                                // from data, because listTemp was filled from data in the same
                                // order.
                                clientRecordParamtModle.sendRepairMan = data.get((Integer) value).linkname;
                                clientRecordParamtModle.sendRepairManId = data.get((Integer) value).id;
                                tv_sendPeople.setText(clientRecordParamtModle.sendRepairMan);
                            }
                        });
                        menuWindow02_3.showAtLocation(tv_sendPeople, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        dismissLoadDialog();
                        ToastUtil.showToast(ClinetJoinCarActivity.this, result.Message);
                    }
                });
    }

    /**
     * 送修类型
     */
    private void getGetRepairDictionary() {
        // Same flow as the sender picker, but it requests dictionary "21" and opens picker popup
        // 67. The chosen entry's name and id become the repair type.
        showLoadDialog("请稍后");
        okHttpManage.execRequest(ClinetJoinCarActivity.this,
                requestManage.postRequest(ClinetJoinCarActivity.this, urlManage.getRepairDictionary("21")),
                new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        dismissLoadDialog();
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        dismissLoadDialog();
                        final List<SafeCompanyBean> data = result.getPersons("table", SafeCompanyBean.class);
                        listTemp.clear();
                        if (data == null || data.size() == 0) {
                        } else {
                            listTemp.addAll(data);
                        }

                        SelectPicPopupWindow03 menuWindow02_3 = new SelectPicPopupWindow03(ClinetJoinCarActivity.this,
                                67, listTemp, new SelectPicPopupWindow03.ClickInemListener() {
                            @Override
                            public void result(Object value) {
                                clientRecordParamtModle.repairType = data.get((Integer) value).name;
                                clientRecordParamtModle.repairTypeId = data.get((Integer) value).id;
                                tv_carType.setText(clientRecordParamtModle.repairType);
                            }
                        });
                        menuWindow02_3.showAtLocation(tv_carType, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        dismissLoadDialog();
                        ToastUtil.showToast(ClinetJoinCarActivity.this, result.Message);
                    }
                });
    }

    /**
     * 汽油
     */
    private void getOil() {
        // Fills the shared scratch list with four fixed fractions. The chosen position is read
        // back from listTemp when the callback runs, so the picker must still hold these four
        // entries then.
        listTemp.clear();
        listTemp.add("1/4");
        listTemp.add("2/4");
        listTemp.add("3/4");
        listTemp.add("4/4");
        PopupWindowUtil menuWindow_youliang = null;
        if (menuWindow_youliang == null)
            menuWindow_youliang = new PopupWindowUtil(this,
                    0, listTemp, new PopupSelectPositionResult() {
                @Override
                public void sucess(int position) {
                    // Example: position 2 stores "3/4" in the model and in the label.
                    clientRecordParamtModle.oil = listTemp.get(position).toString();
                    tv_oil.setText(clientRecordParamtModle.oil);
                }

                @Override
                public void failue() {
                }

            });
        menuWindow_youliang.showAtLocation(tv_oil, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    //======================================================================接车逻辑

    /**
     * 语音上传
     */
    public void getHttpVoice() {
        // Collects clips with local files, in list order, and clears earlier upload results. Then
        // it uploads them through AudioPushUtil.
        showLoadDialog("正在上传语音,请稍后...");
        if(listTempAudio==null){
            listTempAudio=new ArrayList<>();
        }

        listTempAudio.clear();
        // Cleared before each upload so a retry does not add URLs to an earlier attempt's results.
        clientRecordParamtModle.audioParmtModles.clear();
        for (int i = 0; i < clientRecordParamtModle.listVoice.size(); i++) {
            if (!StringUtil.isEmpty(clientRecordParamtModle.listVoice.get(i).file)) {
                listTempAudio.add(clientRecordParamtModle.listVoice.get(i));
            }
        }

        AudioPushUtil.pushAudio(this, listTempAudio, new AudioPushUtil.UploadResult() {
            @Override
            public void uploadResultSuccess(String urls) {
                // The comma-joined URLs are paired by index with the clips collected above.
                // Example: two clips of 3 s and 5 s with "a,b" give entries (a,3) and (b,5).
                String[] urlsSplit = urls.split(",");
                for (int i = 0; i < urlsSplit.length; i++) {
                    AudioParmtModle audioParmtModle = new AudioParmtModle();
                    audioParmtModle.fileUrl = urlsSplit[i];
                    audioParmtModle.time = listTempAudio.get(i).time;
                    clientRecordParamtModle.audioParmtModles.add(audioParmtModle);
                }
                dismissLoadDialog();
                // Check-in is sent only after every URL is stored, so it carries them.
                serRepair_AddSerRepair();
            }

            @Override
            public void uploadResultFail(String urls) {
                dismissLoadDialog();
                // On failure the results are dropped and no check-in is sent. This screen shows no
                // message here.
                clientRecordParamtModle.audioParmtModles.clear();
            }
        });
    }

    /**
     * 接车确认
     */
    public void serRepair_AddSerRepair() {
        // Sends the check-in with tag 2, repairid "0" and an empty state. serverid falls back to
        // "0" when the model has none.
        showLoadDialog("正在接车,请耐心等待...");

        int tag = 2;
        String repairid = "0";
        String serverid;
        if (StringUtil.isEmpty(clientRecordParamtModle.serverid)) {
            serverid = "0";
        } else {
            serverid = clientRecordParamtModle.serverid;
        }
        String state = "";
        StringBuffer bufferYuYin = new StringBuffer();
        // Joins the uploaded URLs with a trailing comma after each one. Example: a and b give
        // "a,b,". With no uploads this is an empty string.
        for (int i = 0; i < clientRecordParamtModle.audioParmtModles.size(); i++) {
            bufferYuYin.append(clientRecordParamtModle.audioParmtModles.get(i).fileUrl);
            bufferYuYin.append(",");
        }
        String custype;
        // Only cusType 1 is sent as "1"; every other value is sent as "0".
        if (clientRecordParamtModle.cusType == 1) {
            custype = "1";
        } else {
            custype = "0";
        }

        String cusSex;
        // The sex code is flipped: model value 1 is sent as "0" and anything else as "1".
        if (clientRecordParamtModle.cusSex == 1) {
            cusSex = "0";
        } else {
            cusSex = "1";
        }

        // Arguments are positional, so their order must match the parameter list of
        // WorkbenchUrlManage.serRepair_AddSerRepair. The phone number is passed in two places.
        okHttpManage.execRequest(ClinetJoinCarActivity.this,
                requestManage.postRequest(ClinetJoinCarActivity.this,
                        workbenchUrlManage.serRepair_AddSerRepair(ClinetJoinCarActivity.this, tag, clientRecordParamtModle.services_type,
                                clientRecordParamtModle.carTypeUUID, repairid, serverid, state,
                                clientRecordParamtModle.carNums, clientRecordParamtModle.cusId,
                                clientRecordParamtModle.sendRepairManId, clientRecordParamtModle.sendRepairMan, clientRecordParamtModle.cusPhone,
                                clientRecordParamtModle.carType, clientRecordParamtModle.carTypeId, clientRecordParamtModle.picurl, clientRecordParamtModle.VIN,
                                clientRecordParamtModle.cusName, clientRecordParamtModle.cusPhone, cusSex, clientRecordParamtModle.mileage, clientRecordParamtModle.oil,
                                clientRecordParamtModle.remark, "", bufferYuYin.toString(), "", "", custype, "0", clientRecordParamtModle.carBrand,
                                clientRecordParamtModle.repairTypeId, clientRecordParamtModle.repairType)),
                new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        dismissLoadDialog();
                        ToastUtil.showToast(ClinetJoinCarActivity.this, result.Message);
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        // Logs the same check-in event to both Umeng and Baidu analytics before
                        // hiding the loading dialog.
                        MobclickAgent.onEvent(ClinetJoinCarActivity.this, "zxb_joinCar", UmengparameterUtils.setParameter());
                        StatService.onEvent(ClinetJoinCarActivity.this, "zxb_joinCar", "zxb_joinCar", 1, UmengparameterUtils.setParameter());
                        dismissLoadDialog();
                        ToastUtil.showToast(ClinetJoinCarActivity.this, result.Message);

                        // The model's repairid changes only when the response carries a non-empty
                        // value, which keeps the earlier one otherwise.
                        if (!StringUtil.isEmpty(result.getDataFieldValue("repairid"))) {
                            String repairid = result.getDataFieldValue("repairid");
                            clientRecordParamtModle.repairid = repairid;
                        }
                        // The daily-count request follows every successful check-in and leads to
                        // the dialog.
                        zxbRepairAction_GetRepairCountDayli();
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        dismissLoadDialog();
                        ToastUtil.showToast(ClinetJoinCarActivity.this, result.Message);
                    }
                });
    }

    /**
     * 接车弹窗
     */
    public void zxbRepairAction_GetRepairCountDayli() {
        // Fetches today's check-in count and shows the dialog with it. onFailure still shows the
        // dialog, with "0". onError only hides the loading dialog, so no dialog appears then.
        showLoadDialog("请稍后");
        okHttpManage.execRequest(ClinetJoinCarActivity.this,
                requestManage.postRequest(ClinetJoinCarActivity.this, urlManage.zxbRepairActionGetRepairCountDayli()),
                new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        dismissLoadDialog();
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        dismissLoadDialog();
                        // Concatenating with "" turns whatever getReturnItemValue returns into
                        // text before parseEmpty is applied.
                        String repairCount = StringUtil.parseEmpty("" + result.getReturnItemValue("repairCount"));
                        showJoinCar(repairCount);
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        dismissLoadDialog();
                        ToastUtil.showToast(ClinetJoinCarActivity.this, result.Message);
                        showJoinCar("0");
                    }
                });
    }
}
