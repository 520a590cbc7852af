/*
 * Holds the data-binding constant whose zero value stands for all properties.
 */
package com.lorvatix;

public class BR {
    public static final int _all = 0;
}
