package com.selvatec.views;

import android.graphics.PointF;
import android.support.v7.widget.AppCompatImageView;
import android.util.DisplayMetrics;
import com.selvatec.constants.LengthConstants;
import com.selvatec.helper.CanvasDrawHelper;
import com.selvatec.helper.DrawItemHelper;
import com.selvatec.pojo.CircleArea;
import com.selvatec.pojo.ModifyObjectPropertiesVO;
import com.selvatec.pojo.PaletteIcon;
import com.selvatec.pojo.SemiCircle;
import com.selvatec.state.DrawState;
import com.selvatec.util.log.Logger;

public abstract class BaseView extends AppCompatImageView {
    /**
     * Stays null until a move snapshot is stored; the multi-segment and semicircle move branches
     * read it, so it must be set before those moves. metrics must be set before any handle
     * placement because its density scales the handle margin.
     */
    ModifyObjectPropertiesVO modifyObjectPropertiesVO = null;
    DisplayMetrics metrics;

    protected void setPaletteIconOnActionMove(float x, float y,float rawX,float rawY) {
        // The cast requires the selected item to be a PaletteIcon. The flags are tested in order
        // and the first match wins, so moving takes priority over the edge, drawing, end and start
        // handles.
        PaletteIcon paletteIcon = ((PaletteIcon)DrawState.getSelectedItem());
        if (paletteIcon.isMovingLine()) {
            setPaletteIconOnMovingObject(x, y,paletteIcon,rawY,rawX);
        } else if (paletteIcon.isTouchPointOnEdgeCircle()){
            setPaletteIconOnRotatingHandle(x,y,paletteIcon);
        } else if (paletteIcon.isLongPressedDrawing()) {      // while drawing permanent draw the line accordingly.
            PointF startPoint = new PointF(paletteIcon.getCenterX(), paletteIcon.getCenterY());
            PointF touchPoint = new PointF(x, y);
            float gradient = DrawItemHelper.calculateAngleForRotation(startPoint,touchPoint);
            float degrees = Math.abs(gradient);
            // Only drawing type 3 sets shouldRotateBitmap, and that flag later picks the
            // horizontal routine when the rotating handle is dragged.
            if (paletteIcon.getPaletteDrawingType() == 3) {
                paletteIcon.setShouldRotateBitmap(true);
            } else {
                paletteIcon.setShouldRotateBitmap(false);
            }
            // abs() folds both signs together, so 30 and -30 are both horizontal. Below 45 or
            // above 135 counts as horizontal; only 45 to 135 exclusive counts as vertical.
            if ((degrees <= 45 || degrees >= 135)) { // slope <=45 or >=135: horizontal palette icon
                // A horizontal icon is stored with rotation -90; a vertical one is stored with 0.
                paletteIcon.setRotation(-90);
                setHorizontalPaletteIconOnActionMove(x, y,paletteIcon);
            } else {
                paletteIcon.setRotation(0);
                setVerticalPaletteIconOnActionMove(x, y,paletteIcon);
            }
        }else if (paletteIcon.isTouchPointOnEndCircle()) {
            PointF startPoint = new PointF(paletteIcon.getStartCircle().getCenterX(), paletteIcon.getStartCircle().getCenterY());
            PointF touchPoint = new PointF(x, y);

            float rotation = paletteIcon.getRotation();
            float paletteActualHeight = CanvasDrawHelper.PALETTEICON_WIDTH;
            float newHeight = DrawItemHelper.calculateLineLength(startPoint, touchPoint) * getScale();
            if (y < paletteIcon.getStartCircle().getCenterY())  // for changing top and bottom handle
                paletteIcon.setAboveStartPoint(true);
            else
                paletteIcon.setAboveStartPoint(false);
            // Inside (90, 180) and (-180, -90) the object is upside down on screen, so the
            // above/below flag is inverted. The bounds are exclusive, so exactly ±90 and ±180 are
            // not flipped.
            if ((rotation > -180 && rotation < -90) || ((rotation < 180 && rotation > 90))) { // for fliping handle for rotated objects
                paletteIcon.setAboveStartPoint(!paletteIcon.isAboveStartPoint());
            }
            // Pixels cropped from each end of a segment image, based on the icon width;
            // overlapping pieces lose twice this amount.
            int paletteTempImageHeightNotUsed = LengthConstants.getPaletteCropPixelsValueBasedOnWidth(paletteIcon.getWidth());
            // When newHeight is not above the base height, middleClampSize keeps its previous
            // value rather than dropping back to 1.
            if (newHeight > paletteActualHeight) {
                // count how many middle segments fit into the extra height
                int paletteCount = 1;
                float extraHeight = newHeight - paletteActualHeight;
                float heightLeft = extraHeight;
                // Counts how many middle segments the extra height needs. Each segment adds
                // paletteActualHeight minus twice the crop, and the result is 1 +
                // floor(extraHeight / segment). For example, height 100, crop 10 and newHeight 300
                // give segment 80 and extra 200, so heightLeft goes 200, 120, 40 and the count
                // ends at 3. The crop must stay below half the height; otherwise heightLeft never
                // falls under the segment and the loop does not end.
                while (heightLeft >= paletteActualHeight - (2 * paletteTempImageHeightNotUsed)) {
                    heightLeft = extraHeight - paletteCount * (paletteActualHeight - (2 * paletteTempImageHeightNotUsed));
                    paletteCount++;
                }
               paletteIcon.setMiddleClampSize(paletteCount);
            }
            if(paletteIcon.getMiddleClampSize() > 1){
                float paletteWithOutClamp = DrawItemHelper.getHeightOfContinuousBitmap(paletteIcon, getmScaleFactor());
                if (paletteIcon.getStopCircle() != null) {
                    // The stop circle sits at a full continuous-bitmap length from the start
                    // circle, turned 270 or 90 degrees from the rotation depending on which side
                    // the finger is on.
                    float newRotation = (paletteIcon.isAboveStartPoint() ? 270 : 90) + rotation;
                    float newRadius = getScale() * paletteWithOutClamp;
                    PointF newStopHandleCenter = DrawItemHelper.calculateCenterOfHandleUsingAngleAndRadius(paletteIcon, newRotation, startPoint, getScale(), newRadius);
                    paletteIcon.getStopCircle().setCenterX(newStopHandleCenter.x);
                    paletteIcon.getStopCircle().setCenterY(newStopHandleCenter.y);
                }
                // The center handle and the icon's start/stop are rebuilt from the midpoint of the
                // two end circles. Start and stop are kept as an unrotated vertical line of that
                // length, and the rotation is applied separately.
                float newStartX = (paletteIcon.getStartCircle().getCenterX() + paletteIcon.getStopCircle().getCenterX()) / 2;
                float newStartY = (paletteIcon.getStartCircle().getCenterY() + paletteIcon.getStopCircle().getCenterY()) / 2;
                paletteIcon.getCenterHandleCircle().setCenterX(newStartX);
                paletteIcon.getCenterHandleCircle().setCenterY(newStartY);
                paletteIcon.setStartX(newStartX);
                paletteIcon.setStopX(paletteIcon.getStartX());
                // When the finger is above, start lies below the midpoint and stop a full length
                // above it, so the stop end follows the finger.
                if (paletteIcon.isAboveStartPoint()) {
                    paletteIcon.setStartY(newStartY + paletteWithOutClamp / 2);
                    paletteIcon.setStopY(paletteIcon.getStartY() - paletteWithOutClamp);
                } else {
                    paletteIcon.setStartY(newStartY - paletteWithOutClamp / 2);
                    paletteIcon.setStopY(paletteIcon.getStartY() + paletteWithOutClamp);
                }
                paletteIcon.setCenterX(paletteIcon.getStartX());
                paletteIcon.setCenterY((paletteIcon.getStartY() + paletteIcon.getStopY()) / 2);

                PointF start = new PointF(paletteIcon.getCenterHandleCircle().getCenterX(), paletteIcon.getCenterHandleCircle().getCenterY());
                // The handle circle is offset from the new center by a density-scaled margin along
                // the current rotation.
                float marginPixels = DrawItemHelper.getOffSetDistanceForPaletteIconHandleBasedOnWidth(paletteIcon.getWidth(), metrics.density);
                PointF newStartHandleCenter = DrawItemHelper.calculateCenterOfHandleUsingAngleAndRadius(paletteIcon, rotation, start, getScale(), marginPixels);
                paletteIcon.getHandleCircle().setCenterX(newStartHandleCenter.x);
                paletteIcon.getHandleCircle().setCenterY(newStartHandleCenter.y);
            }
        }else if (paletteIcon.isTouchPointOnStartCircle()) {
            PointF startPoint = new PointF(paletteIcon.getStopCircle().getCenterX(), paletteIcon.getStopCircle().getCenterY());
            PointF touchPoint = new PointF(x, y);

            float rotation = paletteIcon.getRotation();
            float paletteActualHeight = CanvasDrawHelper.PALETTEICON_WIDTH;
            float newHeight = DrawItemHelper.calculateLineLength(startPoint, touchPoint) * getScale();
            if (y > paletteIcon.getStopCircle().getCenterY())  // for changing top and bottom handle
                paletteIcon.setAboveStartPoint(true);
            else
                paletteIcon.setAboveStartPoint(false);
            if ((rotation > -180 && rotation < -90) || ((rotation < 180 && rotation > 90))) { // for fliping handle for rotated objects
                paletteIcon.setAboveStartPoint(!paletteIcon.isAboveStartPoint());
            }
            int paletteTempImageHeightNotUsed = LengthConstants.getPaletteCropPixelsValueBasedOnWidth(paletteIcon.getWidth());
            if (newHeight > paletteActualHeight) {
                // count how many middle segments fit into the extra height
                int paletteCount = 1;
                float extraHeight = newHeight - paletteActualHeight;
                float heightLeft = extraHeight;
                while (heightLeft >= paletteActualHeight - (2 * paletteTempImageHeightNotUsed)) {
                    heightLeft = extraHeight - paletteCount * (paletteActualHeight - (2 * paletteTempImageHeightNotUsed));
                    paletteCount++;
                }
                paletteIcon.setMiddleClampSize(paletteCount);
            }

        }
    }

