package com.brararex.app.launcher;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Starts the app under Robolectric (the host here): see AppSession. */
public class RunApp {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppSession.class);
        for (Failure f : result.getFailures()) {
            // an action that can't be done (no such view on screen, ...) ends the session with its reason
            boolean action = f.getException() instanceof IllegalStateException || f.getException() instanceof IllegalArgumentException;
            System.out.println(action ? f.getMessage() : f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
