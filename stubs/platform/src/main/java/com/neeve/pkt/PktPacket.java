// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.pkt;

/**
 * A serialized packet; here it only carries the JSON bytes of a node.
 */
public class PktPacket {
	public byte[] bytes;

	private final Body _body = new Body();

	/**
	 * The packet's body: a view of its bytes.
	 */
	public final class Body {
		public void sync() {
		}

		public void putFrom(Body other) {
			bytes = other.getBuffer().bytes();
		}

		public Buffer getBuffer() {
			return new Buffer();
		}
	}

	public final class Buffer {
		byte[] bytes() {
			return bytes;
		}

		public int getLength() {
			return bytes == null ? 0 : bytes.length;
		}
	}

	public Body getBody() {
		return _body;
	}

	public void dispose() {
	}
}
