package com.calridex.android.ludolite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.calridex.android.ludolite.ds.Coordinate;
import com.calridex.android.ludolite.ds.Token;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Random;

/**
 * Plays on a Ludo screen as a player does: it draws the board as the screen would and taps it.
 * The dice come from a script, and the board's private state is read for the checks.
 */
final class Board {

    /** Dice faces in the order they are rolled (a 1 once they run out); every other random choice gets 0. */
    static final class ScriptedDice extends Random {
        final Deque<Integer> faces = new ArrayDeque<>();

        @Override
        public int nextInt(int bound) {
            // nextInt(6) answers 0 to 5, so a queued 6 comes back as 5. An empty queue gives 0,
            // which is a face of 1, and every other bound also gets 0.
            return bound == 6 && !faces.isEmpty() ? faces.remove() - 1 : 0;
        }
    }

    final Ludo ludo;
    final LudoView view;
    final ScriptedDice dice = new ScriptedDice();

    Board(Ludo ludo) {
        this.ludo = ludo;
        // The game view is the first child of the activity's content frame.
        view = (LudoView) ((ViewGroup) ludo.findViewById(android.R.id.content)).getChildAt(0);
        set("random", dice);
        // The board is drawn once before any tap, as the screen would be.
        draw();
    }

    Bitmap draw() {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    int cell() {
        // A cell is a thirteenth of the view width; for example, 1040 px gives 80.
        return view.getWidth() / 13;
    }

    /** Taps the screen, and lets the screen redraw as it would after the tap. */
    void tap(int x, int y) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same time and place make one tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        draw();
    }

    /** Taps below the board, away from the speaker: it rolls, passes a stuck turn, or plays the phone. */
    void tapAside() {
        // Two pixels in from the left and bottom edges.
        tap(2, view.getHeight() - 2);
    }

    /** Rolls one die per face with taps. */
    void roll(int... faces) {
        queue(faces);
        for (int i = 0; i < faces.length; i++) {
            tapAside();
        }
    }

    /** Faces for rolls that taps start on their own, such as the phone's. */
    void queue(int... faces) {
        for (int face : faces) {
            dice.faces.add(face);
        }
    }

    void tapToken(int color, int index) {
        Token token = tokens(color).get(index);
        Coordinate cell = route(color).get(token.getPosition());
        // A home token is tapped a full cell in from its corner, and any other at the cell's
        // middle. With 80 px cells that is 80 or 40.
        int inset = token.getPosition() == Ludo.POSITION_HOME ? cell() : cell() / 2;
        tap(cell.x + inset, cell.y + inset);
    }

    /** Puts the colour's tokens at these positions along its route. */
    void place(int color, int... positions) {
        for (int i = 0; i < positions.length; i++) {
            Token token = tokens(color).get(i);
            token.sendBackHome();
            // A six first brings the token out of home; a target of POSITION_HOME leaves it at
            // home.
            if (positions[i] > Ludo.POSITION_HOME) {
                token.move(6);
            }
            while (token.getPosition() < positions[i]) {
                // Moves in steps of at most 6 and never past the target: going from 1 to 14 takes
                // 6, 6 and then 1.
                token.move(Math.min(6, positions[i] - token.getPosition()));
            }
        }
    }

    /** The position along the colour's route of the square another colour's route reaches at otherPosition. */
    int square(int color, int otherColor, int otherPosition) {
        Coordinate other = route(otherColor).get(otherPosition);
        // Searches from the start square up to, but not including, the won position, and returns
        // the first match.
        for (int position = Ludo.POSITION_START; position < Ludo.POSITION_WON; position++) {
            Coordinate cell = route(color).get(position);
            if (cell.x == other.x && cell.y == other.y) {
                return position;
            }
        }
        throw new AssertionError("the routes do not share that square");
    }

    /** Brings the colour's last token home with a roll of 3, which ends a two-colour game. */
    void finish(int color) {
        // Three tokens sit at 57, and the fourth is three short at 54.
        place(color, 57, 57, 57, 54);
        roll(3);
        tapToken(color, 3);
    }

    int position(int color, int index) {
        return tokens(color).get(index).getPosition();
    }

    @SuppressWarnings("unchecked")
    ArrayList<Token> tokens(int color) {
        return (ArrayList<Token>) get(name(color) + "Tokens");
    }

    @SuppressWarnings("unchecked")
    ArrayList<Coordinate> route(int color) {
        return (ArrayList<Coordinate>) get(name(color) + "Coordinates");
    }

    int[] diceValues() {
        // Returns a copy, so a check cannot change the view's dice.
        return ((int[]) get("diceValues")).clone();
    }

    int turn() {
        return (Integer) get("turn");
    }

    int score() {
        return (Integer) get("score");
    }

    private static String name(int color) {
        switch (color) {
            case Color.YELLOW: return "yellow";
            case Color.BLUE: return "blue";
            case Color.RED: return "red";
            default: return "green";
        }
    }

    Object get(String field) {
        try {
            // Fields are looked up by their name as a string, so a renamed field in LudoView fails
            // here as an AssertionError.
            Field f = LudoView.class.getDeclaredField(field);
            f.setAccessible(true);
            return f.get(view);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private void set(String field, Object value) {
        try {
            Field f = LudoView.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(view, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
