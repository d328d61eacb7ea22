/*
 * Pulls aggregate bars from the REST aggregates endpoint and stores them as platform OHLC messages
 * in message logs. run walks the dates from the start backwards; for each date it has fetchBars
 * page through every symbol's bars into one shared list, and writeLog turns each bar into a
 * message through toMessage. The volatile _state is the only state shared across threads: cancel
 * sets it, and run's loops, fetchBars before each request, and writeLog all check it. The
 * constructor only sets up the client and the paths, and no request is made until run is called.
 */
package com.belrolin.crypto.history.polygon;

import com.belrolin.roe.CryptoDayOHLCMessage;
import com.belrolin.roe.CryptoHourOHLCMessage;
import com.belrolin.roe.CryptoMinuteOHLCMessage;
import com.belrolin.roe.CryptoSecondOHLCMessage;
import com.belrolin.roe.Dataset;
import com.belrolin.roe.OHLCFrequency;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.neeve.config.Config;
import com.neeve.rog.IRogMessage;
import com.neeve.rog.log.RogMessageLog;
import com.neeve.trace.Tracer;
import com.neeve.util.UtlThrowable;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the aggregate bars of one frequency for each day, backwards from the start date, and
 * writes them as OHLC messages (epoch ms, symbol, dataset Crypto) under
 * <outputDir>/Crypto/ohlc/<Second|Minute|Hour|Day>: Second and Minute one log per day,
 * <yyyy>/<YYYY-MM-DD>.log, holding the bars of that New York day; Hour and Day one log for the
 * whole run named by the start date, ordered by symbol and time. A stale index beside a log it
 * writes is deleted; it does not index. A cancelled day is not written. Meant to run on its own
 * thread, with cancel() and state() called from others.
 */
public class OHLCProcessor implements Runnable {

    /**
     * Read once when the class loads, so the URL setting must be in place before the class is
     * first used; later changes have no effect.
     */
    private static final String BASE_URL = Config.getValue("belrolin.polygon.url", "https://api.polygon.io");

    /**
     * Sets the day boundaries in range, whatever the default time zone of the JVM is.
     */
    private static final TimeZone NEW_YORK = TimeZone.getTimeZone("America/New_York");

    /**
     * The provider's timespan names.
     */
    public static enum PolygonFrequency {
        second, minute, hour, day
    }

    /**
     * Moves Initialized -> Running, then to Completed, Failed or Cancelled.
     */
    public static enum State {
        Initialized, Running, Cancelled, Failed, Completed
    }

    private final PolygonFrequency _frequency;

    private final GregorianCalendar _startDate;

    private final int _numDays;

    private final Set<String> _symbols;

    private final File _outputDir;

    private final OkHttpClient _client;

    private final ObjectMapper _objectMapper;

    private final Tracer _tracer;

    /**
     * Volatile so that a cancel from another thread is seen by the checks in run, fetchBars and
     * writeLog without taking the lock.
     */
    private volatile State _state;

    public OHLCProcessor(PolygonFrequency frequency, GregorianCalendar startDate, int numDays, Set<String> symbols, File outputDir, Tracer tracer) throws Exception {
        _frequency = frequency;
        _startDate = startDate;
        _numDays = numDays;
        _symbols = symbols;
        final String name = frequency.name();
        // The directory is named by capitalising the timespan name, e.g. minute gives
        // <outputDir>/Crypto/ohlc/Minute.
        _outputDir = new File(outputDir, Dataset.Crypto + File.separator + "ohlc" + File.separator +
                OHLCFrequency.valueOf(Character.toUpperCase(name.charAt(0)) + name.substring(1)));
        _tracer = tracer;
        // A long read timeout allows large pages of up to 50000 bars to arrive.
        _client = new OkHttpClient.Builder().readTimeout(300, TimeUnit.SECONDS).build();
        _objectMapper = new ObjectMapper();
        // Extra fields in the response (e.g. request ids or counts) are skipped instead of failing
        // the parse of every page.
        _objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        _state = State.Initialized;
        _tracer.log("Params {", Tracer.Level.INFO);
        _tracer.log("...Frequency: " + frequency, Tracer.Level.INFO);
        _tracer.log("...StartDate: " + Utils.toYYYYMMDD(startDate), Tracer.Level.INFO);
        _tracer.log("...NumDays: " + numDays, Tracer.Level.INFO);
        _tracer.log("...Symbols: " + (symbols == null || symbols.isEmpty() ? "all" : symbols.toString()), Tracer.Level.INFO);
        _tracer.log("...Output Directory: " + _outputDir.getCanonicalPath(), Tracer.Level.INFO);
        _tracer.log("}", Tracer.Level.INFO);
    }

