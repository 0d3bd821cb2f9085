/*
 * Stand-in for the JPush push SDK's alias/tag callback: JPushInterface.setAliasAndTags answers
 * through it with a result code (0 = success) and the alias and tags that were set.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
