/*
 * Builds a new map of the signed-in user's ids on every call. It reads BaseApplication's userBean
 * each time, so a sign-in or sign-out shows up in the next event.
 */
package com.synetec.keepcarhelp.util;

import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.modle.UserBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计参数: the attributes sent with every analytics event (MobclickAgent and StatService), so that
 * events can be told apart by shop and user. Empty when nobody is signed in.
 */
public class UmengparameterUtils {

    public static Map<String, String> setParameter() {
        Map<String, String> map = new HashMap<>();
        BaseApplication application = BaseApplication.getInstance();
        UserBean user = application == null ? null : application.userBean;
        if (user != null) {
            put(map, "userid", user.userid);
            put(map, "chainid", user.chainid);
            put(map, "chainname", user.chainname);
            put(map, "xpartscompanyid", user.xpartscompanyid);
        }
        return map;
    }

    /**
     * Null or empty values are left out, so a key is either missing or non-empty.
     */
    private static void put(Map<String, String> map, String key, String value) {
        if (value != null && value.length() > 0) {
            map.put(key, value);
        }
    }
}
