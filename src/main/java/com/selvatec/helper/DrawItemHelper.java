/*
 * Hit-tests a touch point against the items of a drawing canvas and computes the geometry those
 * tests and the renderer rely on: handle-circle positions, text and callout bounds, semicircle
 * control points, callout arrow lines, tap outlines and polygon points. Touch handling enters
 * through checkIfPointIsOnDrawItem, which picks a shape-specific test from the item's numeric
 * type. The tests report by setting flags on the item (body grabbed, or start, end or edge circle
 * touched) and, when the body is grabbed, by storing the touch and the item's key points in the
 * ModifyObjectPropertiesVO. Most tolerances are screen lengths divided by scale, so the touchable
 * area keeps its on-screen size while the model zooms. The tests read the items' CircleArea
 * handles, so the setters that place those handles must have run first.
 */
package com.selvatec.helper;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.selvatec.apputils.AppUtils;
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
import com.selvatec.pojo.ModifyObjectPropertiesVO;
import com.selvatec.pojo.PaletteIcon;
import com.selvatec.pojo.PolyLine;
import com.selvatec.pojo.PolySubLine;
import com.selvatec.pojo.SemiCircle;
import com.selvatec.pojo.SimpleText;
import com.selvatec.pojo.Tap;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static members and keeps no mutable state; each result is either returned or written
 * onto the objects passed in.
 */
public class DrawItemHelper {

	private static final String TAG = "DrawItemHelper";

	/**
	 * Type codes 1 to 11 select a test; any other code leaves everything unchanged. The cast
	 * trusts the code, so an item whose code does not match its class throws ClassCastException.
	 * Nothing is returned: the caller reads the flags the chosen test sets on drawItem and the
	 * points it adds to modifyObjectVO. CANVAS_MATRIX is only forwarded, and the audio/video test
	 * receives neither scale nor modifyObjectVO.
	 */
	public static void checkIfPointIsOnDrawItem(DrawItem drawItem, PointF touch, ModifyObjectPropertiesVO modifyObjectVO, float scale, Matrix CANVAS_MATRIX) {
		switch(drawItem.getDrawItemType()){
		case 1:
			Line line = (Line) drawItem;
			DrawItemHelper.checkIfPointIsOnLine(line, touch, modifyObjectVO,scale);
			break;
		case 2:
			PaletteIcon icon = (PaletteIcon) drawItem;
			checkIfPointIsInsidePaletteIcon(icon, touch,modifyObjectVO, scale);
			break;
		case 3:
			SemiCircle semiCircle = (SemiCircle) drawItem;
			checkIfPointIsOnSemiCircle(semiCircle, touch,modifyObjectVO, scale);
			break;
		case 4:
			AngularLine angularLine = (AngularLine) drawItem;
			checkIfPointIsOnAngularLine(angularLine, touch, modifyObjectVO,scale);
			break;
		case 5:
			SimpleText simpleText = (SimpleText) drawItem;
			checkIfPointIsInsideSimpleText(simpleText,touch, modifyObjectVO,scale, CANVAS_MATRIX);
			break;
		case 6:
			PolyLine polyLine = (PolyLine) drawItem;
			checkIfPointIsOnPolyLine(polyLine,touch, modifyObjectVO,scale);
			break;
		case 7:
			ClosedPolyLine closedPolyLine = (ClosedPolyLine) drawItem;
			checkIfPointIsOnClosedPolyLine(closedPolyLine,touch, modifyObjectVO,scale);
			break;
		case 8:
			CallOut callOut = (CallOut) drawItem;
			checkIfPointIsInsideCallOut(callOut,touch, modifyObjectVO,scale, CANVAS_MATRIX);
			break;
		case 9:
			Tap tap = (Tap) drawItem;
			checkIfPointIsInsideTap(tap,touch, modifyObjectVO,scale, CANVAS_MATRIX);
			break;	
		case 10:
			AudioVideoObject audioVideoObject = (AudioVideoObject) drawItem;
			checkIfPointIsInsideAudioVideoIcon(audioVideoObject, touch);
			break;
		case 11:
			LocationIcon locationIcon = (LocationIcon) drawItem;
			// A location icon runs its own test; a hit only sets the moving flag and records
			// neither the touch nor any points.
			if(locationIcon.isSelectedAtCoords(touch,scale)){
				locationIcon.setMovingLine(true);
			}
			break;
		}
	}

	/**
	 * Treats the icon as a fixed 48 by 48 box around its center that is not divided by scale, so
	 * unlike the other tests its touch area grows and shrinks on screen with zoom. Example: center
	 * (100,100) gives the box 76..124 on both axes; RectF.contains includes the left and top edges
	 * but not the right and bottom ones, so (124,100) misses. Unlike most tests it also returns
	 * whether it hit.
	 */
	public static boolean checkIfPointIsInsideAudioVideoIcon(AudioVideoObject audioVideoObject, PointF touch) {
		float centerX = audioVideoObject.getCenterX();
		float centerY = audioVideoObject.getCenterY();
		boolean isTouchedInside = false;
		RectF rectf = new RectF(centerX - 24f, centerY - 24f, centerX + 24f, centerY + 24f);
		if(rectf.contains(touch.x, touch.y)){
			audioVideoObject.setMovingLine(true);
			isTouchedInside = true;  
		}
		return isTouchedInside;
	}

	/**
	 * Builds an axis-aligned box for the tap's outline and grabs the tap when the touch is inside
	 * it. Type 801 uses the radius directly; 802 and 803 derive the box from the distance between
	 * the first two outline points built by setPointsListOfTapItem. The type must be one of these
	 * three, because only they assign rectf before it is used. On a hit the tap's center is
	 * recorded as the single drag reference point.
	 */
	private static void checkIfPointIsInsideTap(Tap tap, PointF touch,ModifyObjectPropertiesVO modifyObjectVO, float scale, Matrix CANVAS_MATRIX) {
		float radius = tap.getRadius();
		float centerX = tap.getCenterX();
		float centerY = tap.getCenterY();
		float length = 0;
		RectF rectf = null;
		// Type 801 gets an empty point list from setPointsListOfTapItem, so the side length is
		// read only for the other types, which need at least two points.
		if(tap.getTapType() != 801){
			length = DrawItemHelper.calculateLineLength(tap.getListOfPoints().get(0),tap.getListOfPoints().get(1));
		}
		// For 802 the first two points are adjacent square corners 2·radius apart, so length/2
		// equals the radius and the box is the square itself.
		if(tap.getTapType() == 801)
		    rectf = new RectF(centerX - radius,centerY - radius,centerX + radius,centerY + radius);
		else if(tap.getTapType() == 802)
			rectf = new RectF(centerX - length/2,centerY - length/2,centerX + length/2,centerY + length/2);
		else if(tap.getTapType() == 803){
			// For 803 the points are hexagon vertices at 90 degrees plus multiples of 60, one
			// radius apart, so sqrt(radius² − (length/2)²) is the horizontal half-width out to the
			// side vertices. Example: radius 20 gives length 20 and half-width sqrt(400 − 100) ≈
			// 17.32, while the box spans the full radius vertically because one vertex lies on
			// each side of the center along the y axis.
			double hexagon_length = Math.sqrt(radius * radius - length/2 * length/2);
			rectf = new RectF(centerX - (float)hexagon_length,centerY - radius,centerX + (float)hexagon_length,centerY + radius);
		}

		if(rectf.contains(touch.x, touch.y)){
			tap.setMovingLine(true);
			// Stores the touch and the center as the reference for the drag that follows; a miss
			// changes nothing, so earlier flags stay as they were.
			modifyObjectVO.setTouchXMove(touch.x);
			modifyObjectVO.setTouchYMove(touch.y);
			modifyObjectVO.getPoints().add(new PointF(centerX, centerY));
		}
	}

	/**
	 * Treats the text body as a thick segment between its start and stop circles. The body wins
	 * over the handle circle: a hit records the text center and then the handle-circle center, in
	 * that order, and only if the body misses is the handle circle tried, which sets the edge
	 * flag. A miss on both leaves all flags untouched. The start, stop and handle circles must
	 * exist, as placed by setEndPointBoundsForSimpleText and setHandleCircleOfSimpleText.
	 */
	public static void checkIfPointIsInsideSimpleText(SimpleText simpleText, PointF touch,ModifyObjectPropertiesVO modifyObjectVO, float scale, Matrix CANVAS_MATRIX) {
		PointF startPointForLine = new PointF(simpleText.getStartCircle().getCenterX(),simpleText.getStartCircle().getCenterY());
		PointF endPointForLine = new PointF(simpleText.getStopCircle().getCenterX(),simpleText.getStopCircle().getCenterY());
		PointF handleCircleCenterPoint = new PointF(simpleText.getHandleCircle().getCenterX(),simpleText.getHandleCircle().getCenterY());
		// The perpendicular tolerance is half the text height in model units, so the band around
		// the start–stop segment is one text height thick. Example: height 40 at scale 2 gives 10
		// on each side.
		float boundsY = simpleText.getTextHeight()/(2 * scale);

		if(DrawItemHelper.isPointOnLine(startPointForLine, endPointForLine, touch, scale, boundsY))
		{
			simpleText.setMovingLine(true);
			modifyObjectVO.setTouchXMove(touch.x);
			modifyObjectVO.setTouchYMove(touch.y);
			modifyObjectVO.getPoints().add(new PointF(simpleText.getCenterX(), simpleText.getCenterY()));
			modifyObjectVO.getPoints().add(new PointF(simpleText.getHandleCircle().getCenterX(), simpleText.getHandleCircle().getCenterY()));
		}else if(DrawItemHelper.isTouchPointOnCircle(handleCircleCenterPoint, touch, scale))
		{
			simpleText.setTouchPointOnEdgeCircle(true);
		}
	}

