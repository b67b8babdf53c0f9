/*
 * Robolectric tests that reach the author and category lists through the random-quote screen's
 * menu, check their rows, open a row's quote list, refresh both list kinds and open a quote. One
 * quotes server is started for the class and stopped after its last test. The static helpers here
 * read list rows, render a row's view and click rows; SuchenZitatTest imports them.
 */
package com.galvivel.sapientia_sportslite;

import static com.galvivel.stubs.Phone.launch;
import static com.galvivel.stubs.Phone.startServer;
import static com.galvivel.stubs.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.galvivel.sapientia_sportslite.model.Autoren;
import com.galvivel.sapientia_sportslite.model.AutorenByID;
import com.galvivel.sapientia_sportslite.model.KategorieByID;
import com.galvivel.stubs.QuotesServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AutorenKategorieTest {

    /**
     * Shared by every test in the class; started before the first test and stopped after the last.
     */
    private static QuotesServer server;

    @BeforeClass
    public static void startQuotes() throws Exception {
        server = startServer();
    }

    @AfterClass
    public static void stopQuotes() {
        server.stop();
    }

    // The list that a menu item of the random-quote screen opens
    private static Activity fromMenu(int item) throws Exception {
        // The menu click only records the intent to start; launch then creates the next screen
        // from that intent.
        Activity zufall = launch(new Intent(RuntimeEnvironment.getApplication(), ZufallZitatActivity.class));
        shadowOf(zufall).clickMenuItem(item);
        return launch(shadowOf(zufall).getNextStartedActivity());
    }

    static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.list);
    }

    static Object row(Activity activity, int position) {
        return list(activity).getAdapter().getItem(position);
    }

    static String rowText(Activity activity, int position, int id) {
        ListView list = list(activity);
        // Renders the row fresh through the adapter with no recycled view, then reads the TextView
        // with the given id.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    static Intent click(Activity activity, int position) {
        ListView list = list(activity);
        // Clicks with the position also used as the id; Robolectric records the started intent
        // rather than switching screens, so it is read back from the shadow.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    // A row's list, opened by a click, holds as many quotes as the row counts
    private static Activity openRow(Activity activity, String titlePrefix, String footerPrefix) throws Exception {
        // Checks on row 0: a non-empty title, the text "Erfasste Weisheiten: " plus the count, the
        // clicked intent's objectID, the opened screen's title as prefix plus entry title, and as
        // many rows as the count, so anzahl "4" needs four quotes.
        Autoren entry = (Autoren) row(activity, 0);
        assertTrue(rowText(activity, 0, R.id.title).length() > 0);
        assertEquals("Erfasste Weisheiten: " + entry.getAnzahl(), rowText(activity, 0, R.id.anzahl));
        Intent intent = click(activity, 0);
        assertEquals(entry.getObjectId(), intent.getStringExtra("objectID"));
        Activity quotes = launch(intent);
        assertEquals(titlePrefix + entry.getTitle(), quotes.getTitle().toString());
        assertEquals(Integer.parseInt(entry.getAnzahl()), list(quotes).getCount());
        // The footer names the other side: an author's quotes start with their category, a
        // category's quotes with their author.
        assertTrue(rowText(quotes, 0, R.id.zitatfooter).startsWith(footerPrefix));
        return quotes;
    }

    @Test
    public void autorenListsAuthorsAndTheirQuotes() throws Exception {
        Activity autoren = fromMenu(R.id.action_autoren);
        assertTrue(autoren instanceof AutorenActivity);
        assertEquals("Autoren", autoren.getTitle().toString());
        assertTrue(openRow(autoren, "Autor - ", "Kategorie: ") instanceof AutorenByIDActivity);
    }

    @Test
    public void kategorienListsCategoriesAndTheirQuotes() throws Exception {
        Activity kategorien = fromMenu(R.id.action_kategorie);
        assertTrue(kategorien instanceof KategorieActivity);
        assertEquals("Kategorien", kategorien.getTitle().toString());
        assertTrue(openRow(kategorien, "Kategorie - ", "Autor: ") instanceof KategorieByIDActivity);
    }

    @Test
    public void refreshLoadsTheListsAgainWithoutDoubling() throws Exception {
        for (int item : new int[] {R.id.action_autoren, R.id.action_kategorie}) {
            Activity lists = fromMenu(item);
            // Runs for the list screen and for the quote list opened from its first row, once with
            // each menu item.
            for (Activity activity : new Activity[] {lists, launch(click(lists, 0))}) {
                int count = list(activity).getCount();
                String tag = activity.getClass().getSimpleName();
                // Tapped twice before the first answer, with a layout pass between
                shadowOf(activity).clickMenuItem(R.id.action_refresh);
                // Lays the list out between two refresh taps so it reads its adapter while the
                // first reload is still pending.
                list(activity).layout(0, 0, 9, 9);
                shadowOf(activity).clickMenuItem(R.id.action_refresh);
                // Three answer logs under the screen's class name mean the first load plus two
                // refreshes; the count must then equal the first one, so overlapping answers do
                // not double rows, and no dialog may still be showing.
                waitFor(() -> ShadowLog.getLogsForTag(tag).size() == 3);
                assertTrue(count > 0);
                assertEquals(count, list(activity).getCount());
                assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
            }
        }
    }

    @Test
    public void quoteClickStartsZitatActivityWithShortTitle() throws Exception {
        Activity byAutor = launch(click(fromMenu(R.id.action_autoren), 0));
        AutorenByID longQuote = (AutorenByID) row(byAutor, 0);
        Intent intent = click(byAutor, 0);
        assertEquals(ZitatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(longQuote.getObjectId(), intent.getStringExtra("objectID"));
        assertTrue(longQuote.getZitat().length() > 25);
        // A quote longer than 25 characters is cut to its first 25 plus "...", so a 40-character
        // quote gives a 28-character title.
        assertEquals(longQuote.getZitat().substring(0, 25) + "...", intent.getStringExtra("titel"));

        Activity byKategorie = launch(click(fromMenu(R.id.action_kategorie), 0));
        // The last row of the category's quote list must hold a quote of at most 25 characters,
        // whose title is the whole text.
        int last = list(byKategorie).getCount() - 1;
        KategorieByID shortQuote = (KategorieByID) row(byKategorie, last);
        assertTrue(shortQuote.getZitat().length() <= 25);
        assertEquals(shortQuote.getZitat(), click(byKategorie, last).getStringExtra("titel"));
    }
}
