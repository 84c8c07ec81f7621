// Part of a small working replacement for the AIKit speech SDK (not served here), written from its
// callers in TTSManager.
package com.iflytek.aikit.core;

public interface AuthListener {
    void onAuthStateChange(Type type, int code);

    enum Type { AUTH, HTTP, OTHER }
}
