// Stand-in for the Flutter embedding's io.flutter.plugin.common.MethodChannel. No Dart code runs
// here, so the calls the Dart side would make are made by the start command or tests through
// invokeFromDart, which reaches the handler the app set on the channel of that name (the most
// recently bound one that is still alive, i.e. the top-most Flutter screen).
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.List;

public class MethodChannel {

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    private static final List<MethodChannel> registered = new ArrayList<>();

    private final BinaryMessenger messenger;
    private final String name;
    private MethodCallHandler handler;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        synchronized (registered) {
            registered.remove(this);
            this.handler = handler;
            if (handler != null) {
                registered.add(this);
            }
        }
    }

    /** Drops the handlers bound to a messenger whose engine is destroyed. */
    public static void unregisterAll(BinaryMessenger messenger) {
        synchronized (registered) {
            registered.removeIf(channel -> channel.messenger == messenger);
        }
    }

    /**
     * For the start command and tests: makes the call the Dart side would make on the named channel.
     * With no handler on that channel the result gets notImplemented(), as Dart would see a missing
     * plugin. Call it on the main thread, where Flutter delivers channel calls. Returns whether a handler
     * took the call.
     */
    public static boolean invokeFromDart(String channel, String method, Object arguments, Result result) {
        MethodChannel target = null;
        synchronized (registered) {
            for (int i = registered.size() - 1; i >= 0 && target == null; i--) {
                if (registered.get(i).name.equals(channel)) {
                    target = registered.get(i);
                }
            }
        }
        if (target == null) {
            result.notImplemented();
        } else {
            target.handler.onMethodCall(new MethodCall(method, arguments), result);
        }
        return target != null;
    }
}
