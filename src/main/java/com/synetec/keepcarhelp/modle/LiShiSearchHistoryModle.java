/*
 * Keeps the older package's history type as a serializable alias of the shared model.
 */
package com.synetec.keepcarhelp.modle;

/**
 * Search history entry of the older search screens; the fields are those of
 * basis_modle.modle.LiShiSearchHistoryModle.
 */
public class LiShiSearchHistoryModle extends com.synetec.keepcarhelp.basis_modle.modle.LiShiSearchHistoryModle {

    private static final long serialVersionUID = 1L;
}
