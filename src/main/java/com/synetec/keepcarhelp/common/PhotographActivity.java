/*
 * Takes one photo of a part and shows it; on 保存 it either uploads the photo and attaches it to an
 * existing part, or returns it to the caller for a product still being created. The camera opens
 * from onCreate and answers in onActivityResult, which loads the file into bitmap. photoPath
 * follows the shot in progress, while shownPath and bitmap follow the picture on screen. The
 * upload is two requests in a row, the file first and then EditProductImage with the returned
 * address, and one loading dialog spans both.
 */
package com.synetec.keepcarhelp.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.common.modle.PhotoModle;
import com.synetec.keepcarhelp.login.JsonUtil;
import com.synetec.keepcarhelp.util.FileHelper;
import com.synetec.keepcarhelp.util.ImageUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.Parametere;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import org.json.JSONArray;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;

/**
 * 配件拍照
 * Extras: "peiId" 配件id (empty for a product not saved yet), "biaoTi" 标题.
 * Opens the camera at once and shows the photo; "保存" then
 * - with a peiId uploads it and adds it to the part's pictures (ProductAction.EditProductImage),
 * - without one hands it back for the new product: "tag" = "newShop", "listImagfeile" /
 *   "listImageTitle" / "listNamePag" (one entry each).
 * Both return result code 3 with "path", the photo's local path.
 */
public class PhotographActivity extends BaseActivity implements View.OnClickListener {
    /** Result code the callers check for a saved photo. */
    public static final int RESULT_PHOTO = 3;

