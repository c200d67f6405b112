/*
 * Runs one game screen: it hosts a LudoView and links its end-of-game events to Play Games
 * achievements and leaderboards. onCreate starts two background loads, one for achievement
 * metadata and one for leaderboard metadata, and onResult caches whichever result arrives. The
 * lookups getState, getCurrentSteps, getTotalSteps and getScores then read those cached buffers.
 * When the view reports gameOver, the win or loss is saved in preferences, achievements are sent
 * from static counters that LudoView fills, and a result dialog opens; its answer restarts the
 * view or returns to the menu. Leaderboard totals are submitted from onStop, and the buffers are
 * closed in onDestroy.
 */
package com.calridex.android.ludolite;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.google.example.games.basegameutils.GameHelper;
import com.calridex.android.ludolite.listener.AchievementsListener;
import com.calridex.android.ludolite.listener.LudoListener;
import com.calridex.android.ludolite.util.PreferenceUtil;

import java.util.Calendar;
import java.util.Iterator;

@SuppressWarnings({"ResultOfMethodCallIgnored", "ConstantConditions", "unused", "UnnecessaryInterfaceModifier"})
public class Ludo extends BaseGameActivity implements LudoListener, AchievementsListener, ResultCallback {

    // These board constants are public, static and not final, so any class can reassign them at
    // run time.
    public static int POSITION_HOME = 0;
    public static int POSITION_START = 1;
    public static int POSITION_WON = 57;
    public static int SELECTION_MARGIN = 5;
    public static int WEIGHT_HOME = 4;
    public static int WEIGHT_KILL = 5;
    public static int WEIGHT_MOVE_TO_STAR = 3;
    public static int WEIGHT_MOVE_TO_ANOTHER_TOKEN = 1;
    // These are pending amounts not yet sent to the leaderboards. Each one is set back to zero
    // only after its total has been submitted.
    public static long newScore;
    public static int newWins;
    public static int newLosts;
    // Only endTime has an explicit initialiser, but as static longs both start at 0. startTime is
    // overwritten in onCreate.
    public static long startTime, endTime = 0;
    // This flag is cleared after the first unlock sound plays. Nothing in this class sets it back
    // to true, so later unlocks play no sound.
    public static boolean playAchievementSound = true;
    final static int DIALOG_YES_NO_MESSAGE = 1;
    // These durations are whole minutes and are compared with timeElapsed in
    // updateTimeAchievement.
    final int NOVICE_PLAYER_DURATION = 6;
    final int PROBATIONER_DURATION = 2;
    final int SPRINTER_DURATION = 1;
    // These are the bands of dice rolls in a won game; fewer rolls earn a harder achievement. 120
    // or more rolls earns none of them.
    final int STRATEGIST_DICE_ROLLS = 120;
    final int REVOLUTIONIST_DICE_ROLLS = 100;
    final int SUBJUGATOR_DICE_ROLLS = 70;
    // These are the bands of kills within one game, read by updateKillAchievement.
    final int RECKLESS_KILLS = 3;
    final int PERSECUTOR_KILLS = 6;
    final int DESPOT_PLAYER_KILLS = 10;
    // These are the bands of the consecutive-win streak held in preferences.
    final int HERO_WINS = 5;
    final int RISING_CHAMP_WINS = 10;
    final int VICTOR_WINS = 20;
    public GameHelper gameHelper;
    PendingResult<Achievements.LoadAchievementsResult> pendingResult;
    PendingResult<Leaderboards.LeaderboardMetadataResult> leaderboardPendingResult;
    private Leaderboards.LeaderboardMetadataResult leaderBoardResult;
    // This field is static, so every instance of the screen shares it. onDestroy sets it back to
    // null, and while it is null updateAchievements sends nothing.
    public static Achievements.LoadAchievementsResult achievementsResult;
    private LudoView ludoView = null;
    // Whole minutes of the finished game, cut down by integer division in gameOver.
    long timeElapsed = 0;
    // gameOver sets this flag, and updateAchievements clears it once the end-of-game achievements
    // have been sent. This keeps that branch to one run per game.
    private boolean isGameOver = false;
    // gameOver sets this flag and updateScoreStats clears it, so leaderboard totals are submitted
    // at most once for each finished game.
    private boolean isScoreCalculated = false;
    // This game's rolls and kills, kept across the sends that a pause makes.
    private int gameDiceRolls, gameKills;

