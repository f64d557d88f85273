package com.dalnevo.android.mode;

public final class UnicodeUtil {
	public static String escapeChinese(String str) {

		// Works per UTF-16 char, so each surrogate half of a supplementary character falls in a
		// surrogate block and is copied unchanged.
		char[] arChar = str.toCharArray();
		StringBuilder sBuffer = new StringBuilder();
		boolean is = false;

		for (int i = 0; i < arChar.length; i++) {
			Character.UnicodeBlock ub = Character.UnicodeBlock.of(arChar[i]);
			
			is = ((ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS)
					|| (ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS)
					|| (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A)
					|| (ub == Character.UnicodeBlock.GENERAL_PUNCTUATION)
					|| (ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION) || (ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS));

			if (is) {
				sBuffer.append(toUnicodeEscapes("" + arChar[i]));
			} else {
				sBuffer.append(arChar[i]);
			}
		}

		return sBuffer.toString();
	}

	public static String decodeUnicode(String ucode) {
		StringBuilder result = new StringBuilder(ucode);
		int index = result.indexOf("\\u");

		while (index != -1) {
			String unicodeStr = result.substring(index, index + 6);
			String sImsg = parseUnicodeEscape(unicodeStr);
			result.replace(index, index + 6, sImsg);
			// The decoded char now sits at index, so the search resumes just past it and that char
			// is not scanned again.
			index = result.indexOf("\\u", ++index);
		}

		return result.toString();
	}

	private static String toUnicodeEscapes(String s) {
		if (s == null) {
			s = "";
		}

		char c;
		String hex;
		StringBuffer dynaString = new StringBuffer(1000);
		dynaString.setLength(0);

		for (int i = 0; i < s.length(); i++) {
			c = s.charAt(i);
			dynaString.append("\\u");
			hex = Integer.toHexString(c >>> 8);

			if (hex.length() == 1) {
				dynaString.append("0");
			}

			dynaString.append(hex);
			hex = Integer.toHexString(c & 0xff);

			if (hex.length() == 1) {
				dynaString.append("0");
			}

			dynaString.append(hex);
		}

		return new String(dynaString);
	}

	private static String parseUnicodeEscape(String s) {
		if (s == null) {
			s = "";
		}

		if (s.indexOf("\\u") != -1) {
			StringBuffer dynaString = new StringBuffer(1000);
			int i = 0;

			// only the first six-character escape is parsed
			do {
				String str = s.substring(i, i + 6);
				String s2 = str.substring(2);
				int ch = 0;

				for (int j = 0; j < s2.length(); j++) {
					char charAt = Character.toLowerCase(s2.charAt(j));
					int k;

					switch (charAt) {
					case '0':
					case '1':
					case '2':
					case '3':
					case '4':
					case '5':
					case '6':
					case '7':
					case '8':
					case '9':
					default:
						k = charAt - '0';
						ch += k * (int) Math.pow(16, s2.length() - j - 1);
						break;
					case 'a':
						k = 10;
						ch += k * (int) Math.pow(16, s2.length() - j - 1);
						break;
					case 'b':
						k = 11;
						ch += k * (int) Math.pow(16, s2.length() - j - 1);
						break;
					case 'c':
						k = 12;
						ch += k * (int) Math.pow(16, s2.length() - j - 1);
						break;
					case 'd':
						k = 13;
						ch += k * (int) Math.pow(16, s2.length() - j - 1);
						break;
					case 'e':
						k = 14;
						ch += k * (int) Math.pow(16, s2.length() - j - 1);
						break;
					case 'f':
						k = 15;
						ch += k * (int) Math.pow(16, s2.length() - j - 1);
					}
				}

				dynaString.append((char) ch);
				i += 6;
			} while (i <= 0);

			s = dynaString.toString();
		}

		return s;
	}
}