    private void setPaletteIconOnMovingObject(float x, float y, PaletteIcon paletteIcon, float rawX, float rawY) {
        int paletteCount = paletteIcon.getMiddleClampSize();
        // A single-segment icon follows the snapped finger as a whole. A count of 0 or less
        // matches neither branch, so nothing moves.
        if (paletteCount == 1){
            PointF newpoint = snapDrawItemToNearestDrawItem(x,y);
            PointF newpointRawX = snapDrawItemToNearestDrawItem(rawX,rawY);
            paletteIcon.setCenterX(newpoint.x);
            paletteIcon.setCenterY(newpoint.y);
            paletteIcon.setRawX(newpointRawX.x);
            paletteIcon.setRawY(newpointRawX.y);
            // The center handle is replaced by a new circle of the fixed end radius on every move.
            paletteIcon.setCenterHandleCircle(new CircleArea(paletteIcon.getCenterX(), paletteIcon.getCenterY(), LengthConstants.LINE_ENDS_CIRCLE_RADIUS));
            PointF newStartHandleCenter;
            PointF start = new PointF(paletteIcon.getCenterHandleCircle().getCenterX(), paletteIcon.getCenterHandleCircle().getCenterY());
            float rotation = 0.0f;
            // The handle direction is rotation - 90 only when the rotation is exactly 0; any other
            // rotation is used unchanged. For example, rotation 0 puts the handle at -90, and
            // rotation 30 puts it at 30.
            if(paletteIcon.getRotation() == 0){
                rotation = -90;
            }
            float marginPixels = DrawItemHelper.getOffSetDistanceForPaletteIconHandleBasedOnWidth(paletteIcon.getWidth(), metrics.density);
            newStartHandleCenter = DrawItemHelper.calculateCenterOfHandleUsingAngleAndRadius(paletteIcon, paletteIcon.getRotation() + rotation, start, getScale(), marginPixels);
            paletteIcon.getHandleCircle().setCenterX(newStartHandleCenter.x);
            paletteIcon.getHandleCircle().setCenterY(newStartHandleCenter.y);
        }else if(paletteCount > 1){
            // Multi-segment move: the finger's offset from the touch-down position is added to the
            // snapshot points, never to current positions, so repeated moves do not accumulate
            // drift. The snapshot order must be 0 start, 1 center, 2 stop, 3 start circle, 4 stop
            // circle, 5 handle circle, 6 center handle, which needs at least seven points.
            float xNew = x - modifyObjectPropertiesVO.getTouchXMove();
            float yNew = y - modifyObjectPropertiesVO.getTouchYMove();

            paletteIcon.setStartX(modifyObjectPropertiesVO.getPoints().get(0).x + xNew);
            paletteIcon.setStartY(modifyObjectPropertiesVO.getPoints().get(0).y + yNew);
            paletteIcon.setCenterX(modifyObjectPropertiesVO.getPoints().get(1).x + xNew);
            paletteIcon.setCenterY(modifyObjectPropertiesVO.getPoints().get(1).y + yNew);
            paletteIcon.setStopX(modifyObjectPropertiesVO.getPoints().get(2).x + xNew);
            paletteIcon.setStopY(modifyObjectPropertiesVO.getPoints().get(2).y + yNew);

            paletteIcon.getStartCircle().setCenterX(modifyObjectPropertiesVO.getPoints().get(3).x + xNew);
            paletteIcon.getStartCircle().setCenterY(modifyObjectPropertiesVO.getPoints().get(3).y + yNew);
            paletteIcon.getStopCircle().setCenterX(modifyObjectPropertiesVO.getPoints().get(4).x + xNew);
            paletteIcon.getStopCircle().setCenterY(modifyObjectPropertiesVO.getPoints().get(4).y + yNew);
            paletteIcon.getHandleCircle().setCenterX(modifyObjectPropertiesVO.getPoints().get(5).x + xNew);
            paletteIcon.getHandleCircle().setCenterY(modifyObjectPropertiesVO.getPoints().get(5).y + yNew);

            paletteIcon.getCenterHandleCircle().setCenterX(modifyObjectPropertiesVO.getPoints().get(6).x + xNew);
            paletteIcon.getCenterHandleCircle().setCenterY(modifyObjectPropertiesVO.getPoints().get(6).y + yNew);
        }
        Logger.d("BaseView", "setPaletteIconOnMovingObject end");
    }

