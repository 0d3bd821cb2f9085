/*
 * Reuses the order detail screen, fixing its document type on the intent before the parent's
 * onCreate runs.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.os.Bundle;

/**
 * 售后退货单详情：订单详情页 PayOrderDetailCartActivity2 按单据类型 "RR" 打开。
 * The callers pass only the "id" extra.
 */
public class SalesReturnDetail extends PayOrderDetailCartActivity2 {

    @Override
    protected void onCreate(Bundle arg0) {
        // Must come before super.onCreate to be in place for the parent's setup.
        getIntent().putExtra("doctype", "RR");
        super.onCreate(arg0);
    }
}
