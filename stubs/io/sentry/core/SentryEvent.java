// Stand-in for Sentry Android 2.x (io.sentry.core.SentryEvent): an event kept in memory only.
package io.sentry.core;

import java.util.HashMap;
import java.util.Map;

public class SentryEvent {

    private Throwable throwable;
    private final Map<String, String> tags = new HashMap<>();
    private final Map<String, Object> extra = new HashMap<>();

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public void setTag(String key, String value) {
        tags.put(key, value);
    }

    public void setExtra(String key, Object value) {
        extra.put(key, value);
    }
}
