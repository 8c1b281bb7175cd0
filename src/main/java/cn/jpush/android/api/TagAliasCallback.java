package cn.jpush.android.api;

import java.util.Set;

// The app's answer to an old-style tag/alias call: the result code, the alias and the tags.
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
