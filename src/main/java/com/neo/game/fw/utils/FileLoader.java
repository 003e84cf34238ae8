/*
 * Reads text assets through the activity's asset manager, either as one string or as a list of
 * lines, and adds DES helpers. readEncryptFileFromAssets reads an asset's text and hands it to
 * DES.decrypt, while encrypt and decrypt wrap the DES calls so callers always get a value back
 * instead of an exception.
 */
package com.neo.game.fw.utils;

import com.badlogic.gdx.utils.Array;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.andengine.ui.activity.BaseGameActivity;

public class FileLoader {

	public static String readFileFromAssets(BaseGameActivity pGame, String filename) 
	{
		InputStreamReader inputStreamReader;
		BufferedReader bufferedReader;
		StringBuilder data = new StringBuilder();

		try 
		{
			inputStreamReader = new InputStreamReader(pGame.getAssets().open(filename));
			bufferedReader = new BufferedReader(inputStreamReader);

			String line = null;
			// Every line, including the last, is followed by '\n', so the result ends with a
			// newline; on a read error the text gathered so far, possibly empty, is returned.
			while ((line = bufferedReader.readLine()) != null) 
			{
				data.append(line);
				data.append('\n');
			}
			bufferedReader.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return data.toString();
	}

	public static String readEncryptFileFromAssets(BaseGameActivity pGame, DES pDes, String filename) 
	{
		// Stays null if reading or decryption throws, so callers get null rather than an
		// exception.
		String plaintext = null;

		try 
		{
			String ciphertext = FileLoader.readFileFromAssets(pGame, filename);
			plaintext = pDes.decrypt(ciphertext);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		return plaintext;
	}
	
	/**
	 * On failure the input value is returned unchanged and the message goes to RLog; decrypt
	 * behaves the same way.
	 */
	public static String encrypt(DES pDes, String pValue)
	{
		try {
			pValue = pDes.encrypt(pValue);
		} catch (Exception e) {
			RLog.e(e.getMessage());
		}		
		return pValue;
	}
	
	public static String decrypt(DES pDes, String pValue)
	{
		try {
			pValue = pDes.decrypt(pValue);
		} catch (Exception e) {
			RLog.e(e.getMessage());
		}		
		return pValue;
	}
	
	public static Array<String> getLines(BaseGameActivity pGame, String filename) 
	{
		InputStreamReader inputStreamReader;
		BufferedReader bufferedReader;
		Array<String> lines = new Array<String>();

		try 
		{
			inputStreamReader = new InputStreamReader(pGame.getAssets().open(filename));
			bufferedReader = new BufferedReader(inputStreamReader);

			String line = null;
			while ((line = bufferedReader.readLine()) != null) 
			{
				// Lines are stored without their terminators; an unreadable asset yields an empty
				// or partial array.
				lines.add(line);
			}
			bufferedReader.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return lines;
	}
}
