/*
 * Plays pass-and-play games, where every colour is a person on the same phone. Picking colours
 * must produce a game intent with at least two players in a fixed order, turns must follow that
 * order and skip colours that are home, and the game's end must match the number of colours in
 * play.
 */
package com.calridex.android.ludolite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.calridex.android.ludolite.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PassAndPlayTest extends AppTestBase {

    @Test
    public void theTickedColoursTakeTurnsByTaps() {
        LudoMenu menu = start(LudoMenu.class);
        click(menu, R.id.btnMultiplayer);
        PickColor pick = start(PickColor.class, next(menu));
        click(pick, R.id.CheckBoxGreen);
        click(pick, R.id.ButtonOk);
        // A single ticked colour is refused with a toast, and no game starts.
        assertEquals("Select at least two colours", ShadowToast.getTextOfLatestToast());
        assertNull(next(pick));

        click(pick, R.id.CheckBoxRed);
        click(pick, R.id.CheckBoxYellow);
        click(pick, R.id.ButtonOk);
        Intent game = next(pick);
        assertEquals(2, game.getIntExtra("playType", 0));
        // Green was ticked first, yet the players arrive as yellow, red, green.
        assertArrayEquals(new int[] {YELLOW, RED, GREEN}, game.getIntArrayExtra("players"));

        Board board = new Board(start(Ludo.class, game));
        int[] players = {YELLOW, RED, GREEN};
        for (int i = 0; i < players.length; i++) {
            assertEquals(players[i], board.turn());
            // The 6 takes token 0 out and the 1 moves it on, so each colour's token ends at 2.
            board.roll(6, 1);
            board.tapToken(players[i], 0);
            board.tapToken(players[i], 0);
            assertEquals(2, board.position(players[i], 0));
        }
        // After green, the turn wraps back to yellow.
        assertEquals(YELLOW, board.turn());
    }

    @Test
    public void withTwoColoursTheFirstHomeEndsTheGameAndTheOtherLost() {
        Ludo ludo = start(Ludo.class, game(2, YELLOW, RED));
        Board board = new Board(ludo);
        board.place(RED, 57, 57, 57, 54);
        // Yellow's 2 cannot move a token, so the side tap passes the turn; red's 3 then brings its
        // last token home.
        board.roll(2);
        board.tapAside();
        board.roll(3);
        board.tapToken(RED, 3);

        LudoDialog dialog = start(LudoDialog.class, next(ludo));
        assertEquals("Yellow Lost!", PlayWithPhoneTest.text(dialog, R.id.txtMessage));
        // A pass-and-play result hides the score fields, and no score is stored.
        assertEquals(View.GONE, dialog.findViewById(R.id.txtTotalValue).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.txtKillsLabel).getVisibility());
        assertEquals(0, PreferenceUtil.getScore());
    }

    @Test
    public void turnsSkipFinishedColoursAndTheLastOneLeftLoses() {
        Ludo ludo = start(Ludo.class, game(2, YELLOW, BLUE, RED));
        Board board = new Board(ludo);
        board.place(YELLOW, 57, 57, 57, 54);
        board.place(BLUE, 57, 57, 57, 55);
        board.roll(3);
        // Yellow's last token gets home, but with blue and red still playing the game goes on.
        board.tapToken(YELLOW, 3);
        assertFalse(board.view.isGameOver());
        // Blue's three sixes and red's 5 are passed with side taps, and the next turn is blue's
        // rather than the finished yellow's.
        board.roll(6, 6, 6);
        board.tapAside();
        board.roll(5);
        board.tapAside();
        assertEquals(BLUE, board.turn());

        board.roll(2);
        board.tapToken(BLUE, 3);
        assertTrue(board.view.isGameOver());
        assertEquals(RED, board.view.getLoser());
        // When blue finishes, red is the only colour left and loses, and no result screen starts.
        assertNull(next(ludo));
    }
}
