package com.belrolin.crypto.feed;

import com.belrolin.crypto.feed.messages.BounceFeedMessage;
import com.belrolin.crypto.feed.messages.ConnectorClockTickMessage;
import com.belrolin.crypto.feed.messages.HistoricalTicksReplayCompleteMessage;
import com.belrolin.crypto.feed.messages.PolygonCryptoQuoteMessage;
import com.belrolin.crypto.feed.messages.PolygonCryptoTradeMessage;
import com.belrolin.crypto.feed.messages.TimestampUnit;
import com.belrolin.crypto.feed.state.Repository;
import com.belrolin.crypto.feed.state.SymbolLastTrade;
import com.belrolin.crypto.feed.state.SymbolTopOfBook;
import com.belrolin.crypto.feed.state.SymbolTopOfBookSubscribers;
import com.belrolin.crypto.feed.state.SymbolTradeSubscribers;
import com.belrolin.roe.ClearStoreRequestMessage;
import com.belrolin.roe.ClockTickMessage;
import com.belrolin.roe.CryptoQuoteFieldsWithSymbol;
import com.belrolin.roe.CryptoTradeMessage;
import com.belrolin.roe.CryptoTradeMessageFields;
import com.belrolin.roe.Dataset;
import com.belrolin.roe.GetLatestLiveCryptoQuoteReceiptTimeRequestMessage;
import com.belrolin.roe.GetLatestLiveCryptoQuoteReceiptTimeResponseMessage;
import com.belrolin.roe.GetLatestLiveCryptoTradeReceiptTimeRequestMessage;
import com.belrolin.roe.GetLatestLiveCryptoTradeReceiptTimeResponseMessage;
import com.belrolin.roe.GetLiveLastCryptoTradesRequestMessage;
import com.belrolin.roe.GetLiveLastCryptoTradesResponseMessage;
import com.belrolin.roe.GetLiveTopOfBookCryptoQuotesRequestMessage;
import com.belrolin.roe.GetLiveTopOfBookCryptoQuotesResponseMessage;
import com.belrolin.roe.HistoricalFeedRateType;
import com.belrolin.roe.IsHistoricalCryptoTickReplayRunningRequestMessage;
import com.belrolin.roe.IsHistoricalCryptoTickReplayRunningResponsetMessage;
import com.belrolin.roe.LiveCryptoTradeDataMessage;
import com.belrolin.roe.LiveTopOfBookCryptoQuoteDataMessage;
import com.belrolin.roe.PingRequestMessage;
import com.belrolin.roe.PingResponseMessage;
import com.belrolin.roe.StartHistoricalCryptoTickReplayRequestMessage;
import com.belrolin.roe.StartHistoricalCryptoTickReplayResponseMessage;
import com.belrolin.roe.StopHistoricalCryptoTickReplayRequestMessage;
import com.belrolin.roe.StopHistoricalCryptoTickReplayResponseMessage;
import com.belrolin.roe.SubscribeLiveCryptoTradesRequestMessage;
import com.belrolin.roe.SubscribeLiveCryptoTradesResponseMessage;
import com.belrolin.roe.SubscribeLiveTopOfBookCryptoQuotesRequestMessage;
import com.belrolin.roe.SubscribeLiveTopOfBookCryptoQuotesResponseMessage;
import com.belrolin.roe.UnsubscribeLiveCryptoTradesRequestMessage;
import com.belrolin.roe.UnsubscribeLiveCryptoTradesResponseMessage;
import com.belrolin.roe.UnsubscribeLiveTopOfBookCryptoQuotesRequestMessage;
import com.belrolin.roe.UnsubscribeLiveTopOfBookCryptoQuotesResponseMessage;
import com.neeve.aep.AepEngine;
import com.neeve.aep.AepMessageSender;
import com.neeve.aep.IAepApplicationStateFactory;
import com.neeve.aep.annotations.EventHandler;
import com.neeve.cli.annotations.Argument;
import com.neeve.cli.annotations.Command;
import com.neeve.lang.XString;
import com.neeve.lang.XStringDeserializer;
import com.neeve.lang.XStringIterator;
import com.neeve.rog.IRogFieldReflector;
import com.neeve.server.app.annotations.AppHAPolicy;
import com.neeve.server.app.annotations.AppInjectionPoint;
import com.neeve.server.app.annotations.AppStateFactoryAccessor;
import com.neeve.sma.MessageView;
import com.neeve.trace.Tracer;
import com.neeve.trace.Tracer.Level;
import com.neeve.util.UtlUnit;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

/**
 * The crypto feed service application. It keeps the per symbol top of book
 * and last trade state built from the inbound Polygon crypto quote and trade
 * messages, republishes trades and clock ticks, publishes live data to
 * subscribed symbols and serves the live data and historical replay requests.
 */
@AppHAPolicy(AepEngine.HAPolicy.StateReplication)

public class Main {

	// @formatter:off
	//
	// The following loggers are used throughout.
	//
	private final Tracer _tracer = Tracer.get("belrolin.crypto.feed");
	//
	// @formatter:on

