/*
 * Serializable parameter bundle for a historical independent project. All five fields are strings
 * with no defaults or checks.
 */
package com.synetec.keepcarhelp.modle;

import java.io.Serializable;

/**
 *  $ 历史独立项目参数
 *
 *
 */

public class AddProjectMaterialHistoryPamatModle implements Serializable {
    public String bullet; // 独立项目name
    public String projectName; // 独立项目工时
    public String serverid; // 公司Id
    public String arrageId; // 项目Id
    public String repairId; // 语言Id
}
