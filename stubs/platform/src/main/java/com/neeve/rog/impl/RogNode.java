// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.rog.impl;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.neeve.lang.XIterator;
import com.neeve.lang.XString;
import com.neeve.lang.XStringDeserializer;
import com.neeve.lang.XStringIterator;
import com.neeve.ods.IStoreObject;
import com.neeve.pkt.PktPacket;
import com.neeve.rog.IRogFieldReflector;
import com.neeve.rog.IRogNode;

/**
 * What every message and entity shares: its set fields, kept as a JSON object under their
 * lower-camel names. The serialized form of a node is the UTF-8 JSON of its set fields. An unset
 * field is absent and reads as 0 / 0.0 / false / null. A nested entity shares its parent's
 * JSON object, so what is written through it lands in the parent.
 */
public abstract class RogNode implements IRogNode, IStoreObject {
	public static final ObjectMapper MAPPER = new ObjectMapper();

	private ObjectNode _fields = JsonNodeFactory.instance.objectNode();
	private byte[] _buffer;

	/**
	 * Makes a node of this class on the given fields (shared, not copied).
	 */
	@SuppressWarnings("unchecked")
	public final <T extends RogNode> T wrap(ObjectNode fields) {
		try {
			final RogNode node = getClass().getDeclaredConstructor().newInstance();
			node._fields = fields;
			return (T)node;
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	public final ObjectNode fields() {
		return _fields;
	}

	// ---- the field store

	public final boolean hasField(String name) {
		final JsonNode v = _fields.get(name);
		return v != null && !v.isNull();
	}

	public final void clearField(String name) {
		_fields.remove(name);
	}

	public final long getLongField(String name) {
		return hasField(name) ? _fields.get(name).asLong() : 0L;
	}

	public final int getIntField(String name) {
		return hasField(name) ? _fields.get(name).asInt() : 0;
	}

	public final double getDoubleField(String name) {
		return hasField(name) ? _fields.get(name).asDouble() : 0.0;
	}

	public final boolean getBooleanField(String name) {
		return hasField(name) && _fields.get(name).asBoolean();
	}

	public final String getStringField(String name) {
		return hasField(name) ? _fields.get(name).asText() : null;
	}

	public final XString getXStringField(String name) {
		return hasField(name) ? XString.create(_fields.get(name).asText()) : null;
	}

	public final void getXStringFieldTo(String name, XString target) {
		if (hasField(name)) {
			target.setValue(_fields.get(name).asText());
		}
		else {
			target.clear();
		}
	}

	public final <E extends Enum<E>> E getEnumField(String name, Class<E> type) {
		if (!hasField(name)) {
			return null;
		}
		try {
			return Enum.valueOf(type, _fields.get(name).asText());
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	public final void setField(String name, long value) {
		_fields.put(name, value);
	}

	public final void setField(String name, int value) {
		_fields.put(name, value);
	}

	public final void setField(String name, double value) {
		_fields.put(name, value);
	}

	public final void setField(String name, boolean value) {
		_fields.put(name, value);
	}

	public final void setField(String name, Object value) {
		if (value == null) {
			_fields.remove(name);
		}
		else if (value instanceof byte[]) {
			_fields.put(name, new String((byte[])value, StandardCharsets.UTF_8));
		}
		else if (value instanceof RogNode) {
			_fields.set(name, ((RogNode)value)._fields.deepCopy());
		}
		else if (value instanceof Enum) {
			_fields.put(name, ((Enum<?>)value).name());
		}
		else if (value instanceof Number || value instanceof Boolean) {
			_fields.set(name, MAPPER.valueToTree(value));
		}
		else {
			_fields.put(name, value.toString());
		}
	}

	public final String[] getStringsField(String name) {
		final List<String> list = stringList(name);
		return hasField(name) ? list.toArray(new String[0]) : null;
	}

	public final XStringIterator getStringsIteratorField(String name) {
		return new XStringIterator(stringList(name));
	}

	private List<String> stringList(String name) {
		final List<String> list = new ArrayList<String>();
		if (hasField(name)) {
			for (JsonNode v : _fields.get(name)) {
				list.add(v.asText());
			}
		}
		return list;
	}

	public final void setStringsField(String name, String[] values) {
		if (values == null) {
			_fields.remove(name);
			return;
		}
		final ArrayNode array = _fields.putArray(name);
		for (String v : values) {
			array.add(v);
		}
	}

	public final void addStringField(String name, String value) {
		array(name).add(value);
	}

	/**
	 * The nested entity of that field, made on the parent's own JSON, or null when unset.
	 */
	public final <T extends RogNode> T getEntityField(String name, Supplier<T> type) {
		return hasField(name) ? type.get().wrap((ObjectNode)_fields.get(name)) : null;
	}

	/**
	 * Starts a new nested entity in that field (replacing one that was there).
	 */
	public final <T extends RogNode> T newEntityField(String name, Supplier<T> type) {
		return type.get().wrap(_fields.putObject(name));
	}

	@SuppressWarnings("unchecked")
	public final <T extends RogNode> T[] getEntitiesField(String name, Supplier<T> type, T[] empty) {
		if (!hasField(name)) {
			return null;
		}
		final List<T> list = new ArrayList<T>();
		for (JsonNode v : _fields.get(name)) {
			list.add(type.get().wrap((ObjectNode)v));
		}
		return list.toArray(empty);
	}

	public final <T extends RogNode> XIterator<T> getEntitiesIteratorField(String name, Supplier<T> type) {
		final Iterator<JsonNode> it = hasField(name) ? _fields.get(name).iterator() : new ArrayList<JsonNode>().iterator();
		return new XIterator<T>() {
			public boolean hasNext() {
				return it.hasNext();
			}

			public T next() {
				return type.get().wrap((ObjectNode)it.next());
			}
		};
	}

	/**
	 * Appends a new nested entity to that repeated field.
	 */
	public final <T extends RogNode> T addEntityField(String name, Supplier<T> type) {
		return type.get().wrap(array(name).addObject());
	}

	/**
	 * Appends the entity whose serialized form (its JSON) is given.
	 */
	public final void addSerializedField(String name, byte[] buffer, int offset, int length) {
		try {
			array(name).add(MAPPER.readTree(new String(buffer, offset, length, StandardCharsets.UTF_8)));
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}

	private ArrayNode array(String name) {
		return _fields.get(name) instanceof ArrayNode ? (ArrayNode)_fields.get(name) : _fields.putArray(name);
	}

	/**
	 * A reflector of the named field (its upper-camel name, e.g. "Symbol"), or null when the class
	 * has no field of that name among those given.
	 */
	public static <T extends RogNode, V> IRogFieldReflector<T, V> fieldReflector(String name, String... fields) {
		final String field = Character.toLowerCase(name.charAt(0)) + name.substring(1);
		if (!java.util.Arrays.asList(fields).contains(field)) {
			return null;
		}
		return new IRogFieldReflector<T, V>() {
			@SuppressWarnings("unchecked")
			public V getValue(T node) {
				final JsonNode v = node.fields().get(field);
				if (v == null || v.isNull()) {
					return null;
				}
				return (V)(v.isIntegralNumber() ? (Object)v.asLong() : v.isNumber() ? (Object)v.asDouble() : v.isBoolean() ? (Object)v.asBoolean() : v.asText());
			}

			public boolean appendValueTo(T node, XString target) {
				if (!node.hasField(field)) {
					return false;
				}
				target.setValue(target.toString() + node.fields().get(field).asText());
				return true;
			}
		};
	}

	// ---- what every node offers

	public String toJsonString() {
		return _fields.toString();
	}

	public String serializeToJson() {
		return toJsonString();
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + toJsonString();
	}

	/**
	 * Fills this node from JSON, replacing what it held.
	 */
	public RogNode deserializeFromJson(String json) {
		try {
			final JsonNode node = json == null || json.isBlank() ? JsonNodeFactory.instance.objectNode() : MAPPER.readTree(json);
			if (!(node instanceof ObjectNode)) {
				throw new IllegalArgumentException("not a JSON object: " + json);
			}
			_fields = (ObjectNode)node;
			_buffer = null;
			return this;
		} catch (java.io.IOException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	public RogNode deserializeFromRawJson(String json) {
		return deserializeFromJson(json);
	}

	public RogNode deserialize(PktPacket packet) {
		return deserializeFromJson(packet == null || packet.bytes == null ? null : new String(packet.bytes, StandardCharsets.UTF_8));
	}

	/**
	 * A deep copy of this node, of the same class.
	 */
	public RogNode copy() {
		return wrap(_fields.deepCopy());
	}

	public void clear() {
		_fields.removeAll();
		_buffer = null;
	}

	public void clear(boolean zero) {
		clear();
	}

	public void clear(boolean zero, boolean clearChildren) {
		clear();
	}

	public void dispose() {
	}

	public void undispose(com.eaio.uuid.UUID oid) {
		clear();
	}

	public void ensureOId() {
	}

	/**
	 * Brings the serialized form up to date with the fields.
	 */
	public void sync() {
		_buffer = toJsonString().getBytes(StandardCharsets.UTF_8);
	}

	public byte[] getSerializedBuffer() {
		sync();
		return _buffer;
	}

	public int getSerializedBufferLength() {
		if (_buffer == null) {
			sync();
		}
		return _buffer.length;
	}

	// ---- the base of the generated serializers and deserializers

	/**
	 * Writes fields into its node; done() returns the encoded length and may be called again.
	 */
	public static abstract class NodeSerializer {
		protected final RogNode _node;

		protected NodeSerializer(RogNode node) {
			_node = node;
		}

		public int done() {
			_node.sync();
			return _node._buffer.length;
		}
	}

	/**
	 * Hands each set field, in the order the class declares them, to a callback; stop() ends a
	 * run, also from inside a callback.
	 */
	public static abstract class NodeDeserializer {
		protected final RogNode _node;
		private boolean _stopped;

		protected NodeDeserializer(RogNode node) {
			_node = node;
		}

		public void stop() {
			_stopped = true;
		}

		protected final void run(String[] order, java.util.function.Consumer<String> handler) {
			_stopped = false;
			for (String name : order) {
				if (_stopped) {
					break;
				}
				if (_node.hasField(name)) {
					handler.accept(name);
				}
			}
		}

		protected final XStringDeserializer xstring(String name) {
			return new XStringDeserializer(_node.getStringField(name));
		}
	}
}
