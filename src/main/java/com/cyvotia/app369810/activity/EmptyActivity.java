/*
 * Shows a fixed placeholder layout and does nothing else beyond BaseActivity's no-title window.
 */
package com.cyvotia.app369810.activity;

import android.os.Bundle;

import com.cyvotia.app369810.R;

/**
 * Shows only a placeholder layout.
 */
public class EmptyActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.fortestsonly); 
	}

}
