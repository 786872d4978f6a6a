package com.selvatec.views;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.support.v7.widget.AppCompatImageView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.selvatec.R;
import com.selvatec.activities.BaseActivity;
import com.selvatec.apputils.AppUtils;
import com.selvatec.apputils.PaintUtils;
import com.selvatec.constants.FontConstants;
import com.selvatec.constants.LengthConstants;
import com.selvatec.helper.DrawItemHelper;
import com.selvatec.helper.GPSTrackerHelper;
import com.selvatec.pojo.AudioVideoObject;
import com.selvatec.pojo.CallOut;
import com.selvatec.pojo.CallOutSubLine;
import com.selvatec.pojo.CircleArea;
import com.selvatec.pojo.DrawItem;
import com.selvatec.pojo.PaletteIcon;
import com.selvatec.pojo.SimpleText;
import com.selvatec.state.DrawState;
import com.selvatec.util.DialogUtils;
import com.selvatec.util.PrefUtils;
import com.selvatec.util.StringUtil;
import com.selvatec.util.ValidationUtil;
import com.selvatec.util.log.Logger;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseView extends AppCompatImageView {
	
	Context context;
	BaseActivity activity;
	
	DisplayMetrics metrics;
	
	private void showPopUpForPaletteIconForCapturingGPSCoordinates(
			final PaletteIcon whiteBoardTempRectangleDrawItemPtr) {
		final Dialog gPSCoOrdinatesDialog = new Dialog(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.gps_screen_popup, null);
		TextView nullTV = new TextView(context);
		nullTV.setText("GPS Co-Ordinates");
		nullTV.setBackgroundColor(Color.DKGRAY);
		nullTV.setGravity(Gravity.CENTER);
		nullTV.setTextColor(Color.WHITE);
		gPSCoOrdinatesDialog.setTitle(R.string.alert_title_gps);
		gPSCoOrdinatesDialog.setContentView(view);

		gPSCoOrdinatesDialog.setCanceledOnTouchOutside(false);

		gPSCoOrdinatesDialog.show();
		final EditText editTextLatitude = (EditText) view
				.findViewById(R.id.gpsLatitudeCoordinate);

		editTextLatitude.setFocusable(true);
		editTextLatitude.setText(whiteBoardTempRectangleDrawItemPtr
				.getLatitude());

		final EditText editTextLongitude = (EditText) view
				.findViewById(R.id.gpsLongitudeCoordinate);

		editTextLongitude.setFocusable(true);
		editTextLongitude.setText(whiteBoardTempRectangleDrawItemPtr
				.getLongitude());
		LinearLayout listDevicesLinearLayout = (LinearLayout) view
				.findViewById(R.id.bluetoothDevicesListLayout);

		listDevicesLinearLayout.setVisibility(View.GONE);

		SeekBar seekBarTextSize = (SeekBar) view
				.findViewById(R.id.measureSizeSeekBar);

		final TextView textViewMeasureTextSizeValue = (TextView) view
				.findViewById(R.id.measureTextSizeValue);


		// The palette popup keeps the text size controls hidden but still syncs the bar to the
		// icon's current size.
		float textSizeFromSelectedIcon = whiteBoardTempRectangleDrawItemPtr
				.getTextSize();//palette

		textViewMeasureTextSizeValue.setTextSize(textSizeFromSelectedIcon);

		// Setting the seekbar according to the textsize selected for the icon
		SeekBar seekBarWithProgressUpdated = setSeekBarProgressFromTextSizeForPalette(
				seekBarTextSize, textSizeFromSelectedIcon);
		seekBarWithProgressUpdated.setVisibility(View.GONE);
		textViewMeasureTextSizeValue.setVisibility(View.GONE);
		TextView textViewCancel = (TextView) view
				.findViewById(R.id.textViewCancel);
		TextView textViewGPSCapture = (TextView) view
				.findViewById(R.id.textViewGPS);
		TextView textViewOk = (TextView) view.findViewById(R.id.textViewOk);
		textViewCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gPSCoOrdinatesDialog.dismiss();
			}
		});
		textViewGPSCapture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Each press is checked against the GPS provider; while it is off, only the error
				// dialog is shown.
				if (GPSTrackerHelper.isGpsProviderEnabled(activity)) {
					// A device fix is used only while fewer palette icons have valid coordinates
					// than the stored minimum. From that minimum on, the coordinates are
					// interpolated from those icons.
					int paletteIconLatLongValidCount = getPaletteItemsLatLongValidCount();
					int minNumberPaletteIconForCalculation = PrefUtils
							.getSharedPreferencesForMinNoPaletteIcon(getActivity());
					if ( paletteIconLatLongValidCount < minNumberPaletteIconForCalculation)
					{
						GPSTrackerHelper gpsTrackerHelper = new GPSTrackerHelper();
						gpsTrackerHelper.captureGPSCoOrdinates(activity,editTextLatitude, editTextLongitude);
						
					}
					else
					{
					populateLatitudeLongitudeUsingInterpolationForPaletteIcons(editTextLatitude, editTextLongitude);
					}

				} else {

					DialogUtils.showGpsErrorDialog(activity);
				}

			}
		});
		textViewOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The paint is synced to the stored text size before validation, so this happens
				// even when the entries are rejected.
				whiteBoardTempRectangleDrawItemPtr.getTextPaint()
						.setTextSize(
								whiteBoardTempRectangleDrawItemPtr
										.getTextSize());
				String latitude = editTextLatitude.getText().toString();

				String longitude = editTextLongitude.getText().toString();

				// Empty fields are rejected before the format check; both checks stop at the first
				// failing field. Only trimmed values are checked and stored.
				if (StringUtil.isEmpty(latitude)) {
					
					editTextLatitude.setError("Mandatory");
					return;
				}
				if (StringUtil.isEmpty(longitude)) {
					editTextLongitude.setError("Mandatory");
					return;
				}

				if (!ValidationUtil.isGpsCoOrdinate(latitude.trim())) {
					// Invalid GPS Co-ordinate
					editTextLatitude.setError("Invalid");
					return;
				}

				if (!ValidationUtil.isGpsCoOrdinate(longitude.trim())) {
					// Invalid GPS Co-ordinate
					editTextLongitude.setError("Invalid");

					return;
				}

				AppUtils.setLatitudeLongitudeForSelectedDrawItemIcon(
						whiteBoardTempRectangleDrawItemPtr, new String(
								latitude.trim()), new String(longitude.trim()));

				gPSCoOrdinatesDialog.dismiss();

				// Redraws so the new coordinates are shown.
				invalidate();

			}
		});

		seekBarWithProgressUpdated
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						float textSize = updateSeekBarProgressAndTextSizeForPalette(
								seekBar, progress);
						whiteBoardTempRectangleDrawItemPtr
								.setTextSize(textSize);//palette
						textViewMeasureTextSizeValue.setTextSize(textSize);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
				});
	}

	private void showPopUpAudioVideoIconForCapturingGPSCoordinates(
			final AudioVideoObject whiteBoardTempAudioVideoObject) {
		final AlertDialog.Builder gPSCoOrdinatesDialog = new AlertDialog.Builder(
				context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.gps_screen_popup, null);
		TextView nullTV = new TextView(context);

		nullTV.setText("GPS Co-Ordinates");
		nullTV.setBackgroundColor(Color.DKGRAY);
		nullTV.setGravity(Gravity.CENTER);
		nullTV.setTextColor(Color.WHITE);
		gPSCoOrdinatesDialog.setTitle(R.string.alert_title_gps);
		// Unlike the palette popup, the text size controls stay visible here. Back cancels without
		// saving; an outside touch does not.
		gPSCoOrdinatesDialog.setView(view).setCancelable(true);

		final AlertDialog alert = gPSCoOrdinatesDialog.create();
		alert.setCanceledOnTouchOutside(false);

		alert.show();
		final EditText editTextLatitude = (EditText) view
				.findViewById(R.id.gpsLatitudeCoordinate);

		editTextLatitude.setFocusable(true);
		editTextLatitude.setText(whiteBoardTempAudioVideoObject.getLatitude());

		final EditText editTextLongitude = (EditText) view
				.findViewById(R.id.gpsLongitudeCoordinate);

		editTextLongitude.setFocusable(true);
		editTextLongitude.setText(whiteBoardTempAudioVideoObject
				.getLongitude());

		SeekBar seekBarTextSize = (SeekBar) view
				.findViewById(R.id.measureSizeSeekBar);

		final TextView textViewMeasureTextSizeValue = (TextView) view
				.findViewById(R.id.measureTextSizeValue);


		float textSizeFromSelectedIcon = whiteBoardTempAudioVideoObject
				.getTextSize();

		textViewMeasureTextSizeValue.setTextSize(textSizeFromSelectedIcon);

		// Setting the seekbar according to the textsize selected for the icon
		SeekBar seekBarWithProgressUpdated = setSeekBarProgressFromTextSizeForPalette(
				seekBarTextSize, textSizeFromSelectedIcon);

		TextView textViewCancel = (TextView) view
				.findViewById(R.id.textViewCancel);
		TextView textViewGPSCapture = (TextView) view
				.findViewById(R.id.textViewGPS);
		TextView textViewOk = (TextView) view.findViewById(R.id.textViewOk);
		textViewCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alert.dismiss();
			}
		});
		textViewGPSCapture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (GPSTrackerHelper.isGpsProviderEnabled(activity)) {
					int paletteIconLatLongValidCount = getPaletteItemsLatLongValidCount();
					int minNumberPaletteIconForCalculation = PrefUtils
							.getSharedPreferencesForMinNoPaletteIcon(getActivity());
					if ( paletteIconLatLongValidCount < minNumberPaletteIconForCalculation)
					{
						GPSTrackerHelper gpsTrackerHelper = new GPSTrackerHelper();
						gpsTrackerHelper.captureGPSCoOrdinates(activity,editTextLatitude, editTextLongitude);
						
					}
					else
					{
						// Same rule as the palette popup: interpolate once enough palette icons
						// have valid coordinates.
						populateLatitudeLongitudeUsingInterpolationForAudioVideo(editTextLatitude, editTextLongitude);

					}

				} else {

					DialogUtils.showGpsErrorDialog(activity);
				
				}

			}
		});
		textViewOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String latitude = editTextLatitude.getText().toString();

				String longitude = editTextLongitude.getText().toString();

				if (StringUtil.isEmpty(latitude)) {
					// EditText is mandatory
					editTextLatitude.setError("Mandatory");
					return;
				}
				if (StringUtil.isEmpty(longitude)) {
					// EditText is mandatory
					editTextLongitude.setError("Mandatory");
					return;
				}

				if (!ValidationUtil.isGpsCoOrdinate(latitude.trim())) {
					// Invalid GPS Co-ordinate
					editTextLatitude.setError("Invalid");
					return;
				}

				if (!ValidationUtil.isGpsCoOrdinate(longitude.trim())) {
					// Invalid GPS Co-ordinate
					editTextLongitude.setError("Invalid");

					return;
				}

				AppUtils.setLatitudeLongitudeForSelectedDrawItemIcon(
						whiteBoardTempAudioVideoObject, new String(
								latitude.trim()), new String(longitude.trim()));

				alert.dismiss();

				invalidate();

			}
		});

		seekBarWithProgressUpdated
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// The bar snaps to the nearest stop above the drag position, and the
						// icon's text size follows it live, before OK is pressed.
						float textSize = updateSeekBarProgressAndTextSizeForPalette(
								seekBar, progress);
						whiteBoardTempAudioVideoObject
								.setTextSize(textSize);//palette
                        Logger.d("BaseView", "textSize " + textSize);
						textViewMeasureTextSizeValue.setTextSize(textSize);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
				});
	}

	/**
	 * Maps a palette text size to one of six seek bar stops (0, 10, ..., 50) by exact float match;
	 * any other size lands on 30, the PALETTE_TEXT_FONT_SIZE_4 stop.
	 */
	private SeekBar setSeekBarProgressFromTextSizeForPalette(
			SeekBar seekBarTextSize, float textSize) {
		// Only changes the keyboard step to 10; the stop itself is set below.
		seekBarTextSize.incrementProgressBy(10);
		if (textSize == FontConstants.PALETTE_TEXT_FONT_SIZE_1) {
			seekBarTextSize.setProgress(0);
		} else if (textSize == FontConstants.PALETTE_TEXT_FONT_SIZE_2) {
			seekBarTextSize.setProgress(10);
		} else if (textSize == FontConstants.PALETTE_TEXT_FONT_SIZE_3) {
			seekBarTextSize.setProgress(20);
		} else if (textSize == FontConstants.PALETTE_TEXT_FONT_SIZE_4) {
			seekBarTextSize.setProgress(30);
		} else if (textSize == FontConstants.PALETTE_TEXT_FONT_SIZE_5) {
			seekBarTextSize.setProgress(40);
		} else if (textSize == FontConstants.PALETTE_TEXT_FONT_SIZE_6) {
			seekBarTextSize.setProgress(50);
		} else {
			// Default Seek bar position is the seek bar at PALETTE_TEXT_SIZE_4
			seekBarTextSize.setProgress(30);
		}
		// The stops are set before the max is lowered to 50; all of them are within 50, so none is
		// clamped.
		seekBarTextSize.setMax(50);
		return seekBarTextSize;
	}

	/**
	 * Snaps a raw progress up to the next multiple of 10 and returns that stop's palette size,
	 * e.g. progress 17 moves the bar to 20 and returns PALETTE_TEXT_FONT_SIZE_3. Anything outside
	 * 0..50 falls back to stop 30.
	 */
	private float updateSeekBarProgressAndTextSizeForPalette(
			SeekBar seekBarTextSize, int progress) {
		float palletetextSize;
		float palletetextSize6 = FontConstants.TEXT_FONT_SIZE_18;
		if (progress == 0) {
			palletetextSize = FontConstants.PALETTE_TEXT_FONT_SIZE_1;
			// Calling setProgress from inside onProgressChanged fires the listener again with the
			// snapped value; that value maps to itself, so the second pass changes nothing.
			seekBarTextSize.setProgress(0);
		} else if (progress > 0 && progress <= 10) {
			palletetextSize = FontConstants.PALETTE_TEXT_FONT_SIZE_2;
			seekBarTextSize.setProgress(10);
		} else if (progress > 10 && progress <= 20) {
			palletetextSize = FontConstants.PALETTE_TEXT_FONT_SIZE_3;
			seekBarTextSize.setProgress(20);
		} else if (progress > 20 && progress <= 30) {
			palletetextSize = FontConstants.PALETTE_TEXT_FONT_SIZE_4;
			seekBarTextSize.setProgress(30);
		} else if (progress > 30 && progress <= 40) {
			palletetextSize = FontConstants.PALETTE_TEXT_FONT_SIZE_5;
			seekBarTextSize.setProgress(40);
		} else if (progress > 40 && progress <= 50) {
			palletetextSize = FontConstants.PALETTE_TEXT_FONT_SIZE_6;
			seekBarTextSize.setProgress(50);
		} else {
			// Default text size is PALETTE_TEXT_FONT_SIZE_4
			palletetextSize = FontConstants.PALETTE_TEXT_FONT_SIZE_4;
			seekBarTextSize.setProgress(30);
		}
		return palletetextSize;
	}

	/**
	 * Same stop mapping for the regular text sizes 12 to 32, except that an unmatched size leaves
	 * the current progress as it is.
	 */
	public SeekBar setSeekBarProgressFromTextSize(SeekBar seekBarTextSize,
			float textSize) {
		seekBarTextSize.incrementProgressBy(10);
		if (textSize == FontConstants.TEXT_FONT_SIZE_12) {
			seekBarTextSize.setProgress(0);
		} else if (textSize == FontConstants.TEXT_FONT_SIZE_16) {
			seekBarTextSize.setProgress(10);
		} else if (textSize == FontConstants.TEXT_FONT_SIZE_20) {
			seekBarTextSize.setProgress(20);
		} else if (textSize == FontConstants.TEXT_FONT_SIZE_24) {
			seekBarTextSize.setProgress(30);
		} else if (textSize == FontConstants.TEXT_FONT_SIZE_28) {
			seekBarTextSize.setProgress(40);
		} else if (textSize == FontConstants.TEXT_FONT_SIZE_32) {
			seekBarTextSize.setProgress(50);
		}
		seekBarTextSize.setMax(50);
		return seekBarTextSize;
	}

	public float updateSeekBarProgressAndTextSize(SeekBar seekBarTextSize,
			int progress) {
		// Progress outside 0..50 returns size 24 without moving the bar.
		float paraText = FontConstants.TEXT_FONT_SIZE_24;
		if (progress == 0) {
			paraText = FontConstants.TEXT_FONT_SIZE_12;
			seekBarTextSize.setProgress(0);
		} else if (progress > 0 && progress <= 10) {
			paraText = FontConstants.TEXT_FONT_SIZE_16;
			seekBarTextSize.setProgress(10);
		} else if (progress > 10 && progress <= 20) {
			paraText = FontConstants.TEXT_FONT_SIZE_20;
			seekBarTextSize.setProgress(20);
		} else if (progress > 20 && progress <= 30) {
			paraText = FontConstants.TEXT_FONT_SIZE_24;
			seekBarTextSize.setProgress(30);
		} else if (progress > 30 && progress <= 40) {
			paraText = FontConstants.TEXT_FONT_SIZE_28;
			seekBarTextSize.setProgress(40);
		} else if (progress > 40 && progress <= 50) {
			paraText = FontConstants.TEXT_FONT_SIZE_32;
			seekBarTextSize.setProgress(50);
		}
		Logger.d("BaseView", "updateSeekBarProgressAndTextSize textSize " + paraText);
		return paraText;
	}

	/*
	 * Sets the layout width and height of the alert dialog window as a
	 * fraction of the screen size, depending on the device type (phone,
	 * 7 inch tablet, 10 inch tablet) and the orientation.
	 */
	public void setLayoutParamsForAlertDialog(AlertDialog alertDialog) {

		// Landscape means width strictly greater than height; a square screen takes the portrait
		// fractions. Example: a phone at 1080x1920 gets a 1080x1152 window.
		int screenHeight = metrics.heightPixels;
		int screenwidth = metrics.widthPixels;
		
		// If screen_type matches none of the three kinds, the window is laid out as 0x0.
		int popUpHeight = 0;
		int popUpWidth = 0;

		if (getResources().getString(R.string.screen_type).equalsIgnoreCase(
				getResources().getString(R.string.phone))) {

			if (screenwidth > screenHeight) {
				popUpWidth = (int) (0.8 * screenwidth);

				popUpHeight = (int) (0.9 * screenHeight); // landscape mode
			} else {
				popUpWidth = (int) (1 * screenwidth);

				popUpHeight = (int) (0.6 * screenHeight); // portrait mode
			}

		} else if (getResources().getString(R.string.screen_type)
				.equalsIgnoreCase(getResources().getString(R.string.tablet7))) {

			if (screenwidth > screenHeight) {
				popUpWidth = (int) (0.45 * screenwidth);
				popUpHeight = (int) (0.85 * screenHeight);

			} else {
				popUpWidth = (int) (0.85 * screenwidth);
				popUpHeight = (int) (0.75 * screenHeight);

			}

		} else if (getResources().getString(R.string.screen_type)
				.equalsIgnoreCase(getResources().getString(R.string.tablet10))) {

			if (screenwidth > screenHeight) {
				popUpWidth = (int) (0.5 * screenwidth);
				popUpHeight = (int) (0.8 * screenHeight);
			} else {
				popUpWidth = (int) (0.75 * screenwidth);
				popUpHeight = (int) (0.65 * screenHeight); // For vertical mode
			}
		}
		alertDialog.getWindow().setLayout(popUpWidth, popUpHeight);
	}

	/*
	 * Method to recalculate the handle circle sub element as per the given
	 * scaling factor, and the middle clamp count when the drawn length
	 * exceeds the palette image height
	 */
	public void reCalculateHandleCirclePalette(PaletteIcon pojoObject,
			float radius) {
		try {

			// The handle is placed at radius-scaled distance from the center handle, at the icon's
			// rotation.
			float x = pojoObject.getCenterHandleCircle().getCenterX();
			float y = pojoObject.getCenterHandleCircle().getCenterY();
			PointF rotatedTopPoint = new PointF(x, y);
			float angle = pojoObject.getRotation(); //palette

			float circleDrawForZeroDegree = pojoObject.getMiddleClampSize(); // palette
			float offset = 0;

			// At zero rotation the handle is shifted by 90 degrees, except for a multi-clamp icon
			// whose bitmap does not rotate, which keeps angle 0.
			if (angle == 0
					&& !((circleDrawForZeroDegree > 1) && (!pojoObject
							.isShouldRotateBitmap()))) {
				offset = 90;

			}
			float offSetDistanceForPaletteIconHandleBasedOnWidth = DrawItemHelper
					.getOffSetDistanceForPaletteIconHandleBasedOnWidth(
							pojoObject.getWidth(), metrics.density);// palette
			PointF tempPoint = DrawItemHelper
					.calculateCenterOfHandleUsingAngleAndRadius(
							pojoObject, pojoObject.getRotation() // palette
									- offset, rotatedTopPoint, radius,
							offSetDistanceForPaletteIconHandleBasedOnWidth);
			pojoObject.getHandleCircle().setCenterX(tempPoint.x); // palette
			pojoObject.getHandleCircle().setCenterY(tempPoint.y); // palette
			
			CircleArea endPoint = pojoObject.getStopCircle(); //palette
			CircleArea startPoint = pojoObject.getStartCircle(); //palette
			if(endPoint != null && startPoint !=null){
				
				// The drawn length is the start-to-stop distance times the scale passed in as
				// radius.
				float drawingHeight = DrawItemHelper.calculateLineLength(new PointF(endPoint.getCenterX(),endPoint.getCenterY()),  new PointF(startPoint.getCenterX(),startPoint.getCenterY())) *  radius;
				int pixelsCutFromPaletteImage = LengthConstants.getPaletteCropPixelsValueBasedOnWidth(pojoObject.getWidth());
					// The clamp count changes only when the drawn length exceeds the palette image
					// height; otherwise the stored count stays.
					if (drawingHeight > pojoObject.getPaletteHeight()) {
						// Each extra clamp covers the palette height minus the cropped pixels at
						// both ends. The loop below ends only while this value is positive.
						float tempHeight = pojoObject.getPaletteHeight() - (pixelsCutFromPaletteImage * 2);
						int clampCount = 1;
						int i = 1;
						float extraHeight = drawingHeight - pojoObject.getPaletteHeight();
						float calculateHeight = extraHeight;
						// Counts how many such segments fit into the extra length. Example:
						// palette height 100 and crop 10 give a segment of 80; a drawn length of
						// 300 gives an extra 200, so the loop runs for 200 and 120, stops at 40,
						// and the count is 3.
						while (calculateHeight >= tempHeight) {
							calculateHeight = extraHeight - (tempHeight * i);
							i++;
							clampCount++;
						}

						pojoObject.setMiddleClampSize(clampCount);//palette
					}
			}

			} catch (Exception e) {
			// Any failure leaves the handle and clamp count as they were before the call.
			e.printStackTrace();
		}
	}

	/*
	 * Method to recalculate the handle circle sub element as per the
	 * current scaling factor
	 */
	public void reCalculateHandleCircleSimpleText(SimpleText pojoObject) {
		try {
			float x = ((SimpleText) pojoObject).getCenterX();
			float y = ((SimpleText) pojoObject).getCenterY();
			PointF rotatedTopPoint = new PointF(x, y);
			float angle = ((DrawItem) pojoObject).getRotation();

			float offset = 0;
			// Unlike the palette case, zero rotation always takes the 90 degree offset, and the
			// scale comes from getScale().
			if (angle == 0) {
				offset = 90;
			}

			float offsetDistanceWrtDevice = DrawItemHelper
					.getOffSetDistanceForSimpleTextHandleBasedOnTextHeight(pojoObject
							.getTextHeight());
			PointF tempPoint = DrawItemHelper
					.calculateCenterOfHandleUsingAngleAndRadius(
							(DrawItem) pojoObject,
							angle - offset,
							rotatedTopPoint, getScale(), offsetDistanceWrtDevice);

			(((DrawItem) pojoObject).getHandleCircle())
					.setCenterX(tempPoint.x);
			(((DrawItem) pojoObject).getHandleCircle())
					.setCenterY(tempPoint.y);
		} catch (Exception e) {
			Log.e("circleSimpleText", e + "");
			e.printStackTrace();
		}
	}

	/**
	 * The selected item must be a CallOut; the branches are checked in order, so a line drag or an
	 * end-circle touch is finished before any new placement.
	 */
	public void setCallOutOnActionUp(float touchedX, float touchedY) {
		Logger.d("BaseView", "setCallOutOnActionUp start");
		CallOut callOut = (CallOut) DrawState.getSelectedItem();
		if (callOut.isMovingLine()) {
			callOut.setMovingLine(false);
			resetDefaultValuesOfVariables();
		} else if (callOut.isTouchPointOnEndCircle()) {
			// Find the sub line whose end circle was touched
			CallOutSubLine callOutSub = null;
			// Takes the first sub line flagged as touched on its end circle.
			for (CallOutSubLine callOutSubTemp : callOut.getListOfCallOutSubLines()) {
				if (callOutSubTemp.isTouchPointOnEndCircle()) {
					callOutSub = callOutSubTemp;
					break;
				}
			}

			// Clear the end circle touch flag on both the callout and the sub line
			if (callOut.isTouchPointOnEndCircle()
					&& callOutSub.isTouchPointOnEndCircle()) {
				callOut.setTouchPointOnEndCircle(false);
				callOutSub.setTouchPointOnEndCircle(false);
			}
			// Reset runs whether or not a sub line was found.
			resetDefaultValuesOfVariables();
		} else if (DrawState.getSelectedItem() != null
				&& DrawState.getSelectedItem().getDrawItemType() == 8) {
			// Placement happens only for item type 8 when the lift is off the callout's line. It
			// moves the callout to the lift point and then asks for its text.
			if (!DrawState.getSelectedItem().isTouchPointOnLine()) {
				int tempColor = PrefUtils.getLineColor(context);
				int tempWidth = PrefUtils.getPaletteWidth(context);

				callOut.setCenterX(touchedX);
				callOut.setCenterY(touchedY);

				((DrawItem) DrawState.getSelectedItem())
						.setPathPaint(PaintUtils
								.createPathPaintObjectForSimpleText(((DrawItem) callOut)
										.getColor()));

				((DrawItem) DrawState.getSelectedItem())
						.setTextPaint(PaintUtils.createPaintObjectForText(
								((DrawItem) callOut).getColor(),
								FontConstants.DEFAULT_FONT_SIZE_TEXT));

				// Line color and width come from preferences at the moment of release.
				callOut.setColor(tempColor);
				callOut.setWidth(tempWidth);
				showPopUpForEnteringCallOutText();
				resetDefaultValuesOfVariables();
			}
		}
		Logger.d("BaseView", "setCallOutOnActionUp end");
	}

	/**
	 * Each undo entry is a whole list of draw items. Undo moves the top entry to the redo stack
	 * and redraws from the new top; it does nothing if the undo stack is empty or null.
	 */
	public void doUndoOperation() {
		if ((DrawState.getUndoRedoStack().getUndoStackList() != null)
				&& ((DrawState.getUndoRedoStack().getUndoStackList().size()) > 0)) {

			int sizeOfUndoStack = DrawState.getUndoRedoStack()
					.getUndoStackList().size();
			List<DrawItem> lastDrawnItemsList = DrawState.getUndoRedoStack()
					.getUndoStackList().get((sizeOfUndoStack - 1));
			DrawState.getUndoRedoStack()
					.getUndoStackList()
					.remove(sizeOfUndoStack - 1);
			DrawState.getUndoRedoStack().getRedoStackList()
					.add(lastDrawnItemsList);

			int sizeofdrawitemlist = DrawState.getUndoRedoStack()
					.getUndoStackList().size();
            Logger.d("BaseView", "doUndoOperation sizeOfUndoStack  after popping "
					+ sizeofdrawitemlist);

			// When the last entry has been popped, the canvas falls back to the first my-work
			// snapshot, or to an empty list if there is none.
			if (sizeofdrawitemlist == 0) {

				if ((DrawState.getUndoRedoStack().getUndoStackMyWorkList() != null)
						&& ((DrawState.getUndoRedoStack()
								.getUndoStackMyWorkList().size()) > 0)) {
					List<DrawItem> originalBackUpDrawItemList2 = DrawState
							.getUndoRedoStack().getUndoStackMyWorkList().get(0);
					copyLastDrawnItemsList(originalBackUpDrawItemList2);
				} else {
					List<DrawItem> originalBackUpDrawItemList2 = new ArrayList<>();
					copyLastDrawnItemsList(originalBackUpDrawItemList2);

				}

			} else if (sizeofdrawitemlist > 0) {

				// Logging only; the loop changes no state.
				for (int i = 0; i < sizeofdrawitemlist; i++) {

                    Logger.d("BaseView",
							"doUndoOperation sizeOfdrawitemlist  after popping i "
									+ i
									+ " "
									+ DrawState.getUndoRedoStack()
											.getUndoStackList().get(i).size());
				}
				lastDrawnItemsList = DrawState.getUndoRedoStack()
						.getUndoStackList()
						.get((sizeofdrawitemlist - 1));
                Logger.d("BaseView", "doUndoOperation lastDrawnItemsList "
						+ lastDrawnItemsList.size());
				copyLastDrawnItemsList(lastDrawnItemsList);
			}
			showHideUndoRedoButtons();
			// After any undo the drawing is marked as unsaved.
			PrefUtils.updateSavedStatusFlag(activity, false);
			invalidate();
		}

	}
}
