/*
 * Hosts a WebView inside a BaseFragment. onInflaterLayout resolves the URL, title and bridge flag
 * from the arguments, falling back to the activity intent. onBindView wires the views and calls
 * setup before the first load, and the two clients then drive the progress bar, the title, file
 * picking and non-web links. File picking spans two steps: the chrome client stores the page's
 * ValueCallback and starts a chooser, then onActivityResult passes the result to receiveFile,
 * which answers the page and clears the stored callback. Subclasses can swap the layout, change
 * the bridge decision and call page functions through callJs.
 */
package com.synetec.keepcarhelp.workbench_modle.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseFragment;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.workbench_modle.JsInterface;
import com.synetec.keepcarhelp_storeclerk.R;

import org.json.JSONObject;

/**
 * 网页页面（易车购、微店、询价单等）
 * Arguments: "url" the page to open, "identify" true to expose JsInterface to the page (plate
 * and licence recognition, scanning), "title" a fixed title (otherwise the page title is shown).
 * The host activity forwards Back to back() and its results to onActivityResult.
 */
public class YCGWebViewFragment extends BaseFragment implements View.OnClickListener {
    /** Name under which JsInterface is exposed to the page scripts. */
    public static final String JS_NAME = "android";
    /** Request code of the page's file input (image picker). */
    private static final int REQUEST_FILE_CHOOSER = 200;

    /**
     * Cleared in onDestroy. back, loadNewUrl and callJs check it for null because they are public
     * and may run after that.
     */
    protected WebView webView;
    protected ProgressBar pb;
    protected TextView tvTitle;
    /**
     * The URL last requested through the arguments, the intent or loadNewUrl. It is not updated
     * when the page navigates by itself.
     */
    protected String urlStr;
    protected boolean identify;
    /**
     * While this is non-empty, titles reported by the page are ignored.
     */
    private String fixedTitle;
    /**
     * Pending file requests from the page, one per callback style. receiveFile answers and clears
     * whichever one is set.
     */
    private ValueCallback<Uri> mUploadFile;
    private ValueCallback<Uri[]> mUploadFiles;

    /** 布局，子类可换 */
    protected int getLayoutId() {
        return R.layout.fragment_ycg_web_view;
    }

    /** 是否把 JsInterface 交给网页 */
    protected boolean isAddJsInterface() {
        // Follows the identify argument by default; a subclass can override it to always or never
        // expose the bridge.
        return identify;
    }

