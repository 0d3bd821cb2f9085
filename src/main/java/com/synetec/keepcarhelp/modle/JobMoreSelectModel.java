package com.synetec.keepcarhelp.modle;

public class JobMoreSelectModel {


    //左边
    public String userid;//人员编号
    /**
     * Left pane: staff, selected through left_isSelect.
     */
    public String position;//职位
    public String name;//维修工位
    public boolean left_isSelect;//左边选中

    //中间
    public String commissionrate;//维修提成比例
    public String commissionrateTemp;

    public String commissionrate_money; //维修提成金额
    public String commissionrate_moneyTemp;

    //右边
    public String id;//进场服务用户ID
    public String username;//执行人
    public String state;
    public String tid;
    public boolean right_isSelect;//右边选中



//    Rows  多行列表
//1：UserId                     |    Long    |   接车员(不勾选可不传)
//2：Commission                  |    Decimal  |   接车员权利金额（当为0时，为正常提成，否则为指定了固定的提成金额）(不勾选可不传)
//3：SerialNumber                |    String  |   工位名称(不勾选可不传)
//4：ArrageId                   |    Long   |   多人服务、拆分Id
//5：UserName                    |    String  |   接车员名称(不勾选可不传)

}
