/*
 * Shows the splash icon fading in while it rises from one icon-height below its resting place,
 * then opens Loginactivity after a fixed delay and finishes. onCreate inflates the binding before
 * startAnimation runs, because startAnimation reads the icon view through it. The back key sends
 * the user to the home screen instead.
 */
package com.lorvatix

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation

import androidx.appcompat.app.AppCompatActivity

import com.lorvatix.databinding.ActivitySplashBinding

class SplashActivity : AppCompatActivity() {

    lateinit var binding: ActivitySplashBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lateinit binding throws if it is read before this assignment, so it must stay ahead
        // of startAnimation.
        binding = ActivitySplashBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        startAnimation()

        // The 2200 ms delay is longer than the 1000 ms animation, so the icon settles before login
        // opens. finish drops the splash from the back stack.
        Handler().postDelayed({
            val intent = Intent(this, Loginactivity::class.java)
            startActivity(intent)
            finish()
        }, 2200)


    }

    fun startAnimation(){
        // With true, both child animations share the interpolator that is set on the set below.
        val animation = AnimationSet(true)
        var animation1 = AlphaAnimation(0f, 1.0f)
        animation1.duration= 1000
        animation1.fillAfter= true

        // The Y offset runs from 1.0 to 0 of the view's own height: the icon starts one height
        // lower and slides up. X stays at 0.
        var animation2 = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.0f)
        animation2.duration= 1000
        animation2.fillAfter= true

        animation.addAnimation(animation1)
        animation.addAnimation(animation2)

        animation.interpolator = AccelerateDecelerateInterpolator()

        binding.ivSplashIcon.startAnimation(animation)
        binding.ivSplashIcon.visibility= View.VISIBLE
    }

    /**
     * After the default back handling, a home-category intent is launched and this activity
     * finishes, so the app goes to the background.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }
}