	// @formatter:off
	//
	// The following deserializer callbacks are used in lieu of deserializing
	// inbound quote or trade messages into a temporary object, then transferring
	// data from the temporary object into others. Instead, a single, deserialization
	// pass is performed directly from the wire into the objects that need the data.
	//
	// These are reused and each has an init method that resets them before them 
	// being used again to deserialize data for a different object
	//
	private final PolygonCryptoQuoteDeserializerCallback _quoteDeserializerCb = 
			new PolygonCryptoQuoteDeserializerCallback();
	private final IRogFieldReflector<PolygonCryptoQuoteMessage, String> _quoteMessageSymbolFieldReflector =
			PolygonCryptoQuoteMessage.getFieldReflector("Symbol");
	private final PolygonCryptoTradeDeserializerCallback _tradeDeserializerCb;
	private final IRogFieldReflector<PolygonCryptoTradeMessage, String> _tradeMessageSymbolFieldReflector;
	/**
	 * A call backs object used by the inbound quote deserializer to populate
	 * the symbol's quote, and if applicable, also set the values into the
	 * outbound top of book data.
	 */
	private final  class PolygonCryptoQuoteDeserializerCallback implements PolygonCryptoQuoteMessage.Deserializer.Callback {
		/*
		 * The quote serializer, and optionally the top of book data message serializer.
		 * These are reset to the correct values with the init() method.
		 * 
		 * This is used to facilitate single pass deserialization into multiple serializers using this
		 * reusable callback instance.
		 */
		private CryptoQuoteFieldsWithSymbol.Serializer _quoteSerializer;
		private LiveTopOfBookCryptoQuoteDataMessage.Serializer _topOfBookDataMessageSerializer;
		private TimestampUnit _timestampUnit;
		/**
		 * Returns this instance after initializing with the passed-in serializers
		 * 
		 * @param quoteSerializer
		 * @param topOfBookDataMessageSerializer
		 * @return
		 */
		final PolygonCryptoQuoteDeserializerCallback init(
				CryptoQuoteFieldsWithSymbol.Serializer quoteSerializer,
				LiveTopOfBookCryptoQuoteDataMessage.Serializer topOfBookDataMessageSerializer) {
			_quoteSerializer = quoteSerializer;
			_topOfBookDataMessageSerializer = topOfBookDataMessageSerializer;
			// Clearing the unit stops a message from inheriting the previous message's unit
			// through this reused callback. A message that never sends a unit fails in
			// handleExchangeTimestamp instead of being scaled wrongly.
			_timestampUnit = null;
			return this;
		}
		@Override
		public final void handleTimestampUnit(TimestampUnit val) {
			_timestampUnit = val;
		}
		@Override
		public final void handleExchangeTimestamp(long val) {
			// The unit must arrive before the timestamp, because init() resets it to null.
			// Switching on a null enum throws NullPointerException, not the
			// IllegalArgumentException below. Division truncates to whole milliseconds:
			// 1,700,000,000,123,456 micros / 1000 = 1,700,000,000,123 ms, and
			// 1,700,000,000,123,456,789 nanos / 1,000,000 = 1,700,000,000,123 ms.
			switch (_timestampUnit) {
				case Millis:
					_quoteSerializer.exchangeTimestamp(val);
					if (_topOfBookDataMessageSerializer != null)
						_topOfBookDataMessageSerializer.exchangeTimestamp(val);
					break;
				case Micros:
					_quoteSerializer.exchangeTimestamp(val / 1000);
					if (_topOfBookDataMessageSerializer != null)
						_topOfBookDataMessageSerializer.exchangeTimestamp(val / 1000);
					break;
				case Nanos:
					_quoteSerializer.exchangeTimestamp(val / 1000000);
					if (_topOfBookDataMessageSerializer != null)
						_topOfBookDataMessageSerializer.exchangeTimestamp(val / 1000000);
					break;
				default:
					throw new IllegalArgumentException("unknown timestamp unit '" + _timestampUnit + "'");
			}
		}
		@Override
		public final void handleExchangeID(int val) {
			_quoteSerializer.exchangeID(val);
			if (_topOfBookDataMessageSerializer != null)
				_topOfBookDataMessageSerializer.exchangeID(val);
		}
		@Override
		public final void handleBidPrice(double val) {
			_quoteSerializer.bidPrice(val);
			if (_topOfBookDataMessageSerializer != null)
				_topOfBookDataMessageSerializer.bidPrice(val);
		}
		@Override
		public final void handleBidSize(double val) {
			_quoteSerializer.bidSize(val);
			if (_topOfBookDataMessageSerializer != null)
				_topOfBookDataMessageSerializer.bidSize(val);
		}
		@Override
		public final void handleAskPrice(double val) {
			_quoteSerializer.askPrice(val);
			if (_topOfBookDataMessageSerializer != null)
				_topOfBookDataMessageSerializer.askPrice(val);
		}
		@Override
		public final void handleAskSize(double val) {
			_quoteSerializer.askSize(val);
			if (_topOfBookDataMessageSerializer != null)
				_topOfBookDataMessageSerializer.askSize(val);
		}
		@Override
		public final void handleSymbol(XStringDeserializer val) {
			_quoteSerializer.symbol(val);
			if (_topOfBookDataMessageSerializer != null)
				_topOfBookDataMessageSerializer.symbol(val);
		}
	}
	/**
	 * A call backs object used by the inbound trade deserializer to populate
	 * the outbound trade message and the symbol's last trade, and if applicable,
	 * also set the values into the outbound live trade data message.
	 */
	private final  class PolygonCryptoTradeDeserializerCallback implements PolygonCryptoTradeMessage.Deserializer.Callback {
		/*
		 * The outbound trade message serializer, and optionally the last trade and live trade data
		 * serializers. These are reset to the correct values with the init() method.
		 * 
		 * This is used to facilitate single pass deserialization into multiple serializers using this
		 * reusable callback instance.
		 */
		private CryptoTradeMessage.Serializer _serializer;
		private CryptoTradeMessageFields.Serializer _lastTradeSerializer;
		private LiveCryptoTradeDataMessage.Serializer _liveTradeDataSerializer;
		private TimestampUnit _timestampUnit;
		/**
		 * Returns this instance after initializing with the passed-in serializers
		 * 
		 * @param serializer
		 * @param lastTradeSerializer
		 * @param liveTradeDataSerializer
		 * @return
		 */
		final PolygonCryptoTradeDeserializerCallback init(
				CryptoTradeMessage.Serializer serializer,
				CryptoTradeMessageFields.Serializer lastTradeSerializer,
				LiveCryptoTradeDataMessage.Serializer liveTradeDataSerializer) {
			_serializer = serializer;
			_lastTradeSerializer = lastTradeSerializer;
			_liveTradeDataSerializer = liveTradeDataSerializer;
			// The unit is cleared for the same reason as in the quote callback. The last trade and
			// live data serializers may be null, and each handler checks them before writing. The
			// outbound trade serializer is written without a check, so it must never be null.
			_timestampUnit = null;
			return this;
		}
		@Override
		public final void handleTimestampUnit(TimestampUnit val) {
			_timestampUnit = val;
		}
		@Override
		public final void handleExchangeTimestamp(long val) {
			// Same rule as the quote callback: the timestamp unit must be handled before the
			// exchange timestamp, or the switch on the null unit throws. Every target gets the
			// same truncated millisecond value, so the published trade, the last trade and the
			// live data agree.
			switch (_timestampUnit) {
				case Millis:
					_serializer.exchangeTimestamp(val);
					if (_lastTradeSerializer != null)
						_lastTradeSerializer.exchangeTimestamp(val);
					if (_liveTradeDataSerializer != null)
						_liveTradeDataSerializer.exchangeTimestamp(val);
					break;
				case Micros:
					_serializer.exchangeTimestamp(val / 1000);
					if (_lastTradeSerializer != null)
						_lastTradeSerializer.exchangeTimestamp(val / 1000);
					if (_liveTradeDataSerializer != null)
						_liveTradeDataSerializer.exchangeTimestamp(val / 1000);
					break;
				case Nanos:
					_serializer.exchangeTimestamp(val / 1000000);
					if (_lastTradeSerializer != null)
						_lastTradeSerializer.exchangeTimestamp(val / 1000000);
					if (_liveTradeDataSerializer != null)
						_liveTradeDataSerializer.exchangeTimestamp(val / 1000000);
					break;
				default:
					throw new IllegalArgumentException("unknown timestamp unit '" + _timestampUnit + "'");
			}
		}
		@Override
		public final void handleExchangeID(int val) {
			_serializer.exchangeID(val);
			if (_lastTradeSerializer != null)
				_lastTradeSerializer.exchangeID(val);
			if (_liveTradeDataSerializer != null)
				_liveTradeDataSerializer.exchangeID(val);
		}
		@Override
		public final void handleTradePrice(double val) {
			_serializer.tradePrice(val);
			if (_lastTradeSerializer != null)
				_lastTradeSerializer.tradePrice(val);
			if (_liveTradeDataSerializer != null)
				_liveTradeDataSerializer.tradePrice(val);
		}
		@Override
		public final void handleTradeSize(double val) {
			_serializer.tradeSize(val);
			if (_lastTradeSerializer != null)
				_lastTradeSerializer.tradeSize(val);
			if (_liveTradeDataSerializer != null)
				_liveTradeDataSerializer.tradeSize(val);
		}
		@Override
		public final void handleSymbol(XStringDeserializer val) {
			_serializer.symbol(val);
			if (_lastTradeSerializer != null)
				_lastTradeSerializer.symbol(val);
			if (_liveTradeDataSerializer != null)
				_liveTradeDataSerializer.symbol(val);
		}
		@Override
		public final void handleTradeID(XStringDeserializer val) {
			_serializer.tradeID(val);
			if (_lastTradeSerializer != null) 
				_lastTradeSerializer.tradeID(val);
			if (_liveTradeDataSerializer != null)
				_liveTradeDataSerializer.tradeID(val);
		}
	}
	{
		// Instance initializers and field initializers run in textual order, so the quote
		// reflector above is already assigned here. The trade callback and reflector must be
		// assigned in this block, after the inner class is declared. A missing reflector fails
		// construction at once instead of on the first message.
		if (_quoteMessageSymbolFieldReflector == null)
			throw new InternalError("no field reflector for 'Symbol' field in the PolygonCryptoQuoteMessage message");
		_tradeDeserializerCb = new PolygonCryptoTradeDeserializerCallback();
		_tradeMessageSymbolFieldReflector =
				PolygonCryptoTradeMessage.getFieldReflector("Symbol");
		if (_tradeMessageSymbolFieldReflector == null)
			throw new InternalError("no field reflector for 'Symbol' field in the PolygonCryptoTradeMessage message");
	}
	//
	// @formatter:on

