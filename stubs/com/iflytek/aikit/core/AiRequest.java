// Part of a small working replacement for the AIKit speech SDK (not served here), written from its
// callers in TTSManager.
package com.iflytek.aikit.core;

import java.util.HashMap;
import java.util.Map;

public class AiRequest {
    final Map<String, Object> params;
    final AiText payload;

    private AiRequest(Builder builder) {
        params = builder.params;
        payload = builder.payload;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final Map<String, Object> params = new HashMap<>();
        private AiText payload;

        public Builder param(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Builder param(String key, int value) {
            params.put(key, value);
            return this;
        }

        public Builder payload(AiText text) {
            payload = text;
            return this;
        }

        public AiRequest build() {
            return new AiRequest(this);
        }
    }
}
