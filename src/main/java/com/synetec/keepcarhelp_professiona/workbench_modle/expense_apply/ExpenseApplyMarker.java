package com.synetec.keepcarhelp_professiona.workbench_modle.expense_apply;

/**
 * 类描述：费用报销标记
 */

public class ExpenseApplyMarker {
}
