/*
 * Keeps a persistent queue of request parameter JSON strings in the "params" SharedPreferences and
 * sends them again until each one is settled. addMoneyCatch appends an entry and runs the sender,
 * which posts every stored entry through OkHttpManage with is_retry set to 1. An entry leaves the
 * store on success or on a failure whose State is not -99, while an error or a -99 failure keeps
 * it for a later run. getinstance must be called first, since it sets up the shared context and
 * preferences.
 */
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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MoneyThreadHandler extends Thread{
    static Context context;
    static MoneyThreadHandler moneyThreadHandler;
    static SharedPreferences sharedPreferences;
    static PreferencesUtils preferencesUtils;
    // Entries whose request has been sent and has not yet completed, with the time it was sent.
    // OkHttpManage drops the reply to a finishing activity, so an entry counts as in flight only
    // for its timeouts (connect, write and read, twice for its one retry) and is sent again after.
    static final Map<String, Long> pending = Collections.synchronizedMap(new HashMap<String, Long>());
    /**
     * 2 × (30 + 20 + 15) × 1000 = 130000 ms, about 2 minutes 10 seconds.
     */
    static final long IN_FLIGHT_MS = 2 * (30 + 20 + 15) * 1000L;
    /**
     * @explain:获取单例
     * @return:MoneyThreadHandler
     */
    public static MoneyThreadHandler getinstance(Context c){
        // context is replaced on every call, while sharedPreferences and preferencesUtils keep the
        // ones built from the first caller's context.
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
            conList = JSON.parseArray(sparamStr, String.class);
        }
        conList.add(paramaStr);
        preferencesUtils.saveValue(context,"params","params", JSON.toJSONString(conList));
        // run() is called directly, so sending starts on the caller's own thread.
        if(!isAlive()){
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
                Long sent = pending.get(jsonStr);
                // An entry sent 60 s ago is skipped; one sent 131 s ago, or whose callback already
                // cleared its mark, is sent again.
                if(sent!=null&&System.currentTimeMillis()-sent<IN_FLIGHT_MS) continue;
                // The time is recorded before the request is built, so a run started meanwhile
                // skips this entry.
                pending.put(jsonStr, System.currentTimeMillis());
                Param paramsts = JSON.parseObject(jsonStr, Param.class);
                // is_retry is set only on the parsed copy, so jsonStr still matches the stored
                // entry and the pending key.
                paramsts.setParameter("is_retry",1);
                OkHttpManage.getInstance().execRequest(context, RequestManage.getInstance().postRequest(context,paramsts), new ResponseCallback() {
                    @Override
                    public void onError(Call call, ReturnValue result) {
                        // Only the in-flight mark is cleared; the entry stays stored for the next
                        // run.
                        pending.remove(jsonStr);
                    }

                    @Override
                    public void onSuccess(ReturnValue result) {
                        pending.remove(jsonStr);
                        // removeStored reads the stored list again instead of using saveList, so
                        // entries added after this run began are kept.
                        removeStored(jsonStr);
                    }

                    @Override
                    public void onFailure(ReturnValue result) {
                        pending.remove(jsonStr);
                        if(result!=null&&result.State!=-99){
                            removeStored(jsonStr);
                        }
                    }
                });
            }
        }
    }

    private static void removeStored(String jsonStr){
        String cur=sharedPreferences.getString("params","");
        if(StringUtil.isEmpty(cur)) return;
        List<String> curList=JSON.parseArray(cur, String.class);
        // remove(Object) drops only the first equal string, so parameters queued twice leave one
        // copy behind.
        curList.remove(jsonStr);
        preferencesUtils.saveValue(context,"params","params", JSON.toJSONString(curList));
    }


}
