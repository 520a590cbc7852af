package com.norvalia.GetSet

/**
 * Holds a menu icon, its name from the constructor, and an optional serviceId.
 */
class listview_data (var menuicon :Int,menuname:String){

    var serviceId: String? = null
    var namemenu: String? = menuname
}
