/*
 * Receives Firebase Cloud Messaging pushes and shows them as system notifications. For each
 * notification message it also posts the body to BaseActivity.Constvalue._notificationMessage,
 * parses any "(BAL: ...)" marker and raises the badge count kept through SessionManage.
 * onMessageReceived picks the path: plain messages go through createNotificationChannel, which
 * registers CHANNEL_ID before sendNotification posts. Image messages that carry a click action go
 * through DownloadImage, which fetches the bitmap before sendNotificationwithimage posts. The UI
 * and preference work runs in Handlers on the main looper, which read the parsed balance from the
 * companion field update_bal.
 */
package com.lorvatix

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message

import androidx.core.app.NotificationCompat
import androidx.core.text.HtmlCompat

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.SessionManage
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import java.net.URL
import java.util.regex.Pattern

class MessagingService : FirebaseMessagingService()
{
    /**
     * Recompiled on every notification message from pattern or pattern1, chosen by
     * CommonGeSe.GeSe.isDMR.
     */
    var p: Pattern? = null

    var session: SessionManage? = null

    var baseActivity: BaseActivity? = null
    /**
     * One channel id serves both the channel registrations and every builder that posts to it, so
     * changing it here moves all notifications to a new channel.
     */
    var CHANNEL_ID = "1"

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Every message with a data payload and a notification part is shown through the channel
        // path; a data-only message is not shown here, and a missing title is shown as empty.
        if (remoteMessage.data.size > 0 && remoteMessage.notification != null)
            createNotificationChannel(remoteMessage.notification!!.body!!, remoteMessage.notification!!.title ?: "")

