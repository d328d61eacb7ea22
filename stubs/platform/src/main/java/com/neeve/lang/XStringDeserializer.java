// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.lang;

/**
 * Hands a decoded string field to a deserializer callback.
 */
public class XStringDeserializer {
	private final String _value;

	public XStringDeserializer(String value) {
		_value = value;
	}

	public void getTo(XString target) {
		target.setValue(_value);
	}

	@Override
	public String toString() {
		return _value;
	}
}