    // This sets up the game screen: it resets the shared counters, reads the play type and players
    // from the intent, builds the view, and starts both metadata loads.
    @SuppressWarnings("UnnecessaryLocalVariable")
    public void onCreate(Bundle savedInstanceState) {
        // Zero allowed attempts keeps the helper from signing in on its own. The limit is set
        // before super.onCreate so it already holds when the base activity starts its helper.
        getGameHelper().setMaxAutoSignInAttempts(0);
        // The dice counter is static, so it is cleared here so that a count left over from an
        // earlier screen is not credited to this game.
        LudoView.newDiceRolls = 0;
        startTime = Calendar.getInstance().getTimeInMillis();
        // The preference helper is prepared with the application context before any of its static
        // getters or savers run in this class.
        PreferenceUtil.getInstance(getApplicationContext());
        super.onCreate(savedInstanceState);
        gameHelper = mHelper;

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // When the intent gives no play type, it defaults to 1, which gameOver treats as the
        // full-statistics mode.
        int playTypeInt = 1;
        int[] players = null;
        if (getIntent().getExtras() != null && getIntent().getExtras().get("playType") != null) {
            // The extra is read through toString, so it can be stored as a String or as a number.
            // A value that is not numeric throws NumberFormatException.
            playTypeInt = Integer.parseInt(getIntent().getExtras().get("playType").toString());
        }
        if (getIntent().getExtras() != null && getIntent().getExtras().get("players") != null) {
            // players stays null when the extra is absent, and the null is passed on to LudoView
            // as it is.
            players = (int[]) getIntent().getExtras().get("players");
        }
        ludoView = new LudoView(this, players, playTypeInt);
        setContentView(ludoView);
        // Both loads pass true to force a fresh read from the service. Their results arrive later
        // in onResult, so the lookups return defaults until that happens.
        pendingResult = Games.Achievements.load(getApiClient(), true);
        pendingResult.setResultCallback(this);
        leaderboardPendingResult = Games.Leaderboards.loadLeaderboardMetadata(getApiClient(), true);
        leaderboardPendingResult.setResultCallback(this);
    }

    private void hidden() {
    }

