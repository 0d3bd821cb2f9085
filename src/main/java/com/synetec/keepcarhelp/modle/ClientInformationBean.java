package com.synetec.keepcarhelp.modle;

/**
 *
 * $ 客户管理列表
 *
 */

public class ClientInformationBean {
}
