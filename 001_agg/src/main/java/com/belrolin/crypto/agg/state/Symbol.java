/*
 * Represents one traded symbol as a node in three parts: the name field, which doubles as its key
 * in Symbols; four current aggregates in plain Java fields (second, minute and hour bars plus day
 * aggregates); and nine history queues, OHLC, SMA and EMA for each of the three frequencies. Name
 * access goes through named node fields, while the current aggregates are set, read and cleared as
 * object references and can each be absent. The histories are final, built with the node, and
 * changed in place by callers.
 */
package com.belrolin.crypto.agg.state;

import com.neeve.lang.IXStringFactory;
import com.neeve.lang.XString;
import com.neeve.rog.impl.RogNode;

/**
 * A symbol: its name (the key it is filed under in Symbols), its current bars and day aggregates,
 * and its histories of closed bars and indicator points.
 */
public final class Symbol extends RogNode implements ISymbol {
	/**
	 * These four start null and are plain fields rather than named node fields like name, so each
	 * has method is only a null test on the reference.
	 */
	private CurrentSecondOHLC _currentSecondOHLC;
	private CurrentMinuteOHLC _currentMinuteOHLC;
	private CurrentHourOHLC _currentHourOHLC;
	private CurrentDayAggregates _currentDayAggregates;
	/**
	 * Each queue gets a null id and has no setter, so its getter always returns this same instance
	 * and never null.
	 */
	private final HistoricalSecondOHLCs _historicalSecondOHLCs = new HistoricalSecondOHLCs(null);
	private final HistoricalSecondSMAs _historicalSecondSMAs = new HistoricalSecondSMAs(null);
	private final HistoricalSecondEMAs _historicalSecondEMAs = new HistoricalSecondEMAs(null);
	private final HistoricalMinuteOHLCs _historicalMinuteOHLCs = new HistoricalMinuteOHLCs(null);
	private final HistoricalMinuteSMAs _historicalMinuteSMAs = new HistoricalMinuteSMAs(null);
	private final HistoricalMinuteEMAs _historicalMinuteEMAs = new HistoricalMinuteEMAs(null);
	private final HistoricalHourOHLCs _historicalHourOHLCs = new HistoricalHourOHLCs(null);
	private final HistoricalHourSMAs _historicalHourSMAs = new HistoricalHourSMAs(null);
	private final HistoricalHourEMAs _historicalHourEMAs = new HistoricalHourEMAs(null);

	public static Symbol create() {
		return new Symbol();
	}

	/**
	 * Pool entries come from the no-argument constructor, as with create.
	 */
	static final EntityPool<Symbol> _entityPool = new EntityPool<Symbol>(Symbol::new);

	/**
	 * init ignores the id and returns the argument itself; wasCreated stays true.
	 */
	public static final class SymbolPoolFactoryItemCreateArgument {
		public boolean wasCreated = true;

		public SymbolPoolFactoryItemCreateArgument init(com.eaio.uuid.UUID id) {
			return this;
		}
	}

	public Symbol deserializeFromJson(String json) {
		return (Symbol)super.deserializeFromJson(json);
	}

	public Symbol deserializeFromRawJson(String json) {
		return (Symbol)super.deserializeFromRawJson(json);
	}

	// ---- name

	public XString getXStringMapKey() {
		// The key is read straight from the name field, so the name a symbol carries and the key
		// it reports are one value.
		return getNameUnsafe();
	}

	/**
	 * Setting the key writes the name.
	 */
	public void setXStringMapKey(XString key) {
		setNameFrom(key);
	}

	public void setName(String value) {
		setField("name", value);
	}

	public String getName() {
		return getStringField("name");
	}

	public void lendName(XString xstring) {
		setField("name", xstring);
	}

	/**
	 * The long is stored as its decimal text, e.g. 7 becomes "7".
	 */
	public void setNameFrom(long xstring) {
		setField("name", String.valueOf(xstring));
	}

	public <T extends XString> T getNameTo(IXStringFactory<T> xstringFactory) {
		// A fresh XString from the factory is filled through getNameTo(XString) and returned.
		final T v = xstringFactory.createXString();
		getNameTo(v);
		return v;
	}

	public void setNameFrom(XString xstring) {
		setField("name", xstring);
	}

	public void getNameTo(XString xstring) {
		getXStringFieldTo("name", xstring);
	}

	public XString getNameUnsafe() {
		return getXStringField("name");
	}

	public void clearName() {
		clearField("name");
	}

	public boolean hasName() {
		return hasField("name");
	}

	// ---- current bars and day aggregates (held by reference: the caller keeps writing into them)

	public void setCurrentSecondOHLC(CurrentSecondOHLC child) {
		_currentSecondOHLC = child;
	}

	public CurrentSecondOHLC getCurrentSecondOHLC() {
		return _currentSecondOHLC;
	}

	public boolean hasCurrentSecondOHLC() {
		return _currentSecondOHLC != null;
	}

	/**
	 * Drops only the reference; the object the caller handed in is left as it was and may still be
	 * in use elsewhere.
	 */
	public void clearCurrentSecondOHLC() {
		_currentSecondOHLC = null;
	}

	public void setCurrentMinuteOHLC(CurrentMinuteOHLC child) {
		_currentMinuteOHLC = child;
	}

	public CurrentMinuteOHLC getCurrentMinuteOHLC() {
		return _currentMinuteOHLC;
	}

	public boolean hasCurrentMinuteOHLC() {
		return _currentMinuteOHLC != null;
	}

	public void clearCurrentMinuteOHLC() {
		_currentMinuteOHLC = null;
	}

	public void setCurrentHourOHLC(CurrentHourOHLC child) {
		_currentHourOHLC = child;
	}

	public CurrentHourOHLC getCurrentHourOHLC() {
		return _currentHourOHLC;
	}

	public boolean hasCurrentHourOHLC() {
		return _currentHourOHLC != null;
	}

	public void clearCurrentHourOHLC() {
		_currentHourOHLC = null;
	}

	public void setCurrentDayAggregates(CurrentDayAggregates child) {
		_currentDayAggregates = child;
	}

	public CurrentDayAggregates getCurrentDayAggregates() {
		return _currentDayAggregates;
	}

	public boolean hasCurrentDayAggregates() {
		return _currentDayAggregates != null;
	}

	public void clearCurrentDayAggregates() {
		_currentDayAggregates = null;
	}

	// ---- histories

	public HistoricalSecondOHLCs getHistoricalSecondOHLCs() {
		return _historicalSecondOHLCs;
	}

	public HistoricalSecondSMAs getHistoricalSecondSMAs() {
		return _historicalSecondSMAs;
	}

	public HistoricalSecondEMAs getHistoricalSecondEMAs() {
		return _historicalSecondEMAs;
	}

	public HistoricalMinuteOHLCs getHistoricalMinuteOHLCs() {
		return _historicalMinuteOHLCs;
	}

	public HistoricalMinuteSMAs getHistoricalMinuteSMAs() {
		return _historicalMinuteSMAs;
	}

	public HistoricalMinuteEMAs getHistoricalMinuteEMAs() {
		return _historicalMinuteEMAs;
	}

	public HistoricalHourOHLCs getHistoricalHourOHLCs() {
		return _historicalHourOHLCs;
	}

	public HistoricalHourSMAs getHistoricalHourSMAs() {
		return _historicalHourSMAs;
	}

	public HistoricalHourEMAs getHistoricalHourEMAs() {
		return _historicalHourEMAs;
	}
}
