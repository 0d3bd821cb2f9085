/*
 * Lets the user build a grid of images for a question. Tapping a cell records its index and opens
 * a dialog offering the camera or the gallery. Either source yields a file path that is sent to
 * ClipPictureActivity for cropping. The cropped path comes back with request code 3 and is written
 * into mData at the tapped index or appended. The adapter holds mData and is refreshed after each
 * change.
 */
package com.synetec.keepcarhelp.workbench_modle.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.synetec.keepcarhelp.adapter.DialogListAdapter;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.login.ClipPictureActivity;
import com.synetec.keepcarhelp.modle.ImageBean;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.FileHelper;
import com.synetec.keepcarhelp.util.ImageUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.workbench_modle.adapter.QuestionImageAdapter;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.ArrayList;

/**
 * 系统问题提问和反馈
 *
 */
public class AddQuestionActivity extends BaseActivity {

    private GridView gridView_image;
    private ArrayList<ImageBean> mData;
    private QuestionImageAdapter mAdapter;
    private Dialog mTypeDialog;
    private ArrayList<String> mTypeData;
    /**
     * Index of the grid cell last tapped; read when the cropped image comes back to decide between
     * replacing and appending.
     */
    private int position = 0;
    /**
     * Path of the latest cropped image returned by ClipPictureActivity.
     */
    String cariodPath = null;
    /**
     * Path of the file the camera writes to, kept so the camera result can find it and so the file
     * can be deleted once cropped.
     */
    String takePhotoPathStr = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_question);
        super.onCreate(savedInstanceState);
        setActivityTitle("提问题");
        initView();
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void initView() {
        gridView_image = (GridView) findViewById(R.id.gridView_image);
        mData = new ArrayList<ImageBean>();
        mAdapter = new QuestionImageAdapter(this, mData);
        gridView_image.setAdapter(mAdapter);
        gridView_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The outer field is named explicitly because the listener's position parameter
                // hides it.
                AddQuestionActivity.this.position = position;
                initTypeDialog();
            }
        });
        mTypeData = new ArrayList<String>();
        mTypeData.add("相机拍照");
        mTypeData.add("从手机相册选择");
    }

    private void initTypeDialog() {
        if (mTypeDialog == null) {
            mTypeDialog = DialogUtil.getListDialog(this, new DialogListAdapter(this, mTypeData),
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (position == 0) {
                                // A timestamped name gives each photo its own file.
                                String fileName = "img_" + System.currentTimeMillis() + ".jpg";
                                takePhotoPathStr = ImageUtil.takePhoto(AddQuestionActivity.this, fileName);
                            } else if (position == 1) {
                                ImageUtil.choosePhoto(AddQuestionActivity.this);
                            }
                            if (mTypeDialog != null && mTypeDialog.isShowing() && !isFinishing()) {
                                mTypeDialog.dismiss();
                            }
                        }
                    });
        }
        if (mTypeDialog != null && !mTypeDialog.isShowing() && !isFinishing()) {
            mTypeDialog.show();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // For the camera result the image is taken from the path stored when the camera was
            // launched; no path is read from data here.
            if (requestCode == 0) {// 拍照
                if (!StringUtil.isEmpty(takePhotoPathStr)) {
                    Intent intent = new Intent(AddQuestionActivity.this, ClipPictureActivity.class);
                    intent.putExtra("path", takePhotoPathStr);
                    startActivityForResult(intent, 3);
                }

            } else if (requestCode == 1) {// 选择手机中的图片
                if (data != null) {
                    Uri selectedImage = data.getData();
                    // A gallery pick gives a content Uri that is turned into a file path before
                    // cropping; an empty Uri or an unresolved path ends the flow without a
                    // message.
                    if (!StringUtil.isEmpty(selectedImage)) {
                        String localPath = ImageUtil.uriConverToPath(AddQuestionActivity.this
                                .getApplicationContext(), selectedImage);
                        if (!StringUtil.isEmpty(localPath)) {
                            Intent intent = new Intent(AddQuestionActivity.this, ClipPictureActivity.class);
                            intent.putExtra("path", localPath);
                            startActivityForResult(intent, 3);
                        }
                    }
                }

            } else if (requestCode == 3 && resultCode == RESULT_OK && data != null) {// 截图完毕
                cariodPath = data.getStringExtra("path");
                if (!StringUtil.isEmpty(cariodPath)) {
                    // Once a cropped copy exists, the raw camera file is deleted.
                    if (!StringUtil.isEmpty(takePhotoPathStr)) {
                        FileHelper.deleteFile(takePhotoPathStr);
                    }
                    // An index equal to the list size appends, and any other index replaces: with
                    // 2 images, tapping index 2 adds a third, while tapping index 1 swaps the
                    // second.
                    if (position == mData.size()) {
                        mData.add(new ImageBean(cariodPath));
                    } else {
                        mData.get(position).imgurl = cariodPath;
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
