/*
 * Builds OkHttp requests for the ERP, EPC, data-center, upload and caller-given URLs from a Param
 * of key/value Parameteres. Form posts first go through addSign, which adds platform, version and
 * time-token entries, sorts the list by key and stores an _appsign hash. addPostData then sends
 * the whole signed Param as JSON in a single "data" field. postERPRequest can instead send each
 * parameter as its own form field. The upload methods build multipart bodies from file paths plus
 * plain text fields and are not signed. addSign changes the Param it is given, so a reused Param
 * keeps the added entries and the sorted order.
 */
package com.synetec.keepcarhelp.util.okhttp;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.synetec.keepcarhelp.Constant;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.modle.RecorderModle;
import com.synetec.keepcarhelp.util.GsonUtil;
import com.synetec.keepcarhelp.util.MyTimeUtils;
import com.synetec.keepcarhelp.util.StringUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 请求管理类
 */
public class RequestManage {
    /**
     * Lazily created shared instance; volatile so the double-checked lock in getInstance hands
     * other threads a fully built object.
     */
    private static volatile RequestManage RequestManage;
    public static final MediaType FORM_CONTENT_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");

    public static RequestManage getInstance() {
        if (RequestManage == null) {
            // The monitor is OkHttpManage's class object, so creation is serialised on that lock
            // rather than on this class.
            synchronized (OkHttpManage.class) {
                if (RequestManage == null) {
                    RequestManage = new RequestManage();
                }
            }
        }
        return RequestManage;
    }

    public Request postRequest(Context mContext, Param param){
        final Request.Builder builder = new Request.Builder();
        builder.addHeader("Referer","www.vendor.example");
        // The ERP base URL from Constant, with the fixed path "Entrance" appended; the body comes
        // from addPostData.
        builder.url(Constant.getErpUrl(mContext) + "Entrance");

        // addPostData signs the Param before serialising it, so _appsign and the added fields are
        // part of the JSON.
        builder.post(addPostData(param));

        return builder.build();
    }

    public Request postWebViewRequest(String url, Param param){
        final Request.Builder builder = new Request.Builder();
        // The caller supplies the whole URL, and unlike the ERP posts no Referer header is set.
        builder.url(url);
        builder.post(addPostData(param));
        return builder.build();
    }

    public Request postEPCRequest(Param param){
        final Request.Builder builder = new Request.Builder();
        // The EPC base URL is resolved from the application instance instead of a passed Context.
        builder.url(Constant.getEpcUrl(BaseApplication.getInstance()));

        builder.post(addPostData(param));

        return builder.build();
    }

    /**
     * paramStr is both the URL path suffix and, in the flat-form branch, the seed of the signature
     * in place of Action. With isNeedData true, addSign gets "" and seeds with Action instead.
     */
    public Request postERPRequest(Context mContext, Param param, String paramStr, boolean isNeedData){
        final Request.Builder builder = new Request.Builder();
        builder.url(Constant.getErpUrl(mContext) + paramStr);
        builder.addHeader("Referer","www.vendor.example");

        if(isNeedData){
            builder.post(addPostData(param));
        }else {
            // Example: paramStr "X" with one user entry Id=5 sorts as AppVersion, Id, Platform,
            // app_time_token, because String.compareTo puts upper case first. The signature input
            // is then "X" + version + "5" + platform + token.
            addSign(param, paramStr);
            //-----添加表单提交时参数
            HashMap<String,Object> map = new HashMap<>();
            // Runs after addSign, so the map also carries the added fields and _appsign. The
            // HashMap does not keep the sorted order, and a repeated Key keeps only its last
            // Value.
            for (int i = 0; param.Parameteres != null && i < param.Parameteres.size(); i++) {
                map.put(param.Parameteres.get(i).Key, param.Parameteres.get(i).Value);
            }
            builder.post(RequestBody.create(FORM_CONTENT_TYPE,toUrlEncodedFormParams(map)));
        }

        return builder.build();
    }

    public Request postDataRequest(Context mContext, Param param) {
        final Request.Builder builder = new Request.Builder();
        builder.url(Constant.getDataCenterUrl(mContext));
        builder.post(addPostData(param));
        return builder.build();
    }

