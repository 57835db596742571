/*
 * Stand-in for the JPush client's TagAliasCallback (cn.jpush.android.api). Push is a service this
 * host cannot reach, and the registry serves only JPush's server SDK.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
