/*
 * Builds the home tab. It inflates the layout, wires the WhatsApp, add-money and notification
 * buttons, and shows the firm name, balance, outstanding amount and a scrolling news footer.
 * Service icons come from lists shared through Constvalue; when any of the five is null or empty,
 * Loginlib rebuilds them through setHashMap and then setFunctions, and rights codes decide whether
 * a credit card entry is added. Each list then feeds a three-column grid whose section is shown or
 * hidden by the list's contents. Two banner pagers show bannerList, createslideshow starts a Timer
 * that pages the top one, and onDestroyView cancels it.
 */
package com.lorvatix.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.norvalia.BaseActivity
import com.norvalia.BaseActivity.Constvalue
import com.norvalia.GetSet.AdapterHomepageGeSe
import com.norvalia.GetSet.BannerImagesGeSe
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.GetSet.CommonGeSe.GeSe.RTLevel
import com.norvalia.GetSet.CommonGeSe.GeSe.bal
import com.norvalia.GetSet.CommonGeSe.GeSe.chatTitle
import com.norvalia.GetSet.CommonGeSe.GeSe.firm
import com.norvalia.GetSet.CommonGeSe.GeSe.membertype
import com.norvalia.GetSet.CommonGeSe.GeSe.mobno
import com.norvalia.GetSet.CommonGeSe.GeSe.outstanding
import com.norvalia.GetSet.CommonGeSe.GeSe.stmsg
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.lorvatix.Adapter.CollectionSliderimage
import com.lorvatix.HomePage
import com.lorvatix.Loginlib
import com.lorvatix.NotificationList
import com.lorvatix.R
import com.lorvatix.TopupRequest
import com.nornenix.adpter.HomePageAdapter
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator

import java.util.Arrays
import java.util.Timer
import java.util.TimerTask

class HomeFragment : Fragment() {
    var lv: AdapterHomepageGeSe? = null
    var rechargeiconArray: ArrayList<AdapterHomepageGeSe>? = null
    var Userno: String = ""
    var mobileno: String? = null
    var tokenId: String? = null
    var logourl: String? = null
    var vpslider: ViewPager? = null
    var baseActivity: BaseActivity? = null

    private var loginlib: Loginlib? = null
    var imgbal: ImageView? = null
    private var bannerImagesarraylist: List<BannerImagesGeSe>? = null

    var txtmoney: TextView? = null
    var whatsappfab: FloatingActionButton? = null
    /**
     * Read once when the fragment object is constructed, so a view recreated from the same
     * instance does not pick up a later change to stmsg.
     */
    var newsInfo: String = stmsg

    var homeActivity: HomePage = HomePage()
    var requestId: String = ""


    /**
     * Index of the next page the slideshow shows; only the runnable posted in createslideshow
     * reads and advances it.
     */
    private var current_position = 0

    lateinit var transfermenulist: RecyclerView
    lateinit var rechargelist: RecyclerView
    lateinit var paybilllist: RecyclerView
    lateinit var otherutilist: RecyclerView
    lateinit var bookinglist: RecyclerView
    lateinit var txt_paybill: TextView
    lateinit var txtDigitalBanking: TextView
    var textViewMarqToLeft: TextView? = null
    var envirenment: String? = null
    /**
     * Kept so onDestroyView can cancel the slideshow that createslideshow started.
     */
    var timer: Timer? = null
    var image: Boolean = true
    lateinit var cardDigital: CardView


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val v = inflater.inflate(R.layout.fragment_home, container, false)


        bannerImagesarraylist = ArrayList()
        transfermenulist = v.findViewById(R.id.rv_transfermoney)
        rechargelist = v.findViewById(R.id.rv_recharge)
        paybilllist = v.findViewById(R.id.rv_paybill)
        otherutilist = v.findViewById(R.id.rv_otherutility)
        bookinglist = v.findViewById(R.id.rv_booking)
        whatsappfab = v.findViewById(R.id.fab_whatsapp)
        txt_paybill = v.findViewById(R.id.txt_paybill)
        txtDigitalBanking = v.findViewById(R.id.txt_deigital_banking)
        textViewMarqToLeft = v.findViewById(R.id.home_foter)
        cardDigital = v.findViewById(R.id.card_digital)
        vpslider= v.findViewById(R.id.viewpager)



        var homeiconArray= ArrayList<AdapterHomepageGeSe?>()


        loginlib = Loginlib(requireContext())

        baseActivity = BaseActivity()


        // Opens a wa.me chat link built from chatTitle with ACTION_VIEW, letting the system pick
        // the app that handles the link.
        whatsappfab?.setOnClickListener {

            val uri: String = "https://wa.me/+91 " + chatTitle
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(uri)
            startActivity(intent)
        }


        homeActivity.loadHomeFragment()