    // Returns the versionName of the package that owns cls. It returns null when the package
    // manager cannot find that package.
    public static String getVersionName(Context context, Class cls) {
        try {
            ComponentName comp = new ComponentName(context, cls);
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(comp.getPackageName(), 0);
            return pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    // Called when a game ends. It records the result, sends achievements, and opens LudoDialog
    // with either personal statistics or the losing colour.
    @Override
    public void gameOver() {
        // Elapsed time is taken from startTime, set in onCreate and again by LudoView.newGame for
        // each replay.
        endTime = Calendar.getInstance().getTimeInMillis();
        // Milliseconds become whole minutes. For example, a game of 185,000 ms becomes 185 seconds
        // and then 3 minutes, which updateTimeAchievement reads as a novice-band time.
        timeElapsed = ((endTime - startTime) / 1000) / 60;
        isGameOver = true;
        isScoreCalculated = true;
        // newWin must be read before updateAchievements runs, because that method clears it when
        // signed in.
        if (LudoView.newWin) {
            newWins++;
            PreferenceUtil.saveTotalWon(PreferenceUtil.getTotalWon() + 1);
        } else {
            newLosts++;
            PreferenceUtil.saveTotalLost(PreferenceUtil.getTotalLost() + 1);
        }
        // Runs while isGameOver is true, so the end-of-game achievements are included along with
        // the per-move counters.
        updateAchievements();
        Intent intent = new Intent(this, LudoDialog.class);
        intent.putExtra("playType", ludoView.getPlayType());
        // Play type 1 sends the player's own kills, round trips, jail breaks and win bonus. Any
        // other type reports only which colour lost.
        if (ludoView.getPlayType() == 1) {
            intent.putExtra("message", ludoView.getMessage());
            intent.putExtra("subMessage", ludoView.getWinBonus() == 1 ? "Well Done!" : "Better luck next time");
            intent.putExtra("kills", ludoView.getKills());
            intent.putExtra("rounds", ludoView.getRoundTrips());
            intent.putExtra("jailBreak", ludoView.getJailBreaks());
            intent.putExtra("winBonus", ludoView.getWinBonus());
        } else {
            String message = "";
            // A loser colour other than the four listed leaves the message as an empty string.
            switch (ludoView.getLoser()) {
                case Color.RED:
                    message = "Red Lost!";
                    break;
                case Color.GREEN:
                    message = "Green Lost!";
                    break;
                case Color.BLUE:
                    message = "Blue Lost!";
                    break;
                case Color.YELLOW:
                    message = "Yellow Lost!";
                    break;
            }
            intent.putExtra("message", message);
            intent.putExtra("subMessage", ludoView.getWinBonus() == 1 ? "Well Done!" : "Better luck next time");
        }

        // Request code 37239 is shared with the PauseDialog opened from onBackPressed, so both
        // answers are handled by the same case below.
        startActivityForResult(intent, 37239);
    }

    // The dialog's answer is read from the "result" extra. A value of 1, which is also the default
    // when the extra is missing, starts a new game in the same view. A value of 0 goes back to the
    // menu. Other values, and any result that is not RESULT_OK, leave the game as it is.
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 37239:
                    int result = data.getIntExtra("result", 1);
                    if (result == 1) {
                        ludoView.newGame();
                    } else if (result == 0) {
                        Intent intent = new Intent(this, LudoMenu.class);
                        // CLEAR_TOP together with SINGLE_TOP reuses a LudoMenu already in the task
                        // and removes this screen from above it, rather than stacking a new menu.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                    break;
            }
        }
    }

    // Called at the end of a game and on each back press. It sends whatever LudoView has counted
    // since the last send.
    private void updateAchievements() {
        // When signed out, or before the achievements load has answered, nothing is sent and the
        // static counters keep building until a later call.
        if (gameHelper.isSignedIn() && achievementsResult != null) {
            // The batch is added to the game totals before the end-of-game checks, so
            // updateStrategyRollsAchievement and updateKillAchievement see the whole game.
            gameDiceRolls += LudoView.newDiceRolls;
            gameKills += LudoView.newKills;
            if (isGameOver) {
                updateDefenderAchievement();
                updateTimeAchievement();
                updateWinsInARowAchievement();
                updateStrategyRollsAchievement();
                updateTotalDodgedWinsAchievement();
                updateTotalWinsAchievement();
                LudoView.newDodgedWin = false;
                LudoView.newWin = false;
                isGameOver = false;
            }
            // The incremental achievements take only this batch. For example, 30 rolls sent at a
            // pause and 40 more at game end add 70 steps in total.
            updateDiceRollsAchievement(LudoView.newDiceRolls);
            updateTotalKillsAchievement(LudoView.newKills);
            updateTotalSixesAchievement(LudoView.newSixes);
            updateKillAchievement();
            // Counters reset only after they have been sent, so nothing is counted twice. This
            // game's totals stay in gameDiceRolls and gameKills.
            LudoView.newDiceRolls = 0;
            LudoView.newKills = 0;
            LudoView.newSixes = 0;
        }
    }

    // Called from onStop. The flag is cleared even when the player is signed out, so totals left
    // unsent wait in preferences and pending counters until a later game ends.
    private void updateScoreStats() {
        updateLeaderBoard();
        updateTotalGamesWon();
        updateTotalGamesLost();
        isScoreCalculated = false;
    }

