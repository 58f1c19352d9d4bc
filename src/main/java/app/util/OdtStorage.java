/*
 * Keeps one encrypted string in the private preferences file odt_storage under the key odt,
 * encrypting with OdtCipher on save and decrypting on load. The stored value is a JSON array whose
 * first element is a Base64 IV and whose second element is the cipher text. saveEncryptedData must
 * therefore write the cipher pair in that order for loadEncryptedData to read it back. Both
 * methods report every failure as an encryption-exception event instead of throwing.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.digitalturbine.ignite.authenticator.events.c_2;
import com.digitalturbine.ignite.authenticator.events.d;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;

public final class OdtStorage {
    public final SharedPreferences prefs;
    public final OdtCipher cipher;

    public OdtStorage(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        this.prefs = context.getSharedPreferences("odt_storage", 0);
        this.cipher = new OdtCipher();
    }

    public final String loadEncryptedData() {
        String data = prefs.getString("odt", null);
        // A missing or empty stored value yields an empty string without any decryption attempt.
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        try {
            // 存储格式为 JSON 数组: [Base64 编码的字节, 加密数据]
            JSONArray array = new JSONArray(data);

            String ivBase64 = array.getString(0);
            String encryptedCipher = array.getString(1);

            // Malformed Base64 makes decode throw IllegalArgumentException, which the final catch
            // handles.
            byte[] iv = Base64.decode(ivBase64, Base64.DEFAULT);

            return cipher.decrypt(encryptedCipher, iv);

        } catch (IOException e) {
            // Each catch reports the same event with the extract-failure reason and returns an
            // empty string. Callers therefore see a failure exactly as they would see nothing
            // stored.
            EventReporter.report(d.ENCRYPTION_EXCEPTION, ExceptionEvents.create(e, c_2.FAILED_EXTRACT_ENCRYPTED_DATA));
            return "";
        } catch (JSONException e) {
            EventReporter.report(d.ENCRYPTION_EXCEPTION, ExceptionEvents.create(e, c_2.FAILED_EXTRACT_ENCRYPTED_DATA));
            return "";
        } catch (InvalidAlgorithmParameterException e) {
            EventReporter.report(d.ENCRYPTION_EXCEPTION, ExceptionEvents.create(e, c_2.FAILED_EXTRACT_ENCRYPTED_DATA));
            return "";
        } catch (NoSuchAlgorithmException e) {
            EventReporter.report(d.ENCRYPTION_EXCEPTION, ExceptionEvents.create(e, c_2.FAILED_EXTRACT_ENCRYPTED_DATA));
            return "";
        } catch (NoSuchPaddingException e) {
            EventReporter.report(d.ENCRYPTION_EXCEPTION, ExceptionEvents.create(e, c_2.FAILED_EXTRACT_ENCRYPTED_DATA));
            return "";
        } catch (InvalidKeyException e) {
            EventReporter.report(d.ENCRYPTION_EXCEPTION, ExceptionEvents.create(e, c_2.FAILED_EXTRACT_ENCRYPTED_DATA));
            return "";
        } catch (Exception e) {
            EventReporter.report(d.ENCRYPTION_EXCEPTION, ExceptionEvents.create(e, c_2.FAILED_EXTRACT_ENCRYPTED_DATA));
            return "";
        }
    }

    public final void saveEncryptedData(String payload) {
        try {
            Pair pair = cipher.encrypt(payload);
            JSONArray array = new JSONArray();
            // pair.first becomes element 0 and pair.second element 1, matching the order
            // loadEncryptedData reads.
            array.put(pair.first).put(pair.second);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a load right after this sees the new value.
            prefs.edit().putString("odt", array.toString()).apply();
        } catch (IOException e) {
            // The edit happens only as the last step, so when encryption fails the previously
            // stored value stays unchanged, and the failure is reported with the store-failure
            // reason.
            EventReporter.report(d.ENCRYPTION_EXCEPTION, ExceptionEvents.create(e, c_2.FAILED_STORE_ENCRYPTED_DATA));
        } catch (InvalidAlgorithmParameterException e) {
            EventReporter.report(d.ENCRYPTION_EXCEPTION, ExceptionEvents.create(e, c_2.FAILED_STORE_ENCRYPTED_DATA));
        } catch (NoSuchAlgorithmException e) {
            EventReporter.report(d.ENCRYPTION_EXCEPTION, ExceptionEvents.create(e, c_2.FAILED_STORE_ENCRYPTED_DATA));
        } catch (NoSuchPaddingException e) {
            EventReporter.report(d.ENCRYPTION_EXCEPTION, ExceptionEvents.create(e, c_2.FAILED_STORE_ENCRYPTED_DATA));
        } catch (InvalidKeyException e) {
            EventReporter.report(d.ENCRYPTION_EXCEPTION, ExceptionEvents.create(e, c_2.FAILED_STORE_ENCRYPTED_DATA));
        } catch (Exception e) {
            EventReporter.report(d.ENCRYPTION_EXCEPTION, ExceptionEvents.create(e, c_2.FAILED_STORE_ENCRYPTED_DATA));
        }
    }
}
