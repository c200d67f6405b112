/*
 * Draws a Ludo board for two to four colours as an Android View and runs the game from taps, with
 * the phone moving players[1] when playType is 1. The first onDraw derives the square size from
 * the view width and builds four 58-entry tables that map each colour's path positions to pixel
 * corners; drawing, tap hit-tests and capture checks all go through them. Each ACTION_UP toggles
 * sound, rolls one die into three slots, or spends a die on the tapped token. After a move,
 * updateOtherTokens resolves captures, populateWinners records finishers and rotateTurn passes
 * play, all through fields that onDraw reads every frame.
 */
package com.calridex.android.ludolite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.games.Games;
import com.calridex.android.ludolite.ds.Coordinate;
import com.calridex.android.ludolite.ds.Token;
import com.calridex.android.ludolite.listener.AchievementsListener;
import com.calridex.android.ludolite.listener.LudoListener;
import com.calridex.android.ludolite.util.PreferenceUtil;
import com.calridex.android.ludolite.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

/**
 * Achievement calls go to the games service through the hosting activity, so the view's Context
 * must be a Ludo. newGame and onDraw also cast that Context to LudoListener, and the casts fail
 * with any other host.
 */
public class LudoView extends View implements AchievementsListener {

    /**
     * Static so one speaker toggle covers every view. Each sound helper checks it before creating
     * a player, and onTouchEvent flips it when the speaker icon is tapped.
     */
    public static boolean playSound = true;

    /**
     * Achievement counters are kept static so they outlive one view instance. Within this class
     * they are only raised or set: rollDice counts rolls and sixes, onDraw sets the win flags, and
     * playSlipSound counts captures. Rolls and sixes made by the phone in single-player mode are
     * left out.
     */
    public static int newDiceRolls = 0;
    public static boolean newWin = false;
    public static boolean newDodgedWin = false;
    public static int newKills = 0;
    public static int newSixes = 0;
    /**
     * Length of the current run of human rolls showing 1. rollDice unlocks the Snail achievement
     * when it reaches 3, and resets it to 0 both then and on any roll other than 1.
     */
    public static int minScoreCounter = 0;
    public static boolean isPreviousSingleton = false;
    public static int tempScoreCounter = 0;
    public static int[] randScore = {6, 6, 5};
    /**
     * Set by playSlipSound when a capture happens during the phone's turn in single-player mode.
     * onDraw marks newDodgedWin on a two-player win only while this is still false.
     */
    public static boolean gotKilledOnce = false;

    private String message;
    private String subMessage;

    /**
     * Path tables per colour, built by the init*Coordinates methods. Index 0 is the top-left of
     * that colour's home box, index 1 is its start square, and each later index is the top-left
     * pixel of the next square on its route, 58 entries in all. A token's getPosition() indexes
     * its own colour's table directly.
     */
    private ArrayList<Coordinate> yellowCoordinates = null;
    private ArrayList<Coordinate> blueCoordinates = null;
    private ArrayList<Coordinate> redCoordinates = null;
    private ArrayList<Coordinate> greenCoordinates = null;

    /**
     * Pixel corners of path indices 1, 9, 14, 22, 27, 35, 40 and 48. On these squares
     * updateOtherTokens never captures, and applyWeightForHome gives WEIGHT_MOVE_TO_STAR instead
     * of WEIGHT_KILL.
     */
    private ArrayList<Coordinate> safeCoordinates = null;

    /**
     * initTokens creates four tokens for every colour, whether it plays or not. Drawing, captures
     * and the turn logic visit colours listed in players or held by turn.
     */
    private ArrayList<Token> yellowTokens = null;
    private ArrayList<Token> blueTokens = null;
    private ArrayList<Token> redTokens = null;
    private ArrayList<Token> greenTokens = null;

    private Bitmap drawables[] = null;
    private Context context;
    private Bitmap speaker = null;
    private Bitmap speaker_grey = null;
    /**
     * Dice faces, one per value and colour, decoded in initBitmaps only for colours in players.
     * The draw*Dice methods are chosen from turn, which only takes values from players, so faces
     * of absent colours are never drawn.
     */
    private Bitmap yellow_one = null;
    private Bitmap yellow_two = null;
    private Bitmap yellow_three = null;
    private Bitmap yellow_four = null;
    private Bitmap yellow_five = null;
    private Bitmap yellow_six = null;
    private Bitmap red_one = null;
    private Bitmap red_two = null;
    private Bitmap red_three = null;
    private Bitmap red_four = null;
    private Bitmap red_five = null;
    private Bitmap red_six = null;
    private Bitmap blue_one = null;
    private Bitmap blue_two = null;
    private Bitmap blue_three = null;
    private Bitmap blue_four = null;
    private Bitmap blue_five = null;
    private Bitmap blue_six = null;
    private Bitmap green_one = null;
    private Bitmap green_two = null;
    private Bitmap green_three = null;
    private Bitmap green_four = null;
    private Bitmap green_five = null;
    private Bitmap green_six = null;
    /**
     * Starting values only. The first onDraw sets BOX_WIDTH to 5 squares and BOX_HEIGHT to 6, so
     * each home box is five squares wide and six tall.
     */
    private int BOX_WIDTH = 120;
    private int BOX_HEIGHT = 144;
    /**
     * Side of one square in pixels. The first onDraw sets both to getWidth() / 13, and a value of
     * 0 tells onDraw the layout has not been computed yet. Example: a 1000-pixel-wide view gives
     * 76-pixel squares.
     */
    private int SMALL_BOX_WIDTH = 0;
    private int SMALL_BOX_HEIGHT = 0;
    /**
     * Last ACTION_UP point in view pixels, used for the speaker and token hit tests.
     */
    private int x = 0;
    private int y = 0;
    private Random random = null;
    /**
     * Index into players of the colour in turn; rotateTurn and newGame keep turn equal to
     * players[turnIndex].
     */
    private int turnIndex = 0;
    /**
     * Three die slots filled left to right by rollDice, with 0 meaning empty or spent. A move
     * spends the first slot, in order 0, 1, 2, that the chosen token can use and sets it back to
     * 0. The turn passes once canTokensMove finds nothing left to spend.
     */
    private int diceValues[] = new int[3];
    /**
     * False while the player in turn is still rolling. rollDice sets it when the roll phase ends,
     * on any value but 6 or on filling the third slot; from then on taps move tokens until the
     * turn passes.
     */
    private boolean moveTokens = false;
    /**
     * Colours taking part, in turn order. players[0] is the human side for score, kill credit and
     * the two-player result; with playType 1, players[1] is moved by the phone.
     */
    private int players[] = {Color.YELLOW, Color.BLUE, Color.RED, Color.GREEN};
    private int diceValue = 0;
    private int turn = Color.YELLOW;
    /**
     * 1 selects single-player mode, in which players[1] rolls through rollPhoneDice and moves
     * through playPhoneTurn. Any other value leaves every colour to taps.
     */
    private int playType = 1;
    final float scale = getContext().getResources().getDisplayMetrics().density;
    /**
     * Two-stop colour pairs for GradientDrawable. The board gradients fill track squares and home
     * boxes, and the same pairs, except blue, also fill the oval tokens.
     */
    private final int YELLOW_GRADIENT[] = {Color.YELLOW, Color.argb(255, 150, 150, 50)};
    private final int GREEN_GRADIENT[] = {Color.GREEN, Color.argb(255, 16, 113, 0)};
    private final int RED_GRADIENT[] = {Color.RED, Color.argb(255, 150, 50, 50)};
    private final int BLUE_GRADIENT[] = {Color.BLUE, Color.argb(255, 100, 125, 150)};
    private final int BLUE_GRADIENT_TOKEN[] = {Color.BLUE, Color.argb(255, 150, 220, 225)};
    private GradientDrawable yellowGrad = null;
    private GradientDrawable greenGrad = null;
    private GradientDrawable blueGrad = null;
    private GradientDrawable redGrad = null;
    private GradientDrawable yellowTokenGrad = null;
    private GradientDrawable greenTokenGrad = null;
    private GradientDrawable blueTokenGrad = null;
    private GradientDrawable redTokenGrad = null;
    /**
     * Scratch map rebuilt on each onDraw, keyed by a square's pixel corner written as "x-y".
     * Tokens of any colour that share a square are grouped under one key and drawn nested.
     */
    private Hashtable<String, ArrayList<Token>> allTokens = null;
    /**
     * Colours in finishing order, one slot per player, with Color.TRANSPARENT marking an empty
     * slot. populateWinners fills from index 0 upward, which is what lets isGameOver look at a
     * single slot.
     */
    private int winners[] = null;
    /**
     * Per-game tallies for the score screen, read through the getters near the end. roundTrips and
     * jailBreaks rise only on tapped moves; kills rises on any capture of a colour other than
     * players[0]. newGame sets them to 0.
     */
    private int roundTrips;
    private int kills;
    private int jailBreaks;
    private int score;
    private int winBonus;
    /**
     * Left and top margin of the board: half the pixels left over after 13 whole squares, used for
     * both axes. Example: width 1000 with 76-pixel squares leaves 12, so both margins are 6.
     */
    private int xStart = 0;
    private int yStart = 0;
    private Shader textShader;
    private Typeface font = null;
    /**
     * Text size of the game-over line, and the height of one band of textShader's vertical
     * gradient.
     */
    private final int fontSize = 40;
    /**
     * Top-left of the speaker icon, placed 2 pixels in from the bottom-right corner on the first
     * onDraw; 0 means not placed yet.
     */
    private int speaker_x;
    private int speaker_y;
    /**
     * Makes the two-player result block in onDraw run once per game, although onDraw repeats every
     * frame; newGame clears it.
     */
    private boolean gameOverExecuted = false;

    /**
     * Constructor for views built in code with no game settings; it keeps the default four colours
     * in the order yellow, blue, red, green and playType 1. players must be settled before
     * initTokens and initLudoView, because initBitmaps decodes dice faces only for colours in
     * players.
     */
    public LudoView(Context context) {
        super(context);
        this.context = context;
        // Sets up PreferenceUtil with this context before initBitmaps reads the saved background
        // through its static getters.
        PreferenceUtil.getInstance(context);
        font = Typeface.createFromAsset(context.getAssets(), "Audiowide-Regular.ttf");
        winners = new int[players.length];
        for (int i = 0; i < winners.length; i++) {
            winners[i] = Color.TRANSPARENT;
        }
        random = new Random();
        initTokens();

        initLudoView(context);
    }

    /**
     * Layout-inflation constructor with the same default set-up. turn keeps its default
     * Color.YELLOW, which is players[0] here.
     */
    public LudoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        PreferenceUtil.getInstance(context);
        font = Typeface.createFromAsset(context.getAssets(), "Audiowide-Regular.ttf");
        winners = new int[players.length];
        for (int i = 0; i < winners.length; i++) {
            winners[i] = Color.TRANSPARENT;
        }
        random = new Random();
        initTokens();

