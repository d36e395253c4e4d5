/*
 * Checks that a logged-out launch of MainActivity starts the welcome screen with its start buttons
 * visible, and that its login and register buttons open the matching screens.
 */
package com.galromex.app.seller;

import android.content.Intent;
import android.view.View;

import com.galromex.app.seller.ui.activity.LoginActivity;
import com.galromex.app.seller.ui.activity.MainActivity;
import com.galromex.app.seller.ui.activity.RegisterActivity;
import com.galromex.app.seller.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The launcher. */
public class StartTest extends AppTestBase {

    @Test
    public void loggedOutLauncherShowsWelcomeWithItsButtons() {
        start(MainActivity.class);
        Intent intent = nextStarted(WelcomeActivity.class);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        // Reached from the launcher, the buttons are visible; SettingsTest expects them invisible
        // when the guide is opened from About.
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.rl_start_btn).getVisibility());
        click(welcome, R.id.btn_start_login);
        nextStarted(LoginActivity.class);
        click(welcome, R.id.btn_start_register);
        nextStarted(RegisterActivity.class);
    }
}
