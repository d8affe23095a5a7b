/*
 * Shared setup for the app's Robolectric tests. Before each test a BackendStub starts on a free
 * loopback port, and the backend.url property points RequestManager's rewriter at it; after each
 * test both are undone. The helpers let a test wait on the main looper for network replies and log
 * a member in. They also fill and read views, show which screen was started next and inspect the
 * latest SweetAlertDialog.
 */
package com.pelvevex.gameofficial;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.pelvevex.gameofficial.helper.SessionManager;

import java.io.IOException;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.BackendStub;

/** Starts the server stand-in on a free loopback port and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected BackendStub backend;

    @Before
    public void startBackend() throws IOException {
        // The backend reports version 1.0 unless a test calls startBackend with another version.
        startBackend("1.0");
    }

    protected void startBackend(String version) throws IOException {
        // Port 0 lets the system pick a free port, which is read back through port().
        backend = new BackendStub(0, version);
        // The rewriter reads this property per request, so it works whether the queue already
        // exists or not.
        System.setProperty("backend.url", "http://127.0.0.1:" + backend.port());
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty("backend.url");
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // idle runs main-thread work already posted, which is where Volley delivers replies. The
        // 20 ms sleep lets the network thread make progress, so 500 passes of 20 ms give about 10
        // s.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Signs the member up at the stand-in and stores its login as the login screen does; gives the hash. */
    protected String loggedIn(String username) {
        backend.answer("register.php", Map.of("username", username, "password", "secret"));
        Map<String, Object> login = backend.answer("user_login.php", Map.of("username", username, "password", "secret"));
        // getInstance rebinds the singleton to this test's application before the login is stored
        // with a true login flag.
        SessionManager.getInstance(RuntimeEnvironment.getApplication())
                .userLogin((Integer) login.get("id"), username, (String) login.get("hash"), true);
        return (String) login.get("hash");
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String nextScreen(Activity activity) {
        // Peeking leaves the intent queued, so later calls see the same screen; the short name
        // looks like .activity.Withdraw.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName();
    }

    /** The message of the latest SweetAlertDialog, once one shows. */
    protected static String dialogText() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString();
    }

    protected static boolean dialogCancelable() {
        return shadowOf(ShadowDialog.getLatestDialog()).isCancelable();
    }

    protected static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }
}
