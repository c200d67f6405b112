/*
 * Checks that the settings screen stores the background and dice sound choices in PreferenceUtil
 * and that other screens take them up. The background is checked by drawing views and reading a
 * pixel, and the sound by the list of clips played.
 */
package com.calridex.android.ludolite;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.calridex.android.ludolite.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

public class SettingsTest extends AppTestBase {

    /**
     * Opaque ARGB values compared with drawn pixels: white for the default background and indigo
     * for choice 2.
     */
    static final int WHITE = 0xFFFFFFFF, INDIGO = 0xFF1A237E;

    @Test
    public void aBackgroundChoiceShowsAtOnceAndOnTheScreensShownNext() {
        ActivityController<LudoMenu> controller = Robolectric.buildActivity(LudoMenu.class).setup();
        LudoMenu menu = controller.get();
        assertEquals(WHITE, background(menu.findViewById(R.id.ludoMenuBackground)));
        // The menu's exit button opens the settings screen as its next started activity.
        click(menu, R.id.btnExit);
        Settings settings = start(Settings.class, next(menu));

        click(settings, R.id.rBtnBackground2);
        assertEquals(2, PreferenceUtil.getBackgroundChoice());
        assertEquals(INDIGO, background(settings.findViewById(R.id.settingsBackground)));
        // Pausing and resuming the menu, which is still open, makes it show the new background
        // without being recreated.
        controller.pause().resume();
        assertEquals(INDIGO, background(menu.findViewById(R.id.ludoMenuBackground)));
        assertEquals(INDIGO, background(start(Help.class).findViewById(R.id.helpBackground)));
    }

    @Test
    public void aDiceSoundChoiceIsPreviewedAndThenRolledWith() {
        Settings settings = start(Settings.class);
        click(settings, R.id.rBtnsound3);
        // Random stores choice 4 and adds no clip, so the list holds only the previews of sounds 3
        // and 2.
        click(settings, R.id.rBtnRandom);
        assertEquals(4, PreferenceUtil.getDiceRollSoundChoice());
        click(settings, R.id.rBtnsound2);
        assertEquals(Arrays.asList(R.raw.dice_roll_3, R.raw.dice_roll_2), clips());

        Board board = new Board(start(Ludo.class, game(1, YELLOW, RED)));
        // A roll in a game then plays sound 2, the last choice made.
        board.roll(4);
        assertEquals(Arrays.asList(R.raw.dice_roll_3, R.raw.dice_roll_2, R.raw.dice_roll_2), clips());
    }

    /** The colour of the screen at the view's top-left corner, as drawn. */
    static int background(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(1, 1);
    }
}