	// @formatter:off
	//   
	// The following scratch XStrings are used for various purposes, 
	// including temp buffers for string manipulation and such.
	//
	private final XString _tempString;
	//
	// @formatter:on

	private final XString _wildcardString;

	{
		// This scratch string is shared by every handler and overwritten per message and per
		// requested symbol. Its content is valid only until the next nextInto, appendValueTo or
		// clear.
		_tempString = XString.create(256);
		// Unsubscribe requests compare each symbol against this exact one-character string to
		// select all symbols.
		_wildcardString = XString.create("*");
	}

	// @formatter:off
	//
	// Handy references to basic objects provided by the runtime for our use
	//
	private AepEngine _engine;
	private AepMessageSender _messageSender;
	//
	// @formatter:on

	private long _clockTickCount;

	private boolean _historicalReplayRunning;

	/**
	 * Looks up the top of book entry for a symbol in the repository, optionally
	 * creating it when absent.
	 *
	 * @param repository           The repository
	 * @param symbol               The symbol
	 * @param createIfAbsent       Whether to create the entry when one for the
	 *                             symbol wasn't found
	 * @return The entry, or null if not found and not created
	 */
	private final SymbolTopOfBook getSymbolTopOfBook(Repository repository, XString symbol,
	                                                 boolean createIfAbsent) {
		SymbolTopOfBook topOfBook = null;
		// @formatter:off
		//
		// Do a naive lookup into hash map
		//
		if ((topOfBook = repository.getTopOfBook().get(symbol)) == null) {
			//
			// Not found, create if requested to do so
			//
			if (createIfAbsent) {
				//
				// Create a new SymbolTopOfBook object
				//
				topOfBook = SymbolTopOfBook.create();
				//
				// Since no quote exists for this symbol, create a new quote entry
				//
				topOfBook.setQuote(CryptoQuoteFieldsWithSymbol.create());
				//
				// Put it into the map
				//
				repository.getTopOfBook().put(symbol, topOfBook); 
				//
				// Log its creation (log at debug as this should happen only
				// when a new symbol is seen by the service)
				//
				if (_tracer.debug)
					_tracer.log("Top of book entry for '" + symbol
							+ "' created fresh", Level.DEBUG);
			}
		}
		//
		// @formatter:on
		return topOfBook;
	}

	/**
	 * Looks up the per-symbol top of book subscribers entry and, if asked, creates it. It returns
	 * null only when the entry is absent and createIfAbsent is false. The entry's presence is the
	 * subscription; a symbol subscribed twice still has one entry.
	 */
	private final SymbolTopOfBookSubscribers getSymbolTopOfBookSubscribers(Repository repository,
	                                                                       XString symbol, boolean createIfAbsent) {
		SymbolTopOfBookSubscribers subscribers = null;
		if ((subscribers = repository.getTopOfBookSubscribers().get(symbol)) == null) {
			if (createIfAbsent) {
				subscribers = SymbolTopOfBookSubscribers.create();
				repository.getTopOfBookSubscribers().put(symbol, subscribers);
				if (_tracer.debug)
					_tracer.log("Subscribers entry for '" + symbol + "' created fresh", Level.DEBUG);
			}
		}
		return subscribers;
	}

	/**
	 * Looks up the per-symbol trade subscribers entry and, if asked, creates it. It returns null
	 * only when the entry is absent and createIfAbsent is false. Repeated subscribes to a symbol
	 * leave a single entry.
	 */
	private final SymbolTradeSubscribers getSymbolTradeSubscribers(Repository repository,
	                                                               XString symbol, boolean createIfAbsent) {
		SymbolTradeSubscribers subscribers = null;
		if ((subscribers = repository.getTradeSubscribers().get(symbol)) == null) {
			if (createIfAbsent) {
				subscribers = SymbolTradeSubscribers.create();
				repository.getTradeSubscribers().put(symbol, subscribers);
				if (_tracer.debug)
					_tracer.log("Trade subscribers entry for '" + symbol
							+ "' created fresh", Level.DEBUG);
			}
		}
		return subscribers;
	}

	/**
	 * Looks up the symbol's last trade entry and, if asked, creates it already holding an empty
	 * trade. getTrade() is therefore never null for a stored entry except while onTrade has the
	 * trade taken out.
	 */
	private final SymbolLastTrade getSymbolLastTrade(Repository repository, XString symbol,
	                                                 boolean createIfAbsent) {
		SymbolLastTrade lastTrade = null;
		// @formatter:off
		//
		// Do a naive lookup into hash map
		//
		if ((lastTrade = repository.getLastTrades().get(symbol)) == null) {
			//
			// Not found, create if requested to do so
			//
			if (createIfAbsent) {
				//
				// Create a new SymbolLastTrade object
				//
				lastTrade = SymbolLastTrade.create();
				//
				// Since no trade exists for this symbol, create a new trade entry
				//
				lastTrade.setTrade(CryptoTradeMessageFields.create());
				//
				// Put it into the map
				//
				repository.getLastTrades().put(symbol, lastTrade);
				//
				// Log its creation (log at debug as this should happen only
				// when a new symbol is seen by the service)
				//
				if (_tracer.debug)
					_tracer.log("Last trade entry for '" + symbol
							+ "' created fresh", Level.DEBUG);
			}
		}
		//
		// @formatter:on
		return lastTrade;
	}

