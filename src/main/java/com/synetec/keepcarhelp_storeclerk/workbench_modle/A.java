package com.synetec.keepcarhelp_storeclerk.workbench_modle;

/**
 * 工作台标记类，只用进行标记
 */

public class A {
}
