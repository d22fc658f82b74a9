// Stand-in for io.flutter.plugins.GeneratedPluginRegistrant, which the Flutter tool generates for
// the app's Dart plugins. There are no Dart plugins here, so there is nothing to register.
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {

    private GeneratedPluginRegistrant() {
    }

    public static void registerWith(FlutterEngine flutterEngine) {
    }
}