        initLudoView(context);
    }

    /**
     * Inflation constructor with a style; same defaults and the same set-up order as the other
     * default-colour constructors.
     */
    public LudoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        PreferenceUtil.getInstance(context);
        font = Typeface.createFromAsset(context.getAssets(), "Audiowide-Regular.ttf");
        winners = new int[players.length];
        for (int i = 0; i < winners.length; i++) {
            winners[i] = Color.TRANSPARENT;
        }
        random = new Random();
        initTokens();

        initLudoView(context);
    }

    /**
     * Builds a game for chosen colours and mode. The array is stored as passed, so its order is
     * the turn order, turn starts at players[0], and winners gets one slot per entry. At least two
     * entries are needed, because isGameOver reads index length - 2.
     */
    public LudoView(Context context, int players[], int playType) {
        super(context);
        this.context = context;
        PreferenceUtil.getInstance(context);
        font = Typeface.createFromAsset(context.getAssets(), "Audiowide-Regular.ttf");
        this.playType = playType;
        this.players = players;
        // turn must come from the new array, because the field's default Color.YELLOW may not be
        // taking part.
        turn = this.players[turnIndex];
        winners = new int[players.length];
        for (int i = 0; i < winners.length; i++) {
            winners[i] = Color.TRANSPARENT;
        }

        random = new Random();
        initTokens();

        initLudoView(context);
    }

    /**
     * Restarts play in place. It calls the host's LudoListener.newGame, resets Ludo's
     * achievement-sound flag and start time, zeroes the tallies and dice, empties winners, hands
     * the turn to players[0], sends every playing token home and redraws. Layout and path tables
     * are kept, because SMALL_BOX_HEIGHT stays non-zero and onDraw does not rebuild them.
     */
    public void newGame() {
        gameOverExecuted = false;
        ((LudoListener) context).newGame();
        Ludo.playAchievementSound = true;
        Ludo.startTime = Calendar.getInstance().getTimeInMillis();
        score = 0;
        jailBreaks = 0;
        kills = 0;
        roundTrips = 0;
        // All slots empty with moveTokens false puts players[0] back into the roll phase.
        diceValues[0] = diceValues[1] = diceValues[2] = 0;
        for (int i = 0; i < winners.length; i++) {
            winners[i] = Color.TRANSPARENT;
        }

        turnIndex = 0;
        diceValue = 0;
        moveTokens = false;
        turn = players[turnIndex];
        Token token = null;
        // Only colours in players are sent home; tokens of other colours are left as they are.
        for (int i = 0; i < players.length; i++) {
            switch (players[i]) {
                case Color.BLUE:
                    for (int j = 0; j < blueTokens.size(); j++) {
                        token = blueTokens.get(j);
                        token.sendBackHome();
                    }
                    break;
                case Color.RED:
                    for (int j = 0; j < redTokens.size(); j++) {
                        token = redTokens.get(j);
                        token.sendBackHome();
                    }
                    break;
                case Color.GREEN:
                    for (int j = 0; j < greenTokens.size(); j++) {
                        token = greenTokens.get(j);
                        token.sendBackHome();
                    }
                    break;
                case Color.YELLOW:
                    for (int j = 0; j < yellowTokens.size(); j++) {
                        token = yellowTokens.get(j);
                        token.sendBackHome();
                    }
                    break;
            }
        }

        invalidate();
    }

    /**
     * Decodes everything the board draws. The background follows the saved choice, with values
     * other than 1 to 3 falling back to bg1, and dice faces are loaded per playing colour. The
     * four board gradients are rectangles whose bounds onDraw moves before each draw; the four
     * token gradients are ovals with a 1-pixel black outline.
     */
    public void initBitmaps(Context context) {
        switch (PreferenceUtil.getBackgroundChoice()) {
            case 1:
                setBackgroundResource(R.drawable.bg1);
                break;
            case 2:
                setBackgroundResource(R.drawable.bg2);
                break;
            case 3:
                setBackgroundResource(R.drawable.bg3);
                break;
            default:
                setBackgroundResource(R.drawable.bg1);
                break;
        }

        speaker = BitmapFactory.decodeResource(getResources(), R.drawable.speaker);
        speaker_grey = BitmapFactory.decodeResource(getResources(), R.drawable.speake_grey);
        if (isPlayer(Color.YELLOW)) {
            yellow_one = BitmapFactory.decodeResource(getResources(), R.drawable.yellow_one);
            yellow_two = BitmapFactory.decodeResource(getResources(), R.drawable.yellow_two);
            yellow_three = BitmapFactory.decodeResource(getResources(), R.drawable.yellow_three);
            yellow_four = BitmapFactory.decodeResource(getResources(), R.drawable.yellow_four);
            yellow_five = BitmapFactory.decodeResource(getResources(), R.drawable.yellow_five);
            yellow_six = BitmapFactory.decodeResource(getResources(), R.drawable.yellow_six);
        }
        if (isPlayer(Color.RED)) {
            red_one = BitmapFactory.decodeResource(getResources(), R.drawable.red_one);
            red_two = BitmapFactory.decodeResource(getResources(), R.drawable.red_two);
            red_three = BitmapFactory.decodeResource(getResources(), R.drawable.red_three);
            red_four = BitmapFactory.decodeResource(getResources(), R.drawable.red_four);
            red_five = BitmapFactory.decodeResource(getResources(), R.drawable.red_five);
            red_six = BitmapFactory.decodeResource(getResources(), R.drawable.red_six);
        }
        if (isPlayer(Color.BLUE)) {
            blue_one = BitmapFactory.decodeResource(getResources(), R.drawable.blue_one);
            blue_two = BitmapFactory.decodeResource(getResources(), R.drawable.blue_two);
            blue_three = BitmapFactory.decodeResource(getResources(), R.drawable.blue_three);
            blue_four = BitmapFactory.decodeResource(getResources(), R.drawable.blue_four);
            blue_five = BitmapFactory.decodeResource(getResources(), R.drawable.blue_five);
            blue_six = BitmapFactory.decodeResource(getResources(), R.drawable.blue_six);
        }
        if (isPlayer(Color.GREEN)) {
            green_one = BitmapFactory.decodeResource(getResources(), R.drawable.green_one);
            green_two = BitmapFactory.decodeResource(getResources(), R.drawable.green_two);
            green_three = BitmapFactory.decodeResource(getResources(), R.drawable.green_three);
            green_four = BitmapFactory.decodeResource(getResources(), R.drawable.green_four);
            green_five = BitmapFactory.decodeResource(getResources(), R.drawable.green_five);
            green_six = BitmapFactory.decodeResource(getResources(), R.drawable.green_six);
        }

        drawables = new Bitmap[1];
        drawables[0] = BitmapFactory.decodeResource(getResources(), R.drawable.token);

        yellowGrad = new GradientDrawable(Orientation.TL_BR, YELLOW_GRADIENT);
        greenGrad = new GradientDrawable(Orientation.TL_BR, GREEN_GRADIENT);
        blueGrad = new GradientDrawable(Orientation.TL_BR, BLUE_GRADIENT);
        redGrad = new GradientDrawable(Orientation.TL_BR, RED_GRADIENT);

        yellowTokenGrad = new GradientDrawable(Orientation.TL_BR, YELLOW_GRADIENT);
        yellowTokenGrad.setShape(GradientDrawable.OVAL);
        yellowTokenGrad.setStroke(1, Color.BLACK);

        greenTokenGrad = new GradientDrawable(Orientation.TL_BR, GREEN_GRADIENT);
        greenTokenGrad.setShape(GradientDrawable.OVAL);
        greenTokenGrad.setStroke(1, Color.BLACK);

        blueTokenGrad = new GradientDrawable(Orientation.TL_BR, BLUE_GRADIENT_TOKEN);
        blueTokenGrad.setShape(GradientDrawable.OVAL);
        blueTokenGrad.setStroke(1, Color.BLACK);

        redTokenGrad = new GradientDrawable(Orientation.TL_BR, RED_GRADIENT);
        redTokenGrad.setShape(GradientDrawable.OVAL);
        redTokenGrad.setStroke(1, Color.BLACK);
    }

    /**
     * Makes four new tokens for each of the four colours, whatever players holds. Where they start
     * is decided by Token's constructor, and newGame calls sendBackHome on the playing ones.
     */
    public void initTokens() {
        yellowTokens = new ArrayList<Token>(4);
        yellowTokens.add(new Token(Color.YELLOW));
        yellowTokens.add(new Token(Color.YELLOW));
        yellowTokens.add(new Token(Color.YELLOW));
        yellowTokens.add(new Token(Color.YELLOW));

        blueTokens = new ArrayList<Token>(4);
        blueTokens.add(new Token(Color.BLUE));
        blueTokens.add(new Token(Color.BLUE));
        blueTokens.add(new Token(Color.BLUE));
        blueTokens.add(new Token(Color.BLUE));

        redTokens = new ArrayList<Token>(4);
        redTokens.add(new Token(Color.RED));
        redTokens.add(new Token(Color.RED));
        redTokens.add(new Token(Color.RED));
        redTokens.add(new Token(Color.RED));

        greenTokens = new ArrayList<Token>(4);
        greenTokens.add(new Token(Color.GREEN));
        greenTokens.add(new Token(Color.GREEN));
        greenTokens.add(new Token(Color.GREEN));
        greenTokens.add(new Token(Color.GREEN));
    }

    /**
     * Rebuilds the four path tables from the current square size and margins, so it must run after
     * onDraw has set them; onDraw calls it on its first pass only. Each init*Coordinates call
     * assigns a new list, so the yellow branch below is the one taken. Every colour's table puts
     * the capture-exempt squares at the same indices, so yellow's table yields the same eight
     * squares as any other would.
     */
    public void initCoordinates() {
        initYellowCoordinates();
        initBlueCoordinates();
        initRedCoordinates();
        initGreenCoordinates();

        if (yellowCoordinates != null) {
            initSafeCoordinates(yellowCoordinates);
        } else if (blueCoordinates != null) {
            initSafeCoordinates(blueCoordinates);
        } else if (redCoordinates != null) {
            initSafeCoordinates(redCoordinates);
        } else {
            initSafeCoordinates(greenCoordinates);
        }

        // Created once and reused; onDraw clears it before regrouping tokens each frame.
        if (allTokens == null) {
            allTokens = new Hashtable<String, ArrayList<Token>>();
        }
    }

    /**
     * Paints the whole frame in layers. In order: first-pass layout, the four track arms square by
     * square, and the four home boxes with a thick border around the box of the colour in turn.
     * Then home tokens in their slots, path tokens nested per square, the current dice, the
     * speaker icon, and at game over the result handling.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // First pass only. The board is 13 squares wide and 15 tall, since each home box is 5 by 6
        // squares with a 3-square gap between boxes. Example: width 1040 gives 80-pixel squares,
        // home boxes of 400 by 480 pixels, and both margins 0.
        if (SMALL_BOX_HEIGHT == 0) {
            SMALL_BOX_HEIGHT = SMALL_BOX_WIDTH = getWidth() / 13;
            BOX_HEIGHT = SMALL_BOX_HEIGHT * 6;
            BOX_WIDTH = SMALL_BOX_WIDTH * 5;

            // Integer division by 13 can leave up to 12 pixels. Half of that becomes the left
            // margin, centring the board across the width, and the same value is reused as the top
            // margin.
            xStart = getWidth() - (SMALL_BOX_WIDTH * 13);
            xStart /= 2;

            yStart = xStart;
            initCoordinates();
        }

        // A new Paint each frame. Its style, stroke width and later its text settings are changed
        // further down, so each drawRect uses whatever was set last.
        final Paint PAINT = new Paint();
        PAINT.setColor(Color.BLACK);
        PAINT.setStyle(Style.STROKE);
        canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, PAINT);

        int x = xStart;
        int y = yStart;
        // Top arm, square columns 5 to 7, rows 0 to 5. Column 5 row 2 and column 7 row 1 are
        // filled red and are two of the eight capture-exempt squares, column 7 row 1 being red's
        // start; column 6 rows 1 to 5 is red's final run. Each square is filled before it is
        // outlined, so the outline stays visible.
        x = xStart + (SMALL_BOX_WIDTH * 5);
        for (int i = 0; i < 6; i++) {
            if (i == 2) {
                redGrad.setBounds(x, y + (SMALL_BOX_HEIGHT * i), x + SMALL_BOX_WIDTH, y + (SMALL_BOX_HEIGHT * i) + SMALL_BOX_HEIGHT);
                redGrad.draw(canvas);
                canvas.drawRect(x, y + (SMALL_BOX_HEIGHT * i), x + SMALL_BOX_WIDTH, y + (SMALL_BOX_HEIGHT * i) + SMALL_BOX_HEIGHT, PAINT);
            } else {
                canvas.drawRect(x, y + (SMALL_BOX_HEIGHT * i), x + SMALL_BOX_WIDTH, y + (SMALL_BOX_HEIGHT * i) + SMALL_BOX_HEIGHT, PAINT);
            }
            if (i > 0) {
                redGrad.setBounds(x + SMALL_BOX_WIDTH, y + (SMALL_BOX_HEIGHT * i), x + SMALL_BOX_WIDTH + SMALL_BOX_WIDTH, y + (SMALL_BOX_HEIGHT * i) + SMALL_BOX_HEIGHT);
                redGrad.draw(canvas);
                canvas.drawRect(x + SMALL_BOX_WIDTH, y + (SMALL_BOX_HEIGHT * i), x + SMALL_BOX_WIDTH + SMALL_BOX_WIDTH, y + (SMALL_BOX_HEIGHT * i) + SMALL_BOX_HEIGHT, PAINT);
            } else {
                canvas.drawRect(x + SMALL_BOX_WIDTH, y + (SMALL_BOX_HEIGHT * i), x + SMALL_BOX_WIDTH + SMALL_BOX_WIDTH, y + (SMALL_BOX_HEIGHT * i) + SMALL_BOX_HEIGHT, PAINT);
            }
            if (i == 1) {
                redGrad.setBounds(x + (SMALL_BOX_WIDTH * 2), y + (SMALL_BOX_HEIGHT * i), x + (SMALL_BOX_WIDTH * 2) + SMALL_BOX_WIDTH, y + (SMALL_BOX_HEIGHT * i) + SMALL_BOX_HEIGHT);
                redGrad.draw(canvas);
                canvas.drawRect(x + (SMALL_BOX_WIDTH * 2), y + (SMALL_BOX_HEIGHT * i), x + (SMALL_BOX_WIDTH * 2) + SMALL_BOX_WIDTH, y + (SMALL_BOX_HEIGHT * i) + SMALL_BOX_HEIGHT, PAINT);
            } else {
                canvas.drawRect(x + (SMALL_BOX_WIDTH * 2), y + (SMALL_BOX_HEIGHT * i), x + (SMALL_BOX_WIDTH * 2) + SMALL_BOX_WIDTH, y + (SMALL_BOX_HEIGHT * i) + SMALL_BOX_HEIGHT, PAINT);
            }
        }

        x = xStart;
        y = yStart;
        // Left arm, rows 6 to 8, square columns 0 to 5. Column 1 row 6 is blue's start, row 7
        // columns 1 to 5 is blue's final run, and column 2 row 8 is another capture-exempt square.
        y = yStart + (SMALL_BOX_HEIGHT * 6);
        for (int i = 0; i < 6; i++) {
            if (i == 1) {
                blueGrad.setBounds(x + (SMALL_BOX_WIDTH * i), y, x + (SMALL_BOX_WIDTH * i) + SMALL_BOX_WIDTH, y + SMALL_BOX_HEIGHT);
                blueGrad.draw(canvas);
            }
            canvas.drawRect(x + (SMALL_BOX_WIDTH * i), y, x + (SMALL_BOX_WIDTH * i) + SMALL_BOX_WIDTH, y + SMALL_BOX_HEIGHT, PAINT);
            if (i > 0) {
                blueGrad.setBounds(x + (SMALL_BOX_WIDTH * i), y + SMALL_BOX_HEIGHT, x + (SMALL_BOX_WIDTH * i) + SMALL_BOX_WIDTH, y + SMALL_BOX_HEIGHT + SMALL_BOX_HEIGHT);
                blueGrad.draw(canvas);
            }
            canvas.drawRect(x + (SMALL_BOX_WIDTH * i), y + SMALL_BOX_HEIGHT, x + (SMALL_BOX_WIDTH * i) + SMALL_BOX_WIDTH, y + SMALL_BOX_HEIGHT + SMALL_BOX_HEIGHT, PAINT);
            if (i == 2) {
                blueGrad.setBounds(x + (SMALL_BOX_WIDTH * i), y + (SMALL_BOX_HEIGHT * 2), x + (SMALL_BOX_WIDTH * i) + SMALL_BOX_WIDTH, y + (SMALL_BOX_HEIGHT * 2) + SMALL_BOX_HEIGHT);
                blueGrad.draw(canvas);
            }
            canvas.drawRect(x + (SMALL_BOX_WIDTH * i), y + (SMALL_BOX_HEIGHT * 2), x + (SMALL_BOX_WIDTH * i) + SMALL_BOX_WIDTH, y + (SMALL_BOX_HEIGHT * 2) + SMALL_BOX_HEIGHT, PAINT);
        }


        x = xStart;
        y = yStart;
        // Right arm, rows 6 to 8, square columns 7 to 12. Row 7 columns 7 to 11 is green's final
        // run, column 11 row 8 is its start, and column 10 row 6 is a capture-exempt square.
        x = xStart + (SMALL_BOX_WIDTH * 7);
        y = yStart + (SMALL_BOX_HEIGHT * 6);
        for (int i = 0; i < 6; i++) {
            if (i == 3) {
                greenGrad.setBounds(x + (SMALL_BOX_WIDTH * i), y, x + (SMALL_BOX_WIDTH * i) + SMALL_BOX_WIDTH, y + SMALL_BOX_HEIGHT);
                greenGrad.draw(canvas);
            }
            canvas.drawRect(x + (SMALL_BOX_WIDTH * i), y, x + (SMALL_BOX_WIDTH * i) + SMALL_BOX_WIDTH, y + SMALL_BOX_HEIGHT, PAINT);
            if (i < 5) {
                greenGrad.setBounds(x + (SMALL_BOX_WIDTH * i), y + SMALL_BOX_HEIGHT, x + (SMALL_BOX_WIDTH * i) + SMALL_BOX_WIDTH, y + SMALL_BOX_HEIGHT + SMALL_BOX_HEIGHT);
                greenGrad.draw(canvas);
            }
            canvas.drawRect(x + (SMALL_BOX_WIDTH * i), y + SMALL_BOX_HEIGHT, x + (SMALL_BOX_WIDTH * i) + SMALL_BOX_WIDTH, y + SMALL_BOX_HEIGHT + SMALL_BOX_HEIGHT, PAINT);
            if (i == 4) {
                greenGrad.setBounds(x + (SMALL_BOX_WIDTH * i), y + (SMALL_BOX_HEIGHT * 2), x + (SMALL_BOX_WIDTH * i) + SMALL_BOX_WIDTH, y + (SMALL_BOX_HEIGHT * 2) + SMALL_BOX_HEIGHT);
                greenGrad.draw(canvas);
            }
            canvas.drawRect(x + (SMALL_BOX_WIDTH * i), y + (SMALL_BOX_HEIGHT * 2), x + (SMALL_BOX_WIDTH * i) + SMALL_BOX_WIDTH, y + (SMALL_BOX_HEIGHT * 2) + SMALL_BOX_HEIGHT, PAINT);
        }

        x = xStart;
        y = yStart;
        // Bottom arm, square columns 5 to 7, rows 9 to 14. Column 5 row 13 is yellow's start,
        // column 6 rows 9 to 13 is its final run, and column 7 row 12 is a capture-exempt square.
        x = xStart + (SMALL_BOX_WIDTH * 5);
        y = yStart + (SMALL_BOX_HEIGHT * 9);
        for (int i = 0; i < 6; i++) {
            if (i == 4) {
                yellowGrad.setBounds(x, y + (SMALL_BOX_HEIGHT * i), x + SMALL_BOX_WIDTH, y + (SMALL_BOX_HEIGHT * i) + SMALL_BOX_HEIGHT);
                yellowGrad.draw(canvas);
            }
            canvas.drawRect(x, y + (SMALL_BOX_HEIGHT * i), x + SMALL_BOX_WIDTH, y + (SMALL_BOX_HEIGHT * i) + SMALL_BOX_HEIGHT, PAINT);
            if (i < 5) {
                yellowGrad.setBounds(x + SMALL_BOX_WIDTH, y + (SMALL_BOX_HEIGHT * i), x + SMALL_BOX_WIDTH + SMALL_BOX_WIDTH, y + (SMALL_BOX_HEIGHT * i) + SMALL_BOX_HEIGHT);
                yellowGrad.draw(canvas);
            }
            canvas.drawRect(x + SMALL_BOX_WIDTH, y + (SMALL_BOX_HEIGHT * i), x + SMALL_BOX_WIDTH + SMALL_BOX_WIDTH, y + (SMALL_BOX_HEIGHT * i) + SMALL_BOX_HEIGHT, PAINT);
            if (i == 3) {
                yellowGrad.setBounds(x + (SMALL_BOX_WIDTH * 2), y + (SMALL_BOX_HEIGHT * i), x + (SMALL_BOX_WIDTH * 2) + SMALL_BOX_WIDTH, y + (SMALL_BOX_HEIGHT * i) + SMALL_BOX_HEIGHT);
                yellowGrad.draw(canvas);
            }
            canvas.drawRect(x + (SMALL_BOX_WIDTH * 2), y + (SMALL_BOX_HEIGHT * i), x + (SMALL_BOX_WIDTH * 2) + SMALL_BOX_WIDTH, y + (SMALL_BOX_HEIGHT * i) + SMALL_BOX_HEIGHT, PAINT);
        }

        PAINT.setStyle(Paint.Style.STROKE);
        PAINT.setStrokeWidth(4);
        PAINT.setColor(Color.BLACK);
        // All branches repaint the four home boxes the same way: blue top-left, red top-right,
        // yellow bottom-left and green bottom-right. They differ only in which box gets the
        // 4-pixel border that marks the colour in turn.
        switch (turn) {
            case Color.YELLOW:
                blueGrad.setBounds(xStart, yStart, xStart + BOX_WIDTH, yStart + BOX_HEIGHT);
                blueGrad.draw(canvas);
                redGrad.setBounds(xStart + BOX_WIDTH + (SMALL_BOX_WIDTH * 3), yStart, xStart + BOX_WIDTH + (SMALL_BOX_WIDTH * 3) + BOX_WIDTH, yStart + BOX_HEIGHT);
                redGrad.draw(canvas);

                greenGrad.setBounds(xStart + BOX_WIDTH + (SMALL_BOX_WIDTH * 3), yStart + BOX_HEIGHT + (SMALL_BOX_HEIGHT * 3), xStart + BOX_WIDTH + (SMALL_BOX_WIDTH * 3) + BOX_WIDTH, yStart + BOX_HEIGHT + (SMALL_BOX_HEIGHT * 3) + BOX_HEIGHT);
                greenGrad.draw(canvas);
                yellowGrad.setBounds(xStart, yStart + BOX_HEIGHT + (SMALL_BOX_HEIGHT * 3), xStart + BOX_WIDTH, yStart + BOX_HEIGHT + (SMALL_BOX_HEIGHT * 3) + BOX_HEIGHT);
                yellowGrad.draw(canvas);
                canvas.drawRect(xStart, yStart + BOX_HEIGHT + (SMALL_BOX_HEIGHT * 3), xStart + BOX_WIDTH, yStart + BOX_HEIGHT + (SMALL_BOX_HEIGHT * 3) + BOX_HEIGHT, PAINT);
                break;
            case Color.GREEN:
                blueGrad.setBounds(xStart, yStart, xStart + BOX_WIDTH, yStart + BOX_HEIGHT);
                blueGrad.draw(canvas);
                redGrad.setBounds(xStart + BOX_WIDTH + (SMALL_BOX_WIDTH * 3), yStart, xStart + BOX_WIDTH + (SMALL_BOX_WIDTH * 3) + BOX_WIDTH, yStart + BOX_HEIGHT);
                redGrad.draw(canvas);

                greenGrad.setBounds(xStart + BOX_WIDTH + (SMALL_BOX_WIDTH * 3), yStart + BOX_HEIGHT + (SMALL_BOX_HEIGHT * 3), xStart + BOX_WIDTH + (SMALL_BOX_WIDTH * 3) + BOX_WIDTH, yStart + BOX_HEIGHT + (SMALL_BOX_HEIGHT * 3) + BOX_HEIGHT);
                greenGrad.draw(canvas);
                yellowGrad.setBounds(xStart, yStart + BOX_HEIGHT + (SMALL_BOX_HEIGHT * 3), xStart + BOX_WIDTH, yStart + BOX_HEIGHT + (SMALL_BOX_HEIGHT * 3) + BOX_HEIGHT);
                yellowGrad.draw(canvas);
                canvas.drawRect(xStart + BOX_WIDTH + (SMALL_BOX_WIDTH * 3), yStart + BOX_HEIGHT + (SMALL_BOX_HEIGHT * 3), xStart + BOX_WIDTH + (SMALL_BOX_WIDTH * 3) + BOX_WIDTH, yStart + BOX_HEIGHT + (SMALL_BOX_HEIGHT * 3) + BOX_HEIGHT, PAINT);
                break;
            case Color.RED:
                blueGrad.setBounds(xStart, yStart, xStart + BOX_WIDTH, yStart + BOX_HEIGHT);
                blueGrad.draw(canvas);
                redGrad.setBounds(xStart + BOX_WIDTH + (SMALL_BOX_WIDTH * 3), yStart, xStart + BOX_WIDTH + (SMALL_BOX_WIDTH * 3) + BOX_WIDTH, yStart + BOX_HEIGHT);
                redGrad.draw(canvas);

                greenGrad.setBounds(xStart + BOX_WIDTH + (SMALL_BOX_WIDTH * 3), yStart + BOX_HEIGHT + (SMALL_BOX_HEIGHT * 3), xStart + BOX_WIDTH + (SMALL_BOX_WIDTH * 3) + BOX_WIDTH, yStart + BOX_HEIGHT + (SMALL_BOX_HEIGHT * 3) + BOX_HEIGHT);
                greenGrad.draw(canvas);
                yellowGrad.setBounds(xStart, yStart + BOX_HEIGHT + (SMALL_BOX_HEIGHT * 3), xStart + BOX_WIDTH, yStart + BOX_HEIGHT + (SMALL_BOX_HEIGHT * 3) + BOX_HEIGHT);
                yellowGrad.draw(canvas);
                canvas.drawRect(xStart + BOX_WIDTH + (SMALL_BOX_WIDTH * 3), yStart, xStart + BOX_WIDTH + (SMALL_BOX_WIDTH * 3) + BOX_WIDTH, yStart + BOX_HEIGHT, PAINT);
                break;
            case Color.BLUE:
                blueGrad.setBounds(xStart, yStart, xStart + BOX_WIDTH, yStart + BOX_HEIGHT);
                blueGrad.draw(canvas);
                redGrad.setBounds(xStart + BOX_WIDTH + (SMALL_BOX_WIDTH * 3), yStart, xStart + BOX_WIDTH + (SMALL_BOX_WIDTH * 3) + BOX_WIDTH, yStart + BOX_HEIGHT);
                redGrad.draw(canvas);

                greenGrad.setBounds(xStart + BOX_WIDTH + (SMALL_BOX_WIDTH * 3), yStart + BOX_HEIGHT + (SMALL_BOX_HEIGHT * 3), xStart + BOX_WIDTH + (SMALL_BOX_WIDTH * 3) + BOX_WIDTH, yStart + BOX_HEIGHT + (SMALL_BOX_HEIGHT * 3) + BOX_HEIGHT);
                greenGrad.draw(canvas);
                yellowGrad.setBounds(xStart, yStart + BOX_HEIGHT + (SMALL_BOX_HEIGHT * 3), xStart + BOX_WIDTH, yStart + BOX_HEIGHT + (SMALL_BOX_HEIGHT * 3) + BOX_HEIGHT);
                yellowGrad.draw(canvas);
                canvas.drawRect(xStart, yStart, xStart + BOX_WIDTH, yStart + BOX_HEIGHT, PAINT);
                break;
        }
        // Back to a 1-pixel stroke to outline all four home boxes; the box in turn keeps its
        // thicker border underneath.
        PAINT.setStrokeWidth(1);
        canvas.drawRect(xStart, yStart, xStart + BOX_WIDTH, yStart + BOX_HEIGHT, PAINT);
        canvas.drawRect(xStart + BOX_WIDTH + (SMALL_BOX_WIDTH * 3), yStart, xStart + BOX_WIDTH + (SMALL_BOX_WIDTH * 3) + BOX_WIDTH, yStart + BOX_HEIGHT, PAINT);
        canvas.drawRect(xStart, yStart + BOX_HEIGHT + (SMALL_BOX_HEIGHT * 3), xStart + BOX_WIDTH, yStart + BOX_HEIGHT + (SMALL_BOX_HEIGHT * 3) + BOX_HEIGHT, PAINT);
        canvas.drawRect(xStart + BOX_WIDTH + (SMALL_BOX_WIDTH * 3), yStart + BOX_HEIGHT + (SMALL_BOX_HEIGHT * 3), xStart + BOX_WIDTH + (SMALL_BOX_WIDTH * 3) + BOX_WIDTH, yStart + BOX_HEIGHT + (SMALL_BOX_HEIGHT * 3) + BOX_HEIGHT, PAINT);

        Coordinate coordinate = null;
        Token token = null;

        // Emptied each frame because the groups are rebuilt from current positions; keeping old
        // entries would redraw tokens where they used to be.
        allTokens.clear();

        // Draw tokens still at home and group the tokens on the board by square
        if (isPlayer(Color.YELLOW)) {
            // Home slots are centred in the box's four quadrants. Example with 80-pixel squares
            // and zero margins: BOX_WIDTH 400 gives xSpace = 100 - 40 = 60, and the second column
            // starts BOX_WIDTH / 2 = 200 further at 260. The 80-pixel tokens therefore centre on
            // 100 and 300.
            int xSpace = (BOX_WIDTH / 4) - (SMALL_BOX_WIDTH / 2) + xStart;
            int ySpace = (BOX_HEIGHT + (SMALL_BOX_HEIGHT * 3) + (BOX_HEIGHT / 4) - (SMALL_BOX_HEIGHT / 2)) + this.yStart;
            // j counts only tokens still at home, so they fill slots 1 to 4 in list order without
            // gaps. Finished tokens are not drawn anywhere.
            for (int i = 0, j = 1; i < yellowTokens.size(); i++) {
                token = yellowTokens.get(i);
                if (token.getPosition() == Ludo.POSITION_HOME || token.getPosition() == Ludo.POSITION_WON) {
                    if (token.getPosition() == Ludo.POSITION_HOME) {
                        switch (j++) {
                            case 1:
                                yellowTokenGrad.setBounds(xSpace, ySpace, xSpace + SMALL_BOX_WIDTH, ySpace + SMALL_BOX_HEIGHT);
                                yellowTokenGrad.draw(canvas);
                                break;
                            case 2:
                                yellowTokenGrad.setBounds(xSpace + (BOX_WIDTH / 2), ySpace, xSpace + (BOX_WIDTH / 2) + SMALL_BOX_WIDTH, ySpace + SMALL_BOX_HEIGHT);
                                yellowTokenGrad.draw(canvas);
                                break;
                            case 3:
                                yellowTokenGrad.setBounds(xSpace, ySpace + (BOX_HEIGHT / 2), xSpace + SMALL_BOX_WIDTH, ySpace + (BOX_HEIGHT / 2) + SMALL_BOX_HEIGHT);
                                yellowTokenGrad.draw(canvas);
                                break;
                            case 4:
                                yellowTokenGrad.setBounds(xSpace + (BOX_WIDTH / 2), ySpace + (BOX_HEIGHT / 2), xSpace + (BOX_WIDTH / 2) + SMALL_BOX_WIDTH, ySpace + (BOX_HEIGHT / 2) + SMALL_BOX_HEIGHT);
                                yellowTokenGrad.draw(canvas);
                                break;
                        }
                    }
                } else {
                    // Path tokens are not drawn here. They are grouped by the corner of their
                    // square, so tokens of different colours on one square are drawn together
                    // below.
                    coordinate = yellowCoordinates.get(token.getPosition());
                    String key = coordinate.x + "-" + coordinate.y;
                    if (!allTokens.containsKey(key)) {
                        ArrayList<Token> tokens = new ArrayList<Token>();
                        tokens.add(token);
                        allTokens.put(key, tokens);
                    } else {
                        ArrayList<Token> tokens = allTokens.get(key);
                        tokens.add(token);
                        allTokens.put(key, tokens);
                    }
                }
            }
        }
        if (isPlayer(Color.BLUE)) {
            int xSpace = (BOX_WIDTH / 4) - (SMALL_BOX_WIDTH / 2) + xStart;
            int ySpace = (BOX_HEIGHT / 4) - (SMALL_BOX_HEIGHT / 2) + this.yStart;
            for (int i = 0, j = 1; i < blueTokens.size(); i++) {
                token = blueTokens.get(i);
                if (token.getPosition() == Ludo.POSITION_HOME || token.getPosition() == Ludo.POSITION_WON) {
                    if (token.getPosition() == Ludo.POSITION_HOME) {
                        switch (j++) {
                            case 1:
                                blueTokenGrad.setBounds(xSpace, ySpace, xSpace + SMALL_BOX_WIDTH, ySpace + SMALL_BOX_HEIGHT);
                                blueTokenGrad.draw(canvas);
                                break;
                            case 2:
                                blueTokenGrad.setBounds(xSpace + (BOX_WIDTH / 2), ySpace, xSpace + (BOX_WIDTH / 2) + SMALL_BOX_WIDTH, ySpace + SMALL_BOX_HEIGHT);
                                blueTokenGrad.draw(canvas);
                                break;
                            case 3:
                                blueTokenGrad.setBounds(xSpace, ySpace + (BOX_HEIGHT / 2), xSpace + SMALL_BOX_WIDTH, ySpace + (BOX_HEIGHT / 2) + SMALL_BOX_HEIGHT);
                                blueTokenGrad.draw(canvas);
                                break;
                            case 4:
                                blueTokenGrad.setBounds(xSpace + (BOX_WIDTH / 2), ySpace + (BOX_HEIGHT / 2), xSpace + (BOX_WIDTH / 2) + SMALL_BOX_WIDTH, ySpace + (BOX_HEIGHT / 2) + SMALL_BOX_HEIGHT);
                                blueTokenGrad.draw(canvas);
                                break;
                        }
                    }
                } else {
                    coordinate = blueCoordinates.get(token.getPosition());

                    String key = coordinate.x + "-" + coordinate.y;
                    if (!allTokens.containsKey(key)) {
                        ArrayList<Token> tokens = new ArrayList<Token>();
                        tokens.add(token);
                        allTokens.put(key, tokens);
                    } else {
                        ArrayList<Token> tokens = allTokens.get(key);
                        tokens.add(token);
                        allTokens.put(key, tokens);
                    }
                }
            }
        }

        if (isPlayer(Color.RED)) {
            // Red's box starts BOX_WIDTH plus three squares from the left margin, so its slot grid
            // is shifted right by that amount. Green's grid is shifted the same way, and down like
            // yellow's.
            int xSpace = BOX_WIDTH + (SMALL_BOX_WIDTH * 3) + (BOX_WIDTH / 4) - (SMALL_BOX_WIDTH / 2) + xStart;
            int ySpace = (BOX_HEIGHT / 4) - (SMALL_BOX_HEIGHT / 2) + this.yStart;
            for (int i = 0, j = 1; i < redTokens.size(); i++) {
                token = redTokens.get(i);
                if (token.getPosition() == Ludo.POSITION_HOME || token.getPosition() == Ludo.POSITION_WON) {
                    if (token.getPosition() == Ludo.POSITION_HOME) {
                        switch (j++) {
                            case 1:
                                redTokenGrad.setBounds(xSpace, ySpace, xSpace + SMALL_BOX_WIDTH, ySpace + SMALL_BOX_HEIGHT);
                                redTokenGrad.draw(canvas);
                                break;
                            case 2:
                                redTokenGrad.setBounds(xSpace + (BOX_WIDTH / 2), ySpace, xSpace + (BOX_WIDTH / 2) + SMALL_BOX_WIDTH, ySpace + SMALL_BOX_HEIGHT);
                                redTokenGrad.draw(canvas);
                                break;
                            case 3:
                                redTokenGrad.setBounds(xSpace, ySpace + (BOX_HEIGHT / 2), xSpace + SMALL_BOX_WIDTH, ySpace + (BOX_HEIGHT / 2) + SMALL_BOX_HEIGHT);
                                redTokenGrad.draw(canvas);
                                break;
                            case 4:
                                redTokenGrad.setBounds(xSpace + (BOX_WIDTH / 2), ySpace + (BOX_HEIGHT / 2), xSpace + (BOX_WIDTH / 2) + SMALL_BOX_WIDTH, ySpace + (BOX_HEIGHT / 2) + SMALL_BOX_HEIGHT);
                                redTokenGrad.draw(canvas);
                                break;
                        }
                    }
                } else {
                    coordinate = redCoordinates.get(token.getPosition());
                    String key = coordinate.x + "-" + coordinate.y;
                    if (!allTokens.containsKey(key)) {
                        ArrayList<Token> tokens = new ArrayList<Token>();
                        tokens.add(token);
                        allTokens.put(key, tokens);
                    } else {
                        ArrayList<Token> tokens = allTokens.get(key);
                        tokens.add(token);
                        allTokens.put(key, tokens);
                    }
                }
            }
        }
        if (isPlayer(Color.GREEN)) {
            int xSpace = BOX_WIDTH + (SMALL_BOX_WIDTH * 3) + (BOX_WIDTH / 4) - (SMALL_BOX_WIDTH / 2) + xStart;
            int ySpace = (BOX_HEIGHT + (SMALL_BOX_HEIGHT * 3) + (BOX_HEIGHT / 4) - (SMALL_BOX_HEIGHT / 2)) + this.yStart;
            for (int i = 0, j = 1; i < greenTokens.size(); i++) {
                token = greenTokens.get(i);
                if (token.getPosition() == Ludo.POSITION_HOME || token.getPosition() == Ludo.POSITION_WON) {
                    if (token.getPosition() == Ludo.POSITION_HOME) {
                        switch (j++) {
                            case 1:
                                greenTokenGrad.setBounds(xSpace, ySpace, xSpace + SMALL_BOX_WIDTH, ySpace + SMALL_BOX_HEIGHT);
                                greenTokenGrad.draw(canvas);
                                break;
                            case 2:
                                greenTokenGrad.setBounds(xSpace + (BOX_WIDTH / 2), ySpace, xSpace + (BOX_WIDTH / 2) + SMALL_BOX_WIDTH, ySpace + SMALL_BOX_HEIGHT);
                                greenTokenGrad.draw(canvas);
                                break;
                            case 3:
                                greenTokenGrad.setBounds(xSpace, ySpace + (BOX_HEIGHT / 2), xSpace + SMALL_BOX_WIDTH, ySpace + (BOX_HEIGHT / 2) + SMALL_BOX_HEIGHT);
                                greenTokenGrad.draw(canvas);
                                break;
                            case 4:
                                greenTokenGrad.setBounds(xSpace + (BOX_WIDTH / 2), ySpace + (BOX_HEIGHT / 2), xSpace + (BOX_WIDTH / 2) + SMALL_BOX_WIDTH, ySpace + (BOX_HEIGHT / 2) + SMALL_BOX_HEIGHT);
                                greenTokenGrad.draw(canvas);
                                break;
                        }
                    }
                } else {
                    coordinate = greenCoordinates.get(token.getPosition());
                    String key = coordinate.x + "-" + coordinate.y;
                    if (!allTokens.containsKey(key)) {
                        ArrayList<Token> tokens = new ArrayList<Token>();
                        tokens.add(token);
                        allTokens.put(key, tokens);
                    } else {
                        ArrayList<Token> tokens = allTokens.get(key);
                        tokens.add(token);
                        allTokens.put(key, tokens);
                    }
                }
            }
        }

        // Tokens on one square are drawn as nested ovals, the i-th in its group inset 2i + 1
        // pixels on every side. Example: three tokens on a square get insets 1, 3 and 5. The
        // Hashtable's key order is arbitrary, which only changes the order in which groups on
        // different squares are drawn.
        for (Enumeration<String> e = allTokens.keys(); e.hasMoreElements();) {
            String key = e.nextElement();
            ArrayList<Token> tokens = allTokens.get(key);
            for(int i=0;i<tokens.size();i++){
                token = tokens.get(i);
                switch (token.getColor()) {
                    case Color.BLUE:
                        coordinate = blueCoordinates.get(token.getPosition());
                        blueTokenGrad.setBounds(coordinate.x + ((i * 2) + 1), coordinate.y + ((i * 2) + 1), coordinate.x + SMALL_BOX_WIDTH - ((i * 2) + 1), coordinate.y + SMALL_BOX_HEIGHT - ((i * 2) + 1));
                        blueTokenGrad.draw(canvas);
                        break;
                    case Color.RED:
                        coordinate = redCoordinates.get(token.getPosition());
                        redTokenGrad.setBounds(coordinate.x + ((i * 2) + 1), coordinate.y + ((i * 2) + 1), coordinate.x + SMALL_BOX_WIDTH - ((i * 2) + 1), coordinate.y + SMALL_BOX_HEIGHT - ((i * 2) + 1));
                        redTokenGrad.draw(canvas);
                        break;
                    case Color.GREEN:
                        coordinate = greenCoordinates.get(token.getPosition());
                        greenTokenGrad.setBounds(coordinate.x + ((i * 2) + 1), coordinate.y + ((i * 2) + 1), coordinate.x + SMALL_BOX_WIDTH - ((i * 2) + 1), coordinate.y + SMALL_BOX_HEIGHT - ((i * 2) + 1));
                        greenTokenGrad.draw(canvas);
                        break;
                    case Color.YELLOW:
                        coordinate = yellowCoordinates.get(token.getPosition());
                        yellowTokenGrad.setBounds(coordinate.x + ((i * 2) + 1), coordinate.y + ((i * 2) + 1), coordinate.x + SMALL_BOX_WIDTH - ((i * 2) + 1), coordinate.y + SMALL_BOX_HEIGHT - ((i * 2) + 1));
                        yellowTokenGrad.draw(canvas);
                        break;
                }
            }
        }

        // Only the colour in turn shows its dice; slots holding 0 draw nothing.
        switch (turn) {
            case Color.YELLOW:
                drawYellowDice(canvas, PAINT);
                break;
            case Color.GREEN:
                drawGreenDice(canvas, PAINT);
                break;
            case Color.RED:
                drawRedDice(canvas, PAINT);
                break;
            case Color.BLUE:
                drawBlueDice(canvas, PAINT);
                break;
        }

        // Placed on the first draw because it needs the view size and the speaker bitmap;
        // onTouchEvent hit-tests this same rectangle.
        if (speaker_x == 0) {
            speaker_x = getWidth() - speaker.getWidth() - 2;
            speaker_y = getHeight() - speaker.getHeight() - 2;
        }
        if (playSound) {
            canvas.drawBitmap(speaker, speaker_x, speaker_y, PAINT);
        } else {
            canvas.drawBitmap(speaker_grey, speaker_x, speaker_y, PAINT);
        }

        // Play ends when every player but one has finished. With exactly two players, the result
        // block below runs once per game and calls the host's gameOver. With three or four
        // players, no callback is made here and the remaining colour is announced on every frame.
        if (isGameOver()) {
            PAINT.setStyle(Paint.Style.FILL_AND_STROKE);
            PAINT.setTextSize(fontSize);
            PAINT.setTypeface(font);
            PAINT.setShader(textShader);

            // players[0] is the human side. A win adds Util.SCORE_WIN_BONUS and sets winBonus to 1
            // and message, and if gotKilledOnce is still false it also sets newDodgedWin. A loss
            // sets winBonus to 0.
            if (winners.length == 2) {
                if (!gameOverExecuted) {
                    if (players[0] == winners[0]) {
                        score += Util.SCORE_WIN_BONUS;
                        winBonus = 1;
                        message = "You Won!";
                        newWin = true;
                        // The win streak is kept in preferences across games; a two-player loss
                        // stores 0.
                        PreferenceUtil.saveWinsInARow(PreferenceUtil.getWinsInARow() + 1);
                        if (!gotKilledOnce) {
                            newDodgedWin = true;
                        }
                    } else {
                        message = "You Lost!";
                        winBonus = 0;
                        newWin = false;
                        PreferenceUtil.saveWinsInARow(0);
                    }

                    ((LudoListener) context).gameOver();
                    gameOverExecuted = true;
                }
            } else {
                // The loser's name and the lost string are centred by subtracting half the
                // measured width from the middle of the view, with the baseline at half the
                // height. A TRANSPARENT result matches no case and draws nothing.
                switch (getLoser()) {
                    case Color.BLUE:
                        float width = PAINT.measureText(getResources().getString(R.string.blue) + " " + getResources().getString(R.string.lost));
                        canvas.drawText(getResources().getString(R.string.blue) + " " + getResources().getString(R.string.lost), (getWidth() / 2) - (width / 2), getHeight() / 2, PAINT);
                        break;
                    case Color.RED:
                        width = PAINT.measureText(getResources().getString(R.string.red) + " " + getResources().getString(R.string.lost));
                        canvas.drawText(getResources().getString(R.string.red) + " " + getResources().getString(R.string.lost), (getWidth() / 2) - (width / 2), getHeight() / 2, PAINT);
                        break;
                    case Color.GREEN:
                        width = PAINT.measureText(getResources().getString(R.string.green) + " " + getResources().getString(R.string.lost));
                        canvas.drawText(getResources().getString(R.string.green) + " " + getResources().getString(R.string.lost), (getWidth() / 2) - (width / 2), getHeight() / 2, PAINT);
                        break;
                    case Color.YELLOW:
                        width = PAINT.measureText(getResources().getString(R.string.yellow) + " " + getResources().getString(R.string.lost));
                        canvas.drawText(getResources().getString(R.string.yellow) + " " + getResources().getString(R.string.lost), (getWidth() / 2) - (width / 2), getHeight() / 2, PAINT);
                        break;
                }
            }
        }
    }

    /**
     * Draws the three slots at a quarter, a half and three quarters of the view width, with each
     * face's bottom 2 * Ludo.SELECTION_MARGIN above the view's bottom. A slot holding 0 matches no
     * case and stays blank.
     */
    private void drawYellowDice(Canvas canvas, Paint PAINT) {
        switch (diceValues[0]) {
            case 1:
                canvas.drawBitmap(yellow_one, getWidth() / 4, getHeight() - yellow_one.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 2:
                canvas.drawBitmap(yellow_two, getWidth() / 4, getHeight() - yellow_two.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 3:
                canvas.drawBitmap(yellow_three, getWidth() / 4, getHeight() - yellow_three.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 4:
                canvas.drawBitmap(yellow_four, getWidth() / 4, getHeight() - yellow_four.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 5:
                canvas.drawBitmap(yellow_five, getWidth() / 4, getHeight() - yellow_five.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 6:
                canvas.drawBitmap(yellow_six, getWidth() / 4, getHeight() - yellow_six.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
        }
        switch (diceValues[1]) {
            case 1:
                canvas.drawBitmap(yellow_one, getWidth() / 2, getHeight() - yellow_one.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 2:
                canvas.drawBitmap(yellow_two, getWidth() / 2, getHeight() - yellow_two.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 3:
                canvas.drawBitmap(yellow_three, getWidth() / 2, getHeight() - yellow_three.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 4:
                canvas.drawBitmap(yellow_four, getWidth() / 2, getHeight() - yellow_four.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 5:
                canvas.drawBitmap(yellow_five, getWidth() / 2, getHeight() - yellow_five.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 6:
                canvas.drawBitmap(yellow_six, getWidth() / 2, getHeight() - yellow_six.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
        }
        switch (diceValues[2]) {
            case 1:
                canvas.drawBitmap(yellow_one, (getWidth() * 3) / 4, getHeight() - yellow_one.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 2:
                canvas.drawBitmap(yellow_two, (getWidth() * 3) / 4, getHeight() - yellow_two.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 3:
                canvas.drawBitmap(yellow_three, (getWidth() * 3) / 4, getHeight() - yellow_three.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 4:
                canvas.drawBitmap(yellow_four, (getWidth() * 3) / 4, getHeight() - yellow_four.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 5:
                canvas.drawBitmap(yellow_five, (getWidth() * 3) / 4, getHeight() - yellow_five.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 6:
                canvas.drawBitmap(yellow_six, (getWidth() * 3) / 4, getHeight() - yellow_six.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
        }
    }

    /**
     * Same placement as drawYellowDice with red faces, which initBitmaps decodes only when red is
     * in players.
     */
    private void drawRedDice(Canvas canvas, Paint PAINT) {
        switch (diceValues[0]) {
            case 1:
                canvas.drawBitmap(red_one, getWidth() / 4, getHeight() - red_one.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 2:
                canvas.drawBitmap(red_two, getWidth() / 4, getHeight() - red_two.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 3:
                canvas.drawBitmap(red_three, getWidth() / 4, getHeight() - red_three.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 4:
                canvas.drawBitmap(red_four, getWidth() / 4, getHeight() - red_four.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 5:
                canvas.drawBitmap(red_five, getWidth() / 4, getHeight() - red_five.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 6:
                canvas.drawBitmap(red_six, getWidth() / 4, getHeight() - red_six.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
        }
        switch (diceValues[1]) {
            case 1:
                canvas.drawBitmap(red_one, getWidth() / 2, getHeight() - red_one.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 2:
                canvas.drawBitmap(red_two, getWidth() / 2, getHeight() - red_two.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 3:
                canvas.drawBitmap(red_three, getWidth() / 2, getHeight() - red_three.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 4:
                canvas.drawBitmap(red_four, getWidth() / 2, getHeight() - red_four.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 5:
                canvas.drawBitmap(red_five, getWidth() / 2, getHeight() - red_five.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 6:
                canvas.drawBitmap(red_six, getWidth() / 2, getHeight() - red_six.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
        }
        switch (diceValues[2]) {
            case 1:
                canvas.drawBitmap(red_one, (getWidth() * 3) / 4, getHeight() - red_one.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 2:
                canvas.drawBitmap(red_two, (getWidth() * 3) / 4, getHeight() - red_two.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 3:
                canvas.drawBitmap(red_three, (getWidth() * 3) / 4, getHeight() - red_three.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 4:
                canvas.drawBitmap(red_four, (getWidth() * 3) / 4, getHeight() - red_four.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 5:
                canvas.drawBitmap(red_five, (getWidth() * 3) / 4, getHeight() - red_five.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 6:
                canvas.drawBitmap(red_six, (getWidth() * 3) / 4, getHeight() - red_six.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
        }
    }

    /**
     * Same placement as drawYellowDice with blue faces, decoded only when blue is in players.
     */
    private void drawBlueDice(Canvas canvas, Paint PAINT) {
        switch (diceValues[0]) {
            case 1:
                canvas.drawBitmap(blue_one, getWidth() / 4, getHeight() - blue_one.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 2:
                canvas.drawBitmap(blue_two, getWidth() / 4, getHeight() - blue_two.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 3:
                canvas.drawBitmap(blue_three, getWidth() / 4, getHeight() - blue_three.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 4:
                canvas.drawBitmap(blue_four, getWidth() / 4, getHeight() - blue_four.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 5:
                canvas.drawBitmap(blue_five, getWidth() / 4, getHeight() - blue_five.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 6:
                canvas.drawBitmap(blue_six, getWidth() / 4, getHeight() - blue_six.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
        }
        switch (diceValues[1]) {
            case 1:
                canvas.drawBitmap(blue_one, getWidth() / 2, getHeight() - blue_one.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 2:
                canvas.drawBitmap(blue_two, getWidth() / 2, getHeight() - blue_two.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 3:
                canvas.drawBitmap(blue_three, getWidth() / 2, getHeight() - blue_three.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 4:
                canvas.drawBitmap(blue_four, getWidth() / 2, getHeight() - blue_four.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 5:
                canvas.drawBitmap(blue_five, getWidth() / 2, getHeight() - blue_five.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 6:
                canvas.drawBitmap(blue_six, getWidth() / 2, getHeight() - blue_six.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
        }
        switch (diceValues[2]) {
            case 1:
                canvas.drawBitmap(blue_one, (getWidth() * 3) / 4, getHeight() - blue_one.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 2:
                canvas.drawBitmap(blue_two, (getWidth() * 3) / 4, getHeight() - blue_two.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 3:
                canvas.drawBitmap(blue_three, (getWidth() * 3) / 4, getHeight() - blue_three.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 4:
                canvas.drawBitmap(blue_four, (getWidth() * 3) / 4, getHeight() - blue_four.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 5:
                canvas.drawBitmap(blue_five, (getWidth() * 3) / 4, getHeight() - blue_five.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 6:
                canvas.drawBitmap(blue_six, (getWidth() * 3) / 4, getHeight() - blue_six.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
        }
    }

    private void drawGreenDice(Canvas canvas, Paint PAINT) {
        switch (diceValues[0]) {
            case 1:
                canvas.drawBitmap(green_one, getWidth() / 4, getHeight() - green_one.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 2:
                canvas.drawBitmap(green_two, getWidth() / 4, getHeight() - green_two.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 3:
                canvas.drawBitmap(green_three, getWidth() / 4, getHeight() - green_three.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 4:
                canvas.drawBitmap(green_four, getWidth() / 4, getHeight() - green_four.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 5:
                canvas.drawBitmap(green_five, getWidth() / 4, getHeight() - green_five.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 6:
                canvas.drawBitmap(green_six, getWidth() / 4, getHeight() - green_six.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
        }
        switch (diceValues[1]) {
            case 1:
                canvas.drawBitmap(green_one, getWidth() / 2, getHeight() - green_one.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 2:
                canvas.drawBitmap(green_two, getWidth() / 2, getHeight() - green_two.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 3:
                canvas.drawBitmap(green_three, getWidth() / 2, getHeight() - green_three.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 4:
                canvas.drawBitmap(green_four, getWidth() / 2, getHeight() - green_four.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 5:
                canvas.drawBitmap(green_five, getWidth() / 2, getHeight() - green_five.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 6:
                canvas.drawBitmap(green_six, getWidth() / 2, getHeight() - green_six.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
        }
        switch (diceValues[2]) {
            case 1:
                canvas.drawBitmap(green_one, (getWidth() * 3) / 4, getHeight() - green_one.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 2:
                canvas.drawBitmap(green_two, (getWidth() * 3) / 4, getHeight() - green_two.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 3:
                canvas.drawBitmap(green_three, (getWidth() * 3) / 4, getHeight() - green_three.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 4:
                canvas.drawBitmap(green_four, (getWidth() * 3) / 4, getHeight() - green_four.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 5:
                canvas.drawBitmap(green_five, (getWidth() * 3) / 4, getHeight() - green_five.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
            case 6:
                canvas.drawBitmap(green_six, (getWidth() * 3) / 4, getHeight() - green_six.getHeight() - (Ludo.SELECTION_MARGIN * 2), PAINT);
                break;
        }
    }

    /**
     * Enters the colour in turn into the first empty winners slot once all four of its tokens
     * report POSITION_WON; isWinner keeps a colour from being entered twice. It reads turn, so
     * callers run it after a move and before rotateTurn passes play.
     */
    private void populateWinners() {
        Token token = null;
        boolean hasWon = true;
        switch (turn) {
            case Color.BLUE:
                for (int i = 0; i < blueTokens.size(); i++) {
                    token = blueTokens.get(i);
                    if (token.getPosition() != Ludo.POSITION_WON) {
                        hasWon = false;
                        break;
                    }
                }
                break;
            case Color.GREEN:
                for (int i = 0; i < greenTokens.size(); i++) {
                    token = greenTokens.get(i);
                    if (token.getPosition() != Ludo.POSITION_WON) {
                        hasWon = false;
                        break;
                    }
                }
                break;
            case Color.RED:
                for (int i = 0; i < redTokens.size(); i++) {
                    token = redTokens.get(i);
                    if (token.getPosition() != Ludo.POSITION_WON) {
                        hasWon = false;
                        break;
                    }
                }
                break;
            case Color.YELLOW:
                for (int i = 0; i < yellowTokens.size(); i++) {
                    token = yellowTokens.get(i);
                    if (token.getPosition() != Ludo.POSITION_WON) {
                        hasWon = false;
                        break;
                    }
                }
                break;
        }

        if (hasWon) {
            for (int j = 0; j < winners.length; j++) {
                if (winners[j] == Color.TRANSPARENT && !isWinner(turn)) {
                    winners[j] = turn;
                    return;
                }
            }
        }
    }

    /**
     * Since winners fills from index 0, an entry in the second-to-last slot means all players but
     * one have finished. Example: with four players play ends when winners[2] is set, and with two
     * as soon as winners[0] is.
     */
    public boolean isGameOver() {
        return winners[winners.length - 2] != Color.TRANSPARENT;
    }

    /**
     * Returns the first colour in players that does not appear in winners, or Color.TRANSPARENT
     * when all appear. At game over, this is the colour that has not finished.
     */
    public int getLoser() {
        int loser = Color.TRANSPARENT;
        for (int i = 0; i < players.length; i++) {
            boolean found = false;
            for (int j = 0; j < winners.length; j++) {
                if (players[i] == winners[j]) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                loser = players[i];
                break;
            }
        }
        return loser;
    }

    /**
     * Shared tail of every constructor. The shader runs red to yellow down the first fontSize
     * pixels and mirrors after that, so the game-over text is striped in 40-pixel bands;
     * initBitmaps then loads the drawables.
     */
    public void initLudoView(Context context) {
        setFocusable(true);
        textShader = new LinearGradient(0, 0, 0, fontSize, new int[]{Color.RED, Color.YELLOW}, new float[]{0, 1}, TileMode.MIRROR);
        initBitmaps(context);
    }

    /**
     * Tells whether the colour in turn can spend any unspent die, with a quick total first. If the
     * steps its tokens still need, summed as Ludo.POSITION_WON minus each position, fall short of
     * the sum of unspent dice, it answers false without asking the tokens. Example: remaining
     * steps 2, 0, 0, 0 against dice 6 and 3 give 2 < 9, so false. Otherwise it answers true as
     * soon as one token's canMove accepts the slots.
     */
    public boolean canTokensMove() {
        boolean canMove = false;
        Token token = null;
        int value = 0;
        switch (turn) {
            case Color.YELLOW:
                for (int i = 0; i < yellowTokens.size(); i++) {
                    token = yellowTokens.get(i);
                    value += Ludo.POSITION_WON - token.getPosition();
                }
                // Both sides shrink during a turn: spent slots are 0, and a finished token adds
                // POSITION_WON - POSITION_WON = 0.
                if (value >= diceValues[0] + diceValues[1] + diceValues[2]) {
                    for (int i = 0; i < yellowTokens.size(); i++) {
                        token = yellowTokens.get(i);
                        canMove = token.canMove(diceValues);
                        if (canMove) {
                            break;
                        }
                    }
                }
                break;
            case Color.RED:
                for (int i = 0; i < redTokens.size(); i++) {
                    token = redTokens.get(i);
                    value += Ludo.POSITION_WON - token.getPosition();
                }
                if (value >= diceValues[0] + diceValues[1] + diceValues[2]) {
                    for (int i = 0; i < redTokens.size(); i++) {
                        token = redTokens.get(i);
                        canMove = token.canMove(diceValues);
                        if (canMove) {
                            break;
                        }
                    }
                }
                break;
            case Color.GREEN:
                for (int i = 0; i < greenTokens.size(); i++) {
                    token = greenTokens.get(i);
                    value += Ludo.POSITION_WON - token.getPosition();
                }
                if (value >= diceValues[0] + diceValues[1] + diceValues[2]) {
                    for (int i = 0; i < greenTokens.size(); i++) {
                        token = greenTokens.get(i);
                        canMove = token.canMove(diceValues);
                        if (canMove) {
                            break;
                        }
                    }
                }
                break;
            case Color.BLUE:
                for (int i = 0; i < blueTokens.size(); i++) {
                    token = blueTokens.get(i);
                    value += Ludo.POSITION_WON - token.getPosition();
                }
                if (value >= diceValues[0] + diceValues[1] + diceValues[2]) {
                    for (int i = 0; i < blueTokens.size(); i++) {
                        token = blueTokens.get(i);
                        canMove = token.canMove(diceValues);
                        if (canMove) {
                            break;
                        }
                    }
                }
                break;
        }
        return canMove;
    }

    private boolean isPlayer(int color) {
        boolean isPlayer = false;
        for (int i = 0; i < players.length; i++) {
            if (players[i] == color) {
                isPlayer = true;
                break;
            }
        }

        return isPlayer;
    }

    /**
     * Acts only on ACTION_UP, and returns true for every event, since Android stops sending a
     * gesture's later events to a view that returns false for ACTION_DOWN. A speaker tap toggles
     * sound even after game over. Otherwise, while play lasts, a tap rolls one die in the roll
     * phase, plays the phone's whole turn when it is the phone's move, or moves the tapped token.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        invalidate();

        Token token = null;
        // Stored in the x and y fields and passed on to getSelectedToken, so both hit tests see
        // the same point.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            x = (int) event.getX();
            y = (int) event.getY();

            // The icon's rectangle includes all four edges and is tested first, so a tap on it
            // neither rolls nor moves.
            if (x >= speaker_x && x <= speaker_x + speaker.getWidth() && y >= speaker_y && y <= speaker_y + speaker.getHeight()) {
                playSound = !playSound;
                invalidate();
            } else if (!isGameOver()) {
                if (moveTokens) {
                    // Single-player mode: a tap while the phone holds finished dice plays all of
                    // its moves at once. The populateWinners call after it looks at whichever
                    // colour holds the turn by then.
                    if (playType == 1 && turn == players[1]) {
                        playPhoneTurn();
                        populateWinners();
                    } else {
                        // canTokensMove finds no usable die, so the dice are dropped and play
                        // passes. If the phone is next, its dice are rolled at once so the
                        // following tap plays its moves.
                        if (!canTokensMove()) {
                            moveTokens = false;
                            diceValues[0] = diceValues[1] = diceValues[2] = 0;
                            rotateTurn();
                            if (playType == 1 && turn == players[1]) {
                                rollPhoneDice();
                            }
                        } else {
                            // Only the colour in turn is searched, so a tap on another colour's
                            // token or on empty board returns null and changes nothing.
                            token = getSelectedToken(x, y);
                            if (token != null) {
                                int position;
                                // Slots are tried in order 0, 1, 2 and the first one this token
                                // accepts is spent, so the player picks the token but not the die.
                                // Example: with slots 6, 4, 0 and a token that accepts both, the
                                // token moves by 6 and the slots become 0, 4, 0.
                                if (diceValues[0] != 0 && token.canMove(diceValues[0])) {
                                    position = token.move(diceValues[0]);

                                    // Reaching POSITION_START counts as leaving home: jump sound,
                                    // Util.SCORE_OUT_OF_HOME and a jail break. Reaching
                                    // POSITION_WON adds Util.SCORE_COMPLETE_TRIP and a round trip.
                                    // The same block is repeated for slots 1 and 2.
                                    if (position == Ludo.POSITION_START) {
                                        playJumpSound();
                                        score += Util.SCORE_OUT_OF_HOME;
                                        jailBreaks++;
                                    } else if (position == Ludo.POSITION_WON) {
                                        score += Util.SCORE_COMPLETE_TRIP;
                                        roundTrips++;
                                    }
                                    diceValues[0] = 0;
                                } else if (diceValues[1] != 0 && token.canMove(diceValues[1])) {
                                    position = token.move(diceValues[1]);
                                    if (position == Ludo.POSITION_START) {
                                        playJumpSound();
                                        score += Util.SCORE_OUT_OF_HOME;
                                        jailBreaks++;
                                    } else if (position == Ludo.POSITION_WON) {
                                        score += Util.SCORE_COMPLETE_TRIP;
                                        roundTrips++;
                                    }
                                    diceValues[1] = 0;
                                } else if (diceValues[2] != 0 && token.canMove(diceValues[2])) {
                                    position = token.move(diceValues[2]);
                                    if (position == Ludo.POSITION_START) {
                                        playJumpSound();
                                        score += Util.SCORE_OUT_OF_HOME;
                                        jailBreaks++;
                                    } else if (position == Ludo.POSITION_WON) {
                                        score += Util.SCORE_COMPLETE_TRIP;
                                        roundTrips++;
                                    }
                                    diceValues[2] = 0;
                                }
                                // Capture comes before populateWinners and the next canTokensMove,
                                // so a captured opponent is already home when those run.
                                updateOtherTokens(token);
                                populateWinners();
                                // Play passes only once no unspent die fits; until then the same
                                // player keeps tapping to spend the rest.
                                if (!canTokensMove()) {
                                    moveTokens = false;
                                    diceValues[0] = diceValues[1] = diceValues[2] = 0;
                                    rotateTurn();
                                    if (playType == 1 && turn == players[1]) {
                                        rollPhoneDice();
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Roll phase: each tap adds one die.
                    rollDice();
                }
                invalidate();
            }
        }

        return true;
    }

    /**
     * Rolls for the phone until rollDice closes the roll phase. That happens on the first value
     * other than 6 or on the third die, so the loop runs at most three times.
     */
    public void rollPhoneDice() {
        while (!moveTokens) {
            rollDice();
        }
    }

    /**
     * Plays the phone's whole turn without further taps. While dice remain, it picks a token with
     * selectTokenForPhone, spends the first die that token accepts, resolves captures and
     * finishers, and rotates play once nothing fits. Phone moves play the jump sound but add
     * nothing to score, jailBreaks or roundTrips.
     */
    public void playPhoneTurn() {
        Token token = null;
        int position;
        while (moveTokens) {
            if (!canTokensMove()) {
                moveTokens = false;
                diceValues[0] = diceValues[1] = diceValues[2] = 0;
                rotateTurn();
            } else {
                token = selectTokenForPhone();
                if (token != null) {
                    if (diceValues[0] != 0 && token.canMove(diceValues[0])) {
                        position = token.move(diceValues[0]);
                        if (position == Ludo.POSITION_START) {
                            playJumpSound();
                        }
                        diceValues[0] = 0;
                    } else if (diceValues[1] != 0 && token.canMove(diceValues[1])) {
                        position = token.move(diceValues[1]);
                        if (position == Ludo.POSITION_START) {
                            playJumpSound();
                        }
                        diceValues[1] = 0;
                    } else if (diceValues[2] != 0 && token.canMove(diceValues[2])) {
                        position = token.move(diceValues[2]);
                        if (position == Ludo.POSITION_START) {
                            playJumpSound();
                        }
                        diceValues[2] = 0;
                    }
                    updateOtherTokens(token);
                    populateWinners();
                    if (!canTokensMove()) {
                        moveTokens = false;
                        diceValues[0] = diceValues[1] = diceValues[2] = 0;
                        rotateTurn();
                    }
                }
            }
        }
    }

    /**
     * Chooses a move for the colour in players[1]. Weights are recomputed for all its tokens, then
     * getTokenWithHighWeight picks among those that can move.
     */
    public Token selectTokenForPhone() {
        Token selectedToken = null;
        switch (players[1]) {
            case Color.BLUE:
                applyWeightForHome(blueTokens, blueCoordinates);
                selectedToken = getTokenWithHighWeight(blueTokens);
                break;
            case Color.GREEN:
                applyWeightForHome(greenTokens, greenCoordinates);
                selectedToken = getTokenWithHighWeight(greenTokens);
                break;
            case Color.RED:
                applyWeightForHome(redTokens, redCoordinates);
                selectedToken = getTokenWithHighWeight(redTokens);
                break;
            case Color.YELLOW:
                applyWeightForHome(yellowTokens, yellowCoordinates);
                selectedToken = getTokenWithHighWeight(yellowTokens);
                break;
        }
        return selectedToken;
    }

    /**
     * Weights each unfinished token for the phone, starting from resetWeight so earlier turns do
     * not carry over. A token at home gains Ludo.WEIGHT_HOME when slot 0 shows 6. It is then
     * test-moved with the first die it accepts, matching the real move order. If getOpponentToken
     * reports one opponent on the landing square, the token gains WEIGHT_MOVE_TO_STAR when that
     * opponent stands on a capture-exempt index, or WEIGHT_KILL otherwise.
     */
    public void applyWeightForHome(ArrayList<Token> tokens, ArrayList<Coordinate> coordinates) {
        Token token = null;
        for (int i = 0; i < tokens.size(); i++) {
            token = tokens.get(i);

            token.resetWeight();
            if (token.getPosition() != Ludo.POSITION_WON) {
                if (diceValues[0] == 6 && token.getPosition() == Ludo.POSITION_HOME) {
                    token.addWeight(Ludo.WEIGHT_HOME);
                }

                if (diceValues[0] != 0 && token.canMove(diceValues[0])) {
                    token.tempMove(diceValues[0]);
                } else if (diceValues[1] != 0 && token.canMove(diceValues[1])) {
                    token.tempMove(diceValues[1]);
                } else if (diceValues[2] != 0 && token.canMove(diceValues[2])) {
                    token.tempMove(diceValues[2]);
                }
                Coordinate coordinate = coordinates.get(token.getTempPosition());
                Token opponentToken = getOpponentToken(coordinate.x, coordinate.y, token.getColor());
                if (opponentToken != null) {
                    // The opponent's position is read in its own colour's numbering. This works
                    // because all four tables place the same eight capture-exempt squares at
                    // indices 1, 9, 14, 22, 27, 35, 40 and 48.
                    switch (opponentToken.getPosition()) {
                        case 1:
                        case 9:
                        case 14:
                        case 22:
                        case 27:
                        case 35:
                        case 40:
                        case 48:
                            // opponent on a safe square
                            token.addWeight(Ludo.WEIGHT_MOVE_TO_STAR);
                            break;
                        default:
                            // opponent can be captured
                            token.addWeight(Ludo.WEIGHT_KILL);
                            break;
                    }

                }
            }
        }
    }

    /**
     * Among unfinished tokens that accept some unspent die, returns the heaviest. Equal weights go
     * to the token further along its path, and a full tie keeps the earlier token in list order.
     * Tokens that accept no die are skipped, so null comes back only when none can move.
     */
    public Token getTokenWithHighWeight(ArrayList<Token> tokens) {
        Token token = null;
        Token selectedToken = null;
        for (int i = 0; i < tokens.size(); i++) {
            token = tokens.get(i);
            if (token.getPosition() != Ludo.POSITION_WON) {
                if (diceValues[0] != 0 && token.canMove(diceValues[0])) {
                    token.tempMove(diceValues[0]);
                } else if (diceValues[1] != 0 && token.canMove(diceValues[1])) {
                    token.tempMove(diceValues[1]);
                } else if (diceValues[2] != 0 && token.canMove(diceValues[2])) {
                    token.tempMove(diceValues[2]);
                } else {
                    continue;
                }
                if (selectedToken == null) {
                    selectedToken = token;
                } else if (token.getWeight() > selectedToken.getWeight()) {
                    selectedToken = token;
                } else if (token.getWeight() == selectedToken.getWeight() && token.getPosition() > selectedToken.getPosition()) {
                    selectedToken = token;
                }
            }
        }
        return selectedToken;
    }

    /**
     * Resolves a capture after token has moved. It finds the corner of the token's new square in
     * its own table; if getOpponentToken reports a single opponent there on a non-exempt index,
     * that opponent is sent home with the slip sound.
     */
    public void updateOtherTokens(Token token) {
        Coordinate coordinate = null;
        switch (token.getColor()) {
            case Color.BLUE:
                coordinate = blueCoordinates.get(token.getPosition());
                break;
            case Color.GREEN:
                coordinate = greenCoordinates.get(token.getPosition());
                break;
            case Color.RED:
                coordinate = redCoordinates.get(token.getPosition());
                break;
            case Color.YELLOW:
                coordinate = yellowCoordinates.get(token.getPosition());
                break;
        }

        Token opponentToken = getOpponentToken(coordinate.x, coordinate.y, token.getColor());
        if (opponentToken != null) {
            switch (opponentToken.getPosition()) {
                case 1:
                case 9:
                case 14:
                case 22:
                case 27:
                case 35:
                case 40:
                case 48:
                    // opponent on a safe square
                    break;
                default:
                    // opponent is captured
                    opponentToken.sendBackHome();
                    playSlipSound();
                    // Only captured colours other than players[0] add Util.SCORE_KILL and a kill,
                    // so the human side's losses never count toward its tally, whoever captures.
                    if (opponentToken.getColor() != players[0]) {
                        score += Util.SCORE_KILL;
                        kills++;
                    }
                    break;
            }
        }
    }

    /**
     * Finds a token of another playing colour whose square has the given corner, checking only
     * tokens below POSITION_WON against their own colour's table.
     */
    public Token getOpponentToken(int x, int y, int color) {
        Token opponentToken = null;
        Token token = null;
        Coordinate coordinate = null;
        for (int index = 0; index < players.length; index++) {
            int col = players[index];
            if (col != color) {
                switch (col) {
                    case Color.BLUE:
                        for (int i = 0; i < blueTokens.size(); i++) {
                            token = blueTokens.get(i);
                            if (token.getPosition() < Ludo.POSITION_WON) {
                                coordinate = blueCoordinates.get(token.getPosition());
                                if (x == coordinate.x && y == coordinate.y) {
                                    // A second match within one colour resets the result to null
                                    // and ends that colour's scan. Two same-colour tokens on a
                                    // square are therefore reported as no opponent and are not
                                    // captured, though a match in a later colour can still set the
                                    // result again.
                                    if (opponentToken != null) {
                                        opponentToken = null;
                                        break;
                                    }
                                    opponentToken = token;
                                }
                            }
                        }
                        break;
                    case Color.GREEN:
                        for (int i = 0; i < greenTokens.size(); i++) {
                            token = greenTokens.get(i);
                            if (token.getPosition() < Ludo.POSITION_WON) {
                                coordinate = greenCoordinates.get(token.getPosition());
                                if (x == coordinate.x && y == coordinate.y) {
                                    if (opponentToken != null) {
                                        opponentToken = null;
                                        break;
                                    }
                                    opponentToken = token;
                                }
                            }
                        }
                        break;
                    case Color.RED:
                        for (int i = 0; i < redTokens.size(); i++) {
                            token = redTokens.get(i);
                            if (token.getPosition() < Ludo.POSITION_WON) {
                                coordinate = redCoordinates.get(token.getPosition());
                                if (x == coordinate.x && y == coordinate.y) {
                                    if (opponentToken != null) {
                                        opponentToken = null;
                                        break;
                                    }
                                    opponentToken = token;
                                }
                            }
                        }
                        break;
                    case Color.YELLOW:
                        for (int i = 0; i < yellowTokens.size(); i++) {
                            token = yellowTokens.get(i);
                            if (token.getPosition() < Ludo.POSITION_WON) {
                                coordinate = yellowCoordinates.get(token.getPosition());
                                if (x == coordinate.x && y == coordinate.y) {
                                    if (opponentToken != null) {
                                        opponentToken = null;
                                        break;
                                    }
                                    opponentToken = token;
                                }
                            }
                        }
                        break;
                }
            }
        }

        return opponentToken;
    }

    /**
     * Hit-tests a tap against the colour in turn. A token at home is looked up through its table
     * entry at the home position and picked by a tap anywhere in the whole BOX_WIDTH by BOX_HEIGHT
     * box, so the first home token in list order is the one chosen. A token on the path is picked
     * within its square widened by Ludo.SELECTION_MARGIN on each side. Finished tokens are
     * skipped, and the first match in list order wins.
     */
    public Token getSelectedToken(int x, int y) {
        Token token = null;
        Token selectedToken = null;
        Coordinate coordinate = null;

        switch (turn) {
            case Color.BLUE:
                for (int i = 0; i < blueTokens.size(); i++) {
                    token = blueTokens.get(i);
                    if (token.getPosition() == Ludo.POSITION_HOME) {
                        coordinate = blueCoordinates.get(token.getPosition());
                        if (x >= coordinate.x && x < coordinate.x + BOX_WIDTH && y >= coordinate.y && y <= coordinate.y + BOX_HEIGHT) {
                            selectedToken = token;
                            break;
                        }
                    } else if (token.getPosition() < Ludo.POSITION_WON) {
                        coordinate = blueCoordinates.get(token.getPosition());
                        // Example with 80-pixel squares and margin m: a token at (400, 480) takes
                        // taps with x from 400 - m up to but not including 480 + m, and y from 480
                        // - m through 560 + m.
                        if (x >= coordinate.x - Ludo.SELECTION_MARGIN && x < coordinate.x + Ludo.SELECTION_MARGIN + SMALL_BOX_WIDTH && y >= coordinate.y - Ludo.SELECTION_MARGIN && y <= coordinate.y + Ludo.SELECTION_MARGIN + SMALL_BOX_HEIGHT) {
                            selectedToken = token;
                            break;
                        }
                    }
                }
                break;
            case Color.YELLOW:
                for (int i = 0; i < yellowTokens.size(); i++) {
                    token = yellowTokens.get(i);
                    if (token.getPosition() == Ludo.POSITION_HOME) {
                        coordinate = yellowCoordinates.get(token.getPosition());
                        if (x >= coordinate.x && x < coordinate.x + BOX_WIDTH && y >= coordinate.y && y <= coordinate.y + BOX_HEIGHT) {
                            selectedToken = token;
                            break;
                        }
                    } else if (token.getPosition() < Ludo.POSITION_WON) {
                        coordinate = yellowCoordinates.get(token.getPosition());
                        if (x >= coordinate.x - Ludo.SELECTION_MARGIN && x < coordinate.x + Ludo.SELECTION_MARGIN + SMALL_BOX_WIDTH && y >= coordinate.y - Ludo.SELECTION_MARGIN && y <= coordinate.y + Ludo.SELECTION_MARGIN + SMALL_BOX_HEIGHT) {
                            selectedToken = token;
                            break;
                        }
                    }
                }
                break;
            case Color.RED:
                for (int i = 0; i < redTokens.size(); i++) {
                    token = redTokens.get(i);
                    if (token.getPosition() == Ludo.POSITION_HOME) {
                        coordinate = redCoordinates.get(token.getPosition());
                        if (x >= coordinate.x && x < coordinate.x + BOX_WIDTH && y >= coordinate.y && y <= coordinate.y + BOX_HEIGHT) {
                            selectedToken = token;
                            break;
                        }
                    } else if (token.getPosition() < Ludo.POSITION_WON) {
                        coordinate = redCoordinates.get(token.getPosition());
                        if (x >= coordinate.x - Ludo.SELECTION_MARGIN && x < coordinate.x + Ludo.SELECTION_MARGIN + SMALL_BOX_WIDTH && y >= coordinate.y - Ludo.SELECTION_MARGIN && y <= coordinate.y + Ludo.SELECTION_MARGIN + SMALL_BOX_HEIGHT) {
                            selectedToken = token;
                            break;
                        }
                    }
                }
                break;
            case Color.GREEN:
                for (int i = 0; i < greenTokens.size(); i++) {
                    token = greenTokens.get(i);
                    if (token.getPosition() == Ludo.POSITION_HOME) {
                        coordinate = greenCoordinates.get(token.getPosition());
                        if (x >= coordinate.x && x < coordinate.x + BOX_WIDTH && y >= coordinate.y && y <= coordinate.y + BOX_HEIGHT) {
                            selectedToken = token;
                            break;
                        }
                    } else if (token.getPosition() < Ludo.POSITION_WON) {
                        coordinate = greenCoordinates.get(token.getPosition());
                        if (x >= coordinate.x - Ludo.SELECTION_MARGIN && x < coordinate.x + Ludo.SELECTION_MARGIN + SMALL_BOX_WIDTH && y >= coordinate.y - Ludo.SELECTION_MARGIN && y <= coordinate.y + Ludo.SELECTION_MARGIN + SMALL_BOX_HEIGHT) {
                            selectedToken = token;
                            break;
                        }
                    }
                }
                break;
        }
        return selectedToken;
    }

    /**
     * Adds one die to the first empty slot while the roll phase is open. A 6 keeps the phase open
     * for another die; any other value, or filling the third slot, sets moveTokens. Examples: a
     * first roll of 3 leaves slots 3, 0, 0; rolls 6, 6, 4 leave 6, 6, 4; rolls 6, 6, 6 are wiped
     * to 0, 0, 0 with the turn-lost sound.
     */
    public void rollDice() {
        // Roll statistics and the Snail and Lucky Dip checks are kept for human rolls only; the
        // phone's rolls in single-player mode skip them.
        if (!(playType == 1 && turn == players[1])) {
            newDiceRolls++;
        }
        if (!moveTokens) {
            diceValue = random.nextInt(6) + 1;
            if (!(playType == 1 && turn == players[1])) {
                if (diceValue == 1) {
                    isPreviousSingleton = true;
                    minScoreCounter++;
                    // Three human 1s in a row trigger the Snail check, after which the run starts
                    // over.
                    if (minScoreCounter == 3) {
                        updateSnailAchievement();
                        minScoreCounter = 0;
                    }
                } else {
                    isPreviousSingleton = false;
                    minScoreCounter = 0;
                }
                if (diceValue == 6) {
                    newSixes++;
                }
            }
            if (diceValues[0] == 0) {
                diceValues[0] = diceValue;
            } else if (diceValues[1] == 0) {
                diceValues[1] = diceValue;
            } else {
                // The third slot is reached only after two sixes, because any other value closes
                // the roll phase first. A third die of 5 is therefore the 6, 6, 5 sequence that
                // updateLuckyDipAchievement rewards, and a third 6 means three sixes.
                diceValues[2] = diceValue;
                moveTokens = true;
            }
            if(!(playType == 1 && turn == players[1])) {
                if (diceValues[2] == 5) {
                    updateLuckyDipAchievement();
                }
            }
            // Three sixes in a row forfeit the roll
            if (diceValues[2] == 6) {
                // moveTokens was already set when the third slot filled, so the wipe also ends the
                // roll phase with nothing to spend.
                diceValues[0] = diceValues[1] = diceValues[2] = 0;
                playTurnLostSound();
            }
            // A 6 leaves moveTokens as it was, so unless the third slot closed the phase, the same
            // player or rollPhoneDice rolls again.
            if (diceValue != 6) {
                moveTokens = true;
            }
            playDiceRollSound();
        } else {
            rollDice();
        }
    }

    /**
     * Picks a clip by the saved sound choice: 1 to 3 fix the clip, 4 picks one by diceSound, and
     * any other value uses the first. diceSound runs 1 to 5 and 5 falls to the default, so under
     * choice 4 the first clip plays 2 times in 5. The draw comes before the playSound check, so
     * the shared Random advances the same way with sound on or off.
     */
    private void playDiceRollSound() {
        int diceSound = random.nextInt(5) + 1;
        if (playSound) {
            MediaPlayer diceRollPlayer = null;
            switch (PreferenceUtil.getDiceRollSoundChoice()) {
                case 1:
                    diceRollPlayer = MediaPlayer.create(getContext(), R.raw.dice_roll_1);
                    break;
                case 2:
                    diceRollPlayer = MediaPlayer.create(getContext(), R.raw.dice_roll_2);
                    break;
                case 3:
                    diceRollPlayer = MediaPlayer.create(getContext(), R.raw.dice_roll_3);
                    break;
                case 4:
                    switch (diceSound) {
                        case 1:
                            diceRollPlayer = MediaPlayer.create(getContext(), R.raw.dice_roll_1);
                            break;
                        case 2:
                            diceRollPlayer = MediaPlayer.create(getContext(), R.raw.dice_roll_2);
                            break;
                        case 3:
                            diceRollPlayer = MediaPlayer.create(getContext(), R.raw.dice_roll_3);
                            break;
                        case 4:
                            diceRollPlayer = MediaPlayer.create(getContext(), R.raw.dice_roll_4);
                            break;
                        default:
                            diceRollPlayer = MediaPlayer.create(getContext(), R.raw.dice_roll_1);
                    }
                    break;
                default:
                    diceRollPlayer = MediaPlayer.create(getContext(), R.raw.dice_roll_1);
                    break;
            }
            // A new MediaPlayer is made for each roll and released in onCompletion once the clip
            // ends; every sound helper below follows the same pattern.
            diceRollPlayer.setOnCompletionListener(new OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            diceRollPlayer.start();
        }
    }

    /**
     * Played when a tapped or phone move brings a token to POSITION_START.
     */
    private void playJumpSound() {
        if (playSound) {
            MediaPlayer mediaPlayer = MediaPlayer.create(getContext(), R.raw.jump);
            mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mediaPlayer.start();
        }
    }

    /**
     * Every capture passes through here, so it also records capture statistics, even with sound
     * off. In single-player mode a capture during the phone's turn sets gotKilledOnce, and any
     * other capture raises newKills.
     */
    private void playSlipSound() {
        if (playType == 1 && turn == players[1]) {
            gotKilledOnce = true;
        } else {
            newKills++;
        }
        if (playSound) {
            MediaPlayer mediaPlayer = MediaPlayer.create(getContext(), R.raw.slip);
            mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mediaPlayer.start();
        }
    }

    /**
     * Called from unlock on the signed-in path only, so it is silent when no player is signed in.
     */
    private void playAchievementUnlockSound() {
        if (playSound) {
            MediaPlayer mediaPlayer = MediaPlayer.create(getContext(), R.raw.achievement);
            mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mediaPlayer.start();
        }
    }

    /**
     * Played by rollDice when a third six wipes the dice.
     */
    private void playTurnLostSound() {
        if (playSound) {
            MediaPlayer mediaPlayer = MediaPlayer.create(getContext(), R.raw.turn_lost);
            mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mediaPlayer.start();
        }
    }

    /**
     * Advances turnIndex to the next colour in players, wrapping to 0, and calls itself again
     * while the new colour is already in winners. It relies on some colour not having finished,
     * and play stops at game over while one still remains. Example: in the default order with blue
     * finished, play passes from yellow to red.
     */
    public void rotateTurn() {
        turnIndex++;
        if (turnIndex >= players.length) {
            turnIndex = 0;
        }
        turn = players[turnIndex];
        if (isWinner(turn)) {
            rotateTurn();
        }
    }

    public boolean isWinner(int color) {
        boolean isWinner = false;
        for (int i = 0; i < winners.length; i++) {
            if (winners[i] == color) {
                isWinner = true;
                break;
            }
        }

        return isWinner;
    }

    /**
     * Traces yellow's route in square steps from the margins. Index 1 is its start at square
     * column 5 row 13, and the route runs clockwise round the board through the other arms to
     * column 6 row 14, the bottom-centre square, at index 51. Indices 52 to 57 then climb column 6
     * from row 13 to row 8 as yellow's final run. Example: with 80-pixel squares and zero margins,
     * index 1 is (400, 1040).
     */
    public void initYellowCoordinates() {
        yellowCoordinates = new ArrayList<Coordinate>();
        // Index 0 is the top-left corner of yellow's home box at the board's bottom left.
        yellowCoordinates.add(new Coordinate(xStart, yStart + BOX_HEIGHT + (SMALL_BOX_HEIGHT * 3)));

        int x = xStart + (SMALL_BOX_WIDTH * 5);
        int y = yStart + (SMALL_BOX_HEIGHT * 13);
        Coordinate c = null;
        c = new Coordinate(x, y);
        yellowCoordinates.add(c);

        for (int i = 0; i < 5; i++) {
            y -= SMALL_BOX_HEIGHT;
            c = new Coordinate(x, y);
            yellowCoordinates.add(c);
        }
        for (int i = 0; i < 5; i++) {
            x -= SMALL_BOX_WIDTH;
            c = new Coordinate(x, y);
            yellowCoordinates.add(c);
        }
        y -= SMALL_BOX_HEIGHT;
        c = new Coordinate(x, y);
        yellowCoordinates.add(c);
        y -= SMALL_BOX_HEIGHT;
        c = new Coordinate(x, y);
        yellowCoordinates.add(c);

        for (int i = 0; i < 5; i++) {
            x += SMALL_BOX_WIDTH;
            c = new Coordinate(x, y);
            yellowCoordinates.add(c);
        }
        for (int i = 0; i < 6; i++) {
            y -= SMALL_BOX_HEIGHT;
            c = new Coordinate(x, y);
            yellowCoordinates.add(c);
        }
        x += SMALL_BOX_WIDTH;
        c = new Coordinate(x, y);
        yellowCoordinates.add(c);
        x += SMALL_BOX_WIDTH;
        c = new Coordinate(x, y);
        yellowCoordinates.add(c);

        for (int i = 0; i < 5; i++) {
            y += SMALL_BOX_HEIGHT;
            c = new Coordinate(x, y);
            yellowCoordinates.add(c);
        }
        // onDraw sets SMALL_BOX_WIDTH and SMALL_BOX_HEIGHT to the same value, so a step by either
        // moves exactly one square; the blue and green tables rely on the same equality.
        y += SMALL_BOX_WIDTH;
        c = new Coordinate(x, y);
        yellowCoordinates.add(c);

        for (int i = 0; i < 5; i++) {
            x += SMALL_BOX_WIDTH;
            c = new Coordinate(x, y);
            yellowCoordinates.add(c);
        }
        y += SMALL_BOX_HEIGHT;
        c = new Coordinate(x, y);
        yellowCoordinates.add(c);
        y += SMALL_BOX_HEIGHT;
        c = new Coordinate(x, y);
        yellowCoordinates.add(c);

        for (int i = 0; i < 5; i++) {
            x -= SMALL_BOX_WIDTH;
            c = new Coordinate(x, y);
            yellowCoordinates.add(c);
        }
        for (int i = 0; i < 6; i++) {
            y += SMALL_BOX_HEIGHT;
            c = new Coordinate(x, y);
            yellowCoordinates.add(c);
        }
        // From the bottom-centre square the route turns up into yellow's own column instead of
        // reaching its start square again.
        x -= SMALL_BOX_WIDTH;
        c = new Coordinate(x, y);
        yellowCoordinates.add(c);
        for (int i = 0; i < 6; i++) {
            y -= SMALL_BOX_HEIGHT;
            c = new Coordinate(x, y);
            yellowCoordinates.add(c);
        }
    }

    /**
     * Counts yellow tokens on the path whose square has the given corner; tokens at home or
     * finished are skipped before their table lookup.
     */
    public int getYellowTokenCount(Coordinate coordinate) {
        int count = 0;
        Token token = null;
        Coordinate c = null;
        for (int i = 0; i < yellowTokens.size(); i++) {
            token = yellowTokens.get(i);
            if (token.getPosition() == Ludo.POSITION_HOME || token.getPosition() == Ludo.POSITION_WON) {
                continue;
            }
            c = yellowCoordinates.get(token.getPosition());
            if (c.x == coordinate.x && c.y == coordinate.y) {
                count++;
            }
        }

        return count;
    }

    /**
     * Red's table is built the same way, turned a quarter round. Index 1 is red's start at square
     * column 7 row 1, the clockwise lap reaches column 6 row 0 at index 51, and indices 52 to 57
     * descend column 6 from row 1 to row 6.
     */
    public void initRedCoordinates() {
        redCoordinates = new ArrayList<Coordinate>();
        redCoordinates.add(new Coordinate(xStart + BOX_WIDTH + (SMALL_BOX_WIDTH * 3), yStart));

        int x = xStart + (SMALL_BOX_WIDTH * 7);
        int y = yStart + SMALL_BOX_HEIGHT;
        Coordinate c = null;
        c = new Coordinate(x, y);
        redCoordinates.add(c);

        for (int i = 0; i < 5; i++) {
            y += SMALL_BOX_HEIGHT;
            c = new Coordinate(x, y);
            redCoordinates.add(c);
        }
        for (int i = 0; i < 5; i++) {
            x += SMALL_BOX_WIDTH;
            c = new Coordinate(x, y);
            redCoordinates.add(c);
        }
        y += SMALL_BOX_HEIGHT;
        c = new Coordinate(x, y);
        redCoordinates.add(c);
        y += SMALL_BOX_HEIGHT;
        c = new Coordinate(x, y);
        redCoordinates.add(c);
        for (int i = 0; i < 5; i++) {
            x -= SMALL_BOX_WIDTH;
            c = new Coordinate(x, y);
            redCoordinates.add(c);
        }
        for (int i = 0; i < 6; i++) {
            y += SMALL_BOX_HEIGHT;
            c = new Coordinate(x, y);
            redCoordinates.add(c);
        }
        x -= SMALL_BOX_WIDTH;
        c = new Coordinate(x, y);
        redCoordinates.add(c);
        x -= SMALL_BOX_WIDTH;
        c = new Coordinate(x, y);
        redCoordinates.add(c);

        for (int i = 0; i < 6; i++) {
            y -= SMALL_BOX_HEIGHT;
            c = new Coordinate(x, y);
            redCoordinates.add(c);
        }
        for (int i = 0; i < 5; i++) {
            x -= SMALL_BOX_WIDTH;
            c = new Coordinate(x, y);
            redCoordinates.add(c);
        }
        y -= SMALL_BOX_HEIGHT;
        c = new Coordinate(x, y);
        redCoordinates.add(c);
        y -= SMALL_BOX_HEIGHT;
        c = new Coordinate(x, y);
        redCoordinates.add(c);

        for (int i = 0; i < 5; i++) {
            x += SMALL_BOX_WIDTH;
            c = new Coordinate(x, y);
            redCoordinates.add(c);
        }
        for (int i = 0; i < 6; i++) {
            y -= SMALL_BOX_HEIGHT;
            c = new Coordinate(x, y);
            redCoordinates.add(c);
        }
        x += SMALL_BOX_WIDTH;
        c = new Coordinate(x, y);
        redCoordinates.add(c);
        for (int i = 0; i < 6; i++) {
            y += SMALL_BOX_HEIGHT;
            c = new Coordinate(x, y);
            redCoordinates.add(c);
        }
    }

    /**
     * Blue's table: index 0 is the top-left home box and index 1 is blue's start at square column
     * 1 row 6. The lap reaches column 0 row 7 at index 51, and indices 52 to 57 run right along
     * row 7 from column 1 to column 6.
     */
    public void initBlueCoordinates() {
        blueCoordinates = new ArrayList<Coordinate>();
        blueCoordinates.add(new Coordinate(xStart, yStart));

        int x = xStart + SMALL_BOX_WIDTH;
        int y = yStart + (SMALL_BOX_HEIGHT * 6);
        Coordinate c = null;
        c = new Coordinate(x, y);
        blueCoordinates.add(c);
        for (int i = 0; i < 4; i++) {
            x += SMALL_BOX_WIDTH;
            c = new Coordinate(x, y);
            blueCoordinates.add(c);
        }
        for (int i = 0; i < 6; i++) {
            y -= SMALL_BOX_WIDTH;
            c = new Coordinate(x, y);
            blueCoordinates.add(c);
        }
        x += SMALL_BOX_HEIGHT;
        c = new Coordinate(x, y);
        blueCoordinates.add(c);
        x += SMALL_BOX_HEIGHT;
        c = new Coordinate(x, y);
        blueCoordinates.add(c);
        for (int i = 0; i < 6; i++) {
            y += SMALL_BOX_WIDTH;
            c = new Coordinate(x, y);
            blueCoordinates.add(c);
        }
        for (int i = 0; i < 5; i++) {
            x += SMALL_BOX_HEIGHT;
            c = new Coordinate(x, y);
            blueCoordinates.add(c);
        }
        y += SMALL_BOX_WIDTH;
        c = new Coordinate(x, y);
        blueCoordinates.add(c);
        y += SMALL_BOX_WIDTH;
        c = new Coordinate(x, y);
        blueCoordinates.add(c);
        for (int i = 0; i < 5; i++) {
            x -= SMALL_BOX_HEIGHT;
            c = new Coordinate(x, y);
            blueCoordinates.add(c);
        }
        for (int i = 0; i < 6; i++) {
            y += SMALL_BOX_WIDTH;
            c = new Coordinate(x, y);
            blueCoordinates.add(c);
        }
        x -= SMALL_BOX_HEIGHT;
        c = new Coordinate(x, y);
        blueCoordinates.add(c);
        x -= SMALL_BOX_HEIGHT;
        c = new Coordinate(x, y);
        blueCoordinates.add(c);
        for (int i = 0; i < 6; i++) {
            y -= SMALL_BOX_WIDTH;
            c = new Coordinate(x, y);
            blueCoordinates.add(c);
        }
        for (int i = 0; i < 5; i++) {
            x -= SMALL_BOX_HEIGHT;
            c = new Coordinate(x, y);
            blueCoordinates.add(c);
        }
        y -= SMALL_BOX_WIDTH;
        c = new Coordinate(x, y);
        blueCoordinates.add(c);
        for (int i = 0; i < 6; i++) {
            x += SMALL_BOX_HEIGHT;
            c = new Coordinate(x, y);
            blueCoordinates.add(c);
        }
    }

    /**
     * Green's table: index 0 is the bottom-right home box and index 1 is green's start at square
     * column 11 row 8. The lap reaches column 12 row 7 at index 51, and indices 52 to 57 run left
     * along row 7 from column 11 to column 6.
     */
    public void initGreenCoordinates() {
        greenCoordinates = new ArrayList<Coordinate>();
        greenCoordinates.add(new Coordinate(xStart + BOX_WIDTH + (SMALL_BOX_WIDTH * 3), yStart + BOX_HEIGHT + (SMALL_BOX_HEIGHT * 3)));

        int x = xStart + (SMALL_BOX_WIDTH * 11);
        int y = yStart + (SMALL_BOX_HEIGHT * 8);
        Coordinate c = null;
        c = new Coordinate(x, y);
        greenCoordinates.add(c);
        for (int i = 0; i < 4; i++) {
            x -= SMALL_BOX_WIDTH;
            c = new Coordinate(x, y);
            greenCoordinates.add(c);
        }
        for (int i = 0; i < 6; i++) {
            y += SMALL_BOX_WIDTH;
            c = new Coordinate(x, y);
            greenCoordinates.add(c);
        }
        x -= SMALL_BOX_HEIGHT;
        c = new Coordinate(x, y);
        greenCoordinates.add(c);
        x -= SMALL_BOX_HEIGHT;
        c = new Coordinate(x, y);
        greenCoordinates.add(c);
        for (int i = 0; i < 6; i++) {
            y -= SMALL_BOX_WIDTH;
            c = new Coordinate(x, y);
            greenCoordinates.add(c);
        }
        for (int i = 0; i < 5; i++) {
            x -= SMALL_BOX_HEIGHT;
            c = new Coordinate(x, y);
            greenCoordinates.add(c);
        }
        y -= SMALL_BOX_WIDTH;
        c = new Coordinate(x, y);
        greenCoordinates.add(c);
        y -= SMALL_BOX_WIDTH;
        c = new Coordinate(x, y);
        greenCoordinates.add(c);
        for (int i = 0; i < 5; i++) {
            x += SMALL_BOX_HEIGHT;
            c = new Coordinate(x, y);
            greenCoordinates.add(c);
        }
        for (int i = 0; i < 6; i++) {
            y -= SMALL_BOX_WIDTH;
            c = new Coordinate(x, y);
            greenCoordinates.add(c);
        }
        x += SMALL_BOX_HEIGHT;
        c = new Coordinate(x, y);
        greenCoordinates.add(c);
        x += SMALL_BOX_HEIGHT;
        c = new Coordinate(x, y);
        greenCoordinates.add(c);
        for (int i = 0; i < 6; i++) {
            y += SMALL_BOX_WIDTH;
            c = new Coordinate(x, y);
            greenCoordinates.add(c);
        }
        for (int i = 0; i < 5; i++) {
            x += SMALL_BOX_HEIGHT;
            c = new Coordinate(x, y);
            greenCoordinates.add(c);
        }
        y += SMALL_BOX_WIDTH;
        c = new Coordinate(x, y);
        greenCoordinates.add(c);
        for (int i = 0; i < 6; i++) {
            x -= SMALL_BOX_HEIGHT;
            c = new Coordinate(x, y);
            greenCoordinates.add(c);
        }
    }

    /**
     * Collects the corners of indices 1, 9, 14, 22, 27, 35, 40 and 48. Traced through yellow's
     * table, in square columns and rows, these are the four start squares (5, 13), (1, 6), (7, 1)
     * and (11, 8) and the four single filled squares (2, 8), (5, 2), (10, 6) and (7, 12). Each
     * other table reaches the same eight squares at these indices, so any table gives the same
     * set.
     */
    public void initSafeCoordinates(ArrayList<Coordinate> coordinates) {
        safeCoordinates = new ArrayList<>(8);
        safeCoordinates.add(coordinates.get(1));
        safeCoordinates.add(coordinates.get(9));
        safeCoordinates.add(coordinates.get(14));
        safeCoordinates.add(coordinates.get(22));
        safeCoordinates.add(coordinates.get(27));
        safeCoordinates.add(coordinates.get(35));
        safeCoordinates.add(coordinates.get(40));
        safeCoordinates.add(coordinates.get(48));
    }

    /**
     * Holds "You Won!" or "You Lost!" after the two-player result block in onDraw runs, and keeps
     * that value until the next result; it is null before the first.
     */
    public String getMessage() {
        return message;
    }

    public String getSubMessage() {
        return subMessage;
    }

    public int getRoundTrips() {
        return roundTrips;
    }

    public int getKills() {
        return kills;
    }

    public int getJailBreaks() {
        return jailBreaks;
    }

    /**
     * 1 after a players[0] win in a two-player game, 0 after a loss; newGame does not reset it.
     */
    public int getWinBonus() {
        return winBonus;
    }

    public int getPlayType(){
        return playType;
    }

	/*=================================================================================
	 *=====================Achievements related methods================================
	 *=================================================================================
	 */

    private void updateLuckyDipAchievement() {
        // The stored flag means unlock is asked for only once while it stays set. The flag is
        // saved whatever unlock did, and unlock sends nothing when no player is signed in.
        if (!PreferenceUtil.isUnlocked(PreferenceUtil.KEY_IS_LUCKY_DIP_UNLOCKED)) {
            unlock(getContext().getString(R.string.achievement_lucky_dip), "Lucky Dip");
            PreferenceUtil.setUnlocked(PreferenceUtil.KEY_IS_LUCKY_DIP_UNLOCKED, true);
        }
    }

    /**
     * Same once-only pattern as Lucky Dip, with its own preference key.
     */
    private void updateSnailAchievement() {
        if (!PreferenceUtil.isUnlocked(PreferenceUtil.KEY_IS_SNAIL_UNLOCKED)) {
            unlock(getContext().getString(R.string.achievement_snail), "Snail");
            PreferenceUtil.setUnlocked(PreferenceUtil.KEY_IS_SNAIL_UNLOCKED, true);
        }
    }

    /**
     * Each games-service request is sent only when the host activity's gameHelper reports a
     * signed-in player; otherwise the call does nothing.
     */
    @Override
    public void reveal(String achievementID) {
        if (((Ludo) context).gameHelper.isSignedIn()) {
            Games.Achievements.reveal(((Ludo) context).gameHelper.getApiClient(), achievementID);
        }
    }

    /**
     * The unlock sound plays only on the signed-in path, right after the request is sent.
     */
    @Override
    public void unlock(String achievementID, String name) {
        if (((Ludo) context).gameHelper.isSignedIn()) {
            Games.Achievements.unlock(((Ludo) context).gameHelper.getApiClient(), achievementID);
            playAchievementUnlockSound();
        }
    }

    @Override
    public void increment(String achievementID, int value) {
        if (((Ludo) context).gameHelper.isSignedIn()) {
            Games.Achievements.increment(((Ludo) context).gameHelper.getApiClient(), achievementID, value);
        }
    }

    @Override
    public int getCurrentSteps(String name) {
        return 0;
    }

    @Override
    public int getTotalSteps(String name) {
        return 0;
    }

    @Override
    public int getState(String name) {
        return 0;
    }
}
