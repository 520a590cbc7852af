/*
 * An empty public class that declares no fields or methods.
 */
package com.lorvatix;

public class DataBindingInfo {}
