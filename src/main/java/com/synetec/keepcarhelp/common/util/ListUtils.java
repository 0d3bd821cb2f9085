package com.synetec.keepcarhelp.common.util;

import com.synetec.keepcarhelp.basis_modle.modle.LiShiSearchHistoryModle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * List helpers for the search history (搜索历史) and picture lists. The history, stored newest
 * first, is saved as: daoXuModleList, append the picked entry, removeSame, daoXuModleList,
 * saveListFrom10.
 * com.synetec.keepcarhelp.util.ListUtils has these too.
 */
public class ListUtils {

    /** Number of history entries kept. */
    public static final int HISTORY_SIZE = 10;

    /** Removes repeated elements in place, keeping the first of each and the order. */
    public static <T> void removeDuplicate(List<T> list) {
        if (list == null) {
            return;
        }
        LinkedHashSet<T> set = new LinkedHashSet<>(list);
        list.clear();
        list.addAll(set);
    }

    /**
     * 去重: a new list where entries with the same id and name appear once, at the place of their
     * last (latest) occurrence. A null id or name counts as "".
     */
    public static <T extends LiShiSearchHistoryModle> List<T> removeSame(List<T> list) {
        List<T> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (int i = 0; i < list.size(); i++) {
            T item = list.get(i);
            boolean later = false;
            for (int j = i + 1; j < list.size() && !later; j++) {
                later = sameEntry(item, list.get(j));
            }
            if (!later) {
                result.add(item);
            }
        }
        return result;
    }

    /** 倒序: a new list in reverse order. */
    public static <T> List<T> daoXuModleList(List<T> list) {
        List<T> result = list == null ? new ArrayList<T>() : new ArrayList<>(list);
        Collections.reverse(result);
        return result;
    }

    /** A new list of at most the first 10 entries. */
    public static <T> List<T> saveListFrom10(List<T> list) {
        if (list == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(0, Math.min(HISTORY_SIZE, list.size())));
    }

    private static boolean sameEntry(LiShiSearchHistoryModle a, LiShiSearchHistoryModle b) {
        return text(a.getId()).equals(text(b.getId())) && text(a.getName()).equals(text(b.getName()));
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
