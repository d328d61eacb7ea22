package com.belrolin.crypto.history.polygon;

import com.belrolin.crypto.feed.messages.PolygonCryptoTradeMessage;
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

/**
 * Main class for fetching historic crypto trades and writing them to trade files.
 */
public class TradeProcessor implements Runnable {

	/**
	 * Trade URLs are built as BASE_URL + /v3/trades/X:<symbol>, so symbols are given without the
	 * X: prefix, e.g. BTCUSD.
	 */
	private static final String BASE_URL = com.neeve.config.Config.getValue("belrolin.polygon.url", "https://api.polygon.io");
								//	https://api.polygon.io/v3/trades/X:BTCUSD?timestamp=2020-01-11&limit=50&apiKey=myKey
								//  https://api.polygon.io/v3/trades/X:BTCUSD?cursor=AQAAAAAAALQHQA&limit=10&order=asc&sort=timestamp&apiKey

	private final GregorianCalendar _startDate;
	
	private final int _numDays;
	
	private final Set <String> _symbols;
	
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
	 * Volatile so a cancel() from another thread is seen by the loops in run(), which poll it
	 * between requests, symbols, days and trades.
	 */
	private volatile State _state;
	
	public final static String PROP_GROUP_BY_SYMBOL = "GroupBySymbol";
	
	private final class Stats {
		private long _numTrades;
		private long _fetchTime;
		private long _sortTime;
		private long _writeTime;
		
		final void addNumTrades(long val) {
			this._numTrades += val;
		}

		final long numTrades() {
			return this._numTrades;
		}
		
		final void addFetchTime(long val) {
			this._fetchTime += val;
		}

		final long fetchTime() {
			return this._fetchTime;
		}
		
		final void addSortTime(long val) {
			this._sortTime += val;
		}

		final long sortTime() {
			return this._sortTime;
		}
		
		final void addWriteTime(long val) {
			this._writeTime += val;
		}

		final long writeTime() {
			return this._writeTime;
		}
	}
	
	/**
	 * Records a symbol and day whose fetch threw. The date is a separate calendar because the
	 * loop's calendar keeps moving back in place.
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
	 * Cancelled, Failed and Completed are terminal states; see done().
	 */
	public static enum State {Initialized, Running, Cancelled, Failed, Completed};
	
	/**
	 * Constructor for instance
	 * 
	 *   @param startDate, the start date
	 *   @param numDays, number of days to process. This is the number days to process moving backwards from the start
	 *          date. Note - the start date is included.
	 *   @param symbols, the symbols to download. If null all available symbols downloaded.
	 *   @param outputDir, the output directory
	 *   @param outputFormat, the output format
	 *   @param groupBySymbol, if true then group by symbol
	 *   @param startHour, the start hour
	 *   @param endHour, the end hour
	 *   
	 * @throws Exception if there is a failure
	 */
	public TradeProcessor(GregorianCalendar startDate, int numDays, Set <String> symbols, 
		File outputDir, FileFormat outputFormat, boolean groupBySymbol, int startHour, int endHour, Tracer tracer) throws Exception {
		
		this._startDate = startDate;
		this._numDays = numDays;
		this._symbols = symbols;
		this._outputDir = outputDir;
		this._outputFormat = outputFormat;
		this._groupBySymbol = groupBySymbol;
		this._startHour = startHour;
		this._endHour = endHour;
		this._tracer = tracer;
		
		// Each response read may take up to 300 seconds before the call fails.
		this._client = new OkHttpClient.Builder()
		  .readTimeout(300, TimeUnit.SECONDS)
		  .build();
		
		this._objectMapper = new ObjectMapper();
		// Fields in the JSON that Trade or TradeResponse lack are ignored instead of failing the
		// parse.
		this._objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		
		// Registered here, before any PolygonCryptoTradeMessage is created in writeTrades.
		MessageViewFactoryRegistry.getInstance().registerMessageViewFactory("com.belrolin.crypto.feed.messages.MessageFactory");
		
		// Note not thread safe but we're single threaded anyway
		this._format = NumberFormat.getInstance();
		// Counts are logged without decimals and with locale grouping, e.g. 1234567 as 1,234,567
		// in an English locale.
		this._format.setMaximumFractionDigits(0);
		
		this._state = State.Initialized;
		
		this._tracer.log("Params {", Tracer.Level.INFO);
		this._tracer.log("...StartDate: " + Utils.toYYYYMMDD(this._startDate) + " (" + 
			Utils.createDateFormat().format(this._startDate.getTimeInMillis()) + ")", Tracer.Level.INFO);
		this._tracer.log("...NumDays: " + numDays, Tracer.Level.INFO);
		final StringBuilder sb = new StringBuilder("...Symbols: ");
		if (symbols != null) {
			sb.append("{");
			int i = 0;
			for (final String symbol : symbols) {
				sb.append(symbol);
				// A comma goes after every symbol except the last, e.g. {BTCUSD,ETHUSD}.
				if (i++ < symbols.size() - 1) {
					sb.append(",");
				}
			}
			sb.append("}");
		} else {
			sb.append("all");
		}
		this._tracer.log(sb.toString(), Tracer.Level.INFO);
		this._tracer.log("...Output Directory: " + this._outputDir.getCanonicalPath(), Tracer.Level.INFO);
		this._tracer.log("...Output Format: " + this._outputFormat, Tracer.Level.INFO);
		this._tracer.log("...Group By Symbol: " + this._groupBySymbol, Tracer.Level.INFO);
		this._tracer.log("...Start Hour (UTC): " + this._startHour, Tracer.Level.INFO);
		this._tracer.log("...End Hour (UTC): " + this._endHour, Tracer.Level.INFO);
		this._tracer.log("}", Tracer.Level.INFO);
	}
	
