/*
 * Checks the account input rules through the static AccountValidator methods, comparing each
 * returned code with its named constant. Phone input is trimmed first and then must be exactly 11
 * digits; a password must be 6 to 15 characters long.
 */
package com.mellatec.maiqinqin.app.user;

import static com.mellatec.maiqinqin.app.user.AccountValidator.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountValidatorTest {

    @Test
    public void phoneIsTrimmedThenCheckedForEmptinessLengthAndDigits() {
        assertEquals(CODE_PHONE_EMPTY, getPhoneError("  "));
        // Trimming leaves ten digits, one fewer than needed, so the code is too-short and not ok.
        assertEquals(CODE_PHONE_TOO_SHORT, getPhoneError(" 1380013800 "));
        // Twelve digits is one more than the eleven allowed.
        assertEquals(CODE_PHONE_TOO_LONG, getPhoneError("138001380001"));
        // These eleven characters pass the length checks and fail only on the letter, so the digit
        // check comes after the length checks.
        assertEquals(CODE_PHONE_NON_DIGIT, getPhoneError("1380013800a"));
        // Eleven digits with surrounding spaces pass once trimmed.
        assertEquals(CODE_PHONE_OK, getPhoneError(" 13800138000 "));
    }

    @Test
    public void passwordMustHaveSixToFifteenCharacters() {
        assertEquals(CODE_PASSWORD_EMPTY, getPasswordError(""));
        assertEquals(CODE_PASSWORD_TOO_SHORT, getPasswordError("12345"));
        assertEquals(CODE_PASSWORD_OK, getPasswordError("123456"));
        // Fifteen characters is still accepted, so the upper bound is inclusive.
        assertEquals(CODE_PASSWORD_OK, getPasswordError("123456789012345"));
        assertEquals(CODE_PASSWORD_TOO_LONG, getPasswordError("1234567890123456"));
    }
}
