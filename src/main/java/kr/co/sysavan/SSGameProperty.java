/*
 * Stores game settings in SSPreferrence, either as plain typed values or, in encrypt mode, as
 * encrypted strings. In encrypt mode every typed getter and setter goes through getString and
 * setString. Those encrypt the key with LegacySimpleCrypto and the value with an SSCrypto
 * instance, both using the current seed. Mode and seed are shared statics. Values written under
 * one mode or seed sit under different preference names from those used after a change, so they
 * are not found; set both before any reads or writes.
 */
package kr.co.sysavan;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kr.co.sysavan.ssgamelib.SSCrypto;
import kr.co.sysavan.ssgamelib.SSPreferrence;

public final class SSGameProperty {

    public static final SSGameProperty INSTANCE = new SSGameProperty();

    /**
     * Off by default, so values are stored in plain form until setEncryptMode(true) is called.
     */
    private static boolean encryptMode = false;

    /**
     * Seed for both key and value encryption; setEncryptSeed keeps at most its first 16
     * characters.
     */
    private static String defaultSeed = "SEED_PLACEHOLDER";

    private static final SSCrypto crypto = new SSCrypto();

    private SSGameProperty() {

    }

    public static final void dump() {

        SSPreferrence.dump();
    }

    /**
     * In encrypt mode the default is turned into text, read back through getString and parsed.
     * Boolean.parseBoolean returns false for anything other than "true" in any case, so an
     * unreadable stored value comes back as false rather than as the default.
     */
    public static final boolean getBool(String key, boolean defaultValue) {

        Intrinsics.checkNotNullParameter(key, "key");

        if (encryptMode == true) {

            try {

                String defaultString = Boolean.toString(defaultValue);
                Intrinsics.checkNotNullExpressionValue(defaultString, "toString(...)");
                defaultValue = Boolean.parseBoolean(SSGameProperty.getString(key, defaultString));
            }
            catch (Exception e) {}

            return defaultValue;
        }
        else {
            return SSPreferrence.getPrefBoolean(key, defaultValue);
        }
    }

    /**
     * Plain mode reads a float preference, so the value has float precision; for example 0.1 comes
     * back as 0.10000000149011612. Encrypt mode keeps the full double text. If parsing throws, the
     * caller's default is returned.
     */
    public static final double getDouble(String key, double value) {

        Intrinsics.checkNotNullParameter(key, "key");

        if (encryptMode == true) {

            try {

                String num = String.valueOf(value);
                value = Double.parseDouble(SSGameProperty.getString(key, num));
            }
            catch (Exception e) {}

            return value;
        }
        else {
            return SSPreferrence.getPrefFloat(key, (float)value);
        }
    }

    /**
     * A parse failure returns the given default; for example, a stored "12.5" makes parseInt
     * throw, so the default comes back.
     */
    public static final int getInt(String key, int value) {

        Intrinsics.checkNotNullParameter(key, "key");

        if (encryptMode == true) {

            try {

                String num = String.valueOf(value);
                value = Integer.parseInt(SSGameProperty.getString(key, num));
            }
            catch (Exception e) {}

            return value;
        }
        else {
            return SSPreferrence.getPrefInt(key, value);
        }
    }

    /**
     * The fallback passed to the preference lookup is the encrypted form of defVal, so a missing
     * key decrypts back to defVal. Newlines, carriage returns and spaces are removed from the
     * encrypted key so reads and writes build the same name. Any exception is printed and defVal
     * is returned.
     */
    public static final String getString(String key, String defVal) {

        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(defVal, "defVal");

        String retVal = defVal;

        if (encryptMode == true) {

            try {

                String encryptedKey = SSCrypto.LegacySimpleCrypto.encrypt(SSGameProperty.defaultSeed, key);
                encryptedKey = StringsKt.replace(encryptedKey, "\n", "", false);
                encryptedKey = StringsKt.replace(encryptedKey, "\r", "", false);
                encryptedKey = StringsKt.replace(encryptedKey, " ", "", false);

                String iterDefVal = SSGameProperty.crypto.encryptText(SSGameProperty.defaultSeed, defVal);
                String iterVal = SSPreferrence.getPrefString(encryptedKey, iterDefVal);
                retVal = SSGameProperty.crypto.decryptText(SSGameProperty.defaultSeed, iterVal);
            }
            catch (Exception e) {

                e.printStackTrace();
            }

            return retVal;
        }
        else {
            return SSPreferrence.getPrefString(key, defVal);
        }
    }

    public static final void setBool(String key, boolean value) {

        Intrinsics.checkNotNullParameter(key, "key");

        if (encryptMode == false) {

            SSPreferrence.setPrefBoolean(key, value);
            return;
        }

        String num = Boolean.toString(value);
        Intrinsics.checkNotNullExpressionValue(num, "toString(...)");
        SSGameProperty.setString(key, num);
    }

    /**
     * Plain mode narrows to float before storing. Encrypt mode stores the decimal text from
     * String.valueOf, so 2.5 becomes "2.5".
     */
    public static final void setDouble(String key, double value) {

        Intrinsics.checkNotNullParameter(key, "key");

        if (encryptMode == false) {

            SSPreferrence.setPrefFloat(key, (float)value);
            return;
        }

        String num = String.valueOf(value);
        SSGameProperty.setString(key, num);
    }

    public static final void setEncryptMode(boolean isEncryptMode) {

        encryptMode = isEncryptMode;
    }

    /**
     * Example: a 20-character seed keeps only its first 16 characters, while a seed of 16 or fewer
     * is used as is. A new seed changes every encrypted key, so entries written with the old seed
     * no longer match.
     */
    public static final void setEncryptSeed(String s) {

        Intrinsics.checkNotNullParameter(s, "s");

        defaultSeed = s;

        if (SSGameProperty.defaultSeed.length() > 16) {

            int endIdx = 16;
            String substring = defaultSeed.substring(0, endIdx);
            Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");

            defaultSeed = substring;
        }
    }

    public static final void setInt(String key, int value) {

        Intrinsics.checkNotNullParameter(key, "key");

        if (encryptMode == false) {

            SSPreferrence.setPrefInt(key, value);
            return;
        }

        String num = String.valueOf(value);
        SSGameProperty.setString(key, num);
    }

    /**
     * Key stripping matches getString, so both sides compute the same preference name. If
     * encryption fails, the exception is printed and nothing is stored.
     */
    public static final void setString(String key, String value) {

        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");

        if (encryptMode == false) {

            SSPreferrence.setPrefString(key, value);
            return;
        }

        try {

            String encryptedKey = SSCrypto.LegacySimpleCrypto.encrypt(SSGameProperty.defaultSeed, key);
            encryptedKey = StringsKt.replace(encryptedKey, "\n", "", false);
            encryptedKey = StringsKt.replace(encryptedKey, "\r", "", false);
            encryptedKey = StringsKt.replace(encryptedKey, " ", "", false);

            String encryptedVal = SSGameProperty.crypto.encryptText(SSGameProperty.defaultSeed, value);
            SSPreferrence.setPrefString(encryptedKey, encryptedVal);
        }
        catch (Exception e) {

            e.printStackTrace();
        }
    }
}
