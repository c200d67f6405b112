package com.calridex.android.ludolite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import com.calridex.android.ludolite.util.PreferenceUtil;
import com.calridex.android.ludolite.util.Util;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs each test in the Robolectric host with the process state the app keeps in statics put back
 * as a new process would have it, and the host's media player told that every clip plays.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {

    /** Every media player the app created, in order. */
    final List<ShadowMediaPlayer> sounds = new ArrayList<>();

    @Before
    public void newProcess() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Records each player as it is created, so clips() lists them in the order they were made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
        // Drops the preference singleton and its context, so the next getInstance binds to this
        // test's application. Renaming either field in PreferenceUtil fails every test.
        for (String name : new String[] {"instance", "context"}) {
            Field field = PreferenceUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // Each test starts disconnected; tests that need the service sign in with the menu button.
        new GoogleApiClient().disconnect();
        Games.Achievements.reset();
        Games.Leaderboards.reset();
        // These statics outlive a screen, so each goes back to its start value. One left out here
        // would carry over from test to test.
        LudoView.playSound = true;
        LudoView.newDiceRolls = 0;
        LudoView.newWin = false;
        LudoView.newDodgedWin = false;
        LudoView.newKills = 0;
        LudoView.newSixes = 0;
        LudoView.minScoreCounter = 0;
        LudoView.gotKilledOnce = false;
        Ludo.newScore = 0;
        Ludo.newWins = 0;
        Ludo.newLosts = 0;
        Ludo.achievementsResult = null;
        Ludo.playAchievementSound = true;
        Util.backgroundChanged = false;
        Util.isSignedIn = true;
    }

    /** The raw clips the app has played so far. */
    List<Integer> clips() {
        List<Integer> clips = new ArrayList<>();
        for (ShadowMediaPlayer sound : sounds) {
            clips.add(sound.getSourceResId());
        }
        return clips;
    }

    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent());
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent next(Activity activity) {
        // Takes the next started intent off the shadow's queue, so repeated calls never return the
        // same one. It returns null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Hands the result a finished screen set back to the screen that started it. */
    static void returnResult(Activity parent, Intent started, Activity child) {
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Opens the screen the parent has just started, answers it with a button (0 for Back) and hands its result back. */
    static void answer(Activity parent, Class<? extends Activity> screen, int button) {
        Intent started = next(parent);
        Activity child = start(screen, started);
        if (button == 0) {
            child.onBackPressed();
        } else {
            click(child, button);
        }
        returnResult(parent, started, child);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** A game against the phone or pass-and-play, as PickColor starts it. */
    static Intent game(int playType, int... players) {
        return new Intent().putExtra("playType", playType).putExtra("players", players);
    }

    static final int YELLOW = Color.YELLOW, BLUE = Color.BLUE, RED = Color.RED, GREEN = Color.GREEN;
}
