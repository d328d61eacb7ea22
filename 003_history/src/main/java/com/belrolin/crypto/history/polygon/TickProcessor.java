/*
 * Downloads a range of days of crypto quotes and trades over HTTP and writes each day to its own
 * message log, ordered by exchange timestamp. run drives runOneFilePerDay. For each day, walking
 * backwards from the start date, that method fetches every symbol's pages of quotes and trades
 * into one shared list. It keeps only ticks inside the configured hour window, sorts the list and
 * serializes it into the day's log. Errors for one symbol are collected as Fail records and
 * reported at the end rather than stopping the run. A volatile state field lets another thread
 * call cancel; it is checked before each request, each symbol, each day and each written tick.
 */
package com.belrolin.crypto.history.polygon;

import com.belrolin.crypto.feed.messages.PolygonCryptoQuoteMessage;
import com.belrolin.crypto.feed.messages.PolygonCryptoTradeMessage;
import com.belrolin.crypto.feed.messages.TimestampUnit;
import com.belrolin.roe.Dataset;
import com.belrolin.roe.FileFormat;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.neeve.rog.log.RogMessageLog;
import com.neeve.sma.MessageViewFactoryRegistry;
import com.neeve.trace.Tracer;
import com.neeve.util.UtlUnit;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TickProcessor implements Runnable {

    /**
     * Root of the request URLs, taken from the config key belrolin.polygon.url with a built-in
     * default.
     */
    private static final String BASE_URL = com.neeve.config.Config.getValue("belrolin.polygon.url", "https://api.polygon.io");

    private final GregorianCalendar _startDate;

    private final int _numDays;

    private final Set<String> _symbols;

    private final File _outputDir;

    private final FileFormat _outputFormat;

    private final boolean _noTrades;

    private final boolean _noQuotes;

    private final int _startHour;

    private final int _endHour;

    private final OkHttpClient _client;

    private final ObjectMapper _objectMapper;

    private final NumberFormat _format;

    private final Tracer _tracer;

    /**
     * Written by run and by cancel, possibly from another thread, so volatile makes each check in
     * the fetch, day and write loops see the latest value.
     */
    private volatile State _state;

    public static enum State {
        Initialized, Running, Cancelled, Failed, Completed
    }

    /**
     * Wraps exactly one quote or one trade together with the timestamp it is sorted by; the other
     * reference is null, and writeTicks treats any entry without a quote as a trade.
     */
    private static final class TickEntry {

        final long exchangeTimestamp;
        final Quote quote;
        final Trade trade;

        TickEntry(Quote quote) {
            this.exchangeTimestamp = quote.getParticipant_timestamp();
            this.quote = quote;
            this.trade = null;
        }

        TickEntry(Trade trade) {
            this.exchangeTimestamp = trade.getParticipant_timestamp();
            this.quote = null;
            this.trade = trade;
        }
    }

    /**
     * Records a symbol and day whose fetch threw, for the summary run prints once all days are
     * done.
     */
    final class Fail {
        final String symbol;
        final GregorianCalendar date;

        Fail(String symbol, GregorianCalendar date) {
            this.symbol = symbol;
            this.date = date;
        }
    }

    public TickProcessor(
            GregorianCalendar startDate,
            int numDays,
            Set<String> symbols,
            File outputDir,
            FileFormat outputFormat,
            boolean noTrades,
            boolean noQuotes,
            int startHour,
            int endHour,
            Tracer tracer) throws Exception {
        _startDate = startDate;
        _numDays = numDays;
        _symbols = symbols;
        _outputDir = outputDir;
        _outputFormat = outputFormat;
        _noTrades = noTrades;
        _noQuotes = noQuotes;
        _startHour = startHour;
        _endHour = endHour;
        _tracer = tracer;
        // A page can hold up to 50000 results, so each read may take up to five minutes before it
        // times out.
        _client = new OkHttpClient.Builder().
                readTimeout(300, TimeUnit.SECONDS).
                build();
        _objectMapper = new ObjectMapper();
        // Lets response JSON carry fields the response classes do not declare without failing the
        // parse.
        _objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // Registers the feed message factory with the registry before any log is created or any
        // message is built.
        MessageViewFactoryRegistry.getInstance().registerMessageViewFactory("com.belrolin.crypto.feed.messages.MessageFactory");
        _format = NumberFormat.getInstance();
        // Formats tick counts in progress logs with no fraction digits and locale grouping, e.g.
        // 1234567 prints as 1,234,567 in an English locale.
        _format.setMaximumFractionDigits(0);
        _state = State.Initialized;
        _tracer.log("Params {", Tracer.Level.INFO);
        _tracer.log("...StartDate: " + Utils.toYYYYMMDD(_startDate) + " (" + Utils.createDateFormat().format(_startDate.getTimeInMillis()) + ")", Tracer.Level.INFO);
        _tracer.log("...NumDays: " + numDays, Tracer.Level.INFO);
        StringBuilder sb = new StringBuilder("...Symbols: ");
        if (symbols != null) {
            sb.append("{");
            int i = 0;
            for(String symbol:symbols) {
                sb.append(symbol);
                // Adds a comma after every symbol except the last, e.g. {BTCUSD,ETHUSD}.
                if (i++ < symbols.size() - 1)
                    sb.append(",");
            }
            sb.append("}");
        }
        else {
            // A null set is logged as all; runOneFilePerDay then looks the symbols up by date, as
            // it also does for an empty set.
            sb.append("all");
        }
        _tracer.log(sb.toString(), Tracer.Level.INFO);
        _tracer.log("...Output Directory: " + _outputDir.getCanonicalPath(), Tracer.Level.INFO);
        _tracer.log("...Output Format: " + _outputFormat, Tracer.Level.INFO);
        _tracer.log("...No Trades: " + _noTrades, Tracer.Level.INFO);
        _tracer.log("...No Quotes: " + _noQuotes, Tracer.Level.INFO);
        _tracer.log("...Start Hour (UTC): " + _startHour, Tracer.Level.INFO);
        _tracer.log("...End Hour (UTC): " + _endHour, Tracer.Level.INFO);
        _tracer.log("}", Tracer.Level.INFO);
    }

    /**
     * Builds <outputDir>/<Crypto dataset name>/tick/<year>, creating it if absent, so all daily
     * logs of one year share a folder.
     */
    private final File fullOutputDir(GregorianCalendar date, File outputDir) {
        File dir = new File(outputDir,
                Dataset.Crypto.toString() + File.separator +
                "tick" + File.separator +
                date.get(Calendar.YEAR));
        dir.mkdirs();
        return dir;
    }

    private final RogMessageLog createLog(GregorianCalendar date, File outputDir) throws Exception {
        return Utils.createLog(date, fullOutputDir(date, outputDir));
    }

    private final long getFilterStartTs(GregorianCalendar date) {
        GregorianCalendar cal = Utils.createCalendar(
                date.get(Calendar.YEAR),
                date.get(Calendar.MONTH),
                date.get(Calendar.DAY_OF_MONTH));
        cal.set(Calendar.HOUR_OF_DAY, _startHour);
        // Calendar milliseconds times 1,000,000 give nanoseconds, the unit the participant
        // timestamps are compared in; e.g. startHour 3 yields that date's 03:00 instant in ns.
        return cal.getTimeInMillis() * 1000000L;
    }

    /**
     * End of the keep window at _endHour; addQuotes and addTrades keep ticks up to and including
     * this instant.
     */
    private final long getFilterEndTs(GregorianCalendar date) {
        GregorianCalendar cal = Utils.createCalendar(
                date.get(Calendar.YEAR),
                date.get(Calendar.MONTH),
                date.get(Calendar.DAY_OF_MONTH));
        cal.set(Calendar.HOUR_OF_DAY, _endHour);
        return cal.getTimeInMillis() * 1000000L;
    }

    /**
     * Appends the symbol's in-window quotes for the date to ticks. It first requests the day by
     * its yyyymmdd timestamp, then follows next_url until a page has none.
     */
    private final void fetchQuotes(GregorianCalendar date, long filterStartTs, long filterEndTs, String symbol, List<TickEntry> ticks) throws Exception {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(BASE_URL + "/v3/quotes/X:" + symbol).newBuilder();
        urlBuilder.addQueryParameter("timestamp", Utils.toYYYYMMDD(date));
        urlBuilder.addQueryParameter("limit", "50000");
        urlBuilder.addQueryParameter("apiKey", Utils.apiKey());
        Request request = new Request.Builder().url(urlBuilder.build().toString()).addHeader("Accept", "application/json").build();
        // Checked before every request; the thrown exception is caught per symbol in
        // runOneFilePerDay, whose loop then stops on the cancelled state.
        if (_state == State.Cancelled)
            throw new IllegalStateException("run cancelled");
        Response response = _client.newCall(request).execute();
        Utils.checkStatus(response);
        QuoteResponse quoteResponse = _objectMapper.readValue(response.body().string(), QuoteResponse.class);
        addQuotes(symbol, quoteResponse, ticks, filterStartTs, filterEndTs);
        // Each follow-up page is requested from the returned next_url, with the API key added
        // again because the URL is rebuilt from that string alone.
        while (quoteResponse.getNext_url() != null) {
            urlBuilder = HttpUrl.parse(quoteResponse.getNext_url()).newBuilder();
            urlBuilder.addQueryParameter("apiKey", Utils.apiKey());
            request = new Request.Builder().url(urlBuilder.build().toString()).addHeader("Accept", "application/json").build();
            if (_state == State.Cancelled)
                throw new IllegalStateException("run cancelled");
            response = _client.newCall(request).execute();
            Utils.checkStatus(response);
            quoteResponse = _objectMapper.readValue(response.body().string(), QuoteResponse.class);
            addQuotes(symbol, quoteResponse, ticks, filterStartTs, filterEndTs);
        }
    }

    /**
     * Keeps quotes whose participant timestamp lies in [filterStartTs, filterEndTs], inclusive at
     * both ends, and tags each one with the symbol; a page with null results adds nothing.
     */
    private final void addQuotes(String symbol, QuoteResponse quoteResponse, List<TickEntry> ticks, long filterStartTs, long filterEndTs) {
        Quote[] results = quoteResponse.getResults();
        if (results != null) {
            for (Quote q : results) {
                if (q.getParticipant_timestamp() >= filterStartTs && q.getParticipant_timestamp() <= filterEndTs) {
                    // The symbol is set on the quote because writeTicks reads it from there.
                    q.setSymbol(symbol);
                    ticks.add(new TickEntry(q));
                }
            }
        }
    }

    /**
     * Uses the same paging, window and cancellation handling as fetchQuotes, against the trades
     * endpoint.
     */
    private final void fetchTrades(GregorianCalendar date, long filterStartTs, long filterEndTs, String symbol, List<TickEntry> ticks) throws Exception {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(BASE_URL + "/v3/trades/X:" + symbol).newBuilder();
        urlBuilder.addQueryParameter("timestamp", Utils.toYYYYMMDD(date));
        urlBuilder.addQueryParameter("limit", "50000");
        urlBuilder.addQueryParameter("apiKey", Utils.apiKey());
        Request request = new Request.Builder().url(urlBuilder.build().toString()).addHeader("Accept", "application/json").build();
        if (_state == State.Cancelled)
            throw new IllegalStateException("run cancelled");
        Response response = _client.newCall(request).execute();
        Utils.checkStatus(response);
        TradeResponse tradeResponse = _objectMapper.readValue(response.body().string(), TradeResponse.class);
        addTrades(symbol, tradeResponse, ticks, filterStartTs, filterEndTs);
        while (tradeResponse.getNext_url() != null) {
            urlBuilder = HttpUrl.parse(tradeResponse.getNext_url()).newBuilder();
            urlBuilder.addQueryParameter("apiKey", Utils.apiKey());
            request = new Request.Builder().url(urlBuilder.build().toString()).addHeader("Accept", "application/json").build();
            if (_state == State.Cancelled)
                throw new IllegalStateException("run cancelled");
            response = _client.newCall(request).execute();
            Utils.checkStatus(response);
            tradeResponse = _objectMapper.readValue(response.body().string(), TradeResponse.class);
            addTrades(symbol, tradeResponse, ticks, filterStartTs, filterEndTs);
        }
    }

    /**
     * Applies the same inclusive window filter as addQuotes, for trades.
     */
    private final void addTrades(String symbol, TradeResponse tradeResponse, List<TickEntry> ticks, long filterStartTs, long filterEndTs) {
        Trade[] results = tradeResponse.getResults();
        if (results != null) {
            for (Trade t : results) {
                if (t.getParticipant_timestamp() >= filterStartTs && t.getParticipant_timestamp() <= filterEndTs) {
                    t.setSymbol(symbol);
                    ticks.add(new TickEntry(t));
                }
            }
        }
    }

    /**
     * Orders ticks by exchange timestamp ascending. Collections.sort is stable, so ties keep fetch
     * order: a symbol's quotes before its trades, and symbols in set iteration order.
     */
    private final void sortTicksByExchangeTs(List<TickEntry> ticks) {
        Collections.sort(ticks, new Comparator<TickEntry>() {
            @Override
            public final int compare(TickEntry t1, TickEntry t2) {
                // Compares explicitly, because casting the long difference to int could flip its
                // sign.
                if (t1.exchangeTimestamp < t2.exchangeTimestamp)
                    return -1;
                else if (t1.exchangeTimestamp > t2.exchangeTimestamp)
                    return 1;
                return 0;
            }
        });
    }

    /**
     * Serializes ticks in list order into the day's log, reusing one quote message and one trade
     * message for all entries. A cancel stops writing mid-list, leaving the log with only the
     * ticks written so far.
     */
    private final void writeTicks(List<TickEntry> ticks, RogMessageLog log) throws Exception {
        PolygonCryptoQuoteMessage quoteMessage = PolygonCryptoQuoteMessage.create();
        PolygonCryptoTradeMessage tradeMessage = PolygonCryptoTradeMessage.create();
        try {
            for (TickEntry tick : ticks) {
                if (_state == State.Cancelled)
                    return;
                if (tick.quote != null) {
                    PolygonCryptoQuoteMessage.Serializer serializer = quoteMessage.serializer();
                    serializer.
                            timestampUnit(TimestampUnit.Nanos).
                            symbol(tick.quote.getSymbol()).
                            exchangeTimestamp(tick.quote.getParticipant_timestamp()).
                            exchangeID(tick.quote.getExchange()).
                            bidPrice(tick.quote.getBid_price()).
                            bidSize(tick.quote.getBid_size()).
                            askPrice(tick.quote.getAsk_price()).
                            askSize(tick.quote.getAsk_size()).
                            done();
                    log.log(quoteMessage);
                    // Clears the message so the next quote is filled in from empty fields.
                    quoteMessage.clear(false);
                }
                else {
                    PolygonCryptoTradeMessage.Serializer serializer = tradeMessage.serializer();
                    serializer.
                            timestampUnit(TimestampUnit.Nanos).
                            symbol(tick.trade.getSymbol()).
                            exchangeTimestamp(tick.trade.getParticipant_timestamp()).
                            exchangeID(tick.trade.getExchange()).
                            tradeID(tick.trade.getId()).
                            tradePrice(tick.trade.getPrice()).
                            tradeSize(tick.trade.getSize()).
                            done();
                    log.log(tradeMessage);
                    tradeMessage.clear(false);
                }
            }
        }
        finally {
            // Releases both reusable messages whether the loop ends, returns on cancel or throws.
            quoteMessage.dispose();
            tradeMessage.dispose();
        }
    }

    /**
     * Processes numDays days backwards from startDate, one log per day. Fetch errors become Fail
     * entries, while other exceptions, such as those from creating or writing a log, propagate to
     * run.
     */
    private final void runOneFilePerDay(GregorianCalendar startDate, int numDays, Set<String> symbols, File outputDir, List<Fail> fails) throws Exception {
        // Aliases the passed calendar, so the day steps below also move the _startDate object that
        // run passes in.
        GregorianCalendar date = startDate;
        for (int i = 0; i < numDays && _state != State.Cancelled; ++i) {
            long filterStartTs = getFilterStartTs(date);
            long filterEndTs = getFilterEndTs(date);
            String yyyymmddDate = Utils.toYYYYMMDD(date);
            _tracer.log(yyyymmddDate + ": FilterStart=" + filterStartTs + ", FilterEnd=" + filterEndTs, Tracer.Level.INFO);
            // The log is created before any fetch, so a day with no ticks, or a cancelled day,
            // still has its log created and then closed in the finally block.
            RogMessageLog log = createLog(date, outputDir);
            try {
                // With no symbols given, the list is looked up for the first day and then reused.
                // On later days the reassigned variable is no longer null or empty, unless the
                // lookup returned none.
                symbols = ((symbols == null) || (symbols.size() == 0)) ? Utils.getSymbols(date, symbols, _tracer) : symbols;
                // One list gathers every symbol's ticks for the day so they can be sorted
                // together.
                List<TickEntry> ticks = new ArrayList<>();
                int numSymbolsProcessed = 0;
                for (String symbol : symbols) {
                    if (_state == State.Cancelled)
                        break;
                    long ts1 = System.currentTimeMillis();
                    try {
                        if (!_noQuotes)
                            fetchQuotes(date, filterStartTs, filterEndTs, symbol, ticks);
                        if (!_noTrades)
                            fetchTrades(date, filterStartTs, filterEndTs, symbol, ticks);
                    } catch (Throwable e) {
                        // Stores a fresh calendar copy of the day, because date itself is moved
                        // back after each day.
                        fails.add(new Fail(symbol, Utils.createCalendar(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH))));
                    }
                    long ts2 = System.currentTimeMillis();
                    // The count is the day's running total across all symbols so far. The
                    // percentage uses integer division, e.g. the 3rd of 8 symbols gives 300/8 =
                    // 37%.
                    _tracer.log(yyyymmddDate + ": " + symbol + "=" + _format.format(ticks.size()) + " ticks (" + ((++numSymbolsProcessed) * 100 / symbols.size()) + "% complete, fetchTime=" + UtlUnit.formatDuration(ts2 - ts1, TimeUnit.MILLISECONDS) + ")", Tracer.Level.INFO);
                }
                // Nothing is sorted or written for a cancelled day or a day with no ticks.
                if ((_state != State.Cancelled) && (ticks.size() > 0)) {
                    long ts1 = System.currentTimeMillis();
                    sortTicksByExchangeTs(ticks);
                    long ts2 = System.currentTimeMillis();
                    writeTicks(ticks, log);
                    long ts3 = System.currentTimeMillis();
                    _tracer.log("Total ticks = " + _format.format(ticks.size()) + " {", Tracer.Level.INFO);
                    _tracer.log("...sort time = " + UtlUnit.formatDuration(ts2 - ts1, TimeUnit.MILLISECONDS), Tracer.Level.INFO);
                    _tracer.log("...write time = " + UtlUnit.formatDuration(ts3 - ts2, TimeUnit.MILLISECONDS), Tracer.Level.INFO);
                    _tracer.log("}", Tracer.Level.INFO);
                }
            }
            finally {
                log.close();
            }
            // Steps back one day, so startDate is the newest day in the range.
            date.add(Calendar.DAY_OF_MONTH, -1);
        }
    }

    public final State state() {
        return _state;
    }

    /**
     * May be called from another thread; the fetches, the symbol and day loops and writeTicks
     * notice it at their next check.
     */
    public final void cancel() {
        _state = State.Cancelled;
    }

    /**
     * Returns true for the three terminal states and false while Initialized or Running.
     */
    public final boolean done() {
        switch(_state) {
            case Initialized:
            case Running:
                return false;
            case Cancelled:
            case Failed:
            case Completed:
                return true;
            default:
                throw new IllegalStateException("unknown state '" + _state + "'");
        }
    }

    @Override
    public final void run() {
        _state = State.Running;
        try {
            if (_numDays > 0) {
                List<Fail> fails = new ArrayList<>();
                runOneFilePerDay(_startDate, _numDays, _symbols, _outputDir, fails);
                if (_state != State.Cancelled) {
                    if (fails.size() > 0) {
                        _tracer.log("Dates failed to process {", Tracer.Level.INFO);
                        for (Fail f : fails)
                            _tracer.log(" " + f.symbol + ": " + Utils.toYYYYMMDD(f.date), Tracer.Level.INFO);
                        _tracer.log("}", Tracer.Level.INFO);
                    }
                    else {
                        _tracer.log("All dates processed successfully.", Tracer.Level.INFO);
                    }
                    _state = State.Completed;
                }
                else {
                    _tracer.log(("Run cancelled."), Tracer.Level.INFO);
                }
            } else {
                _tracer.log(("No dates to process."), Tracer.Level.INFO);
                // A numDays of zero or less completes at once without fetching or writing
                // anything.
                _state = State.Completed;
            }
        } catch (Throwable e) {
            // Only a running task turns Failed, so an error raised after a cancel leaves the state
            // Cancelled.
            if (_state == State.Running)
                _state = State.Failed;
            // Unchecked exceptions are rethrown unchanged and checked ones are wrapped, since run
            // cannot declare checked exceptions.
            if (e instanceof RuntimeException)
                throw (RuntimeException) e;
            throw new RuntimeException(e);
        }
    }
}
