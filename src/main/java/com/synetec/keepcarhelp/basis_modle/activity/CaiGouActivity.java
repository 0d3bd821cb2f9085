/*
 * Shows four report tabs, one fragment each, under a label that selects the summary mode. The
 * label starts at the default set in initDatas. It changes when a broadcast carrying "zhangName"
 * arrives, and each change is sent on as a "type" code on a second action. The search button opens
 * a search screen with a "pag" code derived from the label, and a successful reply with request
 * code 3 is passed to all four fragments. The static pag field tracks the selected tab and is
 * updated both by the tab strip's tap callback and by the pager's page-change listener.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.basis_modle.PagerSlidingTabStrip;
import com.synetec.keepcarhelp.basis_modle.fragment.CaiGouFrament;
import com.synetec.keepcarhelp.common.AllSearchDynamicActivity;
import com.synetec.keepcarhelp.common.activity.SelectPicPopupWindow03;
import com.synetec.keepcarhelp.util.LayoutParamentUtils;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;
import java.util.List;

//  采购报表
public class CaiGouActivity extends BaseActivity implements View.OnClickListener {

    RelativeLayout rl_back,rl_search;
    TextView tv_title,tv_zhangHu;
    LinearLayout lr_zhangHu;

    ViewPager vp_pager;
    /**
     * Tab titles indexed by pager position; getPageTitle reads this array, so it needs at least as
     * many entries as framents.
     */
    private final String[] TITLES1 = {"今天", "昨天", "本周","本月"};
    /**
     * Starts with the four fragments built in initView, but instantiateItem replaces each entry
     * with the instance the FragmentManager actually attaches, so after recreation the list points
     * at the live fragments.
     */
    public List<Fragment> framents;
    SelectPicPopupWindow03 menuWindow3;
    /**
     * Static, so the selected tab index is shared across instances of this activity;
     * onActivityResult uses it as an index into framents, so it must stay within 0..3.
     */
    public static int pag;

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter("jason.broadcast.LS");
        registerReceiver(broadcastReceiver,intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(broadcastReceiver!=null){
            // The receiver is registered in every onResume and removed in every onPause.
            unregisterReceiver(broadcastReceiver);
        }

    }

    /**
     * Maps the chosen mode label to the type code the fragments listen for; a label matching none
     * of the six branches is still forwarded, with pupType left at its initial value.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String zhangName = intent.getStringExtra("zhangName");

            String pupType = "";

            // The label is shown exactly as received, and the search branch in onClick later maps
            // this same text to its "pag" code.
            tv_zhangHu.setText(zhangName);
            if("采购明细".equals(zhangName)){
                pupType = "PurchaseDetail";
            }else if("按单据汇总".equals(zhangName)){
                pupType = "";
            }else if("按商品汇总".equals(zhangName)){
                pupType = "CommoditySummary";
            }else if("按供应商汇总".equals(zhangName)){
                pupType = "SupplierSummary";
            }else if("按采购员汇总".equals(zhangName)){
                pupType = "BuyerSummary";
            }else if("按门店汇总".equals(zhangName)){
                pupType = "StoreSummary";
            }
            // A separate action is used so listeners receive a code rather than the display label.
            Intent intent2 = new Intent("jason.broadcast.PupSearch");
            intent2.putExtra("type",pupType);
            sendBroadcast(intent2);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_caigou);
        initView();
    }

    public void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        tv_title = (TextView) findViewById(R.id.title);
        tv_zhangHu = (TextView) findViewById(R.id.tv_zhangHu);

        rl_back.setOnClickListener(this);
        rl_search.setOnClickListener(this);
        findViewById(R.id.lr_zhangHu).setOnClickListener(this);

        // Must run after tv_title and tv_zhangHu are looked up, since initDatas writes into both.
        initDatas();

        framents = new ArrayList<>();
        framents.clear();

        framents.add(new CaiGouFrament());
        framents.add(new CaiGouFrament());
        framents.add(new CaiGouFrament());
        framents.add(new CaiGouFrament());

        vp_pager = (ViewPager) findViewById(R.id.pager2);

        FragmentManager fm = getSupportFragmentManager();
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(fm);
        vp_pager.setAdapter(myPagerAdapter);
        // A limit of 4 with four pages keeps every fragment alive while off screen, so each one
        // exists to receive forwarded results.
        vp_pager.setOffscreenPageLimit(4);

        PagerSlidingTabStrip psts = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        psts.setViewPager(vp_pager);
        psts.setTextColor(Color.parseColor("#666666"));
        psts.setTextSize(LayoutParamentUtils.dip2px(this, 12));
        // Tab taps set pag here and then move the pager; any index above 2 becomes 3, so a tap on
        // index 3 gives pag 3.
        psts.setSelectCurrent(new PagerSlidingTabStrip.SelectCurrentListerener() {
            @Override
            public void setCurrent(int current) {
                if (current == 0) {
                    pag = 0;
                } else if (current == 1) {
                    pag = 1;
                } else if (current == 2){
                    pag = 2;
                }else {
                    pag = 3;
                }
                vp_pager.setCurrentItem(current);
            }
        });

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
                } else if (position == 2){
                    pag = 2;
                }else {
                    pag = 3;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void initDatas(){
        tv_title.setText("采购报表");

        // Default mode label; the search branch in onClick maps it to "4_4".
        tv_zhangHu.setText("按供应商汇总");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;

            case R.id.lr_zhangHu:
                // The popup is built on the first tap and reused after that.
                if (menuWindow3 == null){
                    menuWindow3 = new SelectPicPopupWindow03(this, 3);
                }
                menuWindow3.showAtLocation((View) findViewById(R.id.lr_zhangHu), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.rl_search:
                // The mode label picks the "pag" extra, e.g. "采购明细" gives "4_1"; a label matching
                // none of the six adds no extra. Request code 3 links the reply to
                // onActivityResult.
                Intent intent = new Intent(CaiGouActivity.this, AllSearchDynamicActivity.class);
                if ("采购明细".equals(tv_zhangHu.getText().toString())){
                    intent.putExtra("pag", "4_1");
                }else if ("按单据汇总".equals(tv_zhangHu.getText().toString())){
                    intent.putExtra("pag", "4_2");
                }else if ("按商品汇总".equals(tv_zhangHu.getText().toString())){
                    intent.putExtra("pag", "4_3");
                }else if ("按供应商汇总".equals(tv_zhangHu.getText().toString())){
                    intent.putExtra("pag", "4_4");
                }else if ("按采购员汇总".equals(tv_zhangHu.getText().toString())){
                    intent.putExtra("pag", "4_5");
                } else if ("按门店汇总".equals(tv_zhangHu.getText().toString())) {
                    intent.putExtra("pag", "4_6");
                }
                startActivityForResult(intent, 3);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful reply to the search request is handled; after the check on the current
        // tab's entry, all four fragments receive the result so each period tab can refresh.
        if (requestCode == 3 && resultCode == RESULT_OK){
            if (framents.get(pag) != null){
                framents.get(0).onActivityResult(requestCode, resultCode, data);
                framents.get(1).onActivityResult(requestCode, resultCode, data);
                framents.get(2).onActivityResult(requestCode, resultCode, data);
                framents.get(3).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES1[position];
        }

        @Override
        public Fragment getItem(int position) {
            return framents.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment the FragmentManager already holds for this position, if
            // any, and storing it keeps framents in line with what is displayed.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            framents.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count follows the list size, which is four as built in initView.
            return framents.size();
        }
    }
}
