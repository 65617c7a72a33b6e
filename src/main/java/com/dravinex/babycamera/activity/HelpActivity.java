package com.dravinex.babycamera.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dravinex.babycamera.R;

/**
 * The help picture of the draw screen; a tap on it closes the screen.
 */
public class HelpActivity extends BaseActivity {
	private ImageView helpiv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		helpiv = (ImageView) findViewById(R.id.helpiv);
		helpiv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
