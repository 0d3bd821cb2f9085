/*
 * Stand-in for the recognition SDK's camera screen (ID card, driving licence and VIN
 * recognition). Recognition needs a licence the stand-in refuses, so the screen shows a plain
 * notice and always returns RESULT_CANCELED with no data; a tap (or Back) closes it.
 * Declared in the app's manifest by the app, not here.
 */
package com.kernal.passportreader.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class CameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        TextView notice = new TextView(this);
        notice.setGravity(Gravity.CENTER);
        notice.setText("识别功能未授权，无法识别。点击返回");
        notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(notice);
    }
}
