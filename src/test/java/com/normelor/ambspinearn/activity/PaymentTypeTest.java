/*
 * Drives the payout screen through a real round trip to the backend. The balance stored in
 * preferences is what the header shows, and a payout posts to redeem while the test waits on the
 * main looper for the answer. The server's own state is then read back with a login call. An empty
 * account must stop before any dialog, and a payout at zero must show the server's refusal and
 * leave the balance as it was.
 */
package com.normelor.ambspinearn.activity;

import static com.normelor.ambspinearn.BackendRule.alertMessage;
import static com.normelor.ambspinearn.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.normelor.ambspinearn.BackendRule;
import com.normelor.ambspinearn.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PaymentTypeTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private PaymentType open(String balance) {
        // Stored before the activity is built, so the header shows it from the start.
        backend.preferences.storeValue_inSharedPrefereces("balance", balance);
        return Robolectric.buildActivity(PaymentType.class).setup().get();
    }

    private EditText sendPayout(PaymentType activity, String account) {
        // Fragment 0 is the payout form.
        View form = activity.getSupportFragmentManager().getFragments().get(0).getView();
        EditText edtAccount = form.findViewById(R.id.frm_paymenttype_edt_account);
        edtAccount.setText(account);
        form.findViewById(R.id.frm_paymenttype_btn_send).performClick();
        return edtAccount;
    }

    @Test
    public void showsTheBalanceBothTabsAndGoesBack() {
        PaymentType activity = open("40");
        assertEquals("₹ 40", PaymentType.txtBalance.getText().toString());
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals("Payment Type", tabs.getTabAt(0).getText().toString());
        assertEquals("Payment History", tabs.getTabAt(1).getText().toString());
        activity.findViewById(R.id.act_paymenttype_img_backbutton).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPayoutTakesTheBalanceAndTheHistoryListsIt() throws Exception {
        // Gives the server 40 for this device, so the payout has something to take.
        backend.post("add_point", "point", "40");
        PaymentType activity = open("40");
        sendPayout(activity, "me@example.com");
        // The server answers with balance 0, which the form stores and shows.
        waitFor(() -> PaymentType.txtBalance.getText().toString().equals("₹ 0"));
        assertEquals("0", backend.post("login").getString("balance"));
        assertEquals(1, PaymentType.viewPager.getCurrentItem());

        ListView history = activity.findViewById(R.id.frm_paymenthistory_list);
        // The history tab reloads when page 1 becomes visible, so the test waits for the row this
        // payout created.
        waitFor(() -> history.getAdapter() != null && history.getAdapter().getCount() == 1);
        String row = history.getAdapter().getItem(0).toString();
        // The type is the spinner's first choice, and the row ends with the server's status for a
        // new payout. The row is passed as the failure message so a mismatch shows its text.
        assertTrue(row, row.startsWith("PayPal - me@example.com\n₹ 40") && row.endsWith("pending"));
    }

    @Test
    public void anEmptyAccountSendsNothing() {
        PaymentType activity = open("40");
        assertNotNull(sendPayout(activity, " ").getError());
        // No dialog of any kind means no request went out.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aPayoutAtZeroShowsTheServersRefusal() throws Exception {
        PaymentType activity = open("0");
        sendPayout(activity, "me@example.com");
        // The text is the server's message field, which ApiCallback shows because the status was
        // not success.
        assertEquals("Your balance is 0: there is nothing to redeem", alertMessage());
        assertEquals("₹ 0", PaymentType.txtBalance.getText().toString());
    }
}
