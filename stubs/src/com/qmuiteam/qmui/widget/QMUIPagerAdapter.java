/*
 * Stand-in for QMUI Android 1.x's QMUIPagerAdapter: the registry serves only QMUI 2.x, which is
 * built on androidx and cannot be used with the support library. Subclasses build a page's item
 * once in hydrate (it is kept per position), show it in populate and take it away in destroy.
 */
package com.qmuiteam.qmui.widget;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

public abstract class QMUIPagerAdapter extends PagerAdapter {

    private final SparseArray<Object> mItems = new SparseArray<>();

    protected abstract Object hydrate(ViewGroup container, int position);

    protected abstract void populate(ViewGroup container, Object item, int position);

    protected abstract void destroy(ViewGroup container, int position, Object item);

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        Object item = mItems.get(position);
        if (item == null) {
            item = hydrate(container, position);
            mItems.put(position, item);
        }
        populate(container, item, position);
        return item;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        destroy(container, position, object);
    }
}