	/**
	 * Uses the same body band as SimpleText; a body hit records only the callout center. Otherwise
	 * the touch is tried against each arrow line's end circle in list order until the first hit,
	 * and every arrow line after the hit has its three flags cleared so that only one arrow line
	 * stays marked. Because each miss clears the callout's flags, the flags on the callout after
	 * the loop describe only the last arrow line tested.
	 */
	public static void checkIfPointIsInsideCallOut(CallOut callout,	PointF touch, ModifyObjectPropertiesVO vo, float scale, Matrix CANVAS_MATRIX) {
		PointF startPointForLine = new PointF(callout.getStartCircle().getCenterX(),callout.getStartCircle().getCenterY());
		PointF endPointForLine = new PointF(callout.getStopCircle().getCenterX(),callout.getStopCircle().getCenterY());
		float boundsY = callout.getTextHeight()/(2 * scale) ;

		if(DrawItemHelper.isPointOnLine(startPointForLine, endPointForLine, touch, scale, boundsY)){
			callout.setMovingLine(true);
			vo.setTouchXMove(touch.x);
			vo.setTouchYMove(touch.y);
			vo.getPoints().add(new PointF(callout.getCenterX(), callout.getCenterY()));
		}else{
			List<CallOutSubLine> list = callout.getListOfCallOutSubLines();
			int i = 0;
			for(CallOutSubLine sub : list){
				// i keeps the position of the current arrow line so the clearing pass can start
				// right after it; writing the same object back with set is not a structural
				// change, so the for-each iterator keeps working.
				i = list.indexOf(sub);
				checkIfPointIsOnCallOutLine(callout, sub, touch,vo,scale);
				list.set(i, sub);
				if(callout.isTouchPointOnEndCircle() || (callout.isMovingLine()))
					break;
			}

			// After a miss on every arrow line the last miss has cleared both flags, so this is
			// false and nothing more is cleared.
			if(callout.isTouchPointOnEndCircle() || (callout.isMovingLine())){
				// Skips the arrow line that was hit; e.g. with four lines and a hit at index 1,
				// indexes 2 and 3 are cleared.
				i++;
				for(;i <= list.size()-1 ;i++){
					CallOutSubLine sub = list.get(i);
					sub.setTouchPointOnLine(false);
					sub.setTouchPointOnStartCircle(false);
					sub.setTouchPointOnEndCircle(false);
					list.set(i, sub);
				}
			}
		}

	}

	/**
	 * Only an arrow line's end circle is touchable, not its start or its length. A hit marks the
	 * arrow line as touched at its end and flags the callout; a miss clears the arrow line's three
	 * flags and the callout's start, end and moving flags, which is why the caller must stop at
	 * the first hit or a later miss would undo it.
	 */
	private static void checkIfPointIsOnCallOutLine(CallOut callout, CallOutSubLine line,PointF touch, ModifyObjectPropertiesVO vo, float scale) {
		PointF startPoint = new PointF();
		PointF endPoint = new PointF();
		startPoint.x = line.getStartX();
		startPoint.y = line.getStartY();
		endPoint.x = line.getStopX();
		endPoint.y = line.getStopY();
		CircleArea endCircle = line.getEndCircle();
		PointF endPointCirclePoint = new PointF(endCircle.getCenterX(),endCircle.getCenterY());

		if(DrawItemHelper.isTouchPointOnCircle(endPointCirclePoint, touch, scale)){
			callout.setTouchPointOnEndCircle(true);
			line.setTouchPointOnEndCircle(true);
			line.setTouchPointOnLine(true);
		}else{
			line.setTouchPointOnLine(false);
			line.setTouchPointOnStartCircle(false);
			line.setTouchPointOnEndCircle(false);
			callout.setTouchPointOnStartCircle(false);
			callout.setTouchPointOnEndCircle(false);
			callout.setMovingLine(false);
		}
	}

	/**
	 * Side-effect-free variant: the same body band as the flagging version, without the handle
	 * circle and without changing any flag or point list.
	 */
	public static boolean checkIfPointIsInsideSimpleText(SimpleText simpleText, PointF touch, float scale) {
		PointF startPoint = new PointF(simpleText.getStartCircle().getCenterX(),simpleText.getStartCircle().getCenterY());
		PointF endPoint = new PointF(simpleText.getStopCircle().getCenterX(),simpleText.getStopCircle().getCenterY());
		float boundsY = simpleText.getTextHeight()/(2 * scale);
		return isPointOnLine(startPoint,endPoint, touch,scale, boundsY);
	}

	/**
	 * Side-effect-free body test for a callout; arrow lines are not considered.
	 */
	public static boolean checkIfPointIsInsideCallOut(CallOut callout, PointF touch,float scale) {
		PointF startPoint = new PointF(callout.getStartCircle().getCenterX(),callout.getStartCircle().getCenterY());
		PointF endPoint = new PointF(callout.getStopCircle().getCenterX(),callout.getStopCircle().getCenterY());
		float boundsY = callout.getTextHeight()/(2 * scale);
		return isPointOnLine(startPoint,endPoint, touch,scale, boundsY);
	}

	/**
	 * Two layouts share this test. A single-clamp icon is a box covering the icon above its center
	 * and two text lines below it; outside that box its handle circle sets the edge flag while the
	 * method still returns false. A multi-clamp icon tries the start, stop and handle circles in
	 * that order, each setting its own flag and clearing the other three, and then the segment
	 * between the start and stop circles. True is returned only for a body grab; a clamp count
	 * below 1 returns false with no change.
	 */
	public static boolean checkIfPointIsInsidePaletteIcon(PaletteIcon paletteIcon, PointF touch, ModifyObjectPropertiesVO modifyObjectVO,float scale) {
		int middleIconCount = paletteIcon.getMiddleClampSize();
		Paint paint = paletteIcon.getTextPaint();
		RectF rectf = null;
		float length;
		float breadth;
		// The paint's ascent plus descent are screen pixels; dividing by scale turns the text
		// height into model units.
		float textHeight = (Math.abs(paint.ascent()) + Math.abs(paint.descent()))/scale;
		RectF textRect = new RectF();
		PointF centerPoint = new PointF(paletteIcon.getHandleCircle().getCenterX(),paletteIcon.getHandleCircle().getCenterY());
		if(middleIconCount == 1){
			length = CanvasDrawHelper.PALETTEICON_WIDTH/scale;
			breadth = CanvasDrawHelper.PALETTEICON_WIDTH/scale;
			float x = paletteIcon.getCenterX();
			float y = paletteIcon.getCenterY();

			textRect.left = x - paletteIcon.getTextWidth()/2;
			textRect.right = x + paletteIcon.getTextWidth()/2;
			// The caption starts below the center by half a text height plus a 4-pixel gap
			// (scaled), and reaches down two text-line heights from there.
			textRect.top =  y + textHeight/2 + 4/scale;
			textRect.bottom = textRect.top + ((Math.abs(paint.ascent()) + Math.abs(paint.descent())))* 2/scale;


			// Equals textRect.bottom, because bottom was built as top plus a non-negative height.
			// Example: top 110 and bottom 140 give 110 + 30 = 140.
			float newBottom = textRect.top + Math.abs(textRect.bottom -textRect.top);
			// The box is PALETTEICON_WIDTH/scale wide, centered horizontally, and reaches one full
			// width above the center, so the touchable icon area lies above the center point and
			// the caption area below it.
			rectf = new RectF(x - length/2,y - breadth,x + length/2,newBottom);
			if(rectf.contains(touch.x,touch.y)){
				paletteIcon.setMovingLine(true);
				return true;
			}else if(DrawItemHelper.isTouchPointOnCircle(centerPoint, touch, scale)){
				paletteIcon.setTouchPointOnEdgeCircle(true);
			}
		}else if(middleIconCount > 1){
			PointF startPoint = new PointF(paletteIcon.getStartCircle().getCenterX(),paletteIcon.getStartCircle().getCenterY());
			PointF endPoint = new PointF(paletteIcon.getStopCircle().getCenterX(),paletteIcon.getStopCircle().getCenterY());
			// Handles win over the body, and where circles overlap the start circle wins over the
			// stop circle and both win over the handle circle.
			if(isTouchPointOnCircle(startPoint,touch,scale)) {
				paletteIcon.setTouchPointOnStartCircle(true);
				paletteIcon.setTouchPointOnEndCircle(false);
				paletteIcon.setTouchPointOnEdgeCircle(false);
				paletteIcon.setMovingLine(false);
			} else if(isTouchPointOnCircle(endPoint,touch,scale)) {
				paletteIcon.setTouchPointOnStartCircle(false);
				paletteIcon.setTouchPointOnEndCircle(true);
				paletteIcon.setTouchPointOnEdgeCircle(false);
				paletteIcon.setMovingLine(false);
			} else if(isTouchPointOnCircle(centerPoint,touch,scale)) {
				paletteIcon.setTouchPointOnStartCircle(false);
				paletteIcon.setTouchPointOnEndCircle(false);
				paletteIcon.setTouchPointOnEdgeCircle(true);
				paletteIcon.setMovingLine(false);
			} else {
			    PointF startPointForLine = new PointF();
			    PointF endPointForLine = new PointF();
			    startPointForLine.x = paletteIcon.getStartCircle().getCenterX();
			    startPointForLine.y = paletteIcon.getStartCircle().getCenterY();
			    endPointForLine.x = paletteIcon.getStopCircle().getCenterX();
			    endPointForLine.y = paletteIcon.getStopCircle().getCenterY();
			    // Fixed tolerance of 30 screen pixels on either side of the clamp's axis.
			    float boundsY = 30/scale;
			     if(isPointOnLine(startPointForLine,endPointForLine,touch, scale,boundsY)) {
			    	 paletteIcon.setTouchPointOnStartCircle(false);
			    	 paletteIcon.setTouchPointOnEndCircle(false);
			    	 paletteIcon.setTouchPointOnEdgeCircle(false);
			    	 paletteIcon.setMovingLine(true);
			    	 modifyObjectVO.setTouchXMove(touch.x);
			    	 modifyObjectVO.setTouchYMove(touch.y);
			    	 // Records seven points in this order: start, center, stop, start-circle
			    	 // center, stop-circle center, handle-circle center and center-handle-circle
			    	 // center; any code reading them by position depends on this order.
			    	 modifyObjectVO.getPoints().add(new PointF(paletteIcon.getStartX(),paletteIcon.getStartY()));
			    	 modifyObjectVO.getPoints().add(new PointF(paletteIcon.getCenterX(),paletteIcon.getCenterY()));
			    	 modifyObjectVO.getPoints().add(new PointF(paletteIcon.getStopX(),paletteIcon.getStopY()));
			    	 modifyObjectVO.getPoints().add(new PointF(paletteIcon.getStartCircle().getCenterX(),paletteIcon.getStartCircle().getCenterY()));
			    	 modifyObjectVO.getPoints().add(new PointF(paletteIcon.getStopCircle().getCenterX(),paletteIcon.getStopCircle().getCenterY()));
			    	 modifyObjectVO.getPoints().add(new PointF(paletteIcon.getHandleCircle().getCenterX(),paletteIcon.getHandleCircle().getCenterY()));
			    	 modifyObjectVO.getPoints().add(new PointF(paletteIcon.getCenterHandleCircle().getCenterX(),paletteIcon.getCenterHandleCircle().getCenterY()));
			    	 return true;
			     }
			}	       
		}
		return false;
	}

