// Stand-in for Sentry Android 2.x (io.sentry.android.core.SentryAndroidOptions).
package io.sentry.android.core;

import io.sentry.core.SentryOptions;

public class SentryAndroidOptions extends SentryOptions {
}
