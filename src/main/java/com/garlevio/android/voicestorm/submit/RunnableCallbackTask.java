/*
 * Runs a wrapped Runnable as a retryable operation's work and then drops it, so later runs or
 * retries do nothing.
 */
package com.garlevio.android.voicestorm.submit;

public class RunnableCallbackTask extends AbstractRetryOperation {
	private Runnable callback;

	public RunnableCallbackTask(Runnable callback) {
		this.callback = callback;
	}

	@Override
	public void onRun() {
		if (this.callback != null) {
			this.callback.run();
			this.callback = null;
		}
	}
}
