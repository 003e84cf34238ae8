/* AndEngine stand-in (stubs/): written from the project's calls; nothing is ever drawn. */
package org.andengine.entity.modifier;

import java.util.ArrayList;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.IModifier;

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
	public void addModifierListener(final IModifierListener<IEntity> pModifierListener) {
		mListeners.add(pModifierListener);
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

	protected void start(final IEntity pItem) {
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

	static float totalDuration(final IModifier<?>[] pModifiers, final boolean pSum) {
		float duration = 0;
		for (final IModifier<?> modifier : pModifiers) {
			duration = pSum ? duration + modifier.getDuration() : Math.max(duration, modifier.getDuration());
		}
		return duration;
	}
}
