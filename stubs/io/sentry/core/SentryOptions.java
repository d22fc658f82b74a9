// Stand-in for Sentry Android 2.x (io.sentry.core.SentryOptions): holds the beforeSend callback.
package io.sentry.core;

public class SentryOptions {

    public interface BeforeSendCallback {
        SentryEvent execute(SentryEvent event, Object hint);
    }

    private BeforeSendCallback beforeSend;

    public void setBeforeSend(BeforeSendCallback beforeSend) {
        this.beforeSend = beforeSend;
    }
}
