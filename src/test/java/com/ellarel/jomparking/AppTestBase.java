package com.ellarel.jomparking;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ellarel.jomparking.helper.HttpRequestHelper;
import com.ellarel.jomparking.helper.PrefUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ParkingServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test against a fresh server stand-in, with the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ParkingServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = new ParkingServer(0);
        HttpRequestHelper.BASE_URL = "http://127.0.0.1:" + server.getPort() + "/";
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets the main looper run until the condition holds, as replies arrive. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(10);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        @SuppressWarnings("unchecked")
        T activity = (T) Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
        // As on a device, the shown window is visible to the app (AutoCompleteTextView needs it).
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        idle();
        return activity;
    }

    /** Starts the activity that the given one asked for, after checking which it is. */
    public static <T extends Activity> T startNext(Activity from, Class<T> expected) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return start(next);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A request to the server, as another client (or the payment provider) would send it. */
    public JSONObject api(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(HttpRequestHelper.BASE_URL + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return new JSONObject(scanner.useDelimiter("\\A").next());
        }
    }

    /** A user who signed up earlier with the given tokens logs in through LoginActivity. */
    public JomparkingActivity logIn(int tokens) throws Exception {
        api("api/register", "username=ali&password=secret&phone_no=0123456789&email=ali%40example.com&fullname=Ali+Bin+Abu&ic_no=900101015555&key=k");
        if (tokens > 0) {
            api("api/topup-token", "user_id=1&tokens=" + tokens);
        }
        PrefUtils.saveToPrefs(app, "IS_FIRST_TIME", "0");
        LoginActivity login = start(new Intent(app, LoginActivity.class));
        type(login, R.id.editTextLoginUsername, "ali");
        type(login, R.id.editTextLoginPassword, "secret");
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(login::isFinishing);
        return startNext(login, JomparkingActivity.class);
    }
}
