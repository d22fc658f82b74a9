package com.brararex.app.launcher;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.TextView;

import com.brararex.app.WeldemexApp;
import com.brararex.app.utils.ApiTokenUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of running the app under Robolectric: starts the backend stand-in, points the app
 * at it through the app's own API setting, launches the manifest's launcher activity and then every
 * activity the app starts, finds views by id, and prints or draws the screen. Used by the start
 * command (AppSession) and the tests.
 */
public class AppDriver {
    public final BackendServer server;
    public final Application app;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Screens started for a result: the screen that asked, and its request intent. */
    private final Map<Activity, Object[]> callers = new HashMap<>();
    /** Every intent the app started, in order (also those no screen here answers, e.g. a package install). */
    public final List<Intent> startedIntents = new ArrayList<>();
    /** Started intents for screens outside the app (system screens): not run here; a test answers them. */
    public final List<Intent> external = new ArrayList<>();
    private boolean port80;

    public AppDriver() {
        server = BackendServer.start(0);
        try {
            // The update check and the cloud-play host are full URLs without a port; the hosts file maps them here.
            server.listenAlso(80);
            port80 = true;
        } catch (IllegalStateException e) {
            System.out.println("backend stand-in: not on port 80 (" + e.getCause() + "), the update check and cloud play can't reach it");
        }
        app = RuntimeEnvironment.getApplication();
        startProviders();
        // What the login screen's api-setting route does: store the URL, then reload the local data.
        ApiTokenUtils.saveDebugApi(app, server.baseUrl());
        WeldemexApp.baseApp.loadLocalData();
    }

    /** Android starts the manifest's content providers with the process; Robolectric only on first use. */
    private void startProviders() {
        try {
            ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo p : providers == null ? new ProviderInfo[0] : providers) {
                ContentProviderClient client = app.getContentResolver().acquireContentProviderClient(p.authority);
                if (client != null) client.close();
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public void close() {
        closeScreens();
        server.stop();
    }

    private void closeScreens() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            try {
                stack.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
    }

    /**
     * The app is closed and started again from its launcher, its files and preferences kept. Robolectric has one
     * Application a run: every screen is destroyed, its windows go, the Application's onCreate runs again over the
     * kept data (as a new process's does; what the code keeps in static fields stays), then the launcher starts.
     */
    public Activity restart() {
        closeScreens();
        stack.clear();
        callers.clear();
        external.clear();
        ShadowDialog.reset();
        app.onCreate();
        return launch();
    }

    /** Launches the launcher activity of the manifest. */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    public Activity start(Intent intent) {
        return start(intent, -1);
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent, int requestCode) {
        ActivityController<? extends Activity> running = singleTaskInstance(intent);
        if (running != null) {
            // launchMode singleTask: the running instance comes to the front, the screens above it close.
            for (int i = stack.indexOf(running) + 1; i < stack.size(); i++) stack.get(i).get().finish();
            // one that is finishing already is not brought back (it leaves before it would show)
            if (!running.get().isFinishing()) running.newIntent(intent);
            settle();
            return current();
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            if (requestCode >= 0 && !stack.isEmpty()) callers.put(controller.get(), new Object[]{current(), intent});
            controller.create();
            // Android neither starts nor shows a screen that finished in onCreate
            if (!controller.get().isFinishing()) controller.start().postCreate(null).resume().visible().topActivityResumed(true);
            stack.add(controller);
            settle();
            return current();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private ActivityController<? extends Activity> singleTaskInstance(Intent intent) {
        try {
            ActivityInfo info = app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
            if (info.launchMode != ActivityInfo.LAUNCH_SINGLE_TASK) return null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().getClass().getName().equals(intent.getComponent().getClassName())) return c;
        }
        return null;
    }

    /** Whether this backend answers on port 80, waiting up to MILLIS for another run to let it go. */
    public boolean onPort80(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!port80 && System.currentTimeMillis() < end) {
            try {
                server.listenAlso(80);
                port80 = true;
            } catch (IllegalStateException e) {
                sleep(250);
            }
        }
        return port80;
    }

    /**
     * Another app shares FILE into this one: ACTION_SEND with the file's MIME type and its URI, to the
     * activity whose intent filter takes it (the package manager resolves it from the manifest).
     */
    public Activity share(File file) {
        String name = file.getName(), ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (type == null) type = URLConnection.guessContentTypeFromName(name);
        Intent send = new Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file.getAbsoluteFile()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setPackage(app.getPackageName());
        List<ResolveInfo> takers = app.getPackageManager().queryIntentActivities(send, 0);
        if (takers.isEmpty()) throw new ActivityNotFoundException("no activity of the app takes " + type);
        ActivityInfo a = takers.get(0).activityInfo;
        return start(send.setComponent(new ComponentName(a.packageName, a.name)));
    }

    /** Another app starts COMPONENT (package/class, or .class within the app) as an exported activity may be started. */
    public Activity open(String component) throws PackageManager.NameNotFoundException {
        ComponentName name = ComponentName.unflattenFromString(component.contains("/") ? component : app.getPackageName() + "/" + component);
        if (!app.getPackageManager().getActivityInfo(name, 0).exported) throw new SecurityException(name.flattenToShortString() + " is not exported");
        return start(new Intent().setComponent(name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Runs the main looper (and waits for background work that posts to it) until nothing new starts. */
    public void settle() {
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Every start goes through the one Instrumentation; the screen on top is the one that started it.
            List<IntentForResult> started = new ArrayList<>();
            IntentForResult next;
            while ((next = shadowOf(current()).getNextStartedActivityForResult()) != null) {
                shadowOf(app).getNextStartedActivity();
                // the queue hands out the latest start first
                started.add(0, next);
            }
            for (IntentForResult r : started) startedIntents.add(r.intent);
            started.removeIf(r -> r.intent.getComponent() == null);
            // screens of other apps (the system's screen-capture prompt) are left for a test to answer
            for (IntentForResult r : started) {
                if (!r.intent.getComponent().getPackageName().equals(app.getPackageName())) external.add(r.intent);
            }
            started.removeIf(r -> !r.intent.getComponent().getPackageName().equals(app.getPackageName()));
            if (!started.isEmpty()) {
                // started before the screens that asked finish, as Android orders it (singleTask finds them still there)
                for (IntentForResult r : started) start(r.intent, r.requestCode);
                continue;
            }
            popFinished();
            if (round > 3) return;
            sleep(100);
        }
    }

    /** Lets the app bind SERVICE as the system would: the service is created and its binder reaches the app's connection. */
    public <S extends Service> ServiceController<S> bindable(Class<S> service) {
        Intent intent = new Intent(app, service);
        ServiceController<S> controller = Robolectric.buildService(service, intent).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, service), controller.get().onBind(intent));
        return controller;
    }

    /** Waits until the condition holds, running the main looper meanwhile. */
    public boolean await(java.util.function.BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            settle();
            if (condition.getAsBoolean()) return true;
            sleep(50);
        }
        return condition.getAsBoolean();
    }

    private void popFinished() {
        for (int i = stack.size() - 1; i >= 0 && stack.size() > 1; i--) {
            if (stack.get(i).get().isFinishing()) {
                ActivityController<? extends Activity> c = stack.remove(i);
                Object[] call = callers.remove(c.get());
                if (call != null && controllerOf((Activity) call[0]) != null) {
                    // A screen started for a result hands it back to the screen that asked.
                    shadowOf((Activity) call[0]).receiveResult((Intent) call[1],
                            shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                }
                try {
                    c.pause().stop().destroy();
                } catch (RuntimeException ignored) {
                    // the activity tore itself down already
                }
            }
        }
    }

    private ActivityController<? extends Activity> controllerOf(Activity a) {
        for (ActivityController<? extends Activity> c : stack) if (c.get() == a) return c;
        return null;
    }

    public Activity current() {
        return stack.get(stack.size() - 1).get();
    }

    /** The window on top: the latest showing dialog, else the current activity's decor view. */
    public View top() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.getWindow() != null) return d.getWindow().getDecorView();
        return current().getWindow().getDecorView();
    }