        v.findViewById<LinearLayout>(R.id.ll_add_money).setOnClickListener {
            val intent= Intent(requireContext(), TopupRequest::class.java)
            startActivity(intent)
        }
        // Starts the notification list and finishes the hosting activity, so Back from that list
        // does not return to this screen.
        v.findViewById<ImageView>(R.id.img_notification).setOnClickListener {
            val intent = Intent(requireActivity(), NotificationList::class.java)
            startActivity(intent)
            requireActivity().finish()
        }


        // The outstanding text takes its colour from its first character: "-250" is shown red and
        // "120" green.
        v.findViewById<TextView>(R.id.txt_os).setText(outstanding)
        if (outstanding.startsWith("-", true)) {
            v.findViewById<TextView>(R.id.txt_os)?.setTextColor(requireActivity().getColor(R.color.red_900))
        } else {
            v.findViewById<TextView>(R.id.txt_os)?.setTextColor(requireActivity().getColor(R.color.green_800))
        }

        // The lower banner pager gets its own adapter over the same bannerList and a dots
        // indicator, but no timer, so it only moves when swiped.
        val adpterhomSlider =
            CollectionSliderimage(bannerList, requireContext())
        val viewPager = v.findViewById<ViewPager>(R.id.viewpager_second_banner)
        viewPager.adapter = adpterhomSlider
        val dots_indicator = v.findViewById<DotsIndicator>(R.id.dots_indicator_2)
        dots_indicator.attachTo(v.findViewById(R.id.viewpager_second_banner))


        // createslideshow drives this top pager, so its adapter has to be set before the slideshow
        // starts.
        val adapter = CollectionSliderimage(bannerList, requireContext())
        vpslider!!.adapter = adapter
        val dots_indicator2 = v.findViewById<DotsIndicator>(R.id.dots_indicator)
        dots_indicator2.attachTo(vpslider!!)
        createslideshow()




        // Rebuild the service lists when any cached icon list is missing or empty
        if (Constvalue.homeiconArray == null || Constvalue.homeiconArray?.isEmpty() == true || Constvalue.digitalbankiconArray == null || Constvalue.digitalbankiconArray?.isEmpty() == true ||
            Constvalue.rechargeiconArray == null || Constvalue.rechargeiconArray?.isEmpty() == true || Constvalue.bookingiconArray== null ||              Constvalue.bookingiconArray?.isEmpty() == true||  Constvalue.otherutilityiconArray== null ||              Constvalue.otherutilityiconArray?.isEmpty() == true
        ) {


            // setHashMap runs before setFunctions, and setFunctions refills the Constvalue lists
            // used below.
            loginlib!!.setHashMap()
            loginlib!!.setFunctions()


            // A credit card entry is appended to rechargeiconArray when rights holds any of the
            // three codes; the !! throws if GeSe.rights is null or that list is still null.
            if (checkArray(GeSe.rights!!, "459")
                || checkArray(GeSe.rights!!, "472")
                || checkArray(GeSe.rights!!, "487")
            ) {
                lv = AdapterHomepageGeSe()
                lv!!.id = R.drawable.creditcard
                lv!!.name = resources.getString(R.string.creditcard)
                Constvalue.rechargeiconArray!!.add(lv!!)
            }


            checkArray(GeSe.rights!!, "424")

        }


        // Each grid gets an adapter only when its list and the context are both present; with a
        // null adapter the RecyclerView draws no items. rechargeiconArray feeds the pay-bill grid.
        val adapterPaybill= if (Constvalue.rechargeiconArray != null && context != null)  HomePageAdapter(context!!,  Constvalue.rechargeiconArray!!) else null
        // A three-column grid whose own vertical scrolling is turned off.
        paybilllist.layoutManager = object : GridLayoutManager(context, 3) { override fun canScrollVertically(): Boolean { return false } }
        paybilllist.itemAnimator = DefaultItemAnimator()
        paybilllist.adapter = adapterPaybill

        // Null and empty lists are handled alike and both hide the pay-bill heading and grid; only
        // a non-empty list shows them.
        if (Constvalue.rechargeiconArray != null) {
            if (Constvalue.rechargeiconArray!!.isNotEmpty()) {
                paybilllist.visibility = View.VISIBLE
                txt_paybill.visibility = View.VISIBLE
            } else {
                paybilllist.visibility = View.GONE
                txt_paybill.visibility = View.GONE
            }
        } else {
            paybilllist.visibility = View.GONE
            txt_paybill.visibility = View.GONE
        }

        // The other-utility and booking grids have no visibility switch here, so a missing list
        // just leaves an empty grid.
        val adapterOther= if (Constvalue.otherutilityiconArray != null && context != null)  HomePageAdapter(context!!,  Constvalue.otherutilityiconArray!!) else null
        otherutilist.layoutManager = object : GridLayoutManager(context, 3) { override fun canScrollVertically(): Boolean { return false } }
        otherutilist.itemAnimator = DefaultItemAnimator()
        otherutilist.adapter = adapterOther

        val adapterBooking= if (Constvalue.bookingiconArray != null && context != null)  HomePageAdapter(context!!,  Constvalue.bookingiconArray!!) else null
        bookinglist.layoutManager = object : GridLayoutManager(context, 3) { override fun canScrollVertically(): Boolean { return false } }
        bookinglist.itemAnimator = DefaultItemAnimator()
        bookinglist.adapter = adapterBooking