	/**
	 * Side-effect-free variant. Its single-clamp box is centered on the icon and sized by the
	 * palette's own width and height, not by PALETTEICON_WIDTH and the caption as in the flagging
	 * version, so the two can disagree near the edges.
	 */
	public static boolean checkIfPointIsInsidePaletteIcon(PaletteIcon paletteIcon, PointF touch, float scale) {
		int middleIconCount = paletteIcon.getMiddleClampSize();
		RectF rectf = null;
		float length;
		float breadth;
		if(middleIconCount == 1){
			length = paletteIcon.getPaletteWidth()/scale;
			breadth = paletteIcon.getPaletteHeight()/scale;
			float x = paletteIcon.getCenterX();
			float y = paletteIcon.getCenterY();
			rectf = new RectF(x - length/2,y - breadth/2,x + length/2,y + breadth/2);
			if(rectf.contains(touch.x,touch.y)){
				return true;
			}
		}else if(middleIconCount > 1){
			PointF startPointForLine = new PointF();
			PointF endPointForLine = new PointF();
			startPointForLine.x = paletteIcon.getStartCircle().getCenterX();
			startPointForLine.y = paletteIcon.getStartCircle().getCenterY();
			endPointForLine.x = paletteIcon.getStopCircle().getCenterX();
			endPointForLine.y = paletteIcon.getStopCircle().getCenterY();
			float boundsY = 30/scale;
			if(isPointOnLine(startPointForLine, endPointForLine, touch, scale,boundsY)){
                return true;				
			}
		}
		return false;
	}

	/**
	 * Tests the segments in list order and stops at the first one whose start circle, end circle
	 * or body is hit; the segments after it are cleared so that only the hit segment keeps its
	 * marks. Each miss clears the polyline's flags, so in a non-empty list they afterwards reflect
	 * the hit segment or, with no hit, are all false. On a body grab every segment's start and
	 * stop are recorded, two points per segment, so a vertex shared by two segments appears twice:
	 * three segments give six points.
	 */
	public static void checkIfPointIsOnPolyLine(PolyLine polyLine,PointF touch, ModifyObjectPropertiesVO modifyObjectVO, float scale) {
		List<PolySubLine> list = polyLine.getListOfLines();
		int i = 0;
		for(PolySubLine sub : list){
			i = list.indexOf(sub);
			checkIfPointIsOnPolyLineLine(polyLine, sub, touch,modifyObjectVO,scale);
			list.set(i, sub);
			// Example: a body hit on the second of three segments: the first is a miss that clears
			// the polyline's flags, the second sets moving, the loop breaks with i at 1, and the
			// third segment is cleared below.
			if(polyLine.isTouchPointOnStartCircle() || polyLine.isTouchPointOnEndCircle() || (polyLine.isMovingLine()))
				break;
		}

		if(polyLine.isTouchPointOnStartCircle() || polyLine.isTouchPointOnEndCircle() || (polyLine.isMovingLine())){
			i++;
			for(;i <= list.size()-1 ;i++){
				PolySubLine sub = list.get(i);
				sub.setTouchPointOnLine(false);
				sub.setTouchPointOnStartCircle(false);
				sub.setTouchPointOnEndCircle(false);
				list.set(i, sub);
			}
		}

		// Only a body grab records points; a start-circle or end-circle hit records none.
		if(polyLine.isMovingLine()){
			for(PolySubLine line : polyLine.getListOfLines()){
				modifyObjectVO.getPoints().add(new PointF(line.getStartX(),line.getStartY()));
				modifyObjectVO.getPoints().add(new PointF(line.getStopX(),line.getStopY()));
			}
		}
	}

	/**
	 * Same walk as the open polyline version, passing the closed polyline to the segment test that
	 * takes a PolyLine; it tests exactly the segments in getListOfLines and derives no closing
	 * segment of its own.
	 */
	public static void checkIfPointIsOnClosedPolyLine(ClosedPolyLine polyLine,PointF touch, ModifyObjectPropertiesVO modifyObjectVO, float scale) {
		List<PolySubLine> list = polyLine.getListOfLines();
		int i = 0;
		for(PolySubLine sub : list){
			i = list.indexOf(sub);
			checkIfPointIsOnPolyLineLine(polyLine, sub, touch,modifyObjectVO,scale);
			list.set(i, sub);
			if(polyLine.isTouchPointOnStartCircle() || polyLine.isTouchPointOnEndCircle() || (polyLine.isMovingLine()))
				break;
		}

		if(polyLine.isTouchPointOnStartCircle() || polyLine.isTouchPointOnEndCircle() || (polyLine.isMovingLine())){
			i++;
			for(;i <= list.size()-1 ;i++){
				PolySubLine sub = list.get(i);
				sub.setTouchPointOnLine(false);
				sub.setTouchPointOnStartCircle(false);
				sub.setTouchPointOnEndCircle(false);
				list.set(i, sub);
			}
		}

		if(polyLine.isMovingLine()){
			for(PolySubLine line : polyLine.getListOfLines()){
				modifyObjectVO.getPoints().add(new PointF(line.getStartX(),line.getStartY()));
				modifyObjectVO.getPoints().add(new PointF(line.getStopX(),line.getStopY()));
			}
		}
	}


	/**
	 * Handle circles are tried before the curve, in the order start, end, middle; a circle hit
	 * sets only its flag, sets shouldInvalidate to false and returns. Otherwise a hit on the curve
	 * grabs it and records start, edge and stop in that order. A miss changes nothing. The middle
	 * circle must already have been placed by calculateAndSetEdgeCircleOfSemiCircle.
	 */
	public static void checkIfPointIsOnSemiCircle(SemiCircle semiCircle, PointF touch, ModifyObjectPropertiesVO modifyObjectVO,float scale) {
		PointF startPointForLine = new PointF();
		PointF endPointForLine = new PointF();
		startPointForLine.x = semiCircle.getStartX();
		startPointForLine.y = semiCircle.getStartY();
		endPointForLine.x = semiCircle.getStopX();
		endPointForLine.y = semiCircle.getStopY();
		CircleArea startCircle = semiCircle.getStartCircle();
		CircleArea endCircle = semiCircle.getEndCircle();
		CircleArea edgeCircle = semiCircle.getMiddleCircle();
		PointF startPointCirclePoint = new PointF(startCircle.getCenterX(),startCircle.getCenterY());
		PointF endPointCirclePoint = new PointF(endCircle.getCenterX(),endCircle.getCenterY());
		PointF edgePointCirclePoint = new PointF(edgeCircle.getCenterX(),edgeCircle.getCenterY());
		if(DrawItemHelper.isTouchPointOnCircle(startPointCirclePoint, touch, scale)){
			semiCircle.setTouchPointOnStartCircle(true);
			semiCircle.setShouldInvalidate(false);
			return;
		}else if(DrawItemHelper.isTouchPointOnCircle(endPointCirclePoint, touch, scale)){
			semiCircle.setTouchPointOnEndCircle(true);
			semiCircle.setShouldInvalidate(false);
			return;
		}else if(DrawItemHelper.isTouchPointOnCircle(edgePointCirclePoint, touch, scale)){
			semiCircle.setTouchPointOnEdgeCircle(true);
			semiCircle.setShouldInvalidate(false);
			return;
		}else if(DrawItemHelper.isPointOnSemiCircle(semiCircle,touch,scale)) {
			semiCircle.setMovingLine(true);
			modifyObjectVO.setTouchXMove(touch.x);
			modifyObjectVO.setTouchYMove(touch.y);
			modifyObjectVO.getPoints().add(new PointF(semiCircle.getStartX(),semiCircle.getStartY()));
			modifyObjectVO.getPoints().add(new PointF(semiCircle.getEdgeX(),semiCircle.getEdgeY()));
			modifyObjectVO.getPoints().add(new PointF(semiCircle.getStopX(),semiCircle.getStopY()));
		}
	}


	/**
	 * The curve is the quadratic Bézier from start through the control point to stop, and a touch
	 * on any of the three handle circles also counts as on it. Otherwise the touch is turned into
	 * an estimated curve parameter, the curve point at that parameter is compared with the touch,
	 * and a fold test handles strongly bent curves. The closeness test uses
	 * SEMI_CIRCLE_TOUCH_RECOGNIZABLE_DISTANCE on each axis, a square not divided by scale.
	 */
	public static boolean isPointOnSemiCircle(SemiCircle semiCircle, PointF touch, float scale) {
		PointF startPoint = new PointF(semiCircle.getStartX(),semiCircle.getStartY());
		PointF endPoint = new PointF(semiCircle.getControlX(), semiCircle.getControlY());
		PointF stopPoint = new PointF(semiCircle.getStopX(), semiCircle.getStopY());
		PointF startPointCirclePoint = new PointF(semiCircle.getStartCircle().getCenterX(),semiCircle.getStartCircle().getCenterY());
		PointF endPointCirclePoint = new PointF(semiCircle.getEndCircle().getCenterX(),semiCircle.getEndCircle().getCenterY());
		PointF edgePointCirclePoint = new PointF(semiCircle.getMiddleCircle().getCenterX(),semiCircle.getMiddleCircle().getCenterY());
		boolean isPointOnCurve = false;
		if(DrawItemHelper.isTouchPointOnCircle(startPointCirclePoint, touch, scale) || DrawItemHelper.isTouchPointOnCircle(endPointCirclePoint, touch, scale) || DrawItemHelper.isTouchPointOnCircle(edgePointCirclePoint, touch, scale)){
			isPointOnCurve = true;
		}else{

			// Approximate curve parameter for the touch point
			double d = deriveApproximateDeltaCandidate(touch, startPoint, endPoint, stopPoint);
			// The window −0.1 to 1.1 lets touches just past either end survive; the clamping below
			// then compares them with that end point of the curve.
			if (d < -0.1f || d > 1.1f) {                    // Bezier didn't touch, so return
				return isPointOnCurve;
			}
			if(d < 0){
				d=0;
			}
			if(d> 1){
				d=1;
			}

			// Point on the curve at that parameter
			PointF p = quadratic(startPoint, endPoint, stopPoint, d);

			// Touch is close enough to the point on the curve
			if((Math.abs(p.x - touch.x) <= LengthConstants.SEMI_CIRCLE_TOUCH_RECOGNIZABLE_DISTANCE) && (Math.abs(p.y - touch.y) <=  LengthConstants.SEMI_CIRCLE_TOUCH_RECOGNIZABLE_DISTANCE)){
				isPointOnCurve = true;
			}else{  // Otherwise accept touches inside a sharply folded curve

				double g = deriveApproximateDeltaCandidate(touch, endPoint, stopPoint, startPoint);

				// The fold test applies only when the control point lies more than four chord
				// lengths from the start, e.g. start (0,0), stop (10,0), control (0,50): 4·10 = 40
				// < 50. Both the first estimate and a second one, taken on the same three points
				// in rotated order, must then lie in 0..1.
				if(Math.hypot(startPoint.x - stopPoint.x, startPoint.y - stopPoint.y)*4 <Math.hypot(startPoint.x - endPoint.x, startPoint.y - endPoint.y) &&
						d >=0 && d<=1 && g>=0 && g<=1) {
					isPointOnCurve = true;
				}
			}
		}
		return isPointOnCurve;
	}

