package com.brararex.app.launcher;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.huantansheng.easyphotos.EasyPhotos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's session: starts the app from its launcher as a user would, prints the screen,
 * then performs the actions given in -Dapp.actions (separated by ';'), each the user's, the device's,
 * another app's or the backend's part, never the app's:
 * <ul>
 * <li>tap:ID, type:ID=TEXT: the user taps the view of that id on screen (not a disabled one; a view that
 * takes no click of its own passes it to the nearest one around it that does) or types into the field;
 * row:TEXT taps the list row, or any view, showing TEXT; tap and row scroll a list down to a view below
 * its visible part first; tap:ID@TEXT taps view ID in the list row showing TEXT; link:ID=TEXT taps the
 * link showing TEXT in text view ID; draw:X1,Y1,X2,Y2,... draws one finger stroke through those screen
 * points; ime:ID presses the keyboard's action key in field ID; refresh pulls the list on screen down;
 * back presses the Back key; wait:MILLIS lets time pass.</li>
 * <li>dart:METHOD=JSON: a call from the Dart side of the Flutter channel (not setUserInfo or setRegisterInfo),
 * printing its reply (e.g. dart:getToken), or that no Flutter screen was open. What the Dart screens do, with
 * the API the app is set to: api:URL (the API setting: stores URL, calls setDebugApiSuccess),
 * register:MOBILE=PASSWORD (an SMS-code registration handed to setRegisterInfo), login:MOBILE=PASSWORD (a
 * password login handed to setUserInfo); the routes' screens password:OLD=NEW (changePwd), mobile:NUMBER
 * (changeMobile, with the code texted to NUMBER), cancel:PASSWORD (cancelAccount), redeem:CODE (redeemCode):
 * the request with the app's token, then the success call (e.g. changePwdSuccess) when the backend accepts,
 * else showToast with its message.</li>
 * <li>smscode:ID: the user types the code of the latest SMS the backend sent into field ID.</li>
 * <li>The device and other apps: grant (the user allows the permissions asked for), allow (the user
 * allows the screen-capture prompt; the screen then gives its pictures), record:SECONDS (that much
 * recording time passes, on the device's clock and in real time, which the app's System.currentTimeMillis
 * follows), camera (the cameras report that they opened), pick:PATH[,PATH...] (the photos
 * picked in the next album), file:PATH (a file in device storage for the document picker),
 * share:PATH (another app shares the file into the app), open:COMPONENT (another app starts an
 * exported activity; one not exported or not declared is refused), offline / online (the device loses
 * or gets back its network: its connectivity state, and its sockets, see Devices.networkStack),
 * restart (the app is closed and started again from its launcher, data kept).</li>
 * <li>The backend: release:CODE=NAME (the vendor publishes release CODE, named NAME),
 * viewers:TITLE=W,L,C (other people open the share link of the lesson TITLE in their browsers:
 * W of them watch, L like, C comment).</li>
 * <li>shot:FILE saves a screenshot.</li>
 * </ul>
 * The screen is printed after each action, once the app is idle and its HTTP calls have ended (views' state, and
 * each WebView's URL or form with its page's text), with the toasts shown, the intents started for other apps and
 * the screens finished since.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = "com.otaliastudios.cameraview",
        shadows = {ShadowCameraView.class, Devices.EncoderSurface.class, Devices.PartMuxer.class, PostRecordingWebView.class})
