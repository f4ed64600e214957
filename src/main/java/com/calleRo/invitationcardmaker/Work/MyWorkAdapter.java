/*
 * Feeds a list of ImageItem entries to an AdapterView, one mywork_images_row row per entry showing
 * that entry's bitmap; rows are recycled, with their child views cached in a ViewHolder stored as
 * the row's tag.
 */
package com.calleRo.invitationcardmaker.Work;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calleRo.invitationcardmaker.R;

import java.util.ArrayList;

public class MyWorkAdapter extends BaseAdapter {

	ArrayList<ImageItem> array_thumb = new ArrayList<ImageItem>();
	Activity activity;
	/**
	 * The inflater of this adapter's own activity.
	 */
	LayoutInflater mLayoutInflater = null;

	public MyWorkAdapter(Activity a, ArrayList<ImageItem> thumb) {
		activity = a;
		// Keeps the caller's list by reference, so later changes to it show up when the view next
		// asks for counts or rows.
		array_thumb = thumb;
		mLayoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return array_thumb.size();
	}

	public ImageItem getItem(int position) {
		return array_thumb.get(position);
	}

	public long getItemId(int position) {
		// Every position reports id 0, so ids cannot tell rows apart.
		return 0;
	}


	static class ViewHolder {
		RelativeLayout layMain;
		ImageView imgCardsImage;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			// Passes parent for layout params but does not attach, since the AdapterView adds the
			// row itself.
			convertView = mLayoutInflater.inflate(R.layout.mywork_images_row, parent, false);
			holder = new ViewHolder();

			holder.layMain = convertView.findViewById(R.id.layMain);
			holder.imgCardsImage = convertView.findViewById(R.id.imgCardsImage);

			convertView.setTag(holder);
		} else {
			// Cached View
			holder = (ViewHolder) convertView.getTag();
		}

		// Set for new and recycled rows alike, so a reused row never keeps its previous image.
		holder.imgCardsImage.setImageBitmap(array_thumb.get(position).bitmap);

		return convertView;
	}

}
