package com.selvatec.views;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.selvatec.MediaContentDialog;
import com.selvatec.R;
import com.selvatec.activities.BaseActivity;
import com.selvatec.apputils.AppUtils;
import com.selvatec.constants.Constants;
import com.selvatec.helper.GPSTrackerHelper;
import com.selvatec.pojo.AudioVideoObject;
import com.selvatec.pojo.ClosedPolyLine;
import com.selvatec.pojo.DrawItem;
import com.selvatec.pojo.Line;
import com.selvatec.pojo.PaletteAttributesObject;
import com.selvatec.pojo.PaletteIcon;
import com.selvatec.pojo.PolyLine;
import com.selvatec.pojo.PolySubLine;
import com.selvatec.state.DrawState;
import com.selvatec.util.DialogUtils;
import com.selvatec.util.PrefUtils;
import com.selvatec.util.StringUtil;
import com.selvatec.util.log.Logger;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shared selection, deselection and selection-button handling for drawing views. The selected item
 * lives in DrawState and committed items in drawItemList, which must be assigned before any of
 * these methods run.
 */
public abstract class BaseView extends AppCompatImageView {
    ImageView gpsButton;
    List<DrawItem> drawItemList = null;
    Context context;
    BaseActivity activity;

    public void addPolyLineToLinesList() {
        if (DrawState.getSelectedItem() != null) {
            // Callers must ensure the selected item is a PolyLine (type 6). Any other type throws
            // ClassCastException here.
            PolyLine polyLine = (PolyLine) DrawState.getSelectedItem();
            // Replace the touched sub line with a deselected copy
            for (PolySubLine polySubLine : polyLine.getListOfLines()) {
                // Only the first sub line with the touch flag is swapped. The loop breaks right
                // after set, so iteration never resumes over the written list.
                if (polySubLine.isTouchPointOnLine()) {
                    PolySubLine polySubLineCopy = AppUtils.createPolySubLineCopyObject(polySubLine);
                    int index = polyLine.getListOfLines().indexOf(polySubLine);
                    polySubLineCopy.setTouchPointOnLine(false);
                    polySubLineCopy.setTouchPointOnStartCircle(false);
                    polySubLineCopy.setTouchPointOnEndCircle(false);
                    polyLine.getListOfLines().set(index, polySubLineCopy);
                    break;
                }
            }
            // Flags are cleared before the copy is made, so the item stored in drawItemList is
            // taken from a deselected, non-moving line.
            polyLine.setTouchPointOnLine(false);
            polyLine.setTouchPointOnStartCircle(false);
            polyLine.setTouchPointOnEndCircle(false);
            polyLine.setMovingLine(false);
            PolyLine polyLineCopy = AppUtils.createPolyLineCopyObject(polyLine);
            drawItemList.add(polyLineCopy);
            // When the deselected copy matches the backup taken at selection, the last undo entry
            // is replaced rather than a new one being added.
            if (DrawState.getSelectedItemBackUp() != null && AppUtils.comparePolyLines(polyLineCopy, (PolyLine) DrawState.getSelectedItemBackUp())) {
                replaceLastDrawItemListInUndoStack();
            } else {
                addDrawItemListToUndoStack();
            }
            // Both selection and backup are cleared, so a second call does nothing.
            DrawState.setSelectedItem(null);
            DrawState.setSelectedItemBackUp(null);
        }
    }

