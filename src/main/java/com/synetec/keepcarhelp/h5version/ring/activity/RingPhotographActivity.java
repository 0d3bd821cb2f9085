/*
 * Starts the camera at once with a new file name and lives only as long as the camera is open.
 * Once the photo has been taken it opens the preview screen with the file path and then closes.
 * The path is kept in the saved state because the activity may be recreated while the camera runs.
 */
package com.synetec.keepcarhelp.h5version.ring.activity;

import android.content.Intent;
import android.os.Bundle;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.util.ImageUtil;
import com.synetec.keepcarhelp.util.StringUtil;

import java.io.File;

/**
 * 环检拍照：打开相机，拍好后交给 PhotoPicPreviewActivity（extra "picPath"）预览，本页关闭。
 */
public class RingPhotographActivity extends BaseActivity {
    private String picPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A recreated activity must not start the camera again; it only needs the path it gave
            // the camera.
            picPath = savedInstanceState.getString("picPath");
        } else {
            picPath = ImageUtil.takePhoto(this, "ring_" + System.currentTimeMillis() + ".jpg");
            // When no photo file could be set up, the screen closes without showing anything.
            if (StringUtil.isEmpty(picPath)) {
                finish();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("picPath", picPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The preview opens only if the camera reported success and the file really exists; a
        // cancelled shot leaves no file to preview.
        if (requestCode == ImageUtil.REQUEST_CAMERA && resultCode == RESULT_OK
                && !StringUtil.isEmpty(picPath) && new File(picPath).exists()) {
            Intent intent = new Intent(this, PhotoPicPreviewActivity.class);
            intent.putExtra("picPath", picPath);
            startActivity(intent);
        }
        // The activity closes after any result, so the back button leads past it.
        finish();
    }
}
