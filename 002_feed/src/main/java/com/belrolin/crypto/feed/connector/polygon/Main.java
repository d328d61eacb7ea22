/*
 * Feeds crypto quote and trade messages, plus periodic clock-tick messages, into a connector
 * binding callback, either live from a WebSocket or by replaying a recorded message log. open()
 * reads configuration and picks the mode, and run() then blocks in that mode's loop. Meanwhile
 * processOutbound() handles bounce, start-replay and stop-replay requests, and close() ends the
 * loop. In live mode LiveListener reassembles text frames, parses each JSON event with Jackson and
 * hands the built messages to the callback, while a separate daemon thread emits wall-clock ticks.
 * In historical mode HistoricalFeedRunner is a state machine shared between the run() thread and
 * the request thread, and its LogListener filters, paces and forwards logged messages and
 * interleaves clock ticks on the replayed timeline.
 */
package com.belrolin.crypto.feed.connector.polygon;

import com.belrolin.crypto.feed.messages.BounceFeedMessage;
import com.belrolin.crypto.feed.messages.ConnectorClockTickMessage;
import com.belrolin.crypto.feed.messages.HistoricalTicksReplayCompleteMessage;
import com.belrolin.crypto.feed.messages.PolygonCryptoQuoteMessage;
import com.belrolin.crypto.feed.messages.PolygonCryptoTradeMessage;
import com.belrolin.crypto.feed.messages.TimestampUnit;
import com.belrolin.roe.Dataset;
import com.belrolin.roe.StartHistoricalCryptoTickReplayRequestMessage;
import com.belrolin.roe.StopHistoricalCryptoTickReplayRequestMessage;
import com.belrolin.utils.BoundaryCrossing;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonFactoryBuilder;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.neeve.config.Config;
import com.neeve.rog.IRogMessage;
import com.neeve.rog.IRogMessageLogger;
import com.neeve.rog.log.RogMessageLog;
import com.neeve.sma.MessageView;
import com.neeve.sma.SmaPermanentException;
import com.neeve.sma.spi.connector.Connector;
import com.neeve.trace.Tracer;
import com.neeve.util.UtlGovernor;
import com.neeve.util.UtlThrowable;
import com.neeve.util.UtlTime;
import com.neeve.util.UtlUnit;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.TimeZone;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.TimeUnit;

/**
 * Instance state is written by open() before run() starts. The run() thread, WebSocket callback
 * threads, the heartbeat thread and the outbound-request thread all read it, and this object's own
 * monitor is what wakes the live runner.
 */
public class Main implements Connector {
    /**
     * Read from configuration in open(), which fails if it is absent, and inserted verbatim into
     * the auth action sent by startLiveFeed().
     */
    private String _apiKey;

    /*
     * Null means subscribe to all (*). Otherwise, use the specific list.
     */
    private String[] _deployedSymbols;

    /**
     * Constant names must match the configured text exactly, because open() passes the raw string
     * to valueOf.
     */
    private enum FeedType {historical, live};

    private FeedType _feedType;

    /**
     * Callbacks arrive one at a time, because every handler asks for exactly one more message with
     * request(1). A message may arrive in several pieces, and only the piece with last=true
     * triggers parsing.
     */
    private final class LiveListener implements WebSocket.Listener {
		/**
		 * Framing of a feed message: a JSON array of event objects, such as [{...},{...}], with no
		 * whitespace expected between events.
		 */
		private final char START_OF_MESSAGE = '[';
		private final char EVENT_SEPARATOR = ',';
		private final char END_OF_MESSAGE = ']';

        /**
         * Holds the earlier pieces of a message until its last piece arrives. It is cleared in a
         * finally after every complete message, so a failed parse never leaves text behind for the
         * next message.
         */
        private final StringBuilder currentMessage = new StringBuilder();

		@Override
		public void onOpen(final WebSocket webSocket) {
		    _tracer.log("<-- [Open]", Tracer.Level.INFO);
			// Flow is demand driven: without this request the WebSocket delivers nothing to
			// onText.
			webSocket.request(1);
		}
		
		@Override
		public CompletionStage<?> onText(final WebSocket webSocket,
			final CharSequence data,
			final boolean last) {
			if(_tracer.debug) {
				_tracer.log("<-- [Message] " + data + " [last=" + last + "]",
                Tracer.Level.DEBUG);
			}
			
			// Only the final piece completes a message; earlier pieces are appended in the else
			// branch below.
			if(last) {
                try {
                    // Time we started processing the complete message.
                    final long postWireTs = UtlTime.now();

                    final String message;
                    // A single-piece message skips the builder copy, while a multi-piece one is
                    // the buffered text plus this last piece.
                    if(currentMessage.length() == 0) {
                        message = data.toString();
                    } else {
                        message = currentMessage.append(data).toString();
                    }

                    try {
                        // An empty message throws StringIndexOutOfBoundsException here instead,
                        // and the catch below passes that to fail() as well.
                        if(message.charAt(0) != START_OF_MESSAGE) {
                            throw new RuntimeException("message did not start with SOM '" + START_OF_MESSAGE + "'");
                        }

                        boolean done = false;
				        // Index just past the opening '[', where the first event object begins.
				        int startOfEvent = 1;
                        while(!done) {
                            // A fresh parser is created for each event over the rest of the
                            // message, so its offsets restart at 0 for every event and the code below
                            // can map them back into the full message.
                            final JsonParser parser = _jsonFactory.createParser(
                                    new StringReader(message.substring(startOfEvent)));
                            try {
                                // Consumes the object start and the leading ev field. The result
                                // is null for an ev value other than status, XQ or XT, and then no
                                // handler runs.
                                final EventType et = parseEventType(parser);
                                if (et != null) {
                                    switch (et) {
                                        case Status:
                                            onStatus(parser);
                                            // The logged text runs from this event's start to the
                                            // parser's current offset, which after onStatus lies
                                            // just past the event's closing brace, so the whole
                                            // status object is printed.
                                            _tracer.log("<-- [Status] " + message.substring(startOfEvent, startOfEvent + (int) parser.currentLocation().getCharOffset()),
                                                Tracer.Level.INFO);
                                            break;
                                        case CryptoQuote:
                                            onQuote(postWireTs, parser);
                                            break;
                                        case CryptoTrade:
                                            onTrade(postWireTs, parser);
                                            break;
                                    }
                                }
                                // Maps the parser's offset, which restarts at 0 for each event,
                                // back into the full message. For example, with startOfEvent=1 and
                                // an event object 50 characters long, the offset after its '}' is
                                // 50, so currentPos=51: the ',' or ']' that follows.
                                final int currentPos = startOfEvent + (int) parser.currentLocation().getCharOffset();
                                // ']' ends the loop, ',' moves the start to the next event, and
                                // any other character fails the whole message.
                                if(message.charAt(currentPos) == END_OF_MESSAGE) {
                                    done = true;
                                } else if(message.charAt(currentPos) == EVENT_SEPARATOR) {
                                    startOfEvent = currentPos + 1;
                                } else {
                                    throw new RuntimeException("message did not end with SOM '" + END_OF_MESSAGE + "' nor has event separator '" + EVENT_SEPARATOR + "'");
                                }
                            } finally {
                                parser.close();
                            }
                        }
                    } catch(final Throwable t) {
                        // A parse or handler failure goes to the binding's fail(). Events of this
                        // message already delivered are not withdrawn, and the rest of the message
                        // is dropped.
                        _bindingCallback.fail(t);
                    }
				} finally {
                    currentMessage.setLength(0);
                }
			} else {
                currentMessage.append(data);
			}
			
			// Demand is renewed after every piece, whether it completed a message, failed, or was
			// only buffered. Returning null lets the WebSocket reuse the data at once, which is
			// safe here because it has been copied into a String or the builder.
			webSocket.request(1);
			return null;
		}

