package com.synetec.keepcarhelp.modle;

public class GridTitleModel {
    /**
     * Grid title entry with a local selected flag.
     */
    public String message;
    public boolean isSelect;

    /**
     * [{"Message":"结算方式"},{"Message":"进口3"},{"Message":"国产"},{"Message":"合资"},{"Message":"自定义"}]
     * 结算方式:  0:现金 1：信用卡 2：刷卡 3：支票 4：预存款 5：赊账 6：钻石卡 A：折扣 B：外调 C：微信 D：支付宝 E：银联 F：免单
     */
}
