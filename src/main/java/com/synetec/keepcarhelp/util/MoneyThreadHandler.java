package com.synetec.keepcarhelp.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.synetec.keepcarhelp.util.okhttp.OkHttpManage;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.RequestManage;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Holds a queue of request parameter JSON strings, stored as one JSON array under key "params" in
 * the "params" preferences, and re-sends them.
 */
public class MoneyThreadHandler extends Thread{
    static Context context;
    static MoneyThreadHandler moneyThreadHandler;
    static SharedPreferences sharedPreferences;
    static PreferencesUtils preferencesUtils;
    /**
     * @explain:获取单例
     * @return:MoneyThreadHandler
     */
    public static MoneyThreadHandler getinstance(Context c){
        // context is replaced on every call, but the preferences, PreferencesUtils and instance
        // are created only on the first call.
        context=c;
        if(moneyThreadHandler==null){
            sharedPreferences = context.getSharedPreferences("params", Context.MODE_PRIVATE);
            moneyThreadHandler=new MoneyThreadHandler();
            preferencesUtils=new PreferencesUtils(context);
        }

        return moneyThreadHandler;
    }
    /**
     * @params:addMoneyCatch:加入本地缓存
     */
    public void addMoneyCatch(String paramaStr){
        String sparamStr=sharedPreferences.getString("params","");
        List<String> conList=new ArrayList<>();
        if(!StringUtil.isEmpty(sparamStr)){
            // An empty stored value starts a fresh list. Otherwise the stored array is appended to
            // and written back.
            conList = JSON.parseArray(sparamStr, String.class);
        }
        conList.add(paramaStr);
        preferencesUtils.saveValue(context,"params","params", JSON.toJSONString(conList));
        if(!isAlive()){
            // run() is called directly, so the resend loop runs on the calling thread. The thread
            // is never started, so isAlive() stays false here.
            moneyThreadHandler.run();
        }
    }

    @Override
    public void run() {
        String sparamStr=sharedPreferences.getString("params","");
        if(!StringUtil.isEmpty(sparamStr)){
            final List<String> saveList = JSON.parseArray(sparamStr, String.class);
            for (final String jsonStr:saveList
                    ) {
                Param paramsts = JSON.parseObject(jsonStr, Param.class);
                // Every resent request carries is_retry=1.
                paramsts.setParameter("is_retry",1);
                OkHttpManage.getInstance().execRequest(context, RequestManage.getInstance().postRequest(context,paramsts), new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        // An entry is removed and the remaining list persisted only on success, so
                        // unsent entries are tried again on the next run.
                        saveList.remove(jsonStr);
                        preferencesUtils.saveValue(context,"params","params", JSON.toJSONString(saveList));
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        // A State of -99, or a null result, keeps the entry for another retry; any
                        // other failure drops it. onError keeps it too.
                        if(result!=null&&result.State!=-99){
                            saveList.remove(jsonStr);
                            preferencesUtils.saveValue(context,"params","params", JSON.toJSONString(saveList));
                        }
                    }
                });
            }
        }
    }


}