		@Override
		public void onError(final WebSocket webSocket, final Throwable error) {
            _tracer.log("<-- [Error] " + error.toString() + "\n" + UtlThrowable.prepareStackTrace(error), Tracer.Level.SEVERE);
            // Wakes runLiveFeed, which waits on the Main monitor, so the runner loops and opens a
            // new connection unless _closed is set.
            synchronized (Main.this) {
				Main.this.notifyAll();
			}
		}

		@Override
		public CompletionStage<?> onClose(final WebSocket webSocket,
				final int statusCode,
				final String reason) {
            _tracer.log("<-- [Close] {" + statusCode +  ", " + reason + "}", Tracer.Level.INFO);
		    // Both a server-initiated close and the close frame sent by bounceLiveFeed() end here.
		    // Waking the runner is what makes a bounce reconnect.
		    synchronized (Main.this) {
				Main.this.notifyAll();
			}
			return null;
		}
	}

    /**
     * Initialized lasts until run() first waits, Waiting is idle between jobs, and Running covers
     * one replay. Stopped follows a finished or stopped replay, and Closed ends run()'s loop for
     * good.
     */
    private enum HistoricalFeedRunnerState {Initialized, Waiting, Running, Stopped, Closed};

    /**
     * State changes happen under this object's monitor, while _state is volatile so LogListener
     * can check it on every message without locking. run() executes on the connector's run thread,
     * and start(), stop() and close() come from processOutbound() and Main.close() on other
     * threads.
     */
    private final class HistoricalFeedRunner {
        /**
         * Receives each logged message during log.read(). For each one it reads the exchange
         * timestamp, drops messages before the window, ends the read past the window, paces
         * delivery, emits due clock ticks and forwards a copy.
         */
        private final class LogListener implements IRogMessageLogger.IMessageReceiver {
            /**
             * Non-null only when an Exact rate above zero was requested; it then sets the pace in
             * place of the log-timestamp pacing.
             */
            private final UtlGovernor _governor;

            private RogMessageLog _log;

            /**
             * The callbacks set _currentMessageLogTimestamp from the exchange timestamp and then
             * call stop() on the matching deserializer. Each deserializer is kept in a field so
             * its callback can reach it.
             */
            private final QuoteDeserializerCallbackImpl _quoteDeserializerCb = new QuoteDeserializerCallbackImpl();
            private PolygonCryptoQuoteMessage.Deserializer _quoteDeserializer;
            private final TradeDeserializerCallbackImpl _tradeDeserializerCb = new TradeDeserializerCallbackImpl();
            private PolygonCryptoTradeMessage.Deserializer _tradeDeserializer;

            /**
             * Pacing markers: the System.nanoTime() at which the previous message or clock tick
             * was released, and the log timestamp it stood for. A value of 0 here means nothing
             * has been paced yet in this replay.
             */
            private long _previousMessageHereTimestamp;
            /**
             * First and last in-window log timestamps, used only in the completion line logged by
             * run().
             */
            private long _firstMessageLogTimestamp;
            private long _lastMessageLogTimestamp;
            private long _previousMessageLogTimestamp;
            /**
             * Exchange timestamp of the message being handled, compared with _feedStartPoint and
             * _feedStartPoint + _feedDuration.
             */
            private long _currentMessageLogTimestamp;

            /**
             * Whether the previous message was skipped; a switch from skipping to delivering
             * forces an early rate line.
             */
            private boolean _previousSkip;
            /**
             * Count of messages before the start point over the whole replay, while
             * _startOfInterval and _intervalCount measure throughput over windows of about one
             * second.
             */
            private long _skipped;
            private long _startOfInterval;
            private int _intervalCount;

            // Log-nanos boundary of the next clock tick to emit; set from the source time
            // of the first replayed message once the clock is seeded.
            private long _clockNextBoundary;
            private boolean _clockSeeded;

            private final class QuoteDeserializerCallbackImpl
                    extends PolygonCryptoQuoteMessage.Deserializer.AbstractCallbackImpl {
                @Override
                public final void handleExchangeTimestamp(final long val) {
                    _currentMessageLogTimestamp = val;
                    _quoteDeserializer.stop();
                }
            }

            private final class TradeDeserializerCallbackImpl
                    extends PolygonCryptoTradeMessage.Deserializer.AbstractCallbackImpl {
                @Override
                public final void handleExchangeTimestamp(final long val) {
                    _currentMessageLogTimestamp = val;
                    _tradeDeserializer.stop();
                }
            }

            /**
             * A new listener is built for each replay after start() has set _feedRate, so the
             * governor matches the current job.
             */
            LogListener() {
                _governor = (_feedRate > 0) ? new UtlGovernor(_feedRate) : null;
            }

            /**
             * Resets every counter and the clock before the read, and returns this so it can be
             * passed straight to log.read(). _startOfInterval is taken after the start-time wait
             * in run(), so that wait is not counted in the first rate window.
             */
            final LogListener init(final RogMessageLog log) {
                _log = log;
                _currentMessageLogTimestamp = _previousMessageLogTimestamp = _lastMessageLogTimestamp
                        = _firstMessageLogTimestamp = _previousMessageHereTimestamp = 0;
                _previousSkip = false;
                _skipped = 0;
                _startOfInterval = System.nanoTime();
                _intervalCount = 0;
                _clockNextBoundary = 0;
                _clockSeeded = false;
                return this;
            }

            /** Positions the clock cadence on the given source time, without emitting. */
            private void seedClock(final long firstSnapshotNs) {
                // The next boundary is one interval after the period start computed for the seed
                // time. Nothing is emitted here, so the first tick comes at that boundary.
                _clockNextBoundary = BoundaryCrossing.periodStart(firstSnapshotNs, _clockIntervalNanos)
                        + _clockIntervalNanos;
                _clockSeeded = true;
            }

            // Emits every clock tick whose boundary is at or before the sealed (buffer-delayed)
            // time. paced -> wall-clock-pace each boundary against the replayed-log cadence;
            // false -> emit immediately with sourceTimestamp = boundary.
            // flush -> the replay has ended: the buffer is not applied.
            private void emitClockTicksUpTo(final long throughNs, final boolean paced, final boolean flush) {
                // With clock ticks disabled, neither emission nor seeding happens, and pacing uses
                // only message timestamps.
                if(!_clockEnabled) {
                    return;
                }
                // An unseeded clock is seeded on this time instead of emitting anything. In
                // exact-rate mode this is how the first in-window message sets the cadence.
                if(!_clockSeeded) {
                    seedClock(throughNs);
                    return;
                }
                // Ticks are held back by the buffer. With a 1000 ms interval and a 200 ms buffer,
                // a message at 13.1 s seals only 12.9 s, so the 13 s tick waits for a message at
                // 13.2 s or later. A flush seals at the given time itself.
                final long seal = flush ? throughNs : throughNs - _clockBufferNanos;
                // Emits one tick per boundary passed, so a long quiet gap in the log yields every
                // missed tick in turn rather than only one.
                while (_clockNextBoundary <= seal) {
                    if (paced) {
                        // Log time from the previous release to this boundary, divided by the rate
                        // multiple. For example, a boundary 500 ms of log time after the previous
                        // message at a multiple of 2 waits 250 ms of wall time.
                        final long boundaryDelta =
                                (_clockNextBoundary - _previousMessageLogTimestamp) / _feedRateMultiple;
                        long now;
                        while ((now = System.nanoTime()) - _previousMessageHereTimestamp < boundaryDelta) { }
                        _previousMessageHereTimestamp = now;
                        // The pacing markers move to the boundary, so the next message's delta
                        // (in handleMessage) is measured from this tick and the wait is not counted twice.
                        _previousMessageLogTimestamp = _clockNextBoundary;
                    }
                    emitClockTick(_clockNextBoundary);
                    // Advances by exactly one interval per emitted tick, which keeps every
                    // boundary on the cadence fixed by seedClock().
                    _clockNextBoundary += _clockIntervalNanos;
                }
            }

