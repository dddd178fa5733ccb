/*
 * Provides decrypted configuration values through a native library. initKeys asks the native side
 * once for an IV and key pair and caches them; decryptOrExit Base64-decodes its input, passes it
 * to the native routine in decrypt mode and UTF-8 decodes the result. Each getter caches its
 * result in a field and decrypts again while that field is empty. isTestDevice decrypts a
 * '$'-separated list of IDs from the config and compares each to the device ID, caching the answer
 * in state. On a failed decryption, decrypt ends the process through exitApp.
 */
package viet.dev.apps.beautifulgirl.secrets

import android.app.Activity
import android.content.Context
import android.util.Base64
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.system.exitProcess
import viet.dev.apps.beautifulgirl.ConfigKey
import viet.dev.apps.beautifulgirl.ConfigManager
import viet.dev.apps.beautifulgirl.app.MyApplication

class SecretUtils {

  /**
   * Holds the raw ID list, read from the config on first use or set by setTestDeviceId; null means
   * it has not been loaded yet.
   */
  var deviceId: String? = null
  /**
   * Caches the result of isTestDevice: -1 means not yet checked, 0 means no match and 1 means a
   * match.
   */
  var state: Int = -1

  /**
   * Each of these fields caches one getter's decrypted text; an empty value means not yet
   * decrypted or failed, so that getter tries again on its next call.
   */
  var baseValue: String = ""
  var bravoValue: String = ""
  var defaultSuffixValue: String = ""
  var alternateSuffixValue: String = ""
  var charlieValue: String = ""
  var deltaValue: String = ""
  var echoValue: String = ""


  var foxtrotValue: String = ""
  var golfValue: String = ""
  var hotelValue: String = ""

    var indiaValue: String = ""
    var julietValue: String = ""
    var kiloValue: String = ""
    var limaValue: String = ""
    var mikeValue: String = ""
    var novemberValue: String = ""
    var oscarValue: String = ""
    var papaValue: String = ""
    var quebecValue: String = ""
    var romeoValue: String = ""
    var sierraValue: String = ""



    fun setTestDeviceId(context: Context, deviceId: String?): Boolean {
        // Store a new test device ID and reset the detection state
        if (!deviceId.isNullOrEmpty() && deviceId != getTestDeviceId(context)) {
            this.deviceId = deviceId
            this.state = -1
            return true
        }
        return false
    }

    fun isTestDevice(context: Context): Boolean {
        // Detect test devices using configured device IDs
        if (state == -1) {
            // Set before scanning, so a scan that finds no match leaves 0 and later calls return
            // without scanning.
            state = 0
            val ids = getTestDeviceId(context)
            if (!ids.isNullOrEmpty()) {
                // "A$B" splits into "A" and "B".
                val listId = Regex("\\$").split(ids, 0)
                if (listId.isNotEmpty()) {
                    for (splitId in listId) {
                        if (splitId.contains("_")) continue
                        // exit is false, so an entry that cannot be decrypted yields an empty
                        // string instead of ending the process.
                        val id = decryptOrExit(context, splitId, false)
                        if (id == MyApplication.getDeviceId()) {
                            state = 1
                            break
                        }
                    }
                }
            }
        }
        return state == 1
    }

