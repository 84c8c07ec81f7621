// Part of a small working replacement for the AIKit speech SDK (not served here), written from its
// callers in TTSManager. It synthesises for real by handing the text on to Debian's espeak-ng, in
// the espeak-ng voice that the speaker's file in the work directory names, and delivers the audio as
// 16 kHz 16-bit mono PCM chunks to the listener of the ability. No licence server exists here: the
// authorisation it reports is always refused.
package com.iflytek.aikit.core;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

public class AiHelper {
    static final int ERR_AUTH_REFUSED = 1;
    static final int ERR_ABILITY_NOT_INIT = 2;
    static final int ERR_NO_VOICE = 3;
    static final int ERR_SYNTHESIS = 4;
    static final int ERR_HANDLE = 5;
    private static final int CHUNK_BYTES = 8192;
    private static final AiHelper INSTANCE = new AiHelper();

    private BaseLibrary.Params params;
    private final Map<String, AiListener> listeners = new HashMap<>();
    private int lastHandleId;

    public static AiHelper getInst() {
        return INSTANCE;
    }

    public void init(Context context, BaseLibrary.Params params) {
        this.params = params;
    }

    public void registerListener(AuthListener listener) {
        listener.onAuthStateChange(AuthListener.Type.AUTH, ERR_AUTH_REFUSED);
    }

    public void registerListener(String ability, AiListener listener) {
        listeners.put(ability, listener);
    }

    /** Opens a session: the ability must be the one that init named, and its work directory must
     * hold the file of the speaker given as "vcn". */
    public AiHandle start(String ability, AiRequest request, Object usrContext) {
        if (params == null || !ability.equals(params.ability)) {
            return new AiHandle(0, ERR_ABILITY_NOT_INIT, ability, null, usrContext);
        }
        File voiceFile = new File(params.workDir, String.valueOf(request.params.get("vcn")));
        try {
            String voice = new String(Files.readAllBytes(voiceFile.toPath()), StandardCharsets.UTF_8).trim();
            return new AiHandle(++lastHandleId, 0, ability, voice, usrContext);
        } catch (IOException e) {
            return new AiHandle(0, ERR_NO_VOICE, ability, null, usrContext);
        }
    }

    /** Synthesises the text payload and delivers its PCM in chunks, then EVENT_END, or onError. */
    public int write(AiRequest request, AiHandle handle) {
        if (!handle.isSuccess()) {
            return ERR_HANDLE;
        }
        AiListener listener = listeners.get(handle.ability);
        try {
            byte[] pcm = synthesise(handle.voice, request.payload.data);
            for (int from = 0; from < pcm.length; from += CHUNK_BYTES) {
                byte[] chunk = Arrays.copyOfRange(pcm, from, Math.min(pcm.length, from + CHUNK_BYTES));
                listener.onResult(handle.id, List.of(new AiResponse(chunk)), handle.usrContext);
            }
            listener.onEvent(handle.id, AiEvent.EVENT_END.getValue(), List.of(), handle.usrContext);
        } catch (IOException | UnsupportedAudioFileException | InterruptedException e) {
            listener.onError(handle.id, ERR_SYNTHESIS, e.getMessage(), handle.usrContext);
        }
        return 0;
    }

    public int end(AiHandle handle) {
        return handle.isSuccess() ? 0 : ERR_HANDLE;
    }

    private static byte[] synthesise(String voice, String text)
            throws IOException, UnsupportedAudioFileException, InterruptedException {
        File wav = File.createTempFile("tts", ".wav");
        try {
            Process espeak = new ProcessBuilder("espeak-ng", "-v", voice, "-w", wav.getPath(), "--stdin")
                    .redirectErrorStream(true).start();
            try (OutputStream in = espeak.getOutputStream()) {
                in.write(text.getBytes(StandardCharsets.UTF_8));
            }
            String output = new String(espeak.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (espeak.waitFor() != 0) {
                throw new IOException("espeak-ng failed: " + output);
            }
            AudioFormat pcm16k = new AudioFormat(16000, 16, 1, true, false);
            try (InputStream pcm = AudioSystem.getAudioInputStream(pcm16k, AudioSystem.getAudioInputStream(wav))) {
                return pcm.readAllBytes();
            }
        } finally {
            wav.delete();
        }
    }
}
