/*
 * Checks on the plain JVM how BarcodeIntentParser picks a barcode from four candidate values and
 * turns the result into a JavaScript string. parseFromData takes plain strings, so no Intent is
 * needed.
 */
package com.prisatix.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prisatix.enterprise.BarcodeIntentParser.BarcodeResult;

import org.junit.Test;

/**
 * PrisaTix Enterprise: A vonalkód parsolás szabályai, Android nélkül.
 */
public class BarcodeIntentParserTest {

    @Test
    public void sourcesAreTriedInOrderAndBlankValuesCountAsAbsent() {
        // The first non-blank value wins and is trimmed; the blank second argument gives the
        // default CODE128.
        assertEquals(new BarcodeResult("123", "CODE128", "ZEBRA_DATAWEDGE"),
                BarcodeIntentParser.parseFromData("  123 ", " ", "456", "789"));
        // When the third slot wins, the "EAN13" in the second slot is not used and symbology stays
        // CODE128.
        assertEquals(new BarcodeResult("456", "CODE128", "HONEYWELL"),
                BarcodeIntentParser.parseFromData(" ", "EAN13", " 456 ", "789"));
        // A tab counts as blank, and the fourth slot gives AUTO symbology.
        assertEquals(new BarcodeResult("789", "AUTO", "PRISATIX_CUSTOM"),
                BarcodeIntentParser.parseFromData(null, null, "\t", " 789 "));
        // All-blank or null input gives null, not an empty result.
        assertNull(BarcodeIntentParser.parseFromData("", null, " ", null));
    }

    @Test
    public void payloadEscapesQuotesBackslashesAndLineBreaks() {
        String payload = BarcodeIntentParser.createJavascriptInjectionPayload(
                new BarcodeResult("a'b\\c\r\nd", "QR", "TEST"));
        // The quote becomes \', the backslash becomes \\, and each of the CR and LF characters
        // becomes one space.
        assertTrue(payload.contains("barcode: 'a\\'b\\\\c  d', symbology: 'QR'"));
    }

    @Test
    public void payloadIsEmptyForNullOrInvalidResult() {
        assertEquals("", BarcodeIntentParser.createJavascriptInjectionPayload(null));
        // A blank barcode inside a result is refused like null.
        assertEquals("", BarcodeIntentParser.createJavascriptInjectionPayload(
                new BarcodeResult("  ", "QR", "TEST")));
    }
}
