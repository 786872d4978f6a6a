/*
 * Feeds an AdapterView one row per entry, built from help_n_tips_list_row. Row i takes names[i],
 * descriptions[i] and images[i]. The count comes from names alone, so descriptions and images must
 * be at least as long as names.
 */
package com.selvatec.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvatec.R;

/**
 * Lists tool icons with their names and descriptions; the three arrays share one order.
 */
public class HelpNTipsAdapter extends BaseAdapter {

    Activity context;
    String[] names;
    String[] descriptions;
    int[] images;

    public HelpNTipsAdapter(Activity context, String[] names, String[] descriptions, int[] images) {
        this.context = context;
        this.names = names;
        this.descriptions = descriptions;
        this.images = images;
    }

    public int getCount() {
        return names.length;
    }

    public Object getItem(int position) {
        return names[position];
    }

    public long getItemId(int position) {
        // The position doubles as the row id, so ids follow order, not content.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled row is offered; a reused row has all three views
            // overwritten below, so it keeps no stale text or icon.
            convertView = context.getLayoutInflater().inflate(R.layout.help_n_tips_list_row, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.helpIcon)).setImageResource(images[position]);
        ((TextView) convertView.findViewById(R.id.helpIconName)).setText(names[position]);
        ((TextView) convertView.findViewById(R.id.helpIconDescription)).setText(descriptions[position]);
        return convertView;
    }
}
