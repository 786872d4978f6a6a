/*
 * Single-method callback that reports a dialog click together with a color code string.
 */
package com.selvatec.callbackinterfaces;

public interface IDialogClickedListener {

    void onDialogClicked(String colorCode);

}
