/*
 * Shows a screen whose content area switches between a plate-entry fragment and a scan fragment,
 * plus a badge with the count of pending repair records fetched from the server. initView binds
 * the views, puts the plate fragment into fl_content, and then requests the record list. onResume
 * requests it again unless the intent carries "isProfessionaJoinCar". The extras
 * "isNewCarSubscribe" and "isProfessionaJoinCar" both hide the vehicle selector, and the second
 * also makes the second tab open CameraActivity instead of the scan fragment. The transaction
 * field is shared between initView and onClick and is replaced by a newly begun one on each
 * fragment swap.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kernal.passportreader.sdk.CameraActivity;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.WorkbenchUrlManage;
import com.synetec.keepcarhelp.workbench_modle.fragment.PlatePhoneFragment;
import com.synetec.keepcarhelp.workbench_modle.fragment.PlateScanFragment;
import com.synetec.keepcarhelp_storeclerk.R;

import okhttp3.Call;

/**
 * Registers itself as the click listener for the lr_carPlate, lr_Qrcode and lr_selectVehicle rows,
 * so onClick dispatches on the view id.
 */
public class JoinCarOfferActivity extends BaseActivity implements View.OnClickListener {


    ImageView img_carPlate;
    ImageView img_Qrcode;
    TextView tv_carPlate;
    TextView tv_Qrcode;
    TextView tv_prompt;

    /**
     * Both stay null until first created, which is why hideFragment checks each before removing
     * it.
     */
    private Fragment phonePlateFragment;
    private Fragment scanPlateFragment;

