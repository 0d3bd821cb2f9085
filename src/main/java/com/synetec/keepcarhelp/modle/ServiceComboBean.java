package com.synetec.keepcarhelp.modle;

import java.io.Serializable;

/**
 * 服务项目组合
 */
public class ServiceComboBean implements Serializable {
    /**
     * A service combo; tlamt is the total as a string.
     */
    public String id;
    public String code;//编码
    public String name;//名称
    public String remark;//备注
    public String tlamt;//服务总金额
    public String fitcarname;//车型
}
