/*
 * Keeps a list of visible items taken from a pool, where newItem creates an item and drawView
 * fills one for a position.
 */
package com.neo.game.fw.ui;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.neo.game.fw.utils.MUtil;

import org.andengine.entity.shape.RectangularShape;

public abstract class MGVAdapter<T extends RectangularShape>
		implements IMAdapter<T> {
	protected int mCount = 1;
	protected Array<T> mVisibleItems = new Array<T>();
	protected Pool<T> mPool = new Pool<T>() {

		@Override
		protected T newObject() {
			return newItem();
		}
	};

	@Override
	public T getItem(int position) {
		T item;
		// A position past the end of the list appends one pooled item and draws it for that
		// position.
		if (position >= mVisibleItems.size) {
			item = mPool.obtain();
			mVisibleItems.add(item);
			MUtil.visible(item, true);
			drawView(item, position);
		} else {
			// An existing item is only made visible again, not redrawn.
			item = mVisibleItems.get(position);
			MUtil.visible(item, true);
		}
		return item;
	}

	/**
	 * Grows the list by drawing new pooled items for positions from size up to pCount-1, then
	 * shrinks it from the end by hiding and freeing extras; for example, 5 items with pCount 3
	 * frees items 4 and 3.
	 */
	public void setTotals(int pCount) {
		mCount = pCount;
		int size = mVisibleItems.size;
		T item;
		for (int i = 0; i < pCount; i++) {
			if (i >= size) {
				item = mPool.obtain();
				drawView(item, i);
				mVisibleItems.add(item);
			}
		}
		for (int i = size - 1; i >= mCount; i--) {
			item = mVisibleItems.removeIndex(i);
			if (item != null) {
				MUtil.visible(item, false);
				mPool.free(item);
			}
		}
	}

	public Array<T> getItems() {
		return mVisibleItems;
	}

	@Override
	public int getCount() {
		return mCount;
	}

	protected abstract T newItem();

	protected abstract void drawView(T pItem, int pPosition);

	public MGVAdapter(int pCount) {
		this();
		mCount = pCount;
	}

	public MGVAdapter() {
	}
}
