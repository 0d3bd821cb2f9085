/*
 * Shows account reconciliation details for one counterpart, identified by the "keId" and "keName"
 * intent extras, on three tabs. Each tab is a DuiZhangInfoFragment built from the same "pag"
 * extra, counterpart id and starting date range. The "pag" extra is stored as isGongOrKe; "1"
 * selects the TITLES1 labels and any other value selects TITLES2. Later date or search changes
 * reach the fragments through an intent broadcast with action "jason.broadcast.Time". Its own
 * "pag" extra is "1" for a date range and "2" for search text. setIndatas rewrites the tab labels
 * and total, and the static pag field records the selected tab so onActivityResult can check it.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.basis_modle.PagerSlidingTabStrip;
import com.synetec.keepcarhelp.basis_modle.fragment.DuiZhangInfoFragment;
import com.synetec.keepcarhelp.common.AllSearchDynamicActivity;
import com.synetec.keepcarhelp.util.LayoutParamentUtils;
import com.synetec.keepcarhelp.util.MyTimeUtils;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.wheelview.DataPickerPopWindow;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

//对账明细
public class DuiZhangInfoActivity extends BaseActivity implements View.OnClickListener, DataPickerPopWindow.PopDataPickerWindow {
    RelativeLayout rl_back;
    RelativeLayout rl_search;
    EditText et_edit;
    RelativeLayout rl_ceHua;
    /**
     * The arrays are final, but setIndatas overwrites their elements to append counts.
     */
    private final String[] TITLES1 = new String[]{"全部单据", "欠款单据", "收款单据"};
    private final String[] TITLES2 = new String[]{"全部单据", "应付单据", "付款单据"};
    /**
     * The adapter serves pages from this list, and instantiateItem swaps in the fragment instances
     * the pager actually uses.
     */
    public List<Fragment> framents;
    ViewPager vp_pager;
    /**
     * Decides both the tab title set and the "pag" extra sent to the search page.
     */
    String isGongOrKe = "";
    String keId = "";
    String keName = "";
    PagerSlidingTabStrip psts;

    TextView tv_title, tv_timeStart, tv_timeEnd, tv_money, tv_moneyName, tv_shoukuan;
    /**
     * Static, so its value outlives this activity and is shared by every instance. Tab taps and
     * page swipes keep it in 0..2.
     */
    public static int pag = 0;
    //时间
    DataPickerPopWindow dataPickerPopWindow;
    /**
     * Set just before the picker opens, so that SaveData knows which field to write.
     */
    int isStartPag;//1开始时间，2结束时间
    String nowTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_duizhanginfo);

        isGongOrKe = getIntent().getStringExtra("pag");
        keId = getIntent().getStringExtra("keId");
        keName = getIntent().getStringExtra("keName");
        nowTime = MyTimeUtils.getTime1();
        initView();
    }

    public void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        // The title view is found by the support design library's R.id.title, not by an app id.
        tv_title = (TextView) findViewById(android.support.design.R.id.title);
        et_edit = (EditText) findViewById(R.id.editext);
        tv_timeStart = (TextView) findViewById(R.id.tv_timeStart);
        tv_timeEnd = (TextView) findViewById(R.id.tv_timeEnd);
        tv_moneyName = (TextView) findViewById(R.id.tv_money);
        tv_money = (TextView) findViewById(R.id.money);
        tv_shoukuan = (TextView) findViewById(R.id.shoukuan);
        tv_shoukuan.setVisibility(View.GONE);
        rl_ceHua = (RelativeLayout) findViewById(R.id.rl_ceHua);
        // Default range: MyTimeUtils.getOld30Dates() through nowTime from onCreate.
        tv_timeStart.setText(MyTimeUtils.getOld30Dates());
        tv_timeEnd.setText(nowTime);

        rl_back.setOnClickListener(this);
        rl_search.setOnClickListener(this);
        tv_timeStart.setOnClickListener(this);
        tv_timeEnd.setOnClickListener(this);
        et_edit.setOnClickListener(this);

        // Runs after the view lookups above because it writes to tv_title, et_edit, tv_shoukuan
        // and rl_ceHua.
        initDatas();

        framents = new ArrayList<>();
        // Each fragment copies the dates as text at creation, so the TextViews must already hold
        // the defaults. Later changes come only through broadcasts.
        framents.add(DuiZhangInfoFragment.newInstance(this.isGongOrKe, this.keId, tv_timeStart.getText().toString(), tv_timeEnd.getText().toString()));
        framents.add(DuiZhangInfoFragment.newInstance(this.isGongOrKe, this.keId, tv_timeStart.getText().toString(), tv_timeEnd.getText().toString()));
        framents.add(DuiZhangInfoFragment.newInstance(this.isGongOrKe, this.keId, tv_timeStart.getText().toString(), tv_timeEnd.getText().toString()));

        vp_pager = (ViewPager) findViewById(R.id.pager2);
        FragmentManager fm = getSupportFragmentManager();
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(fm);

        vp_pager.setAdapter(myPagerAdapter);
        // With three pages, a limit of 3 keeps every page's fragment alive even when it is off
        // screen.
        vp_pager.setOffscreenPageLimit(3);

        psts = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        psts.setViewPager(vp_pager);
        psts.setTextColor(Color.parseColor("#666666"));
        // The tab text size is given in pixels, as converted by LayoutParamentUtils.dip2px.
        psts.setTextSize(LayoutParamentUtils.dip2px(this, 12));

        psts.setSelectCurrent(new PagerSlidingTabStrip.SelectCurrentListerener() {
            @Override
            public void setCurrent(int count) {
                // Counts 0 to 2 map to pag unchanged. Any other count leaves pag alone but still
                // goes to setCurrentItem.
                if (count == 0) {
                    pag = 0;
                } else if (count == 1) {
                    pag = 1;
                } else if (count == 2) {
                    pag = 2;
                }
                vp_pager.setCurrentItem(count);

            }
        });

        // Page changes keep pag in step, just like tab taps.
        psts.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    pag = 0;
                } else if (position == 1) {
                    pag = 1;
                } else if (position == 2) {
                    pag = 2;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Both branches set the same title and hint and hide rl_ceHua. Only the non-"1" branch
     * relabels tv_shoukuan, which initView hid.
     */
    void initDatas() {
        if ("1".equals(isGongOrKe)) {
            tv_title.setText(keName);
            et_edit.setHint("单号、日期(如2016-01-01)");
            rl_ceHua.setVisibility(View.GONE);
        } else {
            tv_title.setText(keName);
            et_edit.setHint("单号、日期(如2016-01-01)");
            tv_shoukuan.setText("付款");
            rl_ceHua.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                this.finish();
                break;
            case R.id.tv_timeStart:
                isStartPag = 1;
                Calendar c1 = Calendar.getInstance();
                int year1 = c1.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, so January is 0.
                int month1 = c1.get(Calendar.MONTH);
                int day1 = c1.get(Calendar.DAY_OF_MONTH);
                // One popup is created on first use and reused for both date fields. It opens with
                // today's date.
                if (dataPickerPopWindow == null) {
                    dataPickerPopWindow = new DataPickerPopWindow(this, year1, month1, day1, 1900, "选择日期");
                    dataPickerPopWindow.setOnBirthdayListener(this);
                }
                // The screen dims to 0.4 alpha while the picker is open, and the dismiss listener
                // restores it to 1.
                dataPickerPopWindow.backgroundAlpha(this, 0.4f);
                dataPickerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        dataPickerPopWindow.backgroundAlpha(DuiZhangInfoActivity.this, 1f);
                    }
                });
                dataPickerPopWindow.showAtLocation(tv_timeStart, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                break;
            case R.id.tv_timeEnd:
                isStartPag = 2;
                Calendar c2 = Calendar.getInstance();
                int year2 = c2.get(Calendar.YEAR);
                int month2 = c2.get(Calendar.MONTH);
                int day2 = c2.get(Calendar.DAY_OF_MONTH);
                if (dataPickerPopWindow == null) {
                    dataPickerPopWindow = new DataPickerPopWindow(this, year2, month2, day2, 1900, "选择日期");
                    dataPickerPopWindow.setOnBirthdayListener(this);
                }
                dataPickerPopWindow.backgroundAlpha(this, 0.4f);
                dataPickerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        dataPickerPopWindow.backgroundAlpha(DuiZhangInfoActivity.this, 1f);
                    }
                });
                dataPickerPopWindow.showAtLocation(tv_timeStart, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                break;
            case R.id.rl_search:
                // The search page gets request code 3, which onActivityResult checks, and a "pag"
                // value that mirrors isGongOrKe.
                if ("1".equals(isGongOrKe)) {
                    Intent intent = new Intent(DuiZhangInfoActivity.this, AllSearchDynamicActivity.class);
                    intent.putExtra("pag", "1");
                    startActivityForResult(intent, 3);
                } else {
                    Intent intent = new Intent(DuiZhangInfoActivity.this, AllSearchDynamicActivity.class);
                    intent.putExtra("pag", "2");
                    startActivityForResult(intent, 3);
                }
                break;
            case R.id.editext:
                // The key listener is only installed when the field is tapped, and each tap
                // replaces the previous one. Enter does nothing before the first tap.
                et_edit.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Checking for ACTION_DOWN sends one broadcast per press. Returning false
                        // lets the EditText still handle the key.
                        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                            Intent intent = new Intent("jason.broadcast.Time");
                            intent.putExtra("search", et_edit.getText().toString());
                            intent.putExtra("pag", "2");//标记是这个参数的
                            sendBroadcast(intent);
                        }
                        return false;
                    }
                });
                break;
        }
    }

    /**
     * The parameter pag shadows the static field. A value of 1 fills TITLES1 and 2 fills TITLES2,
     * and any other value changes nothing but still refreshes the strip. The labels update on
     * screen only when that array is the one getPageTitle reads for the current isGongOrKe.
     */
    public void setIndatas(int pag, String allDanJuNums, String qianKuanNums, String shouKuanNums, String allShouMoney) {
        if (pag == 1) {
            TITLES1[0] = "全部单据  [" + StringUtil.subZeroAndDot(allDanJuNums) + "]";
            TITLES1[1] = "欠款单据  [" + StringUtil.subZeroAndDot(qianKuanNums) + "]";
            TITLES1[2] = "收款单据  [" + StringUtil.subZeroAndDot(shouKuanNums) + "]";
            tv_moneyName.setText("总欠款：");
            tv_money.setText(StringUtil.exactValue(allShouMoney));
        } else if (pag == 2) {
            TITLES2[0] = "全部单据  [" + StringUtil.subZeroAndDot(allDanJuNums) + "]";
            TITLES2[1] = "应付单据  [" + StringUtil.subZeroAndDot(qianKuanNums) + "]";
            TITLES2[2] = "付款单据  [" + StringUtil.subZeroAndDot(shouKuanNums) + "]";
            tv_moneyName.setText("总应付款：");
            tv_money.setText(StringUtil.exactValue(allShouMoney));
        }

        psts.notifyDataSetChanged();
    }

    class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // Labels are read on every call, so psts.notifyDataSetChanged picks up the edited
            // array elements.
            return ("1".equals(isGongOrKe) ? TITLES1[position] : TITLES2[position]);
        }

        @Override
        public Fragment getItem(int position) {
            return framents.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a recreation the pager shows the page the system restored, so framents
            // (which onActivityResult forwards to) holds that one instead of the new one.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            framents.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return framents.size();
        }
    }

    @Override
    public void SaveData(String birthday) {
        // Any value other than 1, including 0 before a field was tapped, writes the end date.
        if (isStartPag == 1) {

            tv_timeStart.setText(birthday);
        } else {
            tv_timeEnd.setText(birthday);
        }


        // Both dates are sent every time, so receivers always get the full range.
        Intent intent = new Intent("jason.broadcast.Time");
        intent.putExtra("timeStart", tv_timeStart.getText().toString());
        intent.putExtra("timeEnd", tv_timeEnd.getText().toString());
        intent.putExtra("pag", "1");
        sendBroadcast(intent);
    }

    // 所有搜索页
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request code 3 go to all three fragments. The list holds the live instances
        // set in instantiateItem.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            if (framents.get(pag) != null) {
                framents.get(0).onActivityResult(requestCode, resultCode, data);
                framents.get(1).onActivityResult(requestCode, resultCode, data);
                framents.get(2).onActivityResult(requestCode, resultCode, data);
            }
        }
    }


}
