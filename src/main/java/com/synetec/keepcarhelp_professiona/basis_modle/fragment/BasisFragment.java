/*
 * Supplies a fragment view by inflating fragment_basis_update through BaseFragment's
 * onInflaterLayout hook. It keeps that view in a field and returns it. The onBindView hook is left
 * empty, so no widgets are looked up or wired.
 */
package com.synetec.keepcarhelp_professiona.basis_modle.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp_storeclerk.R;

/**
 * @describe 基础
 *
 */
public class BasisFragment extends BaseFragment {
    View view;

    @Override
    protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_basis_update, container, false);

        return view;
    }

    @Override
    protected void onBindView(View contentView) {

    }
}
