package com.brararex.app.launcher;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Layout;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.brararex.app.WeldemexApp;
import com.brararex.app.utils.ApiTokenUtils;
import com.brararex.app.utils.screenrecord.TextureMovieEncoder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadPoolExecutor;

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
    /** The screens finished since the screen was last printed, and how many toasts it has printed. */
    private final List<String> finished = new ArrayList<>();
    private int toastsPrinted, intentsPrinted;
    /** Each WebView's page: what it was asked to load, and the page's text. */
    private final Map<WebView, String[]> pages = new WeakHashMap<>();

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

    /**
     * Another app starts COMPONENT (package/class, or .class within the app) as an exported activity may be started;
     * one that no installed manifest declares is refused, as Android refuses it.
     */
    public Activity open(String component) {
        ComponentName name = ComponentName.unflattenFromString(component.contains("/") ? component : app.getPackageName() + "/" + component);
        ActivityInfo info;
        try {
            info = app.getPackageManager().getActivityInfo(name, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new ActivityNotFoundException("Unable to find explicit activity class " + name.flattenToShortString() + ": no manifest declares it");
        }
        if (!info.exported) throw new SecurityException(name.flattenToShortString() + " is not exported");
        return start(new Intent().setComponent(name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Runs the main looper (and waits for background work that posts to it) until nothing new starts,
     * the backend answers no request and the app's HTTP calls have ended (also those sent that have not
     * reached the backend yet; not the uploads that the backend holds) and no other thread runs a task of an RxJava
     * scheduler or the app's code (but the screen recorder's encoder and microphone, which run for the whole recording),
     * for up to 15 s. It ends when that holds twice in a row, so that work handed from one thread to another is seen.
     */
    public void settle() {
        boolean quiet = false;
        for (int round = 0; round < 150; round++) {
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
            boolean wasQuiet = quiet;
            // one look at the threads serves both counts
            Map<Thread, StackTraceElement[]> stacks = round > 2 && server.openRequests() == 0 ? Thread.getAllStackTraces() : null;
            quiet = stacks != null && httpCalls(stacks) <= server.heldUploads() && !appAtWork(stacks);
            if (quiet && wasQuiet) return;
            sleep(100);
        }
    }

    /** How many threads are in an HTTP call of OkHttp or HttpURLConnection (the app's: the host's side makes none meanwhile). */
    private static int httpCalls(Map<Thread, StackTraceElement[]> stacks) {
        int calls = 0;
        for (StackTraceElement[] stack : stacks.values()) {
            if (inHttpCall(stack)) calls++;
        }
        return calls;
    }

    private static boolean inHttpCall(StackTraceElement[] stack) {
        for (StackTraceElement f : stack) {
            if (f.getClassName().startsWith("okhttp3.RealCall") || f.getClassName().startsWith("sun.net.www.protocol.http.HttpURLConnection")) return true;
        }
        return false;
    }

    /**
     * Whether a thread other than this one, and not in an HTTP call (counted apart), runs a task on an RxJava scheduler
     * or the app's code, but the screen recorder's encoder and microphone threads.
     */
    private static boolean appAtWork(Map<Thread, StackTraceElement[]> stacks) {
        for (Map.Entry<Thread, StackTraceElement[]> t : stacks.entrySet()) {
            if (t.getKey() == Thread.currentThread() || inHttpCall(t.getValue())) continue;
            // an RxJava worker waits for its next task in getTask
            boolean work = t.getKey().getName().startsWith("Rx");
            for (StackTraceElement f : t.getValue()) {
                String c = f.getClassName();
                if (c.equals(ThreadPoolExecutor.class.getName()) && f.getMethodName().equals("getTask")
                        || c.equals(TextureMovieEncoder.class.getName()) && (f.getMethodName().equals("run") || f.getMethodName().equals("audioLoop"))) {
                    work = false;
                    break;
                }
                // the start command (this package) is the host's part
                work |= c.startsWith("com.brararex.app.") && !c.startsWith(AppDriver.class.getPackage().getName())
                        || c.startsWith("com.weldemex.") || c.startsWith("cn.weldemex.") || c.startsWith("com.zenbetro.");
            }
            if (work) return true;
        }
        return false;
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
                finished.add(c.get().getClass().getSimpleName());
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

    /** The window on top: the latest dialog showing over the current screen, else its decor view. */
    public View top() {
        Dialog d = topDialog();
        return d != null ? d.getWindow().getDecorView() : current().getWindow().getDecorView();
    }

    private Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            Context c = d.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            // a dialog of a screen below stays behind the current one
            if (d.isShowing() && d.getWindow() != null && (!(c instanceof Activity) || c == current())) return d;
        }
        return null;
    }

    public int id(String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id == 0) throw new IllegalArgumentException("no id " + name);
        return id;
    }

    /** The view of this id on screen (see onScreen), else any of that id in the top window or the screen. */
    @SuppressWarnings("unchecked")
    public <T extends View> T view(String idName) {
        View v = onScreen(idName, false);
        if (v == null) v = top().findViewById(id(idName));
        if (v == null) v = current().getWindow().getDecorView().findViewById(id(idName));
        if (v == null) throw new IllegalStateException("no view @id/" + idName + " on screen\n" + screen());
        return (T) v;
    }

    /**
     * The view of this id that the user sees: in the top window (the top dialog's, else the screen's),
     * shown and within the screen (the visible tab's, not a hidden one's), the one drawn on top first;
     * with SCROLL, one that a scroll brings into sight is scrolled to, as the user would; else one cut
     * off below the screen's edge (a layout taller than the screen), not one on another page. Null if none.
     */
    public View onScreen(String idName, boolean scroll) {
        int id = id(idName);
        List<View> found = new ArrayList<>();
        find(top(), v -> v.getId() == id, found);
        if (found.isEmpty()) find(current().getWindow().getDecorView(), v -> v.getId() == id, found);
        for (View v : found) if (v.getGlobalVisibleRect(new Rect())) return v;
        for (View v : scroll ? found : new ArrayList<View>()) {
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            if (v.getGlobalVisibleRect(new Rect())) return v;
        }
        for (View v : found) {
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            if (at[0] < v.getRootView().getWidth() && at[0] + v.getWidth() > 0) return v;
        }
        return scroll ? scrolledTo(v -> v.getId() == id) : null;
    }

    /** The first view in sight in the top window that matches, else null. */
    private View inSight(java.util.function.Predicate<View> match) {
        List<View> found = new ArrayList<>();
        find(top(), v -> match.test(v) && v.getGlobalVisibleRect(new Rect()), found);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * The view in sight that matches; else the lists in the top window are scrolled down half a list at a time,
     * as a user scrolls to look (a list makes only the rows in sight), until one shows. Null if none does.
     */
    private View scrolledTo(java.util.function.Predicate<View> match) {
        View hit = inSight(match);
        List<View> lists = new ArrayList<>();
        find(top(), v -> v instanceof ViewGroup && v.canScrollVertically(1) && v.getGlobalVisibleRect(new Rect()), lists);
        for (View list : lists) {
            for (int i = 0; hit == null && i < 50 && list.canScrollVertically(1); i++) {
                if (list instanceof AbsListView) ((AbsListView) list).scrollListBy(list.getHeight() / 2);
                else list.scrollBy(0, list.getHeight() / 2);
                settle();
                hit = inSight(match);
            }
        }
        return hit;
    }

    /** Visible views under ROOT (a shown window) that match, the one drawn last (on top) first. */
    private static void find(View root, java.util.function.Predicate<View> match, List<View> into) {
        if (root.getVisibility() != View.VISIBLE) return;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = g.getChildCount() - 1; i >= 0; i--) find(g.getChildAt(i), match, into);
        }
        if (match.test(root)) into.add(root);
    }

    private View shown(String idName) {
        View v = onScreen(idName, true);
        if (v == null) throw new IllegalStateException("no view @id/" + idName + " on screen\n" + screen());
        return v;
    }

    /**
     * Taps the view of this id on screen; ID@TEXT the view of this id in the list row that shows TEXT. A disabled
     * one is not clicked (the start command says so).
     */
    public void tap(String idName) {
        if (!idName.contains("@")) {
            click(shown(idName), "@id/" + idName);
            return;
        }
        String text = idName.substring(idName.indexOf('@') + 1);
        int id = id(idName = idName.substring(0, idName.indexOf('@')));
        View row = showing(text);
        while (row.findViewById(id) == null && row.getParent() instanceof View
                && !(row.getParent() instanceof RecyclerView || row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        if (row.findViewById(id) == null) throw new IllegalStateException("no view @id/" + idName + " in the row of \"" + text + "\"\n" + screen());
        click(row.findViewById(id), "@id/" + idName + " of \"" + text + "\"");
    }

    private void click(View v, String name) {
        // a finger's touch reaches the nearest view around it that takes clicks (a list takes it itself)
        View hit = v;
        while (!hit.isClickable() && !hit.hasOnClickListeners() && hit.getParent() instanceof View
                && !(hit instanceof RecyclerView || hit instanceof AdapterView)) hit = (View) hit.getParent();
        if (hit.isClickable() || hit.hasOnClickListeners()) v = hit;
        if (!v.isEnabled()) {
            System.out.println(name + " is disabled: not tapped");
            return;
        }
        v.performClick();
        settle();
    }

    public void type(String idName, String text) {
        EditText e = (EditText) shown(idName);
        if (!e.isEnabled()) {
            System.out.println("@id/" + idName + " is disabled: nothing typed");
            return;
        }
        e.setText(text);
        settle();
    }

    /**
     * Taps the list row that shows TEXT (the whole text of a view in it, else part of it; a list scrolled to it
     * first), or the nearest clickable view around such a text outside a list.
     */
    public void row(String text) {
        View v = showing(text);
        for (View child = v; child.getParent() instanceof View; child = (View) child.getParent()) {
            View list = (View) child.getParent();
            if (list instanceof AdapterView) {
                AdapterView<?> a = (AdapterView<?>) list;
                int pos = a.getPositionForView(child);
                a.performItemClick(child, pos, a.getItemIdAtPosition(pos));
                settle();
                return;
            }
            if (list instanceof RecyclerView) {
                click(child, "the row of \"" + text + "\"");
                return;
            }
        }
        click(v, "\"" + text + "\"");
    }

    /** The view in sight that shows TEXT (its whole text, else part of it), a list scrolled to it if need be. */
    private View showing(String text) {
        View v = inSight(t -> t instanceof TextView && ((TextView) t).getText().toString().trim().equals(text));
        if (v == null) v = scrolledTo(t -> t instanceof TextView && ((TextView) t).getText().toString().contains(text));
        if (v == null) throw new IllegalStateException("no view shows \"" + text + "\"\n" + screen());
        return v;
    }

    /**
     * Taps the link (a ClickableSpan) showing TEXT in text view ID where a finger would: on the middle of TEXT,
     * so the text view's movement method takes the touch.
     */
    public void link(String idName, String text) {
        TextView v = (TextView) shown(idName);
        int at = v.getText().toString().indexOf(text);
        if (at < 0) throw new IllegalStateException("@id/" + idName + " shows no \"" + text + "\"\n" + screen());
        Layout layout = v.getLayout();
        int mid = at + text.length() / 2, line = layout.getLineForOffset(mid);
        stroke(v, v.getTotalPaddingLeft() + layout.getPrimaryHorizontal(mid), v.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f);
        settle();
    }

    /** Presses the keyboard's action key in field ID: its IME action (done for a field that names none). */
    public void ime(String idName) {
        TextView field = (TextView) shown(idName);
        int action = field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
        field.onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
        settle();
    }

    /** Pulls the list on screen down (a refresh), as a finger drags it. */
    public void refresh() {
        View list = inSight(v -> v instanceof SmartRefreshLayout);
        if (list == null) throw new IllegalStateException("no list to pull on screen\n" + screen());
        pull(list, true);
        settle();
    }

    /** A finger drags V 200 dp down (DOWN) or up from its middle. */
    public static void pull(View v, boolean down) {
        float density = v.getResources().getDisplayMetrics().density;
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f, dy = (down ? 100 : -100) * density;
        stroke(v, x, y, x, y + dy, x, y + 2 * dy);
    }

    /** One finger stroke through the points X1,Y1,X2,Y2,... of the screen, to the view under them in the window on top. */
    public void draw(float... xy) {
        int[] at = new int[2];
        top().getLocationOnScreen(at);
        for (int i = 0; i < xy.length; i++) xy[i] -= at[i % 2];
        stroke(top(), xy);
        settle();
    }

    /** A finger touches V at the first point (in V's coordinates), moves through the others and lifts at the last. */
    public static void stroke(View v, float... xy) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i < xy.length; i += 2) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 5 * i, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 5 * xy.length, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
    }

    /** The Back key, as a device sends it to the window on top (the top dialog, else the screen). */
    public void back() {
        Dialog d = topDialog();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent key = new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, KeyEvent.KEYCODE_BACK, 0);
            if (d != null) d.dispatchKeyEvent(key);
            else current().dispatchKeyEvent(key);
        }
        settle();
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The screen as text: view class, id, text, state (on/off, progress, disabled) and bounds, one visible
     * view a line, under a WebView what it loads and the page's text; after it the toasts shown, the
     * intents started for other apps and the screens finished since the last time.
     */
    public String screen() {
        StringBuilder sb = new StringBuilder("=== " + current().getClass().getSimpleName()
                + (current().isFinishing() ? " (finished)" : "")
                + (shadowOf(current()).isTaskMovedToBack() ? " (moved to the background: the home screen shows)" : "") + "\n");
        dump(current().getWindow().getDecorView(), 0, sb);
        View top = top();
        if (top != current().getWindow().getDecorView()) {
            sb.append("--- dialog\n");
            dump(top, 0, sb);
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (Toast t : toasts.subList(Math.min(toastsPrinted, toasts.size()), toasts.size())) sb.append("toast: ").append(text(t)).append('\n');
        toastsPrinted = toasts.size();
        for (Intent i : startedIntents.subList(Math.min(intentsPrinted, startedIntents.size()), startedIntents.size())) {
            if (i.getComponent() == null || !i.getComponent().getPackageName().equals(app.getPackageName())) {
                sb.append("started for another app: ").append(describe(i)).append('\n');
            }
        }
        intentsPrinted = startedIntents.size();
        if (!finished.isEmpty()) sb.append("finished: ").append(String.join(", ", finished)).append('\n');
        finished.clear();
        return sb.toString();
    }

    /** An intent's action, type, data, the app it is for and its extras. */
    private static String describe(Intent i) {
        StringBuilder sb = new StringBuilder(String.valueOf(i.getAction()));
        if (i.getType() != null) sb.append(" type=").append(i.getType());
        if (i.getData() != null) sb.append(" data=").append(i.getData());
        if (i.getComponent() != null) sb.append(" for ").append(i.getComponent().flattenToShortString());
        else if (i.getPackage() != null) sb.append(" for ").append(i.getPackage());
        Bundle extras = i.getExtras();
        for (String k : extras == null ? new ArrayList<String>() : extras.keySet()) {
            if (extras.get(k) != null) sb.append(' ').append(k.substring(k.lastIndexOf('.') + 1)).append('=').append(extras.get(k));
        }
        return sb.toString();
    }

    /**
     * What WEB was asked to load (a URL, a posted form, or HTML given as data) and the page's text. Robolectric's
     * WebView loads nothing: the page is asked of the backend stand-in, which serves the pages of every host the
     * code names, once a load, as the WebView would (following redirects).
     */
    private String web(WebView web) {
        ShadowWebView s = shadowOf(web);
        String url = s.getLastLoadedUrl();
        byte[] form = null;
        if (s instanceof PostRecordingWebView && ((PostRecordingWebView) s).postedUrl != null) {
            url = ((PostRecordingWebView) s).postedUrl;
            form = ((PostRecordingWebView) s).postedData;
        }
        if (url == null) {
            return s.getLastLoadDataWithBaseURL() == null ? "web: nothing loaded"
                    : "web: HTML given as data\npage: " + plain(s.getLastLoadDataWithBaseURL().data);
        }
        String asked = form == null ? "GET " + url : "POST " + url + " form " + new String(form, StandardCharsets.UTF_8);
        String[] page = pages.get(web);
        if (page == null || !page[0].equals(asked)) pages.put(web, page = new String[]{asked, fetch(url, form)});
        return "web: " + asked + "\npage: " + page[1];
    }

    private String fetch(String url, byte[] form) {
        try {
            // as a WebView does, the characters that a URL can't hold are escaped (a space in a query)
            StringBuilder escaped = new StringBuilder();
            for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
                escaped.append(b > ' ' && b < 127 && "\"<>\\^`{|}".indexOf(b) < 0 ? String.valueOf((char) b) : String.format("%%%02X", b & 0xff));
            }
            URI u = URI.create(escaped.toString());
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + u.getRawPath()
                    + (u.getRawQuery() == null ? "" : "?" + u.getRawQuery())).openConnection();
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form);
                }
            }
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            return (c.getResponseCode() == 200 ? "" : "(HTTP " + c.getResponseCode() + ") ") + plain(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException | IllegalArgumentException e) {
            return "not loaded: " + e;
        }
    }

    /** A page's text without its head, scripts and tags, shortened. */
    private static String plain(String html) {
        String text = Html.fromHtml(html.replaceAll("(?is)<(head|script|style)\\b.*?</\\1>", ""), Html.FROM_HTML_MODE_COMPACT).toString()
                .replace('\uFFFC', ' ').replaceAll("\\s+", " ").trim();
        return text.length() > 300 ? text.substring(0, 300) + "..." : text;
    }

    private static String text(Toast t) {
        String text = ReflectionHelpers.getField(Shadow.extract(t), "text");
        if (text != null || t.getView() == null) return String.valueOf(text);
        List<View> texts = new ArrayList<>();
        find(t.getView(), v -> v instanceof TextView, texts);
        StringBuilder sb = new StringBuilder();
        for (int i = texts.size() - 1; i >= 0; i--) sb.append(i < texts.size() - 1 ? " " : "").append(((TextView) texts.get(i)).getText());
        return sb.toString();
    }

    private void dump(View v, int depth, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
        // ids that views made for themselves (View.generateViewId) name no resource
        if (v.getId() != View.NO_ID && (v.getId() >>> 24) != 0) {
            try {
                sb.append(" @id/").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException ignored) {
                // a framework or generated id
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        if (v instanceof Checkable) sb.append(((Checkable) v).isChecked() ? " (on)" : " (off)");
        if (v instanceof ProgressBar && !((ProgressBar) v).isIndeterminate()) {
            sb.append(" (progress ").append(((ProgressBar) v).getProgress()).append(" of ").append(((ProgressBar) v).getMax()).append(')');
        }
        if (!v.isEnabled()) sb.append(" (disabled)");
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        sb.append(" [").append(loc[0]).append(',').append(loc[1]).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append("]\n");
        if (v instanceof WebView) sb.append("  ".repeat(depth + 1)).append(web((WebView) v).replace("\n", "\n" + "  ".repeat(depth + 1))).append('\n');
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
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