        // The digital banking heading and its card follow the same rule: they are shown only for a
        // non-empty digitalbankiconArray.
        if (Constvalue.digitalbankiconArray != null) {
            if (Constvalue.digitalbankiconArray!!.isNotEmpty()) {
                txtDigitalBanking.visibility = View.VISIBLE
                cardDigital.visibility = View.VISIBLE
            } else {
                txtDigitalBanking.visibility = View.GONE
                cardDigital.visibility = View.GONE
            }
        } else {
            txtDigitalBanking.visibility = View.GONE
            cardDigital.visibility = View.GONE
        }

        // Unlike the other grids, the digital banking items are bound through Adpterhomtopicon.
        val adapterTransfer= if (Constvalue.digitalbankiconArray != null && context != null)  Adpterhomtopicon(context!!,  Constvalue.digitalbankiconArray!!) else null
        transfermenulist.layoutManager = object : GridLayoutManager(context, 3) { override fun canScrollVertically(): Boolean { return false } }
        transfermenulist.itemAnimator = DefaultItemAnimator()
        transfermenulist.adapter = adapterTransfer


        // Only for this one mobile number, a KYC entry is appended to the shared homeiconArray
        // before that list is bound below; the !! throws if the list is null.
        if (mobno.equals("9000000001")){
            var lv = AdapterHomepageGeSe()
            lv!!.name = requireActivity().getString(R.string.txt_kyc)
            lv!!.id = R.drawable.ic_qrcode
            Constvalue.homeiconArray!!.add(lv!!)
        }


        // homeiconArray is the list that the grid named rechargelist shows.
        val adapter_lst= if (Constvalue.homeiconArray != null && context != null)  HomePageAdapter(context!!,  Constvalue.homeiconArray!!) else null
        rechargelist.layoutManager = object : GridLayoutManager(context, 3) { override fun canScrollVertically(): Boolean { return false } }
        rechargelist.itemAnimator = DefaultItemAnimator()
        rechargelist.adapter = adapter_lst

        // The recharge heading stays visible only when membertype equals RTLevel.
        if(membertype != RTLevel){
            v.findViewById<TextView>(R.id.txt_recharge).visibility= View.GONE
        }

        v.findViewById<TextView>(R.id.txt_firmname).setText(firm)
        v.findViewById<TextView>(R.id.txt_balance).setText(bal)

        // An empty newsInfo hides the whole footer. Otherwise the text is shown as a single
        // selected line, because a marquee TextView only scrolls while it is selected.
        if (newsInfo == "") {
            v.findViewById<LinearLayout>(R.id.ll_home_footer)?.visibility = (View.GONE)
        } else {
            v.findViewById<LinearLayout>(R.id.ll_home_footer)?.visibility = (View.VISIBLE)
            textViewMarqToLeft?.isSelected = true
            textViewMarqToLeft?.isSingleLine = true
            textViewMarqToLeft?.text = newsInfo
        }
        return v


    }
    /**
     * Spreads arr into a list and scans it for an equal element; an empty array gives false.
     */
    fun checkArray(arr: Array<String>, targetValue: String): Boolean {
        return Arrays.asList(*arr).contains(targetValue)
    }

    // The slideshow's Timer runs on its own thread: it stops with the view it pages, or every
    // reload of this tab would leave one more running.
    override fun onDestroyView() {
        super.onDestroyView()
        timer?.cancel()
    }

    fun createslideshow() {
        // Handler() binds to the calling thread's looper, here the main thread from onCreateView,
        // so page changes posted from the timer thread run on the UI thread.
        val handler = Handler()
        val runnable = Runnable {
            // Wraps after the fifth page to match the five URLs in bannerList: pages go 0, 1, 2,
            // 3, 4, then the position reaches 5 and resets to 0.
            if (current_position == 5) {
                current_position = 0
            }
            // Post-increment shows current_position, then advances it for the next tick.
            vpslider!!.setCurrentItem(current_position++, true)
        }
        timer = Timer() // This will create a new Thread
        // The first page change comes after 300 ms, then one every 4000 ms until timer is
        // cancelled.
        timer!!.schedule(object : TimerTask() {
            // task to be scheduled
            override fun run() {
                handler.post(runnable)
            }
        }, 300, 4000)
    }

    /**
     * Five banner image URLs shared by both pagers; the slideshow's wrap at 5 depends on this
     * count.
     */
    var bannerList: Array<String> = arrayOf(

        "https://www.topup-shop.example/Web/Images/Front/slider/016.jpg",
        "https://www.topup-shop.example/Web/Images/Front/slider/017.jpg",
        "https://www.topup-shop.example/Web/Images/Front/slider/018.jpg",
        "https://www.topup-shop.example/Web/Images/Front/slider/015.jpg",
        "https://www.topup-shop.example/Web/Images/Front/slider/019.jpg"
    )
}
