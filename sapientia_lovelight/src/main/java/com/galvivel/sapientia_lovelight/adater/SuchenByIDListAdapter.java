/*
 * Adapts a list of SuchenByID search results into rows for an AdapterView, keeping the list by
 * reference. It uses the same list_kategoriebyid row layout as the category adapter. getView
 * inflates a row only when none is recycled. It then sets the thumbnail through Volley's
 * ImageLoader, the quote, a footer with both the author and the category, and the ids of the item
 * at that position.
 */
package com.galvivel.sapientia_lovelight.adater;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.galvivel.sapientia_lovelight.R;
import com.galvivel.sapientia_lovelight.app.AppController;
import com.galvivel.sapientia_lovelight.model.SuchenByID;

import java.util.List;

public class SuchenByIDListAdapter extends BaseAdapter {
	 
	// Define Activity & List
    private Activity activity;
    // Create SuchenListObject
    private List<SuchenByID> suchenItems;
    // Create new Imageloader
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    // Create new LayoutInflater
    private LayoutInflater inflater;
    
    public SuchenByIDListAdapter(Activity activity,
            List<SuchenByID> suchenItems) {
        this.activity = activity;
        this.suchenItems = suchenItems;
    }
    
    
	@Override
	public int getCount() {
		
		// Counts the held list on every call, so the row count follows that list.
		return suchenItems.size();
	}

	@Override
	public Object getItem(int location) {

		return suchenItems.get(location);
	}

	@Override
	public long getItemId(int position) {

		// Positions serve as ids, so an id belongs to a row slot, not to a search result.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		  // Obtained from the activity on the first row, then reused.
		  if (inflater == null)
	            inflater = (LayoutInflater) activity
	                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		  
	        
		  // A recycled row is taken as is; each view is overwritten below, so nothing from a
		  // previous result remains.
		  if (convertView == null)
	            convertView = inflater.inflate(R.layout.list_kategoriebyid, null);

	        // Re-fetched from AppController if the field is null.
	        if (imageLoader == null)
	            imageLoader = AppController.getInstance().getImageLoader();
	        
	        NetworkImageView thumbNail = 
	        				(NetworkImageView) convertView.findViewById(R.id.thumbnail);
	        TextView zitat = (TextView) convertView.findViewById(R.id.zitat);
	        
	        TextView objectid = (TextView) convertView.findViewById(R.id.objectid);
	        TextView zitatfooter = (TextView) convertView.findViewById(R.id.zitatfooter);
	        TextView autoren_id = (TextView) convertView.findViewById(R.id.autoren_id);
	        TextView kategorie_id = (TextView) convertView.findViewById(R.id.kategorie_id);
	        
	        // getting data for the row
	        SuchenByID m = suchenItems.get(position);
	        
	     // Set Thumbnail @ ImageLoader
	        thumbNail.setImageUrl(m.getImage(), imageLoader);
	        
	        
	        // zitat
	        zitat.setText(m.getZitat());

	        // Author A and category K give the footer "Autor: A / Kat.: K".
	        zitatfooter.setText("Autor: " + m.getAutoren_text() + " / Kat.: " + m.getKategorie_text());

	        objectid.setText(m.getObjectId());

	        autoren_id.setText(m.getAutor_id());

	        kategorie_id.setText(m.getKategorie_id());
	        
		// Return succesfull
		return convertView;
	}
	

}
