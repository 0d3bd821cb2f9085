/*
 * Hosts one web page inside MainActivity2 and turns certain link clicks into native screens. The
 * URL comes from the fragment arguments. setup() configures the WebView, syncs cookies and loads
 * the page, then installs a chrome client (title capture, progress bar, location prompt, file
 * upload) and a view client (URL interception, loading dialog, title display). Links for the
 * dialer, a pay check and company authentication launch activities, and onActivityResult reloads
 * or steps back when those return OK. A file upload takes three steps: openFileChooser stores the
 * pending callback, the photo dialog starts a camera or gallery request, and onActivityResult
 * shrinks the picked image through handleFile before handing its Uri back.
 */
package com.synetec.keepcarhelp.workbench_modle.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.basis_modle.activity.PayOutActivity;
import com.synetec.keepcarhelp.login.Register;
import com.synetec.keepcarhelp.modle.UserBean;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.ImageUtil;
import com.synetec.keepcarhelp.util.MyDialog;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.workbench_modle.activity.MainActivity2;
import com.synetec.keepcarhelp.workbench_modle.activity.MessageListActivity;
import com.synetec.keepcarhelp_storeclerk.R;
import com.ta.utdid2.android.utils.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class WebViewFragment extends Fragment implements View.OnClickListener {

    WebView webView;

    ProgressBar pb;

    TextView tvTitle;

    MainActivity2 mActivity;

    Dialog loaDialog;

    Dialog myDialog;

    /**
     * Absolute path the camera was asked to write to. It is set when "拍照" is picked and read in
     * onActivityResult for request code 0.
     */
    String takePhotoPathStr;

    String urlStr;

    /**
     * Stays true until the first page finishes, so onPageFinished re-syncs cookies only once.
     */
    boolean first = true;

    int detailType = 0;

    UserBean mUser;
    /**
     * URL of the page most recently started. onReceivedTitle files each title under it, because
     * that callback gives no URL.
     */
    private String mCurrentUrl;
    /**
     * Page titles keyed by URL, filled by onReceivedTitle and read in onPageFinished. An empty
     * title is stored as "" and leaves the header text unchanged.
     */
    private Map<String, String> titles = new HashMap<>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast makes MainActivity2 the required host; any other activity fails here with
        // ClassCastException.
        mActivity = (MainActivity2) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle bundle = getArguments(); // 从activity传过来的Bundle
        View view = LayoutInflater.from(mActivity).inflate(
                R.layout.fragment_webview, null);
        // The fragment must be created with an arguments Bundle holding "url"; without one,
        // getArguments returns null and this line throws.
        urlStr = bundle.getString("url");
        // initView runs setup, which loads urlStr, so urlStr must be read first.
        initView(view);
        return view;
    }

    private void initView(View view) {
        mUser = BaseApplication.getInstance().userBean;
        pb = (ProgressBar) view.findViewById(R.id.pb);
        webView = (WebView) view.findViewById(com.kernal.passportreader.sdk.R.id.webview);
        // setup() needs webView and urlStr already set. tvTitle is looked up afterwards, which
        // works because loadUrl is asynchronous and the title callbacks run later.
        setup();
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        view.findViewById(R.id.rl_back).setOnClickListener(this);
        view.findViewById(R.id.tv_close).setOnClickListener(this);
    }

    /**
     * Steps back through the WebView history while there is any, and closes the whole activity
     * only from the first page.
     */
    public void back() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            mActivity.finish();
        }
    }

    public void init() {

        // 判断是否在19以上
        if (Build.VERSION.SDK_INT >= 19) {

            // 加载图片
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {

            // Below API 19, images are held back during loading and onPageFinished switches them
            // on, so text appears before pictures.
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setup() {
        // init runs first so the image-loading flag is set before any other setting and before the
        // first load.
        init();
        webView.getSettings().setJavaScriptEnabled(true);
        // 装载优先的设置
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        // 不支持缩放
        webView.getSettings().setSupportZoom(false);
        // 是否需要加载的wiki视图目(无屏幕边界限制）
        webView.getSettings().setUseWideViewPort(true);
        // 不设置可以导致点击后拉升页面比例
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(false);
        // 取消滚动条
        webView.setHorizontalScrollBarEnabled(false);
        // 允许访问文件
        webView.getSettings().setAllowFileAccess(true);
        // 设置缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // 开启application 缓存功能
        webView.getSettings().setDatabaseEnabled(true);
        // The database cache and the application cache share one directory under the app's files
        // dir, e.g. <filesDir>/webcache.
        String cacheDirPath = mActivity.getFilesDir().getAbsolutePath()
                + APP_CACAHE_DIRNAME;
        webView.getSettings().setDatabasePath(cacheDirPath);
        webView.getSettings().setAppCachePath(cacheDirPath);
        webView.getSettings().setAppCacheEnabled(true);

        // getDir creates the folder if it is missing and prefixes its name with "app_", so
        // location permissions persist in app_database.
        String dir = mActivity.getDir("database", Context.MODE_PRIVATE)
                .getPath();
        //允许访问位置
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setGeolocationDatabasePath(dir);
        webView.getSettings().setDomStorageEnabled(true);

        hideZoomControls();

        // Cookies for the start URL are pushed into the store before loadUrl, so the first request
        // carries them.
        syncCookie(mActivity, urlStr);
        webView.loadUrl(urlStr);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Null and empty titles are both stored as "", which onPageFinished treats as no
                // title.
                String s = TextUtils.isEmpty(title)
                        ? ""
                        : title;
                // The key is the URL from the latest onPageStarted, so onPageFinished finds this
                // title only when the finished URL equals the started one.
                titles.put(mCurrentUrl, s);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissions.Callback callback) {
                // Every exit path calls the callback exactly once with retain false, so the
                // WebView asks again on the next request instead of remembering the answer.
                final String requestOrigin = origin;
                final GeolocationPermissions.Callback permissionCallback = callback;
                // With no live activity there is nothing to show a dialog on, so the request is
                // denied at once.
                if (mActivity == null || mActivity.isFinishing()) {
                    permissionCallback.invoke(requestOrigin, false, false);
                    return;
                }
                new AlertDialog.Builder(mActivity)
                        .setMessage(requestOrigin + " 请求获取您的位置")
                        .setPositiveButton("允许", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                permissionCallback.invoke(requestOrigin, true, false);
                            }
                        })
                        .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                permissionCallback.invoke(requestOrigin, false, false);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Pressing back or tapping outside counts as a refusal, so the
                                // page never waits without an answer.
                                permissionCallback.invoke(requestOrigin, false, false);
                            }
                        })
                        .show();
            }

            // <---start---破解H5input文件上传---
            public void openFileChooser(ValueCallback<Uri> uploadFile,
                                        String acceptType, String capture) {
                // Every signature the WebView may call funnels into the one-argument form. Accept
                // type and capture hints are ignored, so both camera and gallery are always
                // offered.
                openFileChooser(uploadFile);
            }

            public void openFileChooser(ValueCallback<Uri> uploadFile,
                                        String acceptType) {
                openFileChooser(uploadFile);
            }

            public void openFileChooser(ValueCallback<Uri> uploadFile) {
                // The callback waits here until onActivityResult or the dialog's dismiss listener
                // answers it.
                mUploadFile = uploadFile;
                myDialog = MyDialog.ShowDialog(mActivity, "请选择", new String[]{
                        "拍照", "相册"}, new MyDialog.DialogItemClickListener() {

                    @Override
                    public void confirm(String result) {
                        // Choosing the camera fixes the target path now, e.g. img_<millis>.jpg,
                        // because the request code 0 branch never reads the result Intent.
                        if (result == "拍照") {// 拍照
                            String fileName = "img_"
                                    + System.currentTimeMillis() + ".jpg";
                            takePhotoPathStr = ImageUtil.takePhoto(mActivity,
                                    fileName);
                        } else if (result == "相册") {// 从相册选择
                            ImageUtil.choosePhoto(mActivity);
                        }
                    }
                });

                // Dialog消失，没有获取到图片
                myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // onActivityResult clears mUploadFile before dismissing the dialog, so
                        // after a real pick this listener sees null and sends no second answer.
                        // Any other dismissal answers null to end the upload request.
                        if (mUploadFile != null) {
                            mUploadFile.onReceiveValue(null);
                        }
                        mUploadFile = null;
                    }
                });
            }

            // -------end------------>

            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Progress runs from 0 to 100, and the bar is hidden only on reaching 100.
                pb.setProgress(progress);
                if (progress == 100) {
                    pb.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, progress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL; returning false lets it
                // load normally while the loading dialog shows.
                Log.i("CommonLog", url);
                // When offline and the link contains "http", only a toast is shown and true blocks
                // the load. Schemes such as tel: pass on even when offline.
                if (!CommonUtil.checkNetState(mActivity)
                        && url.contains("http")) {
                    ToastUtil.showToast(mActivity, "请检查网络连接");
                } else {
                    if (url.contains("duiba.com.cn")) {

                    } else if (url.contains("toutiao.com/m1000000000")) {

                    }
                    // 消息列表
                    if (url.contains("Account/MsgList")) {
                        // The message list opens natively and the method ends at the final return
                        // true, so the page is never loaded in the WebView.
                        Intent intent = new Intent(mActivity,
                                MessageListActivity.class);
                        startActivity(intent);
                    } else {
                        if (!StringUtil.isEmpty(url)){
                            // Lowercasing makes every later match case-insensitive, and the
                            // lowercased URL is also the one later parsed and loaded.
                            url = url.toLowerCase();
                        }
                        //调用拨号界面
                        if (url.startsWith("tel:")) {
                            // tel: links open the system dialer with the number filled in;
                            // ACTION_VIEW on a tel Uri does not place the call itself.
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(url));
                            startActivity(intent);
                            return true;
                            //微店的支付去调原生的支付界面
                        } else if (url.contains("weidian/worder/wdorderpaycheck")) {// 判断支付
                            // Example:
                            // .../wdorderpaycheck/123?salexpartsid=7&salerentid=8&salechainid=9
                            // gives idStr "123", and the blocks below give "7", "8" and "9".
                            String idStr = "";

                            if (url.contains("?")) {//有携带参数
                                // The order id is the last path segment, cut at "?" when a query
                                // is present.
                                idStr = url.substring(url.lastIndexOf("/") + 1, url.indexOf("?"));
                            } else {
                                idStr = url.substring(url.lastIndexOf("/") + 1);
                            }

                            // With no order id, the flow falls through to the normal loading path
                            // below.
                            if (!StringUtils.isEmpty(idStr)) {//有携带订单id
                                String xpartsIdStr = "";
                                // Each value ends where the next parameter begins, so extraction
                                // relies on the order salexpartsid, salerentid, salechainid.
                                // salechainid takes everything up to the end of the URL.
                                if (url.indexOf("salexpartsid=") != -1) {//有携带零件id
                                    xpartsIdStr = url.substring(url.indexOf("salexpartsid=") + "salexpartsid=".length(), url.indexOf("&salerentid="));
                                }
                                String rentidStr = "";
                                if (url.indexOf("salerentid=") != -1) {//有携带租户id
                                    rentidStr = url.substring(url.indexOf("salerentid=") + "salerentid=".length(), url.indexOf("&salechainid="));
                                }
                                String salechainidStr = "";
                                if (url.indexOf("salechainid=") != -1) {//有携带连锁id
                                    salechainidStr = url.substring(url.indexOf("salechainid=") + "salechainid=".length());
                                }
                                // The native pay screen opens only when all three ids are present.
                                // With an order id, true is returned either way, so the WebView
                                // never loads the check page.
                                if (!StringUtil.isEmpty(xpartsIdStr) && !StringUtil.isEmpty(rentidStr) && !StringUtil.isEmpty(salechainidStr)) {
                                    Intent intent = new Intent(mActivity, PayOutActivity.class);
                                    intent.putExtra("idStr", idStr);
                                    intent.putExtra("xpartsId", xpartsIdStr);
                                    intent.putExtra("rentid", rentidStr);
                                    intent.putExtra("chainid", salechainidStr);
                                    startActivityForResult(intent, 99);
                                }
                                return true;
                            }
                        }else if (url.contains("weidian?sourcefromurl")) {

                        } else if (url.contains("companyauth")) {// 判断认证
                            // Company authentication is handled natively by Register with "mine"
                            // set to 1. A RESULT_OK under request code 100 reloads the page.
                            Intent registerIntnet = new Intent(mActivity, Register.class);
                            registerIntnet.putExtra("mine", 1);
                            startActivityForResult(registerIntnet, 100);
                            return true;
                        }

                        // 判断现在是否要切换测试网，云采购测试接口
                        if (StringUtil.isSame(
                                "https://dc.example/appservice.asmx/Entrance",
                                "http://203.0.113.10:10001/appservice.asmx/")
                                && url.contains("cloudpurchase.example")) {
                            // Applies only when StringUtil.isSame reports the two service strings
                            // as equal and the URL names the cloud purchase host. The rewritten
                            // test-host URL is loaded directly, and the final true stops the
                            // original load.
                            url = url
                                    .replace("cloudpurchase.example",
                                            "cloudpurchase.test.example");
                            webView.loadUrl(url);
                        } else {
                            // The loading dialog appears only for URLs the WebView is left to
                            // load, and onPageFinished dismisses it.
                            loaDialog = DialogUtil.createLoadingDialog(mActivity,
                                    getString(R.string.wait));
                            // A finishing activity cannot show a window, so the dialog is skipped
                            // in that case.
                            if (loaDialog != null && !mActivity.isFinishing()) {
                                loaDialog.show();
                            }
                            return false;
                        }
                    }
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Records the URL so onReceivedTitle, which gets no URL, can key the title.
                mCurrentUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // Completes init(): below API 19, images were off during loading and are switched
                // on when the first page finishes. The flag then stays on.
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }

                if (loaDialog != null && !mActivity.isFinishing()) {
                    loaDialog.dismiss();
                }
                // After the first page, cookies set during that load are written back for its URL;
                // later pages skip this step.
                if (first) {
                    syncCookie(mActivity, url);
                    first = false;
                }
                // Shows the title recorded for this URL; pages without one keep the previous
                // header text.
                String title = titles.get(url);
                if (!TextUtils.isEmpty(title)) {
                    tvTitle.setText(title);
                }
                super.onPageFinished(view, url);
            }
        });
    }

    /**
     * Reads the cookie string stored for the URL, writes it back and flushes the store.
     * createInstance must run before CookieSyncManager.getInstance, which otherwise throws. Any
     * exception is swallowed, leaving cookies as they were.
     */
    private void syncCookie(Context context, String url) {
        try {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            String cookieValueStr = cookieManager.getCookie(url);
            cookieManager.setCookie(url, cookieValueStr);
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {

        }
    }

    private void clearCache() {
        CookieManager.getInstance().removeAllCookie();
        mActivity.deleteDatabase("webview.db");
        mActivity.deleteDatabase("webviewCache.db");
    }

    /**
     * From API 11 the zoom buttons are hidden through settings; earlier versions take the
     * reflection path.
     */
    @SuppressLint("NewApi")
    private void hideZoomControls() {
        if (Build.VERSION.SDK_INT >= 11) {
            webView.getSettings().setDisplayZoomControls(false);
        } else {
            setZoomControlGone(webView);
        }
    }

    /**
     * Replaces WebView's private mZoomButtonsController with a fresh controller whose buttons are
     * GONE. If the field is missing or inaccessible, the exception is printed and the default
     * controls remain.
     */
    public void setZoomControlGone(View view) {
        Field mZoomButtonsController;
        try {
            mZoomButtonsController = WebView.class
                    .getDeclaredField("mZoomButtonsController");
            mZoomButtonsController.setAccessible(true);
            ZoomButtonsController mZoomButtonsControllerOb = new ZoomButtonsController(
                    view);
            mZoomButtonsControllerOb.getZoomControls().setVisibility(View.GONE);
            try {
                mZoomButtonsController.set(view, mZoomButtonsControllerOb);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * Results are handled only for RESULT_OK. Any other result leaves mUploadFile pending until
     * the photo dialog is dismissed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (100 == requestCode) {
                webView.reload();
                return;
            }
            // After a purchase, the WebView steps back off the pay check page if it can, then
            // reloads.
            if (requestCode == 99) {// 购买返回
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                webView.reload();
                return;
            }
            // Codes 0 and 1 are upload results, so with no waiting callback there is nothing to
            // deliver.
            if (mUploadFile == null)
                return;

            // For the camera result, the photo is read from takePhotoPathStr, not from the Intent.
            if (requestCode == 0) {// 拍照后
                if (!StringUtil.isEmpty(takePhotoPathStr)) {
                    File file = new File(takePhotoPathStr);
                    if (file != null) {
                        Uri result = Uri.fromFile(handleFile(file));
                        mUploadFile.onReceiveValue(result);
                        mUploadFile = null;
                    }
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                }
            } else if (requestCode == 1) {// 从相册选择了图片
                // For the gallery result, the Uri is converted to a file path. If that path is
                // empty, the method returns here with the callback still pending.
                if (data != null) {
                    Uri selectedImage = data.getData();
                    if (!StringUtil.isEmpty(selectedImage)) {
                        String localPath = ImageUtil.uriConverToPath(mActivity,
                                selectedImage);
                        if (StringUtil.isEmpty(localPath)) {
                            return;
                        }
                        File file = new File(localPath);
                        if (file != null) {
                            Uri result = Uri.fromFile(handleFile(file));
                            mUploadFile.onReceiveValue(result);
                            mUploadFile = null;
                        }
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                    }
                }
            }
        }
        // The superclass call is reached only by results that no branch above returned from.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 处理返回的文件
     */
    private File handleFile(File file) {
        // Shrinks the image so its longer side lands near 90 dp worth of pixels. Example: at
        // density 2 a 4000x3000 photo gives factors 22 and 16. The decoder rounds 22 down to the
        // power of two 16, giving about 250x187. Images under 90 dp on both sides give 0, which
        // the decoder treats as 1, keeping full size.
        DisplayMetrics dMetrics = getResources().getDisplayMetrics();

        // 只获得图片大小
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the bounds: decodeFile returns null and fills in outWidth and
        // outHeight.
        options.inJustDecodeBounds = true;
        // 返回为空 ，只返回字高宽
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        System.out.println("  imageWidth = " + imageWidth + " imageHeight = "
                + imageHeight);
        // 适当的压缩
        int widthSample = (int) (imageWidth / (90 * dMetrics.density));
        int heightSample = (int) (imageHeight / (90 * dMetrics.density));
        System.out.println("widthSample = " + widthSample + " heightSample = "
                + heightSample);

        // The larger factor is used, so the longer side decides how much the image shrinks.
        int mSample = (widthSample >= heightSample)
                ? widthSample
                : heightSample;
        options.inSampleSize = mSample;
        // Must be reset, or the second decode would again return only the bounds.
        options.inJustDecodeBounds = false;
        Bitmap newBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(),
                options);
        // 返回按比例下降的图片
        System.out.println("newBitmap.size = "
                + (newBitmap.getRowBytes() * newBitmap.getHeight()));
        // Output goes to the cache dir under the source file's name, so a repeated name overwrites
        // the earlier copy.
        File handleFile = new File(mActivity.getCacheDir(), file.getName());
        try {
            FileOutputStream outputStream = new FileOutputStream(handleFile);
            // PNG is lossless, so the quality value 50 has no effect on the output.
            boolean isSuccess = newBitmap.compress(Bitmap.CompressFormat.PNG,
                    50, outputStream);
            if (isSuccess) {
                System.out.println("保存图片成功");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return handleFile;
    }

    /**
     * Pending WebView upload callback; null means no upload is waiting.
     */
    private ValueCallback<Uri> mUploadFile;

    /**
     * Appended directly to the files dir path, hence the leading slash.
     */
    private static final String APP_CACAHE_DIRNAME = "/webcache";

    /**
     * rl_back walks back through history via back(), while tv_close finishes the activity at once.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                back();
                break;
            case R.id.tv_close:
                mActivity.finish();
                break;
            default:
                break;
        }
    }
}