	/**
	 * Estimates the parameter t at which the quadratic Bézier a→b→c passes through e. Writing the
	 * curve as A·t² + B·t + a with A = a − 2b + c and B = 2b − 2a, the x and y equations are
	 * combined so that the t² terms cancel, leaving t = −(dx3·dy1 − dy3·dx1)/(dx2·dy1 − dy2·dx1).
	 * It is exact when e is on the curve and an approximation otherwise. Example: a (0,0), b
	 * (50,100), c (100,0), e (50,50) gives −(10000/−20000) = 0.5.
	 */
	private static double deriveApproximateDeltaCandidate(PointF e, PointF a, PointF b, PointF c) {

		double dx1 = (a.x - 2*b.x + c.x);
		double dx2 = (2*b.x - 2*a.x);
		double dx3 = (a.x - e.x);

		double dy1 = (a.y - 2*b.y + c.y);
		double dy2 = (2*b.y - 2*a.y);
		double dy3 = (a.y - e.y);

		// When the two coefficient vectors are parallel the denominator is zero and the double
		// division gives infinity or NaN; infinity fails the caller's −0.1..1.1 window and NaN
		// fails every later comparison, so that touch does not count as on the curve.
		return -(dx3*dy1 - dy3*dx1)/(dx2*dy1 - dy2*dx1);
	}
	/**
	 * Evaluates the Bézier with the weights (1−t)², 2t(1−t) and t², written out expanded; t = 0.5
	 * gives weights 0.25, 0.5 and 0.25, so a (0,0), b (50,100), c (100,0) yield (50,50).
	 */
	public static final PointF quadratic(PointF a, PointF b, PointF c, double t) {
		double x = (1-2*t+t*t)*a.x + (2*t-2*t*t)*b.x + (t*t)*c.x;
		double y = (1-2*t+t*t)*a.y + (2*t-2*t*t)*b.y + (t*t)*c.y;
		return new PointF((float) x, (float) y);
	}

	public static boolean isTouchPointOnCircle(PointF circleCenterPoint,PointF touch, float scale){
		boolean isTouchedPointOnCircle = false;
		// The touchable radius is a fixed screen length divided by scale; squared distances are
		// compared so no square root is needed, and a touch exactly on the rim counts. Example:
		// center (10,10) and touch (13,14) have squared distance 25 and hit when the scaled radius
		// is at least 5.
		float circleRadius = LengthConstants.END_POINT_TOUCHABLE_CIRCLE_RADIUS/scale;
		//((x-k)^2 +(y-h)^2) <= c^2
		if((((circleCenterPoint.x - touch.x) * (circleCenterPoint.x - touch.x)) + ((circleCenterPoint.y - touch.y) * (circleCenterPoint.y - touch.y))) <= (circleRadius * circleRadius)){
			isTouchedPointOnCircle = true;
		}

		return isTouchedPointOnCircle;
	}

	/**
	 * Uses providedRadius as given, in model units; scale is not applied.
	 */
	public static boolean isTouchPointOnCircle(PointF circleCenterPoint,PointF touch, float scale, float providedRadius){
		boolean isTouchedPointOnCircle = false;
		//((x-k)^2 +(y-h)^2) <= c^2
		if((((circleCenterPoint.x - touch.x) * (circleCenterPoint.x - touch.x)) + ((circleCenterPoint.y - touch.y) * (circleCenterPoint.y - touch.y))) <= (providedRadius * providedRadius)){
			isTouchedPointOnCircle = true;
		}
		return isTouchedPointOnCircle;
	}

	/**
	 * Tries the start circle, the end circle and then the body, and the first match wins. A circle
	 * hit sets its flag and sets shouldInvalidate to false; a body hit, with a 30/scale tolerance,
	 * records start and stop. A miss leaves every flag as it was.
	 */
	private static void checkIfPointIsOnLine(Line line, PointF touch, ModifyObjectPropertiesVO modifyObjectVO,float scale) {
		PointF startPointForLine = new PointF();
		PointF endPointForLine = new PointF();
		startPointForLine.x = line.getStartX();
		startPointForLine.y = line.getStartY();
		endPointForLine.x = line.getStopX();
		endPointForLine.y = line.getStopY();
		CircleArea startCircle = line.getStartCircle();
		CircleArea endCircle = line.getEndCircle();
		float boundsY = 30/scale;
		PointF startPointCirclePoint = new PointF(startCircle.getCenterX(),startCircle.getCenterY());
		PointF endPointCirclePoint = new PointF(endCircle.getCenterX(),endCircle.getCenterY());

		if(DrawItemHelper.isTouchPointOnCircle(startPointCirclePoint, touch, scale)){			
			line.setTouchPointOnStartCircle(true);
			line.setShouldInvalidate(false);
		}else if(DrawItemHelper.isTouchPointOnCircle(endPointCirclePoint, touch, scale)){
			line.setTouchPointOnEndCircle(true);
			line.setShouldInvalidate(false);
		}else if(DrawItemHelper.isPointOnLine(startPointForLine,endPointForLine,touch, scale,boundsY)){
			line.setMovingLine(true);
			modifyObjectVO.setTouchXMove(touch.x);
			modifyObjectVO.setTouchYMove(touch.y);
			modifyObjectVO.getPoints().add(new PointF(line.getStartX(),line.getStartY()));
			modifyObjectVO.getPoints().add(new PointF(line.getStopX(),line.getStopY()));
		}
	}

	/**
	 * Tests one polyline segment and writes the result both to the segment and to the whole
	 * polyline. Unlike the plain line test, a miss clears the three segment flags and the
	 * polyline's start, end and moving flags, which the caller's walk relies on. A body hit stores
	 * only the touch; the caller adds the points.
	 */
	public static void checkIfPointIsOnPolyLineLine(PolyLine polyLine,PolySubLine subLine,PointF touch,ModifyObjectPropertiesVO modifyObjectVO,float scale){
		PointF startPointForLine = new PointF();
		PointF endPointForLine = new PointF();
		startPointForLine.x = subLine.getStartX();
		startPointForLine.y = subLine.getStartY();
		endPointForLine.x = subLine.getStopX();
		endPointForLine.y = subLine.getStopY();
		CircleArea startCircle = subLine.getStartCircle();
		CircleArea endCircle = subLine.getEndCircle();
		float boundsY = 30/scale;
		PointF startPointCirclePoint = new PointF(startCircle.getCenterX(),startCircle.getCenterY());
		PointF endPointCirclePoint = new PointF(endCircle.getCenterX(),endCircle.getCenterY());

		if(DrawItemHelper.isTouchPointOnCircle(startPointCirclePoint, touch, scale)){			
			polyLine.setTouchPointOnStartCircle(true);
			subLine.setTouchPointOnStartCircle(true);
			subLine.setTouchPointOnLine(true);
		}else if(DrawItemHelper.isTouchPointOnCircle(endPointCirclePoint, touch, scale)){
			polyLine.setTouchPointOnEndCircle(true);
			subLine.setTouchPointOnEndCircle(true);
			subLine.setTouchPointOnLine(true);
		}else if(DrawItemHelper.isPointOnLine(startPointForLine,endPointForLine,touch, scale,boundsY)){
			polyLine.setMovingLine(true);
			subLine.setTouchPointOnLine(true);
			modifyObjectVO.setTouchXMove(touch.x);
			modifyObjectVO.setTouchYMove(touch.y);
		}else{
			subLine.setTouchPointOnLine(false);
			subLine.setTouchPointOnStartCircle(false);
			subLine.setTouchPointOnEndCircle(false);
			polyLine.setTouchPointOnStartCircle(false);
			polyLine.setTouchPointOnEndCircle(false);
			polyLine.setMovingLine(false);
		}
	}

	public static void checkIfPointIsOnAngularLine(AngularLine angularLine, PointF touch, ModifyObjectPropertiesVO modifyObjectVO,float scale) {
		PointF startPointForLine = new PointF();
		PointF edgePointForLine = new PointF();
		PointF endPointForLine = new PointF();
		startPointForLine.x = angularLine.getStartX();
		startPointForLine.y = angularLine.getStartY();
		edgePointForLine.x = angularLine.getEdgeX();
		edgePointForLine.y = angularLine.getEdgeY();
		endPointForLine.x = angularLine.getStopX();
		endPointForLine.y = angularLine.getStopY();
		CircleArea startCircle = angularLine.getStartCircle();
		CircleArea endCircle = angularLine.getEndCircle();
		CircleArea edgeCircle = angularLine.getEdgeCircle();
		float boundsY = 30/scale;
		PointF startPointCirclePoint = new PointF(startCircle.getCenterX(),startCircle.getCenterY());
		PointF endPointCirclePoint = new PointF(endCircle.getCenterX(),endCircle.getCenterY());
		PointF edgePointCirclePoint = new PointF(edgeCircle.getCenterX(),edgeCircle.getCenterY());

		// Circle hits are tried in the order start, end, edge, and each also moves that point onto
		// the touch at once, so the point jumps to the finger before any drag movement.
		if(DrawItemHelper.isTouchPointOnCircle(startPointCirclePoint, touch, scale)){			
			angularLine.setTouchPointOnStartCircle(true);
			angularLine.setShouldInvalidate(false);
			angularLine.setStartX(touch.x);
			angularLine.setStartY(touch.y);

		}else if(DrawItemHelper.isTouchPointOnCircle(endPointCirclePoint, touch, scale)){
			angularLine.setTouchPointOnEndCircle(true);
			angularLine.setShouldInvalidate(false);
			angularLine.setStopX(touch.x);
			angularLine.setStopY(touch.y);

		}else if(DrawItemHelper.isTouchPointOnCircle(edgePointCirclePoint, touch, scale)){
			angularLine.setTouchPointOnEdgeCircle(true);
			angularLine.setShouldInvalidate(false);
			angularLine.setEdgeX(touch.x);
			angularLine.setEdgeY(touch.y);

		}else if((DrawItemHelper.isPointOnLine(startPointForLine,edgePointForLine,touch, scale,boundsY)) || (DrawItemHelper.isPointOnLine(edgePointForLine,endPointForLine,touch, scale,boundsY))){
			angularLine.setMovingLine(true);
			modifyObjectVO.setTouchXMove(touch.x);
			modifyObjectVO.setTouchYMove(touch.y);
			modifyObjectVO.getPoints().add(new PointF(angularLine.getStartX(),angularLine.getStartY()));
			modifyObjectVO.getPoints().add(new PointF(angularLine.getEdgeX(),angularLine.getEdgeY()));
			modifyObjectVO.getPoints().add(new PointF(angularLine.getStopX(),angularLine.getStopY()));

		}

	}

