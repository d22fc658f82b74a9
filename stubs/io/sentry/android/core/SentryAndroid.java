// Stand-in for Sentry Android 2.x (io.sentry.android.core.SentryAndroid): lets the app configure
// its options and keeps them; no crash handler is installed and nothing is sent.
package io.sentry.android.core;

import android.content.Context;

import io.sentry.core.Sentry;

public final class SentryAndroid {

    private SentryAndroid() {
    }

    public static void init(Context context, Sentry.OptionsConfiguration<SentryAndroidOptions> configuration) {
        SentryAndroidOptions options = new SentryAndroidOptions();
        configuration.configure(options);
        Sentry.init(options);
    }
}
