/*
 * Serializable holder with a single public boolean flag, default false.
 */
package com.synetec.keepcarhelp_storeclerk.workbench_modle.modle;

import java.io.Serializable;

public class MarkOutStockAddModle implements Serializable {

    public boolean isCheck;

}
