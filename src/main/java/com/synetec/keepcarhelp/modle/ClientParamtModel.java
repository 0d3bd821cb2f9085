/*
 * Serializable pair of a car code and a client name. The no-argument constructor leaves both
 * fields null.
 */
package com.synetec.keepcarhelp.modle;

import java.io.Serializable;

/**
 * $ 处理工单参数列表
 *
 *
 */

public class ClientParamtModel implements Serializable{

    public String myCarCode;
    public String clientName;

    public ClientParamtModel(){

    }

    public ClientParamtModel(String myCarCode,String clientName){
        this.myCarCode = myCarCode;
        this.clientName = clientName;
    }


}
