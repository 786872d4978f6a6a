package com.selvatec.views;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import com.selvatec.activities.BaseActivity;
import com.selvatec.apputils.AppUtils;
import com.selvatec.apputils.PaintUtils;
import com.selvatec.constants.FontConstants;
import com.selvatec.constants.LengthConstants;
import com.selvatec.helper.DrawItemHelper;
import com.selvatec.pojo.AngularLine;
import com.selvatec.pojo.AudioVideoObject;
import com.selvatec.pojo.CallOut;
import com.selvatec.pojo.CallOutSubLine;
import com.selvatec.pojo.CircleArea;
import com.selvatec.pojo.DrawItem;
import com.selvatec.pojo.ModifyObjectPropertiesVO;
import com.selvatec.pojo.PaletteIcon;
import com.selvatec.pojo.SemiCircle;
import com.selvatec.pojo.SimpleText;
import com.selvatec.pojo.Tap;
import com.selvatec.state.DrawState;
import com.selvatec.util.PrefUtils;
import com.selvatec.util.log.Logger;
import java.util.List;

/**
 * Each action handler casts DrawState's selected item to its own type. The selected item must be
 * non-null and of that type, or the cast or first call fails.
 */
public abstract class BaseView extends AppCompatImageView {
	Context context;
	BaseActivity activity;
	/**
	 * Must be set before a semicircle is finished, since one is appended to it.
	 */
	List<DrawItem> drawItemList = null;
	/**
	 * Must hold the touch point and the three saved points from the start of an angular-line move
	 * before move events arrive.
	 */
	ModifyObjectPropertiesVO modifyObjectPropertiesVO = null;

	/**
	 * Handles one move event for the selected angular line. It either shifts all three points or
	 * moves just the touched handle, snapping to nearby items.
	 */
	public void setAngularLineOnActionMove(float x, float y) {
		Logger.d("BaseView", "setAngularLineOnActionMove start ");
		AngularLine touchedAngularLine = (AngularLine) DrawState.getSelectedItem();

		PointF angleBisectorLine_startPoint = new PointF();
		PointF angleBisectorLine_edgePoint = new PointF();
		angleBisectorLine_startPoint.x = touchedAngularLine.getStartX();
		angleBisectorLine_startPoint.y = touchedAngularLine.getStartY();
		angleBisectorLine_edgePoint.x = touchedAngularLine.getEdgeX();
		angleBisectorLine_edgePoint.y = touchedAngularLine.getEdgeY();

		if (touchedAngularLine.isMovingLine()) {
			// if user is moving the whole line
			float differenceOfX = x - modifyObjectPropertiesVO.getTouchXMove();
			float differenceOfY = y - modifyObjectPropertiesVO.getTouchYMove();
			// Offsets are added to the points saved when the move began, not to the current
			// coordinates, so repeated move events don't pile up. Index 0 is start, 1 is edge, 2
			// is stop. Example: the touch began at (100,100) and is now at (110,95), so the offset
			// is (10,-5) and a saved start of (20,30) becomes (30,25).
			touchedAngularLine.setStartX(modifyObjectPropertiesVO.getPoints().get(0).x + differenceOfX);
			touchedAngularLine.setStartY(modifyObjectPropertiesVO.getPoints().get(0).y + differenceOfY);

			touchedAngularLine.setEdgeX(modifyObjectPropertiesVO.getPoints().get(1).x + differenceOfX);
			touchedAngularLine.setEdgeY(modifyObjectPropertiesVO.getPoints().get(1).y + differenceOfY);

			touchedAngularLine.setStopX(modifyObjectPropertiesVO.getPoints().get(2).x + differenceOfX);
			touchedAngularLine.setStopY(modifyObjectPropertiesVO.getPoints().get(2).y + differenceOfY);

		} else {

			// The edge circle is created at most once. After that this block is skipped and the
			// edge only moves through its handle.
			if (touchedAngularLine.getEdgeCircle() == null) {
				boolean validLineLength = DrawItemHelper
						.checkForValidLineLength(touchedAngularLine.getStartX() - touchedAngularLine.getStopX(), touchedAngularLine.getStartY() - touchedAngularLine.getStopY(), 15);

				if (validLineLength) {
					PointF lineEndPoint = new PointF(touchedAngularLine.getStopX(), touchedAngularLine.getStopY());
					PointF lineStartPoint = new PointF(touchedAngularLine.getStartX(), touchedAngularLine.getStartY());
					PointF snappedLocation = snapDrawItemToNearestDrawItem(x, y);
					float lineAngle = DrawItemHelper.calculateAngleBetweenTwoLines(lineStartPoint, lineEndPoint, snappedLocation);

					// Both gates must pass first: start and stop must clear the length threshold
					// of 15, and the angle must be above 50. Until then the line has no middle
					// handle.
					if (lineAngle > 50) {
						// once the angle is wide enough, create the movable
						// edge (middle) circle at the snapped location
						touchedAngularLine.setEdgeCircle(new CircleArea(snappedLocation.x, snappedLocation.y, LengthConstants.LINE_ENDS_CIRCLE_RADIUS));
						touchedAngularLine.setEdgeX(snappedLocation.x);
						touchedAngularLine.setEdgeY(snappedLocation.y);
					}
				}
			}
			if (touchedAngularLine.isTouchPointOnStartCircle()) {
				// update x and y values of start and stop points of line

				PointF startPoint = snapDrawItemToNearestDrawItem(x, y);
				touchedAngularLine.setStartX(startPoint.x);
				touchedAngularLine.setStartY(startPoint.y);
			} else if (touchedAngularLine.isTouchPointOnEdgeCircle()) {

				PointF startPoint = snapDrawItemToNearestDrawItem(x, y);
				touchedAngularLine.setEdgeX(startPoint.x);
				touchedAngularLine.setEdgeY(startPoint.y);

			} else if (touchedAngularLine.isTouchPointOnEndCircle()) {

				PointF startPoint = snapDrawItemToNearestDrawItem(x, y);
				touchedAngularLine.setStopX(startPoint.x);
				touchedAngularLine.setStopY(startPoint.y);

			} else if (!touchedAngularLine.isTouchPointOnLine()) {

				PointF startPoint = snapDrawItemToNearestDrawItem(x, y);
				touchedAngularLine.setStopX(startPoint.x);
				touchedAngularLine.setStopY(startPoint.y);
			}
		}
		Logger.d("BaseView", "setAngularLineOnActionMove end ");

	}

