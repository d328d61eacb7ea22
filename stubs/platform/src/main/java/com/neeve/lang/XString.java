// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.lang;

/**
 * A mutable string that compares and hashes by its content, so it can key maps and be reused.
 */
public class XString implements Comparable<XString> {
	private String _value = "";

	protected XString() {
	}

	public static XString create() {
		return new XString();
	}

	public static XString create(int capacity) {
		return new XString();
	}

	public static XString create(String value) {
		return new XString().setValue(value);
	}

	public XString setValue(String value) {
		_value = value == null ? "" : value;
		return this;
	}

	public XString setValue(XString value) {
		return setValue(value == null ? null : value._value);
	}

	public void clear() {
		_value = "";
	}

	public void clear(boolean zero) {
		clear();
	}

	/**
	 * An XString object always holds a value (an unset field reads as a null reference instead).
	 */
	public boolean isNull() {
		return false;
	}

	public boolean isEmpty() {
		return _value.isEmpty();
	}

	public int length() {
		return _value.length();
	}

	public XString copy() {
		return create(_value);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof XString && ((XString)o)._value.equals(_value);
	}

	@Override
	public int hashCode() {
		return _value.hashCode();
	}

	@Override
	public int compareTo(XString o) {
		return _value.compareTo(o._value);
	}

	@Override
	public String toString() {
		return _value;
	}
}