	/**
	 * Tests whether touch lies within tangentDistBound of the segment lineP1–lineP2. Vertical and
	 * horizontal segments use strict bounds along the segment, so a touch level with an end point
	 * misses and a zero-length segment never hits. Other segments need the touch inside their
	 * bounding box padded by 30/scale and within tangentDistBound of the infinite line through
	 * both points. Example: (0,0)–(100,100) has M = 1 and C = 0, and touch (50,60) is |−50 +
	 * 60|/√2 ≈ 7.07 away, a hit for a bound of 10.
	 */
	public static boolean isPointOnLine(PointF lineP1,PointF lineP2,PointF touch,float scale,float tangentDistBound){
		boolean result = false;

		float xDiff = Math.abs(lineP1.x - lineP2.x);
		float yDiff = Math.abs(lineP1.y - lineP2.y);
		if(xDiff == 0){
			if(((touch.y > lineP1.y && touch.y < lineP2.y) ||
					(touch.y < lineP1.y && touch.y > lineP2.y)) && 
					((Math.abs(touch.x - lineP1.x)) < (tangentDistBound))){
				result = true;
			}
		}
		else if(yDiff == 0){
			if(((touch.x > lineP1.x && touch.x < lineP2.x) ||
					(touch.x < lineP1.x && touch.x>lineP2.x)) && ((Math.abs(touch.y - lineP1.y)) < (tangentDistBound))){
				result = true;
			}
		}
		else{
			// This padding is fixed at 30 screen pixels regardless of tangentDistBound, so near
			// the ends a larger bound is cut off by the box.
			float bounds = 30/scale;
			RectF lineRect;
			if(lineP2.x > lineP1.x){
				if(lineP2.y > lineP1.y){
					lineRect = new RectF(lineP1.x - bounds, lineP1.y - bounds, lineP2.x + bounds, lineP2.y + bounds);
				}else{
					lineRect = new RectF(lineP1.x - bounds, lineP2.y - bounds, lineP2.x + bounds, lineP1.y + bounds);
				}
			}else{
				if(lineP2.y > lineP1.y){
					lineRect = new RectF(lineP2.x - bounds, lineP1.y - bounds, lineP1.x + bounds, lineP2.y + bounds);
				}else{
					lineRect = new RectF(lineP2.x - bounds, lineP2.y - bounds, lineP1.x + bounds, lineP1.y + bounds);
				}
			}

			if(lineRect.contains(touch.x, touch.y)){
				// Slope and intercept are finite here because segments with a zero x or y
				// difference took the earlier branches.
				float M = (lineP2.y - lineP1.y)/(lineP2.x - lineP1.x);
				float C = lineP1.y - (M * lineP1.x);
				// The distance from (x, y) to y = Mx + C is |y − Mx − C| / √(1 + M²).
				double distance = Math.abs((0 - M*touch.x + touch.y - C)/Math.sqrt(1+M*M));
				// In case the user touches in the rect but not near the line
				if(distance < tangentDistBound)
					result = true;

			}
		}
		return result;
	}

	/**
	 * Places the control point so that the Bézier passes through the edge point at t = 0.5: there
	 * the curve equals 0.25·start + 0.5·control + 0.25·stop = 0.5·mid + 0.5·control, which equals
	 * edge when control = 2·edge − mid. Example: start (0,0), stop (100,0) and edge (50,−50) give
	 * control (50,−100).
	 */
	public static void setHypotheticalEdgePointToSemiCircle(SemiCircle semiCircle){
		float x = semiCircle.getStartX() + ((semiCircle.getStopX() - semiCircle.getStartX()) / 2);
		float y = semiCircle.getStartY() +((semiCircle.getStopY() - semiCircle.getStartY()) / 2);
		PointF middlePoint = new PointF(x, y);
		semiCircle.setControlX((2 * semiCircle.getEdgeX() - middlePoint.x));
		semiCircle.setControlY((2 * semiCircle.getEdgeY() - middlePoint.y));
	}

	/**
	 * Returns an eighth of the shorter of the two arms start–edge and edge–stop, capped at
	 * LINE_ENDS_CIRCLE_RADIUS. Example: arms 80 and 160 give 10 and 20, so 10 unless the cap is
	 * smaller.
	 */
	public static float calculateArcRadius(PointF startPoint, PointF edgePoint, PointF stopPoint) {
		float startDiffX = edgePoint.x - startPoint.x;
		float startDiffY = edgePoint.y - startPoint.y;
		float firstLineLength = (float)Math.sqrt((startDiffX * startDiffX) + (startDiffY * startDiffY));
		float stopDiffX = edgePoint.x - stopPoint.x;
		float stopDiffY = edgePoint.y - stopPoint.y;
		float secondLineLength = (float)Math.sqrt((stopDiffX * stopDiffX) + (stopDiffY * stopDiffY));
		firstLineLength = firstLineLength/8;//Arc radius is 1/8 of the line length;
		secondLineLength = secondLineLength/8;
		firstLineLength = (firstLineLength >= secondLineLength ) ? secondLineLength : firstLineLength;
		return firstLineLength >= LengthConstants.LINE_ENDS_CIRCLE_RADIUS ? LengthConstants.LINE_ENDS_CIRCLE_RADIUS : firstLineLength;
	}

	/**
	 * Uses the start–stop chord as a circle's diameter, writes that circle's bounding square into
	 * eachCircleInSemiCircle, and returns the direction of the start point seen from the center in
	 * degrees, −180 to 180. Example: start (0,0) and stop (100,0) give radius 50, center (50,0),
	 * bounds (0,−50,100,50) and angle 180.
	 */
	public static float getSemiCircleStartAngle(float startX, float startY, float stopX, float stopY, RectF eachCircleInSemiCircle) {

		float semiCircleRadius =  (float)(Math.sqrt((stopX  - startX) * (stopX  - startX) + (stopY  - startY) * (stopY  - startY)))/2;
		float xofRealCircle = startX + ((stopX - startX)/2);
		float yofRealCircle = startY + ((stopY - startY)/2);
		eachCircleInSemiCircle.set(new RectF(xofRealCircle - semiCircleRadius, yofRealCircle - semiCircleRadius, xofRealCircle + semiCircleRadius, yofRealCircle + semiCircleRadius));
		double rotationAngle = Math.toDegrees(Math.atan2(startY - yofRealCircle, startX - xofRealCircle));
		return (float)rotationAngle;
	}

	
	/**
	 * The bounds are the measured text size converted to model units plus the margin on every
	 * side, centered on the text. Example: width 100, height 40, margin 10, scale 2 and center
	 * (200,200) give left 170, right 230, top 185 and bottom 215. TEXT_MARGIN is a local copy, so
	 * the caller's value is not changed.
	 */
	public static void setRectPathBoundsForSimpleText(SimpleText simpleTextBox, RectF rectPathBounds, float TEXT_MARGIN, float scale) {
		float textWidth = simpleTextBox.getTextWidth()/scale;
		float textHeight = simpleTextBox.getTextHeight()/scale;
		TEXT_MARGIN = TEXT_MARGIN / scale;
		rectPathBounds.left = simpleTextBox.getCenterX() - textWidth/2 - TEXT_MARGIN;
		rectPathBounds.top = simpleTextBox.getCenterY() - textHeight/2 - TEXT_MARGIN;
		rectPathBounds.right = simpleTextBox.getCenterX() + textWidth/2 + TEXT_MARGIN;
		rectPathBounds.bottom = simpleTextBox.getCenterY() + textHeight/2 + TEXT_MARGIN;
	}

	/**
	 * Same layout as the SimpleText bounds, using the callout's measured text size.
	 */
	public static void setRectPathBoundsForCallOut(CallOut callout, RectF rectPathBounds, float TEXT_MARGIN, float scale) {
		float textWidth = callout.getTextWidth()/scale;
		float textHeight = callout.getTextHeight()/scale;
		TEXT_MARGIN = TEXT_MARGIN / scale;
		rectPathBounds.left = callout.getCenterX() - textWidth/2 - TEXT_MARGIN;
		rectPathBounds.top = callout.getCenterY() - textHeight/2 - TEXT_MARGIN;
		rectPathBounds.right = callout.getCenterX() + textWidth/2 + TEXT_MARGIN;
		rectPathBounds.bottom = callout.getCenterY() + textHeight/2 + TEXT_MARGIN;
	}

	/**
	 * Sets the font size from the width code, then measures the text in paint pixels: a single
	 * line gives its bounds width and ascent plus descent, while several lines give the widest
	 * line and the tallest line height times the line count. If the split yields no pieces neither
	 * branch runs and both sizes become 0. The bounds helpers in this class divide these sizes by
	 * scale.
	 */
	public static void setHeightAndWidthOfSimpleText(SimpleText simpleText) {
		Paint textPaint = simpleText.getTextPaint();
		float fontSize = getTextFontForTextBasedOnWidth(simpleText.getWidth());
		textPaint.setTextSize(fontSize);
		Rect boundText = new Rect();
		float maxTextWidth = 0;
		float maxTextHeight = 0;
		String[] multiLineText = simpleText.getText().split(Constants.TEXT_MULTI_LINE_SPLIT_REGEX);
		if(multiLineText != null && multiLineText.length == 1){
			textPaint.getTextBounds(simpleText.getText(),0,simpleText.getText().length(),boundText);
			maxTextWidth = Math.abs(boundText.width());
			maxTextHeight = Math.abs(textPaint.ascent())+Math.abs(textPaint.descent());
		}else if(multiLineText.length > 1){
			float currTextWidth = 0;
			float currTextHeight = 0;
			for(int i=0;i<multiLineText.length;i++){
				textPaint.getTextBounds(multiLineText[i],0,multiLineText[i].length(),boundText);
				currTextWidth = Math.abs(boundText.width());
				currTextHeight = Math.abs(textPaint.ascent())+Math.abs(textPaint.descent());
				if(currTextWidth > maxTextWidth)
					maxTextWidth = currTextWidth;
				if(currTextHeight > maxTextHeight)
					maxTextHeight = currTextHeight;
			}
			// Every line is counted at the same height, e.g. three lines with a tallest line of 20
			// give 60.
			maxTextHeight = maxTextHeight * multiLineText.length;
		}
		simpleText.setTextWidth(maxTextWidth);
		simpleText.setTextHeight(maxTextHeight);
	}

