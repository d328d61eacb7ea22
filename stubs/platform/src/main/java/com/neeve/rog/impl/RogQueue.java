// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.rog.impl;

import java.util.AbstractQueue;
import java.util.ArrayDeque;

import com.neeve.lang.XIterator;
import com.neeve.ods.IStoreObject;
import com.neeve.pkt.PktPacket;
import com.neeve.rog.IRogQueue;

/**
 * A first-in first-out queue: iterator() runs oldest first, reusableReverseIterator() newest first.
 * The stand-in keeps no store: nothing is replicated.
 */
public class RogQueue<V> extends AbstractQueue<V> implements IRogQueue<V>, IStoreObject {
	private final ArrayDeque<V> _queue = new ArrayDeque<V>();

	public boolean offer(V value) {
		return _queue.offer(value);
	}

	public V poll() {
		return _queue.poll();
	}

	public V peek() {
		return _queue.peek();
	}

	public int size() {
		return _queue.size();
	}

	public XIterator<V> iterator() {
		return Iterators.of(_queue.iterator());
	}

	public XIterator<V> reusableReverseIterator() {
		return Iterators.of(_queue.descendingIterator());
	}

	/**
	 * Nothing is replicated in the stand-in, so a queue always starts empty.
	 */
	public IStoreObject deserialize(PktPacket packet) {
		return this;
	}
}