    /**
     * Vertical and horizontal rotation currently run the same steps; only the flag set while
     * drawing chooses between them.
     */
    private void setPaletteIconOnRotatingHandle(float x, float y,PaletteIcon paletteIcon) {
        if(paletteIcon.isShouldRotateBitmap()){
            setHorizontalPaletteIconOnRotatingHandle(x,y,paletteIcon);
        }else {
            setVerticalPaletteIconOnRotatingHandle(x,y,paletteIcon);
        }
    }

    private void setVerticalPaletteIconOnRotatingHandle(float x, float y, PaletteIcon paletteIcon){
        Logger.d("setVerticalPaletteIconOnRotatingHandle", "setVerticalPaletteIconOnRotatingHandle");
        PointF start = new PointF(paletteIcon.getCenterHandleCircle().getCenterX(),paletteIcon.getCenterHandleCircle().getCenterY());
        PointF end = new PointF(x,y);
        CircleArea stopCircle = paletteIcon.getStopCircle();
        CircleArea startCircle = paletteIcon.getStartCircle();

        // Rotation is the angle from the center handle to the finger. The handle circle is then
        // placed a density-scaled margin along that angle.
        float angleForRotation = DrawItemHelper.calculateAngleForRotation(start,end);
        paletteIcon.setRotation(angleForRotation);

        PointF newStartHandleCenter;
        float marginPixels = DrawItemHelper.getOffSetDistanceForPaletteIconHandleBasedOnWidth(paletteIcon.getWidth(), metrics.density);
        newStartHandleCenter = DrawItemHelper.calculateCenterOfHandleUsingAngleAndRadius(paletteIcon,angleForRotation,start,getScale(),marginPixels);
        paletteIcon.getHandleCircle().setCenterX(newStartHandleCenter.x);
        paletteIcon.getHandleCircle().setCenterY(newStartHandleCenter.y);

        // Halved because both end circles are placed from the center handle, not from one end.
        float paletteWithOutClamp = DrawItemHelper.getHeightOfContinuousBitmap(paletteIcon, getmScaleFactor()) / 2;

        if (stopCircle != null) {
            // The two ends are 180 degrees apart. With the flag above, stop goes at angle + 270
            // and start at angle + 90; otherwise the offsets swap.
            float newRotation = (paletteIcon.isAboveStartPoint() ? 270 : 90) + angleForRotation;
            float newRadius = getScale() * paletteWithOutClamp;
            PointF newStopHandleCenter;
            newStopHandleCenter = DrawItemHelper.calculateCenterOfHandleUsingAngleAndRadius(paletteIcon, newRotation, start, getScale(), newRadius);
            paletteIcon.getStopCircle().setCenterX(newStopHandleCenter.x);
            paletteIcon.getStopCircle().setCenterY(newStopHandleCenter.y);
        }
        if (startCircle != null) {
            float newRotation = angleForRotation + (paletteIcon.isAboveStartPoint() ? 90 : 270);
            float newRadius = paletteWithOutClamp * getScale();

            PointF newStartHandleCenter1;
            newStartHandleCenter1 = DrawItemHelper.calculateCenterOfHandleUsingAngleAndRadius(paletteIcon, newRotation, start, getScale(), newRadius);
            paletteIcon.getStartCircle().setCenterX(newStartHandleCenter1.x);
            paletteIcon.getStartCircle().setCenterY(newStartHandleCenter1.y);
        }
        Logger.d("BaseView", "setVerticalPaletteIconOnRotatingHandle end");
    }

