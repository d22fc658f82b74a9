// Stand-in for the Flutter embedding's io.flutter.embedding.android.FlutterActivity: no Flutter
// engine or Dart code can run here. Like the real host it creates an engine in onCreate and hands
// it to configureFlutterEngine, so the app's channel handlers get registered; the Dart side's calls
// are then made through MethodChannel.invokeFromDart. The screen only shows the initial route.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {

    /** Intent extra holding the route the Dart app opens first. */
    static final String EXTRA_INITIAL_ROUTE = "route";
    static final String DEFAULT_INITIAL_ROUTE = "/";

    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        configureFlutterEngine(flutterEngine);
        TextView routeView = new TextView(this);
        routeView.setText(getInitialRoute());
        setContentView(routeView);
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public String getInitialRoute() {
        Intent intent = getIntent();
        String route = intent == null ? null : intent.getStringExtra(EXTRA_INITIAL_ROUTE);
        return route != null ? route : DEFAULT_INITIAL_ROUTE;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (flutterEngine != null) {
            flutterEngine.destroy();
            flutterEngine = null;
        }
    }

    public static class NewEngineIntentBuilder {
        private final Class<? extends FlutterActivity> activityClass;
        private String initialRoute = DEFAULT_INITIAL_ROUTE;

        protected NewEngineIntentBuilder(Class<? extends FlutterActivity> activityClass) {
            this.activityClass = activityClass;
        }

        public NewEngineIntentBuilder initialRoute(String initialRoute) {
            this.initialRoute = initialRoute;
            return this;
        }

        public Intent build(Context context) {
            return new Intent(context, activityClass).putExtra(EXTRA_INITIAL_ROUTE, initialRoute);
        }
    }
}
