/*
 * Drives one vehicle intake or appointment form: plate, VIN, car model, mileage, fuel level, fault
 * text, arrival and appointment time, customer, and up to five voice notes. The host calls
 * getActivityDatas, and then onBindView and initView wire the views. onVisible and loadData then
 * fetch either a repair order by repairid or a car record by plate, and each success fills the
 * form, locks plate, model and VIN and rebuilds clientBean. RecordButton drives recording through
 * the RecordStrategy callbacks, while playRecorde, setNums_mm and timeHandler show playback
 * seconds. Child screens report back through onActivityResult, keyed by the request-code
 * constants.
 */
package com.synetec.keepcarhelp.workbench_modle.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.kernal.passportreader.sdk.CameraActivity;
import com.daldavia.FirstEvent;
import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.client_modle.activity.AddCarActivity;
import com.synetec.keepcarhelp.client_modle.activity.PatPlateActivity;
import com.synetec.keepcarhelp.client_modle.activity.SelectClientActivity;
import com.synetec.keepcarhelp.client_modle.activity.UpdateClientActivity;
import com.synetec.keepcarhelp.interface_result.CarKeyboardResult;
import com.synetec.keepcarhelp.interface_result.PopupSelectPositionResult;
import com.synetec.keepcarhelp.interface_result.RecordStrategy;
import com.synetec.keepcarhelp.modle.CarBean;
import com.synetec.keepcarhelp.modle.CarModel;
import com.synetec.keepcarhelp.modle.CarTypeBean;
import com.synetec.keepcarhelp.modle.ClientBean;
import com.synetec.keepcarhelp.modle.ClientParamtModel;
import com.synetec.keepcarhelp.modle.RecorderModle;
import com.synetec.keepcarhelp.modle.Workbench_CarListModle;
import com.synetec.keepcarhelp.modle.Workbench_RepairidModle;
import com.synetec.keepcarhelp.util.CarkeyboardUtil;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.EditextUtils;
import com.synetec.keepcarhelp.util.GsonUtil;
import com.synetec.keepcarhelp.util.KeyVINRequestResult;
import com.synetec.keepcarhelp.util.PopupWindowUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.util.wheelview.DataPickerPopWindow;
import com.synetec.keepcarhelp.view.LineEditText;
import com.synetec.keepcarhelp.view.RecordButton;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.activity.JieCarOrOfferNewActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.NewCarSubscribeActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.OfferTimeActivity;
import com.synetec.keepcarhelp.workbench_modle.epc.EPCActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 接修车单/开单通用界面
 */
public class NewCarSubscribeFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener, CompoundButton.OnCheckedChangeListener, DataPickerPopWindow.PopDataPickerWindow, RecordStrategy {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. They must
     * stay distinct from each other and from the literal 29 used for plate scanning, or results
     * would go to the wrong branch.
     */
    public static final int SELECT_CLIETN_CODE = 11;
    public static final int CAR_MODELS_CODE = 10;
    public static final int UPDATE_CLIETN_CODE = 12;
    /**
     * Also started through the host activity rather than the fragment, so the result reaches this
     * fragment's onActivityResult only if the host passes it on.
     */
    public static final int UPDATE_OFFER = 13;
    public static final int SCAN_VIN = 14;
    public static final int UPDATE_VEHICLE_OWNER = 16;//编辑车主
    public static final int CAR_INFORMATION_UPDATE_CODE = 17;//编辑车辆信息
    public static final String CAR_MODELS_DATA = "CAR_MODELS_DATA";
    /**
     * Extra key under which the client picker returns a serializable ClientBean; onActivityResult
     * reads it for both SELECT_CLIETN_CODE and UPDATE_CLIETN_CODE.
     */
    public static final String CLIETN_DATA = "CLIETN_DATA";
    public LinearLayout lr_time;
    private ImageView img_carType;
    /**
     * True while the plate is typed on the domestic plate keyboard (view_plate), false while the
     * free-text et_plate is used. It is flipped by tv_country, set by the host, and overwritten by
     * load results and plate scans.
     */
    boolean isChina;
    /**
     * Non-null once a model is picked in EPCActivity or matched from a VIN. While it is set, new
     * 17-character VINs no longer call matchVIN, so a chosen model is not replaced.
     */
    public CarModel carModel;
    /**
     * brand and bulletid are filled only from the EPC picker result, with nulls turned into empty
     * strings by parseEmpty.
     */
    public String brand = "";
    public String bulletid = "";
    /**
     * Server results from the two loaders. Only element 0 is read, and the edit-car and edit-owner
     * buttons prefer the car-list record when both lists have data.
     */
    public List<Workbench_CarListModle> workbench_carListModles;
    public List<Workbench_RepairidModle> workbench_repairidModles;
    private TextView tv_country;
    private View rl_plate_scan;
    public ImageView img_canera, img_offer;
    public TextView tv_offerTime, tv_carType, tv_offerMi, tv_time, tv_oil, tv_client_name_tel, tv_old_company_name, tv_old_company_tel;
    public EditText et_personal_name, et_personal_phone, et_company_name, et_company_phone, et_company_staff_name, et_company_staff_phone, et_mileage, et_fault;
    private EditText et_plate;
    public ToggleButton tbtn_type;
    private View view_plate;
    public View ll_personal, ll_company;
    public RadioGroup rg_sex, rg_staff_sex;
    /**
     * Customer shown in the old-client panel. It is replaced by picker results or rebuilt from a
     * loaded order or car record, and fillClientData reads it without a null check.
     */
    public ClientBean clientBean;
    private View ll_add_new_client, ll_old_client;
    public LineEditText et_VIN;
    ImageView img_scan;
    private OkHttpManage okHttpManage;
    private RequestManage requestManage;
    private WorkbenchUrlManage workbenchUrlManage;
    private ImageView iv_update_carType;
    private TextView tv_change_client;

    /**
     * The *_in containers get their background removed after a load, so the locked fields look
     * read-only.
     */
    LinearLayout lr_carType_in, lr_VIN_in, lr_offerTime_in, lr_mileage_in, lr_oil_in, lr_time_in, lr_mileage, lr_oil, lr_music, lr_newLinkman;
    EditText et_newLinkman, et_newLinkmanPhone;
    RadioButton rbtn_new_man, rbtn_new_woman;
    /**
     * Five fixed voice-note slots. Label, delete icon and play icon n stand for element n-1 of
     * recorderFilesTemp.
     */
    TextView tv_record1, tv_record2, tv_record3, tv_record4, tv_record5;
    ImageView img_x1, img_x2, img_x3, img_x4, img_x5;
    ImageView img_play1, img_play2, img_play3, img_play4, img_play5;

    /**
     * Length in seconds of the clip last played from each slot. playRecorde sets it; timeHandler
     * uses it to stop counting, and setNums_mm uses it to restore a label when another slot
     * starts.
     */
    int recordSeconds1, recordSeconds2, recordSeconds3, recordSeconds4, recordSeconds5;

    // 录音与播放
    private MediaRecorder recorder;
    private MediaPlayer mediaPlayer;
    SoundPool soundPool;
    /**
     * Built once when the fragment is constructed. ready() creates this folder with mkdir, which
     * makes one level only.
     */
    private String fileFolder = Environment.getExternalStorageDirectory().getPath() + "/TestRecord";
    /**
     * Timestamp name of the current recording. It is shared by ready, deleteOldFile and
     * getFilePath, and each ready() call overwrites it.
     */
    private String fileName;
    /**
     * Guards start, stop and getAmplitude, so a second start or a stop without a start does
     * nothing to the recorder.
     */
    private boolean isRecording = false;
    /**
     * Press-to-record control; initView registers this fragment as its RecordStrategy.
     */
    RecordButton btn_record;
    /**
     * Clips kept for the form, at most five through the check in getFilePath.
     * visibleRecorderButton shows them in list order in slots 1 to 5.
     */
    public List<RecorderModle> recorderFiles = new ArrayList<RecorderModle>();
    /**
     * Snapshot that play and delete use to map a slot number to a clip. Deleting removes from
     * recorderFiles but leaves this list as it is, so each slot keeps pointing at the same clip
     * until the snapshot is rebuilt.
     */
    List<RecorderModle> recorderFilesTemp = new ArrayList<RecorderModle>();
    /**
     * Wall-clock milliseconds. startTime is set when recording starts and endTime in getFilePath;
     * their difference gives the clip length.
     */
    long startTime;
    public long endTime;
    /**
     * Each stays null until its slot is first played; setNums_mm stops only the ones that exist.
     */
    AnimationDrawable anim1;
    AnimationDrawable anim2;
    AnimationDrawable anim3;
    AnimationDrawable anim4;
    AnimationDrawable anim5;
    /**
     * Created on the first tap on tv_time and reused after that.
     */
    DataPickerPopWindow dataPickerPopWindow;

    /**
     * Only ever set to true, in setUserVisibleHint; onVisible uses it to decide whether to
     * configure the form and load data.
     */
    boolean isvisible = false;
    /**
     * Fuel-gauge choices shown by the oil popup. The chosen entry's text is written into tv_oil.
     */
    List<Object> listPop = new ArrayList<>();
    PopupWindowUtil popupWindowUtil;
    /**
     * Appointment date and period. They come from OfferTimeActivity or a loaded order and are
     * shown in tv_offerTime joined by two spaces.
     */
    public String ordertime = "";
    public String orderperiod = "";
    /**
     * Plate number. It is set by the host, the plate keyboard callback, plate scans and getPlate,
     * and is replaced by the server's plate after a successful load.
     */
    public String myCarCode = "";
    boolean isVisibleToUser;
    /**
     * When non-empty, loadData fetches this repair order instead of searching cars by plate.
     */
    public String repairid = "";
    View view;

