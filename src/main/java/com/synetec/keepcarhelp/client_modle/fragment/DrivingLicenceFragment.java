/*
 * The second tab of the plate-photo screen has one button, which passes the host activity's intent
 * extras on to the recognition CameraActivity and then closes the host.
 */
package com.synetec.keepcarhelp.client_modle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kernal.passportreader.sdk.CameraActivity;
import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp_storeclerk.R;

/**
 * 行驶证识别（拍车牌页面的第二个标签）
 * Opens the recognition camera with the host's extras; its result goes straight back to whoever
 * started the host activity (FLAG_ACTIVITY_FORWARD_RESULT), and the host closes.
 */
public class DrivingLicenceFragment extends BaseFragment implements View.OnClickListener {

    @Override
    protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_driving_licence, container, false);
    }

    @Override
    protected void onBindView(View contentView) {
        contentView.findViewById(R.id.tv_scan_licence).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_scan_licence) {
            Activity activity = getActivity();
            Intent intent = new Intent(activity, CameraActivity.class);
            // Extras are copied only when the host was started with some, so the camera screen
            // receives the same extras the host was given.
            if (activity.getIntent().getExtras() != null) {
                intent.putExtras(activity.getIntent().getExtras());
            }
            // Forwarding a result works only with plain startActivity, not startActivityForResult,
            // and the host's caller then receives the camera's result directly.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            activity.startActivity(intent);
            // Finishing right after the start means the host never comes back into view when the
            // camera screen closes.
            activity.finish();
        }
    }
}
