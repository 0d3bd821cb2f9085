/*
 * Holds a single message string and nothing else.
 */
package com.synetec.keepcarhelp.modle;

public class WorbenchFirstModel {

    public String message ;//": "服务提示信息",注：此处为null
}