	/**
	 * Constructor for instance
	 * 
	 *   @param startDate, the start date
	 *   @param numDays, number of days to process. This is the number days to process moving backwards from the start
	 *          date. Note - the start date is included.
	 *   @param symbols, the symbols to download. If null all available symbols downloaded.
	 *   @param outputDir, the output directory
	 *   @param outputFormat, the output format
	 *   
	 * @throws Exception if there is a failure
	 */
	public TradeProcessor(GregorianCalendar startDate, int numDays, Set <String> symbols, 
		File outputDir, FileFormat outputFormat, Tracer tracer) throws Exception {
		// Defaults to one sorted list per day and a 0 to 24 hour window covering the whole UTC
		// day.
		this(startDate, numDays, symbols, outputDir, outputFormat, false, 0, 24, tracer);
	}
	
	/**
	 * Method to get the full output directory and ensure it exists.
	 * 
	 * @param date, the date
	 * @param outputDir, the output directory
	 * 
	 * @return the full output directory
	 */
	private final File fullOutputDir(GregorianCalendar date, File outputDir) {
		// The layout is <outputDir>/<Dataset.Crypto>/tick/<year>, so a run crossing a year
		// boundary writes into two year directories.
		final File ret = new File(outputDir, Dataset.Crypto.toString() + File.separator + "tick" + File.separator + 
		   String.valueOf(date.get(Calendar.YEAR)));
		// Every file helper calls this, so the directory exists before any file is opened in it.
		ret.mkdirs();
		return ret;
	}
	
	/**
	 * Method to write the properties file describing the parameters used to produce the trade log.
	 * 
	 * @param date, the date
	 * @param outputDir, the output directory
	 * 
	 * @throws Exception if there is a failure
	 */
	private final void writeProps(GregorianCalendar date, File outputDir) throws Exception {
		
		// One properties file per day, beside the data file. It records whether trades are sorted
		// per symbol or across the whole day.
		final File propsFile = new File(fullOutputDir(date, outputDir), Utils.toYYYYMMDD(date) + ".properties");
		
		final Properties props = new Properties();
		props.setProperty(PROP_GROUP_BY_SYMBOL, Boolean.toString(this._groupBySymbol));
		
		try (FileOutputStream out = new FileOutputStream(propsFile)) {
		    props.store(out, "Trade Log Properties");
		}
	}
	
	private final RogMessageLog createLog(GregorianCalendar date, File outputDir) throws Exception {
	   return Utils.createLog(date, fullOutputDir(date, outputDir));
	}
	
	private final BufferedWriter createJsonFileWriter(GregorianCalendar date, File outputDir) throws Exception {
        // FileWriter truncates, so rerunning a day overwrites its file.
        return new BufferedWriter(new FileWriter(new File(fullOutputDir(date, outputDir), Utils.toYYYYMMDD(date) + ".json")));
    }
	
