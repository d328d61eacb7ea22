package com.belrolin.crypto.agg.state;

import com.neeve.adm.runtime.annotations.AdmGenerated;
import com.neeve.rog.IRogContainerNode;

/**
 * Top level state objects that contains all the symbols and subscriptions.
 *
 */
@AdmGenerated(compatLevel = "5.0.0", admVersion = "nvx-rumi-adm v4.0 (build 630)", date = "6/29/26, 6:02 AM", buildInfo = "belrolin-crypto-agg-2.0.27 (Rumi ADM Maven Plugin)")


public interface IRepository extends IRogContainerNode {
	/**
	 * Set Encoded last trade time attribute.
	 *
	 * The agg service's last trade time
	 *
	 * @param value new value for encoded last trade time attribute.
	 */
	void setLastTradeTime(long value);
	/**
	 * Set Encoded last trade time attribute.
	 *
	 * The agg service's last trade time
	 *
	 * @param value new value for encoded last trade time attribute (use null to clear value).
	 */
	void setLastTradeTimeAsObject(Long value);

	/**
	 * Get Encoded last trade time attribute - calling this on an uninitialized object will throw a NodeException.  You can
	 * check for whether the value was initialized via the relevant hasX() method.
	 *
	 * The agg service's last trade time
	 *
	 * @return encoded last trade time attribute
	 */
	long getLastTradeTime();

	/**
	 * Get Encoded last trade time attribute (use Java null to represent uninitialized).
	 *
	 * The agg service's last trade time
	 *
	 * @return encoded last trade time attribute
	 */
	Long getLastTradeTimeAsObject();

	/**
	 * Clear Encoded last trade time attribute - this is equivalent to setting it's value to Java null.
	 *
	 * The agg service's last trade time
	 *
	 */
	void clearLastTradeTime();

	/**
	 * Check of Encoded last trade time attribute is has a initialized (i.e. non-null) value.
	 *
	 * The agg service's last trade time
	 *
	 * @return true if encoded last trade time has an initialized value, otherwise false.
	 */
	boolean hasLastTradeTime();

	// The symbols in the repository
	/**
	 * Get a handle to the Symbols object.
	 *
	 * The symbols in the repository
	 * 
	 * It is a strict requirement that only the callback thread interacts with this object as this
	 * object gives direct access to state within the context of that thread.
	 *
	 * @return Handle to the Symbols instance.
	 */
	Symbols getSymbols();

	// Subscribed second symbols
	/**
	 * Get a handle to the SubscribedSecondSymbols object.
	 *
	 * Subscribed second symbols
	 * 
	 * It is a strict requirement that only the callback thread interacts with this object as this
	 * object gives direct access to state within the context of that thread.
	 *
	 * @return Handle to the SubscribedSecondSymbols instance.
	 */
	SubscribedSecondSymbols getSubscribedSecondSymbols();

	// Subscribed minute symbols
	/**
	 * Get a handle to the SubscribedMinuteSymbols object.
	 *
	 * Subscribed minute symbols
	 * 
	 * It is a strict requirement that only the callback thread interacts with this object as this
	 * object gives direct access to state within the context of that thread.
	 *
	 * @return Handle to the SubscribedMinuteSymbols instance.
	 */
	SubscribedMinuteSymbols getSubscribedMinuteSymbols();

	// Subscribed hour symbols
	/**
	 * Get a handle to the SubscribedHourSymbols object.
	 *
	 * Subscribed hour symbols
	 * 
	 * It is a strict requirement that only the callback thread interacts with this object as this
	 * object gives direct access to state within the context of that thread.
	 *
	 * @return Handle to the SubscribedHourSymbols instance.
	 */
	SubscribedHourSymbols getSubscribedHourSymbols();

	// Subscribed SMA second symbols
	/**
	 * Get a handle to the SubscribedSMASecondSymbols object.
	 *
	 * Subscribed SMA second symbols
	 * 
	 * It is a strict requirement that only the callback thread interacts with this object as this
	 * object gives direct access to state within the context of that thread.
	 *
	 * @return Handle to the SubscribedSMASecondSymbols instance.
	 */
	SubscribedSMASecondSymbols getSubscribedSMASecondSymbols();

	// Subscribed SMA minute symbols
	/**
	 * Get a handle to the SubscribedSMAMinuteSymbols object.
	 *
	 * Subscribed SMA minute symbols
	 * 
	 * It is a strict requirement that only the callback thread interacts with this object as this
	 * object gives direct access to state within the context of that thread.
	 *
	 * @return Handle to the SubscribedSMAMinuteSymbols instance.
	 */
	SubscribedSMAMinuteSymbols getSubscribedSMAMinuteSymbols();

	// Subscribed SMA hour symbols
	/**
	 * Get a handle to the SubscribedSMAHourSymbols object.
	 *
	 * Subscribed SMA hour symbols
	 * 
	 * It is a strict requirement that only the callback thread interacts with this object as this
	 * object gives direct access to state within the context of that thread.
	 *
	 * @return Handle to the SubscribedSMAHourSymbols instance.
	 */
	SubscribedSMAHourSymbols getSubscribedSMAHourSymbols();

	// Subscribed EMA second symbols
	/**
	 * Get a handle to the SubscribedEMASecondSymbols object.
	 *
	 * Subscribed EMA second symbols
	 * 
	 * It is a strict requirement that only the callback thread interacts with this object as this
	 * object gives direct access to state within the context of that thread.
	 *
	 * @return Handle to the SubscribedEMASecondSymbols instance.
	 */
	SubscribedEMASecondSymbols getSubscribedEMASecondSymbols();

	// Subscribed EMA minute symbols
	/**
	 * Get a handle to the SubscribedEMAMinuteSymbols object.
	 *
	 * Subscribed EMA minute symbols
	 * 
	 * It is a strict requirement that only the callback thread interacts with this object as this
	 * object gives direct access to state within the context of that thread.
	 *
	 * @return Handle to the SubscribedEMAMinuteSymbols instance.
	 */
	SubscribedEMAMinuteSymbols getSubscribedEMAMinuteSymbols();

	// Subscribed EMA hour symbols
	/**
	 * Get a handle to the SubscribedEMAHourSymbols object.
	 *
	 * Subscribed EMA hour symbols
	 * 
	 * It is a strict requirement that only the callback thread interacts with this object as this
	 * object gives direct access to state within the context of that thread.
	 *
	 * @return Handle to the SubscribedEMAHourSymbols instance.
	 */
	SubscribedEMAHourSymbols getSubscribedEMAHourSymbols();

}
