package com.norvalia.GetSet

/**
 * One drawer entry: title and drawable id (0 for the logout entry, which has no icon).
 */
class drawer_listview_item {
    var title: String? = null
    var icon: Int = 0

    fun setDrawerMenuTitle(title: String) {
        this.title = title
    }

    fun setDrawerMenuIcon(icon: Int) {
        this.icon = icon
    }
}
