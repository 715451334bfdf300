/*
 * Sends a JSON body by HTTP POST on a new background thread and reports the outcome with toasts
 * posted to the main looper: success only for a 200 response, failure with the error text for
 * other codes, for I/O exceptions, or for an error while disconnecting. getAppName separately
 * resolves the app's label resource and falls back to an empty string when that fails.
 */
package jaldalix.common.host

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

object ReportManager {

    /**
     * Returns at once and each call starts its own thread; the caller learns the result only
     * through the toasts.
     */
    fun postAsync(urlStr: String, body: String, context: Context) {
        Thread(Runnable { doPost(urlStr, body, context) }).start()
    }

    private fun doPost(urlStr: String, body: String, context: Context) {
        var urlConnection: HttpURLConnection? = null
        try {
            val url = URL(urlStr)
            urlConnection = url.openConnection() as HttpURLConnection
            urlConnection?.let {
                it!!.setRequestMethod("POST")
                it!!.setConnectTimeout(3000)
                it!!.setDoOutput(true)
                it!!.setDoInput(true)
                it!!.setUseCaches(false)
                it!!.setInstanceFollowRedirects(true)
                it!!.addRequestProperty("Content-Type", "application/json")
                it!!.connect()
                val dos = it!!.outputStream
                // The body is encoded with Kotlin's default UTF-8 charset, and the stream is
                // closed before responseCode is read, which completes the request.
                dos.write(body.toByteArray())
                dos.flush()
                dos.close()
                val responseCode = it!!.responseCode
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    val br = BufferedReader(InputStreamReader(it!!.inputStream))
                    // drain the response body
                    while (br.readLine() != null) {
                    }
                    br.close()
                }
                // Success is shown only for a 200 response; other codes show a failure. Toasts must be
                // posted to the main looper from this worker thread.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    Handler(Looper.getMainLooper()).post { showSuccessToast(context) }
                } else {
                    Handler(Looper.getMainLooper()).post {
                        showIoFailureToast(context, IOException("HTTP $responseCode"))
                    }
                }
            }
        } catch (e: IOException) {
            Handler(Looper.getMainLooper()).post { showIoFailureToast(context, e) }
        } finally {
            // Disconnect runs in finally for success and failure alike, and an error from it gets
            // its own toast.
            if (urlConnection != null) {
                try {
                    urlConnection!!.disconnect()
                } catch (e: Exception) {
                    Handler(Looper.getMainLooper()).post { showFailureToast(context, e) }
                }
            }
        }
    }

    private fun showSuccessToast(context: Context) {
        Toast.makeText(context, "上报成功", Toast.LENGTH_SHORT).show()
    }

    private fun showIoFailureToast(context: Context, e: IOException) {
        Toast.makeText(context, "上报失败$e", Toast.LENGTH_SHORT).show()
    }

    private fun showFailureToast(context: Context, e: Exception) {
        Toast.makeText(context, "上报失败$e", Toast.LENGTH_SHORT).show()
    }

    fun getAppName(context: Context): String {
        return try {
            val packageManager = context.packageManager
            val packageInfo = packageManager.getPackageInfo(
                context.packageName, 0
            )
            // If the label is a plain string, labelRes is 0, getString throws, and the catch
            // returns an empty string.
            val labelRes = packageInfo.applicationInfo!!.labelRes
            context.resources.getString(labelRes)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

}
