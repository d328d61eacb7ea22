/*
 * Turns a stream of crypto trade messages into per-symbol OHLC bars at second, minute and hour
 * resolution, plus running New York day aggregates, and answers queries and live-stream
 * subscriptions over that data. Each trade is folded into the symbol's open bar for every enabled
 * frequency. Clock tick messages close bars whose period has rolled over, which publishes or
 * streams them, feeds the optional SMA/EMA calculators, appends them to per-symbol history and, if
 * configured, pads gaps with flat bars. A trade whose bucket is already closed amends the stored
 * bar in place, is counted as late and is republished. Per-symbol data and subscriber maps live in
 * the Repository that is passed into every handler, while the lateness counters and the newest
 * source timestamp are plain fields of Main.
 */
package com.belrolin.crypto.agg;

import com.belrolin.analytics.entities.HistoricalEMA;
import com.belrolin.analytics.entities.HistoricalSMA;
import com.belrolin.analytics.indicators.EMACalculator;
import com.belrolin.analytics.indicators.SMACalculator;
import com.belrolin.crypto.agg.state.CurrentDayAggregates;
import com.belrolin.crypto.agg.state.CurrentHourOHLC;
import com.belrolin.crypto.agg.state.CurrentMinuteOHLC;
import com.belrolin.crypto.agg.state.CurrentSecondOHLC;
import com.belrolin.crypto.agg.state.HistoricalOHLC;
import com.belrolin.crypto.agg.state.Repository;
import com.belrolin.crypto.agg.state.SubscribedSymbol;
import com.belrolin.crypto.agg.state.Symbol;
import com.belrolin.roe.ClearStoreRequestMessage;
import com.belrolin.roe.ClockTickMessage;
import com.belrolin.roe.CryptoAggregateFieldsWithSymbol;
import com.belrolin.roe.CryptoDayOHLCMessage;
import com.belrolin.roe.CryptoHourEMAMessage;
import com.belrolin.roe.CryptoHourOHLCMessage;
import com.belrolin.roe.CryptoHourSMAMessage;
import com.belrolin.roe.CryptoMinuteEMAMessage;
import com.belrolin.roe.CryptoMinuteOHLCMessage;
import com.belrolin.roe.CryptoMinuteSMAMessage;
import com.belrolin.roe.CryptoSecondEMAMessage;
import com.belrolin.roe.CryptoSecondOHLCMessage;
import com.belrolin.roe.CryptoSecondSMAMessage;
import com.belrolin.roe.CryptoTradeMessage;
import com.belrolin.roe.Dataset;
import com.belrolin.roe.EmptyMessage;
import com.belrolin.roe.GetLatestLiveCryptoOHLCTradeReceiptTimeRequestMessage;
import com.belrolin.roe.GetLatestLiveCryptoOHLCTradeReceiptTimeResponseMessage;
import com.belrolin.roe.GetLiveCryptoEMAsRequestMessage;
import com.belrolin.roe.GetLiveCryptoEMAsResponseMessage;
import com.belrolin.roe.GetLiveCryptoOHLCsRequestMessage;
import com.belrolin.roe.GetLiveCryptoOHLCsResponseMessage;
import com.belrolin.roe.GetLiveCryptoSMAsRequestMessage;
import com.belrolin.roe.GetLiveCryptoSMAsResponseMessage;
import com.belrolin.roe.GetLiveCryptoTradeAggregatesRequestMessage;
import com.belrolin.roe.GetLiveCryptoTradeAggregatesResponseMessage;
import com.belrolin.roe.GetOHLCStatsRequestMessage;
import com.belrolin.roe.GetOHLCStatsResponseMessage;
import com.belrolin.roe.MALine;
import com.belrolin.roe.OHLCFrequency;
import com.belrolin.roe.PingRequestMessage;
import com.belrolin.roe.PingResponseMessage;
import com.belrolin.roe.SubscribeLiveCryptoOHLCRequestMessage;
import com.belrolin.roe.SubscribeLiveCryptoOHLCResponseMessage;
import com.belrolin.roe.SubscribeLiveEMARequestMessage;
import com.belrolin.roe.SubscribeLiveEMAResponseMessage;
import com.belrolin.roe.SubscribeLiveSMARequestMessage;
import com.belrolin.roe.SubscribeLiveSMAResponseMessage;
import com.belrolin.roe.SystemOperatingMode;
import com.belrolin.roe.UnsubscribeLiveCryptoOHLCRequestMessage;
import com.belrolin.roe.UnsubscribeLiveCryptoOHLCResponseMessage;
import com.belrolin.roe.UnsubscribeLiveEMARequestMessage;
import com.belrolin.roe.UnsubscribeLiveEMAResponseMessage;
import com.belrolin.roe.UnsubscribeLiveSMARequestMessage;
import com.belrolin.roe.UnsubscribeLiveSMAResponseMessage;
import com.belrolin.utils.BoundaryCrossing;
import com.neeve.aep.AepEngine;
import com.neeve.aep.AepMessageSender;
import com.neeve.aep.IAepApplicationStateFactory;
import com.neeve.aep.annotations.EventHandler;
import com.neeve.aep.event.AepMessagingPrestartEvent;
import com.neeve.cli.annotations.Command;
import com.neeve.config.Config;
import com.neeve.lang.XIterator;
import com.neeve.lang.XString;
import com.neeve.lang.XStringDeserializer;
import com.neeve.lang.XStringIterator;
import com.neeve.rog.IRogFieldReflector;
import com.neeve.rog.IRogMessage;
import com.neeve.rog.impl.RogXStringMap;
import com.neeve.server.app.annotations.AppHAPolicy;
import com.neeve.server.app.annotations.AppInjectionPoint;
import com.neeve.server.app.annotations.AppStat;
import com.neeve.server.app.annotations.AppStateFactoryAccessor;
import com.neeve.sma.MessageView;
import com.neeve.stats.IStats;
import com.neeve.stats.StatsFactory;
import com.neeve.trace.Tracer;
import com.neeve.trace.Tracer.Level;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Queue;
import java.util.TimeZone;

/**
 * The bars, histories and subscriber maps that the handlers change all sit under the Repository
 * built by getStateFactory. The fields of this class hold configuration, reusable scratch objects,
 * the sender and engine handles, and the lateness counters. Because handlers receive the
 * Repository as an argument, helpers take it as a parameter rather than keeping it in a field.
 */
@AppHAPolicy(AepEngine.HAPolicy.StateReplication)
public class Main
{
    // --------------------------------------------------------------------------------------------
    // internals
    
    //
    private static final long   SECOND_PERIOD_MS = 1000; // 1 second
    /**
     * 60,000 ms. The bucket helpers divide by these periods, so changing one moves every bucket
     * boundary for that frequency and also the step used when filling empty bars.
     */
    private static final long   MINUTE_PERIOD_MS = 60 * SECOND_PERIOD_MS;     // 1 minute
    private static final long   HOUR_PERIOD_MS = 60 * MINUTE_PERIOD_MS;       // 1 hour
    /**
     * 86,400,000 ms; the l suffix makes the product a long. It is the span subtracted from New
     * York midnight for the pruning cutoff, and the divisor in
     * startOfDayContainingMillisTimestamp.
     */
    private static final long   NUM_MILLIS_PER_DAY = 24l * HOUR_PERIOD_MS;

    // Empty-bar modes: FLAT fills empty buckets with flat bars carrying the last close,
    // SUPPRESS leaves them out.
    private static final int EMPTY_BAR_FLAT = 1;
    /**
     * Only a mode equal to EMPTY_BAR_FLAT starts filling in onClockTickMessage. The value 2, and
     * any other configured integer, leaves gaps as they are.
     */
    private static final int EMPTY_BAR_SUPPRESS = 2;
    
    // operating mode
    private final SystemOperatingMode _som;

    // publishing flags
    private final boolean          _publishSecondOHLCs;
    /**
     * Publish flags send closed bars through the sender's default route. Store flags append closed
     * bars to the symbol's history queue, which the live OHLC query, late-trade amendment and
     * empty-bar filling all read. When publish, store and the frequency's subscriber map are all
     * off, trades skip that frequency entirely.
     */
    private final boolean          _storeSecondOHLCs;
    private final boolean          _publishMinuteOHLCs;
    private final boolean          _storeMinuteOHLCs;
    private final boolean          _publishHourOHLCs;
    private final boolean          _storeHourOHLCs;

    // sma/ema
    private final boolean          _secondOHLCsSMAProcess;
    /**
     * For each frequency, the process flag feeds each closed bar's close into the SMA calculator.
     * The publish flag only matters when process is on, because indicator messages are built
     * inside that branch. The constructor checks that the slow period is not below the fast
     * period.
     */
    private final boolean          _secondOHLCsSMAPublish;
    private final int              _secondOHLCsSMASlowLinePeriods;
    private final int              _secondOHLCsSMAFastLinePeriods;
    private final boolean          _minuteOHLCsSMAProcess;
    private final boolean          _minuteOHLCsSMAPublish;
    private final int              _minuteOHLCsSMASlowLinePeriods;
    private final int              _minuteOHLCsSMAFastLinePeriods;
    private final boolean          _hourOHLCsSMAProcess;
    private final boolean          _hourOHLCsSMAPublish;
    private final int              _hourOHLCsSMASlowLinePeriods;
    private final int              _hourOHLCsSMAFastLinePeriods;
    
    /**
     * Same layout for EMAs, plus a signal-line period that is passed to EMACalculator together
     * with the slow and fast periods.
     */
    private final boolean          _secondOHLCsEMAProcess;
    private final boolean          _secondOHLCsEMAPublish;
    private final int              _secondOHLCsEMASlowLinePeriods;
    private final int              _secondOHLCsEMAFastLinePeriods;
    private final int              _secondOHLCsEMASignalLinePeriods;
    private final boolean          _minuteOHLCsEMAProcess;
    private final boolean          _minuteOHLCsEMAPublish;
    private final int              _minuteOHLCsEMASlowLinePeriods;
    private final int              _minuteOHLCsEMAFastLinePeriods;
    private final int              _minuteOHLCsEMASignalLinePeriods;
    private final boolean          _hourOHLCsEMAProcess;
    private final boolean          _hourOHLCsEMAPublish;
    private final int              _hourOHLCsEMASlowLinePeriods;
    private final int              _hourOHLCsEMAFastLinePeriods;
    private final int              _hourOHLCsEMASignalLinePeriods;
    
    /**
     * Smoothing factor passed to every EMACalculator call; the constructor fixes it at 2 instead
     * of reading it from configuration.
     */
    private final int              _smoothing;

    // Empty-bar padding mode per frequency (only meaningful when the matching _*OHLCsStore=true).
    // Only consulted on clock ticks.
    private final int              _secondEmptyBarMode;
    private final int              _minuteEmptyBarMode;
    private final int              _hourEmptyBarMode;

    // when set, stored historical OHLCs older than the start of the previous day are pruned
    // (trading deployments only)
    private final boolean          _pruneHistoricalOHLCs;

    // --------------------------------------------------------------------------------------------
    // reuseable internals
    
    private final class CryptoTradeMessagePojo extends CryptoTradeMessage.Deserializer.AbstractCallbackImpl
    {
        /**
         * Single mutable target for the trade deserializer's callbacks. run() calls the handle
         * methods, and the values land in these fields. The symbol buffer is reused, so its
         * contents change with every trade and must not be held past the handler.
         */
        final XString  symbol = XString.create();
        double         price;
        double         size;
        long           exchangeTs;

        /**
         * Must run before each deserialization. Otherwise a field whose callback did not fire
         * would keep the previous trade's value; for example, a trade arriving without a size
         * would inherit the last trade's size.
         */
        final CryptoTradeMessagePojo reset()
        {
            symbol.clear(false);
            price = 0.0;
            size = 0.0;
            exchangeTs = 0;
            
            return this;
        }
        
        @Override
        public final void handleTradePrice(double val)
        {
            price = val;
        }

        @Override
        public final void handleTradeSize(double val)
        {
            size = val;
        }

        @Override
        public final void handleExchangeTimestamp(long val)
        {
            exchangeTs = val;
        }

        @Override
        public final void handleSymbol(XStringDeserializer val)
        {
            // Fills the reused symbol buffer from the deserializer instead of creating a new
            // string for each trade.
            val.getTo(symbol);
        }
    };
    
    /**
     * One instance serves all trades. onCryptoTradeMessage resets and refills it, then passes it
     * to every apply and amend method.
     */
    private final CryptoTradeMessagePojo _cryptoTradeMessagePojo;
    /**
     * Scratch buffer for symbol names read from request iterators with nextInto. Each loop step
     * overwrites it, so a value read from it is only valid until the next nextInto.
     */
    private final XString                _tempXString;
    
    /**
     * Reused calendar in the America/New_York zone. getCurrentDayTimestamp overwrites its time on
     * every call, so day boundaries follow New York midnight rather than UTC.
     */
    private final GregorianCalendar _calendar;
    
    // field reflector for HistoricalOHLC timestamp field
    private final IRogFieldReflector<HistoricalOHLC, Long> _historicalOHLCTimestampFieldReflector;

    // --------------------------------------------------------------------------------------------
    // stats
    
    // late trades amending already-stored bars; also reported by the get_ohlc_stats command
    @AppStat
    private final IStats.Counter _lateUpdatesStat =
            StatsFactory.createCounterStat("Late OHLC Updates");
    /**
     * Each amendment adds its lateness in milliseconds here; the same value also feeds the plain
     * running counters below.
     */
    @AppStat
    private final IStats.Latencies _tradeLatenessStat =
            StatsFactory.createLatencyStat("Trade Lateness (ms)");

    // running counters for get_ohlc_stats
    private long _maxSourceTs;        // newest exchange timestamp seen on any trade
    /**
     * Total late amendments since start or since the last clear-store request; incremented
     * alongside _lateUpdatesStat in recordLateness.
     */
    private long _lateUpdatesTotal;
    private long _latenessSamples;
    /**
     * Sum and sample count give the mean reported by onGetOHLCStatsRequest. For example,
     * latenesses of 1,000 and 2,000 ms give sum 3,000, samples 2 and mean 1,500.0. All four
     * counters reset to 0 on a clear-store request.
     */
    private long _latenessSumMs;
    private long _latenessMaxMs;

    private final Tracer _tracer;
    /**
     * Used only by the get_ohlc_stats command, to inject a request into the engine and wait for
     * its reply.
     */
    private AepEngine _engine;
    /**
     * Every publish, stream send and reply in this class goes through this injected sender.
     */
    private AepMessageSender _messageSender;

    /**
     * Bus that carries streamed bars, streamed indicators and every subscribe/unsubscribe
     * response. publishData uses the sender's default routing instead.
     */
    private static final String AGG_STREAM_BUS = "belrolin-crypto-agg-stream";

    // ---------------------------------------------------------------------------------------------------------------
    // constructor
    