	/**
	 * Will be called when Acton_MOVE event is fired for SimpleText object.
	 * 
	 * @param mx
	 * @param my
	 */
	protected void setSimpleTextOnActionMove(float mx, float my) {
		Logger.d("BaseView", "setSimpleTextOnActionMove start");
		SimpleText simpleText = (SimpleText) DrawState.getSelectedItem();
		// Only a whole-text move or a drag of the rotating handle changes the text. Other touches
		// are ignored.
		if (simpleText.isMovingLine()) {
			// if user is moving the whole text, then update its center
			// accordingly
			PointF snappedLocation = snapDrawItemToNearestDrawItem(mx, my);
			simpleText.setCenterX(snappedLocation.x);
			simpleText.setCenterY(snappedLocation.y);
			float scaleFactor = getScale();
			setSimpleTextOnActionMove(simpleText, scaleFactor);
		} else if (simpleText.isTouchPointOnEdgeCircle()) {
			// rotate the rotating handle accordingly
			float scaleFactor = getScale();
			setSimpleTextOnRotatingHandle(mx, my, simpleText, scaleFactor);
		}
		Logger.d("BaseView", "setSimpleTextOnActionMove end");
	}

	/**
	 * Called while moving the complete simple text.
	 * 
	 * @param simpleText
	 * @param scaleFactor
	 */
	public void setSimpleTextOnActionMove(SimpleText simpleText, float scaleFactor) {
		Logger.d("BaseView", "setSimpleTextOnActionMove start ");
		// recalculate the rotating handle and the end points of the simple
		// text
		if (simpleText.isMovingLine()) {
			float spineAngle = 0;

			// if simple text rotation is zero, we will set the rotating handle
			// perpendicular i.e, -90 deg
			// else we will place the rotation handle wrt to rotation
			spineAngle = simpleText.getRotation() == 0 ? -90 : 0;
			// calculate center of rotating handle based on above performed
			// calculation
			float distanceBasedOnTextHeight = DrawItemHelper.getOffSetDistanceForSimpleTextHandleBasedOnTextHeight(simpleText.getTextHeight());
			PointF centerOfHandle = DrawItemHelper.calculateCenterOfHandleUsingAngleAndRadius(simpleText,
					(spineAngle + simpleText.getRotation()), new PointF(simpleText.getCenterX(), simpleText.getCenterY()), scaleFactor, distanceBasedOnTextHeight);
			// Requires the handle circle to exist already. Only its center is moved, and then the
			// end bounds are recomputed at the same scale.
			simpleText.getHandleCircle().setCenterX(centerOfHandle.x);
			simpleText.getHandleCircle().setCenterY(centerOfHandle.y);
			DrawItemHelper.setEndPointBoundsForSimpleText(simpleText, scaleFactor);

		}
		Logger.d("BaseView", "setSimpleTextOnActionMove end ");
	}

