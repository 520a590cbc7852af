/*
 * Profile tab that only wires rows of its layout to other screens and to logout, keeping no state
 * between views. Each navigation row goes through open, which starts the screen from the host
 * activity with a slide-in animation. Logout is delegated to the host, which must be a
 * BaseActivity or the cast throws.
 */
package com.lorvatix.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.norvalia.BaseActivity
import com.lorvatix.ChangePassword
import com.lorvatix.ChangeSMSPin
import com.lorvatix.EditProfile
import com.lorvatix.NotificationList
import com.lorvatix.R
import com.lorvatix.databinding.FragmentProfileBinding

/**
 * Profile tab of HomePage (fragment_profile): My profile opens EditProfile, Change password opens
 * ChangePassword, SMS PIN opens ChangeSMSPin, the bell opens NotificationList and Logout logs the
 * member out through the hosting BaseActivity. EditProfile, ChangePassword and ChangeSMSPin come
 * back to HomePage with backpage "support", which reselects this tab.
 */
class ProfileFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        val binding = FragmentProfileBinding.inflate(inflater, container, false)

        binding.llMyProfile.setOnClickListener { open(EditProfile::class.java) }
        binding.llChangePass.setOnClickListener { open(ChangePassword::class.java) }
        binding.llSmsPass.setOnClickListener { open(ChangeSMSPin::class.java) }
        binding.imgNotification.setOnClickListener { open(NotificationList::class.java) }
        // The hosting HomePage is a BaseActivity; its logout sends DoLogout and then opens the
        // login screen.
        binding.llLogout.setOnClickListener { (requireActivity() as BaseActivity).logout(requireActivity()) }
        return binding.root
    }

    /**
     * The transition is set on the host activity straight after startActivity, so it applies to
     * that start.
     */
    private fun open(screen: Class<*>) {
        startActivity(Intent(requireActivity(), screen))
        requireActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
    }
}