    public Main()
    {
        // The configured text is converted with SystemOperatingMode.valueOf and shown in the
        // configuration dump below.
        _som = SystemOperatingMode.valueOf(Config.getValue("belrolin.crypto.agg.som", "Live"));
        // Defaults: second bars are neither published nor stored, while minute and hour bars are
        // both. A default deployment therefore does second-level work only when a live second
        // subscriber exists.
        _publishSecondOHLCs = Config.getValue("belrolin.crypto.agg.second.ohlc.publish", false);
        _storeSecondOHLCs = Config.getValue("belrolin.crypto.agg.second.ohlc.store", false);
        _publishMinuteOHLCs = Config.getValue("belrolin.crypto.agg.minute.ohlc.publish", true);
        _storeMinuteOHLCs = Config.getValue("belrolin.crypto.agg.minute.ohlc.store", true);
        _publishHourOHLCs = Config.getValue("belrolin.crypto.agg.hour.ohlc.publish", true);
        _storeHourOHLCs = Config.getValue("belrolin.crypto.agg.hour.ohlc.store", true);
        
        // Indicator processing is off by default for every frequency. Publish defaults to true, so
        // turning process on is enough to start publishing that indicator. The default periods
        // 50/10 pass the slow >= fast check.
        _secondOHLCsSMAProcess = Config.getValue("belrolin.crypto.agg.second.sma.process", false);
        _secondOHLCsSMAPublish = Config.getValue("belrolin.crypto.agg.second.sma.publish", true);
        _secondOHLCsSMASlowLinePeriods = Config.getValue("belrolin.crypto.agg.second.sma.slowline.periods", 50);
        _secondOHLCsSMAFastLinePeriods = Config.getValue("belrolin.crypto.agg.second.sma.fastline.periods", 10);
        
        _minuteOHLCsSMAProcess = Config.getValue("belrolin.crypto.agg.minute.sma.process", false);
        _minuteOHLCsSMAPublish = Config.getValue("belrolin.crypto.agg.minute.sma.publish", true);
        _minuteOHLCsSMASlowLinePeriods = Config.getValue("belrolin.crypto.agg.minute.sma.slowline.periods", 50);
        _minuteOHLCsSMAFastLinePeriods = Config.getValue("belrolin.crypto.agg.minute.sma.fastline.periods", 10);
        
        _hourOHLCsSMAProcess = Config.getValue("belrolin.crypto.agg.hour.sma.process", false);
        _hourOHLCsSMAPublish = Config.getValue("belrolin.crypto.agg.hour.sma.publish", true);
        _hourOHLCsSMASlowLinePeriods = Config.getValue("belrolin.crypto.agg.hour.sma.slowline.periods", 50);
        _hourOHLCsSMAFastLinePeriods = Config.getValue("belrolin.crypto.agg.hour.sma.fastline.periods", 10);
        
        // EMA defaults are slow 26 and fast 12, with a signal period of 12.
        _secondOHLCsEMAProcess = Config.getValue("belrolin.crypto.agg.second.ema.process", false);
        _secondOHLCsEMAPublish = Config.getValue("belrolin.crypto.agg.second.ema.publish", true);
        _secondOHLCsEMASlowLinePeriods = Config.getValue("belrolin.crypto.agg.second.ema.slowline.periods", 26);
        _secondOHLCsEMAFastLinePeriods = Config.getValue("belrolin.crypto.agg.second.ema.fastline.periods", 12);
        _secondOHLCsEMASignalLinePeriods = Config.getValue("belrolin.crypto.agg.second.ema.sigline.periods", 12);
        
        _minuteOHLCsEMAProcess = Config.getValue("belrolin.crypto.agg.minute.ema.process", false);
        _minuteOHLCsEMAPublish = Config.getValue("belrolin.crypto.agg.minute.ema.publish", true);
        _minuteOHLCsEMASlowLinePeriods = Config.getValue("belrolin.crypto.agg.minute.ema.slowline.periods", 26);
        _minuteOHLCsEMAFastLinePeriods = Config.getValue("belrolin.crypto.agg.minute.ema.fastline.periods", 12);
        _minuteOHLCsEMASignalLinePeriods = Config.getValue("belrolin.crypto.agg.minute.ema.sigline.periods", 12);
        
        _hourOHLCsEMAProcess = Config.getValue("belrolin.crypto.agg.hour.ema.process", false);
        _hourOHLCsEMAPublish = Config.getValue("belrolin.crypto.agg.hour.ema.publish", true);
        _hourOHLCsEMASlowLinePeriods = Config.getValue("belrolin.crypto.agg.hour.ema.slowline.periods", 26);
        _hourOHLCsEMAFastLinePeriods = Config.getValue("belrolin.crypto.agg.hour.ema.fastline.periods", 12);
        _hourOHLCsEMASignalLinePeriods = Config.getValue("belrolin.crypto.agg.hour.ema.sigline.periods", 12);
        
        _smoothing = 2;

        // All frequencies default to suppressing empty bars; each is overridable via
        // belrolin.crypto.agg.<frequency>.ohlc.emptybar.
        _secondEmptyBarMode = Config.getValue("belrolin.crypto.agg.second.ohlc.emptybar",
                                              EMPTY_BAR_SUPPRESS);
        _minuteEmptyBarMode = Config.getValue("belrolin.crypto.agg.minute.ohlc.emptybar",
                                              EMPTY_BAR_SUPPRESS);
        _hourEmptyBarMode   = Config.getValue("belrolin.crypto.agg.hour.ohlc.emptybar",
                                              EMPTY_BAR_SUPPRESS);

        // Case-insensitive match. When belrolin.deployment.type is unset, the empty default turns
        // pruning off.
        _pruneHistoricalOHLCs = "trading".equalsIgnoreCase(
                Config.getValue("belrolin.deployment.type", ""));

        // The pojo, calendar and scratch string are created once here and reused by every handler.
        _cryptoTradeMessagePojo = new CryptoTradeMessagePojo();
        _calendar = new GregorianCalendar(TimeZone.getTimeZone("America/New_York"));
        _tempXString = XString.create();
        
        // get field reflector for HistoricalOHLC "Timestamp" field
        _historicalOHLCTimestampFieldReflector = HistoricalOHLC.getFieldReflector("Timestamp");
        // Construction fails when HistoricalOHLC has no field named Timestamp, so
        // pruneHistoricalOHLCs never runs with a null reflector.
        if (_historicalOHLCTimestampFieldReflector == null)
        {
            throw new InternalError("no field reflector for 'Timestamp' field in the HistoricalOHLC entity");
        }
        
        // show configuration
        _tracer = Tracer.get("belrolin.crypto.agg");
        // Writes the effective configuration at CONFIG level. Indicator lines show the process
        // flag, then fast/slow for SMA and fast/slow/signal for EMA; with defaults they read
        // N-10/50 and N-12/26/12.
        _tracer.log("Configuration {", Tracer.Level.CONFIG);
        _tracer.log("...SystemOperatingMode=" + _som, Tracer.Level.CONFIG);
        _tracer.log("...storeSecondOHCs=" + _storeSecondOHLCs, Tracer.Level.CONFIG);
        _tracer.log("...publishSecondOHCs=" + _publishSecondOHLCs, Tracer.Level.CONFIG);
        _tracer.log("...storeMinuteOHCs=" + _storeMinuteOHLCs, Tracer.Level.CONFIG);
        _tracer.log("...publishMinuteOHCs=" + _publishMinuteOHLCs, Tracer.Level.CONFIG);
        _tracer.log("...storeHourOHCs=" + _storeHourOHLCs, Tracer.Level.CONFIG);
        _tracer.log("...publishHourOHCs=" + _publishHourOHLCs, Tracer.Level.CONFIG);
        _tracer.log("...second SMA (" + (_secondOHLCsSMAProcess ? "Y" : "N") + "-" + _secondOHLCsSMAFastLinePeriods + "/" + _secondOHLCsSMASlowLinePeriods + "), EMA ("
                + (_secondOHLCsEMAProcess ? "Y" : "N") + "-" + _secondOHLCsEMAFastLinePeriods + "/" + _secondOHLCsEMASlowLinePeriods + "/" + _secondOHLCsEMASignalLinePeriods + ")", Tracer.Level.CONFIG);
        _tracer.log("...minute SMA (" + (_minuteOHLCsSMAProcess ? "Y" : "N") + "-" + _minuteOHLCsSMAFastLinePeriods + "/" + _minuteOHLCsSMASlowLinePeriods + "), EMA ("
                + (_minuteOHLCsEMAProcess ? "Y" : "N") + "-" + _minuteOHLCsEMAFastLinePeriods + "/" + _minuteOHLCsEMASlowLinePeriods + "/" + _minuteOHLCsEMASignalLinePeriods + ")", Tracer.Level.CONFIG);
        _tracer.log("...hour SMA (" + (_hourOHLCsSMAProcess ? "Y" : "N") + "-" + _hourOHLCsSMAFastLinePeriods + "/" + _hourOHLCsSMASlowLinePeriods + "), EMA ("
                + (_hourOHLCsEMAProcess ? "Y" : "N") + "-" + _hourOHLCsEMAFastLinePeriods + "/" + _hourOHLCsEMASlowLinePeriods + "/" + _hourOHLCsEMASignalLinePeriods + ")", Tracer.Level.CONFIG);
        _tracer.log("...pruneHistoricalOHLCs=" + _pruneHistoricalOHLCs
                + " (trading environment only)", Tracer.Level.CONFIG);
        _tracer.log("}", Tracer.Level.CONFIG);

        // validate parameters
        if (_secondOHLCsSMASlowLinePeriods < _secondOHLCsSMAFastLinePeriods)
        {
            // Each check rejects slow < fast for one indicator and frequency; equal periods pass.
            // For example, slow 5 with fast 10 throws here and the application fails to construct,
            // while 50/10 passes.
            throw new RuntimeException("second sma slow line periods must be >= fast line periods");
        }
        if (_minuteOHLCsSMASlowLinePeriods < _minuteOHLCsSMAFastLinePeriods)
        {
            throw new RuntimeException("minute sma slow line periods must be >= fast line periods");
        }
        if (_hourOHLCsSMASlowLinePeriods < _hourOHLCsSMAFastLinePeriods)
        {
            throw new RuntimeException("hour sma slow line periods must be >= fast line periods");
        }
        if (_secondOHLCsEMASlowLinePeriods < _secondOHLCsEMAFastLinePeriods)
        {
            throw new RuntimeException("second ema slow line periods must be >= fast line periods");
        }
        if (_minuteOHLCsEMASlowLinePeriods < _minuteOHLCsEMAFastLinePeriods)
        {
            throw new RuntimeException("minute ema slow line periods must be >= fast line periods");
        }
        if (_hourOHLCsEMASlowLinePeriods < _hourOHLCsEMAFastLinePeriods)
        {
            throw new RuntimeException("hour ema slow line periods must be >= fast line periods");
        }
    }

    /**
     * Floors a millisecond timestamp to its bucket by integer division. For example, 125,500
     * becomes 125,000 here, 120,000 in the minute helper and 0 in the hour helper. Division
     * truncates toward zero, so this is flooring only for non-negative epoch times.
     */
    private final long startOfSecondContainingMillisTimestamp(long ts)
    {
        return (ts / SECOND_PERIOD_MS) * SECOND_PERIOD_MS;
    }
    
    private final long startOfMinuteContainingMillisTimestamp(long ts)
    {
        return (ts / MINUTE_PERIOD_MS) * MINUTE_PERIOD_MS;
    }
    
    private final long startOfHourContainingMillisTimestamp(long ts)
    {
        return (ts / HOUR_PERIOD_MS) * HOUR_PERIOD_MS;
    }
    
    /**
     * Counts whole UTC days from the epoch, unlike getCurrentDayTimestamp, which uses New York
     * midnight.
     */
    private final long startOfDayContainingMillisTimestamp(long ts)
    {
        return (ts / NUM_MILLIS_PER_DAY) * NUM_MILLIS_PER_DAY;
    }
    
    // ---------------------------------------------------------------------------------------------------------------
    // methods

    private final Symbol getSymbol(XString symbolName, Repository repository, boolean createIfNotExist)
    {
        // Symbols are keyed by name in the repository map. With createIfNotExist false, an unknown
        // name returns null, which the query handlers treat as no data. With true, a new empty
        // Symbol is first put under that name.
        Symbol symbol = repository.getSymbols().get(symbolName);
        if (symbol == null && createIfNotExist)
        {
            repository.getSymbols().put(symbolName, symbol = Symbol.create());
        }
        return symbol;
    }

    /**
     * Trade-path shorthand: a trade for an unseen symbol always creates it.
     */
    private final Symbol getSymbol(XString symbolName, Repository repository)
    {
        return getSymbol(symbolName, repository, true);
    }

    // second
    
    private final CurrentSecondOHLC newCurrentSecondOHLC(Symbol symbol)
    {
        // Creates a fresh current bar and attaches it to the symbol. Later trades and ticks update
        // this same object in place.
        CurrentSecondOHLC ohlc = CurrentSecondOHLC.create();
        symbol.setCurrentSecondOHLC(ohlc);
        
        return ohlc;
    }

    /**
     * Creates the bar lazily. Callers such as onClockTickMessage therefore always get a non-null
     * object, which may still have volume 0.
     */
    private final CurrentSecondOHLC getCurrentSecondOHLC(Symbol symbol)
    {
        CurrentSecondOHLC ohlc = symbol.getCurrentSecondOHLC();
        if (ohlc == null)
        {
            ohlc = newCurrentSecondOHLC(symbol);
        }
        return ohlc;
    }
    
    /**
     * Resets the bar in place after it is finalized instead of replacing it, so the symbol keeps
     * the same object. Volume is cleared explicitly because the apply and tick code treat volume >
     * 0 as the sign of an open bar.
     */
    private final CurrentSecondOHLC clearCurrentSecondOHLC(CurrentSecondOHLC ohlc)
    {
        ohlc.clearVolume();
        ohlc.clear(false, false);
        
        return ohlc;
    }
    
    // minute
    
    private final CurrentMinuteOHLC newCurrentMinuteOHLC(Symbol symbol)
    {
        CurrentMinuteOHLC ohlc = CurrentMinuteOHLC.create();
        symbol.setCurrentMinuteOHLC(ohlc);
        
        return ohlc;
    }
    
    private final CurrentMinuteOHLC getCurrentMinuteOHLC(Symbol symbol)
    {
        CurrentMinuteOHLC ohlc = symbol.getCurrentMinuteOHLC();
        if (ohlc == null)
        {
            ohlc = newCurrentMinuteOHLC(symbol);
        }
        return ohlc;
    }
    
    private final CurrentMinuteOHLC clearCurrentMinuteOHLC(CurrentMinuteOHLC ohlc)
    {
        ohlc.clearVolume();
        ohlc.clear(false, false);
        
        return ohlc;
    }
    
    // hour
    
    private final CurrentHourOHLC newCurrentHourOHLC(Symbol symbol)
    {
        CurrentHourOHLC ohlc = CurrentHourOHLC.create();
        symbol.setCurrentHourOHLC(ohlc);
        
        return ohlc;
    }
    
    private final CurrentHourOHLC getCurrentHourOHLC(Symbol symbol)
    {
        CurrentHourOHLC ohlc = symbol.getCurrentHourOHLC();
        if (ohlc == null)
        {
            ohlc = newCurrentHourOHLC(symbol);
        }
        return ohlc;
    }
    
    private final CurrentHourOHLC clearCurrentHourOHLC(CurrentHourOHLC ohlc)
    {
        ohlc.clearVolume();
        ohlc.clear(false, false);
        
        return ohlc;
    }
    
    // day

    private final long getCurrentDayTimestamp()
    {
        // Sets the reused calendar to the wall clock, then zeroes hour, minute, second and
        // millisecond, giving the epoch millis of the latest New York midnight. It reads
        // System.currentTimeMillis, not trade or tick timestamps, so days are assigned by
        // processing time even for replayed or late data.
        _calendar.setTimeInMillis(System.currentTimeMillis());
        _calendar.set(_calendar.get(Calendar.YEAR), _calendar.get(Calendar.MONTH), _calendar.get(Calendar.DAY_OF_MONTH),
                      0, 0, 0);
        _calendar.set(Calendar.MILLISECOND, 0);
        
        return _calendar.getTimeInMillis();
    }
    
    private final CurrentDayAggregates newCurrentDayAggregates(Symbol symbol)
    {
        // The day stamp is taken when the aggregates object is created: on the symbol's first trade
        // and on its first trade of each New York day.
        CurrentDayAggregates aggregates = CurrentDayAggregates.create();
        aggregates.setSymbolFrom(symbol.getNameUnsafe());
        aggregates.setTimestamp(getCurrentDayTimestamp());
        symbol.setCurrentDayAggregates(aggregates);
        
        return aggregates;
    }
    
    /**
     * Called on every trade. If the stored day stamp differs from the current New York midnight,
     * the day changed since this symbol's last trade (for example, last trade at 23:59 and the
     * next at 00:01). The old aggregates then go out as a day bar and new ones replace them. A
     * symbol with no trades after midnight keeps the previous day's aggregates until its next
     * trade.
     */
    private final CurrentDayAggregates getCurrentDayAggregates(Symbol symbol)
    {
        CurrentDayAggregates aggregates = symbol.getCurrentDayAggregates();
        if (aggregates == null)
        {
            aggregates = newCurrentDayAggregates(symbol);
        }
        else if (aggregates.getTimestamp() != getCurrentDayTimestamp())
        {
            // a new New York day: publish the finished day's bar and start fresh aggregates
            publishDayOHLC(symbol, aggregates);
            aggregates = newCurrentDayAggregates(symbol);
        }
        
        return aggregates;
    }
    
    // publishing
    
    private final void publishData(IRogMessage message)
    {
        // Default route of the sender, used for published bars and indicators.
        _messageSender.sendMessage(message);
    }
    
    private final void streamLive(IRogMessage message)
    {
        // Sends on the named stream bus, which is the path live subscribers read.
        _messageSender.sendMessageThroughBus(AGG_STREAM_BUS, message);
    }