    /**
     * Day bars are asked by date; the others by the New York day in epoch ms, so that a day's
     * log holds exactly the bars of the New York day its name gives.
     */
    private final String range(GregorianCalendar date) {
        if (_frequency == PolygonFrequency.day) {
            // Gives D/D for a date D, so each request asks for exactly one daily bar per symbol.
            return Utils.toYYYYMMDD(date) + "/" + Utils.toYYYYMMDD(date);
        }
        final GregorianCalendar day = new GregorianCalendar(NEW_YORK);
        // clear() zeroes the time fields, so the calendar holds midnight in New York of the same
        // calendar date.
        day.clear();
        day.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        final long from = day.getTimeInMillis();
        day.add(Calendar.DAY_OF_MONTH, 1);
        // Ends 1 ms before the next midnight, which keeps the range inclusive and still right on
        // 23- or 25-hour days; on a 24-hour day from F it ends at F + 86,399,999.
        return from + "/" + (day.getTimeInMillis() - 1);
    }

    /**
     * Appends the symbol's bars of that day to bars, following next_url. Cancellation is checked
     * before every request and raises IllegalStateException.
     */
    private final void fetchBars(GregorianCalendar date, String symbol, List<AggregatesResponse.Bar> bars) throws Exception {
        // The ticker gets the X: prefix and a multiplier of 1, and the lowercase enum name is the
        // timespan.
        String url = HttpUrl.parse(BASE_URL + "/v2/aggs/ticker/X:" + symbol + "/range/1/" + _frequency + "/" + range(date)).newBuilder()
                .addQueryParameter("adjusted", "true")
                .addQueryParameter("sort", "asc")
                .addQueryParameter("limit", "50000")
                .build().toString();
        while (url != null) {
            if (_state == State.Cancelled)
                throw new IllegalStateException("run cancelled");
            final Request request = new Request.Builder()
                    .url(HttpUrl.parse(url).newBuilder().addQueryParameter("apiKey", Utils.apiKey()).build())
                    .addHeader("Accept", "application/json").build();
            try (Response response = _client.newCall(request).execute()) {
                Utils.checkStatus(response);
                final AggregatesResponse page = _objectMapper.readValue(response.body().string(), AggregatesResponse.class);
                // A page without results adds nothing, but its next_url is still followed.
                if (page.getResults() != null) {
                    for (final AggregatesResponse.Bar bar : page.getResults()) {
                        bar.setSymbol(symbol);
                        bars.add(bar);
                    }
                }
                url = page.getNext_url();
            }
        }
    }

    private final IRogMessage toMessage(AggregatesResponse.Bar b) {
        // Every type gets the same fields; day bars fall through to default.
        switch (_frequency) {
            case second: {
                final CryptoSecondOHLCMessage m = CryptoSecondOHLCMessage.create();
                m.serializer().symbol(b.getSymbol()).dataset(Dataset.Crypto).timestamp(b.getT()).open(b.getO()).high(b.getH()).low(b.getL()).close(b.getC()).volume(b.getV()).count(b.getN()).done();
                return m;
            }
            case minute: {
                final CryptoMinuteOHLCMessage m = CryptoMinuteOHLCMessage.create();
                m.serializer().symbol(b.getSymbol()).dataset(Dataset.Crypto).timestamp(b.getT()).open(b.getO()).high(b.getH()).low(b.getL()).close(b.getC()).volume(b.getV()).count(b.getN()).done();
                return m;
            }
            case hour: {
                final CryptoHourOHLCMessage m = CryptoHourOHLCMessage.create();
                m.serializer().symbol(b.getSymbol()).dataset(Dataset.Crypto).timestamp(b.getT()).open(b.getO()).high(b.getH()).low(b.getL()).close(b.getC()).volume(b.getV()).count(b.getN()).done();
                return m;
            }
            default: {
                final CryptoDayOHLCMessage m = CryptoDayOHLCMessage.create();
                m.serializer().symbol(b.getSymbol()).dataset(Dataset.Crypto).timestamp(b.getT()).open(b.getO()).high(b.getH()).low(b.getL()).close(b.getC()).volume(b.getV()).count(b.getN()).done();
                return m;
            }
        }
    }

