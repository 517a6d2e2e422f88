/*
 * Stand-in for the game's servers (they cannot be had here): the wire frame the client speaks.
 * A 16-byte header of four little-endian ints (main, sub, handle, total length), then the body;
 * strings are GB2312 in fixed-width, zero-padded fields.
 */
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

public class Frame {
	static final Charset GB2312 = Charset.forName("GB2312");

	public final int main, sub, handle;
	public final byte[] body;

	public Frame(int main, int sub, int handle, byte[] body) {
		this.main = main;
		this.sub = sub;
		this.handle = handle;
		this.body = body == null ? new byte[0] : body;
	}

	static Frame read(DataInputStream in) throws IOException {
		byte[] head = new byte[16];
		in.readFully(head);
		ByteBuffer b = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
		int main = b.getInt(), sub = b.getInt(), handle = b.getInt(), total = b.getInt();
		if (total < 16 || total > 100000) {
			throw new IOException("bad frame length " + total);
		}
		byte[] body = new byte[total - 16];
		in.readFully(body);
		return new Frame(main, sub, handle, body);
	}

	void write(OutputStream out) throws IOException {
		ByteBuffer b = ByteBuffer.allocate(16 + body.length).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(main).putInt(sub).putInt(handle).putInt(16 + body.length).put(body);
		synchronized (out) {
			out.write(b.array());
			out.flush();
		}
	}

	int intAt(int offset) {
		return offset + 4 <= body.length
				? ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN).getInt(offset) : 0;
	}

	String textAt(int offset, int width) {
		int end = Math.min(body.length, offset + width), i = offset;
		while (i < end && body[i] != 0) {
			i++;
		}
		return offset < end ? new String(body, offset, i - offset, GB2312).trim() : "";
	}

	/** Builds a body of fixed size, field by field. */
	static class Body {
		final ByteBuffer buf;

		Body(int size) {
			buf = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
		}

		Body putInt(int offset, int value) {
			buf.putInt(offset, value);
			return this;
		}

		Body putText(int offset, int width, String text) {
			byte[] t = (text == null ? "" : text).getBytes(GB2312);
			for (int i = 0; i < width; i++) {
				buf.put(offset + i, i < t.length ? t[i] : 0);
			}
			return this;
		}

		Body putBytes(int offset, byte[] bytes) {
			for (int i = 0; i < bytes.length && offset + i < buf.capacity(); i++) {
				buf.put(offset + i, bytes[i]);
			}
			return this;
		}

		byte[] bytes() {
			return buf.array();
		}
	}
}