    // second ohlc
    
    private final CryptoSecondOHLCMessage buildSecondOHLC(Symbol symbol, CurrentSecondOHLC ohlc)
    {
        // Copies the current bar's fields, including trade count, into a new message tagged with
        // dataset Crypto. The minute and hour builders do the same for their bar types.
        CryptoSecondOHLCMessage message = CryptoSecondOHLCMessage.create();
        CryptoSecondOHLCMessage.Serializer serializer = message.serializer(256);
        serializer.symbol(symbol.getNameUnsafe()).dataset(Dataset.Crypto)
                .timestamp(ohlc.getTimestamp()).open(ohlc.getOpen()).high(ohlc.getHigh())
                .low(ohlc.getLow()).close(ohlc.getClose()).volume(ohlc.getVolume())
                .count(ohlc.getCount())
                .done();
        return message;
    }
    
    // minute ohlc
    
    private final CryptoMinuteOHLCMessage buildMinuteOHLC(Symbol symbol, CurrentMinuteOHLC ohlc)
    {
        CryptoMinuteOHLCMessage message = CryptoMinuteOHLCMessage.create();
        CryptoMinuteOHLCMessage.Serializer serializer = message.serializer(256);
        serializer.symbol(symbol.getNameUnsafe()).dataset(Dataset.Crypto)
                .timestamp(ohlc.getTimestamp()).open(ohlc.getOpen()).high(ohlc.getHigh())
                .low(ohlc.getLow()).close(ohlc.getClose()).volume(ohlc.getVolume())
                .count(ohlc.getCount())
                .done();
        return message;
    }
    
    // hour ohlc
    
    private final CryptoHourOHLCMessage buildHourOHLC(Symbol symbol, CurrentHourOHLC ohlc)
    {
        CryptoHourOHLCMessage message = CryptoHourOHLCMessage.create();
        CryptoHourOHLCMessage.Serializer serializer = message.serializer(256);
        serializer.symbol(symbol.getNameUnsafe()).dataset(Dataset.Crypto)
                .timestamp(ohlc.getTimestamp()).open(ohlc.getOpen()).high(ohlc.getHigh())
                .low(ohlc.getLow()).close(ohlc.getClose()).volume(ohlc.getVolume())
                .count(ohlc.getCount())
                .done();
        return message;
    }
    
    // day ohlc
    
    private final boolean publishDayOHLC(Symbol symbol, CurrentDayAggregates aggregates)
    {
        // Sends the finished day as a bar, with close set to the last trade price and volume to
        // the day's total. It goes out on the default route even when publishing is off for every
        // frequency, and it is not streamed.
        CryptoDayOHLCMessage message = CryptoDayOHLCMessage.create();
        CryptoDayOHLCMessage.Serializer serializer = message.serializer(256);
        serializer.symbol(symbol.getNameUnsafe()).timestamp(aggregates.getTimestamp())
                .open(aggregates.getOpenPrice()).high(aggregates.getHighPrice()).low(aggregates.getLowPrice())
                .close(aggregates.getLastPrice()).volume(aggregates.getTotalVolume())
                .done();
        
        if (_tracer.verbose)
        {
            _tracer.log("--> [DayOHLC] " + message.toJsonString(), Level.VERBOSE);
        }

        _messageSender.sendMessage(message);
        
        return true;
    }

    // sma

    private final CryptoSecondSMAMessage buildSecondSMA(Symbol symbol, HistoricalSMA sma)
    {
        // Packs one SMA point: price, the slow and fast MALine entries (periods, count, average),
        // the MACD value and the crossover flag from the calculator's result. The minute and hour
        // builders differ only in message type.
        CryptoSecondSMAMessage message = CryptoSecondSMAMessage.create();
        CryptoSecondSMAMessage.Serializer serializer = message.serializer(256);
        serializer.symbol(symbol.getNameUnsafe()).dataset(Dataset.Crypto)
                .timestamp(sma.getTimestamp()).price(sma.getPrice());
        MALine.Serializer lserializer = serializer.slowLine();
        lserializer.periods(sma.getSlowLine().getPeriods()).count(sma.getSlowLine().getCount()).ma(sma.getSlowLine().getMa()).done();
        lserializer = serializer.fastLine();
        lserializer.periods(sma.getFastLine().getPeriods()).count(sma.getFastLine().getCount()).ma(sma.getFastLine().getMa()).done();
        serializer.macd(sma.getMacd()).crossover(sma.getCrossover()).done();
        return message;
    }

    private final CryptoMinuteSMAMessage buildMinuteSMA(Symbol symbol, HistoricalSMA sma)
    {
        CryptoMinuteSMAMessage message = CryptoMinuteSMAMessage.create();
        CryptoMinuteSMAMessage.Serializer serializer = message.serializer(256);
        serializer.symbol(symbol.getNameUnsafe()).dataset(Dataset.Crypto)
                .timestamp(sma.getTimestamp()).price(sma.getPrice());
        MALine.Serializer lserializer = serializer.slowLine();
        lserializer.periods(sma.getSlowLine().getPeriods()).count(sma.getSlowLine().getCount()).ma(sma.getSlowLine().getMa()).done();
        lserializer = serializer.fastLine();
        lserializer.periods(sma.getFastLine().getPeriods()).count(sma.getFastLine().getCount()).ma(sma.getFastLine().getMa()).done();
        serializer.macd(sma.getMacd()).crossover(sma.getCrossover()).done();
        return message;
    }

    private final CryptoHourSMAMessage buildHourSMA(Symbol symbol, HistoricalSMA sma)
    {
        CryptoHourSMAMessage message = CryptoHourSMAMessage.create();
        CryptoHourSMAMessage.Serializer serializer = message.serializer(256);
        serializer.symbol(symbol.getNameUnsafe()).dataset(Dataset.Crypto)
                .timestamp(sma.getTimestamp()).price(sma.getPrice());
        MALine.Serializer lserializer = serializer.slowLine();
        lserializer.periods(sma.getSlowLine().getPeriods()).count(sma.getSlowLine().getCount()).ma(sma.getSlowLine().getMa()).done();
        lserializer = serializer.fastLine();
        lserializer.periods(sma.getFastLine().getPeriods()).count(sma.getFastLine().getCount()).ma(sma.getFastLine().getMa()).done();
        serializer.macd(sma.getMacd()).crossover(sma.getCrossover()).done();
        return message;
    }

    // ema
    
    private final CryptoSecondEMAMessage buildSecondEMA(Symbol symbol, HistoricalEMA ema)
    {
        // The EMA layout adds a signal line and three crossover flags (zero, signal and zero-line)
        // to the SMA fields.
        CryptoSecondEMAMessage message = CryptoSecondEMAMessage.create();
        CryptoSecondEMAMessage.Serializer serializer = message.serializer(256);
        serializer.symbol(symbol.getNameUnsafe()).dataset(Dataset.Crypto)
                .timestamp(ema.getTimestamp()).price(ema.getPrice());
        MALine.Serializer lserializer = serializer.slowLine();
        lserializer.periods(ema.getSlowLine().getPeriods()).count(ema.getSlowLine().getCount()).ma(ema.getSlowLine().getMa()).done();
        lserializer = serializer.fastLine();
        lserializer.periods(ema.getFastLine().getPeriods()).count(ema.getFastLine().getCount()).ma(ema.getFastLine().getMa()).done();
        serializer.macd(ema.getMacd());
        lserializer = serializer.signalLine();
        lserializer.periods(ema.getSignalLine().getPeriods()).count(ema.getSignalLine().getCount()).ma(ema.getSignalLine().getMa()).done();
        serializer.zeroCrossover(ema.getZeroCrossover()).signalCrossover(ema.getSignalCrossover()).zeroLineCrossover(ema.getZeroLineCrossover()).done();
        return message;
    }

    private final CryptoMinuteEMAMessage buildMinuteEMA(Symbol symbol, HistoricalEMA ema)
    {
        CryptoMinuteEMAMessage message = CryptoMinuteEMAMessage.create();
        CryptoMinuteEMAMessage.Serializer serializer = message.serializer(256);
        serializer.symbol(symbol.getNameUnsafe()).dataset(Dataset.Crypto)
                .timestamp(ema.getTimestamp()).price(ema.getPrice());
        MALine.Serializer lserializer = serializer.slowLine();
        lserializer.periods(ema.getSlowLine().getPeriods()).count(ema.getSlowLine().getCount()).ma(ema.getSlowLine().getMa()).done();
        lserializer = serializer.fastLine();
        lserializer.periods(ema.getFastLine().getPeriods()).count(ema.getFastLine().getCount()).ma(ema.getFastLine().getMa()).done();
        serializer.macd(ema.getMacd());
        lserializer = serializer.signalLine();
        lserializer.periods(ema.getSignalLine().getPeriods()).count(ema.getSignalLine().getCount()).ma(ema.getSignalLine().getMa()).done();
        serializer.zeroCrossover(ema.getZeroCrossover()).signalCrossover(ema.getSignalCrossover()).zeroLineCrossover(ema.getZeroLineCrossover()).done();
        return message;
    }

    private final CryptoHourEMAMessage buildHourEMA(Symbol symbol, HistoricalEMA ema)
    {
        CryptoHourEMAMessage message = CryptoHourEMAMessage.create();
        CryptoHourEMAMessage.Serializer serializer = message.serializer(256);
        serializer.symbol(symbol.getNameUnsafe()).dataset(Dataset.Crypto)
                .timestamp(ema.getTimestamp()).price(ema.getPrice());
        MALine.Serializer lserializer = serializer.slowLine();
        lserializer.periods(ema.getSlowLine().getPeriods()).count(ema.getSlowLine().getCount()).ma(ema.getSlowLine().getMa()).done();
        lserializer = serializer.fastLine();
        lserializer.periods(ema.getFastLine().getPeriods()).count(ema.getFastLine().getCount()).ma(ema.getFastLine().getMa()).done();
        serializer.macd(ema.getMacd());
        lserializer = serializer.signalLine();
        lserializer.periods(ema.getSignalLine().getPeriods()).count(ema.getSignalLine().getCount()).ma(ema.getSignalLine().getMa()).done();
        serializer.zeroCrossover(ema.getZeroCrossover()).signalCrossover(ema.getSignalCrossover()).zeroLineCrossover(ema.getZeroLineCrossover()).done();
        return message;
    }
    
    // publish other

    private final boolean checkAndPublishSecondOHLC(Symbol symbol, CurrentSecondOHLC ohlc, 
                                                    boolean fromTrade, Repository repository)
    {
        // The published flag is set after sending and cleared by every applied trade, so an
        // unchanged bar is not published twice. Streaming ignores that flag and depends only on
        // the second subscriber map. The indicator blocks below run on every call, whatever either
        // flag says.
        final boolean publishOHLC = _publishSecondOHLCs && !ohlc.getPublished();
        final boolean streamOHLC = isSymbolSubscribedForSecond(symbol.getNameUnsafe(), repository);
        if (publishOHLC || streamOHLC)
        {
            CryptoSecondOHLCMessage message = buildSecondOHLC(symbol, ohlc);
            if (_tracer.verbose)
            {
                _tracer.log("--> [CryptoSecondOHLC] " + message.toJsonString() + " [publish=" + publishOHLC + ",stream=" + streamOHLC + ",fromTrade=" + fromTrade + "]", Level.VERBOSE);
            }
            if (streamOHLC)
            {
                // stream before the publish branch consumes message
                streamLive(publishOHLC ? message.copy() : message);
            }
            if (publishOHLC)
            {
                publishData(message);
                ohlc.setPublished(true);
            }
        }
        
        // Each call appends one point, for this bar's timestamp and close, to the symbol's second
        // SMA history. This method is reached from finalizeSecondOHLC, so that is one point per
        // closed bar. The returned point is what gets published and streamed.
        if (_secondOHLCsSMAProcess)
        {
            HistoricalSMA sma = SMACalculator.onPricePoint(ohlc.getTimestamp(), ohlc.getClose(), 
                                                           _secondOHLCsSMASlowLinePeriods, _secondOHLCsSMAFastLinePeriods,
                                                           symbol.getHistoricalSecondSMAs());
            final boolean publishSMA = _secondOHLCsSMAPublish;
            final boolean streamSMA = isSymbolSubscribedForIndicator(true, OHLCFrequency.Second, symbol.getNameUnsafe(), repository);
            if (publishSMA || streamSMA)
            {
                CryptoSecondSMAMessage smaMsg = buildSecondSMA(symbol, sma);
                if (streamSMA)
                {
                    // When both apply, the stream gets a copy and the publish keeps the original,
                    // so each send has its own message.
                    streamLive(publishSMA ? smaMsg.copy() : smaMsg);
                }
                if (publishSMA)
                {
                    publishData(smaMsg);
                }
            }
        }
        
        if (_secondOHLCsEMAProcess)
        {
            // Feeds the close into the second EMA history with the slow, fast and signal periods
            // and smoothing 2. Publishing and streaming follow the same copy rule as the SMA
            // block.
            HistoricalEMA ema = EMACalculator.onPricePoint(ohlc.getTimestamp(), ohlc.getClose(), 
                                                           _secondOHLCsEMASlowLinePeriods, _secondOHLCsEMAFastLinePeriods,
                                                           _secondOHLCsEMASignalLinePeriods, _smoothing, symbol.getHistoricalSecondEMAs(), false);
            final boolean publishEMA = _secondOHLCsEMAPublish;
            final boolean streamEMA = isSymbolSubscribedForIndicator(false, OHLCFrequency.Second, symbol.getNameUnsafe(), repository);
            if (publishEMA || streamEMA)
            {
                CryptoSecondEMAMessage emaMsg = buildSecondEMA(symbol, ema);
                if (streamEMA)
                {
                    streamLive(publishEMA ? emaMsg.copy() : emaMsg);
                }
                if (publishEMA)
                {
                    publishData(emaMsg);
                }
            }
        }
        
        // Reports only whether the bar was published; streaming and indicator output do not affect
        // the result.
        return publishOHLC;
    }
    
    private final boolean checkAndPublishMinuteOHLC(Symbol symbol, CurrentMinuteOHLC ohlc, 
                                                    boolean fromTrade, Repository repository)
    {
        // Minute version of checkAndPublishSecondOHLC, using the minute flags, subscriber map and
        // indicator histories.
        final boolean publishOHLC = _publishMinuteOHLCs && !ohlc.getPublished();
        final boolean streamOHLC = isSymbolSubscribedForMinute(symbol.getNameUnsafe(), repository);
        if (publishOHLC || streamOHLC)
        {
            CryptoMinuteOHLCMessage message = buildMinuteOHLC(symbol, ohlc);
            if (_tracer.verbose)
            {
                _tracer.log("--> [CryptoMinuteOHLC] " + message.toJsonString() + " [publish=" + publishOHLC + ",stream=" + streamOHLC + ",fromTrade=" + fromTrade + "]", Level.VERBOSE);
            }
            if (streamOHLC)
            {
                // stream before the publish branch consumes message
                streamLive(publishOHLC ? message.copy() : message);
            }
            if (publishOHLC)
            {
                publishData(message);
                ohlc.setPublished(true);
            }
        }
        
        if (_minuteOHLCsSMAProcess)
        {
            HistoricalSMA sma = SMACalculator.onPricePoint(ohlc.getTimestamp(), ohlc.getClose(), 
                                                           _minuteOHLCsSMASlowLinePeriods, _minuteOHLCsSMAFastLinePeriods,
                                                           symbol.getHistoricalMinuteSMAs());
            final boolean publishSMA = _minuteOHLCsSMAPublish;
            final boolean streamSMA = isSymbolSubscribedForIndicator(true, OHLCFrequency.Minute, symbol.getNameUnsafe(), repository);
            if (publishSMA || streamSMA)
            {
                CryptoMinuteSMAMessage smaMsg = buildMinuteSMA(symbol, sma);
                if (streamSMA)
                {
                    streamLive(publishSMA ? smaMsg.copy() : smaMsg);
                }
                if (publishSMA)
                {
                    publishData(smaMsg);
                }
            }
        }
        
        if (_minuteOHLCsEMAProcess)
        {
            HistoricalEMA ema = EMACalculator.onPricePoint(ohlc.getTimestamp(), ohlc.getClose(), 
                                                           _minuteOHLCsEMASlowLinePeriods, _minuteOHLCsEMAFastLinePeriods,
                                                           _minuteOHLCsEMASignalLinePeriods, _smoothing, symbol.getHistoricalMinuteEMAs());
            final boolean publishEMA = _minuteOHLCsEMAPublish;
            final boolean streamEMA = isSymbolSubscribedForIndicator(false, OHLCFrequency.Minute, symbol.getNameUnsafe(), repository);
            if (publishEMA || streamEMA)
            {
                CryptoMinuteEMAMessage emaMsg = buildMinuteEMA(symbol, ema);
                if (streamEMA)
                {
                    streamLive(publishEMA ? emaMsg.copy() : emaMsg);
                }
                if (publishEMA)
                {
                    publishData(emaMsg);
                }
            }
        }
        
        return publishOHLC;
    }
    
