/*
 * Runs a crypto history service on an AEP engine. It answers request messages that start, poll and
 * cancel background history fetches, serves stored OHLC candles from on-disk logs, opens candle
 * streams, ranks day gainers and runs end-of-day upkeep. When the first message arrives it scans
 * the history directory into a map of open logs keyed by dataset, frequency and midnight
 * timestamp; the fetch, index and EOD paths later add, reload or delete those logs. Each fetch
 * kind runs on its own single-thread executor, and a finished OHLC fetch injects an index request
 * back through the engine. Command methods build the same request messages, inject them and wait
 * for the reply.
 */
package com.belrolin.crypto.history;

import com.belrolin.crypto.history.polygon.OHLCProcessor;
import com.belrolin.crypto.history.polygon.OHLCProcessor.PolygonFrequency;
import com.belrolin.crypto.history.polygon.OHLCProcessor.State;
import com.belrolin.crypto.history.polygon.QuoteProcessor;
import com.belrolin.crypto.history.polygon.TickProcessor;
import com.belrolin.crypto.history.polygon.TradeProcessor;
import com.belrolin.crypto.history.polygon.Utils;
import com.belrolin.crypto.history.state.DayGainsForDate;
import com.belrolin.crypto.history.state.EODStatus;
import com.belrolin.crypto.history.state.Repository;
import com.belrolin.roe.CancelCryptoDayOHLCHistoryFetchRequestMessage;
import com.belrolin.roe.CancelCryptoDayOHLCHistoryFetchResponseMessage;
import com.belrolin.roe.CancelCryptoHourOHLCHistoryFetchRequestMessage;
import com.belrolin.roe.CancelCryptoHourOHLCHistoryFetchResponseMessage;
import com.belrolin.roe.CancelCryptoMinuteOHLCHistoryFetchRequestMessage;
import com.belrolin.roe.CancelCryptoMinuteOHLCHistoryFetchResponseMessage;
import com.belrolin.roe.CancelCryptoQuoteHistoryFetchRequestMessage;
import com.belrolin.roe.CancelCryptoQuoteHistoryFetchResponseMessage;
import com.belrolin.roe.CancelCryptoSecondOHLCHistoryFetchRequestMessage;
import com.belrolin.roe.CancelCryptoSecondOHLCHistoryFetchResponseMessage;
import com.belrolin.roe.CancelCryptoTickHistoryFetchRequestMessage;
import com.belrolin.roe.CancelCryptoTickHistoryFetchResponseMessage;
import com.belrolin.roe.CancelCryptoTradeHistoryFetchRequestMessage;
import com.belrolin.roe.CancelCryptoTradeHistoryFetchResponseMessage;
import com.belrolin.roe.ClearStoreRequestMessage;
import com.belrolin.roe.CryptoHistoricalOHLCSymbolData;
import com.belrolin.roe.CryptoOHLCFields;
import com.belrolin.roe.Dataset;
import com.belrolin.roe.EODState;
import com.belrolin.roe.EmptyMessage;
import com.belrolin.roe.FileFormat;
import com.belrolin.roe.GetHistoricalCryptoOHLCsRequestMessage;
import com.belrolin.roe.GetHistoricalCryptoOHLCsRequestMessage2;
import com.belrolin.roe.GetHistoricalCryptoOHLCsResponseMessage;
import com.belrolin.roe.GetHistoricalCryptoOHLCsResponseMessage2;
import com.belrolin.roe.GetLastRunEODStateRequestMessage;
import com.belrolin.roe.GetLastRunEODStateResponseMessage;
import com.belrolin.roe.GetTopGainerCryptoRequestMessage;
import com.belrolin.roe.GetTopGainerCryptoResponseMessage;
import com.belrolin.roe.ICryptoOHLCFieldsWithSymbol;
import com.belrolin.roe.IndexOHLCHistoryRequestMessage;
import com.belrolin.roe.IndexOHLCHistoryResponseMessage;
import com.belrolin.roe.IsCryptoDayOHLCHistoryFetchRunningRequestMessage;
import com.belrolin.roe.IsCryptoDayOHLCHistoryFetchRunningResponseMessage;
import com.belrolin.roe.IsCryptoHourOHLCHistoryFetchRunningRequestMessage;
import com.belrolin.roe.IsCryptoHourOHLCHistoryFetchRunningResponseMessage;
import com.belrolin.roe.IsCryptoMinuteOHLCHistoryFetchRunningRequestMessage;
import com.belrolin.roe.IsCryptoMinuteOHLCHistoryFetchRunningResponseMessage;
import com.belrolin.roe.IsCryptoQuoteHistoryFetchRunningRequestMessage;
import com.belrolin.roe.IsCryptoQuoteHistoryFetchRunningResponseMessage;
import com.belrolin.roe.IsCryptoSecondOHLCHistoryFetchRunningRequestMessage;
import com.belrolin.roe.IsCryptoSecondOHLCHistoryFetchRunningResponseMessage;
import com.belrolin.roe.IsCryptoTickHistoryFetchRunningRequestMessage;
import com.belrolin.roe.IsCryptoTickHistoryFetchRunningResponseMessage;
import com.belrolin.roe.IsCryptoTradeHistoryFetchRunningRequestMessage;
import com.belrolin.roe.IsCryptoTradeHistoryFetchRunningResponseMessage;
import com.belrolin.roe.OHLCFrequency;
import com.belrolin.roe.OpenHistoricalCryptoOHLCStreamRequestMessage;
import com.belrolin.roe.OpenHistoricalCryptoOHLCStreamResponseMessage;
import com.belrolin.roe.PingRequestMessage;
import com.belrolin.roe.PingResponseMessage;
import com.belrolin.roe.PublishHistoricalCryptoOHLCsRequestMessage;
import com.belrolin.roe.PublishHistoricalCryptoOHLCsResponseMessage;
import com.belrolin.roe.RunEODRequestMessage;
import com.belrolin.roe.RunEODResponseMessage;
import com.belrolin.roe.StartCryptoDayOHLCHistoryFetchRequestMessage;
import com.belrolin.roe.StartCryptoDayOHLCHistoryFetchResponseMessage;
import com.belrolin.roe.StartCryptoHourOHLCHistoryFetchRequestMessage;
import com.belrolin.roe.StartCryptoHourOHLCHistoryFetchResponseMessage;
import com.belrolin.roe.StartCryptoMinuteOHLCHistoryFetchRequestMessage;
import com.belrolin.roe.StartCryptoMinuteOHLCHistoryFetchResponseMessage;
import com.belrolin.roe.StartCryptoQuoteHistoryFetchRequestMessage;
import com.belrolin.roe.StartCryptoQuoteHistoryFetchResponseMessage;
import com.belrolin.roe.StartCryptoSecondOHLCHistoryFetchRequestMessage;
import com.belrolin.roe.StartCryptoSecondOHLCHistoryFetchResponseMessage;
import com.belrolin.roe.StartCryptoTickHistoryFetchRequestMessage;
import com.belrolin.roe.StartCryptoTickHistoryFetchResponseMessage;
import com.belrolin.roe.StartCryptoTradeHistoryFetchRequestMessage;
import com.belrolin.roe.StartCryptoTradeHistoryFetchResponseMessage;
import com.belrolin.roe.SymbolDayGain;
import com.belrolin.utils.HistoryWindowPolicy;
import com.belrolin.utils.HistoryWindowUtils;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.neeve.aep.AepEngine;
import com.neeve.aep.AepMessageSender;
import com.neeve.aep.IAepApplicationStateFactory;
import com.neeve.aep.annotations.EventHandler;
import com.neeve.aep.event.AepMessagingPrestartEvent;
import com.neeve.cli.annotations.Argument;
import com.neeve.cli.annotations.Command;
import com.neeve.config.Config;
import com.neeve.lang.XIterator;
import com.neeve.lang.XLinkedHashMap;
import com.neeve.lang.XLongLinkedHashMap;
import com.neeve.lang.XString;
import com.neeve.lang.XStringIterator;
import com.neeve.rog.IRogMessage;
import com.neeve.server.app.annotations.AppHAPolicy;
import com.neeve.server.app.annotations.AppInjectionPoint;
import com.neeve.server.app.annotations.AppStateFactoryAccessor;
import com.neeve.sma.CopyableMessageView;
import com.neeve.sma.MessageView;
import com.neeve.trace.Tracer;
import com.neeve.trace.Tracer.Level;
import com.neeve.util.UtlThrowable;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The Repository built by getStateFactory carries the day-gain cache, the next stream id and the
 * last EOD status. The log map, calendars, runners and streamers are plain fields of this class.
 * They are built from config at construction or loaded from disk when the first message arrives.
 */
@AppHAPolicy(AepEngine.HAPolicy.StateReplication)
public class Main 
{
	private final Tracer 								        _tracer;

	/**
	 * Minimum gain percentage a top-gainer request may ask for, default 1.0. It is also the
	 * threshold used to fill the day-gain cache, so cached lists do not depend on which request
	 * came first.
	 */
	private final double										_topGainerGainThreshold;
	/**
	 * Root directory for all history files, created by resolveHistoryLocationRoot when absent.
	 * OHLC logs live under <root>/<dataset>/ohlc/<frequency>, and Second and Minute add a year
	 * folder below that.
	 */
	private final File									        _historicalLogLocationRoot;
	/**
	 * Open OHLC logs, keyed by dataset, then frequency, then the midnight America/New_York
	 * timestamp parsed from the log's file name. Second and Minute tables hold one entry per day.
	 * Hour and Day tables hold at most one entry after loading, and readers take it as the first
	 * value.
	 */
	private final XLinkedHashMap<Dataset,XLinkedHashMap<OHLCFrequency,XLongLinkedHashMap<LogContext>>> 
														        _ohlcLogs;
	/**
	 * America/New_York calendars shared by the date helpers and the request handlers. Handlers
	 * load from and to into them, then validation and log lookup read them back, so another use
	 * between those steps would change the lookup.
	 */
	private final GregorianCalendar						        _calendar1, _calendar2;
	/**
	 * Parses the publish_ohlcs command's date-time strings in America/New_York. Access is
	 * synchronized because a SimpleDateFormat instance keeps mutable parse state.
	 */
	private final SimpleDateFormat                              _dateFormat_yyyyMMddHHmmss;
	/**
	 * Midnight of the construction day in America/New_York, computed once from the clock.
	 */
	private final long									        _startOfTodayTimestamp;
    /**
     * Reusable log-reader listeners. Before each read, init() points the listener at the current
     * request's serializer or sender, so one instance serves every request without allocating a
     * new one.
     */
    private final LogToGetHistoricalOHLCsResponseMessageSerializer
                                                                _logToGetHistoricalOHLCsResponseMessageSerializer;
    private final LogToHistoricalOHLCSymbolDataSerializer       _logToHistoricalOHLCSymbolDataSerializer;
    private final LogToPublishHistoricalOHLCs                   _logToPublishHistoricalOHLCs;
    /**
     * Reads the candles for one symbol and time range from a LogContext and pushes each to a
     * listener. The handlers use its int result as the candle count and treat 0 as an empty
     * answer.
     */
    private final LogReader 								    _logReader;
	/**
	 * Builds the per-symbol day gains for one date from the Day log; only getDayGains calls it.
	 */
	private final DayGainsPreparer							    _dayGainsPreparer;
	/**
	 * Fixed pool of candle streamers; streamer i listens on basePort + i.
	 */
	private final Streamers 							        _streamers;
    /**
     * Scratch buffer of size 256 that onGetHistoricalOHLCsRequest2 refills with each requested
     * symbol in turn.
     */
    private final XString								        _tempString;
    /**
     * Jackson mapper used only to re-indent reply JSON returned by command methods.
     */
    private final ObjectMapper                                  _prettyJsonFormatter;
    /**
     * One runner per fetch kind. Each owns its own one-thread executor and lock, so fetches of
     * different kinds can run at the same time while two of the same kind cannot.
     */
    private final SecondOHLCFetchRunner							_secondOHLCFetchRunner;
    private final MinuteOHLCFetchRunner                         _minuteOHLCFetchRunner;
    private final HourOHLCFetchRunner                           _hourOHLCFetchRunner;
    private final DayOHLCFetchRunner                            _dayOHLCFetchRunner;
    private final QuoteFetchRunner                              _quoteFetchRunner;
    private final TradeFetchRunner                              _tradeFetchRunner;
    private final TickFetchRunner                               _tickFetchRunner;
    /**
     * Window policies for the Crypto asset class. HistoryWindowUtils looks them up by schema name
     * (ohlc-1s, ohlc-1m, ohlc-1h, ohlc-1d, quotes, trades) to check each fetch or read range.
     */
    private final Map<String, HistoryWindowPolicy>              _windowPolicies;
    /**
     * Symbols a fetch request may name, or null when every symbol is allowed.
     */
    private final Set<String>                                   _deployedSymbols;
    
	/**
	 * Set by the platform through setEngine. Fetch threads and command methods inject requests
	 * through it.
	 */
	private AepEngine 										    _engine;
	/**
	 * Set by the platform through setMessageSender. Every handler sends its reply through it, and
	 * the publish path sends candles through it.
	 */
	private AepMessageSender									_messageSender;
	
	/**
	 * Base for the per-kind runners. It gives each runner a one-thread executor, so tasks
	 * submitted to one runner execute one at a time in submission order.
	 */
	private abstract class FetchRunner
	{
		protected final ExecutorService 	_fetchExecutor;

		FetchRunner()
		{
			_fetchExecutor = Executors.newFixedThreadPool(1, new FetchExecutorThreadFactory());
		}
		
		/**
		 * Names pool threads FetchExecutor-1, FetchExecutor-2 and so on. With a pool of size one,
		 * a second name appears only when the pool has to replace its thread.
		 */
		private final class FetchExecutorThreadFactory implements ThreadFactory
		{
			private int 					num;
			
			@Override
			public final Thread newThread(Runnable r) 
			{
				final Thread thread = new Thread(r); 
				thread.setName("FetchExecutor-" + (++num)); 
				return thread;
			}
		}
	}
	
	/**
	 * Tracks the latest second OHLC fetch. The processor field is read and written only under this
	 * runner's lock. A finished processor stays in the field, and isRunning then reports false
	 * through done().
	 */
	private final class SecondOHLCFetchRunner extends FetchRunner
	{
		private OHLCProcessor							_secondOHLCFetchProcessor;
		
		SecondOHLCFetchRunner()
		{
		}
		
		/**
		 * Rejects a null processor, and rejects a start while the stored processor is not done,
		 * then queues the new one. The check and the assignment share one synchronized block, so
		 * two callers cannot both pass the check. When the processor ends in state Completed, the
		 * same executor thread injects an Index request for Second frequency and waits up to 30000
		 * ms. The new files are therefore indexed and loaded into the log map before the task
		 * ends.
		 */
		final void run(final OHLCProcessor secondProcessor)
		{
			if (secondProcessor == null)
			{
				throw new IllegalArgumentException("supplied processor cannot be null");
			}

			synchronized(this)
			{
				if (isRunning())
				{
					throw new IllegalStateException("a second OHLC history fetch is already in progress");
				}

				_secondOHLCFetchProcessor = secondProcessor;
				// The lambda captures this local rather than the field, so it indexes after the
				// processor it actually ran, even if a later run replaces the field.
				final OHLCProcessor processor = _secondOHLCFetchProcessor;
				_fetchExecutor.submit(() -> {
					processor.run();
					// A cancelled or failed run skips indexing; only state Completed triggers it.
					if (processor.state() == State.Completed) {
						final IndexOHLCHistoryRequestMessage request = IndexOHLCHistoryRequestMessage.create();
						request.setFrequency(OHLCFrequency.Second);

						// The injected request is handled by onIndexOHLCHistoryRequest on the
						// engine. A null reply means the 30000 ms wait ran out.
						final IndexOHLCHistoryResponseMessage response = (IndexOHLCHistoryResponseMessage) _engine.injectRequestAndWaitForReply(request, 30000);
						if (response != null) {
							// Nothing else holds the reply, so it is disposed right away.
							response.dispose();
						}
					}
				});
			}
		}

		/**
		 * True from the moment run stores a processor until that processor reports done; false
		 * before any run.
		 */
		final boolean isRunning()
		{
			synchronized(this)
			{
				return (_secondOHLCFetchProcessor != null && !_secondOHLCFetchProcessor.done());
			}
		}
		
		/**
		 * Asks the processor to stop, then polls done() every 100 ms while holding the lock. A
		 * concurrent run or isRunning call on this runner therefore waits until the fetch has
		 * ended. Interrupts during the sleep are swallowed and the wait goes on. Does nothing when
		 * no fetch is active.
		 */
		final void cancel()
		{
			synchronized(this)
			{
				if (_secondOHLCFetchProcessor != null && !_secondOHLCFetchProcessor.done())
				{
					_secondOHLCFetchProcessor.cancel();
					while (!_secondOHLCFetchProcessor.done())
					{
						try
						{
							Thread.sleep(100L);
						}
						catch (final InterruptedException e) {}
					}
				}
			}
		}
	}

	/**
	 * Same lifecycle as SecondOHLCFetchRunner, for minute fetches: one current processor, checked
	 * and stored under this runner's lock, and an Index request for Minute frequency after a
	 * Completed run.
	 */
	private final class MinuteOHLCFetchRunner extends FetchRunner
	{
		private OHLCProcessor							_minuteOHLCFetchProcessor;
		
		MinuteOHLCFetchRunner()
		{
		}
		
		/**
		 * The check inside the lock repeats the handler's isRunning test. A start that slips in
		 * between the handler's test and this call still fails, with the same message.
		 */
		final void run(final OHLCProcessor minuteProcessor)
		{
			if (minuteProcessor == null)
			{
				throw new IllegalArgumentException("supplied processor cannot be null");
			}

			synchronized(this)
			{
				if (isRunning())
				{
					throw new IllegalStateException("a minute OHLC history fetch is already in progress");
				}

				_minuteOHLCFetchProcessor = minuteProcessor;
				final OHLCProcessor processor = _minuteOHLCFetchProcessor;
				// Runs on this runner's own thread, so a long minute fetch does not delay fetches
				// of other kinds.
				_fetchExecutor.submit(() -> {
					processor.run();
					if (processor.state() == State.Completed) {
						final IndexOHLCHistoryRequestMessage request = IndexOHLCHistoryRequestMessage.create();
						request.setFrequency(OHLCFrequency.Minute);

						final IndexOHLCHistoryResponseMessage response = (IndexOHLCHistoryResponseMessage) _engine.injectRequestAndWaitForReply(request, 30000);
						if (response != null) {
							response.dispose();
						}
					}
				});
			}
		}

		/**
		 * Synchronized on the runner, so it blocks while cancel waits for a fetch to end, and
		 * afterwards reports false.
		 */
		final boolean isRunning()
		{
			synchronized(this)
			{
				return (_minuteOHLCFetchProcessor != null && !_minuteOHLCFetchProcessor.done());
			}
		}
		
		/**
		 * Holds the lock until the processor reports done, so other callers of this runner wait
		 * along with it.
		 */
		final void cancel()
		{
			synchronized(this)
			{
				if (_minuteOHLCFetchProcessor != null && !_minuteOHLCFetchProcessor.done())
				{
					_minuteOHLCFetchProcessor.cancel();
					while (!_minuteOHLCFetchProcessor.done())
					{
						try
						{
							Thread.sleep(100L);
						}
						catch (final InterruptedException e) {}
					}
				}
			}
		}
	}

