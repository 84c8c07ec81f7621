/*
 * Plays Dart against the app's TTS channel: send passes a MethodCall and a recording Result to the
 * engine's messenger and returns a one-slot array, await idles the main looper until the Result
 * fills that slot or 30 s pass, and call chains the two.
 */
package com.norveren.dff_calling_screen;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

/** Plays the Dart side: sends one method call on the app's TTS channel and returns its reply as text. */
final class DartSide {
    /** Sends the call and returns at once, with the reply, or null while none has come. */
    static String[] send(MainActivity activity, String method, String text) {
        // Shared with the anonymous Result, which writes a prefixed reply, e.g. success("X")
        // leaves "success: X"; null means no reply has come yet.
        String[] reply = {null};
        MethodChannel.Result result = new MethodChannel.Result() {
            @Override
            public void success(Object value) {
                reply[0] = "success: " + value;
            }

            @Override
            public void error(String code, String message, Object details) {
                reply[0] = "error: " + code + " " + message + " " + details;
            }

            @Override
            public void notImplemented() {
                reply[0] = "notImplemented";
            }
        };
        // Map.of rejects null values, so a null text sends null arguments rather than a map.
        activity.getFlutterEngine().getDartExecutor().getBinaryMessenger().send("com.dianfafa.dff_call_screen/tts",
                new MethodCall(method, text == null ? null : Map.of("text", text)), result);
        return reply;
    }

    /** Runs the main looper, as the Flutter host does, until the reply comes; null if none in 30 s. */
    static String await(String[] reply) {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
        while (reply[0] == null && System.nanoTime() < deadline) {
            // Work posted back to the main looper runs only when it is idled here.
            ShadowLooper.idleMainLooper();
            LockSupport.parkNanos(TimeUnit.MILLISECONDS.toNanos(10));
        }
        return reply[0];
    }

    static String call(MainActivity activity, String method, String text) {
        return await(send(activity, method, text));
    }
}
