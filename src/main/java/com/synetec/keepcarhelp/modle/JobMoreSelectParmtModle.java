package com.synetec.keepcarhelp.modle;

import java.io.Serializable;

public class JobMoreSelectParmtModle implements Serializable {


    /**
     * //       0：docno  |    Long  |
     * //1：UserId                     |    Long    |   接车员(不勾选可不传)
     * //2：Commission                  |    Decimal  |   接车员权利金额（当为0时，为正常提成，否则为指定了固定的提成金额）(不勾选可不传)
     * //3：SerialNumber                |    String  |   工位名称(不勾选可不传)
     * //4：ArrageId                   |    Long   |   多人服务、拆分Id
     * //5：UserName                    |    String  |   接车员名称(不勾选可不传)
     *
     */
    public String UserId;//接车员
    public String Commission;//数量
    public String SerialNumber;//工位ID
    public String ArrageId;//ArrageId
    public String UserName;//接车员名称

}
