/*
 * Runnable that invokes the block and then reposts itself on the same handler after interval
 * milliseconds, so it repeats until its callbacks are removed from that handler.
 */
package app.update;

import android.os.Handler;

import kotlin.jvm.functions.Function0;

final class RepeatingRunnable implements Runnable {

	final Function0 block;
	final Handler handler;
	final long interval;

	RepeatingRunnable(Function0 block, Handler handler, long interval) {
		this.block = block;
		this.handler = handler;
		this.interval = interval;
	}

	@Override
	public void run() {
		block.invoke();
		handler.postDelayed(this, interval);
	}
	
}
