package com.selvatec.apputils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.selvatec.GenericFileProvider;
import com.selvatec.R;
import com.selvatec.adapters.DrawItemGsonAdapter;
import com.selvatec.constants.Constants;
import com.selvatec.constants.FontConstants;
import com.selvatec.constants.LengthConstants;
import com.selvatec.pojo.AngularLine;
import com.selvatec.pojo.AudioVideoObject;
import com.selvatec.pojo.CallOut;
import com.selvatec.pojo.CallOutSubLine;
import com.selvatec.pojo.CircleArea;
import com.selvatec.pojo.ClosedPolyLine;
import com.selvatec.pojo.CoaxialLine;
import com.selvatec.pojo.DrawItem;
import com.selvatec.pojo.LayoutObject;
import com.selvatec.pojo.Line;
import com.selvatec.pojo.PaletteAttributes;
import com.selvatec.pojo.PaletteIcon;
import com.selvatec.pojo.PolyLine;
import com.selvatec.pojo.PolySubLine;
import com.selvatec.pojo.SemiCircle;
import com.selvatec.pojo.ShapeObject;
import com.selvatec.pojo.SimpleText;
import com.selvatec.pojo.Tap;
import com.selvatec.util.FileUtils;
import com.selvatec.util.PrefUtils;
import com.selvatec.util.StringUtil;
import com.selvatec.util.log.Logger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.sample.com.centlicensevalidation.licvalidationmodule.ValidationDetails;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {

    /**
     * Log tag shared by the conversion, unit-formatting and connectivity log lines in this class.
     */
    private static final String TAG = "AppUtils";
    /**
     * Holds the result of the most recent connectivity check run by isOnline; it is static and
     * package-private, so every caller shares one value, and it stays false until a check has
     * finished.
     */
    static boolean conStatus;

    /**
     * Serializes any object to JSON text, passing the runtime class so that fields of a subclass
     * are written even when the caller holds a supertype reference. A null argument, or any
     * exception thrown while serializing, gives an empty string rather than null, so the result
     * alone does not tell a failure from a null input. Date fields, if present, are written with
     * the day-of-week, month, day, year pattern set on the builder.
     */
    public static String convertToJsonString(Object toBeConverted) {
        String json = "";
        if (toBeConverted != null) {
            try {
                Gson gson = new Gson();
                gson = new GsonBuilder()
                        .setDateFormat("E, MMM dd, yyyy")
                        .create();

                json = gson.toJson(toBeConverted, toBeConverted.getClass());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * Accepts the licence only when its stored key equals the hex string that getSHA256HashString
     * derives from this device's serial number. A null serial returns false before the details are
     * read; otherwise a null validationDetails argument throws.
     */
    public static boolean validateDeviceId(ValidationDetails validationDetails) {

        String serialNumber = getDeviceId();

        if(serialNumber != null){

            String licenceKeyFromSerialNumber = getSHA256HashString(serialNumber);

            // Both the key and the computed hash must be present, and equals is exact, so extra
            // whitespace or uppercase hex in the stored key leads to rejection because the hash is
            // produced in lowercase.
            if (validationDetails.getLicenseKey() != null && (validationDetails.getLicenseKey().equals(licenceKeyFromSerialNumber))){
                return true;
            }
        }

        return false;
    }

    /**
     * Treats getLicenseValidTill as an epoch time in milliseconds, since it is compared against
     * System.currentTimeMillis. The licence counts as expired from that exact millisecond on, so a
     * limit equal to the current time already returns true, and a limit of 0 or any past value is
     * expired.
     */
    public static boolean isLicenceExpired(ValidationDetails validationDetails) {
        long currentTime = System.currentTimeMillis();
        return currentTime >= validationDetails.getLicenseValidTill();
    }

    /**
     * Reads a layout file from disk into a LayoutObject. The hierarchy adapter makes Gson route
     * every DrawItem value, whatever its declared subtype, through DrawItemGsonAdapter, which
     * needs the context. Despite the throws clause, parse errors, a missing file and any other
     * exception are caught and printed, and the method then returns null, so callers must check
     * for null and cast the Object result to LayoutObject.
     */
    public static Object convertFromJsonString(String workHereJsonPath, Context context) throws JsonParseException {
        LayoutObject layoutObject = null;
        try {
            Gson gson = new GsonBuilder()
                    .registerTypeHierarchyAdapter(DrawItem.class, new DrawItemGsonAdapter(context))
                    .setPrettyPrinting()
                    .create();

            java.lang.reflect.Type type = new TypeToken<LayoutObject>() {
            }.getType();
            layoutObject = gson.fromJson(new BufferedReader(new FileReader(workHereJsonPath)), type);
            // After a successful parse the drawn-items list is guaranteed non-null, so later code
            // can iterate it even when the file had no such array.
            if (layoutObject != null) {
                fillEmptyListOnCheck(layoutObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return layoutObject;
    }

    /**
     * Reads the same layout file and writes its palette counters to shared preferences, one key
     * per palette group: index 0 goes to atnt, then permit_drawing, tn_legend, hfc, landbase,
     * telecom, utility, misc, Audio, and index 9 to Video. The list must therefore hold at least
     * ten entries in that order. Any exception is only logged, including one from a short list or
     * one that follows a missing file leaving the reader null, and keys written before the failure
     * keep their new values.
     */
    public static void updateSharedPrefFromJson(Activity activity,String workHereJsonPath){

        try {
            Gson gson = new GsonBuilder()
                    .registerTypeHierarchyAdapter(DrawItem.class, new DrawItemGsonAdapter(activity))
                    .setPrettyPrinting()
                    .create();

            java.lang.reflect.Type type = new TypeToken<LayoutObject>() {
            }.getType();
            BufferedReader bufferedReader=null;
            try {
                 bufferedReader=new BufferedReader(new FileReader(workHereJsonPath));
            }catch (FileNotFoundException e){
                e.printStackTrace();
            }
            LayoutObject layoutObject = gson.fromJson(bufferedReader, type);
            // The aus_hfc and water_utility keys, which clearPaletteUIDSharedPref also resets, are
            // not restored from the file here.
            List<Integer> paletteCount = layoutObject.getPaletteCount();
            PrefUtils.updateSharedPrefForPaletteUid(activity,"atnt",paletteCount.get(0));
            PrefUtils.updateSharedPrefForPaletteUid(activity,"permit_drawing",paletteCount.get(1));
            PrefUtils.updateSharedPrefForPaletteUid(activity,"tn_legend",paletteCount.get(2));
            PrefUtils.updateSharedPrefForPaletteUid(activity,"hfc",paletteCount.get(3));
            PrefUtils.updateSharedPrefForPaletteUid(activity,"landbase",paletteCount.get(4));
            PrefUtils.updateSharedPrefForPaletteUid(activity,"telecom",paletteCount.get(5));
            PrefUtils.updateSharedPrefForPaletteUid(activity,"utility",paletteCount.get(6));
            PrefUtils.updateSharedPrefForPaletteUid(activity,"misc",paletteCount.get(7));
            PrefUtils.updateSharedPrefForPaletteUid(activity,"Audio",paletteCount.get(8));
            PrefUtils.updateSharedPrefForPaletteUid(activity,"Video",paletteCount.get(9));

        } catch (Exception e) {
            Log.e("SharedPref","" + e);
        }

    }

    /**
     * Replaces a missing drawn-items list with an empty one so that the loaded layout always
     * carries a list; an existing list, even an empty one, is left as it is.
     */
    private static void fillEmptyListOnCheck(LayoutObject layoutObject) {
        if (layoutObject.getDrawnItemsList() == null) {
            layoutObject.setDrawnItemsList(new ArrayList<DrawItem>());
        }
    }

    /**
     * Loads palette attributes from a JSON file. Unlike the layout overload, this one registers no
     * DrawItem adapter, so the file must map onto PaletteAttributes by plain field names. Every
     * exception is caught and printed and gives null; the separate catch blocks all behave the
     * same way.
     */
    public static Object convertFromJsonString(String workPathJsonPath) {
        Gson gson = new GsonBuilder()
                .setPrettyPrinting()
                .create();

        java.lang.reflect.Type type = new TypeToken<PaletteAttributes>() {
        }.getType();
        PaletteAttributes paletteAttributes = null;
        try {
            paletteAttributes = gson.fromJson(new BufferedReader(new FileReader(workPathJsonPath)), type);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (JsonIOException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }


        return paletteAttributes;
    }

    /**
     * Parses JSON text, not a file path, into a list of draw items, with each element going
     * through DrawItemGsonAdapter so that concrete subtypes are rebuilt. The anonymous TypeToken
     * keeps the generic element type, which a plain class literal would lose to erasure. On any
     * failure the message is logged under the text convertFromJsonString and null is returned.
     */
    public static ArrayList<DrawItem> convertToArrayList(String json, Context context) throws JsonParseException {

        ArrayList<DrawItem> drawItemArrayList = null;

        try {
            java.lang.reflect.Type type = new TypeToken<ArrayList<DrawItem>>() {
            }.getType();
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeHierarchyAdapter(DrawItem.class, new DrawItemGsonAdapter(context));
            gsonBuilder.setPrettyPrinting();
            Gson gson = gsonBuilder.create();

            drawItemArrayList = gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();

            Log.e(TAG, "convertFromJsonString: " + e.getMessage());
        }

        return drawItemArrayList;

    }

    /**
     * Does the same conversion for a single serialized item. The adapter picks the concrete
     * DrawItem subtype, so callers cast the returned Object accordingly; any failure is logged and
     * gives null.
     */
    public static Object convertToDrawItem(String json, Context context) throws JsonParseException {

        DrawItem drawItem = null;

        try {
            java.lang.reflect.Type type = new TypeToken<DrawItem>() {
            }.getType();
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeHierarchyAdapter(DrawItem.class, new DrawItemGsonAdapter(context));
            gsonBuilder.setPrettyPrinting();
            Gson gson = gsonBuilder.create();

            drawItem = gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();

            Log.e(TAG, "convertFromJsonString: " + e.getMessage());
        }

        return drawItem;

    }

    /**
     * Decodes image bytes at a reduced size in two passes over the same Options object. The first
     * pass, with inJustDecodeBounds set, only fills outWidth and outHeight without allocating
     * pixels. calculateInSampleSize turns those into a power-of-two factor, and the second pass
     * decodes the real bitmap at that factor. As with BitmapFactory generally, the result is null
     * when the bytes cannot be decoded.
     */
    public static Bitmap decodeSampledBitmapFromResource(String res,
                                                         byte[] encodedString, int offset, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(encodedString, offset,
                encodedString.length, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // inJustDecodeBounds must be cleared before this call; if it were left set, the decoder
        // would again return only the bounds and no bitmap.
        return BitmapFactory.decodeByteArray(encodedString, offset,
                encodedString.length, options);
    }

    /**
     * Finds the largest power-of-two sample size for which half the image still exceeds both
     * requested dimensions. Example: a 4000x3000 image with a 1000x750 request gives halves 2000
     * and 1500. At size 1 both exceed the request, so the size doubles to 2; at 2, 1500/2 = 750 is
     * not greater than 750, so the loop stops and 2 is returned, decoding to 2000x1500. The
     * options must come from a bounds-only decode so that outWidth and outHeight are filled.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        Logger.d("calculateInSampleSize", "calculateInSampleSize " + height + " " + width);

        // One oversized dimension is enough to enter. Doubling only happens while both halved
        // dimensions would still exceed the request, so shrinking never takes either dimension
        // below it, and an image within the request in both directions keeps size 1.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Looks a drawable up by name in this app's package at run time. Resources.getIdentifier
     * returns 0 when no drawable has that name, so callers must treat 0 as not found.
     */
    public static int getDrawableResourceIdFromPaletteName(String resourceName, Context context) {

        return context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());

    }

    /**
     * Builds an independent duplicate of a line: the text, path and arrow paints are created anew
     * from the source's color, width, text size and line type rather than taken from it, and the
     * plain fields are copied one by one. A field added to Line has to be added here as well, or
     * duplicates silently lose it.
     */
    public static Line createLineCopyObject(Line line) {
        Line lineDup;

        lineDup = new Line();

        // The paints are derived from the source object's values, not the duplicate's, so their
        // position relative to the setters below does not change the result.
        lineDup.setTextPaint(PaintUtils.createPaintObjectForText(line.getColor(), line.getTextSize()));
        lineDup.setPathPaint(PaintUtils.createPaintObjectForLine(line.getWidth(), line.getColor(), line.getLineType()));
        lineDup.setArrowPaint(PaintUtils.createPaintObjectForArrowLine(line.getWidth(), line.getColor()));
        lineDup.setColor(line.getColor());
        lineDup.setHideText(line.isHideText());
        lineDup.setLineType(line.getLineType());
        lineDup.setMeasurementComment(line.getMeasurementComment());
        lineDup.setMeasurementDimen(line.getMeasurementDimen());
        lineDup.setMeasurementText(line.getMeasurementText());
        lineDup.setMovingLine(line.isMovingLine());
        lineDup.setPrevTouchPointsInitialised(line.isPrevTouchPointsInitialised());
        lineDup.setShouldInvalidate(line.isShouldInvalidate());
        lineDup.setStartX(line.getStartX());
        lineDup.setStartY(line.getStartY());
        lineDup.setStopX(line.getStopX());
        lineDup.setStopY(line.getStopY());
        lineDup.setTouchPointOnEdgeCircle(line.isTouchPointOnEdgeCircle());
        lineDup.setTouchPointOnEndCircle(line.isTouchPointOnEndCircle());
        lineDup.setTouchPointOnLine(line.isTouchPointOnLine());
        lineDup.setTouchPointOnStartCircle(line.isTouchPointOnStartCircle());
        lineDup.setDrawItemType(line.getDrawItemType());
        lineDup.setWidth(line.getWidth());
        lineDup.setTextSize(line.getTextSize());
        return lineDup;
    }

    /**
     * Makes the same field-by-field duplicate for a coaxial line. Its path paint comes from the
     * coaxial-specific factory, and unlike the plain line copy no arrow paint is created.
     */
    public static CoaxialLine createCoaxialLineCopyObject(CoaxialLine coxialLine) {
        CoaxialLine coxialLineDup;

        coxialLineDup = new CoaxialLine();

        coxialLineDup.setTextPaint(PaintUtils.createPaintObjectForText(coxialLine.getColor(), coxialLine.getTextSize()));
        coxialLineDup.setPathPaint(PaintUtils.createPaintObjectForCoaxialLine(coxialLine.getWidth(), coxialLine.getColor(), coxialLine.getLineType()));
        coxialLineDup.setColor(coxialLine.getColor());
        coxialLineDup.setHideText(coxialLine.isHideText());
        coxialLineDup.setLineType(coxialLine.getLineType());
        coxialLineDup.setMeasurementComment(coxialLine.getMeasurementComment());
        coxialLineDup.setMeasurementDimen(coxialLine.getMeasurementDimen());
        coxialLineDup.setMeasurementText(coxialLine.getMeasurementText());
        coxialLineDup.setMovingLine(coxialLine.isMovingLine());
        coxialLineDup.setPrevTouchPointsInitialised(coxialLine.isPrevTouchPointsInitialised());
        coxialLineDup.setShouldInvalidate(coxialLine.isShouldInvalidate());
        coxialLineDup.setStartX(coxialLine.getStartX());
        coxialLineDup.setStartY(coxialLine.getStartY());
        coxialLineDup.setStopX(coxialLine.getStopX());
        coxialLineDup.setStopY(coxialLine.getStopY());
        coxialLineDup.setTouchPointOnEdgeCircle(coxialLine.isTouchPointOnEdgeCircle());
        coxialLineDup.setTouchPointOnEndCircle(coxialLine.isTouchPointOnEndCircle());
        coxialLineDup.setTouchPointOnLine(coxialLine.isTouchPointOnLine());
        coxialLineDup.setTouchPointOnStartCircle(coxialLine.isTouchPointOnStartCircle());
        coxialLineDup.setDrawItemType(coxialLine.getDrawItemType());
        coxialLineDup.setWidth(coxialLine.getWidth());
        coxialLineDup.setTextSize(coxialLine.getTextSize());
        return coxialLineDup;
    }

    /**
     * Duplicates one segment of a poly line. Its start and end circles are rebuilt through
     * createCircleAreaCopy at the same centres with the standard handle radius, and a null circle
     * stays null. No paint is set on a segment; the owning poly line copy receives the paints.
     */
    public static PolySubLine createPolySubLineCopyObject(PolySubLine polySubLine) {
        PolySubLine polySubLineDup = new PolySubLine();

        polySubLineDup.setHideText(polySubLine.isHideText());
        polySubLineDup.setMeasurementComment(polySubLine.getMeasurementComment());
        polySubLineDup.setMeasurementDimen(polySubLine.getMeasurementDimen());
        polySubLineDup.setMeasurementText(polySubLine.getMeasurementText());

        polySubLineDup.setStartCircle(createCircleAreaCopy(polySubLine.getStartCircle()));
        polySubLineDup.setEndCircle(createCircleAreaCopy(polySubLine.getEndCircle()));

        polySubLineDup.setStartX(polySubLine.getStartX());
        polySubLineDup.setStartY(polySubLine.getStartY());
        polySubLineDup.setStopX(polySubLine.getStopX());
        polySubLineDup.setStopY(polySubLine.getStopY());
        polySubLineDup.setTouchPointOnEdgeCircle(polySubLine.isTouchPointOnEdgeCircle());
        polySubLineDup.setTouchPointOnEndCircle(polySubLine.isTouchPointOnEndCircle());
        polySubLineDup.setTouchPointOnLine(polySubLine.isTouchPointOnLine());
        polySubLineDup.setTouchPointOnStartCircle(polySubLine.isTouchPointOnStartCircle());

        return polySubLineDup;
    }

    /**
     * Builds the coordinate label for the two item kinds that carry a location, e.g.
     * lat:12.5,long:-3.25; any other item gives an empty string. String.format prints a null
     * coordinate as the text null, so an item without a location yields lat:null,long:null.
     */
    public static String getLatLongStringFormat(@NonNull DrawItem drawItem) {

        if (drawItem instanceof PaletteIcon)
            return String.format("lat:%s,long:%s", ((PaletteIcon) drawItem).getLatitude(),
                    ((PaletteIcon) drawItem).getLongitude());
        if (drawItem instanceof AudioVideoObject)
            return String.format("lat:%s,long:%s", ((AudioVideoObject) drawItem).getLatitude(),
                    ((AudioVideoObject) drawItem).getLongitude());
        return "";
    }

    /**
     * Duplicates a semicircle defined by start, stop, edge and control points, rebuilding all
     * three handle circles with the standard radius. The text paint always uses the default text
     * font size rather than a size read from the source.
     */
    public static SemiCircle createSemiCircleCopyObject(SemiCircle semiCircle) {
        SemiCircle semiCircleDup = new SemiCircle();
        semiCircleDup.setPathPaint(PaintUtils.createPaintObject(semiCircleDup.getWidth(), semiCircleDup.getColor()));
        semiCircleDup.setTextPaint(PaintUtils.createPaintObjectForText(semiCircleDup.getColor(), FontConstants.DEFAULT_FONT_SIZE_TEXT));

        semiCircleDup.setStartX(semiCircle.getStartX());
        semiCircleDup.setStartY(semiCircle.getStartY());
        semiCircleDup.setStopX(semiCircle.getStopX());
        semiCircleDup.setStopY(semiCircle.getStopY());
        semiCircleDup.setEdgeX(semiCircle.getEdgeX());
        semiCircleDup.setControlX(semiCircle.getControlX());
        semiCircleDup.setEdgeY(semiCircle.getEdgeY());
        semiCircleDup.setControlY(semiCircle.getControlY());

        semiCircleDup.setColor(semiCircle.getColor());
        semiCircleDup.setWidth(semiCircle.getWidth());
        semiCircleDup.setLineType(semiCircle.getLineType());

        semiCircleDup.setStartCircle(createCircleAreaCopy(semiCircle.getStartCircle()));
        semiCircleDup.setMiddleCircle(createCircleAreaCopy(semiCircle.getMiddleCircle()));
        semiCircleDup.setEndCircle(createCircleAreaCopy(semiCircle.getEndCircle()));

        semiCircleDup.setMeasurementText(semiCircle.getMeasurementText());
        semiCircleDup.setMeasurementDimen(semiCircle.getMeasurementDimen());
        semiCircleDup.setMovingLine(semiCircle.isMovingLine());
        semiCircleDup.setTouchPointOnLine(semiCircle.isTouchPointOnLine());
        semiCircleDup.setTouchPointOnStartCircle(semiCircle.isTouchPointOnStartCircle());
        semiCircleDup.setTouchPointOnEdgeCircle(semiCircle.isTouchPointOnEdgeCircle());
        semiCircleDup.setTouchPointOnEndCircle(semiCircle.isTouchPointOnEndCircle());

        semiCircleDup.setPrevTouchPointsInitialised(semiCircle.isPrevTouchPointsInitialised());
        semiCircleDup.setShouldInvalidate(semiCircle.isShouldInvalidate());
        semiCircleDup.setDrawItemType(semiCircle.getDrawItemType());

        return semiCircleDup;
    }

    /**
     * Duplicates an angular line defined by start, edge and stop points. Its path paint uses the
     * source's width and color, and its start, edge and end handles are rebuilt through
     * createCircleAreaCopy.
     */
    public static AngularLine createAngularLineCopyObject(AngularLine angularLine) {
        AngularLine angularLineDup = new AngularLine();
        angularLineDup.setPathPaint(PaintUtils.createPaintObject(angularLine.getWidth(), angularLine.getColor()));
        angularLineDup.setTextPaint(PaintUtils.createPaintObjectForText(angularLineDup.getColor(), FontConstants.DEFAULT_FONT_SIZE_TEXT));

        angularLineDup.setColor(angularLine.getColor());
        angularLineDup.setWidth(angularLine.getWidth());

        angularLineDup.setStartCircle(createCircleAreaCopy(angularLine.getStartCircle()));
        angularLineDup.setEdgeCircle(createCircleAreaCopy(angularLine.getEdgeCircle()));
        angularLineDup.setEndCircle(createCircleAreaCopy(angularLine.getEndCircle()));

        angularLineDup.setMeasurementDimen(angularLine.getMeasurementDimen());
        angularLineDup.setMeasurementText(angularLine.getMeasurementText());

        angularLineDup.setStartX(angularLine.getStartX());
        angularLineDup.setStartY(angularLine.getStartY());
        angularLineDup.setStopX(angularLine.getStopX());
        angularLineDup.setStopY(angularLine.getStopY());
        angularLineDup.setEdgeX(angularLine.getEdgeX());
        angularLineDup.setEdgeY(angularLine.getEdgeY());

        angularLineDup.setMovingLine(angularLine.isMovingLine());
        angularLineDup.setTouchPointOnLine(angularLine.isTouchPointOnLine());
        angularLineDup.setTouchPointOnStartCircle(angularLine.isTouchPointOnStartCircle());
        angularLineDup.setTouchPointOnEdgeCircle(angularLine.isTouchPointOnEdgeCircle());
        angularLineDup.setTouchPointOnEndCircle(angularLine.isTouchPointOnEndCircle());

        angularLineDup.setPrevTouchPointsInitialised(angularLine.isPrevTouchPointsInitialised());
        angularLineDup.setShouldInvalidate(angularLine.isShouldInvalidate());
        angularLineDup.setDrawItemType(angularLine.getDrawItemType());
        return angularLineDup;
    }

    /**
     * Duplicates a text box. Its text, measured size, centre, bounding edges, border flag and
     * rotation are copied; the handle, start and stop circles are rebuilt at their centres with
     * the standard radius; and fresh paints are made from its color at the default font size.
     */
    public static SimpleText createSimpleTextCopyObject(SimpleText simpleText) {

        SimpleText simpleTextDup;

        simpleTextDup = new SimpleText();
        simpleTextDup.setDrawItemType(simpleText.getDrawItemType());
        simpleTextDup.setPathPaint(PaintUtils.createPathPaintObjectForSimpleText(simpleText.getColor()));
        simpleTextDup.setTextPaint(PaintUtils.createPaintObjectForText(simpleText.getColor(), FontConstants.DEFAULT_FONT_SIZE_TEXT));

        simpleTextDup.setColor(simpleText.getColor());
        simpleTextDup.setWidth(simpleText.getWidth());

        simpleTextDup.setText(simpleText.getText());
        simpleTextDup.setTextWidth(simpleText.getTextWidth());
        simpleTextDup.setTextHeight(simpleText.getTextHeight());

        simpleTextDup.setCenterX(simpleText.getCenterX());
        simpleTextDup.setCenterY(simpleText.getCenterY());

        simpleTextDup.setLeft(simpleText.getLeft());
        simpleTextDup.setTop(simpleText.getTop());
        simpleTextDup.setRight(simpleText.getRight());
        simpleTextDup.setBottom(simpleText.getBottom());
        simpleTextDup.setHideTextBorder(simpleText.isHideTextBorder());

        simpleTextDup.setMovingLine(simpleText.isMovingLine());
        simpleTextDup.setTouchPointOnLine(simpleText.isTouchPointOnLine());
        simpleTextDup.setTouchPointOnStartCircle(simpleText.isTouchPointOnStartCircle());
        simpleTextDup.setTouchPointOnEdgeCircle(simpleText.isTouchPointOnEdgeCircle());
        simpleTextDup.setTouchPointOnEndCircle(simpleText.isTouchPointOnEndCircle());

        simpleTextDup.setPrevTouchPointsInitialised(simpleText.isPrevTouchPointsInitialised());
        simpleTextDup.setShouldInvalidate(simpleText.isShouldInvalidate());

        simpleTextDup.setHandleCircle(createCircleAreaCopy(simpleText.getHandleCircle()));
        simpleTextDup.setStartCircle(createCircleAreaCopy(simpleText.getStartCircle()));
        simpleTextDup.setStopCircle(createCircleAreaCopy(simpleText.getStopCircle()));

        simpleTextDup.setRotation(simpleText.getRotation());

        return simpleTextDup;
    }

    /**
     * Duplicates a callout together with every leader sub line. Each leader is copied through
     * createCallOutSubLineCopyObject into a new list, so moving a leader on the copy leaves the
     * original untouched. Both arrow paints are built with a width argument of 9 and the callout's
     * color. The source's sub line list must be non-null, because the loop reads it directly.
     */
    public static CallOut createCallOutCopyObject(CallOut callOut) {

        CallOut callOutDup;

        callOutDup = new CallOut();
        callOutDup.setDrawItemType(callOut.getDrawItemType());
        callOutDup.setPathPaint(PaintUtils.createPathPaintObjectForSimpleText(callOut.getColor()));
        callOutDup.setTextPaint(PaintUtils.createPaintObjectForCallOutText(callOut.getColor(), FontConstants.DEFAULT_FONT_SIZE_TEXT));
        callOutDup.setArrowPaint(PaintUtils.createPaintObject(9, callOut.getColor()));
        callOutDup.setArrowLinePaint(PaintUtils.createPaintObject(9, callOut.getColor()));

        callOutDup.setColor(callOut.getColor());
        callOutDup.setWidth(callOut.getWidth());

        callOutDup.setText(callOut.getText());
        callOutDup.setTextWidth(callOut.getTextWidth());
        callOutDup.setTextHeight(callOut.getTextHeight());

        callOutDup.setCenterX(callOut.getCenterX());
        callOutDup.setCenterY(callOut.getCenterY());

        List<CallOutSubLine> listOfCallOutSubLines = new ArrayList<>();
        for (CallOutSubLine callOutSubLine : callOut.getListOfCallOutSubLines()) {
            listOfCallOutSubLines.add(createCallOutSubLineCopyObject(callOutSubLine));
        }
        callOutDup.setListOfCallOutSubLines(listOfCallOutSubLines);

        callOutDup.setNoOfArrowLines(callOut.getNoOfArrowLines());

        callOutDup.setMovingLine(callOut.isMovingLine());
        callOutDup.setTouchPointOnLine(callOut.isTouchPointOnLine());
        callOutDup.setTouchPointOnStartCircle(callOut.isTouchPointOnStartCircle());
        callOutDup.setTouchPointOnEdgeCircle(callOut.isTouchPointOnEdgeCircle());
        callOutDup.setTouchPointOnEndCircle(callOut.isTouchPointOnEndCircle());

        callOutDup.setPrevTouchPointsInitialised(callOut.isPrevTouchPointsInitialised());
        callOutDup.setShouldInvalidate(callOut.isShouldInvalidate());

        callOutDup.setStartCircle(createCircleAreaCopy(callOut.getStartCircle()));
        callOutDup.setStopCircle(createCircleAreaCopy(callOut.getStopCircle()));

        callOutDup.setRotation(callOut.getRotation());

        return callOutDup;
    }

    /**
     * Duplicates a tap symbol with its text, text size, radius and tap type. Each point is copied
     * into a new PointF because PointF is mutable, so editing the points of the duplicate cannot
     * move the original.
     */
    public static Tap createTapCopyObject(Tap tap) {

        Tap tapDup;

        tapDup = new Tap();
        tapDup.setDrawItemType(tap.getDrawItemType());
        tapDup.setPathPaint(PaintUtils.createPathPaintObjectForTap(tap.getColor()));
        tapDup.setTextPaint(PaintUtils.createPaintObjectForText(tap.getColor(), tap.getTextSize()));

        tapDup.setColor(tap.getColor());
        tapDup.setWidth(tap.getWidth());

        tapDup.setText(tap.getText());
        tapDup.setTextSize(tap.getTextSize());

        tapDup.setCenterX(tap.getCenterX());
        tapDup.setCenterY(tap.getCenterY());

        tapDup.setRadius(tap.getRadius());

        tapDup.setTapType(tap.getTapType());

        List<PointF> listOfPoints = new ArrayList<>();
        for (PointF pointF : tap.getListOfPoints()) {
            listOfPoints.add(new PointF(pointF.x, pointF.y));
        }
        tapDup.setListOfPoints(listOfPoints);

        tapDup.setMovingLine(tap.isMovingLine());
        tapDup.setTouchPointOnLine(tap.isTouchPointOnLine());
        tapDup.setTouchPointOnStartCircle(tap.isTouchPointOnStartCircle());
        tapDup.setTouchPointOnEdgeCircle(tap.isTouchPointOnEdgeCircle());
        tapDup.setTouchPointOnEndCircle(tap.isTouchPointOnEndCircle());

        tapDup.setPrevTouchPointsInitialised(tap.isPrevTouchPointsInitialised());
        tapDup.setShouldInvalidate(tap.isShouldInvalidate());
        return tapDup;
    }

    /**
     * Wraps callout text into lines. Newlines become spaces, words are appended with single
     * spaces, and as soon as the line being built exceeds 10 characters it is closed with a
     * newline. Example: hello wonderful world first builds hello plus a space (6 characters);
     * hello wonderful (15) then exceeds 10 and is emitted with a newline; world is last and is
     * appended, giving hello wonderful, a newline, then world. Lines can run past 10, an
     * overflowing last word leaves a trailing newline, and doubled spaces produce empty words,
     * which become extra spaces.
     */
    public static String formatCalloutText(String textToFormat) {

        String text = "";
        String[] splitBySpace = textToFormat.replace("\n", " ").split(" ");
        String tempText = "";
        for (int i = 0; i < splitBySpace.length; i++) {

            tempText = tempText + splitBySpace[i];
            if (tempText.length() > 10) {
                tempText += "\n";
                text += tempText;
                tempText = "";
            } else if (i == (splitBySpace.length - 1)) {
                text += tempText;
            } else tempText += " ";

        }

        return text;
    }

    /**
     * Duplicates an audio or video marker built from the same file name, with its position, raw
     * coordinates, recording type, location, identifier and measured widths. The attribute text
     * paint is taken from the source object's getter, while the main text paint is always rebuilt
     * in red at the source's text size.
     */
    public static AudioVideoObject createAudioVideoCopyObject(AudioVideoObject audioVideoObject) {

        AudioVideoObject audioVideoObjectDup;

        audioVideoObjectDup = new AudioVideoObject(audioVideoObject.getFileName());
        audioVideoObjectDup.setCenterX(audioVideoObject.getCenterX());
        audioVideoObjectDup.setCenterY(audioVideoObject.getCenterY());
        audioVideoObjectDup.setRawX(audioVideoObject.getRawX());
        audioVideoObjectDup.setRawY(audioVideoObject.getRawY());
        audioVideoObjectDup.setRecordingType(audioVideoObject.getRecordingType());
        audioVideoObjectDup.setLatitude(audioVideoObject.getLatitude());
        audioVideoObjectDup.setLongitude(audioVideoObject.getLongitude());
        audioVideoObjectDup.setAudioVideoUid(audioVideoObject.getAudioVideoUid());
        audioVideoObjectDup.setUidWidth(audioVideoObject.getUidWidth());
        audioVideoObjectDup.setAttribTextpaint(audioVideoObject.getAttribTextpaint());
        audioVideoObjectDup.setTextWidth(audioVideoObject.getTextWidth());

        audioVideoObjectDup.setMovingLine(audioVideoObject.isMovingLine());
        audioVideoObjectDup.setTouchPointOnLine(audioVideoObject.isTouchPointOnLine());
        audioVideoObjectDup.setTouchPointOnStartCircle(audioVideoObject.isTouchPointOnStartCircle());
        audioVideoObjectDup.setTouchPointOnEdgeCircle(audioVideoObject.isTouchPointOnEdgeCircle());
        audioVideoObjectDup.setTouchPointOnEndCircle(audioVideoObject.isTouchPointOnEndCircle());

        audioVideoObjectDup.setPrevTouchPointsInitialised(audioVideoObject.isPrevTouchPointsInitialised());
        audioVideoObjectDup.setShouldInvalidate(audioVideoObject.isShouldInvalidate());

        audioVideoObjectDup.setTextPaint(PaintUtils.createPaintObjectForPaletteText(Color.RED, audioVideoObject.getTextSize()));

        audioVideoObjectDup.setDrawItemType(audioVideoObject.getDrawItemType());

        audioVideoObjectDup.setTextSize(audioVideoObject.getTextSize());

        return audioVideoObjectDup;
    }

    /**
     * Duplicates one callout leader: its bounding edges, both midpoints, endpoints, measurement
     * fields and touch flags, plus an end circle rebuilt with the standard radius.
     */
    public static CallOutSubLine createCallOutSubLineCopyObject(CallOutSubLine callOutSubLine) {
        CallOutSubLine callOutSubLineDup = new CallOutSubLine();

        callOutSubLineDup.setBottom(callOutSubLine.getBottom());
        callOutSubLineDup.setLeft(callOutSubLine.getLeft());
        callOutSubLineDup.setTop(callOutSubLine.getTop());
        callOutSubLineDup.setRight(callOutSubLine.getRight());

        callOutSubLineDup.setHideText(callOutSubLine.isHideText());
        callOutSubLineDup.setMeasurementComment(callOutSubLine.getMeasurementComment());
        callOutSubLineDup.setMeasurementDimen(callOutSubLine.getMeasurementDimen());
        callOutSubLineDup.setMeasurementText(callOutSubLine.getMeasurementText());

        callOutSubLineDup.setMidX1(callOutSubLine.getMidX1());
        callOutSubLineDup.setMidX2(callOutSubLine.getMidX2());
        callOutSubLineDup.setMidY1(callOutSubLine.getMidY1());
        callOutSubLineDup.setMidY2(callOutSubLine.getMidY2());

        callOutSubLineDup.setEndCircle(createCircleAreaCopy(callOutSubLine.getEndCircle()));

        callOutSubLineDup.setStartX(callOutSubLine.getStartX());
        callOutSubLineDup.setStartY(callOutSubLine.getStartY());
        callOutSubLineDup.setStopX(callOutSubLine.getStopX());
        callOutSubLineDup.setStopY(callOutSubLine.getStopY());
        callOutSubLineDup.setTouchPointOnEdgeCircle(callOutSubLine.isTouchPointOnEdgeCircle());
        callOutSubLineDup.setTouchPointOnEndCircle(callOutSubLine.isTouchPointOnEndCircle());
        callOutSubLineDup.setTouchPointOnLine(callOutSubLine.isTouchPointOnLine());
        callOutSubLineDup.setTouchPointOnStartCircle(callOutSubLine.isTouchPointOnStartCircle());

        return callOutSubLineDup;
    }

    /**
     * Makes a handle circle at the source's centre. The radius is always LINE_ENDS_CIRCLE_RADIUS
     * rather than the source's radius, so every copied handle comes out at the standard size. Null
     * in gives null out, which lets the copy methods pass optional handles straight through.
     */
    private static CircleArea createCircleAreaCopy(CircleArea circleArea) {
        CircleArea circleAreaDup = null;
        if (circleArea != null) {
            circleAreaDup = new CircleArea(circleArea.getCenterX(), circleArea.getCenterY(), LengthConstants.LINE_ENDS_CIRCLE_RADIUS);
        }
        return circleAreaDup;
    }

    /**
     * Duplicates a multi-segment line. Paints are rebuilt from its width, color, line type and
     * text size, and every segment is copied in order through createPolySubLineCopyObject, so the
     * duplicate's segments can be edited on their own. The segment list must be non-null, since
     * the loop reads it directly.
     */
    public static PolyLine createPolyLineCopyObject(PolyLine polyLine) {
        PolyLine polyLineDup;
        polyLineDup = new PolyLine();
        polyLineDup.setPathPaint(PaintUtils.createPaintObjectForLine(polyLine.getWidth(), polyLine.getColor(), polyLine.getLineType()));
        polyLineDup.setTextPaint(PaintUtils.createPaintObjectForText(polyLine.getColor(), polyLine.getTextSize()));
        polyLineDup.setArrowPaint(PaintUtils.createPaintObjectForArrowLine(polyLine.getWidth(), polyLine.getColor()));
        List<PolySubLine> listOfLines = new ArrayList<>();
        for (PolySubLine polySubLine : polyLine.getListOfLines()) {
            PolySubLine polySubLineDup = createPolySubLineCopyObject(polySubLine);
            Logger.d("createPolyLineCopyObject", "createPolyLineCopyObject start copy loop ");
            listOfLines.add(polySubLineDup);
        }
        polyLineDup.setTextSize(polyLine.getTextSize());
        polyLineDup.setWidth(polyLine.getWidth());
        polyLineDup.setLineType(polyLine.getLineType());
        polyLineDup.setColor(polyLine.getColor());
        polyLineDup.setListOfLines(listOfLines);

        polyLineDup.setMovingLine(polyLine.isMovingLine());
        polyLineDup.setTouchPointOnLine(polyLine.isTouchPointOnLine());
        polyLineDup.setTouchPointOnStartCircle(polyLine.isTouchPointOnStartCircle());
        polyLineDup.setTouchPointOnEdgeCircle(polyLine.isTouchPointOnEdgeCircle());
        polyLineDup.setTouchPointOnEndCircle(polyLine.isTouchPointOnEndCircle());

        polyLineDup.setPrevTouchPointsInitialised(polyLine.isPrevTouchPointsInitialised());
        polyLineDup.setShouldInvalidate(polyLine.isShouldInvalidate());

        polyLineDup.setDrawItemType(polyLine.getDrawItemType());
        return polyLineDup;
    }

    /**
     * Makes the same duplicate for a closed poly line; the segment list is copied in order and the
     * draw item type is taken from the source.
     */
    public static ClosedPolyLine createClosedPolyLineCopyObject(ClosedPolyLine closedPolyLine) {
        ClosedPolyLine closedPolyLineDup;
        closedPolyLineDup = new ClosedPolyLine();
        closedPolyLineDup.setPathPaint(PaintUtils.createPaintObjectForLine(closedPolyLine.getWidth(), closedPolyLine.getColor(), closedPolyLine.getLineType()));
        closedPolyLineDup.setTextPaint(PaintUtils.createPaintObjectForText(closedPolyLine.getColor(), closedPolyLine.getTextSize()));
        closedPolyLineDup.setArrowPaint(PaintUtils.createPaintObjectForArrowLine(closedPolyLine.getWidth(), closedPolyLine.getColor()));
        List<PolySubLine> listOfLines = new ArrayList<>();
        for (PolySubLine polySubLine : closedPolyLine.getListOfLines()) {
            PolySubLine polySubLineDup = createPolySubLineCopyObject(polySubLine);
            listOfLines.add(polySubLineDup);
        }

        closedPolyLineDup.setTextSize(closedPolyLine.getTextSize());
        closedPolyLineDup.setWidth(closedPolyLine.getWidth());
        closedPolyLineDup.setLineType(closedPolyLine.getLineType());
        closedPolyLineDup.setColor(closedPolyLine.getColor());
        closedPolyLineDup.setListOfLines(listOfLines);

        closedPolyLineDup.setMovingLine(closedPolyLine.isMovingLine());
        closedPolyLineDup.setTouchPointOnLine(closedPolyLine.isTouchPointOnLine());
        closedPolyLineDup.setTouchPointOnStartCircle(closedPolyLine.isTouchPointOnStartCircle());
        closedPolyLineDup.setTouchPointOnEdgeCircle(closedPolyLine.isTouchPointOnEdgeCircle());
        closedPolyLineDup.setTouchPointOnEndCircle(closedPolyLine.isTouchPointOnEndCircle());

        closedPolyLineDup.setPrevTouchPointsInitialised(closedPolyLine.isPrevTouchPointsInitialised());
        closedPolyLineDup.setShouldInvalidate(closedPolyLine.isShouldInvalidate());

        closedPolyLineDup.setDrawItemType(closedPolyLine.getDrawItemType());
        return closedPolyLineDup;
    }

    /**
     * Turns an open poly line into a closed one with the same styling and a segment-for-segment
     * copy of its segments, in order. No closing segment is added here, so the new object has
     * exactly as many segments as the source. The type is set to the closed poly line value rather
     * than copied.
     */
    public static ClosedPolyLine createClosedPolyLineCopyObject(PolyLine polyLine) {
        ClosedPolyLine closedPolyLineLineDup;
        closedPolyLineLineDup = new ClosedPolyLine();
        closedPolyLineLineDup.setPathPaint(PaintUtils.createPaintObjectForLine(polyLine.getWidth(), polyLine.getColor(), polyLine.getLineType()));
        closedPolyLineLineDup.setTextPaint(PaintUtils.createPaintObjectForText(polyLine.getColor(), polyLine.getTextSize()));
        closedPolyLineLineDup.setArrowPaint(PaintUtils.createPaintObjectForArrowLine(polyLine.getWidth(), polyLine.getColor()));
        List<PolySubLine> listOfLines = new ArrayList<>();
        for (PolySubLine polySubLine : polyLine.getListOfLines()) {
            PolySubLine polySubLineDup = createPolySubLineCopyObject(polySubLine);
            listOfLines.add(polySubLineDup);
        }

        closedPolyLineLineDup.setTextSize(polyLine.getTextSize());
        closedPolyLineLineDup.setWidth(polyLine.getWidth());
        closedPolyLineLineDup.setColor(polyLine.getColor());
        closedPolyLineLineDup.setLineType(polyLine.getLineType());
        closedPolyLineLineDup.setListOfLines(listOfLines);

        closedPolyLineLineDup.setMovingLine(polyLine.isMovingLine());
        closedPolyLineLineDup.setTouchPointOnLine(polyLine.isTouchPointOnLine());
        closedPolyLineLineDup.setTouchPointOnStartCircle(polyLine.isTouchPointOnStartCircle());
        closedPolyLineLineDup.setTouchPointOnEdgeCircle(polyLine.isTouchPointOnEdgeCircle());
        closedPolyLineLineDup.setTouchPointOnEndCircle(polyLine.isTouchPointOnEndCircle());

        closedPolyLineLineDup.setPrevTouchPointsInitialised(polyLine.isPrevTouchPointsInitialised());
        closedPolyLineLineDup.setShouldInvalidate(polyLine.isShouldInvalidate());

        // draw item type of a closed poly line
        closedPolyLineLineDup.setDrawItemType(7);
        return closedPolyLineLineDup;
    }

    /**
     * Reports whether two lines match on color, line type, width, text size, hide-text flag, the
     * three measurement strings, start and end circles, and endpoint coordinates. Paints, touch
     * flags and moving state are not compared, so two lines that differ only in selection state
     * count as equal. The lines themselves must be non-null; only their object fields get null
     * handling.
     */
    public static boolean compareLines(Line line1, Line line2) {
        boolean areEqual = true;
            if (line1.getColor() != line2.getColor())
                return false;
            // This null-handling pattern recurs throughout: both null matches, exactly one null
            // differs, and otherwise equals decides.
            if (line1.getEndCircle() == null) {
                if (line2.getEndCircle() != null)
                    return false;
            } else if (!line1.getEndCircle().equals(line2.getEndCircle()))
                return false;
            if (line1.isHideText() != line2.isHideText())
                return false;
            if (line1.getLineType() != line2.getLineType())
                return false;
            if (line1.getMeasurementComment() == null) {
                if (line2.getMeasurementComment() != null)
                    return false;
            } else if (!line1.getMeasurementComment().equals(line2.getMeasurementComment()))
                return false;
            if (line1.getMeasurementDimen() == null) {
                if (line2.getMeasurementDimen() != null)
                    return false;
            } else if (!line1.getMeasurementDimen().equals(line2.getMeasurementDimen()))
                return false;
            if (line1.getMeasurementText() == null) {
                if (line2.getMeasurementText() != null)
                    return false;
            } else if (!line1.getMeasurementText().equals(line2.getMeasurementText()))
                return false;
            if (line1.getStartCircle() == null) {
                if (line2.getStartCircle() != null)
                    return false;
            } else if (!line1.getStartCircle().equals(line2.getStartCircle()))
                return false;
            // Floats are compared by bit pattern, as Float.equals does, so two NaN values match
            // while 0.0 and -0.0 differ.
            if (Float.floatToIntBits(line1.getStartX()) != Float.floatToIntBits(line2.getStartX()))
                return false;
            if (Float.floatToIntBits(line1.getStartY()) != Float.floatToIntBits(line2.getStartY()))
                return false;
            if (Float.floatToIntBits(line1.getStopX()) != Float.floatToIntBits(line2.getStopX()))
                return false;
            if (Float.floatToIntBits(line1.getStopY()) != Float.floatToIntBits(line2.getStopY()))
                return false;
            if (line1.getWidth() != line2.getWidth())
                return false;
            if (Float.floatToIntBits(line1.getTextSize()) != Float.floatToIntBits(line2.getTextSize()))
                return false;
        return areEqual;
    }

    /**
     * Applies the same checks as compareLines, field for field, to coaxial lines.
     */
    public static boolean compareCoaxialLines(CoaxialLine coxialLines1, CoaxialLine coxialLines2) {
        boolean areEqual = true;
            if (coxialLines1.getColor() != coxialLines2.getColor())
                return false;
            if (coxialLines1.getEndCircle() == null) {
                if (coxialLines2.getEndCircle() != null)
                    return false;
            } else if (!coxialLines1.getEndCircle().equals(coxialLines2.getEndCircle()))
                return false;
            if (coxialLines1.isHideText() != coxialLines2.isHideText())
                return false;
            if (coxialLines1.getLineType() != coxialLines2.getLineType())
                return false;
            if (coxialLines1.getMeasurementComment() == null) {
                if (coxialLines2.getMeasurementComment() != null)
                    return false;
            } else if (!coxialLines1.getMeasurementComment().equals(coxialLines2.getMeasurementComment()))
                return false;
            if (coxialLines1.getMeasurementDimen() == null) {
                if (coxialLines2.getMeasurementDimen() != null)
                    return false;
            } else if (!coxialLines1.getMeasurementDimen().equals(coxialLines2.getMeasurementDimen()))
                return false;
            if (coxialLines1.getMeasurementText() == null) {
                if (coxialLines2.getMeasurementText() != null)
                    return false;
            } else if (!coxialLines1.getMeasurementText().equals(coxialLines2.getMeasurementText()))
                return false;
            if (coxialLines1.getStartCircle() == null) {
                if (coxialLines2.getStartCircle() != null)
                    return false;
            } else if (!coxialLines1.getStartCircle().equals(coxialLines2.getStartCircle()))
                return false;
            if (Float.floatToIntBits(coxialLines1.getStartX()) != Float.floatToIntBits(coxialLines2.getStartX()))
                return false;
            if (Float.floatToIntBits(coxialLines1.getStartY()) != Float.floatToIntBits(coxialLines2.getStartY()))
                return false;
            if (Float.floatToIntBits(coxialLines1.getStopX()) != Float.floatToIntBits(coxialLines2.getStopX()))
                return false;
            if (Float.floatToIntBits(coxialLines1.getStopY()) != Float.floatToIntBits(coxialLines2.getStopY()))
                return false;
            if (coxialLines1.getWidth() != coxialLines2.getWidth())
                return false;
            if (Float.floatToIntBits(coxialLines1.getTextSize()) != Float.floatToIntBits(coxialLines2.getTextSize()))
                return false;
        return areEqual;
    }

    /**
     * Compares one segment on its end and start circles, hide-text flag, measurement strings and
     * endpoints. Color and width are compared on the owning poly line instead.
     */
    public static boolean comparePolySubLines(PolySubLine polySubLine1, PolySubLine polySubLine2) {
        boolean areEqual = true;
        if (polySubLine1.getEndCircle() == null) {
            if (polySubLine2.getEndCircle() != null)
                return false;
        } else if (!polySubLine1.getEndCircle().equals(polySubLine2.getEndCircle()))
            return false;
        if (polySubLine1.isHideText() != polySubLine2.isHideText())
            return false;
        if (polySubLine1.getMeasurementComment() == null) {
            if (polySubLine2.getMeasurementComment() != null)
                return false;
        } else if (!polySubLine1.getMeasurementComment().equals(polySubLine2.getMeasurementComment()))
            return false;
        if (polySubLine1.getMeasurementDimen() == null) {
            if (polySubLine2.getMeasurementDimen() != null)
                return false;
        } else if (!polySubLine1.getMeasurementDimen().equals(polySubLine2.getMeasurementDimen()))
            return false;
        if (polySubLine1.getMeasurementText() == null) {
            if (polySubLine2.getMeasurementText() != null)
                return false;
        } else if (!polySubLine1.getMeasurementText().equals(polySubLine2.getMeasurementText()))
            return false;
        if (polySubLine1.getStartCircle() == null) {
            if (polySubLine2.getStartCircle() != null)
                return false;
        } else if (!polySubLine1.getStartCircle().equals(polySubLine2.getStartCircle()))
            return false;
        if (Float.floatToIntBits(polySubLine1.getStartX()) != Float.floatToIntBits(polySubLine2.getStartX()))
            return false;
        if (Float.floatToIntBits(polySubLine1.getStartY()) != Float.floatToIntBits(polySubLine2.getStartY()))
            return false;
        if (Float.floatToIntBits(polySubLine1.getStopX()) != Float.floatToIntBits(polySubLine2.getStopX()))
            return false;
        if (Float.floatToIntBits(polySubLine1.getStopY()) != Float.floatToIntBits(polySubLine2.getStopY()))
            return false;
        return areEqual;
    }

    /**
     * Compares a callout leader on its bounding edges, both midpoints, endpoints, end circle,
     * hide-text flag and measurement strings. The start circle is not part of the check.
     */
    public static boolean compareCallOutSubLines(CallOutSubLine callOutSubLine1, CallOutSubLine callOutSubLine2) {
        boolean areEqual = true;
        if (Float.floatToIntBits(callOutSubLine1.getBottom()) != Float.floatToIntBits(callOutSubLine2.getBottom()))
            return false;
        if (callOutSubLine1.getEndCircle() == null) {
            if (callOutSubLine2.getEndCircle() != null)
                return false;
        } else if (!callOutSubLine1.getEndCircle().equals(callOutSubLine2.getEndCircle()))
            return false;
        if (Float.floatToIntBits(callOutSubLine1.getLeft()) != Float.floatToIntBits(callOutSubLine2.getLeft()))
            return false;
        if (callOutSubLine1.isHideText() != callOutSubLine2.isHideText())
            return false;
        if (callOutSubLine1.getMeasurementComment() == null) {
            if (callOutSubLine2.getMeasurementComment() != null)
                return false;
        } else if (!callOutSubLine1.getMeasurementComment().equals(callOutSubLine2.getMeasurementComment()))
            return false;
        if (callOutSubLine1.getMeasurementDimen() == null) {
            if (callOutSubLine2.getMeasurementDimen() != null)
                return false;
        } else if (!callOutSubLine1.getMeasurementDimen().equals(callOutSubLine2.getMeasurementDimen()))
            return false;
        if (callOutSubLine1.getMeasurementText() == null) {
            if (callOutSubLine2.getMeasurementText() != null)
                return false;
        } else if (!callOutSubLine1.getMeasurementText().equals(callOutSubLine2.getMeasurementText()))
            return false;
        if (Float.floatToIntBits(callOutSubLine1.getMidX1()) != Float.floatToIntBits(callOutSubLine2.getMidX1()))
            return false;
        if (Float.floatToIntBits(callOutSubLine1.getMidX2()) != Float.floatToIntBits(callOutSubLine2.getMidX2()))
            return false;
        if (Float.floatToIntBits(callOutSubLine1.getMidY1()) != Float.floatToIntBits(callOutSubLine2.getMidY1()))
            return false;
        if (Float.floatToIntBits(callOutSubLine1.getMidY2()) != Float.floatToIntBits(callOutSubLine2.getMidY2()))
            return false;
        if (Float.floatToIntBits(callOutSubLine1.getRight()) != Float.floatToIntBits(callOutSubLine2.getRight()))
            return false;
        if (Float.floatToIntBits(callOutSubLine1.getStartX()) != Float.floatToIntBits(callOutSubLine2.getStartX()))
            return false;
        if (Float.floatToIntBits(callOutSubLine1.getStartY()) != Float.floatToIntBits(callOutSubLine2.getStartY()))
            return false;
        if (Float.floatToIntBits(callOutSubLine1.getStopX()) != Float.floatToIntBits(callOutSubLine2.getStopX()))
            return false;
        if (Float.floatToIntBits(callOutSubLine1.getStopY()) != Float.floatToIntBits(callOutSubLine2.getStopY()))
            return false;
        if (Float.floatToIntBits(callOutSubLine1.getTop()) != Float.floatToIntBits(callOutSubLine2.getTop()))
            return false;
        return areEqual;
    }

    /**
     * Compares style first, then segments by position: the i-th segment of polyLine1 against the
     * i-th segment of polyLine2. Only as many segments as polyLine1 holds are checked, and the
     * list sizes are never compared, so polyLine2 must hold at least that many. Text size here
     * uses ordinary float comparison, under which 0.0 equals -0.0 and NaN never equals itself,
     * unlike the bit comparisons elsewhere.
     */
    public static boolean comparePolyLines(PolyLine polyLine1, PolyLine polyLine2) {
        boolean areEqual = true;
        List<PolySubLine> listOfPolySubLines2 = polyLine2.getListOfLines();
        if (polyLine1.getColor() != polyLine2.getColor())
            return false;
        if (polyLine1.getWidth() != polyLine2.getWidth())
            return false;
        if (polyLine1.getLineType() != polyLine2.getLineType())
            return false;
        if (polyLine1.getTextSize() != polyLine2.getTextSize())
            return false;
        // These checks return false only when exactly one of the two lists is null.
        if (polyLine1.getListOfLines() == null) {
            if (polyLine2.getListOfLines() != null)
                return false;
        } else if (polyLine1.getListOfLines() != null) {
            if (polyLine2.getListOfLines() == null)
                return false;
        }
        if (polyLine1.getListOfLines().size() > 0) {
            int i = 0;
            for (PolySubLine polySubLine : polyLine1.getListOfLines()) {
                if (!comparePolySubLines(polySubLine, listOfPolySubLines2.get(i)))
                    return false;
                i++;
            }
        }
        return areEqual;
    }

    /**
     * Uses the same logic as comparePolyLines for closed poly lines, including positional matching
     * of segments.
     */
    public static boolean compareClosedPolyLines(ClosedPolyLine closedPolyLine1, ClosedPolyLine closedPolyLine2) {
        boolean areEqual = true;
        List<PolySubLine> listOfPolySubLines2 = closedPolyLine2.getListOfLines();
        if (closedPolyLine1.getColor() != closedPolyLine2.getColor())
            return false;
        if (closedPolyLine1.getWidth() != closedPolyLine2.getWidth())
            return false;
        if (closedPolyLine1.getLineType() != closedPolyLine2.getLineType())
            return false;
        if (closedPolyLine1.getTextSize() != closedPolyLine2.getTextSize())
            return false;
        if (closedPolyLine1.getListOfLines() == null) {
            if (closedPolyLine2.getListOfLines() != null)
                return false;
        } else if (closedPolyLine1.getListOfLines() != null) {
            if (closedPolyLine2.getListOfLines() == null)
                return false;
        }
        if (closedPolyLine1.getListOfLines().size() > 0) {
            int i = 0;
            for (PolySubLine polySubLine : closedPolyLine1.getListOfLines()) {
                if (!comparePolySubLines(polySubLine, listOfPolySubLines2.get(i)))
                    return false;
                i++;
            }
        }

        return areEqual;
    }

    /**
     * Compares two placed icons on position, rotation, location, size and resource fields, text
     * metrics, handle circle, middle clamp size, drawing type and bitmap rotation flag. It then
     * compares every attribute string: station and pole details, heights, remarks, identifier, guy
     * details, ped type and number, SAI number, PFP address and tree length. The method returns
     * false at the first difference. A new attribute on PaletteIcon must be added here, or
     * differences in it are not detected.
     */
    public static boolean comparePaletteIcons(PaletteIcon paletteIcon1, PaletteIcon paletteIcon2) {
        boolean areEqual = true;

        if (Float.floatToIntBits(paletteIcon1.getCenterX()) != Float.floatToIntBits(paletteIcon2.getCenterX()))
            return false;
        if (Float.floatToIntBits(paletteIcon1.getCenterY()) != Float.floatToIntBits(paletteIcon2.getCenterY()))
            return false;
        if (Float.floatToIntBits(paletteIcon1.getRotation()) != Float.floatToIntBits(paletteIcon2.getRotation()))
            return false;
        if (paletteIcon1.getLatitude() == null) {
            if (paletteIcon2.getLatitude() != null)
                return false;
        } else if (!paletteIcon1.getLatitude().equals(paletteIcon2.getLatitude()))
            return false;
        if (paletteIcon1.getLongitude() == null) {
            if (paletteIcon2.getLongitude() != null)
                return false;
        } else if (!paletteIcon1.getLongitude().equals(paletteIcon2.getLongitude()))
            return false;
        if (paletteIcon1.getPaletteHeight() != paletteIcon2.getPaletteHeight())
            return false;
        if (paletteIcon1.getPaletteName() == null) {
            if (paletteIcon2.getPaletteName() != null)
                return false;
        } else if (!paletteIcon1.getPaletteName().equals(paletteIcon2.getPaletteName()))
            return false;
        if (paletteIcon1.getPaletteResourceId() != paletteIcon2.getPaletteResourceId())
            return false;
        if (paletteIcon1.getPaletteWidth() != paletteIcon2.getPaletteWidth())
            return false;
        if (paletteIcon1.getTempPaletteName() == null) {
            if (paletteIcon2.getTempPaletteName() != null)
                return false;
        } else if (!paletteIcon1.getTempPaletteName().equals(paletteIcon2.getTempPaletteName()))
            return false;
        if (paletteIcon1.getPaletteResourceName() == null) {
            if (paletteIcon2.getPaletteResourceName() != null)
                return false;
        } else if (!paletteIcon1.getPaletteResourceName().equals(paletteIcon2.getPaletteResourceName()))
            return false;
        if (paletteIcon1.getTempPaletteResourceId() != paletteIcon2.getTempPaletteResourceId())
            return false;
        if (Float.floatToIntBits(paletteIcon1.getTextWidth()) != Float.floatToIntBits(paletteIcon2.getTextWidth()))
            return false;
        if (paletteIcon1.getWidth() != paletteIcon2.getWidth())
            return false;
        if (paletteIcon1.getAttribAreaName() == null) {
            if (paletteIcon2.getAttribAreaName() != null)
                return false;
        } else if (!paletteIcon1.getAttribAreaName().equals(paletteIcon2.getAttribAreaName()))
            return false;
        if (paletteIcon1.getAttribName() == null) {
            if (paletteIcon2.getAttribName() != null)
                return false;
        } else if (!paletteIcon1.getAttribName().equals(paletteIcon2.getAttribName()))
            return false;
        if (paletteIcon1.getAttribSize() == null) {
            if (paletteIcon2.getAttribSize() != null)
                return false;
        } else if (!paletteIcon1.getAttribSize().equals(paletteIcon2.getAttribSize()))
            return false;
        if (paletteIcon1.getAttribType() == null) {
            if (paletteIcon2.getAttribType() != null)
                return false;
        } else if (!paletteIcon1.getAttribType().equals(paletteIcon2.getAttribType()))
            return false;
        if (paletteIcon1.getAttribRemarks() == null) {
            if (paletteIcon2.getAttribRemarks() != null)
                return false;
        } else if (!paletteIcon1.getAttribRemarks().equals(paletteIcon2.getAttribRemarks()))
            return false;
        if (paletteIcon1.getAttribComments() == null) {
            if (paletteIcon2.getAttribComments() != null)
                return false;
        } else if (!paletteIcon1.getAttribComments().equals(paletteIcon2.getAttribComments()))
            return false;
        if (paletteIcon1.getHandleCircle() == null) {
            if (paletteIcon2.getHandleCircle() != null)
                return false;
        } else if (!paletteIcon1.getHandleCircle().equals(paletteIcon2.getHandleCircle()))
            return false;

        if (Float.floatToIntBits(paletteIcon1.getTextSize()) != Float.floatToIntBits(paletteIcon2.getTextSize()))
            return false;
        if (paletteIcon1.getMiddleClampSize() != paletteIcon2.getMiddleClampSize())
            return false;
        if (paletteIcon1.getPaletteDrawingType() != paletteIcon2.getPaletteDrawingType())
            return false;
        if (paletteIcon1.isShouldRotateBitmap() != paletteIcon2.isShouldRotateBitmap())
            return false;
        if (paletteIcon1.getStation() == null) {
            if (paletteIcon2.getStation() != null)
                return false;
        } else if (!paletteIcon1.getStation().equals(paletteIcon2.getStation()))
            return false;
        if (paletteIcon1.getPoleNumber() == null) {
            if (paletteIcon2.getPoleNumber() != null)
                return false;
        } else if (!paletteIcon1.getPoleNumber().equals(paletteIcon2.getPoleNumber()))
            return false;
        if (paletteIcon1.getPoleType() == null) {
            if (paletteIcon2.getPoleType() != null)
                return false;
        } else if (!paletteIcon1.getPoleType().equals(paletteIcon2.getPoleType()))
            return false;
        if (paletteIcon1.getPoleMaterial() == null) {
            if (paletteIcon2.getPoleMaterial() != null)
                return false;
        } else if (!paletteIcon1.getPoleMaterial().equals(paletteIcon2.getPoleMaterial()))
            return false;
        if (paletteIcon1.getPoleClass() == null) {
            if (paletteIcon2.getPoleClass() != null)
                return false;
        } else if (!paletteIcon1.getPoleClass().equals(paletteIcon2.getPoleClass()))
            return false;
        if (paletteIcon1.getPoleTerminalId() == null) {
            if (paletteIcon2.getPoleTerminalId() != null)
                return false;
        } else if (!paletteIcon1.getPoleTerminalId().equals(paletteIcon2.getPoleTerminalId()))
            return false;
        if (paletteIcon1.getExistingOrnew() == null) {
            if (paletteIcon2.getExistingOrnew() != null)
                return false;
        } else if (!paletteIcon1.getExistingOrnew().equals(paletteIcon2.getExistingOrnew()))
            return false;
        if (paletteIcon1.getPolePowerHeight() == null) {
            if (paletteIcon2.getPolePowerHeight() != null)
                return false;
        } else if (!paletteIcon1.getPolePowerHeight().equals(paletteIcon2.getPolePowerHeight()))
            return false;
        if (paletteIcon1.getPoleAtnTHeight1() == null) {
            if (paletteIcon2.getPoleAtnTHeight1() != null)
                return false;
        } else if (!paletteIcon1.getPoleAtnTHeight1().equals(paletteIcon2.getPoleAtnTHeight1()))
            return false;
        if (paletteIcon1.getPoleAtnTHeight2() == null) {
            if (paletteIcon2.getPoleAtnTHeight2() != null)
                return false;
        } else if (!paletteIcon1.getPoleAtnTHeight2().equals(paletteIcon2.getPoleAtnTHeight2()))
            return false;
        if (paletteIcon1.getPoleAtnTHeight3() == null) {
            if (paletteIcon2.getPoleAtnTHeight3() != null)
                return false;
        } else if (!paletteIcon1.getPoleAtnTHeight3().equals(paletteIcon2.getPoleAtnTHeight3()))
            return false;
        if (paletteIcon1.getPoleAtnTHeight4() == null) {
            if (paletteIcon2.getPoleAtnTHeight4() != null)
                return false;
        } else if (!paletteIcon1.getPoleAtnTHeight4().equals(paletteIcon2.getPoleAtnTHeight4()))
            return false;
        if (paletteIcon1.getRemarks1() == null) {
            if (paletteIcon2.getRemarks1() != null)
                return false;
        } else if (!paletteIcon1.getRemarks1().equals(paletteIcon2.getRemarks1()))
            return false;
        if (paletteIcon1.getRemarks2() == null) {
            if (paletteIcon2.getRemarks2() != null)
                return false;
        } else if (!paletteIcon1.getRemarks2().equals(paletteIcon2.getRemarks2()))
            return false;
        if (paletteIcon1.getRemarks3() == null) {
            if (paletteIcon2.getRemarks3() != null)
                return false;
        } else if (!paletteIcon1.getRemarks3().equals(paletteIcon2.getRemarks3()))
            return false;
        if (paletteIcon1.getPaletteUid() == null) {
            if (paletteIcon2.getPaletteUid() != null)
                return false;
        } else if (!paletteIcon1.getPaletteUid().equals(paletteIcon2.getPaletteUid()))
            return false;
        if (paletteIcon1.getGuyQuantity() == null) {
            if (paletteIcon2.getGuyQuantity() != null)
                return false;
        } else if (!paletteIcon1.getGuyQuantity().equals(paletteIcon2.getGuyQuantity()))
            return false;
        if (paletteIcon1.getGuySize1() == null) {
            if (paletteIcon2.getGuySize1() != null)
                return false;
        } else if (!paletteIcon1.getGuySize1().equals(paletteIcon2.getGuySize1()))
            return false;
        if (paletteIcon1.getGuySize2() == null) {
            if (paletteIcon2.getGuySize2() != null)
                return false;
        } else if (!paletteIcon1.getGuySize2().equals(paletteIcon2.getGuySize2()))
            return false;
        if (paletteIcon1.getGuySize3() == null) {
            if (paletteIcon2.getGuySize3() != null)
                return false;
        } else if (!paletteIcon1.getGuySize3().equals(paletteIcon2.getGuySize3()))
            return false;
        if (paletteIcon1.getGuyLead() == null) {
            if (paletteIcon2.getGuyLead() != null)
                return false;
        } else if (!paletteIcon1.getGuyLead().equals(paletteIcon2.getGuyLead()))
            return false;
        if (paletteIcon1.getGuyHeight1() == null) {
            if (paletteIcon2.getGuyHeight1() != null)
                return false;
        } else if (!paletteIcon1.getGuyHeight1().equals(paletteIcon2.getGuyHeight1()))
            return false;
        if (paletteIcon1.getGuyHeight2() == null) {
            if (paletteIcon2.getGuyHeight2() != null)
                return false;
        } else if (!paletteIcon1.getGuyHeight2().equals(paletteIcon2.getGuyHeight2()))
            return false;
        if (paletteIcon1.getGuyHeight3() == null) {
            if (paletteIcon2.getGuyHeight3() != null)
                return false;
        } else if (!paletteIcon1.getGuyHeight3().equals(paletteIcon2.getGuyHeight3()))
            return false;
        if (paletteIcon1.getGuyPull() == null) {
            if (paletteIcon2.getGuyPull() != null)
                return false;
        } else if (!paletteIcon1.getGuyPull().equals(paletteIcon2.getGuyPull()))
            return false;
        if (paletteIcon1.getGuyAnchorMsd() == null) {
            if (paletteIcon2.getGuyAnchorMsd() != null)
                return false;
        } else if (!paletteIcon1.getGuyAnchorMsd().equals(paletteIcon2.getGuyAnchorMsd()))
            return false;
        if (paletteIcon1.getStationDetail() == null) {
            if (paletteIcon2.getStationDetail() != null)
                return false;
        } else if (!paletteIcon1.getStationDetail().equals(paletteIcon2.getStationDetail()))
            return false;
        if (paletteIcon1.getPedType() == null) {
            if (paletteIcon2.getPedType() != null)
                return false;
        } else if (!paletteIcon1.getPedType().equals(paletteIcon2.getPedType()))
            return false;
        if (paletteIcon1.getPedNumber() == null) {
            if (paletteIcon2.getPedNumber() != null)
                return false;
        } else if (!paletteIcon1.getPedNumber().equals(paletteIcon2.getPedNumber()))
            return false;
        if (paletteIcon1.getSaiNumber() == null) {
            if (paletteIcon2.getSaiNumber() != null)
                return false;
        } else if (!paletteIcon1.getSaiNumber().equals(paletteIcon2.getSaiNumber()))
            return false;
        if (paletteIcon1.getPfpAddress() == null) {
            if (paletteIcon2.getPfpAddress() != null)
                return false;
        } else if (!paletteIcon1.getPfpAddress().equals(paletteIcon2.getPfpAddress()))
            return false;
        if (paletteIcon1.getTreeLength() == null) {
            if (paletteIcon2.getTreeLength() != null)
                return false;
        } else if (!paletteIcon1.getTreeLength().equals(paletteIcon2.getTreeLength()))
            return false;

        return areEqual;
    }

    /**
     * Compares color, line type, width, edge and control points, endpoints, the three handle
     * circles, and the measurement text and dimension.
     */
    public static boolean compareSemiCircles(SemiCircle semiCircle1, SemiCircle semiCircle2) {
        boolean areEqual = true;

        if (semiCircle1.getColor() != semiCircle2.getColor())
            return false;
        if (Float.floatToIntBits(semiCircle1.getEdgeX()) != Float.floatToIntBits(semiCircle2.getEdgeX()))
            return false;
        if (Float.floatToIntBits(semiCircle1.getControlX()) != Float.floatToIntBits(semiCircle2.getControlX()))
            return false;
        if (Float.floatToIntBits(semiCircle1.getEdgeY()) != Float.floatToIntBits(semiCircle2.getEdgeY()))
            return false;
        if (Float.floatToIntBits(semiCircle1.getControlY()) != Float.floatToIntBits(semiCircle2.getControlY()))
            return false;
        if (semiCircle1.getEndCircle() == null) {
            if (semiCircle2.getEndCircle() != null)
                return false;
        } else if (!semiCircle1.getEndCircle().equals(semiCircle2.getEndCircle()))
            return false;
        if (semiCircle1.getLineType() != semiCircle2.getLineType())
            return false;
        if (semiCircle1.getMeasurementDimen() == null) {
            if (semiCircle2.getMeasurementDimen() != null)
                return false;
        } else if (!semiCircle1.getMeasurementDimen().equals(semiCircle2.getMeasurementDimen()))
            return false;
        if (semiCircle1.getMeasurementText() == null) {
            if (semiCircle2.getMeasurementText() != null)
                return false;
        } else if (!semiCircle1.getMeasurementText().equals(semiCircle2.getMeasurementText()))
            return false;
        if (semiCircle1.getMiddleCircle() == null) {
            if (semiCircle2.getMiddleCircle() != null)
                return false;
        } else if (!semiCircle1.getMiddleCircle().equals(semiCircle2.getMiddleCircle()))
            return false;
        if (semiCircle1.getStartCircle() == null) {
            if (semiCircle2.getStartCircle() != null)
                return false;
        } else if (!semiCircle1.getStartCircle().equals(semiCircle2.getStartCircle()))
            return false;
        if (Float.floatToIntBits(semiCircle1.getStartX()) != Float.floatToIntBits(semiCircle2.getStartX()))
            return false;
        if (Float.floatToIntBits(semiCircle1.getStartY()) != Float.floatToIntBits(semiCircle2.getStartY()))
            return false;
        if (Float.floatToIntBits(semiCircle1.getStopX()) != Float.floatToIntBits(semiCircle2.getStopX()))
            return false;
        if (Float.floatToIntBits(semiCircle1.getStopY()) != Float.floatToIntBits(semiCircle2.getStopY()))
            return false;
        if (semiCircle1.getWidth() != semiCircle2.getWidth())
            return false;
        return areEqual;
    }

    /**
     * Compares color, edge point and endpoints by bit pattern, the three handle circles and the
     * measurement fields; width decides last, as the returned expression.
     */
    public static boolean compareAngularLines(AngularLine angularLine1, AngularLine angularLine2) {
        boolean areEqual = true;

        if (angularLine1.getColor() != angularLine2.getColor()) {
            return false;
        }
        if (angularLine1.getEdgeCircle() == null) {
            if (angularLine2.getEdgeCircle() != null) {
                return false;
            }
        } else if (!angularLine1.getEdgeCircle().equals(angularLine2.getEdgeCircle())) {
            return false;
        }

        if (Float.floatToIntBits(angularLine1.getEdgeX()) != Float
                .floatToIntBits(angularLine2.getEdgeX())) {
            return false;
        }

        if (Float.floatToIntBits(angularLine1.getEdgeY()) != Float
                .floatToIntBits(angularLine2.getEdgeY())) {
            return false;
        }

        if (angularLine1.getEndCircle() == null) {
            if (angularLine2.getEndCircle() != null) {
                return false;
            }
        } else if (!angularLine1.getEndCircle().equals(angularLine2.getEndCircle())) {
            return false;
        }

        if (angularLine1.getMeasurementDimen() == null) {
            if (angularLine2.getMeasurementDimen() != null) {
                return false;
            }
        } else if (!angularLine1.getMeasurementDimen().equals(angularLine2.getMeasurementDimen())) {
            return false;
        }
        if (angularLine1.getMeasurementText() == null) {
            if (angularLine2.getMeasurementText() != null) {
                return false;
            }
        } else if (!angularLine1.getMeasurementText().equals(angularLine2.getMeasurementText())) {
            return false;
        }
        if (angularLine1.getStartCircle() == null) {
            if (angularLine2.getStartCircle() != null) {
                return false;
            }
        } else if (!angularLine1.getStartCircle().equals(angularLine2.getStartCircle())) {
            return false;
        }
        if (Float.floatToIntBits(angularLine1.getStartX()) != Float
                .floatToIntBits(angularLine2.getStartX())) {
            return false;
        }
        if (Float.floatToIntBits(angularLine1.getStartY()) != Float
                .floatToIntBits(angularLine2.getStartY())) {
            return false;
        }
        if (Float.floatToIntBits(angularLine1.getStopX()) != Float
                .floatToIntBits(angularLine2.getStopX())) {
            return false;
        }
        if (Float.floatToIntBits(angularLine1.getStopY()) != Float
                .floatToIntBits(angularLine2.getStopY())) {
            return false;
        }
        return angularLine1.getWidth() == (angularLine2.getWidth());
    }

    /**
     * Compares a text box on its edges, centre, measured text size, color, width, text and border
     * flag, with rotation checked last. Handle circles are not compared.
     */
    public static boolean compareSimpleTexts(SimpleText simpleText1, SimpleText simpleText2) {
        boolean areEqual = true;
        if (Float.floatToIntBits(simpleText1.getBottom()) != Float.floatToIntBits(simpleText2.getBottom()))
            return false;
        if (Float.floatToIntBits(simpleText1.getCenterX()) != Float.floatToIntBits(simpleText2.getCenterX()))
            return false;
        if (Float.floatToIntBits(simpleText1.getCenterY()) != Float.floatToIntBits(simpleText2.getCenterY()))
            return false;
        if (simpleText1.getColor() != simpleText2.getColor())
            return false;
        if (Float.floatToIntBits(simpleText1.getLeft()) != Float.floatToIntBits(simpleText2.getLeft()))
            return false;
        if (Float.floatToIntBits(simpleText1.getRight()) != Float.floatToIntBits(simpleText2.getRight()))
            return false;
        if (simpleText1.getText() == null) {
            if (simpleText2.getText() != null)
                return false;
        } else if (!simpleText1.getText().equals(simpleText2.getText()))
            return false;
        if (Float.floatToIntBits(simpleText1.getTextHeight()) != Float.floatToIntBits(simpleText2.getTextHeight()))
            return false;
        if (Float.floatToIntBits(simpleText1.getTextWidth()) != Float.floatToIntBits(simpleText2.getTextWidth()))
            return false;
        if (Float.floatToIntBits(simpleText1.getTop()) != Float.floatToIntBits(simpleText2.getTop()))
            return false;
        if (simpleText1.getWidth() != simpleText2.getWidth())
            return false;
        if (simpleText1.isHideTextBorder() != simpleText2.isHideTextBorder()) {
            return false;
        }
        return simpleText1.getRotation() == simpleText2.getRotation();
    }

    /**
     * Compares a tap on its centre, color, text, width and tap type. Radius, text size and the
     * point list are not compared, so taps that differ only there count as equal.
     */
    public static boolean compareTaps(Tap tap1, Tap tap2) {
        boolean areEqual = true;
        if (Float.floatToIntBits(tap1.getCenterX()) != Float.floatToIntBits(tap2.getCenterX()))
            return false;
        if (Float.floatToIntBits(tap1.getCenterY()) != Float.floatToIntBits(tap2.getCenterY()))
            return false;
        if (tap1.getColor() != tap2.getColor())
            return false;
        if (tap1.getText() == null) {
            if (tap2.getText() != null)
                return false;
        } else if (!tap1.getText().equals(tap2.getText()))
            return false;
        if (tap1.getWidth() != tap2.getWidth())
            return false;
        if (tap1.getTapType() != tap2.getTapType())
            return false;
        return areEqual;
    }

    /**
     * Compares a media marker on its centre, recording type, file name and location strings; its
     * identifier is not part of the check.
     */
    public static boolean compareAudioVideos(AudioVideoObject audioVideo1, AudioVideoObject audioVideo2) {
        boolean areEqual = true;
        if (Float.floatToIntBits(audioVideo1.getCenterX()) != Float.floatToIntBits(audioVideo2.getCenterX()))
            return false;
        if (Float.floatToIntBits(audioVideo1.getCenterY()) != Float.floatToIntBits(audioVideo2.getCenterY()))
            return false;
        if (audioVideo1.getRecordingType() != audioVideo2.getRecordingType())
            return false;
        if (audioVideo1.getFileName() == null) {
            if (audioVideo2.getFileName() != null)
                return false;
        } else if (!audioVideo1.getFileName().equals(audioVideo2.getFileName()))
            return false;
        if (audioVideo1.getLatitude() == null) {
            if (audioVideo2.getLatitude() != null)
                return false;
        } else if (!audioVideo1.getLatitude().equals(audioVideo2.getLatitude()))
            return false;
        if (audioVideo1.getLongitude() == null) {
            if (audioVideo2.getLongitude() != null)
                return false;
        } else if (!audioVideo1.getLongitude().equals(audioVideo2.getLongitude()))
            return false;

        return areEqual;
    }

    /**
     * Compares a callout's centre, color, text, measured size, width, rotation and arrow count,
     * then its leaders by position. callOut2's list is read at each index of callOut1's list, so
     * callOut2 needs at least as many leaders.
     */
    public static boolean compareCallOuts(CallOut callOut1, CallOut callOut2) {
        boolean areEqual = true;

        if (Float.floatToIntBits(callOut1.getCenterX()) != Float.floatToIntBits(callOut2.getCenterX()))
            return false;
        if (Float.floatToIntBits(callOut1.getCenterY()) != Float.floatToIntBits(callOut2.getCenterY()))
            return false;

        if (callOut1.getColor() != callOut2.getColor())
            return false;
        if (callOut1.getText() == null) {
            if (callOut2.getText() != null)
                return false;
        } else if (!callOut1.getText().equals(callOut2.getText()))
            return false;
        if (Float.floatToIntBits(callOut1.getTextHeight()) != Float.floatToIntBits(callOut2.getTextHeight()))
            return false;
        if (Float.floatToIntBits(callOut1.getTextWidth()) != Float.floatToIntBits(callOut2.getTextWidth()))
            return false;
        if (callOut1.getWidth() != callOut2.getWidth())
            return false;
        if (callOut1.getRotation() != callOut2.getRotation())
            return false;
        if (callOut1.getNoOfArrowLines() != callOut2.getNoOfArrowLines())
            return false;
        List<CallOutSubLine> listOfCallOutSubLines2 = callOut2.getListOfCallOutSubLines();
        // An empty leader list on callOut1 skips the leader checks entirely, so callOut2's leaders
        // are then not examined.
        if (callOut1.getListOfCallOutSubLines().size() > 0) {
            int i = 0;
            for (CallOutSubLine callOutSubLine : callOut1.getListOfCallOutSubLines()) {
                if (!compareCallOutSubLines(callOutSubLine, listOfCallOutSubLines2.get(i)))
                    return false;
                i++;
            }
        }
        return areEqual;
    }

    /**
     * Maps a line-end type code to one of four arrow size fractions: 3 and 100 to the first, 5 and
     * 101 to the second, 9 and 102 to the third, and 13, 103 and 104 to the fourth. Any other
     * code, including 0 and negatives, falls back to the third fraction, the same as code 9.
     */
    public static float getArrowSizeFraction(int lineEndsType) {
        float arrowSizeFraction = LengthConstants.ARROW_SIZE_FRACTION_3;
        switch (lineEndsType) {
            case 3:
                arrowSizeFraction = LengthConstants.ARROW_SIZE_FRACTION_1;
                break;
            case 5:
                arrowSizeFraction = LengthConstants.ARROW_SIZE_FRACTION_2;
                break;
            case 9:
                arrowSizeFraction = LengthConstants.ARROW_SIZE_FRACTION_3;
                break;
            case 13:
                arrowSizeFraction = LengthConstants.ARROW_SIZE_FRACTION_4;
                break;
            case 100:
                arrowSizeFraction = LengthConstants.ARROW_SIZE_FRACTION_1;
                break;
            case 101:
                arrowSizeFraction = LengthConstants.ARROW_SIZE_FRACTION_2;
                break;
            case 102:
                arrowSizeFraction = LengthConstants.ARROW_SIZE_FRACTION_3;
                break;
            case 103:
                arrowSizeFraction = LengthConstants.ARROW_SIZE_FRACTION_4;
                break;
            case 104:
                arrowSizeFraction = LengthConstants.ARROW_SIZE_FRACTION_4;
                break;
        }
        return arrowSizeFraction;
    }

    /**
     * Looks the resource id up in the shared id-to-name map and returns the second "__"-separated
     * part of the stored name, so a stored value a__b__c yields b. An unknown id uses the telecom
     * palette constant joined to No Matching Found, which yields No Matching Found when that
     * constant holds no "__" itself. A stored name without "__" splits into a single element, and
     * reading element 1 then throws.
     */
    public static String getPaletteNameFromMap(int resourceId) {

        String tempPaletteName = Constants.PALETTE_TELECOM + "__" + "No Matching Found";
        if (Constants.paletteIconResourceIdToNameMap.containsKey(resourceId)) tempPaletteName = (String) Constants.paletteIconResourceIdToNameMap.get(resourceId);

        String[] split = tempPaletteName.split("__");

        return split[1];
    }

    /**
     * Converts a drawn length and formats it with a unit suffix. toDimension names the unit the
     * input is in: centimetre, metre or foot, by MEASUREMENT_TEXT_EXTENSION index 0, 1 or 2.
     * fromDimension is the unit of the output and its suffix, and length2 is the output value of
     * one grid square. A toDimension that matches none of the three leaves the length unconverted
     * and unscaled.
     */
    public static String convertLengthToRequiredDimension(float length, String fromDimension, float length2, String toDimension) {
        StringBuffer formatedConvertedValue = new StringBuffer();

        Log.e(TAG, "convertLengthToRequiredDimension: " + fromDimension);
        // The chosen helper converts into fromDimension units and applies the grid scale in the
        // same call.
        if(toDimension.equals(Constants.MEASUREMENT_TEXT_EXTENSION[0])){//cm
            length =  convertFromCentiMeter(length, fromDimension, length2);
        }else if(toDimension.equals(Constants.MEASUREMENT_TEXT_EXTENSION[1])){//meter
            length = convertFromMeter(length, fromDimension, length2);
        }else if(toDimension.equals(Constants.MEASUREMENT_TEXT_EXTENSION[2])){//foot
            length = convertFromFoot(length, fromDimension, length2);
        }
        // Locale.ENGLISH fixes the decimal separator as a dot, which the splits on the escaped dot
        // below rely on; with a comma separator there would be nothing to split.
        String str1=String.format(Locale.ENGLISH,"%.2f", length);
        // A whole number loses its fraction here: 3.00 has the fraction digits 00, which parse as
        // 0, so the text becomes 3. 3.05 also contains .0 but keeps its fraction because 05 parses
        // as 5.
        if(str1.contains(".0")){
            String[] arr = str1.split("\\.");
            if(arr .length==2){
                if(Float.parseFloat(arr[1])==0){//if decimal portion as 0 then trim it
                    str1 = arr[0];
                }
            }
        }
        // Foot output is shown as feet and inches. The fraction of a foot times 12 gives inches,
        // rounded half up to two places through a BigDecimal built from the float's string form.
        // Example: 6.56 gives 6 feet and 0.56 * 12 = 6.72 inches, producing 6 ' 6.72 " with a
        // trailing space, while a whole 6 gives 6 ' followed by a space.
        if(Constants.MEASUREMENT_TEXT_EXTENSION[2].equals(fromDimension)){//foot
            String[] arr = str1.split("\\.");
            if(arr .length==2){
                if(Float.parseFloat(arr[1])>0){//if float exists

                    String feetLength = arr[0];

                    // The fraction is rebuilt from its printed digits rather than by subtracting
                    // the whole part from the float, so 6.56 yields the digits 0.56 instead of the
                    // rounding error a float subtraction would carry.
                    float floatPart = Float.parseFloat("0."+arr[1]);
                    float inches = floatPart * 12;
                    formatedConvertedValue.append(feetLength + " ' ");
                    BigDecimal decimalInches = new BigDecimal(String.valueOf(inches));
                    formatedConvertedValue.append(
                            decimalInches.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                                    + " \" ");
                }else{//if no decimal portion
                    formatedConvertedValue.append(str1 + " ' ");
                }

            }else{//if no decimal portion
                formatedConvertedValue.append(str1 + " ' ");
            }
        }else{
            // Other units get the number followed by a space and the unit suffix. The inner unit
            // check differs from the outer one only in ignoring case, so it skips the two-decimal
            // trim only when fromDimension equals the foot suffix in a different letter case.
            String updatedConvertedStr = str1;
            if (str1 != null && str1.trim().length() > 0 && str1.contains(".")) {
                if (!fromDimension.equalsIgnoreCase(Constants.MEASUREMENT_TEXT_EXTENSION[2]))
                    updatedConvertedStr = StringUtil.subStringToTwoDecimalPoints(str1);
            }
            formatedConvertedValue.append(updatedConvertedStr + " " +fromDimension);
        }

        return formatedConvertedValue.toString();
    }

    /**
     * Takes a length in feet and returns it in fromDimension units with the grid scale applied;
     * for example, 10 feet with a centimetre target gives 304.8 before scaling.
     */
    private static float convertFromFoot(float length, String fromDimension, float length2) {
        float length11 = length;
        // The branches compare by value, so a unit read from preferences or JSON matches too. Any
        // other unit leaves length unconverted, though the scale factor still applies.
        if(Constants.MEASUREMENT_TEXT_EXTENSION[0].equals(fromDimension)){//cm
            //Calculation will be: 1 foot = 30.48, therefore, feet * 30.48 = cm
            length11 =  length * 30.48f;
        }else if(Constants.MEASUREMENT_TEXT_EXTENSION[1].equals(fromDimension)){//meter
            //Calculation will be: 1 foot = 0.3048, therefore, feet * 0.3048 = meters
            length11 =  length * 0.3048f;
        }else if(Constants.MEASUREMENT_TEXT_EXTENSION[2].equals(fromDimension)){//foot
            length11 =  length * 1f;
        }
        // Scaling happens after the unit conversion, so length2 is read in the output unit; the
        // metre and centimetre helpers follow the same order.
        return convertUsingGraphScaleFactor(length11, length2);

    }

    /**
     * Resets the counter of every palette group to 0, covering twelve keys: the ten that
     * updateSharedPrefFromJson restores plus aus_hfc and water_utility. These are plain string
     * keys, so they must match the other writers exactly, including the capitalised Audio and
     * Video.
     */
    public static void clearPaletteUIDSharedPref(Activity activity) {
        PrefUtils.updateSharedPrefForPaletteUid(activity,"atnt",0);
        PrefUtils.updateSharedPrefForPaletteUid(activity,"permit_drawing",0);
        PrefUtils.updateSharedPrefForPaletteUid(activity,"tn_legend",0);
        PrefUtils.updateSharedPrefForPaletteUid(activity,"hfc",0);
        PrefUtils.updateSharedPrefForPaletteUid(activity,"landbase",0);
        PrefUtils.updateSharedPrefForPaletteUid(activity,"telecom",0);
        PrefUtils.updateSharedPrefForPaletteUid(activity,"utility",0);
        PrefUtils.updateSharedPrefForPaletteUid(activity,"misc",0);
        PrefUtils.updateSharedPrefForPaletteUid(activity,"Audio",0);
        PrefUtils.updateSharedPrefForPaletteUid(activity,"Video",0);
        PrefUtils.updateSharedPrefForPaletteUid(activity,"aus_hfc",0);
        PrefUtils.updateSharedPrefForPaletteUid(activity,"water_utility",0);
    }

    /**
     * length is in meters and the result is in fromDimension units. For example, 2 m with
     * fromDimension foot gives 6.56168 before scaling. Units are compared by value, as in
     * convertFromFoot.
     */
    private static float convertFromMeter(float length, String fromDimension, float length2) {
        float length11 = length;
        if(Constants.MEASUREMENT_TEXT_EXTENSION[0].equals(fromDimension)){//cm
            //Calculation will be: 1 meter = 100cm, therefore, meters * 100 = cm
            length11 =  length * 100;
        }else if(Constants.MEASUREMENT_TEXT_EXTENSION[1].equals(fromDimension)){//meter
            length11 =  length * 1;
        }else if(Constants.MEASUREMENT_TEXT_EXTENSION[2].equals(fromDimension)){//foot
            //Calculation will be: 1 meter = 3.28084 feet, therefore, meters * 3.28084 = feet
            length11 =  length * 3.28084f;
        }
        return convertUsingGraphScaleFactor(length11, length2);

    }

    /**
     * Converts a length into drawing scale, where each GRAPH_VIEW_GRID_SIZE of length counts as
     * length2. For a length of 2.5 grid squares and a length2 of 4, the whole part gives 2 * 4 = 8
     * and the remaining half square gives 2, so the result is 10. Together the two terms equal
     * length * length2 / GRAPH_VIEW_GRID_SIZE up to float rounding, and a length2 of 0 gives 0 for
     * every length.
     */
    private static float convertUsingGraphScaleFactor(float length, float length2){
        // whole grid squares scaled by length2, plus the remainder of a grid square scaled proportionally
        return ((int)(length/ Constants.GRAPH_VIEW_GRID_SIZE) * length2) + ((length % Constants.GRAPH_VIEW_GRID_SIZE) * length2/ Constants.GRAPH_VIEW_GRID_SIZE);
    }


    /**
     * length is in centimeters and the result is in fromDimension units. For example, 250 cm with
     * fromDimension meter gives 2.5 before scaling. Units are compared by value, as in
     * convertFromFoot.
     */
    private static float convertFromCentiMeter(float length, String fromDimension, float length2) {
        float length11 = length;
        if(Constants.MEASUREMENT_TEXT_EXTENSION[0].equals(fromDimension)){//cm
            length11 =  length * 1;
        }else if(Constants.MEASUREMENT_TEXT_EXTENSION[1].equals(fromDimension)){//meter
            //Calculation will be: 1 meter = 100cm, therefore, cm * 0.01 = meters
            length11 =  length * 0.01f;
        }else if(Constants.MEASUREMENT_TEXT_EXTENSION[2].equals(fromDimension)){//foot
            //Calculation will be: 1 cm = 0.0328084 feet, therefore, cm * 0.0328084 = foot
            length11 =  length * 0.0328084f;
        }
        return convertUsingGraphScaleFactor(length11, length2);

    }

    /**
     * Checks that all five upload fields are non-empty and marks each empty one with an Invalid
     * error. Every empty field is flagged before the result is decided, so the user sees all
     * problems at once. Only when none is empty are the values saved to preferences, in the order
     * server, port, user name, password, destination folder, the same order the dialog reads back
     * when pre-filling. Nothing beyond emptiness is checked, so whitespace-only text passes.
     */
    public static boolean SFTPDetailsValidation(EditText serverUrlValue, EditText portNumber, EditText userName, EditText password, EditText destinationFolder, Activity activity) {
        boolean success = true;
        String[] prefValues = new String[5];
        String serverURLStringValue = serverUrlValue.getText().toString();
        String portNumberValue = portNumber.getText().toString();
        String userNameValue = userName.getText().toString();
        String passwordValue = password.getText().toString();
        String destinationFolderValue = destinationFolder.getText().toString();
        if (!serverURLStringValue.isEmpty()) {
            prefValues[0]=serverURLStringValue;
        } else {
            serverUrlValue.setError("Invalid");
        }

        if (!portNumberValue.isEmpty()) {
            prefValues[1]=portNumberValue;
        } else {
            portNumber.setError("Invalid");
        }

        if (!userNameValue.isEmpty()) {
            prefValues[2]=userNameValue;
        } else {
            userName.setError("Invalid");
        }

        if (!passwordValue.isEmpty()) {
            prefValues[3]=passwordValue;
        } else {
            password.setError("Invalid");
        }

        if (!destinationFolderValue.isEmpty()) {
            prefValues[4]=destinationFolderValue;
        } else {
            destinationFolder.setError("Invalid");
        }

        // A slot stays null exactly when its field was empty, and the first null ends the loop
        // with false.
        for (String prefValue : prefValues) {
            if (prefValue==null) {
                success = false;//only say valid if all of them are not null in array
                break;
            }else{
                success = true;
            }
        }

        if(success){
            PrefUtils.updateSharedPreferencesForSFTPDetails(activity,prefValues);
        }

        return success;

    }

    /**
     * Shows the dialog that collects upload details for a zip file, pre-filled from saved
     * preferences. Cancel deletes the zip and the temporary share folder. OK validates the fields
     * and, when online, saves the zip path and starts the upload with the given progress dialog;
     * when offline it closes this dialog and shows the network alert, whose button also deletes
     * the zip. With invalid fields while online, the dialog stays open showing the field errors.
     */
    public static void showPopupForEnteringFtpDetails(final String zipFile, final Activity activity, final ProgressDialog progressDialog) {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View promptView = layoutInflater.inflate(R.layout.ftp_details_alert_content, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setTitle(R.string.ftp_details);
        activity.getResources().getString(R.string.screen_type);

        final EditText serverUrlValue = promptView.findViewById(R.id.serverUrlValue);
        final EditText portNumber = promptView.findViewById(R.id.portNumber);
        final EditText userName = promptView.findViewById(R.id.userName);
        final EditText password = promptView.findViewById(R.id.password);
        final EditText destinationFolder = promptView.findViewById(R.id.destinationFolder);

        String[] sftpDetails = PrefUtils.getUpdateSharedPreferencesForSFTPDetails(activity);
        // A non-empty saved array is expected to hold all five values in the order the validation
        // saves them, since indexes 0 to 4 are read unconditionally.
        if(sftpDetails.length > 0){
            serverUrlValue.setText(sftpDetails[0]);
            portNumber.setText(sftpDetails[1]);
            userName.setText(sftpDetails[2]);
            password.setText(sftpDetails[3]);
            destinationFolder.setText(sftpDetails[4]);
        }

        final TextView textViewCancel = (TextView) promptView.findViewById(R.id.textViewCancel);
        final TextView textViewOk = (TextView) promptView.findViewById(R.id.textViewOk);
        alertDialogBuilder.setView(promptView).setCancelable(true);
        final AlertDialog alert = alertDialogBuilder.create();
        // The padding on the container is cleared right after this call, because promptView only
        // gets a parent once the dialog has been shown.
        alert.show();
        ((ViewGroup) promptView.getParent()).setPadding(0, 0, 0, 0);

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int screenHeight = metrics.heightPixels;
        int screenWidth = metrics.widthPixels;

        // Only outside touches are blocked; the back key still cancels, because the builder was
        // made cancelable.
        alert.setCanceledOnTouchOutside(false);

        textViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                File file=new File(zipFile);
                // The temporary folder is deleted only when the zip file still exists, so a later
                // cancel after the zip is gone leaves the folder alone.
                if (file.exists())
                {
                    file.delete();
                    deleteTempFolder();
                }

                alert.dismiss();

            }

        });

        textViewOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation runs first, so every empty field gets its error even when offline.
                // isOnline is then called once or twice: the && skips it when validation fails,
                // and the else-if calls it again whenever the first condition is false. Each call
                // made here on the UI thread includes a one-second sleep.
                boolean isAllvaluesValid = AppUtils.SFTPDetailsValidation(serverUrlValue, portNumber, userName, password, destinationFolder, activity);

                if (isAllvaluesValid && isOnline(activity)) {
                    alert.dismiss();
                    String serverURLStringValue = serverUrlValue.getText().toString();
                    int portNumberValue = Integer.parseInt(portNumber.getText().toString());
                    String userNameValue = userName.getText().toString();
                    String passwordValue = password.getText().toString();
                    String destinationFolderValue = destinationFolder.getText().toString();
                    PrefUtils.updateSharedPreferencesZIPpath(activity, zipFile);
                    FileUtils.ftpUpload(serverURLStringValue, portNumberValue, userNameValue, passwordValue, destinationFolderValue, zipFile, activity, progressDialog);
                }else if(!isOnline(activity)){
                    alert.dismiss();
                    showAlertPopUpForUnAvailableNetwork(activity, zipFile);
                }
            }
        });

        // Cancelling with back only dismisses the dialog and, unlike the Cancel button, leaves the
        // zip file and temporary folder in place.
        alert.setOnCancelListener(
                new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        alert.dismiss();
                    }
                });


    }

    /**
     * Tells the user the network is unavailable. The alert is not cancelable, so back and outside
     * touches do nothing, and its single button, which deletes the zip and the temporary share
     * folder, is the only way out. Any exception while building or showing the alert is swallowed
     * silently.
     */
    private static void showAlertPopUpForUnAvailableNetwork(final Activity activity,  final String zipFile) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(activity.getResources().getString(R.string.unavailable_network_alert_message));
            builder.setNegativeButton(activity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    File file=new File(zipFile);
                    if (file.exists())
                    {
                        file.delete();
                        deleteTempFolder();
                    }
                    dialog.cancel();
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (Exception ex) {
        }
    }

    /**
     * Checks for an active, connected network and returns the result through the shared conStatus
     * field. Activity.runOnUiThread runs the task at once when called on the UI thread, so there
     * the return value reflects this check, taken after a one-second sleep that blocks that
     * thread. From any other thread the task is only posted, and the return value is whatever the
     * last completed check stored, which is false before any check has run.
     */
    public static boolean isOnline(final Activity activity) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    Thread.sleep(1000);
                    ConnectivityManager cm =  (ConnectivityManager)activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo ni = cm.getActiveNetworkInfo();
                    // Only a network that exists and reports itself connected counts; a network
                    // that is still connecting is treated as offline.
                    if (ni != null && ni.isConnected()) {
                        Log.d(TAG, "Connected, Connection type: " + ni.getTypeName());

                        conStatus = true;

                    } else {
                        conStatus = false;

                    }
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
            }
        });

        return conStatus;

    }


    /**
     * Reads the MAC address that the Wi-Fi service reports in its current connection info; the
     * platform decides what string is exposed.
     */
    public static String getDeviceMacId(@NonNull Activity activity) {

        WifiManager wm = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm.getConnectionInfo().getMacAddress();
    }

    /**
     * Returns the serial number used as the licence device id. From API 26 it comes from
     * Build.getSerial(), which throws a SecurityException when the app lacks the required
     * phone-state permission; earlier versions read the static Build.SERIAL field.
     */
    public static String getDeviceId() {

        String serialNumber = "";
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            serialNumber =  Build.getSerial();
        }else{
            serialNumber = Build.SERIAL;
        }

        return serialNumber;
    }

    public static String getDeviceName() {

        return Build.MODEL;
    }

    /**
     * Calculates the SHA-256 of the device id interleaved with the licence password
     */
    public static String getSHA256HashString(String deviceId) {

        deviceId = deviceId.replaceAll(":", "");//MAC-style ids are separated by colons, so trim off the :
        deviceId = deviceId.toUpperCase();//convert all to upper case for consistent value

        // Each device id character is followed by one password character, so the id ab:cd, cleaned
        // to ABCD above, becomes A p0 B p1 C p2 D p3, where pN is the password character at
        // position N. The password position resets to 0 after loop index password.length - 1, and
        // the password must be non-empty.
        char[] password = Constants.LICENSE_PASSWORD.toCharArray();

        char[] deviceIdChars = deviceId.toCharArray();


        StringBuffer sb = new StringBuffer();
        int passwordPos = 0;
        for (int i = 0; i < deviceIdChars.length; i++) {

            sb.append(deviceIdChars[i]);
            sb.append(password[passwordPos]);

            passwordPos++;
            if(i == (password.length -1))passwordPos = 0;

        }

        String newMacId = sb.toString();

        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (Exception e) {
            e.printStackTrace();
        }
        newMacId.getBytes();
        digest.update(newMacId.getBytes());
        // The digest is written as lowercase hex, with each byte masked to 0..255 and left-padded
        // to two digits, so byte 0x0a becomes 0a rather than a and the result is always 64
        // characters long.
        byte messageDigest[] = digest.digest();
        StringBuilder hexString = new StringBuilder();
        for (int i = 0; i < messageDigest.length; i++) {
            String h = Integer.toHexString(0xFF & messageDigest[i]);
            while (h.length() < 2)
                h = "0" + h;
            hexString.append(h);
        }

        String returningValue = hexString.toString();

        return returningValue;
    }

    /**
     * Empties and removes the temporary share folder. Only its direct children are deleted, and
     * File.delete removes only files and empty directories, so a non-empty subfolder survives and
     * then the folder itself is not removed either. When the folder is missing, the final delete
     * simply fails without effect.
     */
    public static void deleteTempFolder(){
        File dir=new File(Constants.TEMP_SHARE_FILE_STORAGE_PATH);
        if (dir.isDirectory())
        {
            for (File f:dir.listFiles()) {

                f.delete();

            }

        }
        dir.delete();
    }


    /**
     * Stores a location on a palette icon (type 2) or media marker (type 10) and resizes its label
     * to fit. Coordinates are rounded to five decimals, and the longer of the two printed numbers
     * is measured with the item's text paint, because the label must fit the wider one. Example:
     * 12.3456789 rounds to 12.34568 (8 characters) and -45.5 stays -45.5 (5), so 12.34568 is
     * measured; on equal lengths the longitude wins. Non-blank values must parse as floats; blank
     * values are stored but leave the width unchanged.
     */
    public static void setLatitudeLongitudeForSelectedDrawItemIcon(DrawItem drawItem, String latitude, String longitude) {

        // 2 is a palette icon
        if (drawItem.getDrawItemType() == 2) {
            PaletteIcon palettePicture = (PaletteIcon) drawItem;
            Paint textPaint = palettePicture.getTextPaint();
            palettePicture.setLatitude(latitude);
            palettePicture.setLongitude(longitude);
            if (palettePicture.getLatitude() != null && palettePicture.getLatitude().trim().length() > 0 && palettePicture.getLongitude() != null && palettePicture
                    .getLongitude().trim().length() > 0) {
                // Math.round of a float returns an int, which holds the scaled value for any
                // coordinate up to about 21474 in magnitude, well beyond the range of latitudes
                // and longitudes.
                double roundOfflatitude = Math.round(Float
                        .parseFloat(latitude) * 100000f) / 100000d;
                double roundOfflongitude = Math.round(Float
                        .parseFloat(longitude) * 100000f) / 100000d;
                String latlongstring = roundOfflatitude + "";
                if (latlongstring.length() > (roundOfflongitude + "").length()) {
                    latlongstring = roundOfflatitude + "";
                } else {
                    latlongstring = roundOfflongitude + "";
                }
                float width = textPaint.measureText(latlongstring);
                palettePicture.setTextWidth(width);
            }
        // 10 is an audio/video object
        } else if (drawItem.getDrawItemType() == 10) {

            AudioVideoObject audioVideoObject = (AudioVideoObject) drawItem;
            // For media markers the text paint is always replaced by a fresh red one at the
            // default palette font size before measuring, and that same paint also measures the
            // identifier width.
            audioVideoObject.setTextPaint(PaintUtils.createPaintObjectForPaletteText(Color.RED, FontConstants.DEFAULT_FONT_SIZE_TEXT_PALETTE));
            Paint textPaint = audioVideoObject.getTextPaint();
            audioVideoObject.setLatitude(latitude);
            audioVideoObject.setLongitude(longitude);
            if (audioVideoObject.getLatitude() != null && audioVideoObject.getLatitude().trim().length() > 0 && audioVideoObject
                    .getLongitude() != null && audioVideoObject.getLongitude().trim().length() > 0) {
                double latitude1 = Math.round(Float.parseFloat(latitude)*100000f) / 100000d;
                double longitude1 = Math.round(Float.parseFloat(longitude)*100000f) / 100000d;

                String latlongstring = String.valueOf(latitude1);
                if (latlongstring.length() > (String.valueOf(longitude1)).length()) {
                    latlongstring = String.valueOf(latitude1);
                } else {
                    latlongstring = String.valueOf(longitude1);
                }

                float width = textPaint.measureText(latlongstring);
                audioVideoObject.setTextWidth(width);
                audioVideoObject.setUidWidth(textPaint.measureText(audioVideoObject.getAudioVideoUid()));
            }
        }
    }

    /**
     * Stores the identifier on a palette icon or media marker and measures it with the item's
     * attribute text paint, which must already exist; for icons, setPaletteIconProperties creates
     * it. A blank identifier is stored, but the previous measured width stays. Other item types
     * are ignored.
     */
    public static void setAttributeForSelectedDrawItemIcon(DrawItem drawItem, String attribUid) {

        if (drawItem.getDrawItemType() == 2) {
            PaletteIcon palettePicture = (PaletteIcon) drawItem;
            Paint textPaint_palette = palettePicture.getAttribTextpaint();

            palettePicture.setPaletteUid(attribUid);
            if (palettePicture.getPaletteUid() != null && palettePicture.getPaletteUid().trim().length() > 0) {
                float uidWidth = textPaint_palette.measureText(attribUid);
                palettePicture.setUidWidth(uidWidth);
            }
        } else if (drawItem.getDrawItemType() == 10) {
            AudioVideoObject audioVideoObject = (AudioVideoObject) drawItem;
            Paint textPaint_palette = audioVideoObject.getAttribTextpaint();
            audioVideoObject.setAudioVideoUid(attribUid);

            if (audioVideoObject.getAudioVideoUid() != null && audioVideoObject.getAudioVideoUid().trim().length() > 0) {
                float uidWidth = textPaint_palette.measureText(attribUid);
                audioVideoObject.setUidWidth(uidWidth);
            }
        }
    }


    /**
     * "<MyWorks>" is always the first entry. The file filter adds each top-level folder with
     * FOLDER_PREFIX as a side effect. After that, the descendants of each one are appended
     * depth-first. A missing MyWorks folder gives only "<MyWorks>".
     */
    public static List<String> getMyWorksFoldersList() {
        File myWorksDirectory = new File(Constants.MY_WORKS_STORAGE_PATH);
        List<String> myWorksList = new ArrayList<>();
        myWorksList.add(0, "<MyWorks>");
        final List<String> myWorksFoldersList = new ArrayList<>();

        // The top-level folders appear in the order File.listFiles returns them, which is not
        // guaranteed to be sorted. Hidden folders and plain files that carry the prefix are
        // skipped.
        File[] files = myWorksDirectory.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                if (file.getName().startsWith(Constants.FOLDER_PREFIX) && !file.isHidden() && file.isDirectory()) {
                    String parentFolderName = FileUtils.removeMyWorksBasePath(file.getAbsolutePath());
                    myWorksFoldersList.add(parentFolderName);
                    return true;
                } else
                    return false;
            }
        });

        for (File file :
                files != null ? files : new File[0]) {
            if (file.isDirectory()) {
                addDirectorySubFolders(file, myWorksFoldersList);
            }
        }

        List<String> myWorksFoldersListTemp =  new ArrayList<>();

        myWorksFoldersListTemp.addAll(myWorksFoldersList);

        Collections.sort(myWorksFoldersListTemp, new Comparator<String>() {
            @Override
            public int compare(String s, String t1) {
                return s.compareTo(t1);
            }
        });

        for (int i = 0; i < myWorksFoldersList.size(); i++) {
            myWorksList.add(myWorksFoldersList.get(i));
        }


        return myWorksList;
    }

    /**
     * Appends the path, relative to MyWorks, of each prefixed, visible subfolder, then recurses
     * into it before moving on to the next sibling. Only prefixed folders are descended into, so a
     * prefixed folder inside an unprefixed one never appears. An unreadable directory, for which
     * listFiles returns null, contributes nothing.
     */
    public static void addDirectorySubFolders(File directory, List<String> myWorksFoldersList) {
        File[] files = directory.listFiles();
        for (File f : files != null ? files : new File[0]) {
            if (f.getName().startsWith(Constants.FOLDER_PREFIX) && !f.isHidden() && f.isDirectory()) {
                String parentFolderName = FileUtils.removeMyWorksBasePath(f.getAbsolutePath());
                myWorksFoldersList.add(parentFolderName);
                addDirectorySubFolders(f, myWorksFoldersList);
            }
        }
    }

    /**
     * Lists the names of paired Bluetooth devices in the set's iteration order.
     * BluetoothAdapter.getDefaultAdapter returns null on hardware without Bluetooth, and device
     * names need not be unique, so the list can hold duplicates or null names.
     */
    public static List<String> getBluetoothDevicesList() {

        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();

        List<String> pairedDeviceList = new ArrayList<>();

        for (BluetoothDevice bluetoothDevice : pairedDevices) {
            pairedDeviceList.add(bluetoothDevice.getName());
        }
        return pairedDeviceList;
    }

    /**
     * Shows a dialog without a title that closes on a tap or after the given time, whichever comes
     * first. A plain background thread sleeps for the duration and then dismisses the dialog;
     * Dialog.dismiss hands the work to the dialog's own thread when called from another one. An
     * empty or null message shows nothing, and exceptions in the timer thread are logged with an
     * empty tag.
     */
    public static void alertMessage(Context context, String message, final long dialogDurationInMilliSeconds) {
        if (!TextUtils.isEmpty(message)) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.dialog_view, null);
            final TextView textView = (TextView) v.findViewById(R.id.textView);
            textView.setText(message);

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(v);
            dialog.show();
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        sleep(dialogDurationInMilliSeconds);
                        dialog.dismiss();
                    } catch (Exception ex) {
                        Log.e("", ex.getMessage());
                    }
                }
            };

            thread.start();

        }

    }


    /**
     * The FileProvider authority is the application id followed by a fixed suffix.
     * FileProvider.getUriForFile throws IllegalArgumentException when no provider is registered
     * under exactly this authority, so the string must match the provider's declaration.
     */
    @NonNull
    public static String getAuthority(Context context) {
        return context.getApplicationContext().getPackageName() + ".com.selvatec.GenericFileProvider";
    }

    /**
     * Returns a content URI for the file through that provider, for sharing with other apps
     * without exposing a file path. The file must lie inside one of the provider's configured
     * paths, or getUriForFile throws IllegalArgumentException.
     */
    @Nullable
    public static Uri getSecureUri(Context context, File file) {
        return GenericFileProvider.getUriForFile(context, getAuthority(context), file);
    }


    /**
     * @return the remaining free space in internal memory, reduced to KB or MB by formatSizeLong.
     */
    public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        // Available blocks times block size is the free byte count. For example, 5,000,000,000
        // bytes becomes 4,882,812 after one division and 4,768 after the second, a figure in MB,
        // while 500,000 bytes stops at 488, a figure in KB, so the unit of the result depends on
        // its size.
        return formatSizeLong(availableBlocks * blockSize);

    }

    /**
     * Formats a byte count using at most two divisions by 1024 and inserts thousands separators.
     * Example: 2,000,000,000 bytes gives 1,953,125 and then 1,907, printed as 1,907MB; the comma
     * pass starts three digits from the right and steps left. A count under 1024 is printed with
     * no suffix, and sizes of a terabyte or more stay in MB.
     */
    public static String formatSize(long size) {
        String suffix = null;
        if (size >= 1024) {
            suffix = "KB";
            size /= 1024;
            if (size >= 1024) {
                suffix = "MB";
                size /= 1024;
            }
        }
        StringBuilder resultBuffer = new StringBuilder(Long.toString(size));
        int commaOffset = resultBuffer.length() - 3;
        while (commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',');
            commaOffset -= 3;
        }

        if (suffix != null) resultBuffer.append(suffix);
        return resultBuffer.toString();
    }

    /**
     * Applies the same reduction as formatSize without the text: one division when the size is at
     * least 1024 and a second when the result is still at least 1024, so the number alone does not
     * tell KB from MB.
     */
    public static long formatSizeLong(long size) {
        if (size >= 1024) {
            size /= 1024;
            if (size >= 1024) {
                size /= 1024;
            }
        }
        return size;
    }


    /**
     * Parses JSON array text and wraps each element in a ShapeObject, in array order. Every
     * element must be a JSON object, or the cast throws ClassCastException; malformed text throws
     * JSONException to the caller.
     */
    @NonNull
    public static ArrayList<ShapeObject> createShapeObjectList(String data) throws JSONException {
        ArrayList<ShapeObject> shapeObjectArrayList = new ArrayList<>();

        JSONArray jsonArray = new JSONArray(data);
        Log.e(TAG, "loadPaletteIconsFromAssets: " + jsonArray);

        for (int i = 0; i < jsonArray.length(); i++) {
            shapeObjectArrayList.add(new ShapeObject((JSONObject) jsonArray.get(i)));
        }
        return shapeObjectArrayList;
    }

    /**
     * Reads icons.json from the app's assets and turns it into shape objects; a JSON error is
     * printed and gives null, so callers need a null check.
     */
    public static ArrayList<ShapeObject> loadPaletteIconsFromAssets(Context context) {


        try {
            return createShapeObjectList(loadJSONFromAsset(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the whole asset with a single read call into one buffer sized by available() and
     * decodes it as UTF-8. Any IOException, including one for a missing asset, returns null.
     */
    private static String loadJSONFromAsset(Context context) {
        String json = null;
        try {

            InputStream is = context.getAssets().open("icons.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    public static boolean isLicenceRevoked(ValidationDetails validationDetails) {

        boolean isRevoked = validationDetails.isRevoked();

        return isRevoked;
    }

    /**
     * Sets what a picked icon needs to be drawn at the current palette size (width code 100-104
     * for the drawables eighteen to eighty): the width code, the name of that size's drawable,
     * e.g. "paletteitem__hfc__drop__thirty", which continuous icons decode, and the text paints.
     * isImport is not read.
     */
    public static void setPaletteIconProperties(PaletteIcon paletteIcon, Activity activity, boolean isImport) {
        // Holds the five drawable size names, indexed by width code minus PALETTE_WIDTH_SIZE1, so
        // the smallest code picks PALETTE_SIZE_1.
        String[] sizes = {Constants.PALETTE_SIZE_1, Constants.PALETTE_SIZE_2, Constants.PALETTE_SIZE_3, Constants.PALETTE_SIZE_4, Constants.PALETTE_SIZE_5};
        int width = PrefUtils.getPaletteWidth(activity);
        paletteIcon.setWidth(width);
        // Replaces the PALETTE_SIZE_5 name inside the palette name with the current size's name; a
        // name without it is kept unchanged. A width code outside the five-step range throws
        // ArrayIndexOutOfBoundsException.
        paletteIcon.setPaletteResourceName(paletteIcon.getPaletteName().replace(Constants.PALETTE_SIZE_5, sizes[width - Constants.PALETTE_WIDTH_SIZE1]));
        paletteIcon.setTextPaint(PaintUtils.createPaintObjectForPaletteText(Color.RED, paletteIcon.getTextSize()));
        paletteIcon.setAttribTextpaint(PaintUtils.createPaintObjectForPaletteText(Color.WHITE, FontConstants.DEFAULT_FONT_SIZE_TEXT_PALETTE));
        // This call must come after the resource name is set above, because the drawable id is
        // resolved from that name.
        setPaletteIconPropertiesFromSavedObject(paletteIcon, activity);
    }


    /**
     * The drawable id is not saved: it comes again from the saved drawable name (0 for an icon
     * added from a file, which has no drawable).
     */
    public static void setPaletteIconPropertiesFromSavedObject(PaletteIcon paletteIcon, Context context) {
        // Resources.getIdentifier returns 0 when no drawable matches, and a null resource name is
        // looked up as the text null through String.valueOf.
        paletteIcon.setPaletteResourceId(context.getResources().getIdentifier(String.valueOf(paletteIcon.getPaletteResourceName()), "drawable", context.getPackageName()));
    }

}
