/*
 * Tests the plain rules of NativeBridgeHelper without Android: vibration clamping, device-info
 * JSON, print-job and file-name sanitizing, and writing Base64 content into a shared subdirectory,
 * with cache trimming. The file tests write into a JUnit TemporaryFolder, so each one starts from
 * an empty directory.
 */
package com.prisatix.enterprise;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * PrisaTix Enterprise: A JS bridge helper szabályai, Android nélkül.
 */
public class NativeBridgeHelperTest {

    /**
     * The rule creates a fresh root before each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void vibrationDurationDefaultsAndIsClamped() {
        // Zero means the default 60 ms, not the lower bound; 5 rises to 10, and 5000 falls to
        // 1000.
        assertEquals(60, NativeBridgeHelper.clampVibrationDuration(0));
        assertEquals(10, NativeBridgeHelper.clampVibrationDuration(5));
        assertEquals(250, NativeBridgeHelper.clampVibrationDuration(250));
        assertEquals(1000, NativeBridgeHelper.clampVibrationDuration(5000));
    }

    @Test
    public void deviceInfoJsonEscapesValuesAndDefaultsNulls() {
        // Each null is replaced by a fixed default, and osVersion is always prefixed with "Android
        // ".
        assertEquals("{\"isNative\":true,\"platform\":\"android\",\"manufacturer\":\"Generic\","
                        + "\"model\":\"Industrial Terminal\",\"osVersion\":\"Android 14\","
                        + "\"appVersion\":\"5.2.0-industrial\"}",
                NativeBridgeHelper.formatDeviceInfoJson(null, null, null, null));
        // The quote and backslash get a backslash escape, while the newline and tab become the
        // JSON escapes \n and \t.
        assertEquals("{\"isNative\":true,\"platform\":\"android\",\"manufacturer\":\"Ze\\\"bra\","
                        + "\"model\":\"TC\\\\21\\n\",\"osVersion\":\"Android 15\",\"appVersion\":\"1\\t0\"}",
                NativeBridgeHelper.formatDeviceInfoJson("Ze\"bra", "TC\\21\n", "15", "1\t0"));
    }

    @Test
    public void printJobNameIsSanitizedOrDefaulted() {
        // The outer spaces are trimmed, and each of \ / : * ? " < > | becomes one underscore.
        assertEquals("a_b_c_d_e_f_g_h_i_j",
                NativeBridgeHelper.sanitizePrintJobName(" a\\b/c:d*e?f\"g<h>i|j "));
        assertEquals(NativeBridgeHelper.DEFAULT_PRINT_JOB_NAME,
                NativeBridgeHelper.sanitizePrintJobName("  "));
        assertEquals(NativeBridgeHelper.DEFAULT_PRINT_JOB_NAME,
                NativeBridgeHelper.sanitizePrintJobName(null));
    }

    @Test
    public void fileNameLosesPathAndIllegalCharactersOrFallsBack() {
        // Path components are dropped, ".." included.
        assertEquals("report.pdf", NativeBridgeHelper.sanitizeFileName("../x/report.pdf"));
        assertEquals("a_b_c_d_.txt", NativeBridgeHelper.sanitizeFileName(" a\\b:c*d?.txt "));
        // A name with nothing left after "/" gets the fixed protocol_export.dat, while blank input
        // gets a generated name. Only the ends of that name are checked, since its middle varies.
        assertEquals("protocol_export.dat", NativeBridgeHelper.sanitizeFileName("/"));
        String blank = NativeBridgeHelper.sanitizeFileName("  ");
        assertTrue(blank.startsWith("protocol_export_") && blank.endsWith(".dat"));
    }

    @Test
    public void base64WithLineBreaksIsDecodedIntoSharedDir() throws IOException {
        // The newline inside the Base64 text is tolerated by the decoder.
        File file = NativeBridgeHelper.writeSharedFile(temp.getRoot(), "aGVs\nbG8=", "hello.txt");
        // The file goes into SHARED_DIR_NAME under the given directory, not into that directory
        // itself.
        assertEquals(new File(temp.getRoot(), NativeBridgeHelper.SHARED_DIR_NAME), file.getParentFile());
        assertArrayEquals("hello".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void oldestFilesBeyondLimitAreDeleted() throws IOException {
        for (int i = 1; i <= 5; i++) {
            // Modification times of 100000 to 500000 ms make f1 the oldest and f5 the newest.
            temp.newFile("f" + i).setLastModified(i * 100000L);
        }
        // With a limit of 3, the three newest files stay and f1 and f2 are deleted.
        NativeBridgeHelper.cleanOldCacheFiles(temp.getRoot(), 3);
        String[] left = temp.getRoot().list();
        Arrays.sort(left);
        assertArrayEquals(new String[] {"f3", "f4", "f5"}, left);
    }

    @Test
    public void strayFileAtSharedDirIsReplaced() throws IOException {
        // A plain file already holding the shared directory's name must give way to a directory,
        // or the write could not succeed.
        temp.newFile(NativeBridgeHelper.SHARED_DIR_NAME);
        File file = NativeBridgeHelper.writeSharedFile(temp.getRoot(), "aGVsbG8=", "hello.txt");
        assertArrayEquals("hello".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(file.toPath()));
    }
}