	public static void setHeightAndWidthOfCallOut(CallOut callout) {
		Paint textPaint = callout.getTextPaint();
		float fontSize = getTextFontForTextBasedOnWidth(callout.getWidth());
		textPaint.setTextSize(fontSize);
		Rect boundText = new Rect();
		float maxTextWidth = 0;
		float maxTextHeight = 0;
		// The line count comes from the formatted text, but the single-line branch measures the
		// raw getText() value.
		String callOutText = AppUtils.formatCalloutText(callout.getText());
		String[] multiLineText = callOutText.split(Constants.TEXT_MULTI_LINE_SPLIT_REGEX);
		if(multiLineText != null && multiLineText.length == 1){
			textPaint.getTextBounds(callout.getText(),0,callout.getText().length(),boundText);
			maxTextWidth = Math.abs(boundText.width());
			maxTextHeight = Math.abs(textPaint.ascent())+Math.abs(textPaint.descent());
		}else if(multiLineText.length > 1){
			float currTextWidth = 0;
			float currTextHeight = 0;
			for(int i=0;i<multiLineText.length;i++){
				textPaint.getTextBounds(multiLineText[i],0,multiLineText[i].length(),boundText);
				currTextWidth = Math.abs(boundText.width());
				currTextHeight = Math.abs(textPaint.ascent())+Math.abs(textPaint.descent());
				if(currTextWidth > maxTextWidth)
					maxTextWidth = currTextWidth;
				if(currTextHeight > maxTextHeight)
					maxTextHeight = currTextHeight;
			}
			maxTextHeight = maxTextHeight * multiLineText.length;
		}
		callout.setTextWidth(maxTextWidth);
		callout.setTextHeight(maxTextHeight);
	}

	
	public static void setNewArrowLinesOfCallOut(CallOut callout, float scale) {
		PointF newEndPointForLine = null;
		PointF centerPoint = new PointF(callout.getCenterX(), callout.getCenterY());
		// One arrow line points along angle 0; with several, line i points at i·20 degrees, so
		// three lines sit at 0, 20 and 40. All start at the callout center and share one length,
		// the default arrow length plus the larger text dimension, divided by scale. A count below
		// 1 leaves the existing list in place.
		if(callout.getNoOfArrowLines() == 1){
			List<CallOutSubLine> listCallOutSubLines = new ArrayList<CallOutSubLine>();
			CallOutSubLine arrowLine = new CallOutSubLine();
			arrowLine.setStartX(callout.getCenterX());
			arrowLine.setStartY(callout.getCenterY());
			float angle = 0;
			float lineLength = getCallOutArrowLength(callout);
			newEndPointForLine =  DrawItemHelper.calculateCenterOfHandleUsingAngleAndRadius(callout, angle, centerPoint, scale, lineLength);
			arrowLine.setStopX(newEndPointForLine.x);
			arrowLine.setStopY(newEndPointForLine.y);
			listCallOutSubLines.add(arrowLine);
			callout.setListOfCallOutSubLines(listCallOutSubLines);
		}else if(callout.getNoOfArrowLines() > 1){
			List<CallOutSubLine> listCallOutSubLines = new ArrayList<CallOutSubLine>();
			float lineLength = getCallOutArrowLength(callout);
			for(int i=0;i<callout.getNoOfArrowLines();i++){
				CallOutSubLine arrowLine = new CallOutSubLine();
				arrowLine.setStartX(callout.getCenterX());
				arrowLine.setStartY(callout.getCenterY());
				float angle = i * 20;
				newEndPointForLine =  DrawItemHelper.calculateCenterOfHandleUsingAngleAndRadius(callout, angle, centerPoint, scale, lineLength);
				arrowLine.setStopX(newEndPointForLine.x);
				arrowLine.setStopY(newEndPointForLine.y);
				listCallOutSubLines.add(arrowLine);
			}
			callout.setListOfCallOutSubLines(listCallOutSubLines);
		}
	}

	/**
	 * Width codes 100 to 104 select five fixed font sizes; any other value gives the default size.
	 */
	public static float getTextFontForTextBasedOnWidth(int width) {
		float textFontSize = FontConstants.DEFAULT_FONT_SIZE_TEXT;
		switch(width) {
		case 100:textFontSize = FontConstants.TEXT_FONT_SIZE1;break;
		case 101:textFontSize = FontConstants.TEXT_FONT_SIZE2;break;
		case 102:textFontSize = FontConstants.TEXT_FONT_SIZE3;break;
		case 103:textFontSize = FontConstants.TEXT_FONT_SIZE4;break;
		case 104:textFontSize = FontConstants.TEXT_FONT_SIZE5;break;
		default:break;
		}
		return textFontSize;
	}

	/**
	 * Places the start and stop circles on either side of the text center, at half the text width
	 * (truncated to int and halved with integer division) plus 5, divided by scale. With rotation
	 * 0 the stop circle lies at 0 degrees and the start circle at 180; any other rotation r puts
	 * them at r + 90 and r + 270. Example: text width 101.7 becomes 101, then 50, then 55 at scale
	 * 1. Existing circles are moved; missing ones are created with LINE_ENDS_CIRCLE_RADIUS.
	 */
	public static void setEndPointBoundsForSimpleText(SimpleText simpleTextBox, float scale) {
		int textWidth = (int)simpleTextBox.getTextWidth();
		float x = simpleTextBox.getCenterX();
		float y = simpleTextBox.getCenterY();
		PointF centerPoint = new PointF(x, y);
		PointF stopCircle = null,startCircle = null;
		float angle = simpleTextBox.getRotation();
		float angleOffset = 0;
		if(simpleTextBox.getRotation() != 0){
			angleOffset = 90;
		}
		float radius = Math.abs(textWidth/2) + 5;
		angle = angle + angleOffset;
		stopCircle = DrawItemHelper.calculateCenterOfHandleUsingAngleAndRadius(simpleTextBox, angle, centerPoint, scale, radius);
		if(simpleTextBox.getStopCircle() == null){
			simpleTextBox.setStopCircle(new CircleArea(stopCircle.x, stopCircle.y, LengthConstants.LINE_ENDS_CIRCLE_RADIUS));
		}else{
			simpleTextBox.getStopCircle().setCenterX(stopCircle.x);
			simpleTextBox.getStopCircle().setCenterY(stopCircle.y);
		}
		angleOffset = 180;
		if(simpleTextBox.getRotation() != 0){
			angleOffset = 270;
		}
		angle = simpleTextBox.getRotation() + angleOffset;
		startCircle = DrawItemHelper.calculateCenterOfHandleUsingAngleAndRadius(simpleTextBox, angle, centerPoint, scale, radius);
		if(simpleTextBox.getStartCircle() == null){
			simpleTextBox.setStartCircle(new CircleArea(startCircle.x, startCircle.y, LengthConstants.LINE_ENDS_CIRCLE_RADIUS));
		}else{
			simpleTextBox.getStartCircle().setCenterX(startCircle.x);
			simpleTextBox.getStartCircle().setCenterY(startCircle.y);
		}
	}

	
	/**
	 * Same placement as for SimpleText, applied to a callout's start and stop circles.
	 */
	public static void setEndPointBoundsForCallOut(CallOut callout, float scale) {
		int textWidth = (int)callout.getTextWidth();
		float x = callout.getCenterX();
		float y = callout.getCenterY();
		PointF centerPoint = new PointF(x, y);
		PointF stopCircle = null,startCircle = null;
		float angle = callout.getRotation();
		float angleOffset = 0;
		if(callout.getRotation() != 0){
			angleOffset = 90;
		}
		float radius = Math.abs(textWidth/2) + 5;
		angle = angle + angleOffset;
		stopCircle = DrawItemHelper.calculateCenterOfHandleUsingAngleAndRadius(callout, angle, centerPoint, scale, radius);
		if(callout.getStopCircle() == null){
			callout.setStopCircle(new CircleArea(stopCircle.x, stopCircle.y, LengthConstants.LINE_ENDS_CIRCLE_RADIUS));
		}else{
			callout.getStopCircle().setCenterX(stopCircle.x);
			callout.getStopCircle().setCenterY(stopCircle.y);
		}
		angleOffset = 180;
		if(callout.getRotation() != 0){
			angleOffset = 270;
		}
		angle = callout.getRotation() + angleOffset;
		startCircle = DrawItemHelper.calculateCenterOfHandleUsingAngleAndRadius(callout, angle, centerPoint, scale, radius);
		if(callout.getStartCircle() == null){
			callout.setStartCircle(new CircleArea(startCircle.x, startCircle.y, LengthConstants.LINE_ENDS_CIRCLE_RADIUS));
		}else{
			callout.getStartCircle().setCenterX(startCircle.x);
			callout.getStartCircle().setCenterY(startCircle.y);
		}
	}

	/**
	 * Finds the point on the perpendicular bisector of the start–stop chord at half a chord length
	 * from the midpoint, the apex of the semicircle on that chord, and makes it the middle circle.
	 * Horizontal chords put it at smaller y; vertical ones shift it by half the chord in x, toward
	 * smaller x when stop has the smaller y and larger x otherwise. With modifyEdgePoint the edge
	 * point moves there too and the control point is reset to 2·apex − midpoint, as in
	 * setHypotheticalEdgePointToSemiCircle.
	 */
	public static void calculateAndSetEdgeCircleOfSemiCircle(SemiCircle semiCircle, boolean modifyEdgePoint){
		PointF startPoint = new PointF(semiCircle.getStartX(),semiCircle.getStartY());
		float x = semiCircle.getStartX() + ((semiCircle.getStopX() - semiCircle.getStartX()) / 2);
		float y = semiCircle.getStartY() +((semiCircle.getStopY() - semiCircle.getStartY()) / 2);
		PointF middlePoint = new PointF(x, y);
		PointF circleCenterPoint = new PointF(0,0);
		float slopeOfLine = (semiCircle.getStopY() - semiCircle.getStartY()) / (semiCircle.getStopX() - semiCircle.getStartX());
		float angle = (float)Math.toDegrees((float)Math.atan2(semiCircle.getStopY() - semiCircle.getStartY(),semiCircle.getStopX() - semiCircle.getStartX()));

		if(slopeOfLine == 0){
			circleCenterPoint.x = middlePoint.x;
			circleCenterPoint.y = middlePoint.y - (middlePoint.x - startPoint.x);;
		}
		else if(slopeOfLine == Float.NEGATIVE_INFINITY || slopeOfLine ==  Float.POSITIVE_INFINITY){
			float diff = Math.abs(middlePoint.y - startPoint.y);
			if(slopeOfLine ==  Float.NEGATIVE_INFINITY){
				circleCenterPoint.x = middlePoint.x - diff;
			}else if(slopeOfLine ==  Float.POSITIVE_INFINITY){
				circleCenterPoint.x = middlePoint.x + diff;
			}
			circleCenterPoint.y = middlePoint.y;   	 
		}
		else{
			// General case: intersect the perpendicular bisector with the line through start
			// turned 45 degrees from the chord; in the right triangle start, midpoint, apex, the
			// 45-degree angle puts the apex exactly half a chord from the midpoint. Example: start
			// (0,0) and stop (100,100) give bisector y = −x + 100 and rotated line y = 0, so the
			// apex is (100,0), 70.7 from the midpoint (50,50).
			float slopeOfPerpendicularLine = -(1/slopeOfLine);
			float slopeOfRotatedLine = (float)Math.tan(Math.toRadians((angle - 45)));
			float CInLineEqn = middlePoint.y - (slopeOfPerpendicularLine * middlePoint.x);
			float CInRotatedEqn = startPoint.y - (slopeOfRotatedLine * startPoint.x);
			circleCenterPoint.x = (float)(CInRotatedEqn - CInLineEqn)/(slopeOfPerpendicularLine - slopeOfRotatedLine);
			circleCenterPoint.y = (slopeOfPerpendicularLine * circleCenterPoint.x) + CInLineEqn;
		}
		semiCircle.setMiddleCircle(new CircleArea(circleCenterPoint.x, circleCenterPoint.y, LengthConstants.LINE_ENDS_CIRCLE_RADIUS));     
		if(modifyEdgePoint){
			semiCircle.setEdgeX(circleCenterPoint.x);
			semiCircle.setEdgeY(circleCenterPoint.y);
			semiCircle.setControlX((2 * circleCenterPoint.x) - middlePoint.x);
			semiCircle.setControlY((2 * circleCenterPoint.y) - middlePoint.y);
		}   
	}

