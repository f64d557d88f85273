/*
 * Shared wrapper around one spinner-style ProgressDialog. getInstance creates the single instance
 * on first use. setup must run before setCancelListener, dismiss or show, because those call the
 * dialog without a null check. Each call to setup replaces both the stored context and the dialog,
 * so callers re-run it for each new screen.
 */
package com.wp.android.wekey.styleview;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class LoadingDialog {
	private boolean showing = false;
	private Context context;
	private ProgressDialog dialog;

	private static LoadingDialog instance;
	public static LoadingDialog getInstance() {
		if(instance == null) {
			instance = new LoadingDialog();
		}
		return instance;
	}
	
	public final void setup(Context context, String message, boolean enableBackKey) {
		this.context = context;
        dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(message);
		dialog.setIndeterminate(false);
		dialog.setCanceledOnTouchOutside(false);
		// enableBackKey decides whether Back cancels the dialog; a touch outside it never does.
		dialog.setCancelable(enableBackKey);
	}

    public final void setCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
    }

    public final void setMessage(String message) {
        if (dialog != null) {
            dialog.setMessage(message);
        }
    }

    public final void dismiss() {
        if (dialog.isShowing()) {
            showing = false;
            // Uses cancel rather than dismiss, so a listener passed to setCancelListener also runs
            // when the code closes the dialog.
            dialog.cancel();
        }
	}

    public final void show() {
        try {
            // Checking isShowing first keeps a second show call from reopening an already visible
            // dialog.
            if (!dialog.isShowing()) {
                showing = true;
                dialog.show();
            }
        } catch(Exception e) {
            // Failures while showing the dialog are ignored.
        }
	}
}
