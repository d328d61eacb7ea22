/*
 * Declares the trade message: exchange ID and timestamp, trade price and size, a timestamp unit, a
 * symbol and a trade ID, with copy methods typed to the concrete PolygonCryptoTradeMessage.
 * Extending ICryptoTradeMessageFields lets any instance be handled through that shared field
 * contract too. Numeric fields get primitive and boxed setters and getters plus clear and has
 * methods, while the two string fields each get a String getter and setter, a group of
 * XString-based methods, and clear and has methods.
 */
package com.belrolin.crypto.feed.messages;

@com.neeve.adm.runtime.annotations.AdmGenerated(compatLevel = "5.0.0", admVersion = "nvx-rumi-adm v4.0 (build 630)",
    date = "6/29/26, 6:02 AM", buildInfo = "belrolin-crypto-feed-2.0.27 (Rumi ADM Maven Plugin)")
public interface IPolygonCryptoTradeMessage
	extends com.neeve.rog.IRogNode,
    com.neeve.rog.IRogMessage,
    com.neeve.rog.IRogCopyableNode<IPolygonCryptoTradeMessage>,
    com.belrolin.roe.ICryptoTradeMessageFields
{
	@Override
	@SuppressWarnings("squid:S49")
	com.belrolin.crypto.feed.messages.PolygonCryptoTradeMessage copy();

	@SuppressWarnings("squid:S49")
	void copyInto(com.belrolin.crypto.feed.messages.PolygonCryptoTradeMessage result);

	// Field-specific accessors and mutators.

	public void setExchangeID(int exchangeID);

	public void setExchangeIDAsObject(Integer exchangeID);

	public int getExchangeID();

	public Integer getExchangeIDAsObject();

	public void clearExchangeID();

	public boolean hasExchangeID();

	public void setExchangeTimestamp(long exchangeTimestamp);

	public void setExchangeTimestampAsObject(Long exchangeTimestamp);

	public long getExchangeTimestamp();

	public Long getExchangeTimestampAsObject();

	public void clearExchangeTimestamp();

	public boolean hasExchangeTimestamp();

	/**
	 * Trade price and size are doubles, so a trade size can be a fractional amount.
	 */
	public void setTradePrice(double tradePrice);

	public void setTradePriceAsObject(Double tradePrice);

	public double getTradePrice();

	public Double getTradePriceAsObject();

	public void clearTradePrice();

	public boolean hasTradePrice();

	public void setTradeSize(double tradeSize);

	public void setTradeSizeAsObject(Double tradeSize);

	public double getTradeSize();

	public Double getTradeSizeAsObject();

	public void clearTradeSize();

	public boolean hasTradeSize();

	/**
	 * Being a reference type, the timestamp unit needs no AsObject variants, unlike the numeric
	 * fields above.
	 */
	public void setTimestampUnit(com.belrolin.crypto.feed.messages.TimestampUnit timestampUnit);

	public com.belrolin.crypto.feed.messages.TimestampUnit getTimestampUnit();

	public void clearTimestampUnit();

	public boolean hasTimestampUnit();

	public void setSymbol(String symbol);

	public String getSymbol();

	/**
	 * The XString-based symbol methods are marked JsonIgnore, so Jackson sees the symbol only
	 * through getSymbol and setSymbol.
	 */
	@com.fasterxml.jackson.annotation.JsonIgnore
	public void lendSymbol(com.neeve.lang.XString value);

	@com.fasterxml.jackson.annotation.JsonIgnore
	public void setSymbolFrom(long v);

	/**
	 * The result has whatever XString subtype the given factory is typed for.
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

	/**
	 * The trade ID is a string, not a number, and gets the same String, XString, clear and has
	 * methods as the symbol.
	 */
	public void setTradeID(String tradeID);

	public String getTradeID();

	/**
	 * As with the symbol, the XString forms of the trade ID are hidden from Jackson, leaving
	 * getTradeID and setTradeID as its JSON view.
	 */
	@com.fasterxml.jackson.annotation.JsonIgnore
	public void lendTradeID(com.neeve.lang.XString value);

	@com.fasterxml.jackson.annotation.JsonIgnore
	public void setTradeIDFrom(long v);

	/**
	 * Returns an object of the XString subtype that the supplied factory is typed for.
	 */
	@com.fasterxml.jackson.annotation.JsonIgnore
	public <T extends com.neeve.lang.XString> T getTradeIDTo(com.neeve.lang.IXStringFactory<T> factory);

	@com.fasterxml.jackson.annotation.JsonIgnore
	public void setTradeIDFrom(com.neeve.lang.XString value);

	@com.fasterxml.jackson.annotation.JsonIgnore
	public void getTradeIDTo(com.neeve.lang.XString value);

	@com.fasterxml.jackson.annotation.JsonIgnore
	public com.neeve.lang.XString getTradeIDUnsafe();

	public void clearTradeID();

	public boolean hasTradeID();

}