        // Only IndexOutOfBoundsException is caught, so any other exception leaves the method, such
        // as the NullPointerException from a notification with a null body.
        try {
            if (remoteMessage.notification != null) {

                // This runs before the balance parse, so observers of _notificationMessage get the
                // body whether or not a balance marker is found.
                BaseActivity.Constvalue._notificationMessage.postValue(remoteMessage.notification!!.body)
                // An isDMR of 2 selects pattern, which takes a second amount after "|". Any other
                // value selects pattern1, which takes one amount, so "(BAL: 75.25)" leaves "
                // 75.25".
                p = Pattern.compile(if (CommonGeSe.GeSe.isDMR == 2) pattern else pattern1)

                // Extract the balance value from a "(BAL: ...)" marker in the message body
                val m = p!!.matcher(remoteMessage.notification!!.body)
                if (m.find()) {
                    // m.group() is the whole match, so stripping "(BAL:" and ")" leaves the number
                    // with any leading space; with pattern, "(BAL: 120.50|30)" becomes "
                    // 120.50|30": the regular and DMR balances split by "|", as the login balance
                    // holds them.
                    update_bal = m.group().replace("(BAL:", "").replace(")", "")
                } else update_bal = ""

                // The handler reads update_bal when it runs on the main thread, not when it is
                // posted. It then stores the trimmed value in CommonGeSe.GeSe.bal and refreshes
                // the home UI.
                if (update_bal != null && update_bal!!.isNotEmpty()) {
                    // Each branch posts one empty message to an anonymous main-looper Handler, so
                    // handleMessage runs once on the UI thread. It adds one to the stored count
                    // and then calls setupBadge.
                    object : Handler(Looper.getMainLooper()) {
                        override fun handleMessage(msg: Message) {
                            // Trimming drops the leading space the match can keep, so " 75.25"
                            // becomes "75.25".
                            CommonGeSe.GeSe.bal = update_bal!!.trim { it <= ' ' }
                            BaseActivity.updateHomeUI(baseContext)
                            val activity = BaseActivity()
                            session = SessionManage(baseContext)
                            val countFlatStart: Int = session!!.getprefcount() + 1
                            session!!.setPrefsCount(countFlatStart)
                            activity.setupBadge(baseContext)
                        }
                    }.sendEmptyMessage(1)

                } else {
                    // With no balance, the home UI is refreshed at once on the calling thread. The
                    // badge step below is the same whether or not the message has an image.
                    BaseActivity.updateHomeUI(baseContext)
                    if (remoteMessage.notification!!.imageUrl != null) {
                        object : Handler(Looper.getMainLooper()) {
                            override fun handleMessage(msg: Message) {
                                val activity = BaseActivity()
                                session = SessionManage(baseContext)
                                val countFlatStart: Int = session!!.getprefcount() + 1
                                session!!.setPrefsCount(countFlatStart)
                                activity.setupBadge(baseContext)

                            }
                        }.sendEmptyMessage(1)
                    } else {
                        object : Handler(Looper.getMainLooper()) {
                            override fun handleMessage(msg: Message) {
                                val activity = BaseActivity()
                                session = SessionManage(baseContext)
                                val countFlatStart: Int = session!!.getprefcount() + 1
                                session!!.setPrefsCount(countFlatStart)
                                activity.setupBadge(baseContext)
                            }
                        }.sendEmptyMessage(1)
                    }
                }


                // Messages without an image are shown through createNotificationChannel. Image
                // messages are shown only when they also carry a click action, which becomes the
                // URL a tap opens.
                if (remoteMessage.notification!!.imageUrl == null)
                    createNotificationChannel(remoteMessage.notification!!.body!!, remoteMessage.notification!!.title ?: "")
                else {
                    if (remoteMessage.notification!!.clickAction != null) {
                        val mUrl = remoteMessage.notification!!.clickAction

                        DownloadImage(
                            remoteMessage.notification!!.body!!,
                            remoteMessage.notification!!.title ?: "",
                            mUrl!!,
                            remoteMessage.notification!!.imageUrl.toString()
                        )

                    }
                }
            }
        }
        catch (ex: IndexOutOfBoundsException) {
            ex.printStackTrace()
        }
    }

    /**
     * Keeps only the latest registration token, overwriting CommonGeSe.GeSe.CUkey on each refresh.
     */
    override fun onNewToken(s: String) {
        super.onNewToken(s)
        CommonGeSe.GeSe.CUkey = s
    }

    //------------------------Message with Image---------------------------//
    private fun DownloadImage(messagebody: String, msgtitle: String, clickurl: String, imgurl: String) {
        // The image is fetched and decoded on the calling thread before posting. A failed fetch is
        // only printed and nothing is shown. A stream that cannot be decoded gives a null bitmap,
        // so the notification posts without that large icon.
        try {
            val bmp = BitmapFactory.decodeStream(URL(imgurl).openStream())
            sendNotificationwithimage(messagebody, msgtitle, bmp, clickurl)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Posts one notification with the downloaded bitmap as its large icon. A non-empty url makes a
     * tap open it through an ACTION_VIEW activity intent; an empty url posts with no tap action.
     */
    private fun sendNotificationwithimage(messageBody: String, title: String, bitmap: Bitmap?, url: String) {
        var staticColor: Int = resources.getColor(R.color.colorAccent)
        // staticColor_string keeps the accent colour read from resources before staticColor is
        // overwritten with the fixed value below.
        var staticColor_string: String = staticColor.toString()
        staticColor = 0xCEB2A7.toInt() - 0x1000000


        if (url != "") {
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(url)
            val intent = PendingIntent.getActivity(this, 0, i, 0)
            val defaultSoundUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val notificationBuilder: NotificationCompat.Builder

            // Both SDK branches build the same notification and differ only in call order.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                notificationBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.icon)
                    .setLargeIcon(bitmap)
                    .setContentTitle(title)
                    .setContentText(messageBody)
                    .setColor(staticColor)
                    .setAutoCancel(true)
                    .setContentIntent(intent)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setSound(defaultSoundUri)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(messageBody))

            }
            else {
                notificationBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.icon)
                    .setLargeIcon(bitmap)

                    .setContentTitle(title)
                    .setContentText(messageBody)
                    .setColor(staticColor)
                    .setContentIntent(intent)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setSound(defaultSoundUri)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(messageBody))
            }
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // On Android 8.0 and later the channel must exist before notify, or the post is not
            // shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val mChannel = NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH)
                mChannel.description = getString(R.string.app_name)
                notificationManager.createNotificationChannel(mChannel)
            }
            // Every post in this service uses id 1, so this replaces whatever notification the
            // service showed before.
            notificationManager.notify(1, notificationBuilder.build())
            notificationBuilder.setContentTitle(HtmlCompat.fromHtml("<font color=\"" + staticColor_string + "\">" + messageBody + "</font>", HtmlCompat.FROM_HTML_MODE_LEGACY))
        }
        else {
            //---without url-----///
            val defaultSoundUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val notificationBuilder: NotificationCompat.Builder
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // This builder has no channel id and no content intent. setLargeIcon is called
                // twice, and the later call with bitmap replaces the app icon.
                notificationBuilder = NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.icon)
                    .setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.icon))
                    .setContentTitle(title)
                    .setColor(staticColor)
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setLargeIcon(bitmap)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setSound(defaultSoundUri)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(messageBody))//break the message/ body

            }
            else {
                notificationBuilder = NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.icon)
                    .setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.icon))
                    .setContentTitle(title)
                    .setLargeIcon(bitmap)
                    .setColor(staticColor)
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setSound(defaultSoundUri)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(messageBody))//break the message/ body

            }
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.notify(1, notificationBuilder.build())
            notificationBuilder.setContentTitle(HtmlCompat.fromHtml("<font color=\"" + staticColor_string + "\">" + messageBody + "</font>", HtmlCompat.FROM_HTML_MODE_LEGACY))


        }
    }

    //------------------------Message without Image---------------------------//
    private fun sendNotification(messageBody: String, title: String) {
        // Posts a text-only notification on CHANNEL_ID with the app icon as its large icon. It
        // relies on createNotificationChannel having registered that channel first, which its only
        // caller does.
        var staticColor: Int = resources.getColor(R.color.colorAccent)
        var staticColor_string: String = staticColor.toString()
        staticColor = 0x092D60.toInt() - 0x1000000

        val defaultSoundUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val notificationBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.icon)
            .setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.icon))
            .setContentTitle(title)
            .setColor(staticColor)
            .setContentText(messageBody)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setSound(defaultSoundUri)
            .setStyle(NotificationCompat.BigTextStyle().bigText(messageBody))//break the message/ body

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(1, notificationBuilder.build())
        notificationBuilder.setContentTitle(HtmlCompat.fromHtml("<font color=\"" + staticColor_string + "\">" + messageBody + "</font>", HtmlCompat.FROM_HTML_MODE_LEGACY))

    }

    /**
     * Registers CHANNEL_ID with high importance on every call and then posts. Registering an id
     * that already exists does not reset importance or sound the user has changed. body and title
     * are only passed on to sendNotification.
     */
    private fun createNotificationChannel(body: String, title: String) {

        val name: CharSequence = getString(R.string.app_name)
        val description: String = getString(R.string.app_name)
        val importance: Int = NotificationManager.IMPORTANCE_HIGH
        val mChannel: NotificationChannel = NotificationChannel(CHANNEL_ID, name, importance)
        mChannel.description = description
        val notificationManager: NotificationManager =
            getSystemService<NotificationManager>(NotificationManager::class.java)
        notificationManager.createNotificationChannel(mChannel)
        sendNotification(body, title)

    }

    /**
     * Kept in the companion, so these values are shared by every instance of the service and carry
     * over from one message to the next.
     */
    companion object {

        private val TAG = "MyFirebaseMsgService"
        /**
         * Matches two amounts in one marker, the second after an optional "|". The second amount
         * must be followed directly by ")".
         */
        var pattern = "\\(BAL:\\s?(([0-9]+)(\\.\\d+)?)\\|?([0-9]+)(\\.\\d+)?\\)"
        /**
         * Matches one amount with optional decimals and at most one space after "BAL:", as in
         * "(BAL:75)".
         */
        var pattern1 = "\\(BAL:\\s?(([0-9]+)(\\.\\d+)?)\\)"
        /**
         * Empty when the last notification message had no balance marker.
         */
        var update_bal: String? = ""


    }

}
