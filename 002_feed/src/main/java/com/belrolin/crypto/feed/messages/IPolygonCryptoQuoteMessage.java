/*
 * Declares the quote message: an exchange timestamp, an exchange ID, bid and ask prices and sizes,
 * a timestamp unit and a symbol, with copy methods typed to the concrete
 * PolygonCryptoQuoteMessage. Because it also extends ICryptoQuoteMessageFields, any instance can
 * be handled through that shared field contract as well. Each numeric field has primitive and
 * boxed setters and getters plus clear and has methods, and the symbol adds a group of
 * XString-based methods beside its String getter and setter.
 */
package com.belrolin.crypto.feed.messages;

@com.neeve.adm.runtime.annotations.AdmGenerated(compatLevel = "5.0.0", admVersion = "nvx-rumi-adm v4.0 (build 630)",
    date = "6/29/26, 6:02 AM", buildInfo = "belrolin-crypto-feed-2.0.27 (Rumi ADM Maven Plugin)")
public interface IPolygonCryptoQuoteMessage
	extends com.neeve.rog.IRogNode,
    com.neeve.rog.IRogMessage,
    com.neeve.rog.IRogCopyableNode<IPolygonCryptoQuoteMessage>,
    com.belrolin.roe.ICryptoQuoteMessageFields
{
	@Override
	@SuppressWarnings("squid:S49")
	com.belrolin.crypto.feed.messages.PolygonCryptoQuoteMessage copy();

	@SuppressWarnings("squid:S49")
	void copyInto(com.belrolin.crypto.feed.messages.PolygonCryptoQuoteMessage result);

	// Field-specific accessors and mutators.

	public void setExchangeTimestamp(long exchangeTimestamp);

	public void setExchangeTimestampAsObject(Long exchangeTimestamp);

	public long getExchangeTimestamp();

	public Long getExchangeTimestampAsObject();

	public void clearExchangeTimestamp();

	public boolean hasExchangeTimestamp();

	public void setExchangeID(int exchangeID);

	public void setExchangeIDAsObject(Integer exchangeID);

	public int getExchangeID();

	public Integer getExchangeIDAsObject();

	public void clearExchangeID();

	public boolean hasExchangeID();

	/**
	 * Prices and sizes are doubles, so both can carry fractional values rather than whole units.
	 */
	public void setBidPrice(double bidPrice);

	public void setBidPriceAsObject(Double bidPrice);

	public double getBidPrice();

	public Double getBidPriceAsObject();

	public void clearBidPrice();

	public boolean hasBidPrice();

	public void setBidSize(double bidSize);

	public void setBidSizeAsObject(Double bidSize);

	public double getBidSize();

	public Double getBidSizeAsObject();

	public void clearBidSize();

	public boolean hasBidSize();

	public void setAskPrice(double askPrice);

	public void setAskPriceAsObject(Double askPrice);

	public double getAskPrice();

	public Double getAskPriceAsObject();

	public void clearAskPrice();

	public boolean hasAskPrice();

	public void setAskSize(double askSize);

	public void setAskSizeAsObject(Double askSize);

	public double getAskSize();

	public Double getAskSizeAsObject();

	public void clearAskSize();

	public boolean hasAskSize();

	/**
	 * The timestamp unit is already a reference type, so unlike the numeric fields it has no
	 * separate AsObject setter or getter.
	 */
	public void setTimestampUnit(com.belrolin.crypto.feed.messages.TimestampUnit timestampUnit);

	public com.belrolin.crypto.feed.messages.TimestampUnit getTimestampUnit();

	public void clearTimestampUnit();

	public boolean hasTimestampUnit();

	public void setSymbol(String symbol);

	public String getSymbol();

	/**
	 * Every XString-based symbol method is marked JsonIgnore, so Jackson binds the symbol only
	 * through the String getSymbol and setSymbol pair.
	 */
	@com.fasterxml.jackson.annotation.JsonIgnore
	public void lendSymbol(com.neeve.lang.XString value);

	@com.fasterxml.jackson.annotation.JsonIgnore
	public void setSymbolFrom(long v);

	/**
	 * The returned object is of whatever XString subtype the supplied factory is typed for.
	 */
	@com.fasterxml.jackson.annotation.JsonIgnore
	public <T extends com.neeve.lang.XString> T getSymbolTo(com.neeve.lang.IXStringFactory<T> factory);

	@com.fasterxml.jackson.annotation.JsonIgnore
	public void setSymbolFrom(com.neeve.lang.XString value);

	@com.fasterxml.jackson.annotation.JsonIgnore
	public void getSymbolTo(com.neeve.lang.XString value);

	@com.fasterxml.jackson.annotation.JsonIgnore
	public com.neeve.lang.XString getSymbolUnsafe();

	public void clearSymbol();

	public boolean hasSymbol();

}
