/*
 * Plays games through the real screens, with Board scripting the dice and taps, and then reads
 * achievements and leaderboards back through the same Play Games client API the app uses. Most
 * tests sign in from the menu first; the signed-out test leaves the client unconnected. The tests
 * press Back on the game before reading the service, since that is the point after which they
 * expect progress to be sent. The achievement and best helpers return whatever their result
 * callback wrote, so they rely on that callback running before the load call returns.
 */
package com.calridex.android.ludolite;

import static com.calridex.android.ludolite.PlayWithPhoneTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.calridex.android.ludolite.util.PreferenceUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.leaderboard.Leaderboard;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

public class AchievementsTest extends AppTestBase {

    /**
     * Client the checks use to seed and read the service; only the signed-out test connects it
     * itself.
     */
    private final GoogleApiClient service = new GoogleApiClient();

    @Test
    public void gameEventsReachTheServiceWhenSignedIn() {
        LudoMenu menu = start(LudoMenu.class);
        // Signing in before Play with phone makes this game's events count toward the service.
        click(menu, R.id.sign_in_button);
        click(menu, R.id.btnPlayWithPhone);
        PickColor pickColor = start(PickColor.class, next(menu));
        click(pickColor, R.id.ButtonYellow);
        // The game starts from the intent PickColor itself started after Yellow was chosen, not
        // from a hand-made one.
        Ludo ludo = start(Ludo.class, next(pickColor));
        captureThreeTokens(new Board(ludo), 6, 6, 5);
        ludo.onBackPressed();

        assertEquals(Achievement.STATE_UNLOCKED, achievement(R.string.achievement_lucky_dip).getState());
        assertEquals(Achievement.STATE_UNLOCKED, achievement(R.string.achievement_reckless).getState());
        // The three rolls give explorer 3 steps, the two sixes give snappy sixer 2, and the three
        // captures give torturer 3.
        assertEquals(3, achievement(R.string.achievement_explorer).getCurrentSteps());
        assertEquals(2, achievement(R.string.achievement_snappy_sixer).getCurrentSteps());
        assertEquals(3, achievement(R.string.achievement_torturer).getCurrentSteps());
        // Promoter is the tier after explorer and stays hidden until explorer is full.
        assertEquals(Achievement.STATE_HIDDEN, achievement(R.string.achievement_promoter).getState());
        // A fresh unlock plays the achievement clip.
        assertTrue(clips().contains(R.raw.achievement));
    }

    @Test
    public void anAchievementAlreadyUnlockedIsSkipped() {
        click(start(LudoMenu.class), R.id.sign_in_button);
        // Seeding reckless as unlocked leaves the game with no new unlock from dice 6, 6, 4, so
        // the test expects no achievement clip.
        Games.Achievements.unlock(service, id(R.string.achievement_reckless));
        Ludo ludo = start(Ludo.class, game(1, YELLOW, RED));
        captureThreeTokens(new Board(ludo), 6, 6, 4);
        ludo.onBackPressed();
        assertFalse(clips().contains(R.raw.achievement));
    }

    @Test
    public void progressMadeBeforeTheAchievementsLoadAnswersIsSentOnceItHas() {
        click(start(LudoMenu.class), R.id.sign_in_button);
        Ludo ludo = start(Ludo.class, game(1, YELLOW, RED));
        Ludo.achievementsResult = null; // the service has not answered the load yet
        // These three rolls happen while no load result is held, so the first Back cannot send
        // them.
        new Board(ludo).roll(6, 6, 3);
        ludo.onBackPressed();
        // Once the load answers, the next Back sends the held progress, and explorer reads exactly
        // 3.
        ludo.loadAchievementsBuffer();
        ludo.onBackPressed();
        assertEquals(3, achievement(R.string.achievement_explorer).getCurrentSteps());
        assertEquals(Achievement.STATE_HIDDEN, achievement(R.string.achievement_promoter).getState());
    }

    @Test
    public void signedOutNothingIsSent() {
        Ludo ludo = start(Ludo.class, game(1, YELLOW, RED));
        Board board = new Board(ludo);
        captureThreeTokens(board, 6, 6, 5);
        ludo.onBackPressed();
        board.finish(YELLOW);
        // The client is connected only here, after the game, so the load can report what the
        // service holds.
        service.connect();
        Games.Achievements.load(service, true).setResultCallback(result -> {
            for (int i = 0; i < result.getAchievements().getCount(); i++) {
                assertEquals(Achievement.STATE_HIDDEN, result.getAchievements().get(i).getState());
                assertEquals(0, result.getAchievements().get(i).getCurrentSteps());
            }
        });
    }

