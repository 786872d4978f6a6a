/*
 * Static routines that paint the drawing model's items onto an Android Canvas: lines, polylines,
 * semicircles, angle lines, palette icons, text boxes, callouts, taps, audio/video markers and GPS
 * location pairs. Most draw methods take coordinates in model space and a Matrix that maps them to
 * view space. They build paths and rects in model space and transform them just before drawing,
 * and divide sizes that should stay fixed on screen by zoomFactor first. Selection feedback
 * follows one pattern: when touchDown is set and the passed drawItem is the matching type with its
 * touch flag on, handles and a shadow or highlight are painted before the item so the item lands
 * on top. The Paint objects in static fields are shared by every call, and some are changed in
 * place (shadowPaint by setSelectedLineShadowStrokeWidth, the location paints by
 * drawLocationIcon), so a size or colour set by one call carries into the next.
 */
package com.selvatec.helper;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.location.Location;
import android.text.TextPaint;
import android.util.Log;

import com.selvatec.R;
import com.selvatec.apputils.AppUtils;
import com.selvatec.apputils.PaintUtils;
import com.selvatec.constants.ColorConstants;
import com.selvatec.constants.Constants;
import com.selvatec.constants.FontConstants;
import com.selvatec.constants.LengthConstants;
import com.selvatec.pojo.AngularLine;
import com.selvatec.pojo.AudioVideoObject;
import com.selvatec.pojo.CallOut;
import com.selvatec.pojo.CallOutSubLine;
import com.selvatec.pojo.CircleArea;
import com.selvatec.pojo.ClosedPolyLine;
import com.selvatec.pojo.DrawItem;
import com.selvatec.pojo.Line;
import com.selvatec.pojo.LocationIcon;
import com.selvatec.pojo.PaletteIcon;
import com.selvatec.pojo.PolyLine;
import com.selvatec.pojo.PolySubLine;
import com.selvatec.pojo.SemiCircle;
import com.selvatec.pojo.SimpleText;
import com.selvatec.pojo.Tap;
import com.selvatec.util.PrefUtils;
import com.selvatec.util.log.Logger;
import com.selvatec.views.BaseView;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class CanvasDrawHelper {
    /**
     * Red, centred text paint used for the location-icon labels; drawLocationIcon resets its text
     * size to 8 * zoomFactor on every call, so its size always reflects the last zoom drawn.
     */
    private static Paint textPaint;
    /**
     * Base side in pixels of a single palette icon before zoom scaling. drawSinglePaletteIcon
     * multiplies it by the zoom capped at 5, and drawSinglePaletteBitmap takes a third of it for
     * the abbreviation size. It is public and not final, so changing it resizes every later single
     * icon.
     */
    public static int PALETTEICON_WIDTH = 50;
    public static String TAG = "CanvasDrawHelper";
    /**
     * Paint for the handle circles at line ends and on palette and text handles, shared by
     * drawCircleAtEdgeOfLine and the handle-drawing methods.
     */
    private static Paint circleEdgePaint;
    /**
     * Selection shadow under lines and under the simple-text spine;
     * setSelectedLineShadowStrokeWidth rewrites its stroke width before each line use, so any draw
     * sees the width set last.
     */
    private static Paint shadowPaint;
    /**
     * Halo behind selected taps and audio/video icons, also used by drawRectangle to outline each
     * piece of a continuous palette icon.
     */
    private static Paint tapShadowPaint;
    /**
     * Filled, centred background for the latitude/longitude label boxes under location icons; its
     * text size is set per call from the zoom.
     */
    private static Paint latLngPaint;
    /**
     * Red paint for the line joining a location icon's start and end; drawLocationIcon sets its
     * stroke to 4 * zoomFactor on each call.
     */
    private static Paint measuringLine;
    /**
     * Fill paint for the location start dot and end square; drawLocationIcon switches its colour
     * between green and red by state, so the colour left by one call stays until the next call
     * sets it.
     */
    private static Paint endPointPaint;
    /**
     * Cyan 5-pixel outline drawn around each piece of a proposed continuous palette icon; it is
     * configured once in the static block.
     */
    private static Paint proposedPaletteIconPaint = new Paint();

    static {
        // Three paints come ready-made from PaintUtils; the others are built here once and then
        // shared by every drawing call for the life of the class.
        circleEdgePaint = PaintUtils.getCirclehighlightpaint();
        shadowPaint = PaintUtils.getShadowpaint();
        tapShadowPaint = PaintUtils.getTapShadowpaint();
        proposedPaletteIconPaint.setStrokeWidth(5);
        proposedPaletteIconPaint.setColor(Color.CYAN);
        proposedPaletteIconPaint.setAntiAlias(true);
        proposedPaletteIconPaint.setStyle(Paint.Style.STROKE);
        latLngPaint = new Paint();
        measuringLine = new Paint();
        endPointPaint = new Paint();
        textPaint = new Paint();
        latLngPaint.setColor(ColorConstants.getTextBackgroundColor());
        latLngPaint.setAntiAlias(true);
        latLngPaint.setStyle(Paint.Style.FILL);
        latLngPaint.setTextAlign(Paint.Align.CENTER);
        measuringLine.setColor(Color.RED);
        measuringLine.setAntiAlias(true);
        measuringLine.setTextSize(50);
        measuringLine.setTextAlign(Paint.Align.CENTER);
        endPointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        endPointPaint.setAntiAlias(true);
        endPointPaint.setColor(Color.GREEN);
        textPaint = new Paint();
        textPaint.setColor(Color.RED);
        textPaint.setStrokeWidth(2);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static void drawPolyLine(Canvas canvas,
                                    PolyLine polyline,
                                    DrawItem drawItem,
                                    boolean touchDown,
                                    Matrix matrix,
                                    float zoomFactor) {
        // Nothing at all is drawn when the segment list is null or empty.
        List<PolySubLine> listOfLines = polyline.getListOfLines();
        PolySubLine polyLineTouchItem = null;
        if (listOfLines != null && listOfLines.size() > 0) {
            // Handles appear only when touchDown is set and the selected drawItem has type 6, the
            // type cast to PolyLine here. The touched segment is looked up in the selected item's
            // own list, while the handle circles go on this polyline's segments.
            if (touchDown && null != drawItem && drawItem.getDrawItemType() == 6) {

                for (PolySubLine polySubLine : ((PolyLine) drawItem).getListOfLines()) {
                    if (polySubLine.isTouchPointOnLine()) {
                        polyLineTouchItem = polySubLine;
                        break;
                    }
                }

                if (polyLineTouchItem != null && polyLineTouchItem.isTouchPointOnLine() && touchDown) {
                    PolySubLine polySubLine = null;
                    for (Iterator<PolySubLine> iterator = listOfLines.iterator(); iterator.hasNext(); ) {
                        polySubLine = iterator.next();
                        // The first segment gets circles at both ends and each later one only at
                        // its stop point, so a chain of n segments whose joints meet gets n + 1
                        // circles rather than 2n.
                        if (listOfLines.indexOf(polySubLine) == 0) {
                            drawCircleAtEdgeOfLine(canvas, polySubLine.getStartX(),
                                    polySubLine.getStartY(), matrix, zoomFactor);
                            drawCircleAtEdgeOfLine(canvas, polySubLine.getStopX(),
                                    polySubLine.getStopY(), matrix, zoomFactor);
                        } else {
                            drawCircleAtEdgeOfLine(canvas, polySubLine.getStopX(),
                                    polySubLine.getStopY(), matrix, zoomFactor);
                        }
                    }
                }
            }
            // Segments are drawn after the handle circles, so each line paints over the circle
            // centres.
            for (Iterator<PolySubLine> iterator = listOfLines.iterator(); iterator.hasNext(); ) {
                PolySubLine polySubLine = iterator.next();
                drawPolyLineLine(canvas, polySubLine, polyline, touchDown, matrix, zoomFactor);
            }
        }
    }

    /**
     * Draws a closed polyline the same way as drawPolyLine, but the handle check uses type 7. The
     * ClosedPolyLine is passed to drawPolyLineLine as a PolyLine, and its line type, width and
     * paints come from there.
     */
    public static void drawClosedPolyLine(Canvas canvas,
                                          ClosedPolyLine closedPolyline,
                                          DrawItem drawItem,
                                          boolean touchDown,
                                          Matrix matrix,
                                          float zoomFactor) {
        List<PolySubLine> listOfLines = closedPolyline.getListOfLines();
        int listSize = listOfLines != null ? listOfLines.size() : 0;
        PolySubLine polyLineTouchItem = null;
        if (listOfLines != null && listOfLines.size() > 0) {
            if (touchDown && null != drawItem && drawItem.getDrawItemType() == 7) {

                for (PolySubLine polySubLine : ((ClosedPolyLine) drawItem).getListOfLines()) {
                    if (polySubLine.isTouchPointOnLine()) {
                        polyLineTouchItem = polySubLine;
                        break;
                    }
                }

                if (polyLineTouchItem != null && polyLineTouchItem.isTouchPointOnLine() && touchDown) {
                    PolySubLine polySubLine = null;
                    for (Iterator<PolySubLine> iterator = listOfLines.iterator(); iterator.hasNext(); ) {
                        polySubLine = iterator.next();
                        // With a single segment both of its ends get circles; with more, only each
                        // stop point does, so a chain whose last stop meets the first start still
                        // gets one circle per corner.
                        if (listSize == 1) {
                            drawCircleAtEdgeOfLine(canvas, polySubLine.getStartX(),
                                    polySubLine.getStartY(), matrix, zoomFactor);
                            drawCircleAtEdgeOfLine(canvas, polySubLine.getStopX(),
                                    polySubLine.getStopY(), matrix, zoomFactor);
                        } else {
                            drawCircleAtEdgeOfLine(canvas, polySubLine.getStopX(),
                                    polySubLine.getStopY(), matrix, zoomFactor);
                        }
                    }
                }
            }
            for (Iterator<PolySubLine> iterator = listOfLines.iterator(); iterator.hasNext(); ) {
                PolySubLine polySubLine = iterator.next();
                drawPolyLineLine(canvas, polySubLine, closedPolyline, touchDown, matrix, zoomFactor);
            }
        }
    }

    /**
     * Draws a semicircle as a quadratic curve from start through the control point to stop; a
     * zero-length chord returns before anything is drawn.
     */
    public static void drawSemiCircle(Canvas canvas,
                                      SemiCircle semicircle,
                                      DrawItem drawItem,
                                      boolean touchDown,
                                      Matrix matrix,
                                      float zoomFactor) {
        if (semicircle.getStartX() == semicircle.getStopX() && semicircle.getStartY() == semicircle.getStopY()) {
            return;
        }
        RectF rect = new RectF();
        Paint paint = semicircle.getPathPaint();
        // rect goes into getSemiCircleStartAngle and is then used as the oval for the shadow arc,
        // so it must hold the arc bounds once that call returns.
        float startAngle = DrawItemHelper.getSemiCircleStartAngle(
                semicircle.getStartX(), semicircle.getStartY(), semicircle.getStopX(), semicircle.getStopY(), rect);
        SemiCircle semi = null;
        // Handles and shadow appear only for a selected type-3 item, and the three circles sit at
        // the start, edge and stop points of that selected item rather than of the semicircle
        // being drawn.
        if (null != drawItem && drawItem.getDrawItemType() == 3) {
            semi = (SemiCircle) drawItem;
            if (semi != null && semi.isTouchPointOnLine() && touchDown) {
                drawCircleAtEdgeOfLine(canvas, semi.getStartX(), semi.getStartY(), matrix, zoomFactor);
                drawCircleAtEdgeOfLine(canvas, semi.getEdgeX(), semi.getEdgeY(), matrix, zoomFactor);
                drawCircleAtEdgeOfLine(canvas, semi.getStopX(), semi.getStopY(), matrix, zoomFactor);

                if (semi != null && semi.isTouchPointOnLine() && touchDown && Constants.IS_SHADOW_PAINT_REQUIRED) {
                    setSelectedLineShadowStrokeWidth(semicircle.getWidth());
                    // The shadow is a true 180-degree arc while the shape itself is a quadratic
                    // curve, so the shadow follows the shape only as closely as the curve follows
                    // that arc.
                    canvas.drawArc(rect, startAngle, 180, false, shadowPaint);
                }
            }
        }
        Path path = new Path();
        path.moveTo(semicircle.getStartX(), semicircle.getStartY());
        path.quadTo(semicircle.getControlX(), semicircle.getControlY(), semicircle.getStopX(), semicircle.getStopY());
        // The path is built in model coordinates and mapped to view space in one step just before
        // drawing.
        path.transform(matrix);
        canvas.drawPath(path, paint);
    }

    /**
     * Draws an angle line in one of two forms. With measurement text it is a straight line from
     * start to stop with the text boxed at the midpoint. Without text it is a two-leg line through
     * the edge point, plus an arc marking the angle there. Equal start and stop points draw
     * nothing.
     */
    public static void drawAngularLine(Canvas canvas,
                                       AngularLine angularline,
                                       DrawItem drawItem,
                                       boolean touchDown,
                                       Matrix matrix,
                                       float zoomFactor) {
        if (angularline.getStartX() == angularline.getStopX() && angularline.getStartY() == angularline.getStopY()) {
            return;
        }
        AngularLine angLine = null;
        if (null != drawItem && drawItem.getDrawItemType() == 4) {
            angLine = (AngularLine) drawItem;
        }
        Paint txtPaint = angularline.getTextPaint();
        Paint pathPaint = angularline.getPathPaint();
        if (angularline.getMeasurementText() != null) {
            String text = angularline.getMeasurementText();
            // The measurement label is centred on the midpoint of start and stop, mapped to the
            // view; (0,0) to (100,40) puts it at the view point of (50,20).
            float[] center = {(angularline.getStartX() + angularline.getStopX()) / 2,
                    (angularline.getStartY() + angularline.getStopY()) / 2};
            matrix.mapPoints(center);
            float centerX = center[0];
            float centerY = center[1];
            RectF rect = new RectF();
            Rect bounds = new Rect();
            txtPaint.getTextBounds(text, 0, text.length(), bounds);
            // bounds.width() goes into height and bounds.height() into width, so the rect below is
            // as wide as the text horizontally and as tall as it vertically; integer halving drops
            // an odd pixel.
            int height = bounds.width();
            int width = bounds.height();
            rect.left = centerX - (height / 2);
            rect.top = centerY - (width / 2);
            rect.right = centerX + (height / 2);
            rect.bottom = centerY + (width / 2);

            Path angPath = new Path();
            angPath.moveTo(angularline.getStartX(), angularline.getStartY());
            angPath.lineTo(angularline.getStopX(), angularline.getStopY());

            // Handle circles are drawn before the line so the stroke covers their centres.
            if (angLine != null && angLine.isTouchPointOnLine() && touchDown) {
                drawCircleAtEdgeOfLine(canvas, angLine.getStartX(), angLine.getStartY(), matrix, zoomFactor);
                drawCircleAtEdgeOfLine(canvas, angLine.getEdgeX(), angLine.getEdgeY(), matrix, zoomFactor);
                drawCircleAtEdgeOfLine(canvas, angLine.getStopX(), angLine.getStopY(), matrix, zoomFactor);
            }

            angPath.transform(matrix);

            if (angLine != null && angLine.isTouchPointOnLine() && touchDown && Constants.IS_SHADOW_PAINT_REQUIRED) {
                setSelectedLineShadowStrokeWidth(angularline.getWidth());
                canvas.drawPath(angPath, shadowPaint);
            }

            canvas.drawPath(angPath, pathPaint);

            if (text != null) {
                // The baseline sits 10 pixels below the box centre, and the box outline is drawn
                // after the text with a circle-highlight paint fetched from PaintUtils.
                canvas.drawText(text, rect.centerX(), rect.centerY() + 10, txtPaint);
                canvas.drawRect(rect, PaintUtils.getCirclehighlightpaint());
                Path p = new Path();

            }
        } else {
            Path path = new Path();
            path.moveTo(angularline.getStartX(), angularline.getStartY());


            // An edge circle means the line bends, running start to edge and then edge to stop;
            // without one it is a single straight stroke.
            if (angularline.getEdgeCircle() != null) {
                path.lineTo(angularline.getEdgeX(), angularline.getEdgeY());
                path.lineTo(angularline.getStopX(), angularline.getStopY());
            } else {
                path.lineTo(angularline.getStopX(), angularline.getStopY());
            }

            if (angLine != null && angLine.isTouchPointOnLine() && touchDown) {
                drawCircleAtEdgeOfLine(canvas, angLine.getStartX(), angLine.getStartY(), matrix, zoomFactor);
                drawCircleAtEdgeOfLine(canvas, angLine.getEdgeX(), angLine.getEdgeY(), matrix, zoomFactor);
                drawCircleAtEdgeOfLine(canvas, angLine.getStopX(), angLine.getStopY(), matrix, zoomFactor);
            }
            path.transform(matrix);

            if (angLine != null && angLine.isTouchPointOnLine() && touchDown && Constants.IS_SHADOW_PAINT_REQUIRED) {
                setSelectedLineShadowStrokeWidth(angularline.getWidth());
                canvas.drawPath(path, shadowPaint);
            }
            canvas.drawPath(path, pathPaint);


            if (angularline.getEdgeCircle() != null) {

                // The arc starts along the start-to-edge direction. A negative angle from the
                // helper is shifted into 0 to 360, so -30 becomes 330.
                float semicircleStartAngle = DrawItemHelper.getSemiCircleStartAngle(angularline.getStartX(), angularline.getStartY(),
                        angularline.getEdgeX(), angularline.getEdgeY(), new RectF());
                if (semicircleStartAngle < 0) {
                    semicircleStartAngle = 360 - (-semicircleStartAngle);
                }

                PointF a = new PointF(angularline.getStartX(), angularline.getStartY());
                PointF b = new PointF(angularline.getEdgeX(), angularline.getEdgeY());
                PointF c = new PointF(angularline.getStopX(), angularline.getStopY());

                float ab = DrawItemHelper.calculateLineLength(a, b);
                float bc = DrawItemHelper.calculateLineLength(b, c);
                float ca = DrawItemHelper.calculateLineLength(c, a);

                // The law of cosines gives the angle at the edge point b. acos returns radians
                // despite the name cosB, and they are converted to degrees below. Example: a
                // (0,0), b (100,0), c (100,100) give ab 100, bc 100, ca about 141.42, a cosine of
                // 0 and an angle of 90 degrees.
                float cosB = (float) Math.acos((ab * ab + bc * bc - ca * ca)
                        / (2 * ab * bc));

                float degreeB = (float) Math.toDegrees(cosB);

                // m is the slope of line a-b and f is that line's y at c.x, so comparing c.y with
                // f shows which side of a-b the stop point lies on.
                float m = (angularline.getEdgeY() - angularline
                        .getStartY())
                        / (angularline.getEdgeX() - angularline
                        .getStartX());
                float f = m * c.x
                        + (angularline.getStartY() - m
                        * angularline.getStartX());
                // Sweeps are negative, so the arc runs counter-clockwise on screen. Each sweep is
                // either the inner angle or its complement, chosen by that side test and by
                // whether b lies right of a. In the example above b.x > a.x and c.y 100 > f 0,
                // which gives a sweep of -90.
                float sweepAngle;
                if ((b.x > a.x)) {

                    if (c.y > f)
                        sweepAngle = -degreeB;
                    else
                        sweepAngle = -(360 - degreeB);
                } else {
                    if (c.y > f)
                        sweepAngle = -(360 - degreeB);
                    else
                        sweepAngle = -degreeB;
                }

                // The radius from calculateArcRadius is divided by zoomFactor in model space, so
                // with a matrix scaling by zoomFactor the arc keeps the same size on screen.
                float radius = DrawItemHelper.calculateArcRadius(a, b, c) / zoomFactor;

                RectF rectF = new RectF();

                rectF.set(b.x - radius, b.y - radius, b.x + radius, b.y + radius);

                Path pathArc = new Path();
                // forceMoveTo true starts the arc as a new contour, so no connecting segment is
                // drawn from the path origin to the arc.
                pathArc.arcTo(rectF, semicircleStartAngle, sweepAngle, true);
                pathArc.transform(matrix);

                canvas.drawPath(pathArc, pathPaint);

            }
        }
    }

    /**
     * Returns, in degrees from atan2, the direction from the chord midpoint to the stop point,
     * which is the direction of the chord itself. For (0,0) to (10,10) the midpoint is (5,5), the
     * vector (5,5) and the result 45. Unlike its neighbours it is an instance method.
     */
    public float getSemiCircleEndAngle(float startX, float startY, float stopX, float stopY, RectF rect) {
        float controlx = startX + (stopX - startX) / 2.0f;
        float controly = startY + (stopY - startY) / 2.0f;
        float vx = stopX - controlx;
        float vy = stopY - controly;
        double startAngleR = Math.atan2(vy, vx);
        float startAngle = (float) Math.toDegrees(startAngleR);

        return startAngle;
    }

    /**
     * Draws a two-point GPS measurement. Once started it shows a green start dot; once ended, a
     * green end square plus the measuring line and distance. A touched icon gets red shapes and a
     * '>' mark, and latitude/longitude labels appear under both points while touchDown is set. Any
     * exception, such as a coordinate string that does not parse, is logged and the canvas is
     * restored to its saved depth.
     */
    public static void drawLocationIcon(Canvas canvas, LocationIcon locationIcon, Matrix matrix, float zoomFactor, boolean touchDown) {
        // The text size is set on the shared textPaint before the null check, so it changes even
        // when nothing is drawn.
        textPaint.setTextSize(8 * zoomFactor);
        if (canvas == null) {
            return;
        }

        // The save count taken before canvas.save lets the catch block undo that save whichever
        // step failed.
        final int saveCount = canvas.getSaveCount();
        try {
            int startDrawableHeight = 25;
            int startDrawableWidth = 25;
            int endDrawableHeight = 25;
            int endDrawableWidth = 25;

            RectF startRect = new RectF();
            RectF endRect = new RectF();

            float startCenterX = locationIcon.getCenterX();
            float startCenterY = locationIcon.getCenterY();
            float endCenterX = locationIcon.getEndCenterX();
            float endCenterY = locationIcon.getEndCenterY();

            // Each point gets a 25-unit model-space square around its centre. After mapping, the
            // dots and text use only the centres, while the end square is drawn as mapped and so
            // scales with the view.
            setRectBounds(startRect, startCenterX, startDrawableHeight, startDrawableWidth, startCenterY, zoomFactor);
            setRectBounds(endRect, endCenterX, endDrawableHeight, endDrawableWidth, endCenterY, zoomFactor);

            matrix.mapRect(startRect);
            matrix.mapRect(endRect);


            float startCenterXT = startRect.centerX();
            float startCenterYT = startRect.centerY();

            float endCenterXT = endRect.centerX();
            float endCenterYT = endRect.centerY();

            canvas.save();

            Matrix identityMatrix = new Matrix();
            identityMatrix.postTranslate(-12, -12);

            float angle = 90 + 90f;
            identityMatrix.postRotate(angle);

            // Coordinates are shown to five decimals: the float is multiplied by 1e5, rounded to
            // an int and divided by the double 1e5, so "12.3456789" prints as 12.34568. Float
            // parsing keeps about seven significant digits, so coordinates with many integer
            // digits lose trailing places.
            String latitude = "" + Math.round(Float.parseFloat(locationIcon.getLatitude()) * 1e5f) / 1e5;
            String langitude = "" + Math.round(Float.parseFloat(locationIcon.getLongitude()) * 1e5f) / 1e5;

            String endLatitude = "" + Math.round(Float.parseFloat(locationIcon.getLatitudeEnd()) * 1e5f) / 1e5;
            String endLangitude = "" + Math.round(Float.parseFloat(locationIcon.getLongitudeEnd()) * 1e5f) / 1e5;

            measuringLine.setStrokeWidth(4f * zoomFactor);
            endPointPaint.setTextSize(10f * zoomFactor);

            // The three states are checked independently, so a touched, ended icon is drawn green
            // first and then red over the same shapes, and its measuring line is drawn twice.
            if (locationIcon.isStarted()) {
                endPointPaint.setColor(Color.GREEN);
                identityMatrix.postTranslate(startCenterXT, startCenterYT);
                canvas.drawCircle(startCenterXT, startCenterYT, 12 * zoomFactor, endPointPaint);
            }

            if (locationIcon.isEnded()) {
                endPointPaint.setColor(Color.GREEN);
                identityMatrix.postTranslate(endCenterXT, endCenterYT);
                canvas.drawRect(endRect, endPointPaint);
                drawMeasuringLine(canvas, matrix, measuringLine, startCenterXT, startCenterYT, endCenterXT, endCenterYT, locationIcon, zoomFactor);
            }

            if (locationIcon.isTouchPointOnLine()) {
                endPointPaint.setColor(Color.RED);
                identityMatrix.postTranslate(startCenterXT, startCenterYT);
                canvas.drawCircle(startCenterXT, startCenterYT, 12 * zoomFactor, endPointPaint);
                identityMatrix.postTranslate(endCenterXT, endCenterYT);
                canvas.drawRect(endRect, endPointPaint);
                canvas.drawText(">", endCenterXT, endCenterYT, textPaint);
                Log.e(TAG, "drawLocationIcon: Selection ");
                drawMeasuringLine(canvas, matrix, measuringLine, startCenterXT, startCenterYT, endCenterXT, endCenterYT, locationIcon, zoomFactor);
            }

            Log.e(TAG, "drawLocationIcon: xxxxx");


            if (touchDown) {
                latLngPaint.setTextSize(8 * zoomFactor);
                RectF rect = new RectF();
                // Label boxes reach 15 pixels plus the 12 * zoomFactor dot radius on each side of
                // the point and start just below the dot; (4 / zoomFactor) * zoomFactor is simply
                // 4 for any non-zero zoom. Their height is two lines of textPaint.
                rect.left = startCenterXT - (15.0f) - (12f * zoomFactor);
                rect.right = startCenterXT + (15.0f) + (12f * zoomFactor);
                rect.top = startCenterYT + 12f * zoomFactor + (4 / zoomFactor) * zoomFactor;
                float textHeight = Math.abs(textPaint.ascent()) + Math.abs(textPaint.descent());
                rect.bottom = rect.top + (((textHeight * 2) / zoomFactor) * zoomFactor);
                canvas.drawRoundRect(rect, 5f, 5f, latLngPaint);

                rect = new RectF();
                rect.left = endCenterXT - (15.0f) - (12f * zoomFactor);
                rect.right = endCenterXT + (15.0f) + (12f * zoomFactor);
                rect.top = endCenterYT + 12f * zoomFactor + (4 / zoomFactor) * zoomFactor;
                float textHeight1 = Math.abs(textPaint.ascent()) + Math.abs(textPaint.descent());
                rect.bottom = rect.top + (((textHeight * 2) / zoomFactor) * zoomFactor);
                canvas.drawRoundRect(rect, 5f, 5f, latLngPaint);

                // Latitude and longitude baselines sit 20 and 28 zoom-scaled pixels below each
                // centre, matching the 8 * zoomFactor text size set at the top.
                canvas.drawText("" + latitude, startCenterXT, startCenterYT + 20 * zoomFactor, textPaint);
                canvas.drawText("" + langitude, startCenterXT, startCenterYT + 28 * zoomFactor, textPaint);
                canvas.drawText(endLatitude, endCenterXT, endCenterYT + 20 * zoomFactor, textPaint);
                canvas.drawText(endLangitude, endCenterXT, endCenterYT + 28 * zoomFactor, textPaint);
            }

            canvas.restore();

        } catch (Exception e) {
            canvas.restoreToCount(saveCount);
            e.printStackTrace();
            Log.e(TAG, "draw: " + e);
        }
    }

    /**
     * Sets startRect to a box around the given centre whose half-sides use integer division, so a
     * side of 25 gives 12 and a 24-unit box. Its units are those of the centre; drawLocationIcon
     * passes model coordinates and maps the box afterwards.
     */
    public static void setRectBounds(RectF startRect, float startCenterX, int startDrawableWidth, int startDrawableHeight, float startCenterY, float zoomFactor) {
        startRect.left = startCenterX - startDrawableWidth / 2;
        startRect.top = startCenterY - startDrawableHeight / 2;
        startRect.right = startCenterX + startDrawableWidth / 2;
        startRect.bottom = startCenterY + startDrawableHeight / 2;
    }

    /**
     * Draws a straight line between two view-space points and writes the getDistance value along
     * it with two decimals and a trailing ' mark, as bold blue text outlined in white.
     */
    public static void drawMeasuringLine(Canvas canvas, Matrix matrix, Paint measuringLine, float startCenterX, float startCenterY, float endCenterX, float endCenterY, LocationIcon locationIcon, float zoomFactor) {

        canvas.drawLine(startCenterX, startCenterY, endCenterX, endCenterY, measuringLine);
        double distance = getDistance(locationIcon);

        Paint p = new Paint();
        p.setTextAlign(Paint.Align.CENTER);
        p.setColor(Color.BLUE);
        p.setFakeBoldText(true);
        p.setAntiAlias(true);
        p.setTextSize(30 * zoomFactor);

        Path medianPath = new Path();
        // atan2 takes dx first, so the angle is measured from the y axis. It is positive when the
        // end lies right of the start, and 180 when it lies straight above. In those cases the
        // text path runs start to end, otherwise end to start. Start (0,0) to end (100,0) gives 90
        // and a forward path; end (-100,0) gives -90, then 270, and a reversed path.
        float degree = (float) Math.toDegrees(Math.atan2(endCenterX - startCenterX, endCenterY - startCenterY));
        if (degree < 0) {
            degree += 360;
        }
        if ((degree > 90 && degree <= 180) || (degree > 0 && degree <= 90)) {
            medianPath.moveTo(startCenterX, startCenterY);
            medianPath.lineTo(endCenterX, endCenterY);
        } else {
            medianPath.moveTo(endCenterX, endCenterY);
            medianPath.lineTo(startCenterX, startCenterY);
        }
        RectF r = new RectF();
        r.left = startCenterX - 100;
        r.top = startCenterY - 100;
        r.right = startCenterX + 100;
        r.bottom = startCenterY + 100;

        // String.format uses the default locale, so the decimal separator follows the device
        // setting.
        String measurementText = "" + String.format("%.2f", distance) + "'";

        // The 35 * zoomFactor vertical offset sets the text to one side of the line, clear of its
        // 4 * zoomFactor stroke. The white stroke pass repeats the same text, path and offset, so
        // it outlines exactly the blue glyphs.
        canvas.drawTextOnPath(measurementText, medianPath, 0,
                35 * zoomFactor, p);

        Paint p1 = new Paint(p);
        p1.setStyle(Paint.Style.STROKE);
        p1.setColor(Color.WHITE);
        p1.setStrokeWidth(1f * zoomFactor);
        canvas.drawTextOnPath("" + String.format("%.2f", distance) + "'", medianPath, 0,
                35 * zoomFactor, p1);
    }

    /**
     * Parses both coordinate pairs as doubles and lets Location.distanceBetween write the distance
     * in metres into results[0]. The result is scaled by 3.28040, which turns metres into feet for
     * the ' label. A null or non-numeric string throws here.
     */
    public static double getDistance(LocationIcon locationIcon) {
        float[] results = new float[3];
        Location.distanceBetween(Double.parseDouble(locationIcon.getLatitude()), Double.parseDouble(locationIcon.getLongitude()), Double.parseDouble(locationIcon.getLatitudeEnd()), Double.parseDouble(locationIcon.getLongitudeEnd()), results);
        return (results[0] * 3.28040);
    }

    /**
     * Great-circle distance by the haversine formula on a sphere of radius 6371 km, converted to
     * metres, then combined with the altitude difference by Pythagoras, so altitudes must also be
     * in metres. The arguments come as both latitudes, then both longitudes, then both altitudes.
     * Example: equal positions with altitudes 0 and 3 give sqrt(0 + 9) = 3.
     */
    public static double distance(double startLatitude, double endLatitude, double startLongitude, double endLongitude, double startAltitude, double endAltitude) {

        final int R = 6371; // Radius of the earth

        // The coordinate differences in radians; a is the haversine of the central angle and c is
        // the central angle itself.
        Double latDistance = Math.toRadians(endLatitude - startLatitude);
        Double lonDistance = Math.toRadians(endLongitude - startLongitude);
        Double a = Math.sin(latDistance / 2) * Math.sin(latDistance / 2)
                + Math.cos(Math.toRadians(startLatitude)) * Math.cos(Math.toRadians(endLatitude))
                * Math.sin(lonDistance / 2) * Math.sin(lonDistance / 2);
        Double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double distance = R * c * 1000; // convert to meters

        distance = Math.pow(distance, 2) + Math.pow(startAltitude - endAltitude, 2);

        return (Math.sqrt(distance));
    }


    /**
     * Draws one segment with its owning polyline's paints and line type. It adds arrow heads where
     * the type calls for them, trims the stroke back to their bases, adds a shadow when the
     * segment is touched, and lays the measurement text below the line and the comment above it.
     */
    public static void drawPolyLineLine(Canvas canvas,
                                        PolySubLine polySubLine,
                                        PolyLine polyline,
                                        boolean touchDown,
                                        Matrix matrix,
                                        float zoomFactor) {
        Paint pathPaint = polyline.getPathPaint();
        Paint txtPaint = polyline.getTextPaint();

        String text = polySubLine.getMeasurementText();
        String commentText = polySubLine.getMeasurementComment();

        int lineType = polyline.getLineType();

        Path path = new Path();
        path.moveTo(polySubLine.getStartX(), polySubLine.getStartY());
        path.lineTo(polySubLine.getStopX(), polySubLine.getStopY());
        path.transform(matrix);

        PointF arrowLineEndPoint = new PointF();
        PointF arrowHeadEndPoint = new PointF();

        // Arrow heads are drawn for every line type except 105, 106 and 151 to 154.
        // fillArrowForPolySubLine always sets arrowHeadEndPoint and sets arrowLineEndPoint only
        // for types 103 and 104.
        if (105 != lineType && 106 != lineType &&
                151 != lineType && 152 != lineType &&
                153 != lineType && 154 != lineType) {
            fillArrowForPolySubLine(canvas,
                    polyline,
                    polySubLine,
                    arrowLineEndPoint, arrowHeadEndPoint, matrix, zoomFactor);
        }

        float ascent = Math.abs(txtPaint.descent());
        float textHeight = (Math.abs(txtPaint.ascent()) + Math.abs(txtPaint.descent())) / 2;

        path = new Path();
        // The stroke starts at arrowLineEndPoint, the base of the back arrow, for types outside
        // 101, 102, 105, 106 and 151 to 154; the listed types start at the segment's own start.
        if ((101 != lineType && 105 != lineType && 106 != lineType &&
                102 != lineType &&
                151 != lineType && 152 != lineType &&
                153 != lineType && 154 != lineType)) {
            path.moveTo(arrowLineEndPoint.x, arrowLineEndPoint.y);
        } else {
            path.moveTo(polySubLine.getStartX(), polySubLine.getStartY());
        }

        // When a head arrow was drawn, the stroke ends at the arrow's base, so it does not poke
        // through the filled tip.
        if (105 != lineType && 106 != lineType &&
                151 != lineType && 152 != lineType &&
                153 != lineType && 154 != lineType) {
            path.lineTo(arrowHeadEndPoint.x, arrowHeadEndPoint.y);
        } else {
            path.lineTo(polySubLine.getStopX(), polySubLine.getStopY());
        }

        path.transform(matrix);

        // This shadow is drawn whether or not Constants.IS_SHADOW_PAINT_REQUIRED is set, and its
        // width comes from the owning polyline.
        if (polySubLine.isTouchPointOnLine() && touchDown) {
            setSelectedLineShadowStrokeWidth(polyline.getWidth());
            canvas.drawPath(path, shadowPaint);
        }
        canvas.drawPath(path, pathPaint);

        // Text follows the path's direction, so a segment running right to left, or straight up or
        // down, gets a reversed path to keep the text upright; otherwise the drawn path carries
        // the text.
        if (polySubLine.getStopX() <= polySubLine.getStartX()) {
            path = new Path();
            path.moveTo(polySubLine.getStopX(), polySubLine.getStopY());
            path.lineTo(polySubLine.getStartX(), polySubLine.getStartY());
            path.transform(matrix);
        }

        if (text != null && text.trim().length() > 0 && !polySubLine.isHideText()) {
            // ascent actually holds the descent. The label sits below the line by two descents,
            // half the text height and (width - 3) / 2 in integer division, so width 9 adds 3 and
            // width 3 adds nothing.
            canvas.drawTextOnPath(text, path, 0, ascent * 2 + textHeight + ((polyline.getWidth() - 3) / 2), txtPaint);
        }

        if (commentText != null && commentText.trim().length() > 0 && !polySubLine.isHideText()) {
            // The comment uses the negated offset without the half text height, which places it
            // above the line.
            canvas.drawTextOnPath(commentText, path, 0, -(ascent * 2 + ((polyline.getWidth() - 3) / 2)), txtPaint);
        }
    }

    /**
     * Draws a single straight line. When it is the selected type-1 item it gets handles and a
     * shadow. Arrow heads follow its line type, the stroke is trimmed to their bases, and the
     * measurement and comment text go on either side.
     */
    public static void drawLine(Canvas canvas,
                                Line line,
                                DrawItem drawItem,
                                boolean touchDown,
                                Matrix matrix,
                                float zoomFactor) {
        Paint pathPaint = line.getPathPaint();
        Paint txtPaint = line.getTextPaint();

        String text = line.getMeasurementText();
        String commentText = line.getMeasurementComment();

        int lineType = line.getLineType();

        Path path = new Path();
        path.moveTo(line.getStartX(), line.getStartY());
        path.lineTo(line.getStopX(), line.getStopY());
        path.transform(matrix);

        Line lineTouchItem = null;
        if (null != drawItem && drawItem.getDrawItemType() == 1) {
            lineTouchItem = (Line) drawItem;
            if (lineTouchItem != null && lineTouchItem.isTouchPointOnLine() && touchDown) {
                drawCircleAtEdgeOfLine(canvas, lineTouchItem.getStartX(), lineTouchItem.getStartY(), matrix, zoomFactor);
                drawCircleAtEdgeOfLine(canvas, lineTouchItem.getStopX(), lineTouchItem.getStopY(), matrix, zoomFactor);
            }

            // The shadow uses the full, untrimmed path built above, so it reaches under the arrow
            // tips.
            if (lineTouchItem != null && lineTouchItem.isTouchPointOnLine() && touchDown && Constants.IS_SHADOW_PAINT_REQUIRED) {
                setSelectedLineShadowStrokeWidth(line.getWidth());
                canvas.drawPath(path, shadowPaint);
            }
        }

        PointF arrowLineEndPoint = new PointF();
        PointF arrowHeadEndPoint = new PointF();

        // Arrow and trimming rules match drawPolyLineLine: no arrows for 105, 106 and 151 to 154,
        // and a trimmed start only for types outside 101, 102, 105, 106 and 151 to 154.
        if (105 != lineType && 106 != lineType &&
                151 != lineType && 152 != lineType &&
                153 != lineType && 154 != lineType) {
            fillArrowForLine(canvas,
                    line,
                    arrowLineEndPoint, arrowHeadEndPoint, matrix, zoomFactor);
        }

        float ascent = Math.abs(txtPaint.descent());
        float textHeight = (Math.abs(txtPaint.ascent()) + Math.abs(txtPaint.descent())) / 2;

        path = new Path();
        if ((101 != lineType && 105 != lineType && 106 != lineType &&
                102 != lineType &&
                151 != lineType && 152 != lineType &&
                153 != lineType && 154 != lineType)) {
            path.moveTo(arrowLineEndPoint.x, arrowLineEndPoint.y);
        } else {
            path.moveTo(line.getStartX(), line.getStartY());
        }

        if (105 != lineType && 106 != lineType &&
                151 != lineType && 152 != lineType &&
                153 != lineType && 154 != lineType) {
            path.lineTo(arrowHeadEndPoint.x, arrowHeadEndPoint.y);
        } else {
            path.lineTo(line.getStopX(), line.getStopY());
        }

        path.transform(matrix);
        canvas.drawPath(path, pathPaint);

        // Same upright-text rule as drawPolyLineLine: lines running right to left carry their text
        // on a reversed path.
        if (line.getStopX() <= line.getStartX()) {
            path = new Path();
            path.moveTo(line.getStopX(), line.getStopY());
            path.lineTo(line.getStartX(), line.getStartY());
            path.transform(matrix);
        }
        if (text != null && text.trim().length() > 0 && !line.isHideText()) {
            canvas.drawTextOnPath(text, path, 0, ascent * 2 + textHeight + ((line.getWidth() - 3) / 2), txtPaint);
        }

        if (commentText != null && commentText.trim().length() > 0 && !line.isHideText()) {
            canvas.drawTextOnPath(commentText, path, 0, -(ascent * 2 + ((line.getWidth() - 3) / 2)), txtPaint);
        }
    }

    /**
     * Draws one handle circle at a model-space point. The radius is divided by zoomFactor before
     * the matrix maps it, so with a matrix scaling by zoomFactor the circle keeps
     * LINE_ENDS_CIRCLE_RADIUS pixels on screen at any zoom.
     */
    public static void drawCircleAtEdgeOfLine(Canvas canvas, float x, float y,
                                              Matrix matrix, float zoomFactor) {
        Path path = new Path();
        path.addCircle(x, y, LengthConstants.LINE_ENDS_CIRCLE_RADIUS / zoomFactor, Path.Direction.CW);
        path.transform(matrix);
        canvas.drawPath(path, circleEdgePaint);
    }

    /**
     * Entry point for palette icons. Nothing is drawn unless the icon is marked for redraw. More
     * than one middle clamp means a stretched multi-piece icon, drawn above or below its start
     * point; anything else is drawn as a single icon.
     */
    public static void drawPaletteIcon(Canvas canvas,
                                       PaletteIcon paletteIcon,
                                       DrawItem drawItem,
                                       boolean touchDown,
                                       Matrix matrix,
                                       float zoomFactor,
                                       Activity activity) {
        if (!paletteIcon.isShouldInvalidate()) {
            return;
        }

        if (paletteIcon.getMiddleClampSize() > 1) {
            if (paletteIcon.isAboveStartPoint()) {
                drawVerticalPaletteIconForAboveStartPoint(canvas, paletteIcon, touchDown,
                        matrix, zoomFactor, activity);
            } else {
                drawVerticalPaletteIconForBelowStartPoint(canvas, paletteIcon, touchDown,
                        matrix, zoomFactor, activity);
            }
        } else {
            drawSinglePaletteIcon(canvas, paletteIcon, touchDown,
                    matrix, zoomFactor, activity);
        }
    }

    /**
     * Forwards only when the clamp count exceeds 1, so calling it directly for a single icon draws
     * nothing.
     */
    public static void drawVerticalPaletteIconForBelowStartPoint(Canvas canvas,
                                                                 PaletteIcon paletteIcon,
                                                                 boolean touchDown,
                                                                 Matrix matrix,
                                                                 float zoomFactor,
                                                                 Activity activity) {

        if (paletteIcon.getMiddleClampSize() > 1) {
            drawVerticalContinuousPaletteIconForBelowStartPoint(canvas, paletteIcon, touchDown,
                    matrix, zoomFactor, activity);
        }
    }

    /**
     * Draws one palette icon at its centre. Its side is PALETTEICON_WIDTH times the zoom capped at
     * 5, so zoom 2 gives 100 and zoom 8 gives 250. The model box is mapped only to find the
     * view-space centre; the drawn size comes from the width passed on, not from the mapped box.
     */
    public static void drawSinglePaletteIcon(Canvas canvas,
                                             PaletteIcon paletteIcon,
                                             boolean touchDown,
                                             Matrix matrix,
                                             float zoomFactor,
                                             Activity activity) {
        float iconSize = PALETTEICON_WIDTH;
        float finalValue = ((zoomFactor > 5) ? 5 : zoomFactor);
        float width = iconSize * finalValue;
        float height = iconSize * finalValue;
        float rotation = paletteIcon.getRotation();
        float centerX = paletteIcon.getCenterX();
        float centerY = paletteIcon.getCenterY();
        RectF bounds = new RectF();
        bounds.left = centerX - width / 2;
        bounds.top = centerY - height / 2;
        bounds.right = centerX + width / 2;
        bounds.bottom = centerY + height / 2;
        matrix.mapRect(bounds);

        Log.e("coordinates1", centerX + "," + centerY);

        float startX = bounds.centerX();
        float startY = bounds.centerY();

        try {
            if (paletteIcon.getPaletteUid() != null) {
                paletteIcon.getPaletteUid().trim().length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        drawSinglePaletteBitmap(canvas, paletteIcon, rotation, bounds, activity, finalValue, (int) width);
    }

    /**
     * Draws a single palette icon as drawSinglePaletteIcon does. When the icon is touched it also
     * adds a translucent 5-pixel stroke from the icon centre to its handle circle, and the handle
     * circle itself.
     */
    public static void drawSelectedPaletteIcon(Canvas canvas,
                                               PaletteIcon paletteIcon,
                                               Matrix matrix,
                                               float zoomFactor,
                                               Activity activity) {
        float iconSize = PALETTEICON_WIDTH;
        float finalValue = ((zoomFactor > 5) ? 5 : zoomFactor);
        float width = iconSize * finalValue;
        float height = iconSize * finalValue;
        float rotation = paletteIcon.getRotation();
        float centerX = paletteIcon.getCenterX();
        float centerY = paletteIcon.getCenterY();

        float[] values = new float[9];
        matrix.getValues(values);
        // values[0] is the x scale
        float scale_x = values[0];

        RectF bounds = new RectF();
        bounds.left = centerX - width / 2;
        bounds.top = centerY - height / 2;
        bounds.right = centerX + width / 2;
        bounds.bottom = centerY + height / 2;
        matrix.mapRect(bounds);

        float startX = bounds.centerX();
        float startY = bounds.centerY();

        if (paletteIcon != null && paletteIcon.isTouchPointOnLine()) {
            Paint pathPaint = new Paint();
            pathPaint.setColor(Color.parseColor("#2672EC"));
            pathPaint.setAntiAlias(true);
            pathPaint.setStrokeWidth(5f);
            pathPaint.setAlpha(160);
            pathPaint.setStyle(Paint.Style.STROKE);

            Path path = new Path();
            path.moveTo(paletteIcon.getCenterX(), paletteIcon.getCenterY());
            path.lineTo(paletteIcon.getHandleCircle().getCenterX(), paletteIcon.getHandleCircle().getCenterY());
            path.transform(matrix);
            canvas.drawPath(path, pathPaint);

            CircleArea circleArea = paletteIcon.getHandleCircle();
            if (null != circleArea) {
                Path circlePath = new Path();
                // Dividing the 15-pixel radius by the matrix's x scale keeps the handle 15 pixels
                // on screen as long as the matrix has no rotation or skew.
                circlePath.addCircle(circleArea.getCenterX(), circleArea.getCenterY(), 15f / scale_x, Path.Direction.CW);
                circlePath.transform(matrix);
                canvas.drawPath(circlePath, circleEdgePaint);
            }
        }

        drawSinglePaletteBitmap(canvas, paletteIcon, rotation, bounds, activity, finalValue, (int) width);
    }

    /**
     * When the show-UID preference is on, writes the object's UID in a dark rounded box just above
     * its icon. The box is built in model space around the object's centre. Its width is the
     * measured text width divided by zoomFactor. It spans from bitmapHeight / 2 + 30 / zoomFactor
     * above the centre down to bitmapHeight / 2 + 2 above it.
     */
    public static void drawAttributeTextForAudioVideoObject(Canvas canvas,
                                                            AudioVideoObject audioVideoObject,
                                                            float bitmapHeight,
                                                            Matrix matrix,
                                                            float zoomFactor,
                                                            BaseView baseView,
                                                            float startCircleCenterX,
                                                            float startCircleCenterY) {

        if (PrefUtils.getSharedPreferencesValueForShowUid(baseView.getContext())) {
            Paint paint = audioVideoObject.getAttribTextpaint();
            float textWidth = paint.measureText(audioVideoObject.getAudioVideoUid()) / zoomFactor;

            float startCircleCenterXact = audioVideoObject.getCenterX();
            float startCircleCenterYact = audioVideoObject.getCenterY();

            Log.e("center audio video", startCircleCenterXact + "," + startCircleCenterYact);


            String atributeText = audioVideoObject.getAudioVideoUid();
            RectF rect = new RectF();

            // left, top, right, bottom
            rect.left = (float) (startCircleCenterXact - textWidth / 2) + 2;
            rect.right = (float) (startCircleCenterXact + textWidth / 2) + 2;
            if (zoomFactor > 0.5) {
                rect.top = startCircleCenterYact - (bitmapHeight / 2 + 30 / zoomFactor);
            } else {
                rect.top = startCircleCenterYact - (bitmapHeight / 2 + 30 / zoomFactor);
            }
            float textHeight = Math.abs(paint.ascent()) + Math.abs(paint.descent());
            rect.bottom = startCircleCenterYact - (bitmapHeight / 2 + 2);


            Path path = new Path();

            // The baseline is placed 3/8 of the way down the box, at (5 top + 3 bottom) / 8; with
            // top 60 and bottom 88 it sits at 70.5, and drawTextOnPath then lowers the text 8 more
            // pixels.
            path.moveTo(rect.left, (rect.top * 5f + rect.bottom * 3f) / 8f);
            path.lineTo(rect.right, (rect.top * 5f + rect.bottom * 3f) / 8f);
            canvas.save();

            Paint guidePaint = new Paint();
            guidePaint.setColor(Color.DKGRAY);
            guidePaint.setAntiAlias(true);
            guidePaint.setStyle(Paint.Style.FILL);
            guidePaint.setStrokeWidth(3f);

            // mapRect overwrites rect in place, so the path above has to take its model
            // coordinates before this line.
            matrix.mapRect(rect);
            canvas.drawRoundRect(rect, 3, 3, guidePaint);

            path.transform(matrix);

            canvas.drawTextOnPath(atributeText, path, 0, 8f, paint);

            canvas.restore();
        }
    }

    /**
     * When the GPS display preference is on, writes the object's latitude and longitude, rounded
     * to five decimals, on two lines in a box just under its icon. A fresh red text paint is
     * stored on the object on each call, replacing whatever paint it held.
     */
    private static void drawLatitudeLongitudeTextForAudioVideoObject(Canvas canvas,
                                                                     AudioVideoObject audioVideoObject,
                                                                     float bitmapHeight,
                                                                     Matrix matrix,
                                                                     float zoomFactor,
                                                                     Activity activity) {
        if (PrefUtils.getSharedPreferencesValueForShowHideGPS(activity)) {
            audioVideoObject.setTextPaint(PaintUtils.createPaintObjectForPaletteText(Color.RED, audioVideoObject.getTextSize()));
            Paint paint = audioVideoObject.getTextPaint();
            float textWidth = audioVideoObject.getTextWidth() / zoomFactor;

            float startCircleCenterXact = audioVideoObject.getCenterX();
            float startCircleCenterYact = audioVideoObject.getCenterY();

            String latitude = audioVideoObject.getLatitude();
            String longitude = audioVideoObject.getLongitude();
            latitude = "" + Math.round(Float.parseFloat(latitude) * 1e5f) / 1e5;
            longitude = "" + Math.round(Float.parseFloat(longitude) * 1e5f) / 1e5;

            RectF rect = new RectF();

            // left, top, right, bottom
            rect.left = (float) (startCircleCenterXact - textWidth / 2);
            rect.right = (float) (startCircleCenterXact + textWidth / 2);
            // The box starts bitmapHeight / 2 + 4 / zoomFactor below the centre and is two text
            // lines tall, divided by zoomFactor so that after mapping its screen size stays fixed.
            rect.top = startCircleCenterYact + (bitmapHeight / 2 + 4 / zoomFactor);
            float textHeight = Math.abs(paint.ascent()) + Math.abs(paint.descent());
            rect.bottom = rect.top + (textHeight * 2) / zoomFactor;

            Path latPath = new Path();

            // Latitude's baseline sits 3/8 of the way down and longitude's at (top + 7 bottom) /
            // 8, 7/8 of the way down; for a box from 0 to 16 these are 6 and 14. Both paths take
            // model coordinates before rect is mapped in place below.
            latPath.moveTo(rect.left, (rect.top * 5f + rect.bottom * 3f) / 8f);
            latPath.lineTo(rect.right, (rect.top * 5f + rect.bottom * 3f) / 8f);
            canvas.save();

            Path lngPaths = new Path();

            lngPaths.moveTo(rect.left, (rect.top + rect.bottom * 7f) / 8f);
            lngPaths.lineTo(rect.right, (rect.top + rect.bottom * 7f) / 8f);
            lngPaths.transform(matrix);


            Paint canvasTextPaint = PaintUtils.getLatitudeLongitudeTextBackgroundPaintForAudioVideo();

            matrix.mapRect(rect);
            canvas.drawRoundRect(rect, 3, 3, canvasTextPaint);

            latPath.transform(matrix);

            canvas.drawTextOnPath(latitude, latPath, 0, 0, paint);
            canvas.drawTextOnPath(longitude, lngPaths, 0, 0, paint);
            canvas.restore();

        }
    }

    /**
     * Lays a stretched palette icon downward from its start circle. A model box of palette width
     * and height, both divided by zoomFactor, hangs below the start point and is mapped to view
     * space. The pieces are then drawn rotated about the mapped start point. Latitude/longitude
     * text follows only when both strings are non-blank.
     */
    public static void drawVerticalContinuousPaletteIconForBelowStartPoint(Canvas canvas,
                                                                           PaletteIcon paletteIcon,
                                                                           boolean touchDown,
                                                                           Matrix matrix,
                                                                           float zoomFactor,
                                                                           Activity activity) {
        float width = paletteIcon.getPaletteWidth() / zoomFactor;
        float height = paletteIcon.getPaletteHeight() / zoomFactor;
        float rotation = paletteIcon.getRotation();
        float startCircleCenterX = paletteIcon.getStartCircle().getCenterX();
        float startCircleCenterY = paletteIcon.getStartCircle().getCenterY();


        // A null bitmap skips the pieces but still lets the GPS text be drawn.
        Bitmap bitmap = getBitmapForDrawing(paletteIcon, activity);

        RectF bounds = new RectF();
        bounds.left = startCircleCenterX - width / 2;
        bounds.top = startCircleCenterY;
        bounds.right = startCircleCenterX + width / 2;
        bounds.bottom = startCircleCenterY + height;
        matrix.mapRect(bounds);

        float[] pts = new float[]{paletteIcon.getStartCircle().getCenterX(), paletteIcon.getStartCircle().getCenterY()};
        matrix.mapPoints(pts);

        float transStartX = pts[0];
        float transStartY = pts[1];

        if (bitmap != null) {
            drawVerticalContinuousPaletteBelowStartPoint(canvas, paletteIcon, rotation, bitmap, bounds,
                    transStartX, transStartY);
        }
        if (paletteIcon.getLatitude() != null && paletteIcon.getLatitude().trim().length() > 0 &&
                paletteIcon.getLongitude() != null && paletteIcon.getLongitude().trim().length() > 0) {
            drawLatitudeLongitudeTextForContinuousPalette(canvas, paletteIcon,
                    paletteIcon.getCenterHandleCircle().getCenterX(),
                    paletteIcon.getCenterHandleCircle().getCenterY(),
                    matrix, zoomFactor, activity);
        }
    }

    /**
     * Paints one palette icon into a square of side centerCorrectionFactor centred on the bounds
     * centre and rotated about it. The image is chosen in order: a .png file at the icon path,
     * then a drawable named after the palette, then a plain circle (shape 0) or square (shape 1)
     * with an abbreviation. A selection outline and, with the GPS preference on, the coordinates
     * follow inside the same rotation.
     */
    public static void drawSinglePaletteBitmap(Canvas canvas,
                                               PaletteIcon paletteIcon,
                                               float rotation,
                                               RectF bounds,
                                               Activity activity,
                                               float finalValue,
                                               int centerCorrectionFactor) {
        canvas.save();
        // Any non-zero rotation gets an extra 90 degrees, so 0 stays 0 and 30 becomes 120.
        int newRotation = rotation == 0 ? 0 : 90;
        float centerX = bounds.centerX();
        float centerY = bounds.centerY();
        // PALETTEICON_WIDTH / 3 is integer division, 50 / 3 = 16, so at zoom 2 the text is 32
        // pixels.
        int textSize = (int) ((PALETTEICON_WIDTH / 3) * finalValue);
        TextPaint textPaint = new TextPaint();
        // This colour is replaced a few lines below by the resource colour for the same proposed
        // or existing choice.
        if (!paletteIcon.isProposed()) {
            textPaint.setColor(Color.RED);
        } else {
            textPaint.setColor(Color.BLUE);
        }

        RectF bgRect = new RectF();
        // The side is halved with integer division, so a side of 101 gives a 100-pixel box.
        bgRect.left = (float) (centerX - (centerCorrectionFactor / 2));
        bgRect.top = (float) (centerY - (centerCorrectionFactor / 2));
        bgRect.right = (float) (centerX + (centerCorrectionFactor / 2));
        bgRect.bottom = (float) (centerY + (centerCorrectionFactor / 2));

        int blueColor = activity.getResources().getColor(R.color.palette_blue);
        int redColor = activity.getResources().getColor(R.color.palette_red);
        int paletteBgColor = activity.getResources().getColor(R.color.palette_background);

        Paint bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(paletteBgColor);
        bgPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        int transparency = paletteIcon.getTransparency();
        bgPaint.setAlpha(transparency);

        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setFakeBoldText(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAlpha(transparency);
        textPaint.setColor(paletteIcon.isProposed() ? blueColor : redColor);

        Paint selectionPaint = new Paint();
        selectionPaint.setAntiAlias(true);
        // Proposed icons get an orange-toned highlight and existing ones a blue-toned one, both at
        // alpha 90.
        selectionPaint.setColor(paletteIcon.isProposed() ? Color.argb(90, 255, 100, 10) : Color.argb(90, 10, 100, 255));
        selectionPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        Paint strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(paletteIcon.isFilled() ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        strokePaint.setColor(paletteIcon.isProposed() ? blueColor : redColor);
        strokePaint.setAlpha(transparency);
        strokePaint.setStrokeWidth(2 * finalValue);

        canvas.rotate(rotation + newRotation, bgRect.centerX(), bgRect.centerY());

        String iconPath = paletteIcon.getIconPath();
        int iconType = paletteIcon.getShape();

        // The drawable name is the palette name lower-cased with spaces turned into underscores,
        // plus _existing for icons that are not proposed, so "Fire Hydrant" becomes
        // fire_hydrant_existing. getIdentifier returns 0 when no such drawable exists, which falls
        // through to the drawn shape.
        String fileName = paletteIcon.getPaletteName().toLowerCase().replace(" ", "_");

        Resources res = activity.getResources();
        int resId = 0;

        if (!paletteIcon.isProposed()) {
            fileName = fileName + "_existing";
        }

        bgPaint.setAntiAlias(true);

        resId = res.getIdentifier(fileName, "drawable", activity.getPackageName());


        // A file path is used only when it names an existing regular file ending in .png, and it
        // is decoded on every draw. Either bitmap is stretched into bgRect with bgPaint's alpha.
        if (iconPath != null && new File(iconPath).isFile() && iconPath.endsWith(".png")) {
            Bitmap b = BitmapFactory.decodeFile(iconPath);
            canvas.drawBitmap(b, null, bgRect, bgPaint);
        } else if (resId != 0) {
            canvas.drawBitmap(BitmapFactory.decodeResource(res, resId), null, bgRect, bgPaint);
        } else {
            // Shapes other than 0 and 1 get no background or outline but still get the
            // abbreviation.
            switch (iconType) {
                case 0:
                    // draw circle
                    canvas.drawCircle(centerX, centerY, (centerCorrectionFactor / 2), bgPaint);
                    // The stroke circle is one pixel smaller, so the outline sits inside the
                    // filled disc.
                    canvas.drawCircle(centerX, centerY, (centerCorrectionFactor / 2) - 1, strokePaint);
                    if (paletteIcon.isTouchPointOnLine()) {
                        canvas.drawCircle(centerX, centerY, (centerCorrectionFactor / 2), selectionPaint);
                    }
                    break;
                case 1:
                    // draw rectangle
                    canvas.drawRect(bgRect, bgPaint);
                    canvas.drawRect(bgRect, strokePaint);

                    if (paletteIcon.isTouchPointOnLine()) {
                        canvas.drawRect(bgRect, selectionPaint);
                    }
                    break;
            }
            String abbr = paletteIcon.getAbbreviation();
            // An abbreviation of "?" is replaced by one built from the palette name. An empty one
            // ends drawing here after restoring the canvas, so no selection outline or coordinates
            // are drawn.
            if (abbr.equalsIgnoreCase("?")) {
                abbr = getAbberivationFromName(paletteIcon.getPaletteName());
            }

            if (abbr.isEmpty()) {
                canvas.restore();
                return;
            }
            if (paletteIcon.isFilled()) {
                textPaint.setColor(Color.WHITE);
            }
            // ascent is negative, so subtracting half of it lowers the baseline by half the
            // ascent, roughly centring the capitals on centerY.
            canvas.drawText(abbr, (float) centerX, centerY - (textPaint.ascent() / 2), textPaint);
        }


        // Touched icons get a translucent 3-pixel stroke around the whole square, on top of any
        // shape highlight.
        if (paletteIcon != null && paletteIcon.isTouchPointOnLine()) {
            selectionPaint = new Paint();
            selectionPaint.setColor(Color.parseColor("#2672EC"));
            selectionPaint.setAntiAlias(true);
            selectionPaint.setStrokeWidth(3f);
            selectionPaint.setAlpha(160);
            selectionPaint.setStyle(Paint.Style.STROKE);

            canvas.drawRect(bgRect, selectionPaint);
        }


        boolean isLocationEnabled = com.selvatec.util.PrefUtils.getSharedPreferencesValueForShowHideGPS(activity);

        if (isLocationEnabled) {
            // The coordinates are drawn while the canvas is still rotated, so their box turns with
            // the icon.
            drawLatitudeLongitudeText(canvas, paletteIcon, finalValue, textPaint, bgRect);
        }

        canvas.restore();
    }

    /**
     * Writes the icon's latitude and longitude, rounded to five decimals, on two lines in a
     * rounded box directly under bgRect. It uses the caller's text paint, recoloured blue for
     * proposed icons and red for existing ones. A null or non-numeric coordinate makes
     * Float.parseFloat throw.
     */
    private static void drawLatitudeLongitudeText(Canvas canvas, PaletteIcon paletteIcon, float finalValue, TextPaint textPaint,
                                                  RectF bgRect) {
        String latitude = paletteIcon.getLatitude();
        String longitude = paletteIcon.getLongitude();
        textPaint.setColor(paletteIcon.isProposed() ? Color.BLUE : Color.RED);
        latitude = "" + Math.round(Float.parseFloat(latitude) * 1e5f) / 1e5;
        longitude = "" + Math.round(Float.parseFloat(longitude) * 1e5f) / 1e5;

        float latW = textPaint.measureText(latitude);
        float longW = textPaint.measureText(longitude);

        // Measure the text width based on which String is bigger
        float value = (latitude.length() > longitude.length() ? latW : longW);


        // The box is as wide as the chosen string plus finalValue on each side, and as tall as
        // finalValue plus two text lines; the baselines fall one and two text heights below its
        // top.
        RectF rectBg = new RectF(bgRect);
        rectBg.left = (float) (bgRect.centerX() - (value / 2) - (finalValue * 1));
        rectBg.top = (float) bgRect.bottom;
        rectBg.right = (float) (bgRect.centerX() + (value / 2) + (finalValue * 1));
        float textHeight = Math.abs(textPaint.ascent()) + Math.abs(textPaint.descent());
        rectBg.bottom = (float) (rectBg.top + (finalValue * 1) + (((textHeight * 2))));

        Paint canvasTextPaint = PaintUtils.getLatitudeLongitudeTextBackgroundPaint(paletteIcon, false);

        canvas.drawRoundRect(rectBg, 5, 5, canvasTextPaint);

        canvas.drawText(latitude, (float) bgRect.centerX(), (float) (rectBg.top + textHeight), textPaint);
        canvas.drawText(longitude, (float) bgRect.centerX(), (float) (rectBg.top + textHeight + textHeight), textPaint);

        Log.e(TAG, "drawLatitudeLongitudeText: " + paletteIcon.getPaletteName() + ", " + paletteIcon.getLatitude() + "," + paletteIcon.getLongitude());
    }

    /**
     * Builds an abbreviation by joining the upper-cased first letter of each underscore-separated
     * word. Names under paletteitem__<category>__ first lose the category prefix and the final __
     * part. Misc names keep the misc word and leave short words as they are. Any other name is
     * split as it stands. An empty word, or a name without the expected __ parts, makes substring
     * throw in the first and last branches.
     */
    public static String getAbberivationFromName(String paletteName) {
        String result = "";
        // The default prefix stays in place for misc names and for names outside paletteitem__.
        String prefix = "paletteitem__permit_drawing__";
        // The other categories' icons, "paletteitem__<category>__<name>__<size>" (misc apart), are
        // read the same way: "paletteitem__landbase__fire_hydrants__eighty" gives "FH".
        if (paletteName.startsWith("paletteitem__") && !paletteName.startsWith("paletteitem__misc__")) {
            // indexOf searches from just past paletteitem__, so it finds the __ that closes the
            // category, and + 2 keeps that __ in the prefix.
            prefix = paletteName.substring(0, paletteName.indexOf("__", "paletteitem__".length()) + 2);
        }
        // Tracing "paletteitem__landbase__fire_hydrants__eighty": removing the prefix leaves
        // fire_hydrants__eighty, cutting at the last __ leaves fire_hydrants, and the words fire
        // and hydrants give F and H.
        if (paletteName.contains(prefix)) {
            String suffix = "__";
            String replacedStr = paletteName.replace(prefix, "");
            int subLength = replacedStr.lastIndexOf(suffix);
            replacedStr = replacedStr.substring(0, subLength);
            String[] split = replacedStr.split("_");

            for (int i = 0; i < split.length; i++) {
                result = result + split[i].substring(0, 1).toUpperCase();
            }
            return result;
        } else if (paletteName.contains("paletteitem__misc__")) {
            String suffix = "__";
            String replacedStr = paletteName.replace("paletteitem__", "");
            int subLength = replacedStr.lastIndexOf(suffix);
            replacedStr = replacedStr.substring(0, subLength);
            String[] split = replacedStr.split("_");

            for (int i = 0; i < split.length; i++) {
                if (split[i].length() > 1) {
                    result = result + split[i].substring(0, 1).toUpperCase();
                } else {
                    result = result + split[i];
                }
            }

            return result;
        } else {
            // A plain name such as water_main gives WM. split drops trailing empty strings, so a
            // name made only of underscores yields no words and returns "?".
            String[] items = paletteName.split("_");
            for (String item : items) {
                result = result + item.substring(0, 1).toUpperCase();
            }
            if (!result.equals("")) {
                return result;
            } else if (result.equals("")) {
                return "?";
            } else
                return result;
        }
    }


    /**
     * Stacks pieces of one bitmap downward from bounds.top, rotated about (startX, startY). The
     * first piece is the bitmap minus partialHeight rows at its bottom, middle pieces lose
     * partialHeight rows at both ends, and the last piece loses them at its top, so the icon grows
     * by repeating its middle. bounds.top advances after each piece, which changes the caller's
     * RectF. A count of 1 draws nothing.
     */
    public static void drawVerticalContinuousPaletteBelowStartPoint(Canvas canvas,
                                                                    PaletteIcon paletteIcon,
                                                                    float rotation,
                                                                    Bitmap bitmap,
                                                                    RectF bounds,
                                                                    float startX,
                                                                    float startY) {
        canvas.save();
        int middleDrawingCount = paletteIcon.getMiddleClampSize();

        if (middleDrawingCount != 1) {

            canvas.rotate(rotation, startX, startY);
            int height = bitmap.getHeight();
            // partialHeight, the rows cropped at each joint, depends on the icon's width. For
            // example, a 100-row bitmap with partialHeight 20 and three clamps gives pieces of 80,
            // 60 and 80 pixels, 220 in all.
            int partialHeight = (int) LengthConstants
                    .getPaletteCropPixelsValueBasedOnWidth(paletteIcon.getWidth());

            while (middleDrawingCount > 0) {
                // The first pass, while the count still equals the clamp size, draws the top
                // piece; the pass where the count reaches 1 draws the bottom piece; every pass in
                // between draws a middle piece. With two clamps there is no middle.
                if (middleDrawingCount == paletteIcon.getMiddleClampSize()) {
                    // draw top part here, so
                    RectF topRectF = new RectF(bounds.left, bounds.top, bounds.right,
                            bounds.top + height - partialHeight);
                    // The source rectangles use the bitmap height for their right edge as well as
                    // their bottom, so they cover the full width only of a square bitmap.
                    Rect topRect = new Rect(0, 0, height, height - partialHeight);
                    canvas.drawBitmap(bitmap, topRect, topRectF, null);

                    bounds.top = bounds.top + height - partialHeight;
                    drawRectangle(canvas, topRectF, startX, startY, rotation);
                    if (paletteIcon.isProposed()) {
                        RectF rectF = new RectF(topRectF);
                        canvas.drawRect(rectF, proposedPaletteIconPaint);
                    }

                } else if (middleDrawingCount == 1) {
                    // draw bottom part here, so
                    RectF bottomRectF = new RectF(bounds.left, bounds.top, bounds.right,
                            bounds.top + height - partialHeight);
                    Rect bottomRect = new Rect(0, partialHeight, height, height);
                    canvas.drawBitmap(bitmap, bottomRect, bottomRectF, null);

                    bounds.top = bounds.top + height - partialHeight;
                    drawRectangle(canvas, bottomRectF, startX, startY, rotation);
                    if (paletteIcon.isProposed()) {
                        RectF rectF = new RectF(bottomRectF);
                        canvas.drawRect(rectF, proposedPaletteIconPaint);
                    }
                } else {
                    // draw middle part here, so
                    RectF middleRectF = new RectF(bounds.left, bounds.top, bounds.right,
                            bounds.top + height - partialHeight * 2);
                    Rect middleRect = new Rect(0, partialHeight, height, height - partialHeight);
                    canvas.drawBitmap(bitmap, middleRect, middleRectF, null);

                    bounds.top = bounds.top + height - partialHeight * 2;
                    drawRectangle(canvas, middleRectF, startX, startY, rotation);
                    if (paletteIcon.isProposed()) {
                        RectF rectF = new RectF(middleRectF);
                        canvas.drawRect(rectF, proposedPaletteIconPaint);
                    }
                }
                --middleDrawingCount;
            }

        }

        canvas.restore();
    }

    public static void drawVerticalPaletteIconForAboveStartPoint(Canvas canvas,
                                                                 PaletteIcon paletteIcon,
                                                                 boolean touchDown,
                                                                 Matrix matrix,
                                                                 float zoomFactor,
                                                                 Activity activity) {

        if (paletteIcon.getMiddleClampSize() > 1) {
            drawVerticalContinuousPaletteIconForAboveStartPoint(canvas, paletteIcon, touchDown,
                    matrix, zoomFactor, activity);
        }
    }


    public static void drawVerticalContinuousPaletteIconForAboveStartPoint(Canvas canvas,
                                                                           PaletteIcon paletteIcon,
                                                                           boolean touchDown,
                                                                           Matrix matrix,
                                                                           float zoomFactor,
                                                                           Activity activity) {
        float width = paletteIcon.getPaletteWidth() / zoomFactor;
        float height = paletteIcon.getPaletteHeight() / zoomFactor;
        float rotation = paletteIcon.getRotation();
        float startCicleCenterX = paletteIcon.getStartCircle().getCenterX();
        float startCircleCenterY = paletteIcon.getStartCircle().getCenterY();


        Bitmap bitmap = getBitmapForDrawing(paletteIcon, activity);

        RectF bounds = new RectF();
        bounds.left = startCicleCenterX - width / 2;
        bounds.top = startCircleCenterY - height;
        bounds.right = startCicleCenterX + width / 2;
        bounds.bottom = startCircleCenterY;
        matrix.mapRect(bounds);

        float[] pts = new float[]{paletteIcon.getStartCircle().getCenterX(), paletteIcon.getStartCircle().getCenterY()};
        matrix.mapPoints(pts);

        float transStartX = pts[0];
        float transStartY = pts[1];

        if (bitmap != null) {
            drawContinuousPaletteIconAboveStartPoint(canvas, paletteIcon, rotation, bitmap, bounds,
                    transStartX, transStartY);
        }
        if (paletteIcon.getLatitude() != null && paletteIcon.getLatitude().trim().length() > 0 &&
                paletteIcon.getLongitude() != null && paletteIcon.getLongitude().trim().length() > 0) {
            drawLatitudeLongitudeTextForContinuousPalette(canvas, paletteIcon,
                    paletteIcon.getCenterHandleCircle().getCenterX(),
                    paletteIcon.getCenterHandleCircle().getCenterY(),
                    matrix, zoomFactor, activity);
        }
    }

    /**
     * Mirror of the downward stacking: pieces are laid upward from bounds.bottom, starting with
     * the bottom piece and ending with the top, and bounds.bottom moves up after each. A count of
     * exactly 1 instead draws the whole bitmap centred on (startX, startY) and rotated about it.
     */
    public static void drawContinuousPaletteIconAboveStartPoint(Canvas canvas,
                                                                PaletteIcon paletteIcon,
                                                                float rotation,
                                                                Bitmap bitmap,
                                                                RectF bounds,
                                                                float startX,
                                                                float startY) {
        Logger.d(TAG, "drawContinuousPaletteIconAboveStartPoint start");

        canvas.save();
        int middleDrawingCount = paletteIcon.getMiddleClampSize();
        if (middleDrawingCount == 1) {
            Matrix m = new Matrix();
            // The matrix moves the bitmap's centre to the origin, rotates it there and then moves
            // it to the start point, so the turn happens about the bitmap's own centre; integer
            // division rounds odd half-sizes down.
            float startX1 = -bitmap.getWidth() / 2;
            float startY1 = -bitmap.getHeight() / 2;
            m.postTranslate(startX1, startY1);
            m.postRotate(rotation);
            m.postTranslate(startX, startY);
            canvas.drawBitmap(bitmap, m, null);
            if (paletteIcon.isProposed()) {
                // The proposed outline is the unrotated box around the start point, so it does not
                // turn with a rotated bitmap.
                RectF rectF = new RectF(startX + startX1, startY + startY1, startX - startX1, startY - startY1);
                canvas.drawRect(rectF, proposedPaletteIconPaint);
            }
        } else {
            canvas.rotate(rotation, startX, startY);
            int height = bitmap.getHeight();
            int partialHeight = (int) LengthConstants
                    .getPaletteCropPixelsValueBasedOnWidth(paletteIcon.getWidth());

            RectF bottomRectF;
            Rect bottomRect;

            RectF topRectF;
            Rect topRect;

            RectF middleRectF;
            Rect middleRect;
            while (middleDrawingCount > 0) {
                // Destination heights match the downward version: height - partialHeight for the
                // two end pieces and height - 2 * partialHeight for middles, measured up from the
                // current bounds.bottom.
                if (middleDrawingCount == paletteIcon.getMiddleClampSize()) {
                    // draw bottom part here, so
                    bottomRectF = new RectF(bounds.left, bounds.bottom - height + partialHeight,
                            bounds.right, bounds.bottom);
                    bottomRect = new Rect(0, partialHeight, height, height);
                    canvas.drawBitmap(bitmap, bottomRect, bottomRectF, null);
                    if (paletteIcon.isProposed()) {
                        canvas.drawRect(bottomRectF, proposedPaletteIconPaint);
                    }
                    bounds.bottom = bounds.bottom - height + partialHeight;
                } else if (middleDrawingCount == 1) {
                    // draw top part here, so
                    topRectF = new RectF(bounds.left, bounds.bottom - height + partialHeight, bounds.right,
                            bounds.bottom);
                    topRect = new Rect(0, 0, height, height - partialHeight);
                    canvas.drawBitmap(bitmap, topRect, topRectF, null);

                    if (paletteIcon.isProposed()) {
                        canvas.drawRect(topRectF, proposedPaletteIconPaint);
                    }
                    bounds.bottom = bounds.bottom - height + partialHeight;

                } else {
                    // draw middle part here, so
                    middleRectF = new RectF(bounds.left, bounds.bottom - height + (partialHeight * 2), bounds.right,
                            bounds.bottom);
                    middleRect = new Rect(0, partialHeight, height, height - partialHeight);
                    canvas.drawBitmap(bitmap, middleRect, middleRectF, null);

                    if (paletteIcon.isProposed()) {
                        canvas.drawRect(middleRectF, proposedPaletteIconPaint);
                    }
                    bounds.bottom = bounds.bottom - height + (partialHeight * 2);
                }
                --middleDrawingCount;
            }

        }

        canvas.restore();
    }

    public static void drawVerticalSelectedPaletteIconForBelowStartPoint(Canvas canvas,
                                                                         PaletteIcon paletteIcon,
                                                                         DrawItem drawItem,
                                                                         boolean touchDown,
                                                                         Matrix matrix,
                                                                         float zoomFactor,
                                                                         Activity activity) {
        // Forwards only for more than one clamp, like the unselected variant.
        if (paletteIcon.getMiddleClampSize() > 1) {
            drawVerticalContinuousSelectedPaletteIconForBelowStartPoint(canvas, paletteIcon, drawItem,
                    touchDown, matrix, zoomFactor, activity);
        }
    }

    /**
     * Selected form of the downward continuous icon. It draws the same pieces, plus the piece
     * count mid-screen during a long-press drawing, handle circles when the selected type-2 item
     * is touched, and the GPS text. While the edge circle is touched, the pivot moves to the
     * centre handle and the box is rebuilt from the icon's stored start point instead of its start
     * circle.
     */
    public static void drawVerticalContinuousSelectedPaletteIconForBelowStartPoint(Canvas canvas,
                                                                                   PaletteIcon paletteIcon,
                                                                                   DrawItem drawItem,
                                                                                   boolean touchDown,
                                                                                   Matrix matrix,
                                                                                   float zoomFactor,
                                                                                   Activity activity) {
        float width = paletteIcon.getPaletteWidth() / zoomFactor;
        float height = paletteIcon.getPaletteHeight() / zoomFactor;
        float rotation = paletteIcon.getRotation();
        float startCicleCenterX = paletteIcon.getStartCircle().getCenterX();
        float startCircleCenterY = paletteIcon.getStartCircle().getCenterY();


        Bitmap bitmap = getBitmapForDrawing(paletteIcon, activity);
        CircleArea bottomHandle = paletteIcon.getStopCircle();
        CircleArea topHandle = paletteIcon.getStartCircle();
        CircleArea handleCircle = paletteIcon.getHandleCircle();

        RectF bounds = new RectF();
        float mainx = paletteIcon.getStartCircle().getCenterX();
        float mainy = paletteIcon.getStartCircle().getCenterY();
        bounds.left = mainx - width / 2;
        bounds.top = mainy;
        bounds.right = mainx + width / 2;
        bounds.bottom = mainy + height;
        matrix.mapRect(bounds);

        // mainx and mainy become the rotation pivot below; by default they are the start circle's
        // centre.
        if (paletteIcon.isTouchPointOnEdgeCircle()) {
            mainx = paletteIcon.getCenterHandleCircle().getCenterX();
            mainy = paletteIcon.getCenterHandleCircle().getCenterY();
            startCicleCenterX = paletteIcon.getStartX();
            startCircleCenterY = paletteIcon.getStartY();

            bounds = new RectF();
            bounds.left = startCicleCenterX - width / 2;
            bounds.top = startCircleCenterY;
            bounds.right = startCicleCenterX + width / 2;
            bounds.bottom = startCircleCenterY + height;
            matrix.mapRect(bounds);
        }

        float[] pts = new float[]{mainx, mainy};
        matrix.mapPoints(pts);

        float transStartX = pts[0];
        float transStartY = pts[1];


        if (bitmap != null) {
            drawVerticalContinuousPaletteBelowStartPoint(canvas, paletteIcon, rotation, bitmap, bounds,
                    transStartX, transStartY);
        }

        drawSampleTextAtMiddleOfScreen(canvas, paletteIcon);

        PaletteIcon paletteIconSelected;
        if (null != drawItem && drawItem.getDrawItemType() == 2) {
            paletteIconSelected = (PaletteIcon) drawItem;
            if (paletteIconSelected != null && paletteIconSelected.isTouchPointOnLine() && touchDown) {
                // Handles are drawn for paletteIcon, while the touch flag checked is that of the
                // selected drawItem.
                drawHandleCircles(canvas, paletteIcon, bottomHandle, topHandle, handleCircle, matrix, zoomFactor);
            }
        }

        if (paletteIcon.getLatitude() != null && paletteIcon.getLatitude().trim().length() > 0 &&
                paletteIcon.getLongitude() != null && paletteIcon.getLongitude().trim().length() > 0) {

            drawLatitudeLongitudeTextForContinuousPalette(canvas, paletteIcon,
                    paletteIcon.getCenterHandleCircle().getCenterX(),
                    paletteIcon.getCenterHandleCircle().getCenterY(),
                    matrix, zoomFactor, activity);
        }


    }

    /**
     * Draws a light-grey 3-pixel line from the handle circle to the centre handle circle, then a
     * zoom-constant handle circle at the handle, bottom and top points; any of those three that is
     * null is skipped.
     */
    public static void drawHandleCircles(Canvas canvas, PaletteIcon paletteIcon, CircleArea bottomHandle, CircleArea topHandle,
                                         CircleArea handleCircle, Matrix matrix, float zoomFactor) {
        Paint pathPaint;
        pathPaint = new Paint();
        pathPaint.setColor(Color.LTGRAY);
        pathPaint.setAntiAlias(true);
        pathPaint.setStrokeWidth(3f);
        pathPaint.setStyle(Paint.Style.STROKE);

        Path path = new Path();
        path.moveTo(paletteIcon.getHandleCircle().getCenterX(), paletteIcon.getHandleCircle().getCenterY());
        path.lineTo(paletteIcon.getCenterHandleCircle().getCenterX(), paletteIcon.getCenterHandleCircle().getCenterY());
        path.transform(matrix);
        pathPaint.setColor(Color.LTGRAY);
        canvas.drawPath(path, pathPaint);
        Path circlePath = new Path();
        if (null != handleCircle) {
            circlePath.addCircle(handleCircle.getCenterX(), handleCircle.getCenterY(), LengthConstants.LINE_ENDS_CIRCLE_RADIUS / zoomFactor, Path.Direction.CW);
            circlePath.transform(matrix);
            canvas.drawPath(circlePath, circleEdgePaint);
        }

        if (null != bottomHandle) {
            Path circlePath11 = new Path();
            circlePath11.addCircle(bottomHandle.getCenterX(), bottomHandle.getCenterY(), LengthConstants.LINE_ENDS_CIRCLE_RADIUS / zoomFactor, Path.Direction.CW);
            circlePath11.transform(matrix);
            canvas.drawPath(circlePath11, circleEdgePaint);
        }

        if (null != topHandle) {
            Path circlePath12 = new Path();
            circlePath12.addCircle(topHandle.getCenterX(), topHandle.getCenterY(), LengthConstants.LINE_ENDS_CIRCLE_RADIUS / zoomFactor, Path.Direction.CW);
            circlePath12.transform(matrix);
            canvas.drawPath(circlePath12, circleEdgePaint);
        }
    }

    /**
     * Prints the centres of the start, centre-handle and stop circles at fixed screen positions, x
     * 50 and y from 50 to 300. Each is followed by the icon's own start, centre or stop
     * coordinates in the same colour at alpha 120, so each circle value sits beside the matching
     * icon value.
     */
    private static void drawAllPoints(Canvas canvas, PaletteIcon paletteIcon, Matrix matrix, float zoomFactor) {
        CircleArea startCirle = paletteIcon.getStartCircle();
        CircleArea stopcirlce = paletteIcon.getStopCircle();
        CircleArea centerCircle = paletteIcon.getCenterHandleCircle();
        Paint p;
        if (null != startCirle) {
            p = new Paint();
            p.setColor(Color.GREEN);
            p.setAntiAlias(true);
            p.setStrokeWidth(5f);
            p.setTextSize(14f);
            canvas.drawText(startCirle.getCenterX() + ":" + startCirle.getCenterY(), 50, 50, p);


            Paint originalpaint = new Paint();
            originalpaint.setColor(p.getColor());
            originalpaint.setAlpha(120);
            originalpaint.setAntiAlias(true);
            originalpaint.setStrokeWidth(5f);
            originalpaint.setTextSize(14f);
            canvas.drawText(paletteIcon.getStartX() + ":" + paletteIcon.getStartY(), 50, 100, originalpaint);
        }

        if (null != centerCircle) {
            p = new Paint();
            p.setColor(Color.BLUE);
            p.setAntiAlias(true);
            p.setStrokeWidth(5f);
            p.setTextSize(14f);
            canvas.drawText(centerCircle.getCenterX() + ":" + centerCircle.getCenterY(), 50, 150, p);


            Paint originalpaint = new Paint();
            originalpaint.setColor(p.getColor());
            originalpaint.setAlpha(120);
            originalpaint.setTextSize(14f);
            originalpaint.setAntiAlias(true);
            originalpaint.setStrokeWidth(5f);
            canvas.drawText(paletteIcon.getCenterX() + ":" + paletteIcon.getCenterY(), 50, 200, originalpaint);
        }

        if (null != stopcirlce) {
            p = new Paint();
            p.setColor(Color.RED);
            p.setAntiAlias(true);
            p.setStrokeWidth(5f);
            p.setTextSize(14f);
            canvas.drawText(stopcirlce.getCenterX() + ":" + stopcirlce.getCenterY(), 50, 250, p);


            Paint originalpaint = new Paint();
            originalpaint.setColor(p.getColor());
            originalpaint.setAlpha(120);
            originalpaint.setTextSize(14f);
            originalpaint.setAntiAlias(true);
            originalpaint.setStrokeWidth(5f);
            canvas.drawText(paletteIcon.getStopX() + ":" + paletteIcon.getStopY(), 50, 300, originalpaint);
        }
    }

    public static void drawVerticalSelectedPaletteIconForAboveStartPoint(Canvas canvas,
                                                                         PaletteIcon paletteIcon,
                                                                         DrawItem drawItem,
                                                                         boolean touchDown,
                                                                         Matrix matrix,
                                                                         float zoomFactor,
                                                                         Activity activity) {
        // Forwards only for more than one clamp, like the unselected variant.
        if (paletteIcon.getMiddleClampSize() > 1) {
            drawVerticalContinuousSelectedPaletteIconForAboveStartPoint(canvas, paletteIcon, drawItem,
                    touchDown, matrix, zoomFactor, activity);
        }
    }

    /**
     * Selected form of the upward continuous icon. It follows
     * drawVerticalContinuousSelectedPaletteIconForBelowStartPoint, except that the box hangs above
     * the start point and the grey handle line is stroked here before drawHandleCircles runs.
     */
    public static void drawVerticalContinuousSelectedPaletteIconForAboveStartPoint(Canvas canvas,
                                                                                   PaletteIcon paletteIcon,
                                                                                   DrawItem drawItem,
                                                                                   boolean touchDown,
                                                                                   Matrix matrix,
                                                                                   float zoomFactor,
                                                                                   Activity activity) {
        float width = paletteIcon.getPaletteWidth() / zoomFactor;
        float height = paletteIcon.getPaletteHeight() / zoomFactor;
        float rotation = paletteIcon.getRotation();
        float startCircleCenterX = paletteIcon.getStartCircle().getCenterX();
        float startCircleCenterY = paletteIcon.getStartCircle().getCenterY();


        Bitmap bitmap = getBitmapForDrawing(paletteIcon, activity);
        CircleArea handleCircle = paletteIcon.getHandleCircle();

        RectF bounds = new RectF();
        float mainx = paletteIcon.getStartCircle().getCenterX();
        float mainy = paletteIcon.getStartCircle().getCenterY();
        bounds.left = mainx - width / 2;
        bounds.top = mainy - height;
        bounds.right = mainx + width / 2;
        bounds.bottom = mainy;
        matrix.mapRect(bounds);


        if (paletteIcon.isTouchPointOnEdgeCircle()) {
            mainx = paletteIcon.getCenterHandleCircle().getCenterX();
            mainy = paletteIcon.getCenterHandleCircle().getCenterY();
            startCircleCenterX = paletteIcon.getStartX();
            startCircleCenterY = paletteIcon.getStartY();

            bounds = new RectF();
            bounds.left = startCircleCenterX - width / 2;
            bounds.top = startCircleCenterY - height;
            bounds.right = startCircleCenterX + width / 2;
            bounds.bottom = startCircleCenterY;
            matrix.mapRect(bounds);
        }

        float[] pts = new float[]{mainx, mainy};
        matrix.mapPoints(pts);

        float transStartX = pts[0];
        float transStartY = pts[1];


        if (bitmap != null) {
            drawContinuousPaletteIconAboveStartPoint(canvas, paletteIcon, rotation, bitmap, bounds,
                    transStartX, transStartY);
        }

        drawSampleTextAtMiddleOfScreen(canvas, paletteIcon);

        PaletteIcon paletteIconSelected;
        if (null != drawItem && drawItem.getDrawItemType() == 2) {
            paletteIconSelected = (PaletteIcon) drawItem;
            if (paletteIconSelected != null && paletteIconSelected.isTouchPointOnLine() && touchDown) {
                CircleArea bottomHandle = paletteIcon.getStopCircle();
                CircleArea topHandle = paletteIcon.getStartCircle();
                Paint pathPaint;
                pathPaint = new Paint();
                pathPaint.setColor(Color.LTGRAY);
                pathPaint.setAntiAlias(true);
                pathPaint.setStrokeWidth(3f);
                pathPaint.setStyle(Paint.Style.STROKE);

                Path path = new Path();
                path.moveTo(paletteIcon.getHandleCircle().getCenterX(), paletteIcon.getHandleCircle().getCenterY());
                path.lineTo(paletteIcon.getCenterHandleCircle().getCenterX(), paletteIcon.getCenterHandleCircle().getCenterY());
                path.transform(matrix);
                pathPaint.setColor(Color.LTGRAY);
                canvas.drawPath(path, pathPaint);

                drawHandleCircles(canvas, paletteIcon, bottomHandle, topHandle, handleCircle, matrix, zoomFactor);
            }
        }


        if (paletteIcon.getLatitude() != null && paletteIcon.getLatitude().trim().length() > 0 &&
                paletteIcon.getLongitude() != null && paletteIcon.getLongitude().trim().length() > 0) {
            drawLatitudeLongitudeTextForContinuousPalette(canvas, paletteIcon,
                    paletteIcon.getCenterHandleCircle().getCenterX(),
                    paletteIcon.getCenterHandleCircle().getCenterY(),
                    matrix, zoomFactor, activity);
        }
    }


    /**
     * Decodes the icon's resource on each call. For drawing type 3 with rotation requested, it
     * returns a new bitmap turned 90 degrees, so its width and height swap; callers skip the
     * pieces when the result is null.
     */
    public static Bitmap getBitmapForDrawing(PaletteIcon paletteIcon, Activity activity) {
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), paletteIcon.getPaletteResourceId());
        if (paletteIcon.isShouldRotateBitmap() && paletteIcon.getPaletteDrawingType() == 3) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        }

        return bitmap;
    }

    /**
     * With the GPS display preference on, writes the five-decimal latitude and longitude in a box
     * below the centre handle circle, rotated about the mapped (centerX, centerY). The auto-GPS
     * preference only chooses the box's background paint.
     */
    public static void drawLatitudeLongitudeTextForContinuousPalette(Canvas canvas,
                                                                     PaletteIcon paletteIcon,
                                                                     float centerX,
                                                                     float centerY,
                                                                     Matrix matrix,
                                                                     float zoomFactor,
                                                                     Activity activity) {

        boolean autoGPS = PrefUtils.getSharedPreferencesValueForAutoGPS(activity);
        boolean isHideShowGPS = PrefUtils.getSharedPreferencesValueForShowHideGPS(activity);

        if (isHideShowGPS) {
            Paint textPaint = paletteIcon.getTextPaint();
            float height = paletteIcon.getPaletteHeight() / zoomFactor;
            float textWidth = paletteIcon.getTextWidth() / zoomFactor;
            float rotation = paletteIcon.getRotation();
            float startCircleCenterX = paletteIcon.getCenterHandleCircle().getCenterX();
            float startCircleCenterY = paletteIcon.getCenterHandleCircle().getCenterY();


            String latitude = paletteIcon.getLatitude();
            String longitude = paletteIcon.getLongitude();

            // The rotation gains 90 when it is non-zero, or when it is 0 and the icon is touched:
            // 0 untouched stays 0, 0 touched becomes 90, and 30 becomes 120.
            float newRotation = rotation + ((rotation != 0) || ((paletteIcon.isTouchPointOnLine() && rotation == 0)) ? 90 : 0);


            latitude = "" + Math.round(Float.parseFloat(latitude) * 1e5f) / 1e5;
            longitude = "" + Math.round(Float.parseFloat(longitude) * 1e5f) / 1e5;

            RectF rect = new RectF();

            // left, top, right, bottom
            rect.left = (float) (startCircleCenterX - textWidth / 2);
            rect.right = (float) (startCircleCenterX + textWidth / 2);
            // The box starts half the palette height plus 4 / zoomFactor below the centre handle
            // and is two text lines tall, all sized in model space before mapping.
            rect.top = startCircleCenterY + (height / 2 + 4 / zoomFactor);
            float textHeight = Math.abs(textPaint.ascent()) + Math.abs(textPaint.descent());
            rect.bottom = rect.top + (textHeight * 2) / zoomFactor;

            Path latPath = new Path();

            latPath.moveTo(rect.left, (rect.top * 5f + rect.bottom * 3f) / 8f);
            latPath.lineTo(rect.right, (rect.top * 5f + rect.bottom * 3f) / 8f);


            // The canvas is rotated around the mapped pivot while the box and paths are mapped by
            // the matrix, so the text turns about that pivot in view space.
            canvas.save();
            float[] pivot = {centerX, centerY};
            matrix.mapPoints(pivot);
            canvas.rotate(newRotation, pivot[0], pivot[1]);

            Path lngPaths = new Path();

            lngPaths.moveTo(rect.left, (rect.top + rect.bottom * 7f) / 8f);
            lngPaths.lineTo(rect.right, (rect.top + rect.bottom * 7f) / 8f);
            lngPaths.transform(matrix);


            Paint canvasTextPaint = PaintUtils.getLatitudeLongitudeTextBackgroundPaint(paletteIcon, autoGPS);

            matrix.mapRect(rect);
            canvas.drawRoundRect(rect, 3, 3, canvasTextPaint);

            latPath.transform(matrix);

            canvas.drawTextOnPath(latitude, latPath, 0, 0, textPaint);
            canvas.drawTextOnPath(longitude, lngPaths, 0, 0, textPaint);
            canvas.restore();
        }
    }

    /**
     * Draws a multi-line text box, skipped unless it is marked for redraw. Its rectangle comes
     * from DrawItemHelper in model space with padding and is mapped to view space. Each layer
     * (highlight, border and text) is drawn rotated about the box centre.
     */
    public static void drawSimpleText(Canvas canvas,
                                      SimpleText simpleText,
                                      DrawItem drawItem,
                                      boolean touchDown,
                                      Matrix matrix,
                                      float zoomFactor) {
        if (!simpleText.isShouldInvalidate()) {
            return;
        }

        Paint textPaint = simpleText.getTextPaint();
        Paint pathPaint = simpleText.getPathPaint();

        RectF rect = new RectF();
        String[] text = simpleText.getText().split(Constants.TEXT_MULTI_LINE_SPLIT_REGEX);
        DrawItemHelper.setRectPathBoundsForSimpleText(simpleText, rect, LengthConstants.RECTANGLE_BOX_PADDING, zoomFactor);
        matrix.mapRect(rect);
        float rotation = simpleText.getRotation();
        // Any non-zero rotation gets an extra 90 degrees, as for palette icons.
        float newRotation = rotation == 0 ? 0 : 90;

        // With touchDown set, a drawItem that is not a SimpleText counts as no selection. Selected
        // text gets the highlight and, unless hidden, the border. Unselected text gets a
        // background and border unless the border is hidden.
        if (touchDown) {
            SimpleText stxtselected = drawItem instanceof SimpleText ? (SimpleText) drawItem : null;
            if (stxtselected != null && stxtselected.isTouchPointOnLine() && touchDown) {

                Paint pathPaint2;
                pathPaint2 = new Paint();
                pathPaint2.setColor(Color.LTGRAY);
                pathPaint2.setAntiAlias(true);
                pathPaint2.setStrokeWidth(3f);
                pathPaint2.setStyle(Paint.Style.STROKE);

                Path path = new Path();
                path.moveTo(stxtselected.getHandleCircle().getCenterX(), stxtselected.getHandleCircle().getCenterY());
                path.lineTo(stxtselected.getCenterX(), stxtselected.getCenterY());
                path.transform(matrix);
                pathPaint2.setColor(Color.LTGRAY);
                canvas.drawPath(path, pathPaint2);
                CircleArea handleCircle = stxtselected.getHandleCircle();
                Path circlePath = new Path();
                if (null != handleCircle) {
                    circlePath.addCircle(handleCircle.getCenterX(), handleCircle.getCenterY(), LengthConstants.LINE_ENDS_CIRCLE_RADIUS / zoomFactor, Path.Direction.CW);
                    circlePath.transform(matrix);
                    canvas.drawPath(circlePath, circleEdgePaint);
                    // The spine and its end circles are drawn only when the handle circle exists.
                    drawSimpleTextLine(canvas, matrix, simpleText, zoomFactor);
                }
                canvas.save();
                canvas.rotate(rotation + newRotation, rect.centerX(), rect.centerY());
                canvas.drawRect(rect, PaintUtils.getTextHighlightPaint());
                canvas.restore();
                if (!stxtselected.isHideTextBorder()) {
                    canvas.save();
                    canvas.rotate(rotation + newRotation, rect.centerX(), rect.centerY());
                    canvas.drawRect(rect, pathPaint);
                    canvas.restore();
                }
            }

        } else if (!simpleText.isHideTextBorder()) {
            canvas.save();
            canvas.rotate(rotation + newRotation, rect.centerX(), rect.centerY());
            canvas.drawRect(rect, PaintUtils.getTextBackgroundPaint());
            canvas.drawRect(rect, pathPaint);
            canvas.restore();
        }

        canvas.save();
        canvas.rotate(rotation + newRotation, rect.centerX(), rect.centerY());
        // The font size follows the item's width and is set on the item's own paint, so the paint
        // keeps that size after this draw.
        textPaint.setTextSize(DrawItemHelper.getTextFontForTextBasedOnWidth(simpleText.getWidth()));
        Path pathT = new Path();
        pathT.moveTo(rect.left, rect.top);
        pathT.lineTo(rect.right, rect.top);
        int itemCount = text.length;
        // The lines share the box height minus padding evenly, with baselines at gap, 2 gap and so
        // on, raised by the descent. A 70-pixel box with a padding of 10 and three lines gives a
        // gap of 20 and baselines near 20, 40 and 60 below the top.
        float gap = (rect.bottom - rect.top - LengthConstants.RECTANGLE_BOX_PADDING) / itemCount;
        float ascent = Math.abs(textPaint.descent());
        for (int i = 0; i < itemCount; i++) {
            canvas.drawTextOnPath(text[i], pathT, 0, (gap * (i + 1)) - ascent, textPaint);
        }
        canvas.restore();
    }


    /**
     * Draws a callout, skipped unless marked for redraw: first its leader lines with arrows, then
     * a box over their starts holding the formatted multi-line text.
     */
    public static void drawCallOut(Canvas canvas,
                                   CallOut callOut,
                                   DrawItem drawItem,
                                   boolean touchDown,
                                   Matrix matrix,
                                   float zoomFactor) {
        if (!callOut.isShouldInvalidate()) {
            return;
        }

        Paint textPaint = callOut.getTextPaint();
        Paint pathPaint = callOut.getPathPaint();
        List<CallOutSubLine> listOfCallOutSubLines = callOut.getListOfCallOutSubLines();
        for (CallOutSubLine line : listOfCallOutSubLines) {
            drawCallOutSubLine(canvas, line, callOut, touchDown, matrix, zoomFactor);
        }

        RectF rect = new RectF();

        DrawItemHelper.setRectPathBoundsForCallOut(callOut, rect, LengthConstants.RECTANGLE_BOX_PADDING, zoomFactor);
        matrix.mapRect(rect);

        // While touchDown is set an unselected callout gets no highlight; with touchDown off a
        // transparent rect is drawn. The background fill and rounded border follow in every case.
        if (touchDown) {
            // A drawItem that is not a CallOut counts as no selection.
            CallOut callOutSelected = drawItem instanceof CallOut ? (CallOut) drawItem : null;
            if (callOutSelected != null && callOutSelected.isTouchPointOnLine()) {
                canvas.drawRect(rect, PaintUtils.getCallouttexthighlightpaint());
            }
        } else {
            canvas.drawRect(rect, PaintUtils.getTransparentPaint());
        }
        canvas.drawRect(rect, PaintUtils.getTextBackgroundPaint());
        canvas.drawRoundRect(rect, 5f, 5f, pathPaint);

        textPaint.setTextSize(DrawItemHelper.getTextFontForTextBasedOnWidth(callOut.getWidth()));
        Path pathT = new Path();
        pathT.moveTo(rect.left, rect.top);
        pathT.lineTo(rect.right, rect.top);


        String text = callOut.getText();
        // formatCalloutText reshapes the text before it is split into lines, and the lines then
        // share the box height as in drawSimpleText.
        text = AppUtils.formatCalloutText(text);
        String[] split = text.split(Constants.TEXT_MULTI_LINE_SPLIT_REGEX);

        float gap = (rect.bottom - rect.top - LengthConstants.RECTANGLE_BOX_PADDING) / split.length;
        float ascent = Math.abs(textPaint.descent());
        for (int i = 0; i < split.length; i++) {
            canvas.drawTextOnPath(split[i], pathT, 0, (gap * (i + 1)) - ascent, textPaint);
        }

    }

    /**
     * Draws one leader line. A handle goes at its end circle when the callout itself is touched
     * and touchDown is set. The arrow head sits at the stop point, and the stroke runs from the
     * start only to the arrow's base, so the line stops where the head begins.
     */
    private static void drawCallOutSubLine(Canvas canvas, CallOutSubLine subLine, CallOut callOut, boolean touchDown, Matrix matrix, float zoomFactor) {
        Paint pathPaint = callOut.getArrowLinePaint();
        if (callOut != null && callOut.isTouchPointOnLine() && touchDown) {
            drawCircleAtEdgeOfLine(canvas, subLine.getEndCircle().getCenterX(), subLine.getEndCircle().getCenterY(), matrix, zoomFactor);
        }
        PointF arrowLineEndPoint = new PointF();
        fillArrow(canvas,
                new PointF(subLine.getStartX(), subLine.getStartY()),
                new PointF(subLine.getStopX(), subLine.getStopY()),
                arrowLineEndPoint, matrix, zoomFactor, callOut.getArrowPaint(), callOut.getWidth());
        Path path = new Path();
        path.moveTo(subLine.getStartX(), subLine.getStartY());
        path.lineTo(arrowLineEndPoint.x, arrowLineEndPoint.y);
        path.transform(matrix);

        canvas.drawPath(path, pathPaint);
    }


    /**
     * Sets the shared shadowPaint stroke for a line width: 3, 5, 9 and 13 map to the four
     * selected-width constants, and any other width gets 30. Because the paint is shared, this
     * must run right before each line shadow is drawn; drawSimpleTextLine uses whatever width was
     * set last.
     */
    public static void setSelectedLineShadowStrokeWidth(int lineWidth) {
        float strokeWidth = 30;
        switch (lineWidth) {
            case 3:
                strokeWidth = LengthConstants.LINE_WIDTH_SIZE1_SELECTED;
                break;
            case 5:
                strokeWidth = LengthConstants.LINE_WIDTH_SIZE2_SELECTED;
                break;
            case 9:
                strokeWidth = LengthConstants.LINE_WIDTH_SIZE3_SELECTED;
                break;
            case 13:
                strokeWidth = LengthConstants.LINE_WIDTH_SIZE4_SELECTED;
                break;
        }
        shadowPaint.setStrokeWidth(strokeWidth);
    }

    /**
     * Draws the filled head at the stop end, and for types 103 and 104 a second head at the start.
     * Each head's base midpoint goes into arrowHeadEndPoint or arrowLineEndPoint so the caller can
     * trim the stroke. zdl is the head length as a fraction of the line,
     * getArrowSizeFraction(width) over length times zoom, so heads keep one screen size at any
     * zoom.
     */
    public static void fillArrowForLine(Canvas canvas,
                                        Line line,
                                        PointF arrowLineEndPoint,
                                        PointF arrowHeadEndPoint,
                                        Matrix matrix,
                                        float zoomFactor) {
        Paint arrowPaint = line.getArrowPaint();
        float startX = line.getStartX();
        float startY = line.getStartY();
        float stopX = line.getStopX();
        float stopY = line.getStopY();
        float dx = stopX - startX;
        float dy = stopY - startY;
        float dl = (float) Math.sqrt(dx * dx + dy * dy);
        float zdl = 1.0f / (dl * zoomFactor / AppUtils.getArrowSizeFraction(line.getWidth()));
        // Head corners lie 1 - zdl of the way along, pushed 0.4 * zdl times the length to each
        // side. Example: (0,0) to (100,0) at zoom 1 with a fraction of 20 gives zdl 0.2, corners
        // (80,-8) and (80,8), tip (100,0) and base midpoint (80,0). A zero-length line makes zdl a
        // float division by zero, so the corners are not finite.
        float xm = startX + (float) ((1.0f - zdl) * dx + zdl * dy * 0.4);
        float ym = startY + (float) ((1.0f - zdl) * dy - zdl * dx * 0.4);
        float xp = startX + (float) ((1.0f - zdl) * dx - zdl * dy * 0.4);
        float yp = startY + (float) ((1.0f - zdl) * dy + zdl * dx * 0.4);
        arrowHeadEndPoint.x = (xm + xp) / 2;
        arrowHeadEndPoint.y = (ym + yp) / 2;
        Path pt = new Path();
        pt.setFillType(Path.FillType.EVEN_ODD);
        pt.moveTo(xm, ym);
        pt.lineTo(stopX, stopY);
        pt.lineTo(xp, yp);
        pt.lineTo(xm, ym);
        pt.transform(matrix);
        pt.close();
        canvas.drawPath(pt, arrowPaint);

        if (103 == line.getLineType() || 104 == line.getLineType()) {
            // The back head mirrors the front one: the same offsets are subtracted from the stop
            // point, which puts its corners zdl from the start and its tip on the start point; in
            // the example above its base midpoint is (20,0).
            float xMo = stopX - (float) ((1.0f - zdl) * dx + zdl * dy * 0.4);
            float yMo = stopY - (float) ((1.0f - zdl) * dy - zdl * dx * 0.4);
            float xPo = stopX - (float) ((1.0f - zdl) * dx - zdl * dy * 0.4);
            float yPo = stopY - (float) ((1.0f - zdl) * dy + zdl * dx * 0.4);
            arrowLineEndPoint.x = (xMo + xPo) / 2;
            arrowLineEndPoint.y = (yMo + yPo) / 2;
            pt = new Path();
            pt.setFillType(Path.FillType.EVEN_ODD);
            pt.moveTo(xMo, yMo);
            pt.lineTo(startX, startY);
            pt.lineTo(xPo, yPo);
            pt.lineTo(xMo, yMo);
            pt.transform(matrix);
            pt.close();
            canvas.drawPath(pt, arrowPaint);
        }
    }

    /**
     * Uses the same arrow geometry as fillArrowForLine, taking the points from one segment and the
     * width, type and paint from the owning polyline, so each segment gets its own heads.
     */
    public static void fillArrowForPolySubLine(Canvas canvas,
                                               PolyLine polyLine,
                                               PolySubLine polySubLine,
                                               PointF arrowLineEndPoint,
                                               PointF arrowHeadEndPoint,
                                               Matrix matrix,
                                               float zoomFactor) {
        Paint arrowPaint = polyLine.getArrowPaint();
        float startX = polySubLine.getStartX();
        float startY = polySubLine.getStartY();
        float stopX = polySubLine.getStopX();
        float stopY = polySubLine.getStopY();
        float dx = stopX - startX;
        float dy = stopY - startY;
        float dl = (float) Math.sqrt(dx * dx + dy * dy);
        float zdl = 1.0f / (dl * zoomFactor / AppUtils.getArrowSizeFraction(polyLine.getWidth()));
        float xm = startX + (float) ((1.0f - zdl) * dx + zdl * dy * 0.4);
        float ym = startY + (float) ((1.0f - zdl) * dy - zdl * dx * 0.4);
        float xp = startX + (float) ((1.0f - zdl) * dx - zdl * dy * 0.4);
        float yp = startY + (float) ((1.0f - zdl) * dy + zdl * dx * 0.4);
        arrowHeadEndPoint.x = (xm + xp) / 2;
        arrowHeadEndPoint.y = (ym + yp) / 2;
        Path pt = new Path();
        pt.setFillType(Path.FillType.EVEN_ODD);
        pt.moveTo(xm, ym);
        pt.lineTo(stopX, stopY);
        pt.lineTo(xp, yp);
        pt.lineTo(xm, ym);
        pt.transform(matrix);
        pt.close();
        canvas.drawPath(pt, arrowPaint);

        if (103 == polyLine.getLineType() || 104 == polyLine.getLineType()) {
            float xMo = stopX - (float) ((1.0f - zdl) * dx + zdl * dy * 0.4);
            float yMo = stopY - (float) ((1.0f - zdl) * dy - zdl * dx * 0.4);
            float xPo = stopX - (float) ((1.0f - zdl) * dx - zdl * dy * 0.4);
            float yPo = stopY - (float) ((1.0f - zdl) * dy + zdl * dx * 0.4);
            arrowLineEndPoint.x = (xMo + xPo) / 2;
            arrowLineEndPoint.y = (yMo + yPo) / 2;
            pt = new Path();
            pt.setFillType(Path.FillType.EVEN_ODD);
            pt.moveTo(xMo, yMo);
            pt.lineTo(startX, startY);
            pt.lineTo(xPo, yPo);
            pt.lineTo(xMo, yMo);
            pt.transform(matrix);
            pt.close();
            canvas.drawPath(pt, arrowPaint);
        }
    }

    /**
     * Single-head variant used for callout leaders: it draws the head at stop and writes its base
     * midpoint into pointEnd, with no line type consulted.
     */
    public static void fillArrow(Canvas canvas,
                                 PointF start,
                                 PointF stop,
                                 PointF pointEnd,
                                 Matrix matrix,
                                 float zoomFactor,
                                 Paint arrowPaint,
                                 int lineWidth) {
        float startX = start.x;
        float startY = start.y;
        float stopX = stop.x;
        float stopY = stop.y;
        float dx = stopX - startX;
        float dy = stopY - startY;
        float dl = (float) Math.sqrt(dx * dx + dy * dy);
        float zdl = 1.0f / (dl * zoomFactor / AppUtils.getArrowSizeFraction(lineWidth));
        float xm = (float) ((1.0f - zdl) * dx + zdl * dy * 0.4) + startX;
        float ym = (float) ((1.0f - zdl) * dy - zdl * dx * 0.4) + startY;
        float xp = startX + (float) ((1.0f - zdl) * dx - zdl * dy * 0.4);
        float yp = startY + (float) ((1.0f - zdl) * dy + zdl * dx * 0.4);
        pointEnd.x = (xm + xp) / 2;
        pointEnd.y = (ym + yp) / 2;
        Path pt = new Path();
        pt.setFillType(Path.FillType.EVEN_ODD);
        pt.moveTo(xm, ym);
        pt.lineTo(stopX, stopY);
        pt.lineTo(xp, yp);
        pt.lineTo(xm, ym);
        pt.transform(matrix);
        pt.close();
        canvas.drawPath(pt, arrowPaint);
    }

    /**
     * Draws a tap marker, skipped unless marked for redraw. When it is the touched selected tap, a
     * halo 12 pixels wider on every side comes first. Then its background box, its outline path
     * and its text are drawn, in that order.
     */
    public static void drawTap(Canvas canvas,
                               Tap tap,
                               DrawItem drawItem,
                               boolean touchDown,
                               Matrix matrix,
                               float zoomFactor) {
        if (!tap.isShouldInvalidate()) {
            return;
        }

        RectF backgroundRect = setBackgroundRect(tap, matrix, zoomFactor);

        if (touchDown) {
            // A drawItem that is not a Tap counts as no selection.
            Tap tapSelected = drawItem instanceof Tap ? (Tap) drawItem : null;
            if (tapSelected != null && tapSelected.isTouchPointOnLine()) {
                RectF rect = new RectF(backgroundRect.left - 12, backgroundRect.top - 12, backgroundRect.right + 12, backgroundRect.bottom + 12);
                canvas.drawRect(rect, tapShadowPaint);
            }
        }

        // transform the tap path to view coordinates
        Path pathC = new Path(tap.getPath());
        // The model path is copied above, so this transform leaves the tap's stored path in model
        // coordinates.
        pathC.transform(matrix);

        // transform the position of the tap text
        float[] points = {tap.getCenterX(), tap.getCenterY() + tap.getRadius() / 2f};
        // The text anchor sits half a radius below the centre in model space before mapping.
        matrix.mapPoints(points);
        float pointX = points[0];
        float pointY = points[1];

        canvas.drawRect(backgroundRect, PaintUtils.getTapbackgroundpaint());
        canvas.drawPath(pathC, tap.getPathPaint());
        canvas.drawText(tap.getText(), pointX, pointY, tap.getTextPaint());
    }


    /**
     * Draws an audio or video marker. Its bitmap is drawn at native pixel size, centred on the
     * mapped centre. A halo marks the touched selection, the UID label goes above the icon and the
     * coordinates below it when they are present.
     */
    public static void drawAudioVideoIcon(Canvas canvas,
                                          AudioVideoObject audioVideoObject,
                                          DrawItem drawItem,
                                          boolean touchDown,
                                          Matrix matrix,
                                          float zoomFactor,
                                          BaseView baseView,
                                          Activity activity) {

        if (!audioVideoObject.isShouldInvalidate()) {
            return;
        }
        // Recording type 1 looks up the cached "audio" bitmap and type 2 the "video" one. A miss,
        // including any other type, which leaves the key empty, decodes the audio drawable on
        // every call without caching it.
        String key = "";
        if (audioVideoObject != null) {
            if (1 == audioVideoObject.getRecordingType()) {
                key = "audio";
            } else if (2 == audioVideoObject.getRecordingType()) {
                key = "video";
            }
        }

        Bitmap bitmap;
        if (Constants.paletteIconBitmapsHashMap.containsKey(key)) {
            bitmap = Constants.paletteIconBitmapsHashMap.get(key);
        } else {
            bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.audio);
        }

        // Dividing by zoomFactor gives a model box that maps back to about the bitmap's pixel
        // size; the halo, the label offsets and the height passed on use this box.
        float width = bitmap.getWidth() / zoomFactor;
        float height = bitmap.getHeight() / zoomFactor;
        float startCircleCenterXact = audioVideoObject.getCenterX();
        float startCircleCenterYact = audioVideoObject.getCenterY();

        Log.e("coordinates", startCircleCenterXact + "," + startCircleCenterYact);

        RectF bounds = new RectF();
        bounds.left = startCircleCenterXact - width / 2;
        bounds.top = startCircleCenterYact - height / 2;
        bounds.right = startCircleCenterXact + width / 2;
        bounds.bottom = startCircleCenterYact + height / 2;
        matrix.mapRect(bounds);

        float centerX = bounds.centerX();
        float centerY = bounds.centerY();

        if (touchDown) {
            // A drawItem that is not an AudioVideoObject counts as no selection.
            AudioVideoObject tapSelected = drawItem instanceof AudioVideoObject ? (AudioVideoObject) drawItem : null;
            if (tapSelected != null && tapSelected.isTouchPointOnLine()) {
                RectF rect = new RectF(bounds.left - 8, bounds.top - 8, bounds.right + 8, bounds.bottom + 8);
                canvas.drawRect(rect, tapShadowPaint);
            }
        }

        Matrix mat = new Matrix();
        mat.postTranslate(-bitmap.getWidth() / 2, -bitmap.getHeight() / 2);
        mat.postTranslate(centerX, centerY);

        if ((audioVideoObject.getAudioVideoUid() != null) && (audioVideoObject.getAudioVideoUid().trim().length() > 0)) {

            // The shared Constants.SHOULD_INVALIDATE flag is set on every draw of an object that
            // has a UID.
            Constants.SHOULD_INVALIDATE = true;
            drawAttributeTextForAudioVideoObject(canvas, audioVideoObject, height,
                    matrix, zoomFactor, baseView, centerX, centerY);
        }
        // The bitmap is drawn after the label, so it covers any overlap with it.
        canvas.drawBitmap(bitmap, mat, null);

        if (audioVideoObject.getLatitude() != null && audioVideoObject.getLatitude().trim().length() > 0 &&
                audioVideoObject.getLongitude() != null && audioVideoObject.getLongitude().trim().length() > 0) {
            drawLatitudeLongitudeTextForAudioVideoObject(canvas, audioVideoObject, height,
                    matrix, zoomFactor, activity);
        }
    }

    /**
     * Returns the view-space box behind a tap, centred on its mapped centre with sizes scaled by
     * zoomFactor. Type 801 gets a square around its circle, 802 a square of the side between its
     * first two points, and 803 a box as tall as the diameter and as wide as the chord of that
     * side. Other types return null.
     */
    public static RectF setBackgroundRect(Tap tap, Matrix matrix, float zoomFactor) {
        float[] points = {tap.getCenterX(), tap.getCenterY()};
        matrix.mapPoints(points);
        float centerX = points[0];
        float centerY = points[1];
        float radius = tap.getRadius() * zoomFactor;
        float sideLength;
        if (tap.getTapType() != 801) {
            sideLength = DrawItemHelper.calculateLineLength((PointF) tap.getListOfPoints().get(0),
                    (PointF) tap.getListOfPoints().get(1)) * zoomFactor;
        } else {
            sideLength = 0;
        }
        RectF rect;
        if (tap.getTapType() == 801) {
            rect = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        } else if (tap.getTapType() == 802) {
            float halfSide = sideLength / 2;
            rect = new RectF(centerX - halfSide, centerY - halfSide, centerX + halfSide, centerY + halfSide);
        } else if (tap.getTapType() == 803) {
            float halfSide = sideLength / 2;
            // For 803, halfWidth is half the chord: radius 10 and side 12 give halfSide 6 and
            // halfWidth 8, a box 16 wide and 20 tall. A side longer than the diameter makes the
            // square root NaN.
            float halfWidth = (float) Math.sqrt(radius * radius - halfSide * halfSide);
            rect = new RectF(centerX - halfWidth, centerY - radius, centerX + halfWidth, centerY + radius);
        } else {
            rect = null;
        }
        return rect;
    }

    /**
     * Draws the selected text's spine, the line between its start and stop circles, with a
     * handle circle at each end.
     */
    private static void drawSimpleTextLine(Canvas canvas, Matrix matrix, SimpleText simpleText, float zoomFactor) {
        if (simpleText.getStartCircle() == null || simpleText.getStopCircle() == null) {
            return;
        }
        Path path = new Path();
        path.moveTo(simpleText.getStartCircle().getCenterX(), simpleText.getStartCircle().getCenterY());
        path.lineTo(simpleText.getStopCircle().getCenterX(), simpleText.getStopCircle().getCenterY());
        path.transform(matrix);
        // shadowPaint keeps the stroke width from the last setSelectedLineShadowStrokeWidth call.
        canvas.drawPath(path, shadowPaint);
        drawCircleAtEdgeOfLine(canvas, simpleText.getStartCircle().getCenterX(), simpleText.getStartCircle().getCenterY(), matrix, zoomFactor);
        drawCircleAtEdgeOfLine(canvas, simpleText.getStopCircle().getCenterX(), simpleText.getStopCircle().getCenterY(), matrix, zoomFactor);
    }

    /**
     * Outlines one piece of a continuous palette icon. The canvas is already turned by rotation
     * about (startX, startY), so the piece's rectangle is drawn as it is.
     */
    public static void drawRectangle(Canvas canvas, RectF rectF, float startX, float startY, float rotation) {
        // tapShadowPaint is the same paint used for the tap and audio/video selection halos.
        canvas.drawRect(rectF, tapShadowPaint);
    }

    /**
     * While a continuous palette icon is drawn, shows its number of pieces in the middle of the
     * screen.
     */
    public static void drawSampleTextAtMiddleOfScreen(Canvas canvas, PaletteIcon paletteIcon) {
        if (paletteIcon.isLongPressedDrawing()) {
            // The text is twice the default palette font size, centred horizontally, with its
            // baseline at the canvas's mid-height.
            Paint paint = PaintUtils.createPaintObjectForPaletteText(Color.RED, FontConstants.DEFAULT_FONT_SIZE_TEXT_PALETTE * 2);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("" + paletteIcon.getMiddleClampSize(), canvas.getWidth() / 2f, canvas.getHeight() / 2f, paint);
        }
    }
}
