/*
 * Builds shifted copies of drawing items, moving every point by
 * LengthConstants.SELECTED_ITEM_OFFSET_DISTANCE on both x and y. Each builder copies the item
 * through an AppUtils copy method, resets its flags with
 * DrawItemHelper.restoreBooleanVariablesOfDrawItem, adds the offset to each coordinate and moves
 * the handle circles to the shifted points. Line and polyline builders then recompute between
 * points with betweenSpacing. createNewOffsetItem dispatches only type codes 1, 6 and 7; the
 * angular line and semicircle builders are called directly.
 */
package com.selvatec.apputils;

import com.selvatec.constants.LengthConstants;
import com.selvatec.helper.DrawItemHelper;
import com.selvatec.pojo.AngularLine;
import com.selvatec.pojo.ClosedPolyLine;
import com.selvatec.pojo.DrawItem;
import com.selvatec.pojo.Line;
import com.selvatec.pojo.PolyLine;
import com.selvatec.pojo.PolySubLine;
import com.selvatec.pojo.SemiCircle;

import java.util.ArrayList;
import java.util.List;

public class OffsetItemUtil {


    /**
     * Returns null for any type code other than 1, 6 or 7.
     */
    public static DrawItem createNewOffsetItem(DrawItem copyTempItem, float betweenSpacing) {
        DrawItem drawItem = null;

        // 1: line, 6: poly line, 7: closed poly line
        switch (copyTempItem.getDrawItemType()) {
            case 1:
                drawItem = createLineOffsetItem(copyTempItem, betweenSpacing);
                break;

            case 6:
                drawItem = createPolyLineOffsetItem(copyTempItem, betweenSpacing);
                break;

            case 7:
                drawItem = createClosedPolyLineOffsetItem(copyTempItem, betweenSpacing);
                break;

            default:
                break;
        }
        return drawItem;
    }

    public static ClosedPolyLine createClosedPolyLineOffsetItem(DrawItem copyTempItem, float betweenSpacing){
        // The item's class must match type 7, or this cast throws ClassCastException.
        ClosedPolyLine cpl = (ClosedPolyLine) copyTempItem;
        ClosedPolyLine drawCPL = AppUtils.createClosedPolyLineCopyObject(cpl);
        DrawItemHelper.restoreBooleanVariablesOfDrawItem(drawCPL);

        float offset = LengthConstants.SELECTED_ITEM_OFFSET_DISTANCE;

        List<PolySubLine> tempList = new ArrayList<>();
        // Sub-lines are read from the source item and each copy is shifted. Example with offset d:
        // a segment (10,20)-(30,40) becomes (10+d,20+d)-(30+d,40+d).
        for (PolySubLine polySubLine : cpl.getListOfLines()){
            PolySubLine sl = AppUtils.createPolySubLineCopyObject(polySubLine);
            sl.setStartX(sl.getStartX() + offset);
            sl.setStartY(sl.getStartY() + offset);
            sl.setStopX(sl.getStopX() + offset);
            sl.setStopY(sl.getStopY() + offset);

            // Handle circles are set from the already shifted endpoints, so they sit on the new
            // ends.
            sl.getStartCircle().setCenterX(sl.getStartX());
            sl.getStartCircle().setCenterY(sl.getStartY());

            sl.getEndCircle().setCenterX(sl.getStopX());
            sl.getEndCircle().setCenterY(sl.getStopY());

            // Between points are computed after the shift, from the shifted sub-line and the new
            // item's text paint.
            DrawItemHelper.setBetweenPointsForPolySubLine(sl,drawCPL.getTextPaint(),betweenSpacing);
            tempList.add(sl);
        }
        // The copied item's line list is replaced as a whole by the shifted sub-lines.
        drawCPL.setListOfLines(tempList);
        return drawCPL;
    }

