/*
 * Lets the user find a vehicle by searching either appointments or vehicles, shown as two pager
 * pages (page 0 appointments, page 1 vehicles) that two tab labels switch between. Search text
 * comes either from the keyboard's search key, through KeyboardMonitorUtil, or from a code scanned
 * in MipcaActivityCapture. Either way it goes to setSearch of the fragment whose tab is marked,
 * and the marked tab is read from whether the vehicle underline v_carNums is visible. The keyword
 * and isButtonClick fields carry the last search across both paths. A separate label opens
 * AddCarActivity to add a vehicle.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.base.BaseViewPagerAdapter;
import com.synetec.keepcarhelp.client_modle.activity.AddCarActivity;
import com.synetec.keepcarhelp.common.activity.MipcaActivityCapture;
import com.synetec.keepcarhelp.interface_result.KeyboardMonitorResult;
import com.synetec.keepcarhelp.util.KeyboardMonitorUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.view.MyViewPager;
import com.synetec.keepcarhelp.workbench_modle.fragment.CarNumFragment;
import com.synetec.keepcarhelp.workbench_modle.fragment.OrderFragment;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

/*** 选择车辆
 */

public class SelectVehicleActivity extends BaseActivity implements View.OnClickListener {

    TextView tv_newCar;
    EditText et;
    ImageView img_scan;
    TextView tv_carNums;
    TextView tv_order;
    View v_carNums;
    View v_order;
    private MyViewPager vp;
    /**
     * Order is fixed in initView: index 0 is OrderFragment and index 1 is CarNumFragment, and
     * every cast in this class relies on that order.
     */
    ArrayList<Fragment> fragments;

    /**
     * Last text sent to a fragment; keyboard input is compared with it, and a scan also overwrites
     * it.
     */
    String keyword = "";
    /**
     * Starts true, so the first keyboard search is always sent. Once it is cleared, only text that
     * differs from keyword is sent, and setting it back to true lets the next search through even
     * with the same text.
     */
    public boolean isButtonClick = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place when the base class's
        // onCreate runs.
        setContentView(R.layout.activity_select_vehicle);
        super.onCreate(savedInstanceState);
        initView();
        KeyboardMonitorUtil.editSearchKey(this, et, new KeyboardMonitorResult() {
            @Override
            public void sucess(String keyStr) {
                // A repeated search for the same text only shows the loading dialog of the fragment
                // that got it, which its reply dismisses, and sends nothing; any new text is sent.
                if (!isButtonClick && StringUtil.isSame(keyStr, keyword)) {
                    ((BaseFragment) fragments.get(v_carNums.getVisibility() == View.VISIBLE ? 1 : 0)).showLoadDialog("正在加载,请稍后...");
                } else {
                    isButtonClick = false;
                    keyword = keyStr;
                    // The underline, not the pager's current item, decides which fragment gets the
                    // search: a visible vehicle underline means index 1, otherwise index 0.
                    if (v_carNums.getVisibility() == View.VISIBLE) {
                        CarNumFragment carNumFragment = (CarNumFragment) fragments.get(1);
                        carNumFragment.setSearch(keyword);
                    } else {
                        OrderFragment orderFragment = (OrderFragment) fragments.get(0);
                        orderFragment.setSearch(keyword);
                    }
                }
            }

            @Override
            public void failue() {

            }
        });
    }

    public void initView() {
        setActivityTitle("选择车辆");
        tv_newCar = (TextView) findViewById(R.id.tv_newCar);
        et = (EditText) findViewById(R.id.et);
        img_scan = (ImageView) findViewById(R.id.img_scan);
        tv_carNums = (TextView) findViewById(R.id.tv_carNums);
        tv_order = (TextView) findViewById(R.id.tv_order);

        v_carNums = findViewById(R.id.v_carNums);
        v_order = findViewById(R.id.v_order);

        vp = (MyViewPager) findViewById(R.id.vp);
        fragments = new ArrayList<>();
        fragments.add(new OrderFragment());//预约
        fragments.add(new CarNumFragment());//车辆
        // Pager pages follow the list order above, so pager position i shows fragments.get(i).
        vp.setAdapter(new BaseViewPagerAdapter(getSupportFragmentManager(), fragments));

        tv_newCar.setOnClickListener(this);
        img_scan.setOnClickListener(this);
        tv_carNums.setOnClickListener(this);
        tv_order.setOnClickListener(this);

        et.setHint("车主、手机、车牌号、移车码");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_scan:
                Intent intentSao = new Intent(this,
                        MipcaActivityCapture.class);
                // Request code 32 is matched again in onActivityResult to pick up the scanned
                // code.
                startActivityForResult(intentSao, 32);
                break;
            case R.id.tv_carNums:
                // setSelectColor numbers the tabs 1 for appointments and 2 for vehicles, one more
                // than the pager index chosen next. Switching pages here does not start a new
                // search.
                setSelectColor(2);
                vp.setCurrentItem(1, false);
                break;
            case R.id.tv_order:
                setSelectColor(1);
                vp.setCurrentItem(0, false);
                break;
            case R.id.tv_newCar:
                Intent intent = new Intent(this, AddCarActivity.class);
                // Passes isCarRecord=true as an extra to AddCarActivity.
                intent.putExtra("isCarRecord", true);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Colours one tab label color_juse and shows its underline, while the other label goes black
     * and its underline is hidden. 1 marks appointments, 2 marks vehicles, and any other value
     * changes nothing. The underline visibility set here is what both search paths later read to
     * pick a fragment.
     */
    public void setSelectColor(int position) {
        switch (position) {
            case 1:
                tv_carNums.setTextColor(getResources().getColor(
                        R.color.color_black));
                v_carNums.setVisibility(View.INVISIBLE);
                tv_order.setTextColor(getResources().getColor(
                        R.color.color_juse));
                v_order.setVisibility(View.VISIBLE);
                break;
            case 2:
                tv_carNums.setTextColor(getResources().getColor(
                        R.color.color_juse));
                v_carNums.setVisibility(View.VISIBLE);
                tv_order.setTextColor(getResources().getColor(
                        R.color.color_black));
                v_order.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Puts a count in brackets after the appointment label; e.g. recordCount "5" gives 预约  [5].
     */
    public void getNums(String recordCount) {
        tv_order.setText("预约" + "  [" + recordCount + "]");
    }

    /**
     * Same format for the vehicle label; e.g. "12" gives 车辆  [12].
     */
    public void getCarNums(String recordCount) {
        tv_carNums.setText("车辆" + "  [" + recordCount + "]");
    }

    /*** 条形码,二维码返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent is ignored without any message. A returned intent with no productId, or an
        // empty one, only gives a toast.
        if (requestCode == 32 && data != null) {
            String barCodeStr = data.getStringExtra("productId");
            if (!StringUtil.isEmpty(barCodeStr)) {
                et.setText(barCodeStr);//获取二维码信息
                // keyword is updated so that, once isButtonClick is false, a later keyboard search
                // for the same text counts as a repeat. The scan itself always sends and leaves
                // isButtonClick unchanged.
                keyword = et.getText().toString();
                //车辆
                if (v_carNums.getVisibility() == View.VISIBLE) {
                    CarNumFragment carNumFragment = (CarNumFragment) fragments.get(1);
                    carNumFragment.setSearch(keyword);
                } else {
                    OrderFragment orderFragment = (OrderFragment) fragments.get(0);
                    orderFragment.setSearch(keyword);
                }
            } else {
                ToastUtil.showToast(this, "未扫到任何的产品信息");
            }
        }
    }

}
