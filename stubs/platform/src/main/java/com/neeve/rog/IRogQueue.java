// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.rog;

import java.util.Queue;

import com.neeve.lang.XIterator;

/**
 * A first-in first-out queue of nodes.
 */
public interface IRogQueue<V> extends Queue<V>, IRogNode {
	/**
	 * Oldest first.
	 */
	@Override
	XIterator<V> iterator();

	/**
	 * Newest first.
	 */
	XIterator<V> reusableReverseIterator();
}
