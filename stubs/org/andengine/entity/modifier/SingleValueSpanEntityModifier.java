/* AndEngine stand-in (stubs/): written from the project's calls; nothing is ever drawn. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

/** Changes one value of the item from a start to an end. */
public abstract class SingleValueSpanEntityModifier extends DurationEntityModifier {
	private final float mFrom;
	private final float mTo;

	protected SingleValueSpanEntityModifier(final float pDuration, final float pFrom, final float pTo,
			final IEntityModifierListener pListener, final IEaseFunction pEaseFunction) {
		super(pDuration, pListener, pEaseFunction);
		mFrom = pFrom;
		mTo = pTo;
	}

	@Override
	protected void onSetValues(final IEntity pItem, final float pPercentage) {
		onSetValue(pItem, span(mFrom, mTo, pPercentage));
	}

	protected abstract void onSetValue(final IEntity pItem, final float pValue);
}