	/**
	 * Hour-frequency runner with the same check, submit and cancel rules as the second and minute
	 * runners; a Completed run triggers an Index request for Hour.
	 */
	private final class HourOHLCFetchRunner extends FetchRunner
	{
		private OHLCProcessor							_hourOHLCFetchProcessor;
		
		HourOHLCFetchRunner()
		{
		}
		
		/**
		 * A null processor throws before the lock is taken. An active one throws
		 * IllegalStateException under the lock.
		 */
		final void run(final OHLCProcessor hourProcessor)
		{
			if (hourProcessor == null)
			{
				throw new IllegalArgumentException("supplied processor cannot be null");
			}

			synchronized(this)
			{
				if (isRunning())
				{
					throw new IllegalStateException("an hour OHLC history fetch is already in progress");
				}

				_hourOHLCFetchProcessor = hourProcessor;
				final OHLCProcessor processor = _hourOHLCFetchProcessor;
				// The index request reloads the single Hour log, so the map switches to the newest
				// hour file only after this fetch completes.
				_fetchExecutor.submit(() -> {
					processor.run();
					if (processor.state() == State.Completed) {
						final IndexOHLCHistoryRequestMessage request = IndexOHLCHistoryRequestMessage.create();
						request.setFrequency(OHLCFrequency.Hour);

						final IndexOHLCHistoryResponseMessage response = (IndexOHLCHistoryResponseMessage) _engine.injectRequestAndWaitForReply(request, 30000);
						if (response != null) {
							response.dispose();
						}
					}
				});
			}
		}

		/**
		 * Reports false once the stored processor is done, even if the Index request it triggered
		 * is still being handled.
		 */
		final boolean isRunning()
		{
			synchronized(this)
			{
				return (_hourOHLCFetchProcessor != null && !_hourOHLCFetchProcessor.done());
			}
		}
		
		/**
		 * Cancelling stops the fetch before it reaches Completed, so no Index request follows a
		 * cancelled hour fetch.
		 */
		final void cancel()
		{
			synchronized(this)
			{
				if (_hourOHLCFetchProcessor != null && !_hourOHLCFetchProcessor.done())
				{
					_hourOHLCFetchProcessor.cancel();
					while (!_hourOHLCFetchProcessor.done())
					{
						try
						{
							Thread.sleep(100L);
						}
						catch (final InterruptedException e) {}
					}
				}
			}
		}
	}

	/**
	 * Day-frequency runner. Its Completed runs trigger an Index request for Day, which also
	 * replaces the Day log that top-gainer lists are built from.
	 */
	private final class DayOHLCFetchRunner extends FetchRunner
	{
        private OHLCProcessor		 					_dayOHLCFetchProcessor;

		DayOHLCFetchRunner()
		{
		}
		
		/**
		 * Same guard and queueing as the other OHLC runners. Only one day fetch can be pending or
		 * running at a time.
		 */
		final void run(final OHLCProcessor dayProcessor)
		{
			if (dayProcessor == null)
			{
				throw new IllegalArgumentException("supplied processor cannot be null");
			}

			synchronized(this)
			{
				if (isRunning())
				{
					throw new IllegalStateException("a day OHLC history fetch is already in progress");
				}

				_dayOHLCFetchProcessor = dayProcessor;
				final OHLCProcessor processor = _dayOHLCFetchProcessor;
				// After indexing, the day-gain cache is not rebuilt here. Dates cached before the
				// fetch keep their earlier lists until onClearStoreRequest empties the cache.
				_fetchExecutor.submit(() -> {
					processor.run();
					if (processor.state() == State.Completed) {
						final IndexOHLCHistoryRequestMessage request = IndexOHLCHistoryRequestMessage.create();
						request.setFrequency(OHLCFrequency.Day);

						final IndexOHLCHistoryResponseMessage response = (IndexOHLCHistoryResponseMessage) _engine.injectRequestAndWaitForReply(request, 30000);
						if (response != null) {
							response.dispose();
						}
					}
				});
			}
		}

		/**
		 * True while a day fetch is queued or running; a done processor reads as not running.
		 */
		final boolean isRunning()
		{
			synchronized(this)
			{
				return (_dayOHLCFetchProcessor != null && !_dayOHLCFetchProcessor.done());
			}
		}
		
		/**
		 * Same blocking cancel as the other runners, polling done() every 100 ms.
		 */
		final void cancel()
		{
			synchronized(this)
			{
				if (_dayOHLCFetchProcessor != null && !_dayOHLCFetchProcessor.done())
				{
					_dayOHLCFetchProcessor.cancel();
					while (!_dayOHLCFetchProcessor.done())
					{
						try
						{
							Thread.sleep(100L);
						}
						catch (final InterruptedException e) {}
					}
				}
			}
		}
	}

	/**
	 * Unlike the OHLC runners, it submits the processor itself as the task, so no index request
	 * follows a finished quote fetch.
	 */
	private final class QuoteFetchRunner extends FetchRunner
	{
		private QuoteProcessor		 					_quoteFetchProcessor;

		QuoteFetchRunner()
		{
		}
		
		/**
		 * Rejects null and a second active quote fetch under the runner lock, then queues the
		 * processor on the quote thread.
		 */
		final void run(final QuoteProcessor quoteProcessor)
		{
			if (quoteProcessor == null)
			{
				throw new IllegalArgumentException("supplied processor cannot be null");
			}

			synchronized(this)
			{
				if (isRunning())
				{
					throw new IllegalStateException("a quote history fetch is already in progress");
				}

				_quoteFetchProcessor = quoteProcessor;
				_fetchExecutor.submit(_quoteFetchProcessor);
			}
		}

		/**
		 * True while the stored quote processor is not done.
		 */
		final boolean isRunning()
		{
			synchronized(this)
			{
				return (_quoteFetchProcessor != null && !_quoteFetchProcessor.done());
			}
		}
		
		/**
		 * Cancels and waits for done() under the lock; does nothing when no quote fetch is active.
		 */
		final void cancel()
		{
			synchronized(this)
			{
				if (_quoteFetchProcessor != null && !_quoteFetchProcessor.done())
				{
					_quoteFetchProcessor.cancel();
					while (!_quoteFetchProcessor.done())
					{
						try
						{
							Thread.sleep(100L);
						}
						catch (final InterruptedException e) {}
					}
				}
			}
		}
	}

	/**
	 * Trade fetch runner. It submits the processor directly, like the quote runner, with no
	 * indexing step afterwards.
	 */
	private final class TradeFetchRunner extends FetchRunner
	{
		private TradeProcessor		 					_tradeFetchProcessor;

		TradeFetchRunner()
		{
		}
		
		/**
		 * Same null and already-running checks as the other runners, with a trade-specific
		 * message.
		 */
		final void run(final TradeProcessor tradeProcessor)
		{
			if (tradeProcessor == null)
			{
				throw new IllegalArgumentException("supplied processor cannot be null");
			}

			synchronized(this)
			{
				if (isRunning())
				{
					throw new IllegalStateException("a trade history fetch is already in progress");
				}

				_tradeFetchProcessor = tradeProcessor;
				_fetchExecutor.submit(_tradeFetchProcessor);
			}
		}

		/**
		 * Synchronized, so it waits while a trade cancel is still polling for done().
		 */
		final boolean isRunning()
		{
			synchronized(this)
			{
				return (_tradeFetchProcessor != null && !_tradeFetchProcessor.done());
			}
		}
		
		/**
		 * Polls every 100 ms until the trade processor reports done, ignoring interrupts.
		 */
		final void cancel()
		{
			synchronized(this)
			{
				if (_tradeFetchProcessor != null && !_tradeFetchProcessor.done())
				{
					_tradeFetchProcessor.cancel();
					while (!_tradeFetchProcessor.done())
					{
						try
						{
							Thread.sleep(100L);
						}
						catch (final InterruptedException e) {}
					}
				}
			}
		}
	}

	/**
	 * Tick fetch runner. It submits the processor directly; tick fetches have their own thread,
	 * separate from the quote and trade fetches.
	 */
	private final class TickFetchRunner extends FetchRunner
	{
		private TickProcessor		 					_tickFetchProcessor;

		TickFetchRunner()
		{
		}
		
		/**
		 * Rejects null and a concurrent tick fetch, then queues the processor under the lock.
		 */
		final void run(final TickProcessor tickProcessor)
		{
			if (tickProcessor == null)
			{
				throw new IllegalArgumentException("supplied processor cannot be null");
			}

			synchronized(this)
			{
				if (isRunning())
				{
					throw new IllegalStateException("a tick history fetch is already in progress");
				}

				_tickFetchProcessor = tickProcessor;
				_fetchExecutor.submit(_tickFetchProcessor);
			}
		}

		/**
		 * True while the stored tick processor is not done.
		 */
		final boolean isRunning()
		{
			synchronized(this)
			{
				return (_tickFetchProcessor != null && !_tickFetchProcessor.done());
			}
		}
		
		/**
		 * Cancels the tick processor and holds the lock until it reports done.
		 */
		final void cancel()
		{
			synchronized(this)
			{
				if (_tickFetchProcessor != null && !_tickFetchProcessor.done())
				{
					_tickFetchProcessor.cancel();
					while (!_tickFetchProcessor.done())
					{
						try
						{
							Thread.sleep(100L);
						}
						catch (final InterruptedException e) {}
					}
				}
			}
		}
	}

    /**
     * Listener that appends each candle read from a log as one candles entry on the single-symbol
     * reply. The handler writes the symbol once, so only timestamp, open, high, low, close and
     * volume are copied per candle.
     */
    private static final class LogToGetHistoricalOHLCsResponseMessageSerializer implements LogReader.MessageListener
    {
        private GetHistoricalCryptoOHLCsResponseMessage.Serializer 
                                                    _serializer;
        
        final LogToGetHistoricalOHLCsResponseMessageSerializer init(final GetHistoricalCryptoOHLCsResponseMessage.Serializer serializer)
        {
            _serializer = serializer;
            return this;
        }
        
        @Override
        public final void onMessage(IRogMessage message)
        {
            // Every message in an OHLC log must implement ICryptoOHLCFieldsWithSymbol; any other
            // type throws ClassCastException out of the reader.
            final ICryptoOHLCFieldsWithSymbol ohlcFields = (ICryptoOHLCFieldsWithSymbol)message;
            final CryptoOHLCFields.Serializer ohlcSerializer = _serializer.candles();
            // Each candle opens an entry through candles() and closes it with done() before the
            // next candle arrives.
            ohlcSerializer.timestamp(ohlcFields.getTimestamp())
                .open(ohlcFields.getOpen())
                .high(ohlcFields.getHigh())
                .low(ohlcFields.getLow())
                .close(ohlcFields.getClose())
                .volume(ohlcFields.getVolume())
                .done();
        }
    }
    
	/**
	 * Same per-candle copy, into one symbol's data block of the multi-symbol reply.
	 * onGetHistoricalOHLCsRequest2 re-inits it with a new block for each symbol.
	 */
	private static final class LogToHistoricalOHLCSymbolDataSerializer implements LogReader.MessageListener 
	{
		private CryptoHistoricalOHLCSymbolData.Serializer 
													_serializer;

		final LogToHistoricalOHLCSymbolDataSerializer init(final CryptoHistoricalOHLCSymbolData.Serializer serializer)
		{
			_serializer = serializer;
			return this;
		}

		@Override
		public final void onMessage(final IRogMessage message) 
		{
			final ICryptoOHLCFieldsWithSymbol ohlcFields = (ICryptoOHLCFieldsWithSymbol)message;
			final CryptoOHLCFields.Serializer ohlcSerializer = _serializer.candles();
			ohlcSerializer.timestamp(ohlcFields.getTimestamp())
				.open(ohlcFields.getOpen())
				.high(ohlcFields.getHigh())
				.low(ohlcFields.getLow())
				.close(ohlcFields.getClose())
				.volume(ohlcFields.getVolume())
				.done();
		}
	}
    
	/**
	 * Listener that republishes each candle message read from the log through the message sender,
	 * instead of collecting it into a reply.
	 */
	private static final class LogToPublishHistoricalOHLCs implements LogReader.MessageListener 
	{
		private AepMessageSender					_messageSender;
		
		final LogToPublishHistoricalOHLCs init(final AepMessageSender messageSender)
		{
			_messageSender = messageSender;
			return this;
		}
		
		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		public final void onMessage(final IRogMessage message) 
		{
			// Sends a copy of the message, so the outbound message is a separate object from the
			// view the reader passed in.
			_messageSender.sendMessage((IRogMessage)((CopyableMessageView)message).copy());
		}
	}

    /**
     * Keeps each streamer in one of three arrays at the index it was created with: inactive
     * (free), active (serving a stream) or failed (startup threw). move() shifts a slot between
     * arrays, so a null slot in one array means that streamer sits in another.
     */
    private final class Streamers implements Streamer.DeactivateNotifySink
    {
        /**
         * All three arrays have length maxStreamers and share indexes: slot i in each holds
         * streamer i or null.
         */
        private final Streamer[] 					_inactiveStreamers;
        private final Streamer[] 					_activeStreamers;
        private final Streamer[] 					_failedStreamers;
        
        final int _maxStreamers;
        private final String 						_ifaddr;
        private final int 							_basePort;
        /**
         * Run expiry time used when an open-stream request gives 0 or less.
         */
        private final int 							_defaultRunExpiryTime;
        
        /**
         * Creates maxStreamers streamers, streamer i bound to ifaddr at port basePort + i. With
         * the defaults that is one streamer on port 44450; maxStreamers 3 would use ports 44450 to
         * 44452.
         */
        Streamers(
            final int maxStreamers, 
            final String ifaddr, 
            final int basePort, 
            final int defaultRunExpiryTime,
            final Tracer tracer) throws Exception
        {
        	_inactiveStreamers = new Streamer[maxStreamers];
        	_activeStreamers = new Streamer[maxStreamers];
        	_failedStreamers = new Streamer[maxStreamers];
            _maxStreamers = maxStreamers;
            _ifaddr = ifaddr;
            _basePort = basePort;
         	_defaultRunExpiryTime = defaultRunExpiryTime;

         	for (int i = 0; i < _inactiveStreamers.length; i++)
         	{
         		_inactiveStreamers[i] = new Streamer(
         				i, 
         				"ether://.&ifaddr=" + ifaddr + "&port=" + (basePort + i), 
         				this,
         				tracer);
         	}
        }
        
        /**
         * Moves the slot at index from source to dest and returns the moved streamer; dest[index]
         * is overwritten without a check.
         */
        private final Streamer move(final Streamer[] source, final Streamer[] dest, final int index)
        {
        	dest[index] = source[index];
        	source[index] = null;
        	return dest[index];
        }
        
        final int maxStreamers() { return _maxStreamers; }
        final String ifaddr() { return _ifaddr; }
    	final int basePort() { return _basePort; }
        final int defaultRunExpiryTime() { return _defaultRunExpiryTime; }

    	/**
    	 * Starts each inactive streamer in index order. A streamer whose startup throws moves to
    	 * the failed array and is never offered by activate.
    	 */
    	final void startup()
    	{
    		for (int i = 0; i < _inactiveStreamers.length; i++)
         	{
    			try
    			{
    				_inactiveStreamers[i].startup();
    			}
    			catch (final Throwable t)
    			{
         			move(_inactiveStreamers, _failedStreamers, i);
    			}
         	}
    	}
    	
        /**
         * Scans inactive slots in index order and activates the first that accepts the request,
         * moving it to active and returning it. A streamer whose activate throws has its stack
         * trace logged, stays inactive, and the scan continues. Null means every slot was empty,
         * failed or threw.
         */
        final Streamer activate(
                final long streamId, 
                final LogContext logContext, 
                final XString symbol,
                final long from,
                final long to,
                final int runExpiryTime)
        {
            Streamer streamer = null;
         	for (int i = 0; i < _inactiveStreamers.length; i++)
         	{
         		streamer = _inactiveStreamers[i];
         		if (streamer != null)
         		{
         			try
         			{
         				streamer.activate(streamId, logContext, symbol, from, to, runExpiryTime);
	         			return move(_inactiveStreamers, _activeStreamers, i);
         			}
         			catch (final Throwable t) 
         			{
         				// Logs through the enclosing Main's tracer rather than the one passed to
         				// the constructor.
         				_tracer.log(UtlThrowable.prepareStackTrace(t), Level.SEVERE);
         			}
         		}
         	}
         	
         	return null;
        }

    	/**
    	 * Called by a streamer when its stream ends. Returns it to the inactive array at the slot
    	 * given by its id, so activate can reuse it.
    	 */
    	@Override
    	public final void onDeactivate(final Streamer streamer) 
    	{
    		move(_activeStreamers, _inactiveStreamers, streamer.id());
    	}
    }
    
	/**
	 * Reads configuration, creates the history root, the streamer pool and the runners, and parses
	 * window policies and deployed symbols. Logs are not opened here; onFirstMessage does that.
	 * Any failure, such as a missing history location, escapes from the constructor.
	 */
	public Main() throws Exception
	{
        _tracer = Tracer.get("belrolin.crypto.history");
		_topGainerGainThreshold = Config.getValue("belrolin.crypto.history.history.topGainerGainThreshold", 1.0d);
        _historicalLogLocationRoot = resolveHistoryLocationRoot();
		_ohlcLogs = new XLinkedHashMap<Dataset, XLinkedHashMap<OHLCFrequency,XLongLinkedHashMap<LogContext>>>();
		_calendar1 = new GregorianCalendar(TimeZone.getTimeZone("America/New_York"));
		_calendar2 = new GregorianCalendar(TimeZone.getTimeZone("America/New_York"));
        _dateFormat_yyyyMMddHHmmss = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        _dateFormat_yyyyMMddHHmmss.setTimeZone(TimeZone.getTimeZone("America/New_York"));
		_startOfTodayTimestamp = getStartOfTodayTimestamp();
		// Clears the fields getStartOfTodayTimestamp left in _calendar1.
		_calendar1.clear();
        _logToGetHistoricalOHLCsResponseMessageSerializer = new LogToGetHistoricalOHLCsResponseMessageSerializer();
        _logToHistoricalOHLCSymbolDataSerializer = new LogToHistoricalOHLCSymbolDataSerializer();
        _logToPublishHistoricalOHLCs = new LogToPublishHistoricalOHLCs();
        _logReader = new LogReader();
		_dayGainsPreparer = new DayGainsPreparer(); 
        _streamers = new Streamers(
            Config.getValue("belrolin.crypto.history.streaming.maxStreamers", 1),
            Config.getValue("belrolin.crypto.history.streaming.ifaddr", "0.0.0.0"),
            Config.getValue("belrolin.crypto.history.streaming.basePort", 44450),
            Config.getValue("belrolin.crypto.history.streaming.startExpiryTime", 5000)
           ,_tracer);
        _tempString = XString.create(256);
        _prettyJsonFormatter = new ObjectMapper();
        _secondOHLCFetchRunner = new SecondOHLCFetchRunner();
        _minuteOHLCFetchRunner = new MinuteOHLCFetchRunner();
        _hourOHLCFetchRunner = new HourOHLCFetchRunner();
        _dayOHLCFetchRunner = new DayOHLCFetchRunner();
        _quoteFetchRunner = new QuoteFetchRunner();
        _tradeFetchRunner = new TradeFetchRunner();
        _tickFetchRunner = new TickFetchRunner();
        
        // Parse history window policies
        _windowPolicies = HistoryWindowUtils.parseWindowPolicies("Crypto", _tracer);
        
        // Parse deployed symbols from config
        final String deployedSymbolsStr = Config.getValue("belrolin.deployment.symbols.crypto", "*");
        // "*" or an empty value means no restriction. Otherwise the comma list is split and each
        // entry is trimmed, so "A, B" yields {A, B}.
        if ("*".equals(deployedSymbolsStr) || deployedSymbolsStr.isEmpty())
        {
            _deployedSymbols = null; // null means all symbols allowed
        }
        else
        {
            _deployedSymbols = new HashSet<>();
            for (final String s : deployedSymbolsStr.split(","))
            {
                _deployedSymbols.add(s.trim());
            }
        }

        // Logs the resolved settings once at CONFIG level. Window policies and deployed symbols
        // are not included in this block.
        _tracer.log("Configuration {", Level.CONFIG);
        _tracer.log("...historicalLogLocation=" + _historicalLogLocationRoot, Level.CONFIG);
        _tracer.log("...streaming {", Level.CONFIG);
        _tracer.log("......maxStreamers=" + _streamers.maxStreamers(), Level.CONFIG);
        _tracer.log("......ifaddr=" + _streamers.ifaddr(), Level.CONFIG);
        _tracer.log("......basePort=" + _streamers.basePort(), Level.CONFIG);
        _tracer.log("......defaultStartExpiryTime=" + _streamers.defaultRunExpiryTime(), Level.CONFIG);
        _tracer.log("...}", Level.CONFIG);
        _tracer.log("}", Level.CONFIG);
	}
	
