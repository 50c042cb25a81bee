package com.garbetia.dcode;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garbetia.dcode.activity.MainActivity;
import com.garbetia.dcode.backend.BackendStub;
import com.garbetia.dcode.support.SP;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs the app in Robolectric against the backend stand-in, which listens where the build points
 * AppConstants.BASE_URL (system property dcode.base_url). Tasks run when a test calls runTasks().
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static BackendStub backend;
    /** The port the build points AppConstants.BASE_URL at. */
    protected static final int PORT = URI.create(System.getProperty("dcode.base_url")).getPort();
    protected PausedExecutorService background;

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = new BackendStub(Paths.get("stubs/backend/data.json"));
        backend.start(PORT);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Runs step while the server answers every request with HTTP 500, then brings the stand-in back. */
    protected static void whileServerFails(Runnable step) throws IOException {
        backend.stop();
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try {
            step.run();
        } finally {
            failing.stop(0);
            backend.start(PORT);
        }
    }

    @Before
    public void pauseTasks() {
        background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    /** Runs the started tasks' background work, then their results on the main thread. */
    protected void runTasks() {
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Registers a user with the stand-in, as signup.php does for the register form. */
    protected static void register(String email, String mobile, String password) {
        Map<String, String> form = new HashMap<>();
        form.put("username", email);
        form.put("emailid", email);
        form.put("mobile", mobile);
        form.put("password", password);
        backend.answer("signup.php", form);
    }

    /** Stores a login as SignIn does after login.php answers "0". */
    protected static void storeLogin(int loginType, String userName) {
        SP sp = new SP(RuntimeEnvironment.getApplication());
        sp.setspLoginType(loginType);
        sp.setspUserName(userName);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The message of the dialog shown last, AppCompat's or the platform's. */
    protected static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps a view of the dialog shown last: its own layout's, or android.R.id.button1 for OK. */
    protected static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity that activity started last, which must be of the given class, opened as the user would. */
    protected static <T extends Activity> T follow(Activity activity, Class<T> expected) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        org.junit.Assert.assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Home for a stored login, as SignIn leaves it. */
    protected static MainActivity home(int loginType, String userName) {
        storeLogin(loginType, userName);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A section screen, opened by its button on home for a stored login. */
    protected static <T extends Activity> T openSection(int loginType, String userName, int button, Class<T> screen) {
        MainActivity home = home(loginType, userName);
        click(home, button);
        return follow(home, screen);
    }
}
