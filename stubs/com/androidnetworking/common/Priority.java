/*
 * Stand-in for the Fast Android Networking library (not served here): the request priority.
 * Only the value the app uses is declared; every request runs on the same background pool.
 */
package com.androidnetworking.common;

public enum Priority {
    HIGH
}
