// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.stats;

/**
 * Application statistics (made by StatsFactory); toString() shows the current value.
 */
public interface IStats {
	interface Counter {
		void increment();

		long getCount();
	}

	/**
	 * Collects latency samples: count, min, mean, max.
	 */
	interface Latencies {
		void add(long latency);
	}
}
