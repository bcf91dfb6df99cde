/*
 * Keeps per-day records of ad positions: a day string plus one Position per ad slot, each holding
 * the next allowed timestamp, a count and the slot id. Only the count and the timestamp can change
 * after construction, because the slot id is final.
 */
package com.alvevel.business.adstrategy.data;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public final class ADSaveInfos {
	public static @Keep
	final class Position{
		private long pre_time;//下次时间戳
		private int times;//次数
		private final long pos_id;//广告位
		@Override
		public String toString() {
			return "next time: " + pre_time + " position id: " + pos_id +
					" times : " + times;
		}

		public long getPre_time() {
			return pre_time;
		}

		public Position(long pre_time, long pos_id, int times) {
			this.pre_time = pre_time;
			this.pos_id = pos_id;
			this.times = times;
		}

		public Position() {
			this(0, 0, 0);
		}

		public long getPos_id() {
			return pos_id;
		}

		public int getTimes() {
			return times;
		}

		public void setTimes(int times) {
			this.times = times;
		}

		public void setPre_time(long pre_time) {
			this.pre_time = pre_time;
		}
	}

	/**
	 * getPositions returns this list itself, so callers add or edit entries on it directly.
	 */
	private final List<Position> positions;

	private String day;//今天的时间

	public ADSaveInfos(String day, List<Position> positions) {
		this.day = day;
		this.positions = positions;
	}

	public ADSaveInfos() {
		// A new record has an empty day and no positions.
		this("", new ArrayList<Position>());
	}

	public String getDay() {
		return day;
	}

	public List<Position> getPositions() {
		return positions;
	}

	public void setDay(String day) {
		this.day = day;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("day : " + day + " positions : " + positions);
		return sb.toString();
	}
}