    // '$'-separated list of encrypted test device IDs, read once from the config
    fun getTestDeviceId(context: Context): String? {
        // If the config read throws, deviceId stays null and the next call retries the read.
        if (deviceId == null) {
            try {
                deviceId = ConfigManager.getInstance(context).getString(ConfigKey.ERC_ID_TEST_DEVICE)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return deviceId
    }



    fun getBaseSecret(context: Context): String {
        if (baseValue.isEmpty()) {
            baseValue = decrypt(context,"")
        }
        return baseValue
    }

    fun getBravoSecret(context: Context): String {
        if (bravoValue.isEmpty()) {
            bravoValue = decrypt(context,"")
        }
        return bravoValue
    }

    fun getDefaultSuffix(context: Context): String {
        if (defaultSuffixValue.isEmpty()) {
            defaultSuffixValue = decrypt(context,"")
        }
        return defaultSuffixValue
    }

    fun getAlternateSuffix(context: Context): String {
        if (alternateSuffixValue.isEmpty()) {
            alternateSuffixValue = decrypt(context,"")
        }
        return alternateSuffixValue
    }

    /**
     * Base secret followed by the alternate suffix when alternate is true, otherwise by the
     * default suffix.
     */
    fun getFullSecret(context: Context, alternate: Boolean): String {
        return getBaseSecret(context) + (if (alternate) getAlternateSuffix(context) else getDefaultSuffix(context))
    }

    fun getCharlieSecret(context: Context): String {
        if (charlieValue.isEmpty()) {
            charlieValue = decrypt(context,"")
        }
        return charlieValue
    }

    fun getDeltaSecret(context: Context): String {
        if (deltaValue.isEmpty()) {
            deltaValue = decrypt(context,"")
        }
        return deltaValue
    }


  // Initialize keys before any decryption
  fun initKeys(context: Context?) {
    // Keys are fetched only once; later calls return at once.
    if (ivSpec != null && keySpec != null) return

    val params: Array<Any?>? = nativeSetup(
        context = context,
        charset = StandardCharsets.UTF_8,
        index = -1,
        key = null
    )

    // Anything other than exactly two entries ends the process.
    if (params == null || params.size != 2) {
      exitApp(context)
      return
    }

    // An entry of the wrong type leaves its spec null, and decryptOrExit then returns an empty
    // string without exiting.
    val iv = params[0]
    if (iv is IvParameterSpec) {
      ivSpec = iv
    }
    val spec = params[1]
    if (spec is SecretKeySpec) {
      keySpec = spec
    }
  }



    fun decrypt(context: Context, text: String): String {
        return decryptOrExit(context,text,true)
    }


    /**
     * Returns an empty string on any failure; exit decides whether a null native result or a
     * thrown error also ends the process, which a missing native library also causes, since that
     * surfaces as a Throwable.
     */
    fun decryptOrExit(context: Context, text: String, exit: Boolean): String {
        var outputStr = ""
        try {
            initKeys(context)
            if (ivSpec == null || keySpec == null) {
                return outputStr
            }
            val inputBytes = Base64.decode(text, Base64.DEFAULT)
            val outputBytes: ByteArray? = nativeProcess(
                input = inputBytes,
                secretKeySpec = keySpec!!,
                ivParameterSpec = ivSpec!!,
                mode = Cipher.DECRYPT_MODE
            )
            outputStr = outputBytes?.let { String(it, Charsets.UTF_8) } ?: ""
            if (outputBytes == null && exit) {
                exitApp(context)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            if (exit)
                exitApp(context)
        }
        return outputStr
    }

    /**
     * Finishes the activity when given one, then ends the process with status 0; any error while
     * doing so is only printed.
     */
    fun exitApp(context: Context?) {
        try {
            if (context is Activity) {
                context.finish()
            }
            exitProcess(0)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Runs one decrypt so that initKeys loads the native key pair before the getters need it.
     */
    fun warmUp(context: Context) {
        decrypt(context,"")
    }


    /**
     * Returns true when the decrypted text is empty. With i equal to -1 and an empty firstChar it
     * uses the cached keys through decrypt, which ends the process on failure. Otherwise it asks
     * the native side for a separate key pair for that index, with the key null when firstChar is
     * empty, and does not cache that pair.
     */
    fun checkKeyValid(context: Context, key: String,  i: Int, firstChar: String): Boolean {
        var outputStr = ""


        if (i == -1 && firstChar.isEmpty()) {
            outputStr = decrypt(context, key)
            return outputStr.isEmpty()
        }

        val params = nativeSetup(
            context = context,
            charset = StandardCharsets.UTF_8,
            index = i,
            key = firstChar.ifEmpty { null }
        )

        var outputBytes: ByteArray? = null
        if (params != null && params.size == 2 && params[0] is IvParameterSpec && params[1] is SecretKeySpec) {

            try {
                outputBytes = nativeProcess(
                    input = Base64.decode(key, Base64.DEFAULT),
                    secretKeySpec = params[1] as SecretKeySpec,
                    ivParameterSpec = params[0] as IvParameterSpec,
                    mode = Cipher.DECRYPT_MODE
                )
            } catch (e: Throwable) {
                e.printStackTrace()
            }

            outputStr = outputBytes?.let { String(it, Charsets.UTF_8) } ?: ""
        } else {
            // A malformed key pair from the native side ends the process.
            exitApp(context)
        }

        return outputStr.isEmpty()
    }



    fun getEchoSecret(context: Context): String {
        if (echoValue.isEmpty()) {
            echoValue = decrypt(context,"")
        }
        return echoValue
    }

    fun getFoxtrotSecret(context: Context): String {
        if (foxtrotValue.isEmpty()) {
            foxtrotValue = decrypt(context,"")
        }
        return foxtrotValue
    }

    fun getGolfSecret(context: Context): String {
        if (golfValue.isEmpty()) {
            golfValue = decrypt(context,"")
        }
        return golfValue
    }

    fun getHotelSecret(context: Context): String {
        if (hotelValue.isEmpty()) {
            hotelValue = decrypt(context,"")
        }
        return hotelValue
    }

    fun getIndiaSecret(context: Context): String {
        if (indiaValue.isEmpty()) {
            indiaValue = decrypt(context,"")
        }
        return indiaValue
    }

    fun getMikeSecret(context: Context): String {
        if (mikeValue.isEmpty()) {
            mikeValue = decrypt(context,"")
        }
        return mikeValue
    }

    fun getNovemberSecret(context: Context): String {
        if (novemberValue.isEmpty()) {
            novemberValue = decrypt(context,"")
        }
        return novemberValue
    }

    fun getOscarSecret(context: Context): String {
        if (oscarValue.isEmpty()) {
            oscarValue = decrypt(context,"")
        }
        return oscarValue
    }

    fun getPapaSecret(context: Context): String {
        if (papaValue.isEmpty()) {
            papaValue = decrypt(context,"")
        }
        return papaValue
    }

    fun getQuebecSecret(context: Context): String {
        if (quebecValue.isEmpty()) {
            quebecValue = decrypt(context,"")
        }
        return quebecValue
    }

    fun getRomeoSecret(context: Context): String {
        if (romeoValue.isEmpty()) {
            romeoValue = decrypt(context,"")
        }
        return romeoValue
    }

    fun getSierraSecret(context: Context): String {
        if (sierraValue.isEmpty()) {
            sierraValue = decrypt(context,"")
        }
        return sierraValue
    }




    /**
     * The cached key and IV used by every decrypt call; initKeys is the only writer.
     */
    var keySpec: SecretKeySpec? = null
  var ivSpec: IvParameterSpec? = null

  companion object {
    @Volatile
    private var instance: SecretUtils? = null

    /**
     * Synchronized, so concurrent first calls share a single instance.
     */
    @JvmStatic
    @Synchronized
    fun getInstance(): SecretUtils {
      if (instance == null) instance = SecretUtils()
      return instance ?: SecretUtils()
    }

    @JvmStatic
    private external fun g(
      input: ByteArray?,
      secretKeySpec: SecretKeySpec,
      ivParameterSpec: IvParameterSpec,
      mode: Int
    ): ByteArray?

    @JvmStatic
    private external fun f(
      context: Context?,
      charset: Charset,
      index: Int,
      key: String?
    ): Array<Any?>?

    private fun nativeSetup(
      context: Context?,
      charset: Charset,
      index: Int,
      key: String?
    ): Array<Any?>? {
      return f(context, charset, index, key)
    }

    private fun nativeProcess(
      input: ByteArray?,
      secretKeySpec: SecretKeySpec,
      ivParameterSpec: IvParameterSpec,
      mode: Int
    ): ByteArray? {
      return g(input, secretKeySpec, ivParameterSpec, mode)
    }

    /**
     * A load failure is swallowed, so the error appears later at the first native call, where
     * decryptOrExit catches it.
     */
    init {
      try {
        System.loadLibrary("native-helper")
      } catch (e: Throwable) {
      }
    }
  }
}
