/*
 * Checks that HomeActivity is the package's launcher, then presses each of its three buttons in
 * turn and checks which screen each one starts. It also opens every started screen.
 */
package com.renlara.earningapppro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void launcherOpensEachScreen() {
        Application application = RuntimeEnvironment.getApplication();
        // Makes any bind to this ads identifier action fail in the test application, so the
        // screens never wait on that service.
        shadowOf(application).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        // The launch intent must name HomeActivity, which shows the manifest marks it as the
        // launcher.
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();

        int[] buttons = {R.id.open_quiz, R.id.open_spin, R.id.open_wallet};
        List<Class<? extends Activity>> screens = Arrays.asList(QuestionActivity.class, SpinActivity.class, WalletActivity.class);
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // getNextStartedActivity returns the intents in the order they were started, so each
            // click's intent is read straight after that click.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens.get(i).getName(), started.getComponent().getClassName());
            // setup() takes the screen through create, start and resume with the exact intent the
            // button sent, so a screen that fails on opening fails this test.
            Robolectric.buildActivity(screens.get(i), started).setup();
        }
    }
}
