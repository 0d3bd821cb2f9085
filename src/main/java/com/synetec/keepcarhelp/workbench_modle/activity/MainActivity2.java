/*
 * Alternative main screen that shows one WebViewFragment at a time in fl_content, chosen by four
 * bottom buttons. onCreate may first offer to open location settings. It then reads the launch
 * intent for a start URL and update info, and shows the first page. A tab click recolors the
 * buttons through settag and replaces the content with a new WebViewFragment for that page. Back
 * presses are handed to the fragment on screen.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.UpdateInfoService;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.workbench_modle.fragment.WebViewFragment;
import com.synetec.keepcarhelp_storeclerk.R;

/**
 * app主界面
 *
 */
public class MainActivity2 extends BaseActivity implements View.OnClickListener {

    /**
     * Icon and label pairs for the four bottom buttons, recolored together by settag.
     */
    ImageView iv_shop, iv_order, iv_find, iv_person;
    TextView tv_shop, tv_order, tv_find, tv_person;
    /**
     * Fragment now on screen, replaced on every tab switch; it is non-null once setFragment(0) has
     * run in onCreate.
     */
    WebViewFragment mWebViewFragment;

    /**
     * Start URL for the first tab, taken from the launch intent's "url" extra and passed on
     * unchanged.
     */
    String urlStr;
    /**
     * Created only when a newer version is announced; onDestroy uses null to skip cleanup.
     */
    UpdateInfoService mUpdateInfoService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        // When CommonUtil.isOPen reports false, a dialog offers to open the location settings.
        if (!CommonUtil.isOPen(MainActivity2.this))
            ifShowOpenGps();
        // initDate must run before setFragment(0), since the first tab reads urlStr.
        initDate();
        initView();

