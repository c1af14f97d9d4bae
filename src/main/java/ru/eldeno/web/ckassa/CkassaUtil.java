/*
 * Turns a phone number into the form used in requests: plus signs are removed and a leading 8
 * becomes 7.
 */
package ru.eldeno.web.ckassa;

import org.springframework.util.StringUtils;

public final class CkassaUtil {
    public static String getPhoneForRequest(final String phoneNumber) {
        // Null or empty input yields an empty string, never null.
        if (StringUtils.isEmpty(phoneNumber)) {
            return "";
        }
        // Every plus sign is removed, not only a leading one; for example "+8123" becomes "8123"
        // and then "7123".
        String result = phoneNumber.replace("+", "");
        // A leading "8" prefix is replaced with the country code "7"
        if (result.startsWith("8")) {
            result = "7" + result.substring(1);
        }
        return result;
    }
}
