package com.norvalia.GetSet

/**
 * Pairs a circle name with an id; toString returns just the name, which views that render items by
 * toString will show.
 */
class CircleListGeSe {
    var circleName:String = ""
    var circleId = 0

    override fun toString():String {
        return circleName
    }

}
