/*
 * Shows a chosen photo, or a saved work's background, as the image behind a drawing view, and
 * restores any saved drawings. onCreate picks one of three intent extras in a fixed order: a
 * saved-work folder, a full image path, or a my-works folder. For an image file it starts a
 * DecodeFileAsyncTask, and setDecodedBitmapImageOnActivity, the IDecodeFileAsyncResponse method,
 * receives the bitmap. That method rotates the bitmap from its EXIF tag, locks the screen
 * orientation, scales it to the screen and installs a fresh ImageBackgroundView. Most state lives
 * in fields inherited from BaseActivity and in the static DrawState and Constants.
 */
package com.selvatec.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.selvatec.R;
import com.selvatec.apputils.AppUtils;
import com.selvatec.apputils.DecodeFileAsyncTask;
import com.selvatec.callbackinterfaces.IDecodeFileAsyncResponse;
import com.selvatec.constants.Constants;
import com.selvatec.exception.UnCaughtException;
import com.selvatec.pojo.DrawItem;
import com.selvatec.pojo.LayoutObject;
import com.selvatec.state.DrawState;
import com.selvatec.util.PrefUtils;
import com.selvatec.util.log.Logger;
import com.selvatec.views.ImageBackgroundView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageBackgroundActivity extends BaseActivity implements IDecodeFileAsyncResponse {
	public static String TAG = "ImageBackgroundActivity";
	ImageBackgroundView imageBackgroundView;

	public ImageBackgroundActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		// Clears shared drawing state first, so the undo entry that initializeSurfaceView pushes
		// starts a clean stack.
		DrawState.resetDrawState();
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		try {
			LinearLayout ll = (LinearLayout) findViewById(R.id.surfaceview);
			ll.setGravity(Gravity.CENTER);
			String intentValue = getIntent().getStringExtra("INTENT_FULL_IMAGE_URI");
			String currentSavedWorkFolderPath = getIntent().getStringExtra("INTENT_CURRENT_SAVED_WORK_FOLDER_URI");
			String myWorksDateFolderPath = getIntent().getStringExtra("INTENT_MY_WORKS_GRID_DRAWING");

			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// The metrics are stored as their toString form, and the pixel sizes go into inherited
			// fields that are passed to the decoder below.
			DrawState.setCurrentDisplayMetrics(metrics.toString());
			screenHeight = metrics.heightPixels;
			screenWidth = metrics.widthPixels;

			// A saved-work folder takes precedence over an image path, which takes precedence over
			// a my-works folder. If none of the three extras is present, no view is added.
			if (currentSavedWorkFolderPath != null) {
				currentPhotoPath = currentSavedWorkFolderPath + "/background.jpg";
				// savedLayoutObject must be loaded before initializeSurfaceView runs, because that
				// method reads it to restore drawings and timestamps.
				savedLayoutObject = (LayoutObject) AppUtils.convertFromJsonString(currentSavedWorkFolderPath + "/resource_layout.json", this);
				PrefUtils.saveMeasurementTextType(this, savedLayoutObject.getMeasureMentTextType());
				PrefUtils.setGraphScaleFactorToSharedPreferences(this, savedLayoutObject.getScaleFactor());
				saveImageFilePath = new File(currentSavedWorkFolderPath).getAbsolutePath();
				Constants.VIEW_PAGER_CURRENT_ID = 3;
				if (new File(currentPhotoPath).exists()) {
					// The decode task takes its arguments as strings: the path, the screen width
					// and the screen height.
					String[] strings = { currentPhotoPath, screenWidth + "", screenHeight + "" };
					new DecodeFileAsyncTask(this, progressDialog).execute(strings);
				} else {
					initializeSurfaceView();
					imageBackgroundView.setShouldDrawGrid(false);
					ll.addView(imageBackgroundView);
					baseView = imageBackgroundView;
					showGridView = true;
					gridButton.setImageResource(R.drawable.grid_selected);
				}
			} else if (intentValue != null) {
				Constants.VIEW_PAGER_CURRENT_ID = 2;
				currentPhotoPath = intentValue;
				String[] strings = { currentPhotoPath, screenWidth + "", screenHeight + "" };
				new DecodeFileAsyncTask(this, progressDialog).execute(strings);
			} else if (myWorksDateFolderPath != null) {
				Constants.VIEW_PAGER_CURRENT_ID = 1;
				initializeSurfaceView();
				imageBackgroundView.setShouldDrawGrid(false);
				ll.addView(imageBackgroundView);
				baseView = imageBackgroundView;
				showGridView = true;
				gridButton.setImageResource(R.drawable.grid_selected);
			}
		}
		catch (Exception e) {
			throw e;
		}

	}

	/**
	 * Method to get the myworks path from the intent.
	 * 
	 * @return String - The WorksPath
	 */
	@Override
	public String getMyWorksPath() {
		String myWorksDataPath = getIntent().getStringExtra("INTENT_MY_WORKS_GRID_DRAWING");
		return myWorksDataPath;
	}

	@Override
	protected void onPause() {
		Logger.d(TAG, "onPause");
		progressDialog.dismiss();
		super.onPause();
	}

	@Override
	protected void onStart() {
		Logger.d(TAG, "onStart");
		super.onStart();
	}

	@Override
	protected void onRestart() {
		Logger.d(TAG, "onRestart");
		super.onRestart();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Adds a "saved" flag to the outgoing state bundle.
		outState.putBoolean("saved", true);
		Logger.d(TAG, "onSaveInstanceState");
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Logger.d(TAG, "onRestoreInstanceState");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		Logger.d(TAG, "onResume ");
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		Logger.d(TAG, "onDestroy");
		super.onDestroy();
		// Clears the image and drops the reference so the view's bitmap is not held after the
		// activity ends.
		if (imageBackgroundView != null) {
			imageBackgroundView.destroyDrawingCache();
			imageBackgroundView.setImageResource(0);
			imageBackgroundView = null;
		}
	}

	/**
	 * Method to lock the orientation.
	 */
	public void lockOrientation() {
		// Pins the requested orientation to the display's current rotation. ROTATION_0 maps to
		// landscape and ROTATION_180 to reverse landscape. For 90 and 270 the result depends on
		// whether the screen_type resource equals the phone string: at 90 a phone gets portrait
		// and any other device reverse portrait, and at 270 the reverse. The orientation value
		// read here is only logged.
		String deviceType = getResources().getString(R.string.screen_type);
		final int orientation = getResources().getConfiguration().orientation;
		WindowManager windowService = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int rotation = windowService.getDefaultDisplay().getRotation();
		Logger.d("rotation  ", "rotation " + rotation + " orientation " + orientation);
		if (rotation == Surface.ROTATION_0) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (rotation == Surface.ROTATION_90) {
			if (!deviceType.equalsIgnoreCase(getResources().getString(R.string.phone))) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} else if (rotation == Surface.ROTATION_180) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		} else if (rotation == Surface.ROTATION_270) {
			if (!deviceType.equalsIgnoreCase(getResources().getString(R.string.phone))) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
			}
		}
	}

	/**
	 * Method to get the EXIF Orientation
	 * 
	 * @return int - The Orientation
	 */
	public int getExifOrientation() {
		final File file = new File(currentPhotoPath);
		ExifInterface exif = null;

		try {
			exif = new ExifInterface(file.getAbsolutePath());
		} catch (final IOException e) {
			e.printStackTrace();
		}

		// A missing or unreadable file gives ORIENTATION_UNDEFINED, and a file with no orientation
		// tag reads as NORMAL.
		final int orientation = (exif == null) ? ExifInterface.ORIENTATION_UNDEFINED
				: exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

		// Stays -1 for any tag other than the four rotations, such as UNDEFINED or the flipped
		// values.
		int rotationAngle = -1;
		if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
			rotationAngle = 90;
		} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
			rotationAngle = 270;
		} else if (orientation == ExifInterface.ORIENTATION_NORMAL) {
			rotationAngle = 0;
		} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
			rotationAngle = 180;
		}

		return rotationAngle;
	}

	@Override
	public void setDecodedBitmapImageOnActivity(Bitmap decodedBitmap) {
		// The EXIF data is read from currentPhotoPath, the file that was decoded, because the
		// bitmap itself carries no orientation tag.
		final File file = new File(currentPhotoPath);
		ExifInterface exif = null;

		try {
			exif = new ExifInterface(file.getAbsolutePath());
		} catch (final IOException e) {
			e.printStackTrace();
		}
		if (decodedBitmap != null) {
			// Setting the activity's orientation in accordance to the exif
			// information.
			int bitmapWidth = decodedBitmap.getWidth();
			int bitmapHeight = decodedBitmap.getHeight();

			int orientation = (exif == null) ? ExifInterface.ORIENTATION_UNDEFINED
					: exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			Matrix matrix = new Matrix();
			Logger.d("setDecodedBitmapImageOnActivity", " orientation " + orientation);
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				matrix.postRotate(90);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				matrix.postRotate(270);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
			} else if (orientation == ExifInterface.ORIENTATION_NORMAL) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				matrix.postRotate(180);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
			} else if (bitmapHeight >= bitmapWidth) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				int currentOrientation = getWindowManager().getDefaultDisplay().getRotation();
				Log.e(TAG, "setDecodedBitmapImageOnActivity: " + currentOrientation);

				if (currentOrientation == Surface.ROTATION_270) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

				}
			}

			// Applies the EXIF rotation. For a 90 or 270 tag the width and height swap, so a
			// 4000x3000 source becomes 3000x4000 before scaling.
			decodedBitmap = Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(), decodedBitmap.getHeight(), matrix, true);
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// The screen size is read again here and written back into the inherited fields that
			// resizeBitmap receives.
			screenHeight = metrics.heightPixels;
			screenWidth = metrics.widthPixels;

			decodedBitmap = resizeBitmap(decodedBitmap, orientation, screenWidth, screenHeight);
			// Temporary preferences are cleared before the new view is built, so the view starts
			// from fresh settings for this image.
			PrefUtils.clearTemporaryPreferences(this);
			initializeSurfaceView();
			imageBackgroundView.destroyDrawingCache();
			imageBackgroundView.setImageBitmap(decodedBitmap);

			((LinearLayout) findViewById(R.id.surfaceview)).addView(imageBackgroundView);
			baseView = imageBackgroundView;
			
			// The final scaled, rotated bitmap is also written to disk as a JPEG.
			saveBitmapInTempFolder(decodedBitmap);

		} else {
			// A null bitmap means decoding failed, so the user is told and the activity closes
			// without building a view.
			Toast
					.makeText(this, "Oops..This image is either corrupted or something bad happened. Please select other image", Toast.LENGTH_LONG)
					.show();
			finish();
		}

	}
	
	
	/**
	 * Writes the bitmap as temp.jpg at quality 100 into the app's temp storage folder, creating
	 * the folder if needed and overwriting any earlier file. A compress or open failure is only
	 * printed, but a failure to close the stream is rethrown as a RuntimeException.
	 */
	private void saveBitmapInTempFolder(Bitmap bitmap){
		File dirPath = new File(Constants.APP_TEMP_STORAGE_PATH);
		if (!dirPath.exists()) {
			dirPath.mkdirs();
		}
		File defaultTempFile = new File(dirPath, "temp.jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(defaultTempFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Method to initialize the Surface View
	 */
	private void initializeSurfaceView() {
		// Drops any earlier view so each call installs exactly one new ImageBackgroundView.
		if (imageBackgroundView != null) {
			imageBackgroundView.setImageResource(0);
			imageBackgroundView = null;
		}
		imageBackgroundView = new ImageBackgroundView(this);
		imageBackgroundView.initializePostConstructorView();

		/*
		 * Setting Drawings if it is the saved work.
		 */
		if (savedLayoutObject != null) {
			// Drawn items and timestamps are copied from the saved layout only when their lists
			// are non-null and non-empty.
			if ((savedLayoutObject.getDrawnItemsList() != null) && (savedLayoutObject.getDrawnItemsList().size() > 0)) {
				imageBackgroundView.setDrawItemsList(savedLayoutObject.getDrawnItemsList());
			}

			if ((savedLayoutObject.getSavedTimeStampsList() != null) && (savedLayoutObject.getSavedTimeStampsList().size() > 0)) {
				timeStampsList = savedLayoutObject.getSavedTimeStampsList();

			}
			// An undo entry is always pushed, empty when there are no saved items. The entry is
			// its own ArrayList, so later changes to the layout's list do not change which items
			// it holds.
			List<DrawItem> newList = new ArrayList<DrawItem>();
			if (savedLayoutObject.getDrawnItemsList() != null) {
				newList.addAll(savedLayoutObject.getDrawnItemsList());
			}
			DrawState.getUndoRedoStack().getUndoStackMyWorkList().add(newList);
		}
	}

	/**
	 * Scales the bitmap to fill the screen's longer side while keeping its own aspect ratio. On a
	 * 1920x1080 landscape screen, a 4000x2000 bitmap (ratio 2.0) keeps width 1920 and gets height
	 * 1920/2.0 = 960. On a 1080x1920 portrait screen it keeps height 1920 and gets width 1920*2.0
	 * = 3840. If either screen size is zero or less, the bitmap is returned unscaled.
	 */
	private Bitmap resizeBitmap(Bitmap bitmap, int orientation, int screenWidth, int screenHeight) {
		if ((screenHeight > 0) && (screenWidth > 0)) {
			float bitmapRatio = ((float) bitmap.getWidth()) / bitmap.getHeight();

			if (((float) screenWidth) / (screenHeight) > 1) {
				screenHeight = (int) (screenWidth / bitmapRatio);
			} else {
				screenWidth = (int) (screenHeight * bitmapRatio);
			}

			bitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, screenHeight, true);
		}
		return bitmap;
	}

	private void ShowBadImageAlertDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle("Warning !!");
		builder.setMessage("This image is either corrupted or something bad happened. Please select other image");
		builder.setCancelable(true);
		builder.setIcon(R.drawable.error_icon);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
}
