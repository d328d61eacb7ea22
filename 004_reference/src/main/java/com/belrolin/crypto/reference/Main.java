/*
 * Answers ping, clear-store and crypto security-master requests inside a state-replicated engine.
 * A security-master request is turned into an optional date, sent as paged HTTP queries to the
 * configured ticker service, and each ticker found is written into one shared response serializer.
 * Failures during the fetch do not escape: they become the response status, and a reply is sent in
 * every case. The message sender must be injected before any handler runs.
 */
package com.belrolin.crypto.reference;

import com.belrolin.crypto.reference.state.Repository;
import com.belrolin.roe.ClearStoreRequestMessage;
import com.belrolin.roe.CryptoSecurity;
import com.belrolin.roe.GetCryptoSecurityMasterRequestMessage;
import com.belrolin.roe.GetCryptoSecurityMasterResponseMessage;
import com.belrolin.roe.PingRequestMessage;
import com.belrolin.roe.PingResponseMessage;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.neeve.aep.AepEngine;
import com.neeve.aep.AepMessageSender;
import com.neeve.aep.IAepApplicationStateFactory;
import com.neeve.aep.annotations.EventHandler;
import com.neeve.config.Config;
import com.neeve.server.app.annotations.AppHAPolicy;
import com.neeve.server.app.annotations.AppInjectionPoint;
import com.neeve.server.app.annotations.AppStateFactoryAccessor;
import com.neeve.sma.MessageView;
import com.neeve.trace.Tracer;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@AppHAPolicy(AepEngine.HAPolicy.StateReplication)
public class Main {
	/**
	 * Read once when the class loads, with the public endpoint as default.
	 */
	private static final String POLYGON_BASE_URL = Config.getValue("belrolin.polygon.url", "https://api.polygon.io");

	private final String _polygonAPIKey;
	private final OkHttpClient _client;
	private final ObjectMapper _objectMapper;
	private final Tracer _tracer;
	private AepMessageSender _messageSender;

	{
		// Long read timeout so a slow page does not fail the fetch; a timeout surfaces as an
		// exception that the handler turns into the reply status.
		_polygonAPIKey = Config.getValue("belrolin.polygon.apikey");
		_client = new OkHttpClient.Builder()
			.readTimeout(300, TimeUnit.SECONDS)
			.build();
		_objectMapper = new ObjectMapper();
		// JSON keys with no matching field in CryptoTickersResponse or CryptoTicker are ignored
		// instead of failing the parse.
		_objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		_tracer = Tracer.get("belrolin.crypto.reference");
	}