    @Test
    public void winsStepChampionUntilItsTotalUnlocksItThenTheNextTier() {
        click(start(LudoMenu.class), R.id.sign_in_button);
        int total = achievement(R.string.achievement_champion).getTotalSteps();
        // Each win is a separate game, so champion should read 1, 2 and so on, unlocking only on
        // the win that reaches its total.
        for (int win = 1; win <= total; win++) {
            new Board(start(Ludo.class, game(1, YELLOW, RED))).finish(YELLOW);
            Achievement champion = achievement(R.string.achievement_champion);
            assertEquals(win, champion.getCurrentSteps());
            assertEquals(win == total, champion.getState() == Achievement.STATE_UNLOCKED);
        }
        // One win past the total leaves champion at its total and gives the next tier, adventurer,
        // its first step.
        new Board(start(Ludo.class, game(1, YELLOW, RED))).finish(YELLOW);
        assertEquals(total, achievement(R.string.achievement_champion).getCurrentSteps());
        assertEquals(1, achievement(R.string.achievement_adventurer).getCurrentSteps());
    }

    @Test
    public void rollsPastATiersEndFillItAndRevealTheNext() {
        click(start(LudoMenu.class), R.id.sign_in_button);
        int total = achievement(R.string.achievement_explorer).getTotalSteps();
        // Explorer starts one step short; the three rolls would reach total + 2, but explorer
        // stops at its total and promoter is revealed with 0 steps, so the surplus is not carried
        // over.
        Games.Achievements.increment(service, id(R.string.achievement_explorer), total - 1);
        Ludo ludo = start(Ludo.class, game(1, YELLOW, RED));
        new Board(ludo).roll(6, 6, 3);
        ludo.onBackPressed();

        Achievement explorer = achievement(R.string.achievement_explorer);
        assertEquals(Achievement.STATE_UNLOCKED, explorer.getState());
        assertEquals(total, explorer.getCurrentSteps());
        Achievement promoter = achievement(R.string.achievement_promoter);
        assertEquals(Achievement.STATE_REVEALED, promoter.getState());
        assertEquals(0, promoter.getCurrentSteps());
    }

    @Test
    public void aWinUnlocksTheBandsOfItsTimeAndDiceRolls() {
        click(start(LudoMenu.class), R.id.sign_in_button);
        // The first three are time bands and the last three are dice-roll bands.
        int[] bands = {R.string.achievement_sprinter, R.string.achievement_probationer, R.string.achievement_novice_player,
                R.string.achievement_subjugator, R.string.achievement_revolutionist, R.string.achievement_strategist};
        // A time of 0, 2 or 6 minutes unlocks sprinter, probationer or novice player; 0, 69 or 99
        // earlier rolls unlocks subjugator, revolutionist or strategist; 7 minutes with 119 rolls
        // unlocks none.
        int[][] cases = { // minutes, rolls before the winning roll, bands unlocked
                {0, 0, R.string.achievement_sprinter, R.string.achievement_subjugator},
                {2, 69, R.string.achievement_probationer, R.string.achievement_revolutionist},
                {6, 99, R.string.achievement_novice_player, R.string.achievement_strategist},
                {7, 119}};
        for (int[] c : cases) {
            // Clearing the service for each case judges each case's unlocks on their own.
            Games.Achievements.reset();
            Board board = new Board(start(Ludo.class, game(1, YELLOW, RED)));
            // Moving the start back by the case's minutes plus half a second makes the elapsed
            // time fall just past that whole minute count.
            Ludo.startTime = Calendar.getInstance().getTimeInMillis() - c[0] * 60000L - 500;
            // These are the rolls before the single winning roll of 3 that finish makes.
            LudoView.newDiceRolls = c[1];
            board.finish(YELLOW);
            for (int band : bands) {
                // The last case has no expected bands, so c.length > 2 keeps c[2] from being read
                // there.
                boolean unlocked = c.length > 2 && (band == c[2] || band == c[3]);
                Achievement achievement = achievement(band);
                // An achievement missing from the loaded list counts as not unlocked.
                assertEquals(unlocked, achievement != null && achievement.getState() == Achievement.STATE_UNLOCKED);
            }
        }
    }

    @Test
    public void aPauseMidGameLeavesTheWinJudgedOnTheWholeGamesRolls() {
        click(start(LudoMenu.class), R.id.sign_in_button);
        Ludo ludo = start(Ludo.class, game(1, YELLOW, RED));
        // The 80 rolls are counted before the pause that Back opens.
        LudoView.newDiceRolls = 80;
        ludo.onBackPressed();
        new Board(ludo).finish(YELLOW);
        // The winning roll brings the game to 81 rolls, in the revolutionist band like the 69 case
        // rather than the subjugator band.
        assertEquals(Achievement.STATE_UNLOCKED, achievement(R.string.achievement_revolutionist).getState());
        assertNull(achievement(R.string.achievement_subjugator));
        // Explorer reading 81 shows that the rolls from before the pause were sent once, not
        // dropped or repeated.
        assertEquals(81, achievement(R.string.achievement_explorer).getCurrentSteps());
    }