    //--添加post请求数据
    private RequestBody addPostData(Param param){
        //--添加签名
        addSign(param, "");
        //-----添加表单提交时参数
        Map<String,Object> map = new HashMap<>(1);
        // Converts the entire Param object to JSON, not only its Parameteres, after signing and
        // after keys was set to null.
        map.put("data",GsonUtil.converToJson(param));
        return RequestBody.create(FORM_CONTENT_TYPE, toUrlEncodedFormParams(map));
    }
    //--添加签名
    private void addSign(Param param, String paramStr){
        // These entries are set before the sort and the hash, so they are included in the
        // signature input.
        param.setParameter("Platform", "Android养车邦");
        param.setParameter("AppVersion", BaseApplication.getInstance().getVersionCode());
        param.setParameter("app_time_token",StringUtil.encrypt(StringUtil.flashbackString(MyTimeUtils.getCurrentTime())));

        //将传入的参数按照KEY排序
        Collections.sort(param.Parameteres, new Comparator<Parametere>() {
            // Case-sensitive key order. The sort reorders the caller's list in place, and the
            // values are concatenated in this order.
            public int compare(Parametere lhs, Parametere rhs) {
                return lhs.Key.compareTo(rhs.Key);
            }
        });
        //生成签名
        StringBuilder encryption;
        // An empty paramStr falls back to Action, with a null Action turned into a string by
        // parseEmpty. addPostData always passes "", so its requests are seeded with Action.
        if (StringUtil.isEmpty(paramStr)) {
            encryption = new StringBuilder(StringUtil.parseEmpty(param.Action));
        } else {
            encryption = new StringBuilder(paramStr);
        }
        for (int i = 0; param.Parameteres != null && i < param.Parameteres.size(); i++) {
            // A Double or Float equal to zero is written as "0" rather than its toString form
            // "0.0"; -0.0 also compares equal and gives "0". Non-zero values such as 1.5 go
            // through the last branch as "1.5".
            if (param.Parameteres.get(i).Value instanceof Double && Double.valueOf(param.Parameteres.get(i).Value.toString()) == 0D) {
                encryption.append("0");
            } else if (param.Parameteres.get(i).Value instanceof Float && Float.valueOf(param.Parameteres.get(i).Value.toString()) == 0F) {
                encryption.append("0");
            } else if (param.Parameteres.get(i).Value instanceof List) {
                // A List value is added as its fastjson JSON text, e.g. [1,2], not as its
                // toString.
                String jsonStr = JSON.toJSONString(param.Parameteres.get(i).Value);
                encryption.append(jsonStr);
            } else {
                // A null value adds nothing; any other value is appended through its toString.
                encryption.append(param.Parameteres.get(i).Value == null ? "" : param.Parameteres.get(i).Value);
            }
        }
        // _appsign is set after the loop, so on a first call it is not part of its own input.
        String _appsign = StringUtil.encryptMD5(StringUtil.encrypt(encryption.toString()));
        param.setParameter("_appsign", _appsign);

        param.keys=null;
    }

