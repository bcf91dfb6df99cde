/*
 * Holds one upload policy per log type, parsed from a JSON array of strategy objects. select looks
 * up a type, falling back first to the type-0 entry and then to per-type defaults. Instances get
 * their values from the constructor defaults or from parse, and are read through getters. The
 * storage cap is a single static value shared by all callers, and toJson writes the same keys that
 * parse reads.
 */
package app.analytics;

import java.util.ArrayList;
import java.util.List;

import app.util3.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * log 日志策略格式
 * 	每条日志由以下部分构成
	"strategy": {
		"logtype": 0,
		"strategy": 2,
		"netcontrol": 2,
		"rate": 100,
		"savesize": 26214400,
		"reportsize": 307200,
		"reportdelay": 300
	}
 */
public class LogStrategy {
	private int logType = 0;
	private int strategy = 2;
	private int netControl = 2;
	private int rate = 100;
	/**
	 * These defaults apply when parse finds no value: 25 << 20 is 26,214,400 bytes and
	 * reportSize's 300 << 10 is 307,200 bytes, matching the sample in the class comment.
	 */
	private int saveSize = 25 << 20;
    /**
     * 最大存储空间
     */
    private static int maxStorageSize = 150 << 20;
	private int reportSize = 300 << 10;
	private int reportDelay = 300;
	private static LogStrategy instance = new LogStrategy();
	
	/**
	 * Parses entries in order and stops at the first one that is not an object or lacks a required
	 * key, returning only the entries parsed before it. A null array yields an empty list, never
	 * null.
	 */
	public static List parseList(JSONArray data) {
		List logStrategies = new ArrayList();
		if (data == null) {
			return logStrategies;
		} else {
			try {
				int len = data.length();

				for(int i = 0; i < len; ++i) {
					JSONObject json = data.getJSONObject(i);
					logStrategies.add(parse(json));
				}

				return logStrategies;
			} catch (JSONException e) {
				Logger.error(e.getMessage());
				return logStrategies;
			}
		}
	}

	/**
	 * logtype, strategy, netcontrol and rate are required and throw JSONException when missing;
	 * the size and delay keys are optional and keep the constructor defaults.
	 */
	public static LogStrategy parse(JSONObject json) throws JSONException {
		LogStrategy instance = new LogStrategy();
		instance.logType = json.getInt("logtype");
		instance.strategy = json.getInt("strategy");
		instance.netControl = json.getInt("netcontrol");
		instance.rate = json.getInt("rate");
		instance.saveSize = json.optInt("savesize", instance.saveSize);
		instance.reportSize = json.optInt("reportsize", instance.reportSize);
		instance.reportDelay = json.optInt("reportdelay", instance.reportDelay);
		return instance;
	}

    /**
     * 从上一次的日志策略中选择该类型日志的日志策略
     */
	public static LogStrategy select(List lastStrategies, int type) {
		// A matching entry is returned as the stored instance itself. Otherwise the result is this
		// fresh object, whose logType stays 0 whatever type was asked for. Example: with no type-3
		// entry but a type-0 entry having strategy 2 and reportDelay 60, type 3 gives strategy 1
		// and reportDelay 60, while type 6 gives strategy 0 and reportDelay 300.
		LogStrategy defaultLogStrategy = new LogStrategy();
		LogStrategy result = null;
		if (lastStrategies != null && lastStrategies.size() > 0) {
			int len = lastStrategies.size();

			// If several type-0 entries come before a match, the last one's values win, since each
			// overwrites the copy.
			for(int i = 0; i < len; ++i) {
				LogStrategy s = (LogStrategy)lastStrategies.get(i);
				if (type == s.logType) {
					result = s;
					break;
				}

				// The fallback is a copy of the type-0 entry, so the switch below leaves the
				// stored entry as it was.
				if (s.logType == 0) {
					defaultLogStrategy.strategy = s.strategy;
					defaultLogStrategy.netControl = s.netControl;
					defaultLogStrategy.rate = s.rate;
					defaultLogStrategy.saveSize = s.saveSize;
					defaultLogStrategy.reportSize = s.reportSize;
					defaultLogStrategy.reportDelay = s.reportDelay;
				}
			}
		}

		if (result != null) {
			return result;
		} else {
			// Per-type overrides of strategy and delay. A reportDelay of 300 replaces any delay
			// copied from the type-0 entry. Other types keep the fallback's values.
			switch(type) {
			case 1:
				defaultLogStrategy.strategy = 2;
				break;
			case 2:
				defaultLogStrategy.strategy = 2;
				break;
			case 3:
				defaultLogStrategy.strategy = 1;
				break;
			case 4:
				defaultLogStrategy.strategy = 2;
				defaultLogStrategy.reportDelay = 300;
				break;
			case 5:
			case 13:
			case 14:
			default:
				break;
			case 6:
				defaultLogStrategy.strategy = 0;
				defaultLogStrategy.reportDelay = 300;
				break;
			case 7:
				defaultLogStrategy.strategy = 0;
				defaultLogStrategy.reportDelay = 300;
				break;
			case 8:
				defaultLogStrategy.strategy = 1;
				defaultLogStrategy.reportDelay = 300;
				break;
			case 9:
				defaultLogStrategy.strategy = 1;
				defaultLogStrategy.reportDelay = 300;
				break;
			case 10:
				defaultLogStrategy.strategy = 1;
				defaultLogStrategy.reportDelay = 300;
				break;
			case 11:
				defaultLogStrategy.strategy = 1;
				break;
			case 12:
				defaultLogStrategy.strategy = 0;
				defaultLogStrategy.reportDelay = 300;
				break;
			case 15:
				defaultLogStrategy.strategy = 0;
				defaultLogStrategy.reportDelay = 300;
				break;
			case 16:
				defaultLogStrategy.strategy = 1;
				break;
			case 17:
				defaultLogStrategy.strategy = 0;
				defaultLogStrategy.reportDelay = 300;
			}

			return defaultLogStrategy;
		}
	}

	public static int getMaxStorageSize() {
		return maxStorageSize;
	}

	/**
	 * Changes the cap for every caller at once; the value is stored as given, without checks.
	 */
	public static void setMaxStorageSize(int size) {
		maxStorageSize = size;
	}

	public int getReportDelay() {
		return reportDelay;
	}

	public int getNetControl() {
		return netControl;
	}

	public int getRate() {
		return rate;
	}

	public int getReportSize() {
		return reportSize;
	}

	public int getSaveSize() {
		return saveSize;
	}

	public int getStrategy() {
		return strategy;
	}

	/**
	 * If a put fails, the error is logged and the object built so far is returned.
	 */
	public JSONObject toJson() {
		JSONObject result = new JSONObject();

		try {
			result.put("logtype", logType);
			result.put("strategy", strategy);
			result.put("netcontrol", netControl);
			result.put("rate", rate);
			result.put("savesize", saveSize);
			result.put("reportsize", reportSize);
			result.put("reportdelay", reportDelay);
		} catch (JSONException e) {
			Logger.error(e.getMessage());
		}

		return result;
	}

	@Override
	public String toString() {
		return this.toJson().toString();
	}
}
