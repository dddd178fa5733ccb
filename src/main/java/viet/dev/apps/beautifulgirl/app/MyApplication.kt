package viet.dev.apps.beautifulgirl.app

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.format.DateUtils
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONObject
import viet.dev.apps.beautifulgirl.AdRemoteConfig
import viet.dev.apps.beautifulgirl.ConfigItem
import viet.dev.apps.beautifulgirl.ConfigKey
import viet.dev.apps.beautifulgirl.ConfigManager
import viet.dev.apps.beautifulgirl.R
import viet.dev.apps.beautifulgirl.RemoteConfig
import viet.dev.apps.beautifulgirl.StringConfigItem

/**
 * The application: keeps the process-wide context and fetches the remote ad settings at start.
 * Written in Kotlin because its static getDeviceId() would clash in Java with
 * Context.getDeviceId() of API 34.
 */
class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        fetchRemoteConfig()
    }

    /**
     * Fetches the config in the background and applies it on the main thread. A failed fetch
     * stores nothing.
     */
    fun fetchRemoteConfig() {
        NETWORK.execute {
            try {
                val json = JSONObject(downloadText("config"))
                MAIN.post { applyRemoteConfig(json) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun applyRemoteConfig(json: JSONObject) {
        try {
            val info = packageManager.getPackageInfo(packageName, 0)
            val installDays = ((System.currentTimeMillis() - info.firstInstallTime) / DateUtils.DAY_IN_MILLIS).toInt()
            val config = RemoteConfig(json)
            val items = arrayListOf<ConfigItem>(StringConfigItem(ConfigKey.ERC_ID_TEST_DEVICE,
                config.getString(ConfigKey.ERC_ID_TEST_DEVICE)))
            @Suppress("DEPRECATION")
            val result = AdRemoteConfig.getInstance().buildRemoteConfigList(config,
                items, installDays, info.versionCode)
            ConfigManager.getInstance(this).saveItems(result.items)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Runs the network work; results are posted to the main thread through MAIN.
         */
        @JvmField
        val NETWORK: ExecutorService = Executors.newFixedThreadPool(3)

        @JvmField
        val MAIN = Handler(Looper.getMainLooper())

        @SuppressLint("StaticFieldLeak")
        @JvmField
        var instance: MyApplication? = null

        @JvmStatic
        fun getContext(): Context? = instance

        fun getDeviceId(): String? =
            Settings.Secure.getString(instance!!.contentResolver, Settings.Secure.ANDROID_ID)

        /**
         * A whole answer of the content server as UTF-8 text.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun downloadText(path: String): String = String(download(path), Charsets.UTF_8)

        /**
         * Reads a whole answer of the content server; path is relative to the server_url
         * resource unless it is a full address.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun download(path: String): ByteArray {
            val url = if (path.startsWith("http")) path else instance!!.getString(R.string.server_url) + path
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = 5000
            connection.readTimeout = 10000
            try {
                return connection.inputStream.use { it.readBytes() }
            } finally {
                connection.disconnect()
            }
        }
    }
}
