/*
 * Binds a list of ShapeObject entries to grid rows that each show a shape preview, the palette
 * name and one action button. The event string passed at construction picks both the button
 * drawable and which CallBack method a tap reaches. PaletteSettingsFragment supplies the list,
 * itself as the CallBack, and its "Event" argument.
 */
package com.selvatec.fragments;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selvatec.R;
import com.selvatec.pojo.ShapeObject;
import com.selvatec.views.ShapeView;

import java.util.ArrayList;

public class PaletteIconSettingRecycleAdapter extends RecyclerView.Adapter<PaletteIconSettingRecycleAdapter.PaletteHolder> {
    /**
     * Public and read at click time, so a tap resolves against whichever list the adapter holds at
     * that moment.
     */
    public ArrayList<ShapeObject> paletteIcons = null;
    CallBack callBack = null;
    /**
     * Must be non-null, because bindView and both click listeners call equals on it.
     */
    String event = null;

    public PaletteIconSettingRecycleAdapter(ArrayList<ShapeObject> paletteIcons, CallBack callBack, String event) {
        this.paletteIcons = paletteIcons;
        this.callBack = callBack;
        this.event = event;
    }

    @NonNull
    @Override
    public PaletteHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PaletteHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.paletteicon_setting_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PaletteHolder holder, int position) {
        holder.bindView(paletteIcons.get(position));
    }

    @Override
    public int getItemCount() {
        return paletteIcons.size();
    }


    public class PaletteHolder extends RecyclerView.ViewHolder {
        ShapeView shapeView = null;
        TextView tvName = null;
        private final ImageButton imageButton;

        public PaletteHolder(View itemView) {
            super(itemView);
            shapeView = itemView.findViewById(R.id.paletteIconImageDescription);
            tvName = itemView.findViewById(R.id.tvFullName);
            imageButton = itemView.findViewById(R.id.btnRemove);
        }

        /**
         * Runs on every bind, including recycled holders, so each setter and both listeners are
         * reset for the new item instead of being left from the previous one.
         */
        public void bindView(final ShapeObject object) {
            shapeView.setAbbreviation(object.getAbbreviation());
            shapeView.setShape(object.getShape());
            shapeView.setFilled(object.isFilled());
            shapeView.setIconName(object.getPaletteName());
            tvName.setText(object.getPaletteName());
            shapeView.setIconPath(object.getIconPath());
            // The icon test is against "Edit" but the click test below is against "Remove"; for
            // any other value the row shows the remove drawable and taps go to editItem.
            if(event.equals("Edit"))
                imageButton.setBackgroundResource(R.drawable.ic_edit_black);
            else
                imageButton.setBackgroundResource(R.drawable.ic_remove_circle);
            // Tapping the preview behaves exactly like tapping the button. The item is looked up
            // by getLayoutPosition at click time instead of using the bound object, so it follows
            // the holder's current position in paletteIcons.
            shapeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (event.equals("Remove")){
                        callBack.removeItem(paletteIcons.get(getLayoutPosition()));
                    }else {
                        callBack.editItem(paletteIcons.get(getLayoutPosition()));
                    }
                }
            });
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (event.equals("Remove")){
                        callBack.removeItem(paletteIcons.get(getLayoutPosition()));
                    }else {
                        callBack.editItem(paletteIcons.get(getLayoutPosition()));
                    }
                }
            });
        }
    }

    /**
     * Implemented by PaletteSettingsFragment; each method receives the ShapeObject at the tapped
     * row.
     */
    public interface CallBack {
        void editItem(ShapeObject object);

        void removeItem(ShapeObject object);
    }
}