    public void addClosedPolyLineToLinesList() {
        if (DrawState.getSelectedItem() != null) {
            // Callers must ensure the selected item is a ClosedPolyLine (type 7). The steps match
            // the open poly line version.
            ClosedPolyLine closedPolyLine = (ClosedPolyLine) DrawState.getSelectedItem();
            // Replace the touched sub line with a deselected copy
            for (PolySubLine polySubLine : closedPolyLine.getListOfLines()) {
                if (polySubLine.isTouchPointOnLine()) {
                    PolySubLine polySubLineCopy = AppUtils.createPolySubLineCopyObject(polySubLine);
                    int index = closedPolyLine.getListOfLines().indexOf(polySubLine);
                    polySubLineCopy.setTouchPointOnLine(false);
                    polySubLineCopy.setTouchPointOnStartCircle(false);
                    polySubLineCopy.setTouchPointOnEndCircle(false);
                    closedPolyLine.getListOfLines().set(index, polySubLineCopy);
                    break;
                }
            }
            closedPolyLine.setTouchPointOnLine(false);
            closedPolyLine.setTouchPointOnStartCircle(false);
            closedPolyLine.setTouchPointOnEndCircle(false);
            closedPolyLine.setMovingLine(false);
            ClosedPolyLine closedPolyLineCopy = AppUtils.createClosedPolyLineCopyObject(closedPolyLine);
            drawItemList.add(closedPolyLineCopy);
            // An unchanged closed poly line replaces the last undo entry instead of adding one.
            if (DrawState.getSelectedItemBackUp() != null && AppUtils.compareClosedPolyLines(closedPolyLineCopy, (ClosedPolyLine) DrawState.getSelectedItemBackUp())) {
                replaceLastDrawItemListInUndoStack();
            } else {
                addDrawItemListToUndoStack();
            }
            DrawState.setSelectedItem(null);
            DrawState.setSelectedItemBackUp(null);
        }
    }

    public void deSelectSelectedItems() {
        // Only an item whose touch point is on its line is released. A selected item without that
        // flag stays selected.
        if (checkIfAnyItemIsSelected()) {
            switch (DrawState.getSelectedItem().getDrawItemType()) {
                case 1: // line
                    addLineToLinesList();
                    break;
                case 2: // palette item
                    // Types 2 and 11 clear the selection here. The other branches leave that to
                    // their add method, as the poly line ones do.
                    addPaletteIconToList(getmScaleFactor());
                    DrawState.setSelectedItem(null);
                    DrawState.setSelectedItemBackUp(null);
                    break;
                case 3: // semi circle
                    addSemiCircleToList();
                    break;
                case 4: // angular line
                    addAngularLineToList();
                    break;
                case 5: // simple text
                    addSimpleTextToList();
                    break;
                case 6: // poly line
                    addPolyLineToLinesList();
                    break;
                case 7: // closed poly line
                    addClosedPolyLineToLinesList();
                    break;
                case 8: // call out
                    addCallOutToList();
                    break;
                case 9: // tap
                    addTapToList();
                    break;
                case 10: // audio / video
                    addAudioVideoToList();
                    break;
                case 11: // location icon
                    addLocationIconToList();
                    DrawState.setSelectedItem(null);
                    DrawState.setSelectedItemBackUp(null);
                    break;
                // Unknown type codes leave the selection as it is.
                default:

                    break;
            }
        }
    }

