// Part of a small working replacement for the AIKit speech SDK (not served here), written from its
// callers in TTSManager.
package com.iflytek.aikit.core;

public class BaseLibrary {
    /** Init settings; the keys are kept but never checked. */
    public static class Params {
        String appId, apiKey, apiSecret, workDir, ability;
        int authInterval;

        public static Params builder() {
            return new Params();
        }

        public Params appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Params apiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public Params apiSecret(String apiSecret) {
            this.apiSecret = apiSecret;
            return this;
        }

        public Params workDir(String workDir) {
            this.workDir = workDir;
            return this;
        }

        public Params authInterval(int authInterval) {
            this.authInterval = authInterval;
            return this;
        }

        public Params ability(String ability) {
            this.ability = ability;
            return this;
        }

        public Params build() {
            return this;
        }
    }
}