    // Splits newPoints into the part that fits below range and the part that overflows. For
    // example, previous 90, new 15 and range 100 give [10, 5]; previous 90, new 5 gives [5, 0].
    private int[] diffCalculator(int previousTotalPoints, int newPoints, int range) {
        int[] result = new int[2];
        if (previousTotalPoints + newPoints > range) {
            result[0] = range - previousTotalPoints;
            result[1] = newPoints - result[0];
            newPoints = previousTotalPoints + newPoints;
        } else {
            result[0] = newPoints;
            result[1] = 0;
        }
        return result;
    }

    // Increments the current tier only by the part that fits, and reveals the next tier when there
    // is overflow. The overflow itself is not credited to the next tier here.
    private int[] incrementAchievement(int totalPoints, int newPoints, int currentAchievement, int achievementRange,
                                       int nextAchievement) {
        int[] points = diffCalculator(totalPoints, newPoints, achievementRange);
        increment(getString(currentAchievement), points[0]);
        if (points[1] > 0) reveal(getString(nextAchievement));
        return points;
    }

    // The tiers are explorer, then promoter, then traveller. Only the first tier that is not yet
    // unlocked receives the rolls, and its range comes from the cached total steps.
    private void updateDiceRollsAchievement(int newDiceRolls) {
        if (newDiceRolls > 0) {
            if (getState(getString(R.string.achievement_explorer)) != Achievement.STATE_UNLOCKED) {
                int currentTotalRolls = getCurrentSteps(getString(R.string.achievement_explorer));
                incrementAchievement(currentTotalRolls, newDiceRolls, R.string.achievement_explorer, getTotalSteps(getString(R.string.achievement_explorer)),
                        R.string.achievement_promoter);
            } else if (getState(getString(R.string.achievement_promoter)) != Achievement.STATE_UNLOCKED) {
                int currentTotalRolls = getCurrentSteps(getString(R.string.achievement_promoter));
                incrementAchievement(currentTotalRolls, newDiceRolls, R.string.achievement_promoter, getTotalSteps(getString(R.string.achievement_promoter)),
                        R.string.achievement_traveller);
            } else if (getState(getString(R.string.achievement_traveller)) != Achievement.STATE_UNLOCKED) {
                int currentTotalRolls = getCurrentSteps(getString(R.string.achievement_traveller));
                // traveller is the last tier, so it is passed as its own next tier; any overflow
                // there only reveals it again.
                incrementAchievement(currentTotalRolls, newDiceRolls, R.string.achievement_traveller, getTotalSteps(getString(R.string.achievement_traveller)),
                        R.string.achievement_traveller);
            }
        }
    }

    private void updateTotalKillsAchievement(int newKills) {
        // Each else binds to the inner if, so the tier chain of torturer, slayer and annihilator
        // runs only when newKills is positive.
        if (newKills > 0) if (getState(getString(R.string.achievement_torturer)) != Achievement.STATE_UNLOCKED) {
            int currentTotalKills = getCurrentSteps(getString(R.string.achievement_torturer));
            incrementAchievement(currentTotalKills, newKills, R.string.achievement_torturer, getTotalSteps(getString(R.string.achievement_torturer)),
                    R.string.achievement_slayer);
        } else if (getState(getString(R.string.achievement_slayer)) != Achievement.STATE_UNLOCKED) {
            int currentTotalKills = getCurrentSteps(getString(R.string.achievement_slayer));
            incrementAchievement(currentTotalKills, newKills, R.string.achievement_slayer, getTotalSteps(getString(R.string.achievement_slayer)),
                    R.string.achievement_annihilator);
        } else if (getState(getString(R.string.achievement_annihilator)) != Achievement.STATE_UNLOCKED) {
            int currentTotalKills = getCurrentSteps(getString(R.string.achievement_annihilator));
            incrementAchievement(currentTotalKills, newKills, R.string.achievement_annihilator, getTotalSteps(getString(R.string.achievement_annihilator)),
                    R.string.achievement_annihilator);
        }
    }

