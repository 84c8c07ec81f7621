// Part of a small working replacement for the AIKit speech SDK (not served here), written from its
// callers in TTSManager.
package com.iflytek.aikit.core;

/** One chunk of synthesised audio: 16 kHz 16-bit mono PCM. */
public class AiResponse {
    private final byte[] value;

    AiResponse(byte[] value) {
        this.value = value;
    }

    public byte[] getValue() {
        return value;
    }
}