	/**
	 * Empties the top of book, top of book subscribers and last trade maps, disposing every entry,
	 * and logs how many of each were removed. Trade subscribers are not touched here.
	 */
	private final void clearStore(Repository repository) {
		// @formatter:off
		//
		// Top of book entries
		//
		int topOfBookCount = 0;
		int topOfBookSubscribersCount = 0;
		Iterator<SymbolTopOfBook> topOfBookIterator;
		Iterator<SymbolTopOfBookSubscribers> topOfBookSubscribersIterator;
		{
			SymbolTopOfBook tob;
			// A fresh iterator is taken on every pass because the entry is removed through the
			// map, not through the iterator. The loop ends only when the map is empty.
			while ((topOfBookIterator = repository.getTopOfBook().values()
					.iterator()).hasNext()) {
				repository.getTopOfBook().remove((tob = topOfBookIterator
						.next()).getSymbolUnsafe());
				// The entry is removed by its own symbol first and disposed after, so the symbol
				// is still readable when used as the key.
				tob.dispose();
				++topOfBookCount;
			}
			//
			// Top of book subscribers entries
			//
			SymbolTopOfBookSubscribers subscribers;
			// This uses the same fresh-iterator-per-removal pattern as the top of book loop.
			while ((topOfBookSubscribersIterator = repository
					.getTopOfBookSubscribers().values().iterator()).hasNext()) {
				repository.getTopOfBookSubscribers()
						.remove((subscribers = topOfBookSubscribersIterator
								.next()).getSymbolUnsafe());
				subscribers.dispose();
				++topOfBookSubscribersCount;
			}
			//
			// Last trade entries
			//
			SymbolLastTrade lastTrade;
			int lastTradesCount = 0;
			Iterator<SymbolLastTrade> lastTradesIterator;
			// This uses the same pattern. Its counter is declared inside this block, so the log
			// line must stay inside it too.
			while ((lastTradesIterator = repository.getLastTrades().values()
					.iterator())
					.hasNext()) {
				repository.getLastTrades().remove(
						(lastTrade = lastTradesIterator.next())
								.getSymbolUnsafe());
				lastTrade.dispose();
				++lastTradesCount;
			}
			// After a clear, the receipt time requests report 0 until the next quote or trade
			// arrives.
			repository.setLastQuoteTime(0);
			repository.setLastTradeTime(0);
			_tracer.log("Cleared store (topOfBook=" + topOfBookCount + ", topOfBookSubscribers=" + topOfBookSubscribersCount + ", lastTrades=" + lastTradesCount + ").", Level.INFO);
		}
		//
		// @formatter:on
	}

	/**
	 * Each state created for the engine starts as an empty Repository. All per-symbol maps and the
	 * receipt times live there.
	 */
	@AppStateFactoryAccessor
	public IAepApplicationStateFactory getStateFactory() {
		return new IAepApplicationStateFactory() {
			@Override
			public final Repository createState(MessageView view) {
				return Repository.create();
			}
		};
	}

	@AppInjectionPoint
	public void setEngine(AepEngine engine) {
		_engine = engine;
	}

	@AppInjectionPoint
	public void setMessageSender(AepMessageSender messageSender) {
		_messageSender = messageSender;
	}

	/**
	 * Handles an inbound quote: stores it as the symbol's top of book and, if the symbol is
	 * subscribed, publishes it as live data. The last quote time is stamped with wall clock millis
	 * before the symbol check, so a quote without a symbol still moves it.
	 */
	@EventHandler
	public final void onQuote(PolygonCryptoQuoteMessage inMessage, Repository repository) {
		if (_tracer.debug)
			_tracer.log("<-- [PolygonCryptoQuoteMessage]" + inMessage.toString(), Level.DEBUG);
		// @formatter:off
		//
		// Update the last quote time
		//
		repository.setLastQuoteTime(System.currentTimeMillis());
		//
		// Clear the temp buffer and copy the symbol of the inbound message into it
		//
		_tempString.clear(false);
		//
		// If the symbol is present?
		// 
		if (_quoteMessageSymbolFieldReflector.appendValueTo(inMessage, _tempString)) {
			//
			// Got the symbol, get top of book data for the symbol
			//
			SymbolTopOfBook symbolTopOfBook = getSymbolTopOfBook(repository, _tempString, true);
			//
			// Get the top of book subscribers, if any
			//
			SymbolTopOfBookSubscribers topOfBookSubscribers =
					getSymbolTopOfBookSubscribers(repository, _tempString, false);
			//
			// Create a top of book outbound data message if there are subscribers
			//
			LiveTopOfBookCryptoQuoteDataMessage topOfBookDataMessage =
					topOfBookSubscribers != null ? LiveTopOfBookCryptoQuoteDataMessage.create() : null;
			// The subscribers entry is looked up without creating it, so a quote never creates a
			// subscription. The outbound message exists only when at least one subscribe request
			// named this symbol.
			LiveTopOfBookCryptoQuoteDataMessage.Serializer topOfBookDataMessageSerializer =
					topOfBookDataMessage != null ? topOfBookDataMessage.serializer() : null;
			//
			// Take the quote object out of the top of book, note that after this
			// the top of book object in the store will have a null quote in it
			//
			CryptoQuoteFieldsWithSymbol quote = symbolTopOfBook.takeQuote();
			//
			// Get the quote serializer from the quote object
			//
			CryptoQuoteFieldsWithSymbol.Serializer quoteSerializer = quote.serializer();
			//
			// Now run the deserializer on the inbound message once, while
			// calling back into our reusable callback. This fills the quote
			// and, if present, the top of book data message with only one
			// pass over the input
			//
			{
				PolygonCryptoQuoteMessage.Deserializer inMessageDeserializer =
						inMessage.deserializer();
				// The shared callback is re-initialized on every message so the fields go only to
				// this symbol's serializers. A null top of book serializer makes every handler
				// skip the live data message.
				inMessageDeserializer.run(_quoteDeserializerCb.init(quoteSerializer, topOfBookDataMessageSerializer));
			}
			//
			// Done with the quote serializer
			//
			quoteSerializer.done();
			//
			// Link the quote back into the top of book object
			//
			symbolTopOfBook.clearQuote();
			// This restores the filled quote, which top of book requests later read through
			// getQuote().
			symbolTopOfBook.setQuote(quote);
			if (_tracer.debug)
				_tracer.log("Top of book entry for '" + _tempString + "' is " + symbolTopOfBook.toString(), Level.DEBUG);
			//
			// Complete the top of book data message and publish it
			//
			if (topOfBookDataMessageSerializer != null) {
				topOfBookDataMessageSerializer.dataset(Dataset.Crypto).done();
				// Live top of book data is sent only for a symbol that has a subscribers entry.
				// Quotes for other symbols only update the stored top of book.
				_messageSender.sendMessageThroughBus("belrolin-crypto-feed-stream", topOfBookDataMessage);
			}
		} else
			_tracer.log("Symbol '" + _tempString + "' is missing in inbound quote message", Level.SEVERE);
		//
		// @formatter:on
	}

