/*
 * Keeps per-tag scheduling state in three static maps: a main-looper Handler, the Runnable posted
 * on it, and a CountDownTimer. postOnce and postRepeating create or reuse the tag's handler and
 * runnable, and cancelCallbacks removes the tag's runnable from its handler. removeTag also
 * forgets both, so a later post builds new ones. Countdowns are separate: startCountdown creates a
 * timer only when the tag has none and then starts it, and cancelCountdown stops the timer and
 * clears its entry.
 */
package app.update;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function0;

import java.util.HashMap;

public final class TimerManager {

     public static final TimerManager INSTANCE = new TimerManager();

    private TimerManager() {
    }
    
    private static HashMap handlers = new HashMap();
    
    private static HashMap runnables = new HashMap();
    
    private static HashMap timers = new HashMap();
     
	private Handler getHandler(String tag) {
		Handler handler = (Handler) handlers.get(tag);
		// A new handler is made only for an unknown tag, and every handler uses the main looper.
		if(handler == null) handler = new Handler(Looper.getMainLooper());
		handlers.put(tag, handler);
		return handler;
	}
    
    private Runnable getRepeatingRunnable(Handler handler, final Function0 block, String tag, final long interval) {
    	Runnable runnable = (Runnable) runnables.get(tag);
    	// An existing runnable for the tag is reused, so the block and interval from the first
    	// call stay in effect until removeTag clears them.
    	if(runnable == null) runnable = new RepeatingRunnable(block, handler, interval);
        runnables.put(tag, runnable);
        return runnable;
    }
    
    private Runnable getOnceRunnable(final Function0 block, String tag) {
    	Runnable runnable = (Runnable) runnables.get(tag);
    	// One-shot and repeating runnables share the same map, so a tag used for both reuses
    	// whichever runnable was stored first.
    	if(runnable == null) runnable = () -> block.invoke();
        runnables.put(tag, runnable);
        return runnable;
    }
    
    /**
     * 移除tag对应的回调
     */
	public void cancelCallbacks(String tag) {
		Handler handler = (Handler) handlers.get(tag);
		if(handler == null) return;
		Runnable runnable = (Runnable) runnables.get(tag);
		if(runnable == null) return;
		handler.removeCallbacks(runnable);
	}
    
    public void startCountdown(String tag, long periodInSeconds, final TimerListener listener) {
		if(timers.get(tag) == null) {
			// Seconds are converted to milliseconds; for example, 60 gives a 60000 ms countdown
			// that ticks each second.
			final ListenerCountdownTimer timer = new ListenerCountdownTimer(listener, periodInSeconds * 1000);
			timers.put(tag, timer);
	    }
    	// A cached timer keeps its first listener and duration, so the arguments of later calls
    	// with the same tag are ignored.
    	CountDownTimer timer = (CountDownTimer) timers.get(tag);
    	if(timer != null) timer.start();
	}
    
    /**
     * @param block 延迟执行一次
     * @param delay 毫秒单位
     */
    public void postOnce(Function0 block, long delay, String tag) {
    	Handler handler = getHandler(tag);
    	handler.postDelayed(getOnceRunnable(block, tag), delay);
    } 
    
    public void postRepeating(Function0 block, long interval, String tag) {
    	Handler handler = getHandler(tag);
        // The first run comes after one interval, not immediately.
        handler.postDelayed(getRepeatingRunnable(handler, block, tag, interval), interval);
     }
    
    public void cancelCountdown(String tag) {
    	final CountDownTimer timer = (CountDownTimer) timers.get(tag);
    	if(timer != null) {
    		timer.cancel();
    		// The entry is set to null rather than removed; get returns null either way, so the
    		// next startCountdown builds a new timer.
    		timers.put(tag, null);
    	}
    }
    
    public void removeTag(String tag) {
		cancelCallbacks(tag);	// 移除回调
		runnables.put(tag, null);
		handlers.put(tag, null);
	}
   
    public interface TimerListener {
    	void onFinish();	// 倒计时完成之后回调
    	void onTick(long millisUntilFinished);	// 倒计时时候回调
    }
   
}
