/*
 * Splits the calls property into method and text, sends each in turn through DartSide.call, which
 * blocks up to 30 s per call, and afterwards writes out the bytes that a ShadowAudioTrack listener
 * gathered.
 */
package com.norveren.dff_calling_screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The app's start, not a test: Robolectric launches MainActivity as the Android host does, and this
 * plays the Dart side, sending the calls of -Dcalls="ttsInit;ttsSpeck:text;ttsStop" in turn and
 * printing each reply. All that the AudioTrack was given goes to target/tts-output.pcm.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws IOException {
        ByteArrayOutputStream played = new ByteArrayOutputStream();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.write(data, 0, data.length));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no property, "".split(";") gives one empty entry, so a single call named "" is
        // still sent.
        for (String call : System.getProperty("calls", "").split(";")) {
            // Only the first colon splits: "ttsSpeck:a:b" sends ttsSpeck with text "a:b", and
            // "ttsStop" sends null text.
            int colon = call.indexOf(':');
            String method = colon < 0 ? call : call.substring(0, colon);
            String text = colon < 0 ? null : call.substring(colon + 1);
            String reply = DartSide.call(activity, method, text);
            System.out.println(call + " -> " + (reply == null ? "no reply" : reply));
        }
        // The path is relative to the working directory; Files.write throws if target does not
        // exist.
        File pcm = new File("target/tts-output.pcm");
        Files.write(pcm.toPath(), played.toByteArray());
        System.out.println("PCM, 16 kHz 16-bit mono: " + pcm.getAbsolutePath() + " (" + pcm.length() + " bytes)");
    }
}
