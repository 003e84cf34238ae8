/*
 * Job for AsyncTaskLoader: doJob in the background, then onComplete on the UI thread.
 */
package com.neo.game.fw.utils;

public interface IAsyncCallback 
{
	void doJob();
	void onComplete();
}
