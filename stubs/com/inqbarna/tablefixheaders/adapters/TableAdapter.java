/*
 * Stand-in for the TableFixHeaders library (com.inqbarna:tablefixheaders, not served here): the
 * adapter contract of TableFixHeaders. Row -1 is the fixed header row and column -1 the fixed
 * first column; rows 0..getRowCount()-1 and columns 0..getColumnCount()-1 are the body.
 */
package com.inqbarna.tablefixheaders.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface TableAdapter {

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);

    int getRowCount();

    int getColumnCount();

    View getView(int row, int column, View convertView, ViewGroup parent);

    /** Width in pixels of a column (-1 = the fixed column). */
    int getWidth(int column);

    /** Height in pixels of a row (-1 = the header row). */
    int getHeight(int row);

    int getItemViewType(int row, int column);

    int getViewTypeCount();
}
