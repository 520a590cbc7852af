/*
 * Stand-in for the TableFixHeaders library (com.inqbarna:tablefixheaders, not served here): the
 * base adapter, which keeps the observers TableFixHeaders registers.
 */
package com.inqbarna.tablefixheaders.adapters;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

public abstract class BaseTableAdapter implements TableAdapter {

    private final DataSetObservable observable = new DataSetObservable();

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    /** Tells the attached table to rebuild its cells. */
    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }
}
