package com.synetec.keepcarhelp_full.first.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.statistics_modle.fragment.StatisticsFragment;
import com.synetec.keepcarhelp_storeclerk.R;

/**
 * 今日业务详情界面
 */
public class TodayBusinessActivity extends BaseActivity {

    StatisticsFragment statisticsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must supply the container R.id.fg that the statistics fragment is added into.
        setContentView(R.layout.activity_today_business);
        FragmentManager fm = getSupportFragmentManager();
        statisticsFragment = (StatisticsFragment) fm.findFragmentById(R.id.fg);
        FragmentTransaction transaction = fm.beginTransaction();
        hideFragments(transaction);
        // The field is null unless the fragment manager restored the fragment, so the add branch
        // runs on a fresh start and the show branch runs after recreation.
        if (statisticsFragment == null) {
            statisticsFragment = new StatisticsFragment();
            transaction.add(R.id.fg, statisticsFragment);
        } else {
            transaction.show(statisticsFragment);
        }
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (statisticsFragment != null) {
            transaction.hide(statisticsFragment);
        }
    }
}