            /**
             * Replay reached its natural end. Any clock boundary not yet emitted
             * up to the replay end is emitted.
             */
            final void finishReplay(final long replayEndNs, final boolean paced) {
                // Nothing is emitted when clock ticks are disabled.
                if(!_clockEnabled) {
                    return;
                }
                if(!_clockSeeded) {
                    // No message seeded the clock (e.g. empty log): anchor on the
                    // start point itself.
                    seedClock(_feedStartPoint);
                    // The pacing markers start at the start point and at the current wall time, so
                    // a paced flush spaces its ticks from the start point at the replay rate.
                    _previousMessageHereTimestamp = System.nanoTime();
                    _previousMessageLogTimestamp = _feedStartPoint;
                }
                // flush=true seals at replayEndNs without the buffer, so the last boundary at or
                // before the window end is emitted and none after it.
                emitClockTicksUpTo(replayEndNs, paced, true);
            }

            /**
             * The source timestamp is cut from nanoseconds to milliseconds by integer division, so
             * 13,000,000,000 ns becomes 13,000 ms, the same unit the live heartbeat uses.
             */
            private void emitClockTick(final long sourceTimestampNs) {
                final ConnectorClockTickMessage tick = ConnectorClockTickMessage.create();
                tick.serializer().sourceTimestamp(sourceTimestampNs / 1000_000L).done();
                // No inbound-wire metadata for a self-generated clock tick.
                _bindingCallback.processInbound(tick, 0, 0, 0, 0, 0, null);
            }

            @Override
            public final void handleMessage(final IRogMessage message) {
                // A stop() or close() from another thread shows up here as a state other than
                // Running. The read then ends at the next message (the stopRead below), and run() skips
                // finishReplay.
                if (_state == HistoricalFeedRunnerState.Running) {
                    // the deserializer callbacks set _currentMessageLogTimestamp
                    if (message instanceof PolygonCryptoQuoteMessage) {
                        (_quoteDeserializer = ((PolygonCryptoQuoteMessage) message).deserializer())
                                .run(_quoteDeserializerCb);
                    } else if (message instanceof PolygonCryptoTradeMessage) {
                        (_tradeDeserializer = ((PolygonCryptoTradeMessage) message).deserializer())
                                .run(_tradeDeserializerCb);
                    } else {
                        // Any other message type aborts log.read(). run() catches the exception,
                        // logs it and still sends the replay-complete message.
                        throw new RuntimeException("Corrupt historical log (unexpected message of type '" +
                                message.getClass() + "' in log");
                    }

                    final boolean skip;
                    // Messages before the start point are counted and not forwarded, but they
                    // still count toward the rate window below.
                    if ((skip = (_currentMessageLogTimestamp < _feedStartPoint))) {
                        ++_skipped;
                    } else {
                        // The first message past the window end stops the read, and the return
                        // also skips the rate and forward steps for it. A message exactly at the
                        // end is still delivered.
                        if (_currentMessageLogTimestamp > _feedStartPoint + _feedDuration) {
                            _log.stopRead();
                            return;
                        }

                        // A value of 0 doubles as 'not yet set', so only the first in-window
                        // message sets it.
                        if(_firstMessageLogTimestamp == 0) {
                            _firstMessageLogTimestamp = _currentMessageLogTimestamp;
                        }
                        _lastMessageLogTimestamp = _currentMessageLogTimestamp;

                        // Exact-rate mode: the governor paces the messages, and due ticks are
                        // emitted at once with their boundary as source time, up to this message's
                        // time minus the buffer.
                        if (_governor != null) {
                            _governor.blockToNext();
                            // Sealed: only up to the message's source time, not
                            // ahead of the replay clock.
                            emitClockTicksUpTo(_currentMessageLogTimestamp, false, false);
                        } else {
                            long now;
                            // Log-paced mode from the second in-window message on; the first only
                            // records the markers and seeds the clock.
                            if (_previousMessageHereTimestamp > 0) {
                                // Paced replay: wake when each due clock boundary crosses
                                // the replayed-log timeline.
                                emitClockTicksUpTo(_currentMessageLogTimestamp, true, false);
                                // Wall-time wait scaled by the multiple: messages 40 ms of log
                                // time apart at a multiple of 4 wait 10 ms from the previous
                                // release. If a tick was just emitted, the markers point at that
                                // tick, so the wait is measured from it.
                                final long delta = (_currentMessageLogTimestamp
                                        - _previousMessageLogTimestamp) / _feedRateMultiple;

                                // sanity check
                                if (delta < 0) {
                                    throw new RuntimeException("corrupt log (log timestamps are not in monotonically increasing order (current="
                                            + _currentMessageLogTimestamp + ", prev=" + _previousMessageLogTimestamp + ")");
                                }

                                // Spins on System.nanoTime() instead of sleeping, so the wait can
                                // end with sub-millisecond precision.
                                while ((now = System.nanoTime()) - _previousMessageHereTimestamp < delta) {
                                }
                            } else {
                                now = System.nanoTime();
                                // Seeding here rather than in emitClockTicksUpTo means the first
                                // message is released at once and no tick precedes it.
                                seedClock(_currentMessageLogTimestamp);
                            }
                            _previousMessageHereTimestamp = now;
                            _previousMessageLogTimestamp = _currentMessageLogTimestamp;
                        }
                    }

                    // Every message, skipped or not, counts toward the rate window.
                    ++_intervalCount;
                    final long now = System.nanoTime();
                    final long timeElapsedSinceStartOfInterval = now - _startOfInterval;

                    // A rate line is logged once a second, and also at the first delivered message
                    // after a run of skipped ones. Rate is count × 1e9 / elapsed ns, so 5,000
                    // messages in 1.25 s log 4000.
                    if ((!skip && _previousSkip) || timeElapsedSinceStartOfInterval >= 1_000_000_000L) {
                        _tracer.log("[Rate: " + (_intervalCount * 1_000_000_000L / timeElapsedSinceStartOfInterval) +
                                ", skipped:" + _skipped + ", skip:" + skip + "]", Tracer.Level.INFO);
                        if (!skip && _previousSkip) {
                            _tracer.log("--------------", Tracer.Level.INFO);
                        }
                        _startOfInterval = now;
                        _intervalCount = 0;
                    }

                    if (!skip) {
                        // Forwards copy() of the logged message rather than the instance passed to
                        // this callback; skipped messages are never forwarded.
                        if (message instanceof PolygonCryptoQuoteMessage) {
                            // No inbound-wire metadata for replayed events.
                            _bindingCallback.processInbound(((PolygonCryptoQuoteMessage) message).copy(), 0, 0, 0, 0, 0, null);
                        } else if (message instanceof PolygonCryptoTradeMessage) {
                            _bindingCallback.processInbound(((PolygonCryptoTradeMessage) message).copy(), 0, 0, 0, 0, 0, null);
                        }
                    }

                    _previousSkip = skip;
                } else {
                    _log.stopRead();
                }
            }
        }

