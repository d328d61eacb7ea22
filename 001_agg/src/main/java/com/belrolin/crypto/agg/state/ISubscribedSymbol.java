package com.belrolin.crypto.agg.state;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.neeve.adm.runtime.annotations.AdmGenerated;
import com.neeve.lang.IXStringFactory;
import com.neeve.lang.XString;
import com.neeve.rog.IRogNode;
import com.neeve.rog.IRogStringMapElement;

/**
 * Represents a subscribed symbol.
 * 
 * We need to flag map keys as being subscribed to rather than rely
 * on keys because the broadcast model is push and not pull.
 *
 */
@AdmGenerated(compatLevel = "5.0.0", admVersion = "nvx-rumi-adm v4.0 (build 630)", date = "6/29/26, 6:02 AM", buildInfo = "belrolin-crypto-agg-2.0.27 (Rumi ADM Maven Plugin)")


public interface ISubscribedSymbol extends IRogNode, IRogStringMapElement {
	/**
	 * Set Name attribute.
	 *
	 * The symbol's name and key
	 *
	 * @param value new value for name attribute.
	 */
	void setName(String value);

	/**
	 * Get Name attribute - calling this on an uninitialized object will throw a NodeException.  You can
	 * check for whether the value was initialized via the relevant hasX() method.
	 *
	 * The symbol's name and key
	 *
	 * @return name attribute
	 */
	String getName();

	/**
	 * Get Name attribute view.
	 *
	 * The symbol's name and key
	 *
	 * @param xstring object used to create the internal @link{XString} instance used as a view onto the attribute's data.
	 */
	@JsonIgnore
	void lendName(XString xstring);

	/**
	 * Set Name attribute from an XString.
	 *
	 * The symbol's name and key
	 *
	 * @param xstring data from which new value of attribute will be derived.
	 */
	@JsonIgnore
	void setNameFrom(long xstring);

	/**
	 * Get and XString representation of name attribute.
	 *
	 * The symbol's name and key
	 *
	 * @param xstringFactory factory used to create the appropriate XString instance for
	 * the data.
	 *
	 * @return XString instance containing the same data as the attribute.  Note that the instance type is
	 * determined by the factory object that is provided - Pooled vs Published.
	 */
	@JsonIgnore
	<T extends XString> T getNameTo(IXStringFactory<T> xstringFactory);

	/**
	 * Set Name attribute from an XString.
	 *
	 * The symbol's name and key
	 *
	 * @param xstring data from which new value of attribute will be derived.
	 */
	@JsonIgnore
	void setNameFrom(XString xstring);

	/**
	 * Update provided XString with data from name attribute.
	 *
	 * The symbol's name and key
	 *
	 * @param xstring XString view on which name attribute will be overlaid.  This instance will be updated to share the same internal state as the attribute (e.g. bytes).
	 */
	@JsonIgnore
	void getNameTo(XString xstring);

	/**
	 * Get an (unsafe) reference to name attribute.
	 *
	 * The symbol's name and key
	 *
	 * WARNING: This method is marked "unsafe" because the XString instance returned by this method is unsafe to hold
	 * references to.  Tt should only be used in circumstances where there is a guarantee that the instance
	 * only exists transiently (e.g. within the scope of a method) and that there is no way that a reference
	 * to it will escape beyond the scope of the thread operating on it.  Use the getterTo() methods described
	 * above to get a safe view over data that can safely be held onto outside of the lifetime of the thread
	 * operating on it.
	 * 
	 * This method will throw a NodeException if the property has no initialized data.
	 *
	 * @return XString instance that provides an (unsafe view onto the attributes internal data buffer.)
	 */
	@JsonIgnore
	XString getNameUnsafe();

	/**
	 * Clear Name attribute (i.e. set it to Java null) - this is equivalent to setting its value to null.
	 */
	void clearName();

	/**
	 * Check of Name attribute has a initialized (i.e. non-null) value.  Note that /// empty string values are treated as null - i.e. calling setName("") is the same as
	 * calling clearName().
	 *
	 * @return true if name has an initialized value, otherwise false.
	 */
	boolean hasName();

}
