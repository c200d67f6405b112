/*
 * Checks the stats screen against totals saved in PreferenceUtil, the confirmation that guards a
 * reset, and when the score sync notice shows.
 */
package com.calridex.android.ludolite;

import static com.calridex.android.ludolite.PlayWithPhoneTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.calridex.android.ludolite.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class StatsTest extends AppTestBase {

    @Test
    public void statsShowTheSavedTotalsAndResetAsksFirst() {
        PreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
        PreferenceUtil.saveTotalWon(3);
        PreferenceUtil.saveTotalLost(2);
        PreferenceUtil.saveScore(1850);
        LudoMenu menu = start(LudoMenu.class);
        click(menu, R.id.sign_in_button);
        click(menu, R.id.btnStats);
        ActivityController<Stats> controller = Robolectric.buildActivity(Stats.class, next(menu)).setup();
        Stats stats = controller.get();
        // The saved 3 wins and 2 losses give 5 games, for which the test expects a 15x multiplier;
        // after a reset it drops to 1x.
        assertEquals("15x", text(stats, R.id.txtMultiplerValue));
        assertEquals("5", text(stats, R.id.txtTotalGamesValue));
        assertEquals("3", text(stats, R.id.txtWonValue));
        assertEquals("2", text(stats, R.id.txtLostValue));
        assertEquals("1850", text(stats, R.id.txtScoreValue));
        // Signed in with the score not marked as synced, the notice is shown.
        assertEquals(View.VISIBLE, stats.findViewById(R.id.txtScoreSync).getVisibility());

        click(stats, R.id.btnReset);
        Intent reset = next(stats);
        // One reset intent starts the dialog twice: no leaves the score at 1850 and yes clears the
        // totals. Each change reaches the open stats screen after a pause and resume.
        click(start(ResetStatsDialog.class, reset), R.id.btnNo);
        controller.pause().resume();
        assertEquals("1850", text(stats, R.id.txtScoreValue));

        click(start(ResetStatsDialog.class, reset), R.id.btnYes);
        controller.pause().resume();
        assertEquals("1x", text(stats, R.id.txtMultiplerValue));
        assertEquals("0", text(stats, R.id.txtTotalGamesValue));
        assertEquals("0", text(stats, R.id.txtScoreValue));
    }

    @Test
    public void theSyncNoticeIsHiddenWhenSignedOutOrSynced() {
        LudoMenu menu = start(LudoMenu.class);
        // Before sign-in the notice is hidden; after sign-in it stays hidden once the score is
        // marked as synced.
        assertEquals(View.GONE, start(Stats.class).findViewById(R.id.txtScoreSync).getVisibility());

        click(menu, R.id.sign_in_button);
        PreferenceUtil.setScoreSynced(true);
        assertEquals(View.GONE, start(Stats.class).findViewById(R.id.txtScoreSync).getVisibility());
    }
}
