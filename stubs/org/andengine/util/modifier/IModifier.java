/* AndEngine stand-in (stubs/): written from the project's calls; nothing is ever drawn. */
package org.andengine.util.modifier;

/** A change applied to an item over engine time. */
public interface IModifier<T> {
	public boolean isFinished();

	public void reset();

	/** Advances by up to pSecondsElapsed and returns the seconds it used. */
	public float onUpdate(final float pSecondsElapsed, final T pItem);

	public static interface IModifierListener<T> {
		public void onModifierStarted(final IModifier<T> pModifier, final T pItem);

		public void onModifierFinished(final IModifier<T> pModifier, final T pItem);
	}
}