	/**
	 * Will be called when Acton_MOVE event is fired for CallOut object.
	 * 
	 * @param mx
	 * @param my
	 */
	protected void setCallOutOnActionMove(float mx, float my) {
		Logger.d("BaseView", "setCallOutOnActionMove start");
		CallOut callOut = (CallOut) DrawState.getSelectedItem();
		if (callOut.isMovingLine()) {
			// snap it
			PointF point = snapDrawItemToNearestDrawItem(mx, my);
			callOut.setCenterX(point.x);
			callOut.setCenterY(point.y);
			float scaleFactor = getScale();
			// Both branches delegate to the same overload, which decides again from the item's
			// flags. The raw touch is passed, and the end-circle branch snaps it itself.
			setCallOutOnActionMove(callOut, mx, my, scaleFactor);
		} else if (callOut.isTouchPointOnEndCircle()) {
			// update the end point of callout
			float scaleFactor = getScale();
			setCallOutOnActionMove(callOut, mx, my, scaleFactor);
		}
		Logger.d("BaseView", "setCallOutOnActionMove end");
	}

	/**
	 * Will be called when Acton_MOVE event is fired for Tap object.
	 * 
	 * @param mx
	 * @param my
	 */
	protected void setTapOnActionMove(float mx, float my) {
		Logger.d("BaseView", "setTapOnActionMove start");
		Tap tap = (Tap) DrawState.getSelectedItem();
		// Only a whole-item move is handled. The tap's point list is rebuilt from the new center
		// using getmScaleFactor.
		if (tap.isMovingLine()) {
			// if user is moving the whole tap, then update its center
			// accordingly
			PointF snappedLocation = snapDrawItemToNearestDrawItem(mx, my);
			tap.setCenterX(snappedLocation.x);
			tap.setCenterY(snappedLocation.y);
			float scaleFactor = getmScaleFactor();
			DrawItemHelper.setPointsListOfTapItem(tap, scaleFactor);
		}
		Logger.d("BaseView", "setTapOnActionMove end");
	}

	/**
	 * Will be called when Acton_MOVE event is fired for AudioVideoObject
	 * object.
	 * 
	 * @param mx
	 * @param my
	 */
	protected void setAudioVideoOnActionMove(float mx, float my) {
		AudioVideoObject avObject = (AudioVideoObject) DrawState.getSelectedItem();
		if (avObject.isMovingLine()) {
			// if user is moving the whole object, then update its center
			// accordingly
			PointF snappedLocation = snapDrawItemToNearestDrawItem(mx, my);
			avObject.setCenterX(snappedLocation.x);
			avObject.setCenterY(snappedLocation.y);
		}
	}