	/**
	 * Throws on the first requested symbol outside the deployed set. No check happens when every
	 * symbol is allowed or when the request names none. Matching is exact and case-sensitive.
	 */
	private final void validateDeployedSymbols(final String[] symbols)
	{
		if (_deployedSymbols != null && symbols != null && symbols.length != 0) {
			for (final String symbol : symbols) {
				if (!_deployedSymbols.contains(symbol)) {
					throw new IllegalArgumentException("symbol '" + symbol + "' is not in the deployed symbol set");
				}
			}
		}
	}

	/**
	 * belrolin.crypto.history.location is required. The directory tree is created when absent. A
	 * path that names an existing file is rejected.
	 */
	private final File resolveHistoryLocationRoot()
	{
		final String location = Config.getValue("belrolin.crypto.history.location");
		if (location == null)
		{
			throw new IllegalArgumentException("history location needs to be specified");
		}
		
		final File ret = new File(location);
		if (!ret.exists())
		{
			// mkdirs also creates missing parents; false means the tree could not be created,
			// which aborts construction.
			if (!ret.mkdirs())
			{
				throw new IllegalArgumentException("failed to create history location '" + location + "'");
			}
		}
		else if (ret.isFile())
		{
			throw new IllegalArgumentException("configured history location '" + location + "' is a file");
		}

		return ret;
	}
	
	/**
	 * Parses the JSON text and re-indents it; text that is not valid JSON throws.
	 */
	private final String toPrettyJson(final String json) throws Exception
    {
        return _prettyJsonFormatter.readTree(json).toPrettyString();
    }
	