    @Override
    protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Only a non-empty url argument is taken, so an empty one falls through to the intent
            // extra below.
            if (!StringUtil.isEmpty(bundle.getString("url"))) {
                urlStr = bundle.getString("url");
            }
            // Defaults to false, so the bridge stays off unless the arguments ask for it.
            identify = bundle.getBoolean("identify", false);
            fixedTitle = bundle.getString("title");
        }
        // 从询价入口首次打开时只带了 ADD_ENQUIRY_ORDER_URL
        if (StringUtil.isEmpty(urlStr) && getActivity() != null) {
            urlStr = getActivity().getIntent().getStringExtra("ADD_ENQUIRY_ORDER_URL");
        }
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    protected void onBindView(View contentView) {
        pb = (ProgressBar) contentView.findViewById(R.id.pb);
        webView = (WebView) contentView.findViewById(R.id.webview);
        tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        View back = contentView.findViewById(R.id.rl_back);
        // The back and close views are looked up defensively, so a subclass layout from
        // getLayoutId may leave them out.
        if (back != null) {
            back.setOnClickListener(this);
        }
        View close = contentView.findViewById(R.id.tv_close);
        if (close != null) {
            close.setOnClickListener(this);
        }
        // A fixed title is set once here; onReceivedTitle then skips page titles while it is set.
        if (tvTitle != null && !StringUtil.isEmpty(fixedTitle)) {
            tvTitle.setText(fixedTitle);
        }
        // setup must run before loadUrl so that JavaScript, the bridge and both clients apply to
        // the first page.
        setup();
        // With no URL from the arguments or the intent, the WebView stays blank.
        if (!StringUtil.isEmpty(urlStr)) {
            webView.loadUrl(urlStr);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setup() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        // A wide viewport together with overview mode lays pages out at their declared width,
        // scaled to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setGeolocationEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setHorizontalScrollBarEnabled(false);
        CookieManager.getInstance().setAcceptCookie(true);
        // Decided once here, before any page loads; changing identify later has no effect on this
        // WebView.
        if (isAddJsInterface()) {
            // Pages reach the bridge through the global name in JS_NAME. The bridge is given the
            // host activity.
            webView.addJavascriptInterface(new JsInterface(getActivity()), JS_NAME);
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // pb is null-checked because a subclass layout may not include it.
                if (pb != null) {
                    pb.setProgress(progress);
                    // The bar hides at 100 and shows again as soon as a new load reports less. For
                    // example, 35 then 100 shows the bar, then hides it.
                    pb.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
                }
                super.onProgressChanged(view, progress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A page title replaces the header only when no fixed title was given and the
                // reported title is non-empty.
                if (tvTitle != null && StringUtil.isEmpty(fixedTitle) && !TextUtils.isEmpty(title)) {
                    tvTitle.setText(title);
                }
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Allows location for the requesting origin without retaining the choice, so the
                // user sees no prompt.
                callback.invoke(origin, true, false);
            }

            // Android 4.1 - 4.4 的文件选择
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                // This is not an override: older WebViews find it by name, so its signature has to
                // stay exactly as written.
                mUploadFile = uploadFile;
                chooseFile();
            }

            // Android 5.0 以上的文件选择
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                mUploadFiles = filePathCallback;
                chooseFile();
                // Returning true tells the WebView the request was taken. The stored callback must
                // then be answered, which receiveFile does even on cancel.
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // An empty URL is left for the WebView to handle.
                if (StringUtil.isEmpty(url)) {
                    return false;
                }
                // http and https links stay in the WebView; any other scheme is handed to the
                // system.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                // tel:、weixin: 等交给系统处理
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returns true even when no app handles the scheme, so the WebView never tries to
                // load it itself.
                return true;
            }
        });
    }

    private void chooseFile() {
        // Only images are offered, whatever the page asked for; acceptType and fileChooserParams
        // are not read.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        try {
            startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_FILE_CHOOSER);
        } catch (Exception e) {
            // If no chooser can be started, the page is answered with null at once so its file
            // input is not left waiting.
            receiveFile(null);
        }
    }

    /** 把选中的文件交还给网页，null 表示取消 */
    private void receiveFile(Uri uri) {
        // Each callback is answered once and then cleared, so a late or repeated result does
        // nothing.
        if (mUploadFile != null) {
            mUploadFile.onReceiveValue(uri);
            mUploadFile = null;
        }
        if (mUploadFiles != null) {
            // The newer callback takes an array: one picked image becomes a one-element array, and
            // a cancel stays null.
            mUploadFiles.onReceiveValue(uri == null ? null : new Uri[]{uri});
            mUploadFiles = null;
        }
    }

    /** 返回：网页能后退就后退，否则关闭页面 */
    public void back() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /** 打开新地址（页面复用时由 onNewIntent 调用） */
    public void loadNewUrl(String url) {
        // Empty URLs are ignored, so urlStr keeps the last real address.
        if (StringUtil.isEmpty(url)) {
            return;
        }
        // urlStr is updated even when the WebView is gone, so it still records the requested
        // address.
        urlStr = url;
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    /** 调用网页里的 js 函数，参数按字符串传 */
    protected void callJs(String function, String value) {
        if (webView != null) {
            // JSONObject.quote turns value into a quoted, escaped string literal, so quotes or
            // line breaks stay inside the argument. callJs("f", "ab") loads javascript:f("ab").
            // The function name is inserted exactly as written.
            webView.loadUrl("javascript:" + function + "(" + JSONObject.quote(StringUtil.parseEmpty(value)) + ")");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILE_CHOOSER) {
            // Cancel, failure and an empty result all reach the page as null; other request codes
            // are ignored here.
            receiveFile(resultCode == Activity.RESULT_OK && data != null ? data.getData() : null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                back();
                break;
            case R.id.tv_close:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // stopLoading ends any load in progress before destroy. Nulling the field lets the null
        // checks elsewhere see that the WebView is gone.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