	/**
	 * Called while moving the callout ends item
	 * 
	 * @param callOut
	 * @param x
	 * @param y
	 * @param scaleFactor
	 */
	public void setCallOutOnActionMove(CallOut callOut, float x, float y, float scaleFactor) {
		Logger.d("BaseView", "setCallOutOnActionMove start ");
		// update the end point bounds or the touched sub line of the callout
		if (callOut.isMovingLine()) {
			DrawItemHelper.setEndPointBoundsForCallOut(callOut, scaleFactor);
		} else if (callOut.isTouchPointOnEndCircle()) {
			// The sub-line is searched on the item held in DrawState, not on the callOut argument.
			// The first sub-line flagged as touched wins.
			CallOut mCallOut = ((CallOut) DrawState.getSelectedItem());
			CallOutSubLine mCallOutSubLine = null;
			for (CallOutSubLine mCurCallOutSubLine : mCallOut.getListOfCallOutSubLines()) {
				if (mCurCallOutSubLine.isTouchPointOnEndCircle()) {
					mCallOutSubLine = mCurCallOutSubLine;
					break;
				}
			}
			// Expects some sub-line to be flagged whenever the callout's end circle is. The lifted
			// point is snapped before it becomes that sub-line's stop point.
			if (mCallOut.isTouchPointOnEndCircle() && mCallOutSubLine.isTouchPointOnEndCircle()) {
				// snap it
				PointF snapedPoint = snapDrawItemToNearestDrawItem(x, y);
				mCallOutSubLine.setStopX(snapedPoint.x);
				mCallOutSubLine.setStopY(snapedPoint.y);
			}

		}
		Logger.d("BaseView", "setCallOutOnActionMove end ");
	}

	/**
	 * The lift ends a move or rotate gesture. Only an untouched type-5 item is placed, at the
	 * unsnapped lift point.
	 */
	protected void setSimpleTextOnActionUp(float x, float y) {
		Logger.d("BaseView", "setSimpleTextOnActionUp start");
		SimpleText simpleText = (SimpleText) DrawState.getSelectedItem();
		if (simpleText.isMovingLine()) {
			simpleText.setMovingLine(false);
			resetDefaultValuesOfVariables();
		} else if (simpleText.isTouchPointOnEdgeCircle()) {
			simpleText.setTouchPointOnEdgeCircle(false);
			resetDefaultValuesOfVariables();
		} else if (DrawState.getSelectedItem() != null && DrawState.getSelectedItem().getDrawItemType() == 5
				&& !DrawState.getSelectedItem().isTouchPointOnLine()) {
			// draw the simple text
			int color = PrefUtils.getLineColor(context);
			int width = PrefUtils.getPaletteWidth(context);

			simpleText.setCenterX(x);
			simpleText.setCenterY(y);

			// recreate the paint objects using the current color
			DrawState.getSelectedItem().setPathPaint(PaintUtils.createPathPaintObjectForSimpleText(simpleText.getColor()));
			DrawState.getSelectedItem().setTextPaint(PaintUtils.createPaintObjectForText(simpleText.getColor(), FontConstants.DEFAULT_FONT_SIZE_TEXT));

			simpleText.setColor(color);
			simpleText.setWidth(width);
			// The popup opens before the touch state is reset.
			showPopUpForEnteringSimpleText();
			resetDefaultValuesOfVariables();
		}
		Logger.d("BaseView", "setSimpleTextOnActionUp end");
	}

	/**
	 * LocalBroadcastManager delivers only inside this process. isSent is false when no receiver is
	 * registered for "reset_commands".
	 */
	protected void sendResetCommandBroadCast() {
		LocalBroadcastManager mLocalBroadcaseMgr;
		mLocalBroadcaseMgr = LocalBroadcastManager.getInstance(getActivity());

		Intent broadCastIntent = new Intent("reset_commands");
		broadCastIntent.putExtra("reset", true);
		boolean isSent = mLocalBroadcaseMgr.sendBroadcast(broadCastIntent);
		Log.e("BaseView", "sendResetCommandBroadCast: " + isSent);
	}

