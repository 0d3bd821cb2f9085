package com.synetec.keepcarhelp.util;

/**
 * 流式布局管理器 for the search history and check item lists: rows that wrap, as
 * MyFlowLayoutManager lays them out.
 */
public class MyLayoutManagerUtils extends MyFlowLayoutManager {
}
