package com.norvalia.GetSet

/**
 * One home-menu tile: its display name and drawable id. Loginlib fills one per menu code.
 */
class MenuDetail {
    var menuName: String? = null
    var imageId: Int = 0
}