    /**
     * Same steps as the closed polyline builder, for an open polyline (type 6).
     */
    public static DrawItem createPolyLineOffsetItem(DrawItem copyTempItem, float betweenSpacing) {
        PolyLine cpl = (PolyLine) copyTempItem;
        PolyLine drawPL =  AppUtils.createPolyLineCopyObject(cpl);
        DrawItemHelper.restoreBooleanVariablesOfDrawItem(drawPL);

        float offset = LengthConstants.SELECTED_ITEM_OFFSET_DISTANCE;

        List<PolySubLine> tempList = new ArrayList<>();
        for (PolySubLine polySubLine : cpl.getListOfLines()){
            PolySubLine sl = AppUtils.createPolySubLineCopyObject(polySubLine);
            sl.setStartX(sl.getStartX() + offset);
            sl.setStartY(sl.getStartY() + offset);
            sl.setStopX(sl.getStopX() + offset);
            sl.setStopY(sl.getStopY() + offset);

            sl.getStartCircle().setCenterX(sl.getStartX());
            sl.getStartCircle().setCenterY(sl.getStartY());

            sl.getEndCircle().setCenterX(sl.getStopX());
            sl.getEndCircle().setCenterY(sl.getStopY());

            DrawItemHelper.setBetweenPointsForPolySubLine(sl,drawPL.getTextPaint(),betweenSpacing);
            tempList.add(sl);
        }
        drawPL.setListOfLines(tempList);
        return drawPL;

    }

    public static DrawItem createLineOffsetItem(DrawItem tempItem, float betweenSpacing){
        Line oldLine = (Line) tempItem;
        Line dli = AppUtils.createLineCopyObject(oldLine);
        DrawItemHelper.restoreBooleanVariablesOfDrawItem(dli);


        float offset = LengthConstants.SELECTED_ITEM_OFFSET_DISTANCE;

        // Only the two endpoints are shifted here; the between points are then computed from them
        // with betweenSpacing.
        dli.setStartX(dli.getStartX() + offset);
        dli.setStartY(dli.getStartY() + offset);
        dli.setStopX(dli.getStopX() + offset);
        dli.setStopY(dli.getStopY() + offset);

        DrawItemHelper.setBetweenPointsForLine(dli,betweenSpacing);
        return dli;

    }

    /**
     * Shifts the start, edge and stop points of an angular line and puts its three handle circles
     * on them; no between points are computed.
     */
    public static DrawItem createAngularLineOffsetItem(DrawItem tempItem, float betweenSpacing){
        AngularLine oldLine = (AngularLine)tempItem;
        AngularLine dli = AppUtils.createAngularLineCopyObject(oldLine);
        DrawItemHelper.restoreBooleanVariablesOfDrawItem(dli);

        float offset = LengthConstants.SELECTED_ITEM_OFFSET_DISTANCE;

        dli.setStartX(dli.getStartX() + offset);
        dli.setStartY(dli.getStartY() + offset);
        dli.setEdgeX(dli.getEdgeX() + offset);
        dli.setEdgeY(dli.getEdgeY() + offset);
        dli.setStopX(dli.getStopX() + offset);
        dli.setStopY(dli.getStopY() + offset);

        dli.getStartCircle().setCenterX(dli.getStartX());
        dli.getStartCircle().setCenterY(dli.getStartY());
        dli.getEdgeCircle().setCenterX(dli.getEdgeX());
        dli.getEdgeCircle().setCenterY(dli.getEdgeY());
        dli.getEndCircle().setCenterX(dli.getStopX());
        dli.getEndCircle().setCenterY(dli.getStopY());

        return dli;
    }

    /**
     * Shifts all four semicircle points, including the control point, by the same offset.
     */
    public static DrawItem createSemiCircleOffsetItem(DrawItem tempItem, float betweenSpacing){
        SemiCircle oldLine = (SemiCircle)tempItem;
        SemiCircle dli = AppUtils.createSemiCircleCopyObject(oldLine);
        DrawItemHelper.restoreBooleanVariablesOfDrawItem(dli);

        float offset = LengthConstants.SELECTED_ITEM_OFFSET_DISTANCE;

        dli.setStartX(dli.getStartX() + offset);
        dli.setStartY(dli.getStartY() + offset);
        dli.setEdgeX(dli.getEdgeX() + offset);
        dli.setEdgeY(dli.getEdgeY() + offset);
        dli.setControlX(dli.getControlX() + offset);
        dli.setControlY(dli.getControlY() + offset);
        dli.setStopX(dli.getStopX() + offset);
        dli.setStopY(dli.getStopY() + offset);

        dli.getStartCircle().setCenterX(dli.getStartX());
        dli.getStartCircle().setCenterY(dli.getStartY());
        // The middle handle follows the edge point, not the control point.
        dli.getMiddleCircle().setCenterX(dli.getEdgeX());
        dli.getMiddleCircle().setCenterY(dli.getEdgeY());
        dli.getEndCircle().setCenterX(dli.getStopX());
        dli.getEndCircle().setCenterY(dli.getStopY());

        return dli;
    }


}
