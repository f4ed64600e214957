/*
 * Fills grid cells with images whose drawable resource ids come from the list passed in. getView
 * inflates grid_sub_item only when no recycled view is supplied and caches its ImageView in a
 * ViewHolder stored as the view's tag. It then sets the image for the position.
 */
package com.calleRo.invitationcardmaker;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

public class SubCatAdapter extends ArrayAdapter<Integer> {
    private LayoutInflater li;
    List<Integer> itemList;
    Context mContext;

    public SubCatAdapter(Context context, int resource, List<Integer> objects) {
        super(context, resource, objects);
        this.mContext = context;
        this.itemList = objects;
        li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Count, id and item simply defer to ArrayAdapter.
     */
    public int getCount() {
        return super.getCount();
    }

    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public Integer getItem(int position) {
        return super.getItem(position);
    }


    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (convertView == null) {
            try {
                v = li.inflate(R.layout.grid_sub_item, null);
                ViewHolder holder = new ViewHolder(v);
                v.setTag(holder);
            } catch (Exception exception) {
                // Rethrown with its cause, since the host AdapterView cannot show a missing cell.
                throw new RuntimeException(exception);
            }
        }
        // A recycled view already carries the holder that was attached when it was inflated.
        ViewHolder holder = (ViewHolder) v.getTag();

        // A failure here is only logged, so a recycled cell keeps the image it showed for its
        // earlier position.
        try {
            holder.imgSelectCards.setImageResource(itemList.get(position));
        } catch (Exception ex) {
            Log.e("Error", "" + ex.toString());
        }

        return v;

    }

    private static class ViewHolder {
        public ImageView imgSelectCards;

        public ViewHolder(View base) {
            imgSelectCards = base.findViewById(R.id.imgSelectCards);

        }
    }

}