	/**
	 * The checks run in order, and the first set flag is cleared and ends the gesture. Only an
	 * untouched item of type 2 is placed.
	 */
	protected void setPaletteIconOnActionUp(float x, float y, float rawX, float rawY) {
		Logger.d("BaseView", "setPaletteIconOnActionUp start");
		PaletteIcon paletteIcon = (PaletteIcon) DrawState.getSelectedItem();
		if (paletteIcon.isMovingLine()) {
			paletteIcon.setMovingLine(false);
			resetDefaultValuesOfVariables();
		} else if (paletteIcon.isTouchPointOnEdgeCircle()) {
			paletteIcon.setTouchPointOnEdgeCircle(false);
			resetDefaultValuesOfVariables();
		} else if (paletteIcon.isTouchPointOnStartCircle()) {
			paletteIcon.setTouchPointOnStartCircle(false);
			resetDefaultValuesOfVariables();
		} else if (paletteIcon.isTouchPointOnEndCircle()) {
			paletteIcon.setTouchPointOnEndCircle(false);
			resetDefaultValuesOfVariables();
		} else if (DrawState.getSelectedItem() != null && DrawState.getSelectedItem().getDrawItemType() == 2
				&& !DrawState.getSelectedItem().isTouchPointOnLine()) {
			// draw the palette icon text
			if (!paletteIcon.isLongPressedDrawing()) {
				paletteIcon.setCenterX(x);
				paletteIcon.setCenterY(y);
				// set the raw x and raw y value of the palette icon too
				paletteIcon.setRawX(rawX);
				paletteIcon.setRawY(rawY);
				// also set the center handle for the center of this palette
				paletteIcon.setCenterHandleCircle(new CircleArea(x, y, LengthConstants.LINE_ENDS_CIRCLE_RADIUS));
				// -65536 is opaque red
				paletteIcon.setTextPaint(PaintUtils.createPaintObjectForPaletteText(-65536, FontConstants.DEFAULT_FONT_SIZE_TEXT_PALETTE));
				paletteIcon.setShouldInvalidate(true);
				resetDefaultValuesOfVariables();

				Logger.d("BaseView", "setPaletteIconOnActionUp end");
				if (!paletteIcon.isTouchPointOnLine()) {
					showPopupForEnteringPaletteAttributes(paletteIcon, true);
				}

			} else {
				setLongPressPaletteIconOnUpEvent(paletteIcon);
				// Autosave is requested only on the long-press path. The tap path just shows the
				// attribute popup.
				activity.shouldAutosave = true;
				Log.e("BaseView", "Base view activity.shouldAutosave = true;");

			}
		}
	}

	private void setLongPressPaletteIconOnUpEvent(PaletteIcon pocketIndex) {
		// Only a rotation of exactly -90.0F takes the horizontal path. Any other value is laid out
		// vertically.
		if (pocketIndex.getRotation() == -90.0F) {
			// horizontal palette icon
			setLongPressedHorizontalPaletteOnUp(pocketIndex);
		} else {
			setLongPressedVerticalPaletteOnUp(pocketIndex);
		}

		if (pocketIndex != null && DrawState.getSelectedItem() != null) {
			showPopupForEnteringPaletteAttributes(pocketIndex, true);
		}
		saveProject(activity);
	}

	/**
	 * A layout is recomputed only when more than one middle clamp is used. Example: center
	 * (200,300), height 120, above start point: stop becomes (200,180) and center (200,240). The
	 * icon is then added, the selection is cleared and the drawing type is set to 105 in every
	 * case.
	 */
	private void setLongPressedVerticalPaletteOnUp(PaletteIcon paletteIcon) {
		Logger.d("BaseView", "setLongPressedVerticalPaletteOnUp start");
		paletteIcon.setLongPressedDrawing(false);
		paletteIcon.setShouldInvalidate(true);
		if (paletteIcon.getMiddleClampSize() > 1) {// the continuous bitmap
			// needs more than one middle clamp
			paletteIcon.setStartX(paletteIcon.getCenterX());
			paletteIcon.setStartY(paletteIcon.getCenterY());

			float heightOfBitmap = DrawItemHelper.getHeightOfContinuousBitmap(paletteIcon, getmScaleFactor());

			paletteIcon.setStopX(paletteIcon.getStartX());
			if (paletteIcon.isAboveStartPoint()) {
				paletteIcon.setStopY(paletteIcon.getStartY() - heightOfBitmap);
			} else {
				paletteIcon.setStopY(paletteIcon.getStartY() + heightOfBitmap);
			}
			// calculate the center of new line and update the center handle
			// centers
			float centerX = (paletteIcon.getStartX() + paletteIcon.getStopX()) / 2;
			float centerY = (paletteIcon.getStartY() + paletteIcon.getStopY()) / 2;
			paletteIcon.setCenterX(centerX);
			paletteIcon.setCenterY(centerY);

			// placing stop circle and center handle
			paletteIcon.setStopCircle(new CircleArea(paletteIcon.getStopX(), paletteIcon.getStopY(), LengthConstants.LINE_ENDS_CIRCLE_RADIUS));
			paletteIcon.setCenterHandleCircle(new CircleArea(paletteIcon.getCenterX(), paletteIcon.getCenterY(), LengthConstants.LINE_ENDS_CIRCLE_RADIUS));

		}
		addPaletteIconToList(getScale());
		DrawState.setSelectedItem(null);
		DrawState.setSelectedItemBackUp(null);
		PrefUtils.setCurrentDrawingType(context, 105);
		activity.setSharedPreferencesItemIconAsSelected();
		resetDefaultValuesOfVariables();

		Logger.d("BaseView", "setLongPressedVerticalPaletteOnUp end");
	}

