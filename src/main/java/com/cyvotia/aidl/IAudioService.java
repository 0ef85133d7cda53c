/*
 * Commands a client sends to the audio service. AudioServiceStub implements it, and its
 * asInterface turns the binder that onBind returned back into this interface, so calls stay in the
 * app's process. Events come back through the callback given to registerCallback.
 */
package com.cyvotia.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Playback commands of the audio service; percentages run 0-100.
 */
public interface IAudioService extends IInterface {
	void init(String pageUrl, String mediaUrl, String title, String entryUrl) throws RemoteException;

	String getCurrentUrl() throws RemoteException;

	void seekTo(int msec) throws RemoteException;

	int getDuration() throws RemoteException;

	float getBufferedPercentage() throws RemoteException;

	boolean isPlaying() throws RemoteException;

	void prepare() throws RemoteException;

	void startProgress() throws RemoteException;

	void stopProgress() throws RemoteException;

	void play() throws RemoteException;

	void pause() throws RemoteException;

	void resume() throws RemoteException;

	void release() throws RemoteException;

	void registerCallback(IAudioServiceCallback callback) throws RemoteException;

	void unregisterCallback() throws RemoteException;
}
