/*
 * Lets the user pick product images from the device. A background query of the media store groups
 * JPEG and PNG files by parent folder, then the main thread fills a grid with the folder holding
 * the most matching files and builds a popup that lists every folder for switching. The scan
 * thread writes the folder fields and then signals mHandler, which dismisses the progress dialog,
 * binds the grid and builds the popup, so the grid adapter and popup exist only after that
 * message. Paths in mSelectedImage go back to the caller as the "result" list, either from the
 * confirm label or after a photo is taken and cropped; a scanned code is returned as "barcodeStr"
 * instead.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.basis_modle.adapter.AddSelectImageViewAdapt;
import com.synetec.keepcarhelp.basis_modle.adapter.PpwDirListAdapt;
import com.synetec.keepcarhelp.common.activity.MipcaActivityCapture;
import com.synetec.keepcarhelp.common.modle.ImageFloder;
import com.synetec.keepcarhelp.login.ClipPictureActivity;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.FileHelper;
import com.synetec.keepcarhelp.util.ImageUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class AddSelectImageViewActivity extends BaseActivity implements View.OnClickListener {
    GridView mGirdView;
    private TextView mImageCount;
    private ProgressDialog mProgressDialog;

    /**
     * Folder currently shown in the grid: the scan sets it to the folder with the most matching
     * files, and each folder chosen in the popup replaces it; it stays null when the scan finds no
     * images.
     */
    private File mImgDir;
    /**
     * After data2View or selectDir it holds bare file names from mImgDir, with the folder path
     * passed to the adapter separately.
     */
    private List<String> mImgs;
    private RelativeLayout mBottomLy;
    private TextView mChooseDir;

    TextView tvSelectCount;
    /**
     * Largest per-folder image count seen so far during the scan; a folder replaces mImgDir only
     * when its count is strictly greater, so on a tie the folder reached first in the cursor wins.
     */
    private int mPicsSize;

    PopupWindow mPpwListDir;
    AddSelectImageViewAdapt mAddSelectImageViewAdapt;

    /**
     * Folder paths already counted during the scan, so each folder is listed once even though the
     * cursor returns one row per image; set to null once the scan ends.
     */
    private HashSet<String> mDirPaths = new HashSet<String>();
    /**
     * Popup entries, in the order each folder's first image appears in the cursor.
     */
    private List<ImageFloder> mImageFloders = new ArrayList<ImageFloder>();

    /**
     * Paths handed back under "result"; it is created as an ArrayList, which the casts before
     * putStringArrayListExtra rely on.
     */
    public List<String> mSelectedImage = new ArrayList<String>();
    /**
     * Sum of counts over distinct folders, e.g. folders of 3 and 5 images give 8.
     */
    private int totalCount = 0;
    /**
     * Read from the "isshowphoto" extra (default true) and passed to every grid adapter.
     */
    private boolean isshowphoto = true;

    /**
     * Updates the confirm label with the given number, e.g. 3 shows 完成(3).
     */
    public void setCount(int count) {
        tvSelectCount.setText("完成(" + count + ")");
    }


    /**
     * Cleared after a successful crop, once the uncropped file has been deleted.
     */
    private String takePhotoPathStr;//拍照保存的图片路径

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_add_select_imageview);
        // initData runs first so isshowphoto is set before any adapter is built, and initView
        // before the scan so the views exist when the handler binds them.
        initData();
        initView();
        getImages();
        initEvent();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            isshowphoto = intent.getBooleanExtra("isshowphoto", true);
        }
    }

    private void initView() {
        tvSelectCount = (TextView) findViewById(R.id.tv_select_count);
        tvSelectCount.setVisibility(View.VISIBLE);
        tvSelectCount.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("商品图片");

        mGirdView = (GridView) findViewById(R.id.id_gridView);
        mImageCount = (TextView) findViewById(R.id.id_total_count);

        findViewById(R.id.rl_back).setOnClickListener(this);

        mChooseDir = (TextView) findViewById(R.id.id_choose_dir);
        mBottomLy = (RelativeLayout) findViewById(R.id.id_bottom_ly);

    }

    /**
     * Created on the main thread as an activity field, so handleMessage runs there and may touch
     * views; it ignores the message code and relies on getImages having shown the progress dialog
     * before starting the thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            mProgressDialog.dismiss();
            data2View();
            initListDirPopupWindw();
        }
    };

    /**
     * 为View绑定数据
     */
    private void data2View() {
        // The scan chose no folder, so the grid gets an empty list and no folder path.
        if (mImgDir == null) {
            Toast.makeText(getApplicationContext(), "擦，一张图片没扫描到", Toast.LENGTH_SHORT).show();
            mImgs = new ArrayList<String>();
            mAddSelectImageViewAdapt = new AddSelectImageViewAdapt(this, mImgs, null, isshowphoto);
        } else {
            // Keeps only names ending in .jpg, .png or .jpeg; the check is case-sensitive, so e.g.
            // IMG.JPG is left out.
            mImgs = Arrays.asList(mImgDir.list(new FilenameFilter() {
                public boolean accept(File dir, String filename) {
                    if (filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg"))
                        return true;
                    return false;
                }
            }));
            if (mImgs == null) {
                mImgs = new ArrayList<String>();
            }
            mAddSelectImageViewAdapt = new AddSelectImageViewAdapt(this, mImgs, mImgDir.getAbsolutePath(), isshowphoto);
        }
        mGirdView.setAdapter(mAddSelectImageViewAdapt);
        // Shows the total over all folders, not the count of the folder in the grid; selectDir
        // switches it to the chosen folder's count.
        mImageCount.setText(totalCount + "张");
    }

    /**
     * 利用ContentProvider扫描手机中的图片，此方法在运行在子线程中 完成图片的扫描，最终获得jpg最多的那个文件夹
     */
    private void getImages() {
        // Without mounted external storage no dialog is shown and no message is sent, so the grid
        // gets no adapter and the folder popup is never built.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }
        // 显示进度条
        mProgressDialog = ProgressDialog.show(this, null, "正在加载...");

        // The query runs off the main thread; its results reach the UI only through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String firstImage = null;
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = AddSelectImageViewActivity.this
                        .getContentResolver();
                // Selects JPEG and PNG rows by MIME type, ordered by DATE_MODIFIED ascending,
                // which sets the folder order in the popup and decides which folder wins a tie.
                Cursor mCursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);

                while (mCursor.moveToNext()) {
                    String path = mCursor.getString(mCursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                    if (firstImage == null) {
                        firstImage = path;
                    }
                    File parentFile = new File(path).getParentFile();  //先拿到文件在拿到上一级
                    if (parentFile == null)
                        continue;
                    String dirPath = parentFile.getAbsolutePath();
                    ImageFloder imageFloder = null;
                    // Later images from a folder already seen are skipped, because that folder's
                    // whole file list was counted the first time it appeared.
                    if (mDirPaths.contains(dirPath)) {
                        continue;
                    } else {
                        mDirPaths.add(dirPath);
                        // 初始化imageFloder
                        imageFloder = new ImageFloder();
                        imageFloder.setDir(dirPath);
                        imageFloder.setFirstImagePath(path);

                        // Adds the first image path of each new folder; data2View later replaces
                        // mImgs with the shown folder's file names.
                        if(mImgs==null){mImgs=new ArrayList<String>();}
                        mImgs.add(path);
                    }
                    // Counts files on disk by extension, so the count can differ from the number
                    // of media store rows for that folder.
                    String[] imgArray = parentFile.list(new FilenameFilter() {  //拿到一个文件里面的图片
                        public boolean accept(File dir, String filename) {
                            if (filename.endsWith(".jpg") || filename.endsWith(".png")
                                    || filename.endsWith(".jpeg"))
                                return true;
                            return false;
                        }
                    });
                    // A folder that cannot be listed returns null and is left out of the popup and
                    // the totals, though its path stays in mDirPaths.
                    if (imgArray == null)
                        continue;
                    int picSize = imgArray.length;

                    totalCount += picSize;

                    imageFloder.setCount(picSize);
                    mImageFloders.add(imageFloder);

                    // E.g. folder A with 4 images, then B with 4: B is not greater, so A stays; a
                    // later C with 6 becomes mImgDir.
                    if (picSize > mPicsSize) {
                        mPicsSize = picSize;
                        mImgDir = parentFile;
                    }
                }
                mCursor.close();
                // 扫描完成，辅助的HashSet也就可以释放内存了
                mDirPaths = null;
                // 通知Handler扫描图片完成
                mHandler.sendEmptyMessage(0x110);

            }
        }).start();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_select_count:
                // With nothing selected the activity closes without setting a result, so the
                // caller gets RESULT_CANCELED and no data.
                if (mSelectedImage.size() > 0) {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("result", (ArrayList<String>) mSelectedImage);
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
        }
    }

    private void initEvent() {

        mBottomLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mPpwListDir exists only after the scan message is handled, so this click handler
                // does nothing until the scan has finished.
                if (mPpwListDir == null) {
                    return;
                }
                mPpwListDir.setAnimationStyle(R.style.dialogAnim);
                mPpwListDir.showAsDropDown(mBottomLy, 0, 0);

                // 设置背景颜色变暗
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Dims the window to 30% while the popup is open; the popup's dismiss listener
                // sets it back to 1.
                lp.alpha = .3f;
                getWindow().setAttributes(lp);
            }
        });

    }

    /**
     * 初始化展示文件夹的popupWindw
     */
    private void initListDirPopupWindw() {
        View ppwView = getLayoutInflater().inflate(R.layout.ppw_list_dir, null);
        ListView listDir = (ListView) ppwView.findViewById(R.id.id_list_dir);
        PpwDirListAdapt ppwDirListAdapt = new PpwDirListAdapt(this, mImageFloders);
        listDir.setAdapter(ppwDirListAdapt);

        // Full width and 70% of the screen height, e.g. 1344 px on a 1920 px screen.
        mPpwListDir = new PopupWindow(ppwView, ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (CommonUtil.getScreenHeight(this) * 0.7));
        // Focus plus a non-null background let a touch outside or the back key dismiss the popup,
        // which in turn restores the window alpha.
        mPpwListDir.setFocusable(true);

        ColorDrawable dw = new ColorDrawable(0xb0000000);
        mPpwListDir.setBackgroundDrawable(dw);

        mPpwListDir.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 恢复背景颜色
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        // 设置选择文件夹的回调
        listDir.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The position indexes straight into mImageFloders, the same list the popup
                // adapter was given.
                selectDir(arg2);
            }
        });

    }

    /**
     * 当选择文件夹时调用
     *
     * @param arg2
     */
    private void selectDir(int arg2) {
        // Lists the folder from disk again instead of reusing the scan, but the footer shows the
        // count stored during the scan, so files added since then make the two differ.
        ImageFloder floder = mImageFloders.get(arg2);

        mImgDir = new File(floder.getDir());
        mImgs = Arrays.asList(mImgDir.list(new FilenameFilter() {
            public boolean accept(File dir, String filename) {
                if (filename.endsWith(".jpg") || filename.endsWith(".png")
                        || filename.endsWith(".jpeg"))
                    return true;
                return false;
            }
        }));

        mAddSelectImageViewAdapt = new AddSelectImageViewAdapt(this, mImgs, mImgDir.getAbsolutePath(), isshowphoto);
        mGirdView.setAdapter(mAddSelectImageViewAdapt);
        mImageCount.setText(floder.getCount() + "张");
        mChooseDir.setText(floder.getName());
        // Dismissing also fires the listener that restores the window alpha.
        mPpwListDir.dismiss();

    }

    @Override
    protected void onDestroy() {
        // Drops references to views, lists and the adapter, then requests a collection before the
        // superclass teardown.
        mGirdView = null;
        mImageCount = null;
        mProgressDialog = null;
        mDirPaths = null;
        mImageFloders = null;
        mImgDir = null;
        tvSelectCount = null;
        mImgs = null;
        mSelectedImage = null;
        mAddSelectImageViewAdapt = null;
        mBottomLy = null;
        mPpwListDir = null;
        mChooseDir = null;
        System.gc();
        super.onDestroy();
    }

    /**
     * 扫描
     */
    public void scanCode() {
        // Opens the scanner under request 99 with addepcdata set to 1; onActivityResult returns
        // its productId to this activity's caller as barcodeStr and closes.
        Intent intent = new Intent(this, MipcaActivityCapture.class);
        intent.putExtra("addepcdata", 1);
        startActivityForResult(intent, 99);
    }


    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        if (arg0 == 99) {// 扫描标签值
            if (arg1 == RESULT_OK) {
                if (arg2 != null) {
                    String barcodeStr = arg2.getStringExtra("productId");
                    Intent data = new Intent();
                    data.putExtra("barcodeStr", barcodeStr);
                    setResult(RESULT_OK, data);
                    finish();

                }
            }
        } else if (arg0 == 0) {// 拍照
            // Request 0 carries the camera result; the photo at takePhotoPathStr goes to cropping
            // with a ratio of 1 under request 3.
            if (arg1 == RESULT_OK) {
                if (!StringUtil.isEmpty(takePhotoPathStr)) {
                    Intent intent = new Intent(this,
                            ClipPictureActivity.class);
                    intent.putExtra("path", takePhotoPathStr);
                    intent.putExtra("clipRatio", (double) 1);// 剪切比率
                    startActivityForResult(intent, 3);
                }
            }
        } else if (arg0 == 3) {// 裁剪图片返回,
            if (arg1 == RESULT_OK) {
                if (arg2 != null) {
                    String cliPath = arg2.getStringExtra("path");
                    if (!StringUtil.isEmpty(cliPath)) {
                        if (!StringUtil.isEmpty(takePhotoPathStr)) {
                            // Deletes the uncropped photo once a cropped path comes back, and
                            // clears the path so it is not used again.
                            FileHelper.deleteFile(takePhotoPathStr);
                            takePhotoPathStr = "";
                        }
                        Intent intent = new Intent();
                        // The cropped path joins any paths already selected, and the whole list
                        // goes back to the caller.
                        mSelectedImage.add(cliPath);
                        intent.putStringArrayListExtra("result", (ArrayList<String>) mSelectedImage);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }

        }
    }

    public void takephoto() {
        // The millisecond timestamp keeps names apart between photos.
        String fileName = "img_" + System.currentTimeMillis() + ".jpg";
        // The returned path is kept so the request-0 branch of onActivityResult can pass it to
        // cropping.
        takePhotoPathStr = ImageUtil.takePhoto(this, fileName);
    }
}
