/*
 * Checks how the menu follows the sign-in state. The sign-in bar and the sign-out button swap
 * visibility, and signing out goes through a confirming dialog. The achievements and leaderboard
 * buttons show an alert while signed out and start the games service screens once signed in.
 */
package com.calridex.android.ludolite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTestBase {

    @Test
    public void signInHidesTheBarAndSignOutAsksFirst() {
        LudoMenu menu = start(LudoMenu.class);
        assertSignedIn(menu, false);
        click(menu, R.id.sign_in_button);
        // Sign-in completes within the click, so the toast and the swapped buttons can be checked
        // at once.
        assertEquals("Connected.", ShadowToast.getTextOfLatestToast());
        assertSignedIn(menu, true);

        // Answering no keeps the player signed in; yes then signs out, so the loop ends signed
        // out.
        for (int answer : new int[] {R.id.btnNo, R.id.btnYes}) {
            click(menu, R.id.sign_out_button);
            answer(menu, SignOutDialog.class, answer);
            assertSignedIn(menu, answer == R.id.btnNo);
        }
    }

    @Test
    public void achievementsAndLeaderboardOpenOnlyWhenSignedIn() {
        LudoMenu menu = start(LudoMenu.class);
        click(menu, R.id.btnAchievements);
        assertEquals("Achievements not available!You must Sign-in first.", alert());
        click(menu, R.id.btnLeaderboard);
        assertEquals("Leaderboard not available, please sign-in first.", alert());
        // Neither alert started an activity.
        assertNull(next(menu));

        click(menu, R.id.sign_in_button);
        click(menu, R.id.btnAchievements);
        assertEquals(Achievements.ACTION_SHOW_ACHIEVEMENTS, next(menu).getAction());
        click(menu, R.id.btnLeaderboard);
        Intent leaderboard = next(menu);
        assertEquals(Leaderboards.ACTION_SHOW_LEADERBOARD, leaderboard.getAction());
        // The leaderboard intent carries the app's leaderboard_score string as its id.
        assertEquals(menu.getString(R.string.leaderboard_score),
                leaderboard.getStringExtra(Leaderboards.EXTRA_LEADERBOARD_ID));
    }

    private static void assertSignedIn(LudoMenu menu, boolean signedIn) {
        assertEquals(signedIn ? View.GONE : View.VISIBLE, menu.findViewById(R.id.sign_in_bar).getVisibility());
        assertEquals(signedIn ? View.VISIBLE : View.GONE, menu.findViewById(R.id.sign_out_button).getVisibility());
    }

    private static String alert() {
        // Takes the message of the latest alert and dismisses that alert before returning, so it
        // does not stay open across the next click.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.dismiss();
        return message;
    }
}
