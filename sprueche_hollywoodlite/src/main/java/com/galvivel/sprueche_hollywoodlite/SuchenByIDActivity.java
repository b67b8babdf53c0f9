/*
 * Runs a search for the text passed in the "searchtext" extra and lists the matching quotes.
 * onCreate decodes the #xx# tokens for the title only, binds suchenbyidList to the adapter and
 * calls updateListView. That request goes to the base URL plus a derived segment, then "/" and the
 * still-tokenized text, and its callback appends each parsed result and notifies the adapter. A
 * tap opens the activity named by the item's objectActivity value, passing its id and a shortened
 * quote as the title. An empty result replaces the progress dialog with a non-cancelable dialog
 * whose only button closes this screen.
 */
package com.galvivel.sprueche_hollywoodlite;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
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
import com.galvivel.sprueche_hollywoodlite.adater.SuchenByIDListAdapter;
import com.galvivel.sprueche_hollywoodlite.app.AppController;
import com.galvivel.sprueche_hollywoodlite.model.SuchenByID;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuchenByIDActivity extends Activity {

	/**
	 * Base endpoint only; updateListView appends the derived segment and the encoded search text.
	 */
	private String url = "http://api.quotes-service.example/sapientia-zitat-suche/";
	private ProgressDialog pDialog;
	@SuppressWarnings("unused")
	private static final String TAG = SuchenByIDActivity.class.getSimpleName();
	private ListView listView;
	private SuchenByIDListAdapter adapter;
	private List<SuchenByID> suchenbyidList = new ArrayList<SuchenByID>();	
	private String urlObjectId;
	/**
	 * Holds the search text exactly as received, still containing #xx# tokens. This token form,
	 * not the decoded one, goes into the request path.
	 */
	private String customTitle;
	/**
	 * Kept as a field so onDestroy can cancel it; onCreate calls updateListView, which assigns it.
	 */
	private JsonArrayRequest menueReq;
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the category layout, which supplies the list and ad views looked up here.
        setContentView(R.layout.activity_kategorie);
        
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        
        Intent intent = getIntent(); 
 		Bundle bundlevalues = intent.getExtras(); 
 		setTitle("Suchen");
        if (bundlevalues != null) { 
        	urlObjectId = (String)bundlevalues.get("objectID");
        	customTitle = (String)bundlevalues.get("searchtext");
        	
        	// The decoding feeds only the title, for example "B#ae#r" shows as "Suchen nach -
        	// Bär". It reads customTitle without a null check, so "searchtext" must be present
        	// whenever the intent carries any extras.
        	String searchtext = customTitle.replaceAll("#ae#", "ä");
        	searchtext = searchtext.replaceAll("#Ae#", "Ä");
        	searchtext = searchtext.replaceAll("#ue#", "ü");            	
        	searchtext = searchtext.replaceAll("#Ue#", "Ü");
        	searchtext = searchtext.replaceAll("#Oe#", "Ö");
        	searchtext = searchtext.replaceAll("#oe#", "ö");
        	searchtext = searchtext.replaceAll("#ss#", "ß");
        	
        	setTitle("Suchen nach - " + searchtext);
        }
        

		listView = (ListView) findViewById(R.id.list);
		adapter = new SuchenByIDListAdapter(this, suchenbyidList);
		listView.setAdapter(adapter);
		
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1b1b1b")));
		getActionBar().setDisplayHomeAsUpEnabled(true);
				
		// Called after the adapter is attached, since the callback only notifies it.
		updateListView();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					String mysubstring;
					// Quotes longer than 25 characters are cut to their first 25 plus "...", so a
					// 40-character quote becomes 28 characters. Quotes of 25 or fewer pass
					// unchanged.
					if (suchenbyidList.get(position).getZitat().length() > 25) {
						mysubstring = suchenbyidList.get(position).getZitat().substring(0, 25) + "...";
					} else {
						mysubstring = suchenbyidList.get(position).getZitat();
					}
					// The target class comes from the server's objectActivity value, so which
					// screen opens depends on the response data.
					startMenueActivity(suchenbyidList.get(position).getObjectActivity(), suchenbyidList.get(position).getObjectId(), mysubstring);
			}
		});
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        hidePDialog();
        // Cancelling the pending request keeps its callback from touching this activity's views or
        // showing a dialog after destroy.
        menueReq.cancel();
    }
    
    public void updateListView() {
		pDialog = new ProgressDialog(this);
		// Showing progress dialog before making http request
		pDialog.setMessage("Lade Suchergebnisse...");
		pDialog.show();
        
		// Appends the value AppController.getMD5 returns for the app's display label.
		url = url + AppController.getMD5(getApplicationInfo().loadLabel(getPackageManager()).toString());

		// Uri.encode percent-encodes the token form, so each '#' in "#ae#" becomes %23. That way
		// it reaches the server as part of the path instead of starting a URL fragment.
		menueReq = new JsonArrayRequest(url + "/" + Uri.encode(customTitle),
		   new Response.Listener<JSONArray>() {
		        @Override
		        public void onResponse(JSONArray response) {
		            Log.d(TAG, response.toString());
		            hidePDialog();
		
		            // Parsing json
		            for (int i = 0; i < response.length(); i++) {
		                // Each element is parsed on its own; a JSONException skips only that row.
		                try {		
		                    JSONObject obj = response.getJSONObject(i);
		                    
		                    SuchenByID suchenbyidlist = new SuchenByID();
							suchenbyidlist.setZitat(obj.getString("zitat"));
		                    suchenbyidlist.setImage(obj.getString("image"));
		                    suchenbyidlist.setObjectId(obj.getString("objectId"));
		                    suchenbyidlist.setAutoren_text(obj.getString("autoren_text"));
		                    suchenbyidlist.setKategorie_text(obj.getString("kategorie_text"));
		                    suchenbyidlist.setAutor_id(obj.getString("autor_id"));
		                    suchenbyidlist.setKategorie_id(obj.getString("kategorie_id"));
							suchenbyidlist.setObjectActivity(obj.getString("objectActivity"));

		                    suchenbyidList.add(suchenbyidlist);
		                    
		                } catch (JSONException e) {
		                    e.printStackTrace();
		                }
		            }
		            // This tests the raw array length, not the number of parsed rows. A response
		            // whose objects all fail to parse therefore shows an empty list without this
		            // dialog.
		            if (response.length() == 0) {
		            	
		            	// Stored in pDialog so hidePDialog in onDestroy also dismisses this
		            	// dialog.
		            	pDialog = new ProgressDialog(SuchenByIDActivity.this);
		        		
		        		// No results: show a message with a button that closes the activity
		        		pDialog.setMessage("Leider keine Treffer gefunden.");
		        		// Being non-cancelable, it ignores back presses and outside taps, so the
		        		// Zurück button is the only way out and it finishes the activity.
		        		pDialog.setCancelable(false);
		        		pDialog.setButton(DialogInterface.BUTTON_NEGATIVE,"Zurück", new DialogInterface.OnClickListener() {
		        			public void onClick(DialogInterface dialog, int which) {
		        				dialog.dismiss();
		        				finish();
		        			}
		        		});
		        		pDialog.show();
		            }
		            
		            adapter.notifyDataSetChanged();
		        }
		    }, new Response.ErrorListener() {
		        @Override
		        public void onErrorResponse(VolleyError error) {
		            VolleyLog.d(TAG, "Error: " + error.getMessage());
		            // On error only the dialog is dismissed; the list stays empty and no message
		            // is shown.
		            hidePDialog();
		
		        }
		    });
		
				// Adding request to request queue
			AppController.getInstance().addToRequestQueue(menueReq);
    }
    
    /**
     * Passes "objectID" and "titel" extras to the class found by name; an unknown class only
     * prints the trace.
     */
    public void startMenueActivity(String MyClass,String objekt_ID, String titel) { 
    	try { 
 			Class<?> ourClass = Class.forName(AppController.getInstance().getPackageURL() + MyClass); 
 			Intent ourIntent = new Intent(SuchenByIDActivity.this, ourClass); 
 			ourIntent.putExtra("objectID", objekt_ID);
 			ourIntent.putExtra("titel", titel);        			
 			startActivity(ourIntent); 
 		} catch (ClassNotFoundException e) { 
 			e.printStackTrace(); 
 		} 		
 	} 
    
    /**
     * Opens a screen by class name without extras.
     */
    public void startSubMenueActivity(String MyClass) { 
        try {
 			Class<?> ourClass = Class.forName(AppController.getInstance().getPackageURL() + MyClass); 
 			
 			Intent ourIntent = new Intent(SuchenByIDActivity.this, ourClass); 
 			startActivity(ourIntent);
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
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	// Uses the same menu resource as SuchenActivity; the handler below covers categories,
    	// authors and quit.
    	getMenuInflater().inflate(R.menu.search_menu, menu);
    	return true;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // For the MenuBuilder action-bar menu, reflection enables overflow icons. A missing method
        // is logged, and any other failure is rethrown.
        if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod(
                            "setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (NoSuchMethodException e) {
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
            case R.id.action_kategorie:
            	startSubMenueActivity("KategorieActivity");
                return true;
            case R.id.action_autoren:
            	startSubMenueActivity("AutorenActivity");
                return true;
            case R.id.action_quit:
                // Sends the task to the background, then finishes only this activity.
                moveTaskToBack(true);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
