/*
 * Fetches a JSON array of author entries from a remote endpoint, shows them in a list, and opens a
 * detail screen for the tapped author. onCreate sets up the ad banner, list adapter and action
 * bar, appends the value of AppController.getMD5 for the app label to the base URL, then calls
 * updateListView. updateListView shows a progress dialog, queues a Volley request and, on reply,
 * refills autorenList in place and notifies the adapter. The adapter and the click listener read
 * the same autorenList, so a list position maps directly to an entry. Screens are opened by class
 * names resolved at run time against AppController's package prefix.
 */
package com.galvivel.sapientia_hollywoodlite;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.galvivel.sapientia_hollywoodlite.adater.AutorenListAdapter;
import com.galvivel.sapientia_hollywoodlite.app.AppController;
import com.galvivel.sapientia_hollywoodlite.model.Autoren;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutorenActivity extends Activity {
	private static final String TAG = AutorenActivity.class.getSimpleName();
	/**
	 * Base endpoint; onCreate appends a suffix to it once per activity instance.
	 */
	private String url = "http://api.quotes.example/sapientia-autoren/";
	/**
	 * Holds the progress dialog currently shown, or null; hidePDialog dismisses it and resets it
	 * to null.
	 */
	private ProgressDialog pDialog;

	/**
	 * Backing list shared with the adapter; it is cleared and refilled in place and never
	 * replaced, so the adapter always sees the same object.
	 */
	private List<Autoren> autorenList = new ArrayList<Autoren>();
	private ListView listView;
	private AutorenListAdapter adapter;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kategorie);
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
        setTitle("Autoren");
		listView = (ListView) findViewById(R.id.list);
		adapter = new AutorenListAdapter(this, autorenList);
		listView.setAdapter(adapter);
        getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1b1b1b")));
        getActionBar().setDisplayHomeAsUpEnabled(true);
		// Appends the value AppController.getMD5 returns for the app's visible label right after
		// the base URL's trailing slash; this must happen before updateListView, which reads url.
		url = url + AppController.getMD5(getApplicationInfo().loadLabel(getPackageManager()).toString());
		// The request is asynchronous, so the list stays empty until the response arrives.
		updateListView();
		// position indexes autorenList directly, because the adapter was built on that same list.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
                // Sends the entry's objectId and title as the "objectID" and "titel" extras, which
                // AutorenByIDActivity reads.
                startMenueActivity("AutorenByIDActivity", autorenList.get(position).getObjectId(), autorenList.get(position).getTitle());
			}
		});
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismisses a dialog that is still open so it is not left attached to the destroyed
		// window.
		hidePDialog();
	}

    public void updateListView()
    {
        // Any earlier dialog is dismissed first, so repeated refreshes never stack dialogs; the
        // new one stays up until the success or error listener runs.
        hidePDialog();
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Lade Autoren...");
        pDialog.show();
        JsonArrayRequest menueReq = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        hidePDialog();
                        // The list is cleared only once a response arrives, so a failed request
                        // leaves the previous entries in place.
                        autorenList.clear();
                        for (int i = 0; i < response.length(); i++) {
                            // getString throws for a missing key before add is reached, so only
                            // that entry is skipped and the rest of the array still loads.
                            try {

                                JSONObject obj = response.getJSONObject(i);

                                Autoren autorenlist = new Autoren();
                                autorenlist.setObjectId(obj.getString("objectId"));
                                autorenlist.setTitle(obj.getString("title"));
                                autorenlist.setImage(obj.getString("image"));
                                autorenlist.setAnzahl(obj.getString("anzahl"));
                                autorenlist.setBeschreibung(obj.getString("beschreibung"));
                                autorenList.add(autorenlist);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        // Notifies once after the loop, so the list redraws once per response; an
                        // empty array leaves the list empty.
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // On error only the dialog is hidden; the list is not changed and no retry is
                // made.
                hidePDialog();
            }
        });
        // Hands the request to the app-wide queue held by AppController; this call returns at
        // once.
        AppController.getInstance().addToRequestQueue(menueReq);
    }

    /**
     * Builds the full class name by prefixing AppController's package string to MyClass, for
     * example the prefix plus "AutorenByIDActivity"; an unknown name is only printed, and nothing
     * starts.
     */
    public void startMenueActivity(String MyClass, String objectID, String titel)
    {
        try {
            Intent openNewIntent = new Intent(this, Class.forName(AppController.getInstance().getPackageURL()+MyClass));
            openNewIntent.putExtra("objectID", objectID);
            openNewIntent.putExtra("titel", titel);
            startActivity(openNewIntent);
        }
        catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

	private void hidePDialog() {
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
	}

    /**
     * Uses the same class lookup as startMenueActivity but adds no extras.
     */
    public void startSubMenueActivity(String MyClass)
    {
        try {
            Intent openNewIntent = new Intent(this, Class.forName(AppController.getInstance().getPackageURL()+MyClass));
            startActivity(openNewIntent);
        }
        catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final android.view.Menu menu) {
        // Inflate the menu to use in the action bar
        final MenuInflater inflater = getMenuInflater();
        // The autor_menu resource supplies the item IDs that onOptionsItemSelected switches on.
        inflater.inflate(R.menu.autor_menu, menu);
        return true;
    }

    @Override
    public boolean onMenuOpened(final int featureId, final android.view.Menu menu) {
        // For the action bar menu only, this calls the non-public setOptionalIconsVisible(true) on
        // the framework MenuBuilder by reflection, so overflow entries show their icons.
        if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    final Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (final NoSuchMethodException e) {
                    Log.e(TAG, "onMenuOpened", e);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_search:
                startSubMenueActivity("SuchenActivity");
                return true;
            case R.id.action_refresh:
                // Clearing and notifying first empties the screen while the new request is in
                // flight.
                autorenList.clear();
                adapter.notifyDataSetChanged();
                updateListView();
                return true;
            case R.id.action_kategorie:
                startSubMenueActivity("KategorieActivity");
                return true;
            case R.id.action_autoren:
                // Starts a new AutorenActivity on top of this one rather than reusing the current
                // screen.
                startSubMenueActivity("AutorenActivity");
                return true;
            case R.id.action_quit:
                // Moves the whole task to the background and finishes only this activity.
                moveTaskToBack(true);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