    /**
     * Joins entries as key=value pairs separated by "&", URL-encoding only the values as UTF-8. A
     * null value or a failed encoding gives "key=". Example: data -> {"a":1} becomes
     * data=%7B%22a%22%3A1%7D.
     */
    private String toUrlEncodedFormParams(Map<String, Object> params) {
        StringBuffer strBuffer = new StringBuffer();
        Set<String> keySet = params.keySet();
        Iterator<String> i = keySet.iterator();
        while (i.hasNext()) {
            String key = i.next();
            String value = "";
            if (params.get(key) != null) {
                try {
                    value = URLEncoder.encode(params.get(key).toString(), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            strBuffer.append(key).append("=").append(value);
            if (i.hasNext()) {
                strBuffer.append("&");
            }
        }
        return strBuffer.toString();
    }

    //图片上传请求
    public Request pushImageRequest(Context serviceUrl, Parametere param) {
        final Request.Builder builder = new Request.Builder();
        // Each upload overload posts to Constant's upload URL without signing and without the
        // Referer header.
        builder.url(Constant.getUploadUrl(serviceUrl));
        MultipartBody.Builder mbody = new MultipartBody.Builder().
                setType(MultipartBody.FORM);
        //单个图片文件添加
        File file = new File(param.Value.toString());
        if (file != null)
            mbody.addFormDataPart(param.Key,
                    file.getName(),
                    RequestBody.create(MediaType.parse("image/png"),
                            file));
        builder.post(mbody.build());
        return builder.build();
    }

    //参数和单个图片上传
    public Request pushImageRequest(Context serviceUrl, Parametere imgParam, Param param) {
        final Request.Builder builder = new Request.Builder();
        builder.url(Constant.getUploadUrl(serviceUrl));
        MultipartBody.Builder mbody = new MultipartBody.Builder().
                setType(MultipartBody.FORM);
        //单个图片文件添加
        File file = new File(imgParam.Value.toString());
        if (file != null)
            mbody.addFormDataPart(imgParam.Key,
                    file.getName(),
                    RequestBody.create(MediaType.parse("image/png"),
                            file));
        //添加post请求体
        for (int i = 0; param.Parameteres != null && i < param.Parameteres.size(); i++) {
            // A null Value is sent as "", as in the multi-image overload.
            mbody.addFormDataPart(param.Parameteres.get(i).Key, StringUtil.ifNull(param.Parameteres.get(i).Value));
        }
        builder.post(mbody.build());
        return builder.build();
    }

    //参数和多个图片上传
    public Request pushImageRequest(Context serviceUrl, List<Parametere> imgParams, Param param) {
        final Request.Builder builder = new Request.Builder();
        builder.url(Constant.getUploadUrl(serviceUrl));
        MultipartBody.Builder mbody = new MultipartBody.Builder().
                setType(MultipartBody.FORM);
        //多个图片文件添加
        File file;
        // Each image becomes its own part named by its Key, sent as image/png. A null list adds no
        // file parts.
        for (int i = 0; imgParams != null && i < imgParams.size(); i++) {
            file = new File(imgParams.get(i).Value.toString());
            if (file != null)
                mbody.addFormDataPart(imgParams.get(i).Key,
                        file.getName(),
                        RequestBody.create(MediaType.parse("image/png"),
                                file));
        }
        //添加post请求体
        for (int i = 0; param.Parameteres != null && i < param.Parameteres.size(); i++) {
            // Parameters are sent as plain text fields after the file parts; a null list adds
            // none.
            mbody.addFormDataPart(
                    param.Parameteres.get(i).Key,
                    param.Parameteres.get(i).Value != null ? param.Parameteres.get(i).Value.toString() : "");
        }
        builder.post(mbody.build());
        return builder.build();
    }

    //音频上传请求
    public Request pushAudioRequest(Context serviceUrl, List<RecorderModle> param) {
        final Request.Builder builder = new Request.Builder();
        builder.url(Constant.getUploadUrl(serviceUrl));
        MultipartBody.Builder mbody = new MultipartBody.Builder().
                setType(MultipartBody.FORM);
        //音频文件添加
        File file;
        // Each recording's file path becomes part "soundlist" plus its list index, followed by a
        // text field "fileName". Two files give soundlist0, fileName, soundlist1, fileName, so
        // fileName repeats once per file in list order.
        for (int i = 0; param != null && i < param.size(); i++) {
            file = new File(param.get(i).file);
            if (file != null) {
                mbody.addFormDataPart("soundlist"+i,
                        file.getName(),
                        RequestBody.create(MediaType.parse("audio/mp3"),
                                file));
                mbody.addFormDataPart("fileName", file.getName());
            }
        }
        builder.post(mbody.build());
        return builder.build();
    }

    /**
     * Receives the bytes written so far and a flag that is true once the body has been written
     * completely.
     */
    public interface ImagePushListener {
        public void setProgress(long progress, boolean pro);
    }

    //参数和单个图片上传
    public Request pushImageRequest(Context serviceUrl, Parametere imgParam, Param param,
                                    final ImagePushListener imagePushListener) {
        // Same body as the single-image overload, except the image part is wrapped so upload
        // progress is reported through the listener.
        final Request.Builder builder = new Request.Builder();
        builder.url(Constant.getUploadUrl(serviceUrl));
        MultipartBody.Builder mbody = new MultipartBody.Builder().
                setType(MultipartBody.FORM);
        //单个图片文件添加
        File file = new File(imgParam.Value.toString());
        if (file != null)
            mbody.addFormDataPart(imgParam.Key,
                    file.getName(),
                    new CmlRequestBody(
                            RequestBody.create(MediaType.parse("image/png"),
                                    file)) {

                        @Override
                        public void loading(long current, long total, boolean done) {
                            // CmlRequestBody reports current, total and done; only current and
                            // done are passed on, and total is dropped.
                            imagePushListener.setProgress(current, done);
                        }
                    });
        //添加post请求体
        for (int i = 0; param.Parameteres != null && i < param.Parameteres.size(); i++) {
            mbody.addFormDataPart(param.Parameteres.get(i).Key, StringUtil.ifNull(param.Parameteres.get(i).Value));
        }
        builder.post(mbody.build());
        return builder.build();
    }
}
