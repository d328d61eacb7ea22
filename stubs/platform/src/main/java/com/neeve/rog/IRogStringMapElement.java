// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.rog;

import com.neeve.lang.XString;
import com.neeve.lang.XStringDeserializer;

/**
 * An element of a string map (IRogStringMap, RogXStringMap): it carries the key it is filed under
 * in its own key field (Name or Symbol). put(key, element) writes the key into the element through
 * setXStringMapKey, so removing by getNameUnsafe() / getSymbolUnsafe() finds it; addChild files an
 * element under getXStringMapKey(). An element class implements both on its key field, e.g.
 * <pre>
 * public XString getXStringMapKey() { return getSymbolUnsafe(); }
 * public void setXStringMapKey(XString key) { setSymbolFrom(key); }
 * </pre>
 */
public interface IRogStringMapElement extends IRogNode {
	/**
	 * The value of the key field (Name or Symbol), or null when unset.
	 */
	XString getXStringMapKey();

	/**
	 * Sets the key field (Name or Symbol) to the key's content; the key object itself is not kept.
	 */
	void setXStringMapKey(XString key);

	/**
	 * Sets the key field from a serialized key (used by the maps' addChild).
	 */
	default void cacheXStringMapKeyFrom(XStringDeserializer key) {
		setXStringMapKey(XString.create(key.toString()));
	}
}
