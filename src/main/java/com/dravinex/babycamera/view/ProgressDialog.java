package com.dravinex.babycamera.view;

import android.app.Dialog;
import android.content.Context;

// SCAFFOLD: replace
public class ProgressDialog extends Dialog {
	public ProgressDialog(Context context) { super(context); }
}