    public int id(String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id == 0) throw new IllegalArgumentException("no id " + name);
        return id;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T view(String idName) {
        View v = top().findViewById(id(idName));
        if (v == null) v = current().getWindow().getDecorView().findViewById(id(idName));
        if (v == null) throw new IllegalStateException("no view @id/" + idName + " on screen\n" + screen());
        return (T) v;
    }

    public void tap(String idName) {
        view(idName).performClick();
        settle();
    }

    public void type(String idName, String text) {
        EditText e = view(idName);
        e.setText(text);
        settle();
    }

    public void back() {
        current().onBackPressed();
        settle();
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The screen as text: view class, id, text and bounds, one visible view a line. */
    public String screen() {
        StringBuilder sb = new StringBuilder("=== " + current().getClass().getSimpleName() + "\n");
        dump(current().getWindow().getDecorView(), 0, sb);
        View top = top();
        if (top != current().getWindow().getDecorView()) {
            sb.append("--- dialog\n");
            dump(top, 0, sb);
        }
        return sb.toString();
    }

    private void dump(View v, int depth, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" @id/").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException ignored) {
                // a framework or generated id
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        sb.append(" [").append(loc[0]).append(',').append(loc[1]).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append("]\n");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, sb);
        }
    }

    /** Draws the current activity (and a dialog on top) into a PNG. */
    public void screenshot(File file) throws Exception {
        View root = current().getWindow().getDecorView();
        int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        View top = top();
        if (top != root) {
            // A floating dialog window is centred on the screen, as the window manager places it.
            canvas.drawColor(0x99000000);
            canvas.translate((w - top.getWidth()) / 2f, (h - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
