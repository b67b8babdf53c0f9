/*
 * Shows one quote fetched from a web service, with its category image, a rounded author picture,
 * descriptions and HTML source links, and lets the user share it, open other lists or load another
 * quote. onCreate reads the optional title and objectID extras and builds the request URL from the
 * base address, the MD5 of the app label and "/zitat". It then shows a progress dialog and queues
 * a Volley JSON array request. The response listener fills the layout's views and the shareIntent
 * field, which onCreateOptionsMenu hands to the share provider. The button and menu handlers start
 * other activities by class name through startMenueActivity or startSubMenueActivity.
 */
package com.galvivel.sapientia_lovelight;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.galvivel.sapientia_lovelight.app.AppController;
import com.galvivel.sapientia_lovelight.util.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZufallZitatActivity extends Activity {
	
	// Log tag
	private static final String TAG = ZufallZitatActivity.class.getSimpleName();
	
	// Create Progressdialog object
	private ProgressDialog pDialog;
	
	// Urls to load JSON array
	private String url = "http://api.quotes-backend.example/sapientia-zitat/";
	
	// ObjectId of the current Zitat
	private String urlObjectId;
	
	/**
	 * Fetched once when the activity object is built; onResponse fetches it again from
	 * AppController if it is null.
	 */
	ImageLoader imageLoader = AppController.getInstance().getImageLoader();
	
	// Set Custom Actionbar Title
	private String customTitle;
	
	// Image Links to Autoren
	private String HTMLImageLink;
	/**
	 * Both fields hold raw HTML taken from the response; if HTMLAutorLink is shorter than three
	 * characters, the whole author info block is hidden.
	 */
	private String HTMLAutorLink;
	
	// ShareIntent
	private ShareActionProvider mShareActionProvider;
	/**
	 * Built in onCreate as a plain-text ACTION_SEND intent. Its subject and text extras are set
	 * only when a response arrives, so a share made before that carries neither.
	 */
	private Intent shareIntent;
	/**
	 * The quote and author joined for sharing, overwritten for each parsed array element.
	 */
	private String zitatsharetext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zufallzitat);

		
		// Create Advertising at Bottom
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
			.build();	  
		mAdView.loadAd(adRequest);
		
		Intent intent = getIntent();
		Bundle bundlevalues = intent.getExtras();
		
        shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
		    			
		    	    	
    	// Default title, kept when the activity starts without extras; with the extra titel
    	// "Zufall", it becomes "Weisheit: Zufall".
    	setTitle("Zitat");
     	
    	// Check Intent for customTitle
        if (bundlevalues != null) {

            // Check if Intent from Menue_Zufall or ID of View
            if(urlObjectId == "menue_zufall" || urlObjectId == null) {
            	// Takes urlObjectId from the objectID extra; onResponse overwrites it later with
            	// the objectId of the parsed quote.
            	urlObjectId = (String) bundlevalues.get("objectID");
            }

            customTitle = (String) bundlevalues.get("titel");
            setTitle("Weisheit: " + customTitle);
          }
        
      // Set ActionBarColor
         getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1b1b1b"))); 
         getActionBar().setDisplayHomeAsUpEnabled(true);

		
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Lade Weisheit...");
		// The dialog stays up until hidePDialog runs from one of the Volley callbacks or from
		// onDestroy. Before the request is built, the url field is extended with the MD5 of the
		// app label and "/zitat".
		pDialog.show();
		
		// Append MD5 of the app label to the URL
		url = url + AppController.getMD5(getApplicationInfo().loadLabel
				      (getPackageManager()).toString()) + "/zitat";  
		
		// Create JsonArrayRequest Object
		JsonArrayRequest menueReq = new JsonArrayRequest(url,
				new Response.Listener<JSONArray>() {
					@SuppressWarnings("deprecation")
					@Override
					public void onResponse(JSONArray response) {
						Log.d(TAG, response.toString());
						
						// Dismissed before parsing starts, so a JSONException thrown later still
						// leaves no dialog on screen.
						hidePDialog();
						
						// Parsing json
			           for (int i = 0; i < response.length(); i++) {
			              try {

			                    // Every array element writes into the same single set of views and
			                    // the same share intent, so with several elements the last one
			                    // parsed is what stays shown. A missing key throws JSONException,
			                    // which is printed and skips the remaining fields of that element
			                    // only, and the loop goes on.
			                    JSONObject obj = response.getJSONObject(i);
			                    
			               // Make sure the ImageLoader is available
		                    if (imageLoader == null) {
		                    	
		                    	imageLoader = AppController.getInstance().getImageLoader();
		                    }
		                    
		                    // Define Views
		                    NetworkImageView kategorie_image = (NetworkImageView) 
		                    		findViewById(R.id.kategorie_image);
		                    
		                    // Views are looked up again for each element, not cached between
		                    // responses.
		                    ImageView autoren_imagepic = (ImageView) 
		                    		findViewById(R.id.autoren_imagepic);

		                    TextView zitat = (TextView) findViewById(R.id.zitat);
		                    TextView objectid = (TextView) findViewById(R.id.objectid);
		                    TextView autoren_id = (TextView) findViewById(R.id.autoren_id);
		                    TextView kategorie_id = (TextView) findViewById(R.id.kategorie_id);
		                    TextView kategorie_text = (TextView) findViewById
		                    		(R.id.kategorie_text);
		                    TextView kategorie_beschreibung = (TextView) findViewById
		                    		(R.id.kategorie_beschreibung);
		                    TextView autoren_text = (TextView) findViewById(R.id.autoren_text);
		                    TextView autoren_beschreibung = (TextView) findViewById
		                    		(R.id.autoren_beschreibung);
		                    TextView autoren_imagequelle = (TextView) findViewById
		                    		(R.id.autoren_imagequelle);
		                    TextView autoren_moreinfo = (TextView) findViewById
		                    		(R.id.autoren_moreinfo);
		                    LinearLayout autoren_infoview = (LinearLayout) 
		                    		findViewById(R.id.autoren_infoview);

		                    
			               // Add Images to ImageFields
		                   kategorie_image.setImageUrl(obj.getString
			               		                         ("kategorie_image"), imageLoader);
		                   
		                  // Picasso WebCall
		                   Picasso.with(getApplicationContext()).
		                   load(obj.getString("autor_image"))
		                   .transform(new RoundedTransformation(8, 0)).fit().into(autoren_imagepic);
		                   

		                   // Add Content to TextFields
		                    zitat.setText(obj.getString("zitat"));
		                    
	                        // Share text is the quote, then " Von ", then the author; for quote Q
	                        // by author A it reads "Q Von A".
	                        zitatsharetext = obj.getString("zitat");
	                        zitatsharetext = zitatsharetext + " Von " + 
	                        					obj.getString("autoren_text");
		                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
		                    shareIntent.putExtra(Intent.EXTRA_TEXT, zitatsharetext);
		                    autoren_text.setText("Autor: " +
		                    		obj.getString("autoren_text"));
			          		kategorie_text.setText("Kategorie: " +
			          				obj.getString("kategorie_text"));
		                    objectid.setText(obj.getString("objectId"));
		                    autoren_id.setText(obj.getString("autor_id"));
		                    kategorie_id.setText(obj.getString("kategorie_id"));
		                    autoren_beschreibung.
		                    		setText(obj.getString("autoren_beschreibung"));
		                    kategorie_beschreibung.setText
		                    		(obj.getString("kategorie_beschreibung"));
		                    
		                    HTMLImageLink = (obj.getString
		                    		("autoren_imagequelle"));
		                    
		                    HTMLAutorLink = (obj.getString
		                    		("autoren_wikilink"));


		                    // Html.fromHtml turns the source string into styled text with link
		                    // spans, and LinkMovementMethod makes those links tappable.
		                    autoren_imagequelle.setText(Html.fromHtml(HTMLImageLink));
		                    autoren_imagequelle.setMovementMethod
		                    		(LinkMovementMethod.getInstance());
		                    autoren_moreinfo.setText(Html.fromHtml(HTMLAutorLink));
		                    autoren_moreinfo.setMovementMethod(LinkMovementMethod.getInstance());
		                    
		                    // A link of 0 to 2 characters hides the whole autoren_infoview block.
		                    // Nothing in this class makes it visible again.
		                    if(HTMLAutorLink.length() < 3) {
		                    	
		                    	autoren_infoview.setVisibility(View.GONE);
		                    	
		                    }
		                    
		                    // Records the objectId of the quote just shown.
		                    urlObjectId = obj.getString("objectId");

			              } catch (JSONException e) {
			                 e.printStackTrace();
			              }
			          }

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On failure the views keep their layout defaults; only the log entry and
						// the dialog dismissal happen.
						VolleyLog.d(TAG, "Error: " + error.getMessage());
						hidePDialog();
					}
		});

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(menueReq);
		
		}
	
	// Load another random Zitat
	public void loadNextZitat (View v) {
		
	   	// Starts a new instance of this activity with the same extras as the random-quote menu
	   	// entry, and its onCreate sends a fresh request.
	   	startMenueActivity("ZufallZitatActivity");
	   	
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Dismisses the dialog if the activity is destroyed before either callback arrives.
		hidePDialog();
	
	}
	
	/**
	 * Builds the target class from AppController's package prefix plus the simple name given, such
	 * as "ZufallZitatActivity". It passes objectID "menue_zufall" and titel "Zufall". An unknown
	 * name only prints a stack trace and starts nothing.
	 */
	public void startMenueActivity(String MyClass) {
  		
    	  try {	                		
				Intent openNewIntent = new Intent(ZufallZitatActivity.this, Class
						.forName(AppController.getInstance().getPackageURL() + MyClass));
				
				openNewIntent.putExtra("objectID", "menue_zufall");
				openNewIntent.putExtra("titel", "Zufall");
				startActivity(openNewIntent);
				
			      } catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
    	  
      }
	/**
	 * Nulling the field makes later calls, from the other callback or from onDestroy, do nothing.
	 */
	private void hidePDialog() {
		
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
		
	}
	/**
	 * Same class lookup as startMenueActivity but without extras; it opens the category and author
	 * lists.
	 */
	public void startSubMenueActivity(String MyClass) {
      	  try {				
						Intent openNewIntent = new Intent(ZufallZitatActivity.this, Class
								.forName(AppController.getInstance().getPackageURL() + MyClass));
				     
						startActivity(openNewIntent);
			      } catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
	      }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.zitat_menu, menu);
		
		// ShareActionProvider
		mShareActionProvider = (ShareActionProvider) menu.findItem(R.id.menu_item_share)
				.getActionProvider();
		// Hands over the shareIntent field, which onResponse fills once the quote has loaded.
		mShareActionProvider.setShareIntent(shareIntent);
		mShareActionProvider.onCreateActionView();
		return super.onCreateOptionsMenu(menu);

	}
	
	@Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Acts only on the action bar menu whose runtime class is named MenuBuilder. Its
        // non-public setOptionalIconsVisible method is called by reflection so that menu items
        // show their icons. A missing method is only logged; any other reflection failure is
        // rethrown as a RuntimeException.
        if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod(
                            "setOptionalIconsVisible", boolean.class);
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
	
	// Menu Items Clicked
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		boolean returnvalue;
		
		switch (item.getItemId()) 
		{
		case R.id.action_kategorie:
				startSubMenueActivity("KategorieActivity");
				returnvalue = true;
				break;
		case R.id.action_autoren:
				startSubMenueActivity("AutorenActivity");
				returnvalue = true;
				break;
		case R.id.action_quit:
				// Moves the whole task to the background, then finishes this activity.
				moveTaskToBack(true);
				finish();
				returnvalue = true;
				break;
		default:
			// Items not handled here, such as the home button, go to the default handling.
			returnvalue = super.onOptionsItemSelected(item);
		}
		return returnvalue;
	}
}