    private void setHorizontalPaletteIconOnRotatingHandle(float x, float y, PaletteIcon paletteIcon){
        Logger.d("setHorizontalPaletteIconOnRotatingHandle", "setHorizontalPaletteIconOnRotatingHandle");
        PointF start = new PointF(paletteIcon.getCenterHandleCircle().getCenterX(),paletteIcon.getCenterHandleCircle().getCenterY());
        PointF end = new PointF(x,y);
        CircleArea stopCircle = paletteIcon.getStopCircle();
        CircleArea startCircle = paletteIcon.getStartCircle();

        float angleForRotation = DrawItemHelper.calculateAngleForRotation(start,end);
        paletteIcon.setRotation(angleForRotation);

        PointF newStartHandleCenter;
        float marginPixels = DrawItemHelper.getOffSetDistanceForPaletteIconHandleBasedOnWidth(paletteIcon.getWidth(), metrics.density);
        newStartHandleCenter = DrawItemHelper.calculateCenterOfHandleUsingAngleAndRadius(paletteIcon,angleForRotation,start,getScale(),marginPixels);
        paletteIcon.getHandleCircle().setCenterX(newStartHandleCenter.x);
        paletteIcon.getHandleCircle().setCenterY(newStartHandleCenter.y);

        float paletteWithOutClamp = DrawItemHelper.getHeightOfContinuousBitmap(paletteIcon, getmScaleFactor()) / 2;

        if (stopCircle != null) {
            float newRotation = (paletteIcon.isAboveStartPoint() ? 270 : 90) + angleForRotation;
            float newRadius = getScale() * paletteWithOutClamp;
            PointF newStopHandleCenter;
            newStopHandleCenter = DrawItemHelper.calculateCenterOfHandleUsingAngleAndRadius(paletteIcon, newRotation, start, getScale(), newRadius);
            paletteIcon.getStopCircle().setCenterX(newStopHandleCenter.x);
            paletteIcon.getStopCircle().setCenterY(newStopHandleCenter.y);
        }
        if (startCircle != null) {
            float newRotation = angleForRotation + (paletteIcon.isAboveStartPoint() ? 90 : 270);
            float newRadius = paletteWithOutClamp * getScale();

            PointF newStartHandleCenter1;
            newStartHandleCenter1 = DrawItemHelper.calculateCenterOfHandleUsingAngleAndRadius(paletteIcon, newRotation, start, getScale(), newRadius);
            paletteIcon.getStartCircle().setCenterX(newStartHandleCenter1.x);
            paletteIcon.getStartCircle().setCenterY(newStartHandleCenter1.y);
        }
        Logger.d("BaseView", "setHorizontalPaletteIconOnRotatingHandle end");
    }

