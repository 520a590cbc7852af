/*
 * Wraps an ArrayAdapter so a screen can fill the spinner from a plain string array in one call;
 * the three constructors only pass through to Spinner, so the view can also be inflated from XML.
 */
package com.lorvatix.Adapter

import android.content.Context
import android.util.AttributeSet
import android.widget.ArrayAdapter
import android.widget.Spinner

import java.util.ArrayList

/**
 * Spinner that shows a hint as its first entry. initializeStringValues puts the hint in front of
 * the given values, so position 0 (and selectedItem equal to the hint) means nothing was chosen.
 */
class CustomSpinner : Spinner {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun initializeStringValues(values: Array<String>, hint: String) {
        val items = ArrayList<String>()
        // The real choices sit at positions 1 to n, so values[i] is at position i+1; with three
        // values, position 3 is values[2].
        items.add(hint)
        items.addAll(values)
        val adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, items)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        setAdapter(adapter)
        setSelection(0)
    }
}