    private void updateTotalSixesAchievement(int newSixes) {
        // The tiers here are snappy_sixer, hot_scorer and winner_winner. As with kills, the whole
        // chain runs only when newSixes is positive.
        if (newSixes > 0) if (getState(getString(R.string.achievement_snappy_sixer)) != Achievement.STATE_UNLOCKED) {
            int currentTotalSixes = getCurrentSteps(getString(R.string.achievement_snappy_sixer));
            incrementAchievement(currentTotalSixes, newSixes, R.string.achievement_snappy_sixer, getTotalSteps(getString(R.string.achievement_snappy_sixer)),
                    R.string.achievement_hot_scorer);
        } else if (getState(getString(R.string.achievement_hot_scorer)) != Achievement.STATE_UNLOCKED) {
            int currentTotalSixes = getCurrentSteps(getString(R.string.achievement_hot_scorer));
            incrementAchievement(currentTotalSixes, newSixes, R.string.achievement_hot_scorer, getTotalSteps(getString(R.string.achievement_hot_scorer)),
                    R.string.achievement_winner_winner);
        } else if (getState(getString(R.string.achievement_winner_winner)) != Achievement.STATE_UNLOCKED) {
            int currentTotalSixes = getCurrentSteps(getString(R.string.achievement_winner_winner));
            incrementAchievement(currentTotalSixes, newSixes, R.string.achievement_winner_winner, getTotalSteps(getString(R.string.achievement_winner_winner)),
                    R.string.achievement_winner_winner);
        }
    }

    private void updateTotalWinsAchievement() {
        // Each win adds one step to the first of champion, adventurer or real_hardcore that is not
        // yet unlocked.
        if (LudoView.newWin)
            if (getState(getString(R.string.achievement_champion)) != Achievement.STATE_UNLOCKED)
                increment(getString(R.string.achievement_champion), 1);
            else if (getState(getString(R.string.achievement_adventurer)) != Achievement.STATE_UNLOCKED)
                increment(getString(R.string.achievement_adventurer), 1);
            else if (getState(getString(R.string.achievement_real_hardcore)) != Achievement.STATE_UNLOCKED)
                increment(getString(R.string.achievement_real_hardcore), 1);
    }

    private void updateTotalDodgedWinsAchievement() {
        // A step is added only when the game was both won and a dodged win. It goes to the first
        // of dodger, assailable or immortal that is not yet unlocked.
        if (LudoView.newDodgedWin) if (LudoView.newWin) {
            if (getState(getString(R.string.achievement_dodger)) != Achievement.STATE_UNLOCKED)
                increment(getString(R.string.achievement_dodger), 1);
            else if (getState(getString(R.string.achievement_assailable)) != Achievement.STATE_UNLOCKED)
                increment(getString(R.string.achievement_assailable), 1);
            else if (getState(getString(R.string.achievement_immortal)) != Achievement.STATE_UNLOCKED)
                increment(getString(R.string.achievement_immortal), 1);
        }
    }

    // Uses gameKills for the whole game so far. This runs at each send, so a band can unlock
    // mid-game. The bands are 3–5 kills for reckless, 6–9 for persecutor and 10–99 for despot.
    private void updateKillAchievement() {
        if (gameKills > 0) {
            if (gameKills >= RECKLESS_KILLS && gameKills < PERSECUTOR_KILLS)
                unlock(getString(R.string.achievement_reckless), "Reckless");
            else if (gameKills >= PERSECUTOR_KILLS && gameKills < DESPOT_PLAYER_KILLS)
                unlock(getString(R.string.achievement_persecutor), "Persecutor");
            else if (gameKills >= DESPOT_PLAYER_KILLS && gameKills < 100)
                unlock(getString(R.string.achievement_despot_player), "Despot Player");
        }
    }

    // Unlocks defender for a won game in which the player's tokens were never killed, according to
    // LudoView.gotKilledOnce.
    private void updateDefenderAchievement() {
        if (!LudoView.gotKilledOnce) if (isGameOver && LudoView.newWin)
            unlock(getString(R.string.achievement_defender), "Defender");
    }

