/*
 * Covers the way into the app and the menus: the splash screen opening the main menu and the main
 * menu's labels, feedback mail, exit confirmation and the in-game menu's buttons. The splash test
 * swaps in its own uncaught-exception handler and waits on real time, because the splash hands
 * over from a thread of its own.
 */
package com.calridex.android.ludolite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class MenuTest extends AppTestBase {

    @Test
    public void theSplashOpensTheMainMenuAfterItsWait() throws Exception {
        // A crash on the splash's own thread would not fail the test, so the handler stores it for
        // the check below.
        Throwable[] crash = {null};
        Thread.UncaughtExceptionHandler hostHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        Splash splash = start(Splash.class);
        assertEquals(android.view.View.VISIBLE, splash.findViewById(R.id.splashscreen).getVisibility());
        Intent menu = null;
        // Polls up to 10 seconds in 100 ms steps, idling the main looper each time so a start
        // posted from the splash thread runs.
        for (int waited = 0; menu == null && waited < 10000; waited += 100) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            menu = next(splash);
        }
        assertTrue(splash.isFinishing());
        // Threads whose class name begins with Splash's are joined for up to a second each, so
        // that a late crash still lands in the handler before it is swapped back.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith(Splash.class.getName())) thread.join(1000);
        }
        Thread.setDefaultUncaughtExceptionHandler(hostHandler);
        assertNull(crash[0]);
        LudoMenu ludoMenu = start(LudoMenu.class, menu);
        // Button ids are paired with labels by index.
        int[] buttons = {R.id.btnPlayWithPhone, R.id.btnMultiplayer, R.id.btnStats, R.id.btnAchievements,
                R.id.btnLeaderboard, R.id.btnHelp, R.id.btnFeedback, R.id.btnExit, R.id.btnAbout};
        String[] labels = {"Play with phone", "Multiplayer", "Stats", "Achievements", "Leaderboard", "Help",
                "Feedback", "Settings", "About"};
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(labels[i], ((Button) ludoMenu.findViewById(buttons[i])).getText().toString());
        }
    }

    @Test
    public void feedbackWritesAnEmailToSupport() {
        LudoMenu menu = start(LudoMenu.class);
        click(menu, R.id.btnFeedback);
        Intent email = next(menu);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[] {"support@mail.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback about Ludo", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void backOnTheMenuAsksBeforeClosingIt() {
        LudoMenu menu = start(LudoMenu.class);
        // No and Back (0) must leave the menu open; only Yes closes it.
        int[] answers = {R.id.btnNo, 0, R.id.btnYes};
        for (int answer : answers) {
            menu.onBackPressed();
            answer(menu, ExitDialog.class, answer);
            assertEquals(answer == R.id.btnYes, menu.isFinishing());
        }
    }

    @Test
    public void theGameMenuOpensStatsAndNothingElse() {
        GameMenu gameMenu = start(GameMenu.class);
        click(gameMenu, R.id.btnMoreApps);
        click(gameMenu, R.id.btnSettings);
        // More apps and Settings start nothing here.
        assertNull(next(gameMenu));
        click(gameMenu, R.id.btnStats);
        assertEquals(Stats.class.getName(), next(gameMenu).getComponent().getClassName());
        // Opening Stats leaves the game menu open behind it.
        assertFalse(gameMenu.isFinishing());
    }
}
