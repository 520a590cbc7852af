/*
 * Stand-in for the AwesomeDialog library (com.awesomedialog.blennersilva, not served here): the
 * action run when a dialog button is clicked.
 */
package com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces;

public interface Closure {
    void exec();
}
