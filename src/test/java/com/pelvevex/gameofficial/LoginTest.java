/*
 * Tests LoginActivity end to end. A member registered directly in the backend logs in through the
 * form, and the test follows the session SessionManager stores and the screen that opens next. The
 * refusal test walks through three failure paths in order, each on a fresh activity: an empty
 * field stopped on the form, a wrong password refused by the backend, and a stopped backend. The
 * last two tests cover the club button, which opens MyWebView, and the version check that runs
 * while the screen is set up.
 */
package com.pelvevex.gameofficial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;

import com.pelvevex.gameofficial.activity.LoginActivity;
import com.pelvevex.gameofficial.activity.MyWebView;
import com.pelvevex.gameofficial.helper.SessionManager;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    /**
     * Each call sets up a new LoginActivity, types both fields and presses sign-in. It returns
     * without waiting, so callers wait for anything that depends on the server's reply.
     */
    private LoginActivity loginWith(String username, String password) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        type(activity, R.id.loginUserNameInput, username);
        type(activity, R.id.loginPassInput, password);
        activity.findViewById(R.id.loginSign).performClick();
        return activity;
    }

    @Test
    public void rightPairStoresSessionAndOpensMainScreen() throws Exception {
        backend.answer("register.php", Map.of("username", "ana", "password", "secret"));
        LoginActivity activity = loginWith("ana", "secret");

        // Login completes asynchronously. Each login replaces the member's hash in the backend
        // with a new random one, so the stored hash must equal the one made by this login.
        waitFor(() -> SessionManager.getInstance(activity).isLoggedIn());
        assertEquals("ana", SessionManager.getInstance(activity).getUsername());
        assertEquals(backend.users.get("ana").get("hash"), SessionManager.getInstance(activity).getHash());
        assertEquals(".ContainerMain", nextScreen(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyFieldWrongPairAndServerDownAreRefused() throws Exception {
        backend.answer("register.php", Map.of("username", "ana", "password", "secret"));
        LoginActivity activity = loginWith("", "secret");
        // An empty username is flagged on its input and no dialog appears, which shows the check
        // stops before any request.
        assertEquals("User Name is Empty!", ((EditText) activity.findViewById(R.id.loginUserNameInput)).getError());
        assertNull(ShadowDialog.getLatestDialog());

        loginWith("ana", "wrong");
        // A wrong password reaches the backend, and its refusal message is shown as a dialog.
        assertEquals("Wrong username or password", dialogText());

        // With the backend stopped the request itself fails. The app reports that as a toast
        // starting with Error09- instead of a dialog, and no session is saved.
        backend.stop();
        loginWith("ana", "secret");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error09- "));
        assertFalse(SessionManager.getInstance(activity).isLoggedIn());
    }

    @Test
    public void clubButtonOpensClubPage() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        activity.findViewById(R.id.clubBtn).performClick();
        // The club button's intent is replayed into MyWebView, and the test checks its title and
        // the page it loaded.
        MyWebView page = Robolectric.buildActivity(MyWebView.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("Club", page.getSupportActionBar().getTitle());
        assertEquals("https://backend.example/api/web/club/", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void newerVersionShowsBlockingDialogThatClosesScreen() throws Exception {
        // The backend is restarted so its version page reports 2.0. The check runs during setup,
        // so the dialog exists as soon as the activity does; it cannot be cancelled, and
        // confirming it finishes the login screen.
        backend.stop();
        startBackend("2.0");
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);

        assertEquals("A new version 2.0 is available. Please update the app.", dialogText());
        assertFalse(dialogCancelable());
        confirmDialog();
        assertTrue(activity.isFinishing());
    }
}