    private void setVerticalPaletteIconOnActionMove(float x, float y,PaletteIcon paletteIcon) {
        PointF startPoint = new PointF(paletteIcon.getCenterX(), paletteIcon.getCenterY());
        // The touch point keeps the center's x, so only vertical finger distance changes the
        // length.
        PointF touchPoint = new PointF(paletteIcon.getCenterX(), y);
        // The base height here comes from getPaletteHeight, while the end-circle branch uses
        // CanvasDrawHelper.PALETTEICON_WIDTH.
        float paletteActualHeight = paletteIcon.getPaletteHeight();
        float newHeight = DrawItemHelper.calculateLineLength(startPoint, touchPoint) * getScale();
        if (y < paletteIcon.getCenterY()) // for changing top and bottom handle
            paletteIcon.setAboveStartPoint(true);
        else
            paletteIcon.setAboveStartPoint(false);
        int paletteTempImageHeightNotUsed = LengthConstants.getPaletteCropPixelsValueBasedOnWidth(paletteIcon.getWidth());
        if (newHeight > paletteActualHeight) {
            // count how many middle segments fit into the extra height
            int paletteCount = 1;
            float extraHeight = newHeight - paletteActualHeight;
            float heightLeft = extraHeight;
            while (heightLeft >= paletteActualHeight - (2 * paletteTempImageHeightNotUsed)) {
                heightLeft = extraHeight - paletteCount * (paletteActualHeight - (2 * paletteTempImageHeightNotUsed));
                paletteCount++;
            }
            paletteIcon.setMiddleClampSize(paletteCount);
        }
        // With more than one segment the center stays fixed as the start anchor and stop follows
        // the finger. With a single segment the whole icon follows the finger and start is reset
        // to 0,0.
        if (paletteIcon.getMiddleClampSize() > 1) {
            paletteIcon.setStopX(x);
            paletteIcon.setStopY(y);
            paletteIcon.setStartX(paletteIcon.getCenterX());
            paletteIcon.setStartY(paletteIcon.getCenterY());
            paletteIcon.setStartCircle(new CircleArea(paletteIcon.getStartX(), paletteIcon.getStartY(), LengthConstants.LINE_ENDS_CIRCLE_RADIUS));
        } else {
            paletteIcon.setStartX(0);
            paletteIcon.setStartY(0);
            paletteIcon.setCenterX(x);
            paletteIcon.setCenterY(y);
            paletteIcon.setCenterHandleCircle(new CircleArea(x,y, LengthConstants.LINE_ENDS_CIRCLE_RADIUS));
        }
    }

