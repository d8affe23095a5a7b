/*
 * Checks the two history screens: fund history in ContainerMain, fed by deposits posted straight
 * to the backend, and WithdrawReport, fed by a withdrawal made through the Withdraw form. The
 * backend keeps every member's records in one list and returns only the asking member's, newest
 * first, so the tests mix members and posting order to prove both rules. The last test covers the
 * checks Withdraw makes on the form and the backend's refusal of an amount that is not above 0.
 */
package com.pelvevex.gameofficial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.pelvevex.gameofficial.activity.Withdraw;
import com.pelvevex.gameofficial.activity.WithdrawReport;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class HistoryTest extends AppTestBase {

    /**
     * Posts a deposit without the UI; the method is always Bkash, so only amount and transaction
     * ID differ between rows. The backend accepts only the hash from the member's latest login, so
     * callers pass the one loggedIn just returned.
     */
    private void deposit(String username, String hash, String amount, String trx) {
        backend.answer("deposit_new.php", Map.of("username", username, "hash", hash, "amount", amount,
                "account", "017", "trx", trx, "ac_number", "01700000001", "ac_method", "Bkash"));
    }

    /**
     * Builds a fresh Withdraw with WI_TYPE main, fills amount, method and account, and submits;
     * the form is returned so callers can check whether it is finishing.
     */
    private static Withdraw withdraw(String amount, String method, String account) {
        Withdraw form = Robolectric.buildActivity(Withdraw.class, new Intent().putExtra("WI_TYPE", "main")).setup().get();
        type(form, R.id.amount, amount);
        type(form, R.id.method, method);
        type(form, R.id.account, account);
        form.findViewById(R.id.submit_sign).performClick();
        return form;
    }

    @Test
    public void fundHistoryListsOwnDepositsNewestFirst() throws Exception {
        // Bob's deposit is posted first so that a count of 2 proves other members' records are
        // left out.
        deposit("bob", loggedIn("bob"), "900", "TXB");
        String hash = loggedIn("ana");
        deposit("ana", hash, "100", "TX1");
        deposit("ana", hash, "200", "TX2");
        ContainerMain main = Robolectric.setupActivity(ContainerMain.class);
        ContainerMainTest.pick(main, R.id.nav_add_fund_history);

        ListView list = main.findViewById(R.id.list);
        // All rows arrive in one reply, so once any show, the full count is known. TX2 was posted
        // last yet comes first because the history is reversed from the stored oldest-first order;
        // each row reads amount, method, transaction ID and status.
        waitFor(() -> list.getCount() > 0);
        assertEquals(2, list.getCount());
        assertEquals("200 | Bkash | TX2 | Pending", list.getItemAtPosition(0));
        assertEquals("100 | Bkash | TX1 | Pending", list.getItemAtPosition(1));
    }

    @Test
    public void withdrawalIsSentThenListedInReport() throws Exception {
        loggedIn("ana");
        Withdraw form = withdraw("50", "Bkash", "01766666666");
        assertEquals("Withdraw request sent", dialogText());
        assertFalse(dialogCancelable());
        // The WI_TYPE extra reaches the backend as the type field of the stored withdrawal.
        assertEquals("main", backend.withdrawals.get(0).get("type"));
        confirmDialog();
        assertTrue(form.isFinishing());

        WithdrawReport report = Robolectric.setupActivity(WithdrawReport.class);
        assertEquals("Withdraw History", report.getSupportActionBar().getTitle());
        ListView list = report.findViewById(R.id.list);
        waitFor(() -> list.getCount() > 0);
        // Report rows read amount, method, account and status, with the account where fund history
        // shows the transaction ID.
        assertEquals("50 | Bkash | 01766666666 | Pending", list.getItemAtPosition(0));
    }

    @Test
    public void withdrawRefusesEmptyFieldsAndBadAmount() throws Exception {
        loggedIn("ana");
        // Missing fields are refused by toast in the order amount, method, account, before any
        // request is sent.
        withdraw("", "", "");
        assertEquals("Amount is empty!", ShadowToast.getTextOfLatestToast());
        withdraw("50", "", "");
        assertEquals("Method is empty!", ShadowToast.getTextOfLatestToast());
        withdraw("50", "Bkash", "");
        assertEquals("Account is empty!", ShadowToast.getTextOfLatestToast());

        // An amount of 0 passes the empty-field checks, so this refusal comes from the backend,
        // which treats any amount that is not above 0, or does not parse, alike. The dialog is
        // cancelable, the form stays open and nothing is stored.
        Withdraw form = withdraw("0", "Bkash", "017");
        assertEquals("Enter an amount above 0", dialogText());
        assertTrue(dialogCancelable());
        assertFalse(form.isFinishing());
        assertTrue(backend.withdrawals.isEmpty());
    }
}
