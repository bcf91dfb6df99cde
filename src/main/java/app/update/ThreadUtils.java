/*
 * Shared handlers for moving work between threads: one bound to the main looper, and one bound to
 * a single started HandlerThread. Both are created when the class loads. Tasks posted with
 * runInBackground therefore run one at a time on that one thread, in the order they were posted.
 */
package app.update;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 *			线程工具类
 *
 */
public abstract class ThreadUtils {

	/**
	 * 主线程全局Handler
	 */
	public final static Handler mainHandler = new Handler(Looper.getMainLooper());


	/**
	 * 子线程全局Handler
	 */
	public final static Handler backgroundHandler = new BackgroundHandler().getHandler();
	private static final Executor threadPool = AsyncTask.THREAD_POOL_EXECUTOR;

	/**
	 * 在主线程中执行任务
	 * @param runnable 子任务
	 */
	public static void runOnMain(Runnable runnable) {
		mainHandler.post(runnable);
	}

	/**
	 * 在子线程中执行任务
	 * @param runnable 子任务
	 */
	public static void runInBackground(Runnable runnable) {
		backgroundHandler.post(runnable);
	}
	
	/**
	 *	用来处理子线程事务
	 */
	private static class BackgroundHandler {
		
		private final Handler handler;
		
		public Handler getHandler() {
			return handler;
		}
		
		private BackgroundHandler() {
			// The thread must be started before getLooper is called. It is never quit here, so it
			// stays alive with the process.
			HandlerThread handlerThread = new HandlerThread("NormalThread");
	        handlerThread.start();
	        handler = new Handler(handlerThread.getLooper());
		}
		
	}

}