    // A win in fewer rolls earns a harder band. The bands are 100–119 rolls for strategist, 70–99
    // for revolutionist and 1–69 for subjugator.
    private void updateStrategyRollsAchievement() {
        if (isGameOver) if (LudoView.newWin) if (gameDiceRolls > 0) {
            if (gameDiceRolls < STRATEGIST_DICE_ROLLS && gameDiceRolls >= REVOLUTIONIST_DICE_ROLLS)
                unlock(getString(R.string.achievement_strategist), "Strategist");
            else if (gameDiceRolls < REVOLUTIONIST_DICE_ROLLS && gameDiceRolls >= SUBJUGATOR_DICE_ROLLS)
                unlock(getString(R.string.achievement_revolutionist), "Revolutionist");
            else if (gameDiceRolls < SUBJUGATOR_DICE_ROLLS && gameDiceRolls > 0)
                unlock(getString(R.string.achievement_subjugator), "Subjugator");
        }
    }

    // The bands use whole minutes: 3–6 unlock novice, exactly 2 unlocks probationer, and 0–1
    // unlock sprinter. A win taking 7 minutes or more unlocks none.
    private void updateTimeAchievement() {
        if (LudoView.newWin) {
            if (timeElapsed <= NOVICE_PLAYER_DURATION && timeElapsed > PROBATIONER_DURATION)
                unlock(getString(R.string.achievement_novice_player), "nOVICE pLAYER");
            else if (timeElapsed <= PROBATIONER_DURATION && timeElapsed > SPRINTER_DURATION)
                unlock(getString(R.string.achievement_probationer), "Probationer");
            else if (timeElapsed <= SPRINTER_DURATION && timeElapsed >= 0)
                unlock(getString(R.string.achievement_sprinter), "Sprinter");
        }
    }

    // Uses the streak stored in preferences. The first band whose achievement is still locked and
    // whose range holds the streak is unlocked, and then the streak is set to 0. For example, a
    // streak of 12 with hero locked fails the hero range and unlocks rising champ.
    private void updateWinsInARowAchievement() {
        if (getState(getString(R.string.achievement_hero)) != Achievement.STATE_UNLOCKED
                && PreferenceUtil.getWinsInARow() >= HERO_WINS && PreferenceUtil.getWinsInARow() < RISING_CHAMP_WINS) {
            unlock(getString(R.string.achievement_hero), "Hero");
            PreferenceUtil.saveWinsInARow(0);
        } else if (getState(getString(R.string.achievement_rising_champ)) != Achievement.STATE_UNLOCKED
                && PreferenceUtil.getWinsInARow() >= RISING_CHAMP_WINS && PreferenceUtil.getWinsInARow() < VICTOR_WINS) {
            unlock(getString(R.string.achievement_rising_champ), "Rising Champ");
            PreferenceUtil.saveWinsInARow(0);
        } else if (getState(getString(R.string.achievement_victor)) != Achievement.STATE_UNLOCKED
                && PreferenceUtil.getWinsInARow() >= VICTOR_WINS && PreferenceUtil.getWinsInARow() < 100) {
            unlock(getString(R.string.achievement_victor), "Victor");
            PreferenceUtil.saveWinsInARow(0);
        }
    }

