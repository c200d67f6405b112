/*
 * Drives one-player games against the phone through the app's own screens. The menu leads to
 * colour picking, and each colour starts a game intent. A Board helper then rolls chosen dice,
 * taps tokens and reads positions, turns and score. Finishing a game opens the result dialog, and
 * its answer is fed back into the game, so dialog totals and the saved win, loss and score
 * counters can be checked across consecutive games. Further tests pin down the rules for sixes and
 * captures and the moves the phone picks.
 */
package com.calridex.android.ludolite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calridex.android.ludolite.util.PreferenceUtil;

import org.junit.Test;

public class PlayWithPhoneTest extends AppTestBase {

    @Test
    public void eachColourStartsAGameAgainstThePhone() {
        LudoMenu menu = start(LudoMenu.class);
        click(menu, R.id.btnPlayWithPhone);
        Intent pick = next(menu);
        assertEquals(PickColor.class.getName(), pick.getComponent().getClassName());
        PickColor pickColor = start(PickColor.class, pick);
        assertNotNull(pickColor.findViewById(R.id.ButtonYellow));

        // Each row holds the colour button, then the colour expected first in the players extra,
        // then the expected opponent: yellow pairs with red and blue with green, both ways round.
        int[][] pairs = {{R.id.ButtonYellow, YELLOW, RED}, {R.id.ButtonBlue, BLUE, GREEN}, {R.id.ButtonRed, RED, YELLOW}, {R.id.ButtonGreen, GREEN, BLUE}};
        for (int[] pair : pairs) {
            click(pickColor, pair[0]);
            Intent game = next(pickColor);
            assertEquals(Ludo.class.getName(), game.getComponent().getClassName());
            // The test expects play type 1 for every colour chosen here.
            assertEquals(1, game.getIntExtra("playType", 0));
            assertArrayEquals(new int[] {pair[1], pair[2]}, game.getIntArrayExtra("players"));
        }
        click(pickColor, R.id.ButtonBack);
        assertTrue(pickColor.isFinishing());
    }

    @Test
    public void tapsRollMoveAndLetThePhonePlay() {
        Board board = new Board(start(Ludo.class, game(1, YELLOW, RED)));
        // A six followed by a 3, then a tap on the first yellow token, takes the token out of the
        // yard to POSITION_START, and the test expects 50 points for that.
        board.roll(6, 3);
        board.tapToken(YELLOW, 0);
        assertEquals(Ludo.POSITION_START, board.position(YELLOW, 0));
        assertEquals(50, board.score());
        // The queued 6 and 2 are the next rolls; after the tap the token is on 4, red has the
        // turn, and the dice read 6, 2 with 0 in the third slot.
        board.queue(6, 2);
        board.tapToken(YELLOW, 0);
        assertEquals(4, board.position(YELLOW, 0));
        assertEquals(RED, board.turn());
        assertArrayEquals(new int[] {6, 2, 0}, board.diceValues());

        // Tapping aside hands the turn to the phone; red's first token ends on 3 and the turn
        // comes back to yellow.
        board.tapAside();
        assertEquals(3, board.position(RED, 0));
        assertEquals(YELLOW, board.turn());
    }

