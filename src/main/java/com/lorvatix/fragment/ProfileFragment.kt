package com.lorvatix.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import com.norvalia.BaseActivity
import com.lorvatix.ChangePassword
import com.lorvatix.ChangeSMSPin
import com.lorvatix.EditProfile
import com.lorvatix.NotificationList
import com.lorvatix.R

/**
 * Profile tab of HomePage (fragment_profile): My profile opens EditProfile, Change password opens
 * ChangePassword, SMS PIN opens ChangeSMSPin, the bell opens NotificationList and Logout logs the
 * member out through the hosting BaseActivity. EditProfile, ChangePassword and ChangeSMSPin come
 * back to HomePage with backpage "support", which reselects this tab.
 */
class ProfileFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_profile, container, false)

        view.findViewById<LinearLayout>(R.id.ll_my_profile).setOnClickListener {
            startActivity(Intent(requireActivity(), EditProfile::class.java))
            requireActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
        }
        view.findViewById<LinearLayout>(R.id.ll_change_pass).setOnClickListener {
            startActivity(Intent(requireActivity(), ChangePassword::class.java))
            requireActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
        }
        view.findViewById<LinearLayout>(R.id.ll_sms_pass).setOnClickListener {
            startActivity(Intent(requireActivity(), ChangeSMSPin::class.java))
            requireActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
        }
        view.findViewById<ImageView>(R.id.img_notification).setOnClickListener {
            startActivity(Intent(requireActivity(), NotificationList::class.java))
            requireActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
        }
        view.findViewById<LinearLayout>(R.id.ll_logout).setOnClickListener {
            // The hosting HomePage is a BaseActivity; its logout sends DoLogout and then opens the
            // login screen.
            (requireActivity() as BaseActivity).logout(requireActivity())
        }
        return view
    }
}
