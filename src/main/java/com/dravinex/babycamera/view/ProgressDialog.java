package com.dravinex.babycamera.view;

import android.app.Dialog;
import android.content.Context;

import com.dravinex.babycamera.R;

/**
 * A dialog without title or window background that shows a spinning wheel while a picture loads.
 */
public class ProgressDialog extends Dialog {
	public ProgressDialog(Context context) {
		super(context, R.style.ProgressDialog);
		setContentView(R.layout.dialog_progress);
	}
}
