package com.selvatec.views;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.Toast;

import com.selvatec.GenericFileProvider;
import com.selvatec.R;
import com.selvatec.activities.BaseActivity;
import com.selvatec.apputils.AppUtils;
import com.selvatec.apputils.OffsetItemUtil;
import com.selvatec.helper.DrawItemHelper;
import com.selvatec.helper.SnappingPointHelper;
import com.selvatec.pojo.AngularLine;
import com.selvatec.pojo.AudioVideoObject;
import com.selvatec.pojo.ClosedPolyLine;
import com.selvatec.pojo.DrawItem;
import com.selvatec.pojo.Line;
import com.selvatec.pojo.PaletteIcon;
import com.selvatec.pojo.PolyLine;
import com.selvatec.pojo.SemiCircle;
import com.selvatec.state.DrawState;
import com.selvatec.util.PrefUtils;
import com.selvatec.util.StringUtil;
import com.selvatec.util.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseView extends AppCompatImageView {

    /**
     * Estimates a longitude for an x position from palette icons that already carry coordinates.
     * It is the mean longitude minus the mean gradient times (positionXItem minus the mean
     * centerX). Example: longitudes 10 and 20 at centerX 0 and 100 give a gradient of 0.1, and
     * position 50 returns "15.0". Empty input, a single item or two items with equal centerX
     * produce NaN or Infinity rather than an exception.
     */
    static String getLongitudeForPalette(List<PaletteIcon> pList, float positionXItem) {
        double[] longitudeArray = new double[pList.size()];
        float[] centerXArray =new float[pList.size()];
        double gradientAvg = 0;
        for(int i=0;i<=pList.size()-1;i++){
            centerXArray[i] = pList.get(i).getCenterX();
            // Double.parseDouble throws on a null or non-numeric string. Callers should pass only
            // items that passed the non-empty lat/long check.
            longitudeArray[i]= Double.parseDouble(pList.get(i).getLongitude());
        }
        double gradientLat = 0;
        // Sums the slope of each neighbouring pair in list order and closes the loop with the
        // last-to-first pair. The number of slopes therefore always equals the number of items.
        for(int i=0;i<= longitudeArray.length-1; i++){

            if(i!=(longitudeArray.length-1)) {
                gradientLat = gradientLat + ((longitudeArray[i] - longitudeArray[i + 1]) / (centerXArray[i] - centerXArray[i+1]));
            } else {  // for last to first one
                gradientLat = gradientLat + ((longitudeArray[i] - longitudeArray[0]) / (centerXArray[i] - centerXArray[0]));
            }
        }
        gradientLat = gradientLat/longitudeArray.length;

        gradientAvg = gradientLat;
        Logger.d("BaseView","Longitude average : "+gradientAvg);
        double offAvg = 0;
        double avgPointL = 0;
        for(int i=0;i<= centerXArray.length-1;i++){
            offAvg = offAvg + ((positionXItem-centerXArray[i])*gradientAvg);
        }
        offAvg = offAvg/centerXArray.length;
        for(int i=0;i<= longitudeArray.length-1;i++){
            avgPointL = avgPointL + (longitudeArray[i]-offAvg);
        }
        avgPointL = avgPointL/longitudeArray.length;

        return  ""+avgPointL;
    }

    /**
     * Same estimate as getLongitudeForPalette, applied to the latitude of audio/video items. The
     * gradient is still taken against centerX only, so the y position has no effect.
     */
    static String getLatitudeForAudioVideo(List<AudioVideoObject> pList, float positionXItemlatitude) {
        double[] latitudeArray = new double[pList.size()];
        float[] centerXArray =new float[pList.size()];
        double gradientAvg = 0;
        for(int i=0;i<=pList.size()-1;i++){
            centerXArray[i] = pList.get(i).getCenterX();
            latitudeArray[i] = Double.parseDouble(pList.get(i).getLatitude());
        }
        double gradientLat = 0;
        for(int i=0;i<=latitudeArray.length-1; i++){

            if(i!=(latitudeArray.length-1)) {
                gradientLat = gradientLat + ((latitudeArray[i] - latitudeArray[i + 1]) / (centerXArray[i] - centerXArray[i+1]));
            } else {  // for last to first one
                gradientLat = gradientLat + ((latitudeArray[i] - latitudeArray[0]) / (centerXArray[i] - centerXArray[0]));
            }
        }
        gradientLat = gradientLat/latitudeArray.length;

        gradientAvg = gradientLat;
        Logger.d("BaseView","Latitude average : "+gradientAvg);
        double offAvg = 0;
        double avgPointL = 0;
        for(int i=0;i<= centerXArray.length-1;i++){
            offAvg = offAvg + ((positionXItemlatitude-centerXArray[i])*gradientAvg);
        }
        offAvg = offAvg/centerXArray.length;
        for(int i=0;i<= latitudeArray.length-1;i++){
            avgPointL = avgPointL + (latitudeArray[i]-offAvg);
        }
        avgPointL = avgPointL/latitudeArray.length;

        return  ""+avgPointL;
    }

    static String getLongitudeForAudioVideo(List<AudioVideoObject> pList, float positionXItem) {
        double[] longitudeArray = new double[pList.size()];
        float[] centerXArray =new float[pList.size()];
        double gradientAvg = 0;
        for(int i=0;i<=pList.size()-1;i++){
            centerXArray[i] = pList.get(i).getCenterX();
            longitudeArray[i]= Double.parseDouble(pList.get(i).getLongitude());
        }
        double gradientLat = 0;
        for(int i=0;i<= longitudeArray.length-1; i++){

            if(i!=(longitudeArray.length-1)) {
                gradientLat = gradientLat + ((longitudeArray[i] - longitudeArray[i + 1]) / (centerXArray[i] - centerXArray[i+1]));
            } else {  // for last to first one
                gradientLat = gradientLat + ((longitudeArray[i] - longitudeArray[0]) / (centerXArray[i] - centerXArray[0]));
            }
        }
        gradientLat = gradientLat/longitudeArray.length;

        gradientAvg = gradientLat;
        Logger.d("BaseView","Longitude average : "+gradientAvg);
        double offAvg = 0;
        double avgPointL = 0;
        for(int i=0;i<= centerXArray.length-1;i++){
            offAvg = offAvg + ((positionXItem-centerXArray[i])*gradientAvg);
        }
        offAvg = offAvg/centerXArray.length;
        for(int i=0;i<= longitudeArray.length-1;i++){
            avgPointL = avgPointL + (longitudeArray[i]-offAvg);
        }
        avgPointL = avgPointL/longitudeArray.length;

        return  ""+avgPointL;
    }

    Context context;
    ImageView gpsButton;

    List<DrawItem> drawItemList = null;

    BaseActivity activity;

    /**
     * Counts palette icons, type 2, that have both latitude and longitude set. Throws if
     * drawItemList is still null. The cast assumes every type-2 item is a PaletteIcon.
     */
    public int getPaletteItemsLatLongValidCount() {

        int validCount = 0;
        for (DrawItem drawItem : drawItemList) {
            if (drawItem.getDrawItemType() == 2) {
                PaletteIcon paletteIcon = (PaletteIcon) drawItem;
                if (!StringUtil.isEmpty(paletteIcon.getLatitude()) && !StringUtil.isEmpty(paletteIcon.getLongitude())) {
                    validCount++;
                }
            }
        }

        return validCount;
    }
    /**
     * Same count as above for audio/video items, type 10.
     */
    public int getAudioVideoItemsLatLongValidCount() {

        int validCount = 0;
        for (DrawItem drawItem : drawItemList) {
            if (drawItem.getDrawItemType() == 10) {
                AudioVideoObject audioVideo = (AudioVideoObject) drawItem;
                if (!StringUtil.isEmpty(audioVideo.getLatitude()) && !StringUtil.isEmpty(audioVideo.getLongitude())) {
                    validCount++;
                }
            }
        }

        return validCount;
    }

    private List<PaletteIcon> getPaletteItemsLatLongValidList() {

        List<PaletteIcon> paletteLatLongValidList = new ArrayList<>();
        for (DrawItem drawItem : drawItemList) {
            if (drawItem.getDrawItemType() == 2) {
                PaletteIcon paletteIcon = (PaletteIcon) drawItem;
                // The limit is read from preferences for every item. Only the first
                // minLatLongCount valid icons, in drawing order, are kept, and a limit of zero or
                // less returns an empty list.
                int minLatLongCount = PrefUtils.getSharedPreferencesForMinNoPaletteIcon(getActivity());
                if (!StringUtil.isEmpty(paletteIcon.getLatitude()) && !StringUtil.isEmpty(paletteIcon.getLongitude()) && paletteLatLongValidList.size()<minLatLongCount) {
                    paletteLatLongValidList.add(paletteIcon);
                }
            }
        }

        return paletteLatLongValidList;
    }

    private List<AudioVideoObject> getAudioVideoItemsLatLongValidList() {

        List<AudioVideoObject> audioVideoObjectLatLongValidList = new ArrayList<>();
        for (DrawItem drawItem : drawItemList) {
            if (drawItem.getDrawItemType() == 10) {
                AudioVideoObject audioVideo = (AudioVideoObject) drawItem;
                // Audio/video items are capped by the same palette-icon preference as palette
                // icons.
                int minLatLongCount = PrefUtils.getSharedPreferencesForMinNoPaletteIcon(getActivity());
                if (!StringUtil.isEmpty(audioVideo.getLatitude()) && !StringUtil.isEmpty(audioVideo.getLongitude()) && audioVideoObjectLatLongValidList.size()<minLatLongCount) {
                    audioVideoObjectLatLongValidList.add(audioVideo);
                }
            }
        }

        return audioVideoObjectLatLongValidList;
    }

    private void showConfirmDeletePopupWindow() {

        // Any failure while building or showing the dialog is silently ignored.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getResources().getString(com.selvatec.R.string.alert_description_audio_video_deleting))
                    .setCancelable(false)
                    .setNegativeButton(getResources().getString(com.selvatec.R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.cancel();
                        }
                    });
            builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {

                    // The undo snapshot is pushed before the selection is cleared, so undo can
                    // bring back the current state.
                    addDrawItemListToUndoStack();

                    DrawState.setSelectedItem(null);
                    DrawState.setSelectedItemBackUp(null);

                    BaseView.this.invalidate();

                    ImageView deleteButton = (ImageView) ((Activity) context).findViewById(R.id.deleteButton);
                    ImageView textButton = (ImageView) ((Activity) context).findViewById(R.id.textButton);
                    ImageView offsetButton = (ImageView) ((Activity) context).findViewById(R.id.offsetButton);
                    deleteButton.setVisibility(INVISIBLE);
                    textButton.setVisibility(INVISIBLE);
                    gpsButton.setVisibility(INVISIBLE);
                    offsetButton.setVisibility(INVISIBLE);
                    activity.showCorrespondingScrollViewsForSharedPreferencesItem();
                    showHideUndoRedoButtons();
                }
            });

            AlertDialog alert = builder.create();
            alert.setCanceledOnTouchOutside(false);
            alert.show();
        } catch (Exception e) {

        }
    }

    private void handlePlayPauseEventForAudioVideo(final String tempFileName, final int tempFileType) {

        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);

        Logger.d("BaseView", "fileName " + tempFileName);

        File file = new File(tempFileName);
        Context context = getContext();

        // The file must lie under a path that this provider authority exposes, or the call fails.
        // The local context shadows the field of the same name.
        Uri apkURI = GenericFileProvider.getUriForFile(context, AppUtils.getAuthority(context), file);
        // The receiving player app needs this flag to open the content URI. Without it, it cannot
        // read the file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // check_audio_file
        if (1 == tempFileType) {
            intent.setDataAndType(apkURI, "audio/*");
        } else {  // check_video_file
            intent.setDataAndType(apkURI, "video/*");
        }

        // Throws if no installed app handles the chosen audio or video type.
        activity.startActivity(intent);
    }

    /**
     * This method handles the selected object after offset
     */
    protected void handleSelectedItemOffset() {

        // Order matters here. The undo snapshot is taken before the unshifted copy is added to
        // drawItemList, so undo returns to the state before this offset. The original stays in
        // place in the list, and the shifted copy becomes the selection. Any item type not listed
        // leaves offsetSelectedItem null, which clears the selection.
        DrawItem oldSelectedItem = null;
        DrawItem offsetSelectedItem = null;
        int selectedItemType = DrawState.getSelectedItem().getDrawItemType();

        updateUndoRedoStackForOffsetItem();
        switch (selectedItemType) {
            case 1:
                Line oldLine = AppUtils.createLineCopyObject((Line) DrawState.getSelectedItem());

                DrawItemHelper.restoreBooleanVariablesOfDrawItem(oldLine);
                drawItemList.add(oldLine);

                offsetSelectedItem = OffsetItemUtil.createLineOffsetItem(oldLine, getmScaleFactor());
                offsetSelectedItem.setTouchPointOnLine(true);
                // The backup is a separate copy from the object that was just added to the list.
                // The next call to updateUndoRedoStackForOffsetItem compares against this backup,
                // so later changes to the listed item do not alter it.
                oldSelectedItem = AppUtils.createLineCopyObject(oldLine);
                break;

            case 6:
                PolyLine oldPolyLine = AppUtils.createPolyLineCopyObject((PolyLine) DrawState.getSelectedItem());

                DrawItemHelper.restoreBooleanVariablesOfDrawItem(oldPolyLine);
                drawItemList.add(oldPolyLine);

                offsetSelectedItem = OffsetItemUtil.createPolyLineOffsetItem(oldPolyLine, getmScaleFactor());
                offsetSelectedItem.setTouchPointOnLine(true);
                oldSelectedItem = AppUtils.createPolyLineCopyObject(oldPolyLine);
                break;

            case 3:
                SemiCircle oldSemiCircle = AppUtils.createSemiCircleCopyObject((SemiCircle) DrawState.getSelectedItem());

                DrawItemHelper.restoreBooleanVariablesOfDrawItem(oldSemiCircle);
                drawItemList.add(oldSemiCircle);

                offsetSelectedItem = OffsetItemUtil.createSemiCircleOffsetItem(oldSemiCircle, getmScaleFactor());
                offsetSelectedItem.setTouchPointOnLine(true);
                oldSelectedItem = AppUtils.createSemiCircleCopyObject(oldSemiCircle);
                break;

            case 4:
                AngularLine oldAngularLine = AppUtils.createAngularLineCopyObject((AngularLine) DrawState.getSelectedItem());

                DrawItemHelper.restoreBooleanVariablesOfDrawItem(oldAngularLine);
                drawItemList.add(oldAngularLine);

                offsetSelectedItem = OffsetItemUtil.createAngularLineOffsetItem(oldAngularLine, getmScaleFactor());
                offsetSelectedItem.setTouchPointOnLine(true);
                oldSelectedItem = AppUtils.createAngularLineCopyObject(oldAngularLine);
                break;

            case 7:
                ClosedPolyLine oldClosedPolyLine = AppUtils.createClosedPolyLineCopyObject((ClosedPolyLine) DrawState.getSelectedItem());

                DrawItemHelper.restoreBooleanVariablesOfDrawItem(oldClosedPolyLine);
                drawItemList.add(oldClosedPolyLine);

                offsetSelectedItem = OffsetItemUtil.createClosedPolyLineOffsetItem(oldClosedPolyLine, getmScaleFactor());
                offsetSelectedItem.setTouchPointOnLine(true);
                oldSelectedItem = AppUtils.createClosedPolyLineCopyObject(oldClosedPolyLine);
                break;
        }

        DrawState.setSelectedItem(offsetSelectedItem);
        DrawState.setSelectedItemBackUp(oldSelectedItem);

        BaseView.this.invalidate();
    }

    /**
     *  This method updates the undo stack for offset item
     */
    private void updateUndoRedoStackForOffsetItem() {

        List<DrawItem> clonedDrawItemList;
        int selectedItemType = DrawState.getSelectedItem().getDrawItemType();

        switch (selectedItemType) {
            case 1:
                Line oldLine = AppUtils.createLineCopyObject((Line) DrawState.getSelectedItem());

                DrawItemHelper.restoreBooleanVariablesOfDrawItem(oldLine);
                if (null == DrawState.getSelectedItemBackUp() || !AppUtils.compareLines(oldLine, (Line) DrawState.getSelectedItemBackUp())) {  // check if its duplicate entry
                    // Copies the list before adding, so the live drawItemList does not gain the
                    // item here.
                    clonedDrawItemList = new ArrayList<>(drawItemList);
                    clonedDrawItemList.add(oldLine);
                    DrawState.getUndoRedoStack().getUndoStackList().add(clonedDrawItemList);
                }
                break;

            case 6:
                PolyLine oldPolyLine = AppUtils.createPolyLineCopyObject((PolyLine) DrawState.getSelectedItem());

                DrawItemHelper.restoreBooleanVariablesOfDrawItem(oldPolyLine);
                if (null == DrawState.getSelectedItemBackUp() || !AppUtils.comparePolyLines(oldPolyLine, (PolyLine) DrawState.getSelectedItemBackUp())) {  // check if its duplicate entry
                    clonedDrawItemList = new ArrayList<>(drawItemList);
                    clonedDrawItemList.add(oldPolyLine);
                    DrawState.getUndoRedoStack().getUndoStackList().add(clonedDrawItemList);
                }
                break;

            case 3:
                SemiCircle oldSemiCircle = AppUtils.createSemiCircleCopyObject((SemiCircle) DrawState.getSelectedItem());

                DrawItemHelper.restoreBooleanVariablesOfDrawItem(oldSemiCircle);
                if (null == DrawState.getSelectedItemBackUp() || !AppUtils.compareSemiCircles(oldSemiCircle, (SemiCircle) DrawState.getSelectedItemBackUp())) {  // check if its duplicate entry
                    clonedDrawItemList = new ArrayList<>(drawItemList);
                    clonedDrawItemList.add(oldSemiCircle);
                    DrawState.getUndoRedoStack().getUndoStackList().add(clonedDrawItemList);
                }
                break;

            case 4:
                AngularLine oldAngularLine = AppUtils.createAngularLineCopyObject((AngularLine) DrawState.getSelectedItem());

                DrawItemHelper.restoreBooleanVariablesOfDrawItem(oldAngularLine);
                if (null == DrawState.getSelectedItemBackUp() || !AppUtils.compareAngularLines(oldAngularLine, (AngularLine) DrawState.getSelectedItemBackUp())) {  // check if its duplicate entry
                    clonedDrawItemList = new ArrayList<>(drawItemList);
                    clonedDrawItemList.add(oldAngularLine);
                    DrawState.getUndoRedoStack().getUndoStackList().add(clonedDrawItemList);
                }
                break;

            case 7:
                ClosedPolyLine oldClosedPolyLine = AppUtils.createClosedPolyLineCopyObject((ClosedPolyLine) DrawState.getSelectedItem());

                DrawItemHelper.restoreBooleanVariablesOfDrawItem(oldClosedPolyLine);
                if (null == DrawState.getSelectedItemBackUp() || !AppUtils.compareClosedPolyLines(oldClosedPolyLine, (ClosedPolyLine) DrawState.getSelectedItemBackUp())) {  // check if its duplicate entry
                    clonedDrawItemList = new ArrayList<>(drawItemList);
                    clonedDrawItemList.add(oldClosedPolyLine);
                    DrawState.getUndoRedoStack().getUndoStackList().add(clonedDrawItemList);
                }
                break;
        }
    }


    /**
     * Shows the fetching gps co-ordinate toast
     */
    private void showGPSFetchToast() {
        Toast toast = Toast.makeText(activity, "GPS Coordinate Fetch..", Toast.LENGTH_LONG);
        // Shows the toast at the top centre of the screen instead of the default bottom position.
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 0);
        toast.show();

    }

    /**
     * @param x - x coordinate
     * @param y - y coordinate
     * @return Point
     * @brief This method is used to snap point to the drawItem
     */
    public PointF snapDrawItemToNearestDrawItem(float x, float y) {

        PointF point = new PointF();

        // Stops at the first item, in list order, that reports a snap within 40 units at the
        // current scale. When the list is not empty, the point is only what the helper wrote into
        // it, starting from (0,0). The raw (x, y) is returned only for an empty list.
        if (drawItemList.size() > 0) {
            for (int i = 0; i < drawItemList.size(); i++) {
                DrawItem drawItem = drawItemList.get(i);
                if (SnappingPointHelper.snapDrawItemToNearestSnapPoint(drawItem, x, y, point, getScale(), 40.0F)) {
                    break;
                }
            }
        } else {
            point.x = x;
            point.y = y;
        }

        return point;
    }

}
