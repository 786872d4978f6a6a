/*
 * Asks for a new project name in an alert dialog and hands the name to a listener only once it
 * passes its checks. onCreate reads the target directory from the fragment arguments, and
 * onCreateDialog builds the dialog and its text field. onResume then replaces the button handlers,
 * so a failed check leaves the dialog open with an error shown on the field. The listener must be
 * set through setMCallBack before a valid name is confirmed.
 */
package com.selvatec.customdialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.selvatec.R;
import com.selvatec.callbackinterfaces.IDialogClickedListener;
import com.selvatec.constants.Constants;

import java.io.File;
import java.util.regex.Pattern;

public class CustomDialog extends DialogFragment {

    EditText editText;
    String currentDirectory;
    protected IDialogClickedListener mCallback = null;

    public void setMCallBack(IDialogClickedListener mCallback) {
        this.mCallback = mCallback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments bundle must carry key "currentDirectory" and be set before the fragment is
        // created, or getArguments() returns null here.
        this.currentDirectory = getArguments().getString("currentDirectory");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.alert_title_new_project);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with a null parent because the AlertDialog supplies the container through
        // setView.
        @SuppressLint("InflateParams") final View dialogView = inflater.inflate(R.layout.add_new_project, null);
        editText = (EditText) dialogView.findViewById(R.id.projectNameValue);
        builder.setView(dialogView);
        // Both buttons get null listeners here because builder listeners close the dialog after
        // every click, even when a check fails; the real handlers are attached in onResume.
        builder.setNegativeButton(getActivity().getResources().getString(R.string.cancel), null);
        builder.setPositiveButton(getActivity().getResources().getString(R.string.ok), null);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getButton returns the buttons only after the dialog has been shown, which holds by
        // onResume.
        AlertDialog dialog = (AlertDialog) getDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed first, so a name made only of spaces counts as empty.
                String projectName = editText.getText().toString().trim();
                if (projectName != null && projectName.trim().length() != 0) {
                    // Allows letters, digits, underscore, whitespace and # $ % ^ & * ! ( ) -; for
                    // example "My Project_1" passes, while "a/b" or "a.b" fails.
                    if (Pattern.matches("[a-zA-Z0-9_ #$%^&*!()\\-\\s]+", projectName)) {
                        // The folder checked is currentDirectory plus Constants.FOLDER_PREFIX plus
                        // the name; the dialog closes only when no such file or folder exists.
                        File f = new File(currentDirectory + File.separator + Constants.FOLDER_PREFIX + projectName);
                        if (!f.exists()) {
                            // Dismissed before the callback, so the listener runs with the dialog
                            // already closed.
                            getDialog().dismiss();
                            mCallback.onDialogClicked(projectName);
                        } else {
                            editText.setError(getResources().getString(R.string.file_name_exists));
                        }
                    } else {
                        editText.setError(getResources().getString(R.string.invalid_file_name));
                    }
                } else {
                    editText.setError(getResources().getString(R.string.empty_file_name));
                }
            }
        });
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().cancel();
            }
        });
    }

}
