package com.selvatec.views;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.provider.Settings;
import android.support.v7.widget.AppCompatImageView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import com.selvatec.R;
import com.selvatec.activities.BaseActivity;
import com.selvatec.apputils.AppUtils;
import com.selvatec.constants.LengthConstants;
import com.selvatec.helper.DrawItemHelper;
import com.selvatec.pojo.AngularLine;
import com.selvatec.pojo.CallOut;
import com.selvatec.pojo.CircleArea;
import com.selvatec.pojo.DrawItem;
import com.selvatec.pojo.PaletteIcon;
import com.selvatec.pojo.SimpleText;
import com.selvatec.state.DrawState;
import com.selvatec.util.PrefUtils;
import com.selvatec.util.log.Logger;
import java.util.List;

/**
 * Base for the drawing views. It holds the shared dialogs and the touch-release handling for
 * angular lines, text and call-outs. Items the user finishes are added to drawItemList and then
 * pushed to the undo stack.
 */
public abstract class BaseView extends AppCompatImageView {

	Context context;

	AlertDialog paletteAtribDialog;

	List<DrawItem> drawItemList = null;

	DisplayMetrics metrics;

    BaseActivity activity;

	/**
	 * Called on touch release while an angular line is selected. The selected item must be an
	 * AngularLine, or the cast throws. Only one branch runs: the first handle flag that is set
	 * wins, and that flag is cleared so the next gesture starts fresh.
	 */
	public void setAngularLineOnActionUp(float x, float y) {
		Logger.d("BaseView", "setAngularLineOnActionUp start");
		AngularLine currentAngularLine = (AngularLine) DrawState.getSelectedItem();

		if (currentAngularLine.isTouchPointOnStartCircle()) {
			currentAngularLine.setTouchPointOnStartCircle(false);

			// The released point goes through snapDrawItemToNearestDrawItem before it is stored.
			// The handle circle is then re-centred on the stored point, not on the raw touch.
			PointF pointF = snapDrawItemToNearestDrawItem(x, y);
			currentAngularLine.setStartX(pointF.x);
			currentAngularLine.setStartY(pointF.y);

			currentAngularLine.getStartCircle().setCenterX(currentAngularLine.getStartX());
			currentAngularLine.getStartCircle().setCenterY(currentAngularLine.getStartY());

		} else if (currentAngularLine.isTouchPointOnEdgeCircle()) {
			currentAngularLine.setTouchPointOnEdgeCircle(false);

			PointF pointF = snapDrawItemToNearestDrawItem(x, y);
			currentAngularLine.setEdgeX(pointF.x);
			currentAngularLine.setEdgeY(pointF.y);

			currentAngularLine.getEdgeCircle().setCenterX(currentAngularLine.getEdgeX());
			currentAngularLine.getEdgeCircle().setCenterY(currentAngularLine.getEdgeY());

		} else if (currentAngularLine.isTouchPointOnEndCircle()) {
			currentAngularLine.setTouchPointOnEndCircle(false);

			PointF pointF = snapDrawItemToNearestDrawItem(x, y);
			currentAngularLine.setStopX(pointF.x);
			currentAngularLine.setStopY(pointF.y);

			currentAngularLine.getEndCircle().setCenterX(currentAngularLine.getStopX());
			currentAngularLine.getEndCircle().setCenterY(currentAngularLine.getStopY());

		} else if (currentAngularLine.isMovingLine()) {
			// Moving the whole line does not snap. The line's points were already updated while
			// dragging, so this branch only re-centres all three handle circles on them.
			currentAngularLine.setMovingLine(false);

			currentAngularLine.getStartCircle().setCenterX(currentAngularLine.getStartX());
			currentAngularLine.getStartCircle().setCenterY(currentAngularLine.getStartY());
			currentAngularLine.getEdgeCircle().setCenterX(currentAngularLine.getEdgeX());
			currentAngularLine.getEdgeCircle().setCenterY(currentAngularLine.getEdgeY());
			currentAngularLine.getEndCircle().setCenterX(currentAngularLine.getStopX());
			currentAngularLine.getEndCircle().setCenterY(currentAngularLine.getStopY());

		} else {
			// No handle or move flag is set, so this release ends a line being drawn. Only the
			// stop point is taken from the touch.
			PointF pointF = snapDrawItemToNearestDrawItem(x, y);

			currentAngularLine.setStopX(pointF.x);
			currentAngularLine.setStopY(pointF.y);

			// A line is committed only once its edge point exists. Without an edge circle, the
			// selection is dropped and nothing is added to the list or the undo stack.
			if (currentAngularLine.getEdgeCircle() != null) {
				currentAngularLine.setStartCircle(new CircleArea(currentAngularLine.getStartX(), currentAngularLine.getStartY(), LengthConstants.LINE_ENDS_CIRCLE_RADIUS));
				currentAngularLine.setEdgeCircle(new CircleArea(currentAngularLine.getEdgeX(), currentAngularLine.getEdgeY(), LengthConstants.LINE_ENDS_CIRCLE_RADIUS));
				currentAngularLine.setEndCircle(new CircleArea(currentAngularLine.getStopX(), currentAngularLine.getStopY(), LengthConstants.LINE_ENDS_CIRCLE_RADIUS));

				// The list gets the object returned by createAngularLineCopyObject, not the
				// selected item itself. The selection is cleared after the undo push.
				AngularLine angularLine = AppUtils.createAngularLineCopyObject(currentAngularLine);

				drawItemList.add(angularLine);
				addDrawItemListToUndoStack();
				DrawState.setSelectedItem(null);

			} else {
				DrawState.setSelectedItem(null);
			}
		}
		resetDefaultValuesOfVariables();
		activity.shouldAutosave = true;
		Logger.d("BaseView", "setAngularLineOnActionUp end");
	}


