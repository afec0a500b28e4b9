package app.media

import android.app.Activity
import android.util.Base64
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.regex.Pattern
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object DatabaseCrypto {

    /**
     * Decrypts raw encrypted database bytes with AES (BC provider), using a
     * Base64-encoded key and a zero IV.
     *
     * @param encrypted raw encrypted bytes
     * @return decrypted database bytes ready to write to the app's database directory
     */
    fun decrypt(encrypted: ByteArray): ByteArray {
        val label = GameState.label
        val keyBytes = Base64.decode("BASE64_AES_KEY_PLACEHOLDER", Base64.NO_WRAP)
        val secretKey = SecretKeySpec(keyBytes, 0, keyBytes.size, "AES")
        // The "BC" provider must be registered, or getInstance throws before decryption starts.
        val cipher = Cipher.getInstance("AES", "BC")
        // The IV length follows the cipher's block size, which is 16 bytes for AES.
        val iv = ByteArray(cipher.blockSize)
        cipher.init(Cipher.DECRYPT_MODE, secretKey, IvParameterSpec(iv))
        return cipher.doFinal(encrypted)
    }

    /**
     * Writes decrypted database bytes to the "korzhik_db" file in the app's
     * database directory, replacing any existing content.
     *
     * @param host the activity whose [Activity.getDatabasePath] method is used
     * @param decrypted decrypted database bytes
     */
    fun saveToDatabase(host: Activity, decrypted: ByteArray) {
        val databasePath: File = host.getDatabasePath("korzhik_db")
        val path: String = databasePath.absolutePath
        val databaseFile = File(path)
        // Append is false, so the file is truncated first and a shorter database leaves no old
        // bytes behind.
        BufferedOutputStream(FileOutputStream(databaseFile, false)).use { outputStream ->
            outputStream.write(decrypted)
            outputStream.flush()
        }
    }

    /**
     * Determines grammatical suffixes in Armenian mode based on the last character;
     * in other languages the words are used unchanged.
     */
    object ArmenianSuffixResolver {

        fun applySuffixes() {
            // Only "hy" adds suffixes, and every other language copies both words unchanged.
            if (GameState.language == "hy") {
                val word1 = GameState.selectedName
                // matches() needs the whole word, so the test depends on its last character being
                // one of the listed letters. An empty word, or one ending in a line break, gets
                // -ը.
                val armenianVowelPattern = Pattern.compile("^.*[\u0561\u0567\u0568\u056b\u0585\u0582\u0565\u0578]$")
                GameState.output1 = if (armenianVowelPattern.matcher(word1).matches())
                    "${GameState.selectedName}-ն"
                else
                    "${GameState.selectedName}-ը"

                val word2 = GameState.selectedNameTim2
                // This is the same test as above, applied to the second word.
                val armenianVowelPattern2 = Pattern.compile("^.*[\u0561\u0567\u0568\u056b\u0585\u0582\u0565\u0578]$")
                GameState.output2 = if (armenianVowelPattern2.matcher(word2).matches())
                    "${GameState.selectedNameTim2}-ն"
                else
                    "${GameState.selectedNameTim2}-ը"
            } else {
                GameState.output1 = GameState.selectedName
                GameState.output2 = GameState.selectedNameTim2
            }
        }
    }
}