public class AppSession {
    @Test
    public void run() throws Exception {
        Devices.networkStack();
        AppDriver driver = new AppDriver();
        try {
            System.out.println("Backend stand-in: " + driver.server.baseUrl());
            System.out.println("Application: " + driver.app.getClass().getName());
            Devices devices = new Devices(driver);
            Set<File> cameraVideos = new HashSet<>();
            Robolectric.setupContentProvider(AlbumProvider.class, MediaStore.AUTHORITY); // the device's media store
            driver.launch();
            System.out.println(driver.screen());
            String actions = System.getProperty("app.actions", "");
            for (String action : actions.split(";")) {
                action = action.trim();
                if (action.isEmpty()) continue;
                System.out.println(">>> " + action);
                String arg = action.contains(":") ? action.substring(action.indexOf(':') + 1) : "";
                // the device's clock runs between the user's acts (a keyboard the last tap asks for comes up first)
                if (action.matches("(tap|type|row|ime|draw|link):.*|refresh|back")) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
                if (action.startsWith("tap:")) {
                    driver.tap(arg);
                } else if (action.startsWith("type:")) {
                    driver.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
                } else if (action.startsWith("row:")) {
                    driver.row(arg);
                } else if (action.startsWith("link:")) {
                    driver.link(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
                } else if (action.startsWith("draw:")) {
                    String[] n = arg.split(",");
                    float[] xy = new float[n.length];
                    for (int i = 0; i < n.length; i++) xy[i] = Float.parseFloat(n[i].trim());
                    driver.draw(xy);
                } else if (action.startsWith("ime:")) {
                    driver.ime(arg);
                } else if (action.equals("refresh")) {
                    driver.refresh();
                } else if (action.equals("back")) {
                    driver.back();
                } else if (action.startsWith("wait:")) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(arg))); // the device's clock too
                    driver.await(() -> false, Long.parseLong(arg));
                } else if (action.startsWith("dart:")) {
                    String method = arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg;
                    String json = arg.contains("=") ? arg.substring(arg.indexOf('=') + 1) : null;
                    if (method.matches("setUserInfo|setRegisterInfo")) {
                        System.out.println(method + " takes only the backend's reply, which login: and register: hand over");
                        continue;
                    }
                    if (!DartSide.call(method, json)) System.out.println("no Flutter screen was open to take " + method);
                    else if (DartSide.replies.containsKey(method)) System.out.println(method + " replied " + DartSide.replies.get(method));
                    driver.settle();
                } else if (action.startsWith("api:")) {
                    DartSide.setApi(driver, arg);
                } else if (action.startsWith("smscode:")) {
                    String sms = driver.server.smsInbox(null);
                    System.out.println(sms == null ? "no SMS was sent" : "SMS: " + sms);
                    if (sms != null) driver.type(arg, sms.replaceAll("\\D*(\\d{6}).*", "$1"));
                } else if (action.startsWith("release:")) {
                    byte[] apk = new byte[64 * 1024];
                    new Random().nextBytes(apk);
                    driver.server.publishRelease("*", Integer.parseInt(arg.substring(0, arg.indexOf('='))), arg.substring(arg.indexOf('=') + 1),
                            "Version " + arg.substring(arg.indexOf('=') + 1), apk);
                    // the update check asks a host of its own, which the hosts file maps to port 80 here
                    if (!driver.onPort80(30000)) System.out.println("port 80 is taken: the update check can't reach the backend stand-in");
                    continue;
                } else if (action.startsWith("viewers:")) {
                    String title = arg.substring(0, arg.lastIndexOf('=')), url = driver.server.shareLink(title);
                    String[] n = (arg.substring(arg.lastIndexOf('=') + 1) + ",0,0").split(",");
                    if (url == null) System.out.println("no shared lesson \"" + title + "\": share it from the app first");
                    else Browsers.viewers(driver, url, Integer.parseInt(n[0].trim()), Integer.parseInt(n[1].trim()), Integer.parseInt(n[2].trim()));
                    if (url != null) System.out.println(url + ": " + n[0] + " watched, " + n[1] + " liked, " + n[2] + " commented");
                    continue;
                } else if (action.matches("(register|login|password|mobile|cancel|redeem):.*")) {
                    try {
                        if (action.startsWith("register:")) {
                            System.out.println(DartSide.registerAndEnter(driver, arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1)));
                        } else if (action.startsWith("login:")) {
                            DartSide.login(driver, arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
                            driver.await(() -> false, 1500);
                        } else {
                            System.out.println(DartSide.account(driver, action.substring(0, action.indexOf(':')), arg));
                        }
                    } catch (IOException e) {
                        System.out.println("the Dart screen's request failed: " + e); // e.g. the device is offline
                        continue;
                    }
                } else if (action.equals("grant")) {
                    devices.grant();
                    continue;
                } else if (action.equals("allow")) {
                    Intent prompt = driver.app.getSystemService(MediaProjectionManager.class).createScreenCaptureIntent();
                    if (driver.external.isEmpty() || !prompt.getComponent().equals(driver.external.get(driver.external.size() - 1).getComponent())) {
                        System.out.println("no screen-capture prompt is open");
                        continue;
                    }
                    devices.allowScreenCapture();
                } else if (action.startsWith("record:")) {
                    // the camera lesson's camera, when the app asked it to record; else the screen recorder
                    try {
                        if (ShadowCameraView.requested != null && ShadowCameraView.requested.length() == 0) devices.cameraRecords(Integer.parseInt(arg));
                        else devices.record(Integer.parseInt(arg));
                        // the device's wall clock as well (System.currentTimeMillis: the record button's double-tap guard)
                        AppDriver.sleep(Integer.parseInt(arg) * 1000L);
                    } catch (AssertionError e) {
                        System.out.println(e.getMessage()); // nothing is recording
                    }
                    driver.settle();
                } else if (action.equals("camera")) {
                    // a camera that recorded, and that the app then stopped, reports the video it took
                    if (ShadowCameraView.requested != null && ShadowCameraView.requested.length() > 0 && cameraVideos.add(ShadowCameraView.requested)) devices.cameraTaken();
                    else devices.camerasOpen();
                } else if (action.startsWith("pick:")) {
                    String[] paths = arg.split(",");
                    for (int i = 0; i < paths.length; i++) paths[i] = new File(paths[i]).getAbsolutePath();
                    EasyPhotos.queueSelection(paths);
                    continue;
                } else if (action.startsWith("file:")) {
                    File file = new File(arg);
                    Files.copy(file.toPath(), new File(Environment.getExternalStorageDirectory(), file.getName()).toPath(),
                            StandardCopyOption.REPLACE_EXISTING);
                    continue;
                } else if (action.startsWith("share:") || action.startsWith("open:")) {
                    try {
                        if (action.startsWith("share:")) driver.share(new File(arg));
                        else driver.open(arg);
                    } catch (SecurityException | ActivityNotFoundException e) {
                        System.out.println(e.getMessage());
                        continue;
                    }
                } else if (action.equals("offline") || action.equals("online")) {
                    devices.network(action.equals("online"));
                } else if (action.equals("restart")) {
                    driver.restart();
                } else if (action.startsWith("shot:")) {
                    driver.screenshot(new File(arg));
                    continue;
                } else {
                    System.out.println("unknown action " + action);
                    continue;
                }
                System.out.println(driver.screen());
            }
            File shot = new File(System.getProperty("app.screenshot", "target/app-screenshot.png"));
            driver.screenshot(shot);
            System.out.println("Screenshot: " + shot.getAbsolutePath());
        } finally {
            driver.close();
        }
    }
}