    private FragmentManager manager;
    /**
     * Holds the most recently begun transaction; each fragment swap begins a new one from manager.
     */
    private FragmentTransaction transaction;
    private WorkbenchUrlManage workbenchUrlManage;
    private OkHttpManage okHttpManage;
    private RequestManage requestManage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(this).inflate(R.layout.activity_join_car_offer, null));
        initView();
    }

    public void initView() {
        img_carPlate = (ImageView) findViewById(R.id.img_carPlate);
        img_Qrcode = (ImageView) findViewById(R.id.img_Qrcode);
        tv_carPlate = (TextView) findViewById(R.id.tv_carPlate);
        tv_Qrcode = (TextView) findViewById(R.id.tv_Qrcode);
        findViewById(R.id.lr_carPlate).setOnClickListener(this);
        findViewById(R.id.lr_Qrcode).setOnClickListener(this);
        findViewById(R.id.lr_selectVehicle).setOnClickListener(this);
        if(getIntent().hasExtra("isNewCarSubscribe") || getIntent().hasExtra("isProfessionaJoinCar")){
            findViewById(R.id.lr_selectVehicle).setVisibility(View.GONE);//新车预约或专修接车时隐藏选择车辆
            if(getIntent().hasExtra("isProfessionaJoinCar")){
                tv_Qrcode.setText("行驶证");//专修接车，扫二维码变成扫行驶证
            }
        }
        tv_prompt  = (TextView) findViewById(R.id.tv_prompt);


        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        phonePlateFragment = new PlatePhoneFragment();


        // This must follow the assignment of phonePlateFragment, because setFragmentDatas skips a
        // null fragment and the professional flag would then never reach it.
        setFragmentDatas(1);
        transaction.replace(R.id.fl_content, phonePlateFragment);
        transaction.commit();

        workbenchUrlManage = new WorkbenchUrlManage();
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();



        // First request of the pending count, made once the fields above are set, since the
        // request uses all three.
        SerRepair_GetSerRepairList();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so outside the professional case the list is
        // requested twice on first display and again on every return to this screen.
        if(!getIntent().hasExtra("isProfessionaJoinCar")){
            SerRepair_GetSerRepairList();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lr_carPlate:
                // Queues removal of whichever of the two fragments has been created, then a fresh
                // transaction does the replace.
                hideFragment(transaction);
                transaction = manager.beginTransaction();
                // A new plate fragment is built on every click and given the professional flag
                // again through setFragmentDatas.
                phonePlateFragment = new PlatePhoneFragment();

                setFragmentDatas(1);
                transaction.replace(R.id.fl_content, phonePlateFragment);
                transaction.commit();
                // The selected tab gets color_juse and the "yes" icon, and the other tab gets
                // color_huise and the "no" icon; the scan branch below mirrors this.
                tv_carPlate.setTextColor(getResources().getColor(R.color.color_juse));
                img_carPlate.setBackgroundResource(R.mipmap.paicar_yes);
                tv_Qrcode.setTextColor(getResources().getColor(R.color.color_huise));
                img_Qrcode.setBackgroundResource(R.mipmap.saoma_no);
                break;
            case R.id.lr_selectVehicle:
                Intent intent_selectVehicle = new Intent(this, SelectVehicleActivity.class);
                startActivity(intent_selectVehicle);
                break;
            case R.id.lr_Qrcode:
                // In the professional case the content area and tab highlights are left unchanged;
                // only the camera screen is opened, with the flag passed on as true.
                if(getIntent().hasExtra("isProfessionaJoinCar")){//扫行驶证
                    showLoadDialog("正在开启行驶证视图,请等待...");
                    Intent intent = new Intent(this, CameraActivity.class);
                    intent.putExtra("isProfessionaJoinCar",true);
                    startActivity(intent);
                    dismissLoadDialog();

                }else{
                    hideFragment(transaction);
                    // Unlike the plate fragment, the scan fragment receives no data through
                    // setFragmentDatas.
                    scanPlateFragment = new PlateScanFragment();
                    transaction = manager.beginTransaction();
                    transaction.replace(R.id.fl_content, scanPlateFragment);
                    transaction.commit();
                    tv_carPlate.setTextColor(getResources().getColor(R.color.color_huise));
                    img_carPlate.setBackgroundResource(R.mipmap.paicar_no);
                    tv_Qrcode.setTextColor(getResources().getColor(R.color.color_juse));
                    img_Qrcode.setBackgroundResource(R.mipmap.saoma_yes);
                }
                break;

            default:
                break;
        }
    }

    private void hideFragment(FragmentTransaction transaction) {
        if (phonePlateFragment != null) {
            transaction.remove(phonePlateFragment);
        }
        if (scanPlateFragment != null) {
            transaction.remove(scanPlateFragment);
        }

    }

    /**
     * 设置数据
     */
    public void setFragmentDatas(int tag) {
        // Only tag 1 does anything, passing whether the intent has "isProfessionaJoinCar" to the
        // plate fragment; any other tag is ignored.
        switch (tag) {
            case 1:

                if (phonePlateFragment != null) {
                    ((PlatePhoneFragment) phonePlateFragment).getTopParamt(getIntent().hasExtra("isProfessionaJoinCar"));
                }


                break;

            default:
                break;
        }

    }

    //获取待处理车辆
    public void SerRepair_GetSerRepairList(){
        // Builds the list request through workbenchUrlManage with fixed arguments and posts it.
        // Every callback dismisses the load dialog, so a dialog shown elsewhere is closed when
        // this request ends.
        okHttpManage.execRequest(JoinCarOfferActivity.this,requestManage.postRequest(JoinCarOfferActivity.this,workbenchUrlManage.serRepair_GetSerRepairList(JoinCarOfferActivity.this,"","","10","",1,10)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                // On error the prompt keeps its current text and visibility.
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                String value = result.getDataFieldValue("recordCount");
                // If recordCount is "3", the badge shows "3"; if it is "0", the badge is hidden
                // instead of showing zero.
                if (!StringUtil.isSame(value,"0")){
                    tv_prompt.setText(value);
                }else{
                    tv_prompt.setVisibility( View.GONE);
                }
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                // A failure hides the badge only when a result object is delivered; with a null
                // result the badge is left as it was.
                if (result != null) {
                    tv_prompt.setVisibility( View.GONE);
                }
            }

        });
    }


}
