/*
 * Checks one token's move rules: it leaves the yard only on a six, tempMove reports a move without
 * making it, and near the end only a roll that fits exactly moves it.
 */
package com.calridex.android.ludolite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calridex.android.ludolite.ds.Token;

import org.junit.Test;

public class TokenTest extends AppTestBase {

    @Test
    public void aTokenLeavesTheYardOnASixAndStopsExactlyAtTheEnd() {
        Token token = new Token(YELLOW);
        // The array form looks at all the dice values; without a six among them the token stays
        // home.
        assertFalse(token.canMove(new int[] {5, 4, 0}));
        assertEquals(Ludo.POSITION_HOME, token.move(5));
        assertEquals(Ludo.POSITION_START, token.tempMove(6));
        assertEquals(Ludo.POSITION_HOME, token.getPosition());
        assertTrue(token.canMove(new int[] {0, 6, 0}));
        assertEquals(Ludo.POSITION_START, token.move(6));
        // The next six takes the token from POSITION_START to 7.
        assertEquals(7, token.move(6));

        // Steps of at most six bring the token exactly to 55.
        while (token.getPosition() < 55) {
            token.move(Math.min(6, 55 - token.getPosition()));
        }
        // From 55 a 3 overshoots, so the token stays, while a 2 finishes it at POSITION_WON.
        assertFalse(token.canMove(3));
        assertEquals(55, token.tempMove(3));
        assertEquals(55, token.move(3));
        assertEquals(Ludo.POSITION_WON, token.tempMove(2));
        assertEquals(55, token.getPosition());
        assertEquals(Ludo.POSITION_WON, token.move(2));
        assertFalse(token.canMove(1));
    }
}