    @Test
    public void finishingShowsTheResultAndPlaysAgain() {
        // PreferenceUtil is set up with the application before its static save and get calls; the
        // saved 100 is the earlier score that this win is added to.
        PreferenceUtil.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        PreferenceUtil.saveScore(100);
        Ludo ludo = start(Ludo.class, game(1, YELLOW, RED));
        Board board = new Board(ludo);
        board.finish(YELLOW);

        Intent result = next(ludo);
        LudoDialog dialog = start(LudoDialog.class, result);
        assertEquals("You Won!", text(dialog, R.id.txtMessage));
        assertEquals("Well Done!", text(dialog, R.id.txtSubMessage));
        // The breakdown is 0 kills at 100, 0 jail breaks at 50 and 1 round at 250, plus the 1000
        // win bonus: 250 + 1000 = 1250, and the saved score becomes 100 + 1250 = 1350.
        assertEquals("0x100", text(dialog, R.id.txtKillsValue));
        assertEquals("0 x 50", text(dialog, R.id.txtJailBreakValue));
        assertEquals("1 x 250", text(dialog, R.id.txtRoundValue));
        assertEquals("1000", text(dialog, R.id.txtWinBonusValue));
        assertEquals("1250", text(dialog, R.id.txtTotalValue));
        assertEquals(1350, PreferenceUtil.getScore());
        assertEquals(1, PreferenceUtil.getTotalWon());

        // Pressing play and returning the dialog's result to the game puts all four yellow tokens
        // back home and gives yellow the first turn.
        click(dialog, R.id.btnPlay);
        returnResult(ludo, result, dialog);
        for (int i = 0; i < 4; i++) {
            assertEquals(Ludo.POSITION_HOME, board.position(YELLOW, i));
        }
        assertEquals(YELLOW, board.turn());

        board.finish(YELLOW);
        result = next(ludo);
        dialog = start(LudoDialog.class, result);
        assertEquals("1 x 250", text(dialog, R.id.txtRoundValue));
        // The same flow, ended with main instead of play, leaves the game for the menu with
        // FLAG_ACTIVITY_CLEAR_TOP set.
        click(dialog, R.id.btnMain);
        returnResult(ludo, result, dialog);
        Intent menu = next(ludo);
        assertEquals(LudoMenu.class.getName(), menu.getComponent().getClassName());
        assertTrue((menu.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void aLossAfterAWinCountsAsALoss() {
        Ludo ludo = start(Ludo.class, game(1, YELLOW, RED));
        Board board = new Board(ludo);
        board.finish(YELLOW);
        answer(ludo, LudoDialog.class, R.id.btnPlay);

        // Red's first three tokens sit on 57 and the fourth on 54, so red needs a 3. Yellow, all
        // at home, rolls 2; the phone then rolls the queued 3 and finishes.
        board.place(RED, 57, 57, 57, 54);
        board.roll(2);
        board.queue(3);
        board.tapAside();
        board.tapAside();
        LudoDialog dialog = start(LudoDialog.class, next(ludo));
        assertEquals("You Lost!", text(dialog, R.id.txtMessage));
        assertEquals("0", text(dialog, R.id.txtWinBonusValue));
        // The earlier win still counts once and this game adds one loss.
        assertEquals(1, PreferenceUtil.getTotalWon());
        assertEquals(1, PreferenceUtil.getTotalLost());
    }

    @Test
    public void aSixRollsAgainUpToThreeDiceAndThreeSixesLoseTheTurn() {
        Board board = new Board(start(Ludo.class, game(1, YELLOW, RED)));
        // Two sixes keep the turn and show 6, 6, 0; a third six clears all three values. After the
        // queued 6, 6, 4 and a tap aside, the test expects red's turn with those three dice shown.
        board.roll(6, 6);
        assertArrayEquals(new int[] {6, 6, 0}, board.diceValues());
        board.roll(6);
        assertArrayEquals(new int[] {0, 0, 0}, board.diceValues());
        board.queue(6, 6, 4);
        board.tapAside();
        assertEquals(RED, board.turn());
        assertArrayEquals(new int[] {6, 6, 4}, board.diceValues());
    }

    @Test
    public void aLoneOpponentOffTheSafeSquaresIsSentHome() {
        // The cases are red alone on 5, red alone on 9, and two red tokens on 5. Only the first is
        // expected to be captured: a lone token on 9 and a pair on 5 both stay put.
        int[][] cases = {{5, 1}, {9, 1}, {5, 2}}; // red position, red tokens there
        for (int[] c : cases) {
            Board board = new Board(start(Ludo.class, game(1, YELLOW, RED)));
            board.place(RED, c[1] == 2 ? new int[] {c[0], c[0]} : new int[] {c[0]});
            // Yellow is placed three squares short of the square red occupies, as square gives it,
            // so the rolled 3 lands on red.
            board.place(YELLOW, board.square(YELLOW, RED, c[0]) - 3);
            board.roll(3);
            board.tapToken(YELLOW, 0);
            boolean captured = c[0] == 5 && c[1] == 1;
            assertEquals(captured ? Ludo.POSITION_HOME : c[0], board.position(RED, 0));
            // A capture is expected to give 100 points and one kill, matching the kills line of
            // the result dialog.
            assertEquals(captured ? 100 : 0, board.score());
            assertEquals(captured ? 1 : 0, board.get("kills"));
        }
    }

    @Test
    public void thePhonePrefersACaptureAndBringsATokenOutOnASix() {
        Board board = new Board(start(Ludo.class, game(1, YELLOW, RED)));
        // Red has one token 3 behind yellow's square and one just past it. Yellow's three sixes
        // end its turn, and with the queued 3 the phone picks the capture over the other move.
        board.place(YELLOW, 20);
        int target = board.square(RED, YELLOW, 20);
        board.place(RED, target - 3, target + 1);
        board.roll(6, 6, 6);
        board.queue(3);
        board.tapAside();
        board.tapAside();
        assertEquals(target, board.position(RED, 0));
        assertEquals(Ludo.POSITION_HOME, board.position(YELLOW, 0));
        assertTrue(LudoView.gotKilledOnce);

        // With red on 10 and the rest at home, the phone is given 6 then 2; it brings its second
        // token out with the six and moves the first from 10 to 12 with the 2.
        board = new Board(start(Ludo.class, game(1, YELLOW, RED)));
        board.place(RED, 10);
        board.roll(2);
        board.queue(6, 2);
        board.tapAside();
        board.tapAside();
        assertEquals(12, board.position(RED, 0));
        assertEquals(Ludo.POSITION_START, board.position(RED, 1));
    }

    /**
     * Reads the text a TextView shows; StatsTest reuses it through a static import.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
