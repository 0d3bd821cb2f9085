/*
 * Lets the user pick a reservation day from the next seven days and then a time slot on that day,
 * and hands the choice back to the calling activity. initView binds seven day tabs and fills their
 * labels through setDatas. It then highlights the first tab and loads that day's slots. Each tab
 * click repeats the same three steps: highlight the tab, record the date in paramTime, fetch the
 * slots. The network callbacks refill the list shared with the grid adapter. Tapping a slot whose
 * state is neither "1" nor "2" returns paramTime and a "start--end" period with RESULT_OK and
 * closes the screen.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.basis_modle.BasisUrlManage;
import com.synetec.keepcarhelp.modle.ReservationTimeBean;
import com.synetec.keepcarhelp.util.MyTimeUtils;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp.workbench_modle.adapter.OfferTimeAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * The activity is its own click listener for the seven day tabs and its own item listener for the
 * slot grid, so onClick and onItemClick share the selection state kept in the fields below.
 */
public class OfferTimeActivity extends BaseActivity implements  View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Seven tab containers; tab n stands for the day n-1 days after today, the same offset
     * setDatas passes to getTimeChange.
     */
    LinearLayout lr_1,lr_2,lr_3,lr_4,lr_5,lr_6,lr_7;

    /**
     * Upper label of each tab; setDatas writes relative-day words or weekdays here, and
     * setSelectColor recolours it.
     */
    TextView tv_1Top,tv_2Top,tv_3Top,tv_4Top,tv_5Top,tv_6Top,tv_7Top;
    /**
     * Lower label of each tab, holding a weekday or a month.day string, coloured grey unless the
     * tab is selected.
     */
    TextView tv_1Bottm,tv_2Bottm,tv_3Bottm,tv_4Bottm,tv_5Bottm,tv_6Bottm,tv_7Bottm;

    /**
     * Indicator views under the tabs; setSelectColor leaves exactly one of them visible, the one
     * matching the selected tab.
     */
    View v_1,v_2,v_3,v_4,v_5,v_6,v_7;
    GridView gv;

    OfferTimeAdapter  offerTimeAdapter;

    /**
     * The same list object is handed to the adapter, which keeps reading it. The callbacks clear
     * and refill it in place, then notify the adapter. Assigning a new list here would leave the
     * grid showing the old one.
     */
    List<Object>  mList       = new ArrayList<>();
    /**
     * paramTime1 to paramTime7 hold the date strings for offsets 0 to 6, in the form getTimeChange
     * returns. They stay empty until setDatas runs.
     */
    String        paramTime1  = "";
    String        paramTime2  = "";
    String        paramTime3  = "";
    String        paramTime4  = "";
    String        paramTime5  = "";
    String        paramTime6  = "";
    String        paramTime7  = "";
    /**
     * Date of the currently selected tab. It is set on every tab click, before that day's request
     * finishes, and onItemClick sends it back as "ordertime".
     */
    String        paramTime   = "";

    /**请求方法*/
    private OkHttpManage         okHttpManage;
    private RequestManage requestManage;
    private BasisUrlManage       urlManage;

    /**
     * The content view is set before super.onCreate runs, so the layout is already in place while
     * BaseActivity initialises; initView comes last because it looks up views in that layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_offer_time);
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * The order of steps matters. Views must be bound before setDatas and setSelectColor write to
     * them. The adapter must exist before getOfferTimeDatas, whose callbacks call
     * notifyDataSetChanged. setDatas must run before paramTime1 is read, otherwise the first
     * request would get an empty string.
     */
    public void initView(){
        setActivityTitle("预约时间");

        lr_1 = (LinearLayout) findViewById(R.id.lr_1);
        lr_2 = (LinearLayout) findViewById(R.id.lr_2);
        lr_3 = (LinearLayout) findViewById(R.id.lr_3);
        lr_4 = (LinearLayout) findViewById(R.id.lr_4);
        lr_5 = (LinearLayout) findViewById(R.id.lr_5);
        lr_6 = (LinearLayout) findViewById(R.id.lr_6);
        lr_7 = (LinearLayout) findViewById(R.id.lr_7);

        tv_1Top = (TextView) findViewById(R.id.tv_1Top);
        tv_2Top = (TextView) findViewById(R.id.tv_2Top);
        tv_3Top = (TextView) findViewById(R.id.tv_3Top);
        tv_4Top = (TextView) findViewById(R.id.tv_4Top);
        tv_5Top = (TextView) findViewById(R.id.tv_5Top);
        tv_6Top = (TextView) findViewById(R.id.tv_6Top);
        tv_7Top = (TextView) findViewById(R.id.tv_7Top);

        tv_1Bottm = (TextView) findViewById(R.id.tv_1Bottm);
        tv_2Bottm = (TextView) findViewById(R.id.tv_2Bottm);
        tv_3Bottm = (TextView) findViewById(R.id.tv_3Bottm);
        tv_4Bottm = (TextView) findViewById(R.id.tv_4Bottm);
        tv_5Bottm = (TextView) findViewById(R.id.tv_5Bottm);
        tv_6Bottm = (TextView) findViewById(R.id.tv_6Bottm);
        tv_7Bottm = (TextView) findViewById(R.id.tv_7Bottm);

        v_1 = (View) findViewById(R.id.v_1);
        v_2 = (View) findViewById(R.id.v_2);
        v_3 = (View) findViewById(R.id.v_3);
        v_4 = (View) findViewById(R.id.v_4);
        v_5 = (View) findViewById(R.id.v_5);
        v_6 = (View) findViewById(R.id.v_6);
        v_7 = (View) findViewById(R.id.v_7);

        gv = (GridView) findViewById(R.id.gv);

        // All seven tabs route to onClick, which tells them apart by view id.
        lr_1.setOnClickListener(this);
        lr_2.setOnClickListener(this);
        lr_3.setOnClickListener(this);
        lr_4.setOnClickListener(this);
        lr_5.setOnClickListener(this);
        lr_6.setOnClickListener(this);
        lr_7.setOnClickListener(this);
        gv.setOnItemClickListener(this);

        /**请求方法*/
        okHttpManage = OkHttpManage.getInstance();
        requestManage = RequestManage.getInstance();

        // A fresh URL builder is tied to this activity; getOfferTimeDatas asks it for the
        // slot-list URL of a given date.
        urlManage = new BasisUrlManage(this);

        // The adapter receives the mList reference itself, which is why the callbacks only mutate
        // that list and never replace it.
        offerTimeAdapter = new OfferTimeAdapter(this,mList);
        gv.setAdapter(offerTimeAdapter);

        setDatas();//设置日期数据

        // Tab 1 (today) starts selected, so the colours, the underline, paramTime and the first
        // request all refer to offset 0.
        setSelectColor(1);//默认选中第一个

        paramTime = paramTime1;//默认选中第一个
        getOfferTimeDatas(paramTime1);//获取第一天的数据
    }

    @Override
    public void onClick(View v) {
        // Each tab case runs the same sequence with its own index and date, e.g. tapping lr_3
        // calls setSelectColor(3), sets paramTime to paramTime3 (today plus two days) and reloads
        // the grid for that date. Any other view id falls to default and does nothing.
        switch (v.getId()) {
            case R.id.lr_1://获取数据 并进行颜色调整
                setSelectColor(1);
                paramTime = paramTime1;
                getOfferTimeDatas(paramTime1);
                break;
            case R.id.lr_2:
                setSelectColor(2);
                paramTime = paramTime2;
                getOfferTimeDatas(paramTime2);
                break;
            case R.id.lr_3:
                setSelectColor(3);
                paramTime = paramTime3;
                getOfferTimeDatas(paramTime3);
                break;
            case R.id.lr_4:
                setSelectColor(4);
                paramTime = paramTime4;
                getOfferTimeDatas(paramTime4);
                break;
            case R.id.lr_5:
                setSelectColor(5);
                paramTime = paramTime5;
                getOfferTimeDatas(paramTime5);
                break;
            case R.id.lr_6:
                setSelectColor(6);
                paramTime = paramTime6;
                getOfferTimeDatas(paramTime6);
                break;
            case R.id.lr_7:
                setSelectColor(7);
                paramTime = paramTime7;
                getOfferTimeDatas(paramTime7);
                break;
            default:
                break;
        }
    }

    //设置选中颜色
    public void setSelectColor(int position){
        switch (position){
            case 1:
                tv_1Top.setTextColor(getResources().getColor(R.color.color_juse));
                tv_1Bottm.setTextColor(getResources().getColor(R.color.color_juse));
                tv_2Top.setTextColor(getResources().getColor(R.color.color_black));
                tv_2Bottm.setTextColor(getResources().getColor(R.color.color_huise));
                tv_3Top.setTextColor(getResources().getColor(R.color.color_black));
                tv_3Bottm.setTextColor(getResources().getColor(R.color.color_huise));
                tv_4Top.setTextColor(getResources().getColor(R.color.color_black));
                tv_4Bottm.setTextColor(getResources().getColor(R.color.color_huise));
                tv_5Top.setTextColor(getResources().getColor(R.color.color_black));
                tv_5Bottm.setTextColor(getResources().getColor(R.color.color_huise));
                tv_6Top.setTextColor(getResources().getColor(R.color.color_black));
                tv_6Bottm.setTextColor(getResources().getColor(R.color.color_huise));
                tv_7Top.setTextColor(getResources().getColor(R.color.color_black));
                tv_7Bottm.setTextColor(getResources().getColor(R.color.color_huise));

                // INVISIBLE rather than GONE keeps the hidden indicators' space in the layout, so
                // the tab row keeps its height whichever tab is selected.
                v_1.setVisibility(View.VISIBLE);
                v_2.setVisibility(View.INVISIBLE);
                v_3.setVisibility(View.INVISIBLE);
                v_4.setVisibility(View.INVISIBLE);
                v_5.setVisibility(View.INVISIBLE);
                v_6.setVisibility(View.INVISIBLE);
                v_7.setVisibility(View.INVISIBLE);

                break;
            case 2:
                tv_1Top.setTextColor(getResources().getColor(R.color.color_black));
                tv_1Bottm.setTextColor(getResources().getColor(R.color.color_huise));
                tv_2Top.setTextColor(getResources().getColor(R.color.color_juse));
                tv_2Bottm.setTextColor(getResources().getColor(R.color.color_juse));
                tv_3Top.setTextColor(getResources().getColor(R.color.color_black));
                tv_3Bottm.setTextColor(getResources().getColor(R.color.color_huise));
                tv_4Top.setTextColor(getResources().getColor(R.color.color_black));
                tv_4Bottm.setTextColor(getResources().getColor(R.color.color_huise));
                tv_5Top.setTextColor(getResources().getColor(R.color.color_black));
                tv_5Bottm.setTextColor(getResources().getColor(R.color.color_huise));
                tv_6Top.setTextColor(getResources().getColor(R.color.color_black));
                tv_6Bottm.setTextColor(getResources().getColor(R.color.color_huise));
                tv_7Top.setTextColor(getResources().getColor(R.color.color_black));
                tv_7Bottm.setTextColor(getResources().getColor(R.color.color_huise));

                v_1.setVisibility(View.INVISIBLE);
                v_2.setVisibility(View.VISIBLE);
                v_3.setVisibility(View.INVISIBLE);
                v_4.setVisibility(View.INVISIBLE);
                v_5.setVisibility(View.INVISIBLE);
                v_6.setVisibility(View.INVISIBLE);
                v_7.setVisibility(View.INVISIBLE);

                break;
            case 3:
                tv_1Top.setTextColor(getResources().getColor(R.color.color_black));
                tv_1Bottm.setTextColor(getResources().getColor(R.color.color_huise));
                tv_2Top.setTextColor(getResources().getColor(R.color.color_black));
                tv_2Bottm.setTextColor(getResources().getColor(R.color.color_huise));
                tv_3Top.setTextColor(getResources().getColor(R.color.color_juse));
                tv_3Bottm.setTextColor(getResources().getColor(R.color.color_juse));
                tv_4Top.setTextColor(getResources().getColor(R.color.color_black));
                tv_4Bottm.setTextColor(getResources().getColor(R.color.color_huise));
                tv_5Top.setTextColor(getResources().getColor(R.color.color_black));
                tv_5Bottm.setTextColor(getResources().getColor(R.color.color_huise));
                tv_6Top.setTextColor(getResources().getColor(R.color.color_black));
                tv_6Bottm.setTextColor(getResources().getColor(R.color.color_huise));
                tv_7Top.setTextColor(getResources().getColor(R.color.color_black));
                tv_7Bottm.setTextColor(getResources().getColor(R.color.color_huise));

                v_1.setVisibility(View.INVISIBLE);
                v_2.setVisibility(View.INVISIBLE);
                v_3.setVisibility(View.VISIBLE);
                v_4.setVisibility(View.INVISIBLE);
                v_5.setVisibility(View.INVISIBLE);
                v_6.setVisibility(View.INVISIBLE);
                v_7.setVisibility(View.INVISIBLE);

                break;
            case 4:
                tv_1Top.setTextColor(getResources().getColor(R.color.color_black));
                tv_1Bottm.setTextColor(getResources().getColor(R.color.color_huise));
                tv_2Top.setTextColor(getResources().getColor(R.color.color_black));
                tv_2Bottm.setTextColor(getResources().getColor(R.color.color_huise));
                tv_3Top.setTextColor(getResources().getColor(R.color.color_black));
                tv_3Bottm.setTextColor(getResources().getColor(R.color.color_huise));
                tv_4Top.setTextColor(getResources().getColor(R.color.color_juse));
                tv_4Bottm.setTextColor(getResources().getColor(R.color.color_juse));
                tv_5Top.setTextColor(getResources().getColor(R.color.color_black));
                tv_5Bottm.setTextColor(getResources().getColor(R.color.color_huise));
                tv_6Top.setTextColor(getResources().getColor(R.color.color_black));
                tv_6Bottm.setTextColor(getResources().getColor(R.color.color_huise));
                tv_7Top.setTextColor(getResources().getColor(R.color.color_black));
                tv_7Bottm.setTextColor(getResources().getColor(R.color.color_huise));

                v_1.setVisibility(View.INVISIBLE);
                v_2.setVisibility(View.INVISIBLE);
                v_3.setVisibility(View.INVISIBLE);
                v_4.setVisibility(View.VISIBLE);
                v_5.setVisibility(View.INVISIBLE);
                v_6.setVisibility(View.INVISIBLE);
                v_7.setVisibility(View.INVISIBLE);

                break;
            case 5:
                tv_1Top.setTextColor(getResources().getColor(R.color.color_black));
                tv_1Bottm.setTextColor(getResources().getColor(R.color.color_huise));
                tv_2Top.setTextColor(getResources().getColor(R.color.color_black));
                tv_2Bottm.setTextColor(getResources().getColor(R.color.color_huise));
                tv_3Top.setTextColor(getResources().getColor(R.color.color_black));
                tv_3Bottm.setTextColor(getResources().getColor(R.color.color_huise));
                tv_4Top.setTextColor(getResources().getColor(R.color.color_black));
                tv_4Bottm.setTextColor(getResources().getColor(R.color.color_huise));
                tv_5Top.setTextColor(getResources().getColor(R.color.color_juse));
                tv_5Bottm.setTextColor(getResources().getColor(R.color.color_juse));
                tv_6Top.setTextColor(getResources().getColor(R.color.color_black));
                tv_6Bottm.setTextColor(getResources().getColor(R.color.color_huise));
                tv_7Top.setTextColor(getResources().getColor(R.color.color_black));
                tv_7Bottm.setTextColor(getResources().getColor(R.color.color_huise));

                v_1.setVisibility(View.INVISIBLE);
                v_2.setVisibility(View.INVISIBLE);
                v_3.setVisibility(View.INVISIBLE);
                v_4.setVisibility(View.INVISIBLE);
                v_5.setVisibility(View.VISIBLE);
                v_6.setVisibility(View.INVISIBLE);
                v_7.setVisibility(View.INVISIBLE);

                break;
            case 6:
                tv_1Top.setTextColor(getResources().getColor(R.color.color_black));
                tv_1Bottm.setTextColor(getResources().getColor(R.color.color_huise));
                tv_2Top.setTextColor(getResources().getColor(R.color.color_black));
                tv_2Bottm.setTextColor(getResources().getColor(R.color.color_huise));
                tv_3Top.setTextColor(getResources().getColor(R.color.color_black));
                tv_3Bottm.setTextColor(getResources().getColor(R.color.color_huise));
                tv_4Top.setTextColor(getResources().getColor(R.color.color_black));
                tv_4Bottm.setTextColor(getResources().getColor(R.color.color_huise));
                tv_5Top.setTextColor(getResources().getColor(R.color.color_black));
                tv_5Bottm.setTextColor(getResources().getColor(R.color.color_huise));
                tv_6Top.setTextColor(getResources().getColor(R.color.color_juse));
                tv_6Bottm.setTextColor(getResources().getColor(R.color.color_juse));
                tv_7Top.setTextColor(getResources().getColor(R.color.color_black));
                tv_7Bottm.setTextColor(getResources().getColor(R.color.color_huise));

                v_1.setVisibility(View.INVISIBLE);
                v_2.setVisibility(View.INVISIBLE);
                v_3.setVisibility(View.INVISIBLE);
                v_4.setVisibility(View.INVISIBLE);
                v_5.setVisibility(View.INVISIBLE);
                v_6.setVisibility(View.VISIBLE);
                v_7.setVisibility(View.INVISIBLE);

                break;
            case 7:
                tv_1Top.setTextColor(getResources().getColor(R.color.color_black));
                tv_1Bottm.setTextColor(getResources().getColor(R.color.color_huise));
                tv_2Top.setTextColor(getResources().getColor(R.color.color_black));
                tv_2Bottm.setTextColor(getResources().getColor(R.color.color_huise));
                tv_3Top.setTextColor(getResources().getColor(R.color.color_black));
                tv_3Bottm.setTextColor(getResources().getColor(R.color.color_huise));
                tv_4Top.setTextColor(getResources().getColor(R.color.color_black));
                tv_4Bottm.setTextColor(getResources().getColor(R.color.color_huise));
                tv_5Top.setTextColor(getResources().getColor(R.color.color_black));
                tv_5Bottm.setTextColor(getResources().getColor(R.color.color_huise));
                tv_6Top.setTextColor(getResources().getColor(R.color.color_black));
                tv_6Bottm.setTextColor(getResources().getColor(R.color.color_huise));
                tv_7Top.setTextColor(getResources().getColor(R.color.color_juse));
                tv_7Bottm.setTextColor(getResources().getColor(R.color.color_juse));

                v_1.setVisibility(View.INVISIBLE);
                v_2.setVisibility(View.INVISIBLE);
                v_3.setVisibility(View.INVISIBLE);
                v_4.setVisibility(View.INVISIBLE);
                v_5.setVisibility(View.INVISIBLE);
                v_6.setVisibility(View.INVISIBLE);
                v_7.setVisibility(View.VISIBLE);

                break;
        }
    }

    //获取指定日期预约信息
    public void getOfferTimeDatas( String specialdate){
        showLoadDialog("正在加载，请稍后...");
        okHttpManage.execRequest(this, requestManage.postRequest(this,urlManage.getOrdertimeList_offer(specialdate)), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                // On a transport error the list is emptied, so slots from the previously selected
                // day do not stay on screen under the new tab.
                dismissLoadDialog();
                mList.clear();
                offerTimeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                dismissLoadDialog();
                // Slots are parsed from the "table" entry of the response. A null result leaves
                // mList empty after the clear, and the grid then shows no slots.
                List<ReservationTimeBean> data = result.getPersons("table", ReservationTimeBean.class);
                mList.clear();
                if(data!=null){
                    mList.addAll(data);
                }
                offerTimeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                // With a non-null result its Message is toasted and the list is cleared. With a
                // null result only the dialog is dismissed, and the grid keeps whatever it showed
                // before.
                if(result!=null){
                    ToastUtil.showToast(OfferTimeActivity.this,result.Message);
                    mList.clear();
                    offerTimeAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Computes the seven dates once and derives both the request parameters and the tab labels
     * from them. The dashed strings returned by getTimeChange are kept unchanged for requests,
     * while shortened month.day copies are built only for display.
     */
    public void setDatas(){
        String day1 = MyTimeUtils.getTimeChange(0);
        String day2 = MyTimeUtils.getTimeChange(1);
        String day3 = MyTimeUtils.getTimeChange(2);
        String day4 = MyTimeUtils.getTimeChange(3);
        String day5 = MyTimeUtils.getTimeChange(4);
        String day6 = MyTimeUtils.getTimeChange(5);
        String day7 = MyTimeUtils.getTimeChange(6);

        // These keep the form getTimeChange returns, dashes included. That form goes to
        // getOrdertimeList_offer and comes back to the caller as "ordertime".
        paramTime1 = day1;
        paramTime2 = day2;
        paramTime3 = day3;
        paramTime4 = day4;
        paramTime5 = day5;
        paramTime6 = day6;
        paramTime7 = day7;

        // Weekday names are derived from the dashed date strings, so getWeek must accept the same
        // format getTimeChange produces.
        String week1 = MyTimeUtils.getWeek(day1);
        String week2 = MyTimeUtils.getWeek(day2);
        String week3 = MyTimeUtils.getWeek(day3);
        String week4 = MyTimeUtils.getWeek(day4);
        String week5 = MyTimeUtils.getWeek(day5);
        String week6 = MyTimeUtils.getWeek(day6);
        String week7 = MyTimeUtils.getWeek(day7);

        /**去掉日期中的 - ，如 2018-01-11*/
        String day11 = day1.replace("-","");//20180111
        String day22 = day2.replace("-","");//20180111
        String day33 = day3.replace("-","");//20180111
        String day44 = day4.replace("-","");//20180111
        String day55 = day5.replace("-","");//20180111
        String day66 = day6.replace("-","");//20180111
        String day77 = day7.replace("-","");//20180111

        // After the dashes are removed an eight-character string of the form YYYYMMDD remains.
        // substring(4,8) takes characters 4 to 7, which gives MMDD. This assumes the dash-free
        // string has at least eight characters, otherwise substring throws.
        String day111 = day11.substring(4,8);//0111
        String day222 = day22.substring(4,8);
        String day333 = day33.substring(4,8);
        String day444 = day44.substring(4,8);
        String day555 = day55.substring(4,8);
        String day666 = day66.substring(4,8);
        String day777 = day77.substring(4,8);

        // The four-digit month-day text is parsed back with the pattern "MMdd" so that it can be
        // reformatted with a dot below.
        Date date1 = MyTimeUtils.stringToDate(day111, "MMdd");//date
        Date date2 = MyTimeUtils.stringToDate(day222, "MMdd");//date
        Date date3 = MyTimeUtils.stringToDate(day333, "MMdd");//date
        Date date4 = MyTimeUtils.stringToDate(day444, "MMdd");//date
        Date date5 = MyTimeUtils.stringToDate(day555, "MMdd");//date
        Date date6 = MyTimeUtils.stringToDate(day666, "MMdd");//date
        Date date7 = MyTimeUtils.stringToDate(day777, "MMdd");//date

        // Formats each parsed value as "MM.dd", i.e. the digits MMDD become MM.DD; only the copies
        // for tabs 4 to 7 end up on screen.
        day111 = MyTimeUtils.dateToString(date1,"MM.dd");//string 01.11
        day222 = MyTimeUtils.dateToString(date2,"MM.dd");//string 01.11
        day333 = MyTimeUtils.dateToString(date3,"MM.dd");//string 01.11
        day444 = MyTimeUtils.dateToString(date4,"MM.dd");//string 01.11
        day555 = MyTimeUtils.dateToString(date5,"MM.dd");//string 01.11
        day666 = MyTimeUtils.dateToString(date6,"MM.dd");//string 01.11
        day777 = MyTimeUtils.dateToString(date7,"MM.dd");//string 01.11

        // The first three tabs show relative words (today, tomorrow, the day after) on top with
        // the weekday below. Tabs 4 to 7 show the weekday on top and the month.day string below.
        tv_1Top.setText("今天");
        tv_2Top.setText("明天");
        tv_3Top.setText("后天");
        tv_4Top.setText(week4);
        tv_5Top.setText(week5);
        tv_6Top.setText(week6);
        tv_7Top.setText(week7);

        tv_1Bottm.setText(week1);
        tv_2Bottm.setText(week2);
        tv_3Bottm.setText(week3);
        tv_4Bottm.setText(day444);
        tv_5Bottm.setText(day555);
        tv_6Bottm.setText(day666);
        tv_7Bottm.setText(day777);
    }

    /**
     * position indexes mList directly. The cast holds because onSuccess adds only
     * ReservationTimeBean entries and every other path only clears the list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ReservationTimeBean reservationTimeBean = (ReservationTimeBean) mList.get(position);
        // Slots with state "1" or "2" are unavailable, so tapping them does nothing and the screen
        // stays open. Any other state value, including one the server adds later, counts as
        // selectable.
        if(!StringUtil.isSame(reservationTimeBean.state,"1")&&!StringUtil.isSame(reservationTimeBean.state,"2")){//state=1或2 不可用
            Intent intent = new Intent();
            intent.putExtra("ordertime",paramTime);
            // The period joins the slot bounds with two dashes, e.g. starttime "09:00" and endtime
            // "10:00" give "09:00--10:00". The caller receives it together with the selected date
            // and must split it the same way.
            intent.putExtra("orderperiod",reservationTimeBean.starttime+"--"+reservationTimeBean.endtime);
            // RESULT_OK plus finish hands both extras back to the activity that started this one
            // for a result; leaving by the back key sets no result here.
            setResult(RESULT_OK,intent);
            finish();
        }
    }
}
