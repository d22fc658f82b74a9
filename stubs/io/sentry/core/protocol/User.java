// Stand-in for Sentry Android 2.x (io.sentry.core.protocol.User): the user attached to events.
package io.sentry.core.protocol;

public class User {

    private String username;
    private String id;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setId(String id) {
        this.id = id;
    }
}
