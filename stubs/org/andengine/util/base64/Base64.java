/* AndEngine stand-in (stubs/): written from the project's calls; nothing is ever drawn. */
package org.andengine.util.base64;

/** Hands on to the platform's Base64. */
public class Base64 {
	public static final int NO_WRAP = android.util.Base64.NO_WRAP;

	public static byte[] decode(final String pInput, final int pFlags) {
		return android.util.Base64.decode(pInput, pFlags);
	}

	public static byte[] decode(final byte[] pInput, final int pFlags) {
		return android.util.Base64.decode(pInput, pFlags);
	}

	public static String encodeToString(final byte[] pInput, final int pFlags) {
		return android.util.Base64.encodeToString(pInput, pFlags);
	}
}
