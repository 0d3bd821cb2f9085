/*
 * Callback that hands over a raw byte array on success, or signals failure.
 */
package com.synetec.keepcarhelp.interface_result;

/**
 * 通知手机拍照
 */
public interface SurfaceViewPhoneResult {
    public void sucess(final byte[] data);
    public void failue();
}
