/*
 * Adds the logged-in user's ids and token to a request's parameters, read from the BaseApplication
 * behind ctx; when not logged in, param is left unchanged.
 */
package com.synetec.keepcarhelp.base;

import android.content.Context;

import com.synetec.keepcarhelp.util.okhttp.Param;

public class BaseUrlManage {
    public void addUserInformation(Param param, Context ctx) {
        BaseApplication baseApplication = (BaseApplication) ctx.getApplicationContext();
        // KeepCarHelpApplication sets logined only with a non-null userBean, which these reads
        // rely on.
        if (baseApplication.logined) {
            param.setParameter("rentid", baseApplication.userBean.rentid);
            param.setParameter("chainid", baseApplication.userBean.chainid);
            param.setParameter("IfErp", baseApplication.userBean.iferp);
            param.setParameter("usertoken", baseApplication.userBean.usertoken);
            param.setParameter("userid", baseApplication.userBean.userid);
            param.setParameter("xpartsid", baseApplication.userBean.xpartscompanyid);
        }
    }
}
