/*
 * Supplies grid items from a pool, creating them through the subclass's newItem and painting them
 * through drawView. mVisibleItems holds the live items in position order; getItem returns or
 * creates one, while setTotals grows or trims that list to a new count and then notifies the
 * registered callback. mCount is only what getCount reports and is not tied to the list's size.
 */
package com.neo.game.config;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.neo.game.fw.ui.IMAdapter;
import com.neo.game.fw.utils.MUtil;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.util.call.Callback;

public abstract class MGVAdapter<T extends RectangularShape> implements IMAdapter<T> {

    // variables
    protected int                mCount        = 1;
    protected Callback<Void>     mCallBack;
    protected Array<T>           mVisibleItems = new Array<T>();

    // objects, factories, pools
    protected Pool<T> mPool = new Pool<T>() {
        @Override
        protected T newObject() {
            return MGVAdapter.this.newItem();
        }
    };

    protected abstract T newItem();

    public MGVAdapter(int pCount) {
        this();
        this.mCount = pCount;
    }

    public MGVAdapter() {
    }

    @Override
    public T getItem(int position) {
        T item;
        // A position at or past the list's end gets a pooled item appended at the end, so index
        // and position agree only when positions are requested in ascending order from 0 without
        // gaps.
        if (position >= mVisibleItems.size) {
            item = mPool.obtain();
            mVisibleItems.add(item);
            MUtil.visible(item, true);
            drawView(item, position);
        } else {
            item = mVisibleItems.get(position);
            MUtil.visible(item, true);
        }

        return item;
    }

    protected abstract void drawView(T pView, int pPosition);

    public void setTotals(int pCount) {
        mCount             = pCount;
        int currentVisible = mVisibleItems.size;
        int i;
        for (i = 0; i < pCount; i++) {
            if (i >= currentVisible) {
                T item = mPool.obtain();
                drawView(item, i);
                mVisibleItems.add(item);
            }
        }
        // Surplus items are removed from the end, hidden, then freed, so a recycled item stays
        // hidden until getItem shows it.
        for (i = currentVisible - 1; i >= pCount; i--) {
            T item = mVisibleItems.removeIndex(i);
            if (item != null) {
                MUtil.visible(item, false);
                mPool.free(item);
            }
        }
        if (mCallBack != null) {
            mCallBack.onCallback(null);
        }
    }

    public Array<T> getItems() {
        return mVisibleItems;
    }

    @Override
    public int getCount() {
        return mCount;
    }

    public void setCallBack(Callback<Void> pCallBack) {
        this.mCallBack = pCallBack;
    }
}
