/*
 * Covers WalletActivity's two buttons: redeeming coins into dollars and sending a withdraw
 * request. press stores a balance, opens a new activity and presses a button; message reads the
 * dialog that opens; done confirms it and runs the main looper. At 1000 coins per $0.40, a redeem
 * pays 0.0004 dollars per coin. A withdraw writes one WithdrawData into the database map and sets
 * the dollars to zero. The minimum withdraw is $0.4 until one payout has been sent and $2.0 after
 * that, and the raised minimum carries over to a newly opened activity.
 */
package com.renlara.earningapppro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {

    SharedPreferences preferences;
    /**
     * The database object is one static instance for the whole JVM, so what one test writes stays
     * for the next unless it is cleared.
     */
    Map<String, Object> database = FirebaseDatabase.getInstance().values;
    WalletActivity activity;

    @Before
    public void clearDatabase() {
        preferences = RuntimeEnvironment.getApplication().getSharedPreferences("question_number", Context.MODE_PRIVATE);
        // Cleared before each test, so the counts and entries checked below come only from that
        // test.
        database.clear();
    }

    /** Opens the wallet with this balance and presses the button. */
    AlertDialog press(int button, int coins, float money) {
        // Written with commit before the activity is built, so the activity reads this balance on
        // creation.
        preferences.edit().putInt("coin_wallet", coins).putFloat("money_wallet", money).commit();
        activity = Robolectric.buildActivity(WalletActivity.class).setup().get();
        activity.findViewById(button).performClick();
        // The click opens the dialog synchronously, so the newest dialog is the one this press
        // opened.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    void done(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the looper after the confirm click lets any posted work, such as toasts and
        // database callbacks, finish before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void redeemTurnsCoinsIntoDollars() {
        AlertDialog dialog = press(R.id.redeem_coin, 3000, 0);
        // 3000 coins × 0.0004 = $1.2.
        assertEquals("Do you want to redeem coin into $1.2", message(dialog));
        done(dialog);

        // The default of -1 makes sure the stored value really is 0 and not simply missing.
        assertEquals(0, preferences.getInt("coin_wallet", -1));
        assertEquals(1.2f, preferences.getFloat("money_wallet", 0), 1e-6);
        assertEquals("0", text(R.id.coin_text));
        assertEquals("1.2", text(R.id.dollar_text));
    }

    @Test
    public void redeemBelowMinimumAlerts() {
        // 999 coins is one short of the 1000-coin minimum, so the alert opens in place of the
        // redeem dialog.
        assertEquals("Minimum coin to redeem is 1000 ($0.40)", message(press(R.id.redeem_coin, 999, 0)));
    }

    @Test
    public void withdrawSendsRequestThenResetsDollars() {
        AlertDialog dialog = press(R.id.withdraw_money, 0, 1.0f);
        ((EditText) dialog.findViewById(R.id.paypal)).setText("payee@example.com");
        done(dialog);

        assertEquals(1, database.size());
        Map.Entry<String, Object> request = database.entrySet().iterator().next();
        // The request goes under "userspro/" followed by a 23-character id of letters and digits.
        // The key is passed as the failure message so a mismatch shows the key that was written.
        assertTrue(request.getKey(), request.getKey().matches("userspro/[0-9A-Za-z]{23}"));
        WithdrawData data = (WithdrawData) request.getValue();
        assertEquals("payee@example.com", data.paypal);
        // A payout field left unfilled is stored as an empty string, not as null.
        assertEquals("", data.paytm);
        assertEquals(1.0f, data.money, 0);
        assertEquals(0, preferences.getFloat("money_wallet", -1), 0);
        assertEquals("0", text(R.id.dollar_text));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("it will take 24 hours"));
    }

    @Test
    public void withdrawWithoutDetailAsksForOne() {
        // Confirming with every field empty writes nothing and leaves the $1.0 balance as it was.
        done(press(R.id.withdraw_money, 0, 1.0f));

        assertEquals("Please Enter Valid Value", ShadowToast.getTextOfLatestToast());
        assertTrue(database.isEmpty());
        assertEquals(1.0f, preferences.getFloat("money_wallet", 0), 0);
    }

    @Test
    public void withdrawBelowMinimumAlerts() {
        assertEquals("Minimum Amount $0.4", message(press(R.id.withdraw_money, 0, 0.2f)));
        // Cancelling uses the negative button, so no request is written.
        press(R.id.withdraw_money, 0, 1.0f).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // A cancelled payout keeps the first payout's minimum; once a payout is sent, it is $2.00.
        assertEquals("Minimum Amount $0.4", message(press(R.id.withdraw_money, 0, 0.2f)));
        // 2500 coins and $1.0: after this withdraw the dollars are zero and the 2500 coins are
        // still there to redeem.
        AlertDialog dialog = press(R.id.withdraw_money, 2500, 1.0f);
        ((EditText) dialog.findViewById(R.id.paypal)).setText("payee@example.com");
        done(dialog);
        // Redeeming 2500 coins gives 2500 × 0.0004 = $1.0, which is now below the raised $2.0
        // minimum.
        activity.findViewById(R.id.redeem_coin).performClick();
        done((AlertDialog) ShadowDialog.getLatestDialog());
        activity.findViewById(R.id.withdraw_money).performClick();
        assertEquals("Minimum Amount $2.0", message((AlertDialog) ShadowDialog.getLatestDialog()));
        // A newly built activity still shows the $2.0 minimum, so the fact that a payout was sent
        // outlives the activity instance.
        assertEquals("Minimum Amount $2.0", message(press(R.id.withdraw_money, 0, 1.0f)));
    }
}
