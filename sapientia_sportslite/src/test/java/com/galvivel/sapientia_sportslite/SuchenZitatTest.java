/*
 * Robolectric tests of the search flow: a word typed into the search screen opens a result list,
 * whose count, rows, empty-result message and quote screen are checked. ZitatActivity is also
 * launched directly with a quote whose author info block must be hidden. Row helpers come from
 * AutorenKategorieTest, the text and share helpers from ZufallZitatActivityTest.
 */
package com.galvivel.sapientia_sportslite;

import static com.galvivel.sapientia_sportslite.AutorenKategorieTest.click;
import static com.galvivel.sapientia_sportslite.AutorenKategorieTest.list;
import static com.galvivel.sapientia_sportslite.AutorenKategorieTest.row;
import static com.galvivel.sapientia_sportslite.AutorenKategorieTest.rowText;
import static com.galvivel.sapientia_sportslite.ZufallZitatActivityTest.shared;
import static com.galvivel.sapientia_sportslite.ZufallZitatActivityTest.text;
import static com.galvivel.stubs.Phone.launch;
import static com.galvivel.stubs.Phone.startServer;
import static com.galvivel.stubs.Phone.tap;
import static com.galvivel.stubs.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.galvivel.sapientia_sportslite.model.SuchenByID;
import com.galvivel.stubs.QuotesServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SuchenZitatTest {

    // Words of the stand-in's data for this app, and how many of its quotes hold each
    private static final String WORD = "Spiel";
    private static final int WORD_HITS = 3;
    /**
     * A word with a non-ASCII letter; its hit must contain it unchanged in the quote, author or
     * category.
     */
    private static final String UMLAUT_WORD = "Übung";
    private static final int UMLAUT_HITS = 1;
    /**
     * Object id of a quote whose author wiki link is too short to keep the info block visible.
     */
    private static final String QUOTE_WITHOUT_WIKILINK = "sz4";

    private static QuotesServer server;

    @BeforeClass
    public static void startQuotes() throws Exception {
        server = startServer();
    }

    @AfterClass
    public static void stopQuotes() {
        server.stop();
    }

    // The results of the search form for a word
    private static Activity search(String word) throws Exception {
        // Sets the search text, taps the button labelled "Suchen", then launches the recorded
        // intent and checks it opened SuchenByIDActivity titled "Suchen nach - " plus the word.
        Activity suchen = launch(new Intent(RuntimeEnvironment.getApplication(), SuchenActivity.class));
        ((EditText) suchen.findViewById(R.id.searchtext)).setText(word);
        tap(suchen, "Suchen");
        Activity results = launch(shadowOf(suchen).getNextStartedActivity());
        assertTrue(results instanceof SuchenByIDActivity);
        assertEquals("Suchen nach - " + word, results.getTitle().toString());
        return results;
    }

    @Test
    public void searchFormListsMatchingQuotes() throws Exception {
        Activity results = search(WORD);
        assertEquals(WORD_HITS, list(results).getCount());
        // Footer format is "Autor: X / Kat.: Y" with both names non-empty.
        assertTrue(rowText(results, 0, R.id.zitatfooter).matches("Autor: .+ / Kat\\.: .+"));
    }

    @Test
    public void wordWithUmlautFindsItsQuotes() throws Exception {
        Activity results = search(UMLAUT_WORD);
        assertEquals(UMLAUT_HITS, list(results).getCount());
        for (int i = 0; i < UMLAUT_HITS; i++) {
            SuchenByID hit = (SuchenByID) row(results, i);
            assertTrue((hit.getZitat() + hit.getAutoren_text() + hit.getKategorie_text()).contains(UMLAUT_WORD));
        }
    }

    @Test
    public void noHitsShowsMessageWhoseButtonClosesTheScreen() throws Exception {
        Activity results = search("Xylophon");
        assertEquals(0, list(results).getCount());
        // With no hits, the latest dialog is a ProgressDialog whose message is replaced by the
        // no-hits text and which carries a negative button.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Leider keine Treffer gefunden.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Waits until the screen is finishing after the button click.
        waitFor(results::isFinishing);
    }

    @Test
    public void leavingBeforeTheAnswerShowsNoMessage() throws Exception {
        // A results screen is created and destroyed at once, before its answer arrives; then the
        // no-hits flow runs on a new one.
        Robolectric.buildActivity(SuchenByIDActivity.class, new Intent().putExtra("searchtext", "Xylophon")).create().destroy();
        noHitsShowsMessageWhoseButtonClosesTheScreen();
        // The total must be exactly three shown dialogs, so the destroyed screen's late answer may
        // add none of its own.
        assertEquals(3, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void resultOpensZitatActivityWithTheQuote() throws Exception {
        Activity results = search(WORD);
        SuchenByID hit = (SuchenByID) row(results, 0);
        Intent intent = click(results, 0);
        assertEquals(hit.getObjectId(), intent.getStringExtra("objectID"));
        Activity zitat = launch(intent);
        assertTrue(zitat instanceof ZitatActivity);
        // The quote screen's title is "Weisheit: " plus the "titel" extra the result list put into
        // the intent.
        assertEquals("Weisheit: " + intent.getStringExtra("titel"), zitat.getTitle().toString());
        assertEquals(hit.getZitat(), text(zitat, R.id.zitat));
        assertEquals("Autor: " + hit.getAutoren_text(), text(zitat, R.id.autoren_text));
        assertEquals("Kategorie: " + hit.getKategorie_text(), text(zitat, R.id.kategorie_text));
        assertTrue(text(zitat, R.id.autoren_beschreibung).length() > 0);
        assertTrue(text(zitat, R.id.kategorie_beschreibung).length() > 0);
        // The shared text is built the same way ZitatActivity builds it: quote, " Von ", author.
        assertEquals(hit.getZitat() + " Von " + hit.getAutoren_text(), shared());
        assertEquals(View.VISIBLE, zitat.findViewById(R.id.autoren_infoview).getVisibility());
    }

    @Test
    public void zitatActivityHidesMoreInfoWithoutWikiLink() throws Exception {
        // Launched directly with the same extras a list click would send.
        Activity zitat = launch(new Intent(RuntimeEnvironment.getApplication(), ZitatActivity.class)
                .putExtra("objectID", QUOTE_WITHOUT_WIKILINK).putExtra("titel", "Ohne Link"));
        assertTrue(text(zitat, R.id.zitat).length() > 0);
        assertEquals(View.GONE, zitat.findViewById(R.id.autoren_infoview).getVisibility());
    }
}
