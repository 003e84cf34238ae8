/*
 * Converts strings to Base64 ciphertext and back with password-based DES (PBEWithMD5AndDES). The
 * constructor builds the key and parameters once, and both directions share them along with one
 * Cipher that each call re-initialises for its own mode.
 */
package com.neo.game.fw.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import org.andengine.util.base64.Base64;

/**
 * DES encryption utils
 * 
 */
public class DES {

	private SecretKey pbeKey;
	private PBEParameterSpec pbeParamSpec;
	private Cipher desCipher;
	/**
	 * Holds the output of the latest encrypt or decrypt call.
	 */
	private byte[] ciphertext;
	private byte[] salt = { (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
			(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };

	public DES(char[] pass) {
		ciphertext = new byte[0];
		try {

			// 20 is the PBE iteration count; encryption and decryption must use the same salt and
			// count for their results to match.
			pbeParamSpec = new PBEParameterSpec(salt, 20);

			PBEKeySpec pbeKeySpec = new PBEKeySpec(pass);

			SecretKeyFactory keyFac = SecretKeyFactory
					.getInstance("PBEWithMD5AndDES");

			pbeKey = keyFac.generateSecret(pbeKeySpec);

			desCipher = Cipher.getInstance("PBEWithMD5AndDES");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String encrypt(String pData) throws Exception {
		try {
			desCipher.init(Cipher.ENCRYPT_MODE, pbeKey, pbeParamSpec);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			ciphertext = desCipher.doFinal(pData.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Output is Base64 without line breaks, the form decrypt expects.
		return new String(Base64.encodeToString(ciphertext, Base64.NO_WRAP));
	}

	public String decrypt(String pData) throws Exception {
		try {
			desCipher.init(Cipher.DECRYPT_MODE, pbeKey, pbeParamSpec);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Input is Base64-decoded before decryption; a failure here is printed and then
			// rethrown to the caller.
			ciphertext = desCipher.doFinal(Base64.decode(pData.getBytes(),
					Base64.NO_WRAP));
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		// Decoded with the platform default charset, matching getBytes in encrypt.
		return new String(ciphertext);
	}

}
