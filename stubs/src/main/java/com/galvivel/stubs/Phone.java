/*
 * The phone, for the apps' start commands: Robolectric is the host. main starts the quotes
 * stand-in, points the setting quotes.server at it, launches the LAUNCHER activity that the
 * app's manifest names, waits for the answer and prints the screen: its title and the texts
 * shown. It asserts nothing. The apps' tests use its steps too.
 */
package com.galvivel.stubs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class Phone {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Phone.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The app's threads (Volley, Picasso) would keep the JVM alive
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        QuotesServer server = startServer();
        try {
            Context context = RuntimeEnvironment.getApplication();
            Activity activity = launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
            System.out.println("Titel: " + activity.getTitle());
            print(activity.findViewById(android.R.id.content));
        } finally {
            server.stop();
        }
    }

    /** Starts the quotes stand-in and points the setting quotes.server at it. */
    public static QuotesServer startServer() throws Exception {
        QuotesServer server = QuotesServer.start(null);
        System.setProperty("quotes.server", server.url());
        return server;
    }

    /** Starts the activity that the intent names, as the system would, and waits until its loading dialog is gone. */
    public static Activity launch(Intent intent) throws Exception {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        int before = shown.size();
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        waitFor(() -> shown.size() == before || !shown.get(before).isShowing());
        return activity;
    }

    /** Taps the view of the screen's content that shows the text. */
    public static void tap(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<View>();
        activity.findViewById(android.R.id.content).findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
    }

    /** Runs the main looper until the condition holds; fails after thirty seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer within thirty seconds");
            }
            Thread.sleep(20);
        }
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
