/*
 * Binds Autoren items to rows of list_autoren for a list view. Each row shows a rounded Picasso
 * thumbnail, the author title, a count line, a description and the object id. The adapter keeps
 * the caller's list reference, so count and items always reflect that list's current contents.
 */
package com.galvivel.sapientia_sportslite.adater;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.galvivel.sapientia_sportslite.R;
import com.galvivel.sapientia_sportslite.app.AppController;
import com.galvivel.sapientia_sportslite.model.Autoren;
import com.galvivel.sapientia_sportslite.util.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AutorenListAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<Autoren> autorenItems;

    /**
     * Comes from AppController. getView only re-fetches it if it is null, because the thumbnail
     * here goes through Picasso.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();


    /**
     * The list is stored, not copied, and must be non-null for getCount.
     */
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
        // The row position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The inflater is created lazily from the activity on the first getView call.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Recycled rows are reused. Every shown field is reassigned below, so old values do not
        // persist.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_autoren, null);

        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();

        ImageView thumbnail = (ImageView) convertView
                .findViewById(R.id.thumbnail);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView objectid = (TextView) convertView.findViewById(R.id.objectid);
        TextView anzahl = (TextView) convertView.findViewById(R.id.anzahl);
        TextView beschreibung = (TextView) convertView.findViewById(R.id.beschreibung);

        Autoren m = autorenItems.get(position);

        // Bild
        Picasso.with(activity)
                .load(m.getImage())
                .transform(new RoundedTransformation(8, 0))
                .fit()
                .into(thumbnail);

        // Titel
        title.setText(m.getTitle());

                //Optional Anzahl
        anzahl.setText("Erfasste Weisheiten: "+m.getAnzahl());


        objectid.setText(m.getObjectId());
        beschreibung.setText(m.getBeschreibung());


        return convertView;
    }

}
