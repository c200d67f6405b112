package com.calridex.android.ludolite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;

/**
 * Starts the game with Robolectric as its host: the launcher activity of the manifest, then the
 * screen it opens once its wait has run. Each screen is drawn into a PNG under target/. Run it with
 * mvn -B test -Dtest=Start; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
public class Start {

    @Test
    public void start() throws Exception {
        // The host's sound: Robolectric's media player plays any clip it is given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Context context = RuntimeEnvironment.getApplication();

        // The launcher intent is read from the manifest, so a change of launcher activity changes
        // where this run begins.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = show(launch);
        Intent next;
        // The splash is polled with no time limit; if it never starts a screen, this loop never
        // ends.
        while ((next = shadowOf(splash).getNextStartedActivity()) == null) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        Activity menu = show(next);

        System.out.println("Reached: " + menu.getClass().getSimpleName());
        printButtons(menu.getWindow().getDecorView());
    }

    private Activity show(Intent intent) throws Exception {
        // The intent must name its component; an intent without one makes getComponent return
        // null, and this line then throws.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Posted work runs before drawing, so the PNG shows the screen after it has settled.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        // The window size comes from the w400dp-h800dp qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String file = "target/start-" + screen.getSimpleName() + ".png";
        // The target folder must exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Drew " + screen.getSimpleName() + " into " + file);
        return activity;
    }

    /**
     * A visible button inside a hidden group is still printed, because only the button's own
     * visibility is checked.
     */
    private void printButtons(View view) {
        if (view instanceof Button && view.getVisibility() == View.VISIBLE) {
            System.out.println("  [" + ((Button) view).getText() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printButtons(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