    /**
     * True only when an item is selected and its touch point is on its line.
     */
    public boolean checkIfAnyItemIsSelected() {
        if (DrawState.getSelectedItem() != null) {
            if (DrawState.getSelectedItem().isTouchPointOnLine()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public boolean shouldDrawTouchPointZoomBitmap() {

        // Precedence groups this as (selected and moving or on a handle circle) or (selected and
        // touch point off the line). A selected item whose touch point is only on its line gives
        // false.
        if ((DrawState.getSelectedItem() != null)
                && (DrawState.getSelectedItem().isMovingLine() ||
                DrawState.getSelectedItem().isTouchPointOnEndCircle() ||
                DrawState.getSelectedItem().isTouchPointOnStartCircle() ||
                DrawState.getSelectedItem().isTouchPointOnEdgeCircle()) ||
                (DrawState.getSelectedItem() != null && !DrawState.getSelectedItem().isTouchPointOnLine())) {
            return true;
        } else {
            return false;
        }
    }

    public void showCorrespondingItemSelectionButtons() {
        final ImageView deleteButton = (ImageView) ((Activity) context).findViewById(R.id.deleteButton);
        final ImageView textButton = (ImageView) ((Activity) context).findViewById(R.id.textButton);

        final ImageView offsetButton = (ImageView) ((Activity) context).findViewById(R.id.offsetButton);
        ImageView playPauseButton = (ImageView) ((Activity) context).findViewById(R.id.playPauseButton);
        // All five buttons are hidden first, so only the ones for the current type end up visible.
        // With no selection, all stay hidden.
        deleteButton.setVisibility(View.GONE);
        textButton.setVisibility(View.GONE);
        gpsButton.setVisibility(View.GONE);
        offsetButton.setVisibility(View.GONE);
        playPauseButton.setVisibility(View.GONE);
        if (DrawState.getSelectedItem() != null) {
            switch (DrawState.getSelectedItem().getDrawItemType()) {
                case 10: // audio / video
                    playPauseButton.setVisibility(View.VISIBLE);
                    activity.showSelectionButtons(DrawState.getSelectedItem().getDrawItemType());
                    break;
                case 9: // tap
                    activity.showSelectionButtons(DrawState.getSelectedItem().getDrawItemType());
                    break;
                case 8: // call out
                    //make the textButton visible here
                    textButton.setVisibility(View.VISIBLE);
                    activity.showSelectionButtons(DrawState.getSelectedItem().getDrawItemType());
                    break;
                case 6: // poly line
                    //Imp- Make the offset button enabled here
                    textButton.setVisibility(View.VISIBLE);
                    offsetButton.setVisibility(View.VISIBLE);
                    activity.showSelectionButtons(DrawState.getSelectedItem().getDrawItemType());
                    break;
                case 7: // closed poly line
                    //Imp- Make the offset button enabled here
                    textButton.setVisibility(View.VISIBLE);
                    offsetButton.setVisibility(View.VISIBLE);
                    activity.showSelectionButtons(DrawState.getSelectedItem().getDrawItemType());
                    break;
                // The location icon shows only the delete button and never calls
                // showSelectionButtons.
                case 11: // location icon
                    deleteButton.setVisibility(View.VISIBLE);
                    break;
                case 2: // palette item
                    // Read the issue type and category type from the palette name and decide whether the text button needs to be activated
                    PaletteIcon paletteIcon = (PaletteIcon) DrawState.getSelectedItem();
                    String paletteIconIssueType = ((PaletteIcon) DrawState.getSelectedItem()).getPaletteName();
                    // Palette names are expected as four "__"-separated parts, with part 1 the
                    // category and part 2 the issue type. Any other count leaves the text button
                    // hidden.
                    String[] splitValues = paletteIconIssueType.split("__");
                    if (splitValues.length == 4) {
                        String issueType = splitValues[2];
                        String categoryType = splitValues[1];
                        for (PaletteAttributesObject paletteAttributesObject : Constants.PALETTE_ATTRIBUTES.getPaletteAttributesObjects()) {
                            // Category names are reduced before comparing with part 1: "_ICONS"
                            // and underscores are removed and the rest is lowercased in the
                            // default locale. For example, "ROAD_SIGN_ICONS" becomes "roadsign".
                            String paletteCategoryType = paletteAttributesObject.getPaletteCategory().replaceAll("_ICONS", "").replaceAll("_", "").toLowerCase(Locale.getDefault());
                            if ((paletteAttributesObject.getPaletteName().equals(issueType) && paletteCategoryType.equals(categoryType))) {
                                textButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if ((paletteIcon.getImageUris().size() > 0) || (paletteIcon.getAudioUris().size() > 0) || (paletteIcon.getVideoUris().size() > 0)) {
                        playPauseButton.setVisibility(View.VISIBLE);
                    }
                    gpsButton.setVisibility(View.VISIBLE);
                    activity.showSelectionButtons(DrawState.getSelectedItem().getDrawItemType());
                    break;
                case 1: // line
                    //Add text button
                    textButton.setVisibility(View.VISIBLE);
                    offsetButton.setVisibility(View.VISIBLE);
                    activity.showSelectionButtons(DrawState.getSelectedItem().getDrawItemType());
                    break;
                case 4: // angular line
                    offsetButton.setVisibility(View.VISIBLE);
                    activity.showSelectionButtons(DrawState.getSelectedItem().getDrawItemType());
                    break;
                case 3: // semi circle
                    offsetButton.setVisibility(View.VISIBLE);
                    activity.showSelectionButtons(DrawState.getSelectedItem().getDrawItemType());
                    break;
                case 5: // simple text
                    textButton.setVisibility(View.VISIBLE);
                    activity.showSelectionButtons(DrawState.getSelectedItem().getDrawItemType());
                    break;
            }

        }

        // Listeners are set again on every call and replace the earlier ones, so each click reads
        // DrawState at click time.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DrawItem selectedItem = DrawState.getSelectedItem();
                if (selectedItem != null && DrawState.getSelectedItem().getDrawItemType() == 10) {
                    showConfirmDeletePopupWindow();
                } else if (selectedItem != null && selectedItem.getDrawItemType() == 11) {
                    // The undo snapshot is taken before the removal, so it still holds the
                    // location icon.
                    addDrawItemListToUndoStack();
                    drawItemList.remove(DrawState.getSelectedItem());
                    DrawState.setSelectedItem(null);
                    DrawState.setSelectedItemBackUp(null);
                    showCorrespondingItemSelectionButtons();
                    invalidate();
                } else {
                    // Other types are dropped by clearing the selection without adding the item
                    // back to drawItemList, which deselection would have done. The undo snapshot
                    // is pushed first.
                    addDrawItemListToUndoStack();
                    DrawState.setSelectedItem(null);
                    DrawState.setSelectedItemBackUp(null);
                    invalidate();
                    // These buttons become INVISIBLE, not GONE, so they keep their layout space
                    // until the next refresh.
                    deleteButton.setVisibility(View.INVISIBLE);
                    textButton.setVisibility(View.INVISIBLE);
                    gpsButton.setVisibility(View.INVISIBLE);
                    offsetButton.setVisibility(View.INVISIBLE);
                    activity.showCorrespondingScrollViewsForSharedPreferencesItem();
                }

                showHideUndoRedoButtons();
            }
        });

        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.shouldAutosave = false;
                if (DrawState.getSelectedItem() != null) {

                    if (DrawState.getSelectedItem().getDrawItemType() == 1) {
                        Line line = (Line) DrawState.getSelectedItem();
                        showPopUpForEnteringMeasuringText(line);
                    } else if (DrawState.getSelectedItem().getDrawItemType() == 2) {
                        PaletteIcon paletteIcon = (PaletteIcon) DrawState.getSelectedItem();
                        showPopupForEnteringPaletteAttributes(paletteIcon, false);
                    } else if (DrawState.getSelectedItem().getDrawItemType() == 6) {
                        PolyLine polyLine = (PolyLine) DrawState.getSelectedItem();
                        // Only the first touched sub line gets the text popup.
                        for (PolySubLine polySubLine : polyLine.getListOfLines()) {
                            if (polySubLine.isTouchPointOnLine()) {
                                showPopUpForEnteringMeasuringText(polySubLine, (PolyLine) DrawState.getSelectedItem());
                                break;
                            }
                        }
                    } else if (DrawState.getSelectedItem().getDrawItemType() == 7) {
                        ClosedPolyLine closedPolyLine = (ClosedPolyLine) DrawState.getSelectedItem();

                        for (PolySubLine polySubLine : closedPolyLine.getListOfLines()) {
                            if (polySubLine.isTouchPointOnLine()) {
                                showPopUpForEnteringMeasuringText(polySubLine, (ClosedPolyLine) DrawState.getSelectedItem());
                                break;
                            }
                        }
                    } else if (DrawState.getSelectedItem().getDrawItemType() == 5) {
                        //Show the popup to enter the simple text
                        showPopUpForEnteringSimpleText();
                    } else if (DrawState.getSelectedItem().getDrawItemType() == 8) {
                        showPopUpForEnteringCallOutText();
                    }
                }
            }
        });

        gpsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (DrawState.getSelectedItem() != null) {

                    if (GPSTrackerHelper.isGpsProviderEnabled(activity)) {
                        if (DrawState.getSelectedItem().getDrawItemType() == 2) {
                            // Interpolation is used only when auto GPS is on and at least the
                            // configured minimum of items already have valid coordinates.
                            // Otherwise the device location is captured.
                            if ((PrefUtils.getSharedPreferencesValueForAutoGPS(activity)) && getPaletteItemsLatLongValidCount() >= PrefUtils.getSharedPreferencesForMinNoPaletteIcon(getActivity())) {
                                populateLatitudeLongitudeUsingInterpolation();
                            } else {
                                LinearLayout linearLayout = (LinearLayout) activity.findViewById(R.id.surfaceview);
                                // The capture target is the first child of the surfaceview layout.
                                // It must be a BaseView, or the cast throws.
                                BaseView baseView = (BaseView) linearLayout.getChildAt(0);
                                GPSTrackerHelper gpsTrackerHelper = new GPSTrackerHelper();
                                gpsTrackerHelper.captureGPSCoOrdinates(activity, DrawState.getSelectedItem(), baseView);
                            }
                        } else if (DrawState.getSelectedItem().getDrawItemType() == 10) {
                            if ((PrefUtils.getSharedPreferencesValueForAutoGPS(activity)) && getAudioVideoItemsLatLongValidCount() >= PrefUtils.getSharedPreferencesForMinNoPaletteIcon(getActivity())) {
                                populateLatitudeLongitudeUsingInterpolation();
                            } else {
                                showGPSFetchToast();
                                LinearLayout linearLayout = (LinearLayout) activity.findViewById(R.id.surfaceview);
                                BaseView baseView = (BaseView) linearLayout.getChildAt(0);
                                GPSTrackerHelper gpsTrackerHelper = new GPSTrackerHelper();
                                gpsTrackerHelper.captureGPSCoOrdinates(activity, DrawState.getSelectedItem(), baseView);
                            }
                        }
                    } else {
                        DialogUtils.showGpsErrorDialog(activity);
                    }
                }
            }
        });

        offsetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (DrawState.getSelectedItem() != null) {
                    handleSelectedItemOffset();
                }
            }
        });

        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawItem selectedItem = DrawState.getSelectedItem();
                if (selectedItem != null && selectedItem instanceof PaletteIcon) {
                    PaletteIcon paletteIcon = (PaletteIcon) selectedItem;
                    ArrayList<String> imageUris = paletteIcon.getImageUris();
                    // A null image list is tolerated here, but the video and audio lists are read
                    // without a null check.
                    if ((imageUris != null && imageUris.size() > 0) || ((paletteIcon.getVideoUris().size() > 0) || (paletteIcon.getAudioUris().size() > 0))) {
                        MediaContentDialog mediaContentDialog = new MediaContentDialog();
                        mediaContentDialog.setPaletteIcon(paletteIcon);
                        mediaContentDialog.setStyle(0, R.style.AppCompatDialogTheme);
                        mediaContentDialog.show(activity.getSupportFragmentManager(), "ABC");
                    }
                }

                // This runs after the dialog check. A palette icon with both media URIs and an
                // audio/video path opens the dialog and starts playback on the same click.
                if (DrawState.getSelectedItem() != null && DrawState.getSelectedItem().getDrawItemType() == 10) {
                    AudioVideoObject audioVideoObject = (AudioVideoObject) DrawState.getSelectedItem();
                    handlePlayPauseEventForAudioVideo(audioVideoObject.getFileName(), audioVideoObject.getRecordingType());
                } else if (DrawState.getSelectedItem() != null && DrawState.getSelectedItem().getDrawItemType() == 2 && !StringUtil.isEmpty(((PaletteIcon) DrawState.getSelectedItem()).getAudioVideoPath())) {
                    PaletteIcon paletteIcon = (PaletteIcon) DrawState.getSelectedItem();
                    handlePlayPauseEventForAudioVideo(paletteIcon.getAudioVideoPath(), paletteIcon.getRecordingType());
                }
            }
        });

    }

    private void populateLatitudeLongitudeUsingInterpolation() {
        // The selected item must be non-null and match its type code, or the cast throws.
        if (DrawState.getSelectedItem().getDrawItemType() == 2) {
            populateLatitudeLongitudeUsingInterpolationForPaletteIcons(((PaletteIcon) DrawState.getSelectedItem()));
        } else if (DrawState.getSelectedItem().getDrawItemType() == 10) {
            populateLatitudeLongitudeUsingInterpolationForAudioVideo(((AudioVideoObject) DrawState.getSelectedItem()));
        }
    }

    private void populateLatitudeLongitudeUsingInterpolationForPaletteIcons(PaletteIcon paletteIcon) {
        String latitude = getLatitudeForPalette(getPaletteItemsLatLongValidList(), paletteIcon.getCenterX());
        String longitude = getLongitudeForPalette(getPaletteItemsLatLongValidList(), paletteIcon.getCenterY());
        // Nothing is written unless both values are non-empty strings.
        if (!StringUtil.isEmpty(latitude) && !StringUtil.isEmpty(longitude)) {
            paletteIcon.setLatitude(latitude);
            paletteIcon.setLongitude(longitude);
            AppUtils.setLatitudeLongitudeForSelectedDrawItemIcon(paletteIcon, latitude.trim(), longitude.trim());
            // Only palette icons are marked as auto-GPS calculated. The audio/video variant sets
            // no such flag.
            paletteIcon.setCordinateCalculatedByAutoGps(true);
            invalidate();
        }
    }

    private void populateLatitudeLongitudeUsingInterpolationForAudioVideo(AudioVideoObject audioVideoObject) {
        String latitude = getLatitudeForAudioVideo(getAudioVideoItemsLatLongValidList(), audioVideoObject.getCenterX());
        String longitude = getLongitudeForAudioVideo(getAudioVideoItemsLatLongValidList(), audioVideoObject.getCenterY());
        if (!StringUtil.isEmpty(latitude) && !StringUtil.isEmpty(longitude)) {
            audioVideoObject.setLatitude(latitude);
            audioVideoObject.setLongitude(longitude);
            AppUtils.setLatitudeLongitudeForSelectedDrawItemIcon(audioVideoObject, latitude.trim(), longitude.trim());
            invalidate();
        }
    }

    /**
     * Works on the current selection, which must be a PaletteIcon. It also fills the two edit
     * fields with the trimmed values.
     */
    private void populateLatitudeLongitudeUsingInterpolationForPaletteIcons(EditText latEditText, EditText longEditText) {
        PaletteIcon paletteIcon = (PaletteIcon) DrawState.getSelectedItem();
        String latitude = getLatitudeForPalette(getPaletteItemsLatLongValidList(), paletteIcon.getCenterX());
        String longitude = getLongitudeForPalette(getPaletteItemsLatLongValidList(), paletteIcon.getCenterY());
        if (!StringUtil.isEmpty(latitude) && !StringUtil.isEmpty(longitude)) {
            paletteIcon.setLatitude(latitude.trim());
            paletteIcon.setLongitude(longitude.trim());
            latEditText.setText(latitude.trim());
            longEditText.setText(longitude.trim());
            AppUtils.setLatitudeLongitudeForSelectedDrawItemIcon(paletteIcon, latitude.trim(), longitude.trim());
            invalidate();
        }
    }

    private void populateLatitudeLongitudeUsingInterpolationForAudioVideo(EditText latEditText, EditText longEditText) {
        // The current selection must be an AudioVideoObject. The trimmed values are written to the
        // item and both edit fields.
        AudioVideoObject audioVideoObject = (AudioVideoObject) DrawState.getSelectedItem();
        String latitude = getLatitudeForAudioVideo(getAudioVideoItemsLatLongValidList(), audioVideoObject.getCenterX());
        String longitude = getLongitudeForAudioVideo(getAudioVideoItemsLatLongValidList(), audioVideoObject.getCenterY());
        if (!StringUtil.isEmpty(latitude) && !StringUtil.isEmpty(longitude)) {
            audioVideoObject.setLatitude(latitude.trim());
            audioVideoObject.setLongitude(longitude.trim());
            latEditText.setText(latitude.trim());
            longEditText.setText(longitude.trim());
            AppUtils.setLatitudeLongitudeForSelectedDrawItemIcon(audioVideoObject, latitude.trim(), longitude.trim());
            invalidate();
        }
    }

    /**
     * Estimates the latitude for the given x coordinate from the palette icons
     * that already have a valid latitude.
     */
    static String getLatitudeForPalette(List<PaletteIcon> paletteIconList, float centerX) {

        // An empty list leaves every sum at 0, and the 0/0 divisions give NaN, so the string "NaN"
        // is returned. A single icon is compared with itself, which also gives 0/0.
        float xCoOrdinates[] = new float[paletteIconList.size()];
        double latitudeValues[] = new double[paletteIconList.size()];
        for (int i = 0; i <= paletteIconList.size() - 1; i++) {
            xCoOrdinates[i] = paletteIconList.get(i).getCenterX();
            // Every icon must hold a latitude that Double.parseDouble accepts. Null or non-numeric
            // text throws here, before any estimate is made.
            latitudeValues[i] = Double.parseDouble(paletteIconList.get(i).getLatitude());
        }

        double sumOfLatitudeAverage = 0;

        // Slope between each pair of neighbouring points, wrapping the last one to the first
        for (int i = 0; i <= latitudeValues.length - 1; i++) {

            double diffBetLatitudes = 0;
            double diffBetLatitudesX = 0;
            if (i != latitudeValues.length - 1) {
                diffBetLatitudes = latitudeValues[i] - latitudeValues[i + 1];
                diffBetLatitudesX = xCoOrdinates[i] - xCoOrdinates[i + 1];
            } else {
                // last index: compare with the first point
                diffBetLatitudes = latitudeValues[i] - latitudeValues[0];
                diffBetLatitudesX = xCoOrdinates[i] - xCoOrdinates[0];
            }

            // If two neighbouring icons share the same centerX, this divides by zero. The slope
            // becomes infinite or NaN and carries into the average and the result.
            sumOfLatitudeAverage += (diffBetLatitudes / diffBetLatitudesX);
        }
        double averageLatitude = sumOfLatitudeAverage / latitudeValues.length;
        Logger.d("BaseView", "Latitude average : " + averageLatitude);

        double sumOfAverageLats = 0;
        //latitudeDiffValues = xCoordinateDiff * averageLatitude

        for (int i = 0; i <= xCoOrdinates.length - 1; i++) {
            double latDiffValues = 0;
            latDiffValues = (centerX - xCoOrdinates[i]) * averageLatitude;
            sumOfAverageLats += latDiffValues;
        }
        double averageLatDiffValues = sumOfAverageLats / xCoOrdinates.length;

        //weightedLatitudes = latitudeValues - latitudeDiffValues

        double weightedLatitudeSum = 0;
        for (int i = 0; i <= latitudeValues.length - 1; i++) {
            double weightedLatitude = 0;
            weightedLatitude = latitudeValues[i] - averageLatDiffValues;
            weightedLatitudeSum += weightedLatitude;
        }

        // The result equals the mean latitude minus averageLatitude times (centerX minus the mean
        // x). With icons at x=0, lat 10 and x=10, lat 20, both slopes are 1. For centerX=5 the
        // offsets 5 and -5 average to 0, so "15.0" is returned.
        double latitudeToReturn = weightedLatitudeSum / latitudeValues.length;

        // Concatenation formats the double with Double.toString, so callers get text such as
        // "15.0", "NaN", or scientific notation for very small values.
        return latitudeToReturn + "";
    }


}