    private final boolean checkAndPublishHourOHLC(Symbol symbol, CurrentHourOHLC ohlc, 
                                                  boolean fromTrade, Repository repository)
    {
        // Hour version, in the same order: bar publish/stream, then SMA, then EMA.
        final boolean publishOHLC = _publishHourOHLCs && !ohlc.getPublished();
        final boolean streamOHLC = isSymbolSubscribedForHour(symbol.getNameUnsafe(), repository);
        if (publishOHLC || streamOHLC)
        {
            CryptoHourOHLCMessage message = buildHourOHLC(symbol, ohlc);
            if (_tracer.verbose)
            {
                _tracer.log("--> [CryptoHourOHLC] " + message.toJsonString() + " [publish=" + publishOHLC + ",stream=" + streamOHLC + ",fromTrade=" + fromTrade + "]", Level.VERBOSE);
            }
            if (streamOHLC)
            {
                // stream before the publish branch consumes message
                streamLive(publishOHLC ? message.copy() : message);
            }
            if (publishOHLC)
            {
                publishData(message);
                ohlc.setPublished(true);
            }
        }
        
        if (_hourOHLCsSMAProcess)
        {
            HistoricalSMA sma = SMACalculator.onPricePoint(ohlc.getTimestamp(), ohlc.getClose(), 
                                                           _hourOHLCsSMASlowLinePeriods, _hourOHLCsSMAFastLinePeriods,
                                                           symbol.getHistoricalHourSMAs());
            final boolean publishSMA = _hourOHLCsSMAPublish;
            final boolean streamSMA = isSymbolSubscribedForIndicator(true, OHLCFrequency.Hour, symbol.getNameUnsafe(), repository);
            if (publishSMA || streamSMA)
            {
                CryptoHourSMAMessage smaMsg = buildHourSMA(symbol, sma);
                if (streamSMA)
                {
                    streamLive(publishSMA ? smaMsg.copy() : smaMsg);
                }
                if (publishSMA)
                {
                    publishData(smaMsg);
                }
            }
        }
        
        if (_hourOHLCsEMAProcess)
        {
            HistoricalEMA ema = EMACalculator.onPricePoint(ohlc.getTimestamp(), ohlc.getClose(), 
                                                           _hourOHLCsEMASlowLinePeriods, _hourOHLCsEMAFastLinePeriods,
                                                           _hourOHLCsEMASignalLinePeriods, _smoothing, symbol.getHistoricalHourEMAs());
            final boolean publishEMA = _hourOHLCsEMAPublish;
            final boolean streamEMA = isSymbolSubscribedForIndicator(false, OHLCFrequency.Hour, symbol.getNameUnsafe(), repository);
            if (publishEMA || streamEMA)
            {
                CryptoHourEMAMessage emaMsg = buildHourEMA(symbol, ema);
                if (streamEMA)
                {
                    streamLive(publishEMA ? emaMsg.copy() : emaMsg);
                }
                if (publishEMA)
                {
                    publishData(emaMsg);
                }
            }
        }
        
        return publishOHLC;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // historical OHLC updates
    
    private final void pruneHistoricalOHLCs(Symbol symbol, Queue<HistoricalOHLC> queue)
    {
        // Runs after each closed bar is stored, and only when the deployment type is trading. The
        // queue is oldest first, so removal starts at the head. It stops at the first bar that is
        // not older than the cutoff or whose timestamp is unset.
        if (!_pruneHistoricalOHLCs)
            return;

        // The cutoff is one full day before the latest New York midnight. If today began at D,
        // bars stamped before D - 86,400,000 are removed and yesterday's bars stay.
        long cutoff = getCurrentDayTimestamp() - NUM_MILLIS_PER_DAY;
        int count = 0;
        Long first = null;
        
        HistoricalOHLC ohlc;
        while ((ohlc = queue.peek()) != null)
        {
            // The field reflector returns a Long that can be null; a null stops the sweep as if
            // the bar were recent.
            first = _historicalOHLCTimestampFieldReflector.getValue(ohlc);
            if (first == null || first >= cutoff)
            {
                break;
            }
            // Removed bars are disposed, so nothing may keep a reference to a pruned
            // HistoricalOHLC.
            queue.poll().dispose();
            // Reset so that, if the queue becomes empty, the log below reports first=0 instead of
            // the last removed timestamp.
            first = null;
            count++;
        }

        // Logs only when something was removed; first is then the timestamp of the bar now at the
        // head.
        if (count > 0)
        {
            _tracer.log("[" + symbol.getNameUnsafe() + "] Pruned " + count
                + " historical OHLCs (cutoff=" + cutoff
                + ", remaining=" + queue.size()
                + ", first=" + (first != null ? first.longValue() : 0L) + ")",
                Level.INFO);
        }
    }
    
    // second
    
    private final HistoricalOHLC createHistoricalOHLCFromCurrentOHLC(CurrentSecondOHLC currentOhlc)
    {
        // create a new instance of the historical OHLC
        HistoricalOHLC historicalOhlc = HistoricalOHLC.create();
        // Copies timestamp, open, high, low, close and volume into a new history entry. The trade
        // count and published flag stay on the current bar, which finalizeSecondOHLC clears right
        // afterwards.
        historicalOhlc.serializer()
                      .timestamp(currentOhlc.getTimestamp()).open(currentOhlc.getOpen())
                      .high(currentOhlc.getHigh()).low(currentOhlc.getLow()).close(currentOhlc.getClose())
                      .volume(currentOhlc.getVolume()).done();
        
        return historicalOhlc;
    }

    private final void addHistoricalOHLCToSymbol(Symbol symbol, CurrentSecondOHLC currentOhlc)
    {
        // With storing off, nothing is added, so the second history stays empty and
        // lastStoredSecondBucket returns -1. A late trade for a closed bucket then either fails to
        // find a bar to amend or, when no bar is open, opens a new bar for its own older bucket.
        if (_storeSecondOHLCs)
        {
            symbol.getHistoricalSecondOHLCs().offer(createHistoricalOHLCFromCurrentOHLC(currentOhlc));
            // Pruning is triggered only here, on each append of a closed bar; flat bars from
            // fillEmptySecondBars do not trigger it.
            pruneHistoricalOHLCs(symbol, symbol.getHistoricalSecondOHLCs());
        }
    }
    
    // minute
    
    private final HistoricalOHLC createHistoricalOHLCFromCurrentOHLC(CurrentMinuteOHLC currentOhlc)
    {
        // create a new instance of the historical OHLC
        HistoricalOHLC historicalOhlc = HistoricalOHLC.create();
        historicalOhlc.serializer()
                      .timestamp(currentOhlc.getTimestamp()).open(currentOhlc.getOpen())
                      .high(currentOhlc.getHigh()).low(currentOhlc.getLow()).close(currentOhlc.getClose())
                      .volume(currentOhlc.getVolume()).done();
        
        return historicalOhlc;
    }

    private final void addHistoricalOHLCToSymbol(Symbol symbol, CurrentMinuteOHLC currentOhlc)
    {
        if (_storeMinuteOHLCs)
        {
            symbol.getHistoricalMinuteOHLCs().offer(createHistoricalOHLCFromCurrentOHLC(currentOhlc));
            pruneHistoricalOHLCs(symbol, symbol.getHistoricalMinuteOHLCs());
        }
    }
    
    // hour
    
    private final HistoricalOHLC createHistoricalOHLCFromCurrentOHLC(CurrentHourOHLC currentOhlc)
    {
        // create a new instance of the historical OHLC
        HistoricalOHLC historicalOhlc = HistoricalOHLC.create();
        historicalOhlc.serializer()
                      .timestamp(currentOhlc.getTimestamp()).open(currentOhlc.getOpen())
                      .high(currentOhlc.getHigh()).low(currentOhlc.getLow()).close(currentOhlc.getClose())
                      .volume(currentOhlc.getVolume()).done();
        
        return historicalOhlc;
    }

    private final void addHistoricalOHLCToSymbol(Symbol symbol, CurrentHourOHLC currentOhlc)
    {
        if (_storeHourOHLCs)
        {
            symbol.getHistoricalHourOHLCs().offer(createHistoricalOHLCFromCurrentOHLC(currentOhlc));
            pruneHistoricalOHLCs(symbol, symbol.getHistoricalHourOHLCs());
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // business logic handlers
    
    // second
    
    private final boolean isSymbolSubscribedForSecond(XString symbolName, Repository repository)
    {
        // A symbol streams second bars only when its exact name is a key in the second subscriber
        // map. A stored '*' entry matches only a symbol literally named '*'.
        return repository.getSubscribedSecondSymbols().get(symbolName) != null;
    }
    
    // minute
    
    private final boolean isSymbolSubscribedForMinute(XString symbolName, Repository repository)
    {
        return repository.getSubscribedMinuteSymbols().get(symbolName) != null;
    }
    
    // hour

    private final boolean isSymbolSubscribedForHour(XString symbolName, Repository repository)
    {
        return repository.getSubscribedHourSymbols().get(symbolName) != null;
    }
    
    // any
    
    private final boolean anySecondSubscribers(Repository repository)
    {
        // A single entry for any symbol turns on second-bar processing for every trade and every
        // tick, because the trade and tick handlers check this.
        return repository.getSubscribedSecondSymbols().size() > 0;
    }

    private final boolean anyMinuteSubscribers(Repository repository)
    {
        return repository.getSubscribedMinuteSymbols().size() > 0;
    }

    private final boolean anyHourSubscribers(Repository repository)
    {
        return repository.getSubscribedHourSymbols().size() > 0;
    }

    // --------------------------------------------------------------------------------------------
    
    private final void finalizeSecondOHLC(Symbol symbol, CurrentSecondOHLC ohlc, Repository repository)
    {
        // Order matters. Publish/stream and the indicators read the bar first, then a copy is
        // stored, and only then is the bar cleared. Clearing first would emit and store an empty
        // bar.
        checkAndPublishSecondOHLC(symbol, ohlc, false, repository);
        addHistoricalOHLCToSymbol(symbol, ohlc);
        clearCurrentSecondOHLC(ohlc);
    }

    // bucket start of the newest stored (closed) second bar, or -1 if none
    private final long lastStoredSecondBucket(Symbol symbol)
    {
        // The reverse iterator yields newest first, so one step reads the last appended bar, which
        // may be a real bar or a flat one. -1 stands for an empty history and never equals a real
        // bucket, since epoch buckets are >= 0.
        XIterator<HistoricalOHLC> it =
            symbol.getHistoricalSecondOHLCs().reusableReverseIterator();
        return it.hasNext()
            ? startOfSecondContainingMillisTimestamp(it.next().getTimestamp())
            : -1;
    }

    private final void applyTradeToCurrentSecondOHLC(Symbol symbol, CryptoTradeMessagePojo trade, Repository repository)
    {
        if (_tracer.debug)
        {
            _tracer.log("Applying trade to second OHLC...", Level.DEBUG);
        }

        // The bucket comes from the exchange timestamp rather than arrival time, so a delayed
        // trade still belongs to the bucket it traded in.
        final long tradeBucket = startOfSecondContainingMillisTimestamp(trade.exchangeTs);
        CurrentSecondOHLC ohlc = getCurrentSecondOHLC(symbol);

        // volume > 0 is the only test for an open bar. A bar that has seen only zero-size trades
        // therefore counts as empty, and the next trade restamps it.
        if (ohlc.getVolume() > 0)
        {
            // a bar is open. An earlier bucket is a late trade for an already-stored bar (amend it
            // in place). A later bucket means we missed a clock tick (finalize the prior bar defensively).
            final long curBucket  = startOfSecondContainingMillisTimestamp(ohlc.getTimestamp());
            // Example: with a bar open at 125,000, a trade stamped 124,800 falls in bucket
            // 124,000, which is less than 125,000. The trade goes to the stored bar for 124,000
            // and the open bar is left untouched.
            if (tradeBucket < curBucket)
            {
                amendStoredSecondOHLC(symbol, tradeBucket, trade, repository);
                return;
            }
            // A trade in a later bucket means no tick has closed the open bar yet. The bar is
            // finalized here just as a tick would do it, and the trade then opens a new bar.
            if (tradeBucket > curBucket)
            {
                if (_tracer.debug)
                {
                    _tracer.log("...second clock tick missed; finalizing prior bar defensively", Level.DEBUG);
                }
                finalizeSecondOHLC(symbol, ohlc, repository);
                // Re-reading returns the same cleared object, now with volume 0, so the code below
                // opens it for the new bucket.
                ohlc = getCurrentSecondOHLC(symbol);
            }
        }
        else
        {
            // current bar empty (first trade, or just finalized on a clock tick). If it isn't for a
            // strictly newer bucket, this trade is late - amend the already-stored bar in place.
            final long lastStored = lastStoredSecondBucket(symbol);
            // This also catches a trade for the bucket a tick has just closed. For example, if the
            // last stored bucket is 125,000 and a trade arrives at 125,400, the buckets are equal,
            // so the stored bar is amended instead of a second 125,000 bar being opened.
            if (lastStored >= 0 && tradeBucket <= lastStored)
            {
                amendStoredSecondOHLC(symbol, tradeBucket, trade, repository);
                return;
            }
        }

        // The first trade of a bar fixes its bucket start and open price. Later trades in the same
        // bucket only move high, low, close, volume and count.
        if (ohlc.getVolume() == 0)
        {
            ohlc.setTimestamp(tradeBucket);
            ohlc.setOpen(trade.price);
        }
        ohlc.setHigh(Math.max(ohlc.getHigh(), trade.price));
        // hasLow tells an unset low from a real one, so the first trade's price becomes the low
        // instead of being compared with an unset value.
        ohlc.setLow(ohlc.hasLow() ? Math.min(ohlc.getLow(), trade.price) : trade.price);
        ohlc.setClose(trade.price);
        ohlc.setVolume(ohlc.getVolume() + trade.size);
        ohlc.setCount(ohlc.getCount() + 1);
        // Marks the changed bar as unpublished so checkAndPublishSecondOHLC publishes it when it
        // closes.
        ohlc.clearPublished();

        if (_tracer.debug)
        {
            _tracer.log("|   [CurrentSecondOHLC] " + ohlc.toJsonString() + ".", Level.DEBUG);
        }
    }

    // record a backdated/late trade into the running stats
    private final void recordLateness(long lateness)
    {
        // Feeds both the @AppStat statistics and the plain counters read by onGetOHLCStatsRequest,
        // one sample per amended trade.
        _lateUpdatesStat.increment();          // every late update (one tick each)
        _tradeLatenessStat.add(lateness);      // lateness distribution
        _lateUpdatesTotal++;
        _latenessSamples++;
        _latenessSumMs += lateness;
        if (lateness > _latenessMaxMs)
        {
            _latenessMaxMs = lateness;
        }
    }

    // amend the already-stored CLOSED bar whose bucket matches this late trade's bucket. Trades carry
    // real size so volume folds in too. Older than the whole stored window -> drop.
    private final void amendStoredSecondOHLC(Symbol symbol, long bucket, CryptoTradeMessagePojo trade, Repository repository)
    {
        // Walks the history from newest to oldest and stops at the first bar whose bucket is older
        // than the target. If nothing matched by then, the bucket has no stored bar and the trade
        // is dropped with a warning. That covers a pruned bar, a bar that was never stored, or an
        // unfilled gap.
        XIterator<HistoricalOHLC> it =
            symbol.getHistoricalSecondOHLCs().reusableReverseIterator();
        while (it.hasNext())
        {
            HistoricalOHLC bar = it.next();
            long barBucket = startOfSecondContainingMillisTimestamp(bar.getTimestamp());
            if (barBucket == bucket)
            {
                bar.setClose(trade.price);  // last late trade for the bucket wins
                bar.setHigh(Math.max(bar.getHigh(), trade.price));
                bar.setLow(bar.hasLow() ? Math.min(bar.getLow(), trade.price) : trade.price);
                // The open price is kept; a late trade changes only close, high, low and volume,
                // and its size is added to the stored volume.
                bar.setVolume(bar.getVolume() + trade.size);
                // backdated-update counter + max observed update lateness, persisted on the bar
                long lateness = _maxSourceTs > trade.exchangeTs ? (_maxSourceTs - trade.exchangeTs) : 0;
                // Lateness is measured against _maxSourceTs, the newest exchange or tick time
                // seen. For example, with _maxSourceTs 10,000 and a trade at 7,500, lateness is
                // 2,500 ms; a trade not behind it counts as 0. The bar keeps its number of
                // amendments and the largest lateness seen.
                bar.setLateUpdates(bar.getLateUpdates() + 1);
                if (lateness > bar.getMaxLatenessMs())
                {
                    bar.setMaxLatenessMs(lateness);
                }
                recordLateness(lateness);
                // republish the corrected bar so the data stream sees the actual move
                republishHistoricalSecondOHLC(symbol, bar, repository);
                return;
            }
            // The loop relies on the history being in bucket order, so passing below the target
            // means the target cannot appear further back.
            if (barBucket < bucket)
            {
                break; // older than anything stored -> gone
            }
        }
        // Reached both when the walk breaks and when it runs past the oldest entry, which includes
        // an empty history.
        _tracer.log("Late second trade for bucket " + bucket + " on '"
                + symbol.getNameUnsafe() + "' but its bar has aged out of the store; dropping",
                Level.WARNING);
    }

    // republish the amended closed second bar to the publish topic and the live stream
    private final void republishHistoricalSecondOHLC(Symbol symbol, HistoricalOHLC bar, Repository repository)
    {
        // Publishes the amended bar with lateUpdates and maxLatenessMs set. It uses the same
        // publish flag and subscriber check as a closing bar but no published flag. Only the OHLC
        // message is resent; SMA/EMA points computed earlier from this bar's close are left as
        // they were.
        final boolean publish = _publishSecondOHLCs;
        final boolean stream  = isSymbolSubscribedForSecond(symbol.getNameUnsafe(), repository);
        if (!publish && !stream)
        {
            return;
        }
        CryptoSecondOHLCMessage message = CryptoSecondOHLCMessage.create();
        message.serializer(256)
            .symbol(symbol.getNameUnsafe()).dataset(Dataset.Crypto)
            .timestamp(bar.getTimestamp()).open(bar.getOpen()).high(bar.getHigh())
            .low(bar.getLow()).close(bar.getClose()).volume(bar.getVolume())
            .lateUpdates(bar.getLateUpdates()).maxLatenessMs(bar.getMaxLatenessMs())
            .done();
        if (_tracer.verbose)
        {
            _tracer.log("--> [SecondOHLC amended] " + message.toJsonString(), Level.VERBOSE);
        }
        if (stream)
        {
            streamLive(publish ? message.copy() : message);
        }
        if (publish)
        {
            _messageSender.sendMessage(message);
        }
    }
    
    private final void finalizeMinuteOHLC(Symbol symbol, CurrentMinuteOHLC ohlc, Repository repository)
    {
        checkAndPublishMinuteOHLC(symbol, ohlc, false, repository);
        addHistoricalOHLCToSymbol(symbol, ohlc);
        clearCurrentMinuteOHLC(ohlc);
    }

    // bucket start of the newest stored (closed) minute bar, or -1 if none
    private final long lastStoredMinuteBucket(Symbol symbol)
    {
        XIterator<HistoricalOHLC> it =
            symbol.getHistoricalMinuteOHLCs().reusableReverseIterator();
        return it.hasNext()
            ? startOfMinuteContainingMillisTimestamp(it.next().getTimestamp())
            : -1;
    }

    /**
     * Minute counterpart of applyTradeToCurrentSecondOHLC with 60,000 ms buckets. For example, a
     * trade at 185,000 falls in 180,000, and the same open-bar, late and missed-tick cases apply.
     */
    private final void applyTradeToCurrentMinuteOHLC(Symbol symbol, CryptoTradeMessagePojo trade, Repository repository)
    {
        if (_tracer.debug)
        {
            _tracer.log("Applying trade to minute OHLC...", Level.DEBUG);
        }

        final long tradeBucket = startOfMinuteContainingMillisTimestamp(trade.exchangeTs);
        CurrentMinuteOHLC ohlc = getCurrentMinuteOHLC(symbol);

        if (ohlc.getVolume() > 0)
        {
            // a bar is open. An earlier bucket is a late trade for an already-stored bar (amend it
            // in place). A later bucket means we missed a clock tick (finalize the prior bar defensively).
            final long curBucket  = startOfMinuteContainingMillisTimestamp(ohlc.getTimestamp());
            if (tradeBucket < curBucket)
            {
                amendStoredMinuteOHLC(symbol, tradeBucket, trade, repository);
                return;
            }
            if (tradeBucket > curBucket)
            {
                if (_tracer.debug)
                {
                    _tracer.log("...minute clock tick missed; finalizing prior bar defensively", Level.DEBUG);
                }
                finalizeMinuteOHLC(symbol, ohlc, repository);
                ohlc = getCurrentMinuteOHLC(symbol);
            }
        }
        else
        {
            // current bar empty (first trade, or just finalized on a clock tick). If it isn't for a
            // strictly newer bucket, this trade is late - amend the already-stored bar in place.
            final long lastStored = lastStoredMinuteBucket(symbol);
            if (lastStored >= 0 && tradeBucket <= lastStored)
            {
                amendStoredMinuteOHLC(symbol, tradeBucket, trade, repository);
                return;
            }
        }

        if (ohlc.getVolume() == 0)
        {
            ohlc.setTimestamp(tradeBucket);
            ohlc.setOpen(trade.price);
        }
        ohlc.setHigh(Math.max(ohlc.getHigh(), trade.price));
        ohlc.setLow(ohlc.hasLow() ? Math.min(ohlc.getLow(), trade.price) : trade.price);
        ohlc.setClose(trade.price);
        ohlc.setVolume(ohlc.getVolume() + trade.size);
        ohlc.setCount(ohlc.getCount() + 1);
        ohlc.clearPublished();

        if (_tracer.debug)
        {
            _tracer.log("|   [CurrentMinuteOHLC] " + ohlc.toJsonString() + ".", Level.DEBUG);
        }
    }

    // amend the already-stored CLOSED bar whose bucket matches this late trade's bucket. Trades carry
    // real size so volume folds in too. Older than the whole stored window -> drop.
    private final void amendStoredMinuteOHLC(Symbol symbol, long bucket, CryptoTradeMessagePojo trade, Repository repository)
    {
        // With pruning on, a minute trade older than the pruning cutoff finds no bar and is
        // dropped with the warning.
        XIterator<HistoricalOHLC> it =
            symbol.getHistoricalMinuteOHLCs().reusableReverseIterator();
        while (it.hasNext())
        {
            HistoricalOHLC bar = it.next();
            long barBucket = startOfMinuteContainingMillisTimestamp(bar.getTimestamp());
            if (barBucket == bucket)
            {
                bar.setClose(trade.price);  // last late trade for the bucket wins
                bar.setHigh(Math.max(bar.getHigh(), trade.price));
                bar.setLow(bar.hasLow() ? Math.min(bar.getLow(), trade.price) : trade.price);
                bar.setVolume(bar.getVolume() + trade.size);
                // backdated-update counter + max observed update lateness, persisted on the bar
                long lateness = _maxSourceTs > trade.exchangeTs ? (_maxSourceTs - trade.exchangeTs) : 0;
                bar.setLateUpdates(bar.getLateUpdates() + 1);
                if (lateness > bar.getMaxLatenessMs())
                {
                    bar.setMaxLatenessMs(lateness);
                }
                recordLateness(lateness);
                // republish the corrected bar so the data stream sees the actual move
                republishHistoricalMinuteOHLC(symbol, bar, repository);
                return;
            }
            if (barBucket < bucket)
            {
                break; // older than anything stored -> gone
            }
        }
        _tracer.log("Late minute trade for bucket " + bucket + " on '"
                + symbol.getNameUnsafe() + "' but its bar has aged out of the store; dropping",
                Level.WARNING);
    }

    // republish the amended closed minute bar to the publish topic and the live stream
    private final void republishHistoricalMinuteOHLC(Symbol symbol, HistoricalOHLC bar, Repository repository)
    {
        final boolean publish = _publishMinuteOHLCs;
        final boolean stream  = isSymbolSubscribedForMinute(symbol.getNameUnsafe(), repository);
        if (!publish && !stream)
        {
            return;
        }
        CryptoMinuteOHLCMessage message = CryptoMinuteOHLCMessage.create();
        message.serializer(256)
            .symbol(symbol.getNameUnsafe()).dataset(Dataset.Crypto)
            .timestamp(bar.getTimestamp()).open(bar.getOpen()).high(bar.getHigh())
            .low(bar.getLow()).close(bar.getClose()).volume(bar.getVolume())
            .lateUpdates(bar.getLateUpdates()).maxLatenessMs(bar.getMaxLatenessMs())
            .done();
        if (_tracer.verbose)
        {
            _tracer.log("--> [MinuteOHLC amended] " + message.toJsonString(), Level.VERBOSE);
        }
        if (stream)
        {
            streamLive(publish ? message.copy() : message);
        }
        if (publish)
        {
            _messageSender.sendMessage(message);
        }
    }
    
    private final void finalizeHourOHLC(Symbol symbol, CurrentHourOHLC ohlc, Repository repository)
    {
        checkAndPublishHourOHLC(symbol, ohlc, false, repository);
        addHistoricalOHLCToSymbol(symbol, ohlc);
        clearCurrentHourOHLC(ohlc);
    }

    // bucket start of the newest stored (closed) hour bar, or -1 if none
    private final long lastStoredHourBucket(Symbol symbol)
    {
        XIterator<HistoricalOHLC> it =
            symbol.getHistoricalHourOHLCs().reusableReverseIterator();
        return it.hasNext()
            ? startOfHourContainingMillisTimestamp(it.next().getTimestamp())
            : -1;
    }

    /**
     * Hour counterpart with 3,600,000 ms buckets. For example, a trade at 3,700,000 falls in the
     * bucket starting at 3,600,000.
     */
    private final void applyTradeToCurrentHourOHLC(Symbol symbol, CryptoTradeMessagePojo trade, Repository repository)
    {
        if (_tracer.debug)
        {
            _tracer.log("Applying trade to hour OHLC...", Level.DEBUG);
        }

        final long tradeBucket = startOfHourContainingMillisTimestamp(trade.exchangeTs);
        CurrentHourOHLC ohlc = getCurrentHourOHLC(symbol);

        if (ohlc.getVolume() > 0)
        {
            // a bar is open. An earlier bucket is a late trade for an already-stored bar (amend it
            // in place). A later bucket means we missed a clock tick (finalize the prior bar defensively).
            final long curBucket  = startOfHourContainingMillisTimestamp(ohlc.getTimestamp());
            if (tradeBucket < curBucket)
            {
                amendStoredHourOHLC(symbol, tradeBucket, trade, repository);
                return;
            }
            if (tradeBucket > curBucket)
            {
                if (_tracer.debug)
                {
                    _tracer.log("...hour clock tick missed; finalizing prior bar defensively", Level.DEBUG);
                }
                finalizeHourOHLC(symbol, ohlc, repository);
                ohlc = getCurrentHourOHLC(symbol);
            }
        }
        else
        {
            // current bar empty (first trade, or just finalized on a clock tick). If it isn't for a
            // strictly newer bucket, this trade is late - amend the already-stored bar in place.
            final long lastStored = lastStoredHourBucket(symbol);
            if (lastStored >= 0 && tradeBucket <= lastStored)
            {
                amendStoredHourOHLC(symbol, tradeBucket, trade, repository);
                return;
            }
        }

        if (ohlc.getVolume() == 0)
        {
            ohlc.setTimestamp(tradeBucket);
            ohlc.setOpen(trade.price);
        }
        ohlc.setHigh(Math.max(ohlc.getHigh(), trade.price));
        ohlc.setLow(ohlc.hasLow() ? Math.min(ohlc.getLow(), trade.price) : trade.price);
        ohlc.setClose(trade.price);
        ohlc.setVolume(ohlc.getVolume() + trade.size);
        ohlc.setCount(ohlc.getCount() + 1);
        ohlc.clearPublished();

        if (_tracer.debug)
        {
            _tracer.log("|   [CurrentHourOHLC  ] " + ohlc.toJsonString() + ".", Level.DEBUG);
        }
    }

    // amend the already-stored CLOSED bar whose bucket matches this late trade's bucket. Trades carry
    // real size so volume folds in too. Older than the whole stored window -> drop.
    private final void amendStoredHourOHLC(Symbol symbol, long bucket, CryptoTradeMessagePojo trade, Repository repository)
    {
        // Same backward walk over the hour history. With pruning on, a late trade for an hour
        // before the cutoff day cannot be amended.
        XIterator<HistoricalOHLC> it =
            symbol.getHistoricalHourOHLCs().reusableReverseIterator();
        while (it.hasNext())
        {
            HistoricalOHLC bar = it.next();
            long barBucket = startOfHourContainingMillisTimestamp(bar.getTimestamp());
            if (barBucket == bucket)
            {
                bar.setClose(trade.price);  // last late trade for the bucket wins
                bar.setHigh(Math.max(bar.getHigh(), trade.price));
                bar.setLow(bar.hasLow() ? Math.min(bar.getLow(), trade.price) : trade.price);
                bar.setVolume(bar.getVolume() + trade.size);
                // backdated-update counter + max observed update lateness, persisted on the bar
                long lateness = _maxSourceTs > trade.exchangeTs ? (_maxSourceTs - trade.exchangeTs) : 0;
                bar.setLateUpdates(bar.getLateUpdates() + 1);
                if (lateness > bar.getMaxLatenessMs())
                {
                    bar.setMaxLatenessMs(lateness);
                }
                recordLateness(lateness);
                // republish the corrected bar so the data stream sees the actual move
                republishHistoricalHourOHLC(symbol, bar, repository);
                return;
            }
            if (barBucket < bucket)
            {
                break; // older than anything stored -> gone
            }
        }
        _tracer.log("Late hour trade for bucket " + bucket + " on '"
                + symbol.getNameUnsafe() + "' but its bar has aged out of the store; dropping",
                Level.WARNING);
    }

    // republish the amended closed hour bar to the publish topic and the live stream
    private final void republishHistoricalHourOHLC(Symbol symbol, HistoricalOHLC bar, Repository repository)
    {
        final boolean publish = _publishHourOHLCs;
        final boolean stream  = isSymbolSubscribedForHour(symbol.getNameUnsafe(), repository);
        if (!publish && !stream)
        {
            return;
        }
        CryptoHourOHLCMessage message = CryptoHourOHLCMessage.create();
        message.serializer(256)
            .symbol(symbol.getNameUnsafe()).dataset(Dataset.Crypto)
            .timestamp(bar.getTimestamp()).open(bar.getOpen()).high(bar.getHigh())
            .low(bar.getLow()).close(bar.getClose()).volume(bar.getVolume())
            .lateUpdates(bar.getLateUpdates()).maxLatenessMs(bar.getMaxLatenessMs())
            .done();
        if (_tracer.verbose)
        {
            _tracer.log("--> [HourOHLC amended] " + message.toJsonString(), Level.VERBOSE);
        }
        if (stream)
        {
            streamLive(publish ? message.copy() : message);
        }
        if (publish)
        {
            _messageSender.sendMessage(message);
        }
    }
    
    /**
     * Day totals do not use buckets or late-trade handling. Every trade, in arrival order, updates
     * the aggregates of the New York day returned by getCurrentDayAggregates. That call may first
     * publish and replace the previous day's aggregates.
     */
    private final void applyTradeToCurrentDayAggregates(Symbol symbol, CryptoTradeMessagePojo cryptoTradeMessagePojo)
    {
        if (_tracer.debug)
        {
            _tracer.log("Applying trade to day aggregates...", Level.DEBUG);
        }

        CurrentDayAggregates aggregates = getCurrentDayAggregates(symbol);
        // Zero total volume marks fresh aggregates, so the first trade of the day sets the open
        // price and open time. Zero-size trades keep the total at zero.
        if (aggregates.getTotalVolume() == 0)
        {
            aggregates.setOpenPrice(cryptoTradeMessagePojo.price);
            aggregates.setOpenTime(cryptoTradeMessagePojo.exchangeTs);
        }
        aggregates.setHighPrice(Math.max(aggregates.getHighPrice(), cryptoTradeMessagePojo.price));
        aggregates.setLowPrice(aggregates.hasLowPrice() ? Math.min(aggregates.getLowPrice(), cryptoTradeMessagePojo.price)
                                                        : cryptoTradeMessagePojo.price);
        // Last price, size and time follow arrival order, so a late trade that arrives after a
        // newer one becomes the last price.
        aggregates.setLastPrice(cryptoTradeMessagePojo.price);
        aggregates.setLastSize(cryptoTradeMessagePojo.size);
        aggregates.setLastTime(cryptoTradeMessagePojo.exchangeTs);
        aggregates.setTotalCount(aggregates.getTotalCount() + 1);
        aggregates.setTotalVolume(aggregates.getTotalVolume() + cryptoTradeMessagePojo.size);

        if (_tracer.debug)
        {
            _tracer.log("|   [CurrentDayAggregates  ] "+ aggregates.toJsonString() + ".", Level.DEBUG);
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // empty-bar fill-in

    // On a clock tick, append flat bars (open = high = low = close = last stored close, volume 0)
    // for every bucket between the newest stored bar and the tick's bucket, stopping at an open
    // bar. Flat bars are also published when publishing is on, but never streamed.
    // No-op when nothing has been stored yet.
    private final void fillEmptySecondBars(Symbol symbol, long t)
    {
        // Requires storing, because the fill starts from the newest stored bar and appends to that
        // same history.
        if (!_storeSecondOHLCs) return;
        XIterator<HistoricalOHLC> it =
            symbol.getHistoricalSecondOHLCs().reusableReverseIterator();
        if (!it.hasNext()) return;
        HistoricalOHLC last = it.next();
        // Every flat bar repeats this close. For example, a last stored close of 42.5 yields bars
        // whose open, high, low and close are all 42.5.
        final double carry = last.getClose();
        // never fill up to or over an in-flight (open) bar
        CurrentSecondOHLC cur = symbol.getCurrentSecondOHLC();
        // With a bar open, the fill stops before that bar's bucket. With none, Long.MAX_VALUE
        // leaves endStart as the only limit.
        final long anchorBucket = cur != null && cur.getVolume() > 0
            ? startOfSecondContainingMillisTimestamp(cur.getTimestamp()) : Long.MAX_VALUE;
        final long endStart = startOfSecondContainingMillisTimestamp(t);
        // Example with minute buckets: last stored bucket 120,000 and a tick at 305,000 give
        // endStart 300,000, so bars for 180,000 and 240,000 are added. If a bar is open at
        // 240,000, only 180,000 is added. The tick's own bucket is never filled, since ts must
        // stay below endStart.
        for (long ts = startOfSecondContainingMillisTimestamp(last.getTimestamp()) + SECOND_PERIOD_MS;
             ts <  endStart && ts < anchorBucket;
             ts += SECOND_PERIOD_MS)
        {
            emitFlatSecondBar(symbol, ts, carry);
        }
    }

    private final void emitFlatSecondBar(Symbol symbol, long bucketStart, double close)
    {
        // Flat bars go straight into history with volume 0. They bypass pruning, the indicators
        // and the published flag.
        HistoricalOHLC bar = HistoricalOHLC.create();
        bar.serializer()
           .timestamp(bucketStart).open(close).high(close).low(close).close(close)
           .volume(0.0).done();
        symbol.getHistoricalSecondOHLCs().offer(bar);
        // publish only; not broadcast to the live stream bus
        if (_publishSecondOHLCs)
        {
            CryptoSecondOHLCMessage message = CryptoSecondOHLCMessage.create();
            message.serializer(256)
                .symbol(symbol.getNameUnsafe())
                .timestamp(bucketStart).open(close).high(close).low(close).close(close)
                .volume(0.0).done();
            _messageSender.sendMessage(message);
        }
    }

    private final void fillEmptyMinuteBars(Symbol symbol, long t)
    {
        if (!_storeMinuteOHLCs) return;
        XIterator<HistoricalOHLC> it =
            symbol.getHistoricalMinuteOHLCs().reusableReverseIterator();
        if (!it.hasNext()) return;
        HistoricalOHLC last = it.next();
        final double carry = last.getClose();
        // never fill up to or over an in-flight (open) bar
        CurrentMinuteOHLC cur = symbol.getCurrentMinuteOHLC();
        final long anchorBucket = cur != null && cur.getVolume() > 0
            ? startOfMinuteContainingMillisTimestamp(cur.getTimestamp()) : Long.MAX_VALUE;
        final long endStart = startOfMinuteContainingMillisTimestamp(t);
        // Steps 60,000 ms at a time, so one tick after a long quiet spell can add many bars. For
        // example, a tick two hours after the last stored bucket adds 119.
        for (long ts = startOfMinuteContainingMillisTimestamp(last.getTimestamp()) + MINUTE_PERIOD_MS;
             ts <  endStart && ts < anchorBucket;
             ts += MINUTE_PERIOD_MS)
        {
            emitFlatMinuteBar(symbol, ts, carry);
        }
    }

    private final void emitFlatMinuteBar(Symbol symbol, long bucketStart, double close)
    {
        HistoricalOHLC bar = HistoricalOHLC.create();
        bar.serializer()
           .timestamp(bucketStart).open(close).high(close).low(close).close(close)
           .volume(0.0).done();
        symbol.getHistoricalMinuteOHLCs().offer(bar);
        // publish only; not broadcast to the live stream bus
        if (_publishMinuteOHLCs)
        {
            CryptoMinuteOHLCMessage message = CryptoMinuteOHLCMessage.create();
            message.serializer(256)
                .symbol(symbol.getNameUnsafe())
                .timestamp(bucketStart).open(close).high(close).low(close).close(close)
                .volume(0.0).done();
            _messageSender.sendMessage(message);
        }
    }

    private final void fillEmptyHourBars(Symbol symbol, long t)
    {
        if (!_storeHourOHLCs) return;
        XIterator<HistoricalOHLC> it =
            symbol.getHistoricalHourOHLCs().reusableReverseIterator();
        if (!it.hasNext()) return;
        HistoricalOHLC last = it.next();
        final double carry = last.getClose();
        // never fill up to or over an in-flight (open) bar
        CurrentHourOHLC cur = symbol.getCurrentHourOHLC();
        final long anchorBucket = cur != null && cur.getVolume() > 0
            ? startOfHourContainingMillisTimestamp(cur.getTimestamp()) : Long.MAX_VALUE;
        final long endStart = startOfHourContainingMillisTimestamp(t);
        // Steps 3,600,000 ms, adding bars up to the hour before the tick's hour.
        for (long ts = startOfHourContainingMillisTimestamp(last.getTimestamp()) + HOUR_PERIOD_MS;
             ts <  endStart && ts < anchorBucket;
             ts += HOUR_PERIOD_MS)
        {
            emitFlatHourBar(symbol, ts, carry);
        }
    }

    private final void emitFlatHourBar(Symbol symbol, long bucketStart, double close)
    {
        HistoricalOHLC bar = HistoricalOHLC.create();
        bar.serializer()
           .timestamp(bucketStart).open(close).high(close).low(close).close(close)
           .volume(0.0).done();
        symbol.getHistoricalHourOHLCs().offer(bar);
        // Publish (so subscribers see a gapless per-hour series) but do not broadcast to the
        // live stream bus.
        if (_publishHourOHLCs)
        {
            CryptoHourOHLCMessage message = CryptoHourOHLCMessage.create();
            message.serializer(256)
                .symbol(symbol.getNameUnsafe())
                .timestamp(bucketStart).open(close).high(close).low(close).close(close)
                .volume(0.0).done();
            _messageSender.sendMessage(message);
        }
    }

    // --------------------------------------------------------------------------------------------
    // Wipes all in-memory state accumulated by ingest: every Symbol with its current/historical
    // OHLCs and day aggregates, plus the live OHLC subscriber maps. The iterator is re-created on
    // each pass since entries are removed while sweeping.

    private final void clearStore(Repository repository)
    {
        // Counts symbols for the log line only.
        int symbolCount = 0;
        Iterator<Symbol> it;
        // A fresh iterator is taken on each pass because the symbol is removed from the map inside
        // the loop. Only the first element is used, and the loop ends when the map is empty.
        while ((it = repository.getSymbols().values().iterator()).hasNext())
        {
            Symbol symbol = it.next();
            symbol.clearCurrentSecondOHLC();
            symbol.clearCurrentMinuteOHLC();
            symbol.clearCurrentHourOHLC();
            symbol.clearCurrentDayAggregates();
            HistoricalOHLC ohlc;
            // Every stored bar is drained from its queue and disposed before the symbol itself.
            while ((ohlc = symbol.getHistoricalSecondOHLCs().poll()) != null) { ohlc.dispose(); }
            while ((ohlc = symbol.getHistoricalMinuteOHLCs().poll()) != null) { ohlc.dispose(); }
            while ((ohlc = symbol.getHistoricalHourOHLCs().poll()) != null) { ohlc.dispose(); }
            // Must come before symbol.dispose(), because the key is read from the symbol's own
            // name.
            repository.getSymbols().remove(symbol.getNameUnsafe());
            symbol.dispose();
            symbolCount++;
        }
        // Live OHLC subscribers for all three frequencies are dropped too; the indicator
        // subscriber maps are left as they are.
        int subscribedSecondCount = clearOHLCSubscribers(OHLCFrequency.Second, repository);
        int subscribedMinuteCount = clearOHLCSubscribers(OHLCFrequency.Minute, repository);
        int subscribedHourCount = clearOHLCSubscribers(OHLCFrequency.Hour, repository);
        // Zero tells GetLatestLiveCryptoOHLCTradeReceiptTime callers that no trade has been
        // received since the clear.
        repository.setLastTradeTime(0);
        _tracer.log("Cleared store (symbols=" + symbolCount
            + ", subscribedSecond=" + subscribedSecondCount
            + ", subscribedMinute=" + subscribedMinuteCount
            + ", subscribedHour=" + subscribedHourCount
            + ").",
            Level.INFO);
    }

    // --------------------------------------------------------------------------------------------
    // application app state factory

    @AppStateFactoryAccessor
    public IAepApplicationStateFactory getStateFactory()
    {
        // Supplies the empty Repository that the engine holds as application state. Every symbol,
        // bar, history and subscriber map hangs off it, and each handler below receives it as its
        // second argument.
        return
            new IAepApplicationStateFactory()
            {
                @Override
                public final Repository createState(MessageView view)
                {
                    return Repository.create();
                }
            };
    }

    // --------------------------------------------------------------------------------------------
    // engine and sender injection points
    
    @AppInjectionPoint
    public void setEngine(AepEngine engine)
    {
        _engine = engine;
    }
    
    @AppInjectionPoint
    public void setMessageSender(AepMessageSender messageSender)
    {
        _messageSender = messageSender;
    }

    @EventHandler
    public final void onMessagingPrestart(AepMessagingPrestartEvent event)
    {
        // Queues an EmptyMessage as the first message once messaging starts; onFirstMessage
        // receives it and only logs it.
        event.setFirstMessage(EmptyMessage.create());
    }

    // ---------------------------------------------------------------------------------------------------------------
    // event handlers
    
    @EventHandler
    public final void onFirstMessage(EmptyMessage message, Repository repository)
    {
        if (_tracer.verbose)
        {
            _tracer.log("<-- [FirstMessage     ] " + message.toJsonString(), Level.VERBOSE);
        }
    }
    
    @EventHandler
    public final void onCryptoTradeMessage(CryptoTradeMessage message, Repository repository)
    {
        if (_tracer.debug)
        {
            _tracer.log("<-- [CryptoTradeMessage  ] "+ message.toJsonString(), Level.DEBUG);
        }

        // Receipt time comes from the wall clock, not the exchange timestamp. It is set before any
        // processing, so even a trade later dropped as too late updates it.
        repository.setLastTradeTime(System.currentTimeMillis());
        
        // Reset first, then fill, since every trade reuses the one pojo.
        message.deserializer().run(_cryptoTradeMessagePojo.reset());
        // Raised before the bar updates, so a late trade is measured against the newest time seen,
        // including earlier ticks. It never moves backward except on a clear-store request.
        if (_cryptoTradeMessagePojo.exchangeTs > _maxSourceTs)
        {
            _maxSourceTs = _cryptoTradeMessagePojo.exchangeTs; // newest exchange ts seen (lateness baseline)
        }
        
        // Creates the symbol on its first trade, so every traded symbol exists in the repository
        // even when no frequency is enabled.
        Symbol symbol = getSymbol(_cryptoTradeMessagePojo.symbol, repository);
        // Each frequency runs only when its bars are published, stored or streamed to someone;
        // otherwise this trade does not touch that frequency's bars.
        if (_publishSecondOHLCs || _storeSecondOHLCs || anySecondSubscribers(repository))
        {
            applyTradeToCurrentSecondOHLC(symbol, _cryptoTradeMessagePojo, repository);
        }
        if (_publishMinuteOHLCs || _storeMinuteOHLCs || anyMinuteSubscribers(repository))
        {
            applyTradeToCurrentMinuteOHLC(symbol, _cryptoTradeMessagePojo, repository);
        }
        if (_publishHourOHLCs || _storeHourOHLCs || anyHourSubscribers(repository))
        {
            applyTradeToCurrentHourOHLC(symbol, _cryptoTradeMessagePojo, repository);
        }
        // Day aggregates are updated for every trade, whatever the frequency flags say.
        applyTradeToCurrentDayAggregates(symbol, _cryptoTradeMessagePojo);
    }
    
    @EventHandler
    public final void onClockTickMessage(ClockTickMessage message, Repository repository)
    {
        // The tick's source timestamp is the only notion of now for closing bars; wall-clock time
        // is not consulted here.
        final long t = message.getSourceTimestamp();
        if (_tracer.debug)
        {
            _tracer.log("<-- [ClockTickMessage] sourceTimestamp=" + t, Level.DEBUG);
        }

        // Lets lateness keep growing while trades are silent. For example, with no trades after
        // 10,000 and a tick at 12,000, a later trade at 9,500 is 2,500 ms late.
        if (t > _maxSourceTs)
        {
            _maxSourceTs = t; // tick time is "now" when trades stop arriving
        }

        // Visits every symbol, including long-idle ones, so bars close on time even without new
        // trades.
        XIterator<Symbol> it = repository.getSymbols().reuseableValueIterator();
        while (it.hasNext())
        {
            Symbol symbol = it.next();
            
            // secs
            if (_publishSecondOHLCs || _storeSecondOHLCs || anySecondSubscribers(repository))
            {
                // getCurrentSecondOHLC creates an empty bar for a symbol that has none, so the
                // check below can read volume.
                CurrentSecondOHLC ohlc = getCurrentSecondOHLC(symbol);
                // Only a bar with volume is closed; a tick never publishes, stores or feeds
                // indicators with an empty bar. BoundaryCrossing.hasRolledOver decides whether the
                // period has rolled over between the bar's timestamp and t.
                if (ohlc.getVolume() > 0 && BoundaryCrossing.hasRolledOver(ohlc.getTimestamp(), t, SECOND_PERIOD_MS))
                {
                    finalizeSecondOHLC(symbol, ohlc, repository);
                }
                // fill empty 1s buckets with flat bars when configured to
                if (_secondEmptyBarMode == EMPTY_BAR_FLAT)
                {
                    // Runs after finalizing, so the bar just stored is the newest entry and the
                    // fill starts from the bucket after it.
                    fillEmptySecondBars(symbol, t);
                }
            }

            // mins
            if (_publishMinuteOHLCs || _storeMinuteOHLCs || anyMinuteSubscribers(repository))
            {
                CurrentMinuteOHLC ohlc = getCurrentMinuteOHLC(symbol);
                if (ohlc.getVolume() > 0 && BoundaryCrossing.hasRolledOver(ohlc.getTimestamp(), t, MINUTE_PERIOD_MS))
                {
                    finalizeMinuteOHLC(symbol, ohlc, repository);
                }
                if (_minuteEmptyBarMode == EMPTY_BAR_FLAT)
                {
                    fillEmptyMinuteBars(symbol, t);
                }
            }

            // hours
            if (_publishHourOHLCs || _storeHourOHLCs || anyHourSubscribers(repository))
            {
                CurrentHourOHLC ohlc = getCurrentHourOHLC(symbol);
                if (ohlc.getVolume() > 0 && BoundaryCrossing.hasRolledOver(ohlc.getTimestamp(), t, HOUR_PERIOD_MS))
                {
                    finalizeHourOHLC(symbol, ohlc, repository);
                }
                if (_hourEmptyBarMode == EMPTY_BAR_FLAT)
                {
                    fillEmptyHourBars(symbol, t);
                }
            }
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // request handlers

    @EventHandler
    public final void onPingRequest(PingRequestMessage request, Repository repository)
    {
        // Replies with an empty response and touches no state.
        _messageSender.sendReply(request, PingResponseMessage.create());
    }

    @EventHandler
    public final void onGetOHLCStatsRequest(GetOHLCStatsRequestMessage request, Repository repository)
    {
        if (_tracer.verbose)
        {
            _tracer.log("<-- [GetOHLCStatsRequestMessage] " + request.toJsonString(), Level.VERBOSE);
        }

        GetOHLCStatsResponseMessage response = GetOHLCStatsResponseMessage.create();
        GetOHLCStatsResponseMessage.Serializer serializer = response.serializer();
        // The mean is sum divided by samples, or 0.0 while no late trade has been recorded.
        serializer.lateUpdates(_lateUpdatesTotal)
            .latenessSamples(_latenessSamples)
            .latenessMeanMs(_latenessSamples > 0 ? ((double) _latenessSumMs) / _latenessSamples : 0.0)
            .latenessMaxMs(_latenessMaxMs);
        serializer.done();
        _messageSender.sendReply(request, response);
    }

    @EventHandler
    public final void onGetLatestLiveOHLCTradeReceiptTimeRequest(GetLatestLiveCryptoOHLCTradeReceiptTimeRequestMessage request, Repository repository)
    {
        if (_tracer.verbose)
        {
            _tracer.log("<-- [GetLatestLiveCryptoOHLCTradeReceiptTimeRequestMessage] " + request.toJsonString(), Level.VERBOSE);
        }

        GetLatestLiveCryptoOHLCTradeReceiptTimeResponseMessage response = GetLatestLiveCryptoOHLCTradeReceiptTimeResponseMessage.create();
        GetLatestLiveCryptoOHLCTradeReceiptTimeResponseMessage.Serializer serializer = response.serializer();
        // Wall-clock millis of the last trade received; 0 after a clear-store request until the
        // next trade.
        serializer.latestTradeReceiptTime(repository.getLastTradeTime());
        serializer.done();
        _messageSender.sendReply(request, response);
    }
    
    @EventHandler
    public final void onGetLiveOHLCsRequest(GetLiveCryptoOHLCsRequestMessage request, Repository repository)
    {
        if (_tracer.verbose)
        {
            _tracer.log("<-- [GetLiveCryptoOHLCsRequestMessage] " + request.toJsonString(), Level.VERBOSE);
        }
        
        // validate
        XString symbolStr = request.getSymbolUnsafe();
        OHLCFrequency frequency = request.getFrequency();
        String error = null;
        // A missing frequency is reported ahead of a missing symbol; either error makes the
        // response carry only a status.
        if (frequency == null || symbolStr == null || symbolStr.isEmpty())
        {
            if (frequency == null)
            {
                error = "frequency needs to be specified";
            }
            else
            {
                error =  "symbol needs to be specified";
            }
        }
        
        // get symbol if previously loaded
        Symbol symbol = getSymbol(request.getSymbolUnsafe(), repository, false);
        
        // currently in memory data
        GetLiveCryptoOHLCsResponseMessage response = GetLiveCryptoOHLCsResponseMessage.create();
        // Candles are copied into the response from each bar's serialized bytes.
        GetLiveCryptoOHLCsResponseMessage.Serializer serializer = response.serializer(100 * 1024);
        if (error == null)
        {
            if (symbol != null)
            {
                // num entries
                int count = 0;
                
                @SuppressWarnings({"rawtypes", "unchecked"})
                XIterator iterator = null;
                switch (frequency)
                {
                case Second:
                {
                    // History is sent oldest first, in queue order, including flat bars and
                    // amended bars.
                    iterator = symbol.getHistoricalSecondOHLCs().iterator();
                    break;
                }
                case Minute:
                {
                    iterator = symbol.getHistoricalMinuteOHLCs().iterator();
                    break;
                }
                case Hour:
                {
                    iterator = symbol.getHistoricalHourOHLCs().iterator();
                    break;
                }
                default:
                {
                    break;
                }
                }

                // historical entries
                if (iterator != null)
                {
                    while (iterator.hasNext())
                    {
                        HistoricalOHLC ohlc = ((Iterator<HistoricalOHLC>)iterator).next();
                        // Each bar is synced before its serialized bytes are copied; the current
                        // bar below follows the same order.
                        ohlc.sync();
                        serializer.candles(ohlc.getSerializedBuffer(), 0, ohlc.getSerializedBufferLength());
                        count++;
                    }
                }

                // current entry
                switch (frequency)
                {
                case Second:
                {
                    // The current bar is appended after history whenever the object exists, even
                    // with no trades in it, so such a symbol is never reported empty.
                    CurrentSecondOHLC ohlc = symbol.getCurrentSecondOHLC();
                    if (ohlc != null)
                    {
                        ohlc.sync();
                        serializer.candles(ohlc.getSerializedBuffer(), 0, ohlc.getSerializedBufferLength());
                        count++;
                    }
                    break;
                }
                case Minute:
                {
                    CurrentMinuteOHLC ohlc = symbol.getCurrentMinuteOHLC();
                    if (ohlc != null)
                    {
                        ohlc.sync();
                        serializer.candles(ohlc.getSerializedBuffer(), 0, ohlc.getSerializedBufferLength());
                        count++;
                    }
                    break;
                }
                case Hour:
                {
                    CurrentHourOHLC ohlc = symbol.getCurrentHourOHLC();
                    if (ohlc != null)
                    {
                        ohlc.sync();
                        serializer.candles(ohlc.getSerializedBuffer(), 0, ohlc.getSerializedBufferLength());
                        count++;
                    }
                    break;
                }
                default:
                {
                    break;
                }
                }
                
                serializer.symbol(symbolStr);
                // The empty flag is set only on this path. For an unknown symbol, the reply
                // carries no symbol, no empty flag and no status.
                serializer.empty(count == 0);
                if (_tracer.verbose)
                {
                    _tracer.log(count + " entries", Level.VERBOSE);
                }
            }
            else
            {
                if (_tracer.verbose)
                {
                    _tracer.log("No data for symbol '" + symbolStr + "'", Level.WARNING);
                }
            }
        }
        else
        {
            if (_tracer.verbose)
            {
                _tracer.log("Error [" + error + "}", Level.VERBOSE);
            }
            serializer.status(error);
        }
        serializer.done();
        
        _messageSender.sendReply(request, response);
    }
    
    @EventHandler
    public final void onGetLiveSMAsRequest(GetLiveCryptoSMAsRequestMessage request, Repository repository)
    {
        if (_tracer.verbose)
        {
            _tracer.log("<-- [GetLiveCryptoSMAsRequestMessage] " + request.toJsonString(), Level.VERBOSE);
        }
        
        // validate
        XString symbolStr = request.getSymbolUnsafe();
        OHLCFrequency frequency = request.getFrequency();
        String error = null;
        // Frequency is checked first, then symbol, as in the OHLC query.
        if (frequency == null)
        {
            error = "frequency needs to be specified";
        }
        else if (symbolStr == null || symbolStr.isEmpty())
        {
            error = "symbol needs to be specified";
        }
        
        // get symbol if previously loaded
        Symbol symbol = getSymbol(request.getSymbolUnsafe(), repository, false);
        
        // currently in memory data
        GetLiveCryptoSMAsResponseMessage response = GetLiveCryptoSMAsResponseMessage.create();
        GetLiveCryptoSMAsResponseMessage.Serializer serializer = response.serializer(100 * 1024);
        if (error == null)
        {
            if (symbol != null)
            {
                // num entries
                int count = 0;
                
                @SuppressWarnings({"rawtypes", "unchecked"})
                XIterator iterator = null;
                switch (frequency)
                {
                case Second:
                {
                    // Only stored indicator points are returned, oldest first. There is no
                    // in-progress entry, because points are created only when a bar closes.
                    iterator = symbol.getHistoricalSecondSMAs().iterator();
                    break;
                }
                case Minute:
                {
                    iterator = symbol.getHistoricalMinuteSMAs().iterator();
                    break;
                }
                case Hour:
                {
                    iterator = symbol.getHistoricalHourSMAs().iterator();
                    break;
                }
                default:
                {
                    break;
                }
                }

                // historical entries
                if (iterator != null)
                {
                    while (iterator.hasNext())
                    {
                        HistoricalSMA sma = ((Iterator<HistoricalSMA>)iterator).next();
                        sma.sync();
                        serializer.smas(sma.getSerializedBuffer(), 0, sma.getSerializedBufferLength());
                        count++;
                    }
                }
                
                serializer.symbol(symbolStr);
                serializer.empty(count == 0);
                if (_tracer.verbose)
                {
                    _tracer.log(count + " entries", Level.VERBOSE);
                }
            }
            else
            {
                if (_tracer.verbose)
                {
                    _tracer.log("No data for symbol '" + symbolStr + "'", Level.WARNING);
                }
            }
        }
        else
        {
            if (_tracer.verbose)
            {
                _tracer.log("Error [" + error + "}", Level.VERBOSE);
            }
            serializer.status(error);
        }
        serializer.done();
        
        _messageSender.sendReply(request, response);
    }
    
    @EventHandler
    public final void onGetLiveEMAsRequest(GetLiveCryptoEMAsRequestMessage request, Repository repository)
    {
        if (_tracer.verbose)
        {
            _tracer.log("<-- [GetLiveCryptoEMAsRequestMessage] " + request.toJsonString(), Level.VERBOSE);
        }
        
        // validate
        XString symbolStr = request.getSymbolUnsafe();
        OHLCFrequency frequency = request.getFrequency();
        String error = null;
        if (frequency == null)
        {
            error = "frequency needs to be specified";
        }
        else if (symbolStr == null || symbolStr.isEmpty())
        {
            error = "symbol needs to be specified";
        }
        
        // get symbol if previously loaded
        Symbol symbol = getSymbol(request.getSymbolUnsafe(), repository, false);
        
        // currently in memory data
        GetLiveCryptoEMAsResponseMessage response = GetLiveCryptoEMAsResponseMessage.create();
        GetLiveCryptoEMAsResponseMessage.Serializer serializer = response.serializer(100 * 1024);
        if (error == null)
        {
            if (symbol != null)
            {
                // num entries
                int count = 0;
                
                @SuppressWarnings({"rawtypes", "unchecked"})
                XIterator iterator = null;
                switch (frequency)
                {
                case Second:
                {
                    // EMA points follow the same rules as the SMA query.
                    iterator = symbol.getHistoricalSecondEMAs().iterator();
                    break;
                }
                case Minute:
                {
                    iterator = symbol.getHistoricalMinuteEMAs().iterator();
                    break;
                }
                case Hour:
                {
                    iterator = symbol.getHistoricalHourEMAs().iterator();
                    break;
                }
                default:
                {
                    break;
                }
                }

                // historical entries
                if (iterator != null)
                {
                    while (iterator.hasNext())
                    {
                        HistoricalEMA ema = ((Iterator<HistoricalEMA>)iterator).next();
                        ema.sync();
                        serializer.emas(ema.getSerializedBuffer(), 0, ema.getSerializedBufferLength());
                        count++;
                    }
                }
                
                serializer.symbol(symbolStr);
                serializer.empty(count == 0);
                if (_tracer.verbose)
                {
                    _tracer.log(count + " entries", Level.VERBOSE);
                }
            }
            else
            {
                if (_tracer.verbose)
                {
                    _tracer.log("No data for symbol '" + symbolStr + "'", Level.WARNING);
                }
            }
        }
        else
        {
            if (_tracer.verbose)
            {
                _tracer.log("Error [" + error + "}", Level.VERBOSE);
            }
            serializer.status(error);
        }
        serializer.done();
        
        _messageSender.sendReply(request, response);
    }
    
    @EventHandler
    public final void onGetLiveCryptoTradeAggregatesRequest(GetLiveCryptoTradeAggregatesRequestMessage request, Repository repository)
    {
        if (_tracer.verbose)
        {
            _tracer.log("<-- [GetLiveCryptoTradeAggregatesRequestMessage] " + request.toJsonString(), Level.VERBOSE);
        }
        
        // Symbols are looked up by name one at a time. Unknown symbols, and symbols without
        // aggregates, are skipped without an entry or an error.
        XStringIterator symbolsIterator = request.getSymbolsIterator();
        String error = null;
        GetLiveCryptoTradeAggregatesResponseMessage response = GetLiveCryptoTradeAggregatesResponseMessage.create();
        GetLiveCryptoTradeAggregatesResponseMessage.Serializer serializer = response.serializer(100 * 1024);
        if (error == null)
        {
            while (symbolsIterator.hasNext())
            {
                symbolsIterator.nextInto(_tempXString);
                Symbol symbol = getSymbol(_tempXString, repository, false);
                if (symbol != null && symbol.getCurrentDayAggregates() != null)
                {
                    CurrentDayAggregates aggregates = symbol.getCurrentDayAggregates();
                    CryptoAggregateFieldsWithSymbol.Serializer aggregatesSerializer = serializer.aggregates();
                    // Each found symbol adds one entry with its day stamp, open, high, low, last
                    // values and totals. The stamp shows which New York day the figures belong to,
                    // which is a past day if the symbol has not traded since midnight.
                    aggregatesSerializer.timestamp(aggregates.getTimestamp())
                        .openPrice(aggregates.getOpenPrice()).openTime(aggregates.getOpenTime())
                        .openPrice(aggregates.getOpenPrice()).highPrice(aggregates.getHighPrice())
                        .lowPrice(aggregates.getLowPrice()).lastPrice(aggregates.getLastPrice())
                        .lastSize(aggregates.getLastSize()).lastTime(aggregates.getLastTime())
                        .totalCount(aggregates.getTotalCount()).totalVolume(aggregates.getTotalVolume())
                        .symbol(symbol.getNameUnsafe())
                        .done();
                }
            }
        }
        else
        {
            if (_tracer.verbose)
            {
                _tracer.log("Error [" + error + "}", Level.VERBOSE);
            }
            serializer.status(error);
        }
        serializer.done();
        
        _messageSender.sendReply(request, response);
    }

    // ---------------------------------------------------------------------------------------------------------------
    // live stream subscription request handlers
    
    // need to use this for wildcard matching
    private static final XString WILDCARD = XString.create("*");

    // ohlc
    
    private final void addOHLCSubscriber(OHLCFrequency frequency, XString symbol, Repository repository)
    {
        // Adding a symbol that is already present does nothing, so a repeated subscribe keeps the
        // existing entry. The name is stored as given; a '*' on subscribe is kept as an ordinary
        // name.
        switch (frequency)
        {
        case Second:
        {
            if (repository.getSubscribedSecondSymbols().get(symbol) == null)
            {
                // add
                repository.getSubscribedSecondSymbols().put(symbol, SubscribedSymbol.create());
            }
            break;
        }
        case Minute:
        {
            if (repository.getSubscribedMinuteSymbols().get(symbol) == null)
            {
                // add
                repository.getSubscribedMinuteSymbols().put(symbol, SubscribedSymbol.create());
            }
            break;
        }
        case Hour:
        {
            if (repository.getSubscribedHourSymbols().get(symbol) == null)
            {
                // add
                repository.getSubscribedHourSymbols().put(symbol, SubscribedSymbol.create());
            }
            break;
        }
        default:
        {
            throw new IllegalArgumentException("unsupported frequency '" + frequency + "' for live OHLC subscription");
        }
        }
    }

    private final void removeOHLCSubscriber(OHLCFrequency frequency, XString symbol, Repository repository)
    {
        // Removing a symbol that is not subscribed does nothing; a removed entry is disposed.
        SubscribedSymbol removed;
        switch (frequency)
        {
        case Second:
        {
            removed = repository.getSubscribedSecondSymbols().remove(symbol);
            break;
        }
        case Minute:
        {
            removed = repository.getSubscribedMinuteSymbols().remove(symbol);
            break;
        }
        case Hour:
        {
            removed = repository.getSubscribedHourSymbols().remove(symbol);
            break;
        }
        default:
        {
            throw new IllegalArgumentException("unsupported frequency '" + frequency + "' for live OHLC subscription");
        }
        }

        if (removed != null)
        {
            removed.dispose();
        }
    }
    
    private final int clearOHLCSubscribers(OHLCFrequency frequency, Repository repository)
    {
        // Drains one frequency's subscriber map: each pass takes a fresh iterator, removes the
        // first entry by its own name and disposes it. Returns how many entries were removed.
        int count = 0;
        switch (frequency)
        {
        case Second:
        {
            Iterator<SubscribedSymbol> it;
            while ((it = repository.getSubscribedSecondSymbols().values().iterator()).hasNext())
            {
                final SubscribedSymbol s = it.next();
                repository.getSubscribedSecondSymbols().remove(s.getNameUnsafe());
                s.dispose();
                count++;
            }
            break;
        }
        case Minute:
        {
            Iterator<SubscribedSymbol> it;
            while ((it = repository.getSubscribedMinuteSymbols().values().iterator()).hasNext())
            {
                final SubscribedSymbol s = it.next();
                repository.getSubscribedMinuteSymbols().remove(s.getNameUnsafe());
                s.dispose();
                count++;
            }
            break;
        }
        case Hour:
        {
            Iterator<SubscribedSymbol> it;
            while ((it = repository.getSubscribedHourSymbols().values().iterator()).hasNext())
            {
                final SubscribedSymbol s = it.next();
                repository.getSubscribedHourSymbols().remove(s.getNameUnsafe());
                s.dispose();
                count++;
            }
            break;
        }
        default:
        {
            throw new IllegalArgumentException("unsupported frequency '" + frequency + "' for live OHLC subscription");
        }
        }

        return count;
    }

    // sma/ema
    
    private final boolean isSymbolSubscribedForIndicator(boolean sma, OHLCFrequency frequency, XString symbolName, Repository repository)
    {
        // Each indicator and frequency has its own map. An SMA subscription does not turn on EMA
        // streaming, or bar streaming, for the same symbol.
        switch (frequency)
        {
        case Second:
        {
            return (sma ? repository.getSubscribedSMASecondSymbols().get(symbolName)
                        : repository.getSubscribedEMASecondSymbols().get(symbolName)) != null;
        }
        case Minute:
        {
            return (sma ? repository.getSubscribedSMAMinuteSymbols().get(symbolName)
                        : repository.getSubscribedEMAMinuteSymbols().get(symbolName)) != null;
        }
        case Hour:
        {
            return (sma ? repository.getSubscribedSMAHourSymbols().get(symbolName)
                        : repository.getSubscribedEMAHourSymbols().get(symbolName)) != null;
        }
        default:
        {
            return false;
        }
        }
    }

    private final void addIndicatorSubscriber(boolean sma, OHLCFrequency frequency, XString symbol, Repository repository)
    {
        // Adding is idempotent per map, as in addOHLCSubscriber.
        switch (frequency)
        {
        case Second:
        {
            if (sma)
            {
                if (repository.getSubscribedSMASecondSymbols().get(symbol) == null)
                {
                    repository.getSubscribedSMASecondSymbols().put(symbol, SubscribedSymbol.create());
                }
            }
            else
            {
                if (repository.getSubscribedEMASecondSymbols().get(symbol) == null)
                {
                    repository.getSubscribedEMASecondSymbols().put(symbol, SubscribedSymbol.create());
                }
            }
            break;
        }
        case Minute:
        {
            if (sma)
            {
                if (repository.getSubscribedSMAMinuteSymbols().get(symbol) == null)
                {
                    repository.getSubscribedSMAMinuteSymbols().put(symbol, SubscribedSymbol.create());
                }
            }
            else
            {
                if (repository.getSubscribedEMAMinuteSymbols().get(symbol) == null)
                {
                    repository.getSubscribedEMAMinuteSymbols().put(symbol, SubscribedSymbol.create());
                }
            }
            break;
        }
        case Hour:
        {
            if (sma)
            {
                if (repository.getSubscribedSMAHourSymbols().get(symbol) == null)
                {
                    repository.getSubscribedSMAHourSymbols().put(symbol, SubscribedSymbol.create());
                }
            }
            else
            {
                if (repository.getSubscribedEMAHourSymbols().get(symbol) == null)
                {
                    repository.getSubscribedEMAHourSymbols().put(symbol, SubscribedSymbol.create());
                }
            }
            break;
        }
        default:
        {
            throw new IllegalArgumentException("unsupported frequency '" + frequency + "' for live indicator subscription");
        }
        }
    }

    private final void removeIndicatorSubscriber(boolean sma, OHLCFrequency frequency, XString symbol, Repository repository)
    {
        SubscribedSymbol removed;
        switch (frequency)
        {
        case Second:
        {
            removed = sma ? repository.getSubscribedSMASecondSymbols().remove(symbol)
                          : repository.getSubscribedEMASecondSymbols().remove(symbol);
            break;
        }
        case Minute:
        {
            removed = sma ? repository.getSubscribedSMAMinuteSymbols().remove(symbol)
                          : repository.getSubscribedEMAMinuteSymbols().remove(symbol);
            break;
        }
        case Hour:
        {
            removed = sma ? repository.getSubscribedSMAHourSymbols().remove(symbol)
                          : repository.getSubscribedEMAHourSymbols().remove(symbol);
            break;
        }
        default:
        {
            throw new IllegalArgumentException("unsupported frequency '" + frequency + "' for live indicator subscription");
        }
        }

        if (removed != null)
        {
            removed.dispose();
        }
    }

    private final int clearSubscriberMap(RogXStringMap<SubscribedSymbol> map)
    {
        // Shared drain for the indicator maps, using the same fresh-iterator pattern as
        // clearOHLCSubscribers.
        int count = 0;
        Iterator<SubscribedSymbol> it;
        while ((it = map.values().iterator()).hasNext())
        {
            final SubscribedSymbol s = it.next();
            map.remove(s.getNameUnsafe());
            s.dispose();
            count++;
        }
        return count;
    }

    private final int clearIndicatorSubscribers(boolean sma, OHLCFrequency frequency, Repository repository)
    {
        switch (frequency)
        {
        case Second:   return clearSubscriberMap(sma ? repository.getSubscribedSMASecondSymbols() : repository.getSubscribedEMASecondSymbols());
        case Minute:   return clearSubscriberMap(sma ? repository.getSubscribedSMAMinuteSymbols() : repository.getSubscribedEMAMinuteSymbols());
        case Hour:     return clearSubscriberMap(sma ? repository.getSubscribedSMAHourSymbols() : repository.getSubscribedEMAHourSymbols());
        default:       throw new IllegalArgumentException("unsupported frequency '" + frequency + "' for live indicator subscription");
        }
    }

    // returns null on success, or the error string; the response message is built in the caller
    private final String doSubscribeIndicator(boolean sma, OHLCFrequency frequency, XStringIterator symbolsIterator, Repository repository)
    {
        // Any Throwable, including the frequency check and an unsupported frequency, becomes the
        // returned error text. Symbols added before the failure stay subscribed.
        try
        {
            if (frequency == null)
            {
                throw new IllegalArgumentException("frequency is required");
            }
            while (symbolsIterator.hasNext())
            {
                symbolsIterator.nextInto(_tempXString);
                addIndicatorSubscriber(sma, frequency, _tempXString, repository);
            }
            return null;
        }
        catch (Throwable e)
        {
            return e.toString();
        }
    }

    private final String doUnsubscribeIndicator(boolean sma, OHLCFrequency frequency, XStringIterator symbolsIterator, Repository repository)
    {
        try
        {
            if (frequency == null)
            {
                throw new IllegalArgumentException("frequency is required");
            }
            while (symbolsIterator.hasNext())
            {
                symbolsIterator.nextInto(_tempXString);
                // '*' clears the whole map for that indicator and frequency. Names after it in the
                // same request are still removed one by one, which then changes nothing.
                if (_tempXString.equals(WILDCARD))
                {
                    clearIndicatorSubscribers(sma, frequency, repository);
                }
                else
                {
                    removeIndicatorSubscriber(sma, frequency, _tempXString, repository);
                }
            }
            return null;
        }
        catch (Throwable e)
        {
            return e.toString();
        }
    }

    @EventHandler
    public final void onSubscribeLiveSMARequest(SubscribeLiveSMARequestMessage request, Repository repository)
    {
        if (_tracer.verbose)
        {
            _tracer.log("<-- [SubscribeLiveSMARequestMessage] " + request.toJsonString(), Level.VERBOSE);
        }

        // The response goes out on the stream bus rather than through sendReply; an absent status
        // means success.
        final String error = doSubscribeIndicator(true, request.getFrequency(), request.getSymbolsIterator(), repository);
        SubscribeLiveSMAResponseMessage response = SubscribeLiveSMAResponseMessage.create();
        SubscribeLiveSMAResponseMessage.Serializer serializer = response.serializer();
        if (error != null)
        {
            serializer.status(error);
        }
        serializer.done();
        // Copying the request id lets the client on the stream bus match this response to its
        // request.
        response.setRequestId(request.getRequestId());
        _messageSender.sendMessageThroughBus(AGG_STREAM_BUS, response);
    }

    @EventHandler
    public final void onUnsubscribeLiveSMARequest(UnsubscribeLiveSMARequestMessage request, Repository repository)
    {
        if (_tracer.verbose)
        {
            _tracer.log("<-- [UnsubscribeLiveSMARequestMessage] " + request.toJsonString(), Level.VERBOSE);
        }

        final String error = doUnsubscribeIndicator(true, request.getFrequency(), request.getSymbolsIterator(), repository);
        UnsubscribeLiveSMAResponseMessage response = UnsubscribeLiveSMAResponseMessage.create();
        UnsubscribeLiveSMAResponseMessage.Serializer serializer = response.serializer();
        if (error != null)
        {
            serializer.status(error);
        }
        serializer.done();
        response.setRequestId(request.getRequestId());
        _messageSender.sendMessageThroughBus(AGG_STREAM_BUS, response);
    }

    @EventHandler
    public final void onSubscribeLiveEMARequest(SubscribeLiveEMARequestMessage request, Repository repository)
    {
        if (_tracer.verbose)
        {
            _tracer.log("<-- [SubscribeLiveEMARequestMessage] " + request.toJsonString(), Level.VERBOSE);
        }

        final String error = doSubscribeIndicator(false, request.getFrequency(), request.getSymbolsIterator(), repository);
        SubscribeLiveEMAResponseMessage response = SubscribeLiveEMAResponseMessage.create();
        SubscribeLiveEMAResponseMessage.Serializer serializer = response.serializer();
        if (error != null)
        {
            serializer.status(error);
        }
        serializer.done();
        response.setRequestId(request.getRequestId());
        _messageSender.sendMessageThroughBus(AGG_STREAM_BUS, response);
    }

    @EventHandler
    public final void onUnsubscribeLiveEMARequest(UnsubscribeLiveEMARequestMessage request, Repository repository)
    {
        if (_tracer.verbose)
        {
            _tracer.log("<-- [UnsubscribeLiveEMARequestMessage] " + request.toJsonString(), Level.VERBOSE);
        }

        final String error = doUnsubscribeIndicator(false, request.getFrequency(), request.getSymbolsIterator(), repository);
        UnsubscribeLiveEMAResponseMessage response = UnsubscribeLiveEMAResponseMessage.create();
        UnsubscribeLiveEMAResponseMessage.Serializer serializer = response.serializer();
        if (error != null)
        {
            serializer.status(error);
        }
        serializer.done();
        response.setRequestId(request.getRequestId());
        _messageSender.sendMessageThroughBus(AGG_STREAM_BUS, response);
    }
    
    @EventHandler
    public final void onSubscribeLiveOHLCRequest(SubscribeLiveCryptoOHLCRequestMessage request, Repository repository)
    {
        if (_tracer.verbose)
        {
            _tracer.log("<-- [SubscribeLiveCryptoOHLCRequestMessage] " + request.toJsonString(), Level.VERBOSE);
        }
        
        OHLCFrequency frequency = request.getFrequency();
        XStringIterator symbolsIterator = request.getSymbolsIterator();
        SubscribeLiveCryptoOHLCResponseMessage response = SubscribeLiveCryptoOHLCResponseMessage.create();
        SubscribeLiveCryptoOHLCResponseMessage.Serializer serializer = response.serializer();
        String error = null;

        // Same error capture as doSubscribeIndicator, written inline for OHLC subscriptions.
        try
        {
            if (frequency == null)
            {
                throw new IllegalArgumentException("frequency is required");
            }
            while (symbolsIterator.hasNext())
            {
                symbolsIterator.nextInto(_tempXString);
                addOHLCSubscriber(frequency, _tempXString, repository);
                if (_tracer.verbose)
                {
                    _tracer.log("subscribed to '" + _tempXString + "' [" + frequency + "]", Level.VERBOSE);
                }
            }
        }
        catch (Throwable e)
        {
            error = e.toString();
        }

        if (error != null)
        {
            serializer.status(error);
        }
        serializer.done();
        response.setRequestId(request.getRequestId());
        // route the response on the agg-stream bus the client listens on
        _messageSender.sendMessageThroughBus(AGG_STREAM_BUS, response);
    }
    
    @EventHandler
    public final void onUnsubscribeLiveOHLCRequest(UnsubscribeLiveCryptoOHLCRequestMessage request, Repository repository)
    {
        if (_tracer.verbose)
        {
            _tracer.log("<-- [UnsubscribeLiveCryptoOHLCRequestMessage] " + request.toJsonString(), Level.VERBOSE);
        }

        OHLCFrequency frequency = request.getFrequency();
        XStringIterator symbolsIterator = request.getSymbolsIterator();
        UnsubscribeLiveCryptoOHLCResponseMessage response = UnsubscribeLiveCryptoOHLCResponseMessage.create();
        UnsubscribeLiveCryptoOHLCResponseMessage.Serializer serializer = response.serializer();
        String error = null;

        try
        {
            if (frequency == null)
            {
                throw new IllegalArgumentException("frequency is required");
            }
            // check for wildcard
            while (symbolsIterator.hasNext())
            {
                symbolsIterator.nextInto(_tempXString);
                // '*' drops every subscriber of this frequency at once.
                if (_tempXString.equals(WILDCARD))
                {
                    int count = clearOHLCSubscribers(frequency, repository);
                    if (_tracer.verbose)
                    {
                        _tracer.log("unsubscribed from '*' [" + frequency + "] (" + count + " symbols)", Level.VERBOSE);
                    }
                }
                else
                {
                    removeOHLCSubscriber(frequency, _tempXString, repository);
                    if (_tracer.verbose)
                    {
                        _tracer.log("unsubscribed from '" + _tempXString + "' [" + frequency + "]", Level.VERBOSE);
                    }
                }
            }
        }
        catch (Throwable e)
        {
            error = e.toString();
        }

        if (error != null)
        {
            serializer.status(error);
        }
        serializer.done();
        response.setRequestId(request.getRequestId());
        // route the response on the agg-stream bus the client listens on
        _messageSender.sendMessageThroughBus(AGG_STREAM_BUS, response);
    }

    @EventHandler
    public final void onClearStoreRequest(ClearStoreRequestMessage request, Repository repository)
    {
        _tracer.log("<-- [ClearStoreRequestMessage] clearing store", Level.INFO);
        // Clears repository data, then resets the lateness baseline and the plain counters. The
        // @AppStat counter and latency statistics keep their values.
        clearStore(repository);
        _maxSourceTs = 0;
        _lateUpdatesTotal = 0; _latenessSamples = 0; _latenessSumMs = 0; _latenessMaxMs = 0;
    }

    // CLI: fetch late/lateness stats through the engine request handler and return them as text.
    @Command(name="get_ohlc_stats", displayName="Get OHLC Stats",
             description="Fetch the agg's late-trade / lateness statistics")
    public final String getOHLCStats()
    {
        // The request runs through the engine's handler, so the counters are read on the engine
        // side; the call waits up to 1000 ms for the reply.
        GetOHLCStatsResponseMessage response = (GetOHLCStatsResponseMessage)
            _engine.injectRequestAndWaitForReply(GetOHLCStatsRequestMessage.create(), 1000);
        // A null reply is treated as a timeout.
        if (response == null) throw new RuntimeException("timed out");
        try
        {
            return "lateUpdates=" + response.getLateUpdates()
                + ", latenessSamples=" + response.getLatenessSamples()
                + ", latenessMeanMs=" + response.getLatenessMeanMs()
                + ", latenessMaxMs=" + response.getLatenessMaxMs();
        }
        finally
        {
            // The reply is disposed after the string is built, whether or not building it throws.
            response.dispose();
        }
    }
}