        /**
         * Configured in open(); run() builds the dated log path below this directory.
         */
        private File _feedHistoryLocation;
        /**
         * Job parameters are written by start() under the monitor before _state becomes Running,
         * then read by run() and the LogListener. _feedStartTime is wall-clock epoch milliseconds.
         */
        private String _feedDate;
        private long _feedStartTime;
        /**
         * In Exact mode _feedRate holds the rate and the multiple is 1. In MultipleOfActual mode
         * _feedRate is 0 and the multiple is at least 1.
         */
        private int _feedRateMultiple;
        private int _feedRate;
        /**
         * The replay window on the log timeline runs from _feedStartPoint through _feedStartPoint
         * + _feedDuration, both in nanoseconds.
         */
        private long _feedStartPoint;
        private long _feedDuration;

        /**
         * Volatile because LogListener and processOutbound() read it without holding the monitor.
         */
        private volatile HistoricalFeedRunnerState _state;

        HistoricalFeedRunner() {
            final String feedHistoryLocationStr;
            // Resolves and creates the history directory during open(), so a bad setting fails the
            // connector open with a permanent exception rather than failing a later replay
            // request.
            if ((feedHistoryLocationStr = Config.getValue("belrolin.crypto.feed.connector.feed.history.location", null)) == null) {
                throw new SmaPermanentException("feed history location needs to be specified (via belrolin.crypto.feed.connector.feed.history.location configuration property)");
            }
            _feedHistoryLocation = new File(feedHistoryLocationStr);
            if(!_feedHistoryLocation.exists() && !_feedHistoryLocation.mkdirs()) {
                throw new SmaPermanentException("failed to create feed history location '" + feedHistoryLocationStr + "'");
            }
            if(!_feedHistoryLocation.isDirectory()) {
                throw new SmaPermanentException("invalid feed history location '" + feedHistoryLocationStr + "' (is not a directory)");
            }
            _state = HistoricalFeedRunnerState.Initialized;
        }

        /**
         * Adds 1 to MONTH because Calendar months are zero-based, so month field 0 prints as 01.
         */
        private final String toYYYYMMDD(final GregorianCalendar date) {
            return String.format("%d-%02d-%02d", date.get(GregorianCalendar.YEAR),
                    date.get(GregorianCalendar.MONTH) + 1, date.get(GregorianCalendar.DAY_OF_MONTH));
        }

        /**
         * Today is taken in America/New_York, so just after midnight UTC it can still name the
         * previous day.
         */
        private final String todayInYYYYMMDD() {
            final GregorianCalendar today = new GregorianCalendar(
                    TimeZone.getTimeZone("America/New_York"));
            today.setTimeInMillis(System.currentTimeMillis());
            return toYYYYMMDD(today);
        }

        /**
         * @param dateInYYYYMMDD
         * @return time in nanoseconds representing beginning of date as of America/New_York timezone
         */
        private final long startOfFeedDateInNanos(final String dateInYYYYMMDD) throws Exception{
            // A new formatter is made per call. A malformed date throws ParseException out to
            // start() and from there to processOutbound().
            final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            dateFormat.setTimeZone(TimeZone.getTimeZone("America/New_York"));
            // Midnight of that date in America/New_York, as epoch milliseconds multiplied by one
            // million to give epoch nanoseconds.
            return dateFormat.parse(dateInYYYYMMDD).getTime() * 1_000_000L;
        }

        /**
         * Opens the named log under logDir with read mode, presence expectation 'present' and
         * integrity checking off; the caller closes it.
         */
        private final RogMessageLog openLog(final String logDir, final String logName) throws Exception {
            final Properties props = new Properties();
            props.setProperty("storeRoot", logDir);
            props.setProperty("logMode", "r");
            props.setProperty("presenceExpectation", "present");
            props.setProperty("integrityCheck", "false");
            final RogMessageLog log = RogMessageLog.create(logName, props);
            log.open();
            return log;
        }

        /**
         * Midnight today in the JVM default time zone, unlike todayInYYYYMMDD(), which uses
         * America/New_York.
         */
        private final GregorianCalendar today() {
            final GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(calendar.get(GregorianCalendar.YEAR), calendar.get(GregorianCalendar.MONTH),
                    calendar.get(GregorianCalendar.DAY_OF_MONTH), 0, 0, 0);
            calendar.set(GregorianCalendar.MILLISECOND, 0);
            return calendar;
        }

        /**
         * @param hhmm start time in 24 hour format
         * @return time value for the start time
         */
        private final long parseStartTime(final String hhmm) {
            // Only the count of ':'-separated parts is checked, so '9:30' gives 9 and 30. An hour
            // such as 25 is rolled by the lenient calendar into the next day, and a non-numeric
            // part throws NumberFormatException. The result is epoch milliseconds.
            final String[] hhmmSplit;
            if((hhmmSplit = hhmm.split(":")).length != 2) {
                throw new IllegalArgumentException("start time needs to be in hh:mm format");
            }
            final int hh = Integer.valueOf(hhmmSplit[0]);
            final int mm = Integer.valueOf(hhmmSplit[1]);
            final GregorianCalendar calendar = today();
            calendar.set(GregorianCalendar.HOUR_OF_DAY, hh);
            calendar.set(GregorianCalendar.MINUTE, mm);
            return calendar.getTimeInMillis();
        }

        /**
         * Called by run() before each job. From Initialized or Stopped it moves to Waiting and
         * blocks until start() sets Running or close() sets Closed. From Running or Closed it
         * returns at once, which picks up a start() that arrived while the last job was ending.
         */
        private final void waitForJob() throws InterruptedException {
            synchronized(this) {
                switch(_state) {
                    case Initialized: case Stopped:
                        _state = HistoricalFeedRunnerState.Waiting;
                        // The loop re-checks the state, so a spurious wakeup goes back to waiting
                        // and logs the line again.
                        while(_state == HistoricalFeedRunnerState.Waiting) {
                            _tracer.log("Waiting on historical feed job...", Tracer.Level.INFO);
                            this.wait();
                        }
                        break;

                    case Waiting:
                        // Waiting is only visible while run() is blocked in this method's own
                        // loop, so finding it on entry is treated as an internal error.
                        throw new InternalError("illegal state '" + _state + "'");

                    case Running: case Closed:
                        break;

                    default:
                        throw new IllegalStateException("unknown state '" + _state + "'");
                }
            }
        }

