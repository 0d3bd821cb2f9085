/*
 * Lets the user crop the picture at the given path with a crop layout. On confirm the crop is
 * saved to a new file and its path is returned to the caller. If saving fails, the screen stays
 * open with a message so the user can try again. The clipped bitmap is recycled as soon as it has
 * been written, whether or not saving worked.
 */
package com.synetec.keepcarhelp.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.util.FileHelper;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.view.ClipImageLayout;
import com.synetec.keepcarhelp_storeclerk.R;

import java.io.File;

/**
 * 裁剪图片
 * Extras: "path" the picture to crop (a file path), "clipRatio" (double, width / height; the
 * callers only ask for 1, and the crop frame is square). Returns RESULT_OK with "path", the
 * cropped picture saved as a new file; the original file is left for the caller.
 */
public class ClipPictureActivity extends BaseActivity implements View.OnClickListener {
    private ClipImageLayout mClipImageLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_clip_picture);
        super.onCreate(savedInstanceState);
        setActivityTitle("裁剪图片");
        mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
        mClipImageLayout.setImageUrl(getIntent().getStringExtra("path"));
        findViewById(R.id.tv_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ok) {
            Bitmap bitmap = mClipImageLayout.clip();
            File file = FileHelper.saveMyBitmap(bitmap);
            if (bitmap != null) {
                // The bitmap is no longer needed once it has been written, so its memory is freed
                // before the result is built.
                bitmap.recycle();
            }
            if (file == null) {
                ToastUtil.showToast(this, "裁剪失败，请重试");
                // Returns without setting a result, so the user can confirm again.
                return;
            }
            Intent data = new Intent();
            data.putExtra("path", file.getAbsolutePath());
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
