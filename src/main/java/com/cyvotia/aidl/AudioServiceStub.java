package com.cyvotia.aidl;

import android.os.Binder;
import android.os.IBinder;

/**
 * Binder of the audio service, used within the app's own process.
 */
public abstract class AudioServiceStub extends Binder implements IAudioService {
	private static final String DESCRIPTOR = "com.cyvotia.aidl.IAudioService";

	public AudioServiceStub() {
		attachInterface(this, DESCRIPTOR);
	}

	/** The service behind a binder that onBind returned, or null. */
	public static IAudioService asInterface(IBinder binder) {
		// queryLocalInterface gives null for a binder from another process or one attached under a
		// different descriptor, so the cast only ever sees this interface or null.
		return binder == null ? null : (IAudioService) binder.queryLocalInterface(DESCRIPTOR);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
}
