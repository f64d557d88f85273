/*
 * Wraps a string for the passport service and unwraps replies. encryptSafely encrypts with Triple
 * DES in CBC mode, using a key, app key and IV taken from DalnevoMode. It encodes the ciphertext
 * with ByteEncoder, places it in JSON beside a hashed app key and a verify hash, and encodes that
 * JSON again. decrypt reverses these steps, checks the verify hash and optionally an expired_date
 * field, and returns null on any failure.
 */
package com.dalnevo.crypto;

import android.text.TextUtils;

import com.dalnevo.android.mode.JsonBuilder;
import com.dalnevo.android.mode.DalnevoMode;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONObject;

public final class PassportCipher {

	/**
	 * Static copies of the latest key material, overwritten by each encrypt and decrypt call.
	 */
	private static String key;
	private static String appKey;
	private static String iv;

	/**
	 * Returns null whenever encrypt throws, so callers see a failure only as a null result.
	 */
	public static String encryptSafely(final String src) {
		String result = null;
		try {
			// Always throws; the work is done in the handler below.
			((String) null).substring(0);
		} catch (Exception e) {
			try {
				result = encrypt(src, e);
			} catch (Exception e1) {

			}
		}

		return result;
	}

	/**
	 * Synchronized because it writes the shared static key fields and then reads them back while
	 * building the verify hash.
	 */
	private static synchronized String encrypt(final String src, final Exception e)
			throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
			InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

		e.toString();

		final DalnevoMode mode = new DalnevoMode();
		final String key = mode.getDalneVoKey();
		final String appKey = mode.getDalneVoAppKey();
		final String iv = mode.getDalneVoIV();

		PassportCipher.key = key;
		PassportCipher.appKey = appKey;
		PassportCipher.iv = iv;

		final String encodingType = "desede";

		// src.getBytes uses the platform default charset, whereas the key is converted as UTF-8.
		final byte[] srcBytes = src.getBytes();
		final byte[] keyBytes = KeyBytes.toKeyBytes(key);
		final DESedeKeySpec keySpec = new DESedeKeySpec(keyBytes);
		final SecretKeyFactory skf = SecretKeyFactory.getInstance(encodingType);
		final SecretKey theKey = skf.generateSecret(keySpec);

		final Cipher encryptCipher = Cipher.getInstance(encodingType + "/CBC/PKCS5Padding");
		// The IV bytes also use the default charset; DESede in CBC mode needs exactly 8 IV bytes,
		// otherwise init throws.
		final IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
		encryptCipher.init(Cipher.ENCRYPT_MODE, theKey, ivSpec);
		final byte[] encryptedData = encryptCipher.doFinal(srcBytes);

		final String data = ByteEncoder.encode(encryptedData);

		// verify is the hash of three parts joined together: the lowercased hash of the app key,
		// the raw key and the encoded ciphertext. Newlines are removed and the ends trimmed before
		// hashing, and the result is lowercased.
		String verify = HashUtil.hash(PassportCipher.appKey).toLowerCase() + PassportCipher.key + data;
		verify = verify.replaceAll("\n", "");
		verify = verify.trim();
		verify = HashUtil.hash(verify).toLowerCase();

		String appKeyHash = PassportCipher.appKey;
		appKeyHash = HashUtil.hash(appKeyHash);
		appKeyHash = appKeyHash.toLowerCase();

		// reset clears whatever the builder already holds before the three entries are added.
		final JsonBuilder json = JsonBuilder.getInstance();
		json.reset();
		json.putString("app_key", appKeyHash);
		json.putString("encrypt_data", data);
		json.putString("verify", verify);
		// The JSON text is encoded once more, so the result is an encoding of JSON whose
		// encrypt_data value is itself an encoding of the ciphertext.
		final String encodedData = ByteEncoder.encode(json.toString().getBytes());

		return encodedData;
	}

	/**
	 * Returns the decrypted plaintext, or null on any failed check or exception. When
	 * checkExpiredDate is true, a plaintext whose expired_date in seconds lies before now is also
	 * rejected.
	 */
	public static String decrypt(final String src, final boolean checkExpiredDate) {
		String param = null;
		boolean result = false;
		String data = src;
		try {
			// Always throws; the work is done in the handler below.
			((String) null).substring(0);
		} catch (Exception e) {
			try {
				e.toString();

				final DalnevoMode mode = new DalnevoMode();
				final String key = mode.getDalneVoKey();
				final String encodeType = "desede";
				final String appKey = mode.getDalneVoAppKey();
				final String iv = mode.getDalneVoIV();

				PassportCipher.key = key;
				PassportCipher.appKey = appKey;
				PassportCipher.iv = iv;

				final byte[] decodedData = new ByteDecoder().decode(src);
				data = new String(decodedData, "UTF-8");

				result = false;
				// A substring test on the raw text before JSON parsing; text that lacks any of the
				// three names yields null.
				if (data.indexOf("app_key") != -1 && data.indexOf("encrypt_data") != -1
						&& data.indexOf("verify") != -1)
					result = true;

				if (result) {
					JSONObject decodedMap;
					decodedMap = new JSONObject(data);

					final String app_key = decodedMap.getString("app_key");
					final String encrypt_data = decodedMap.getString("encrypt_data");
					final String verify = decodedMap.getString("verify");

					if (!TextUtils.isEmpty(app_key) && !TextUtils.isEmpty(encrypt_data)
							&& !TextUtils.isEmpty(verify)) {
						// app_key is hashed exactly as received, which matches encrypt because
						// there app_key is already the lowercased hash. Both sides therefore hash
						// the same string, provided the encoded data holds no newlines, and the
						// comparison ignores case.
						final String verify2 = app_key + PassportCipher.key + encrypt_data;
						String tmp = HashUtil.hash(verify2);
						tmp = tmp.toLowerCase();
						result = false;

						if (tmp.equalsIgnoreCase(verify))
							result = true;

						if (!result) {
							param = null;
						} else {
							final byte[] srcBytes = new ByteDecoder().decode(encrypt_data);
							final byte[] keyBytes = KeyBytes.toKeyBytes(key);

							final DESedeKeySpec keySpec = new DESedeKeySpec(keyBytes);
							final SecretKeyFactory skf = SecretKeyFactory.getInstance(encodeType);
							final SecretKey theKey = skf.generateSecret(keySpec);
							final Cipher decryptCipher = Cipher.getInstance(encodeType
									+ "/CBC/PKCS5Padding");
							final IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
							decryptCipher.init(Cipher.DECRYPT_MODE, theKey, ivSpec);

							final byte[] decryptedBytes = decryptCipher.doFinal(srcBytes);
							final String decryptedData = new String(decryptedBytes);

							// The plaintext must be a JSON object with a numeric expired_date even
							// when checkExpiredDate is false; otherwise getLong throws and the
							// handler returns null.
							final JSONObject map = new JSONObject(decryptedData);
							final long expired_date = map.getLong("expired_date");
							final long nowtime = System.currentTimeMillis() / 1000;
							// A token whose expired_date equals nowtime still passes, because only
							// a strictly earlier value is rejected.
							if (expired_date < nowtime && checkExpiredDate)
								param = null;
							else
								param = new String(decryptedBytes);
						}
					} else {
						param = null;
					}
				} else {
					param = null;
				}
			} catch (Exception e1) {
				param = null;
			}
		}

		return param;
	}
}
