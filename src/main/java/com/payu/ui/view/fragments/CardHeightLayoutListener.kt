/*
 * Layout callback that pushes a card list height into the fragment's view model, then asks the
 * fragment to re-check its list size. A height saved in ViewUtils is preferred; otherwise the
 * fragment's root view is measured.
 */
package com.payu.ui.view.fragments

import android.view.ViewTreeObserver
import com.payu.ui.model.utils.ViewUtils

class CardHeightLayoutListener(private val fragment: CardListFragment): ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        fragment.context?.let {
            // Hands this observer to the fragment, which keeps the reference.
            fragment.viewTreeObserver = this
            // The all-cards layout and the layout with the add-card entry each use their own saved
            // height. A saved value of zero or less falls back to measuring.
            if (fragment.isAllCard) {
                if (ViewUtils.savedCardHeight > 0) {
                    fragment.cardListViewModel?.setHeight(ViewUtils.savedCardHeight)
                } else {
                    fragment.cardListViewModel?.setHeight(
                        fragment.mView?.measuredHeight!!
                    )
                }
            } else {
                if (ViewUtils.savedCardHeightWithAddCard > 0) {
                    fragment.cardListViewModel?.setHeight(ViewUtils.savedCardHeightWithAddCard)
                } else {
                    if (fragment.totalOptionHeightWithAddCard == 0) {
                        // Measure the view height only once and reuse it afterwards
                        fragment.totalOptionHeightWithAddCard = fragment.mView?.measuredHeight!!
                    }
                    fragment.cardListViewModel?.setHeight(fragment.totalOptionHeightWithAddCard)

                }
            }
            // Runs after each height update, but only while the fragment still has a context.
            fragment.checkListSize()
        }
    }
}
