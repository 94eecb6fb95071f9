// Stand-in for the game's server, used only for tests and tries on this machine.
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * One request frame from the client (its NetPackage.writeDataToIO): int16 pkgIndex, int16 length
 * (= 11 + body), int16 module, int8 logic, 8 reserved bytes, body. All little-endian.
 * The body has no type markers: handlers read it in the order the client wrote it.
 */
public class Request {
	public final int index;
	public final int module;
	public final int logic;
	public final byte[] body;
	private int pos;

	Request(int index, int module, int logic, byte[] body) {
		this.index = index;
		this.module = module;
		this.logic = logic;
		this.body = body;
	}

	/** Reads one whole frame; null at the end of the stream. */
	static Request read(DataInputStream in) throws IOException {
		int b0 = in.read();
		if (b0 < 0) {
			return null;
		}
		int index = (short) (b0 | in.readUnsignedByte() << 8);
		int length = in.readUnsignedByte() | in.readUnsignedByte() << 8;
		byte[] data = new byte[length];
		in.readFully(data);
		if (length < 11) {
			return new Request(index, -1, -1, new byte[0]);
		}
		int module = (short) ((data[0] & 0xFF) | (data[1] & 0xFF) << 8);
		int logic = data[2];
		byte[] body = new byte[length - 11];
		System.arraycopy(data, 11, body, 0, body.length);
		return new Request(index, module, logic, body);
	}

	public String key() {
		return module + "-" + logic;
	}

	public int readByte() {
		return body[pos++];
	}

	public int readShort() {
		return (short) (readU(2));
	}

	public int readInt() {
		return (int) readU(4);
	}

	public long readLong() {
		return readU(8);
	}

	private long readU(int n) {
		long v = 0;
		for (int i = 0; i < n; i++) {
			v |= (long) (body[pos++] & 0xFF) << (8 * i);
		}
		return v;
	}

	public byte[] readBytes(int n) {
		byte[] b = new byte[n];
		System.arraycopy(body, pos, b, 0, n);
		pos += n;
		return b;
	}

	/** A fixed n-byte text field: UTF-8 up to the first NUL. */
	public String readChars(int n) {
		byte[] b = readBytes(n);
		int end = 0;
		while (end < n && b[end] != 0) {
			end++;
		}
		return new String(b, 0, end, StandardCharsets.UTF_8);
	}

	public int remaining() {
		return body.length - pos;
	}
}
