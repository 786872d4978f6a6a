/*
 * Backs a grid with an array of drawable resource ids, one cell per id. getView inflates a cell
 * only when no recycled view is passed in, keeps its image and text views in a holder stored as
 * the view's tag, and fills the text from AppUtils.getPaletteNameFromMap and the image from the
 * same id. getItem and getItemId both return the position, not the id.
 */
package com.selvatec.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvatec.R;
import com.selvatec.apputils.AppUtils;

public class PaletteIconsGridViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * Resource ids in display order; position i shows paletteIcons[i], and its length is the item
     * count.
     */
    int[] paletteIcons;


    public PaletteIconsGridViewAdapter(Context context, int paletteIcons[]) {
        this.context = context;
        this.paletteIcons = paletteIcons;
    }

    @Override
    public int getCount() {
        return paletteIcons.length;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class MyWorksViewHolder{
        ImageView imageView;
        TextView textView;

        public MyWorksViewHolder(View v)
        {
            imageView = (ImageView) v.findViewById(R.id.myWorksImageView);
            textView = (TextView) v.findViewById(R.id.myWorksImageDescription);
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MyWorksViewHolder holder;

        if (view == null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.palette_icons_grid_image, viewGroup, false);
            // The holder constructor's lookups use the myWorks ids; the two lines below replace
            // both fields with the views found by the palette ids in this layout, and those are
            // the views filled further down.
            holder = new MyWorksViewHolder(view);

            holder.imageView = (ImageView) view.findViewById(R.id.paletteIconImageView);
            holder.textView = (TextView) view.findViewById(R.id.paletteIconImageDescription);
            view.setTag(holder);
        }
        else {
            // A recycled view already carries its holder as the tag, so no view lookup is
            // repeated.
            holder = (MyWorksViewHolder) view.getTag();
        }

            // The same id gives both the label, through the map lookup, and the image.
            int p_icon = paletteIcons[i];
            holder.textView.setText(AppUtils.getPaletteNameFromMap(p_icon));
            holder.imageView.setImageResource(paletteIcons[i]);


        return view;
    }
}