	private final BufferedWriter createCsvFileWriter(GregorianCalendar date, File outputDir) throws Exception {
	    final BufferedWriter ret = new BufferedWriter(new FileWriter(new File(fullOutputDir(date, outputDir), Utils.toYYYYMMDD(date) + ".csv")));
	    // The header order must match the row built in writeTrades. Exchange and id are not
	    // written to CSV.
	    ret.write("Symbol,TimestampUnit,ExchangeTimestamp,Price,Size,Conditions");
	    ret.newLine();
	    return ret;
	}
	
	/**
	 * Return the epoch nanos from the start date at the start hour.
	 * 
	 * @param date, the date to process
	 * 
	 * @return the epoch nanos from the start date at the start hour.
	 */
	private final long getFilterStartTs(GregorianCalendar date) {
		final GregorianCalendar cal = Utils.createCalendar(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE));
		cal.set(GregorianCalendar.HOUR_OF_DAY, this._startHour);
		// Converts milliseconds to nanoseconds to match participant_timestamp, e.g. 1578884893977
		// ms becomes 1578884893977000000 ns.
		return cal.getTimeInMillis() * 1000000;
	}
	
	/**
	 * Return the epoch nanos from the start date at the end hour.
	 * 
	 * @param date, the date to process
	 * 
	 * @return the epoch nanos from the start date at the end hour.
	 */
	private final long getFilterEndTs(GregorianCalendar date) {
		final GregorianCalendar cal = Utils.createCalendar(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE));
		// With endHour 24, a lenient calendar rolls over to the next day's midnight, so the window
		// spans the whole day.
		cal.set(GregorianCalendar.HOUR_OF_DAY, this._endHour);
		return cal.getTimeInMillis() * 1000000;
	}
	
	/**
	 * Process a trade response.
	 * 
	 * @param symbol, the symbol, e.g. BTCUSD
	 * @param tradeResponse, the trade response
	 * @param trades, the trades
	 * @param filterStartTs, the filter start timestamp
	 * @param filterEndTs, the filter end timestamp
	 */
	private final int process(String symbol, TradeResponse tradeResponse, List <Trade> trades, long filterStartTs, long filterEndTs) {
		final Trade [] results = tradeResponse.getResults();
		if (results != null) {
			for (final Trade trade : results) {
				// Both bounds are inclusive, so a trade stamped exactly at filterEndTs is kept.
				if (trade.getParticipant_timestamp() >= filterStartTs &&
					trade.getParticipant_timestamp() <= filterEndTs) {
					trade.setSymbol(symbol);
					trades.add(trade);
				}
			}
		}
		// Returns the number received, including trades dropped by the filter.
		return results != null ? results.length : 0;
	}
	
	/**
	 * Fetch trades and handle pagination.
	 */
	private final int process(GregorianCalendar date, long filterStartTs, long filterEndTs, String symbol, List <Trade> trades) throws Exception {
	    int count = 0;
		HttpUrl.Builder urlBuilder = HttpUrl.parse(BASE_URL + "/v3/trades/X:" + symbol).newBuilder();
		urlBuilder.addQueryParameter("timestamp", Utils.toYYYYMMDD(date));
		urlBuilder.addQueryParameter("limit", "50000");
		urlBuilder.addQueryParameter("apiKey", Utils.apiKey());
		
		Request request = new Request.Builder()
				 .url(urlBuilder.build().toString())
				 .addHeader("Accept", "application/json")
				 .build();
		try {
			// Cancel is checked before each request. The exception ends pagination and is recorded
			// as a Fail by fetchTrades.
			if (this._state == State.Cancelled) {
				throw new IllegalStateException("run cancelled");
			}
			Response response = this._client.newCall(request).execute();
			Utils.checkStatus(response);
			 
			TradeResponse tradeResponse = this._objectMapper.readValue(response.body().string(), TradeResponse.class);
			 
			count += process(symbol, tradeResponse, trades, filterStartTs, filterEndTs);
			 
			// Pages are followed until a response has no next_url. Trades from earlier pages stay
			// in the list if a later page fails.
			while (tradeResponse.getNext_url() != null) {
				urlBuilder = HttpUrl.parse(tradeResponse.getNext_url()).newBuilder();
				// The api key is added again to each next_url before it is requested.
				urlBuilder.addQueryParameter("apiKey", Utils.apiKey());

				request = new Request.Builder()
						.url(urlBuilder.build().toString())
						.addHeader("Accept", "application/json")
						.build();
				if (this._state == State.Cancelled) {
					throw new IllegalStateException("run cancelled");
				}
				response = this._client.newCall(request).execute();
				Utils.checkStatus(response);
				tradeResponse = this._objectMapper.readValue(response.body().string(), TradeResponse.class);
				count += process(symbol, tradeResponse, trades, filterStartTs, filterEndTs);
			}
			return count;
		 } catch (Exception ex) {
			// No trace is logged for exceptions raised by a cancel, but they are still rethrown.
			if (this._state != State.Cancelled) {
				// Keep the API key out of the log
				this._tracer.log("Failed to fetch data [URL=" + request.url().newBuilder().removeAllQueryParameters("apiKey").build().toString() + ")\n" + 
			      UtlThrowable.prepareStackTrace(ex), Tracer.Level.SEVERE);
			}
			throw ex;
		}
	}
	
	/**
	 * Fetch all trades for a symbol and date into the given list.
	 * 
	 * @param date, the date to process
	 * @param symbol, the symbol, e.g. BTCUSD
	 * @param fails, the fails to populate for any days not fetched
	 * @param trades, the trades to populate.
	 * 
	 * @throws Exception if there is a failure
	 */
	private final void fetchTrades(GregorianCalendar date, long filterStartTs, long filterEndTs, String symbol, List<Fail> fails, List <Trade> trades) throws Exception {
		try {
		   // Any Throwable is swallowed here, so one symbol's failure does not stop other symbols
		   // or days.
		   process(date, filterStartTs, filterEndTs, symbol, trades);
		} catch (Throwable ex) {
			// The date is copied because the caller's calendar is moved back in place after each
			// day.
			fails.add(new Fail(symbol, Utils.createCalendar(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE))));
		}
	}
	
	/**
	 * Method to sort all trades for the current date.
	 * 
	 * @param trades, the trade log for the current date
	 */
	private final void sortTradesByExchangeTs(List <Trade> trades) {
		// Collections.sort is stable, so trades with equal timestamps keep their fetch order.
		Collections.sort(trades, new Comparator <Trade> () {
			public final int compare(Trade t1, Trade t2) {
				if  (t1.getParticipant_timestamp() < t2.getParticipant_timestamp()) {
					return -1;
				} else if  (t1.getParticipant_timestamp() > t2.getParticipant_timestamp()) {
					return 1;
				} else {
					return 0;
				}
			}
		});
	}
	
	/**
	 * Method to create and populate a binary trade from a trade.
	 * 
	 * @param trade, the trade
	 * @param message, the binary message to populate (and return)
	 */
	private final PolygonCryptoTradeMessage populateBinaryMessage(Trade trade, PolygonCryptoTradeMessage message) {
		final PolygonCryptoTradeMessage.Serializer serializer = message.serializer();
		// participant_timestamp is in epoch nanos, hence Nanos. Conditions are not carried in this
		// message.
		serializer.
		  timestampUnit(TimestampUnit.Nanos).
		  symbol(trade.getSymbol()).
		  exchangeTimestamp(trade.getParticipant_timestamp()).
		  exchangeID(trade.getExchange()).
		  tradeID(trade.getId()).
		  tradePrice(trade.getPrice()).
		  tradeSize(trade.getSize()).
		  done();
		return message;
	}
	
	private final void appendConditionsToCsv(StringBuilder sb, int [] conditions) {
	    sb.append("[");
	    if (conditions != null) {
	        for (int i=0; i<conditions.length; i++) {
	            sb.append(conditions[i]);
	            // Null or empty conditions give [], otherwise e.g. [14,2].
	            if (i < conditions.length - 1) {
	                sb.append(",");
	            }
	        }
	    }
	    sb.append("]");
	}
	
	/**
	 * Method to write all of the trades...
	 * 
	 * @param format, the output format
	 * @param log, the log, if applicable
	 * @param writer, the writer, if applicable. Note for Json and CSV
	 */
	private final void writeTrades(FileFormat format, RogMessageLog log, BufferedWriter writer, List <Trade> trades) throws Exception {
		
		// One message is reused for every trade and cleared after each one in the finally block.
		final PolygonCryptoTradeMessage message = PolygonCryptoTradeMessage.create();
		
		for (final Trade trade : trades) {
			
			// A cancel stops partway through the list, leaving only the trades written so far.
			if (this._state == State.Cancelled) {
				break;
			}
			
			try {
				switch (format) {
			    case Binary:
			    	log.log(populateBinaryMessage(trade, message));
			        break;
			    case Json: {
			    	// Json output is the binary message serialized, one object per line.
			    	writer.write(populateBinaryMessage(trade, message).serializeToJson());
			    	writer.newLine();
			        break;
			    }
			    case Csv: {
			        final StringBuilder sb = new StringBuilder();
			        sb.append(trade.getSymbol()).
			            append(",").
			            append(TimestampUnit.Nanos).
			            append(",").
			            append(trade.getParticipant_timestamp()).
			            append(",").
			            append(trade.getPrice()).
			            append(",").
	                    append(trade.getSize()).
			            append(",");
			        appendConditionsToCsv(sb, trade.getConditions());
			        writer.write(sb.toString());
			        writer.newLine();
			        break;
			    }
			    default: throw new IllegalArgumentException("unsupported output format '" + this._outputFormat + "'");
				}
			} finally {
				message.clear(false);
			}
		}
		message.dispose();
	}
	
	/**
	 * Method to sort and write trades the trade log for the current date.
	 * 
	 * @param trades, the trade log for the current date
	 * @param log, the output log
	 * @param writer, the output writer
	 * @param stats, the stats
	 */
	private final void sortAndWrite(List <Trade> trades, RogMessageLog log, BufferedWriter writer, Stats stats) throws Exception {
		final long ts1 = System.currentTimeMillis();
		sortTradesByExchangeTs(trades);
		final long ts2 = System.currentTimeMillis();
		stats.addSortTime(ts2-ts1);
		writeTrades(this._outputFormat, log, writer, trades);
		final long ts3 = System.currentTimeMillis();
		stats.addWriteTime(ts3-ts2);
		
		// Clearing is required because the same list is reused for the next symbol or day.
		trades.clear();
	}
	
	/**
	 * Fetch one file a day for a range of days. The symbol is supplied to the query.
	 * 
	 * @param startDate, the start date
	 * @param numDays, number of days to process
	 * @param symbols, the symbols to process
	 * @param outputDir, the output directory
	 * @param fails, list to populate with any download failures
	 * 
	 * @throws Exception
	 */
	private final void runOneFilePerDay(GregorianCalendar startDate, int numDays, Set <String> symbols, File outputDir, List <Fail> fails) throws Exception {
	    
		final List <Trade> trades = new ArrayList <Trade> ();
		// date is the same calendar object as _startDate, so moving it back also moves _startDate.
		GregorianCalendar date = startDate;
		// Days run backwards from the start day, e.g. numDays 3 covers D, D-1, D-2.
		for (int i=0; i<numDays; i++) {
			
			if (this._state == State.Cancelled) {
				break;
			}
			
			// Write properties.
			
			final long filterStartTs = getFilterStartTs(date);
			final long filterEndTs = getFilterEndTs(date);
			final String yyyymmddDate = Utils.toYYYYMMDD(date);
			
			this._tracer.log(yyyymmddDate + ": FilterStart=" + filterStartTs + ", FilterEnd=" + filterEndTs, Tracer.Level.INFO);
			
			// The properties and output files are created before fetching, so a day with no trades
			// or a cancel still leaves them.
			writeProps(date, outputDir);
			
			// Log creation is by date, not by date and symbol.
			
			final BufferedWriter writer;
		    final RogMessageLog log;
		    
		    // There is one output file per day for all symbols, and exactly one of writer and log
		    // is non-null.
		    switch (this._outputFormat) {
		        case Binary: {
		            writer = null;
		            log = createLog(date, outputDir);
		            break;
		        }
		        case Json: {
		            writer = createJsonFileWriter(date, outputDir);
		            log = null;
		            break;
		        }
		        case Csv: {
		            writer = createCsvFileWriter(date, outputDir);
		            log = null;
		            break;
		        }
		        default: throw new IllegalArgumentException("unsupported output format '" + this._outputFormat + "'");
		    }
		    
			try {
				
				// A null or empty set is resolved for this day. The result replaces symbols, so
				// later days reuse it unless it comes back empty.
				symbols = symbols == null || symbols.size() == 0 ? Utils.getSymbols(date, symbols, this._tracer) : symbols;
				
				final Stats stats = new Stats();
				int numSymbolsProcessed = 0;
				
				for (final String symbol : symbols) {
					
					if (this._state == State.Cancelled) {
						break;
					}
					
					final long ts1 = System.currentTimeMillis();
					// Without grouping the list still holds the earlier symbols' trades of the day.
					final int numTradesBefore = trades.size();
					if (this._state != State.Cancelled) {
					  fetchTrades(date, filterStartTs, filterEndTs, symbol, fails, trades);
					}
					final long ts2 = System.currentTimeMillis();
					stats.addNumTrades(trades.size() - numTradesBefore);
					stats.addFetchTime(ts2-ts1);
					// The percentage uses integer division, e.g. symbol 1 of 3 reports 33%.
					this._tracer.log(yyyymmddDate + ": " + symbol + "=" + this._format.format(trades.size() - numTradesBefore) + 
						" (" + ((++numSymbolsProcessed * 100) / symbols.size()) + "% complete)", Tracer.Level.INFO);
					
					// Sort and write trades for this symbol.
					
					if (this._state != State.Cancelled && this._groupBySymbol) {
						// Grouping writes each symbol's trades as a block, sorted only within that
						// symbol.
						sortAndWrite(trades, log, writer, stats);
					} 
				}
				
				// Sort and write trades for this date when not grouping by symbol.
				
				if (this._state != State.Cancelled && !this._groupBySymbol) {
				   // Otherwise all symbols' trades for the day are held in memory and sorted
				   // together before writing.
				   sortAndWrite(trades, log, writer, stats);
				}
				
				if (this._state != State.Cancelled) {
					this._tracer.log("Total trades = " + this._format.format(stats.numTrades()) + " {", Tracer.Level.INFO);
					this._tracer.log("...fetch time = " + UtlUnit.formatDuration(stats.fetchTime(), TimeUnit.MILLISECONDS), Tracer.Level.INFO);
					this._tracer.log("...sort time = " + UtlUnit.formatDuration(stats.sortTime(), TimeUnit.MILLISECONDS), Tracer.Level.INFO);
					this._tracer.log("...write time = " + UtlUnit.formatDuration(stats.writeTime(), TimeUnit.MILLISECONDS), Tracer.Level.INFO);
					this._tracer.log("}", Tracer.Level.INFO);
				}
			} finally {
				if (log != null) {
				   log.close();
				}
				if (writer != null) {
				    writer.close();
				}
			}
			date.add(Calendar.DATE, -1);
		}
	}
	
	/**
	 * Method to get the state
	 * 
	 * @return the state
	 */
	public final State state() {
		return this._state;
	}
	
	/**
	 * Method to set the state to cancelled.
	 */
	public final void cancel() {
		// This only sets the flag. Running loops notice it at their next check, and an HTTP call
		// in progress is not interrupted.
		this._state = State.Cancelled;
	}
	
	/**
	 * True once the run has reached a terminal state.
	 */
	public final boolean done() {
		switch (this._state) {
		    case Initialized: return false;
		    case Running: return false;
		    case Cancelled: return true;
		    case Failed: return true;
		    case Completed: return true;
		    default: throw new IllegalStateException("unknown state '" + this._state + "'");
		}
	}
	
	/**
	 * For each date going backwards, get all trades and write them to
	 * a single file, sorted by timestamp, for the date.
	 */
	public final void run() {
		
	    this._state = State.Running;
	    
        try {
			// A numDays of zero or less completes without creating any output.
			if (this._numDays > 0) {
				
			    final List <Fail> fails = new ArrayList <Fail> (); 
				runOneFilePerDay(this._startDate, this._numDays, this._symbols, this._outputDir, fails);
				
				// Fails are reported only when not cancelled, and a cancelled run keeps the state
				// Cancelled rather than Completed.
				if (this._state != State.Cancelled) {
					if (fails.size() > 0) {
						this._tracer.log("Dates failed to process {", Tracer.Level.INFO);
						for (final Fail f : fails) {
							this._tracer.log(" " + f.symbol + ": " + Utils.toYYYYMMDD(f.date), Tracer.Level.INFO);
						}
						this._tracer.log("}", Tracer.Level.INFO);
					} else {
						this._tracer.log("All dates processed successfully.", Tracer.Level.INFO);
					}
					this._state = State.Completed;
				} else {
					this._tracer.log("Run cancelled.", Tracer.Level.INFO);
				}
				
			} else {
				this._tracer.log("No dates to process.", Tracer.Level.INFO);
				this._state = State.Completed;
			}
        } catch (Throwable ex) {
        	// Failed replaces only Running, so an exception after a cancel leaves the state
        	// Cancelled.
        	if (this._state == State.Running) {
        	   this._state = State.Failed;
        	}
        	// Checked exceptions are wrapped because run() cannot declare them.
        	if (ex instanceof RuntimeException) {
        		throw (RuntimeException) ex;
        	} else {
        		throw new RuntimeException(ex);
        	}
        }
	}
}
