/*
 * cropBitmap decodes one rectangular region of an image file. Its x, y, width and height are
 * fractions of the image size, and width and height mark the right and bottom edges rather than
 * sizes. It reads the image bounds first, opens the file through the ContentResolver for a
 * BitmapRegionDecoder, picks a sample size from the crop area, and on OutOfMemoryError retries
 * with larger sample sizes. It returns null on failure.
 */
package com.selvatec.apputils;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {

	Bitmap cropBitmap (ContentResolver mContentResolver, String mLastImagePath, float x, float y, float width,
			float height) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(mLastImagePath, options);

			float originImageWidth = options.outWidth;
			float originImageHeight = options.outHeight;

			// lets load region
			InputStream inputStream = mContentResolver.openInputStream(Uri.fromFile(new File(mLastImagePath)));
			BitmapRegionDecoder bitmapRegionDecoder;
			try {
				bitmapRegionDecoder = BitmapRegionDecoder.newInstance(inputStream, false);
			} finally {
				// Closed in finally so the stream is released even if newInstance throws.
				inputStream.close();
			}

			if (bitmapRegionDecoder == null) {
				return null;
			}
			try {
				BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
				// Pixel area of the crop. Example: a 4000x3000 image with x=0, y=0, width=0.5,
				// height=0.5 gives 2000*1500 = 3,000,000; divided by 1920*1080 = 2,073,600 that is
				// 1.45, so inSampleSize becomes 1 + 1 = 2.
				float cropSize = (width - x) * originImageWidth * (height - y) * originImageHeight;
				decodeOptions.inSampleSize = 1;
				if (cropSize > 1920 * 1080 * 1f)
					decodeOptions.inSampleSize = (int) (cropSize / (1920 * 1080 * 1f)) + 1;
				// Each OutOfMemoryError raises the sample size by one; once it passes 32 the loop
				// ends and the method returns null.
				while (decodeOptions.inSampleSize <= 32) {
					try {
						// GO Load
						return bitmapRegionDecoder.decodeRegion(
								new Rect((int) (x * originImageWidth), (int) (y * originImageHeight),
										(int) (width * originImageWidth), (int) (height * originImageHeight)),
								decodeOptions);
					} catch (OutOfMemoryError e) {
						decodeOptions.inSampleSize++;
					}
				}
			} finally {
				// Runs after the return inside the loop as well, so the decoder is recycled on
				// every path that created it.
				bitmapRegionDecoder.recycle();
			}
		} catch (FileNotFoundException mE) {
			// File and IO errors are printed and the method falls through to null.
			mE.printStackTrace();
		} catch (IOException mE) {
			mE.printStackTrace();
		}
		return null;
	}
}
