/*
 * Checks the random-quote screen with Robolectric against a local quote server that is started
 * once for the whole class, while a fresh activity is launched before each test. The tests read
 * text from views and from the stored share intent, tap the next-quote button, and click the quit
 * menu item.
 */
package com.galvivel.sapientia_lovelight;

import static com.galvivel.stubs.Phone.launch;
import static com.galvivel.stubs.Phone.startServer;
import static com.galvivel.stubs.Phone.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ActivityChooserModel;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import com.galvivel.stubs.QuotesServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZufallZitatActivityTest {

    /**
     * Shared by every test in the class; it is created in startQuotes and stopped in stopQuotes,
     * so it outlives each activity launched per test.
     */
    private static QuotesServer server;
    private Activity activity;

    @BeforeClass
    public static void startQuotes() throws Exception {
        server = startServer();
    }

    @AfterClass
    public static void stopQuotes() {
        server.stop();
    }

    @Before
    public void launchRandomQuote() throws Exception {
        activity = launch(new Intent(RuntimeEnvironment.getApplication(), ZufallZitatActivity.class));
    }

    /**
     * Casts the view with the given id to TextView, so passing the id of any other view type
     * throws ClassCastException.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads EXTRA_TEXT from the intent that the ShareActionProvider registered under its default
     * history file, which is the text the share action would send.
     */
    static String shared() {
        return ActivityChooserModel.get(RuntimeEnvironment.getApplication(),
                ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME).getIntent().getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void showsTheServedQuote() {
        assertTrue(text(activity, R.id.zitat).length() > 0);
        assertTrue(text(activity, R.id.autoren_text).matches("Autor: \\S.*"));
        assertTrue(text(activity, R.id.kategorie_text).matches("Kategorie: \\S.*"));
        assertTrue(text(activity, R.id.autoren_beschreibung).length() > 0);
        assertTrue(text(activity, R.id.kategorie_beschreibung).length() > 0);
        // The height is taken from the quote view's grandparent, so a container with zero height
        // fails the test even when the text itself is set.
        assertTrue(((View) activity.findViewById(R.id.zitat).getParent().getParent()).getHeight() > 0);
    }

    @Test
    public void shareIntentCarriesQuoteAndAuthor() {
        // substring(7) drops the seven-character "Autor: " prefix, so "Autor: X" yields "X" and
        // the expected share text is the quote followed by " Von X".
        assertEquals(text(activity, R.id.zitat) + " Von " + text(activity, R.id.autoren_text).substring(7), shared());
    }

    @Test
    public void nextQuoteButtonStartsNewRandomScreen() {
        tap(activity, "Nächste Weisheit");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZufallZitatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("menue_zufall", next.getStringExtra("objectID"));
    }

    @Test
    public void quitItemFinishesTheScreen() {
        shadowOf(activity).clickMenuItem(R.id.action_quit);
        assertTrue(activity.isFinishing());
    }
}
