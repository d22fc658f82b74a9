// Stand-in for Sentry Android 2.x (io.sentry.core.Sentry): the error-reporting service can't be
// reached here. Keeps the options it was given; tags, breadcrumbs, user and events go nowhere.
package io.sentry.core;

import io.sentry.core.protocol.User;

public final class Sentry {

    public interface OptionsConfiguration<T extends SentryOptions> {
        void configure(T options);
    }

    private static SentryOptions options;

    private Sentry() {
    }

    /** Called by SentryAndroid.init with the configured options. */
    public static synchronized void init(SentryOptions sentryOptions) {
        options = sentryOptions;
    }

    public static void setTag(String key, String value) {
    }

    public static void addBreadcrumb(Breadcrumb breadcrumb) {
    }

    public static void setUser(User user) {
    }

    public static void captureEvent(SentryEvent event) {
    }
}
