/*
 * Stand-in for the passport server's wire envelope (test use only): opens request bodies and seals
 * answers in the format the app's PassportCipher uses, written independently with the JDK, plus a
 * minimal JSON reader (flat objects) and writer (non-ASCII as lower-case \\uXXXX escapes).
 */
package passport;

import com.dalnevo.android.mode.DalnevoMode;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

final class Envelope {
	/** A request the server refuses; the message goes back to the app as msg. */
	static final class Rejected extends Exception {
		private static final long serialVersionUID = 1L;

		Rejected(String msg) {
			super(msg);
		}
	}

	private final String key;
	private final String iv;
	private final String appKeyHash;

	Envelope() {
		DalnevoMode mode = new DalnevoMode(); // the keys come from the native stand-in only
		key = mode.getDalneVoKey();
		iv = mode.getDalneVoIV();
		appKeyHash = md5(mode.getDalneVoAppKey());
	}

	/** Body "data=<base64>" -> inner json fields; checks app key, verify and expired_date. */
	Map<String, Object> open(String body) throws Rejected {
		String b64 = body.trim();
		if (b64.startsWith("data=")) b64 = b64.substring(5);
		Map<String, Object> outer;
		try {
			outer = parse(new String(Base64.getDecoder().decode(b64.replaceAll("[\\r\\n]", "")),
					StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			throw new Rejected("请求格式错误");
		}
		String appKey = String.valueOf(outer.get("app_key"));
		String data = String.valueOf(outer.get("encrypt_data"));
		String verify = String.valueOf(outer.get("verify"));
		if (!appKey.equalsIgnoreCase(appKeyHash)) throw new Rejected("app_key错误");
		if (!verify.equalsIgnoreCase(md5(appKey + key + data))) throw new Rejected("校验失败");
		Map<String, Object> inner;
		try {
			inner = parse(new String(crypt(Cipher.DECRYPT_MODE, Base64.getMimeDecoder().decode(data)),
					StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			throw new Rejected("解密失败");
		}
		Object date = inner.get("expired_date");
		if (!(date instanceof Long) || (Long) date < System.currentTimeMillis() / 1000)
			throw new Rejected("请求已过期");
		return inner;
	}

	/** Inner answer -> base64 envelope text; adds expired_date = now + 12 h. */
	String seal(Map<String, Object> answer) {
		answer.put("expired_date", System.currentTimeMillis() / 1000 + 43200);
		byte[] plain = write(answer).getBytes(StandardCharsets.US_ASCII);
		String data = Base64.getEncoder().encodeToString(crypt(Cipher.ENCRYPT_MODE, plain));
		Map<String, Object> outer = new LinkedHashMap<>();
		outer.put("app_key", appKeyHash);
		outer.put("encrypt_data", data);
		outer.put("verify", md5(appKeyHash + key + data));
		return Base64.getEncoder().encodeToString(write(outer).getBytes(StandardCharsets.US_ASCII));
	}

	private byte[] crypt(int mode, byte[] in) {
		try {
			byte[] k = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 24); // pad/truncate to 24
			Cipher c = Cipher.getInstance("DESede/CBC/PKCS5Padding");
			c.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(k)),
					new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
			return c.doFinal(in);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	static String md5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** JSON text; strings are pure ASCII, non-ASCII as lower-case \\uXXXX. */
	static String write(Object v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof Map) {
			sb.append('{');
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet())
				sb.append(sb.length() > 1 ? "," : "").append(write(String.valueOf(e.getKey())))
						.append(':').append(write(e.getValue()));
			return sb.append('}').toString();
		}
		if (v instanceof List) {
			sb.append('[');
			for (Object o : (List<?>) v) sb.append(sb.length() > 1 ? "," : "").append(write(o));
			return sb.append(']').toString();
		}
		if (v instanceof Number || v instanceof Boolean) return String.valueOf(v);
		sb.append('"');
		for (char c : String.valueOf(v).toCharArray()) {
			if (c == '"' || c == '\\') sb.append('\\').append(c);
			else if (c < 0x20) sb.append(' '); // the app un-escapes \\u before parsing: no control chars
			else if (c > 0x7e) sb.append(String.format("\\u%04x", (int) c));
			else sb.append(c);
		}
		return sb.append('"').toString();
	}

	/** Reads one flat JSON object: string, number, true/false/null values. */
	static Map<String, Object> parse(String s) {
		Map<String, Object> map = new LinkedHashMap<>();
		int[] pos = {skip(s, 0)};
		expect(s, pos, '{');
		if (s.charAt(pos[0]) == '}') return map;
		while (true) {
			String name = string(s, pos);
			expect(s, pos, ':');
			char c = s.charAt(pos[0]);
			if (c == '"') map.put(name, string(s, pos));
			else {
				int end = pos[0];
				while (end < s.length() && ",} \t\r\n".indexOf(s.charAt(end)) < 0) end++;
				String lit = s.substring(pos[0], end);
				pos[0] = skip(s, end);
				map.put(name, lit.equals("true") || lit.equals("false") ? Boolean.valueOf(lit)
						: lit.equals("null") ? null
						: lit.matches("-?\\d+") ? (Object) Long.valueOf(lit) : Double.valueOf(lit));
			}
			if (s.charAt(pos[0]) == '}') return map;
			expect(s, pos, ',');
		}
	}

	private static String string(String s, int[] pos) {
		expect(s, pos, '"');
		StringBuilder sb = new StringBuilder();
		int i = pos[0];
		for (char c; (c = s.charAt(i)) != '"'; i++) {
			if (c != '\\') {
				sb.append(c);
				continue;
			}
			c = s.charAt(++i);
			if (c == 'u') {
				sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
				i += 4;
			} else sb.append(c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b'
					: c == 'f' ? '\f' : c);
		}
		pos[0] = skip(s, i + 1);
		return sb.toString();
	}

	private static void expect(String s, int[] pos, char c) {
		if (s.charAt(pos[0]) != c) throw new IllegalArgumentException("expected " + c + " at " + pos[0]);
		pos[0] = skip(s, pos[0] + 1);
	}

	private static int skip(String s, int i) {
		while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
		return i;
	}
}