	protected void setSimpleTextOnRotatingHandle(float x, float y, SimpleText currentSimpleText, float scaleFactor) {
		Logger.d("BaseView", "setSimpleTextOnRotatingHandle start");
		PointF centerPoint = new PointF(currentSimpleText.getCenterX(), currentSimpleText.getCenterY());
		// The rotation must be set first. The handle position below is computed from
		// getRotation(), so reordering would place the handle at the previous angle.
		currentSimpleText.setRotation(DrawItemHelper.calculateAngleForRotation(centerPoint, new PointF(x, y)));

		float offSetDistanceForSimpleTextHandleBasedOnTextHeight = DrawItemHelper.getOffSetDistanceForSimpleTextHandleBasedOnTextHeight(currentSimpleText.getTextHeight());
		PointF newCenterPointF = DrawItemHelper.calculateCenterOfHandleUsingAngleAndRadius(currentSimpleText, currentSimpleText.getRotation(), centerPoint, scaleFactor, offSetDistanceForSimpleTextHandleBasedOnTextHeight);

		currentSimpleText.getHandleCircle().setCenterX(newCenterPointF.x);
		currentSimpleText.getHandleCircle().setCenterY(newCenterPointF.y);

		// The end-point bounds are recalculated last, after the handle has moved to its new
		// position.
		DrawItemHelper.setEndPointBoundsForSimpleText(currentSimpleText, scaleFactor);
		Logger.d("BaseView", "setSimpleTextOnRotatingHandle end");
	}


	/**
	 * Edits the text of the selected SimpleText. The selected item must be a SimpleText. Input
	 * that is empty or only whitespace keeps the dialog open and shows an error.
	 */
	public void showPopUpForEnteringSimpleText() {
		Logger.d("BaseView", "showPopUpForEnteringSimpleText start");
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View promptView = layoutInflater.inflate(R.layout.simple_text_alert_content, null);
		final String screenType = getResources().getString(R.string.screen_type);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.alert_title_simple_text);
		LinearLayout linearLayout = (LinearLayout) promptView.findViewById(R.id.popup_element_simple_text_edit);
		final EditText simpleText = (EditText) linearLayout.findViewById(R.id.simpleTextValue);
		simpleText.setFocusable(true);
		Switch simpleTextBorder = (Switch) promptView.findViewById(R.id.switchButton);
		final SimpleText currentText = (SimpleText) DrawState.getSelectedItem();
		// A checked switch means the border is hidden.
		if(!currentText.isHideTextBorder()){
			simpleTextBorder.setChecked(false);
		}
		else {
			simpleTextBorder.setChecked(true);

		}

