/*
 * Gives each test a fresh backend on a free port and points the static BASE_URL at it. It resets
 * the ad counters and lists that would otherwise carry over from one test to the next. It stores a
 * fixed device id, so the app and the test's own requests act as the same device. post lets a test
 * call the server directly, and waitFor and alertMessage run the main looper until an asynchronous
 * answer has landed.
 */
package com.normelor.ambspinearn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.normelor.ambspinearn.utils.Constant;
import com.normelor.ambspinearn.utils.Preferences;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import server.StubServer;

// Starts the backend stand-in for each test, points the app at it and clears the app's static state
public class BackendRule extends ExternalResource {
    public static final String DEVICE = "test-device";
    public HttpServer server;
    public Preferences preferences;

    @Override
    protected void before() throws Exception {
        // Port 0 asks for any free port; the port actually chosen is read back from the server's
        // address below.
        server = StubServer.start(0, "stubs/server/data.properties");
        Constant.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Static fields outlive a single test, so each test starts the rotation again at the first
        // id.
        Constant.FULLADCOUNTER = Constant.lastAdShowID = Constant.lastVideoAdShowID = 0;
        Application.adsItemBanner.clear();
        Application.adsVideo.clear();
        Application.fullAddScreenArrayList.clear();
        preferences = new Preferences(RuntimeEnvironment.getApplication());
        preferences.storeValue_inSharedPrefereces("imei_no", DEVICE);
    }

    @Override
    protected void after() {
        server.stop(0);
    }

    // One call to the stand-in as this device, fields given as name, value, ...
    public JSONObject post(String call, String... fields) throws Exception {
        // Only the extra values are URL-encoded. For example, post("add_point", "point", "40")
        // sends imei_no=test-device&package_name=com.normelor.ambspinearn&point=40.
        StringBuilder body = new StringBuilder("imei_no=" + DEVICE + "&package_name=com.normelor.ambspinearn");
        for (int i = 0; i < fields.length; i += 2) {
            body.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(Constant.BASE_URL + call).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter makes next() return the whole body at once. A non-2xx answer makes
        // getInputStream throw.
        return new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }

    /**
     * Polls for up to ten seconds, running queued main-looper tasks each round so that Retrofit
     * callbacks posted there can run. It fails the test if the condition still does not hold.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    // The message of the latest AlertDialog, once one shows
    public static String alertMessage() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // Reads the standard message view of the dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
