package com.belrolin.crypto.agg.state;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.neeve.adm.runtime.annotations.AdmGenerated;
import com.neeve.lang.IXStringFactory;
import com.neeve.lang.XString;
import com.neeve.rog.IRogContainerNode;
import com.neeve.rog.IRogStringMapElement;

/**
 * Represents all the state data for a symbol.
 *
 */
@AdmGenerated(compatLevel = "5.0.0", admVersion = "nvx-rumi-adm v4.0 (build 630)", date = "6/29/26, 6:02 AM", buildInfo = "belrolin-crypto-agg-2.0.27 (Rumi ADM Maven Plugin)")


public interface ISymbol extends IRogContainerNode, IRogStringMapElement {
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
	// The second OHLC model
	/**
	 * Set CurrentSecondOHLC attribute.
	 *
	 * The second OHLC model
	 *
	 * @param child new value to be set for attribute
	 */
	void setCurrentSecondOHLC(CurrentSecondOHLC child);

	/**
	 * Get CurrentSecondOHLC attribute.  If the attribute is not initialized, calling this
	 * method will initialize it (i.e. ensure it is not null)
	 *
	 * The second OHLC model
	 *
	 * @return the value of the attribute.
	 */
	CurrentSecondOHLC getCurrentSecondOHLC();

	/**
	 * Check of CurrentSecondOHLC attribute is has a initailized (i.e. non-null) value.
	 *
	 * The second OHLC model
	 *
	 * WARNING: Logic written in terms of this check might reveal the internal behavior of the attribute (i.e. whether it
	 * has been initialized or not) so be sure that such behvior is acceptable.  If necessary, you can use the
	 * overload that exposes initialization of LocalStringMap and LocalObjectMap keys to clients
	 *
	 * Note that for RxD primitive type properties, there is no way to determine if attributes that have not been specifically cleared or set. To avoid these being serialized as zero, set their values to zero instead of clearing them.
	 * @return true if the attribute's value has been initialized, otherwise false.
	 */
	boolean hasCurrentSecondOHLC();

	/**
	 * Clear CurrentSecondOHLC attribute (i.e. set it to Java null).
	 *
	 * The second OHLC model
	 *
	 */
	void clearCurrentSecondOHLC();
	// The minute OHLC model
	/**
	 * Set CurrentMinuteOHLC attribute.
	 *
	 * The minute OHLC model
	 *
	 * @param child new value to be set for attribute
	 */
	void setCurrentMinuteOHLC(CurrentMinuteOHLC child);

	/**
	 * Get CurrentMinuteOHLC attribute.  If the attribute is not initialized, calling this
	 * method will initialize it (i.e. ensure it is not null)
	 *
	 * The minute OHLC model
	 *
	 * @return the value of the attribute.
	 */
	CurrentMinuteOHLC getCurrentMinuteOHLC();

	/**
	 * Check of CurrentMinuteOHLC attribute is has a initailized (i.e. non-null) value.
	 *
	 * The minute OHLC model
	 *
	 * WARNING: Logic written in terms of this check might reveal the internal behavior of the attribute (i.e. whether it
	 * has been initialized or not) so be sure that such behvior is acceptable.  If necessary, you can use the
	 * overload that exposes initialization of LocalStringMap and LocalObjectMap keys to clients
	 *
	 * Note that for RxD primitive type properties, there is no way to determine if attributes that have not been specifically cleared or set. To avoid these being serialized as zero, set their values to zero instead of clearing them.
	 * @return true if the attribute's value has been initialized, otherwise false.
	 */
	boolean hasCurrentMinuteOHLC();

	/**
	 * Clear CurrentMinuteOHLC attribute (i.e. set it to Java null).
	 *
	 * The minute OHLC model
	 *
	 */
	void clearCurrentMinuteOHLC();
	// The hour OHLC model
	/**
	 * Set CurrentHourOHLC attribute.
	 *
	 * The hour OHLC model
	 *
	 * @param child new value to be set for attribute
	 */
	void setCurrentHourOHLC(CurrentHourOHLC child);

	/**
	 * Get CurrentHourOHLC attribute.  If the attribute is not initialized, calling this
	 * method will initialize it (i.e. ensure it is not null)
	 *
	 * The hour OHLC model
	 *
	 * @return the value of the attribute.
	 */
	CurrentHourOHLC getCurrentHourOHLC();

	/**
	 * Check of CurrentHourOHLC attribute is has a initailized (i.e. non-null) value.
	 *
	 * The hour OHLC model
	 *
	 * WARNING: Logic written in terms of this check might reveal the internal behavior of the attribute (i.e. whether it
	 * has been initialized or not) so be sure that such behvior is acceptable.  If necessary, you can use the
	 * overload that exposes initialization of LocalStringMap and LocalObjectMap keys to clients
	 *
	 * Note that for RxD primitive type properties, there is no way to determine if attributes that have not been specifically cleared or set. To avoid these being serialized as zero, set their values to zero instead of clearing them.
	 * @return true if the attribute's value has been initialized, otherwise false.
	 */
	boolean hasCurrentHourOHLC();

	/**
	 * Clear CurrentHourOHLC attribute (i.e. set it to Java null).
	 *
	 * The hour OHLC model
	 *
	 */
	void clearCurrentHourOHLC();
	// The day aggregates model
	/**
	 * Set CurrentDayAggregates attribute.
	 *
	 * The day aggregates model
	 *
	 * @param child new value to be set for attribute
	 */
	void setCurrentDayAggregates(CurrentDayAggregates child);

