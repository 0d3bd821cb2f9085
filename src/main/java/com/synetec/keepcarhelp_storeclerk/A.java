package com.synetec.keepcarhelp_storeclerk;

/**
 * 标记类
 */
public class A {
}
