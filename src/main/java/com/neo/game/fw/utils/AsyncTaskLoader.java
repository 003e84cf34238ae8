/*
 * Runs each callback's doJob in order on the AsyncTask worker thread, then, after all have
 * finished, calls each onComplete on the UI thread.
 */
package com.neo.game.fw.utils;

import android.os.AsyncTask;

public class AsyncTaskLoader extends AsyncTask<IAsyncCallback, Integer, Boolean>{

	IAsyncCallback[]  _params;
	@Override
	protected Boolean doInBackground(IAsyncCallback... params) 
	{
		// Kept so onPostExecute can reach the same callbacks.
		_params = params;
		for (int i = 0, length = params.length; i < length; i++) {
			IAsyncCallback callback = params[i];
			callback.doJob();
		}
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) 
	{
		for (int i = 0, length = _params.length; i < length; i++) {
			IAsyncCallback callback = _params[i];
			callback.onComplete();
		}
	}

}
