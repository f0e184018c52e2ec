/*
 * Checks validateCard on 18-character ID numbers. The region prefix, the birth date and the final
 * check character must all be valid, a lower-case x is accepted, and a 17-character number is
 * rejected.
 */
package com.velvafen.framework.utils;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CheckIdCardUtilsTest {

    @Test
    public void provinceBirthDateAndCheckCharacterAreVerified() {
        assertTrue(CheckIdCardUtils.validateCard("11010519491231002X"));
        assertTrue(CheckIdCardUtils.validateCard("11010519491231002x"));
        assertFalse(CheckIdCardUtils.validateCard("110105194912310021"));
        // Month 13 makes the birth date invalid.
        assertFalse(CheckIdCardUtils.validateCard("110105194913310021"));
        assertFalse(CheckIdCardUtils.validateCard("990105194912310023"));
        assertFalse(CheckIdCardUtils.validateCard("11010519491231002"));
    }
}
