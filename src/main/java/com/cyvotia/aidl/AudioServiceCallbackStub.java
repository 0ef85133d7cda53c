package com.cyvotia.aidl;

import android.os.Binder;
import android.os.IBinder;

/**
 * Binder of the client's audio callback, used within the app's own process.
 */
public abstract class AudioServiceCallbackStub extends Binder implements IAudioServiceCallback {
	private static final String DESCRIPTOR = "com.cyvotia.aidl.IAudioServiceCallback";

	public AudioServiceCallbackStub() {
		// attachInterface registers this object under the descriptor, so queryLocalInterface in
		// this process returns it directly and calls need no parceling.
		attachInterface(this, DESCRIPTOR);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
}