	/**
	 * Get CurrentDayAggregates attribute.  If the attribute is not initialized, calling this
	 * method will initialize it (i.e. ensure it is not null)
	 *
	 * The day aggregates model
	 *
	 * @return the value of the attribute.
	 */
	CurrentDayAggregates getCurrentDayAggregates();

	/**
	 * Check of CurrentDayAggregates attribute is has a initailized (i.e. non-null) value.
	 *
	 * The day aggregates model
	 *
	 * WARNING: Logic written in terms of this check might reveal the internal behavior of the attribute (i.e. whether it
	 * has been initialized or not) so be sure that such behvior is acceptable.  If necessary, you can use the
	 * overload that exposes initialization of LocalStringMap and LocalObjectMap keys to clients
	 *
	 * Note that for RxD primitive type properties, there is no way to determine if attributes that have not been specifically cleared or set. To avoid these being serialized as zero, set their values to zero instead of clearing them.
	 * @return true if the attribute's value has been initialized, otherwise false.
	 */
	boolean hasCurrentDayAggregates();

	/**
	 * Clear CurrentDayAggregates attribute (i.e. set it to Java null).
	 *
	 * The day aggregates model
	 *
	 */
	void clearCurrentDayAggregates();
	// Historical second OHLCs
	/**
	 * Get a handle to the HistoricalSecondOHLCs object.
	 *
	 * Historical second OHLCs
	 * 
	 * It is a strict requirement that only the callback thread interacts with this object as this
	 * object gives direct access to state within the context of that thread.
	 *
	 * @return Handle to the HistoricalSecondOHLCs instance.
	 */
	HistoricalSecondOHLCs getHistoricalSecondOHLCs();

	// Historical minute OHLCs
	/**
	 * Get a handle to the HistoricalMinuteOHLCs object.
	 *
	 * Historical minute OHLCs
	 * 
	 * It is a strict requirement that only the callback thread interacts with this object as this
	 * object gives direct access to state within the context of that thread.
	 *
	 * @return Handle to the HistoricalMinuteOHLCs instance.
	 */
	HistoricalMinuteOHLCs getHistoricalMinuteOHLCs();

	// Historical hour OHLCs
	/**
	 * Get a handle to the HistoricalHourOHLCs object.
	 *
	 * Historical hour OHLCs
	 * 
	 * It is a strict requirement that only the callback thread interacts with this object as this
	 * object gives direct access to state within the context of that thread.
	 *
	 * @return Handle to the HistoricalHourOHLCs instance.
	 */
	HistoricalHourOHLCs getHistoricalHourOHLCs();

	// Historical second SMA
	/**
	 * Get a handle to the HistoricalSecondSMAs object.
	 *
	 * Historical second SMA
	 * 
	 * It is a strict requirement that only the callback thread interacts with this object as this
	 * object gives direct access to state within the context of that thread.
	 *
	 * @return Handle to the HistoricalSecondSMAs instance.
	 */
	HistoricalSecondSMAs getHistoricalSecondSMAs();

	// Historical minute SMA
	/**
	 * Get a handle to the HistoricalMinuteSMAs object.
	 *
	 * Historical minute SMA
	 * 
	 * It is a strict requirement that only the callback thread interacts with this object as this
	 * object gives direct access to state within the context of that thread.
	 *
	 * @return Handle to the HistoricalMinuteSMAs instance.
	 */
	HistoricalMinuteSMAs getHistoricalMinuteSMAs();

	// Historical hour SMA
	/**
	 * Get a handle to the HistoricalHourSMAs object.
	 *
	 * Historical hour SMA
	 * 
	 * It is a strict requirement that only the callback thread interacts with this object as this
	 * object gives direct access to state within the context of that thread.
	 *
	 * @return Handle to the HistoricalHourSMAs instance.
	 */
	HistoricalHourSMAs getHistoricalHourSMAs();

	// Historical second EMA
	/**
	 * Get a handle to the HistoricalSecondEMAs object.
	 *
	 * Historical second EMA
	 * 
	 * It is a strict requirement that only the callback thread interacts with this object as this
	 * object gives direct access to state within the context of that thread.
	 *
	 * @return Handle to the HistoricalSecondEMAs instance.
	 */
	HistoricalSecondEMAs getHistoricalSecondEMAs();

	// Historical minute EMA
	/**
	 * Get a handle to the HistoricalMinuteEMAs object.
	 *
	 * Historical minute EMA
	 * 
	 * It is a strict requirement that only the callback thread interacts with this object as this
	 * object gives direct access to state within the context of that thread.
	 *
	 * @return Handle to the HistoricalMinuteEMAs instance.
	 */
	HistoricalMinuteEMAs getHistoricalMinuteEMAs();

	// Historical hour EMA
	/**
	 * Get a handle to the HistoricalHourEMAs object.
	 *
	 * Historical hour EMA
	 * 
	 * It is a strict requirement that only the callback thread interacts with this object as this
	 * object gives direct access to state within the context of that thread.
	 *
	 * @return Handle to the HistoricalHourEMAs instance.
	 */
	HistoricalHourEMAs getHistoricalHourEMAs();

}
