/* AndEngine stand-in (stubs/): written from the project's calls; nothing is ever drawn. */
package org.andengine.entity.modifier;

import java.util.ArrayList;

import org.andengine.entity.IEntity;

/** Keeps the started/finished state and tells the listeners. */
public abstract class EntityModifier implements IEntityModifier {
	private final ArrayList<IModifierListener<IEntity>> mListeners = new ArrayList<IModifierListener<IEntity>>();
	protected boolean mStarted;
	protected boolean mFinished;

	protected EntityModifier(final IEntityModifierListener pListener) {
		if (pListener != null) {
			mListeners.add(pListener);
		}
	}

	@Override
	public boolean isFinished() {
		return mFinished;
	}

	@Override
	public void reset() {
		mStarted = false;
		mFinished = false;
	}

	/** Starts on the first update; returns the seconds used of pSecondsElapsed. */
	@Override
	public final float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if (mFinished) {
			return 0;
		}
		if (!mStarted) {
			onStart(pItem);
			start(pItem);
		}
		return onManagedUpdate(pSecondsElapsed, pItem);
	}

	/** Runs before the listeners hear of the start. */
	protected void onStart(final IEntity pItem) {
	}

	protected abstract float onManagedUpdate(final float pSecondsElapsed, final IEntity pItem);

	private void start(final IEntity pItem) {
		mStarted = true;
		for (final IModifierListener<IEntity> listener : new ArrayList<IModifierListener<IEntity>>(mListeners)) {
			listener.onModifierStarted(this, pItem);
		}
	}

	protected void finish(final IEntity pItem) {
		mFinished = true;
		for (final IModifierListener<IEntity> listener : new ArrayList<IModifierListener<IEntity>>(mListeners)) {
			listener.onModifierFinished(this, pItem);
		}
	}
}
