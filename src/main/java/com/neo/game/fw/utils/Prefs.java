/*
 * Thin wrapper over one private SharedPreferences file with a single long-lived editor. Each save
 * either commits at once or marks the data changed so a later commit writes it; because the editor
 * is shared, any commit also writes every change staged before it. getEncrypt and saveEncrypt pass
 * string values through FileLoader's DES helpers.
 */
package com.neo.game.fw.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences utils
 * 
 */
public class Prefs {

	private SharedPreferences mPrefs;
	private SharedPreferences.Editor mEditor;
	/**
	 * Set by saves that skip auto-commit; commit does nothing while it is false.
	 */
	private boolean mDataChanged;

	public Prefs(Context pContext, String pFileName) {
		mPrefs = pContext.getSharedPreferences(pFileName, Context.MODE_PRIVATE);
		mEditor = mPrefs.edit();
		mEditor.commit();
	}

	public void saveInteger(String pKey, int pValue, boolean pAutoCommit) {
		mEditor.putInt(pKey, pValue);
		checkCommit(pAutoCommit);
	}

	public int getInteger(String pKey, int pDefault) {
		return mPrefs.getInt(pKey, pDefault);
	}

	public void saveFloat(String pKey, float pValue, boolean pAutoCommit) {
		mEditor.putFloat(pKey, pValue);
		checkCommit(pAutoCommit);
	}

	public float getFloat(String pKey, float pDefault) {
		return mPrefs.getFloat(pKey, pDefault);
	}

	public void saveLong(String pKey, long pValue, boolean pAutoCommit) {
		mEditor.putLong(pKey, pValue);
		checkCommit(pAutoCommit);
	}

	public long getLong(String pKey, long pDefault) {
		return mPrefs.getLong(pKey, pDefault);
	}

	public void saveBoolean(String pKey, boolean pValue, boolean pAutoCommit) {
		mEditor.putBoolean(pKey, pValue);
		checkCommit(pAutoCommit);
	}

	public boolean getBoolean(String pKey, boolean pDefault) {
		return mPrefs.getBoolean(pKey, pDefault);
	}

	public void saveString(String pKey, String pValue, boolean pAutoCommit) {
		mEditor.putString(pKey, pValue);
		checkCommit(pAutoCommit);
	}

	public String getString(String pKey, String pDefault) {
		return mPrefs.getString(pKey, pDefault);
	}

	public void clear() {
		mEditor.clear();
		// Commits immediately, whatever auto-commit choice earlier saves made, and leaves
		// mDataChanged as is.
		mEditor.commit();
	}

	public void commit() {
		if (!mDataChanged)
			return;
		mEditor.commit();
		mDataChanged = false;
	}

	public void removeKey(String pKey, boolean pAutoCommit) {
		mEditor.remove(pKey);
		checkCommit(pAutoCommit);
	}

	/**
	 * An auto-commit leaves mDataChanged untouched, so a flag set by an earlier staged save stays
	 * set.
	 */
	private void checkCommit(boolean pAutoCommit) {
		if (pAutoCommit) {
			mEditor.commit();
		} else {
			mDataChanged = true;
		}
	}

	public String getEncrypt(DES pDes, String pKey, String pDefault) {
		String s = mPrefs.getString(pKey, pDefault);
		// The default also goes through decryption; if that fails, FileLoader.decrypt hands back
		// the stored or default text unchanged.
		s = FileLoader.decrypt(pDes, s);
		return s;
	}

	public void saveEncrypt(DES pDes, String pKey, String pValue, boolean pAutoCommit) {
		pValue = FileLoader.encrypt(pDes, pValue);
		mEditor.putString(pKey, pValue);
		checkCommit(pAutoCommit);
	}

}
