package com.brararex.app.main;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.brararex.app.WeldemexApp;
import com.brararex.app.launcher.AppDriver;
import com.brararex.app.launcher.DartSide;
import com.brararex.app.module.MainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;


/** Starts the app against the backend stand-in and goes StartActivity → login → MainActivity. */
abstract class MainTestBase {
    static final String MOBILE = "13800000005";
    static final String PASSWORD = "secret123";
    AppDriver driver;

    @Before
    public void startBackend() {
        driver = new AppDriver();
    }

    @After
    public void close() {
        driver.close();
    }

    /** Registers, starts the app from its launcher, logs in on the Dart side and closes the first-run guide. */
    MainActivity loginToMain() throws Exception {
        driver.launch();
        MainActivity main = DartSide.signUp(driver, MOBILE, PASSWORD);
        DialogFragment guide = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("guide");
        guide.getDialog().findViewById(driver.id("tv_close")).performClick();
        driver.settle();
        return main;
    }

    /** The dialog fragment of this class the activity shows, or null. */
    static DialogFragment dialog(FragmentActivity activity, String simpleName) {
        DialogFragment d = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(simpleName);
        return d != null && d.getDialog() != null && d.getDialog().isShowing() ? d : null;
    }

    /** A call to the backend with the logged-in user's token, as another client of the account would make. */
    String api(String method, String pathAndQuery, String form) throws Exception {
        return http(method, pathAndQuery, form, "Bearer " + WeldemexApp.baseApp.token);
    }

    String http(String method, String pathAndQuery, String form, String authorization) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(driver.server.baseUrl() + "/" + pathAndQuery).openConnection();
        c.setRequestMethod(method);
        if (authorization != null) c.setRequestProperty("Authorization", authorization);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        in.transferTo(body);
        return body.toString("UTF-8");
    }

    JsonObject json(String s) {
        return new Gson().fromJson(s, JsonObject.class);
    }
}
