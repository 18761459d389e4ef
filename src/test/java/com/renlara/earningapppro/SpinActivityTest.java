/*
 * Opens SpinActivity with a wallet of 20 coins, waits for its wait layout to go, and spins with a
 * Random whose nextInt always returns 0. One test checks that a spin pays the colour under the
 * pointer. The other cuts the network and checks that the wait layout still goes and that the spin
 * pays nothing.
 */
package com.renlara.earningapppro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Native graphics, so that the wheel's pixels are drawn and read. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpinActivityTest {

    SpinActivity activity;
    SharedPreferences preferences;

    @Before
    public void openSpin() throws InterruptedException {
        // Binds to this ads identifier action fail at once in the test application.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        preferences = RuntimeEnvironment.getApplication().getSharedPreferences("question_number", Context.MODE_PRIVATE);
        // commit() writes synchronously, so the activity reads 20 when it is created on the next
        // line.
        preferences.edit().putInt("coin_wallet", 20).commit();
        activity = Robolectric.buildActivity(SpinActivity.class).setup().get();
        // The balance label shows the stored coins as soon as setup returns.
        assertEquals("20", ((TextView) activity.findViewById(R.id.coin_text_spin)).getText().toString());
        // Setup returns before the wait layout is hidden, so the main looper is run until it is.
        Idle.until(() -> activity.findViewById(R.id.wait_layout).getVisibility() == View.GONE);
    }

    /** Spins from 0 degrees to four whole turns, so the wheel stops as it started, and lets the 5 s run out. */
    void spin() {
        activity.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return 0;
            }
        };
        // The field is replaced before the click, so the click takes its values from the Random
        // above.
        activity.findViewById(R.id.spin_btn).performClick();
        // Five seconds of looper time let the spin animation and its end handling run to
        // completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void spinPaysTheColourUnderThePointer() {
        spin();

        // Unturned, the wheel has its first wedge, colorArray[0] worth 5 coins, under the pointer.
        assertEquals(25, preferences.getInt("coin_wallet", 0));
        // The label is updated together with the stored balance: 20 + 5 = 25.
        assertEquals("25", ((TextView) activity.findViewById(R.id.coin_text_spin)).getText().toString());
        assertEquals("5 Coins Added in Wallet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutNetworkTheWaitLayoutGoesAndTheSpinPaysNothing() throws InterruptedException {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what makes the ad loads report failure.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        // Both ad networks fail to load.
        activity.loadFbAd();
        Idle.until(() -> activity.findViewById(R.id.wait_layout).getVisibility() == View.GONE);
        spin();

        // The balance stays at 20, so a spin with no network adds no coins.
        assertEquals(20, preferences.getInt("coin_wallet", 0));
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }
}
