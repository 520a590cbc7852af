/*
 * Holds one notification's description, id, image address and link, each empty by default.
 */
package com.lorvatix.Adapter

class NotificationGeSe() {
    var desc: String? = ""
    var smsid: String? = ""
    var image: String? = ""
    var imagelink: String? = ""
}
