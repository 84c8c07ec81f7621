// Part of a small working replacement for the AIKit speech SDK (not served here), written from its
// callers in TTSManager.
package com.iflytek.aikit.core;

/** Text input under a key. */
public class AiText {
    String data;

    public static AiText get(String key) {
        return new AiText();
    }

    public AiText data(String data) {
        this.data = data;
        return this;
    }

    public AiText valid() {
        return this;
    }
}
