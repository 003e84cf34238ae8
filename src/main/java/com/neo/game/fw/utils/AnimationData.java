/*
 * Loads animation descriptions from JSON text assets, decrypting them first when a DES is given,
 * and caches each parsed result by path in a process-wide instance. newInstance must run before
 * load, since both load methods read that static instance; the one-argument load uses the DES
 * passed to newInstance.
 */
package com.neo.game.fw.utils;

import com.neo.game.fw.sprite.ZAnimationData;

import java.util.Hashtable;

import org.andengine.ui.activity.BaseGameActivity;
import org.json.JSONObject;

public class AnimationData
{

	private static AnimationData		mInstance;
	private Hashtable<String, ZAnimationData>		mAnimData;
	private BaseGameActivity	mGame;
	private DES	mDes;

	private AnimationData(BaseGameActivity pGame, DES pDes)
	{
		mGame = pGame;
		mDes = pDes;
		mAnimData = new Hashtable<String, ZAnimationData>();
	}

	public static AnimationData newInstance(BaseGameActivity pGame, DES pDes)
	{
		mInstance = new AnimationData(pGame, pDes);
		return mInstance;
	}

	/**
	 * Results are cached by path alone, so a later call with another DES returns the first result;
	 * on a read or parse failure null is returned and nothing is cached, so the next call retries.
	 */
	public static ZAnimationData load(DES pDes, String path)
	{
		ZAnimationData data = null;
		if (mInstance.mAnimData.containsKey(path))
		{
			data = mInstance.mAnimData.get(path);
		} else
		{
			try
			{
				String text;
				if (pDes != null)
				{
					text = FileLoader.readEncryptFileFromAssets(	mInstance.mGame, pDes,
						path);
				} else
				{
					text = FileLoader.readFileFromAssets(mInstance.mGame, path);
				}
				data = new ZAnimationData(new JSONObject(text));
				mInstance.mAnimData.put(path, data);
			} catch (Exception e)
			{
				e.printStackTrace();
				data = null;
			}
		}
		return data;
	}

	public static ZAnimationData load(String path)
	{
		return load(mInstance.mDes, path);
	}
}
