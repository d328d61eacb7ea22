// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.util;

import java.util.concurrent.locks.LockSupport;

/**
 * Paces a loop to a rate: each blockToNext() returns one slot (1/rate s) after the previous one.
 */
public final class UtlGovernor {
	private final long _intervalNanos;
	private long _next;

	public UtlGovernor(int ratePerSecond) {
		_intervalNanos = 1_000_000_000L / ratePerSecond;
	}

	public void blockToNext() {
		long now = System.nanoTime();
		if (_next == 0) {
			_next = now;
		}
		while (now < _next) {
			LockSupport.parkNanos(_next - now);
			now = System.nanoTime();
		}
		// a caller that fell behind starts again from now rather than catching up in a burst
		_next = Math.max(_next, now - _intervalNanos) + _intervalNanos;
	}
}
