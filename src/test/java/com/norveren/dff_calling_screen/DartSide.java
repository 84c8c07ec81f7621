package com.norveren.dff_calling_screen;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/** Plays the Dart side: sends one method call on the app's TTS channel and returns its reply as text. */
final class DartSide {
    static String call(MainActivity activity, String method, String text) {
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
        activity.getFlutterEngine().getDartExecutor().getBinaryMessenger().send("com.dianfafa.dff_call_screen/tts",
                new MethodCall(method, text == null ? null : Map.of("text", text)), result);
        return reply[0];
    }
}
