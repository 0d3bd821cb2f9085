/*
 * Callback that passes the saved file path on success, or signals failure.
 */
package com.synetec.keepcarhelp.interface_result;

/**
 * 截屏保存sd卡成功或失败
 */
public interface ScreenFileSucess {
    public void sucess(String filepath);

    public void failue();
}