    private ImageView ivPhoto;
    private String peiId;
    /**
     * Path the camera was told to write to, and also the path returned to the caller; after a
     * cancelled retake it is set back to shownPath.
     */
    private String photoPath;
    /**
     * The decoded picture on screen; it is null until the first photo loads, and onClick refuses
     * to save while it is null.
     */
    private Bitmap bitmap;
    private String shownPath;
    /**
     * Temporary file written from bitmap for the upload; every upload callback deletes it.
     */
    private File uploadFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photograph);
        super.onCreate(savedInstanceState);
        peiId = getIntent().getStringExtra("peiId");
        setActivityTitle(StringUtil.isEmpty(getIntent().getStringExtra("biaoTi")) ? "拍照" : getIntent().getStringExtra("biaoTi"));
        ivPhoto = (ImageView) findViewById(R.id.iv_photo);
        findViewById(R.id.tv_retake).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        // A recreated activity shows the saved path instead of starting the camera a second time.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
            showPhoto();
        } else {
            takePhoto();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 拍照时本页可能被回收，路径要留住
        outState.putString("photoPath", photoPath);
    }

    private void takePhoto() {
        // The file name carries the current time in milliseconds, so each shot, including a
        // retake, gets its own file; an empty returned path closes the screen, also when it comes
        // from a retake.
        photoPath = ImageUtil.takePhoto(this, "img_" + System.currentTimeMillis() + ".jpg");
        if (StringUtil.isEmpty(photoPath)) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // There are three outcomes: a shot that produced a file is shown; a failure or cancel
        // before any picture closes the screen; a later cancel keeps the old picture and points
        // photoPath back at it.
        if (requestCode == ImageUtil.REQUEST_CAMERA) {
            if (resultCode == RESULT_OK && !StringUtil.isEmpty(photoPath) && new File(photoPath).exists()) {
                showPhoto();
            } else if (bitmap == null) {
                // 第一次拍照就取消了
                finish();
            } else {
                photoPath = shownPath;
            }
        }
    }

    private void showPhoto() {
        if (StringUtil.isEmpty(photoPath)) {
            return;
        }
        try {
            // The new bitmap is decoded before the old one is recycled, so a failed read leaves
            // the previous picture, bitmap and shownPath as they were.
            Bitmap newBitmap = ImageUtil.revitionImageSize(photoPath);
            // It is set on the view before recycle(), so the view never holds the recycled bitmap.
            ivPhoto.setImageBitmap(newBitmap);
            recycle();
            bitmap = newBitmap;
            shownPath = photoPath;
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(this, "读取照片失败");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_retake:
                takePhoto();
                break;
            case R.id.tv_save:
                // bitmap, not photoPath, decides whether a photo exists, since photoPath is set as
                // soon as the camera is asked.
                if (bitmap == null) {
                    ToastUtil.showToast(this, "请先拍照");
                } else if (StringUtil.isEmpty(peiId)) {
                    returnNewShop();
                } else {
                    upload();
                }
                break;
            default:
                break;
        }
    }

    /** 新增商品：照片交回给上一页 */
    private void returnNewShop() {
        // Three parallel lists with one entry each: the file path, an empty title and an empty
        // name, matching the extras the caller reads.
        ArrayList<String> listImagfeile = new ArrayList<>();
        ArrayList<String> listImageTitle = new ArrayList<>();
        ArrayList<String> listNamePag = new ArrayList<>();
        listImagfeile.add(photoPath);
        listImageTitle.add("");
        listNamePag.add("");
        Intent data = new Intent();
        data.putExtra("tag", "newShop");
        data.putExtra("path", photoPath);
        data.putExtra("listImagfeile", listImagfeile);
        data.putExtra("listImageTitle", listImageTitle);
        data.putExtra("listNamePag", listNamePag);
        setResult(RESULT_PHOTO, data);
        finish();
    }

    /** 压缩后上传，再加到配件图片里 */
    private void upload() {
        // Writes the decoded bitmap to a new file; a null result stops here before any request is
        // sent.
        uploadFile = FileHelper.saveBitmap(bitmap);
        if (uploadFile == null) {
            ToastUtil.showToast(this, "保存照片失败");
            return;
        }
        showLoadDialog("照片上传中...");
        okHttpManage.execLoginRequest(this, requestManage.pushImageRequest(this, new Parametere("fileName", uploadFile.getAbsolutePath())),
                new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        // Each callback deletes the temporary file, whatever the outcome.
                        deleteUploadFile();
                        dismissLoadDialog();
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        // The loading dialog stays open here because saveProductImage closes it
                        // when the second request ends.
                        deleteUploadFile();
                        // 上传结果 Message 的 table 是图片地址
                        saveProductImage(JsonUtil.getJsonValueByKey(result.Message, "table"));
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        deleteUploadFile();
                        dismissLoadDialog();
                        ToastUtil.showToast(PhotographActivity.this, "上传失败,请重试");
                    }
                });
    }

    private void saveProductImage(String imageUrl) {
        // Carries the user fields from addUserInformation, the part id and imgInfo.
        Param param = new Param("ProductAction.EditProductImage");
        new BaseUrlManage().addUserInformation(param, this);
        param.setParameter("productId", peiId);
        ArrayList<String> imgArr = new ArrayList<>();
        // Each picture is serialised to JSON text before it goes into the JSONArray, so imgInfo is
        // an array of strings, e.g. ["{...}"], not an array of objects.
        imgArr.add(JSON.toJSONString(new PhotoModle(imageUrl, "", "")));
        param.setParameter("imgInfo", new JSONArray(imgArr).toString());
        okHttpManage.execRequest(this, requestManage.postEPCRequest(param), new ResponseCallback() {
            @Override
            public void onError(Call call, ReturnValue result) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(ReturnValue result) {
                // Only this path closes the screen after an upload; errors and failures keep it
                // open, so 保存 can be pressed again.
                dismissLoadDialog();
                ToastUtil.showToast(PhotographActivity.this, "保存图片成功");
                Intent data = new Intent();
                data.putExtra("path", photoPath);
                setResult(RESULT_PHOTO, data);
                finish();
            }

            @Override
            public void onFailure(ReturnValue result) {
                dismissLoadDialog();
                ToastUtil.showToast(PhotographActivity.this, result.Message);
            }
        });
    }

    private void deleteUploadFile() {
        if (uploadFile != null) {
            uploadFile.delete();
            uploadFile = null;
        }
    }

    private void recycle() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        // It is cleared even when the bitmap was already recycled, so bitmap == null always means
        // there is no usable picture.
        bitmap = null;
    }

    @Override
    protected void onDestroy() {
        // The view lets go of the bitmap before it is recycled, so it cannot draw a recycled
        // bitmap while closing.
        ivPhoto.setImageBitmap(null);
        recycle();
        super.onDestroy();
    }
}
