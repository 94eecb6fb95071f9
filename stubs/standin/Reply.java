// Stand-in for the game's server, used only for tests and tries on this machine.
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * One reply frame, read by the client's NetPackage.readDataFromIO and AnalysisFormater: int16
 * pkgIndex (ignored), int16 length (= 11 + body, must be exact), int16 module, int8 logic, 8 zero
 * bytes, body. Little-endian. The body must follow the client's layout for "module-logic".
 */
public class Reply {
	/** Every key the client has a layout for (AnalysisFormater). Any other key kills its receive thread. */
	static final Set<String> KEYS = new HashSet<String>(Arrays.asList((
			"1000-116 1000-22 1000-24 1000-26 1000-28 1000-30 1000-32 1000-2 1000-4 1000-6 1000-8 1000-10 "
			+ "1002-1 1002-2 1002-3 1002-4 1002-5 1003-1 1003-2 1003-3 1003-4 1003-5 1003-6 1003-7 1003-8 "
			+ "1004-2 1004-4 1004-6 1004-8 1004-10 1004-12 1004-14 1004-16 1004-18 "
			+ "1005-2 1005-4 1005-6 1005-8 1005-10 1006-2 1006-4 1006-6 1006-8 1006-10 1006-12 "
			+ "1007-2 1007-4 1007-6 1007-8 1007-10 1007-12 1007-14 1007-16 1007-18 1007-20 1007-22 "
			+ "1008-2 1008-4 1009-2 1009-4 1009-6 1009-10 1010-2 1010-4 1010-6 1011-2 "
			+ "1012-2 1012-4 1012-6 1012-8 1013-2 1013-4 1013-6 1013-8 1013-10 1013-12 1013-14 1013-16 "
			+ "1013-18 1013-20 1014-2 1014-4 1014-6 1014-10 1014-12 1014-14 1014-16 1014-18 1014-20 "
			+ "1014-22 1014-24 1014-26 1014-28 1014-30 1014-32 1015-2 1015-4 1015-6 1015-8 1015-10 1015-12 "
			+ "1016-2 1016-4 1016-6 1016-8 1016-10 1016-12 1016-14 1016-16 1017-2 1017-4 1017-6 1017-101 "
			+ "1018-2 1018-4 1018-6 1018-10 1018-12 1018-14 1019-4 1019-6 1020-2 1020-4 1020-6 1022-4 "
			+ "1023-2 1023-4 1023-6 1051-2").split(" ")));

	public final int module;
	public final int logic;
	private final ByteArrayOutputStream body = new ByteArrayOutputStream();

	public Reply(int module, int logic) {
		this.module = module;
		this.logic = logic;
	}

	public String key() {
		return module + "-" + (byte) logic;
	}

	public Reply addByte(int v) {
		body.write(v);
		return this;
	}

	public Reply addShort(int v) {
		return put(v, 2);
	}

	public Reply addInt(int v) {
		return put(v, 4);
	}

	public Reply addLong(long v) {
		return put(v, 8);
	}

	private Reply put(long v, int n) {
		for (int i = 0; i < n; i++) {
			body.write((int) (v >> (8 * i)));
		}
		return this;
	}

	/** Raw bytes, no length prefix (e.g. the login code). */
	public Reply addBytes(byte[] b) {
		body.write(b, 0, b.length);
		return this;
	}

	/** CHAR(n): UTF-8, cut at a character boundary to fit n bytes, NUL-padded to exactly n. */
	public Reply addChars(int n, String s) {
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		int len = Math.min(n, b.length);
		// do not split a multi-byte character: step back over continuation bytes
		if (len < b.length) {
			while (len > 0 && (b[len] & 0xC0) == 0x80) {
				len--;
			}
		}
		body.write(b, 0, len);
		for (int i = len; i < n; i++) {
			body.write(0);
		}
		return this;
	}

	public int bodyLength() {
		return body.size();
	}

	/** The whole frame, with the given package index in its header. */
	public byte[] toBytes(int index) {
		byte[] b = body.toByteArray();
		int length = 11 + b.length;
		byte[] f = new byte[4 + length];
		f[0] = (byte) index;
		f[1] = (byte) (index >> 8);
		f[2] = (byte) length;
		f[3] = (byte) (length >> 8);
		f[4] = (byte) module;
		f[5] = (byte) (module >> 8);
		f[6] = (byte) logic;
		System.arraycopy(b, 0, f, 15, b.length);
		return f;
	}
}
