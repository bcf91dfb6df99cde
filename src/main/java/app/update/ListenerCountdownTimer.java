/*
 * Countdown timer that ticks once per second and passes each tick and the finish to a
 * TimerManager.TimerListener, skipping both calls when the listener is null.
 */
package app.update;

import android.os.CountDownTimer;

final class ListenerCountdownTimer extends CountDownTimer {

	final TimerManager.TimerListener listener;

	ListenerCountdownTimer(TimerManager.TimerListener listener, long millisInFuture) {
		super(millisInFuture, 1000L);
		this.listener = listener;
	}

	@Override
	public void onFinish() {
		if (listener != null) listener.onFinish();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (listener != null) listener.onTick(millisUntilFinished);
	}

}
