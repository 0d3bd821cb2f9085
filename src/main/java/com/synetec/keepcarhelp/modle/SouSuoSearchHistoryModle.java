/*
 * Keeps the older package's suggestion type as a serializable alias of the shared model.
 */
package com.synetec.keepcarhelp.modle;

/**
 * Search suggestion row of the older search screens; the fields are those of
 * basis_modle.modle.SouSuoSearchHistoryModle.
 */
public class SouSuoSearchHistoryModle extends com.synetec.keepcarhelp.basis_modle.modle.SouSuoSearchHistoryModle {

    private static final long serialVersionUID = 1L;
}
