/*
 * Checks that Help opens the rules and how-to-play screens showing their string resources in
 * black, and that About shows its version line, opens a view intent for each image, and gives its
 * website text a tappable link.
 */
package com.calridex.android.ludolite;

import static com.calridex.android.ludolite.PlayWithPhoneTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import org.junit.Test;

public class HelpAndAboutTest extends AppTestBase {

    @Test
    public void helpOpensTheRulesAndHowToPlay() {
        Help help = start(Help.class);
        click(help, R.id.btnGameRules);
        GameRules rules = start(GameRules.class, next(help));
        TextView txtRules = rules.findViewById(R.id.txtRules);
        assertEquals(rules.getString(R.string.game_rules_description), txtRules.getText().toString());
        // 0xFF000000 is opaque black.
        assertEquals(0xFF000000, txtRules.getCurrentTextColor());

        click(help, R.id.btnHowToPlay);
        HowToPlay howToPlay = start(HowToPlay.class, next(help));
        TextView txtHowToPlay = howToPlay.findViewById(R.id.txtHowToPlay);
        assertEquals(howToPlay.getString(R.string.how_to_play_description), txtHowToPlay.getText().toString());
        assertEquals(0xFF000000, txtHowToPlay.getCurrentTextColor());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheWebPages() {
        About about = start(About.class);
        assertEquals("Version : 1.0", text(about, R.id.txtVersion));
        // Images and pages are paired by index.
        int[] images = {R.id.imgCompanyLogo, R.id.imgFollowFB, R.id.imgFollowTwitter};
        String[] pages = {"http://www.studio.example", "http://www.facebook.com/examplestudio",
                "http://www.twitter.com/examplestudio"};
        for (int i = 0; i < images.length; i++) {
            click(about, images[i]);
            Intent page = next(about);
            // Each image starts a view of its page instead of opening a screen of the app.
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(pages[i], page.getDataString());
        }
        TextView link = about.findViewById(R.id.txtWebsiteLink);
        // Without a LinkMovementMethod the span could not be tapped.
        assertTrue(link.getMovementMethod() instanceof LinkMovementMethod);
        // The text must carry exactly one URL span.
        assertEquals(1, ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class).length);
    }
}
