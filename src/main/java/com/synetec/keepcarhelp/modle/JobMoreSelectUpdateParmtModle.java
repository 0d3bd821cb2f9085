package com.synetec.keepcarhelp.modle;

import java.io.Serializable;

/**
 * $ 手机上更改状态的
 *
 * /**
 * 1：UserId   String  技师Id
 * 2：Rate     Decimal 维修提成比例
 * 3：Amt      Decimal 维修提成金额
 *
 */

public class JobMoreSelectUpdateParmtModle implements Serializable {


    /**
     * 1：UserId   String  技师Id
     * 2：Rate     Decimal 维修提成比例
     * 3：Amt      Decimal 维修提成金额
     */
    public String userid;
    public String rate;
    public String amt;

}
