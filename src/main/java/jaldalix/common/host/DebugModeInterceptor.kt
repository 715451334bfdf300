/*
 * Runs each network call through the chain, reads the response body as JSON, and opens
 * InterceptorActivity when the body's code is not 0 or -1 and is not listed for the request path,
 * or when the call fails with an I/O error. The path, status, message and log id travel to that
 * screen as intent extras. The request runs only through the lazy wrapper, so proceed happens on
 * the first value read inside the try blocks.
 */
package jaldalix.common.host

import android.content.Intent
import com.bytedance.frameworks.baselib.network.http.cronet.impl.CronetIOException
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.intercept.Interceptor
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.main.debug.InterceptorActivity
import com.google.gson.Gson
import org.json.JSONObject
import java.io.IOException

class DebugModeInterceptor : Interceptor {
    companion object Companion {
        private const val TAG = "DebugModeInterceptor"
    }

    private val appContext by lazy {
        AppContextProvider.provider()
    }

    //路径 -> 允许的code列表
    private val allowedCodesByPath = mutableMapOf(
            "/osdk/account/auto_login" to listOf(201101),
            "/osdk/account/login" to listOf(201101),
            "/osdk/account/official/login" to listOf(-5003, 101101, 201101, 201201),
            "/osdk/account/official/auto_login" to listOf(-5003, 101101, 201101, 201201)
    )

    /**
     * A path missing from the map yields a null list and so false: /osdk/account/login with 201101
     * gives true, with 101101 gives false.
     */
    private fun isAllowedCode(path: String, code: Int): Boolean {
        val whiteList = allowedCodesByPath[path]
        return whiteList?.contains(code) == true
    }

    override fun intercept(chain: Interceptor.Chain?): SsResponse<*>? {
        // Deferring proceed until the first value read puts any exception from the chain inside
        // the catch blocks below; once it succeeds, later reads reuse the same response.
        val lazyCall = lazy(ChainProceedFunction(chain))
        val intent = Intent(appContext, InterceptorActivity::class.java)
        var useBroadcast = false
        var failure: IOException? = null
        try {
            var alreadyResult = false
            try {
                // A null body serializes to the text null, which JSONObject rejects with a
                // JSONException, so such responses are returned unchanged.
                val json = Gson().toJson(lazyCall.value?.body())
                val resp = JSONObject(json)
                var isShowDialog = false
                // A body without a code field is treated like code 0. Example: code 500 on
                // /osdk/account/login is not listed, so the extras are filled and the screen
                // opens.
                if (resp.has("code") && resp.getInt("code") != 0 && resp.getInt("code") != -1) {
                    if (!isAllowedCode(chain?.request()?.path ?: "", resp.getInt("code"))) {
                        ALogger.e(TAG, "path: " + chain?.request()?.path + " status_code: " + lazyCall.value?.code())
                        intent.putExtra("status_code", lazyCall.value?.code())
                        intent.putExtra("path", chain?.request()?.path)
                        isShowDialog = true
                        if (resp.has("code") && resp.getInt("code") != 0) {
                            if (!lazyCall.value?.headers().isNullOrEmpty()) {
                                for (header in lazyCall.value!!.headers()) {
                                    // The match ignores case and stores the whole header text, not
                                    // just its value; only the first match is kept.
                                    if (header.toString().contains("x-tt-logid", true)) {
                                        intent.putExtra("logid", header.toString())
                                        break
                                    }
                                }
                            }
                        }
                        if (resp.has("message")) {
                            intent.putExtra("msg", resp.getString("message"))
                        }
                        intent.putExtra("code", resp.getInt("code"))
                        useBroadcast = true
                    }
                }
                alreadyResult = isShowDialog
            } catch (e: Exception) {
                // I/O failures from proceed go to the outer catches; any other error, such as a
                // JSON parse error, returns the response untouched.
                if (e is IOException) throw e
                return lazyCall.value
            }
            if (!alreadyResult) {
                return lazyCall.value
            }
        } catch (e: CronetIOException) {
            if (e.statusCode != 0) {
                ALogger.e(TAG, "path: " + chain?.request()?.path + " status_code: " + e.statusCode)
                intent.putExtra("status_code", e.statusCode)
                intent.putExtra("path", chain?.request()?.path)
                useBroadcast = true
            } else {
                return lazyCall.value
            }
        } catch (e: IOException) {
            // Other I/O failures are shown with status -1 and kept so they are rethrown after the
            // screen opens.
            ALogger.e(TAG, "path: " + chain?.request()?.path + " status_code: " + -1)
            intent.putExtra("status_code", -1)
            intent.putExtra("path", chain?.request()?.path)
            useBroadcast = true
            failure = e
        }

        if (useBroadcast) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            appContext?.startActivity(intent)
        }
        // The caller still gets the response, or the I/O failure, after the screen is launched.
        failure?.let { throw it }
        return lazyCall.value
    }


    /**
     * Adapts the chain to the zero-argument function lazy needs; a null chain gives a null
     * response without calling proceed.
     */
    private class ChainProceedFunction(private val chain: Interceptor.Chain?) : () -> SsResponse<*>? {
        override fun invoke(): SsResponse<*>? {
            return proceedRequest()
        }

        fun proceedRequest(): SsResponse<*>? {
            return chain?.proceed(chain.request())
        }
    }
}
