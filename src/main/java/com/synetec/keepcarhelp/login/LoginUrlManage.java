/*
 * Builds Param objects for login, registration, verification codes, password reset and company
 * lookups, while sending nothing itself; callers hand the result to a request manager. Most
 * methods name a server action, call BaseUrlManage.addUserInformation with the stored context to
 * add shared user data, then set their own parameters. LoginErp is the exception: it has no action
 * name and no shared user data, and LoginActivity posts it with postERPRequest under the name
 * "CheckLogin". submitAuthentication only adds the shared data to a Param the caller built.
 */
package com.synetec.keepcarhelp.login;

import android.content.Context;

import com.synetec.keepcarhelp.base.BaseUrlManage;
import com.synetec.keepcarhelp.util.CommonUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.okhttp.Param;

/***
 * 登录URL
 *
 */
public class LoginUrlManage extends BaseUrlManage {
    /**
     * Stored from the constructor and passed to addUserInformation and CommonUtil.getVersionCode.
     */
    private Context context;

    public LoginUrlManage(Context context) {
        this.context = context;
    }

    // ----------------------------------------------返回数据操作Url----------------------------------------------

    /***
     * 获取用户Token
     *
     * @param userName 用户账号
     * @param password 用户密码
     */
    public Param getToken(String userName, String password) {
        Param param = new Param("GetUserToken");
        addUserInformation(param, context);
        param.setParameter("userName", userName);
        param.setParameter("password", password);
        return param;
    }

    /**
     * An empty device_id selects the account login action with a fixed appCode. A non-empty one
     * selects the POS check action and also sends the id as pos_sn. Example: device_id "" gives
     * AccountAction.LoginCloudPurchaseNew with appCode and no pos_sn.
     */
    public Param LoginData(String name, String pwd, String device_id) {
        Param param;
        if (StringUtil.isEmpty(device_id)) {
            param = new Param("AccountAction.LoginCloudPurchaseNew");
            param.setParameter("appCode", "zxb_cangku");
        } else {
            param = new Param("PosAction.CheckLoginCloudPurchase");
        }
        addUserInformation(param, context);
        param.setParameter("code", name);
        // pwd is sent exactly as given; LoginActivity passes it already encrypted.
        param.setParameter("pwd", pwd);
        param.setParameter("appFrom", "android");
        if (!StringUtil.isEmpty(device_id))
            param.setParameter("pos_sn", device_id);
        // The installed app version code is added in both branches.
        param.setParameter("appVersion", CommonUtil.getVersionCode(context));
        return param;
    }

    public Param LoginErp(int rentId, String userName, String password, String chainid) {
        // Built with a null action name and without addUserInformation. rentId is an int, so
        // callers convert it first, as LoginActivity does by truncating a parsed double.
        Param param = new Param(null);
        param.setParameter("rentId", rentId);
        param.setParameter("chainid", chainid);
        param.setParameter("userName", userName);
        param.setParameter("password", password);
        return param;
    }

    public Param checkMobileVerifyCode(String code, String phone, String limitMinutes) {
        Param param = new Param("CheckMobileVerifyCode");
        addUserInformation(param, context);
        param.setParameter("Code", code);
        param.setParameter("Phone", phone);
        param.setParameter("limitMinutes", limitMinutes);
        return param;
    }

    public Param SendMobileVerifyCode(String phone) {
        Param param = new Param("SendMobileVerifyCode");
        addUserInformation(param, context);
        param.setParameter("Phone", phone);
        return param;
    }

    public Param searchCompany(String keyword) {
        Param param = new Param("CompanyAction.GetCloudPurchaseCompanies");
        addUserInformation(param, context);
        param.setParameter("keyword", keyword);
        return param;
    }

    /**
     * The ids are sent as numbers: an int user id and a long company id.
     */
    public Param addUserApply(int txtUserId, long txtCompanyId, String realName) {
        Param param = new Param("AddUserApply");
        addUserInformation(param, context);
        param.setParameter("txtUserId", txtUserId);
        param.setParameter("txtCompanyId", txtCompanyId);
        param.setParameter("realName", realName);
        return param;
    }

    public Param resetNewPassword(String mobile, String password, String code, String verifytype) {
        Param param = new Param("ResetNewPassword");
        addUserInformation(param, context);
        param.setParameter("mobile", mobile);
        param.setParameter("password", password);
        param.setParameter("code", code);
        param.setParameter("verifytype", verifytype);
        return param;
    }

    public Param registerAdminUserForMobile(String phone, String code, String pwd, String company_type, String registerentrance, String visitkort) {
        Param param = new Param("UserCenterAction.RegisterAdminUserForMobile");
        addUserInformation(param, context);
        param.setParameter("phone", phone);
        param.setParameter("code", code);
        param.setParameter("pwd", pwd);
        param.setParameter("company_type", company_type);
        param.setParameter("registerentrance", registerentrance);
        param.setParameter("visitkort", visitkort);
        return param;
    }

    public Param canRegisterMobile(String mobile) {
        Param param = new Param("XtUserAction.FindUserByMobile");
        addUserInformation(param, context);
        param.setParameter("mobile", mobile);
        return param;
    }


    public Param getCompanyInfo(String companyId) {
        Param param = new Param("CloudPurchaseAction.GetValidityCompanyInfo");
        addUserInformation(param, context);
        param.setParameter("CompanyId", companyId);
        return param;
    }

    /**
     * 获取省份的市
     *
     * @param provideId 省份ID
     */
    public Param getProvinceCitiesForList(String provideId) {
        Param param = new Param("CompanyAction.GetProvinceCitiesForList");
        addUserInformation(param, context);
        param.setParameter("ProvideId", provideId);
        return param;
    }

    /**
     * Returns the same object it was given, adding only the shared user information; the caller
     * must already have set the action and fields.
     */
    public Param submitAuthentication(Param p) {
        addUserInformation(p, context);
        return p;
    }
}
