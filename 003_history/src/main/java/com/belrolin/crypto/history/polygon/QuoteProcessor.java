/*
 * Downloads historical crypto quotes for a range of days and symbols from a REST endpoint, paging
 * through each symbol's results, keeping only quotes whose participant timestamp falls inside an
 * hour window, and writing them time-sorted to one file per day in binary log, JSON or CSV form.
 * run() drives runOneFilePerDay, which walks backwards one day at a time from the start date,
 * opens that day's output, fetches each symbol and calls sortAndWrite either after every symbol or
 * once per day. A volatile state field is shared with other threads: cancel() sets it, and the
 * loops check it between steps to stop early. Per-symbol fetch failures are collected as Fail
 * entries and reported at the end instead of aborting the run.
 */
package com.belrolin.crypto.history.polygon;

import com.belrolin.crypto.feed.messages.PolygonCryptoQuoteMessage;
import com.belrolin.crypto.feed.messages.TimestampUnit;
import com.belrolin.roe.Dataset;
import com.belrolin.roe.FileFormat;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.neeve.rog.log.RogMessageLog;
import com.neeve.sma.MessageViewFactoryRegistry;
import com.neeve.trace.Tracer;
import com.neeve.util.UtlThrowable;
import com.neeve.util.UtlUnit;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class QuoteProcessor implements Runnable {
   /**
    * Per-day counters: the number of quotes that passed the filter, plus fetch, sort and write
    * durations in milliseconds, summed over all symbols of that day.
    */
   private final class Stats {
      private long _numQuotes;
      private long _fetchTime;
      private long _sortTime;
      private long _writeTime;

      final void addNumQuotes(long val) {
         _numQuotes += val;
      }

      final long numQuotes() {
         return _numQuotes;
      }

      final void addFetchTime(long val) {
         _fetchTime += val;
      }

      final long fetchTime() {
         return _fetchTime;
      }

      final void addSortTime(long val) {
         _sortTime += val;
      }

      final long sortTime() {
         return _sortTime;
      }

      final void addWriteTime(long val) {
         _writeTime += val;
      }

      final long writeTime() {
         return _writeTime;
      }
   }

   /**
    * Records one symbol and day whose fetch threw, so that run() can list it after all days are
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

   /**
    * Read once from configuration, falling back to the public Polygon API host when the key is
    * absent.
    */
   private static final String BASE_URL = com.neeve.config.Config.getValue("belrolin.polygon.url", "https://api.polygon.io");
   private final GregorianCalendar _startDate;
   private final int _numDays;
   private final Set<String> _symbols;
   private final File _outputDir;
   private final FileFormat _outputFormat;
   private final boolean _groupBySymbol;
   private final int _startHour;
   private final int _endHour;
   private final OkHttpClient _client;
   private final ObjectMapper _objectMapper;
   private final NumberFormat _format;
   private final Tracer _tracer;
   /**
    * Volatile because cancel() and state() may be called from threads other than the one executing
    * run().
    */
   private volatile State _state;
   /**
    * Key written to each day's properties file, so the file records whether quotes are grouped per
    * symbol or interleaved across symbols.
    */
   public static final String PROP_GROUP_BY_SYMBOL = "GroupBySymbol";

   /**
    * Moves from Initialized to Running when run() starts, then ends in exactly one of Cancelled,
    * Failed or Completed.
    */
   public enum State {
      Initialized,
      Running,
      Cancelled,
      Failed,
      Completed
   }

   public QuoteProcessor(GregorianCalendar startDate, int numDays, Set<String> symbols, File outputDir, FileFormat outputFormat,
                         boolean groupBySymbol, int startHour, int endHour, Tracer tracer) throws Exception {
      _startDate = startDate;
      _numDays = numDays;
      _symbols = symbols;
      _outputDir = outputDir;
      _outputFormat = outputFormat;
      _groupBySymbol = groupBySymbol;
      _startHour = startHour;
      _endHour = endHour;
      _tracer = tracer;
      // Allows up to 300 seconds per read, since a page may hold up to 50000 quotes.
      _client = new OkHttpClient.Builder().readTimeout(300, TimeUnit.SECONDS).build();
      _objectMapper = new ObjectMapper();
      // Response fields that Quote and QuoteResponse do not declare are ignored rather than
      // failing deserialization.
      _objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
      // Registers the message factory for the generated feed messages before
      // PolygonCryptoQuoteMessage.create() is called in writeQuotes.
      MessageViewFactoryRegistry.getInstance()
                                .registerMessageViewFactory("com.belrolin.crypto.feed.messages.MessageFactory");
      _format = NumberFormat.getInstance();
      // Whole numbers only, with locale grouping; for example 1234567 logs as "1,234,567" in a US
      // locale.
      _format.setMaximumFractionDigits(0);
      _state = State.Initialized;
      _tracer.log("Params {", Tracer.Level.INFO);
      _tracer.log("...StartDate: " + Utils.toYYYYMMDD(_startDate) + " ("
                      + Utils.createDateFormat().format(_startDate.getTimeInMillis()) + ")", Tracer.Level.INFO);
      _tracer.log("...NumDays: " + numDays, Tracer.Level.INFO);
      StringBuilder sb = new StringBuilder("...Symbols: ");

      // Lists the symbols comma-separated inside braces; a null set is logged as "all" because the
      // symbol list is then looked up per day.
      if (symbols != null) {
         sb.append("{");
         int i = 0;
         for(String symbol : symbols) {
            sb.append(symbol);
            if (i++ < symbols.size() - 1) {
               sb.append(",");
            }
         }
         sb.append("}");
      } else {
         sb.append("all");
      }
      _tracer.log(sb.toString(), Tracer.Level.INFO);
      _tracer.log("...Output Directory: " + _outputDir.getCanonicalPath(), Tracer.Level.INFO);
      _tracer.log("...Output Format: " + _outputFormat, Tracer.Level.INFO);
      _tracer.log("...Group By Symbol: " + _groupBySymbol, Tracer.Level.INFO);
      _tracer.log("...Start Hour (UTC): " + _startHour, Tracer.Level.INFO);
      _tracer.log("...End Hour (UTC): " + _endHour, Tracer.Level.INFO);
      _tracer.log("}", Tracer.Level.INFO);
   }

   public QuoteProcessor(GregorianCalendar startDate, int numDays, Set<String> symbols, File outputDir, FileFormat outputFormat,
                         Tracer tracer) throws Exception {
      // Defaults to interleaving all symbols in one sorted stream and to the hour bounds 0 and 24.
      this(startDate, numDays, symbols, outputDir, outputFormat, false, 0, 24, tracer);
   }

   /**
    * Builds <outputDir>/<Crypto dataset name>/tick/<year> and creates any missing directories on
    * every call, so days in different years land in different folders.
    */
   private final File fullOutputDir(GregorianCalendar date, File outputDir) {
      File dir = new File(outputDir, Dataset.Crypto.toString() + File.separator + "tick" + File.separator + date.get(Calendar.YEAR));
      dir.mkdirs();
      return dir;
   }

   /**
    * Writes <yyyymmdd>.properties next to the day's data file, holding only the grouping flag.
    */
   private final void writeProps(GregorianCalendar date, File outputDir) throws Exception {
      File propsFile = new File(fullOutputDir(date, outputDir), Utils.toYYYYMMDD(date) + ".properties");
      Properties props = new Properties();
      props.setProperty(PROP_GROUP_BY_SYMBOL, Boolean.toString(_groupBySymbol));
      try(FileOutputStream out = new FileOutputStream(propsFile)) {
         props.store(out, "Quote Log Properties");
      }
   }

   private final RogMessageLog createLog(GregorianCalendar date, File outputDir) throws Exception {
      return Utils.createLog(date, fullOutputDir(date, outputDir));
   }

   private final BufferedWriter createJsonFileWriter(GregorianCalendar date, File outputDir) throws Exception {
      return new BufferedWriter(new FileWriter(new File(fullOutputDir(date, outputDir), Utils.toYYYYMMDD(date) + ".json")));
   }

   /**
    * The header row lists the same eight columns, in the same order, that writeQuotes emits for
    * each quote.
    */
   private final BufferedWriter createCsvFileWriter(GregorianCalendar date, File outputDir) throws Exception {
      BufferedWriter writer = new BufferedWriter(new FileWriter(new File(fullOutputDir(date, outputDir),
                                                                        Utils.toYYYYMMDD(date) + ".csv")));
      writer.write("Symbol,TimestampUnit,ExchangeTimestamp,BidPrice,BidSize,AskPrice,AskSize,Condition");
      writer.newLine();
      return writer;
   }

   /**
    * Sets the day's start hour and converts milliseconds to nanoseconds so the value can be
    * compared with participant timestamps; for example, a start hour of 13 gives 13:00 of that day
    * in milliseconds, multiplied by 1,000,000.
    */
   private final long getFilterStartTs(GregorianCalendar date) {
      GregorianCalendar cal = Utils.createCalendar(date.get(Calendar.YEAR),
                                                  date.get(Calendar.MONTH),
                                                  date.get(Calendar.DAY_OF_MONTH));
      cal.set(Calendar.HOUR_OF_DAY, _startHour);
      return cal.getTimeInMillis() * 1000000L;
   }

   /**
    * Same conversion for the end hour; process() treats this bound as inclusive.
    */
   private final long getFilterEndTs(GregorianCalendar date) {
      GregorianCalendar cal = Utils.createCalendar(date.get(Calendar.YEAR),
                                                   date.get(Calendar.MONTH),
                                                   date.get(Calendar.DAY_OF_MONTH));
      cal.set(Calendar.HOUR_OF_DAY, _endHour);
      return cal.getTimeInMillis() * 1000000L;
   }

   /**
    * Stamps each kept quote with the symbol, since the response rows are added without one here,
    * and appends them to the shared list.
    */
   private final int process(String symbol, QuoteResponse quoteResponse, List<Quote> quotes, long filterStartTs, long filterEndTs) {
      Quote[] results = quoteResponse.getResults();
      if (results != null) {
         for (Quote quote : results) {
            // Both bounds are inclusive, so a quote stamped exactly at the end hour is kept.
            if (quote.getParticipant_timestamp() >= filterStartTs &&
               quote.getParticipant_timestamp() <= filterEndTs) {
               quote.setSymbol(symbol);
               quotes.add(quote);
            }
         }
      }
      // Returns the page size before filtering, so callers count fetched rows rather than kept
      // ones.
      return results != null ? results.length : 0;
   }

   /**
    * Fetches every page for one symbol and day, appending the filtered quotes to the caller's
    * list; any failure is logged and rethrown to fetchQuotes.
    */
   private final int process(GregorianCalendar date, long filterStartTs, long filterEndTs, String symbol, List<Quote> quotes) throws Exception {
      int count = 0;
      HttpUrl.Builder urlBuilder = HttpUrl.parse(BASE_URL + "/v3/quotes/X:" + symbol).newBuilder();
      urlBuilder.addQueryParameter("timestamp", Utils.toYYYYMMDD(date));
      // Largest page size requested; further rows arrive through next_url.
      urlBuilder.addQueryParameter("limit", "50000");
      urlBuilder.addQueryParameter("apiKey", Utils.apiKey());
      Request request = new Request.Builder()
          .url(urlBuilder.build().toString()).addHeader("Accept", "application/json")
          .build();
      try {
         // Checked before each HTTP call so a cancel stops the download between pages; the
         // exception is caught below and rethrown.
         if (_state == State.Cancelled) {
            throw new IllegalStateException("run cancelled");
         }
         Response response = _client.newCall(request).execute();
         Utils.checkStatus(response);
         QuoteResponse quoteResponse = _objectMapper.readValue(response.body().string(), QuoteResponse.class);
         count += process(symbol, quoteResponse, quotes, filterStartTs, filterEndTs);
         // follow pagination links until the last page
         while(quoteResponse.getNext_url() != null) {
            // The API key is added to each next_url before the request is sent.
            urlBuilder = HttpUrl.parse(quoteResponse.getNext_url()).newBuilder();
            urlBuilder.addQueryParameter("apiKey", Utils.apiKey());
            request = new Request.Builder().url(urlBuilder.build().toString()).addHeader("Accept",
                                                                                        "application/json").build();
            if (_state == State.Cancelled) {
               throw new IllegalStateException("run cancelled");
            }
            response = _client.newCall(request).execute();
            Utils.checkStatus(response);
            quoteResponse = _objectMapper.readValue(response.body().string(), QuoteResponse.class);
            count += process(symbol, quoteResponse, quotes, filterStartTs, filterEndTs);
         }
         return count;
      } catch (Exception e) {
         // Cancellation errors are rethrown without a log entry; for other errors the URL is
         // logged with the key masked as "***".
         if (_state != State.Cancelled) {
            _tracer.log("Failed to fetch data [URL=" + request.url().newBuilder().setQueryParameter("apiKey", "***").build().toString() + ")\n" + UtlThrowable.prepareStackTrace(e),
                        Tracer.Level.SEVERE);
         }
         throw(e);
      }
   }

   /**
    * Catches any Throwable, so one symbol's failure does not stop the rest of the day; quotes
    * already appended from earlier pages stay in the list.
    */
   private final void fetchQuotes(GregorianCalendar date, long filterStartTs, long filterEndTs, String symbol,
                                  List<Fail> fails, List<Quote> quotes) throws Exception {
      try {
         process(date, filterStartTs, filterEndTs, symbol, quotes);
      } catch (Throwable e) {
         // Copies the date into a new calendar because the day loop moves the shared calendar back
         // in place, which would change every stored Fail.
         fails.add(new Fail(symbol, Utils.createCalendar(date.get(Calendar.YEAR),
                                                        date.get(Calendar.MONTH),
                                                        date.get(Calendar.DAY_OF_MONTH))));
      }
   }

   /**
    * Orders by participant timestamp; Collections.sort is stable, so quotes with equal timestamps
    * keep their fetch order.
    */
   private final void sortQuotesByExchangeTs(List<Quote> quotes) {
      Collections.sort(quotes, new Comparator<Quote>() {
         @Override
         public final int compare(Quote q1, Quote q2) {
            if (q1.getParticipant_timestamp() < q2.getParticipant_timestamp()) {
               return -1;
            } else if (q1.getParticipant_timestamp() > q2.getParticipant_timestamp()) {
               return 1;
            } else {
               return 0;
            }
         }
      });
   }

   /**
    * Fills the reused message through its serializer and always labels the timestamp as
    * nanoseconds; the caller clears the message after each use.
    */
   private final PolygonCryptoQuoteMessage populateBinaryMessage(Quote quote, PolygonCryptoQuoteMessage message) {
      PolygonCryptoQuoteMessage.Serializer serializer = message.serializer();
      serializer.timestampUnit(TimestampUnit.Nanos).
          symbol(quote.getSymbol()).
          exchangeTimestamp(quote.getParticipant_timestamp()).
          exchangeID(quote.getExchange()).
          bidPrice(quote.getBid_price()).
          bidSize(quote.getBid_size()).
          askPrice(quote.getAsk_price()).
          askSize(quote.getAsk_size());
      if (quote.getConditions() != null &&
          quote.getConditions().length > 0) {
      }
      serializer.done();
      return message;
   }

   /**
    * One message instance serves every quote; exactly one of log or writer is non-null, matching
    * the format chosen by the caller.
    */
   private final void writeQuotes(FileFormat format, RogMessageLog log, BufferedWriter writer, List<Quote> quotes) throws Exception {
      PolygonCryptoQuoteMessage message = PolygonCryptoQuoteMessage.create();
      for(Quote quote : quotes) {
         if (_state == State.Cancelled) {
            break;
         }
         try {
            switch (format) {
               case Binary:
                  log.log(populateBinaryMessage(quote, message));
                  break;
               case Json:
                  writer.write(populateBinaryMessage(quote, message).serializeToJson());
                  writer.newLine();
                  break;
               case Csv:
                  StringBuilder sb = new StringBuilder();
                  // The last CSV column holds the first condition code, or 0 when there are none.
                  sb.append(quote.getSymbol()).append(",").
                      append(TimestampUnit.Nanos).append(",").
                      append(quote.getParticipant_timestamp()).append(",").
                      append(quote.getBid_price()).append(",").
                      append(quote.getBid_size()).append(",").
                      append(quote.getAsk_price()).append(",").
                      append(quote.getAsk_size()).append(",").
                      append(quote.getConditions() != null &&
                                 quote.getConditions().length > 0 ?
                                 quote.getConditions()[0] : 0);
                  writer.write(sb.toString());
                  writer.newLine();
                  break;
               default:
                  throw new IllegalArgumentException("unsupported output format '" + _outputFormat + "'");
            }
         } finally {
            // Runs even when a write throws, so the shared message is cleared before the exception
            // leaves the loop.
            message.clear(false);
         }
      }
      message.dispose();
   }

   /**
    * Sorts and writes whatever the list holds, then empties it; in grouped mode this runs once per
    * symbol, so each symbol's block is sorted by time and blocks follow the symbol iteration
    * order.
    */
   private final void sortAndWrite(List<Quote> quotes, RogMessageLog log, BufferedWriter writer, Stats stats) throws Exception {
      long ts1 = System.currentTimeMillis();
      sortQuotesByExchangeTs(quotes);
      long ts2 = System.currentTimeMillis();
      stats.addSortTime(ts2 - ts1);
      writeQuotes(_outputFormat, log, writer, quotes);
      long ts3 = System.currentTimeMillis();
      stats.addWriteTime(ts3 - ts2);
      // Clearing here is what keeps a grouped run from writing earlier symbols again.
      quotes.clear();
   }

   /**
    * Walks numDays days backwards from startDate, producing one output file per day; for example,
    * a start of 20240110 with 3 days writes 20240110, 20240109 and 20240108.
    */
   private final void runOneFilePerDay(GregorianCalendar startDate, int numDays, Set<String> symbols, File outputDir, List<Fail> fails) throws Exception {
      List<Quote> quotes = new ArrayList<>();
      // This is the same calendar object as the _startDate field, so the decrement at the end of
      // each iteration moves that field back as well.
      GregorianCalendar date = startDate;
      for(int i=0; i < numDays; i++) {
         if (_state == State.Cancelled) {
            break;
         }
         long filterStartTs = getFilterStartTs(date);
         long filterEndTs = getFilterEndTs(date);
         String yyyymmddDate = Utils.toYYYYMMDD(date);
         _tracer.log(yyyymmddDate + ": FilterStart=" + filterStartTs + ", FilterEnd=" + filterEndTs, Tracer.Level.INFO);
         // The properties file and the day's writer or log are created before the try block, so if
         // one of these steps fails, nothing is left open for the finally block to close.
         writeProps(date, outputDir);
         BufferedWriter writer;
         RogMessageLog log;
         switch (_outputFormat) {
            case Binary:
               writer = null;
               log = createLog(date, outputDir);
               break;
            case Json:
               writer = createJsonFileWriter(date, outputDir);
               log = null;
               break;
            case Csv:
               writer = createCsvFileWriter(date, outputDir);
               log = null;
               break;
            default:
               throw new IllegalArgumentException("unsupported output format '" + _outputFormat + "'");
         }
         try {
            // A null or empty set is resolved from the first day's date; later days reuse the
            // resolved set because it is then non-empty.
            symbols = (symbols == null || symbols.size() == 0) ? Utils.getSymbols(date, symbols, _tracer) : symbols;
            Stats stats = new Stats();
            int numSymbolsProcessed = 0;
            for (String symbol : symbols) {
               if (_state == State.Cancelled) {
                  break;
               }
               long ts1 = System.currentTimeMillis();
               // Without grouping the list still holds the earlier symbols' quotes of the day.
               int numQuotesBefore = quotes.size();
               if (_state != State.Cancelled) {
                  fetchQuotes(date, filterStartTs, filterEndTs, symbol, fails, quotes);
               }
               long ts2 = System.currentTimeMillis();
               stats.addNumQuotes(quotes.size() - numQuotesBefore);
               stats.addFetchTime(ts2 - ts1);
               // Progress is symbols done times 100 divided by the total, using integer math; for
               // example, 3 of 8 logs 37%.
               _tracer.log(yyyymmddDate + ": " + symbol + "=" + _format.format(quotes.size() - numQuotesBefore) + " (" +
                               ((++numSymbolsProcessed) * 100 / symbols.size()) + "% complete)",
                           Tracer.Level.INFO);
               if (_state != State.Cancelled &&
                   _groupBySymbol) {
                  sortAndWrite(quotes, log, writer, stats);
               }
            }
            // Without grouping, all symbols of the day are sorted together once, interleaving them
            // by time.
            if (_state != State.Cancelled &&
                !_groupBySymbol) {
               sortAndWrite(quotes, log, writer, stats);
            }
            if (_state != State.Cancelled) {
                _tracer.log("Total quotes = " + _format.format(stats.numQuotes()) + " {", Tracer.Level.INFO);
                _tracer.log("...fetch time = " + UtlUnit.formatDuration(stats.fetchTime(),
                                                                        TimeUnit.MILLISECONDS), Tracer.Level.INFO);
                _tracer.log("...sort time = " + UtlUnit.formatDuration(stats.sortTime(),
                                                                        TimeUnit.MILLISECONDS), Tracer.Level.INFO);
                _tracer.log("...write time = " + UtlUnit.formatDuration(stats.writeTime(),
                                                                        TimeUnit.MILLISECONDS), Tracer.Level.INFO);
                _tracer.log("}", Tracer.Level.INFO);
            }
         } finally {
            // Closes whichever output was opened, even when a fetch or a write throws.
            if (log != null) {
               log.close();
            }
            if (writer != null) {
               writer.close();
            }
         }
         // Moves back one calendar day; the calendar carries month and year changes itself.
         date.add(Calendar.DAY_OF_MONTH, -1);
      }
   }

   public final State state() {
      return _state;
   }

   public final void cancel() {
      _state = State.Cancelled;
   }

   /**
    * True for any terminal state, including Failed and Cancelled, so callers must check state() to
    * tell success from failure.
    */
   public final boolean done() {
      switch (_state) {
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
        // With zero or negative days, no output is created and the run is marked Completed.
        if (_numDays > 0) {
           List<Fail> fails = new ArrayList<>();
           runOneFilePerDay(_startDate, _numDays, _symbols, _outputDir, fails);
           if (_state != State.Cancelled) {
              // Failed symbols do not make the run fail; the state still becomes Completed after
              // they are listed.
              if (fails.size() > 0) {
                 _tracer.log("Dates failed to process {", Tracer.Level.INFO);
                 for (Fail f : fails) {
                    _tracer.log(" " + f.symbol + ": " + Utils.toYYYYMMDD(f.date), Tracer.Level.INFO);
                 }
                 _tracer.log("}", Tracer.Level.INFO);
              } else {
                 _tracer.log("All dates processed successfully.", Tracer.Level.INFO);
              }
              _state = State.Completed;
           } else {
              _tracer.log("Run cancelled.", Tracer.Level.INFO);
           }
        } else {
           _tracer.log("No dates to process.", Tracer.Level.INFO);
           _state = State.Completed;
        }
      } catch (Throwable e) {
         // Only a Running state becomes Failed, so a run that was cancelled and then threw stays
         // Cancelled.
         if (_state == State.Running) {
            _state = State.Failed;
         }
         // Checked exceptions are wrapped because Runnable.run cannot declare them.
         if (e instanceof RuntimeException) {
            throw (RuntimeException) e;
         } else {
            throw new RuntimeException(e);
         }
      }
   }
}
