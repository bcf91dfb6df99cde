/*
 * Forwards caught errors to the crash-reporting library as RuntimeExceptions when the enabled flag
 * allows; exceptions while posting are swallowed, and both logging methods do nothing.
 */
package app.analytics;

import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;

public abstract class CrashReporter {

	static boolean enabled = true;

	public static void postException(ErrorInfo info) {
		if (enabled && info != null) {
			try {
				CrashReport.postCatchedException(new RuntimeException(info.toJson()));
			} catch (Exception e) {

			}
		}
	}

	public static void postErrorMessage(String msg) {
		if (enabled && !TextUtils.isEmpty(msg)) {
			try {
				CrashReport.postCatchedException(new RuntimeException(msg));
			} catch (Exception e) {
			}
		}
	}

	public static void logDebug(String msg) {
		// No-op.
	}
	public static void logInfo(String format, String msg, String sceneTag) {
		// No-op.
	}
}
