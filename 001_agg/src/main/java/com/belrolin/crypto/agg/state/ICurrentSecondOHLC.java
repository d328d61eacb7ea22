package com.belrolin.crypto.agg.state;

import com.neeve.adm.runtime.annotations.AdmGenerated;
import com.neeve.rog.IRogNode;

/**
 * The CurrentSecondOHLC is the state object that powers the per second OHLC aggregations.  It
 * extends the CurrentOHLCFields template (mixin) that provides fields required for the
 * update functions, i.e. OHLC, count, max lateness and late updates.
 *
 */
@AdmGenerated(compatLevel = "5.0.0", admVersion = "nvx-rumi-adm v4.0 (build 630)", date = "6/29/26, 6:02 AM", buildInfo = "belrolin-crypto-agg-2.0.27 (Rumi ADM Maven Plugin)")


public interface ICurrentSecondOHLC extends
	IRogNode,
	ICurrentOHLCFields
{
	/**
	 * Set Encoded timestamp attribute.
	 *
	 * The symbol's timestamp in milliseconds
	 *
	 * @param value new value for encoded timestamp attribute.
	 */
	@Override
	void setTimestamp(long value);
	/**
	 * Set Encoded timestamp attribute.
	 *
	 * The symbol's timestamp in milliseconds
	 *
	 * @param value new value for encoded timestamp attribute (use null to clear value).
	 */
	@Override
	void setTimestampAsObject(Long value);

	/**
	 * Get Encoded timestamp attribute - calling this on an uninitialized object will throw a NodeException.  You can
	 * check for whether the value was initialized via the relevant hasX() method.
	 *
	 * The symbol's timestamp in milliseconds
	 *
	 * @return encoded timestamp attribute
	 */
	@Override
	long getTimestamp();

	/**
	 * Get Encoded timestamp attribute (use Java null to represent uninitialized).
	 *
	 * The symbol's timestamp in milliseconds
	 *
	 * @return encoded timestamp attribute
	 */
	@Override
	Long getTimestampAsObject();

	/**
	 * Clear Encoded timestamp attribute - this is equivalent to setting it's value to Java null.
	 *
	 * The symbol's timestamp in milliseconds
	 *
	 */
	@Override
	void clearTimestamp();

	/**
	 * Check of Encoded timestamp attribute is has a initialized (i.e. non-null) value.
	 *
	 * The symbol's timestamp in milliseconds
	 *
	 * @return true if encoded timestamp has an initialized value, otherwise false.
	 */
	@Override
	boolean hasTimestamp();

	// The first price in the second
	/**
	 * Set Open attribute.
	 *
	 * The first price in the second
	 *
	 * @param value new value for open attribute.
	 */
	@Override
	void setOpen(double value);
	/**
	 * Set Open attribute.
	 *
	 * The first price in the second
	 *
	 * @param value new value for open attribute (use null to clear value).
	 */
	@Override
	void setOpenAsObject(Double value);

	/**
	 * Get Open attribute - calling this on an uninitialized object will throw a NodeException.  You can
	 * check for whether the value was initialized via the relevant hasX() method.
	 *
	 * The first price in the second
	 *
	 * @return open attribute
	 */
	@Override
	double getOpen();

	/**
	 * Get Open attribute (use Java null to represent uninitialized).
	 *
	 * The first price in the second
	 *
	 * @return open attribute
	 */
	@Override
	Double getOpenAsObject();

	/**
	 * Clear Open attribute - this is equivalent to setting it's value to Java null.
	 *
	 * The first price in the second
	 *
	 */
	@Override
	void clearOpen();

	/**
	 * Check of Open attribute is has a initialized (i.e. non-null) value.
	 *
	 * The first price in the second
	 *
	 * @return true if open has an initialized value, otherwise false.
	 */
	@Override
	boolean hasOpen();

	// The highest price in the second
	/**
	 * Set High attribute.
	 *
	 * The highest price in the second
	 *
	 * @param value new value for high attribute.
	 */
	@Override
	void setHigh(double value);
	/**
	 * Set High attribute.
	 *
	 * The highest price in the second
	 *
	 * @param value new value for high attribute (use null to clear value).
	 */
	@Override
	void setHighAsObject(Double value);

	/**
	 * Get High attribute - calling this on an uninitialized object will throw a NodeException.  You can
	 * check for whether the value was initialized via the relevant hasX() method.
	 *
	 * The highest price in the second
	 *
	 * @return high attribute
	 */
	@Override
	double getHigh();

	/**
	 * Get High attribute (use Java null to represent uninitialized).
	 *
	 * The highest price in the second
	 *
	 * @return high attribute
	 */
	@Override
	Double getHighAsObject();

	/**
	 * Clear High attribute - this is equivalent to setting it's value to Java null.
	 *
	 * The highest price in the second
	 *
	 */
	@Override
	void clearHigh();

	/**
	 * Check of High attribute is has a initialized (i.e. non-null) value.
	 *
	 * The highest price in the second
	 *
	 * @return true if high has an initialized value, otherwise false.
	 */
	@Override
	boolean hasHigh();

	// The lowest price in the second
	/**
	 * Set Low attribute.
	 *
	 * The lowest price in the second
	 *
	 * @param value new value for low attribute.
	 */
	@Override
	void setLow(double value);
	/**
	 * Set Low attribute.
	 *
	 * The lowest price in the second
	 *
	 * @param value new value for low attribute (use null to clear value).
	 */
	@Override
	void setLowAsObject(Double value);

	/**
	 * Get Low attribute - calling this on an uninitialized object will throw a NodeException.  You can
	 * check for whether the value was initialized via the relevant hasX() method.
	 *
	 * The lowest price in the second
	 *
	 * @return low attribute
	 */
	@Override
	double getLow();

	/**
	 * Get Low attribute (use Java null to represent uninitialized).
	 *
	 * The lowest price in the second
	 *
	 * @return low attribute
	 */
	@Override
	Double getLowAsObject();

	/**
	 * Clear Low attribute - this is equivalent to setting it's value to Java null.
	 *
	 * The lowest price in the second
	 *
	 */
	@Override
	void clearLow();

	/**
	 * Check of Low attribute is has a initialized (i.e. non-null) value.
	 *
	 * The lowest price in the second
	 *
	 * @return true if low has an initialized value, otherwise false.
	 */
	@Override
	boolean hasLow();

	// The last price in the second
	/**
	 * Set Close attribute.
	 *
	 * The last price in the second
	 *
	 * @param value new value for close attribute.
	 */
	@Override
	void setClose(double value);
	/**
	 * Set Close attribute.
	 *
	 * The last price in the second
	 *
	 * @param value new value for close attribute (use null to clear value).
	 */
	@Override
	void setCloseAsObject(Double value);

	/**
	 * Get Close attribute - calling this on an uninitialized object will throw a NodeException.  You can
	 * check for whether the value was initialized via the relevant hasX() method.
	 *
	 * The last price in the second
	 *
	 * @return close attribute
	 */
	@Override
	double getClose();

	/**
	 * Get Close attribute (use Java null to represent uninitialized).
	 *
	 * The last price in the second
	 *
	 * @return close attribute
	 */
	@Override
	Double getCloseAsObject();

	/**
	 * Clear Close attribute - this is equivalent to setting it's value to Java null.
	 *
	 * The last price in the second
	 *
	 */
	@Override
	void clearClose();

	/**
	 * Check of Close attribute is has a initialized (i.e. non-null) value.
	 *
	 * The last price in the second
	 *
	 * @return true if close has an initialized value, otherwise false.
	 */
	@Override
	boolean hasClose();

	// The sum of the buy side volumes in the second
	/**
	 * Set Volume attribute.
	 *
	 * The sum of the buy side volumes in the second
	 *
	 * @param value new value for volume attribute.
	 */
	@Override
	void setVolume(double value);
	/**
	 * Set Volume attribute.
	 *
	 * The sum of the buy side volumes in the second
	 *
	 * @param value new value for volume attribute (use null to clear value).
	 */
	@Override
	void setVolumeAsObject(Double value);

	/**
	 * Get Volume attribute - calling this on an uninitialized object will throw a NodeException.  You can
	 * check for whether the value was initialized via the relevant hasX() method.
	 *
	 * The sum of the buy side volumes in the second
	 *
	 * @return volume attribute
	 */
	@Override
	double getVolume();

	/**
	 * Get Volume attribute (use Java null to represent uninitialized).
	 *
	 * The sum of the buy side volumes in the second
	 *
	 * @return volume attribute
	 */
	@Override
	Double getVolumeAsObject();

	/**
	 * Clear Volume attribute - this is equivalent to setting it's value to Java null.
	 *
	 * The sum of the buy side volumes in the second
	 *
	 */
	@Override
	void clearVolume();

	/**
	 * Check of Volume attribute is has a initialized (i.e. non-null) value.
	 *
	 * The sum of the buy side volumes in the second
	 *
	 * @return true if volume has an initialized value, otherwise false.
	 */
	@Override
	boolean hasVolume();

	// The number of trades in the second
	/**
	 * Set Count attribute.
	 *
	 * The number of trades in the second
	 *
	 * @param value new value for count attribute.
	 */
	@Override
	void setCount(long value);
	/**
	 * Set Count attribute.
	 *
	 * The number of trades in the second
	 *
	 * @param value new value for count attribute (use null to clear value).
	 */
	@Override
	void setCountAsObject(Long value);

	/**
	 * Get Count attribute - calling this on an uninitialized object will throw a NodeException.  You can
	 * check for whether the value was initialized via the relevant hasX() method.
	 *
	 * The number of trades in the second
	 *
	 * @return count attribute
	 */
	@Override
	long getCount();

	/**
	 * Get Count attribute (use Java null to represent uninitialized).
	 *
	 * The number of trades in the second
	 *
	 * @return count attribute
	 */
	@Override
	Long getCountAsObject();

	/**
	 * Clear Count attribute - this is equivalent to setting it's value to Java null.
	 *
	 * The number of trades in the second
	 *
	 */
	@Override
	void clearCount();

	/**
	 * Check of Count attribute is has a initialized (i.e. non-null) value.
	 *
	 * The number of trades in the second
	 *
	 * @return true if count has an initialized value, otherwise false.
	 */
	@Override
	boolean hasCount();

	// The number of late updates in the minute
	/**
	 * Set LateUpdates attribute.
	 *
	 * The number of late updates in the minute
	 *
	 * @param value new value for late updates attribute.
	 */
	@Override
	void setLateUpdates(long value);
	/**
	 * Set LateUpdates attribute.
	 *
	 * The number of late updates in the minute
	 *
	 * @param value new value for late updates attribute (use null to clear value).
	 */
	@Override
	void setLateUpdatesAsObject(Long value);

	/**
	 * Get LateUpdates attribute - calling this on an uninitialized object will throw a NodeException.  You can
	 * check for whether the value was initialized via the relevant hasX() method.
	 *
	 * The number of late updates in the minute
	 *
	 * @return late updates attribute
	 */
	@Override
	long getLateUpdates();

	/**
	 * Get LateUpdates attribute (use Java null to represent uninitialized).
	 *
	 * The number of late updates in the minute
	 *
	 * @return late updates attribute
	 */
	@Override
	Long getLateUpdatesAsObject();

	/**
	 * Clear LateUpdates attribute - this is equivalent to setting it's value to Java null.
	 *
	 * The number of late updates in the minute
	 *
	 */
	@Override
	void clearLateUpdates();

	/**
	 * Check of LateUpdates attribute is has a initialized (i.e. non-null) value.
	 *
	 * The number of late updates in the minute
	 *
	 * @return true if late updates has an initialized value, otherwise false.
	 */
	@Override
	boolean hasLateUpdates();

	// The max update lateness in the minute
	/**
	 * Set MaxLatenessMs attribute.
	 *
	 * The max update lateness in the minute
	 *
	 * @param value new value for max lateness ms attribute.
	 */
	@Override
	void setMaxLatenessMs(long value);
	/**
	 * Set MaxLatenessMs attribute.
	 *
	 * The max update lateness in the minute
	 *
	 * @param value new value for max lateness ms attribute (use null to clear value).
	 */
	@Override
	void setMaxLatenessMsAsObject(Long value);

	/**
	 * Get MaxLatenessMs attribute - calling this on an uninitialized object will throw a NodeException.  You can
	 * check for whether the value was initialized via the relevant hasX() method.
	 *
	 * The max update lateness in the minute
	 *
	 * @return max lateness ms attribute
	 */
	@Override
	long getMaxLatenessMs();

	/**
	 * Get MaxLatenessMs attribute (use Java null to represent uninitialized).
	 *
	 * The max update lateness in the minute
	 *
	 * @return max lateness ms attribute
	 */
	@Override
	Long getMaxLatenessMsAsObject();

	/**
	 * Clear MaxLatenessMs attribute - this is equivalent to setting it's value to Java null.
	 *
	 * The max update lateness in the minute
	 *
	 */
	@Override
	void clearMaxLatenessMs();

	/**
	 * Check of MaxLatenessMs attribute is has a initialized (i.e. non-null) value.
	 *
	 * The max update lateness in the minute
	 *
	 * @return true if max lateness ms has an initialized value, otherwise false.
	 */
	@Override
	boolean hasMaxLatenessMs();

	// True if the aggregate was published to subscribers
	/**
	 * Set Published attribute.
	 *
	 * True if the aggregate was published to subscribers
	 *
	 * @param value new value for published attribute.
	 */
	@Override
	void setPublished(boolean value);
	/**
	 * Set Published attribute.
	 *
	 * True if the aggregate was published to subscribers
	 *
	 * @param value new value for published attribute (use null to clear value).
	 */
	@Override
	void setPublishedAsObject(Boolean value);

	/**
	 * Get Published attribute - calling this on an uninitialized object will throw a NodeException.  You can
	 * check for whether the value was initialized via the relevant hasX() method.
	 *
	 * True if the aggregate was published to subscribers
	 *
	 * @return published attribute
	 */
	@Override
	boolean getPublished();

	/**
	 * Get Published attribute (use Java null to represent uninitialized).
	 *
	 * True if the aggregate was published to subscribers
	 *
	 * @return published attribute
	 */
	@Override
	Boolean getPublishedAsObject();

	/**
	 * Clear Published attribute - this is equivalent to setting it's value to Java null.
	 *
	 * True if the aggregate was published to subscribers
	 *
	 */
	@Override
	void clearPublished();

	/**
	 * Check of Published attribute is has a initialized (i.e. non-null) value.
	 *
	 * True if the aggregate was published to subscribers
	 *
	 * @return true if published has an initialized value, otherwise false.
	 */
	@Override
	boolean hasPublished();

}
