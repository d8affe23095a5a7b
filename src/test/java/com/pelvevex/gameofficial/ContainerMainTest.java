/*
 * Drives ContainerMain with a logged-in or logged-out session. The tests expect the header and
 * home tab to show the member, and drawer items to swap fragments or start screens and close the
 * drawer. Back must close an open drawer before it finishes the activity. The logout item and a
 * session the server refuses must both end on the login screen.
 */
package com.pelvevex.gameofficial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.pelvevex.gameofficial.fragment.AddFundFragment;
import com.pelvevex.gameofficial.helper.SessionManager;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ContainerMainTest extends AppTestBase {

    /**
     * performIdentifierAction acts like a tap on the drawer item; idling then runs the fragment
     * change and any other posted work.
     */
    static void pick(ContainerMain main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the drawer's closing animation to its end and tells whether it is still open. */
    private static boolean settledOpen(DrawerLayout drawer) {
        // Each pass advances 16 ms and lets computeScroll move the drawer, so 100 passes give the
        // animation up to 1.6 s.
        for (int i = 0; i < 100 && drawer.isDrawerOpen(GravityCompat.START); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        return drawer.isDrawerOpen(GravityCompat.START);
    }

    @Test
    public void loggedInLaunchShowsMemberAndDrawerOpensParts() {
        loggedIn("ana");
        ContainerMain main = Robolectric.setupActivity(ContainerMain.class);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        assertEquals("ana", text(main, R.id.username_header));
        assertEquals("Welcome, ana", text(main, R.id.welcome));

        // false opens the drawer without animation, so it counts as open at once.
        drawer.openDrawer(GravityCompat.START, false);
        pick(main, R.id.nav_add_fund);
        assertFalse(settledOpen(drawer));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.containerMain) instanceof AddFundFragment);

        pick(main, R.id.nav_withdraw);
        // Peeking doesn't consume the intent, so nextScreen below reads the same one.
        assertEquals("main", shadowOf(main).peekNextStartedActivity().getStringExtra("WI_TYPE"));
        assertEquals(".activity.Withdraw", nextScreen(main));

        drawer.openDrawer(GravityCompat.START, false);
        // The first back only closes the open drawer; the second finishes the activity.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertFalse(settledOpen(drawer));
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void loggedOutStartOpensLogin() {
        ContainerMain main = Robolectric.setupActivity(ContainerMain.class);
        assertEquals(".activity.LoginActivity", nextScreen(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void logoutEndsSessionOnLoginScreen() {
        loggedIn("ana");
        ContainerMain main = Robolectric.setupActivity(ContainerMain.class);
        pick(main, R.id.nav_logout);
        assertFalse(SessionManager.getInstance(main).isLoggedIn());
        assertEquals(".activity.LoginActivity", nextScreen(main));
    }

    @Test
    public void sessionStaleOnServerIsLoggedOutOnStart() throws Exception {
        loggedIn("ana");
        // A second login at the backend is expected to make the stored hash stale, so the session
        // check on start must log out.
        backend.answer("user_login.php", Map.of("username", "ana", "password", "secret"));
        ContainerMain main = Robolectric.setupActivity(ContainerMain.class);
        waitFor(() -> !SessionManager.getInstance(RuntimeEnvironment.getApplication()).isLoggedIn());
        assertEquals(".activity.LoginActivity", nextScreen(main));
    }
}
