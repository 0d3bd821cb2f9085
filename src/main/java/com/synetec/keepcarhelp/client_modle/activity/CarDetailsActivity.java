/*
 * Shows one car, passed in as a serialized CarBean, and opens the car's related screens from its
 * buttons. onCreate reads the bean from DATA_KEY, and fillData writes its image, plate and
 * description into the views. Every button in onClick is ignored until that bean exists. Most
 * buttons build an intent that is started at the end of onClick, while the reservation and
 * car-information buttons start their screens for a result. When car information returns data,
 * loadData fetches the car again from the server and replaces carBean. When reservation returns
 * data, the bean is marked as reserved and the client car list is flagged to reload.
 */
package com.synetec.keepcarhelp.client_modle.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.client_modle.ClientUrlManage;
import com.synetec.keepcarhelp.client_modle.fragment.ClientCarListFragment;
import com.synetec.keepcarhelp.modle.CarBean;
import com.synetec.keepcarhelp.util.ImageLoaderUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.activity.JieCarOrOfferNewActivity;
import com.synetec.keepcarhelp.workbench_modle.activity.NewCarSubscribeActivity;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 车辆详情界面
 */
public class CarDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra that must hold a Serializable CarBean; without it the views stay unfilled and
     * every click is ignored.
     */
    public static final String DATA_KEY = "DATA_KEY";
    public static final String CAR_NAME_KEY = "CAR_NAME_KEY";
    public static final String CAR_IMG_KEY = "CAR_IMG_KEY";
    public static final String CAR_PHONE_KEY = "CAR_PHONE_KEY";

    private ImageView iv_car_image;
    private TextView tv_car_number;
    private TextView tv_car_information;
    private TextView tv_phone_name;

    private CarBean carBean;

    private ClientUrlManage urlManage;
    private OkHttpManage okHttpManage;
    private RequestManage requestManage;

    /**
     * Request code for the car-information editor, whose result triggers a server reload; the
     * reservation screen uses the literal 66 instead.
     */
    private static final int CAR_INFORMATION_UPDATE_CODE = 12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_car_details);
        super.onCreate(savedInstanceState);

        urlManage = new ClientUrlManage(this);
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();

        initView();

        Intent intent = getIntent();
        if (intent.hasExtra(DATA_KEY)) {
            carBean = (CarBean) intent.getSerializableExtra(DATA_KEY);
            fillData();
        }
    }

    /**
     * Called from onCreate and again after loadData replaces carBean, so it overwrites every view
     * from whichever bean is current.
     */
    private void fillData() {
        if(carBean != null) {
            ImageLoaderUtil.loadDefaultImage(carBean.bulletimg, iv_car_image);
            tv_car_number.setText(StringUtil.parseEmpty(carBean.platenumber));
            // Joins bullet, brand and model year with ordinary spaces, but the separator before
            // exhaustnumber is a full-width ideographic space.
            tv_car_information.setText(StringUtil.parseEmpty(carBean.bullet) + " " +
                    StringUtil.parseEmpty(carBean.brand) + " " +
                    StringUtil.parseEmpty(carBean.cartypeyear) + "　" +
                    StringUtil.parseEmpty(carBean.exhaustnumber));
        }
    }

    private void initView() {
        iv_car_image = (ImageView) findViewById(R.id.iv_car_image);
        tv_car_number = (TextView) findViewById(R.id.tv_car_number);
        tv_car_information = (TextView) findViewById(R.id.tv_car_information);
        tv_phone_name = (TextView) findViewById(R.id.tv_phone_name);

        findViewById(R.id.ll_reservation).setOnClickListener(this);
        findViewById(R.id.ll_pick_car).setOnClickListener(this);
        findViewById(R.id.ll_remind).setOnClickListener(this);
        findViewById(R.id.ll_phone_number).setOnClickListener(this);
        findViewById(R.id.rl_repair_history).setOnClickListener(this);
        findViewById(R.id.rl_inspect_history).setOnClickListener(this);
        findViewById(R.id.rl_car_client_information).setOnClickListener(this);
        findViewById(R.id.rl_car_information).setOnClickListener(this);
        findViewById(R.id.rl_remove_car_code).setOnClickListener(this);
        findViewById(R.id.rl_visit_history).setOnClickListener(this);
        findViewById(R.id.rl_reminder_message).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All buttons read fields of the bean, so with no DATA_KEY extra every tap does nothing.
        if(carBean != null) {
            Intent intent = null;
            switch (v.getId()) {
                case R.id.ll_reservation: //预约
                    // c and y are numeric strings checked in order: c above zero gives the in-shop
                    // toast first, then y above zero gives the already-booked toast; for example c
                    // "0" and y "2" gives the already-booked toast.
                    if(!StringUtil.isEmpty(carBean.c) && Integer.valueOf(carBean.c) > 0) {
                        ToastUtil.showToast(this, "该车辆已经在厂");
                    } else if(!StringUtil.isEmpty(carBean.y) && Integer.valueOf(carBean.y) > 0) {
                        ToastUtil.showToast(this, "该车辆已预约");
                    } else {
                        Intent intent1 = new Intent(this, NewCarSubscribeActivity.class);
                        intent1.putExtra("myCarCode", carBean.platenumber);
                        intent1.putExtra("isSubscribe", true);
                        // isspecial equal to "1" marks an overseas car and is sent as IS_CHINA
                        // false; otherwise IS_CHINA is left unset.
                        if (!StringUtil.isEmpty(carBean.isspecial) && StringUtil.isSame("1", carBean.isspecial)) { //海外车
                            intent1.putExtra("IS_CHINA", false);
                        }
                        // Started here directly, so intent stays null and the shared startActivity
                        // at the end does not fire; request code 66 is handled in
                        // onActivityResult.
                        this.startActivityForResult(intent1, 66);
                    }
                    break;
                case R.id.ll_pick_car: //接车/报价
                    // This check compares text rather than a number: any non-empty c other than
                    // "0" after trimming blocks pick-up, so " 0 " is allowed and "1" is not.
                    if(!StringUtil.isEmpty(carBean.c) && !carBean.c.trim().equals("0")) {
                        ToastUtil.showToast(this, "该车辆已经在厂");
                    } else {
                        intent = new Intent(this, JieCarOrOfferNewActivity.class);
                        intent.putExtra("myCarCode", carBean.platenumber);
                    }
                    break;
                case R.id.ll_remind: //提醒
                    // Passes the car id and plate under AddRemindActivity's own keys, which become
                    // that screen's serverid and platenumber.
                    intent = new Intent(this, AddRemindActivity.class);
                    intent.putExtra(AddRemindActivity.DATA_ID_KEY, carBean.id);
                    intent.putExtra(AddRemindActivity.PLATENUMBER_KEY, carBean.platenumber);
                    break;
                case R.id.ll_phone_number: //电话
                    // ACTION_DIAL only opens the dialer with the number filled in; it does not
                    // place the call.
                    intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + StringUtil.parseEmpty(carBean.linktel)));
                    break;
                case R.id.rl_repair_history:
                    intent = new Intent(this, RepairHistoryListActivity.class);
                    intent.putExtra("DATA_ID_KEY", carBean.id);
                    intent.putExtra("TITLE_KEY", carBean.platenumber);
                    break;
                case R.id.rl_inspect_history:
                    intent = new Intent(this, InspectHistoryListActivity.class);
                    intent.putExtra("DATA_ID_KEY", carBean.id);
                    intent.putExtra("TITLE_KEY", carBean.platenumber);
                    break;
                case R.id.rl_car_client_information: //车主信息
                    intent = new Intent(this, UpdateClientActivity.class);
                    intent.putExtra("DATA_ID_KEY", carBean.customerid);
                    break;
                case R.id.rl_car_information: //车辆信息
                    // Passes the whole bean so the editor starts from the current values, and
                    // starts it for a result so an edit can be reloaded; intent stays null for the
                    // same reason as the reservation case.
                    Intent intent1 = new Intent(this, AddCarActivity.class);
                    intent1.putExtra("CAR_KEY", carBean);
                    this.startActivityForResult(intent1, CAR_INFORMATION_UPDATE_CODE);
                    break;
                case R.id.rl_remove_car_code:
                    intent = new Intent(this, RemoveCarCodeActivity.class);
                    intent.putExtra("DATA_KEY", carBean);
                    break;
                case R.id.rl_visit_history:
                    intent = new Intent(this, VisitListActivity.class);
                    intent.putExtra("CAR_ID_KEY", carBean.id);
                    intent.putExtra("TITLE_KEY", carBean.platenumber);
                    break;
                case R.id.rl_reminder_message:
                    intent = new Intent(this, RemindActivity.class);
                    intent.putExtra("DATA_ID_KEY", carBean.id);
                    intent.putExtra("TITLE_KEY", carBean.platenumber);
                    break;
            }
            // Null when the in-shop check rejected pick-up or when the case already started its
            // own activity for a result.
            if (intent != null)
                startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload reads carBean.id, so it runs only when a bean exists and the editor returned a
        // data intent; only data is checked, not resultCode.
        if (requestCode == CAR_INFORMATION_UPDATE_CODE && data != null && carBean != null) {
            loadData();
        }
        // Marks the car as reserved locally without refetching, so another tap on reservation now
        // shows the already-booked toast; the static flag asks ClientCarListFragment to reload its
        // list.
        if (requestCode == 66 && data != null) {
            carBean.y = "1";
            ClientCarListFragment.isNeedLoad = true;
        }
    }

    private void loadData() {
        showLoadDialog("请稍候...");
        okHttpManage.execRequest(this, requestManage.postRequest(this, urlManage.getCarInformation(
                carBean.id, null, 1, 10)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                // Errors only close the dialog, so the screen keeps the old data and shows no
                // message.
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                // Only the first row of the "table" result is used; an empty or missing table
                // leaves the previous bean and views unchanged.
                ArrayList<CarBean> data = (ArrayList<CarBean>) result.getPersons("table", CarBean.class);
                if(data != null && data.size() > 0) {
                    carBean = data.get(0);
                    fillData();
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                ToastUtil.showToast(CarDetailsActivity.this, result.Message);
            }
        });
    }
}
