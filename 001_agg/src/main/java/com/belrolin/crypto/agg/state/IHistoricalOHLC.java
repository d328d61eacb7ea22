package com.belrolin.crypto.agg.state;

import com.belrolin.roe.ICryptoOHLCFields;
import com.neeve.adm.runtime.annotations.AdmGenerated;
import com.neeve.rog.IRogNode;
import com.neeve.rog.IRogQueueElement;

/**
 * The IHistoricalOHLC represents one second/minute/hour OHLC.  It extends the CryptoOHLCFields entity
 * that provides some common fields, i.e. OHLC, count, and volume.  It also
 * contains late updates and max update lateness
 *
 */
@AdmGenerated(compatLevel = "5.0.0", admVersion = "nvx-rumi-adm v4.0 (build 630)", date = "6/29/26, 6:02 AM", buildInfo = "belrolin-crypto-agg-2.0.27 (Rumi ADM Maven Plugin)")


public interface IHistoricalOHLC extends
	IRogNode,
	ICryptoOHLCFields,
	IRogQueueElement
{
	/**
	 * Set Encoded timestamp attribute.
	 *
	 * The symbol's timestamp in milliseconds
	 *
	 * @param value new value for encoded timestamp attribute.
	 */
	void setTimestamp(long value);
	/**
	 * Set Encoded timestamp attribute.
	 *
	 * The symbol's timestamp in milliseconds
	 *
	 * @param value new value for encoded timestamp attribute (use null to clear value).
	 */
	void setTimestampAsObject(Long value);

	/**
	 * Get Encoded timestamp attribute - calling this on an uninitialized object will throw a NodeException.  You can
	 * check for whether the value was initialized via the relevant hasX() method.
	 *
	 * The symbol's timestamp in milliseconds
	 *
	 * @return encoded timestamp attribute
	 */
	long getTimestamp();

	/**
	 * Get Encoded timestamp attribute (use Java null to represent uninitialized).
	 *
	 * The symbol's timestamp in milliseconds
	 *
	 * @return encoded timestamp attribute
	 */
	Long getTimestampAsObject();

	/**
	 * Clear Encoded timestamp attribute - this is equivalent to setting it's value to Java null.
	 *
	 * The symbol's timestamp in milliseconds
	 *
	 */
	void clearTimestamp();

	/**
	 * Check of Encoded timestamp attribute is has a initialized (i.e. non-null) value.
	 *
	 * The symbol's timestamp in milliseconds
	 *
	 * @return true if encoded timestamp has an initialized value, otherwise false.
	 */
	boolean hasTimestamp();

	// The first price in the second
	/**
	 * Set Open attribute.
	 *
	 * The first price in the second
	 *
	 * @param value new value for open attribute.
	 */
	void setOpen(double value);
	/**
	 * Set Open attribute.
	 *
	 * The first price in the second
	 *
	 * @param value new value for open attribute (use null to clear value).
	 */
	void setOpenAsObject(Double value);

	/**
	 * Get Open attribute - calling this on an uninitialized object will throw a NodeException.  You can
	 * check for whether the value was initialized via the relevant hasX() method.
	 *
	 * The first price in the second
	 *
	 * @return open attribute
	 */
	double getOpen();

	/**
	 * Get Open attribute (use Java null to represent uninitialized).
	 *
	 * The first price in the second
	 *
	 * @return open attribute
	 */
	Double getOpenAsObject();

	/**
	 * Clear Open attribute - this is equivalent to setting it's value to Java null.
	 *
	 * The first price in the second
	 *
	 */
	void clearOpen();

	/**
	 * Check of Open attribute is has a initialized (i.e. non-null) value.
	 *
	 * The first price in the second
	 *
	 * @return true if open has an initialized value, otherwise false.
	 */
	boolean hasOpen();

	// The highest price in the second
	/**
	 * Set High attribute.
	 *
	 * The highest price in the second
	 *
	 * @param value new value for high attribute.
	 */
	void setHigh(double value);
	/**
	 * Set High attribute.
	 *
	 * The highest price in the second
	 *
	 * @param value new value for high attribute (use null to clear value).
	 */
	void setHighAsObject(Double value);

	/**
	 * Get High attribute - calling this on an uninitialized object will throw a NodeException.  You can
	 * check for whether the value was initialized via the relevant hasX() method.
	 *
	 * The highest price in the second
	 *
	 * @return high attribute
	 */
	double getHigh();

	/**
	 * Get High attribute (use Java null to represent uninitialized).
	 *
	 * The highest price in the second
	 *
	 * @return high attribute
	 */
	Double getHighAsObject();

	/**
	 * Clear High attribute - this is equivalent to setting it's value to Java null.
	 *
	 * The highest price in the second
	 *
	 */
	void clearHigh();

	/**
	 * Check of High attribute is has a initialized (i.e. non-null) value.
	 *
	 * The highest price in the second
	 *
	 * @return true if high has an initialized value, otherwise false.
	 */
	boolean hasHigh();

	// The lowest price in the second
	/**
	 * Set Low attribute.
	 *
	 * The lowest price in the second
	 *
	 * @param value new value for low attribute.
	 */
	void setLow(double value);
	/**
	 * Set Low attribute.
	 *
	 * The lowest price in the second
	 *
	 * @param value new value for low attribute (use null to clear value).
	 */
	void setLowAsObject(Double value);

	/**
	 * Get Low attribute - calling this on an uninitialized object will throw a NodeException.  You can
	 * check for whether the value was initialized via the relevant hasX() method.
	 *
	 * The lowest price in the second
	 *
	 * @return low attribute
	 */
	double getLow();

	/**
	 * Get Low attribute (use Java null to represent uninitialized).
	 *
	 * The lowest price in the second
	 *
	 * @return low attribute
	 */
	Double getLowAsObject();

	/**
	 * Clear Low attribute - this is equivalent to setting it's value to Java null.
	 *
	 * The lowest price in the second
	 *
	 */
	void clearLow();

	/**
	 * Check of Low attribute is has a initialized (i.e. non-null) value.
	 *
	 * The lowest price in the second
	 *
	 * @return true if low has an initialized value, otherwise false.
	 */
	boolean hasLow();

	// The last price in the second
	/**
	 * Set Close attribute.
	 *
	 * The last price in the second
	 *
	 * @param value new value for close attribute.
	 */
	void setClose(double value);
	/**
	 * Set Close attribute.
	 *
	 * The last price in the second
	 *
	 * @param value new value for close attribute (use null to clear value).
	 */
	void setCloseAsObject(Double value);

	/**
	 * Get Close attribute - calling this on an uninitialized object will throw a NodeException.  You can
	 * check for whether the value was initialized via the relevant hasX() method.
	 *
	 * The last price in the second
	 *
	 * @return close attribute
	 */
	double getClose();

	/**
	 * Get Close attribute (use Java null to represent uninitialized).
	 *
	 * The last price in the second
	 *
	 * @return close attribute
	 */
	Double getCloseAsObject();

	/**
	 * Clear Close attribute - this is equivalent to setting it's value to Java null.
	 *
	 * The last price in the second
	 *
	 */
	void clearClose();

	/**
	 * Check of Close attribute is has a initialized (i.e. non-null) value.
	 *
	 * The last price in the second
	 *
	 * @return true if close has an initialized value, otherwise false.
	 */
	boolean hasClose();

	// The sum of the buy side volumes in the second
	/**
	 * Set Volume attribute.
	 *
	 * The sum of the buy side volumes in the second
	 *
	 * @param value new value for volume attribute.
	 */
	void setVolume(double value);
	/**
	 * Set Volume attribute.
	 *
	 * The sum of the buy side volumes in the second
	 *
	 * @param value new value for volume attribute (use null to clear value).
	 */
	void setVolumeAsObject(Double value);

	/**
	 * Get Volume attribute - calling this on an uninitialized object will throw a NodeException.  You can
	 * check for whether the value was initialized via the relevant hasX() method.
	 *
	 * The sum of the buy side volumes in the second
	 *
	 * @return volume attribute
	 */
	double getVolume();

	/**
	 * Get Volume attribute (use Java null to represent uninitialized).
	 *
	 * The sum of the buy side volumes in the second
	 *
	 * @return volume attribute
	 */
	Double getVolumeAsObject();

	/**
	 * Clear Volume attribute - this is equivalent to setting it's value to Java null.
	 *
	 * The sum of the buy side volumes in the second
	 *
	 */
	void clearVolume();

	/**
	 * Check of Volume attribute is has a initialized (i.e. non-null) value.
	 *
	 * The sum of the buy side volumes in the second
	 *
	 * @return true if volume has an initialized value, otherwise false.
	 */
	boolean hasVolume();

	// The number of trades in the second
	/**
	 * Set Count attribute.
	 *
	 * The number of trades in the second
	 *
	 * @param value new value for count attribute.
	 */
	void setCount(long value);
	/**
	 * Set Count attribute.
	 *
	 * The number of trades in the second
	 *
	 * @param value new value for count attribute (use null to clear value).
	 */
	void setCountAsObject(Long value);

	/**
	 * Get Count attribute - calling this on an uninitialized object will throw a NodeException.  You can
	 * check for whether the value was initialized via the relevant hasX() method.
	 *
	 * The number of trades in the second
	 *
	 * @return count attribute
	 */
	long getCount();

	/**
	 * Get Count attribute (use Java null to represent uninitialized).
	 *
	 * The number of trades in the second
	 *
	 * @return count attribute
	 */
	Long getCountAsObject();

	/**
	 * Clear Count attribute - this is equivalent to setting it's value to Java null.
	 *
	 * The number of trades in the second
	 *
	 */
	void clearCount();

	/**
	 * Check of Count attribute is has a initialized (i.e. non-null) value.
	 *
	 * The number of trades in the second
	 *
	 * @return true if count has an initialized value, otherwise false.
	 */
	boolean hasCount();

	// The number of late updates in the minute
	/**
	 * Set LateUpdates attribute.
	 *
	 * The number of late updates in the minute
	 *
	 * @param value new value for late updates attribute.
	 */
	void setLateUpdates(long value);
	/**
	 * Set LateUpdates attribute.
	 *
	 * The number of late updates in the minute
	 *
	 * @param value new value for late updates attribute (use null to clear value).
	 */
	void setLateUpdatesAsObject(Long value);

	/**
	 * Get LateUpdates attribute - calling this on an uninitialized object will throw a NodeException.  You can
	 * check for whether the value was initialized via the relevant hasX() method.
	 *
	 * The number of late updates in the minute
	 *
	 * @return late updates attribute
	 */
	long getLateUpdates();

	/**
	 * Get LateUpdates attribute (use Java null to represent uninitialized).
	 *
	 * The number of late updates in the minute
	 *
	 * @return late updates attribute
	 */
	Long getLateUpdatesAsObject();

	/**
	 * Clear LateUpdates attribute - this is equivalent to setting it's value to Java null.
	 *
	 * The number of late updates in the minute
	 *
	 */
	void clearLateUpdates();

	/**
	 * Check of LateUpdates attribute is has a initialized (i.e. non-null) value.
	 *
	 * The number of late updates in the minute
	 *
	 * @return true if late updates has an initialized value, otherwise false.
	 */
	boolean hasLateUpdates();

	// The max update lateness in the minute
	/**
	 * Set MaxLatenessMs attribute.
	 *
	 * The max update lateness in the minute
	 *
	 * @param value new value for max lateness ms attribute.
	 */
	void setMaxLatenessMs(long value);
	/**
	 * Set MaxLatenessMs attribute.
	 *
	 * The max update lateness in the minute
	 *
	 * @param value new value for max lateness ms attribute (use null to clear value).
	 */
	void setMaxLatenessMsAsObject(Long value);

	/**
	 * Get MaxLatenessMs attribute - calling this on an uninitialized object will throw a NodeException.  You can
	 * check for whether the value was initialized via the relevant hasX() method.
	 *
	 * The max update lateness in the minute
	 *
	 * @return max lateness ms attribute
	 */
	long getMaxLatenessMs();

	/**
	 * Get MaxLatenessMs attribute (use Java null to represent uninitialized).
	 *
	 * The max update lateness in the minute
	 *
	 * @return max lateness ms attribute
	 */
	Long getMaxLatenessMsAsObject();

	/**
	 * Clear MaxLatenessMs attribute - this is equivalent to setting it's value to Java null.
	 *
	 * The max update lateness in the minute
	 *
	 */
	void clearMaxLatenessMs();

	/**
	 * Check of MaxLatenessMs attribute is has a initialized (i.e. non-null) value.
	 *
	 * The max update lateness in the minute
	 *
	 * @return true if max lateness ms has an initialized value, otherwise false.
	 */
	boolean hasMaxLatenessMs();

}