        /**
         * Job loop on the run thread: wait for a job, open the dated log, sleep until the
         * wall-clock start time, read through a fresh LogListener, and always announce completion,
         * until close() sets Closed.
         */
        final void run() throws Exception {
            _tracer.log("Entered historical feed runner.", Tracer.Level.INFO);
            do {
                waitForJob();
                if(_state == HistoricalFeedRunnerState.Running) {
                    // The path is history location, Dataset.Crypto, 'tick', then the year taken as
                    // the text of _feedDate before its first '-', and the log itself is named by
                    // the full date.
                    final String logLocation =
                            _feedHistoryLocation + File.separator + Dataset.Crypto
                                    + File.separator + "tick" + File.separator + _feedDate.split("-")[0];
                    _tracer.log("Running historical feed from '" +
                            new File(logLocation, _feedDate).getAbsolutePath(),
                            Tracer.Level.INFO);
                    try {
                        final RogMessageLog log = openLog(logLocation, _feedDate);
                        final LogListener listener = new LogListener();
                        try {
                            // Seconds to wait, from the difference in epoch milliseconds. It is
                            // negative when the start time has passed, and then the loop below
                            // does not sleep.
                            _tracer.log("Waiting for feed start time (" +
                                        ((_feedStartTime - System.currentTimeMillis()) / 1_000L) + " seconds)...",
                                    Tracer.Level.INFO);

                            // Polls every 10 ms. A stop() or close() during this wait does not cut
                            // it short; the read that follows then ends at its first message
                            // because the state is no longer Running.
                            while (_feedStartTime > System.currentTimeMillis()) {
                                Thread.sleep(10);
                            }

                            _tracer.log("Starting feed...", Tracer.Level.INFO);

                            // Blocks until the log is exhausted or handleMessage calls stopRead().
                            log.read(listener.init(log));
                            // Finish the clock ticks at the natural end only, not on stop/close.
                            if (_state == HistoricalFeedRunnerState.Running) {
                                // Paced flushing applies only in multiple-of-actual mode
                                // (_feedRate 0); in exact-rate mode the remaining ticks are
                                // emitted at once.
                                listener.finishReplay(_feedStartPoint + _feedDuration, _feedRate <= 0);
                            }
                        } catch (final Throwable t) {
                            // Read errors, including corrupt-log and ordering exceptions thrown by
                            // handleMessage, are logged and not rethrown, so the job loop
                            // continues.
                            _tracer.log("ERROR (log read): [" +
                                    ((t.getMessage() != null) ? t.getMessage() : t.toString()) + "]", Tracer.Level.SEVERE);
                        } finally {
                            _tracer.log("Feed complete [feedStartTs=" + _feedStartPoint +
                                    ", firstTs=" + listener._firstMessageLogTimestamp +
                                    ", lastTs=" + listener._lastMessageLogTimestamp +
                                    ", feedEndTs=" + (_feedStartPoint + _feedDuration) + "].", Tracer.Level.INFO);
                            log.close();
                        }
                    } catch (final Throwable t) {
                        // Open failures, such as no log for that date, land here, and the finally
                        // below still sends the completion message.
                        _tracer.log("ERROR (log open): [" +
                                ((t.getMessage() != null) ? t.getMessage() : t.toString()) + "]", Tracer.Level.SEVERE);
                    } finally {
                        // Sent after every job, whether it finished, was stopped, or failed to
                        // open or read.
                        _bindingCallback.processInbound(HistoricalTicksReplayCompleteMessage.create(), 0, 0, 0, 0, 0, null);
                        // Only Running becomes Stopped. A Stopped or Closed state set meanwhile by
                        // stop() or close() is kept, so Closed still ends the loop.
                        if(_state == HistoricalFeedRunnerState.Running) {
                            _state = HistoricalFeedRunnerState.Stopped;
                        }
                    }
                }
            } while(_state != HistoricalFeedRunnerState.Closed);
            _tracer.log("Exited historical feed runner.", Tracer.Level.INFO);
        }

        /**
         * Fills the job parameters and switches Waiting to Running, waking run(). From Stopped it
         * moves to Waiting and calls itself once, so a request between jobs is accepted and run()
         * later finds Running in waitForJob(). Initialized means run() has not begun waiting, so a
         * request that early is refused.
         */
        final void start(final StartHistoricalCryptoTickReplayRequestMessage message) throws Exception {
            synchronized(this) {
                switch(_state) {
                    case Initialized:
                        throw new InternalError("illegal state '" + _state + "'");

                    case Stopped:
                        _state = HistoricalFeedRunnerState.Waiting;
                        start(message);
                        break;

                    case Waiting:
                        // A null or 'today' date means today in America/New_York.
                        if((_feedDate = message.getDate()) == null || _feedDate.equals("today")) {
                            _feedDate = todayInYYYYMMDD();
                        }
                        final String feedStartTime;
                        // A null or 'now' start time starts immediately. Otherwise hh:mm is placed
                        // on today's date in the JVM default zone.
                        _feedStartTime = ((feedStartTime = message.getStartTime()) != null &&
                                !feedStartTime.equalsIgnoreCase("now")) ?
                                parseStartTime(feedStartTime) : System.currentTimeMillis();
                        // Exact clamps a negative rate to 0, and a rate of 0 gives no governor, so
                        // the replay falls back to log pacing at 1x. MultipleOfActual uses the
                        // rate as the multiple, at least 1, so a rate of 0 replays at actual
                        // speed.
                        switch(message.getRateType()) {
                            case Exact:
                                _feedRate = Math.max(0, message.getRate());
                                _feedRateMultiple = 1;
                                break;

                            case MultipleOfActual:
                                _feedRate = 0;
                                _feedRateMultiple = Math.max(1, message.getRate());
                                break;

                            default:
                                throw new IllegalArgumentException("unknown rate type '" +
                                        message.getRateType() + "'");
                        }

                        // Start point is the date's New York midnight in epoch nanoseconds plus
                        // the offset parsed into nanoseconds, so a 30-minute offset adds
                        // 1,800,000,000,000 ns.
                        _feedStartPoint = startOfFeedDateInNanos(_feedDate) +
                                (long)UtlUnit.parseDuration(message.getStartPoint(), null, TimeUnit.NANOSECONDS);

                        // Parsed the same way. A message exactly at start point plus duration is
                        // still delivered, because only later ones end the read.
                        _feedDuration = (long) UtlUnit.parseDuration(message.getDuration(), null, TimeUnit.NANOSECONDS);

                        _tracer.log("Starting Historical Feed {", Tracer.Level.CONFIG);
                        _tracer.log("...from=" + _feedHistoryLocation.getAbsolutePath(), Tracer.Level.CONFIG);
                        _tracer.log("...date=" + _feedDate, Tracer.Level.CONFIG);
                        _tracer.log("...rate=" + ((_feedRate <= 0) ?
                                (_feedRateMultiple + " x Actual") : String.valueOf(_feedRate)), Tracer.Level.CONFIG);
                        _tracer.log("...startTime=" + feedStartTime + " (" +
                                ((feedStartTime != null) ? String.valueOf(_feedStartTime) : "immediate") + ", current=" +
                                System.currentTimeMillis() + ")", Tracer.Level.CONFIG);
                        _tracer.log("...startPoint=" + _feedStartPoint, Tracer.Level.CONFIG);
                        _tracer.log("...duration=" + _feedDuration, Tracer.Level.CONFIG);
                        _tracer.log("}", Tracer.Level.CONFIG);

                        // Every parameter is set before Running is published and run() is woken,
                        // so run() sees a complete job.
                        _state = HistoricalFeedRunnerState.Running;
                        this.notifyAll();
                        break;

                    case Running:
                        // A second start during a replay is refused. processOutbound() then sends
                        // no completion message, because the running job will send its own.
                        throw new IllegalStateException("historical feed is already running");

                    default:
                        throw new IllegalStateException("unknown state '" + _state + "'");
                }
            }
        }

