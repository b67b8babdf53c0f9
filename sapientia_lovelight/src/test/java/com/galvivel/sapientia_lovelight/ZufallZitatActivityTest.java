package com.galvivel.sapientia_lovelight;

import static com.galvivel.stubs.Phone.dialogShowing;
import static com.galvivel.stubs.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import android.widget.ActivityChooserModel;
import com.galvivel.stubs.QuotesServer;

import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZufallZitatActivityTest {

    private static QuotesServer server;
    private ZufallZitatActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = QuotesServer.start(null);
        System.setProperty("quotes.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void launch() throws Exception {
        activity = Robolectric.buildActivity(ZufallZitatActivity.class).setup().get();
        waitFor(() -> !dialogShowing());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheServedQuote() {
        assertTrue(text(R.id.zitat).length() > 0);
        assertTrue(text(R.id.autoren_text).matches("Autor: \\S.*"));
        assertTrue(text(R.id.kategorie_text).matches("Kategorie: \\S.*"));
        assertTrue(text(R.id.autoren_beschreibung).length() > 0);
        assertTrue(text(R.id.kategorie_beschreibung).length() > 0);
    }

    @Test
    public void shareIntentCarriesQuoteAndAuthor() {
        Intent share = ActivityChooserModel.get(activity,
                ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME).getIntent();
        assertEquals(text(R.id.zitat) + " Von " + text(R.id.autoren_text).substring("Autor: ".length()),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void nextQuoteButtonStartsNewRandomScreen() {
        ArrayList<View> buttons = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(buttons, "Nächste Weisheit",
                View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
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
