/*
 * Shows a list of media path strings in a RecyclerView, with one row layout per adapter Mode.
 * onCreateViewHolder picks the holder class from the single mode given at construction.
 * onBindViewHolder then branches on the holder's class: image rows load straight from the parsed
 * URI, while audio and video rows get a click listener. A click turns the path into a content URI
 * through GenericFileProvider and starts an ACTION_VIEW activity with read permission granted.
 * Each row's label is the text after the last slash of its path.
 */
package com.selvatec;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvatec.apputils.AppUtils;
import com.selvatec.util.log.Logger;

import java.io.File;
import java.util.ArrayList;

public class MediaContentAdapter extends RecyclerView.Adapter {

    private final Context mContext;
    private ArrayList<String> mContentUris;
    /**
     * Fixed for the adapter's lifetime, so every position gets the same row layout and holder
     * class.
     */
    private Mode mMODE;

    public MediaContentAdapter(Context mContext, Mode mMode ,ArrayList<String> mContentUris) {
        this.mContext = mContext;
        this.mMODE = mMode;
        this.mContentUris = mContentUris;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // getItemViewType is not overridden here, so viewType is not used and only the mode
        // decides the layout.
        switch (mMODE){
            case Images:
                View iview = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_image_content, parent, false);
                holder = new ImageViewHolder(iview);
                break;
            case Audio:
                View aview = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_audio_content, parent, false);
                holder = new AudioViewHolder(aview);
                break;
            case Video:
                View vview = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_video_content, parent, false);
                holder = new VideoViewHolder(vview);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Each entry serves as a URI string for images and as a plain file path when an audio or
        // video row is clicked.
        final String pathString = mContentUris.get(position);
        Uri uri = Uri.parse(pathString);

        if(holder instanceof ImageViewHolder ){
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            imageViewHolder.imageView.setImageURI(uri);
            // lastIndexOf returns -1 when there is no slash, so the whole string is shown. For
            // example, "dir/clip.mp3" shows "clip.mp3".
            imageViewHolder.tvImageName.setText(pathString.substring(pathString.lastIndexOf("/") + 1));
        }
        else if(holder instanceof AudioViewHolder){
            AudioViewHolder audioViewHolder = (AudioViewHolder) holder;

            audioViewHolder.tvAudioName.setText(pathString.substring(pathString.lastIndexOf("/") + 1));
            // pathString is final so the listener can capture it; type 1 selects the audio MIME
            // type.
            audioViewHolder.audioItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handlePlayPauseEventForAudioVideo(v,pathString, 1);
                }
            });
        }
        else if(holder instanceof VideoViewHolder){
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;

            videoViewHolder.video.setText(pathString.substring(pathString.lastIndexOf("/") + 1));
            videoViewHolder.videoItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 2 falls into the video branch of handlePlayPauseEventForAudioVideo.
                    handlePlayPauseEventForAudioVideo(v,pathString, 2);

                }
            });
        }


    }

    @Override
    public int getItemCount() {
        // mContentUris must be non-null, since it is read directly here and in onBindViewHolder.
        return mContentUris.size();
    }

    /**
     * Opens the file in an external viewer; type 1 is audio, anything else is video.
     */
    private void handlePlayPauseEventForAudioVideo(View view, String fileName, int type) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Logger.d(this.getClass().toString(), "fileName "+fileName);
        File file = new File(fileName);
        Context context = view.getContext();

        String authority = AppUtils.getAuthority(context);

        // Lets the receiving app read the content URI without any file access of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // FileProvider.getUriForFile throws IllegalArgumentException when the file lies outside
        // the paths configured for that authority.
        Uri fileUri = GenericFileProvider.getUriForFile(view.getContext(), authority, file);
        if (1 == type) {
            intent.setDataAndType(fileUri, "audio/*");
        } else {
            intent.setDataAndType(fileUri, "video/*");
        }
        // Starts the activity from the context given at construction, not from the view's context
        // read above.
        mContext.startActivity(intent);
    }


    public enum Mode{
        Images,
        Audio,
        Video
    }
    public class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView tvImageName;

        public ImageViewHolder(View imageViewCont) {
            super(imageViewCont);

            imageView = (ImageView) imageViewCont.findViewById(R.id.imageView);
            tvImageName = (TextView) imageViewCont.findViewById(R.id.tvImageName);
        }
    }

    public class AudioViewHolder extends RecyclerView.ViewHolder{

        TextView tvAudioName;
        View audioItem;

        public AudioViewHolder(View audioItemCont) {
            super(audioItemCont);
            tvAudioName = (TextView) audioItemCont.findViewById(R.id.tvAudioName);
            // The whole inflated row is the click target, so no child lookup is needed.
            audioItem = audioItemCont;
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder{

        TextView video;
        View videoItem;

        public VideoViewHolder(View videoItemCont) {
            super(videoItemCont);
            // Unlike the audio holder, the click target is a child found by id. It must exist in
            // layout_video_content, or setting the listener in onBindViewHolder fails on null.
            videoItem = videoItemCont.findViewById(R.id.videoItem);
            video = (TextView) videoItemCont.findViewById(R.id.tvVideoName);
        }
    }
}