    // Plays only when both the view's sound setting and playAchievementSound allow it. The player
    // releases itself when it completes, so nothing here holds on to it.
    private void playAchievementUnlockSound() {

        if (!LudoView.playSound) return;
        if (!playAchievementSound) return;
        MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.achievement);// no need to call prepare(); create() returns a prepared player

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mediaPlayer.start();
        playAchievementSound = false;
    }

    // Compares the all-time public score read from the service with the score saved locally. For
    // example, with the service at 500, the local score at 400 and newScore at 50, it submits and
    // saves 550. With the service at 300 and the local score at 400, it submits 400 unchanged.
    private void updateLeaderBoard() {
        if (!gameHelper.isSignedIn()) return;
        if (isScoreCalculated) {
            long previousScore = getScores(getString(R.string.leaderboard_score));
            long newTotal;
            if (previousScore > PreferenceUtil.getScore()) newTotal = previousScore + newScore;
            else newTotal = PreferenceUtil.getScore();
            // A total of zero or less is not submitted, and newScore is kept for a later try.
            if (newTotal > 0) {
                Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_score), newTotal);
                PreferenceUtil.saveScore(newTotal);
                PreferenceUtil.setScoreSynced(true);
                newScore = 0;
            }
        }
    }

    // gameOver has already added this game to the local won total. So when the local value is at
    // least the service value, it is submitted as it is; for example, a local 7 against a service
    // 5 sends 7.
    private void updateTotalGamesWon() {
        if (!gameHelper.isSignedIn()) return;
        if (isScoreCalculated) {
            long previousWonGames = getScores(getString(R.string.leaderboard_total_won));
            long newTotal;
            if (previousWonGames > PreferenceUtil.getTotalWon()) newTotal = previousWonGames + newWins;
            else newTotal = PreferenceUtil.getTotalWon();
            if (newTotal > 0) {
                Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_total_won), newTotal);
                PreferenceUtil.saveTotalWon((int) newTotal);
                newWins = 0;
            }
        }
    }

    // Uses the same reconciliation as the won total. The local lost count already includes this
    // game from gameOver.
    private void updateTotalGamesLost() {
        if (!gameHelper.isSignedIn()) return;
        if (isScoreCalculated) {
            long previousLostGames = getScores(getString(R.string.leaderboard_total_lost));
            long newTotal;
            if (previousLostGames > PreferenceUtil.getTotalLost()) newTotal = previousLostGames + newLosts;
            else newTotal = PreferenceUtil.getTotalLost();
            if (newTotal > 0) {
                Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_total_lost), newTotal);
                PreferenceUtil.saveTotalLost((int) newTotal);
                newLosts = 0;
            }
        }
    }

    public void reveal(String achievementID) {
        Games.Achievements.reveal(gameHelper.getApiClient(), achievementID);
    }

    // The state comes from the cached buffer, so an id already unlocked there is not unlocked
    // again and plays no sound.
    public void unlock(String achievementID, String name) {
        if (getState(achievementID) != Achievement.STATE_UNLOCKED) {
            Games.Achievements.unlock(gameHelper.getApiClient(), achievementID);
            playAchievementUnlockSound();
        }
    }

    // Increments of zero or less are skipped. Otherwise the achievement is revealed first, so a
    // hidden achievement becomes visible when it gets its steps.
    public void increment(String achievementID, int value) {
        if (value > 0) {
            reveal(achievementID);
            Games.Achievements.increment(gameHelper.getApiClient(), achievementID, value);
        }
    }

    // The base activity calls these sign-in callbacks, and this screen takes no action on either
    // result.
    public void onSignInFailed() {
    }

    public void onSignInSucceeded() {
    }

    // Scans the cached buffer for a matching id. It returns 0 when the buffer has not loaded or
    // the id is absent.
    public int getCurrentSteps(String name) {
        int currentSteps = 0;
        Achievement achievement;
        if (achievementsResult != null) for (int i = 0; i < achievementsResult.getAchievements().getCount(); i++) {
            achievement = achievementsResult.getAchievements().get(i);
            if (achievement.getAchievementId().equals(name)) {
                currentSteps = achievement.getCurrentSteps();
                break;
            }
        }
        return currentSteps;
    }

    public int getTotalSteps(String name) {
        int totalSteps = 0;
        Achievement achievement;
        if (achievementsResult != null) for (int i = 0; i < achievementsResult.getAchievements().getCount(); i++) {
            achievement = achievementsResult.getAchievements().get(i);
            if (achievement.getAchievementId().equals(name)) {
                totalSteps = achievement.getTotalSteps();
                break;
            }
        }
        return totalSteps;
    }

    // The default 0 equals Achievement.STATE_UNLOCKED. So when the buffer or the id is missing,
    // the achievement reads as unlocked and the update methods skip it.
    public int getState(String name) {
        int state = 0;
        Achievement achievement;
        if (achievementsResult != null) for (int i = 0; i < achievementsResult.getAchievements().getCount(); i++) {
            achievement = achievementsResult.getAchievements().get(i);
            if (achievement.getAchievementId().equals(name)) {
                state = achievement.getState();
                break;
            }
        }
        return state;
    }

    // Finds the leaderboard by id, then returns the raw player score from its public, all-time
    // variant. It returns 0 when no leaderboard metadata has loaded.
    public long getScores(String name) {
        long scores = 0;
        Leaderboard leaderBoard = null;
        if (leaderBoardResult != null) for (int i = 0; i < leaderBoardResult.getLeaderboards().getCount(); i++) {
            leaderBoard = leaderBoardResult.getLeaderboards().get(i);
            if (leaderBoard.getLeaderboardId().equals(name)) break;
        }
        if (leaderBoard != null) for (LeaderboardVariant leaderBoardVariant : leaderBoard.getVariants()) {
            if (leaderBoardVariant != null) {
                if (leaderBoardVariant.getCollection() == LeaderboardVariant.COLLECTION_PUBLIC) if (leaderBoardVariant.getTimeSpan() == LeaderboardVariant.TIME_SPAN_ALL_TIME) {
                    scores = leaderBoardVariant.getRawPlayerScore();
                    break;
                }
            }
        }
        return scores;
    }

    // Clears the per-game totals and reloads both buffers, so that later state and step lookups
    // reflect what earlier games sent.
    public void newGame() {
        gameDiceRolls = gameKills = 0;
        loadAchievementsBuffer();
        loadLeaderboardBuffer();
    }

    @Override
    public void onResult(Result result) {
        // A single callback serves both loads, so results are sorted by their type.
        // The buffer a result replaces is closed first.
        if (result instanceof Achievements.LoadAchievementsResult) {
            closeAchievementsBuffer();
            achievementsResult = (Achievements.LoadAchievementsResult) result;
        } else if (result instanceof Leaderboards.LeaderboardMetadataResult) {
            closeLeaderboardBuffer();
            leaderBoardResult = (Leaderboards.LeaderboardMetadataResult) result;
        }
    }

    // Each reload replaces the pending result, and its answer goes to onResult.
    public void loadAchievementsBuffer() {
        pendingResult = Games.Achievements.load(getApiClient(), true);
        pendingResult.setResultCallback(this);
    }

    public void loadLeaderboardBuffer() {
        leaderboardPendingResult = Games.Leaderboards.loadLeaderboardMetadata(getApiClient(), true);
        leaderboardPendingResult.setResultCallback(this);
    }

    // The result's achievement buffer is closed here. Callers then replace or null the result
    // rather than reading it again.
    public void closeAchievementsBuffer() {
        if (achievementsResult != null) if (achievementsResult.getAchievements() != null) achievementsResult.getAchievements()
                .close();
    }

    public void closeLeaderboardBuffer() {
        if (leaderBoardResult != null) if (leaderBoardResult.getLeaderboards() != null) leaderBoardResult.getLeaderboards()
                .close();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    // Opens the pause dialog with the game-over request code, so its answer follows the same path.
    // Counters gathered so far are sent at once; the end-of-game branch stays off because
    // isGameOver is false mid-game.
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, PauseDialog.class);
        startActivityForResult(intent, 37239);
        updateAchievements();
    }

    public void onDestroy() {
        // The loaded buffers go with this screen; the next game screen loads its own.
        closeAchievementsBuffer();
        closeLeaderboardBuffer();
        // The field is static, so setting it to null stops any instance from reading the closed
        // buffer. The next screen sends achievements only after its own load answers.
        achievementsResult = null;
        super.onDestroy();
    }

    // Runs on every stop, but updateScoreStats submits only when gameOver has set
    // isScoreCalculated since the last submission.
    public void onStop() {
        updateScoreStats();
        super.onStop();
    }
}
