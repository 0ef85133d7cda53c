package com.cyvotia.app369810.phonegap;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

/**
 * Hosts PhoneGapActivity inside an ActivityGroup so that it can be used as the
 * content of a tab in PhoneGapTabActivity.
 */
public class PhoneGapActivityGroup extends ActivityGroup {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent intent = new Intent(this, PhoneGapActivity.class);
		// Forwards all extras so the hosted activity receives the same section data this group was
		// started with.
		intent.putExtras(getIntent().getExtras());
		// Starts the hosted activity under a fixed id, and the returned window's decor view becomes
		// this group's content.
		Window window = getLocalActivityManager().startActivity(
				"PhoneGapActivity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		setContentView(window.getDecorView());
	}
}
