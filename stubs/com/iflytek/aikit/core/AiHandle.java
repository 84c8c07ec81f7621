// Part of a small working replacement for the AIKit speech SDK (not served here), written from its
// callers in TTSManager.
package com.iflytek.aikit.core;

/** One synthesis session; a failed start gives a handle with a non-zero code. */
public class AiHandle {
    final int id;
    final int code;
    final String ability;
    final String voice;
    final Object usrContext;

    AiHandle(int id, int code, String ability, String voice, Object usrContext) {
        this.id = id;
        this.code = code;
        this.ability = ability;
        this.voice = voice;
        this.usrContext = usrContext;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }
}
