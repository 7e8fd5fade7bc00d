/*
 * Builds one of several objects on demand, chosen by the kind number given at construction. Kind 0
 * makes sure an AES-256 GCM master key exists in the Android keystore and opens an encrypted
 * preferences file with it. Kind 1 takes a network status snapshot, and kind 2 creates a
 * RotationProvider. Any other kind returns the app's cache directory. PrefsHolder wraps kind 0 in
 * a lazy, so that setup runs once per holder.
 */
package app.livelocation2

import android.content.Context
import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import androidx.camera.core.RotationProvider
import androidx.security.crypto.EncryptedSharedPreferences
import com.google.crypto.tink.aead.AeadConfig as TinkInit
import com.google.crypto.tink.daead.DeterministicAeadConfig as CryptoInit
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.security.ProviderException
import java.util.Arrays
import javax.crypto.KeyGenerator

class SecurePrefsFactory(
    private val context: Context,
    private val kind: Int,
) : () -> Any {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any =
        when (kind) {
            0 ->
                run {
                    val context = this.context
                    context.applicationContext.applicationContext
                    // Master key spec: AES-256, GCM, no padding, encrypt | decrypt
                    val spec =
                        KeyGenParameterSpec.Builder("_androidx_security_master_key_", 3)
                            .setBlockModes("GCM")
                            .setEncryptionPaddings("NoPadding")
                            .setKeySize(256)
                            .build()
                    // These checks accept only the AES-256, GCM, NoPadding, encrypt and decrypt
                    // spec built above. They throw before the keystore is touched, so a changed
                    // builder call fails here instead of producing an unusable key.
                    if (spec == null) {
                        throw NullPointerException("KeyGenParameterSpec was null after build() check")
                    }
                    if (spec.keySize != 256) {
                        throw IllegalArgumentException("invalid key size, want 256 bits got " + spec.keySize + " bits")
                    }
                    if (!Arrays.equals(spec.blockModes, arrayOf("GCM"))) {
                        throw IllegalArgumentException("invalid block mode, want GCM got " + Arrays.toString(spec.blockModes))
                    }
                    if (spec.purposes != 3) {
                        throw IllegalArgumentException(
                            "invalid purposes mode, want PURPOSE_ENCRYPT | PURPOSE_DECRYPT got " + spec.purposes,
                        )
                    }
                    if (!Arrays.equals(spec.encryptionPaddings, arrayOf("NoPadding"))) {
                        throw IllegalArgumentException(
                            "invalid padding mode, want NoPadding got " + Arrays.toString(spec.encryptionPaddings),
                        )
                    }
                    // A spec that demands user authentication must allow a validity window of at
                    // least one second; a value of 0 or -1 is rejected.
                    if (spec.isUserAuthenticationRequired &&
                        spec.userAuthenticationValidityDurationSeconds < 1
                    ) {
                        throw IllegalArgumentException(
                            "per-operation authentication is not supported (UserAuthenticationValidityDurationSeconds must be >0)",
                        )
                    }
                    // Create the key in the Android keystore if it is not there yet
                    synchronized(SecurePrefsFactory::class.java) {
                        // Holding the class lock makes the alias check and the key creation one
                        // step across all instances in this process, so two threads cannot both
                        // find the alias missing and generate the key twice. keyStore.load(null)
                        // must run before containsAlias on the AndroidKeyStore.
                        val keystoreAlias = spec.keystoreAlias
                        val keyStore = KeyStore.getInstance("AndroidKeyStore")
                        keyStore.load(null)
                        if (!keyStore.containsAlias(keystoreAlias)) {
                            try {
                                val keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore")
                                keyGenerator.init(spec)
                                keyGenerator.generateKey()
                            } catch (e: ProviderException) {
                                // ProviderException is unchecked; rewrapping it as
                                // GeneralSecurityException keeps the original as the cause.
                                throw GeneralSecurityException(e.message, e)
                            }
                        }
                    }
                    val keystoreAlias = spec.keystoreAlias
                    val applicationContext = context.applicationContext
                    // Both Tink configs must be registered before EncryptedSharedPreferences
                    // creates or reads its deterministic and randomized keysets.
                    CryptoInit.init()
                    TinkInit.init()
                    val appContext = applicationContext.applicationContext
                    // Names are encrypted with deterministic AES-SIV, so the same name always maps
                    // to the same stored key and can be looked up. Values below use randomized
                    // AES-GCM instead.
                    // Both keysets live in the same preferences file as the data, under their own
                    // entry names, and both are wrapped by the keystore master key created above.
                    EncryptedSharedPreferences.create(
                        "live_location_v2_sensitive",
                        keystoreAlias,
                        appContext,
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
                    )
                }
            1 ->
                run {
                    // Kind 1 returns whatever snapshot() yields, taken on the application context.
                    NetworkStatus(context.applicationContext).snapshot()
                }
            2 ->
                run {
                    RotationProvider(context)
                }
            else ->
                run {
                    // Any kind other than 0, 1 or 2, such as -1 or 5, falls here and returns the
                    // cache directory File.
                    context.cacheDir
                }
        }
}