        /**
         * Only Running changes, to Stopped. The replay notices at its next message and ends
         * without the final clock flush. Stopping an idle Waiting runner throws, which
         * processOutbound() logs.
         */
        final void stop() {
            synchronized(this) {
                switch(_state) {
                    case Initialized:
                        throw new InternalError("illegal state '" + _state + "'");

                    case Stopped: case Closed:
                        break;

                    case Waiting:
                        throw new IllegalStateException("historical feed is not running.");

                    case Running:
                        _state = HistoricalFeedRunnerState.Stopped;
                        break;

                    default:
                        throw new IllegalStateException("unknown state '" + _state + "'");
                }
            }
        }

        /**
         * Marks the runner Closed from any active state. Only Waiting needs notifyAll, because
         * that is the only state in which run() is blocked in wait(). A running replay ends at its
         * next message, and run() then leaves its loop.
         */
        final void close() {
            synchronized(this) {
                switch(_state) {
                    case Initialized:
                        throw new InternalError("illegal state '" + _state + "'");

                    case Stopped: case Running:
                        _state = HistoricalFeedRunnerState.Closed;
                        break;

                    case Waiting:
                        _state = HistoricalFeedRunnerState.Closed;
                        this.notifyAll();
                        break;

                    case Closed:
                        break;

                    default:
                        throw new IllegalStateException("unknown state '" + _state + "'");
                }
            }
        }
    }

    /**
     * Created in open() only in historical mode; null in live mode.
     */
    private HistoricalFeedRunner _historicalFeedRunner;

    /**
     * Set at the start of run(). Every message, tick and failure in either mode goes through it.
     */
    private Connector.BindingCallback _bindingCallback;
	
	/**
	 * Current live connection, replaced on each reconnect. bounceLiveFeed() and stopLiveFeed()
	 * read it under the Main monitor.
	 */
	private WebSocket _webSocket;

    /**
     * Built once in open() and shared by every parser that onText creates.
     */
    private JsonFactory _jsonFactory;

    /**
     * Set first in open(), so later failures in open() can already log.
     */
    private Tracer _tracer;

    // Stream-clock configuration.
    private boolean _clockEnabled;
    /**
     * Non-positive configured values fall back to 1000 ms. The nanosecond form drives replay
     * boundaries, and the millisecond form drives the live heartbeat's sleep.
     */
    private long _clockIntervalMs;
    private long _clockIntervalNanos;
    // Buffer is only applied in replay; the live path emits on a fixed timer.
    private long _clockBufferNanos;

    // Live-mode clock heartbeat: a daemon thread that emits wall-clock ticks at a fixed
    // interval independent of the WebSocket data path.
    private boolean _closed;
    /**
     * Started by runLiveFeed() and interrupted by stopLiveFeed(). The _closed flag above ends both
     * this thread's loop and the reconnect loop.
     */
    private Thread _liveHeartbeatThread;

    /**
     * Runs before run(): reads the API key, symbol list, feed type and clock settings. A missing
     * key, an unknown feed type or a non-numeric number fails the open.
     */
    @Override
	public final void open(final Properties config) throws Exception, SmaPermanentException {
        _tracer = Tracer.get("belrolin.crypto.feed.connector");

        if((_apiKey = Config.getValue("belrolin.polygon.apikey")) == null) {
            throw new SmaPermanentException("polygon.io API key needs to be specified");
        }

        // Determine deployed symbols (used for live mode only)
        final String deployedSymbolsStr = Config.getValue("belrolin.deployment.symbols.crypto", "*");

        // '*' or an empty value selects every symbol. Otherwise the comma-separated list is
        // trimmed entry by entry, so 'A, B' becomes 'A' and 'B'.
        if("*".equals(deployedSymbolsStr) || deployedSymbolsStr.isEmpty()) {
            _deployedSymbols = null;  // subscribe to all
            _tracer.log(" Deployed symbols: * (all)", Tracer.Level.CONFIG);
        } else {
            _deployedSymbols = deployedSymbolsStr.split(",");
            for(int i = 0; i < _deployedSymbols.length; i++) {
                _deployedSymbols[i] = _deployedSymbols[i].trim();
            }
            _tracer.log(" Deployed symbols: " + deployedSymbolsStr, Tracer.Level.CONFIG);
        }

        // valueOf is case-sensitive, so only 'live' or 'historical' are accepted; any other text
        // throws IllegalArgumentException.
        _feedType = FeedType.valueOf(Config.getValue("belrolin.crypto.feed.connector.feed.type", "live"));
        _historicalFeedRunner = (_feedType == FeedType.historical) ? new HistoricalFeedRunner() : null;
        _tracer.log(" Quote feed is " + _feedType, Tracer.Level.CONFIG);

        // Stream-clock configuration. Enabled by default. Applies to both the live
        // heartbeat and the replay; intervalMs is the cadence.
        _clockEnabled = Boolean.parseBoolean(Config.getValue("belrolin.crypto.feed.connector.clock.enabled", "true"));
        _clockIntervalMs = Long.parseLong(Config.getValue("belrolin.crypto.feed.connector.clock.interval.ms", "1000"));
        // Zero or negative intervals fall back to 1000 ms, which keeps replay boundary arithmetic
        // moving forward.
        if (_clockIntervalMs <= 0) {
            _clockIntervalMs = 1000L;
        }
        _clockIntervalNanos = _clockIntervalMs * 1_000_000L;
        // Buffer elasticity is not supported for crypto replay, so only the base bufferMs
        // is used (Bmax ignored). A buffer >= the interval is clamped to 0 with a warning.
        long clockBufferMs = Long.parseLong(Config.getValue("belrolin.crypto.feed.connector.clock.buffer.ms", "0"));
        // Bmax defaults to the raw base value. The warning below therefore appears only when Bmax
        // is set to something else, or when a negative base is later raised to 0.
        long clockBufferMaxMs = Long.parseLong(Config.getValue("belrolin.crypto.feed.connector.clock.buffer.max.ms", String.valueOf(clockBufferMs)));
        // A negative buffer becomes 0, meaning ticks are emitted as soon as a message reaches
        // their boundary.
        if (clockBufferMs < 0) {
            clockBufferMs = 0;
        }
        if (clockBufferMaxMs != clockBufferMs) {
            _tracer.log("clock buffer elasticity (B0=" + clockBufferMs + "ms, Bmax=" + clockBufferMaxMs
                    + "ms) is not supported for crypto replay; using B0", Tracer.Level.WARNING);
        }
        // A buffer at or above the interval is dropped: interval 1000 ms with buffer 1000 ms
        // becomes 0, while 999 ms is kept.
        if (clockBufferMs >= _clockIntervalMs) {
            _tracer.log("clock buffer (" + clockBufferMs + "ms) must be < the clock interval ("
                    + _clockIntervalMs + "ms); clamping to 0", Tracer.Level.WARNING);
            clockBufferMs = 0;
        }
        _clockBufferNanos = clockBufferMs * 1_000_000L;
        _tracer.log(" Clock ticks " + (_clockEnabled ? "enabled" : "disabled") + " (interval=" + _clockIntervalMs
                + "ms, buffer=" + (_clockBufferNanos / 1_000_000L) + "ms)", Tracer.Level.CONFIG);

        _jsonFactory = new JsonFactoryBuilder().build();
	}

    /**
     * Blocks for the connector's lifetime in the mode chosen by open(). The callback is stored
     * first because both modes, and their helper threads, deliver through it.
     */
    @Override
    public final void run(final BindingCallback callback) throws Exception {
        _bindingCallback = callback;
        switch(_feedType) {
            case live:
                runLiveFeed();
                break;
            case historical:
                runHistoricalFeed();
                break;
            default:
                throw new InternalError("unknown feed type '" + _feedType + "'");
        }
    }