	/**
	 * The end points finish on a vertical segment, heightOfBitmap long, centred on the midpoint of
	 * the start circle and the stop circle placed sideways from it. Example: start circle at
	 * (100,300), height 80, above start point: the stop circle goes to (20,300), the midpoint is
	 * (60,300), start becomes (60,340), stop (60,260) and center (60,300).
	 */
	private void setLongPressedHorizontalPaletteOnUp(PaletteIcon paletteIcon) {
		Logger.d("BaseView", "setLongPressedHorizontalPaletteOnUp start");
		paletteIcon.setLongPressedDrawing(false);
		paletteIcon.setShouldInvalidate(true);
		if (paletteIcon.getMiddleClampSize() > 1) {// the continuous bitmap
			// needs more than one middle clamp
			paletteIcon.setStartX(paletteIcon.getCenterX());
			paletteIcon.setStartY(paletteIcon.getCenterY());

			float heightOfBitmap = DrawItemHelper.getHeightOfContinuousBitmap(paletteIcon, getmScaleFactor());

			float stopY = paletteIcon.getStartY();
			float stopX;
			if (paletteIcon.isAboveStartPoint()) {
				stopX = paletteIcon.getStartX() - heightOfBitmap;
			} else {
				stopX = paletteIcon.getStartX() + heightOfBitmap;
			}
			// calculate the center of new line and update the center handle
			// centers
			float centerX = (paletteIcon.getStartX() + stopX) / 2;
			float centerY = (paletteIcon.getStartY() + stopY) / 2;

			paletteIcon.setStopCircle(new CircleArea(stopX, stopY, LengthConstants.LINE_ENDS_CIRCLE_RADIUS));
			paletteIcon.setCenterHandleCircle(new CircleArea(centerX, centerY, LengthConstants.LINE_ENDS_CIRCLE_RADIUS));

			// This midpoint uses the start circle's existing center, which this method does not
			// move.
			centerX = (paletteIcon.getStartCircle().getCenterX() + paletteIcon.getStopCircle().getCenterX()) / 2;
			centerY = (paletteIcon.getStartCircle().getCenterY() + paletteIcon.getStopCircle().getCenterY()) / 2;
			paletteIcon.getCenterHandleCircle().setCenterX(centerX);
			paletteIcon.getCenterHandleCircle().setCenterY(centerY);
			paletteIcon.setStartX(centerX);
			paletteIcon.setStopX(paletteIcon.getStartX());
			if (paletteIcon.isAboveStartPoint()) {
				paletteIcon.setStartY(centerY + heightOfBitmap / 2);
				paletteIcon.setStopY(paletteIcon.getStartY() - heightOfBitmap);
			} else {
				paletteIcon.setStartY(centerY - heightOfBitmap / 2);
				paletteIcon.setStopY(paletteIcon.getStartY() + heightOfBitmap);
			}

			paletteIcon.setCenterX(paletteIcon.getStartX());
			paletteIcon.setCenterY((paletteIcon.getStartY() + paletteIcon.getStopY()) / 2);
			paletteIcon.setCenterHandleCircle(new CircleArea(paletteIcon.getCenterX(), paletteIcon.getCenterY(), LengthConstants.LINE_ENDS_CIRCLE_RADIUS));

		}
		addPaletteIconToList(getScale());
		DrawState.setSelectedItem(null);
		DrawState.setSelectedItemBackUp(null);
		PrefUtils.setCurrentDrawingType(context, 105);
		activity.setSharedPreferencesItemIconAsSelected();
		resetDefaultValuesOfVariables();

		Logger.d("BaseView", "setLongPressedHorizontalPaletteOnUp end");
	}

