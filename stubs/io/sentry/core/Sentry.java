// Stand-in for Sentry Android 2.x (io.sentry.core.Sentry): the error-reporting service can't be
// reached here. Keeps the options, tags, user and breadcrumbs in memory and sends nothing.
package io.sentry.core;

import io.sentry.core.protocol.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Sentry {

    public interface OptionsConfiguration<T extends SentryOptions> {
        void configure(T options);
    }

    private static SentryOptions options;
    private static final Map<String, String> tags = new HashMap<>();
    private static final List<Breadcrumb> breadcrumbs = new ArrayList<>();
    private static User user;

    private Sentry() {
    }

    /** Called by SentryAndroid.init with the configured options. */
    public static synchronized void init(SentryOptions sentryOptions) {
        options = sentryOptions;
    }

    public static synchronized void setTag(String key, String value) {
        tags.put(key, value);
    }

    public static synchronized void addBreadcrumb(Breadcrumb breadcrumb) {
        breadcrumbs.add(breadcrumb);
    }

    public static synchronized void setUser(User u) {
        user = u;
    }

    /** Runs the beforeSend callback like the SDK does; the event is then dropped, nothing is sent. */
    public static synchronized void captureEvent(SentryEvent event) {
        if (options != null && options.getBeforeSend() != null) {
            options.getBeforeSend().execute(event, null);
        }
    }
}