    /**
     * Event kinds recognised from the ev field; any other ev value maps to null.
     */
    private enum EventType {Status, CryptoQuote, CryptoTrade};

    /**
     * Reads the object start and the first field, which must be 'ev', and leaves the parser on the
     * ev value so the handlers read the remaining fields up to END_OBJECT. 'XQ' means a quote and
     * 'XT' a trade, and an empty object throws.
     */
    private final EventType parseEventType(final JsonParser parser) throws IOException {
        if(parser.nextToken() != JsonToken.START_OBJECT) {
            throw new IOException("Expected data to start with an Object");
        }

        if(parser.nextToken() == JsonToken.END_OBJECT) {
            throw new IOException("Received empty message");
        }

        final String fieldName = parser.getCurrentName();
        if(fieldName.equals("ev")) {
            parser.nextToken();
            final String fieldValue = parser.getText();
            if(fieldValue.equals("status")) {
                return EventType.Status;
            } else if(fieldValue.equals("XQ")) {
                return EventType.CryptoQuote;
            } else if(fieldValue.equals("XT")) {
                return EventType.CryptoTrade;
            } else {
                return null;
            }
        } else {
            throw new IOException("First field of message is not 'ev'");
        }
    }

    /**
     * Consumes tokens up to the closing brace, so the caller's offset lands just after the event.
     */
    private final void onStatus(final JsonParser parser) throws IOException {
        // skip
        while(parser.nextToken() != JsonToken.END_OBJECT) ;
    }

    /**
     * Reads fields as name-then-value pairs until the object ends, filling a quote serializer
     * marked with millisecond timestamps. The 't' value is the exchange time, and it is also used
     * as the origin and pre-wire times.
     */
    private final void onQuote(final long postWireTs, final JsonParser parser) throws IOException {
        // Taken before building, and passed to processInbound() together with postWireTs from
        // onText.
        final long preDeserializeTs = UtlTime.now();

        final PolygonCryptoQuoteMessage message = PolygonCryptoQuoteMessage.create();
        final PolygonCryptoQuoteMessage.Serializer serializer = message.serializer(256);
        serializer.timestampUnit(TimestampUnit.Millis);

        long originTs = 0;
        long preWireTs = 0;

        while(parser.nextToken() != JsonToken.END_OBJECT) {
            final String fieldName = parser.getCurrentName();
            parser.nextToken();
            if(fieldName.equals("pair")) {
                serializer.symbol(parser.getText());
                continue;
            }
            if(fieldName.equals("bp")) {
                serializer.bidPrice(parser.getDoubleValue());
                continue;
            }
            if(fieldName.equals("bs")) {
                serializer.bidSize(parser.getDoubleValue());
                continue;
            }
            if(fieldName.equals("ap")) {
                serializer.askPrice(parser.getDoubleValue());
                continue;
            }
            if(fieldName.equals("as")) {
                serializer.askSize(parser.getDoubleValue());
                continue;
            }
            if(fieldName.equals("t")) {
                originTs = parser.getLongValue();
                preWireTs = originTs;  // no pre-Polygon info available for crypto
                serializer.exchangeTimestamp(originTs);
                continue;
            }
            if(fieldName.equals("x")) {
                serializer.exchangeID(parser.getIntValue());
            }
        }
        serializer.done();

        if(_tracer.debug) {
            _tracer.log("<-- [CryptoQuote] " + message.toJsonString(), Tracer.Level.DEBUG);
        }

        serializer.done();

        // Origin and pre-wire times are the event's 't' value, or 0 when the event had none.
        _bindingCallback.processInbound(message, 0, originTs, preWireTs, postWireTs, preDeserializeTs, null);
    }

    /**
     * Uses the same pairwise reading as onQuote. 'i' is read as text, and the 'c' array is
     * consumed and discarded so the loop resumes at the next field name.
     */
    private final void onTrade(final long postWireTs, final JsonParser parser) throws IOException {
        final long preDeserializeTs = UtlTime.now();
        final PolygonCryptoTradeMessage message = PolygonCryptoTradeMessage.create();
        final PolygonCryptoTradeMessage.Serializer serializer = message.serializer(256);
        serializer.timestampUnit(TimestampUnit.Millis);

        long originTs = 0;
        long preWireTs = 0;

        while(parser.nextToken() != JsonToken.END_OBJECT) {
            final String fieldName = parser.getCurrentName();
            parser.nextToken();
            if(fieldName.equals("pair")) {
                serializer.symbol(parser.getText());
            } else if(fieldName.equals("x")) {
                serializer.exchangeID(parser.getIntValue());
            } else if(fieldName.equals("t")) {
                originTs = parser.getLongValue();
                preWireTs = originTs;  // no pre-Polygon info available for crypto
                serializer.exchangeTimestamp(originTs);
            } else if(fieldName.equals("i")) {
                serializer.tradeID(parser.getText());
            } else if(fieldName.equals("p")) {
                serializer.tradePrice(parser.getDoubleValue());
            } else if(fieldName.equals("s")) {
                serializer.tradeSize(parser.getDoubleValue());
            } else if(fieldName.equals("c")) {
                while(parser.nextToken() != JsonToken.END_ARRAY) ;
            }
        }
        serializer.done();

        if(_tracer.debug) {
            _tracer.log("<-- [Trade] " + message.toJsonString(), Tracer.Level.DEBUG);
        }

        serializer.done();

        _bindingCallback.processInbound(message, 0, originTs, preWireTs, postWireTs, preDeserializeTs, null);
    }

    /**
     * Open a websocket connection to polygon.io
     */
	private final void startLiveFeed() throws Exception {
		// Connects, authenticates and subscribes in that order, blocking on each send with join().
		// Each request(1) adds one message of demand, so the server's replies reach onText.
		final HttpClient client = HttpClient.newHttpClient();
			
		// The URL comes from configuration, with the public crypto socket as the default. get()
		// blocks until the handshake completes or throws, and runLiveFeed() catches the failure
		// and retries after 100 ms.
		_webSocket = client.newWebSocketBuilder()
			.buildAsync(new URI(Config.getValue("belrolin.polygon.socket.url", "wss://socket.polygon.io/crypto")), new LiveListener())
			.get();

        _webSocket.request(1);

		_webSocket.sendText("{\"action\":\"auth\",\"params\":\"" + _apiKey + "\"}",
		                   true).join();

        _webSocket.request(1);

		// A null symbol list subscribes with wildcards, using one action for quotes and one for
		// trades.
		if (_deployedSymbols == null) {
			// Subscribe to all symbols
			_webSocket.sendText("{\"action\":\"subscribe\",\"params\":\"XQ.*\"}",
			                   true).join();

            _webSocket.request(1);

			_webSocket.sendText("{\"action\":\"subscribe\",\"params\":\"XT.*\"}",
			                   true).join();

            _webSocket.request(1);
		} else {
			// Subscribe to only deployed symbols
			final StringBuilder quoteParams = new StringBuilder();
			final StringBuilder tradeParams = new StringBuilder();
			// Builds comma-joined channel lists, so symbols A and B give 'XQ.A,XQ.B' and
			// 'XT.A,XT.B'.
			for (int i = 0; i < _deployedSymbols.length; i++) {
				if (i > 0) {
					quoteParams.append(",");
					tradeParams.append(",");
				}
				quoteParams.append("XQ.").append(_deployedSymbols[i]);
				tradeParams.append("XT.").append(_deployedSymbols[i]);
			}
			
			_webSocket.sendText("{\"action\":\"subscribe\",\"params\":\"" + quoteParams + "\"}",
			                   true).join();
            _webSocket.request(1);

			_webSocket.sendText("{\"action\":\"subscribe\",\"params\":\"" + tradeParams + "\"}",
			                   true).join();
            _webSocket.request(1);
		}
	}

