/*
 * Counts successes and errors per group, metric and tag, and reports them every minute. One
 * instance is created lazily by getInstance. Its constructor registers with HttpClient.setReporter
 * and starts a Timer that runs immediately and then every 60000 ms. On each run the Timer copies
 * and clears the counters under the instance lock and passes the copy to Analytics.reportNetStats.
 * The HttpClient.Listener and ReportListener callbacks all feed two synchronized counting methods
 * that share that lock with the timer.
 */
package app.analytics;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import app.http.HttpClient;

public class NetStatsReporter extends LogReporter2 implements HttpClient.Listener, ReportListener{

	/**
	 * Being volatile lets the unsynchronized first check in getInstance see only a fully
	 * constructed instance.
	 */
	private static volatile NetStatsReporter instance;

	private NetStatsReporter(Context context, int categoryId, LogStrategy logStrategy, File rootPath, LogSender sender) {
		super(context, categoryId, logStrategy, rootPath, sender);
		HttpClient.setReporter(this);
		Timer mReportTimer = new Timer();
		mReportTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				Map snapshot;
				synchronized (NetStatsReporter.this) {
					// An interval with nothing counted sends nothing to Analytics.
					if (counters.isEmpty()) {
						return;
					}
					snapshot = new ConcurrentHashMap(counters);
					// Clearing together with the copy makes each report cover only counts since the
					// previous flush.
					counters.clear();
				}
				Analytics.reportNetStats(snapshot, System.currentTimeMillis());
			}
		}, 0, 60000);
	}

	/**
	 * The arguments matter only on the call that creates the instance; later calls return it and
	 * ignore them.
	 */
	public static NetStatsReporter getInstance(Context context, int categoryId, LogStrategy logStrategy, File rootPath, LogSender sender) {
		    if (instance == null) {
		    	 synchronized (NetStatsReporter.class) {
		             if (instance == null) {
		                 instance = new NetStatsReporter(context, categoryId, logStrategy, rootPath, sender);
		             }
		         }
		    }
			return instance;
	 }
	/**
	 * Counter map key. A tag that is null or empty on both sides compares equal, and hashCode uses
	 * 0 for such a tag so the two methods agree.
	 */
	class Key {
		private String group;
		private String metric;
		private String tag;

		Key(String group, String metric, String tag) {
			this.group = group;
			this.metric = metric;
			this.tag = tag;
		}

		public String getMetric() {
			return metric;
		}

		public String getTag() {
			return tag;
		}

		public String getGroup() {
			return group;
		}

		@Override
		public boolean equals(Object object) {
			if (object == null || !(object instanceof Key)) {
				return false;
			}
			Key other = (Key) object;
			return group.equals(other.group) && metric.equals(other.metric) && ((TextUtils.isEmpty(tag) && TextUtils.isEmpty(other.tag)) || tag.equals(other.tag));
		}

		@Override
		public int hashCode() {
			int hash = group.hashCode() + 7;
			hash = hash * 7 + metric.hashCode();
			hash = hash * 7 + (TextUtils.isEmpty(tag) ? 0 : tag.hashCode());
			return hash;
		}
	}

	/**
	 * Updated in place through the map. After a flush, the old Counts objects are reachable only
	 * from the snapshot, because counters has been cleared.
	 */
	class Counts {
		public int successCount;

		public int getSuccessCount() {
			return successCount;
		}

		public int getErrorCount() {
			return errorCount;
		}

		public void setSuccessCount(int successCount) {
			this.successCount = successCount;
		}

		public void setErrorCount(int errorCount) {
			this.errorCount = errorCount;
		}

		public int errorCount;
	}

	private Map counters = new ConcurrentHashMap();

	/**
	 * Calls with an empty group or metric are ignored. The first hit creates Counts at 1, and
	 * later hits increment it, so three successes give successCount 3 with errorCount 0.
	 */
	private synchronized void countSuccesses(String group, String metric, String tag) {
		if (TextUtils.isEmpty(group) || TextUtils.isEmpty(metric)) {
			return;
		}
		Key key = new Key(group, metric, tag);
		Counts counts = (Counts) counters.get(key);
		if (counts != null) {
			counts.setSuccessCount(counts.getSuccessCount() + 1);
		} else {
			counts = new Counts();
			counts.setSuccessCount(1);
			counters.put(key, counts);
		}
	}

	/**
	 * Mirrors countSuccesses for the error count, and shares the same Counts entry for the key.
	 */
	private synchronized void countErrors(String group, String metric, String tag) {
		if (TextUtils.isEmpty(group) || TextUtils.isEmpty(metric)) {
			return;
		}
		Key key = new Key(group, metric, tag);
		Counts counts = (Counts) counters.get(key);
		if (counts != null) {
			counts.setErrorCount(counts.getErrorCount() + 1);
		} else {
			counts = new Counts();
			counts.setErrorCount(1);
			counters.put(key, counts);
		}
	}

	/**
	 * Both error entry points, from HttpClient and from ReportListener, land in the same counter.
	 */
	@Override
	public void onFailed(String group, String metric, String tag) {
		countErrors(group, metric, tag);
	}

	@Override
	public void recordError(String group, String metric, String tag) {
		countErrors(group, metric, tag);
	}

	@Override
	public void recordSuccess(String group, String metric, String tag) {
		countSuccesses(group, metric, tag);
	}

	@Override
	public void onSucceeded(String group, String metric, String tag) {
		countSuccesses(group, metric, tag);
	}
}
