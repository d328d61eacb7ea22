// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.lang;

import java.util.List;

/**
 * Iterates a list of strings, copying each into a caller's XString.
 */
public class XStringIterator {
	private final List<String> _values;
	private int _next;

	public XStringIterator(List<String> values) {
		_values = values;
	}

	public boolean hasNext() {
		return _next < _values.size();
	}

	public String next() {
		return _values.get(_next++);
	}

	public void nextInto(XString target) {
		target.setValue(next());
	}
}
