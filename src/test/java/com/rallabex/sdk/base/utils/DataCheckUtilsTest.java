/*
 * Pins down the DataCheckUtils input rules with accepted and refused samples for user names,
 * passwords, phone numbers and phone codes.
 */
package com.rallabex.sdk.base.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataCheckUtilsTest {

    @Test
    public void accountRulesRefuseWhatTheLoginScreensRefuse() {
        assertTrue(DataCheckUtils.isUserName("wan_user1"));
        assertFalse(DataCheckUtils.isUserName("ab"));
        // Uses only the character kinds of the accepted wan_user1, so the refusal comes from its
        // length of 19 characters.
        assertFalse(DataCheckUtils.isUserName("a_name_of_19_chars_"));
        assertFalse(DataCheckUtils.isUserName("bad name"));
        assertTrue(DataCheckUtils.isPassword("abc123"));
        // abc12 fails on length alone (five characters), while abc12! has six but includes a
        // symbol.
        assertFalse(DataCheckUtils.isPassword("abc12"));
        assertFalse(DataCheckUtils.isPassword("abc12!"));
        assertTrue(DataCheckUtils.isPhoneNumber("13800138000"));
        // Ten digits, one fewer than the accepted eleven-digit number.
        assertFalse(DataCheckUtils.isPhoneNumber("1380013800"));
        assertTrue(DataCheckUtils.isPhoneCode("123456"));
        assertFalse(DataCheckUtils.isPhoneCode("12345"));
    }
}
