/*
 * Shows a list of HTML-markup strings as list rows, one TextView per row. The backing list is
 * either replaced whole by setNamearray or grown one string at a time by setNameData; getCount
 * reads its size and getView parses entry i as HTML each time a row is bound. Each row is inflated
 * once and then recycled, with its TextView cached in a ViewHolder stored as the row's tag.
 */
package com.calleRo.invitationcardmaker;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
    /**
     * Backing list. setNamearray stores the caller's list object itself, so later setNameData
     * calls add to that same list.
     */
    List<String> namearray = new ArrayList();
    private Context context;
    private LayoutInflater inflater = null;
    Typeface custom_font;

    /**
     * Holds the TextView looked up once per inflated row, so binding a recycled row skips
     * findViewById.
     */
    public class ViewHolder {
        TextView tvMessage;
    }

    public MessageAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.namearray.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position i itself, boxed, rather than the stored string.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setNameData(String str) {
        this.namearray.add(str);
    }

    public void setNamearray(List<String> list) {
        this.namearray = list;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View rowView;
        ViewHolder viewHolder;
        // A null view means there is no row to recycle. The parent is passed for layout params,
        // with attachToRoot false because the ListView attaches the row itself.
        if (view == null) {
            rowView = inflater.inflate(R.layout.message_item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.tvMessage = rowView.findViewById(R.id.tvMessage);
            rowView.setTag(viewHolder);
        } else {
            rowView = view;
            // A recycled row was built by the branch above, so its tag is always the ViewHolder.
            viewHolder = (ViewHolder) view.getTag();
        }
        // messages are stored as HTML markup
        viewHolder.tvMessage.setText(Html.fromHtml(this.namearray.get(i)));
        return rowView;
    }
}
