/*
 * Runs a commander's work on an AsyncTask and reports each stage to an optional callback. Every
 * accepted executeAsync call builds a fresh TaskLoader whose doInBackground passes the stored
 * context and arguments to the commander. The loader's main-thread hooks update the shared running
 * and asyncFinished flags and notify the listener.
 */
package com.selnenia.gosawa.threading;

import android.content.Context;
import android.os.AsyncTask;

public abstract class BaseTask<T> {
	private boolean running;
	/**
	 * Set only by a run that ends in a non-null result; reset when a run starts.
	 */
	private boolean asyncFinished;

	abstract class TaskLoader extends AsyncTask<Object, Void, T> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			BaseTask.this.running = true;
			BaseTask.this.asyncFinished = false;
			if (mListener != null)
				mListener.onPreExecute();
		}

		@Override
		protected void onCancelled() {
			// running is cleared here as well as in cancelAsync, unless a newer run has replaced
			// this one.
			super.onCancelled();
			if (mTask != this)
				return;
			BaseTask.this.running = false;
			if (mListener != null)
				mListener.onTaskCanceled();
		}

		
		@Override
		protected void onPostExecute(T result) {
			super.onPostExecute(result);
			BaseTask.this.running = false;
			// Null results, such as the one a null commander produces, leave asyncFinished false.
			if (result != null)
				BaseTask.this.asyncFinished = true;
			if (mListener != null)
				mListener.onPostExecute(result);
		}

		protected abstract T doInBackground(Object... arg0);
	}

	public static interface AbstractTaskCommander<T> {
		public T executeAsync(Context context, Object... param);
	}

	public static abstract class AbstractTaskCallback<T> {

		public abstract void onPostExecute(T result);

		public void onPreExecute() {
		}

		public void onTaskCanceled() {
		}
	}

	private TaskLoader										mTask;
	private AbstractTaskCallback<T>	mListener;

	private AbstractTaskCommander<T>	mCommander;

	private Context	mContext;

	public BaseTask(Context context, AbstractTaskCommander<T> commander)
	{
		this.running = false;
		this.asyncFinished = false;
		mContext = context;
		mCommander = commander;
	}

	public void setTaskHelperCallback(AbstractTaskCallback<T> listener)
	{
		mListener = listener;
	}

	public void executeAsync(Object... param) {
		executeAsync(false, false, param);
	}

	public void executeAsync(boolean stopIfFinished, boolean cancelRunning, Object... param) {
		// Runs when stopIfFinished is false or no non-null result has arrived yet, and also
		// cancelRunning is true or nothing is running. For example, stopIfFinished=true after a
		// successful run is skipped, and cancelRunning=false while a run is active is skipped.
		if ((((stopIfFinished) && (!this.asyncFinished)) || (!stopIfFinished)) && ((cancelRunning) || ((!cancelRunning) && (!isRunning())))) {
			if (cancelRunning) {
				cancelAsync();
			}

			// A new loader is built each time because an AsyncTask can execute only once.
			mTask = new TaskLoader() {
				protected T doInBackground(Object... args) {
					if (mCommander == null) {
						return null;
					}

					return mCommander.executeAsync(mContext, args);
				}
			};
			mTask.execute(param);
		}
	}

	public void cancelAsync() {
		if ((mTask != null) && (mTask.getStatus() != AsyncTask.Status.FINISHED)) {
			mTask.cancel(true);
			this.running = false;
		}
	}

	public boolean isRunning() {
		return this.running;
	}
}