	/**
	 * Handles an inbound trade: republishes it, stores it as the symbol's last trade and, if the
	 * symbol is subscribed, publishes live data. The last trade time is stamped even when the
	 * symbol turns out to be missing.
	 */
	@EventHandler
	public final void onTrade(PolygonCryptoTradeMessage inMessage, Repository repository) {
		if (_tracer.debug)
			_tracer.log("<-- " + inMessage.toString(), Level.DEBUG);
		// @formatter:off
		//
		// Update the last trade time
		//
		repository.setLastTradeTime(System.currentTimeMillis());
		//
		// Clear the temp buffer and copy the symbol of the inbound message into it
		//
		_tempString.clear(false);
		//
		// If the symbol is present?
		// 
		if (_tradeMessageSymbolFieldReflector.appendValueTo(inMessage, _tempString)) {
			//
			// Got the symbol, get the last trade data for the symbol
			//
			SymbolLastTrade symbolLastTrade = 
					getSymbolLastTrade(repository, _tempString, true);
			//
			// Get the trade subscribers, if any
			//
			SymbolTradeSubscribers tradeSubscribers = 
					getSymbolTradeSubscribers(repository, _tempString, false);
			//
			// Create the outbound trade message, which is always published
			//
			CryptoTradeMessage outMessage = CryptoTradeMessage.create();
			CryptoTradeMessage.Serializer outMessageSerializer = 
					outMessage.serializer();
			//
			// Take the last trade out of the SymbolLastTrade
			//
			CryptoTradeMessageFields lastTrade = symbolLastTrade.takeTrade();
			//
			// Get the trade serializer
			//
			CryptoTradeMessageFields.Serializer lastTradeSerializer = 
					lastTrade.serializer();
			//
			// Create a live trade data message if there are subscribers
			//
			LiveCryptoTradeDataMessage liveTradeDataMessage =
					tradeSubscribers != null ? LiveCryptoTradeDataMessage.create() : null;
			LiveCryptoTradeDataMessage.Serializer liveTradeDataMessageSerializer = 
					liveTradeDataMessage != null ? liveTradeDataMessage.serializer() : null;
			//
			// Run the inbound message deserializer once, filling the outbound
			// trade message, the last trade and, if present, the live trade
			// data message
			//
			PolygonCryptoTradeMessage.Deserializer inMessageDeserializer = inMessage.deserializer();
			// One pass over the inbound message writes the outbound trade, the stored last trade
			// and, when subscribed, the live data message. A null live data serializer is skipped
			// in every handler.
			inMessageDeserializer.run(_tradeDeserializerCb.init(outMessageSerializer, 
					lastTradeSerializer, liveTradeDataMessageSerializer));
			//
			// Finish the serialization of the last trade
			//
			lastTradeSerializer.done();
			//
			// Link the trade back into the last trade object
			//
			symbolLastTrade.clearTrade();
			// This re-links the filled trade, so getSymbolLastTrade entries always carry a trade
			// outside this window. onGetLiveLastTradesRequest depends on that.
			symbolLastTrade.setTrade(lastTrade);
			if (_tracer.debug)
				_tracer.log("Last trade entry for '" + _tempString + "' is " + symbolLastTrade.toString(), Level.DEBUG);
			//
			// Complete the live trade data message and publish it
			//
			if (liveTradeDataMessageSerializer != null) {
				// The dataset is not part of the inbound message, so it is set only after the
				// deserialization pass.
				liveTradeDataMessageSerializer.dataset(Dataset.Crypto).done();
				_messageSender.sendMessageThroughBus("belrolin-crypto-feed-stream", liveTradeDataMessage);
			}
			//
			// Complete the outbound trade message serialization and publish it
			//
			outMessageSerializer.done();
			if (_tracer.debug)
				_tracer.log("--> " + outMessage.toString(), Level.DEBUG);
			// The trade goes to the feed bus whether or not anyone subscribed. For a subscribed
			// symbol, the live data copy goes to the stream bus first.
			_messageSender.sendMessageThroughBus("belrolin-crypto-feed", outMessage);
		} else
			_tracer.log("Symbol '" + _tempString + "' is missing in inbound trade message", Level.SEVERE);
		//
		// @formatter:on
	}

	@EventHandler
	public final void onConnectorClockTick(ConnectorClockTickMessage inMessage, Repository repository) {
		// @formatter:off
		//
		// Republish the connector's clock tick as a crypto dataset clock tick
		//
		ClockTickMessage out = ClockTickMessage.create();
		// Only the source timestamp is carried over; the dataset is fixed to Crypto.
		out.serializer().sourceTimestamp(inMessage.getSourceTimestamp()).dataset(Dataset.Crypto).done();
		if (_tracer.debug) {
			// The first republished tick is logged only while the count is still 0. The count
			// rises on every tick whether or not debug is on.
			if (_clockTickCount == 0)
				_tracer.log("First clock tick republished, sourceTimestamp(ms)=" + inMessage.getSourceTimestamp(), Level.DEBUG);
		}
		//Clock Tick Counter
		_clockTickCount += 1;
		_messageSender.sendMessageThroughBus("belrolin-crypto-feed", out);
		// @formatter:on
	}

	@EventHandler
	public final void onPingRequest(PingRequestMessage request, Repository repository) {
		_messageSender.sendReply(request, PingResponseMessage.create());
	}

	@EventHandler
	public final void onClearStoreRequest(ClearStoreRequestMessage request, Repository repository) {
		_tracer.log("<-- [ClearStoreRequestMessage] clearing store", Level.INFO);
		clearStore(repository);
	}

	@EventHandler
	public final void onGetLatestLiveQuoteReceiptTimeRequest(GetLatestLiveCryptoQuoteReceiptTimeRequestMessage request, Repository repository) {
		// @formatter:off
		if (_tracer.verbose) 
			_tracer.log("<-- [GetLatestLiveCryptoQuoteReceiptTimeRequestMessage] " + request.toJsonString(), Level.VERBOSE);
		//
		GetLatestLiveCryptoQuoteReceiptTimeResponseMessage response = GetLatestLiveCryptoQuoteReceiptTimeResponseMessage.create();
		//
		GetLatestLiveCryptoQuoteReceiptTimeResponseMessage.Serializer serializer = response.serializer();
		//
		serializer.latestQuoteReceiptTime(repository.getLastQuoteTime());
		//
		serializer.done();
		_messageSender.sendReply(request, response);
		// @formatter:on
	}

	@EventHandler
	public final void onGetLatestLiveTradeReceiptTimeRequest(GetLatestLiveCryptoTradeReceiptTimeRequestMessage request, Repository repository) {
		// @formatter:off
		if (_tracer.verbose)
			_tracer.log("<-- [GetLatestLiveCryptoTradeReceiptTimeRequestMessage] " + request.toJsonString(), Level.VERBOSE);
		//
		GetLatestLiveCryptoTradeReceiptTimeResponseMessage response = GetLatestLiveCryptoTradeReceiptTimeResponseMessage.create();
		//
		GetLatestLiveCryptoTradeReceiptTimeResponseMessage.Serializer serializer = response.serializer();
		//
		serializer.latestTradeReceiptTime(repository.getLastTradeTime());
		//
		serializer.done();
		_messageSender.sendReply(request, response);
		// @formatter:on
	}

