/*
 * Collects a search term and hands it to the results screen. searchNow reads the text field and
 * replaces German umlauts and ß with marker tokens. It then starts SuchenByIDActivity with the
 * result as the "searchtext" extra, and that screen turns the tokens back into letters for its
 * title. The action bar menu opens the category or author lists or quits.
 */
package com.galvivel.sapientia_sportslite;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.android.volley.toolbox.ImageLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.galvivel.sapientia_sportslite.app.AppController;

import java.lang.reflect.Method;

public class SuchenActivity extends Activity {

	private String Anzahl;
	ImageLoader imageLoader = AppController.getInstance().getImageLoader();
	private static final String url = "https://api.zitate.example";
	private ProgressDialog pDialog;
	@SuppressWarnings("unused")
	private static final String TAG = SuchenActivity.class.getSimpleName();
	@SuppressWarnings("unused")	
	private String kategorie_id;
	private String searchtext;
	private String customTitle;
		
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suchen);
        
	    AdView mAdView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);

        Intent intent = getIntent(); 
 		Bundle bundlevalues = intent.getExtras(); 
 		setTitle("Suchen");
        // Extras are optional; without them the three fields below stay null.
        if (bundlevalues != null) { 
        	kategorie_id = (String)bundlevalues.get("kategorie_id");
        	searchtext = (String)bundlevalues.get("searchtext");
        	customTitle = (String)bundlevalues.get("titel");
        }
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1b1b1b")));
		getActionBar().setDisplayHomeAsUpEnabled(true);
    }
    
    /**
     * Public, returning void and taking a single View, which is the signature Android requires of
     * an android:onClick handler.
     */
    public void searchNow(View v) {
    	EditText editText = (EditText) findViewById(R.id.searchtext);
    	String searchtext = editText.getText().toString();
    	
    	// Each letter becomes a token, e.g. "Straße" becomes "Stra#ss#e" and "Mädchen" becomes
    	// "M#ae#dchen". The tokens contain no umlauts, so the order of the replacements does not
    	// change the result.
    	searchtext = searchtext.replaceAll("ä", "#ae#");
    	searchtext = searchtext.replaceAll("Ä", "#Ae#");
    	searchtext = searchtext.replaceAll("ü", "#ue#");
    	searchtext = searchtext.replaceAll("Ü", "#Ue#");
    	searchtext = searchtext.replaceAll("Ö", "#Oe#");
    	searchtext = searchtext.replaceAll("ö", "#oe#");
    	searchtext = searchtext.replaceAll("ß", "#ss#");
    	    	
        // The encoded text is passed on unchanged, and the receiving screen decodes it.
        startMenueActivity("SuchenByIDActivity",searchtext);    	
    }
	
    @Override
    public void onDestroy() {
        super.onDestroy();
        hidePDialog();
    }
	
    public void startMenueActivity(String MyClass, String searchtext) { 
        try {
     			@SuppressWarnings("rawtypes")
     			Class ourClass = Class.forName(AppController.getInstance().getPackageURL() + MyClass); 
     			
     			Intent ourIntent = new Intent(SuchenActivity.this, ourClass);
     			ourIntent.putExtra("searchtext", searchtext);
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
    	getMenuInflater().inflate(R.menu.search_menu, menu);
    	return true;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
            // When the action bar menu is a MenuBuilder, its setOptionalIconsVisible(true) is
            // called through reflection to show icons; a missing method is logged and other
            // failures are rethrown unchecked.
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

	@SuppressWarnings("rawtypes")
	public void startSubMenueActivity(String MyClass) { 
        try {
 			// The class is looked up by the concatenated name; ClassNotFoundException is printed
 			// and nothing starts.
 			Class ourClass = Class.forName(AppController.getInstance().getPackageURL() + MyClass); 
 			
 			Intent ourIntent = new Intent(SuchenActivity.this, ourClass); 
 			startActivity(ourIntent);
        } 
        catch (ClassNotFoundException e) {
        	e.printStackTrace();
        } 
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Only navigation and quit are handled here; any other id goes to the superclass.
            case R.id.action_kategorie:
            	startSubMenueActivity("KategorieActivity");
                return true;
            case R.id.action_autoren:
            	startSubMenueActivity("AutorenActivity");
                return true;
            case R.id.action_quit:
                // Backgrounds the task and then finishes this screen.
                moveTaskToBack(true);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
	

}