    /**
     * Emits a wall-clock heartbeat tick on a fixed cadence, independent of the
     * WebSocket data path, until the connector is closed.
     */
    private final void startLiveHeartbeat() {
        // With clock ticks disabled no thread is created, and stopLiveFeed() finds the field null.
        if (!_clockEnabled) {
            return;
        }
        _liveHeartbeatThread = new Thread(new Runnable() {
            @Override
            public final void run() {
                _tracer.log("Live clock heartbeat started (interval=" + _clockIntervalMs + "ms).", Tracer.Level.INFO);
                // Sleeps before each tick, so the first one comes one interval after start. The
                // source time is wall-clock epoch milliseconds, matching the unit of replayed
                // ticks.
                while (!_closed) {
                    try {
                        Thread.sleep(_clockIntervalMs);
                    } catch (final InterruptedException ie) {
                        break; // closed
                    }
                    try {
                        final ConnectorClockTickMessage tick = ConnectorClockTickMessage.create();
                        tick.serializer().sourceTimestamp(System.currentTimeMillis()).done();
                        _bindingCallback.processInbound(tick, 0, 0, 0, 0, 0, null);
                    } catch (final Throwable t) {
                        // A failed tick is logged and the loop continues, so one delivery error
                        // does not end the heartbeat.
                        _tracer.log("Live heartbeat tick failed [" + t.toString() + "]", Tracer.Level.WARNING);
                    }
                }
                _tracer.log("Live clock heartbeat exited.", Tracer.Level.INFO);
            }
        }, "crypto-feed-live-clock-heartbeat");
        // Daemon, so it never keeps the JVM running by itself.
        _liveHeartbeatThread.setDaemon(true);
        _liveHeartbeatThread.start();
    }
	
	/**
	 * Holds the Main monitor except while waiting, so bounce and stop act only while a connection
	 * is up or a retry pause is under way. Each wake from onError, onClose or stopLiveFeed loops
	 * back and reconnects unless _closed is set.
	 */
	private final void runLiveFeed() {
	    _tracer.log("Live feed runner has started.", Tracer.Level.INFO);
        startLiveHeartbeat();
	    synchronized (this) {
	        while (!_closed) {
                try {
                    _tracer.log("Starting live feed...", Tracer.Level.INFO);
                    startLiveFeed();
                    _tracer.log("Live feed started successfully.", Tracer.Level.INFO);
                    // Any exception from wait(), including interruption, is swallowed so the loop
                    // re-checks _closed.
                    try { this.wait(); } catch(final Throwable justContinue) {}
                    _tracer.log("Live feed has closed.", Tracer.Level.WARNING);
                } catch (final Throwable t) {
                    _tracer.log("Failed to start live feed [" + t.toString() + "]", Tracer.Level.SEVERE);
                    // After a failed connect the reference is dropped so bounce and stop send no
                    // close frame, and retries follow every 100 ms until closed.
                    _webSocket = null;
                    try { this.wait(100); } catch(final Throwable justContinue) {}
                }
            }
        }
        _tracer.log("Live feed runner has exited.", Tracer.Level.INFO);
    }

    /**
     * Sends a normal close frame; the listener's onClose then wakes runLiveFeed(), which
     * reconnects. Nothing happens if there is no connection or its output is already closed.
     */
    private final void bounceLiveFeed() {
        synchronized (this) {
            if (_webSocket != null && !_webSocket.isOutputClosed()) {
                _webSocket.sendClose(WebSocket.NORMAL_CLOSURE, "");
            }
        }
    }

    /**
     * Closes the socket if it is open, marks the connector closed and wakes the runner so it exits
     * instead of reconnecting.
     */
    private final void stopLiveFeed() {
	    synchronized (this) {
            if(_webSocket != null && !_webSocket.isOutputClosed()) {
                _webSocket.sendClose(WebSocket.NORMAL_CLOSURE, "");
            }
            _closed = true;
            // Wakes the runner even when the server never answers the close frame.
            this.notifyAll();
        }
        // The interrupt ends the heartbeat's sleep, so it exits without waiting out a full
        // interval.
        if (_liveHeartbeatThread != null) {
            _liveHeartbeatThread.interrupt();
        }
    }

    /**
     * Blocks in the runner's job loop until closeHistoricalFeed() sets Closed.
     */
    private final void runHistoricalFeed() throws Exception {
        _historicalFeedRunner.run();
    }

    /**
     * In live mode the runner is null and this throws. processOutbound() catches that and, seeing
     * no runner, sends the completion message.
     */
    private final void startHistoricalFeed(final StartHistoricalCryptoTickReplayRequestMessage message) throws Exception {
        _historicalFeedRunner.start(message);
    }

    private final void stopHistoricalFeed() {
        _historicalFeedRunner.stop();
    }

    private final void closeHistoricalFeed() {
        _historicalFeedRunner.close();
    }

    /**
     * Dispatches each outbound request by type. Start and stop errors are logged, not rethrown,
     * and the acknowledger is called in finally, so every message is acknowledged, including
     * unsupported ones.
     */
    @Override
    public final void processOutbound(final MessageView view, final OutboundAcknowledger acknowledger,
                                      final int completionHint) throws Exception {
        _tracer.log("<--" + view.toString(), Tracer.Level.INFO);
        try {
            if (view instanceof BounceFeedMessage) {
                switch(_feedType) {
                    case live:
                        bounceLiveFeed();
                        break;
                    // A bounce has no effect on a replay.
                    case historical:
                        break;
                    default:
                        throw new InternalError("unknown feed type '" + _feedType + "'");
                }
            } else if(view instanceof StartHistoricalCryptoTickReplayRequestMessage) {
                try {
                    startHistoricalFeed((StartHistoricalCryptoTickReplayRequestMessage)view);
                } catch(final Throwable t) {
                    _tracer.log("Failed to start historical feed [" + t.toString() + "]", Tracer.Level.WARNING);
                    // No job runs, so the replay-complete message is handed in here (unless a
                    // replay is already running: its own end hands it in).
                    if (_historicalFeedRunner == null || _historicalFeedRunner._state != HistoricalFeedRunnerState.Running) {
                        _bindingCallback.processInbound(HistoricalTicksReplayCompleteMessage.create(), 0, 0, 0, 0, 0, null);
                    }
                }
            } else if(view instanceof StopHistoricalCryptoTickReplayRequestMessage) {
                try {
                    stopHistoricalFeed();
                } catch(final Throwable t) {
                    _tracer.log("Failed to stop historical feed [" + t.toString() + "]", Tracer.Level.WARNING);
                }
            } else {
                _tracer.log("Unsupported message [" + view.getClass().getSimpleName() + "]", Tracer.Level.WARNING);
            }
        } finally {
            acknowledger.acknowledge();
        }
    }

    /**
     * In live mode it closes the socket, sets _closed and stops the heartbeat. In historical mode
     * it marks the runner Closed, so run() returns once any current job ends.
     */
    @Override
	public final void close() throws Exception {
        switch(_feedType) {
            case live:
                stopLiveFeed();
                break;
            case historical:
                closeHistoricalFeed();
                break;
            default:
                throw new InternalError("unknown feed type '" + _feedType + "'");
        }
	}

}
