/*
 * Adapts a list of Autoren entries into list_autoren rows for an AdapterView, holding the list by
 * reference. getView inflates a row only when no recycled view is given. It then loads the author
 * picture with Picasso, scaled to fit and rounded by RoundedTransformation. Next it sets the
 * title, the quote count, the hidden-from-view objectId and the description from the item at that
 * position.
 */
package com.galvivel.sapientia_lovelight.adater;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.galvivel.sapientia_lovelight.R;
import com.galvivel.sapientia_lovelight.app.AppController;
import com.galvivel.sapientia_lovelight.model.Autoren;
import com.galvivel.sapientia_lovelight.util.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AutorenListAdapter extends BaseAdapter {
	 
	// Define Activity & Liste
    private Activity activity;
    // Create AutorenListObject
    private List<Autoren> autorenItems;
    // Create new Imageloader
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    // Create new LayoutInflater
    private LayoutInflater inflater;
    
    public AutorenListAdapter(Activity activity,
            List<Autoren> autorenItems) {
        this.activity = activity;
        this.autorenItems = autorenItems;
    }
    
    
	@Override
	public int getCount() {
		
		// Reads the held list on each call, so the row count follows that list.
		return autorenItems.size();
	}

	@Override
	public Object getItem(int location) {

		return autorenItems.get(location);
	}

	@Override
	public long getItemId(int position) {

		// Ids are positions, not values taken from the Autoren item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		  // The inflater is created on the first row from the given activity and then reused.
		  if (inflater == null)
	            inflater = (LayoutInflater) activity
	                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        
		  // A recycled row keeps its views; each one is set again below, so the row shows only
		  // this item's data.
		  if (convertView == null)
	            convertView = inflater.inflate(R.layout.list_autoren, null);

	        // Kept only for parity with the other adapters; the picture here is loaded by Picasso.
	        if (imageLoader == null)
	            imageLoader = AppController.getInstance().getImageLoader();
	        
	        ImageView thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
	        TextView title = (TextView) convertView.findViewById(R.id.title);
	        TextView objectid = (TextView) convertView.findViewById(R.id.objectid);
	        TextView anzahl = (TextView) convertView.findViewById(R.id.anzahl);
	        TextView beschreibung = (TextView) convertView.findViewById(R.id.beschreibung);
	      	        
	        // getting data for the row
	        Autoren m = autorenItems.get(position);
	        
	     // Set Thumbnail @ PicassoLoader
	        Picasso.with(activity).
	        load(m.getImage())
	        .transform(new RoundedTransformation(8, 0)).fit().into(thumbnail);

	        
	        // title
	        title.setText(m.getTitle());

	        // An anzahl of 12 is shown as "Erfasste Weisheiten: 12".
	        anzahl.setText("Erfasste Weisheiten: " + m.getAnzahl());

	        objectid.setText(m.getObjectId());

	        beschreibung.setText(m.getBeschreibung());

		// Return successful
		return convertView;
	}
	

}
