// Stand-in for the Flutter embedding's MethodCall: a method name and its arguments, a map or null.
package io.flutter.plugin.common;

import java.util.Map;

public class MethodCall {
    public final String method;
    private final Map<String, Object> arguments;

    public MethodCall(String method, Map<String, Object> arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        // Flutter's version also reads JSONObject arguments, throwing otherwise.
        return arguments == null ? null : (T) arguments.get(key);
    }
}
