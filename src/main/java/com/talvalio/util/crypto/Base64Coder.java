package com.talvalio.util.crypto;

import com.drarinor.applib.util.AppLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Standard Base64 alphabet. The encoder inserts a space after every 60 output characters, and the
 * decoder skips any character at or below a space.
 */
public class Base64Coder {

	/**
	 * Translates the specified byte array into Base64 string.
	 * 
	 * @param buf the byte array (not null)
	 * @return the translated Base64 string (not null)
	 */
	public static String encode(byte[] buf) {
		int size = buf.length;
		// An estimate only; the buffer grows when output plus spaces exceed it.
		StringBuffer sb = new StringBuffer(size * 3 / 2);
		int i = 0;
		int count=0;
		
		// Handles whole 3-byte groups; the 0 to 2 leftover bytes get '=' padding below.
		while (i <= size - 3) {
			int i0 = buf[i++] & 0xff;
			int i1 = buf[i++] & 0xff;
			int i2 = buf[i++] & 0xff;
			// Example: bytes 0x4D 0x61 0x6E form 0x4D616E, whose sextets 19, 22, 5, 46 give
			// "TWFu".
			int i3 = (i0 << 16) | (i1 << 8) | i2;
			sb.append(ALPHABET[(i3 >> 18) & 0x3f]);
			sb.append(ALPHABET[(i3 >> 12) & 0x3f]);
			sb.append(ALPHABET[(i3 >> 6) & 0x3f]);
			sb.append(ALPHABET[i3 & 0x3f]);
			count++;
			// a space after every 15 groups
			if(count>=15){
				sb.append(" ");
				count=0;
			}
		}
		
		// Example: a single leftover byte 0x4D gives "TQ==".
		switch (size - i) {
		case 2:
			int i0 = buf[i] & 0xff;
			int i1 = buf[i + 1] & 0xff;
			int i3 = (i0 << 16) | (i1 << 8);
			sb.append(ALPHABET[(i3 >> 18) & 0x3f]);
			sb.append(ALPHABET[(i3 >> 12) & 0x3f]);
			sb.append(ALPHABET[(i3 >> 6) & 0x3f]);
			sb.append("=");
			break;

		case 1:
			int i0_ = buf[i] & 0xff;
			int i3_ = (i0_ << 16);
			sb.append(ALPHABET[(i3_ >> 18) & 0x3f]);
			sb.append(ALPHABET[(i3_ >> 12) & 0x3f]);
			sb.append("==");
			break;
		}
		
		return sb.toString();
	}

	/**
	 * Translates the specified Base64 string (RFC1521) into a byte array.
	 * 
	 * @param s the Base64 string (not null)
	 * @return the byte array (not null)
	 */
	public static byte[] decode(String s) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		// Writing to a ByteArrayOutputStream never throws IOException.
		try {
			decodeTo(s, bos);
		} catch (IOException e) {
			// never
			AppLogger.logThrowable("", e);
		}

		byte[] decodedBytes = bos.toByteArray();

		try {
			bos.close();
		} catch (IOException ex) {
			System.err.println("Error while decoding BASE64: " + ex.toString());
		}

		return decodedBytes;
	}

	/**
	 * the set of base64 characters.
	 */
	private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();

	/**
	 * Translate the Base64 character into the value sextet (6-bit) that is the
	 * respective part of the byte triple.
	 *
	 * @param c the Base64 character
	 * @return the respective byte triple's value sextet (between 0 and 63)
	 */
	private static int decodeSextet(char c) {
		if ((c >= 'A') && (c <= 'Z')) {
			return c - 'A';
		}

		if ((c >= 'a') && (c <= 'z')) {
			return c - 'a' + 26;
		}

		if ((c >= '0') && (c <= '9')) {
			return c - '0' + 26 + 26;
		}

		switch (c) {
		case '+':
			return 62;

		case '/':
			return 63;

		case '=':
			// Padding counts as zero so a padded group still decodes; decodeTo stops before
			// writing the bytes it stands for.
			return 0;

		default:
			// Unchecked, so decode does not catch it and it reaches the caller.
			throw new RuntimeException("unexpected code: " + c);
		}
	}

	/**
	 * Base64 decode the Base64 encoded string.
	 *
	 * @param s the BASE64 encoded string (not null)
	 * @param os the ouptput stream where to write (not null)
	 */
	private static void decodeTo(String s, OutputStream os) throws IOException {
		int i = 0;
		int len = s.length();

		while (true) {
			while ((i < len) && (s.charAt(i) <= ' ')) { // skip whitespace and
														// control characters
				i++;
			}

			if (i == len) {
				break; // when EOI (End Of Input), break out
			}

			// Needs four characters in a row; whitespace inside a group is not skipped, and a
			// truncated last group throws StringIndexOutOfBoundsException.
			int tri = (decodeSextet(s.charAt(i)) << 18)
					+ (decodeSextet(s.charAt(i + 1)) << 12)
					+ (decodeSextet(s.charAt(i + 2)) << 6)
					+ (decodeSextet(s.charAt(i + 3)));

			os.write((tri >> 16) & 255);

			// '=' in third place means one byte in this group, in fourth place two; decoding stops
			// at the first padded group.
			if (s.charAt(i + 2) == '=') {
				break;
			}

			os.write((tri >> 8) & 255);

			if (s.charAt(i + 3) == '=') {
				break;
			}

			os.write(tri & 255);

			i += 4;
		}
	}
}
