// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.rog.log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import com.neeve.rog.IRogMessage;
import com.neeve.rog.IRogMessageLogger;
import com.neeve.rog.impl.RogNode;

/**
 * A file of messages, <storeRoot>/<name>.log, one record a line: the message's class name, a space
 * and its JSON. Properties: storeRoot (default the working directory), logMode ("r" reads; any
 * other mode writes, replacing a log that exists), presenceExpectation ("present": open fails when
 * the file is missing). log() writes the message at once, so the caller may clear and reuse it;
 * read() gives each record back as a new object of the message's own class.
 */
public class RogMessageLog {
	private final String _name;
	private final File _file;
	private final boolean _writable;
	private final boolean _mustExist;
	private final Map<String, Class<?>> _classes = new HashMap<String, Class<?>>();
	private BufferedWriter _writer;
	private volatile boolean _stopped;

	private RogMessageLog(String name, Properties props) {
		_name = name;
		_file = new File(props.getProperty("storeRoot", "."), name + ".log");
		_writable = !"r".equals(props.getProperty("logMode", "r"));
		_mustExist = "present".equals(props.getProperty("presenceExpectation"));
	}

	public static RogMessageLog create(String name, Properties props) {
		return new RogMessageLog(name, props);
	}

	public String getName() {
		return _name;
	}

	public void open() {
		if (_mustExist && !_file.exists()) {
			throw new UncheckedIOException(new FileNotFoundException("no log " + _file));
		}
		if (_writable && _writer == null) {
			try {
				_file.getAbsoluteFile().getParentFile().mkdirs();
				_writer = Files.newBufferedWriter(_file.toPath(), StandardCharsets.UTF_8);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	public void log(IRogMessage message) {
		if (_writer == null) {
			open();
		}
		try {
			_writer.write(message.getClass().getName());
			_writer.write(' ');
			_writer.write(((RogNode)message).toJsonString());
			_writer.newLine();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Delivers every record, oldest first, until the end of the log or stopRead().
	 */
	public void read(IRogMessageLogger.IMessageReceiver receiver) {
		_stopped = false;
		try {
			if (_writer != null) {
				_writer.flush();
			}
			if (!_file.exists()) {
				return;
			}
			try (BufferedReader reader = Files.newBufferedReader(_file.toPath(), StandardCharsets.UTF_8)) {
				String line;
				while (!_stopped && (line = reader.readLine()) != null) {
					final int space = line.indexOf(' ');
					final RogNode message = (RogNode)messageClass(line.substring(0, space)).getDeclaredConstructor().newInstance();
					message.deserializeFromJson(line.substring(space + 1));
					receiver.handleMessage((IRogMessage)message);
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("corrupt log " + _file + ": " + e, e);
		}
	}

	/**
	 * Ends a read() at the next record; may be called from inside the receiver.
	 */
	public void stopRead() {
		_stopped = true;
	}

	public void close() {
		if (_writer != null) {
			try {
				_writer.close();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			} finally {
				_writer = null;
			}
		}
	}

	private Class<?> messageClass(String name) throws ClassNotFoundException {
		Class<?> type = _classes.get(name);
		if (type == null) {
			_classes.put(name, type = Class.forName(name));
		}
		return type;
	}
}
