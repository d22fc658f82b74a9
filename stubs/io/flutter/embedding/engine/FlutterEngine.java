// Stand-in for the Flutter embedding's io.flutter.embedding.engine.FlutterEngine: no native engine;
// it owns the DartExecutor that method channels are bound to.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {

    private final DartExecutor dartExecutor = new DartExecutor();

    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    /** Drops the method-channel handlers bound to this engine. */
    public void destroy() {
        dartExecutor.detach();
    }
}
