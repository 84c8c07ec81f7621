// Stand-in for the Flutter embedding's BinaryMessenger: it keeps each channel's handler under the
// channel's name, and send() plays the Dart side. No codec: calls and replies pass as Java objects.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    /** Sends a method call from the Dart side; a call to a channel with no handler gets no reply. */
    public void send(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        // Flutter instead answers unhandled channels empty; Dart then throws
        // MissingPluginException.
        if (handler != null) {
            handler.onMethodCall(call, result);
        }
    }
}
