/*
 * Checks the pause dialog that Back opens on a game against the phone, and the speaker that
 * switches game sounds. Each of Resume, Back and New game is judged by the token positions and
 * dice left on the board, and the speaker by a pixel of its icon and by the clips played.
 */
package com.calridex.android.ludolite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class PauseAndSoundTest extends AppTestBase {

    @Test
    public void backPausesTheGameUntilResumeNewGameOrMenu() {
        Ludo ludo = start(Ludo.class, game(1, YELLOW, RED));
        Board board = new Board(ludo);
        // The 6 takes token 0 out and the 3 is left unspent.
        board.roll(6, 3);
        board.tapToken(YELLOW, 0);

        ludo.onBackPressed();
        answer(ludo, PauseDialog.class, R.id.btnResume);
        ludo.onBackPressed();
        answer(ludo, PauseDialog.class, 0);
        assertEquals(Ludo.POSITION_START, board.position(YELLOW, 0));
        // Resuming, or leaving the dialog with Back, keeps the game as it was, with the unspent 3
        // still held.
        assertArrayEquals(new int[] {0, 3, 0}, board.diceValues());

        ludo.onBackPressed();
        answer(ludo, PauseDialog.class, R.id.btnPlay);
        // New game sends the token home and clears the dice.
        assertEquals(Ludo.POSITION_HOME, board.position(YELLOW, 0));
        assertArrayEquals(new int[] {0, 0, 0}, board.diceValues());

        ludo.onBackPressed();
        answer(ludo, PauseDialog.class, R.id.btnMain);
        assertEquals(LudoMenu.class.getName(), next(ludo).getComponent().getClassName());
    }

    @Test
    public void theSpeakerTurnsGameSoundsOffAndOn() {
        Board board = new Board(start(Ludo.class, game(1, YELLOW, RED)));
        // A point inside the speaker icon, offset from its corner.
        int x = (Integer) board.get("speaker_x") + 24;
        int y = (Integer) board.get("speaker_y") + 12;
        // Green while sound is on; grey once the tap turns it off.
        assertEquals(0xFF2E7D32, board.draw().getPixel(x, y));

        board.tap(x, y);
        assertFalse(LudoView.playSound);
        Bitmap screen = board.draw();
        assertEquals(0xFF9E9E9E, screen.getPixel(x, y));
        board.roll(2);
        // A roll with sound off creates no media player, so no clip is listed.
        assertEquals(Collections.emptyList(), clips());

        board.tap(x, y);
        assertTrue(LudoView.playSound);
        board.queue(3);
        board.tapAside();
        // With sound back on, the next roll plays the dice clip once.
        assertEquals(Arrays.asList(R.raw.dice_roll_1), clips());
    }
}