    private void setHorizontalPaletteIconOnActionMove(float x, float y,PaletteIcon paletteIcon) {
        PointF startPoint = new PointF(paletteIcon.getCenterX(), paletteIcon.getCenterY());
        // The touch point keeps the center's y, so only horizontal finger distance changes the
        // length.
        PointF touchPoint = new PointF(x , paletteIcon.getCenterY());

        float paletteActualHeight = paletteIcon.getPaletteHeight();
        float newHeight = DrawItemHelper.calculateLineLength(startPoint, touchPoint) * getScale();

       // For horizontal icons, being left of the center plays the role of "above".
       if (x < paletteIcon.getCenterX()) // for changing top and bottom handle
           paletteIcon.setAboveStartPoint(true);
       else
           paletteIcon.setAboveStartPoint(false);
        int paletteTempImageHeightNotUsed = LengthConstants.getPaletteCropPixelsValueBasedOnWidth(paletteIcon.getWidth());
        if (newHeight > paletteActualHeight) {
            // count how many middle segments fit into the extra height
            int paletteCount = 1;
            float extraHeight = newHeight - paletteActualHeight;
            float heightLeft = extraHeight;
            while (heightLeft >= paletteActualHeight - (2 * paletteTempImageHeightNotUsed)) {
                heightLeft = extraHeight - paletteCount * (paletteActualHeight - (2 * paletteTempImageHeightNotUsed));
                paletteCount++;
            }
            paletteIcon.setMiddleClampSize(paletteCount);
        }
        if (paletteIcon.getMiddleClampSize() > 1){
            paletteIcon.setStopX(x);
            paletteIcon.setStopY(y);
            paletteIcon.setStartX(paletteIcon.getCenterX());
            paletteIcon.setStartY(paletteIcon.getCenterY());
            paletteIcon.setStartCircle(new CircleArea(paletteIcon.getStartX(),paletteIcon.getStartY(),LengthConstants.LINE_ENDS_CIRCLE_RADIUS));
        }else{
            paletteIcon.setStartX(0);
            paletteIcon.setStartY(0);
            paletteIcon.setCenterX(x);
            paletteIcon.setCenterY(y);
            paletteIcon.setCenterHandleCircle(new CircleArea(x,y, LengthConstants.LINE_ENDS_CIRCLE_RADIUS));
        }
        Logger.d("BaseView", "setHorizontalPaletteIconOnActionMove end");
    }

