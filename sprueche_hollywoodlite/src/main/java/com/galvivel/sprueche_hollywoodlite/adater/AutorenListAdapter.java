/*
 * Supplies rows for a list of Autoren entries, each row showing a rounded author picture, the
 * name, a description and the count of stored quotes. getView fills one list_autoren row per
 * position from the list given to the constructor.
 */
package com.galvivel.sprueche_hollywoodlite.adater;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.galvivel.sprueche_hollywoodlite.R;
import com.galvivel.sprueche_hollywoodlite.app.AppController;
import com.galvivel.sprueche_hollywoodlite.model.Autoren;
import com.galvivel.sprueche_hollywoodlite.util.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AutorenListAdapter extends BaseAdapter {
	/**
	 * Fetched from the singleton and re-fetched when null, but this adapter's images are loaded
	 * with Picasso instead.
	 */
	ImageLoader imageLoader = AppController.getInstance().getImageLoader();
	private Activity activity;
	private LayoutInflater inflater;
	private List<Autoren> autorenItems;

	public AutorenListAdapter(Activity activity, List<Autoren> autorenItems) {
		this.activity = activity;
		this.autorenItems = autorenItems;
	}

	@Override
	public int getCount() {
		return autorenItems.size();
	}

	@Override
	public Object getItem(int location) {
		return autorenItems.get(location);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they change when the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The inflater is taken from the activity on first use and then kept.
		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Only a missing convertView is inflated; recycled rows get every field overwritten below.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.list_autoren, null);

		if (imageLoader == null) {
			imageLoader = AppController.getInstance().getImageLoader();
		}
		ImageView thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);

		TextView title = (TextView) convertView.findViewById(R.id.title);
		TextView objectid = (TextView) convertView.findViewById(R.id.objectid);
		TextView anzahl = (TextView) convertView.findViewById(R.id.anzahl);
		TextView beschreibung = (TextView) convertView.findViewById(R.id.beschreibung);

		// getting author data for the row
		Autoren m = autorenItems.get(position);

	    // Picasso loads the author image into the row's ImageView; fit() waits until the view has
	    // a size and scales the image to it, and RoundedTransformation(8, 0) is applied to the
	    // result.
	    Picasso.with(activity).load(m.getImage()).transform(new RoundedTransformation(8, 0)).fit().into(thumbnail);

		// title
		title.setText(m.getTitle());
		
		// anzahl
		anzahl.setText("Erfasste Weisheiten: " + m.getAnzahl());

		objectid.setText(m.getObjectId());
		beschreibung.setText(m.getBeschreibung());

		return convertView;
	}

}
