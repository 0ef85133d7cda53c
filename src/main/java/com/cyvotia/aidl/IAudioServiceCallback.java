/*
 * Events the audio service reports to the client that registered through
 * IAudioService.registerCallback, and AudioServiceCallbackStub gives it an in-process binder.
 * Progress and buffer arrive here as fractions, while IAudioService reports percentages.
 */
package com.cyvotia.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Events the audio service sends its client; fractions run 0-1.
 */
public interface IAudioServiceCallback extends IInterface {
	void onStarted() throws RemoteException;

	void onSeekComplete() throws RemoteException;

	void onResumed() throws RemoteException;

	void onReleased() throws RemoteException;

	void onProgress(float fraction) throws RemoteException;

	void onPrepared() throws RemoteException;

	void onPaused() throws RemoteException;

	void onError(String message) throws RemoteException;

	void onCompleted() throws RemoteException;

	void onBufferUpdate(float fraction) throws RemoteException;
}
