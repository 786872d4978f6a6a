/*
 * Callback through which a decoded Bitmap is handed to an activity.
 */
package com.selvatec.callbackinterfaces;

import android.graphics.Bitmap;

public interface IDecodeFileAsyncResponse {

    void setDecodedBitmapImageOnActivity(Bitmap bitmap);
}