	/**
	 * Moves _calendar1 to now, then to that day's 00:00:00.000 in America/New_York.
	 * checkAndResetLastRunEODStatus calls it on every EOD check, so the comparison always uses the
	 * current day's midnight.
	 */
	private final long getStartOfTodayTimestamp()
	{
		_calendar1.setTimeInMillis(System.currentTimeMillis());
		_calendar1.set(_calendar1.get(Calendar.YEAR), _calendar1.get(Calendar.MONTH), _calendar1.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		_calendar1.set(Calendar.MILLISECOND, 0);
		return _calendar1.getTimeInMillis();
	}
	
	/**
	 * Same midnight truncation for any millis timestamp. clear() first drops fields left from an
	 * earlier use of _calendar1.
	 */
	private final long getStartOfDayContainingMillisTimestamp(final long ts)
	{
		_calendar1.clear();
		_calendar1.setTimeInMillis(ts);
		_calendar1.set(_calendar1.get(Calendar.YEAR), _calendar1.get(Calendar.MONTH), _calendar1.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		_calendar1.set(Calendar.MILLISECOND, 0);
		return _calendar1.getTimeInMillis();
	}
	
	/**
	 * Turns a YYYY-MM-DD file stem into midnight America/New_York millis, the key under which logs
	 * sit in _ohlcLogs. Calendar months are zero-based, so month 03 sets index 2. clear() zeros
	 * the milliseconds so keys match the lookup keys. A stem with other than three dash-separated
	 * parts throws IllegalArgumentException; a non-numeric part throws NumberFormatException.
	 */
	private final long toTimestampFromYYYYMMdd(final String s)
	{
		final String[] split = s.split("-");
		if (split.length != 3)
		{
			throw new IllegalArgumentException("date need to be in YYYY-MM-DD format");
		}
		
		_calendar1.clear();
		_calendar1.set(Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1, Integer.parseInt(split[2]), 0, 0, 0);
		return _calendar1.getTimeInMillis();
	}
	
	/**
	 * Parses yyyy-MM-dd'T'HH:mm:ss in America/New_York. A string that does not match throws
	 * ParseException to the command caller.
	 */
	private final long toTimestampFromYYYYMMddHHmmss(final String s) throws Exception
	{
        synchronized(_dateFormat_yyyyMMddHHmmss)
        {
            return _dateFormat_yyyyMMddHHmmss.parse(s).getTime();
        }
	}
	
	/**
	 * Returns the table for this dataset and frequency, creating empty inner maps on first access,
	 * so callers never get null. A plain lookup therefore leaves an empty entry that dumpOHLCMap
	 * reports with count 0.
	 */
	private final XLongLinkedHashMap<LogContext> getOHLCLogContextTable(
			final Dataset dataset,
			final OHLCFrequency frequency)
	{
		XLinkedHashMap<OHLCFrequency,XLongLinkedHashMap<LogContext>> datasetTable = _ohlcLogs.get(dataset);
		if (datasetTable == null)
		{
			_ohlcLogs.put(dataset, datasetTable = new XLinkedHashMap<OHLCFrequency, XLongLinkedHashMap<LogContext>>());
		}
		
		XLongLinkedHashMap<LogContext> datasetFrequencyTable = datasetTable.get(frequency);
		if (datasetFrequencyTable == null)
		{
			datasetTable.put(frequency, datasetFrequencyTable = new XLongLinkedHashMap<LogContext>());
		}
		
		return datasetFrequencyTable;
	}
	
	/**
	 * Opens one data log and its -idx companion and registers them under the date in the file
	 * name. Returns true only when it adds a new LogContext. Directories, non-.log files, index
	 * files, logs without an index and dates already in the table all return false. A data log
	 * whose stem is not YYYY-MM-DD throws from toTimestampFromYYYYMMdd.
	 */
	private final boolean checkAndLoadOHLCLogIndex(
			final Dataset dataset,
			final OHLCFrequency frequency,
			final File file) throws Exception
	{
		if (!file.isDirectory())
		{
			final String fileName = file.getName();
			if (fileName.endsWith(".log") && !fileName.contains("-idx"))
			{
				// For "X.log" the stem is "X", and the index must be "X-idx.log" in the same
				// directory.
				final String fileNameWithoutExtension = fileName.substring(0, fileName.lastIndexOf('.'));
				final File idxFile = new File(file.getParent(), fileNameWithoutExtension + "-idx.log");
				if (!idxFile.exists())
				{
					if (_tracer.debug) { _tracer.log("Skipping '" + fileName + "' (no index file)", Level.DEBUG); } 
					return false;
				}
				
				// Build/rebuild log context table
				final long key = toTimestampFromYYYYMMdd(fileNameWithoutExtension);
				final XLongLinkedHashMap<LogContext> table = getOHLCLogContextTable(dataset, frequency);
				if (table.containsKey(key))
				{
					// Don't want to re-open files that are already open. so return
					return false;
				}
				// Both logs are opened through Helper before the context is stored, so if either
				// open throws, nothing is added to the table.
				table.put(
					key, 
					new LogContext(
						file.getParent(),
						fileNameWithoutExtension,
						Helper.openLog(file.getParent(), fileNameWithoutExtension), 
						Helper.openLog(file.getParent(), fileNameWithoutExtension + "-idx"),
						_tracer));
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Scans <root>/<dataset>/ohlc. Second and Minute logs sit one level deeper in year folders and
	 * are all loaded. Hour and Day folders first lose data logs without an index, then all but the
	 * newest date, and may end with at most one loaded log. A second one throws
	 * IllegalStateException and stops startup. A folder name that is not an OHLCFrequency constant
	 * throws from valueOf.
	 */
	private final void initializeOHLCLogMap() throws Exception
	{
		_tracer.log("Initializing OHLC log map...", Level.INFO);

		final File baseDir = new File(_historicalLogLocationRoot, Dataset.Crypto.toString() + File.separator + "ohlc");
		if (baseDir.exists())
		{
			for (final File frequencyDir : baseDir.listFiles())
			{
				if (!frequencyDir.isDirectory()) continue;

				final OHLCFrequency frequency = OHLCFrequency.valueOf(frequencyDir.getName());
				switch (frequency)
				{
				case Second:
				case Minute:
					// Files directly in a Second or Minute folder are skipped; only files inside
					// year folders are loaded.
					for (final File yearDir : frequencyDir.listFiles())
					{
						if (!yearDir.isDirectory()) continue;

						final String year = yearDir.getName();
						_tracer.log("Processing [dataset=Crypto, frequency=" + frequency + ", year=" + year + "]...", Level.INFO);
						for (final File file : yearDir.listFiles())
						{
							checkAndLoadOHLCLogIndex(Dataset.Crypto, frequency, file);
						}
					}
					break;
				case Hour:
				case Day:
					// Unindexed files are removed before the newest date is picked. Otherwise a
					// newest log without an index could be the one kept while the older indexed
					// logs are deleted, leaving nothing loadable.
					cleanupUnindexedFiles(frequencyDir);
					deleteOldOHLCSingleFiles(frequency);
					
					_tracer.log("Processing [dataset=Crypto, frequency=" + frequency + "]...", Level.INFO);
					int count = 0;
					for (final File file : frequencyDir.listFiles())
					{
						if (checkAndLoadOHLCLogIndex(Dataset.Crypto, frequency, file))
						{
							// Only logs actually added count, so a leftover index file or an
							// unindexed log does not trip the single-log check.
							if (++count > 1)
							{
								throw new IllegalStateException("Found more than one log/idx file for '" + frequency + "' frequency");
							}
						}
					}
					break;
				default:
					break;
				}
			}
		}
	}
	
	/**
	 * Logs one summary block with the log count per dataset and frequency plus the grand total,
	 * writing "log" singular only for a count of 1.
	 */
	private final void dumpOHLCMap()
	{
		int total = 0;
		final StringBuilder sb = new StringBuilder();
		sb.append("\nOHLC index initialization complete {\n");
		for (final Iterator<Dataset> datasetIterator = _ohlcLogs.keySet().iterator(); datasetIterator.hasNext();)
		{
			final Dataset dataset = datasetIterator.next();
			sb.append("...").append(dataset).append(" {\n");
			for (final Iterator<OHLCFrequency> frequencyIterator = _ohlcLogs.get(dataset).keySet().iterator(); frequencyIterator.hasNext();)
			{
				final OHLCFrequency frequency = frequencyIterator.next();
				final int count = _ohlcLogs.get(dataset).get(frequency).size();
				sb.append("......").append(frequency).append(": ").append(count).append(" log").append(count == 1 ? "" : "s").append("\n");
				total += count;
			}
			sb.append("...}\n");
		}
		sb.append("} (total=").append(total).append(")\n");
		_tracer.log(sb.toString(), Level.INFO);
	}
	
	/**
	 * Returns an error string, or null when valid. Dataset and frequency are required, and the
	 * symbol is required unless symbolCanBeAbsent. A Second or Minute range must fall within one
	 * calendar day in America/New_York, because those logs hold one day each. For example, 23:00
	 * to 01:00 the next day is rejected, while 00:00 to 23:59 on the same day passes. Hour and Day
	 * ranges are not limited here. from and to are only read.
	 */
	private final String validateGetStreamOrPublishHistoricalOHLCsRequest(
		final Dataset dataset,
		final OHLCFrequency frequency,
		final boolean hasSymbol,
		final GregorianCalendar from, 
		final GregorianCalendar to,
		final boolean symbolCanBeAbsent)
	{
		String error = null;
		// The error picked follows the order dataset, then frequency, then symbol, so a request
		// missing all three reports only the dataset.
		if (dataset == null || frequency == null || (!symbolCanBeAbsent && !hasSymbol))
		{
			if (dataset == null)
			{
				error = "dataset needs to be specified";
			}
			else if (frequency == null)
			{
				error = "frequency needs to be specified";
			}
			else
			{
				error = "symbol needs to be specified";
			}
		}
		else
		{
			switch (frequency)
			{
			case Second:
			case Minute:
				if (from.get(Calendar.DAY_OF_MONTH) != to.get(Calendar.DAY_OF_MONTH) ||
					from.get(Calendar.MONTH) != to.get(Calendar.MONTH) ||
					from.get(Calendar.YEAR) != to.get(Calendar.YEAR))
				{
					error = "from and to cannot span across days for second and minute frequencies";
				}
				break;
			case Hour:
			case Day:
				break;
			default:
				error = "unsupported frequency '" + frequency + "'";
				break;
			}
		}
		return error;
	}
	
	/**
	 * Picks the log that serves a request. For Second and Minute the day of from selects the log;
	 * for Hour and Day the single loaded log is used whatever the range. Returns null when no log
	 * is loaded, and callers then answer with zero candles instead of an error.
	 */
	private final LogContext getLogContextForGetStreamOrPublishHistoricalOHLCsRequest(
		final Dataset dataset,
		final OHLCFrequency frequency,
		final GregorianCalendar from, 
		final GregorianCalendar to)
	{
		final XLongLinkedHashMap<LogContext> logContextTable = getOHLCLogContextTable(dataset, frequency);
		final LogContext logContext;
		switch (frequency)
		{
		case Second:
		case Minute:
			// Clears and rewrites the caller's `to` calendar to midnight America/New_York of
			// `from`'s day. Second and minute logs are keyed by that midnight timestamp (see
			// checkAndLoadOHLCLogIndex). After this call `to` no longer holds the request's end
			// time, so callers must pass the raw `to` millis to the reader separately. clear()
			// also zeros the milliseconds, so the key matches what toTimestampFromYYYYMMdd
			// produced from the log's file name.
			to.clear();
			to.set(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
			if (_tracer.debug) { _tracer.log("Using key=" + to.getTimeInMillis() + " as the log key", Level.DEBUG); }
			logContext = logContextTable.get(to.getTimeInMillis());
			break;
		case Hour:
		case Day:
			// After loading or reload, Hour and Day tables hold at most one context, so the first
			// value is the only one.
			logContext = logContextTable.size() > 0 ? logContextTable.values().iterator().next() : null;
			break;
		default: 
			logContext = null;
			break;
		}
		
		// The outer verbose check skips building either message when verbose tracing is off.
		if (_tracer.verbose)
		{
			if (logContext != null)
			{
				if (_tracer.verbose) { _tracer.log("Identified log '" + logContext.log().getName() + "' as the log to serve the response from", Level.VERBOSE); }
			}
			else
			{
				if (_tracer.verbose) { _tracer.log("No log identified as the log to serve the response from", Level.VERBOSE); }
			}
		}
		
		return logContext;
	}
	
	/**
	 * Reads gains only from the single Day log. With no Day log loaded it returns an empty list,
	 * and the caller caches that empty list for the date.
	 */
	private final List<SymbolDayGain> getDayGains(
			final Dataset dataset,
			final long date,
			final double gainThreshold)
	{
		final List<SymbolDayGain> dayGains = new ArrayList<SymbolDayGain>();
		final XLongLinkedHashMap<LogContext> dayLogContextTable = getOHLCLogContextTable(dataset, OHLCFrequency.Day);
		final LogContext logContext = dayLogContextTable.size() > 0 ? dayLogContextTable.values().iterator().next() : null;
		if (logContext != null)
		{
			// Prepare the day gains for the date from the day log
			_dayGainsPreparer.run(logContext, dayGains, date, gainThreshold, _tracer);
			
			// Sort in descending order of gain
			Collections.sort(
				dayGains, 
				new Comparator<SymbolDayGain>() 
				{
					@Override
					public final int compare(final SymbolDayGain dayGain1, final SymbolDayGain dayGain2) 
					{
						// Higher percentage first. Collections.sort is stable, so equal gains keep
						// the order DayGainsPreparer produced.
						if (dayGain1.getPercentageGain() > dayGain2.getPercentageGain()) return -1;
						else if (dayGain1.getPercentageGain() < dayGain2.getPercentageGain()) return 1;
						else return 0;
					}
				});
		}
		return dayGains;
	}

	/**
	 * Never returns null. On first use it creates and stores a NotRun status, so later code can
	 * use repository.getLastRunEODStatus() directly.
	 */
	private final EODStatus getLastRunEODStatus(final Repository repository)
	{
		EODStatus lastRunEODStatus = repository.getLastRunEODStatus();
		if (lastRunEODStatus == null)
		{
			lastRunEODStatus = EODStatus.create();
			lastRunEODStatus.setState(EODState.NotRun);
			repository.setLastRunEODStatus(lastRunEODStatus);
		}
		
		return lastRunEODStatus;
	}

	/**
	 * Resets a status left from an earlier day. A nonzero timestamp before today's
	 * America/New_York midnight becomes timestamp 0, state NotRun and no status text. A timestamp
	 * of 0 is left alone. The reset values are copied into a new EODStatus that replaces the
	 * stored one.
	 */
	private final void checkAndResetLastRunEODStatus(final Repository repository)
	{
		final EODStatus lastRunEODStatus = getLastRunEODStatus(repository);
		if (lastRunEODStatus.getTimestamp() > 0 && getStartOfTodayTimestamp() > lastRunEODStatus.getTimestamp())
		{
			lastRunEODStatus.setTimestamp(0);
			lastRunEODStatus.setState(EODState.NotRun);
			lastRunEODStatus.clearStatus();
			final EODStatus updated = EODStatus.create();
			lastRunEODStatus.copyInto(updated);
			repository.setLastRunEODStatus(updated);
		}
	}
	
	/**
	 * Removes and disposes every cached DayGainsForDate and logs how many there were. The next
	 * top-gainer request for any date then rebuilds its list from the Day log.
	 */
	private final void clearStore(final Repository repository)
	{
		int dayGainsCount = 0;
		Iterator<DayGainsForDate> iterator;
		// A fresh iterator is taken each pass since entries are removed from the cache
		while ((iterator = repository.getDayGainsCache().values().iterator()).hasNext())
		{
			final DayGainsForDate dayGains = iterator.next();
			repository.getDayGainsCache().remove(dayGains.getDateAsTimestamp());
			dayGains.dispose();
			++dayGainsCount;
		}
		
		_tracer.log("Cleared store (dayGains=" + dayGainsCount + ").", Level.INFO);
	}
	
	/**
	 * Keeps only the newest date's files in an Hour or Day folder. Data logs are sorted by the
	 * date in their names, and the last one's stem is kept. Every other entry whose name does not
	 * contain that stem is deleted, including older -idx logs and other files. Example: with
	 * A.log, A-idx.log, B.log and B-idx.log where B is the later date, the B files stay and both A
	 * files go.
	 */
	private final void deleteOldOHLCSingleFiles(final OHLCFrequency frequency) throws Exception
	{
		_tracer.log("Deleting old '" + frequency + "' files...", Level.INFO);
		final File frequencyDir = new File(_historicalLogLocationRoot, Dataset.Crypto + File.separator + "ohlc" + File.separator + frequency);
		final File[] files = frequencyDir.listFiles(new FilenameFilter() {
			@Override public final boolean accept(File dir, String name) { return name.endsWith(".log") && !name.contains("-idx"); }
		});
		// A missing folder makes listFiles return null, which lands in the "no files" branch, as
		// an empty folder does.
		if (files != null && files.length > 0)
		{
			if (_tracer.verbose)
			{
				final StringBuilder sb = new StringBuilder("...existing log files { ");
				for (final File f : files) sb.append(f.getName()).append(" ");
				sb.append("}");
				_tracer.log(sb.toString(), Level.VERBOSE);
			}
			Arrays.sort(
				files, 
				new Comparator<File>()
				{
					@Override public final int compare(File file1, File file2)
					{
						final String name1 = file1.getName();
						final String stem1 = name1.substring(0, name1.lastIndexOf('.'));
						final String name2 = file2.getName();
						final String stem2 = name2.substring(0, name2.lastIndexOf('.'));
						// Sorting uses parsed dates, so a data log whose stem is not a date throws
						// here and aborts the cleanup and its caller.
						final long date1 = toTimestampFromYYYYMMdd(stem1);
						final long date2 = toTimestampFromYYYYMMdd(stem2);
						if (date1 < date2) return -1;
						else if (date1 > date2) return 1;
						else return 0;
					}
				});
			if (_tracer.verbose)
			{
				final StringBuilder sb = new StringBuilder("...sorted log files { ");
				for (final File f : files) sb.append(f.getName()).append(" ");
				sb.append("}");
				_tracer.log(sb.toString(), Level.VERBOSE);
			}
			
			// After the ascending sort the last file is the newest date.
			final File fileToKeep = files[files.length - 1];
			final String fileNameToKeep = fileToKeep.getName();
			final String fileNameToKeepNoExt = fileNameToKeep.substring(0, fileNameToKeep.lastIndexOf('.'));
			if (_tracer.verbose) { _tracer.log("...date to keep [" + fileNameToKeepNoExt + "]", Level.VERBOSE); }
			final File[] filesToDelete = frequencyDir.listFiles(
				new FilenameFilter() {
					// Matching is by substring of the kept stem, so the kept data log, its -idx
					// log and any other name containing that stem all survive.
					@Override public final boolean accept(File dir, String name) { return !name.contains(fileNameToKeepNoExt); }
				});
			
			_tracer.log("...deleting '" + frequency + "' files...", Level.INFO);
			if (filesToDelete.length > 0)
			{
				for (final File f : filesToDelete)
				{
					f.delete();
					_tracer.log("......'" + f.getName() + "'.", Level.INFO);
				}
			}
			else
			{
				_tracer.log("......<no files to delete>", Level.INFO);
			}
		}
		else
		{
			_tracer.log("...no '" + frequency + "' files...", Level.INFO);
		}
	}

    /**
     * Deletes each data log in dir that has no -idx companion, together with the .metadata file of
     * the same stem. Index files are never removed here. A missing dir or a null listing does
     * nothing.
     */
    private final void cleanupUnindexedFiles(final File dir) {
        if (!dir.exists()) return;
        
        final File[] dataLogs = dir.listFiles((d, name) -> name.endsWith(".log") && !name.contains("-idx"));
        if (dataLogs == null) return;
        
        for (final File f : dataLogs) {
            final String nameNoExt = f.getName().substring(0, f.getName().lastIndexOf('.'));
            final File idxFile = new File(dir, nameNoExt + "-idx.log");
            
            if (!idxFile.exists()) {
                // Data log exists but index doesn't -> Unindexed/Truncated -> Delete it
                f.delete();
                new File(dir, nameNoExt + ".metadata").delete();
                _tracer.log("Removed unindexed file: " + f.getName(), Level.INFO);
            }
        }
    }
	
	/**
	 * First closes and forgets every open log for the frequency, so no open handle refers to a
	 * file that deleteOldOHLCSingleFiles may remove. Then it reloads whatever remains in the
	 * folder.
	 */
	private final void reloadSingleFileOHLCLogIndex(final OHLCFrequency frequency, final File freqDir) throws Exception
	{
		final XLongLinkedHashMap<LogContext> table = getOHLCLogContextTable(Dataset.Crypto, frequency);
		for (final Iterator<LogContext> iter = table.values().iterator(); iter.hasNext();)
		{
			iter.next().close();
		}
		table.clear();
		
		deleteOldOHLCSingleFiles(frequency);
		
		// With the table cleared, every remaining indexed data log is loaded again under its date
		// key.
		for (final File f : freqDir.listFiles())
		{
			checkAndLoadOHLCLogIndex(Dataset.Crypto, frequency, f);
		}
	}
	
	/**
	 * Brings the map up to date after indexing. For Second and Minute only days not yet in the
	 * table are opened, and open logs stay as they are. Hour and Day are closed and reloaded from
	 * the single newest file. A missing frequency folder returns without change.
	 */
	private final void reloadOHLCLogsForFrequency(final OHLCFrequency frequency) throws Exception
	{
		_tracer.log("Reloading " + frequency + " OHLC logs...", Level.INFO);
		
		final File freqDir = new File(_historicalLogLocationRoot,
			Dataset.Crypto + File.separator + "ohlc" + File.separator + frequency);
		if (!freqDir.exists()) return;
		
		switch (frequency)
		{
		case Second:
		case Minute:
			for (final File yearDir : freqDir.listFiles())
			{
				if (yearDir.isDirectory())
				{
					for (final File file : yearDir.listFiles())
					{
						checkAndLoadOHLCLogIndex(Dataset.Crypto, frequency, file);
					}
				}
			}
			break;
		case Hour:
		case Day:
			reloadSingleFileOHLCLogIndex(frequency, freqDir);
			break;
		default:
			break;
		}

		// Logs the table size after reload: days loaded for Second and Minute, zero or one for
		// Hour and Day.
		final XLongLinkedHashMap<LogContext> table = getOHLCLogContextTable(Dataset.Crypto, frequency);
		_tracer.log("Reloaded " + frequency + " OHLC logs (count=" + table.size() + ")", Level.INFO);
	}
	
	/**
	 * EOD work: trims the Hour and Day folders to their newest date, then runs the Indexer over
	 * the whole ohlc tree and logs how many logs it indexed.
	 */
	private final void rollOHLCHistoryDB() throws Exception
	{
		deleteOldOHLCSingleFiles(OHLCFrequency.Hour);
		deleteOldOHLCSingleFiles(OHLCFrequency.Day);
		_tracer.log("Updating index...", Level.INFO);
        final int count = new Indexer(_tracer).run(new File(_historicalLogLocationRoot, Dataset.Crypto.toString() + File.separator + "ohlc"));
        _tracer.log("Indexed " + count + " logs", Level.INFO);
	}
	
	/**
	 * Called only from onRunEODRequest; the whole EOD roll is rollOHLCHistoryDB.
	 */
	private final void rollCurrentDayOHLCsIntoOHLCHistory() throws Exception
	{
		rollOHLCHistoryDB();
	}
	
	/**
	 * Gives the engine a factory that builds an empty Repository; the message argument is ignored.
	 */
	@AppStateFactoryAccessor		
	public IAepApplicationStateFactory getStateFactory()
	{
		return new IAepApplicationStateFactory() {
			@Override
			public final Repository createState(MessageView unused) {
                return Repository.create();
			}			
		};
	}
	
	/**
	 * _engine must be set before any fetch completes or any command runs, since both inject
	 * requests through it.
	 */
	@AppInjectionPoint
	public void setEngine(final AepEngine engine)
	{
		_engine = engine;
	}
	
	@AppInjectionPoint
	public void setMessageSender(final AepMessageSender messageSender)
	{
		_messageSender = messageSender;
	}

	/**
	 * Queues an EmptyMessage as the engine's first message, which onFirstMessage uses to load logs
	 * and start streamers.
	 */
	@EventHandler
	public final void onMessagingPrestart(AepMessagingPrestartEvent event)
	{
		event.setFirstMessage(EmptyMessage.create());
	}

	/**
	 * Loads the log map from disk, logs its summary, then starts the streamers. Any exception from
	 * the scan propagates out of this handler.
	 */
	@EventHandler
	public final void onFirstMessage(final EmptyMessage message, final Repository repository) throws Exception
	{
		initializeOHLCLogMap();
		dumpOHLCMap();
        _streamers.startup();
	}

	/**
	 * Replies with an empty PingResponseMessage.
	 */
	@EventHandler
	public final void onPingRequest(final PingRequestMessage request, final Repository repository)
	{
		_messageSender.sendReply(request, PingResponseMessage.create());
	}

	/**
	 * Validates and starts a second OHLC fetch. The reply has no status on success and the error
	 * text otherwise. Checks run in order: start date above 0, numDays above 0, no second fetch
	 * running, window policy ohlc-1s, deployed symbols. Any Throwable, including one from the
	 * runner's own check, is logged and becomes the status. The reply goes out once the fetch is
	 * queued, not when it ends.
	 */
	@EventHandler
	public final void onStartSecondOHLCHistoryFetchRequest(final StartCryptoSecondOHLCHistoryFetchRequestMessage request, final Repository repository)
	{
		_tracer.log("<-- [StartCryptoSecondOHLCHistoryFetchRequestMessage] " + request.toJsonString(), Level.INFO);
		final long startDate = request.getStartDate();
		final int numDays = request.getNumDays();
        final String[] symbols = request.getSymbolsEmptyIfNull();
		
		final StartCryptoSecondOHLCHistoryFetchResponseMessage response = StartCryptoSecondOHLCHistoryFetchResponseMessage.create();
		final StartCryptoSecondOHLCHistoryFetchResponseMessage.Serializer responseSerializer = response.serializer();
		try
		{
			if (startDate <= 0)
			{
				throw new IllegalArgumentException("invalid start date '" + startDate + "'");
			}
			
			if (numDays <= 0)
			{
				throw new IllegalArgumentException("'numDays' must be greater than 0");
			}
			
			// Check if a fetch run is already running
			if (_secondOHLCFetchRunner.isRunning()) 
            {
				throw new IllegalStateException("a second OHLC history fetch is already in progress");
			}
			
			// Validate window policy and deployed symbols
			HistoryWindowUtils.validateWindowPolicy(_windowPolicies, "ohlc-1s", startDate, numDays);
			validateDeployedSymbols(symbols);
			
			// All good. Kick off the run
            _secondOHLCFetchRunner.run(
					new OHLCProcessor(
							PolygonFrequency.second, 
							Utils.createCalendar(startDate), 
							numDays,
							new LinkedHashSet<>(Arrays.asList(symbols)),
							_historicalLogLocationRoot, 
							_tracer));
		}
		catch (final Throwable e)
		{
			// A Throwable with no message falls back to its toString, so the status is never null
			// on failure.
			responseSerializer.status(e.getMessage() != null ? e.getMessage() : e.toString());
			_tracer.log(UtlThrowable.prepareStackTrace(e), Level.SEVERE);
		}
		responseSerializer.done();

		_messageSender.sendReply(request, response);
	}

	/**
	 * Replies with the current running flag only; this handler has no error path.
	 */
	@EventHandler
	public final void onIsSecondOHLCHistoryFetchRunningRequest(final IsCryptoSecondOHLCHistoryFetchRunningRequestMessage request, final Repository repository)
	{
		_tracer.log("<-- [IsCryptoSecondOHLCHistoryFetchRunningRequestMessage] " + request.toJsonString(), Level.INFO);
		final IsCryptoSecondOHLCHistoryFetchRunningResponseMessage response = IsCryptoSecondOHLCHistoryFetchRunningResponseMessage.create();
		final IsCryptoSecondOHLCHistoryFetchRunningResponseMessage.Serializer responseSerializer = response.serializer();
		
		// Check if a fetch run is already running
		responseSerializer.isRunning(_secondOHLCFetchRunner.isRunning());
		
		responseSerializer.done();
		_messageSender.sendReply(request, response);
	}
	
	/**
	 * Replies only after the fetch has stopped, since the runner's cancel waits for done(). With
	 * no second fetch running it replies with an error status.
	 */
	@EventHandler
	public final void onCancelSecondOHLCHistoryFetchRequest(final CancelCryptoSecondOHLCHistoryFetchRequestMessage request, final Repository repository)
	{
		_tracer.log("<-- [CancelCryptoSecondOHLCHistoryFetchRequestMessage] " + request.toJsonString(), Level.INFO);
		final CancelCryptoSecondOHLCHistoryFetchResponseMessage response = CancelCryptoSecondOHLCHistoryFetchResponseMessage.create();
		final CancelCryptoSecondOHLCHistoryFetchResponseMessage.Serializer responseSerializer = response.serializer();
		try
		{
			// Check if a fetch is running
			if (!_secondOHLCFetchRunner.isRunning()) 
            {
				throw new IllegalStateException("a second OHLC history fetch is not currently in progress");
			}
			
			// Ok cancel the pending run
			_secondOHLCFetchRunner.cancel();
		}
		catch (final Throwable e)
		{
			responseSerializer.status(e.getMessage() != null ? e.getMessage() : e.toString());
			_tracer.log(UtlThrowable.prepareStackTrace(e), Level.SEVERE);
		}
		responseSerializer.done();

		_messageSender.sendReply(request, response);
	}

	/**
	 * Minute version of the start flow, with window schema ohlc-1m and the minute runner.
	 */
	@EventHandler
	public final void onStartMinuteOHLCHistoryFetchRequest(final StartCryptoMinuteOHLCHistoryFetchRequestMessage request, final Repository repository)
	{
		_tracer.log("<-- [StartCryptoMinuteOHLCHistoryFetchRequestMessage] " + request.toJsonString(), Level.INFO);
		final long startDate = request.getStartDate();
		final int numDays = request.getNumDays();
        final String[] symbols = request.getSymbolsEmptyIfNull();
		
		final StartCryptoMinuteOHLCHistoryFetchResponseMessage response = StartCryptoMinuteOHLCHistoryFetchResponseMessage.create();
		final StartCryptoMinuteOHLCHistoryFetchResponseMessage.Serializer responseSerializer = response.serializer();
		try
		{
			if (startDate <= 0)
			{
				throw new IllegalArgumentException("invalid start date '" + startDate + "'");
			}
			
			if (numDays <= 0)
			{
				throw new IllegalArgumentException("'numDays' must be greater than 0");
			}
			
			// Check if a fetch run is already running
			if (_minuteOHLCFetchRunner.isRunning()) 
            {
				throw new IllegalStateException("a minute OHLC history fetch is already in progress");
			}
			
			// Validate window policy and deployed symbols
			HistoryWindowUtils.validateWindowPolicy(_windowPolicies, "ohlc-1m", startDate, numDays);
			validateDeployedSymbols(symbols);
			
			// All good. Kick off the run
            _minuteOHLCFetchRunner.run(
					new OHLCProcessor(
							PolygonFrequency.minute, 
							Utils.createCalendar(startDate), 
							numDays,
							new LinkedHashSet<>(Arrays.asList(symbols)),
							_historicalLogLocationRoot, 
							_tracer));
		}
		catch (final Throwable e)
		{
			responseSerializer.status(e.getMessage() != null ? e.getMessage() : e.toString());
			_tracer.log(UtlThrowable.prepareStackTrace(e), Level.SEVERE);
		}
		responseSerializer.done();

		_messageSender.sendReply(request, response);
	}
	
	@EventHandler
	public final void onIsMinuteOHLCHistoryFetchRunningRequest(final IsCryptoMinuteOHLCHistoryFetchRunningRequestMessage request, final Repository repository)
	{
		_tracer.log("<-- [IsCryptoMinuteOHLCHistoryFetchRunningRequestMessage] " + request.toJsonString(), Level.INFO);
		final IsCryptoMinuteOHLCHistoryFetchRunningResponseMessage response = IsCryptoMinuteOHLCHistoryFetchRunningResponseMessage.create();
		final IsCryptoMinuteOHLCHistoryFetchRunningResponseMessage.Serializer responseSerializer = response.serializer();
		
		// Check if a fetch run is already running
		responseSerializer.isRunning(_minuteOHLCFetchRunner.isRunning());
		
		responseSerializer.done();
		_messageSender.sendReply(request, response);
	}
	
	/**
	 * With no minute fetch active, the status carries the not-in-progress message and nothing is
	 * cancelled.
	 */
	@EventHandler
	public final void onCancelMinuteOHLCHistoryFetchRequest(final CancelCryptoMinuteOHLCHistoryFetchRequestMessage request, final Repository repository)
	{
		_tracer.log("<-- [CancelCryptoMinuteOHLCHistoryFetchRequestMessage] " + request.toJsonString(), Level.INFO);
		final CancelCryptoMinuteOHLCHistoryFetchResponseMessage response = CancelCryptoMinuteOHLCHistoryFetchResponseMessage.create();
		final CancelCryptoMinuteOHLCHistoryFetchResponseMessage.Serializer responseSerializer = response.serializer();
		try
		{
			// Check if a fetch is running
			if (!_minuteOHLCFetchRunner.isRunning()) 
            {
				throw new IllegalStateException("a minute OHLC history fetch is not currently in progress");
			}
			
			// Ok cancel the pending run
			_minuteOHLCFetchRunner.cancel();
		}
		catch (final Throwable e)
		{
			responseSerializer.status(e.getMessage() != null ? e.getMessage() : e.toString());
			_tracer.log(UtlThrowable.prepareStackTrace(e), Level.SEVERE);
		}
		responseSerializer.done();

		_messageSender.sendReply(request, response);
	}

	/**
	 * Hour version of the start flow, with window schema ohlc-1h and the hour runner.
	 */
	@EventHandler
	public final void onStartHourOHLCHistoryFetchRequest(final StartCryptoHourOHLCHistoryFetchRequestMessage request, final Repository repository)
	{
		_tracer.log("<-- [StartCryptoHourOHLCHistoryFetchRequestMessage] " + request.toJsonString(), Level.INFO);
		final long startDate = request.getStartDate();
		final int numDays = request.getNumDays();
        final String[] symbols = request.getSymbolsEmptyIfNull();
		
		final StartCryptoHourOHLCHistoryFetchResponseMessage response = StartCryptoHourOHLCHistoryFetchResponseMessage.create();
		final StartCryptoHourOHLCHistoryFetchResponseMessage.Serializer responseSerializer = response.serializer();
		try
		{
			if (startDate <= 0)
			{
				throw new IllegalArgumentException("invalid start date '" + startDate + "'");
			}
			
			if (numDays <= 0)
			{
				throw new IllegalArgumentException("'numDays' must be greater than 0");
			}
			
			// Check if a fetch run is already running
			if (_hourOHLCFetchRunner.isRunning()) 
            {
				throw new IllegalStateException("an hour OHLC history fetch is already in progress");
			}
			
			// Validate window policy and deployed symbols
			HistoryWindowUtils.validateWindowPolicy(_windowPolicies, "ohlc-1h", startDate, numDays);
			validateDeployedSymbols(symbols);
			
			// All good. Kick off the run
            _hourOHLCFetchRunner.run(
					new OHLCProcessor(
							PolygonFrequency.hour, 
							Utils.createCalendar(startDate), 
							numDays,
							new LinkedHashSet<>(Arrays.asList(symbols)),
							_historicalLogLocationRoot, 
							_tracer));
		}
		catch (final Throwable e)
		{
			responseSerializer.status(e.getMessage() != null ? e.getMessage() : e.toString());
			_tracer.log(UtlThrowable.prepareStackTrace(e), Level.SEVERE);
		}
		responseSerializer.done();

		_messageSender.sendReply(request, response);
	}
	
	@EventHandler
	public final void onIsHourOHLCHistoryFetchRunningRequest(final IsCryptoHourOHLCHistoryFetchRunningRequestMessage request, final Repository repository)
	{
		_tracer.log("<-- [IsCryptoHourOHLCHistoryFetchRunningRequestMessage] " + request.toJsonString(), Level.INFO);
		final IsCryptoHourOHLCHistoryFetchRunningResponseMessage response = IsCryptoHourOHLCHistoryFetchRunningResponseMessage.create();
		final IsCryptoHourOHLCHistoryFetchRunningResponseMessage.Serializer responseSerializer = response.serializer();
		
		// Check if a fetch run is already running
		responseSerializer.isRunning(_hourOHLCFetchRunner.isRunning());
		
		responseSerializer.done();
		_messageSender.sendReply(request, response);
	}
	
	/**
	 * Cancels an active hour fetch, waiting until it reports done before replying.
	 */
	@EventHandler
	public final void onCancelHourOHLCHistoryFetchRequest(final CancelCryptoHourOHLCHistoryFetchRequestMessage request, final Repository repository)
	{
		_tracer.log("<-- [CancelCryptoHourOHLCHistoryFetchRequestMessage] " + request.toJsonString(), Level.INFO);
		final CancelCryptoHourOHLCHistoryFetchResponseMessage response = CancelCryptoHourOHLCHistoryFetchResponseMessage.create();
		final CancelCryptoHourOHLCHistoryFetchResponseMessage.Serializer responseSerializer = response.serializer();
		try
		{
			// Check if a fetch is running
			if (!_hourOHLCFetchRunner.isRunning()) 
            {
				throw new IllegalStateException("an hour OHLC history fetch is not currently in progress");
			}
			
			// Ok cancel the pending run
			_hourOHLCFetchRunner.cancel();
		}
		catch (final Throwable e)
		{
			responseSerializer.status(e.getMessage() != null ? e.getMessage() : e.toString());
			_tracer.log(UtlThrowable.prepareStackTrace(e), Level.SEVERE);
		}
		responseSerializer.done();

		_messageSender.sendReply(request, response);
	}

	/**
	 * Day version of the start flow, with window schema ohlc-1d and the day runner.
	 */
	@EventHandler
	public final void onStartDayOHLCHistoryFetchRequest(final StartCryptoDayOHLCHistoryFetchRequestMessage request, final Repository repository)
	{
		_tracer.log("<-- [StartCryptoDayOHLCHistoryFetchRequestMessage] " + request.toJsonString(), Level.INFO);
		final long startDate = request.getStartDate();
		final int numDays = request.getNumDays();
        final String[] symbols = request.getSymbolsEmptyIfNull();
		
		final StartCryptoDayOHLCHistoryFetchResponseMessage response = StartCryptoDayOHLCHistoryFetchResponseMessage.create();
		final StartCryptoDayOHLCHistoryFetchResponseMessage.Serializer responseSerializer = response.serializer();
		try
		{
			if (startDate <= 0)
			{
				throw new IllegalArgumentException("invalid start date '" + startDate + "'");
			}
			
			if (numDays <= 0)
			{
				throw new IllegalArgumentException("'numDays' must be greater than 0");
			}
			
			// Check if a fetch run is already running
			if (_dayOHLCFetchRunner.isRunning()) 
            {
				throw new IllegalStateException("a day OHLC history fetch is already in progress");
			}
			
			// Validate window policy and deployed symbols
			HistoryWindowUtils.validateWindowPolicy(_windowPolicies, "ohlc-1d", startDate, numDays);
			validateDeployedSymbols(symbols);
			
			// All good. Kick off the run
            _dayOHLCFetchRunner.run(
					new OHLCProcessor(
							PolygonFrequency.day, 
							Utils.createCalendar(startDate), 
							numDays,
							new LinkedHashSet<>(Arrays.asList(symbols)),
							_historicalLogLocationRoot, 
							_tracer));
		}
		catch (final Throwable e)
		{
			responseSerializer.status(e.getMessage() != null ? e.getMessage() : e.toString());
			_tracer.log(UtlThrowable.prepareStackTrace(e), Level.SEVERE);
		}
		responseSerializer.done();

		_messageSender.sendReply(request, response);
	}
	
	@EventHandler
	public final void onIsDayOHLCHistoryFetchRunningRequest(final IsCryptoDayOHLCHistoryFetchRunningRequestMessage request, final Repository repository)
	{
		_tracer.log("<-- [IsCryptoDayOHLCHistoryFetchRunningRequestMessage] " + request.toJsonString(), Level.INFO);
		final IsCryptoDayOHLCHistoryFetchRunningResponseMessage response = IsCryptoDayOHLCHistoryFetchRunningResponseMessage.create();
		final IsCryptoDayOHLCHistoryFetchRunningResponseMessage.Serializer responseSerializer = response.serializer();
		
		// Check if a fetch run is already running
		responseSerializer.isRunning(_dayOHLCFetchRunner.isRunning());
		
		responseSerializer.done();
		_messageSender.sendReply(request, response);
	}
	
	/**
	 * Cancels an active day fetch; a cancelled day fetch does not trigger indexing.
	 */
	@EventHandler
	public final void onCancelDayOHLCHistoryFetchRequest(final CancelCryptoDayOHLCHistoryFetchRequestMessage request, final Repository repository)
	{
		_tracer.log("<-- [CancelCryptoDayOHLCHistoryFetchRequestMessage] " + request.toJsonString(), Level.INFO);
		final CancelCryptoDayOHLCHistoryFetchResponseMessage response = CancelCryptoDayOHLCHistoryFetchResponseMessage.create();
		final CancelCryptoDayOHLCHistoryFetchResponseMessage.Serializer responseSerializer = response.serializer();
		try
		{
			// Check if a fetch is running
			if (!_dayOHLCFetchRunner.isRunning()) 
            {
				throw new IllegalStateException("a day OHLC history fetch is not currently in progress");
			}
			
			// Ok cancel the pending run
			_dayOHLCFetchRunner.cancel();
		}
		catch (final Throwable e)
		{
			responseSerializer.status(e.getMessage() != null ? e.getMessage() : e.toString());
			_tracer.log(UtlThrowable.prepareStackTrace(e), Level.SEVERE);
		}
		responseSerializer.done();

		_messageSender.sendReply(request, response);
	}

	/**
	 * Indexes one frequency folder with Indexer and, when it indexed at least one log, reloads
	 * that frequency into the map. It is reached from a completed OHLC fetch and from the
	 * index_ohlc_history command. A missing folder or any failure becomes the status text.
	 */
	@EventHandler
	public final void onIndexOHLCHistoryRequest(final IndexOHLCHistoryRequestMessage request, final Repository repository)
	{
		_tracer.log("<-- [IndexOHLCHistoryRequestMessage] frequency=" + request.getFrequency(), Level.INFO);
        final OHLCFrequency frequency = request.getFrequency();
		final IndexOHLCHistoryResponseMessage response = IndexOHLCHistoryResponseMessage.create();
		final IndexOHLCHistoryResponseMessage.Serializer responseSerializer = response.serializer();
				
		try
		{
            final File freqDir = new File(_historicalLogLocationRoot, Dataset.Crypto + File.separator + "ohlc" + File.separator + frequency);
            if (!freqDir.exists()) {
                throw new IllegalArgumentException("no directory for frequency '" + frequency + "'");
            }
            final int indexed = new Indexer(_tracer).run(freqDir);
            _tracer.log("Indexed " + indexed + " " + frequency + " OHLC logs", Level.INFO);
            // When nothing new was indexed the map is left untouched, so open logs are not closed
            // or reopened.
            if (indexed > 0) {
                reloadOHLCLogsForFrequency(frequency);
            }
		}
		catch (final Throwable t)
		{
			responseSerializer.status(t.getMessage() != null ? t.getMessage() : t.toString());
			_tracer.log(UtlThrowable.prepareStackTrace(t), Level.SEVERE);
		}
		responseSerializer.done();
		_messageSender.sendReply(request, response);
	}
	
    /**
     * Same start flow as the OHLC handlers, plus output options. A missing format becomes Binary,
     * and an end hour of 0 or less becomes 24. The start hour is passed as given. The window
     * policy uses schema quotes.
     */
    @EventHandler
    public final void onStartQuoteHistoryFetchRequest(final StartCryptoQuoteHistoryFetchRequestMessage request, final Repository repository)
    {
        _tracer.log("<-- [StartCryptoQuoteHistoryFetchRequestMessage] " + request.toJsonString(), Tracer.Level.INFO);
        final long startDate = request.getStartDate();
        final int numDays = request.getNumDays();
        final String[] symbols = request.getSymbolsEmptyIfNull();
        final FileFormat outputFormat = request.getFormat();
        final boolean groupBySymbol = request.getGroupBySymbol();
        final int startHour = request.getStartHour();
        // Example: an end hour of 0 or -1 becomes 24, and 6 stays 6.
        final int endHour = request.getEndHour() <= 0 ? 24 : request.getEndHour();

        final StartCryptoQuoteHistoryFetchResponseMessage response = StartCryptoQuoteHistoryFetchResponseMessage.create();
        final StartCryptoQuoteHistoryFetchResponseMessage.Serializer responseSerializer = response.serializer();
        try
        {
            if (startDate <= 0)
            {
                throw new IllegalArgumentException("invalid start date '" + startDate + "'");
            }
            
            if (numDays <= 0)
            {
                throw new IllegalArgumentException("'numDays' must be greater than 0");
            }
            
            if (_quoteFetchRunner.isRunning()) 
            {
                throw new IllegalStateException("a quote history fetch is already in progress");
            }
            
            // Validate window policy and deployed symbols
            HistoryWindowUtils.validateWindowPolicy(_windowPolicies, "quotes", startDate, numDays);
            validateDeployedSymbols(symbols);
            
            _quoteFetchRunner.run(
                    new QuoteProcessor(
                            Utils.createCalendar(startDate), 
                            numDays,
                            new LinkedHashSet(Arrays.asList(symbols)),
                            _historicalLogLocationRoot, 
                            outputFormat == null ? FileFormat.Binary : outputFormat,
                            groupBySymbol,
                            startHour, endHour,
                            _tracer));
        }
        catch (final Throwable e)
        {
            responseSerializer.status(e.getMessage() != null ? e.getMessage() : e.toString());
            _tracer.log(UtlThrowable.prepareStackTrace(e), Tracer.Level.SEVERE);
        }
        responseSerializer.done();

        _messageSender.sendReply(request, response);
    }

    /**
     * Reports whether a quote fetch is queued or running.
     */
    @EventHandler
    public final void onIsQuoteHistoryFetchRunningRequest(final IsCryptoQuoteHistoryFetchRunningRequestMessage request, final Repository repository)
    {
        _tracer.log("<-- [IsCryptoQuoteHistoryFetchRunningRequestMessage] " + request.toJsonString(), Tracer.Level.INFO);
        final IsCryptoQuoteHistoryFetchRunningResponseMessage response = IsCryptoQuoteHistoryFetchRunningResponseMessage.create();
        final IsCryptoQuoteHistoryFetchRunningResponseMessage.Serializer responseSerializer = response.serializer();
        responseSerializer.isRunning(_quoteFetchRunner.isRunning());
        responseSerializer.done();
        _messageSender.sendReply(request, response);
    }

    /**
     * Cancels an active quote fetch, waiting for it to end before replying.
     */
    @EventHandler
    public final void onCancelQuoteHistoryFetchRequest(final CancelCryptoQuoteHistoryFetchRequestMessage request, final Repository repository)
    {
        _tracer.log("<-- [CancelCryptoQuoteHistoryFetchRequestMessage] " + request.toJsonString(), Tracer.Level.INFO);
        final CancelCryptoQuoteHistoryFetchResponseMessage response = CancelCryptoQuoteHistoryFetchResponseMessage.create();
        final CancelCryptoQuoteHistoryFetchResponseMessage.Serializer responseSerializer = response.serializer();
        try
        {
            if (!_quoteFetchRunner.isRunning()) 
            {
                throw new IllegalStateException("a quote history fetch is not currently in progress");
            }
            _quoteFetchRunner.cancel();
        }
        catch (final Throwable e)
        {
            responseSerializer.status(e.getMessage() != null ? e.getMessage() : e.toString());
            _tracer.log(UtlThrowable.prepareStackTrace(e), Tracer.Level.SEVERE);
        }
        responseSerializer.done();
        _messageSender.sendReply(request, response);
    }

    /**
     * Trade version of the quote handler, with window schema trades and the trade runner.
     */
    @EventHandler
    public final void onStartTradeHistoryFetchRequest(final StartCryptoTradeHistoryFetchRequestMessage request, final Repository repository)
    {
        _tracer.log("<-- [StartCryptoTradeHistoryFetchRequestMessage] " + request.toJsonString(), Tracer.Level.INFO);
        final long startDate = request.getStartDate();
        final int numDays = request.getNumDays();
        final String[] symbols = request.getSymbolsEmptyIfNull();
        final FileFormat outputFormat = request.getFormat();
        final boolean groupBySymbol = request.getGroupBySymbol();
        final int startHour = request.getStartHour();
        final int endHour = request.getEndHour() <= 0 ? 24 : request.getEndHour();

        final StartCryptoTradeHistoryFetchResponseMessage response = StartCryptoTradeHistoryFetchResponseMessage.create();
        final StartCryptoTradeHistoryFetchResponseMessage.Serializer responseSerializer = response.serializer();
        try
        {
            if (startDate <= 0)
            {
                throw new IllegalArgumentException("invalid start date '" + startDate + "'");
            }
            
            if (numDays <= 0)
            {
                throw new IllegalArgumentException("'numDays' must be greater than 0");
            }
            
            if (_tradeFetchRunner.isRunning()) 
            {
                throw new IllegalStateException("a trade history fetch is already in progress");
            }
            
            // Validate window policy and deployed symbols
            HistoryWindowUtils.validateWindowPolicy(_windowPolicies, "trades", startDate, numDays);
            validateDeployedSymbols(symbols);
            
            _tradeFetchRunner.run(
                    new TradeProcessor(
                            Utils.createCalendar(startDate), 
                            numDays,
                            new LinkedHashSet(Arrays.asList(symbols)),
                            _historicalLogLocationRoot, 
                            outputFormat == null ? FileFormat.Binary : outputFormat,
                            groupBySymbol,
                            startHour, endHour,
                            _tracer));
        }
        catch (final Throwable e)
        {
            responseSerializer.status(e.getMessage() != null ? e.getMessage() : e.toString());
            _tracer.log(UtlThrowable.prepareStackTrace(e), Tracer.Level.SEVERE);
        }
        responseSerializer.done();

        _messageSender.sendReply(request, response);
    }

    /**
     * Reports whether a trade fetch is queued or running.
     */
    @EventHandler
    public final void onIsTradeHistoryFetchRunningRequest(final IsCryptoTradeHistoryFetchRunningRequestMessage request, final Repository repository)
    {
        _tracer.log("<-- [IsCryptoTradeHistoryFetchRunningRequestMessage] " + request.toJsonString(), Tracer.Level.INFO);
        final IsCryptoTradeHistoryFetchRunningResponseMessage response = IsCryptoTradeHistoryFetchRunningResponseMessage.create();
        final IsCryptoTradeHistoryFetchRunningResponseMessage.Serializer responseSerializer = response.serializer();
        responseSerializer.isRunning(_tradeFetchRunner.isRunning());
        responseSerializer.done();
        _messageSender.sendReply(request, response);
    }

    /**
     * Cancels an active trade fetch and waits for it to end; otherwise replies with an error
     * status.
     */
    @EventHandler
    public final void onCancelTradeHistoryFetchRequest(final CancelCryptoTradeHistoryFetchRequestMessage request, final Repository repository)
    {
        _tracer.log("<-- [CancelCryptoTradeHistoryFetchRequestMessage] " + request.toJsonString(), Tracer.Level.INFO);
        final CancelCryptoTradeHistoryFetchResponseMessage response = CancelCryptoTradeHistoryFetchResponseMessage.create();
        final CancelCryptoTradeHistoryFetchResponseMessage.Serializer responseSerializer = response.serializer();
        try
        {
            if (!_tradeFetchRunner.isRunning()) 
            {
                throw new IllegalStateException("a trade history fetch is not currently in progress");
            }
            _tradeFetchRunner.cancel();
        }
        catch (final Throwable e)
        {
            responseSerializer.status(e.getMessage() != null ? e.getMessage() : e.toString());
            _tracer.log(UtlThrowable.prepareStackTrace(e), Tracer.Level.SEVERE);
        }
        responseSerializer.done();
        _messageSender.sendReply(request, response);
    }

    /**
     * Starts a tick fetch that combines trades and quotes, with the same date, format and hour
     * handling as the quote handler plus switches to leave out either source.
     */
    @EventHandler
    public final void onStartTickHistoryFetchRequest(final StartCryptoTickHistoryFetchRequestMessage request, final Repository repository)
    {
        _tracer.log("<-- [StartCryptoTickHistoryFetchRequestMessage] " + request.toJsonString(), Tracer.Level.INFO);
        final long startDate = request.getStartDate();
        final int numDays = request.getNumDays();
        final String[] symbols = request.getSymbolsEmptyIfNull();
        final FileFormat outputFormat = request.getFormat();
        final boolean noTrades = request.getNoTrades();
        final boolean noQuotes = request.getNoQuotes();
        final int startHour = request.getStartHour();
        final int endHour = request.getEndHour() <= 0 ? 24 : request.getEndHour();

        final StartCryptoTickHistoryFetchResponseMessage response = StartCryptoTickHistoryFetchResponseMessage.create();
        final StartCryptoTickHistoryFetchResponseMessage.Serializer responseSerializer = response.serializer();
        try
        {
            if (startDate <= 0)
            {
                throw new IllegalArgumentException("invalid start date '" + startDate + "'");
            }
            
            if (numDays <= 0)
            {
                throw new IllegalArgumentException("'numDays' must be greater than 0");
            }
            
            // At least one of trades and quotes must be fetched.
            if (noTrades && noQuotes)
            {
                throw new IllegalArgumentException("'noTrades' and 'noQuotes' cannot both be true");
            }
            
            if (_tickFetchRunner.isRunning()) 
            {
                throw new IllegalStateException("a tick history fetch is already in progress");
            }
            
            // Validate window policy for trades and quotes (ticks use both)
            HistoryWindowUtils.validateWindowPolicy(_windowPolicies, "trades", startDate, numDays);
            HistoryWindowUtils.validateWindowPolicy(_windowPolicies, "quotes", startDate, numDays);
            validateDeployedSymbols(symbols);
            
            _tickFetchRunner.run(
                    new TickProcessor(
                            Utils.createCalendar(startDate), 
                            numDays,
                            new LinkedHashSet<>(Arrays.asList(symbols)),
                            _historicalLogLocationRoot, 
                            outputFormat == null ? FileFormat.Binary : outputFormat,
                            noTrades,
                            noQuotes,
                            startHour, endHour,
                            _tracer));
        }
        catch (final Throwable e)
        {
            responseSerializer.status(e.getMessage() != null ? e.getMessage() : e.toString());
            _tracer.log(UtlThrowable.prepareStackTrace(e), Tracer.Level.SEVERE);
        }
        responseSerializer.done();

        _messageSender.sendReply(request, response);
    }

    /**
     * Reports whether a tick fetch is queued or running.
     */
    @EventHandler
    public final void onIsTickHistoryFetchRunningRequest(final IsCryptoTickHistoryFetchRunningRequestMessage request, final Repository repository)
    {
        _tracer.log("<-- [IsCryptoTickHistoryFetchRunningRequestMessage] " + request.toJsonString(), Tracer.Level.INFO);
        final IsCryptoTickHistoryFetchRunningResponseMessage response = IsCryptoTickHistoryFetchRunningResponseMessage.create();
        final IsCryptoTickHistoryFetchRunningResponseMessage.Serializer responseSerializer = response.serializer();
        responseSerializer.isRunning(_tickFetchRunner.isRunning());
        responseSerializer.done();
        _messageSender.sendReply(request, response);
    }

    /**
     * Cancels an active tick fetch and waits for it to end.
     */
    @EventHandler
    public final void onCancelTickHistoryFetchRequest(final CancelCryptoTickHistoryFetchRequestMessage request, final Repository repository)
    {
        _tracer.log("<-- [CancelCryptoTickHistoryFetchRequestMessage] " + request.toJsonString(), Tracer.Level.INFO);
        final CancelCryptoTickHistoryFetchResponseMessage response = CancelCryptoTickHistoryFetchResponseMessage.create();
        final CancelCryptoTickHistoryFetchResponseMessage.Serializer responseSerializer = response.serializer();
        try
        {
            if (!_tickFetchRunner.isRunning()) 
            {
                throw new IllegalStateException("a tick history fetch is not currently in progress");
            }
            _tickFetchRunner.cancel();
        }
        catch (final Throwable e)
        {
            responseSerializer.status(e.getMessage() != null ? e.getMessage() : e.toString());
            _tracer.log(UtlThrowable.prepareStackTrace(e), Tracer.Level.SEVERE);
        }
        responseSerializer.done();
        _messageSender.sendReply(request, response);
    }

	/**
	 * Serves candles for one symbol between from and to from the matching log, inside the reply.
	 * from and to must both be above 0, then the shared validation and window checks run. Any
	 * error goes into the status and no candles are read. A missing log or zero candles sets empty
	 * to true, not an error.
	 */
	@EventHandler
	public final void onGetHistoricalOHLCsRequest(final GetHistoricalCryptoOHLCsRequestMessage request, final Repository repository)
	{
		if (_tracer.verbose) { _tracer.log("<-- [GetHistoricalCryptoOHLCsRequestMessage] " + request.toJsonString(), Level.VERBOSE); }
		final OHLCFrequency frequency = request.getFrequency();
		final XString symbol = request.getSymbolUnsafe(); // OK to use unsafe here as we just need to perform read ops on it and dont need to keep a reference to it
		final long from = request.getFromAsTimestamp();
		final long to = request.getToAsTimestamp();
		String error = null;
		if (from <= 0L)
		{
			error = "'from' is required";
		}
		else if (to <= 0L)
		{
			error = "'to' is required";
		}
		else
		{
			// _calendar1 and _calendar2 carry from and to into validation and then into the log
			// lookup below.
			_calendar1.setTimeInMillis(from);
			_calendar2.setTimeInMillis(to);
			error = validateGetStreamOrPublishHistoricalOHLCsRequest(Dataset.Crypto, frequency, symbol != null && !symbol.isEmpty(), _calendar1, _calendar2, false);
		}
		
		// Validate window policy
		if (error == null && frequency != null) {
			try {
				// The schema comes from the frequency's first letter: Minute gives ohlc-1m, Hour
				// ohlc-1h, Day ohlc-1d and Second ohlc-1s, the names the fetch handlers use. from
				// is checked as a one-day window and to with zero days.
				final String schema = "ohlc-1" + frequency.toString().substring(0, 1).toLowerCase();
				HistoryWindowUtils.validateWindowPolicy(_windowPolicies, schema, from, 1);
				HistoryWindowUtils.validateWindowPolicy(_windowPolicies, schema, to, 0);
			}
			catch (final IllegalArgumentException e) {
				// Only IllegalArgumentException from the policy check is turned into a status;
				// other exceptions leave the handler.
				error = e.getMessage();
			}
		}
		
		final GetHistoricalCryptoOHLCsResponseMessage response = GetHistoricalCryptoOHLCsResponseMessage.create();
		final GetHistoricalCryptoOHLCsResponseMessage.Serializer responseSerializer = response.serializer(102400);
		if (error == null)
		{
			final LogContext logContext = getLogContextForGetStreamOrPublishHistoricalOHLCsRequest(Dataset.Crypto, frequency, _calendar1, _calendar2);
			responseSerializer.symbol(symbol);
			// The listener is pointed at this reply's serializer before reading. empty comes from
			// the reader's count, so a count of 0 and a missing log look the same to the client.
			responseSerializer.empty((logContext != null ? _logReader.run(logContext, symbol, from, to, _logToGetHistoricalOHLCsResponseMessageSerializer.init(responseSerializer), _tracer) : 0) == 0);
		}
		else
		{
			if (_tracer.verbose) { _tracer.log("Error [" + error + "}", Level.VERBOSE); }
			responseSerializer.status(error);
		}
		
		responseSerializer.done();
		_messageSender.sendReply(request, response);
	}
	
	/**
	 * Multi-symbol form. For each requested symbol, in request order, it writes a symbol block
	 * with its candles and an empty flag. The same validation applies, with "has at least one
	 * symbol" in place of a non-empty symbol.
	 */
	@EventHandler
	public final void onGetHistoricalOHLCsRequest2(final GetHistoricalCryptoOHLCsRequestMessage2 request, final Repository repository)
	{
		if (_tracer.verbose) { _tracer.log("<-- [GetHistoricalCryptoOHLCsRequestMessage2] " + request.toJsonString(), Level.VERBOSE); }
		final OHLCFrequency frequency = request.getFrequency();
		final XStringIterator symbolsIterator = request.getSymbolsIterator();
		final long from = request.getFromAsTimestamp();
		final long to = request.getToAsTimestamp();
		String error = null;
		if (from <= 0L)
		{
			error = "'from' is required";
		}
		else if (to <= 0L)
		{
			error = "'to' is required";
		}
		else
		{
			_calendar1.setTimeInMillis(from);
			_calendar2.setTimeInMillis(to);
			error = validateGetStreamOrPublishHistoricalOHLCsRequest(Dataset.Crypto, frequency, symbolsIterator.hasNext(), _calendar1, _calendar2, false);
		}
		
		// Validate window policy
		if (error == null && frequency != null) {
			try {
				final String schema = "ohlc-1" + frequency.toString().substring(0, 1).toLowerCase();
				HistoryWindowUtils.validateWindowPolicy(_windowPolicies, schema, from, 1);
				HistoryWindowUtils.validateWindowPolicy(_windowPolicies, schema, to, 0);
			}
			catch (final IllegalArgumentException e) {
				error = e.getMessage();
			}
		}
		
		final GetHistoricalCryptoOHLCsResponseMessage2 response = GetHistoricalCryptoOHLCsResponseMessage2.create();
		final GetHistoricalCryptoOHLCsResponseMessage2.Serializer responseSerializer = response.serializer(102400);
		int totalCandleCount = 0; 
		if (error == null)
		{
			// One log serves every symbol, because validation kept the range within one day for
			// Second and Minute.
			final LogContext logContext = getLogContextForGetStreamOrPublishHistoricalOHLCsRequest(Dataset.Crypto, frequency, _calendar1, _calendar2);
			int symbolCandleCount;
			while(symbolsIterator.hasNext())
			{
				// nextInto overwrites the shared _tempString with the next symbol. The block's
				// symbol and the read both use it before the next iteration refills it.
				symbolsIterator.nextInto(_tempString);
				final CryptoHistoricalOHLCSymbolData.Serializer symbolDataSerializer = responseSerializer.symbolData();
				symbolDataSerializer.symbol(_tempString);
				symbolCandleCount = logContext != null ? _logReader.run(logContext, _tempString, from, to, _logToHistoricalOHLCSymbolDataSerializer.init(symbolDataSerializer), _tracer) : 0;
				symbolDataSerializer.empty(symbolCandleCount == 0);
				symbolDataSerializer.done();
				
				totalCandleCount += symbolCandleCount;
				// Stops before the next symbol once the running total passes 57600 and symbols
				// remain, marking the reply partial. Example: totals of 30000 then 60000 with one
				// symbol left stop there with a partial status; if the 60000 came from the last
				// symbol, no error is set. A single symbol is never cut short.
				if (totalCandleCount > 57600 && symbolsIterator.hasNext())
				{
					error = "partial response (max candle count reached)";
					break;
				}
			}
		}
		// Also reports the partial-response error, so blocks already written stay in the reply
		// next to the status.
		if (error != null)
		{
			if (_tracer.verbose) { _tracer.log("Error [" + error + "}", Level.VERBOSE); }
			responseSerializer.status(error);
		}
		
		responseSerializer.done();
		_messageSender.sendReply(request, response);
	}

	/**
	 * Instead of returning candles, sends each one as its own message through the message sender
	 * and replies with how many were read. Validation matches the single-symbol get handler.
	 */
	@EventHandler
	public final void onPublishHistoricalOHLCsRequest(final PublishHistoricalCryptoOHLCsRequestMessage request, final Repository repository)
	{
		if (_tracer.verbose) { _tracer.log("<-- [PublishHistoricalCryptoOHLCsRequestMessage] " + request.toJsonString(), Level.VERBOSE); }
		final OHLCFrequency frequency = request.getFrequency();
		final XString symbol = request.getSymbolUnsafe(); // OK to use unsafe here as we just need to perform read ops on it and dont need to keep a reference to it
		final long from = request.getFromAsTimestamp();
		final long to = request.getToAsTimestamp();
		String error = null;
		if (from <= 0L)
		{
			error = "'from' is required";
		}
		else if (to <= 0L)
		{
			error = "'to' is required";
		}
		else
		{
			_calendar1.setTimeInMillis(from);
			_calendar2.setTimeInMillis(to);
			error = validateGetStreamOrPublishHistoricalOHLCsRequest(Dataset.Crypto, frequency, symbol != null && !symbol.isEmpty(), _calendar1, _calendar2, false);
		}
		
		// Validate window policy
		if (error == null && frequency != null) {
			try {
				final String schema = "ohlc-1" + frequency.toString().substring(0, 1).toLowerCase();
				HistoryWindowUtils.validateWindowPolicy(_windowPolicies, schema, from, 1);
				HistoryWindowUtils.validateWindowPolicy(_windowPolicies, schema, to, 0);
			}
			catch (final IllegalArgumentException e) {
				error = e.getMessage();
			}
		}
		
		final PublishHistoricalCryptoOHLCsResponseMessage response = PublishHistoricalCryptoOHLCsResponseMessage.create();
		final PublishHistoricalCryptoOHLCsResponseMessage.Serializer responseSerializer = response.serializer(102400);
		if (error == null)
		{
			final LogContext logContext = getLogContextForGetStreamOrPublishHistoricalOHLCsRequest(Dataset.Crypto, frequency, _calendar1, _calendar2);
			// With no log for the range the count is 0 and nothing is published.
			responseSerializer.count(logContext != null ? _logReader.run(logContext, symbol, from, to, _logToPublishHistoricalOHLCs.init(_messageSender), _tracer) : 0);
		}
		else
		{
			if (_tracer.verbose) { _tracer.log("Error [" + error + "}", Level.VERBOSE); }
			responseSerializer.status(error);
		}
		
		responseSerializer.done();
		_messageSender.sendReply(request, response);
	}

    /**
     * Reserves a streamer for a later candle stream and replies with its stream id, connection
     * descriptor and start expiry time. Unlike the get handlers, the symbol may be absent. A null
     * log context, meaning no log for the day, is still handed to the streamer.
     */
    @EventHandler
    public final void onOpenHistoricalOHLCStreamRequest(final OpenHistoricalCryptoOHLCStreamRequestMessage request, final Repository repository)
    {
        if (_tracer.verbose) { _tracer.log("<-- [OpenHistoricalCryptoOHLCStreamRequestMessage] " + request.toJsonString(), Level.VERBOSE); }
        final OHLCFrequency frequency = request.getFrequency();
        final XString symbol = request.getSymbolUnsafe(); // OK to use unsafe here as we just need to perform read ops on it and dont need to keep a reference to it
        final long from = request.getFromAsTimestamp();
        final long to = request.getToAsTimestamp();
        // A start expiry of 0 or less in the request falls back to the configured default, 5000
        // unless set.
        final int runExpiryTime = request.getStartExpiryTime() > 0 ? request.getStartExpiryTime() : _streamers.defaultRunExpiryTime();
        String error = null;
        if (from <= 0L)
        {
            error = "'from' is required";
        }
        else if (to <= 0L)
        {
            error = "'to' is required";
        }
        else
        {
            _calendar1.setTimeInMillis(from);
            _calendar2.setTimeInMillis(to);
            // symbolCanBeAbsent is true here, so a blank symbol passes validation.
            error = validateGetStreamOrPublishHistoricalOHLCsRequest(Dataset.Crypto, frequency, symbol != null && !symbol.isEmpty(), _calendar1, _calendar2, true);
        }
        
        // Validate window policy
        if (error == null && frequency != null) {
        	try {
        		final String schema = "ohlc-1" + frequency.toString().substring(0, 1).toLowerCase();
        		HistoryWindowUtils.validateWindowPolicy(_windowPolicies, schema, from, 1);
        		HistoryWindowUtils.validateWindowPolicy(_windowPolicies, schema, to, 0);
        	}
        	catch (final IllegalArgumentException e) {
        		error = e.getMessage();
        	}
        }
        
        final OpenHistoricalCryptoOHLCStreamResponseMessage response = OpenHistoricalCryptoOHLCStreamResponseMessage.create();
        final OpenHistoricalCryptoOHLCStreamResponseMessage.Serializer serializer = response.serializer(102400);
        if (error == null)
        {
            final LogContext logContext = getLogContextForGetStreamOrPublishHistoricalOHLCsRequest(Dataset.Crypto, frequency, _calendar1, _calendar2);
            // The stream id comes from the Repository and advances only after a streamer accepts
            // it, so failed attempts do not use up ids.
            final long streamId = repository.getNextStreamId();
            if (_tracer.verbose) { _tracer.log("Activating next available streamer...", Level.VERBOSE); }
            final Streamer streamer = _streamers.activate(streamId, logContext, symbol, from, to, runExpiryTime);
            if (streamer != null)
            {
            	repository.setNextStreamId(streamId + 1);
            	if (_tracer.verbose) { _tracer.log("Set stream id to " + streamId + " serviced by streamer '" + streamer.id() + "'.", Level.VERBOSE); }
            	serializer.streamId(streamId);
            	// The descriptor is the streamer's own, with &client=true appended for the
            	// connecting side.
            	serializer.streamConnectionDescriptor(streamer.connectionDescriptor() + "&client=true");
                serializer.startExpiryTime(runExpiryTime);
				if (_tracer.verbose) { _tracer.log("Streamer successfully activated.", Level.VERBOSE); }
            }
            else
            {
            	// Every streamer is active, failed or refused the request.
            	error = "no streamers available";
            }
        }
        if (error != null)
        {
            if (_tracer.verbose) { _tracer.log("Error [" + error + "}", Level.VERBOSE); }
            serializer.status(error);
        }
        
        serializer.done();
        _messageSender.sendReply(request, response);
    }

    /**
     * Returns gainers for a date at or above the requested threshold, capped by maxCount. The
     * request threshold must be at least the configured minimum. The first request for a date
     * builds and caches the list using that minimum, and later requests filter the cached list.
     */
    @EventHandler
    public final void onGetTopGainersRequest(final GetTopGainerCryptoRequestMessage request, final Repository repository)
	{
    	if (_tracer.verbose) { _tracer.log("<-- [GetTopGainerCryptoRequestMessage] " + request.toJsonString(), Level.VERBOSE); }
		final long date = request.getDateAsTimestamp();
		final double gainThreshold = request.getGainThreshold();
		String error = null;
		if (!request.hasDate())
		{
			error = "date needs to be specified";
		}
		if (gainThreshold < _topGainerGainThreshold)
		{
			error = "gain threshold must be >= minimum threshold of " + _topGainerGainThreshold + "% (configurable)";
		}
		
		final GetTopGainerCryptoResponseMessage response = GetTopGainerCryptoResponseMessage.create();
		final GetTopGainerCryptoResponseMessage.Serializer serializer = response.serializer(); 
		if (error == null)
		{
			if (_tracer.verbose) { _tracer.log("Getting stored day gains for '" + date + "'...", Level.VERBOSE); }
			// The cache is keyed by the request's date timestamp as given, so two timestamps for
			// the same day are cached separately.
			DayGainsForDate dayGainsForDate = repository.getDayGainsCache().get(date);
			if (dayGainsForDate == null)
			{
				dayGainsForDate = DayGainsForDate.create();
				dayGainsForDate.setDateAsTimestamp(date);
				// The list is built with the configured minimum rather than the request's
				// threshold, so the cached list does not depend on which request filled it. With a
				// minimum of 1.0, a later request for 5.0 filters the same list.
				final List<SymbolDayGain> dayGains = getDayGains(Dataset.Crypto, date, _topGainerGainThreshold);
				for (final SymbolDayGain dayGain : dayGains) dayGainsForDate.addDayGains(dayGain);
				repository.getDayGainsCache().put(date, dayGainsForDate);
				if (_tracer.verbose) { _tracer.log("...first time access. prepared fresh (" + dayGainsForDate.getDayGainsCount() + " symbols).", Level.VERBOSE); }
			}
			else
			{
				if (_tracer.verbose) { _tracer.log("...found cached (" + dayGainsForDate.getDayGainsCount() + " symbols).", Level.VERBOSE); }
			}
			
			int count = 0;
			// A maxCount of 0 or less means no limit. Entries are visited in the order they were
			// added, which is descending gain, so the highest gains come first. Entries below the
			// request's threshold are skipped and the scan continues.
			int maxCount = request.getMaxCount() <= 0 ? Integer.MAX_VALUE : request.getMaxCount();
			serializer.date(dayGainsForDate.getDateAsTimestamp());
			for (
					XIterator dayGainsIterator = dayGainsForDate.getDayGainsIterator(); 
					maxCount > 0 && dayGainsIterator.hasNext();)
			{
				final SymbolDayGain dayGain = (SymbolDayGain)dayGainsIterator.next();
				if (dayGain.getPercentageGain() >= gainThreshold)
				{
					if (_tracer.debug) { _tracer.log("..." + dayGain.toString(), Level.DEBUG); }
					// sync() runs before deserializer() hands the entry to the reply serializer.
					dayGain.sync();
					serializer.topGainers(dayGain.deserializer());
					--maxCount;
					++count;
				}
			}
			if (_tracer.verbose) { _tracer.log("..." + count + " entries returned that met supplied criteria [gainThreshold=" + gainThreshold + "%, maxCount=" + request.getMaxCount() + "].", Level.VERBOSE); } 
		}
		else
		{
			if (_tracer.verbose) { _tracer.log("Error [" + error + "}", Level.VERBOSE); }
			serializer.status(error);
		}
		
		serializer.done();
		_messageSender.sendReply(request, response);
	}
	
	/**
	 * Empties the day-gain cache and resets any stored EOD status to NotRun with timestamp 0, so
	 * the next RunEOD starts from a clean status.
	 */
	@EventHandler
	public final void onClearStoreRequest(final ClearStoreRequestMessage request, final Repository repository)
	{
		_tracer.log("<-- [ClearStoreRequestMessage] clearing store", Level.INFO);
		clearStore(repository);
		final EODStatus eodStatus = repository.getLastRunEODStatus();
		if (eodStatus != null)
		{
			eodStatus.setTimestamp(0);
			eodStatus.setState(EODState.NotRun);
			eodStatus.clearStatus();
			final EODStatus updated = EODStatus.create();
			eodStatus.copyInto(updated);
			repository.setLastRunEODStatus(updated);
		}
	}
	
	/**
	 * Clears a status left from an earlier day, runs the EOD roll and stores the result. On
	 * success the status text is cleared; on failure it holds the error. In both cases the
	 * timestamp becomes the start time and the state Complete, so a failed run still counts as run
	 * for today until the next day's reset.
	 */
	@EventHandler
	public final void onRunEODRequest(final RunEODRequestMessage request, final Repository repository)
	{
		_tracer.log("<-- [RunEODRequestMessage] " + request.toJsonString(), Level.INFO);
		checkAndResetLastRunEODStatus(repository);
		final RunEODResponseMessage response = RunEODResponseMessage.create();
		final RunEODResponseMessage.Serializer responseSerializer = response.serializer();
		final long eodStart = System.currentTimeMillis();
		// Never null here, because checkAndResetLastRunEODStatus created it if it was missing.
		final EODStatus eodStatus = repository.getLastRunEODStatus();
		try
		{
			rollCurrentDayOHLCsIntoOHLCHistory();
			eodStatus.clearStatus();
		}
		catch (final Throwable t)
		{
			eodStatus.setStatus(t.getMessage() != null ? t.getMessage() : t.toString());
			_tracer.log(UtlThrowable.prepareStackTrace(t), Level.SEVERE);
		}
		finally
		{
			// The start time, not the end time, is stored, so the next day's reset compares
			// against when the run began.
			eodStatus.setTimestamp(eodStart);
			eodStatus.setState(EODState.Complete);
			final EODStatus updated = EODStatus.create();
			eodStatus.copyInto(updated);
			repository.setLastRunEODStatus(updated);
			// The reply reads from eodStatus, whose values were just copied into the stored
			// instance, so the reply and the stored state agree.
			responseSerializer.state(eodStatus.getState()).status(eodStatus.getStatus());
		}
		responseSerializer.done();
		_messageSender.sendReply(request, response);
	}
	
	/**
	 * Applies the daily reset first, so a status from a previous day reads as NotRun.
	 */
	@EventHandler
	public final void onGetLastRunEODStateRequest(final GetLastRunEODStateRequestMessage request, final Repository repository)
	{
		_tracer.log("<-- [GetLastRunEODStateRequestMessage] " + request.toJsonString(), Level.INFO);
		checkAndResetLastRunEODStatus(repository);
		final GetLastRunEODStateResponseMessage response = GetLastRunEODStateResponseMessage.create();
		final GetLastRunEODStateResponseMessage.Serializer responseSerializer = response.serializer();
		responseSerializer.state(repository.getLastRunEODStatus().getState());
		responseSerializer.done();
		_messageSender.sendReply(request, response);
	}

	/**
	 * Admin command that builds a start request, injects it through the engine and waits up to
	 * 10000 ms. "today" uses Utils.today; anything else must parse as YYYY-MM-DD. A symbols value
	 * of "all" or blank adds nothing, so the handler receives an empty list. Returns a started
	 * message or the handler's error text, and throws on timeout.
	 */
	@Command(name = "start_second_ohlc_history_fetch", displayName = "Start Fetch Of Second OHLC History", description = "Instructs the service to start the fetch of second OHLC history")
	public final String fetchSecondOHLCHistory(
			@Argument(name = "date", position = 1, required = true, defaultValue = "today", description = "The start date to fetch history for (\"today\" for today or date in YYYY-MM-DD format") String dateStr,
			@Argument(name = "numDays", position = 2, required = true, defaultValue = "1", description = "The number of days, starting backward from the start date, to fetch history for") int numDays,
			@Argument(name = "symbols", position = 3, required = true, defaultValue = "all", description = "The comma delimited set of symbols to fetch history for") String commaDelimitedSymbols
			) throws Exception
	{
		_tracer.log("Submitting second OHLC history fetch request [date=" + dateStr + ", numDays=" + numDays + ", symbols=" + commaDelimitedSymbols + "]", Level.INFO);
		final StartCryptoSecondOHLCHistoryFetchRequestMessage request = StartCryptoSecondOHLCHistoryFetchRequestMessage.create(); 
		GregorianCalendar date;
		if (dateStr.equalsIgnoreCase("today"))
		{
			date = Utils.today();
		}
		else
		{
			date = Utils.fromYYYYMMDD(dateStr);
		}
		request.setStartDate(date.getTimeInMillis());
		request.setNumDays(numDays);
		if (commaDelimitedSymbols != null && commaDelimitedSymbols.trim().length() > 0 && !commaDelimitedSymbols.equalsIgnoreCase("all"))
		{
			String[] symbols = commaDelimitedSymbols.split(",");
			// Each symbol is trimmed, so "A, B" sends A and B.
			for (String symbol : symbols)
			{
				request.addSymbols(symbol.trim());
			}
		}
		final StartCryptoSecondOHLCHistoryFetchResponseMessage response = (StartCryptoSecondOHLCHistoryFetchResponseMessage)_engine.injectRequestAndWaitForReply(request, 10000);
		if (response == null) throw new RuntimeException("timed out");
		try
		{
			final String status = response.getStatus();
			// A null status means the handler queued the fetch.
			if (status == null) return "Started second OHLC history fetch";
			else return status.toString();
		} finally {
			if (response != null) response.dispose();
		}
	}

	/**
	 * Throws on timeout; otherwise returns the handler's flag and disposes the reply.
	 */
	@Command(name = "is_second_ohlc_history_fetch_running", displayName = "Check If Second OHLC History Fetch Is Running", description = "Checks whether a fetch of second OHLC history is currently running")
	public final boolean isSecondOHLCHistoryFetchRunning()
	{
		final IsCryptoSecondOHLCHistoryFetchRunningRequestMessage request = IsCryptoSecondOHLCHistoryFetchRunningRequestMessage.create();
		final IsCryptoSecondOHLCHistoryFetchRunningResponseMessage response = (IsCryptoSecondOHLCHistoryFetchRunningResponseMessage)_engine.injectRequestAndWaitForReply(request, 10000);
		if (response == null) throw new RuntimeException("timed out");
		try { return response.getIsRunning(); }
		finally { if (response != null) response.dispose(); }
	}

	/**
	 * Turns a non-null status, such as no fetch in progress, into an exception. Returns normally
	 * once the handler has stopped the fetch.
	 */
	@Command(name = "cancel_second_ohlc_history_fetch", displayName = "Cancel Second OHLC History Fetch", description = "Cancels the fetch of second OHLC history if a fetch is currently running")
	public final void cancelSecondOHLCHistoryFetch() throws Exception
	{
		final CancelCryptoSecondOHLCHistoryFetchRequestMessage request = CancelCryptoSecondOHLCHistoryFetchRequestMessage.create();
		final CancelCryptoSecondOHLCHistoryFetchResponseMessage response = (CancelCryptoSecondOHLCHistoryFetchResponseMessage)_engine.injectRequestAndWaitForReply(request, 10000);
		if (response == null) throw new RuntimeException("timed out");
		try
		{
			final String status = response.getStatus();
			if (status != null) throw new Exception(status.toString());
		} finally {
			if (response != null) response.dispose();
		}
	}

	/**
	 * Minute form of the start command, with the same date, count and symbol handling and the same
	 * 10000 ms wait.
	 */
	@Command(name = "start_minute_ohlc_history_fetch", displayName = "Start Fetch Of Minute OHLC History", description = "Instructs the service to start the fetch of minute OHLC history")
	public final String fetchMinuteOHLCHistory(
			@Argument(name = "date", position = 1, required = true, defaultValue = "today", description = "The start date to fetch history for (\"today\" for today or date in YYYY-MM-DD format") String dateStr,
			@Argument(name = "numDays", position = 2, required = true, defaultValue = "1", description = "The number of days, starting backward from the start date, to fetch history for") int numDays,
			@Argument(name = "symbols", position = 3, required = true, defaultValue = "all", description = "The comma delimited set of symbols to fetch history for") String commaDelimitedSymbols
			) throws Exception
	{
		_tracer.log("Submitting minute OHLC history fetch request [date=" + dateStr + ", numDays=" + numDays + ", symbols=" + commaDelimitedSymbols + "]", Level.INFO);
		final StartCryptoMinuteOHLCHistoryFetchRequestMessage request = StartCryptoMinuteOHLCHistoryFetchRequestMessage.create(); 
		GregorianCalendar date;
		if (dateStr.equalsIgnoreCase("today"))
		{
			date = Utils.today();
		}
		else
		{
			date = Utils.fromYYYYMMDD(dateStr);
		}
		request.setStartDate(date.getTimeInMillis());
		request.setNumDays(numDays);
		if (commaDelimitedSymbols != null && commaDelimitedSymbols.trim().length() > 0 && !commaDelimitedSymbols.equalsIgnoreCase("all"))
		{
			String[] symbols = commaDelimitedSymbols.split(",");
			for (String symbol : symbols)
			{
				request.addSymbols(symbol.trim());
			}
		}
		final StartCryptoMinuteOHLCHistoryFetchResponseMessage response = (StartCryptoMinuteOHLCHistoryFetchResponseMessage)_engine.injectRequestAndWaitForReply(request, 10000);
		if (response == null) throw new RuntimeException("timed out");
		try
		{
			final String status = response.getStatus();
			if (status == null) return "Started minute OHLC history fetch";
			else return status.toString();
		} finally {
			if (response != null) response.dispose();
		}
	}

	/**
	 * Returns the minute runner's flag as reported by the handler.
	 */
	@Command(name = "is_minute_ohlc_history_fetch_running", displayName = "Check If Minute OHLC History Fetch Is Running", description = "Checks whether a fetch of minute OHLC history is currently running")
	public final boolean isMinuteOHLCHistoryFetchRunning()
	{
		final IsCryptoMinuteOHLCHistoryFetchRunningRequestMessage request = IsCryptoMinuteOHLCHistoryFetchRunningRequestMessage.create();
		final IsCryptoMinuteOHLCHistoryFetchRunningResponseMessage response = (IsCryptoMinuteOHLCHistoryFetchRunningResponseMessage)_engine.injectRequestAndWaitForReply(request, 10000);
		if (response == null) throw new RuntimeException("timed out");
		try { return response.getIsRunning(); }
		finally { if (response != null) response.dispose(); }
	}

	/**
	 * Throws with the handler's status when there was no minute fetch to cancel.
	 */
	@Command(name = "cancel_minute_ohlc_history_fetch", displayName = "Cancel Minute OHLC History Fetch", description = "Cancels the fetch of minute OHLC history if a fetch is currently running")
	public final void cancelMinuteOHLCHistoryFetch() throws Exception
	{
		final CancelCryptoMinuteOHLCHistoryFetchRequestMessage request = CancelCryptoMinuteOHLCHistoryFetchRequestMessage.create();
		final CancelCryptoMinuteOHLCHistoryFetchResponseMessage response = (CancelCryptoMinuteOHLCHistoryFetchResponseMessage)_engine.injectRequestAndWaitForReply(request, 10000);
		if (response == null) throw new RuntimeException("timed out");
		try
		{
			final String status = response.getStatus();
			if (status != null) throw new Exception(status.toString());
		} finally {
			if (response != null) response.dispose();
		}
	}

	/**
	 * Hour form of the start command, with the same date, count and symbol handling.
	 */
	@Command(name = "start_hour_ohlc_history_fetch", displayName = "Start Fetch Of Hour OHLC History", description = "Instructs the service to start the fetch of hour OHLC history")
	public final String fetchHourOHLCHistory(
			@Argument(name = "date", position = 1, required = true, defaultValue = "today", description = "The start date to fetch history for (\"today\" for today or date in YYYY-MM-DD format") String dateStr,
			@Argument(name = "numDays", position = 2, required = true, defaultValue = "1", description = "The number of days, starting backward from the start date, to fetch history for") int numDays,
			@Argument(name = "symbols", position = 3, required = true, defaultValue = "all", description = "The comma delimited set of symbols to fetch history for") String commaDelimitedSymbols
			) throws Exception
	{
		_tracer.log("Submitting hour OHLC history fetch request [date=" + dateStr + ", numDays=" + numDays + ", symbols=" + commaDelimitedSymbols + "]", Level.INFO);
		final StartCryptoHourOHLCHistoryFetchRequestMessage request = StartCryptoHourOHLCHistoryFetchRequestMessage.create(); 
		GregorianCalendar date;
		if (dateStr.equalsIgnoreCase("today"))
		{
			date = Utils.today();
		}
		else
		{
			date = Utils.fromYYYYMMDD(dateStr);
		}
		request.setStartDate(date.getTimeInMillis());
		request.setNumDays(numDays);
		if (commaDelimitedSymbols != null && commaDelimitedSymbols.trim().length() > 0 && !commaDelimitedSymbols.equalsIgnoreCase("all"))
		{
			String[] symbols = commaDelimitedSymbols.split(",");
			for (String symbol : symbols)
			{
				request.addSymbols(symbol.trim());
			}
		}
		final StartCryptoHourOHLCHistoryFetchResponseMessage response = (StartCryptoHourOHLCHistoryFetchResponseMessage)_engine.injectRequestAndWaitForReply(request, 10000);
		if (response == null) throw new RuntimeException("timed out");
		try
		{
			final String status = response.getStatus();
			if (status == null) return "Started hour OHLC history fetch";
			else return status.toString();
		} finally {
			if (response != null) response.dispose();
		}
	}

	/**
	 * Returns whether an hour fetch is queued or running.
	 */
	@Command(name = "is_hour_ohlc_history_fetch_running", displayName = "Check If Hour OHLC History Fetch Is Running", description = "Checks whether a fetch of hour OHLC history is currently running")
	public final boolean isHourOHLCHistoryFetchRunning()
	{
		final IsCryptoHourOHLCHistoryFetchRunningRequestMessage request = IsCryptoHourOHLCHistoryFetchRunningRequestMessage.create();
		final IsCryptoHourOHLCHistoryFetchRunningResponseMessage response = (IsCryptoHourOHLCHistoryFetchRunningResponseMessage)_engine.injectRequestAndWaitForReply(request, 10000);
		if (response == null) throw new RuntimeException("timed out");
		try { return response.getIsRunning(); }
		finally { if (response != null) response.dispose(); }
	}

	/**
	 * Throws with the handler's status when there was no hour fetch to cancel.
	 */
	@Command(name = "cancel_hour_ohlc_history_fetch", displayName = "Cancel Hour OHLC History Fetch", description = "Cancels the fetch of hour OHLC history if a fetch is currently running")
	public final void cancelHourOHLCHistoryFetch() throws Exception
	{
		final CancelCryptoHourOHLCHistoryFetchRequestMessage request = CancelCryptoHourOHLCHistoryFetchRequestMessage.create();
		final CancelCryptoHourOHLCHistoryFetchResponseMessage response = (CancelCryptoHourOHLCHistoryFetchResponseMessage)_engine.injectRequestAndWaitForReply(request, 10000);
		if (response == null) throw new RuntimeException("timed out");
		try
		{
			final String status = response.getStatus();
			if (status != null) throw new Exception(status.toString());
		} finally {
			if (response != null) response.dispose();
		}
	}

	/**
	 * Day form of the start command, with the same date, count and symbol handling.
	 */
	@Command(name = "start_day_ohlc_history_fetch", displayName = "Start Fetch Of Day OHLC History", description = "Instructs the service to start the fetch of day OHLC history")
	public final String fetchDayOHLCHistory(
			@Argument(name = "date", position = 1, required = true, defaultValue = "today", description = "The start date to fetch history for (\"today\" for today or date in YYYY-MM-DD format") String dateStr,
			@Argument(name = "numDays", position = 2, required = true, defaultValue = "1", description = "The number of days, starting backward from the start date, to fetch history for") int numDays,
			@Argument(name = "symbols", position = 3, required = true, defaultValue = "all", description = "The comma delimited set of symbols to fetch history for") String commaDelimitedSymbols
			) throws Exception
	{
		_tracer.log("Submitting day OHLC history fetch request [date=" + dateStr + ", numDays=" + numDays + ", symbols=" + commaDelimitedSymbols + "]", Level.INFO);
		final StartCryptoDayOHLCHistoryFetchRequestMessage request = StartCryptoDayOHLCHistoryFetchRequestMessage.create(); 
		GregorianCalendar date;
		if (dateStr.equalsIgnoreCase("today"))
		{
			date = Utils.today();
		}
		else
		{
			date = Utils.fromYYYYMMDD(dateStr);
		}
		request.setStartDate(date.getTimeInMillis());
		request.setNumDays(numDays);
		if (commaDelimitedSymbols != null && commaDelimitedSymbols.trim().length() > 0 && !commaDelimitedSymbols.equalsIgnoreCase("all"))
		{
			String[] symbols = commaDelimitedSymbols.split(",");
			for (String symbol : symbols)
			{
				request.addSymbols(symbol.trim());
			}
		}
		final StartCryptoDayOHLCHistoryFetchResponseMessage response = (StartCryptoDayOHLCHistoryFetchResponseMessage)_engine.injectRequestAndWaitForReply(request, 10000);
		if (response == null) throw new RuntimeException("timed out");
		try
		{
			final String status = response.getStatus();
			if (status == null) return "Started day OHLC history fetch";
			else return status.toString();
		} finally {
			if (response != null) response.dispose();
		}
	}

	/**
	 * Returns whether a day fetch is queued or running.
	 */
	@Command(name = "is_day_ohlc_history_fetch_running", displayName = "Check If Day OHLC History Fetch Is Running", description = "Checks whether a fetch of day OHLC history is currently running")
	public final boolean isDayOHLCHistoryFetchRunning()
	{
		final IsCryptoDayOHLCHistoryFetchRunningRequestMessage request = IsCryptoDayOHLCHistoryFetchRunningRequestMessage.create();
		final IsCryptoDayOHLCHistoryFetchRunningResponseMessage response = (IsCryptoDayOHLCHistoryFetchRunningResponseMessage)_engine.injectRequestAndWaitForReply(request, 10000);
		if (response == null) throw new RuntimeException("timed out");
		try { return response.getIsRunning(); }
		finally { if (response != null) response.dispose(); }
	}

	/**
	 * Throws with the handler's status when there was no day fetch to cancel.
	 */
	@Command(name = "cancel_day_ohlc_history_fetch", displayName = "Cancel Day OHLC History Fetch", description = "Cancels the fetch of day OHLC history if a fetch is currently running")
	public final void cancelDayOHLCHistoryFetch() throws Exception
	{
		final CancelCryptoDayOHLCHistoryFetchRequestMessage request = CancelCryptoDayOHLCHistoryFetchRequestMessage.create();
		final CancelCryptoDayOHLCHistoryFetchResponseMessage response = (CancelCryptoDayOHLCHistoryFetchResponseMessage)_engine.injectRequestAndWaitForReply(request, 10000);
		if (response == null) throw new RuntimeException("timed out");
		try
		{
			final String status = response.getStatus();
			if (status != null) throw new Exception(status.toString());
		} finally {
			if (response != null) response.dispose();
		}
	}
    
    /**
     * Quote start command. It also passes format, grouping and the hour window as given; an end
     * hour of 0 or less becomes 24 in the handler.
     */
    @Command(name = "start_quote_history_fetch", displayName = "Start Fetch Of Quote History",
            description = "Instructs the service to start the fetch of quote history")
    public final String fetchQuoteHistory(
            @Argument(name = "Start Date", position = 1, required = true, defaultValue = "today",
                    description = "The start date to fetch history for (\"today\" for today or date in YYYY-MM-DD format") String dateStr,
            @Argument(name = "Num Days", position = 2, required = true, defaultValue = "1",
                    description = "The number of days, starting backward from the start date, to fetch history for") int numDays,
            @Argument(name = "Symbols", position = 3, required = true, defaultValue = "all",
                    description = "The comma delimited set of symbols to fetch history for") String commaDelimitedSymbols,
            @Argument(name = "Format", position = 5, required = true, defaultValue = "Binary",
                    description = "What format to output the fetched quotes") FileFormat format,
            @Argument(name = "Group By Symbol", position = 6, required = true, defaultValue = "false",
                    description = "Whether to group by symbol") boolean groupBySymbol,
            @Argument(name = "Start Hour", position = 7, required = true, defaultValue = "0",
                    description = "Start hour (0-23 UTC) for time filtering") int startHour,
            @Argument(name = "End Hour", position = 8, required = true, defaultValue = "24",
                    description = "End hour (1-24 UTC) for time filtering") int endHour)
            throws Exception
    {
        _tracer.log("Submitting quote history fetch request [date=" + dateStr + ", numDays=" + numDays
                + ", symbols=" + commaDelimitedSymbols + ", format=" + format
                + ", groupBySymbol=" + groupBySymbol  + ", startHour=" + startHour 
                + ", endHour=" + endHour + "]", Tracer.Level.INFO);
        final StartCryptoQuoteHistoryFetchRequestMessage request = StartCryptoQuoteHistoryFetchRequestMessage.create(); 
        GregorianCalendar date;
        if (dateStr.equalsIgnoreCase("today"))
        {
            date = Utils.today();
        }
        else
        {
            date = Utils.fromYYYYMMDD(dateStr);
        }
        request.setStartDate(date.getTimeInMillis());
        request.setNumDays(numDays);
        if (commaDelimitedSymbols != null && commaDelimitedSymbols.trim().length() > 0 && !commaDelimitedSymbols.equalsIgnoreCase("all"))
        {
            String[] symbols = commaDelimitedSymbols.split(",");
            for (String symbol : symbols)
            {
                request.addSymbols(symbol.trim());
            }
        }
        request.setFormat(format);
        request.setGroupBySymbol(groupBySymbol);
        request.setStartHour(startHour);
        request.setEndHour(endHour);
        final StartCryptoQuoteHistoryFetchResponseMessage response = (StartCryptoQuoteHistoryFetchResponseMessage)_engine.injectRequestAndWaitForReply(request, 10000);
        if (response == null) throw new RuntimeException("timed out");
        try
        {
            final String status = response.getStatus();
            if (status == null) return "Started quote history fetch";
            else return status.toString();
        } finally {
            if (response != null) response.dispose();
        }
    }

    /**
     * Returns whether a quote fetch is queued or running.
     */
    @Command(name = "is_quote_history_fetch_running", displayName = "Check If Quote History Fetch Is Running",
            description = "Checks whether a fetch of quote history is currently running")
    public final boolean isQuoteHistoryFetchRunning()
    {
        final IsCryptoQuoteHistoryFetchRunningRequestMessage request = IsCryptoQuoteHistoryFetchRunningRequestMessage.create();
        final IsCryptoQuoteHistoryFetchRunningResponseMessage response = (IsCryptoQuoteHistoryFetchRunningResponseMessage)_engine.injectRequestAndWaitForReply(request, 10000);
        if (response == null) throw new RuntimeException("timed out");
        try { return response.getIsRunning(); }
        finally { if (response != null) response.dispose(); }
    }

    /**
     * Throws with the handler's status when there was no quote fetch to cancel.
     */
    @Command(name = "cancel_quote_history_fetch", displayName = "Cancel Quote History Fetch",
            description = "Cancels the fetch of quote history if a fetch is currently running")
    public final void cancelQuoteHistoryFetch() throws Exception
    {
        final CancelCryptoQuoteHistoryFetchRequestMessage request = CancelCryptoQuoteHistoryFetchRequestMessage.create();
        final CancelCryptoQuoteHistoryFetchResponseMessage response = (CancelCryptoQuoteHistoryFetchResponseMessage)_engine.injectRequestAndWaitForReply(request, 10000);
        if (response == null) throw new RuntimeException("timed out");
        try
        {
            final String status = response.getStatus();
            if (status != null) throw new Exception(status.toString());
        } finally {
            if (response != null) response.dispose();
        }
    }

    /**
     * Trade start command, passing the same extra options as the quote command.
     */
    @Command(name = "start_trade_history_fetch", displayName = "Start Fetch Of Trade History",
            description = "Instructs the service to start the fetch of trade history")
    public final String fetchTradeHistory(
            @Argument(name = "date", position = 1, required = true, defaultValue = "today",
                    description = "The start date to fetch history for (\"today\" for today or date in YYYY-MM-DD format") String dateStr,
            @Argument(name = "numDays", position = 2, required = true, defaultValue = "1",
                    description = "The number of days, starting backward from the start date, to fetch history for") int numDays,
            @Argument(name = "symbols", position = 3, required = true, defaultValue = "all",
                    description = "The comma delimited set of symbols to fetch history for") String commaDelimitedSymbols,
            @Argument(name = "format", position = 5, required = true, defaultValue = "Binary",
                    description = "What format to output the fetched trades") FileFormat format,
            @Argument(name = "Group By Symbol", position = 6, required = true, defaultValue = "false",
                    description = "Whether to group by symbol") boolean groupBySymbol,
            @Argument(name = "Start Hour", position = 7, required = true, defaultValue = "0",
                    description = "Start hour (0-23 UTC) for time filtering") int startHour,
            @Argument(name = "End Hour", position = 8, required = true, defaultValue = "24",
                    description = "End hour (1-24 UTC) for time filtering") int endHour)
            throws Exception
    {
        _tracer.log("Submitting trade history fetch request [date=" + dateStr + ", numDays=" + numDays
                + ", symbols=" + commaDelimitedSymbols + ", format=" + format
                + ", groupBySymbol=" + groupBySymbol + ", startHour=" + startHour
                + ", endHour=" + endHour + "]", Tracer.Level.INFO);
        final StartCryptoTradeHistoryFetchRequestMessage request = StartCryptoTradeHistoryFetchRequestMessage.create(); 
        GregorianCalendar date;
        if (dateStr.equalsIgnoreCase("today"))
        {
            date = Utils.today();
        }
        else
        {
            date = Utils.fromYYYYMMDD(dateStr);
        }
        request.setStartDate(date.getTimeInMillis());
        request.setNumDays(numDays);
        if (commaDelimitedSymbols != null && commaDelimitedSymbols.trim().length() > 0 && !commaDelimitedSymbols.equalsIgnoreCase("all"))
        {
            String[] symbols = commaDelimitedSymbols.split(",");
            for (String symbol : symbols)
            {
                request.addSymbols(symbol.trim());
            }
        }
        request.setFormat(format);
        request.setGroupBySymbol(groupBySymbol);
        request.setStartHour(startHour);
        request.setEndHour(endHour);
        final StartCryptoTradeHistoryFetchResponseMessage response = (StartCryptoTradeHistoryFetchResponseMessage)_engine.injectRequestAndWaitForReply(request, 10000);
        if (response == null) throw new RuntimeException("timed out");
        try
        {
            final String status = response.getStatus();
            if (status == null) return "Started trade history fetch";
            else return status.toString();
        } finally {
            if (response != null) response.dispose();
        }
    }

    /**
     * Returns whether a trade fetch is queued or running.
     */
    @Command(name = "is_trade_history_fetch_running", displayName = "Check If Trade History Fetch Is Running",
            description = "Checks whether a fetch of trade history is currently running")
    public final boolean isTradeHistoryFetchRunning()
    {
        final IsCryptoTradeHistoryFetchRunningRequestMessage request = IsCryptoTradeHistoryFetchRunningRequestMessage.create();
        final IsCryptoTradeHistoryFetchRunningResponseMessage response = (IsCryptoTradeHistoryFetchRunningResponseMessage)_engine.injectRequestAndWaitForReply(request, 10000);
        if (response == null) throw new RuntimeException("timed out");
        try { return response.getIsRunning(); }
        finally { if (response != null) response.dispose(); }
    }

    /**
     * Throws with the handler's status when there was no trade fetch to cancel.
     */
    @Command(name = "cancel_trade_history_fetch", displayName = "Cancel Trade History Fetch",
            description = "Cancels the fetch of trade history if a fetch is currently running")
    public final void cancelTradeHistoryFetch() throws Exception
    {
        final CancelCryptoTradeHistoryFetchRequestMessage request = CancelCryptoTradeHistoryFetchRequestMessage.create();
        final CancelCryptoTradeHistoryFetchResponseMessage response = (CancelCryptoTradeHistoryFetchResponseMessage)_engine.injectRequestAndWaitForReply(request, 10000);
        if (response == null) throw new RuntimeException("timed out");
        try
        {
            final String status = response.getStatus();
            if (status != null) throw new Exception(status.toString());
        } finally {
            if (response != null) response.dispose();
        }
    }

    /**
     * Tick start command. Setting both noTrades and noQuotes makes the handler reject the request,
     * and that text is returned.
     */
    @Command(name = "start_tick_history_fetch", displayName = "Start Fetch Of Tick History",
            description = "Instructs the service to start the fetch of tick history")
    public final String fetchTickHistory(
            @Argument(name = "date", position = 1, required = true, defaultValue = "today",
                    description = "The start date to fetch history for (\"today\" for today or date in YYYY-MM-DD format") String dateStr,
            @Argument(name = "numDays", position = 2, required = true, defaultValue = "1",
                    description = "The number of days, starting backward from the start date, to fetch history for") int numDays,
            @Argument(name = "symbols", position = 3, required = true, defaultValue = "all",
                    description = "The comma delimited set of symbols to fetch history for") String commaDelimitedSymbols,
            @Argument(name = "format", position = 5, required = true, defaultValue = "Binary",
                    description = "What format to output the fetched ticks") FileFormat format,
            @Argument(name = "No Trades", position = 6, required = true, defaultValue = "false",
                    description = "Whether to exclude trades") boolean noTrades,
            @Argument(name = "No Quotes", position = 7, required = true, defaultValue = "false",
                    description = "Whether to exclude quotes") boolean noQuotes,
            @Argument(name = "Start Hour", position = 8, required = true, defaultValue = "0",
                    description = "Start hour (0-23 UTC) for time filtering") int startHour,
            @Argument(name = "End Hour", position = 9, required = true, defaultValue = "24",
                    description = "End hour (1-24 UTC) for time filtering") int endHour)
            throws Exception
    {
        _tracer.log("Submitting tick history fetch request [date=" + dateStr + ", numDays=" + numDays
                + ", symbols=" + commaDelimitedSymbols + ", format=" + format
                + ", noTrades=" + noTrades + ", noQuotes=" + noQuotes
                + ", startHour=" + startHour + ", endHour=" + endHour + "]", Tracer.Level.INFO);
        final StartCryptoTickHistoryFetchRequestMessage request = StartCryptoTickHistoryFetchRequestMessage.create(); 
        GregorianCalendar date;
        if (dateStr.equalsIgnoreCase("today"))
        {
            date = Utils.today();
        }
        else
        {
            date = Utils.fromYYYYMMDD(dateStr);
        }
        request.setStartDate(date.getTimeInMillis());
        request.setNumDays(numDays);
        if (commaDelimitedSymbols != null && commaDelimitedSymbols.trim().length() > 0 && !commaDelimitedSymbols.equalsIgnoreCase("all"))
        {
            String[] symbols = commaDelimitedSymbols.split(",");
            for (String symbol : symbols)
            {
                request.addSymbols(symbol.trim());
            }
        }
        request.setFormat(format);
        request.setNoTrades(noTrades);
        request.setNoQuotes(noQuotes);
        request.setStartHour(startHour);
        request.setEndHour(endHour);
        final StartCryptoTickHistoryFetchResponseMessage response = (StartCryptoTickHistoryFetchResponseMessage)_engine.injectRequestAndWaitForReply(request, 10000);
        if (response == null) throw new RuntimeException("timed out");
        try
        {
            final String status = response.getStatus();
            if (status == null) return "Started tick history fetch";
            else return status.toString();
        } finally {
            if (response != null) response.dispose();
        }
    }

    /**
     * Returns whether a tick fetch is queued or running.
     */
    @Command(name = "is_tick_history_fetch_running", displayName = "Check If Tick History Fetch Is Running",
            description = "Checks whether a fetch of tick history is currently running")
    public final boolean isTickHistoryFetchRunning()
    {
        final IsCryptoTickHistoryFetchRunningRequestMessage request = IsCryptoTickHistoryFetchRunningRequestMessage.create();
        final IsCryptoTickHistoryFetchRunningResponseMessage response = (IsCryptoTickHistoryFetchRunningResponseMessage)_engine.injectRequestAndWaitForReply(request, 10000);
        if (response == null) throw new RuntimeException("timed out");
        try { return response.getIsRunning(); }
        finally { if (response != null) response.dispose(); }
    }

    /**
     * Throws with the handler's status when there was no tick fetch to cancel.
     */
    @Command(name = "cancel_tick_history_fetch", displayName = "Cancel Tick History Fetch",
            description = "Cancels the fetch of tick history if a fetch is currently running")
    public final void cancelTickHistoryFetch() throws Exception
    {
        final CancelCryptoTickHistoryFetchRequestMessage request = CancelCryptoTickHistoryFetchRequestMessage.create();
        final CancelCryptoTickHistoryFetchResponseMessage response = (CancelCryptoTickHistoryFetchResponseMessage)_engine.injectRequestAndWaitForReply(request, 10000);
        if (response == null) throw new RuntimeException("timed out");
        try
        {
            final String status = response.getStatus();
            if (status != null) throw new Exception(status.toString());
        } finally {
            if (response != null) response.dispose();
        }
    }

	/**
	 * Parses from and to in America/New_York, injects a publish request, waits up to 30000 ms and
	 * returns the reply as indented JSON holding the count or the status.
	 */
	@Command(name = "publish_ohlcs", displayName = "Publish OHLC Messages", description = "Publishes OHLC messages for a security for a specified period")
	public final String publishOHLCs(
			@Argument(name = "Frequency", position = 1, required = true, description = "The OHLC frequency") OHLCFrequency frequency,
			@Argument(name = "Symbol", position = 2, required = true, description = "The symbol") String symbol,
			@Argument(name = "From", position = 3, required = true, description = "The beginning date/time (YYYY-MM-DDThh:mm:ss)") String from,
			@Argument(name = "To", position = 4, required = true, description = "The end date/time (YYYY-MM-DDThh:mm:ss)") String to) throws Exception
	{
		final PublishHistoricalCryptoOHLCsRequestMessage request = PublishHistoricalCryptoOHLCsRequestMessage.create();
		final PublishHistoricalCryptoOHLCsRequestMessage.Serializer serializer = request.serializer();
		serializer
			.frequency(frequency)
			.symbol(symbol)
			.from(toTimestampFromYYYYMMddHHmmss(from))
			.to(toTimestampFromYYYYMMddHHmmss(to))
			.done();
		final PublishHistoricalCryptoOHLCsResponseMessage response = (PublishHistoricalCryptoOHLCsResponseMessage)_engine.injectRequestAndWaitForReply(request, 30000);
		if (response != null)
		{
			try
			{
				return toPrettyJson(response.serializeToJson());
			}
			finally
			{
				response.dispose();
			}
		}
		else
		{
			throw new RuntimeException("timed out");
		}
	}
	
    /**
     * Waits up to 60000 ms. A status text is returned as is. Without one, Complete or Running is
     * returned by name. The handler always stores Complete, so a NotRun reply is reported as an
     * internal error.
     */
    @Command(name = "run_eod", displayName = "Run EOD", description = "Instructs the service to perform EOD processing")
    public final String runEOD() throws Exception
	{
    	final RunEODRequestMessage request = RunEODRequestMessage.create();
		request.serializer();
		final RunEODResponseMessage response = (RunEODResponseMessage)_engine.injectRequestAndWaitForReply(request, 60000);
		if (response == null) throw new RuntimeException("timed out");
		try
		{
			final XString status = response.getStatusUnsafe();
			if (status == null || status.isNull())
			{
				final EODState eodState = response.getState();
				switch (eodState)
				{
				case NotRun:
					return "Internal Error [invalid EOD state '" + eodState + "']";
				case Running:
				case Complete:
					return eodState.toString();
				default:
					throw new IllegalStateException("unknown EOD state '" + eodState + "'");
				}
			}
			else
			{
				return status.toString();
			}
		}
		finally
		{
			if (response != null) response.dispose();
		}
	}
	
    /**
     * Waits only 1000 ms. NotRun and Complete give false and Running gives true; any other state
     * throws.
     */
    @Command(name = "is_eod_running", displayName = "Check if EOD is running", description = "Fetches whether EOD is currently running on the service or not")
    public final boolean isEODRunning() 
    {
    	final GetLastRunEODStateResponseMessage response = (GetLastRunEODStateResponseMessage)_engine.injectRequestAndWaitForReply(GetLastRunEODStateRequestMessage.create(), 1000);
    	if (response == null) throw new RuntimeException("timed out");
    	switch (response.getState())
    	{
    	case NotRun:
    	case Complete:
    		return false;
    	case Running:
    		return true;
    	default:
			throw new IllegalStateException("unknown EOD state '" + response.getState() + "'");
    	}
    }
    
    /**
     * valueOf needs the exact constant name, so "Minute" works and "minute" throws
     * IllegalArgumentException before any request is sent. Waits up to 300000 ms and returns the
     * reply as indented JSON.
     */
    @Command(name = "index_ohlc_history", displayName = "Index OHLC History", description = "Index unindexed OHLC history files and reload in-memory map")
    public final String indexOHLCHistory(
        @Argument(name = "frequency", position = 1, required = true, description = "OHLC frequency (Second, Minute, Hour, Day)") String frequencyStr
    ) throws Exception 
    {
        final IndexOHLCHistoryRequestMessage request = IndexOHLCHistoryRequestMessage.create();
        request.setFrequency(OHLCFrequency.valueOf(frequencyStr));
        final IndexOHLCHistoryResponseMessage response = (IndexOHLCHistoryResponseMessage)_engine.injectRequestAndWaitForReply(request, 300000);
        if (response == null) throw new RuntimeException("timed out");
        try 
        {
            return toPrettyJson(response.serializeToJson());
        } 
        finally 
        {
            if (response != null) response.dispose();
        }
    }

}
