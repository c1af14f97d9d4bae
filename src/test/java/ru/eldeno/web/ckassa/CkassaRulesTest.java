/*
 * Checks that the signed request objects build their sign from the phone, shop token and key, and
 * that phone numbers are normalised to one form before being sent.
 */
package ru.eldeno.web.ckassa;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import ru.eldeno.web.ckassa.dto.CkassaCardListSignedDto;
import ru.eldeno.web.ckassa.dto.CkassaUserCheckSignedDto;

class CkassaRulesTest {

    @Test
    void signHashesTheNonEmptyParametersAndTheKeyTwice() {
        // MD5 upper-cased, twice, of "79000000001&shop-token&shop-security-key" and of "shop-token&shop-security-key"
        assertEquals("7B99ACF45F82E9A0BA837FE01AD78AF2",
                new CkassaUserCheckSignedDto("+79000000001", "shop-token", "shop-security-key").getSign());
        // A null phone is left out of the joined string, so only the token and key go into the
        // sign.
        assertEquals("483F83A6A6B1326DC27B51AD5240522E",
                new CkassaCardListSignedDto(null, "shop-token", "shop-security-key").getSign());
    }

    @Test
    void phoneForRequestDropsThePlusAndTurnsALeadingEightIntoSeven() {
        assertEquals("79000000001", CkassaUtil.getPhoneForRequest("+79000000001"));
        // The 8-prefixed and +7 forms give the same request value.
        assertEquals("79000000001", CkassaUtil.getPhoneForRequest("89000000001"));
        // A null phone gives an empty string rather than an exception.
        assertEquals("", CkassaUtil.getPhoneForRequest(null));
    }
}
