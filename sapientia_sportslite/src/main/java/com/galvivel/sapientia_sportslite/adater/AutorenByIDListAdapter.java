/*
 * Binds AutorenByID items to rows of list_autorenbyid for a list view. Each row shows a
 * Volley-loaded thumbnail, the quote, a "Kategorie:" footer and three id fields. The adapter keeps
 * the caller's list reference, so count and items always reflect that list's current contents.
 */
package com.galvivel.sapientia_sportslite.adater;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.galvivel.sapientia_sportslite.R;
import com.galvivel.sapientia_sportslite.app.AppController;
import com.galvivel.sapientia_sportslite.model.AutorenByID;

import java.util.List;

public class AutorenByIDListAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<AutorenByID> autorenItems;

    /**
     * The image loader is shared through AppController and fetched again in getView if it is null.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();


    /**
     * The list is stored, not copied, and must be non-null for getCount.
     */
    public AutorenByIDListAdapter(Activity activity, List<AutorenByID> autorenItems) {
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
        // The row position doubles as the id, so ids follow list order, not item identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The inflater is created lazily from the activity on the first getView call.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Recycled rows are reused. Every field below is set on each call, so a reused row does
        // not keep values from its previous item.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_autorenbyid, null);

        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();

        NetworkImageView thumbNail = (NetworkImageView) convertView
                .findViewById(R.id.thumbnail);
        TextView zitat = (TextView) convertView.findViewById(R.id.zitat);
        TextView objectid = (TextView) convertView.findViewById(R.id.objectid);
        TextView zitatfooter = (TextView) convertView.findViewById(R.id.zitatfooter);
        TextView autoren_id = (TextView) convertView.findViewById(R.id.autoren_id);
        TextView kategorie_id = (TextView) convertView.findViewById(R.id.kategorie_id);

        AutorenByID m = autorenItems.get(position);

        // Bild
        thumbNail.setImageUrl(m.getImage(), imageLoader);

        // Zitat
        zitat.setText(m.getZitat());

        // Footer format, e.g. "Kategorie: Motivation".
        zitatfooter.setText("Kategorie: "+m.getKategorie_text());

        // Sonstiges
        objectid.setText(m.getObjectId());
        autoren_id.setText(m.getAutor_id());
        kategorie_id.setText(m.getKategorie_id());


        return convertView;
    }

}
