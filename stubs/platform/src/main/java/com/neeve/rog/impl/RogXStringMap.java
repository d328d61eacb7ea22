// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.rog.impl;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.neeve.lang.XIterator;
import com.neeve.lang.XString;
import com.neeve.ods.IStoreObject;
import com.neeve.pkt.PktPacket;
import com.neeve.rog.IRogNode;
import com.neeve.rog.IRogStringMap;
import com.neeve.rog.IRogStringMapElement;

/**
 * A map of elements keyed by string content, in insertion order. put copies the key (callers reuse
 * theirs) and writes it into the element's key field, so an element can be removed by its own
 * getNameUnsafe() / getSymbolUnsafe(). The stand-in keeps no store: nothing is replicated.
 */
public class RogXStringMap<V extends IRogStringMapElement> implements IRogStringMap<V>, IStoreObject {
	private final LinkedHashMap<XString, V> _map = new LinkedHashMap<XString, V>();
	private final short _ofid, _vfid, _typeId;
	private final com.eaio.uuid.UUID _id;

	/**
	 * The ids show in metadataToJsonString(); the flag is not used by the stand-in.
	 */
	protected RogXStringMap(short ofid, short vfid, short typeId, com.eaio.uuid.UUID id, boolean flag) {
		_ofid = ofid;
		_vfid = vfid;
		_typeId = typeId;
		_id = id;
	}

	public V get(XString key) {
		return key == null ? null : _map.get(key);
	}

	public V put(XString key, V value) {
		final XString copy = key.copy();
		value.setXStringMapKey(copy);
		return _map.put(copy, value);
	}

	public V remove(XString key) {
		return key == null ? null : _map.remove(key);
	}

	public int size() {
		return _map.size();
	}

	public void clear() {
		_map.clear();
	}

	public Collection<V> values() {
		return _map.values();
	}

	public XIterator<V> reuseableValueIterator() {
		return Iterators.of(_map.values().iterator());
	}

	/**
	 * Files an element under the key it carries.
	 */
	@SuppressWarnings("unchecked")
	public void addChild(IRogNode child) {
		final V value = (V)child;
		final XString key = value.getXStringMapKey();
		_map.put(key == null ? null : key.copy(), value);
	}

	/**
	 * The entries as one JSON object: key to the element's fields.
	 */
	@JsonValue
	public ObjectNode entriesToJson() {
		final ObjectNode json = RogNode.MAPPER.createObjectNode();
		for (Map.Entry<XString, V> e : _map.entrySet()) {
			json.set(String.valueOf(e.getKey()), ((RogNode)e.getValue()).fields());
		}
		return json;
	}

	public String metadataToJsonString() {
		return "{\"ofid\":" + _ofid + ",\"vfid\":" + _vfid + ",\"typeId\":" + _typeId + ",\"id\":\"" + _id + "\"}";
	}

	public PktPacket serializeForStoreCommit() {
		final PktPacket packet = new PktPacket();
		packet.bytes = entriesToJson().toString().getBytes(StandardCharsets.UTF_8);
		return packet;
	}

	/**
	 * Nothing is replicated in the stand-in, so a map always starts empty.
	 */
	public void deserializeFromStoreReplicationOrInit(PktPacket packet) {
	}

	public IStoreObject deserialize(PktPacket packet) {
		deserializeFromStoreReplicationOrInit(packet);
		return this;
	}
}