	/**
	 * Each handle branch clears its own flag, snaps the lift point, and moves both the end point
	 * and its handle circle. It then recomputes the edge point so the arc follows.
	 */
	public void setSemiCircleOnActionUp(float x, float y) {
		Logger.d("BaseView", "setSemiCircleOnActionUp start");
		SemiCircle semiCircle = (SemiCircle) DrawState.getSelectedItem();
		if (semiCircle.isTouchPointOnStartCircle()) {
			semiCircle.setTouchPointOnStartCircle(false);

			PointF point = snapDrawItemToNearestDrawItem(x, y);
			semiCircle.setStartX(point.x);
			semiCircle.setStartY(point.y);
			semiCircle.getStartCircle().setCenterX(point.x);
			semiCircle.getStartCircle().setCenterY(point.y);
			DrawItemHelper.setHypotheticalEdgePointToSemiCircle(semiCircle);

		} else if (semiCircle.isTouchPointOnEndCircle()) {
			semiCircle.setTouchPointOnEndCircle(false);

			PointF point = snapDrawItemToNearestDrawItem(x, y);
			semiCircle.setStopX(point.x);
			semiCircle.setStopY(point.y);
			semiCircle.getEndCircle().setCenterX(point.x);
			semiCircle.getEndCircle().setCenterY(point.y);
			DrawItemHelper.setHypotheticalEdgePointToSemiCircle(semiCircle);

		} else if (semiCircle.isTouchPointOnEdgeCircle()) {
			semiCircle.setTouchPointOnEdgeCircle(false);

			PointF point = snapDrawItemToNearestDrawItem(x, y);
			semiCircle.setEdgeX(point.x);
			semiCircle.setEdgeY(point.y);
			semiCircle.getMiddleCircle().setCenterX(point.x);
			semiCircle.getMiddleCircle().setCenterY(point.y);
			DrawItemHelper.setHypotheticalEdgePointToSemiCircle(semiCircle);

		} else if (semiCircle.isMovingLine()) {
			// During the drag only the points moved, so the handle circles are brought back onto
			// them here.
			semiCircle.setMovingLine(false);
			// move the handle circles along with the moved points
			semiCircle.getStartCircle().setCenterX(semiCircle.getStartX());
			semiCircle.getStartCircle().setCenterY(semiCircle.getStartY());
			semiCircle.getMiddleCircle().setCenterX(semiCircle.getEdgeX());
			semiCircle.getMiddleCircle().setCenterY(semiCircle.getEdgeY());
			semiCircle.getEndCircle().setCenterX(semiCircle.getStopX());
			semiCircle.getEndCircle().setCenterY(semiCircle.getStopY());
			DrawItemHelper.setHypotheticalEdgePointToSemiCircle(semiCircle);

		} else {
			// only keep the semi circle when its start and end points are
			// a minimum distance apart

			PointF point = snapDrawItemToNearestDrawItem(x, y);
			semiCircle.setStopX(point.x);
			semiCircle.setStopY(point.y);
			// The new semicircle is kept only if start and stop clear the length threshold of 15.
			// Otherwise it is dropped, and the selection is cleared either way.
			if (DrawItemHelper.checkForValidLineLength(semiCircle.getStartX() - semiCircle.getStopX(), semiCircle.getStartY() - semiCircle.getStopY(), 15)) {
				semiCircle.setStartCircle(new CircleArea(semiCircle.getStartX(), semiCircle.getStartY(), LengthConstants.LINE_ENDS_CIRCLE_RADIUS));
				semiCircle.setEndCircle(new CircleArea(semiCircle.getStopX(), semiCircle.getStopY(), LengthConstants.LINE_ENDS_CIRCLE_RADIUS));
				setMiddleCircleAreaOfSemiCircle(semiCircle);
				// The list gets a separate copy, so later edits to the selected item don't change
				// the stored one. The undo snapshot is taken after the add so it includes it.
				SemiCircle semicircleToBeAdded = AppUtils.createSemiCircleCopyObject(semiCircle);
				drawItemList.add(semicircleToBeAdded);
				addDrawItemListToUndoStack();
				DrawState.setSelectedItem(null);

			} else {
				DrawState.setSelectedItem(null);
			}

		}

		// Every path resets the touch state and asks for an autosave, including a discarded draw.
		resetDefaultValuesOfVariables();

		activity.shouldAutosave = true;
		Logger.d("BaseView", "setSemiCircleOnActionUp end");
	}

}
