// Stand-in for Sentry Android 2.x (io.sentry.core.Breadcrumb): a message kept in memory only.
package io.sentry.core;

public class Breadcrumb {

    private final String message;

    public Breadcrumb(String message) {
        this.message = message;
    }
}
