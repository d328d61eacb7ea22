// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.stats;

public final class StatsFactory {
	private StatsFactory() {
	}

	public static IStats.Counter createCounterStat(String name) {
		return new IStats.Counter() {
			private long _count;

			public synchronized void increment() {
				_count++;
			}

			public synchronized long getCount() {
				return _count;
			}

			@Override
			public String toString() {
				return name + ": " + getCount();
			}
		};
	}

	public static IStats.Latencies createLatencyStat(String name) {
		return new IStats.Latencies() {
			private long _count, _sum, _min, _max;

			public synchronized void add(long latency) {
				_min = _count == 0 ? latency : Math.min(_min, latency);
				_max = _count == 0 ? latency : Math.max(_max, latency);
				_sum += latency;
				_count++;
			}

			@Override
			public synchronized String toString() {
				return name + ": count=" + _count + (_count == 0 ? "" : " min=" + _min + " mean=" + _sum / _count + " max=" + _max);
			}
		};
	}
}
