/*
 * Turns a list of GalleryItem objects into grid cells inflated from gallery_grid_image. Every bind
 * reads the name, the URI and the selected flag from the item, so a caller changes selection on
 * the items and then calls refreshViews to redraw. Each bind also creates fresh click listeners
 * that capture that position's item, so a recycled cell never reports the item it showed before.
 */
package com.selvatec.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selvatec.R;
import com.selvatec.pojo.GalleryItem;

import java.util.ArrayList;

/**
 * Grid cells of the gallery: a thumbnail (a PDF shows its preview icon) and the file name; a
 * selected cell is highlighted. Taps and long presses go to the ItemClick listener.
 */
public class GalleryRecyclerViewAdapter extends RecyclerView.Adapter<GalleryRecyclerViewAdapter.ViewHolder> {

    public interface ItemClick {
        void onGalleryItemClick(GalleryItem galleryItem);

        void onGalleryItemLongClick(GalleryItem galleryItem);
    }

    private Context context;
    private ArrayList<GalleryItem> galleryItems;
    private ItemClick itemClick;

    public GalleryRecyclerViewAdapter(Context context, ArrayList<GalleryItem> galleryItems, ItemClick itemClick) {
        this.context = context;
        this.galleryItems = galleryItems;
        this.itemClick = itemClick;
    }

    /**
     * Keeps the list passed in by reference rather than copying it, and rebinds every cell; any
     * later edits to that list show only after the next notify.
     */
    public void refreshViews(ArrayList<GalleryItem> galleryItems) {
        this.galleryItems = galleryItems;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.gallery_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final GalleryItem galleryItem = galleryItems.get(position);
        holder.textView.setText(galleryItem.getName());
        // The check is case-sensitive, so a URI ending in ".PDF" goes to Glide instead of showing
        // the PDF icon.
        if (galleryItem.getUri().endsWith(".pdf")) {
            // Clearing first cancels any Glide load still pending for this recycled ImageView; a
            // late result would otherwise replace the PDF icon.
            Glide.with(context).clear(holder.imageView);
            holder.imageView.setImageResource(R.drawable.ic_pdf_preview);
        } else {
            Glide.with(context).load(galleryItem.getUri()).into(holder.imageView);
        }
        // Both branches set a color, so a recycled cell that was highlighted loses the highlight
        // when it shows an unselected item.
        holder.itemView.setBackgroundColor(galleryItem.isSelected() ? Color.parseColor("#2F518D") : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick.onGalleryItemClick(galleryItem);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                itemClick.onGalleryItemLongClick(galleryItem);
                // Returning true consumes the long press, so the click listener does not also fire
                // when the finger lifts.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return galleryItems.size();
    }

    /**
     * Looks up the two child views once for each inflated cell, so onBindViewHolder never searches
     * the tree.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.ImageView);
            textView = (TextView) itemView.findViewById(R.id.imageInfo);
        }
    }
}
