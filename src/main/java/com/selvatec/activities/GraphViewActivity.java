/*
 * Opens the graph drawing screen, either for a new drawing or for a saved work whose folder path
 * arrives in the INTENT_MY_WORKS_GRID_DRAWING extra. For a saved work, onCreate loads
 * resource_layout.json into savedLayoutObject, copies its measurement settings into preferences
 * and restores its orientation; a new drawing instead locks the orientation the device has now. It
 * then records the screen size and either hands background.jpg to DecodeFileAsyncTask or builds
 * the GraphView at once. Building the view restores saved items, seeds the undo stack and makes it
 * the inherited baseView. Most state here (savedLayoutObject, screen size, baseView, grid flags)
 * lives in fields inherited from BaseActivity.
 */
package com.selvatec.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.selvatec.R;
import com.selvatec.apputils.AppUtils;
import com.selvatec.apputils.DecodeFileAsyncTask;
import com.selvatec.constants.Constants;
import com.selvatec.exception.UnCaughtException;
import com.selvatec.pojo.DrawItem;
import com.selvatec.pojo.LayoutObject;
import com.selvatec.state.DrawState;
import com.selvatec.util.PrefUtils;
import com.selvatec.util.log.Logger;
import com.selvatec.views.GraphView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GraphViewActivity extends BaseActivity {

	/**
	 * Log tag for this screen; public, static and not final.
	 */
	public static String TAG = "GraphViewActivity";
	/**
	 * Null until initializeGraphView runs; from then on it is the same object as baseView.
	 */
	GraphView graphView;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		// Resets the shared static drawing state first, so nothing from an earlier session carries
		// into this one.
		DrawState.resetDrawState();

		// The default handler is process-wide, so from here on uncaught exceptions on any thread
		// go to an UnCaughtException built with this activity.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));

		final String path = getIntent().getStringExtra(
				"INTENT_MY_WORKS_GRID_DRAWING");

		// A non-null path means reopening a saved work from that folder; null means a new drawing.
		if (path != null) {
			this.savedLayoutObject = (LayoutObject) AppUtils
					.convertFromJsonString(
							path + "/resource_layout.json",
							this);
			// A missing or unreadable resource_layout.json gives no layout object; the work then
			// opens empty.
			if (savedLayoutObject != null) {
			// Saving the measurement text type and scale factor to shared
			// preferences
			PrefUtils.saveMeasurementTextType(this, savedLayoutObject.getMeasureMentTextType());
			PrefUtils.setGraphScaleFactorToSharedPreferences(this, savedLayoutObject.getScaleFactor());

			AppUtils.updateSharedPrefFromJson(this, path + "/resource_layout.json");
			// A saved work reopens in the orientation stored with it.
			setRequestedOrientation(this.savedLayoutObject.getOrientation());
			}
		} else {
			// A new drawing is pinned to the orientation the device has right now, so the screen
			// stops following rotation.
			this.lockOrientation();
		}
		try {
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			DrawState.setCurrentDisplayMetrics(metrics.toString());

			// These sizes feed the background decode below and the sample size in getThumbnail.
			screenHeight = metrics.heightPixels;
			screenWidth = metrics.widthPixels;

			if (path != null) {
				currentPhotoPath = path
						+ "/background.jpg";
				saveImageFilePath = new File(path).getAbsolutePath();
				// Global value: 3 when reopening a saved work, 1 for a new drawing.
				Constants.VIEW_PAGER_CURRENT_ID = 3;
				if (new File(currentPhotoPath).exists()) {
					// The decode task is run with strings, so the target size travels as text. For
					// a 1080x1920 screen the arguments are the image path, "1080" and "1920".
					String[] path1 = new String[3];
					path1[0] = currentPhotoPath;
					path1[1] = "" + screenWidth;
					path1[2] = "" + screenHeight;
					DecodeFileAsyncTask mDecodeFileAsyncTask = new DecodeFileAsyncTask(
							this, progressDialog);
					mDecodeFileAsyncTask.execute(path1);
				} else {
					// With no background image, the graph view is built now, with its grid drawn
					// and the grid button shown as selected.
					initializeGraphView();
					graphView.setShouldDrawGrid(true);
					showGridView = false;
					gridButton.setImageResource(R.drawable.grid_selected);
				}
			} else {
				Constants.VIEW_PAGER_CURRENT_ID = 1;
				initializeGraphView();
				graphView.setShouldDrawGrid(true);
				showGridView = false;
				gridButton.setImageResource(R.drawable.grid_selected);

			}
		} catch (Exception e) {
			throw e;
		}

	}

	/**
	 * Null for a new drawing; otherwise the saved work's folder.
	 */
	@Override
	public String getMyWorksPath() {
		return getIntent().getStringExtra(
				"INTENT_MY_WORKS_GRID_DRAWING");
	}

    /**
     * Asks for a scale factor and a measurement unit in a dialog built from
     * graph_scale_factor_popup. The unit is saved as soon as the spinner changes, the factor only
     * on OK. Leaving by Exit or the back key finishes the whole activity, not just the dialog.
     */
    private void showPopupForGettingScaleFactorForGraph() {

        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(
                R.layout.graph_scale_factor_popup,
                null);

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this);
        TextView title = new TextView(this);
        title.setText(R.string.alert_title_scale_factor);
        title.setTextSize(20);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        alertDialogBuilder.setTitle(R.string.alert_title_scale_factor);
        // Spinner
        Spinner spinner = (Spinner) layout.findViewById(R.id.measurementsSpinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.measurements_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // Starts on the third unit. A choice at position 0 to 2 takes the entry of
        // Constants.MEASUREMENT_TEXT_EXTENSION at that index, stores it in preferences and applies
        // it to baseView.
        spinner.setSelection(2);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        PrefUtils.saveMeasurementTextType(GraphViewActivity.this, Constants.MEASUREMENT_TEXT_EXTENSION[0]);
                        baseView.setMeasurementTextExtension(Constants.MEASUREMENT_TEXT_EXTENSION[0]);
                        break;
                    case 1:
                        PrefUtils.saveMeasurementTextType(GraphViewActivity.this, Constants.MEASUREMENT_TEXT_EXTENSION[1]);
                        baseView.setMeasurementTextExtension(Constants.MEASUREMENT_TEXT_EXTENSION[1]);
                        break;
                    case 2:
                        PrefUtils.saveMeasurementTextType(GraphViewActivity.this, Constants.MEASUREMENT_TEXT_EXTENSION[2]);
                        baseView.setMeasurementTextExtension(Constants.MEASUREMENT_TEXT_EXTENSION[2]);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        final EditText editText = (EditText) layout.findViewById(R.id.scaleFactorValue);
        editText.setFocusable(true);
        alertDialogBuilder.setView(layout).setCancelable(true);
        final AlertDialog alert = alertDialogBuilder.create();
        // Taps outside do not close the dialog, so the only ways out are OK, Exit or the back key.
        alert.setCanceledOnTouchOutside(false);
        alert.setOnKeyListener(new DialogInterface.OnKeyListener() {


            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {

                // Acting on key release and returning true consumes the back press, so the
                // dialog's own cancel does not run; the activity finishes instead.
                if (event.getAction() == KeyEvent.ACTION_UP
                        && keyCode == KeyEvent.KEYCODE_BACK) {
                    alert.dismiss();
                    finish();
                    return true;
                }
                return false;
            }
        });
        alert.show();

        Window window = alert.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        // The dialog is centred and then offset 100 pixels on the y axis, with the usual dimming
        // behind it removed.
        wlp.y = -100;
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(wlp);
        TextView exitTextView = (TextView) layout.findViewById(R.id.textViewExit);
        TextView okTextView = (TextView) layout.findViewById(R.id.textViewOk);

        exitTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alert.dismiss();
                finish();
            }
        });

        okTextView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                String scaleValue = editText.getText().toString();
                // Blank or whitespace-only input keeps the dialog open with a "Mandatory" error.
                // Other text goes to Float.parseFloat, which throws NumberFormatException for
                // anything that is not a number: "2.5" saves 2.5, but "abc" never reaches the
                // save.
                if (scaleValue != null && scaleValue.trim().length() > 0) {
                    float scaleFactor = Float.parseFloat(scaleValue);
                    PrefUtils.setGraphScaleFactorToSharedPreferences(GraphViewActivity.this, scaleFactor);
                    alert.dismiss();
                    // Re-apply immersive full screen mode after the dialog is closed
                    new Handler().postDelayed(new Runnable(){
                        public void run(){
                            graphView.setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                        }
                    }, 1000L);
                }else{
                    editText.setError("Mandatory");
                }

            }
        });
    }


	// BaseActivity stops and starts listening for reset commands for both editors
	@Override
	protected void onPause() {
		Logger.d(TAG, "onPause");
		super.onPause();
	}

	@Override
	protected void onResume() {
		Logger.d(TAG, "onResume");
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// After the base teardown, the view's drawing cache is dropped, resource 0 clears its
		// image, and baseView is released from this activity.
		super.onDestroy();
		if (baseView != null) {
			baseView.destroyDrawingCache();
			baseView.setImageResource(0);
			baseView = null;
		}
	}

	/**
	 * Turns the current rotation into a fixed requested orientation, inferring the device's
	 * natural orientation from size and rotation. At 0 or 180 degrees a portrait-natural device is
	 * taller than wide; at 90 or 270 degrees it is wider than tall. For example, rotation 90 at
	 * 1920x1080 counts as portrait-natural and locks LANDSCAPE. A landscape-natural tablet at
	 * rotation 90 showing 800x1280 locks REVERSE_PORTRAIT.
	 */
	private int lockOrientation() {
		int rotation = getWindowManager().getDefaultDisplay().getRotation();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		int orientation;
		// if the device's natural orientation is portrait:
		Logger.d(TAG, " rotation " + rotation + " height " + height
				+ " width " + width);
		// A square screen matches neither test and is handled as landscape-natural.
		if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
				&& height > width
				|| (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)
				&& width > height) {
			switch (rotation) {
			case Surface.ROTATION_0:
				orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				break;
			case Surface.ROTATION_90:
				orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				break;
			case Surface.ROTATION_180:
				orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
				break;
			case Surface.ROTATION_270:
				orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
				break;
			default:
				Logger.e(TAG,
						"Unknown screen orientation. Defaulting to "
								+ "portrait.");
				orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				break;
			}
		}
		// if the device's natural orientation is landscape or if the device
		// is square:
		else {
			switch (rotation) {
			case Surface.ROTATION_0:
				orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				break;
			case Surface.ROTATION_90:
				orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
				break;
			case Surface.ROTATION_180:
				orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
				break;
			case Surface.ROTATION_270:
				orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				break;
			default:
				Logger.e(TAG,
						"Unknown screen orientation. Defaulting to "
								+ "landscape.");
				orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				break;
			}
		}

		setRequestedOrientation(orientation);
		// The inherited orientation field is read back from the activity, not copied from the
		// local.
		this.orientation = getRequestedOrientation();
		return orientation;
	}

	/**
	 * Decodes the image behind a content Uri in two passes. The first reads only its size; the
	 * second decodes pixels sampled down towards the screen size captured in onCreate.
	 */
	public Bitmap getThumbnail(Uri uri) throws FileNotFoundException,
			IOException {
		Logger.d(TAG, "getThumbnail");
		InputStream input = this.getContentResolver().openInputStream(uri);

		BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
		onlyBoundsOptions.inJustDecodeBounds = true;
		onlyBoundsOptions.inDither = true;// optional
		onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;// optional
		BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
		input.close();
		// A width or height of -1 means the first pass could not read the image, and null is
		// returned.
		if ((onlyBoundsOptions.outWidth == -1)
				|| (onlyBoundsOptions.outHeight == -1))
			return null;

		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inDither = true;// optional
		bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;// optional
		// The first decode used up the stream, so it is opened again for the full decode, sampled
		// down to the screen size.
		bitmapOptions.inSampleSize = AppUtils.calculateInSampleSize(onlyBoundsOptions, screenWidth, screenHeight);
		input = this.getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
		input.close();
		return bitmap;
	}

	/**
	 * Creates the GraphView and restores a saved work's drawn items and timestamps when present.
	 * It then adds the view under R.id.surfaceview, so that layout must already be in place.
	 */
	private void initializeGraphView() {
		graphView = new GraphView(this);
		graphView.initializePostConstructorView();
		if (this.savedLayoutObject != null) {
			// An empty or missing list leaves the view's and the activity's defaults untouched.
			if (savedLayoutObject.getDrawnItemsList() != null
					&& savedLayoutObject.getDrawnItemsList().size() > 0) {
				graphView.setDrawItemsList(savedLayoutObject.getDrawnItemsList());
			}
			if (savedLayoutObject
					.getSavedTimeStampsList() != null
					&& savedLayoutObject
							.getSavedTimeStampsList().size() > 0) {
				timeStampsList = savedLayoutObject
						.getSavedTimeStampsList();
			}
			// The new list copies the saved items, so the entry pushed onto the undo stack's
			// my-work list does not change when the saved list does. With no saved items the entry
			// is an empty list.
			List<DrawItem> list = new ArrayList<DrawItem>();
			if (savedLayoutObject.getDrawnItemsList() != null) {
				list.addAll(savedLayoutObject
						.getDrawnItemsList());
			}
			DrawState.getUndoRedoStack().getUndoStackMyWorkList()
					.add(list);
		}
		((LinearLayout) findViewById(R.id.surfaceview))
				.addView(graphView);
		// From here on, inherited code that works through baseView drives this graph.
		baseView = graphView;
	}
}
