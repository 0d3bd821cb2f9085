/*
 * Stand-in for the printer SDK's result codes. The print service answers with an ERROR_CODE
 * ordinal; SUCCESS is ordinal 0.
 */
package com.gprinter.command;

public class GpCom {

    public enum ERROR_CODE {
        SUCCESS,
        FAILED,
        INVALID_DEVICE_PARAMETERS,
        PORT_IS_NOT_OPEN
    }

    private GpCom() {
    }

    /** Text shown to the user for a result code. */
    public static String getErrorText(ERROR_CODE code) {
        if (code == null) {
            return "未知错误";
        }
        switch (code) {
            case SUCCESS:
                return "成功";
            case INVALID_DEVICE_PARAMETERS:
                return "无效的设备参数";
            case PORT_IS_NOT_OPEN:
                return "端口未打开";
            case FAILED:
            default:
                return "失败";
        }
    }
}
