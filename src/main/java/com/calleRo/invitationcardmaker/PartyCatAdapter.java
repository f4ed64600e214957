/*
 * Shows a list of drawable resource IDs as grid cells, one ImageView per cell. The superclass gets
 * the list for getCount and getItem, while getView reads the ID from the itemList field. Both
 * refer to the one list passed to the constructor. Recycled cells reuse the ViewHolder kept as
 * their tag.
 */
package com.calleRo.invitationcardmaker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

public class PartyCatAdapter extends ArrayAdapter<Integer> {
    Context mContext;
    List<Integer> itemList;
    private LayoutInflater li;

    /**
     * i is the layout resource handed to ArrayAdapter. getView below inflates its own layout and
     * does not use it.
     */
    public PartyCatAdapter(Context context, int i, List<Integer> list) {
        super(context, i, list);
        this.mContext = context;
        this.itemList = list;
        this.li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public long getItemId(int i) {
        return super.getItemId(i);
    }

    @Override
    public Integer getItem(int i) {
        return super.getItem(i);
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // If inflating fails, the method returns null instead of a cell.
            try {
                view = this.li.inflate(R.layout.party_gird, null);
                view.setTag(new ViewHolder(view));
            } catch (Exception e) {
                return null;
            }
        }
        ((ViewHolder) view.getTag()).galleryimg.setImageResource(this.itemList.get(i));
        return view;
    }

    /**
     * Static, so it holds no reference to the adapter. It keeps only the cell's ImageView.
     */
    private static class ViewHolder {
        public ImageView galleryimg;

        public ViewHolder(View view) {
            this.galleryimg = view.findViewById(R.id.grid_image_1);
        }
    }
}