		simpleTextBorder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton simpleTextBorder, boolean isChecked) {
				// The border flag is written to the item at once, so the change stays even if the
				// dialog is later cancelled.
				currentText.setHideTextBorder(isChecked);

			}
		});

		if (currentText != null && currentText.getText() != null) {
			simpleText.setText(currentText.getText());
		}
		builder.setView(promptView).setCancelable(true);

		final AlertDialog alert = builder.create();
		alert.show();
		int height = metrics.heightPixels;
		int width = metrics.widthPixels;

		// No screen-type specific layout is applied
		if (screenType.equalsIgnoreCase(getResources().getString(R.string.phone))) {

		} else if (screenType.equalsIgnoreCase(getResources().getString(R.string.tablet7))) {

		} else if (screenType.equalsIgnoreCase(getResources().getString(R.string.tablet10))) {

		}
		alert.setCanceledOnTouchOutside(false);

		// Every way of closing the dialog sends the reset broadcast, unless the activity is in
		// continuous-command mode.
		alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (!((BaseActivity)context).isContineousCommands()){
					sendResetCommandBroadCast();			}
			}
		});

		TextView cancel = (TextView) promptView.findViewById(R.id.simpleTextViewCancel);
		TextView ok = (TextView) promptView.findViewById(R.id.simpleTextViewOk);

		cancel.setOnClickListener(new OnClickListener() { //Cancel of simple text alert

			public void onClick(View v) {
				activity.shouldAutosave = true;
				alert.dismiss();
			}
		});

		ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) { // Ok of simple text alert
				String value = simpleText.getText().toString();

				if (value != null && value.trim().length() > 0) {

					alert.dismiss();
					Logger.d("BaseView", "current text " + currentText.getText());

					// A text that was not touched on its line is new. It is added to the list and
					// the undo stack. Otherwise the existing text changes only when the value
					// differs, and no undo entry is made.
					if (currentText != null && !currentText.isTouchPointOnLine()) {
						currentText.setShouldInvalidate(true);
						setTextForSimpleText(currentText, value);
						SimpleText text = AppUtils.createSimpleTextCopyObject(currentText);
						drawItemList.add(text);
						addDrawItemListToUndoStack();
						invalidate();
						DrawState.getSelectedItem().setShouldInvalidate(false);

					} else {
						if (currentText.isTouchPointOnLine() && !currentText.getText().equals(value)) {
							setTextForSimpleText(currentText, value);
						}
					}

                    activity.shouldAutosave = true;
                    // The project is saved after every accepted entry, whether the text was new or
                    // edited.
                    saveProject(activity);

					invalidate();

				} else {
					simpleText.setError("Can't be Empty");
				}
			}
		});

	}


	/**
	 * Edits the text and arrow count of the selected CallOut. The arrow count is kept between 1
	 * and 10 by disabling the minus button at 1 and the plus button at 10.
	 */
	@SuppressLint("SetTextI18n")
	public void showPopUpForEnteringCallOutText() {
		Logger.d("BaseView", "showPopUpForEnteringCallOutText start");

		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View promptView = layoutInflater.inflate(R.layout.call_out_alert_content, null);
		String screenType = getResources().getString(R.string.screen_type);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.alert_title_call_out_text);
		LinearLayout linearLayout = (LinearLayout) promptView.findViewById(R.id.popup_element_call_out);
		final EditText callOutText = (EditText) linearLayout.findViewById(R.id.callOutTextValue);
		final TextView callOutArrowsValue = (TextView) linearLayout.findViewById(R.id.callOutArrowsValueDesc);
		callOutText.setFocusable(true);
		final Button callOutArrowsMinus = (Button) linearLayout.findViewById(R.id.callOutArrowsMinus);
		final Button callOutArrowsPlus = (Button) linearLayout.findViewById(R.id.callOutArrowsPlus);

		final CallOut callOut = (CallOut) DrawState.getSelectedItem();
		// This holds the count from before the dialog opened. The buttons change the call-out
		// directly, so OK compares against this value to detect a change.
		final int noOfArrowLines = callOut.getNoOfArrowLines();
		callOutArrowsValue.setText(noOfArrowLines + "");
		if (noOfArrowLines == 1) {
			callOutArrowsMinus.setEnabled(false);
		} else if (noOfArrowLines == 10) {
			callOutArrowsPlus.setEnabled(false);
		} else {
			callOutArrowsMinus.setEnabled(true);
			callOutArrowsPlus.setEnabled(true);
		}
		callOutArrowsMinus.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				int noOfLines = callOut.getNoOfArrowLines();
				callOut.setNoOfArrowLines(--noOfLines);
				callOutArrowsValue.setText(callOut.getNoOfArrowLines() + "");

				if (callOut.getNoOfArrowLines() == 1) {
					callOutArrowsMinus.setEnabled(false);
				} else {
					callOutArrowsMinus.setEnabled(true);
					callOutArrowsPlus.setEnabled(true);
				}

			}
		});
		callOutArrowsPlus.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				int noOfLines = callOut.getNoOfArrowLines();

				callOut.setNoOfArrowLines(++noOfLines);
				callOutArrowsValue.setText(callOut.getNoOfArrowLines() + "");

				if (callOut.getNoOfArrowLines() == 10) {
					callOutArrowsPlus.setEnabled(false);
				} else {
					callOutArrowsMinus.setEnabled(true);
					callOutArrowsPlus.setEnabled(true);
				}
			}
		});

		if (callOut != null && callOut.getText() != null) {
			callOutText.setText(callOut.getText());

			// The caret is moved to the end in a posted runnable, so it runs after setText has
			// been applied.
			callOutText.post(new Runnable() {
				public void run() {
					callOutText.setSelection(callOut.getText().length());
				}
			});
		}
		builder.setView(promptView).setCancelable(true);

		final AlertDialog alert = builder.create();
		alert.show();
		setLayoutParamsForCallOutAlertDialog(alert);

		alert.setCanceledOnTouchOutside(false);

		alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (!((BaseActivity)context).isContineousCommands()){

				sendResetCommandBroadCast();
			}
			}
		});
		TextView cancel = (TextView) promptView.findViewById(R.id.callOutTextViewCancel);
		TextView ok = (TextView) promptView.findViewById(R.id.callOutTextViewOk);

		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) { // Cancel Button
				activity.shouldAutosave = true;
				alert.dismiss();
			}
		});

		ok.setOnClickListener(new OnClickListener() { // Ok Button
			public void onClick(View v) {
				String value = callOutText.getText().toString();
				if (value != null && value.trim().length() > 0) {
					alert.dismiss();
					if (callOut != null && callOut.isTouchPointOnLine()) {

						// The new value is compared untrimmed but stored trimmed. Trailing spaces
						// therefore still count as a change and lead to a recalculated size.
						if (!callOut.getText().equals(value)) {
							callOut.setText(value.trim());
							DrawItemHelper.setHeightAndWidthOfCallOut(callOut);
						}

						if (callOut.getNoOfArrowLines() != noOfArrowLines) {
							// The old count is passed so the existing arrow lines can be adjusted.
							// A new call-out instead builds its arrow lines from scratch.
							DrawItemHelper.setModifiedArrowLinesListForCallOut(callOut, noOfArrowLines, getmScaleFactor());
						}
						activity.shouldAutosave = true;
						invalidate();

					} else if (!callOut.isTouchPointOnLine()) {

						// A new call-out gets its size, bounds and arrow lines computed before it
						// is copied into the list and the undo stack.
						callOut.setText(value.trim());
						DrawItemHelper.setHeightAndWidthOfCallOut(callOut);
						DrawItemHelper.setEndPointBoundsForCallOut(callOut, getmScaleFactor());
						DrawItemHelper.setNewArrowLinesOfCallOut(callOut, getmScaleFactor());
						callOut.setShouldInvalidate(true);

						CallOut callOutNew = AppUtils.createCallOutCopyObject(callOut);
						drawItemList.add(callOutNew);
						addDrawItemListToUndoStack();

						if (DrawState.getSelectedItem() != null) {
							DrawState.getSelectedItem().setShouldInvalidate(false);
						}

						activity.shouldAutosave = true;

						invalidate();
					}

				} else {
					callOutText.setError("Can't be Empty");
				}
			}
		});

	}

	public void setLayoutParamsForCallOutAlertDialog(AlertDialog alert) {

		int height = metrics.heightPixels;
		int width = metrics.widthPixels;
		String screenType = getResources().getString(R.string.screen_type);

		// No screen-type specific layout is applied
		if (screenType.equalsIgnoreCase(getResources().getString(R.string.phone))) {

		} else if (screenType.equalsIgnoreCase(getResources().getString(R.string.tablet7))) {

		} else if (screenType.equalsIgnoreCase(getResources().getString(R.string.tablet10))) {

		}

	}


	/**
	 * The alert is shown only for the GPS and network location types. Any other stored type shows
	 * nothing.
	 */
	public void showCorrespondingGPSDisabledAlertToUser() {
		String locationType = PrefUtils.getLocationType(activity);
		if (locationType.equalsIgnoreCase("LOCATION_TYPE_GPS") || locationType.equalsIgnoreCase("LOCATION_TYPE_NETWORK")) {
			showGPSDisabledAlertToUser();
		}

	}

	private void showBluetoothDisabledAlertToUser() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setMessage(getResources().getString(R.string.bluetooth_disabled_alert_title)).setCancelable(false);
		alertDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		alertDialogBuilder.setPositiveButton(getResources().getString(R.string.enable_bluetooth), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				Intent callGPSSettingIntent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
				context.startActivity(callGPSSettingIntent);

			}
		});

		AlertDialog alert = alertDialogBuilder.create();
		// On an Android Dialog, setCanceledOnTouchOutside(true) also makes the dialog cancelable
		// again. This overrides setCancelable(false) from the builder.
		alert.setCanceledOnTouchOutside(true);
		alert.show();
	}

	public void showGPSDisabledAlertToUser() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setMessage(getResources().getString(R.string.gps_disabled_alert_title)).setCancelable(false);
		alertDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		alertDialogBuilder.setPositiveButton(getResources().getString(R.string.enable_gps), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Intent callGPSSettingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				context.startActivity(callGPSSettingIntent);
			}
		});

		AlertDialog alert = alertDialogBuilder.create();
		alert.setCanceledOnTouchOutside(true);
		alert.show();
	}

	/**
	 * At most one palette-attribute dialog is opened at a time. A call made while one is showing
	 * does nothing.
	 */
	public synchronized void showPopupForEnteringPaletteAttributes(final PaletteIcon currentPaletteIcon, final boolean isNewPaletteIconAdded) {
		if (paletteAtribDialog == null || (paletteAtribDialog != null && !paletteAtribDialog.isShowing())) {
			synchronized (BaseView.class) {
				final String title = getResources().getString(R.string.alert_title_palette_attribute) + ": " + currentPaletteIcon.getPaletteName();
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				String uid = setPaletteUIDInTextDialog(currentPaletteIcon, isNewPaletteIconAdded);
				showDefaultPaletteTextAlert(currentPaletteIcon, title, isNewPaletteIconAdded, uid);
			}
		}
	}


}
