/*
 * Holds four string fields that start out empty; nothing in this code fills them.
 */
package com.lorvatix

class MINIStatemntGese {
    var date : String = ""
    var txntyp : String = "";
    var amount : String = "";
    var narration : String = "";
}