    /**
     * Seconds counted for the clip now playing. setNums_mm resets it to 0 and each timer tick adds
     * one.
     */
    int minSec = 0;
    /**
     * Message what values 1 to 5 match the five recording slots. Each tick adds one second to
     * minSec for the slot being played, and the label stops at that slot's length (recordSeconds1 to 5).
     */
    Handler timeHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                // Example for a 3 s clip: the timer fires at once and then every second, so the
                // label reads 1s, 2s and 3s. On the fourth tick minSec becomes 4, which is greater
                // than 3, so the label is reset to 3s and the animation and timer stop.
                minSec++;
                tv_record1.setText(minSec + "s");
                if (minSec > recordSeconds1) {//计时超过录音时长时，显示为录音时长并停止动画和计时器
                    tv_record1.setText(recordSeconds1 + "s");
                    anim1.stop();
                    mTimer.cancel();
                }
            }
            if (msg.what == 2) {
                minSec++;
                tv_record2.setText(minSec + "s");
                if (minSec > recordSeconds2) {
                    tv_record2.setText(recordSeconds2 + "s");
                    anim2.stop();
                    mTimer.cancel();
                }
            }
            if (msg.what == 3) {
                minSec++;
                tv_record3.setText(minSec + "s");
                if (minSec > recordSeconds3) {
                    tv_record3.setText(recordSeconds3 + "s");
                    anim3.stop();
                    mTimer.cancel();
                }
            }
            if (msg.what == 4) {
                minSec++;
                tv_record4.setText(minSec + "s");
                if (minSec > recordSeconds4) {
                    tv_record4.setText(recordSeconds4 + "s");
                    anim4.stop();
                    mTimer.cancel();
                }
            }
            if (msg.what == 5) {
                minSec++;
                tv_record5.setText(minSec + "s");
                if (minSec > recordSeconds5) {
                    tv_record5.setText(recordSeconds5 + "s");
                    anim5.stop();
                    mTimer.cancel();
                }
            }

            super.handleMessage(msg);
        }
    };
    /**
     * A fresh Timer is made for each playback, because a cancelled java.util.Timer cannot schedule
     * new tasks.
     */
    Timer mTimer;
    TimerTask mTimeTask;


    @Override
    protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because initView, the keyboards and the loaders look up child views
        // through it rather than through the contentView parameter.
        view = inflater.inflate(R.layout.fragment_new_car_subscribe, container, false);
        return view;
    }

    @Override
    protected void onBindView(final View contentView) {
        // EventBus throws if the same subscriber registers twice, so registration happens only
        // when needed; onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //车牌
        view_plate = contentView.findViewById(R.id.view_plate);
        rl_plate_scan = contentView.findViewById(R.id.rl_plate_scan);
        et_plate = (EditText) contentView.findViewById(R.id.et_plate);
        tv_country = (TextView) contentView.findViewById(R.id.tv_country);
        tv_country.setOnClickListener(this);

        // One player serves both playback and measuring the length of voice files loaded from the
        // server. It is released in onDestroy.
        mediaPlayer = new MediaPlayer();


        // Binds the shared plate keyboard to this fragment's view. A completed plate is stored in
        // myCarCode, and a failure hides the VIN keypad panel if it has been created.
        CarkeyboardUtil.getInstance().setTextPosition(ctx, view, new CarKeyboardResult() {
            @Override
            public void sucess(String carCode) {
                myCarCode = carCode;
            }

            @Override
            public void failue() {
                if (KeyVINRequestResult.getInstence().lr_gv != null) {
                    KeyVINRequestResult.getInstence().lr_gv.setVisibility(View.GONE);
                }
            }
        });
        // Needs `view` from onInflaterLayout, and it also creates the network helpers that
        // loadData uses.
        initView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            isvisible = true;
            onVisible();
        }
    }

    /**
     * Sets the form up for the host. Under JieCarOrOfferNewActivity the appointment-time picker is
     * locked and the voice area is shown; under NewCarSubscribeActivity the picker is active and
     * voice notes are hidden. Then it loads data. Before the fragment has been shown, only the
     * voice area is hidden for the subscribe host.
     */
    public void onVisible() {
        if (isvisible && view != null) {
            if (ctx instanceof JieCarOrOfferNewActivity) {
                img_offer.setVisibility(View.GONE);
                tv_offerTime.setEnabled(false);
                tv_offerTime.setHint("");
                // Removing the background makes the appointment-time row look like plain text, to
                // match the disabled picker.
                lr_offerTime_in.setBackgroundResource(0);
                tv_offerMi.setVisibility(View.INVISIBLE);
                lr_music.setVisibility(View.VISIBLE);
            } else if (ctx instanceof NewCarSubscribeActivity) {
                img_offer.setVisibility(View.VISIBLE);
                tv_offerTime.setEnabled(true);
                tv_offerMi.setVisibility(View.VISIBLE);
                lr_music.setVisibility(View.GONE);
            }

            loadData();
        } else {
            if (view != null && ctx instanceof NewCarSubscribeActivity) {
                lr_music.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onBindView, so a destroyed view receives no more VIN
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(FirstEvent event) {
        String vin = event.vin;
        et_VIN.setText(StringUtil.parseEmpty(vin));
        if (carModel == null && !StringUtil.isEmpty(vin) && vin.length() == 17) {
            matchVIN(vin);
        }

    }

    /**
     * loadData reads these three fields, so they take effect only if set before the fragment's
     * view is bound or made visible.
     */
    public void getActivityDatas(String myCarCode, String repairid, boolean isChina) {
        this.myCarCode = myCarCode;
        this.repairid = repairid;
        this.isChina = isChina;
    }

    public void initView() {
        // The four fuel options are appended on each call, and the popup indexes into this list.
        listPop.add("1/4");
        listPop.add("2/4");
        listPop.add("3/4");
        listPop.add("4/4");

        tv_change_client = (TextView) view.findViewById(R.id.tv_change_client);

        view.findViewById(R.id.tv_select_client).setOnClickListener(this);
        tv_change_client.setOnClickListener(this);
        img_canera = (ImageView) view.findViewById(R.id.img_canera);
        img_canera.setOnClickListener(this);
        ll_add_new_client = view.findViewById(R.id.ll_add_new_client);
        ll_old_client = view.findViewById(R.id.ll_old_client);
        lr_mileage = (LinearLayout) view.findViewById(R.id.lr_mileage);
        lr_oil = (LinearLayout) view.findViewById(R.id.lr_oil);

        tbtn_type = (ToggleButton) view.findViewById(R.id.tbtn_type);
        tbtn_type.setOnCheckedChangeListener(this);

        ll_company = view.findViewById(R.id.ll_company);
        ll_personal = view.findViewById(R.id.ll_personal);


        view.findViewById(R.id.tv_select_client).setOnClickListener(this);
        view.findViewById(R.id.tv_change_client).setOnClickListener(this);
        //客户信息
        et_personal_name = (EditText) view.findViewById(R.id.et_personal_name);
        et_personal_phone = (EditText) view.findViewById(R.id.et_personal_phone);
        rg_sex = (RadioGroup) view.findViewById(R.id.rg_sex);
        // Gender radio groups start on the male option.
        rg_sex.check(R.id.rbtn_man);
        et_company_name = (EditText) view.findViewById(R.id.et_company_name);
        et_company_phone = (EditText) view.findViewById(R.id.et_company_phone);
        et_company_staff_name = (EditText) view.findViewById(R.id.et_company_staff_name);
        rg_staff_sex = (RadioGroup) view.findViewById(R.id.rg_staff_sex);
        rg_staff_sex.check(R.id.rbtn_company_staff_man);
        et_company_staff_phone = (EditText) view.findViewById(R.id.et_company_staff_phone);
        tv_old_company_name = (TextView) view.findViewById(R.id.tv_old_company_name);
        tv_old_company_tel = (TextView) view.findViewById(R.id.tv_old_company_tel);
        tv_client_name_tel = (TextView) view.findViewById(R.id.tv_client_name_tel);
        view.findViewById(R.id.ll_remark).setVisibility(View.GONE);
        tv_carType = (TextView) view.findViewById(R.id.tv_carType);
        tv_offerTime = (TextView) view.findViewById(R.id.tv_offerTime);

        tv_offerMi = (TextView) view.findViewById(R.id.tv_offerMi);
        img_offer = (ImageView) view.findViewById(R.id.img_offer);
        et_VIN = (LineEditText) view.findViewById(R.id.et_VIN);
        et_VIN.setOnClickListener(this);
        // The VIN field uses the custom VIN keypad, so the system keyboard is hidden as soon as
        // the field gains focus.
        et_VIN.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                et_VIN.setHasFocus(hasFocus);
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_VIN.getWindowToken(), 0);
                }
            }
        });
        et_mileage = (EditText) view.findViewById(R.id.et_mileage);
        tv_oil = (TextView) view.findViewById(R.id.tv_oil);
        et_fault = (EditText) view.findViewById(R.id.et_fault);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        lr_time = (LinearLayout) view.findViewById(R.id.lr_time);

        lr_newLinkman = (LinearLayout) view.findViewById(R.id.lr_newLinkman);

        et_newLinkman = (EditText) view.findViewById(R.id.et_newLinkman);
        et_newLinkmanPhone = (EditText) view.findViewById(R.id.et_newLinkmanPhone);
        rbtn_new_man = (RadioButton) view.findViewById(R.id.rbtn_new_man);
        rbtn_new_woman = (RadioButton) view.findViewById(R.id.rbtn_new_woman);


        tv_record1 = (TextView) view.findViewById(R.id.tv_record1);
        tv_record2 = (TextView) view.findViewById(R.id.tv_record2);
        tv_record3 = (TextView) view.findViewById(R.id.tv_record3);
        tv_record4 = (TextView) view.findViewById(R.id.tv_record4);
        tv_record5 = (TextView) view.findViewById(R.id.tv_record5);

        img_x1 = (ImageView) view.findViewById(R.id.img_x1);
        img_x2 = (ImageView) view.findViewById(R.id.img_x2);
        img_x3 = (ImageView) view.findViewById(R.id.img_x3);
        img_x4 = (ImageView) view.findViewById(R.id.img_x4);
        img_x5 = (ImageView) view.findViewById(R.id.img_x5);

        img_play1 = (ImageView) view.findViewById(R.id.img_play1);
        img_play2 = (ImageView) view.findViewById(R.id.img_play2);
        img_play3 = (ImageView) view.findViewById(R.id.img_play3);
        img_play4 = (ImageView) view.findViewById(R.id.img_play4);
        img_play5 = (ImageView) view.findViewById(R.id.img_play5);

        lr_carType_in = (LinearLayout) view.findViewById(R.id.lr_carType_in);
        lr_VIN_in = (LinearLayout) view.findViewById(R.id.lr_VIN_in);
        lr_offerTime_in = (LinearLayout) view.findViewById(R.id.lr_offerTime_in);
        lr_mileage_in = (LinearLayout) view.findViewById(R.id.lr_mileage_in);
        lr_oil_in = (LinearLayout) view.findViewById(R.id.lr_oil_in);
        lr_time_in = (LinearLayout) view.findViewById(R.id.lr_time_in);

        tv_carType.setOnClickListener(this);
        img_carType = (ImageView) view.findViewById(R.id.img_carType);
        img_carType.setOnClickListener(this);
        img_scan = (ImageView) view.findViewById(R.id.img_scan);

        img_scan.setOnClickListener(this);
        view.findViewById(R.id.img_oil).setOnClickListener(this);
        btn_record = (RecordButton) view.findViewById(R.id.btn_record);
        lr_music = (LinearLayout) view.findViewById(R.id.lr_music);


        // From here on RecordButton calls ready, start, stop, getAmplitude, getFilePath and
        // deleteOldFile on this fragment.
        btn_record.setAudioRecord(this);
        // These touch listeners return false, so the views still get their normal click and focus
        // handling after the custom keyboards are hidden.
        tv_carType.setOnTouchListener(this);
        et_VIN.setOnTouchListener(this);
        et_mileage.setOnTouchListener(this);
        tv_oil.setOnTouchListener(this);
        et_fault.setOnTouchListener(this);
        tv_time.setOnTouchListener(this);


        tv_offerTime.setOnClickListener(this);
        img_offer.setOnClickListener(this);
        tv_oil.setOnClickListener(this);
        tv_record1.setOnClickListener(this);
        tv_record2.setOnClickListener(this);
        tv_record3.setOnClickListener(this);
        tv_record4.setOnClickListener(this);
        tv_record5.setOnClickListener(this);
        tv_time.setOnClickListener(this);

        img_x1.setOnClickListener(this);
        img_x2.setOnClickListener(this);
        img_x3.setOnClickListener(this);
        img_x4.setOnClickListener(this);
        img_x5.setOnClickListener(this);


        iv_update_carType = (ImageView) view.findViewById(R.id.iv_update_carType);
        iv_update_carType.setOnClickListener(this);

        //编辑车主
        view.findViewById(R.id.iv_update_vehicle_owner).setOnClickListener(this);

        // Must be assigned before onVisible below, because loadData sends requests through these
        // helpers.
        workbenchUrlManage = new WorkbenchUrlManage();
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();
        onVisible();
        if (ctx instanceof NewCarSubscribeActivity) {
            loadData();
        }


    }

    /**
     * Picks the loader. Example: with a subscribe host that has the isSubscribe extra and repairid
     * set, it loads with tag 1. With a JieCarOrOfferNewActivity host that has repairid_order, it
     * also uses tag 1. Any other host with repairid uses tag 2. With no repairid but a plate, it
     * searches the car list. With both empty, nothing is fetched.
     */
    private void loadData() {
        // In appointment mode mileage, fuel and arrival time are not collected, so their rows are
        // hidden before anything loads.
        if (ctx instanceof NewCarSubscribeActivity && ((Activity) ctx).getIntent().hasExtra("isSubscribe")) {//是预约单
            lr_mileage.setVisibility(View.GONE);
            lr_oil.setVisibility(View.GONE);
            lr_time.setVisibility(View.GONE);


            if (!StringUtil.isEmpty(repairid)) {
                serRepair_GetSerRepairById(1);
            } else if (!StringUtil.isEmpty(myCarCode)) {
                getSelectCarList();
            }
        } else {//不是预约单，但是存在选择预约单转开单的时候
            if (!StringUtil.isEmpty(repairid)) {
                if (ctx instanceof JieCarOrOfferNewActivity && ((Activity) ctx).getIntent().hasExtra("repairid_order")) {
                    serRepair_GetSerRepairById(1);
                } else {
                    serRepair_GetSerRepairById(2);
                }
            } else if (!StringUtil.isEmpty(myCarCode)) {
                getSelectCarList();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_time://接车时间

                // The picker starts on today's date. The dismiss listener is set again on every
                // tap, and it restores full brightness after the screen was dimmed to 0.4 while
                // the picker shows.
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                if (dataPickerPopWindow == null) {
                    dataPickerPopWindow = new DataPickerPopWindow(ctx, year, month, day, 1900, "选择日期");
                    dataPickerPopWindow.setOnBirthdayListener(this);
                }
                dataPickerPopWindow.backgroundAlpha((Activity) ctx, 0.4f);
                dataPickerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        dataPickerPopWindow.backgroundAlpha((Activity) ctx, 1f);
                    }
                });
                dataPickerPopWindow.showAtLocation(tv_time, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                break;
            case R.id.img_scan://接修车单扫描车牌
                // Scanning is offered only while the region switch is visible, which loaders hide
                // once the plate is known. The result returns under request code 29.
                if (tv_country.getVisibility() == View.VISIBLE) {
                    Intent intentSao = new Intent(ctx, PatPlateActivity.class);
                    intentSao.putExtra("isClientScan", true);
                    startActivityForResult(intentSao, 29);
                }
                break;
            case R.id.tv_country:
                // Switching region clears the plate in both the keyboard and the text field before
                // flipping isChina. The label then offers the opposite choice.
                myCarCode="";
                CarkeyboardUtil.getInstance().setCarPlatenumberNull(myCarCode,true);
                et_plate.setText("");
                isChina = !isChina;
                if (isChina) {
                    view_plate.setVisibility(View.VISIBLE);
                    rl_plate_scan.setVisibility(View.VISIBLE);
                    et_plate.setVisibility(View.GONE);
                    tv_country.setText("国外车牌?点击切换!");
                } else {
                    view_plate.setVisibility(View.GONE);
                    rl_plate_scan.setVisibility(View.GONE);
                    et_plate.setVisibility(View.VISIBLE);
                    tv_country.setText("国内车牌?点击切换!");
                }
                break;

            case R.id.et_VIN:
                setOnclikAndOnTouch();
                break;
            case R.id.img_canera:
                // Started through the host activity, so the scanned VIN arrives here only if the
                // host passes SCAN_VIN results on to this fragment.
                Intent intent_VIN = new Intent(ctx, CameraActivity.class);
                intent_VIN.putExtra("isClientOrCar", true);
                ((Activity) ctx).startActivityForResult(intent_VIN, SCAN_VIN);
                break;

            case R.id.tv_carType:
            case R.id.img_carType:
                Intent intent = new Intent(ctx, EPCActivity.class);
                startActivityForResult(intent, CAR_MODELS_CODE);
                break;

            // Both client buttons open the same picker. The request code decides whether the
            // old-client panel is revealed (select) or just refilled (change).
            case R.id.tv_select_client://选择客户
                Intent intent1 = new Intent(ctx, SelectClientActivity.class);
                startActivityForResult(intent1, SELECT_CLIETN_CODE);
                break;
            case R.id.tv_change_client://切换客户
                Intent intent2 = new Intent(ctx, SelectClientActivity.class);
                startActivityForResult(intent2, UPDATE_CLIETN_CODE);
                break;
            case R.id.tv_oil:
                // Built once. Its callback gives an index into listPop, whose text is copied into
                // tv_oil.
                if (popupWindowUtil == null) {
                    popupWindowUtil = new PopupWindowUtil(ctx, 0, listPop, new PopupSelectPositionResult() {
                        @Override
                        public void sucess(int position) {
                            tv_oil.setText(listPop.get(position).toString());
                        }

                        @Override
                        public void failue() {
                        }
                    });
                }
                popupWindowUtil.showAtLocation((View) ((Activity) ctx).findViewById(R.id.tv_oil), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                break;
            //编辑车型
            case R.id.iv_update_carType:
                // The record is copied by writing it to JSON with fastjson and reading it back as
                // CarBean, so only fields with matching names carry over. The repair-order branch
                // then copies name, contact, phone and id by hand, because those fields have other
                // names there. With neither list filled, AddCarActivity gets no CAR_KEY extra.
                Intent updateCarType = new Intent(ctx, AddCarActivity.class);
                if (workbench_carListModles != null && workbench_carListModles.size() > 0) {
                    CarBean carBean = GsonUtil.getPerson(JSON.toJSONString(workbench_carListModles.get(0)), CarBean.class);
                    updateCarType.putExtra("CAR_KEY", carBean);
                } else if (workbench_repairidModles != null && workbench_repairidModles.size() > 0) {
                    CarBean carBean = GsonUtil.getPerson(JSON.toJSONString(workbench_repairidModles.get(0)), CarBean.class);
                    carBean.linkname = workbench_repairidModles.get(0).linkmanname;
                    carBean.name = workbench_repairidModles.get(0).customername;
                    carBean.linktel = workbench_repairidModles.get(0).mobileno;
                    carBean.tel = workbench_repairidModles.get(0).mobie;
                    carBean.id = workbench_repairidModles.get(0).serverid;
                    updateCarType.putExtra("CAR_KEY", carBean);
                }
                startActivityForResult(updateCarType, CAR_INFORMATION_UPDATE_CODE);
                break;
            //编辑车主
            case R.id.iv_update_vehicle_owner:
                // Passes the customer id of whichever record was loaded; with none loaded, the
                // screen opens without DATA_ID_KEY.
                Intent updateVehicleOwner = new Intent(ctx, UpdateClientActivity.class);
                if (workbench_carListModles != null && workbench_carListModles.size() > 0) {
                    updateVehicleOwner.putExtra("DATA_ID_KEY", workbench_carListModles.get(0).customerid);
                } else if (workbench_repairidModles != null && workbench_repairidModles.size() > 0) {
                    updateVehicleOwner.putExtra("DATA_ID_KEY", workbench_repairidModles.get(0).customerid);
                }
                startActivityForResult(updateVehicleOwner, UPDATE_VEHICLE_OWNER);
                break;
            // The text and the icon both open the appointment-time picker through the host
            // activity under UPDATE_OFFER.
            case R.id.tv_offerTime:
                Intent intentOfferTime = new Intent(ctx, OfferTimeActivity.class);
                ((Activity) ctx).startActivityForResult(intentOfferTime, UPDATE_OFFER);
                break;
            case R.id.img_offer:
                Intent intentOfferTime1 = new Intent(ctx, OfferTimeActivity.class);
                ((Activity) ctx).startActivityForResult(intentOfferTime1, UPDATE_OFFER);
                break;

            // Slot n plays or deletes the clip at index n-1 of the recorderFilesTemp snapshot.
            case R.id.tv_record1:
                playRecorde(1);
                break;
            case R.id.img_x1:
                deleteRecordFile(1);
                break;
            case R.id.tv_record2:
                playRecorde(2);
                break;
            case R.id.img_x2:
                deleteRecordFile(2);
                break;
            case R.id.tv_record3:
                playRecorde(3);
                break;
            case R.id.img_x3:
                deleteRecordFile(3);
                break;
            case R.id.tv_record4:
                playRecorde(4);
                break;
            case R.id.img_x4:
                deleteRecordFile(4);
                break;
            case R.id.tv_record5:
                playRecorde(5);
                break;
            case R.id.img_x5:
                deleteRecordFile(5);
                break;
        }
    }

    /**
     * Underscores and no colons keep the stamp usable as a file name. Its resolution is one
     * second.
     */
    private String getCurrentDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HHmmss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }

    // 准备录音
    @Override
    public void ready() {
        // 新建录音文件夹
        File file = new File(fileFolder);
        if (!file.exists()) {
            file.mkdir();
        }
        fileName = getCurrentDate(); //获取当前时间

        recorder = new MediaRecorder();
        recorder.setOutputFile(fileFolder + "/" + fileName + ".mp3");

        // MediaRecorder needs the audio source set before the output format, and the encoder after
        // the format. This sequence keeps that order.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
    }

    // 开始录音
    @Override
    public void start() {
        // isRecording is set to true only after prepare() and start() succeed. A failure reaches
        // RecordButton, which says 无法录音 and keeps no clip.
        if (!isRecording) {
            // startTime is taken after start() returns, so preparation time is not counted in the
            // clip length.
            try {
                recorder.prepare();
                recorder.start();
                startTime = System.currentTimeMillis();
                isRecording = true;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    // 录音结束
    @Override
    public void stop() {
        // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, for
        // example on a very short press. Catching it lets release() still run and the flag still
        // reset.
        if (isRecording) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            // A released recorder cannot be reused; ready() builds a new one for the next take.
            recorder.release();
            isRecording = false;
        }
    }

    // 删除老的录音文件
    @Override
    public void deleteOldFile() {
        // deleteOnExit only schedules removal for when the VM exits; nothing is deleted at this
        // point.
        File file = new File(fileFolder + "/" + fileName + ".amr");
        file.deleteOnExit();
    }

    // 声音分贝大小
    @Override
    public double getAmplitude() {
        // getMaxAmplitude reports the peak since its previous call. Outside recording, or if the
        // call throws, the level is 0.
        if (isRecording) {
            try {
                return recorder.getMaxAmplitude();
            } catch (Exception e) {
                String message = e.toString();
                Log.e("错误信息--->", message);
                return 0;
            }
        } else {
            return 0;
        }
    }

    // 获取文件存放路径
    @Override
    public String getFilePath() {
        // Cap of five clips. When five are kept, the user is told and an empty path is returned
        // without adding a clip.
        if (recorderFiles.size() >= 5){
            Log.e("changdu--->", "" + recorderFiles.size());
            ToastUtil.showToast(ctx, "最多只能录音五条哦");
            return "";
        } else {
            String fileUrl = "";
                // Seconds are truncated: a press lasting 2,900 ms is stored as 2 s. The length
                // runs from the last start() to this call.
                endTime = System.currentTimeMillis();
                int time = (int) ((endTime - startTime) / 1000);
                RecorderModle recorderModle = new RecorderModle();
                recorderModle.file = fileFolder + "/" + fileName + ".mp3";
                recorderModle.time = time;
                recorderFiles.add(recorderModle);
                // The snapshot is rebuilt to equal recorderFiles, so slot n again maps to the nth
                // kept clip.
                recorderFilesTemp.clear();
                recorderFilesTemp.addAll(recorderFiles);
                visibleRecorderButton();
                Log.e("changdu555--->", "" + recorderFiles.size());
                fileUrl = fileFolder + "/" + fileName + ".amr";


            return fileUrl;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                switch (v.getId()) {
                    case R.id.et_VIN:
                        CarkeyboardUtil.getInstance().my_gridView.setVisibility(View.GONE);
                        setOnclikAndOnTouch();
                        break;
                    case R.id.tv_carType:
                        CarkeyboardUtil.getInstance().my_gridView.setVisibility(View.GONE);
                        if (KeyVINRequestResult.getInstence().lr_gv != null) {
                            KeyVINRequestResult.getInstence().lr_gv.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.et_mileage:
                        CarkeyboardUtil.getInstance().my_gridView.setVisibility(View.GONE);
                        if (KeyVINRequestResult.getInstence().lr_gv != null) {
                            KeyVINRequestResult.getInstence().lr_gv.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.et_personal_name:
                    case R.id.et_personal_phone:
                    case R.id.et_company_name:
                    case R.id.et_company_phone:
                    case R.id.et_company_staff_name:
                    case R.id.et_company_staff_phone:
                        //隐藏车牌键盘和VIN键盘
                        CarkeyboardUtil.getInstance().my_gridView.setVisibility(View.GONE);
                        if (KeyVINRequestResult.getInstence().lr_gv != null) {
                            KeyVINRequestResult.getInstence().lr_gv.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.et_name:
                        CarkeyboardUtil.getInstance().my_gridView.setVisibility(View.GONE);
                        if (KeyVINRequestResult.getInstence().lr_gv != null) {
                            KeyVINRequestResult.getInstence().lr_gv.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.et_fault:
                        CarkeyboardUtil.getInstance().my_gridView.setVisibility(View.GONE);
                        if (KeyVINRequestResult.getInstence().lr_gv != null) {
                            KeyVINRequestResult.getInstence().lr_gv.setVisibility(View.GONE);
                        }
                        break;
                }
                break;
        }
        return false;
    }

    /**
     * Shows slots 1 to n with each clip's seconds and hides the rest, where n is the number of
     * kept clips. Example: clips of 4, 7 and 2 s show 4s, 7s and 2s with slots 4 and 5 hidden. A
     * size of 0 or above 5 matches no case and changes nothing.
     */
    public void visibleRecorderButton() {
        switch (recorderFiles.size()) {
            case 1:
                tv_record1.setVisibility(View.VISIBLE);
                img_x1.setVisibility(View.VISIBLE);
                img_play1.setVisibility(View.VISIBLE);
                tv_record1.setText(recorderFiles.get(0).time + "s");
                tv_record2.setVisibility(View.GONE);
                img_x2.setVisibility(View.GONE);
                img_play2.setVisibility(View.GONE);
                tv_record3.setVisibility(View.GONE);
                img_x3.setVisibility(View.GONE);
                img_play3.setVisibility(View.GONE);
                tv_record4.setVisibility(View.GONE);
                img_x4.setVisibility(View.GONE);
                img_play4.setVisibility(View.GONE);
                tv_record5.setVisibility(View.GONE);
                img_x5.setVisibility(View.GONE);
                img_play5.setVisibility(View.GONE);
                break;
            case 2:
                tv_record1.setVisibility(View.VISIBLE);
                img_x1.setVisibility(View.VISIBLE);
                img_play1.setVisibility(View.VISIBLE);
                tv_record1.setText(recorderFiles.get(0).time + "s");
                tv_record2.setVisibility(View.VISIBLE);
                img_x2.setVisibility(View.VISIBLE);
                img_play2.setVisibility(View.VISIBLE);
                tv_record2.setText(recorderFiles.get(1).time + "s");
                tv_record3.setVisibility(View.GONE);
                img_x3.setVisibility(View.GONE);
                img_play3.setVisibility(View.GONE);
                tv_record4.setVisibility(View.GONE);
                img_x4.setVisibility(View.GONE);
                img_play4.setVisibility(View.GONE);
                tv_record5.setVisibility(View.GONE);
                img_x5.setVisibility(View.GONE);
                img_play5.setVisibility(View.GONE);
                break;
            case 3:
                tv_record1.setVisibility(View.VISIBLE);
                img_x1.setVisibility(View.VISIBLE);
                img_play1.setVisibility(View.VISIBLE);
                tv_record1.setText(recorderFiles.get(0).time + "s");
                tv_record2.setVisibility(View.VISIBLE);
                img_x2.setVisibility(View.VISIBLE);
                img_play2.setVisibility(View.VISIBLE);
                tv_record2.setText(recorderFiles.get(1).time + "s");
                tv_record3.setVisibility(View.VISIBLE);
                img_x3.setVisibility(View.VISIBLE);
                img_play3.setVisibility(View.VISIBLE);
                tv_record3.setText(recorderFiles.get(2).time + "s");
                tv_record4.setVisibility(View.GONE);
                img_x4.setVisibility(View.GONE);
                img_play4.setVisibility(View.GONE);
                tv_record5.setVisibility(View.GONE);
                img_x5.setVisibility(View.GONE);
                img_play5.setVisibility(View.GONE);
                break;
            case 4:
                tv_record1.setVisibility(View.VISIBLE);
                img_x1.setVisibility(View.VISIBLE);
                img_play1.setVisibility(View.VISIBLE);
                tv_record1.setText(recorderFiles.get(0).time + "s");
                tv_record2.setVisibility(View.VISIBLE);
                img_x2.setVisibility(View.VISIBLE);
                img_play2.setVisibility(View.VISIBLE);
                tv_record2.setText(recorderFiles.get(1).time + "s");
                tv_record3.setVisibility(View.VISIBLE);
                img_x3.setVisibility(View.VISIBLE);
                img_play3.setVisibility(View.VISIBLE);
                tv_record3.setText(recorderFiles.get(2).time + "s");
                tv_record4.setVisibility(View.VISIBLE);
                img_x4.setVisibility(View.VISIBLE);
                img_play4.setVisibility(View.VISIBLE);
                tv_record4.setText(recorderFiles.get(3).time + "s");
                tv_record5.setVisibility(View.GONE);
                img_x5.setVisibility(View.GONE);
                img_play5.setVisibility(View.GONE);
                break;
            case 5:
                tv_record1.setVisibility(View.VISIBLE);
                img_x1.setVisibility(View.VISIBLE);
                img_play1.setVisibility(View.VISIBLE);
                tv_record1.setText(recorderFiles.get(0).time + "s");
                tv_record2.setVisibility(View.VISIBLE);
                img_x2.setVisibility(View.VISIBLE);
                img_play2.setVisibility(View.VISIBLE);
                tv_record2.setText(recorderFiles.get(1).time + "s");
                tv_record3.setVisibility(View.VISIBLE);
                img_x3.setVisibility(View.VISIBLE);
                img_play3.setVisibility(View.VISIBLE);
                tv_record3.setText(recorderFiles.get(2).time + "s");
                tv_record4.setVisibility(View.VISIBLE);
                img_x4.setVisibility(View.VISIBLE);
                img_play4.setVisibility(View.VISIBLE);
                tv_record4.setText(recorderFiles.get(3).time + "s");
                tv_record5.setVisibility(View.VISIBLE);
                img_x5.setVisibility(View.VISIBLE);
                img_play5.setVisibility(View.VISIBLE);
                tv_record5.setText(recorderFiles.get(4).time + "s");
                break;
        }
    }

    /**
     * Removes the slot's clip from recorderFiles via remove(Object) and hides that slot alone;
     * other slots keep their place. Example: with clips A, B and C, deleting slot 2 leaves [A, C]
     * with slots 1 and 3 shown. A new recording then relabels slots 1 to 3 as A, C and the new
     * clip.
     */
    public void deleteRecordFile(int position) {
        switch (position) {
            case 1:
                recorderFiles.remove(recorderFilesTemp.get(position - 1));
                tv_record1.setVisibility(View.GONE);
                img_x1.setVisibility(View.GONE);
                img_play1.setVisibility(View.GONE);
                Log.e("changdu1--->", "" + recorderFiles.size());
                break;
            case 2:
                recorderFiles.remove(recorderFilesTemp.get(position - 1));
                tv_record2.setVisibility(View.GONE);
                img_x2.setVisibility(View.GONE);
                img_play2.setVisibility(View.GONE);
                Log.e("changdu2--->", "" + recorderFiles.size());
                break;
            case 3:
                recorderFiles.remove(recorderFilesTemp.get(position - 1));
                tv_record3.setVisibility(View.GONE);
                img_x3.setVisibility(View.GONE);
                img_play3.setVisibility(View.GONE);
                Log.e("changdu3--->", "" + recorderFiles.size());
                break;
            case 4:
                recorderFiles.remove(recorderFilesTemp.get(position - 1));
                tv_record4.setVisibility(View.GONE);
                img_x4.setVisibility(View.GONE);
                img_play4.setVisibility(View.GONE);
                Log.e("changdu4--->", "" + recorderFiles.size());
                break;
            case 5:
                recorderFiles.remove(recorderFilesTemp.get(position - 1));
                tv_record5.setVisibility(View.GONE);
                img_x5.setVisibility(View.GONE);
                img_play5.setVisibility(View.GONE);
                Log.e("changdu5--->", "" + recorderFiles.size());
                break;
        }

    }

    /**
     * reset() returns the shared player to its idle state, which setDataSource requires. prepare()
     * runs synchronously, so a server URL loads before playback starts. On IOException the slot's
     * animation and counter are not started.
     */
    public void playRecorde(int position) {
        switch (position) {
            case 1:
                mediaPlayer.reset();
                try {
                    mediaPlayer.setDataSource(recorderFilesTemp.get(position - 1).file);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    img_play1.setBackgroundResource(R.drawable.frame);
                    anim1 = (AnimationDrawable) img_play1.getBackground();
                    anim1.start();
                    // The slot's clip length is captured so the counter knows when to stop and
                    // other slots can restore this label later.
                    recordSeconds1 = recorderFilesTemp.get(0).time;
                    setNums_mm(position);

                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                mediaPlayer.reset();
                try {
                    mediaPlayer.setDataSource(recorderFilesTemp.get(position - 1).file);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    img_play2.setBackgroundResource(R.drawable.frame);
                    anim2 = (AnimationDrawable) img_play2.getBackground();
                    anim2.start();
                    recordSeconds2 = recorderFilesTemp.get(1).time;
                    setNums_mm(position);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                mediaPlayer.reset();
                try {
                    mediaPlayer.setDataSource(recorderFilesTemp.get(position - 1).file);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    img_play3.setBackgroundResource(R.drawable.frame);
                    anim3 = (AnimationDrawable) img_play3.getBackground();
                    anim3.start();
                    recordSeconds3 = recorderFilesTemp.get(2).time;
                    setNums_mm(position);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                mediaPlayer.reset();
                try {
                    mediaPlayer.setDataSource(recorderFilesTemp.get(position - 1).file);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    img_play4.setBackgroundResource(R.drawable.frame);
                    anim4 = (AnimationDrawable) img_play4.getBackground();
                    anim4.start();
                    recordSeconds4 = recorderFilesTemp.get(3).time;
                    setNums_mm(position);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                mediaPlayer.reset();
                try {
                    mediaPlayer.setDataSource(recorderFilesTemp.get(position - 1).file);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    img_play5.setBackgroundResource(R.drawable.frame);
                    anim5 = (AnimationDrawable) img_play5.getBackground();
                    anim5.start();
                    recordSeconds5 = recorderFilesTemp.get(4).time;
                    setNums_mm(position);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Resets the counter and cancels any running timer. It stops the other slots' animations and
     * restores their labels to full length, then starts a new timer for this slot.
     */
    public void setNums_mm(int position) {
        minSec = 0;
        if(mTimer != null){
            mTimer.cancel();
        }

        switch (position) {
            case 1:
                if (anim2 != null) {
                    anim2.stop();
                    tv_record2.setText(recordSeconds2 + "s");
                }
                if (anim3 != null) {
                    anim3.stop();
                    tv_record3.setText(recordSeconds3 + "s");
                }
                if (anim4 != null) {
                    anim4.stop();
                    tv_record4.setText(recordSeconds4 + "s");
                }
                if (anim5 != null) {
                    anim5.stop();
                    tv_record5.setText(recordSeconds5 + "s");
                }
                // TimerTask runs on the Timer's own thread, so it only posts a message. The label
                // updates happen in timeHandler, off the timer thread.
                mTimer = new Timer();
                mTimeTask = new TimerTask() {
                    @Override
                    public void run() {
                        android.os.Message message = new android.os.Message();
                        message.what = 1;
                        timeHandler.sendMessage(message);
                    }
                };
                if (mTimer != null && mTimeTask != null) {
                    mTimer.schedule(mTimeTask, 0, 1000);
                }
                break;
            case 2:
                if (anim1 != null) {
                    anim1.stop();
                    tv_record1.setText(recordSeconds1 + "s");
                }
                if (anim3 != null) {
                    anim3.stop();
                    tv_record3.setText(recordSeconds3 + "s");
                }
                if (anim4 != null) {
                    anim4.stop();
                    tv_record4.setText(recordSeconds4 + "s");
                }
                if (anim5 != null) {
                    anim5.stop();
                    tv_record5.setText(recordSeconds5 + "s");
                }
                mTimer = new Timer();
                mTimeTask = new TimerTask() {
                    @Override
                    public void run() {
                        android.os.Message message = new android.os.Message();
                        message.what = 2;
                        timeHandler.sendMessage(message);
                    }
                };
                if (mTimer != null && mTimeTask != null) {
                    mTimer.schedule(mTimeTask, 0, 1000);
                }
                break;
            case 3:
                if (anim1 != null) {
                    anim1.stop();
                    tv_record1.setText(recordSeconds1 + "s");
                }
                if (anim2 != null) {
                    anim2.stop();
                    tv_record2.setText(recordSeconds2 + "s");
                }
                if (anim4 != null) {
                    anim4.stop();
                    tv_record4.setText(recordSeconds4 + "s");
                }
                if (anim5 != null) {
                    anim5.stop();
                    tv_record5.setText(recordSeconds5 + "s");
                }
                mTimer = new Timer();
                mTimeTask = new TimerTask() {
                    @Override
                    public void run() {
                        android.os.Message message = new android.os.Message();
                        message.what = 3;
                        timeHandler.sendMessage(message);
                    }
                };
                if (mTimer != null && mTimeTask != null) {
                    mTimer.schedule(mTimeTask, 0, 1000);
                }
                break;
            case 4:
                if (anim1 != null) {
                    anim1.stop();
                    tv_record1.setText(recordSeconds1 + "s");
                }
                if (anim2 != null) {
                    anim2.stop();
                    tv_record2.setText(recordSeconds2 + "s");
                }
                if (anim3 != null) {
                    anim3.stop();
                    tv_record3.setText(recordSeconds3 + "s");
                }
                if (anim5 != null) {
                    anim5.stop();
                    tv_record5.setText(recordSeconds5 + "s");
                }
                mTimer = new Timer();
                mTimeTask = new TimerTask() {
                    @Override
                    public void run() {
                        android.os.Message message = new android.os.Message();
                        message.what = 4;
                        timeHandler.sendMessage(message);
                    }
                };
                if (mTimer != null && mTimeTask != null) {
                    mTimer.schedule(mTimeTask, 0, 1000);
                }
                break;
            case 5:
                if (anim1 != null) {
                    anim1.stop();
                    tv_record1.setText(recordSeconds1 + "s");
                }
                if (anim2 != null) {
                    anim2.stop();
                    tv_record2.setText(recordSeconds2 + "s");
                }
                if (anim3 != null) {
                    anim3.stop();
                    tv_record3.setText(recordSeconds3 + "s");
                }
                if (anim4 != null) {
                    anim4.stop();
                    tv_record4.setText(recordSeconds4 + "s");
                }
                mTimer = new Timer();
                mTimeTask = new TimerTask() {
                    @Override
                    public void run() {
                        android.os.Message message = new android.os.Message();
                        message.what = 5;
                        timeHandler.sendMessage(message);
                    }
                };
                if (mTimer != null && mTimeTask != null) {
                    mTimer.schedule(mTimeTask, 0, 1000);
                }
                break;
        }
    }

    /**
     * Dots are stripped from the plate before searching; for example "A.123" is sent as "A123".
     */
    public void getSelectCarList() {
        if (!StringUtil.isEmpty(myCarCode)) {
            myCarCode=myCarCode.replace(".","");
        }
        // Every callback below dismisses this dialog, including onError.
        showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(ctx,
                requestManage.postRequest(ctx, workbenchUrlManage.getSelectCarList(ctx, "", myCarCode, 1, 10)), new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        dismissLoadDialog();
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        dismissLoadDialog();
                        tv_country.setVisibility(View.GONE);
                        workbench_carListModles = result.getPersons("table", Workbench_CarListModle.class);
                        if (workbench_carListModles != null && workbench_carListModles.size() != 0) {
                            String platenumber = workbench_carListModles.get(0).platenumber;
                            tv_country.setVisibility(View.GONE);
                            // An empty isspecial or "0" means a domestic plate, which goes into
                            // the plate keyboard. Otherwise the searched plate is shown in the
                            // locked free-text field.
                            if(StringUtil.isEmpty(workbench_carListModles.get(0).isspecial) || StringUtil.isSame("0",workbench_carListModles.get(0).isspecial)){
                                CarkeyboardUtil.getInstance().setCarPlatenumber(platenumber, false);
                                isChina = true;
                            } else{
                                view_plate.setVisibility(View.GONE);
                                rl_plate_scan.setVisibility(View.GONE);
                                et_plate.setVisibility(View.VISIBLE);
                                et_plate.setText(StringUtil.parseEmpty(myCarCode));
                                et_plate.setEnabled(false);
                                isChina = false;
                            }
                            // From here on myCarCode holds the plate as the server returns it, not
                            // the searched text.
                            myCarCode = platenumber;//给客户页面的变量赋值车牌号
                            String bullet = workbench_carListModles.get(0).bullet;
                            String framecode = workbench_carListModles.get(0).framecode;
                            String linkname = workbench_carListModles.get(0).linkname;
                            String linktel = workbench_carListModles.get(0).linktel;
                            String voicefiles = workbench_carListModles.get(0).voicefiles;
                            // Both lists are cleared so voice notes from the record replace
                            // anything recorded locally.
                            recorderFiles.clear();
                            recorderFilesTemp.clear();
                            // voicefiles is a comma-separated list. Each file is prepared
                            // synchronously to read its length, truncated to seconds with 0 raised
                            // to 1, so an 800 ms clip shows 1s and a 2,500 ms clip shows 2s. A
                            // file whose prepare throws IOException is skipped and the later clips
                            // move up a slot.
                            if (!StringUtil.isEmpty(voicefiles) && voicefiles != null) {
                                String[] data = voicefiles.split(",");
                                for (int i = 0; i < data.length; i++) {
                                    RecorderModle recorderModle = new RecorderModle();
                                    recorderModle.file = data[i];
                                    try {
                                        mediaPlayer.reset();
                                        mediaPlayer.setDataSource(data[i]);
                                        mediaPlayer.prepare();
                                        recorderModle.time = mediaPlayer.getDuration() / 1000;
                                        if(recorderModle.time == 0){
                                            recorderModle.time = 1;
                                        }
                                        recorderFiles.add(recorderModle);
                                        visibleRecorderButton();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                recorderFilesTemp.addAll(recorderFiles);
                            }
                            tv_carType.setText(bullet);
                            et_VIN.setText(framecode);

                            // 设置客户信息
                            setClientWorkbench_CarListModle(workbench_carListModles.get(0));

                            //禁止编辑车牌
                            img_scan.setEnabled(false);
                            //禁止编辑车型
                            tv_carType.setEnabled(false);
                            img_carType.setEnabled(false);
                            // The car fields are now locked; this edit icon becomes the way to
                            // change the car data through AddCarActivity.
                            iv_update_carType.setVisibility(View.VISIBLE);
                            et_VIN.setEnabled(false);
                            img_canera.setVisibility(View.GONE);
                            tv_change_client.setVisibility(View.GONE);
                            //当前联系人
                            et_newLinkman.setEnabled(false);
                            et_newLinkmanPhone.setEnabled(false);
                            rbtn_new_man.setEnabled(false);
                            rbtn_new_woman.setEnabled(false);
                            lr_newLinkman.setVisibility(View.VISIBLE);
                            et_newLinkman.setText(linkname);
                            et_newLinkmanPhone.setText(linktel);
                            // A sex of "0" selects the male button; any other value, null
                            // included, selects female.
                            if (StringUtil.isSame(workbench_carListModles.get(0).sex,"0")) rbtn_new_man.setChecked(true);
                            else rbtn_new_woman.setChecked(true);
                            // Backgrounds and hints are removed so the locked fields read as plain
                            // text.
                            lr_carType_in.setBackgroundResource(0);
                            img_carType.setVisibility(View.GONE);
                            tv_carType.setHint("");
                            lr_VIN_in.setBackgroundResource(0);
                            et_VIN.setHint("");
                            et_newLinkman.setBackgroundResource(0);
                            et_newLinkmanPhone.setBackgroundResource(0);


                            // Empty contact name or phone fields are hidden entirely rather than
                            // shown blank.
                            if (StringUtil.isEmpty(linkname)) et_newLinkman.setVisibility(View.GONE);
                            if (StringUtil.isEmpty(linktel)) et_newLinkmanPhone.setVisibility(View.GONE);
                        }
                        // The clear icon is hidden once the VIN is locked. When no record matched,
                        // the VIN stays enabled and the icon is left as it was.
                        if (!et_VIN.isEnabled()) {
                            et_VIN.setClearIconVisible(false);
                        }
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        dismissLoadDialog();
                        tv_country.setVisibility(View.VISIBLE);
                        if (isChina) {
                            CarkeyboardUtil.getInstance().setCarPlatenumber(myCarCode, true);
                        } else {
                            view_plate.setVisibility(View.GONE);
                            rl_plate_scan.setVisibility(View.GONE);
                            et_plate.setVisibility(View.VISIBLE);
                            et_plate.setText(StringUtil.parseEmpty(myCarCode));
                        }
                        if (!et_VIN.isEnabled()) {
                            et_VIN.setClearIconVisible(false);
                        } else {
                            et_VIN.setClearIconVisible(true);
                        }
                    }
                });
    }

    /**
     * The tag is passed to the URL builder and also picks where the rows are in the response: 1
     * reads "table", and any other value reads "header". Unlike the car-list loader, this one also
     * fills mileage, fuel, fault text, arrival time and appointment time.
     */
    public void serRepair_GetSerRepairById(final int tag) {
        showLoadDialog("正在加载,请稍后...");
        okHttpManage.execRequest(ctx,
                requestManage.postRequest(ctx, workbenchUrlManage.serRepair_GetSerRepairById(ctx, tag, repairid)), new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        dismissLoadDialog();
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        dismissLoadDialog();
                        tv_country.setVisibility(View.GONE);
                        if (tag == 1) {
                            workbench_repairidModles = result.getPersons("table", Workbench_RepairidModle.class);
                        } else {
                            workbench_repairidModles = result.getPersons("header", Workbench_RepairidModle.class);
                        }
                        if (workbench_repairidModles != null && workbench_repairidModles.size() != 0) {
                            String platenumber = workbench_repairidModles.get(0).platenumber;
                            tv_country.setVisibility(View.GONE);
                            if(StringUtil.isEmpty(workbench_repairidModles.get(0).isspecial) || StringUtil.isSame("0",workbench_repairidModles.get(0).isspecial)){
                                CarkeyboardUtil.getInstance().setCarPlatenumber(platenumber, false);
                                isChina = true;
                            } else{
                                view_plate.setVisibility(View.GONE);
                                rl_plate_scan.setVisibility(View.GONE);
                                et_plate.setVisibility(View.VISIBLE);
                                // Here the free-text plate shows the server's platenumber rather
                                // than the searched value.
                                et_plate.setText(StringUtil.parseEmpty(platenumber));
                                et_plate.setEnabled(false);
                                isChina = false;
                            }
                            myCarCode = platenumber;//给客户页面的变量赋值车牌号
                            String bullet = workbench_repairidModles.get(0).bullet;
                            String framecode = workbench_repairidModles.get(0).framecode;
                            String linkname = workbench_repairidModles.get(0).linkmanname;
                            String linktel = workbench_repairidModles.get(0).mobileno;
                            String entrymile = workbench_repairidModles.get(0).entrymile;//当前里程
                            String oilmeter = workbench_repairidModles.get(0).oilmeter;//油表
                            String remark = workbench_repairidModles.get(0).remark;//故障
                            String dates = workbench_repairidModles.get(0).dates;//接车时间
                            String ordertime_my = workbench_repairidModles.get(0).ordertime;
                            String orderperiod_my = workbench_repairidModles.get(0).orderperiod;
                            String voicefiles = workbench_repairidModles.get(0).voicefiles;
                            recorderFiles.clear();
                            recorderFilesTemp.clear();

                            if (!StringUtil.isEmpty(voicefiles) && voicefiles != null) {
                                String[] data = voicefiles.split(",");
                                for (int i = 0; i < data.length; i++) {
                                    RecorderModle recorderModle = new RecorderModle();
                                    recorderModle.file = data[i];
                                    try {
                                        mediaPlayer.reset();
                                        mediaPlayer.setDataSource(data[i]);
                                        mediaPlayer.prepare();
                                        recorderModle.time = mediaPlayer.getDuration() / 1000;
                                        if(recorderModle.time == 0){
                                            recorderModle.time = 1;
                                        }
                                        recorderFiles.add(recorderModle);
                                        visibleRecorderButton();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                recorderFilesTemp.addAll(recorderFiles);
                            }

                            // The appointment fields are overwritten from the order, so a later
                            // save sends the loaded values unless the user picks new ones.
                            ordertime = ordertime_my;
                            orderperiod = orderperiod_my;


                            tv_carType.setText(bullet);
                            et_VIN.setText(framecode);
                            et_mileage.setText(entrymile);
                            tv_oil.setText(oilmeter);
                            et_fault.setText(remark);
                            tv_time.setText(dates);
                            tv_offerTime.setText(ordertime + "  " + orderperiod);

                            // 设置客户信息
                            setClientWorkbench_RepairidModle(workbench_repairidModles.get(0));

                            tv_carType.setEnabled(false);
                            //禁止编辑车牌
                            img_scan.setEnabled(false);
                            //禁止编辑车型
                            img_carType.setEnabled(false);
                            iv_update_carType.setVisibility(View.VISIBLE);
                            et_VIN.setEnabled(false);

                            img_canera.setVisibility(View.GONE);
                            tv_change_client.setVisibility(View.GONE);
                            //当前联系人
                            et_newLinkman.setEnabled(false);
                            et_newLinkmanPhone.setEnabled(false);
                            rbtn_new_man.setEnabled(false);
                            rbtn_new_woman.setEnabled(false);
                            lr_newLinkman.setVisibility(View.VISIBLE);
                            et_newLinkman.setText(linkname);
                            et_newLinkmanPhone.setText(linktel);
                            if (StringUtil.isSame(workbench_repairidModles.get(0).sex,"0")) rbtn_new_man.setChecked(true);
                            else rbtn_new_woman.setChecked(true);
                            lr_carType_in.setBackgroundResource(0);
                            img_carType.setVisibility(View.GONE);
                            tv_carType.setHint("");
                            lr_VIN_in.setBackgroundResource(0);
                            et_VIN.setHint("");
                            et_newLinkman.setBackgroundResource(0);
                            et_newLinkmanPhone.setBackgroundResource(0);


                            if (StringUtil.isEmpty(linkname)) et_newLinkman.setVisibility(View.GONE);
                            if (StringUtil.isEmpty(linktel)) et_newLinkmanPhone.setVisibility(View.GONE);
                            dismissLoadDialog();
                        }
                        if (!et_VIN.isEnabled()) {
                            et_VIN.setClearIconVisible(false);
                        }
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        dismissLoadDialog();
                        // With a non-null result, the region switch is hidden and myCarCode goes
                        // into the input chosen by isChina, with the text field disabled. A null
                        // result only closes the dialog and updates the clear icon.
                        if (result != null) {
                        tv_country.setVisibility(View.GONE);
                        if (isChina) {
                            CarkeyboardUtil.getInstance().setCarPlatenumber(myCarCode, false);
                        } else {
                            rl_plate_scan.setVisibility(View.GONE);
                            view_plate.setVisibility(View.GONE);
                            et_plate.setVisibility(View.VISIBLE);
                            et_plate.setText(StringUtil.parseEmpty(myCarCode));
                            et_plate.setEnabled(false);
                        }
                        }
                        if (!et_VIN.isEnabled()) {
                            et_VIN.setClearIconVisible(false);
                        }else {

                            et_VIN.setClearIconVisible(true);
                        }
                    }
                });
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            tbtn_type.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            ll_company.setVisibility(View.VISIBLE);
            ll_personal.setVisibility(View.GONE);
        } else {

            tbtn_type.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            ll_company.setVisibility(View.GONE);
            ll_personal.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked for the model pick; any returned Intent with a CarModel
        // replaces the current model, brand and bulletid.
        if (requestCode == CAR_MODELS_CODE && data != null) {
            carModel = (CarModel) data.getSerializableExtra("carModel");
            if (carModel != null) {
                tv_carType.setText(carModel.name);
                brand = StringUtil.parseEmpty(carModel.brandname);
                bulletid = StringUtil.parseEmpty(carModel.id);
            }
        } else if (requestCode == SELECT_CLIETN_CODE && data != null) {
            clientBean = (ClientBean) data.getSerializableExtra(CLIETN_DATA);
            if (clientBean != null) {
                ll_add_new_client.setVisibility(View.GONE);
                ll_old_client.setVisibility(View.VISIBLE);
                fillClientData();
            }
        } else if (requestCode == UPDATE_CLIETN_CODE && data != null) {
            clientBean = (ClientBean) data.getSerializableExtra(CLIETN_DATA);
            if (clientBean != null) {
                fillClientData();
            }
        } else if (requestCode == UPDATE_OFFER && resultCode == Activity.RESULT_OK && null != data) {
            ordertime = data.getStringExtra("ordertime");
            orderperiod = data.getStringExtra("orderperiod");
            tv_offerTime.setText(ordertime + "  " + orderperiod);
        } else if (requestCode == SCAN_VIN && resultCode == Activity.RESULT_OK && null != data) {
            String vin = data.getStringExtra("VIN");
            et_VIN.setText(StringUtil.parseEmpty(vin));
            if (carModel == null && !StringUtil.isEmpty(vin) && vin.length() == 17) {
                matchVIN(vin);
            }
        } else if (requestCode == 29 && data != null) {
            // Rebinds the plate keyboard to this view with callbacks that do nothing.
            CarkeyboardUtil.getInstance().setTextPosition(ctx, view, new CarKeyboardResult() {
                @Override
                public void sucess(String carCode) {

                }

                @Override
                public void failue() {

                }
            });
            ClientParamtModel barCode = (ClientParamtModel) data.getSerializableExtra("clientParamtModel");
            // Both the field and the local read IS_CHINA, which defaults to true when the extra is
            // absent.
            this.isChina = data.getBooleanExtra("IS_CHINA", true);
            boolean isChina = data.getBooleanExtra("IS_CHINA", true);
            // When a plate was recognised, it is shown on the domestic keyboard or in the
            // free-text field. The switch label then names the other region, the same as in the
            // tv_country handler.
            if (barCode != null && !StringUtil.isEmpty(barCode.myCarCode)) {

                myCarCode = barCode.myCarCode;
                if (isChina) {
                    view_plate.setVisibility(View.VISIBLE);
                    rl_plate_scan.setVisibility(View.VISIBLE);
                    et_plate.setVisibility(View.GONE);
                    tv_country.setText("国外车牌?点击切换!");
                    CarkeyboardUtil.getInstance().setCarPlatenumber(myCarCode, true);
                } else{
                    view_plate.setVisibility(View.GONE);
                    rl_plate_scan.setVisibility(View.GONE);
                    et_plate.setVisibility(View.VISIBLE);
                    tv_country.setText("国内车牌?点击切换!");
                    et_plate.setText(myCarCode);
                }

            } else {
                ToastUtil.showToast(ctx, "未识别到车牌信息");
            }
        }else if((requestCode==UPDATE_VEHICLE_OWNER||requestCode==CAR_INFORMATION_UPDATE_CODE)&&data!=null){//编辑车主或车辆信息后重新加载

            // After the owner or car has been edited, the form reloads so it shows the server's
            // updated data.
            loadData();
        }
    }


    /**
     * 根据所选客户设置客户信息
     */
    private void fillClientData() {
        // appcustype "0" means a company customer and anything else, null included, means a
        // person.
        if (clientBean.appcustype != null && clientBean.appcustype.trim().equals("0")) {//如果是企业
            // Company branch: name and phone rows appear only when non-empty, and the contact row
            // shows linkname plus mobileno. In the personal branch the contact row shows name plus
            // mobileno instead.
            tbtn_type.setChecked(true);
            if (!StringUtil.isEmpty(clientBean.name)) {
                tv_old_company_name.setVisibility(View.VISIBLE);
                tv_old_company_name.setText(clientBean.name);
            } else {
                tv_old_company_name.setVisibility(View.GONE);
            }

            if (!StringUtil.isEmpty(clientBean.tel)) {
                tv_old_company_tel.setVisibility(View.VISIBLE);
                tv_old_company_tel.setText(clientBean.tel);
            } else {
                tv_old_company_tel.setVisibility(View.GONE);
            }


            if (!StringUtil.isEmpty(clientBean.linkid)) {

                tv_client_name_tel.setVisibility(View.VISIBLE);
                Drawable leftDrawable;
                // A sex of "1" after trimming picks the female icon; anything else picks the male
                // one.
                if (!StringUtil.isEmpty(clientBean.sex) && clientBean.sex.trim().equals("1")) {
                    leftDrawable = getResources().getDrawable(R.mipmap.iv_sex_woman);
                } else {
                    leftDrawable = getResources().getDrawable(R.mipmap.iv_sex_man);
                }
                // setCompoundDrawables draws the drawable at its current bounds, so without
                // setBounds the icon would have zero size.
                leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                tv_client_name_tel.setCompoundDrawables(leftDrawable, null, null, null);
                tv_client_name_tel.setText(StringUtil.parseEmpty(clientBean.linkname) + " " + StringUtil.parseEmpty(clientBean.mobileno));

            } else {
                tv_client_name_tel.setVisibility(View.GONE);
            }
        } else {//如果是个人
            tbtn_type.setChecked(false);
            tv_old_company_name.setVisibility(View.GONE);
            tv_old_company_tel.setVisibility(View.GONE);
            if (!StringUtil.isEmpty(clientBean.linkid)) {

                tv_client_name_tel.setVisibility(View.VISIBLE);
                Drawable leftDrawable;
                if (!StringUtil.isEmpty(clientBean.sex) && clientBean.sex.trim().equals("1")) {
                    leftDrawable = getResources().getDrawable(R.mipmap.iv_sex_woman);
                } else {
                    leftDrawable = getResources().getDrawable(R.mipmap.iv_sex_man);
                }
                leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                tv_client_name_tel.setCompoundDrawables(leftDrawable, null, null, null);
                tv_client_name_tel.setText(StringUtil.parseEmpty(clientBean.name) + " " + StringUtil.parseEmpty(clientBean.mobileno));

            } else {
                tv_client_name_tel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps order fields onto a new ClientBean: linkmanname to linkname, customername to name, and
     * mobie to tel. Code that reads clientBean later therefore sees this order's customer, and the
     * display is then filled the same way fillClientData does it.
     */
    public void setClientWorkbench_RepairidModle(Workbench_RepairidModle carBean) {
        clientBean = new ClientBean();
        clientBean.id = carBean.customerid;
        clientBean.linkid = carBean.linkmanid;
        clientBean.linkname = carBean.linkmanname;
        clientBean.name = carBean.customername;
        clientBean.mobileno = carBean.mobileno;
        clientBean.tel = carBean.mobie;
        clientBean.sex = carBean.sex;
        clientBean.appcustype = carBean.appcustype;

        ll_add_new_client.setVisibility(View.GONE);
        ll_old_client.setVisibility(View.VISIBLE);
        if (carBean.appcustype != null && carBean.appcustype.trim().equals("0")) {//如果是企业
            tbtn_type.setChecked(true);
            if (!StringUtil.isEmpty(carBean.customername)) {
                tv_old_company_name.setVisibility(View.VISIBLE);
                tv_old_company_name.setText(carBean.customername);
            } else {
                tv_old_company_name.setVisibility(View.GONE);
            }

            if (!StringUtil.isEmpty(carBean.mobie)) {
                tv_old_company_tel.setVisibility(View.VISIBLE);
                tv_old_company_tel.setText(carBean.mobie);
            } else {
                tv_old_company_tel.setVisibility(View.GONE);
            }


            if (!StringUtil.isEmpty(carBean.linkmanid)) {

                tv_client_name_tel.setVisibility(View.VISIBLE);
                Drawable leftDrawable;
                if (!StringUtil.isEmpty(carBean.sex) && carBean.sex.trim().equals("1")) {
                    leftDrawable = ctx.getResources().getDrawable(R.mipmap.iv_sex_woman);
                } else {
                    leftDrawable = ctx.getResources().getDrawable(R.mipmap.iv_sex_man);
                }
                leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                tv_client_name_tel.setCompoundDrawables(leftDrawable, null, null, null);
                tv_client_name_tel.setText(StringUtil.parseEmpty(carBean.linkmanname) + " " + StringUtil.parseEmpty(carBean.mobileno));

            } else {
                tv_client_name_tel.setVisibility(View.GONE);
            }
        } else {//如果是个人
            tbtn_type.setChecked(false);
            tv_old_company_name.setVisibility(View.GONE);
            tv_old_company_tel.setVisibility(View.GONE);
            // For a person, the contact row depends on customerid being present, while the company
            // branch checks linkmanid.
            if (!StringUtil.isEmpty(carBean.customerid)) {

                tv_client_name_tel.setVisibility(View.VISIBLE);
                Drawable leftDrawable;
                if (!StringUtil.isEmpty(carBean.sex) && carBean.sex.trim().equals("1")) {
                    leftDrawable = getResources().getDrawable(R.mipmap.iv_sex_woman);
                } else {
                    leftDrawable = getResources().getDrawable(R.mipmap.iv_sex_man);
                }
                leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                tv_client_name_tel.setCompoundDrawables(leftDrawable, null, null, null);
                tv_client_name_tel.setText(StringUtil.parseEmpty(carBean.customername) + " " + StringUtil.parseEmpty(carBean.mobileno));

            } else {
                tv_client_name_tel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same mapping and display as the repair-order version, but for a car-list record, whose field
     * names are linkname, name and tel.
     */
    private void setClientWorkbench_CarListModle(Workbench_CarListModle carBean) {
        clientBean = new ClientBean();
        clientBean.id = carBean.customerid;//客户id
        clientBean.linkid = carBean.linkmanid;//联系人
        clientBean.linkname = carBean.linkname;
        clientBean.name = carBean.name;
        clientBean.mobileno = carBean.mobileno;//联系人手机号
        clientBean.tel = carBean.tel;
        clientBean.sex = carBean.sex;
        clientBean.appcustype = carBean.appcustype;

        ll_add_new_client.setVisibility(View.GONE);
        ll_old_client.setVisibility(View.VISIBLE);
        if (carBean.appcustype != null && carBean.appcustype.trim().equals("0")) {//如果是企业
            tbtn_type.setChecked(true);
            if (!StringUtil.isEmpty(carBean.name)) {
                tv_old_company_name.setVisibility(View.VISIBLE);
                tv_old_company_name.setText(carBean.name);
            } else {
                tv_old_company_name.setVisibility(View.GONE);
            }

            if (!StringUtil.isEmpty(carBean.tel)) {
                tv_old_company_tel.setVisibility(View.VISIBLE);
                tv_old_company_tel.setText(carBean.tel);
            } else {
                tv_old_company_tel.setVisibility(View.GONE);
            }


            if (!StringUtil.isEmpty(carBean.linkmanid)) {
                tv_client_name_tel.setVisibility(View.VISIBLE);
                Drawable leftDrawable;
                if (!StringUtil.isEmpty(carBean.sex) && carBean.sex.trim().equals("1")) {
                    leftDrawable = getResources().getDrawable(R.mipmap.iv_sex_woman);
                } else {
                    leftDrawable = getResources().getDrawable(R.mipmap.iv_sex_man);
                }
                leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                tv_client_name_tel.setCompoundDrawables(leftDrawable, null, null, null);
                tv_client_name_tel.setText(StringUtil.parseEmpty(carBean.linkname) + " " + StringUtil.parseEmpty(carBean.mobileno));
            } else {
                tv_client_name_tel.setVisibility(View.GONE);
            }
        } else {//如果是个人
            tbtn_type.setChecked(false);
            tv_old_company_name.setVisibility(View.GONE);
            tv_old_company_tel.setVisibility(View.GONE);
            if (!StringUtil.isEmpty(carBean.customerid)) {

                tv_client_name_tel.setVisibility(View.VISIBLE);
                Drawable leftDrawable;
                if (!StringUtil.isEmpty(carBean.sex) && carBean.sex.trim().equals("1")) {
                    leftDrawable = getResources().getDrawable(R.mipmap.iv_sex_woman);
                } else {
                    leftDrawable = getResources().getDrawable(R.mipmap.iv_sex_man);
                }
                leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                tv_client_name_tel.setCompoundDrawables(leftDrawable, null, null, null);
                tv_client_name_tel.setText(StringUtil.parseEmpty(carBean.name) + " " + StringUtil.parseEmpty(carBean.mobileno));

            } else {
                tv_client_name_tel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void SaveData(String birthday) {
        tv_time.setText(birthday);
    }


    @Override
    public void onDestroy() {
        // The shared player is stopped and released here, so no playback or duration lookup can
        // run after destruction.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    public void getPlate() {
        // et_plate has no listener here, so free-text plates reach myCarCode only through this
        // call.
        myCarCode = et_plate.getText().toString();
    }

    /**
     * Asks the EPC action for a vehicle matching the VIN, adding user information and the device
     * IP. The first returned row becomes carModel and its description fills tv_carType. With no
     * rows carModel stays null, so the next 17-character VIN tries again. Errors and failures only
     * close the dialog.
     */
    private void matchVIN(String vin) {
        showLoadDialog("请稍候...");
        Param request = new Param("EPCSearchAction.GetVehicleByVin");
        new BaseUrlManage().addUserInformation(request, ctx);
        request.setParameter("vin", vin);
        request.setParameter("ip", CommonUtil.getIPAddress(ctx));
        okHttpManage.execRequest(ctx, requestManage.postEPCRequest(request), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                ArrayList<CarTypeBean> data = (ArrayList<CarTypeBean>) result.getPersons("table", CarTypeBean.class);
                if (data != null && data.size() > 0) {
                    carModel = new CarModel(data.get(0).vehicleuuid, data.get(0).vehicledesc, data.get(0).servicestype, data.get(0).defaultimage, "0");
                    tv_carType.setText(StringUtil.parseEmpty(data.get(0).vehicledesc));
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
            }
        });
    }

    public void setOnclikAndOnTouch() {
        // The system keyboard is disabled for the VIN field and hidden, so only the custom VIN
        // keypad can type into it.
        EditextUtils.disableShowSoftInput(et_VIN);
        //隐藏系统键盘
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_VIN.getWindowToken(), 0); //强制隐藏键盘
        KeyVINRequestResult.getInstence().setKeyVINRequestResult(ctx, view, new KeyVINRequestResult.GetKeyVINRequestResult() {
            @Override
            public void sucess(int type, String keyCode) {
                switch (type) {
                    case 2: //删除
                        // Delete acts only when the cursor is not at position 0, so nothing
                        // happens before the first character.
                        if (EditextUtils.getEditTextCursorIndex(et_VIN) != 0) EditextUtils.deleteText(et_VIN);
                        break;
                    case 3://添加
                        EditextUtils.insertText(et_VIN, keyCode);
                        break;
                    case 4: //确定
                        // Confirm: an empty VIN or any length other than 17 shows a toast. For
                        // example, 16 characters show 请输入正确VIN码. Exactly 17 characters close the
                        // keypad and look up the model if none is chosen yet.
                        if(StringUtil.isEmpty(et_VIN.getText().toString())){
                            ToastUtil.showToast(ctx,"VIN码不能为空");
                        }else if (et_VIN.getText().toString().length() == 17) {
                            if (KeyVINRequestResult.getInstence().lr_gv != null)
                                KeyVINRequestResult.getInstence().lr_gv.setVisibility(View.GONE);
                            if (carModel == null) matchVIN(et_VIN.getText().toString());
                        } else {
                            ToastUtil.showToast(ctx, "请输入正确VIN码");
                        }
                        break;
                    case 5: //向左边移动
                        int left = EditextUtils.getEditTextCursorIndex(et_VIN);
                        // The cursor moves only within 0 to the text length, so the left and right
                        // keys stop at the ends.
                        if (left != 0) EditextUtils.setCursor(et_VIN, left - 1);
                        break;
                    case 6: //向右边移动
                        int right = EditextUtils.getEditTextCursorIndex(et_VIN);
                        if (right < et_VIN.getText().length())
                            EditextUtils.setCursor(et_VIN, right + 1);
                        break;
                }
            }
        });
    }


}