	/**
	 * Returns the absolute y of the line through the line's two points at requiredX; e.g.
	 * (0,10)–(10,30) has m = 2 and c = 10, so x = 5 gives 20.
	 */
	public static float calculateYIntercept(Line l1,float requiredX){
		float x1 = l1.getStartX();
		float y1 = l1.getStartY();
		float x2 = l1.getStopX();
		float y2 = l1.getStopY();
		float m = (y2 - y1)/(x2 - x1);
		float c = y1 - (m * x1);
		float yIntercepted = m * requiredX + c;
		return Math.abs(yIntercepted);
	}

	/**
	 * Returns the absolute x at which the line reaches requiredY; a vertical line has no finite
	 * slope and returns its own x. Example: (0,10)–(10,30) with y = 20 gives (20 − 10)/2 = 5.
	 */
	public static float calculateXIntercept(Line l1,float requiredY){
		float x1 = l1.getStartX();
		float y1 = l1.getStartY();
		float x2 = l1.getStopX();
		float y2 = l1.getStopY();
		float XInterceptedValue = x1;
		if(x2 != x1){
			float m = (y2 - y1)/(x2 - x1);
			float c = y1 - (m * x1);
			XInterceptedValue = ((requiredY - c)/m );
		}
		return Math.abs(XInterceptedValue);
	}

	public static float getSlopeOfLine(float yIntercept,float xIntercept){
		// Returns atan2(yIntercept, xIntercept), an angle in radians from −π to π rather than a
		// rise-over-run value.
		float slopeValue = (float)Math.atan2(yIntercept, xIntercept);
		return slopeValue;
	}

	/**
	 * Same as the Line version, for a polyline segment.
	 */
	public static float calculateYIntercept(PolySubLine l1,float requiredX){
		float x1 = l1.getStartX();
		float y1 = l1.getStartY();
		float x2 = l1.getStopX();
		float y2 = l1.getStopY();
		float m = (y2 - y1)/(x2 - x1);
		float c = y1 - (m * x1);
		float yIntercepted = m * requiredX + c;
		return Math.abs(yIntercepted);
	}

	/**
	 * Same as the Line version, for a polyline segment.
	 */
	public static float calculateXIntercept(PolySubLine l1,float requiredY){
		float x1 = l1.getStartX();
		float y1 = l1.getStartY();
		float x2 = l1.getStopX();
		float y2 = l1.getStopY();
		float XInterceptedValue = x1;
		if(x2 != x1){
			float m = (y2 - y1)/(x2 - x1);
			float c = y1 - (m * x1);
			XInterceptedValue = ((requiredY - c)/m );
		}
		return Math.abs(XInterceptedValue);
	}

	public static boolean checkForValidLineLength(float xIntercepted, float yIntercepted, int MIN_LINEASEGMENT_LENGTH_DRAWING) {
		float lineLength = (float) Math.sqrt(yIntercepted*yIntercepted + xIntercepted*xIntercepted);
		// Treats the two values as vector components; a length equal to the minimum passes, e.g. 3
		// and 4 give 5, valid for a minimum of 5.
		return !(lineLength < MIN_LINEASEGMENT_LENGTH_DRAWING);
	}

	/**
	 * Euclidean distance between the two points.
	 */
	public static float calculateLineLength(PointF startPoint,PointF endPoint){
		float xIntercepted = (endPoint.x - startPoint.x);
		float yIntercepted = (endPoint.y - startPoint.y);
		float lineLength = (float) Math.sqrt(yIntercepted*yIntercepted + xIntercepted*xIntercepted);
		return lineLength;
	}

	/**
	 * Puts the line's end circles, the touch areas between which it is taken and moved, back on
	 * its end points after its points or the scale changed.
	 */
	public static void setBetweenPointsForLine(Line line,float scale){
		// Both circles must already exist; only their centers are moved.
		line.getStartCircle().setCenterX(line.getStartX());
		line.getStartCircle().setCenterY(line.getStartY());
		line.getEndCircle().setCenterX(line.getStopX());
		line.getEndCircle().setCenterY(line.getStopY());
	}

	/**
	 * The same for one segment of a polyline.
	 */
	public static void setBetweenPointsForPolySubLine(PolySubLine line,Paint paint,float scale){
		// Unlike the Line version, this replaces both circles with new ones of
		// LINE_ENDS_CIRCLE_RADIUS, so it also works on a segment that has none yet.
		line.setStartCircle(new CircleArea(line.getStartX(), line.getStartY(), LengthConstants.LINE_ENDS_CIRCLE_RADIUS));
		line.setEndCircle(new CircleArea(line.getStopX(), line.getStopY(), LengthConstants.LINE_ENDS_CIRCLE_RADIUS));
	}

	/**
	 * Positions the handle circle only when the center handle circle exists and otherwise leaves
	 * the icon unchanged. The direction is the rotation minus 90 for an unrotated single-clamp
	 * icon and the rotation itself otherwise. The distance comes from
	 * calculateCenterOfHandleUsingAngleAndRadius, whose PaletteIcon branch uses twice
	 * PALETTEICON_WIDTH divided by scale rather than the lineLength passed here.
	 */
	public static void setHandleCircleOfPaletteIcon(PaletteIcon paletteIcon,float scale, float exportScale){
		CircleArea centerCircle = paletteIcon.getCenterHandleCircle();
    	if(centerCircle != null){
    		float x =  centerCircle.getCenterX();
    		float y =  centerCircle.getCenterY();
    		PointF centerPoint = new PointF(x, y);
    		float angle = paletteIcon.getRotation();
    		float middleClampSize = paletteIcon.getMiddleClampSize();
    		float angleOffset = 0;
    		if(angle == 0 && middleClampSize == 1){
    			angleOffset = 90;
    		}
    		float lineLength = DrawItemHelper.getOffSetDistanceForPaletteIconHandleBasedOnWidth(paletteIcon.getWidth(),exportScale);
    		PointF newEndPointForLine =  DrawItemHelper.calculateCenterOfHandleUsingAngleAndRadius(paletteIcon, paletteIcon.getRotation() - angleOffset, centerPoint, scale, lineLength);
    		paletteIcon.setHandleCircle(new CircleArea(newEndPointForLine.x, newEndPointForLine.y, LengthConstants.LINE_ENDS_CIRCLE_RADIUS));
    	} 
	}

	/**
	 * Puts the text's handle circle (70 + half the text height)/scale from the center, at rotation
	 * − 90 degrees when unrotated and at the rotation itself otherwise. Example: height 40, scale
	 * 1, center (100,100) and rotation 0 give (100,10).
	 */
	public static void setHandleCircleOfSimpleText(SimpleText simpleText,float scale){
		float x =  simpleText.getCenterX();
		float y =  simpleText.getCenterY();
		float angle = simpleText.getRotation();
		PointF centerPoint = new PointF(x, y);
		float angleOffset = 0;
		if(angle == 0){
			angleOffset = 90;
		}
		float lineLength = DrawItemHelper.getOffSetDistanceForSimpleTextHandleBasedOnTextHeight(simpleText.getTextHeight());
		PointF newEndPointForLine =  DrawItemHelper.calculateCenterOfHandleUsingAngleAndRadius(simpleText, simpleText.getRotation() - angleOffset, centerPoint, scale, lineLength);
		simpleText.setHandleCircle(new CircleArea(newEndPointForLine.x, newEndPointForLine.y, LengthConstants.LINE_ENDS_CIRCLE_RADIUS));
	}

	/**
	 * Returns the point at the given angle in degrees and at the given distance from centerPoint,
	 * with positive angles turning from +x toward +y. Palette icons ignore radius and use twice
	 * PALETTEICON_WIDTH divided by scale; every other item uses radius/scale. Example: center
	 * (100,100), angle 90, radius 50 and scale 2 give about (100,125).
	 */
	public static PointF calculateCenterOfHandleUsingAngleAndRadius(DrawItem drawItem,float angle,PointF centerPoint,float scale, float radius){
		if(drawItem instanceof PaletteIcon){
			PointF newEndPointForLine = new PointF();
			float lineLength = (CanvasDrawHelper.PALETTEICON_WIDTH * 2)/scale;
			double cosValueFor_x = Math.cos(Math.toRadians(angle));
			double sinValueFor_y = Math.sin(Math.toRadians(angle));
			newEndPointForLine.x = (float)(centerPoint.x + cosValueFor_x * lineLength);
			newEndPointForLine.y = (float)(centerPoint.y + sinValueFor_y * lineLength);
			return newEndPointForLine;
		}else{
			PointF newEndPointForLine = new PointF();
			float lineLength = radius/scale;
			double cosValueFor_x = Math.cos(Math.toRadians(angle));
			double sinValueFor_y = Math.sin(Math.toRadians(angle));
			newEndPointForLine.x = (float)(centerPoint.x + cosValueFor_x * lineLength);
			newEndPointForLine.y = (float)(centerPoint.y + sinValueFor_y * lineLength);
			return newEndPointForLine;
		}
	}

	/**
	 * The distance is PALETTEICON_WIDTH plus twice PALETTEICON_WIDTH divided by scale, so only the
	 * second term follows zoom.
	 */
	public static PointF calculateCenterOfHandleCircleForPaletteIcon(float angle,PointF centerPoint,float scale, float exportScale){
		PointF newEndPointForLine = new PointF();
		float lineLength = CanvasDrawHelper.PALETTEICON_WIDTH + (CanvasDrawHelper.PALETTEICON_WIDTH * 2)/scale;
		double cosValueFor_x = Math.cos(Math.toRadians(angle));
		double sinValueFor_y = Math.sin(Math.toRadians(angle));
		newEndPointForLine.x = (float)(centerPoint.x + cosValueFor_x * lineLength);
		newEndPointForLine.y = (float)(centerPoint.y + sinValueFor_y * lineLength);
		return newEndPointForLine;
	}

	public static float calculateAngleForRotation(PointF startPoint,PointF stopPoint){
		float angle;
		float deltaY = stopPoint.y - startPoint.y;
		float deltaX = stopPoint.x - startPoint.x;
		// Direction from start to stop in degrees, −180 to 180, positive toward +y.
		angle = (float) Math.toDegrees(Math.atan2(deltaY,deltaX));
		return angle;
	}