        // The first page is shown without settag, so the icons keep their layout-defined look
        // until a tab is clicked.
        setFragment(0);
    }

    private void initDate() {
        Intent _intent = getIntent();
        if (_intent != null) {
            //获取传过来的url
            urlStr = _intent.getStringExtra("url");


            String appVersionStr = _intent.getStringExtra("appVersion");
            String appUpdateInfoStr = _intent.getStringExtra("appUpdateInfo");
            String appDownUrlStr = _intent.getStringExtra("appDownUrl");
            double appIsForced = _intent.getDoubleExtra("appIsForced", 0.0);

            // An update is offered only when the appVersion extra, parsed as a double, exceeds the
            // installed version code. For example, "12" gives 12.0 > 11, so the dialog shows; an
            // equal version does not. appIsForced is truncated to int.
            if (StringUtil.parseDouble(appVersionStr) > CommonUtil.getVersionCode(MainActivity2.this)) {
                //执行更新信息操作,
                mUpdateInfoService = new UpdateInfoService(this, "cloudpurchase.apk", false);
                mUpdateInfoService.showUpdateDialog(appUpdateInfoStr, appDownUrlStr, (int) appIsForced, appVersionStr, 0);
            }
        }
    }

    private void initView() {
        iv_shop = (ImageView) findViewById(R.id.iv_shop);
        tv_shop = (TextView) findViewById(R.id.tv_shop);
        findViewById(R.id.ly_shop).setOnClickListener(this);

        iv_order = (ImageView) findViewById(R.id.iv_order);
        tv_order = (TextView) findViewById(R.id.tv_order);
        findViewById(R.id.ly_order).setOnClickListener(this);

        iv_find = (ImageView) findViewById(R.id.iv_find);
        tv_find = (TextView) findViewById(R.id.tv_find);
        findViewById(R.id.ly_find).setOnClickListener(this);

        iv_person = (ImageView) findViewById(R.id.iv_person);
        tv_person = (TextView) findViewById(R.id.tv_person);
        findViewById(R.id.ly_my).setOnClickListener(this);
    }

    /**
     * Reuses the exit_dialog layout with a new title and message; tapping outside closes it.
     */
    private void ifShowOpenGps() {

        LayoutInflater inflater = LayoutInflater.from(MainActivity2.this);
        View viewOpen = inflater.inflate(R.layout.exit_dialog, null);
        final Dialog dialogOpen = new Dialog(MainActivity2.this, R.style.alertView);

        Button bn_cancleOpen = (Button) viewOpen.findViewById(R.id.bn_cancle);
        Button bn_okOpen = (Button) viewOpen.findViewById(R.id.bn_ok);
        ((TextView) viewOpen.findViewById(R.id.tvTitle)).setText("提示");
        ((TextView) viewOpen.findViewById(R.id.tv_message)).setText("是否打开GPS定位");

        dialogOpen.show();
        dialogOpen.setContentView(viewOpen);
        dialogOpen.setCanceledOnTouchOutside(true);// 点击外部区域关闭

        bn_okOpen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The OK button dismisses the dialog, then opens location settings; any exception,
                // such as no activity handling the intent, is swallowed.
                try {
                    dialogOpen.dismiss();
                    Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);

                    MainActivity2.this.startActivity(intent);
                } catch (Exception ex) {

                }
            }
        });

        bn_cancleOpen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogOpen.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each button highlights itself and replaces the content; clicking the current tab again
        // reloads it with a fresh fragment.
        switch (view.getId()) {
            case R.id.ly_shop:
                settag(0);
                setFragment(0);
                break;
            case R.id.ly_order:
                settag(1);
                setFragment(1);
                break;
            case R.id.ly_find:
                settag(2);
                setFragment(2);
                break;
            case R.id.ly_my:
                settag(3);
                setFragment(3);
                break;
        }
    }

    /**
     * Builds a new WebViewFragment with a "url" argument and replaces fl_content. Index 0 uses
     * urlStr from the intent, while 1–3 use fixed addresses; an index outside 0–3 does nothing.
     * commitAllowingStateLoss lets the switch go through even after state is saved, though it may
     * then be lost on restore.
     */
    private void setFragment(int index) {

        if (index == 0) {

            mWebViewFragment = new WebViewFragment();

            Bundle bundle = new Bundle();
            bundle.putString("url", urlStr);
            mWebViewFragment.setArguments(bundle);

            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, mWebViewFragment).commitAllowingStateLoss();

        } else if (index == 1) {

            mWebViewFragment = new WebViewFragment();

            Bundle bundle = new Bundle();
            bundle.putString("url", "http://portal.example/Order");
            mWebViewFragment.setArguments(bundle);

            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, mWebViewFragment).commitAllowingStateLoss();

        } else if (index == 2) {

            mWebViewFragment = new WebViewFragment();

            Bundle bundle = new Bundle();
            bundle.putString("url", "http://portal.example/CreditPointsManage");
            mWebViewFragment.setArguments(bundle);

            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, mWebViewFragment).commitAllowingStateLoss();

        } else if (index == 3) {

            mWebViewFragment = new WebViewFragment();

            Bundle bundle = new Bundle();
            bundle.putString("url", "http://portal.example/CreditPointsManage/MyInfo");
            mWebViewFragment.setArguments(bundle);

            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, mWebViewFragment).commitAllowingStateLoss();

        }
    }

    /**
     * Resets all four buttons to the default icon and grey text, then marks the chosen one with
     * its selected icon and dark blue. Values outside 0–3 leave all four unselected.
     */
    private void settag(int i) {
        iv_shop.setImageResource(R.mipmap.iv_person_group_default);
        tv_shop.setTextColor(getResources().getColor(R.color.huise_color));
        iv_order.setImageResource(R.mipmap.iv_ordercheck_default);
        tv_order.setTextColor(getResources().getColor(R.color.huise_color));
        iv_find.setImageResource(R.mipmap.iv_compass_default);
        tv_find.setTextColor(getResources().getColor(R.color.huise_color));
        iv_person.setImageResource(R.mipmap.iv_person_default);
        tv_person.setTextColor(getResources().getColor(R.color.huise_color));

        if (i == 0) {
            iv_shop.setImageResource(R.mipmap.iv_person_group_select);
            tv_shop.setTextColor(getResources().getColor(R.color.dark_blue));
        } else if (i == 1) {
            iv_order.setImageResource(R.mipmap.iv_ordercheck_select);
            tv_order.setTextColor(getResources().getColor(R.color.dark_blue));
        } else if (i == 2) {
            iv_find.setImageResource(R.mipmap.iv_compass_select);
            tv_find.setTextColor(getResources().getColor(R.color.dark_blue));
        } else if (i == 3) {
            iv_person.setImageResource(R.mipmap.iv_person_select);
            tv_person.setTextColor(getResources().getColor(R.color.dark_blue));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the update notice only if the update service was created.
        if (mUpdateInfoService != null) {
            mUpdateInfoService.removellNotice();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back behavior runs only when no fragment exists. Otherwise back goes to the
        // fragment's back(), and the activity does not close itself here.
        if (mWebViewFragment == null) {
            super.onBackPressed();
        } else {
            mWebViewFragment.back();
        }
    }
}