    @Test
    public void theResultTotalsTheWinBonusKillsRoundsAndJailBreaks() {
        // The preferences singleton is set up here because this test opens no screen that would do
        // it first.
        PreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
        Intent won = new Intent().putExtra("playType", 1).putExtra("kills", 3).putExtra("rounds", 2)
                .putExtra("jailBreak", 1).putExtra("winBonus", 1);
        // Three kills, two rounds and one jail break total 850; the win bonus adds 1000 to make
        // 1850.
        assertEquals("1850", text(start(LudoDialog.class, won), R.id.txtTotalValue));
        ActivityController<LudoDialog> lost = Robolectric.buildActivity(LudoDialog.class, won.putExtra("winBonus", 0)).setup();
        assertEquals("850", text(lost.get(), R.id.txtTotalValue));
        // Recreating the dialog shows the same 850.
        lost.recreate();
        assertEquals("850", text(lost.get(), R.id.txtTotalValue));
        // The stored score, 2700 = 1850 + 850, shows that recreation did not add the 850 a second
        // time.
        assertEquals(2700, PreferenceUtil.getScore());
    }

    @Test
    public void aFinishedGameSyncsItsScoreWhenTheGameScreenStops() {
        click(start(LudoMenu.class), R.id.sign_in_button);
        ActivityController<Ludo> controller = Robolectric.buildActivity(Ludo.class, game(1, YELLOW, RED)).setup();
        Ludo ludo = controller.get();
        new Board(ludo).finish(YELLOW);
        // Leaving the result dialog with the Main button hands its result back to the game.
        answer(ludo, LudoDialog.class, R.id.btnMain);
        // Stats shows the pending-sync marker while this game's score has not yet been sent.
        assertEquals(View.VISIBLE, start(Stats.class).findViewById(R.id.txtScoreSync).getVisibility());
        // Stopping the game screen is what sends the score and the win and loss totals.
        controller.pause().stop();

        assertEquals(1250, best(R.string.leaderboard_score));
        assertEquals(1, best(R.string.leaderboard_total_won));
        // No loss was submitted, so the helper returns its -1 default.
        assertEquals(-1, best(R.string.leaderboard_total_lost));
        assertEquals(View.GONE, start(Stats.class).findViewById(R.id.txtScoreSync).getVisibility());
    }

    @Test
    public void aHigherScoreOnTheServiceIsAddedToThisGamesPoints() {
        click(start(LudoMenu.class), R.id.sign_in_button);
        // A best of 5000 on the service beforehand.
        Games.Leaderboards.submitScore(service, id(R.string.leaderboard_score), 5000);
        ActivityController<Ludo> controller = Robolectric.buildActivity(Ludo.class, game(1, YELLOW, RED)).setup();
        new Board(controller.get()).finish(YELLOW);
        // The dialog is opened from the intent the game started, with no button pressed.
        start(LudoDialog.class, next(controller.get()));
        controller.pause().stop();
        // The plain win's 1250 is added to the service's 5000, giving 6250 both on the leaderboard
        // and in preferences.
        assertEquals(6250, best(R.string.leaderboard_score));
        assertEquals(6250, PreferenceUtil.getScore());
    }

    /** Three lone red tokens, each a die of these away from a yellow token that the taps move onto it. */
    private static void captureThreeTokens(Board board, int... dice) {
        // Red positions along red's route; each holds one token, so each is a lone token that can
        // be captured.
        int[] red = {2, 4, 5};
        board.place(RED, red);
        int[] yellow = new int[3];
        for (int i = 0; i < 3; i++) {
            // The yellow token goes to the yellow-route square under the red token, less its die;
            // for example, with a die of 6 it starts six squares short.
            yellow[i] = board.square(YELLOW, RED, red[i]) - dice[i];
        }
        board.place(YELLOW, yellow);
        // All dice are rolled first; the taps then spend them on the tokens in order.
        board.roll(dice);
        for (int i = 0; i < 3; i++) {
            board.tapToken(YELLOW, i);
        }
        // The view's kill counter confirms that each tap captured a token.
        assertEquals(3, board.get("kills"));
    }

    /**
     * The string resource holds the id the service keys achievements and leaderboards on.
     */
    private static String id(int resource) {
        return RuntimeEnvironment.getApplication().getString(resource);
    }

    private Achievement achievement(int resource) {
        // A one-element array lets the callback store its find.
        Achievement[] found = {null};
        Games.Achievements.load(service, true).setResultCallback(result -> {
            for (int i = 0; i < result.getAchievements().getCount(); i++) {
                if (result.getAchievements().get(i).getAchievementId().equals(id(resource))) {
                    found[0] = result.getAchievements().get(i);
                }
            }
        });
        // Null when no loaded achievement has that id; callers use this for achievements the
        // service has not listed.
        return found[0];
    }

    /** The player's best score on the leaderboard, or -1 when none was submitted. */
    private long best(int resource) {
        // Starts at -1, which is returned when no leaderboard matches.
        long[] best = {-1};
        Games.Leaderboards.loadLeaderboardMetadata(service, true).setResultCallback(result -> {
            for (int i = 0; i < result.getLeaderboards().getCount(); i++) {
                Leaderboard leaderboard = result.getLeaderboards().get(i);
                if (leaderboard.getLeaderboardId().equals(id(resource))) {
                    // Reads the player's raw score from the leaderboard's first variant.
                    best[0] = leaderboard.getVariants().get(0).getRawPlayerScore();
                }
            }
        });
        return best[0];
    }
}
