/* AndEngine stand-in (stubs/): written from the project's calls; nothing is ever drawn. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

/** A modifier of fixed duration that sets values between a start and an end. */
public abstract class DurationEntityModifier extends EntityModifier {
	protected final float mDuration;
	protected float mSecondsElapsed;
	private final IEaseFunction mEaseFunction;

	protected DurationEntityModifier(final float pDuration, final IEntityModifierListener pListener,
			final IEaseFunction pEaseFunction) {
		super(pListener);
		mDuration = pDuration;
		mEaseFunction = pEaseFunction;
	}

	@Override
	public void reset() {
		super.reset();
		mSecondsElapsed = 0;
	}

	@Override
	protected void onStart(final IEntity pItem) {
		onSetValues(pItem, 0);
	}

	@Override
	protected float onManagedUpdate(final float pSecondsElapsed, final IEntity pItem) {
		final float remaining = mDuration - mSecondsElapsed;
		final float used;
		if (pSecondsElapsed >= remaining) {
			used = Math.max(remaining, 0);
			mSecondsElapsed = mDuration;
		} else {
			used = pSecondsElapsed;
			mSecondsElapsed += used;
		}
		final float percentage;
		if (mDuration <= 0 || mSecondsElapsed >= mDuration) {
			percentage = 1;
		} else if (mEaseFunction != null) {
			percentage = mEaseFunction.getPercentage(mSecondsElapsed, mDuration);
		} else {
			percentage = mSecondsElapsed / mDuration;
		}
		onSetValues(pItem, percentage);
		if (mSecondsElapsed >= mDuration) {
			finish(pItem);
		}
		return used;
	}

	/** Sets the item's values for this fraction (0 to 1) of the change. */
	protected abstract void onSetValues(final IEntity pItem, final float pPercentage);

	protected static float span(final float pFrom, final float pTo, final float pPercentage) {
		return pFrom + (pTo - pFrom) * pPercentage;
	}
}
