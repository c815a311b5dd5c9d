// Stand-in for JPush's TagAliasCallback (push service, not rebuilt): told how setting an alias ended.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
