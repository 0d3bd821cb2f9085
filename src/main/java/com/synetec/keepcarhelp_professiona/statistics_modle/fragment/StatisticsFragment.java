/*
 * Supplies a fragment view by inflating fragment_statistics_update through BaseFragment's
 * onInflaterLayout hook. It stores that view in a field and returns it. onBindView has an empty
 * body, so no widgets in the layout are looked up or given listeners.
 */
package com.synetec.keepcarhelp_professiona.statistics_modle.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp_storeclerk.R;

/**
 * @describe 统计
 *
 */
public class StatisticsFragment extends BaseFragment {

    View view;

    @Override
    protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_statistics_update, container, false);

        return view;
    }

    @Override
    protected void onBindView(View contentView) {

    }
}
