/*
 * Sends a JSON payload to a Sentry endpoint over HTTPS and returns the parsed reply. post writes
 * the payload as the request body, with an auth header built from sentryKey, and reads the reply
 * through readStream. Streams are closed with closeQuietly. Failures go through logVerbose, which
 * splits long text into verbose log lines under the PAYU tag.
 */
package com.payu.crashlogger.network

import android.util.Log
import com.payu.crashlogger.CrashLogger
import org.json.JSONObject
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.Closeable
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection

abstract class SentryClient {

    companion object {

        @JvmStatic
        fun post(url: String, payload: JSONObject?, sentryKey: String): JSONObject? {
            var urlConnection: HttpsURLConnection? = null
            var response = JSONObject()
            var outputStream: OutputStream? = null
            var inputStream: BufferedInputStream? = null
            val data = payload?.toString()

            try {
                val reqUrl = URL(url)
                urlConnection = reqUrl.openConnection() as HttpsURLConnection
                with(urlConnection) {
                    setDoOutput(true)
                    setRequestMethod("POST")
                    setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                    setRequestProperty(
                        "X-Sentry-Auth",
                        "Sentry sentry_version=7,sentry_client=com.payu.crashlogger/1.1.13,sentry_key=$sentryKey"
                    )
                    // With a null payload, no body and no Content-Length are sent, but the request
                    // still goes out when responseCode is read below.
                    if (data != null) {
                        // Content-Length counts bytes, not characters, so for non-ASCII text it is
                        // larger than the string length.
                        setRequestProperty("Content-Length", data.toByteArray().size.toString())
                        outputStream = getOutputStream()
                        outputStream!!.write(data.toByteArray())
                        outputStream!!.closeQuietly()
                    }
                }
            } catch (e: Exception) {
                // Setting the connection to null sends control to the "Http null" branch, so post
                // returns the still-empty response object.
                urlConnection = null
                logVerbose("Ex ${e.message}")
                outputStream?.closeQuietly()
            }

            if (urlConnection == null) {
                logVerbose("Http null")
            } else {
                try {
                    CrashLogger.log("Http Call to Server")
                    // Reading responseCode sends the request and blocks until the reply arrives.
                    if (urlConnection.responseCode != HttpURLConnection.HTTP_OK) {
                        CrashLogger.log("Error ")
                        return payload
                    }
                    inputStream = BufferedInputStream(urlConnection.inputStream)
                    val tes = readStream(inputStream)
                    response = JSONObject(tes)
                    CrashLogger.log("Data $tes")
                    CrashLogger.log("response $response")
                    CrashLogger.log("Http Response ${urlConnection.responseCode}")
                    inputStream.closeQuietly()
                } catch (e: Exception) {
                    logVerbose("Ex ${e.message}")
                    inputStream?.closeQuietly()
                    return null
                }
            }

            return response
        }

        // convert inputStream to String
        @JvmStatic
        fun readStream(`is`: BufferedInputStream): String {
            // Lines are joined without separators, so a multi-line body comes back as one line.
            // JSON parsing is unaffected because line breaks are only whitespace between JSON
            // tokens.
            val br = BufferedReader(InputStreamReader(`is`))
            val response = StringBuilder()
            br.forEachLine {
                response.append(it)
            }
            return response.toString()
        }

        @JvmStatic
        fun Closeable.closeQuietly() {
            try {
                this.close()
            } catch (e: IOException) {
                logVerbose("Ex ${e.message}")
            }
        }

        // Writes the message to the verbose log line by line, in pieces of at most 4000 characters
        private fun logVerbose(message: String?) {
            if (message.isNullOrEmpty()) return
            val length = message.length
            var i = 0
            // For a 9000-character message with no newline, the pieces 0–4000, 4000–8000 and
            // 8000–9000 are logged. Then i becomes 9001 and the loop ends. Each newline ends a
            // piece and is skipped by i++, so "ab" followed by a newline and "cd" logs "ab" and
            // then "cd".
            while (i < length) {
                var newline = message.indexOf('\n', i)
                if (newline == -1) {
                    newline = length
                }
                do {
                    val end = minOf(newline, i + 4000)
                    // Nothing is written unless the PAYU tag is loggable at VERBOSE, but the loop
                    // still walks the whole message.
                    if (Log.isLoggable("PAYU", Log.VERBOSE)) {
                        Log.v("PAYU", message.substring(i, end))
                    }
                    i = end
                } while (i < newline)
                i++
            }
        }
    }
}
