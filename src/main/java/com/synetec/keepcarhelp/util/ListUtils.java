/*
 * Adds to the common list helpers a filter that drops repeated check projects by projectid. Order
 * is kept, and so is the first item of each id. The input list is never changed; a new list is
 * always returned, and it is empty for null input.
 */
package com.synetec.keepcarhelp.util;

import com.synetec.keepcarhelp_professiona.workbench_modle.modle.PhotoDetectionWithoutCheckParmtModle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The search history helpers are those of common.util.ListUtils (inherited); this adds the
 * de-duplication of check projects.
 */
public class ListUtils extends com.synetec.keepcarhelp.common.util.ListUtils {

    /**
     * A new list where each project id appears once (its first occurrence). Projects without an
     * id are all kept.
     */
    public static List<PhotoDetectionWithoutCheckParmtModle> removeSameProject(List<PhotoDetectionWithoutCheckParmtModle> list) {
        List<PhotoDetectionWithoutCheckParmtModle> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        Set<String> ids = new HashSet<>();
        for (PhotoDetectionWithoutCheckParmtModle item : list) {
            // HashSet.add returns false for an id already seen, and that skips the repeat. Null
            // and empty ids bypass the set. For example, ids a, b, a, "", "" give a, b, "", "".
            if (item.projectid == null || item.projectid.length() == 0 || ids.add(item.projectid)) {
                result.add(item);
            }
        }
        return result;
    }
}
