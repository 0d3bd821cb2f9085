/*
 * Serializable form state for creating an expense application. Chosen entities are kept as
 * display-name and id pairs, such as applyProject with applyProjectId and auditName with
 * auditNameId. Line items, approvers and copy recipients are nested lists of the same type.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.expense_apply.modle;

import com.synetec.keepcarhelp.modle.PicUrlHttpOrFileModle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExpenseApplyAddModle implements Serializable {
    public String serverId;
    public String code;
    public String remark;
    public String infoName;
    public String applyProject;
    public String applyMoney;
    public String applyType;
    public String applyPeople;
    public String applyBranch;
    public String auditName;
    public String copyName;
    /**
     * Initialised to empty lists, so code can add to them without a null check.
     */
    public List<ExpenseApplyAddModle> mListInfo = new ArrayList<>();
    public List<PicUrlHttpOrFileModle> mList_pic = new ArrayList<>();
    public List<ExpenseApplyAddModle> mListAudit = new ArrayList<>();
    public List<ExpenseApplyAddModle> mListCopy = new ArrayList<>();
    public String allMoney;
    public String applyProjectId;
    public String applyBranchId;
    public String applyPeopleId;
    public String auditNameId;
    public String copyNameId;
    public String docnoNums;
    public String carCode;
}
