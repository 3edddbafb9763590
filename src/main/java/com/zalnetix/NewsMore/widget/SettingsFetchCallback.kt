/*
 * Performs one HTTPS GET to the URL from fetcher.settingsUrl(), sending Accept: application/json
 * plus every given header, and passes the parsed JSON body to onSuccess. A status other than 200
 * reports the code to onError. Any exception, including a failed HTTPS cast, bad JSON or one
 * thrown inside onSuccess, goes to onError with its message, or its toString when the message is
 * null.
 */
package com.zalnetix.NewsMore.widget

import com.google.firebase.sessions.settings.RemoteSettingsFetcher

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection

import javax.net.ssl.HttpsURLConnection

import org.json.JSONObject

class SettingsFetchCallback(
    private val fetcher: RemoteSettingsFetcher,
    private val headers: LinkedHashMap<String, String>,
    private val onSuccess: suspend (JSONObject) -> Unit,
    private val onError: suspend (String) -> Unit,
) {

    suspend fun fetch() {
        try {
            val conn = (fetcher.settingsUrl().openConnection() as HttpsURLConnection).apply {
                requestMethod = "GET"
                setRequestProperty("Accept", "application/json")
                headers.forEach { (key, value) -> setRequestProperty(key, value) }
            }
            val responseCode = conn.responseCode
            if (responseCode != HttpURLConnection.HTTP_OK) {
                onError("Bad response code: $responseCode")
                return
            }
            val inputStream = conn.inputStream
            val reader = BufferedReader(InputStreamReader(inputStream))
            val json = StringBuilder()
            // Lines are joined without separators, which JSON parsing tolerates because line
            // breaks can only be whitespace between tokens.
            reader.forEachLine {
                json.append(it)
            }
            reader.close()
            inputStream.close()
            onSuccess(JSONObject(json.toString()))
        } catch (ex: Exception) {
            onError(ex.message ?: ex.toString())
        }
    }
}