	/**
	 * Replies with the last trade of every requested symbol that has one. An empty symbol list
	 * yields an empty response.
	 */
	@EventHandler
	public final void onGetLiveLastTradesRequest(GetLiveLastCryptoTradesRequestMessage request,
	                                       Repository repository) {
		// @formatter:off
		if (_tracer.verbose)
			_tracer.log("<-- [GetLiveLastCryptoTradesRequestMessage] " + request.toJsonString(), Level.VERBOSE);
		//
		// Get an iterator over the request symbols
		//
		XStringIterator symbolsIterator = request.getSymbolsIterator();
		//
		// Now get the serializer for the response message
		//
		GetLiveLastCryptoTradesResponseMessage response = GetLiveLastCryptoTradesResponseMessage.create();
		GetLiveLastCryptoTradesResponseMessage.Serializer serializer = response.serializer(10240);
		//
		// Grab the last trade for each symbol
		//
		while (symbolsIterator.hasNext()) {
			//
			// Get the next symbol into the temp string
			//
			symbolsIterator.nextInto(_tempString);
			//
			// Try to find it
			//
			SymbolLastTrade symbolLastTrade =
					getSymbolLastTrade(repository, _tempString, false);
			// Symbols with no trade seen yet are skipped. The response can hold fewer trades than
			// symbols were requested, and a repeated symbol appears once per occurrence.
			if (symbolLastTrade != null)
				//
				// Have a last trade for that symbol, paste it right into the response
				//
				serializer.trades(symbolLastTrade.getTrade().deserializer());
		}
		serializer.done();
		_messageSender.sendReply(request, response);
		// @formatter:on
	}

	/**
	 * Replies with the stored top of book quote for each requested symbol that has one.
	 */
	@EventHandler
	public final void onGetLiveTopOfBookRequest(GetLiveTopOfBookCryptoQuotesRequestMessage request,
			Repository repository) {
		// @formatter:off
		if (_tracer.verbose)
			_tracer.log("<-- [GetLiveTopOfBookCryptoQuotesRequestMessage] " + request.toJsonString(), Level.VERBOSE);
		//
		// Get an iterator over the request symbols
		//
		XStringIterator symbolsIterator = request.getSymbolsIterator();
		//
		// No error is detected at present
		//
		String error = null;
		//
		// Now get the serializer for the response message
		//
		GetLiveTopOfBookCryptoQuotesResponseMessage response = 
				GetLiveTopOfBookCryptoQuotesResponseMessage.create();
		GetLiveTopOfBookCryptoQuotesResponseMessage.Serializer serializer = 
				response.serializer(10240);
		if (error == null) {
			//
			// Grab the top of book for each symbol
			//
			int count = 0;
			while (symbolsIterator.hasNext()) {
				//
				// Get the next symbol into the temp string
				//
				symbolsIterator.nextInto(_tempString);
				//
				// Try to find it
				//
				SymbolTopOfBook symbolTopOfBook =
						getSymbolTopOfBook(repository, _tempString, false);
				// Unknown symbols are skipped in the same way as for last trades. A repeated
				// symbol yields repeated quotes.
				if (symbolTopOfBook != null) {
					//
					// Have a quote for that symbol, paste it right into the response
					//
					serializer.quotes(symbolTopOfBook.getQuote().deserializer());
					//
					// Count that one in
					//
					++count;
				}
			}
		} else {
			//
			// Error case
			//
			if (_tracer.verbose)
				_tracer.log("Error [" + error + "}", Level.VERBOSE);
			//
			serializer.status(error);
		}
		serializer.done();
		_messageSender.sendReply(request, response);


		// @formatter:on
	}

	@EventHandler
	public final void onSubscribeLiveTopOfBookRequest(
			SubscribeLiveTopOfBookCryptoQuotesRequestMessage request, Repository repository) {
		// @formatter:off
		if (_tracer.verbose) 
			_tracer.log("<-- [SubscribeLiveTopOfBookCryptoQuotesRequestMessage] " + request.toJsonString(), Level.VERBOSE);
		//
		// Get an iterator over the request symbols
		//
		XStringIterator symbolsIterator = request.getSymbolsIterator();
		//
		// No error is detected at present
		//
		String error = null;
		//
		// Now get the serializer for the response message
		//
		SubscribeLiveTopOfBookCryptoQuotesResponseMessage response = SubscribeLiveTopOfBookCryptoQuotesResponseMessage.create();
		SubscribeLiveTopOfBookCryptoQuotesResponseMessage.Serializer serializer = response.serializer();
		// Subscribing only creates a subscribers entry per symbol, whether or not a quote was ever
		// seen for it. Repeating a symbol has no further effect.
		if (error == null) {
			//
			// Register each symbol in the current store; a symbol that is
			// already registered stays as it is
			//
			while (symbolsIterator.hasNext()) {
				//
				// Get the next symbol into the temp string
				//
				symbolsIterator.nextInto(_tempString);
				//
				// Create the subscribers entry if absent
				//
				getSymbolTopOfBookSubscribers(repository, _tempString, true);
				if (_tracer.verbose)
					_tracer.log("Subscribed to '" + _tempString + "'", Level.VERBOSE);
			}
		} else {
			//
			// Error case
			//
			if (_tracer.verbose)
				_tracer.log("Error [" + error + "}", Level.VERBOSE);
			//
			serializer.status(error);
		}
		serializer.done();
		// The response goes out on the stream bus rather than by sendReply. The request id is
		// copied so the receiver can match it to its request.
		response.setRequestId(request.getRequestId());
		_messageSender.sendMessageThroughBus("belrolin-crypto-feed-stream", response);
		// @formatter:on
	}

	@EventHandler
	public final void onSubscribeLiveTradeRequest(SubscribeLiveCryptoTradesRequestMessage request, Repository repository) {
		// @formatter:off
		if (_tracer.verbose)
			_tracer.log("<-- [SubscribeLiveCryptoTradesRequestMessage] " + request.toJsonString(), Level.VERBOSE);
		//
		// Get an iterator over the request symbols
		//
		XStringIterator symbolsIterator = request.getSymbolsIterator();
		//
		// Now get the serializer for the response message
		//
		SubscribeLiveCryptoTradesResponseMessage response = SubscribeLiveCryptoTradesResponseMessage.create();
		SubscribeLiveCryptoTradesResponseMessage.Serializer serializer = response.serializer();
		//
		// Register each symbol in the current store; a symbol that is
		// already registered stays as it is
		//
		while (symbolsIterator.hasNext()) {
			//
			// Get the next symbol into the temp string
			//
			symbolsIterator.nextInto(_tempString);
			//
			// Create the trade subscribers entry if absent
			//
			getSymbolTradeSubscribers(repository, _tempString, true);
			// Registration here only affects whether onTrade builds a live data message for the
			// symbol. The published trade on the feed bus is unaffected.
			if (_tracer.verbose)
				_tracer.log("Subscribed to trades for '" + _tempString + "'", Level.VERBOSE);
		}
		serializer.done();
		response.setRequestId(request.getRequestId());
		_messageSender.sendMessageThroughBus("belrolin-crypto-feed-stream", response);
		// @formatter:on
	}

