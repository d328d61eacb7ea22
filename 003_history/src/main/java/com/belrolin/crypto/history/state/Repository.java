package com.belrolin.crypto.history.state;

import com.neeve.lang.XLongLinkedHashMap;
import com.neeve.rog.impl.RogNode;

/**
 * The history service's state: the next stream id, the day gains by date and the last EOD run.
 */
public final class Repository extends RogNode {
	private final XLongLinkedHashMap<DayGainsForDate> _dayGainsCache = new XLongLinkedHashMap<DayGainsForDate>();

	public static Repository create() {
		return new Repository();
	}

	public long getNextStreamId() {
		return getLongField("nextStreamId");
	}

	public void setNextStreamId(long v) {
		setField("nextStreamId", v);
	}

	public XLongLinkedHashMap<DayGainsForDate> getDayGainsCache() {
		return _dayGainsCache;
	}

	public EODStatus getLastRunEODStatus() {
		return getEntityField("lastRunEODStatus", EODStatus::new);
	}

	public void setLastRunEODStatus(EODStatus v) {
		setField("lastRunEODStatus", v);
	}
}
