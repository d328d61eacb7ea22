// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.rog.impl;

import java.util.Iterator;

import com.neeve.lang.XIterator;

final class Iterators {
	private Iterators() {
	}

	static <T> XIterator<T> of(Iterator<T> it) {
		return new XIterator<T>() {
			public boolean hasNext() {
				return it.hasNext();
			}

			public T next() {
				return it.next();
			}

			public void remove() {
				it.remove();
			}
		};
	}
}