	@EventHandler
	public final void onUnsubscribeLiveTradeRequest(UnsubscribeLiveCryptoTradesRequestMessage request, Repository repository) {
		// @formatter:off
		if (_tracer.verbose)
			_tracer.log("<-- [UnsubscribeLiveCryptoTradesRequestMessage] " + request.toJsonString(), Level.VERBOSE);
		//
		// Get an iterator over the request symbols
		//
		XStringIterator symbolsIterator = request.getSymbolsIterator();
		//
		// Now get the serializer for the response message
		//
		UnsubscribeLiveCryptoTradesResponseMessage response = UnsubscribeLiveCryptoTradesResponseMessage.create();
		UnsubscribeLiveCryptoTradesResponseMessage.Serializer serializer = response.serializer();
		//
		// Remove the trade subscribers entries of the passed-in symbols
		//
		while (symbolsIterator.hasNext()) {
			//
			// Get the next symbol into the temp string
			//
			symbolsIterator.nextInto(_tempString);
			//
			// Is this the wildcard?
			//
			if (_tempString.equals(_wildcardString)) {
				//
				// Yes dealing with a wildcard symbol, unsubscribe from ALL symbols
				//
				SymbolTradeSubscribers subscribers;
				// Only an exact "*" removes every trade subscription. Symbols after it in the same
				// request find nothing left to remove.
				Iterator<SymbolTradeSubscribers> iterator;
				int count = 0;
				// A fresh iterator is taken per removal because the entry is removed through the
				// map.
				while ((iterator = repository.getTradeSubscribers().values().iterator()).hasNext()) {
					subscribers = iterator.next();
					repository.getTradeSubscribers().remove(subscribers.getSymbolUnsafe());
					subscribers.dispose();
					++count;
				}
				if (_tracer.verbose)
					_tracer.log("unsubscribed from trades for '" + _tempString + "' (" + count + " symbols)", Level.VERBOSE);
				continue;
			}
			//
			// Remove the entry for the symbol; a symbol that was never
			// subscribed to is simply skipped
			//
			SymbolTradeSubscribers subscribers = 
					getSymbolTradeSubscribers(repository, _tempString, false);
			if (subscribers != null) {
				// The entry is removed by the symbol stored in it, not by the scratch string.
				repository.getTradeSubscribers().remove(subscribers.getSymbolUnsafe());
				subscribers.dispose();
			}
			//
			// Done
			//
			if (_tracer.verbose)
				_tracer.log("unsubscribed from trades for '" + _tempString + "'", Level.VERBOSE);
		}
		serializer.done();
		response.setRequestId(request.getRequestId());
		// Like the subscribe responses, this goes on the stream bus carrying the request's id
		// rather than as a direct reply.
		_messageSender.sendMessageThroughBus("belrolin-crypto-feed-stream", response);
		// @formatter:on
	}

	@EventHandler
	public final void onUnsubscribeLiveTopOfBookRequest(
			UnsubscribeLiveTopOfBookCryptoQuotesRequestMessage request, Repository repository) {
		// @formatter:off
		if (_tracer.verbose) 
			_tracer.log("<-- [UnsubscribeLiveTopOfBookCryptoQuotesRequestMessage] " + request.toJsonString(), Level.VERBOSE);
		//
		// Get an iterator over the request symbols
		//
		XStringIterator symbolsIterator = request.getSymbolsIterator();
		//
		// No error is detected at present
		//
		String error = null;
		//
		// Now get the serializer for the response message
		//
		UnsubscribeLiveTopOfBookCryptoQuotesResponseMessage response = UnsubscribeLiveTopOfBookCryptoQuotesResponseMessage.create();
		UnsubscribeLiveTopOfBookCryptoQuotesResponseMessage.Serializer serializer = response.serializer();
		if (error == null) {
			//
			// Remove the top of book subscribers entries of the passed-in symbols
			//
			while (symbolsIterator.hasNext()) {
				//
				// Get the next symbol into the temp string
				//
				symbolsIterator.nextInto(_tempString);
				//
				// Is this the wildcard?
				//
				if (_tempString.equals(_wildcardString)) {
					//
					// Yes dealing with a wildcard symbol, unsubscribe from ALL symbols
					//
					SymbolTopOfBookSubscribers subscribers;
					Iterator<SymbolTopOfBookSubscribers> iterator;
					int count = 0;
					// This uses the same fresh-iterator-per-removal pattern for the wildcard on
					// top of book subscriptions.
					while ((iterator = repository.getTopOfBookSubscribers().values().iterator()).hasNext()) {
						subscribers = iterator.next();
						repository.getTopOfBookSubscribers().remove(subscribers.getSymbolUnsafe());
						subscribers.dispose();
						++count;
					}
					if (_tracer.verbose)
						_tracer.log("unsubscribed from '" + _tempString + "' (" + count + " symbols)", Level.VERBOSE);
					continue;
				}
				//
				// Remove the entry for the symbol; a symbol that was never
				// subscribed to is simply skipped
				//
				SymbolTopOfBookSubscribers subscribers = 
						getSymbolTopOfBookSubscribers(repository, _tempString, false);
				if (subscribers != null) {
					repository.getTopOfBookSubscribers().remove(subscribers.getSymbolUnsafe());
					subscribers.dispose();
				}
				//
				// Done
				//
				if (_tracer.verbose)
					_tracer.log("unsubscribed from '" + _tempString + "'", Level.VERBOSE);
			}
		} else {
			//
			// Error case
			//
			if (_tracer.verbose)
				_tracer.log("Error [" + error + "}", Level.VERBOSE);
			//
			serializer.status(error);
		}
		serializer.done();
		response.setRequestId(request.getRequestId());
		_messageSender.sendMessageThroughBus("belrolin-crypto-feed-stream", response);
		// @formatter:on
	}