    /**
     * Writes the bars into dir/<date>.log, replacing that log and deleting its stale index.
     */
    private final void writeLog(List<AggregatesResponse.Bar> bars, File dir, GregorianCalendar date) throws Exception {
        // A cancelled run writes nothing, so a partly fetched day never replaces an existing log.
        if (_state == State.Cancelled)
            return;
        dir.mkdirs();
        // Removed before the log is rewritten, so no index is left describing the old contents.
        new File(dir, Utils.toYYYYMMDD(date) + "-idx.log").delete();
        final RogMessageLog log = Utils.createLog(date, dir);
        try {
            for (final AggregatesResponse.Bar bar : bars)
                log.log(toMessage(bar));
        }
        finally {
            // Closed even if logging a message throws; the line traced below is reached only when
            // every bar was written.
            log.close();
        }
        _tracer.log(Utils.toYYYYMMDD(date) + ": wrote " + bars.size() + " bars", Tracer.Level.INFO);
    }

    public final State state() {
        return _state;
    }

    /**
     * Synchronized with the start of run, so a cancel either comes before the switch to Running
     * and stops the run, or comes after it and is seen by the loop checks. It sets Cancelled
     * whatever the current state is.
     */
    public final synchronized void cancel() {
        _state = State.Cancelled;
    }

    public final boolean done() {
        // True for Completed, Failed and Cancelled, including a cancel that came before run
        // started.
        return _state != State.Initialized && _state != State.Running;
    }

    @Override
    public final void run() {
        // A cancel that comes before the run starts holds.
        synchronized (this) {
            if (_state == State.Cancelled)
                return;
            _state = State.Running;
        }
        try {
            final boolean logPerDay = _frequency == PolygonFrequency.second || _frequency == PolygonFrequency.minute;
            // Taken as a separate calendar before the loop, because date below is _startDate
            // itself and moves back one day on each pass; this copy names the single log for Hour
            // and Day.
            final GregorianCalendar startDate = Utils.createCalendar(_startDate.get(Calendar.YEAR), _startDate.get(Calendar.MONTH), _startDate.get(Calendar.DAY_OF_MONTH));
            final List<AggregatesResponse.Bar> bars = new ArrayList<>();
            final List<String> fails = new ArrayList<>();
            Set<String> symbols = _symbols;
            // Not a copy, so _startDate itself is changed: with numDays 3 it covers the start date
            // and the two days before it, and ends three days before the start date.
            final GregorianCalendar date = _startDate;
            for (int i = 0; i < _numDays && _state != State.Cancelled; ++i) {
                // Resolved on the first day when none were given, and reused for the older days.
                symbols = (symbols == null || symbols.isEmpty()) ? Utils.getSymbols(date, symbols, _tracer) : symbols;
                for (final String symbol : symbols) {
                    if (_state == State.Cancelled)
                        break;
                    try {
                        fetchBars(date, symbol, bars);
                    }
                    catch (Throwable e) {
                        // A cancel also ends up here, as fetchBars throws, so the symbol is listed
                        // as failed but not traced as severe.
                        fails.add(symbol + ": " + Utils.toYYYYMMDD(date));
                        if (_state != State.Cancelled)
                            _tracer.log("Failed to fetch " + _frequency + " bars of " + symbol + " on " + Utils.toYYYYMMDD(date) + ": " + UtlThrowable.prepareStackTrace(e), Tracer.Level.SEVERE);
                    }
                }
                if (logPerDay) {
                    writeLog(bars, new File(_outputDir, String.valueOf(date.get(Calendar.YEAR))), date);
                    // Cleared after each day's write so that the next day's log holds only its own
                    // bars.
                    bars.clear();
                }
                date.add(Calendar.DAY_OF_MONTH, -1);
            }
            // With zero days nothing is fetched and no log is created; otherwise all days' bars
            // are held in memory until this point.
            if (!logPerDay && _numDays > 0) {
                // Days were fetched newest first, so sorting by symbol then time puts each
                // symbol's bars in time order.
                bars.sort(Comparator.comparing(AggregatesResponse.Bar::getSymbol).thenComparingLong(AggregatesResponse.Bar::getT));
                writeLog(bars, _outputDir, startDate);
            }
            if (_state != State.Cancelled) {
                _tracer.log(fails.isEmpty() ? "All dates processed successfully." : "Dates failed to process " + fails, Tracer.Level.INFO);
                // Completed even when some symbols failed; the failures are only traced.
                _state = State.Completed;
            }
            else {
                _tracer.log("Run cancelled.", Tracer.Level.INFO);
            }
        }
        catch (Throwable e) {
            _tracer.log("Run failed: " + UtlThrowable.prepareStackTrace(e), Tracer.Level.SEVERE);
            // Only a Running run becomes Failed, so a cancel that happened during the failure
            // stays Cancelled.
            if (_state == State.Running)
                _state = State.Failed;
            if (e instanceof RuntimeException)
                throw (RuntimeException) e;
            // Checked exceptions are wrapped, since run cannot declare them; the thread running
            // this then ends with the error.
            throw new RuntimeException(e);
        }
    }
}
