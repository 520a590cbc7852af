/*
 * Supplies banner pages to a ViewPager from an array of image URLs, inflating each page from
 * item_banner and filling it through Glide. Both the page count and the page body check whether
 * slides is empty, so five blank banner pages appear until there are URLs to show.
 */
package com.lorvatix.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.lorvatix.R

class CollectionSliderimage(
    var slides: Array<String>,
    var context: android.content.Context
) : PagerAdapter() {

    var layoutInflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    // Five placeholder pages are shown while no slides are available
    override fun getCount(): Int {
        return if (slides.size > 0) slides.size else 5
    }

    /**
     * This is a match only because instantiateItem returns the inflated page view itself as its
     * key object.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = layoutInflater.inflate(R.layout.item_banner, container, false)

        val slideimage: ImageView = view.findViewById(R.id.sliderimage) as ImageView

        if (slides.size > 0) {

            var url = slides[position]
            // Glide shows the progress placeholder until the image at this index loads; with no
            // slides, the ImageView keeps whatever the layout gives it.
            Glide.with(context).load(slides[position]).placeholder(R.drawable.ic_placeholder_progress)
                .into(slideimage)

        }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

}
