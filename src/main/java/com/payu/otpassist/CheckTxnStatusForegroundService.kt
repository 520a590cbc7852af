/*
 * Polls a transaction's status every ten seconds from a started service that is driven by two
 * intent actions. The START action cancels any earlier timer held in TxnStatusState. It then tries
 * to move the service to the foreground with a low-priority notification, whose channel onCreate
 * registers, and schedules a fresh CheckTxnStatusTask whether or not that worked. The STOP action
 * removes the notification and stops the service. The timer lives in TxnStatusState and runs on
 * its own thread, so polling can go on after the service itself has stopped.
 */
package com.payu.otpassist

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import com.payu.otpassist.apis.CheckTxnStatusTask
import com.payu.otpassist.apis.TxnStatusState
import java.util.Timer

class CheckTxnStatusForegroundService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
    /**
     * Tapping the notification opens PayUOtpAssistActivity. The channel id must match the one
     * created in onCreate, or the notification has no channel to post to on Android 8.0 and later.
     */
    fun buildNotification(): Notification {
        val openAppIntent = Intent(this, PayUOtpAssistActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(
            this, 0, openAppIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        return NotificationCompat.Builder(this, "CheckTxnStatusChannel")
            .setContentTitle(getString(R.string.payu_processing_your_payment))
            .setContentText(getString(R.string.payu_please_wait))
            .setSmallIcon(R.drawable.payu_otp_pay_u_logo)
            .setContentIntent(pendingIntent)
            .setOngoing(false)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .build()
    }

    /**
     * Returns whether the service is now in the foreground. On Android 12 (S) and later,
     * startForeground is wrapped in try/catch and failure gives false. On older versions it is
     * called directly, so any exception reaches onStartCommand.
     */
    fun tryStartForeground(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // The three-argument overload, available from API 29, declares the data-sync
                    // foreground service type; notification id 1 is reused, so a second START
                    // replaces the same notification.
                    startForeground(1, buildNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
                } else {
                    startForeground(1, buildNotification())
                }
                true
            } catch (e: Exception) {
                android.util.Log.w("CheckTxnService", "Cannot start foreground (background restriction): ${e.message}")
                false
            }
        } else {
            startForeground(1, buildNotification())
            true
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Notification channels exist only from Android 8.0 (O). Creating a channel whose id
        // already exists does nothing, so doing it on every onCreate is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "CheckTxnStatusChannel",
                "Transaction Status Check",
                NotificationManager.IMPORTANCE_LOW
            ).apply {
                description = "Checking transaction status"
                setShowBadge(false)
            }
            val manager = getSystemService(NotificationManager::class.java)
            manager.createNotificationChannel(channel)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            "com.payu.otpassist.START_API_CALL" -> {
                // Cancelling first keeps a single polling timer per START; without it a repeated
                // START would leave the earlier timer firing alongside the new one.
                TxnStatusState.timer?.cancel()
                val foregroundStarted = tryStartForeground()
                if (foregroundStarted) {
                    // Running in the foreground: keep the service alive while polling
                    try {
                        // The first run is after 10,000 ms and then every 10,000 ms; since the
                        // task times out after 90 ticks, polling lasts about 900 seconds, or 15
                        // minutes.
                        TxnStatusState.timer = Timer().apply {
                            schedule(CheckTxnStatusTask(), 10000, 10000)
                        }
                    } catch (e: Exception) {
                        Log.e("chekTxnApi", "Error calling API: ${e.message}")
                    }
                }else{
                    // Cannot start foreground from background: poll anyway and stop the service
                    try {
                        TxnStatusState.timer = Timer().apply {
                            schedule(CheckTxnStatusTask(), 10000, 10000)
                        }
                    } catch (e: Exception) {
                        Log.e("chekTxnApi", "Error calling API: ${e.message}")
                    }
                    // The service stops at once, but the Timer thread keeps running, so polling
                    // continues with no foreground notification.
                    stopSelf()
                }
            }
            "com.payu.otpassist.STOP_SERVICE" -> {
                // Passing true also removes the notification; the shared timer in TxnStatusState
                // is left running here.
                stopForeground(true)
                stopSelf()
            }
        }
        // If the process is killed, the system does not recreate the service, so polling resumes
        // only on a new START intent.
        return START_NOT_STICKY
    }
}
