/*
 * Grid adapter that shows local image files with a progress bar per cell, alongside the info
 * string at the same index. Rows are reused through a ViewHolder kept in the view tag. Paths
 * ending in ".pdf" get a fixed preview drawable instead of loading, and all other paths go to the
 * shared Universal Image Loader instance as file URIs. The imageInfo array must be at least as
 * long as imageUrls, since both are indexed by the same position.
 */
package com.selvatec.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvatec.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class GalleryGridViewAdapter extends BaseAdapter{
    String [] imageUrls;
    String [] imageInfo;
    private Context context;
    DisplayImageOptions options;
    
    public GalleryGridViewAdapter(Context context,DisplayImageOptions options, String[] imageUrls, String[] imageInfo) {
        this.context = context;
        this.options = options;
        this.imageUrls=imageUrls;
        this.imageInfo=imageInfo;
    }

    @Override
    public int getCount() {
        return imageUrls.length;
    }

    /**
     * Item and id are both the position itself.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView==null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.gallery_grid_image, parent, false);
            holder = new ViewHolder(convertView);
            holder.imageView = (ImageView)convertView.findViewById(R.id.ImageView);
            holder.progressBar = (ProgressBar)convertView.findViewById(R.id.progress);
            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.textView.setText(imageInfo[position]);
        
        if (!imageUrls[position].endsWith(".pdf")) {
            final ViewHolder finalHolder = holder;
            
            ImageLoader.getInstance().displayImage("file://"+imageUrls[position], holder.imageView, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    finalHolder.progressBar.setProgress(0);
                    finalHolder.progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    finalHolder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    finalHolder.progressBar.setVisibility(View.GONE);
                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    // Progress is a rounded percentage: 512 of 2048 bytes gives 25.
                    finalHolder.progressBar.setProgress(Math.round(100.0f * current / total));
                }
            });}
        else{
            // A recycled cell may still have a load pending for an earlier image; cancelling it
            // stops that image from landing on this PDF cell.
            ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
            holder.imageView.setImageDrawable(null);
            holder.progressBar.setVisibility(View.GONE);
            holder.imageView.setBackground(context.getResources().getDrawable(
                    R.drawable.ic_pdf_preview));
        }

        return convertView;
    }

    class ViewHolder{
        TextView textView;
        ImageView imageView;
        ProgressBar progressBar;

        /**
         * Finds all three child views itself, so the holder is complete as soon as it is built.
         */
        public ViewHolder(View view){
            imageView = (ImageView)view.findViewById(R.id.ImageView);
            progressBar = (ProgressBar)view.findViewById(R.id.progress);
            textView=(TextView)view.findViewById(R.id.imageInfo);
        }
    }
}
