/*
 * Exercises the sign-up form against the BackendStub. One test registers with a club and then logs
 * in from the login screen the form leads to. The other walks the checks in order: each click
 * reports only the first failure, and a taken username brings an error dialog and leaves the
 * existing account unchanged.
 */
package com.pelvevex.gameofficial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.pelvevex.gameofficial.activity.CreateAccount;
import com.pelvevex.gameofficial.activity.LoginActivity;
import com.pelvevex.gameofficial.helper.SessionManager;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CreateAccountTest extends AppTestBase {

    private CreateAccount form;

    /**
     * Clicks submit, then reads that field's error; a field after the first failing one keeps a
     * null error.
     */
    private CharSequence errorOf(int id) {
        form.findViewById(R.id.createSign).performClick();
        return ((EditText) form.findViewById(id)).getError();
    }

    /** Opens the form, waits for the clubs and fills every field but the club. */
    private void openForm(String username) throws InterruptedException {
        form = Robolectric.setupActivity(CreateAccount.class);
        Spinner spinner = form.findViewById(R.id.clubSpinner);
        // The spinner fills from a reply, so the test waits until it holds four entries, with the
        // prompt at position 0.
        waitFor(() -> spinner.getCount() == 4);
        assertEquals("Select Club", spinner.getItemAtPosition(0).toString());
        assertEquals("Chittagong Club", spinner.getItemAtPosition(2).toString());
        type(form, R.id.fNameInput, "Ana Rahman");
        type(form, R.id.userNameInput, username);
        type(form, R.id.mobileNoInput, "01711111111");
        type(form, R.id.emailInput, "ana@example.com");
        type(form, R.id.referCodeInput, "R1");
        type(form, R.id.passInput, "secret");
        type(form, R.id.passConfirmInput, "secret");
    }

    private void selectClub(int position) throws InterruptedException {
        ((Spinner) form.findViewById(R.id.clubSpinner)).setSelection(position);
        // waitFor(() -> true) idles the looper once, so the spinner's selection callback runs
        // before the next step.
        waitFor(() -> true);
    }

    @Test
    public void newMemberSignsUpWithClubAndLogsIn() throws Exception {
        openForm("ana");
        selectClub(2);
        form.findViewById(R.id.createSign).performClick();

        waitFor(() -> nextScreen(form) != null);
        // The club chosen at position 2 is expected to reach the backend as "2".
        assertEquals("2", backend.users.get("ana").get("club"));
        // Built from the intent the form started, so its extras reach LoginActivity, and the
        // message layout is expected to show.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.msgLayout).getVisibility());
        type(login, R.id.loginUserNameInput, "ana");
        type(login, R.id.loginPassInput, "secret");
        login.findViewById(R.id.loginSign).performClick();
        waitFor(() -> SessionManager.getInstance(login).isLoggedIn());
    }

    @Test
    public void checksStopAtFirstFailureAndTakenNameIsRefused() throws Exception {
        openForm("taken");
        type(form, R.id.fNameInput, "");
        assertEquals("Full Name is Empty!", errorOf(R.id.fNameInput));
        assertNull(errorOf(R.id.passInput));

        type(form, R.id.fNameInput, "Ana Rahman");
        form.findViewById(R.id.createSign).performClick();
        assertEquals("Select Your Club", ShadowToast.getTextOfLatestToast());

        selectClub(1);
        // With confirm still "secret", "ab" fails the length check, while "abc" passes it and
        // fails only the match, so the shortest length accepted is 3.
        type(form, R.id.passInput, "ab");
        assertEquals("Password too small", errorOf(R.id.passInput));
        type(form, R.id.passInput, "abc");
        assertEquals("Password not matched!", errorOf(R.id.passConfirmInput));
        assertFalse(backend.users.containsKey("taken"));

        // Registering "taken" first, with another password, makes the form's submit hit an
        // existing name; the stored password must stay "other".
        backend.answer("register.php", Map.of("username", "taken", "password", "other"));
        type(form, R.id.passInput, "secret");
        form.findViewById(R.id.createSign).performClick();
        assertEquals("Username already taken", dialogText());
        assertNull(nextScreen(form));
        assertEquals("other", backend.users.get("taken").get("password"));
    }
}