    public void setSemiCircleOnActionMove(float x, float y) {
        Logger.d("BaseView" , "setSemiCircleOnActionMove start " );
        SemiCircle semiCircle = ((SemiCircle)DrawState.getSelectedItem());
        if (semiCircle.isMovingLine()){
            // The semicircle is translated from snapshot points 0 start, 1 edge and 2 stop, using
            // the same touch-down offset as the palette move.
            float xNew = x - modifyObjectPropertiesVO.getTouchXMove();
            float yNew = y - modifyObjectPropertiesVO.getTouchYMove();

            semiCircle.setStartX(modifyObjectPropertiesVO.getPoints().get(0).x + xNew);
            semiCircle.setStartY(modifyObjectPropertiesVO.getPoints().get(0).y + yNew);
            semiCircle.setEdgeX(modifyObjectPropertiesVO.getPoints().get(1).x + xNew);
            semiCircle.setEdgeY(modifyObjectPropertiesVO.getPoints().get(1).y + yNew);
            semiCircle.setStopX(modifyObjectPropertiesVO.getPoints().get(2).x + xNew);
            semiCircle.setStopY(modifyObjectPropertiesVO.getPoints().get(2).y + yNew);
            DrawItemHelper.setHypotheticalEdgePointToSemiCircle(semiCircle);
        }else if (semiCircle.isTouchPointOnStartCircle()){
            PointF newpoint = snapDrawItemToNearestDrawItem(x,y);
            semiCircle.setStartX(newpoint.x);
            semiCircle.setStartY(newpoint.y);
            DrawItemHelper.setHypotheticalEdgePointToSemiCircle(semiCircle);
        }else if (semiCircle.isTouchPointOnEdgeCircle()){
            PointF newpoint = snapDrawItemToNearestDrawItem(x,y);
            semiCircle.setEdgeX(newpoint.x);
            semiCircle.setEdgeY(newpoint.y);
            DrawItemHelper.setHypotheticalEdgePointToSemiCircle(semiCircle);
        }else if (semiCircle.isTouchPointOnEndCircle()){
            PointF newpoint = snapDrawItemToNearestDrawItem(x,y);
            semiCircle.setStopX(newpoint.x);
            semiCircle.setStopY(newpoint.y);
            DrawItemHelper.setHypotheticalEdgePointToSemiCircle(semiCircle);
        }else if (!semiCircle.isTouchPointOnLine()) {
            PointF newpoint = snapDrawItemToNearestDrawItem(x,y);
            semiCircle.setStopX(newpoint.x);
            semiCircle.setStopY(newpoint.y);
            setMiddleCircleAreaOfSemiCircle(semiCircle);
        }
        Logger.d("BaseView" , "setSemiCircleOnActionMove end ");
    }

    /**
     * Recomputes and stores the edge circle of the semicircle, passing true to the helper.
     */
    public void setMiddleCircleAreaOfSemiCircle(SemiCircle semiCircle) {
        DrawItemHelper.calculateAndSetEdgeCircleOfSemiCircle(semiCircle, true);
    }

}
