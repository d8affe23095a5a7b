/*
 * Drives the add-fund flow through Robolectric against the in-memory backend that AppTestBase
 * exposes as backend. In the first test a member picks a deposit method in ContainerMain, which
 * starts AddNewFund, and the submission is checked both in the dialog the form shows and in the
 * deposit record the backend keeps. The second test starts AddNewFund directly with the D_NAME and
 * D_ACCOUNT extras that fill its method fields, then checks the refusals that come before a
 * request and after it.
 */
package com.pelvevex.gameofficial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.pelvevex.gameofficial.activity.AddNewFund;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FundTest extends AppTestBase {

    /**
     * Fills amount, account and transaction ID, then presses submit; any of them may be left empty
     * to reach the matching refusal on the form.
     */
    private static void submit(AddNewFund form, String amount, String account, String trx) {
        type(form, R.id.amount, amount);
        type(form, R.id.name, account);
        type(form, R.id.trx_number, trx);
        form.findViewById(R.id.submit_sign).performClick();
    }

    @Test
    public void memberPicksMethodAndSendsDeposit() throws Exception {
        loggedIn("ana");
        ContainerMain main = Robolectric.setupActivity(ContainerMain.class);
        ContainerMainTest.pick(main, R.id.nav_add_fund);
        ListView methods = main.findViewById(R.id.list);
        // The method list loads asynchronously, so the test waits for it. Three rows means the
        // Bkash, Nagad and Rocket entries the backend serves, in that order, which puts Nagad at
        // position 1.
        waitFor(() -> methods.getCount() == 3);
        assertEquals("Nagad", methods.getItemAtPosition(1));
        methods.performItemClick(null, 1, 1);

        // Robolectric does not launch the intent the click started, so it is taken from the shadow
        // and used to build AddNewFund by hand.
        AddNewFund form = Robolectric.buildActivity(AddNewFund.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Add Fund", form.getSupportActionBar().getTitle());
        assertEquals("Nagad", text(form, R.id.d_name));
        assertEquals("01800000002", text(form, R.id.d_account));
        submit(form, "500", "01755555555", "TX1");

        assertEquals("Deposit request sent", dialogText());
        // A success dialog cannot be cancelled; only confirming it closes the form.
        assertFalse(dialogCancelable());
        // The stored record takes number and method from the picked entry, not from what was
        // typed, and the backend always marks a new deposit Pending.
        assertEquals(Map.of("username", "ana", "amount", "500", "account", "01755555555", "trx", "TX1",
                "number", "01800000002", "method", "Nagad", "status", "Pending"), backend.deposits.get(0));
        confirmDialog();
        assertTrue(form.isFinishing());
    }

    @Test
    public void emptyFieldsAndUsedTransactionAreRefused() throws Exception {
        loggedIn("ana");
        AddNewFund form = Robolectric.buildActivity(AddNewFund.class,
                new Intent().putExtra("D_NAME", "Bkash").putExtra("D_ACCOUNT", "01700000001")).setup().get();
        // Missing fields are refused by toast, checked in the order amount, account, transaction
        // ID, so nothing reaches the backend.
        submit(form, "", "", "");
        assertEquals("Amount is empty!", ShadowToast.getTextOfLatestToast());
        submit(form, "500", "", "");
        assertEquals("Account is empty!", ShadowToast.getTextOfLatestToast());
        submit(form, "500", "017", "");
        assertEquals("Transaction is empty!", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.deposits.isEmpty());

        // Posting TX1 straight to the backend as another member marks that ID used. The form's
        // later submit with TX1 then gets the duplicate refusal, and the one deposit counted is
        // bob's.
        backend.answer("deposit_new.php", Map.of("username", "bob", "hash", loggedIn("bob"), "trx", "TX1"));
        submit(form, "500", "017", "TX1");
        assertEquals("This transaction ID was used before", dialogText());
        // Unlike success, this refusal dialog is cancelable, and confirming it leaves the form
        // open for another try.
        assertTrue(dialogCancelable());
        confirmDialog();
        assertFalse(form.isFinishing());
        assertEquals(1, backend.deposits.size());
    }
}