	private final String toYYYYMMDD (long dateAsTimestamp) {
		// dates are computed in the America/New_York timezone
		final GregorianCalendar date = new GregorianCalendar(TimeZone.getTimeZone ("America/New_York"));
		date.clear ();
		// Clearing first drops any fields set by the constructor, so the timestamp alone defines
		// the date; for example timestamp 0 gives "1969-12-31" in that zone.
		date.setTimeInMillis(dateAsTimestamp);
		// Calendar months start at zero, hence the +1.
		return String.format ("%d-%02d-%02d", date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH));
	}

	private final int process (CryptoTickersResponse response, GetCryptoSecurityMasterResponseMessage.Serializer serializer) throws Exception {
		// A missing status is accepted; any status other than "ok", in any case, aborts the whole
		// fetch.
		if (response.getStatus () != null && !response.getStatus ().equalsIgnoreCase ("ok"))
			throw new RuntimeException (response.getStatus ());
		int count = 0;
		for (CryptoTicker ticker : response.getResults ()) {
			CryptoSecurity.Serializer s = serializer.securities ();
			try {
				// Symbol joins base and quote currency, e.g. base "BTC" and currency "USD" give
				// "BTC-USD"; the name is written as UTF-8 bytes.
				s.symbol(ticker.getBase_currency_symbol() + "-" + ticker.getCurrency_symbol()).name(ticker.getName().getBytes("UTF-8"));
			} finally {
				// Closing the nested security in finally keeps the outer serializer consistent
				// even if reading a field throws.
				s.done();
			}
			count++;
		}
		return count;
	}

	private final int prepareSecurityMasterResponseForCrypto (String date, GetCryptoSecurityMasterResponseMessage.Serializer serializer) throws Exception {
		int count = 0;
		// Query for active crypto tickers, up to 1000 per page, optionally limited to one date.
		HttpUrl.Builder urlBuilder = HttpUrl.parse(POLYGON_BASE_URL + "/v3/reference/tickers").newBuilder();
		urlBuilder.addQueryParameter("market", "crypto");
		if (date != null )
			urlBuilder.addQueryParameter("date", date);
		urlBuilder.addQueryParameter("active", "true");
		urlBuilder.addQueryParameter("limit", "1000");
		urlBuilder.addQueryParameter("apiKey", _polygonAPIKey);
		Request request = new Request.Builder().url(urlBuilder.build().toString()).addHeader("Accept", "application/json").build();
		Response response = _client.newCall(request).execute();
		if (response.code() == 200) {
			// Reading the body as a string consumes and closes it, so only error paths close the
			// response explicitly.
			CryptoTickersResponse tickersResponse = _objectMapper.readValue(response.body().string(), CryptoTickersResponse.class);
			count += process(tickersResponse, serializer);
			// Every page is appended to the same serializer and its count added, so the result
			// totals all pages.
			while (tickersResponse.getNext_url() != null) {
				urlBuilder = HttpUrl.parse(tickersResponse.getNext_url()).newBuilder();
				// The key is appended to each next link before it is requested.
				urlBuilder.addQueryParameter("apiKey", _polygonAPIKey);
				request = new Request.Builder().url(urlBuilder.build().toString()).addHeader("Accept", "application/json").build();
				response = _client.newCall(request).execute();
				if (response.code() == 200) {
					tickersResponse = _objectMapper.readValue(response.body().string(), CryptoTickersResponse.class);
					count += process(tickersResponse, serializer);
				} else {
					response.close();
					throw new Exception("HTTP Error: " + response.code());
				}
			}
		} else {
			response.close();
			throw new Exception("HTTP Error: " + response.code());
		}
		return count;
	}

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
    public void setMessageSender (AepMessageSender messageSender) {
        // Injected by the engine; every handler replies through this sender.
        _messageSender = messageSender;
    }

    @EventHandler
    public final void onPingRequest (PingRequestMessage request, Repository repository) {
        // Replies with an empty ping response; the repository is unused.
        _messageSender.sendReply(request, PingResponseMessage.create ());
    }

	@EventHandler
	public final void onClearStoreRequest(ClearStoreRequestMessage request, Repository repository) {
		_tracer.log ("<-- [ClearStoreRequestMessage] clearing store", Tracer.Level.INFO);
		// for now, we are not keeping any kind of state, so this is a pure no-op.
		_tracer.log ("Cleared store (no-op).", Tracer.Level.INFO);
	}

	@EventHandler
	public final void onGetSecurityMasterRequest (GetCryptoSecurityMasterRequestMessage request, Repository repository) {
		_tracer.log ("<-- [GetCryptoSecurityMasterRequestMessage] " + request.toJsonString(), Tracer.Level.INFO);
		// Without a timestamp the date is null and the query carries no date filter.
		final String date = request.hasDateAsTimestamp ()
			? toYYYYMMDD (request.getDateAsTimestamp())
			: null;
		final String[] exchangeArray = request.getExchanges ();

		String error = null;
		Set<String> exchanges = null;
		if (exchangeArray != null && exchangeArray.length > 0) {
			exchanges = new HashSet<String> ();
			for (String s: exchangeArray)
				exchanges.add (s);
		}

		// Any non-empty exchanges list is rejected and no HTTP fetch is made.
		if (exchanges != null && exchanges.size () > 0) {
			error = "exchanges parameter is not supported for the CRYPTO market";
		}

		// time to construct response message
		final GetCryptoSecurityMasterResponseMessage response = GetCryptoSecurityMasterResponseMessage.create();
		// Reserves 102400 bytes (1024 * 100) for the serialized response.
		GetCryptoSecurityMasterResponseMessage.Serializer serializer = response.serializer(1024 * 100);

		// Stays -1 in the log when the fetch is skipped or throws.
		int count = -1;
		if (error == null) {
			try {
				count = prepareSecurityMasterResponseForCrypto(date, serializer);
			} catch (Throwable e) {
				// Catching Throwable turns any failure into the status text; securities written
				// before the failure remain in the serializer.
				error = e.toString ();
			}
		}

		if (error != null) {
			if(_tracer.verbose)
				_tracer.log("Error [" + error + "}", Tracer.Level.VERBOSE);
			serializer.status(error);
		}
		// done() ends serialization and returns the encoded length, which is only logged.
		final int len = serializer.done();

		_tracer.log("--> [GetCryptoSecurityMasterResponseMessage] (count=" + count + ", len=" + len + ")", Tracer.Level.INFO);
		// now send response

		_messageSender.sendReply(request, response);
	}
}