	/**
	 * Difference between the absolute directions of the two legs start→edge and edge→end, in
	 * degrees. Example: (0,0), (10,0), (10,10) give 0 and 90, so 90. Directions mirrored across
	 * the x axis, such as −30 and 30, give 0.
	 */
	public static float calculateAngleBetweenTwoLines(PointF startPoint,PointF edgePoint,PointF endPoint){
		float angleFromStart =  Float.NaN;
		float angleFromEnd = Float.NaN;
		float deltaY = edgePoint.y - startPoint.y;
		float deltaX = edgePoint.x - startPoint.x;
		angleFromStart = (float) Math.toDegrees(Math.atan2(deltaY,deltaX));
		deltaY = endPoint.y - edgePoint.y;
		deltaX = endPoint.x - edgePoint.x;
		angleFromEnd = (float) Math.toDegrees(Math.atan2(deltaY,deltaX));

		return Math.abs(Math.abs(angleFromStart) - Math.abs(angleFromEnd));
	}

	/**
	 * Height of the stacked bitmap for a multi-clamp icon: the first tile counts in full and each
	 * further clamp adds the tile height minus CROP_PIXELS at both ends. Example: height 100, crop
	 * 10 and three clamps give 100 + 2·80 = 260, then divided by scale.
	 */
	public static float getHeightOfContinuousBitmap(PaletteIcon paletteIcon, float scale){
		float height = paletteIcon.getPaletteHeight();
		float requiredHeight = height;
		int middleClampSize = paletteIcon.getMiddleClampSize();
		int CROP_PIXELS = LengthConstants.getPaletteCropPixelsValueBasedOnWidth(paletteIcon.getWidth());
		if(middleClampSize > 1){
			requiredHeight += (middleClampSize - 1) * (height - (2 * CROP_PIXELS));
		}
		return requiredHeight/scale;
	}
	
	/**
	 * Grows or shrinks the arrow list from currentNoOfArrowLines to getNoOfArrowLines and leaves
	 * it alone when they are equal. The list's size must equal currentNoOfArrowLines, because new
	 * lines continue the 20-degree fan from that index and removals index from its end.
	 */
	public static void setModifiedArrowLinesListForCallOut(CallOut callout,int currentNoOfArrowLines,float scale){
		if(callout.getNoOfArrowLines() > currentNoOfArrowLines){
			PointF centerPoint = new PointF(callout.getCenterX(), callout.getCenterY());
			float lineLength = getCallOutArrowLength(callout);
			PointF newEndPointForLine = null;
			List<CallOutSubLine> list = callout.getListOfCallOutSubLines();
			for(int i = 0;i < (callout.getNoOfArrowLines() - currentNoOfArrowLines); i++){
				CallOutSubLine arrowLine = new CallOutSubLine();
				arrowLine.setStartX(callout.getCenterX());
				arrowLine.setStartY(callout.getCenterY());
				// Example: going from 2 to 4 lines adds lines at 40 and 60 degrees, the same
				// angles setNewArrowLinesOfCallOut would have given them.
				float angle = (currentNoOfArrowLines + i) * 20;
				newEndPointForLine =  DrawItemHelper.calculateCenterOfHandleUsingAngleAndRadius(callout, angle, centerPoint, scale, lineLength);
				arrowLine.setStopX(newEndPointForLine.x);
				arrowLine.setStopY(newEndPointForLine.y);
				list.add(arrowLine);
			}
			callout.setListOfCallOutSubLines(list);
		}else if(callout.getNoOfArrowLines() < currentNoOfArrowLines){
			List<CallOutSubLine> list = callout.getListOfCallOutSubLines();
			for(int i = 1; i <= (currentNoOfArrowLines - callout.getNoOfArrowLines());i++){
				// Removes the last lines, highest index first so the remaining indexes stay valid;
				// 4 down to 2 removes index 3, then index 2.
				list.remove(currentNoOfArrowLines - i);
			}
			callout.setListOfCallOutSubLines(list);
		}
	}
	
	private static float getCallOutArrowLength(CallOut callout) {
		// Unscaled length; calculateCenterOfHandleUsingAngleAndRadius divides it by scale.
		return LengthConstants.DEFAULT_ARROW_LINE_LENGTH_CALL_OUT + Math.max(callout.getTextHeight(),callout.getTextWidth());
	}

	/**
	 * Returns the vertices of a regular polygon with noOfSides sides around the center, or an
	 * empty list below three sides. The first vertex sits at ((n − 2)·90)/n degrees, computed in
	 * int so it truncates: 4 sides give 45, a square with sides parallel to the axes; 5 give 54; 7
	 * give 64.
	 */
	public static List<PointF> pullPolygonPointsFromCenterPoint(float centerPointX, float centerPointY, float radius, int noOfSides) {
		List<PointF> listOfPoints = new ArrayList<PointF>();
		if(noOfSides < 3)
			return listOfPoints;
		else{
			float startAngleOffset = ((noOfSides - 2) * 90)/noOfSides;
			float angle;
			for(int i = 0;i < noOfSides;i++){
				angle = (float) (i * 2 * Math.PI/noOfSides + Math.toRadians(startAngleOffset));
				PointF pt = new PointF();
				pt.x = (float) (centerPointX + radius * Math.cos(angle));
				pt.y =(float)(centerPointY  + radius * Math.sin(angle));
				listOfPoints.add(pt);
			}
		}
		return listOfPoints;
	}

	/**
	 * Clears all seven interaction flags so the item starts its next hit test with nothing marked.
	 */
	public static void restoreBooleanVariablesOfDrawItem(DrawItem subDrawItem) {
		subDrawItem.setMovingLine(false);
		subDrawItem.setPrevTouchPointsInitialised(false);
		subDrawItem.setShouldInvalidate(false);
		subDrawItem.setTouchPointOnEdgeCircle(false);
		subDrawItem.setTouchPointOnEndCircle(false);
		subDrawItem.setTouchPointOnStartCircle(false);
		subDrawItem.setTouchPointOnLine(false);
	}
	
	/**
	 * Sets the tap's radius from its width code divided by scale, then rebuilds its outline. Type
	 * 803 gets six hexagon vertices starting at 90 degrees; type 802 gets the four square corners
	 * at (−r,−r), (+r,−r), (+r,+r), (−r,+r) from the center; any other type, 801 included, gets an
	 * empty list. checkIfPointIsInsideTap reads the first two points, which are 2·radius apart for
	 * 802 and radius apart for 803.
	 */
	public static void setPointsListOfTapItem(Tap tap,float scale){
		List<PointF> listOfPoints = new ArrayList<PointF>();
		float radius = getTapRadiusBasedOnTapWidth(tap.getWidth())/scale;
		tap.setRadius(radius);
		float startAngleOffset = 0;
		float angle = 0;
		float centerPointX =  tap.getCenterX();
		float centerPointY = tap.getCenterY();
		int noOfSides = getNoOfSidesForTapBasedOnTapType(tap.getTapType());
		if(noOfSides > 0){
			if(tap.getTapType() == 803){
				startAngleOffset = 90;
				for(int i = 0;i < noOfSides;i++){
					angle = (float) (i * 2 * Math.PI/noOfSides + Math.toRadians(startAngleOffset));
					PointF pt = new PointF();
					pt.x = (float) (centerPointX + tap.getRadius() * Math.cos(angle));
					pt.y =(float)(centerPointY  + tap.getRadius() * Math.sin(angle));
					listOfPoints.add(pt);
				}
			}else if(tap.getTapType() == 802){
				PointF pt = new PointF();//Rect1 left top
				pt.x = centerPointX - tap.getRadius();
				pt.y = centerPointY - tap.getRadius();
				listOfPoints.add(pt);
				pt = new PointF();//Rect1 right top
				pt.x = centerPointX + tap.getRadius();
				pt.y = centerPointY - tap.getRadius();
				listOfPoints.add(pt);
				pt = new PointF();//Rect1 right bottom
				pt.x = centerPointX + tap.getRadius();
				pt.y = centerPointY + tap.getRadius();
				listOfPoints.add(pt);
				pt = new PointF();//Rect1 left bottom
				pt.x = centerPointX - tap.getRadius();
				pt.y = centerPointY + tap.getRadius();
				listOfPoints.add(pt);
			}
		}
		tap.setListOfPoints(listOfPoints);
	}

	/**
	 * Width codes 100 to 104 pick one of five radii; any other value gives 0.
	 */
	private static float getTapRadiusBasedOnTapWidth(int width) {
		float radius = 0;
		switch(width){
		case 100: radius = LengthConstants.TAP_RADIUS_1; break;
		case 101: radius = LengthConstants.TAP_RADIUS_2; break;
		case 102: radius = LengthConstants.TAP_RADIUS_3; break;
		case 103: radius = LengthConstants.TAP_RADIUS_4; break;
		case 104: radius = LengthConstants.TAP_RADIUS_5; break;
		default:break;
		}
		return radius;
	}
	/**
	 * Even-odd ray casting: each polygon edge that crosses the horizontal line through p to the
	 * right of p flips the result. The half-open y test counts a vertex on that line only once and
	 * skips horizontal edges, which also keeps the division's denominator non-zero. An empty list
	 * returns false. Example: square (0,0), (10,0), (10,10), (0,10) and p (5,5): only the right
	 * edge crosses to the right of p, so p is inside.
	 */
	public static boolean isPointInsidePolygon(PointF p, List<PointF> listOfPoints) {
		int i;
		int j;
		boolean result = false;
		for (i = 0, j = listOfPoints.size() - 1; i < listOfPoints.size(); j = i++) {
			if ((listOfPoints.get(i).y > p.y) != (listOfPoints.get(j).y > p.y) 
					&& (p.x < (listOfPoints.get(j).x - listOfPoints.get(i).x) * (p.y - listOfPoints.get(i).y) / (listOfPoints.get(j).y - listOfPoints.get(i).y) + listOfPoints.get(i).x)) {
				result = !result;
			}
		}
		return result;
	}
	
	/**
	 * 802 has four sides and 803 six; any other type, 801 included, gets 0, which means no outline
	 * points.
	 */
	private static int getNoOfSidesForTapBasedOnTapType(int tapType) {
		int noOfSides = 0;
		switch(tapType){
		case 802: noOfSides = 4; break;
		case 803: noOfSides = 6; break;
		default:break;
		}
		return noOfSides;
	}

	/**
	 * Width codes shift a base of 70 by −10, 20, 40 or 80 (101 and unknown codes keep 70), and the
	 * total is multiplied by scale rather than divided. Example: code 103 with scale 2 gives (70 +
	 * 40)·2 = 220.
	 */
	public static float getOffSetDistanceForPaletteIconHandleBasedOnWidth(int width, float scale) {
		int offset = 0;
		switch(width) {
		case 100: offset = -10; break;
		case 102: offset = 20; break;
		case 103: offset = 40; break;
		case 104: offset = 80; break;
		default:break;
		}
		return (70 + offset) * scale;
	}
	
	public static float getOffSetDistanceForSimpleTextHandleBasedOnTextHeight(float textHeight) {
		// Example: text height 40 gives 90, which calculateCenterOfHandleUsingAngleAndRadius then
		// divides by scale.
		return (70 + textHeight/2);
	}
}
