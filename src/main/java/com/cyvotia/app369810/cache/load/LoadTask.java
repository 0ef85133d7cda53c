/*
 * Runs one load request on an AsyncTask. The background step asks the item to load itself, stores
 * the code on the item and reports the update. The UI-thread step then passes the final code to
 * the listener, and any exception becomes a fixed error code.
 */
package com.cyvotia.app369810.cache.load;

import android.os.AsyncTask;

import com.cyvotia.app369810.error.ErrorReporter;

public final class LoadTask extends AsyncTask {
	private LoadRequest request;
	

	@Override
	protected final Object doInBackground(Object[] requests) {
		return this.load((LoadRequest[])requests);
	}

	@Override
	protected final void onPostExecute(Object result) {
		Integer val = (Integer)result;
		if (this.request!=null && this.request.getListener()!=null) {
			this.request.getListener().onItem(this.request.getItem(), val);
		}
	}

	private Integer load(LoadRequest...requests) {
		Integer result;
		try {
			// Only the first request is used, and it is kept in a field so that onPostExecute
			// reaches the same item and listener.
			this.request = requests[0];
			int res = this.request.getItem().load(this.request.getContext(), this.request.getListener());
			this.request.getItem().setResult(res);
			if (this.request.getListener()!=null) {
				this.request.getListener().onItemUpdated(this.request.getItem(), res);
			}
			result = Integer.valueOf(res);
		} catch (Exception e) {
			ErrorReporter.reportError(e);
			result = Integer.valueOf(268435712);
		}
		return result;
	}

}
