/*
 * Every calendar here is built by createCalendar at midnight of its day, so today, fromYYYYMMDD
 * and toYYYYMMDD agree on which day a value means. createLog names its log with that same
 * YYYY-MM-DD string. getSymbols pages through the tickers endpoint the way the processors page
 * bars: it adds apiKey to each page URL, passes each response to checkStatus, and follows next_url
 * until it is null.
 */
package com.belrolin.crypto.history.polygon;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.neeve.config.Config;
import com.neeve.rog.log.RogMessageLog;
import com.neeve.trace.Tracer;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Dates, logs, the API key and the symbol list for the processors. Calendars are UTC, the zone of
 * the provider's days (timestamp=YYYY-MM-DD).
 */
public final class Utils {
    /**
     * Read once, when the class loads, under the same key and default that OHLCProcessor uses, so
     * symbols and bars come from one host.
     */
    private static final String BASE_URL = Config.getValue("belrolin.polygon.url", "https://api.polygon.io");
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    private Utils() {
    }

    public static GregorianCalendar createCalendar(int year, int month, int dayOfMonth) {
        final GregorianCalendar ret = new GregorianCalendar(UTC);
        // Clearing drops the time of day that a new calendar takes from the clock, so the result
        // is exactly midnight UTC of that date.
        ret.clear();
        ret.set(year, month, dayOfMonth);
        return ret;
    }

    public static GregorianCalendar createCalendar(long millis) {
        final GregorianCalendar ret = new GregorianCalendar(UTC);
        ret.setTimeInMillis(millis);
        return ret;
    }

    public static GregorianCalendar today() {
        final GregorianCalendar now = createCalendar(System.currentTimeMillis());
        // Rebuilds from the year, month and day fields of the current instant, discarding its time
        // of day.
        return createCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Midnight (UTC) of a YYYY-MM-DD date.
     */
    public static GregorianCalendar fromYYYYMMDD(String date) {
        final LocalDate d = LocalDate.parse(date);
        // LocalDate numbers months 1 to 12 and Calendar numbers them 0 to 11, hence the minus one.
        return createCalendar(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
    }

    public static String toYYYYMMDD(GregorianCalendar date) {
        // Adds one back to the month; the zero padding gives a fixed width, so the names sort in
        // date order.
        return String.format("%04d-%02d-%02d", date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH));
    }

    public static DateFormat createDateFormat() {
        // Each call returns its own formatter, set to UTC, that ends each time with its zone name.
        final DateFormat ret = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS z");
        ret.setTimeZone(UTC);
        return ret;
    }

    /**
     * A new, open log named by the date in dir (dir/YYYY-MM-DD.log), replacing one that exists.
     */
    public static RogMessageLog createLog(GregorianCalendar date, File dir) throws Exception {
        final Properties props = new Properties();
        props.setProperty("storeRoot", dir.getPath());
        props.setProperty("logMode", "rw");
        // The date string is the log's name under storeRoot, so an existing log for that date in
        // dir is the one replaced.
        final RogMessageLog log = RogMessageLog.create(toYYYYMMDD(date), props);
        // Returned open; the caller must close it, as OHLCProcessor.writeLog does in its finally
        // block.
        log.open();
        return log;
    }

    /**
     * Throws "HTTP Error: <code>" for a response whose status is not 200, closing it first: an
     * error body is no page of results.
     */
    static void checkStatus(Response response) throws Exception {
        // Any code other than 200 fails, including other 2xx codes.
        if (response.code() != 200) {
            response.close();
            throw new Exception("HTTP Error: " + response.code());
        }
    }

    public static String apiKey() {
        return Config.getValue("belrolin.polygon.apikey");
    }

    /**
     * The provider's active crypto tickers of that date, without their X: prefix (e.g. BTCUSD).
     * The processors call it when they were given no symbols.
     */
    public static Set<String> getSymbols(GregorianCalendar date, Set<String> symbols, Tracer tracer) throws Exception {
        final OkHttpClient client = new OkHttpClient();
        final ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // Insertion order keeps the provider's order, and a ticker listed twice is kept once.
        final Set<String> ret = new LinkedHashSet<>();
        String url = HttpUrl.parse(BASE_URL + "/v3/reference/tickers").newBuilder()
                .addQueryParameter("market", "crypto")
                .addQueryParameter("date", toYYYYMMDD(date))
                .addQueryParameter("active", "true")
                .addQueryParameter("limit", "1000")
                .build().toString();
        while (url != null) {
            final Request request = new Request.Builder()
                    .url(HttpUrl.parse(url).newBuilder().addQueryParameter("apiKey", apiKey()).build())
                    .addHeader("Accept", "application/json").build();
            try (Response response = client.newCall(request).execute()) {
                checkStatus(response);
                final TickersResponse tickers = mapper.readValue(response.body().string(), TickersResponse.class);
                if (tickers.getResults() != null) {
                    for (final Ticker ticker : tickers.getResults()) {
                        // Strips the X: prefix, e.g. X:BTCUSD becomes BTCUSD;
                        // OHLCProcessor.fetchBars adds X: back when it asks for bars.
                        ret.add(ticker.getTicker().startsWith("X:") ? ticker.getTicker().substring(2) : ticker.getTicker());
                    }
                }
                url = tickers.getNext_url();
            }
        }
        tracer.log("Symbols of " + toYYYYMMDD(date) + ": " + ret.size(), Tracer.Level.INFO);
        return ret;
    }
}