	@EventHandler
	public final void onStartHistoricalCryptoTickReplayRequest(
			StartHistoricalCryptoTickReplayRequestMessage request, Repository repository) {
		// @formatter:off
		_tracer.log("<-- [StartHistoricalCryptoTickReplayRequestMessage] " + request.toJsonString(), Level.INFO);
		//
		// Prepare the response
		//
		StartHistoricalCryptoTickReplayResponseMessage response = StartHistoricalCryptoTickReplayResponseMessage.create();
		//
		StartHistoricalCryptoTickReplayResponseMessage.Serializer responseSerializer = response.serializer();
		//
		// Validate the request and accept it
		//
		try {
			//
			String date = request.getDate();
			// Every check throws, and the catch below turns the exception text into the response
			// status. The reply is sent on success and failure alike.
			if (date == null || date.isEmpty())
				throw new IllegalArgumentException("'date' is required");
			//
			HistoricalFeedRateType rateType = request.getRateType();
			if (rateType == null)
				throw new IllegalArgumentException("'rateType' is required");
			//
			int rate = request.getRate();
			if (rate <= 0)
				throw new IllegalArgumentException("'rate' must be greater than 0");
			//
			String startTime = request.getStartTime();
			// A null startTime and "now" are both accepted. Otherwise the whole string must be two
			// digits, a colon and two digits. "09:30" passes, while "9:30" and "09:30:00" fail;
			// only the shape is checked.
			if (startTime != null && !startTime.equals("now"))
				if (!startTime.matches("\\d{2}:\\d{2}"))
					throw new IllegalArgumentException("invalid startTime, expected format: hh:mm (e.g. '09:30') or 'now'");
			//
			String startPoint = request.getStartPoint();
			if (startPoint == null || startPoint.isEmpty())
				throw new IllegalArgumentException("'startPoint' is required");
			// The parsed value is discarded. The call is here only so a malformed startPoint fails
			// before anything is forwarded.
			UtlUnit.parseDuration(startPoint, null, TimeUnit.NANOSECONDS);
			//
			String duration = request.getDuration();
			if (duration == null || duration.isEmpty())
				throw new IllegalArgumentException("'duration' is required");
			// Only after all checks pass is a copy forwarded to the connector and the replay
			// marked running. The original request is still needed for sendReply below.
			UtlUnit.parseDuration(duration, null, TimeUnit.NANOSECONDS);
			//
			// Request is good, send it to the connector
			//
			_messageSender.sendMessageThroughBus("belrolin-crypto-feed-connector", request.copy());
			//
			// Mark replay as running
			//
			_historicalReplayRunning = true;
		} catch (Throwable e) {
			// A throwable with no message still yields a non-null status through toString().
			responseSerializer.status(e.getMessage() != null ? e.getMessage() : e.toString());
		}
		responseSerializer.done();
		_messageSender.sendReply(request, response);
		// @formatter:on
	}

	/**
	 * This is the only place the running flag is cleared. A stop request does not clear it.
	 */
	@EventHandler
	public final void onHistoricalCryptoTickReplayComplete(
			HistoricalTicksReplayCompleteMessage inMessage, Repository repository) {
		// @formatter:off
		//
		// The replay is no longer running
		//
		_historicalReplayRunning = false;
		// @formatter:on
	}

	/**
	 * The running flag reports only what this instance has seen: set after a forwarded start,
	 * cleared on the completion message. Like the clock tick count, it is held on this object, not
	 * in the Repository created by the state factory.
	 */
	@EventHandler
	public final void onIsHistoricalReplayRunningRequest(
			IsHistoricalCryptoTickReplayRunningRequestMessage request, Repository repository) {
		// @formatter:off
		if (_tracer.debug)
			_tracer.log("<-- [IsHistoricalCryptoTickReplayRunningRequestMessage] " + request.toJsonString(), Level.DEBUG);
		//
		// Prepare the response
		//
		IsHistoricalCryptoTickReplayRunningResponsetMessage response = IsHistoricalCryptoTickReplayRunningResponsetMessage.create();
		//
		IsHistoricalCryptoTickReplayRunningResponsetMessage.Serializer responseSerializer = response.serializer();
		//
		responseSerializer.isRunning(_historicalReplayRunning);
		responseSerializer.done();
		_messageSender.sendReply(request, response);
		// @formatter:on
	}

	/**
	 * The reply only confirms forwarding; it is sent before the connector has acted on the stop.
	 */
	@EventHandler
	public final void onStopHistoricalCryptoTickReplayRequest(
			StopHistoricalCryptoTickReplayRequestMessage request, Repository repository) {
		// @formatter:off
		_tracer.log("<-- [StopHistoricalCryptoTickReplayRequestMessage] " + request.toJsonString(), Level.INFO);
		//
		// Prepare the response
		//
		StopHistoricalCryptoTickReplayResponseMessage response = StopHistoricalCryptoTickReplayResponseMessage.create();
		//
		StopHistoricalCryptoTickReplayResponseMessage.Serializer responseSerializer = response.serializer();
		//
		// The request is forwarded to the connector without validation
		//
		_messageSender.sendMessageThroughBus("belrolin-crypto-feed-connector", request.copy());
		//
		responseSerializer.done();
		_messageSender.sendReply(request, response);
		// @formatter:on
	}

	@Command(name = "start_historical_replay", displayName = "Start Historical Replay",
			description = "Replay the historical feed")
	public final void startHistoricalReplay(
			@Argument(name = "date", position = 1, required = true,
					defaultValue = "today",
					description = "The replay date") String date,
			@Argument(name = "rateType", position = 2, required = true,
					defaultValue = "MultipleOfActual",
					description = "Specifies how to interpret the rate") HistoricalFeedRateType rateType,
			@Argument(name = "rate", position = 3, required = true,
					defaultValue = "1",
					description = "The rate (to be interpreted per the 'rateType' parameter)") int rate,
			@Argument(name = "startTime", position = 4, required = true,
					defaultValue = "now",
					description = "The time, specified as hh:mm, when to start the replay") String startTime,
			@Argument(name = "startPoint", position = 5, required = true,
					defaultValue = "9.5h",
					description = "The point in the historical feed to start the replay from") String startPoint,
			@Argument(name = "duration", position = 6, required = true,
					defaultValue = "6.5h",
					description = "The duration to run the replay") String duration
	) {
		// @formatter:off
		//
		// Create and send the request
		//
		StartHistoricalCryptoTickReplayRequestMessage request = StartHistoricalCryptoTickReplayRequestMessage.create();
		StartHistoricalCryptoTickReplayRequestMessage.Serializer serializer = request.serializer();
		serializer.date(date).rateType(rateType).rate(rate).startTime(startTime).startPoint(startPoint).duration(duration).done();
		// The request goes through the engine like any inbound request, so it gets the same
		// validation as onStartHistoricalCryptoTickReplayRequest. The response status is not read,
		// so a rejected request is not reported by this command.
		StartHistoricalCryptoTickReplayResponseMessage response = (StartHistoricalCryptoTickReplayResponseMessage)
				_engine.injectRequestAndWaitForReply(request, 1000);
		if (response == null) throw new RuntimeException("timed out");
		response.dispose();	
		// @formatter:on
	}

	@Command(name = "stop_historical_replay", displayName = "Stop Historical Replay",
			description = "Stop a running historical replay")
	public final void stopHistoricalReplay() {
		// @formatter:off
		//
		// Create and send the request
		//
		StopHistoricalCryptoTickReplayResponseMessage response = (StopHistoricalCryptoTickReplayResponseMessage)
				_engine.injectRequestAndWaitForReply(StopHistoricalCryptoTickReplayRequestMessage.create(), 1000);
		if (response == null) throw new RuntimeException("timed out");
		// The reply is only disposed; nothing about the stop result is surfaced.
		response.dispose();
		// @formatter:on
	}

	@Command(name = "bounce_feed", displayName = "Bounce Feed",
			description = "Instructs the service to bounce the running feed")
	public final void bounceFeed()
			throws Exception {
		// The bounce message is sent straight to the connector bus with no reply and no state
		// change here.
		_messageSender.sendMessageThroughBus("belrolin-crypto-feed-connector", 
				BounceFeedMessage.create());
	}
}
