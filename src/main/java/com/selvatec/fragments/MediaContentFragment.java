/*
 * Shows the media attached to a PaletteIcon passed in the arguments, choosing one of three layouts
 * from the integer stored under POSITION: an image pager with Next and Previous labels, or a
 * RecyclerView list of audio or video entries. onCreateView binds the views, picks the mode, and
 * hides or shows controls for it. The Next and Previous click handlers then share the count field
 * as the index of the shown image, and both go through setImageOrientation to load the file and
 * set its caption.
 */
package com.selvatec.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selvatec.MediaContentAdapter;
import com.selvatec.R;
import com.selvatec.pojo.PaletteIcon;

import java.util.ArrayList;

public class MediaContentFragment extends Fragment {
    /**
     * Argument keys: POSITION holds the media type as one of the TYPE_ constants, and the ICON key
     * holds the Serializable PaletteIcon.
     */
    public static final String POSITION = "POSITION";
    public static final String PALETTE_ICON = "ICON";

    RecyclerView recyclerView;
    private TextView tvNext;

    private TextView tvPrevious;

    private ImageView imageView;
    private ArrayList<String> images;
    private TextView tvImageName;
    /**
     * Values read from the POSITION argument and matched in the switch of onCreateView; any other
     * value matches no case, so no adapter is set and no mode-specific visibility changes are
     * made.
     */
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_VIDEO = 2;
    private View viewParent;
    PaletteIcon paletteIcon;
    /**
     * Index into the image list of the image on screen; it starts at 0, the image shown first, and
     * only the Next and Previous handlers change it.
     */
    int count = 0;
    private LinearLayout txtLay;
    private ImageView ivEmpty;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_media_content, container, false);


        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerMedia);
        tvNext = (TextView) view.findViewById(R.id.tvNext);
        tvPrevious = (TextView) view.findViewById(R.id.tvPrevious);
        imageView = (ImageView) view.findViewById(R.id.imageView);
        viewParent = view.findViewById(R.id.mediaContentImages);
        tvImageName = (TextView) view.findViewById(R.id.tvImageName);
        txtLay = (LinearLayout) view.findViewById(R.id.txtLay);
        ivEmpty = (ImageView) view.findViewById(R.id.ivEmpty);
        images = new ArrayList<>();

        // Defaults to TYPE_IMAGE when there are no arguments; getInt also gives 0 when the key is
        // absent.
        int type = 0;
        if (getArguments() != null) {
            type = getArguments().getInt(POSITION);
            paletteIcon = (PaletteIcon) getArguments().getSerializable(PALETTE_ICON);
        }
        // When the icon is present, images refers to the list from getImageUris, so the bounds
        // checks in the click handlers are made against the same list they index.
        if (paletteIcon != null)
            images = paletteIcon.getImageUris();
        MediaContentAdapter adapter = null;
        switch (type) {
            case TYPE_IMAGE:
                // A single image needs no paging, so both labels and the caption row are hidden;
                // INVISIBLE keeps their space in the layout, unlike GONE.
                if (paletteIcon.getImageUris().size() == 1) {
                    recyclerView.setVisibility(View.GONE);
                    ivEmpty.setVisibility(View.GONE);
                    String imagePath = paletteIcon.getImageUris().get(0);
                    setImageOrientation(imagePath);
                    txtLay.setVisibility(View.INVISIBLE);
                    tvNext.setVisibility(View.INVISIBLE);
                    tvPrevious.setVisibility(View.INVISIBLE);

                } else if (paletteIcon.getImageUris().size() > 1) {
                    recyclerView.setVisibility(View.GONE);
                    ivEmpty.setVisibility(View.GONE);
                    String imagePath = paletteIcon.getImageUris().get(0);
                    setImageOrientation(imagePath);
                    tvPrevious.setVisibility(View.INVISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                    ivEmpty.setVisibility(View.VISIBLE);
                    ivEmpty.setImageDrawable(getResources().getDrawable(R.drawable.no_img_available, null));
                    txtLay.setVisibility(View.GONE);
                    tvNext.setVisibility(View.GONE);
                    tvPrevious.setVisibility(View.GONE);

                }
                break;
            case TYPE_AUDIO:
                // The adapter is built only for a non-empty list; otherwise the placeholder shows
                // and adapter stays null.
                if (paletteIcon.getAudioUris().size() > 0) {
                    imageView.setVisibility(View.GONE);
                    ivEmpty.setVisibility(View.GONE);
                    adapter = new MediaContentAdapter(getActivity(), MediaContentAdapter.Mode.Audio, paletteIcon.getAudioUris());
                } else {
                    imageView.setVisibility(View.GONE);
                    ivEmpty.setVisibility(View.VISIBLE);
                    ivEmpty.setImageDrawable(getResources().getDrawable(R.drawable.no_audio_available, null));
                }
                // Audio and video are listed in the RecyclerView, so the image area and both
                // paging labels are removed whatever the list size.
                viewParent.setVisibility(View.GONE);
                tvNext.setVisibility(View.GONE);
                tvPrevious.setVisibility(View.GONE);
                break;
            case TYPE_VIDEO:
                if (paletteIcon.getVideoUris().size() > 0) {
                    adapter = new MediaContentAdapter(getActivity(), MediaContentAdapter.Mode.Video, paletteIcon.getVideoUris());
                    imageView.setVisibility(View.GONE);
                    ivEmpty.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.GONE);
                    ivEmpty.setVisibility(View.VISIBLE);
                    ivEmpty.setImageDrawable(getResources().getDrawable(R.drawable.no_vid_available, null));

                }
                viewParent.setVisibility(View.GONE);
                tvPrevious.setVisibility(View.GONE);
                tvNext.setVisibility(View.GONE);
                break;
        }
        // Only the audio and video branches can set an adapter, so the image modes never give the
        // RecyclerView a layout manager.
        if (adapter != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
        }

        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps forward while a later image exists. With 3 images: count 0 -> 1 shows
                // Previous; 1 -> 2 reaches size - 1, so Next is hidden. At the last image the
                // check fails and a click does nothing.
                if (count < images.size() - 1) {
                    count++;
                    tvPrevious.setVisibility(View.VISIBLE);
                    String imagePath = paletteIcon.getImageUris().get(count);
                    setImageOrientation(imagePath);
                    tvImageName.setText(imagePath.substring(imagePath.lastIndexOf("/") + 1));
                    if (count == images.size() - 1) {
                        tvNext.setVisibility(View.INVISIBLE);
                        tvPrevious.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        tvPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of Next: with count 2 of 3, clicks go 2 -> 1 -> 0, and at 0 Previous is
                // hidden again; the upper bound check keeps count inside the list.
                if (count > 0 && count < images.size()) {
                    count--;
                    tvNext.setVisibility(View.VISIBLE);
                    String imagePath = paletteIcon.getImageUris().get(count);
                    setImageOrientation(imagePath);
                    tvImageName.setText(imagePath.substring(imagePath.lastIndexOf("/") + 1));
                    if (count == 0) {
                        tvPrevious.setVisibility(View.INVISIBLE);
                        tvNext.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
        return view;
    }

    /**
     * Loads the local file through Glide by prefixing the path with the file: scheme, and captions
     * it with the text after the last slash, e.g. /sdcard/art/a.jpg gives a.jpg; a path with no
     * slash gives lastIndexOf -1, so the whole path is shown.
     */
    private void setImageOrientation(String imagePath) {
        Glide.with(getActivity()).load("file:" + imagePath).into(imageView);
        tvImageName.setText(imagePath.substring(imagePath.lastIndexOf("/") + 1));
    }
}
