package com.norvalia.GetSet

/**
 * One home-menu tile: its display name and drawable id. Loginlib fills one per menu code and reads
 * them back through the explicit getters and setters.
 */
class MenuDetail {
    private var menuName: String? = null
    private var imageId: Int = 0

    fun getMenuName(): String? {
        return menuName
    }

    fun setMenuName(menuName: String?) {
        this.menuName = menuName
    }

    fun getImageId(): Int {
        return imageId
    }

    fun setImageId(imageId: Int) {
        this.imageId = imageId
    }
}
