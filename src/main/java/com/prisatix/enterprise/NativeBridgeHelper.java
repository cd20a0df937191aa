package com.prisatix.enterprise;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;

/**
 * PrisaTix Enterprise: Utility osztály a Web -> Native JS Bridge interfészhez.
 * Kezeli az eszközinformációs JSON előállítását, a vibráció paraméterezését,
 * valamint a Base64 fájlok kikódolását/mentését.
 */
public final class NativeBridgeHelper {

    public static final String SHARED_DIR_NAME = "shared_protocols";
    public static final String DEFAULT_PRINT_JOB_NAME = "PrisaTix_F-Gas_Audit";
    public static final int MAX_CACHE_FILES = 20; // Védő limit a fájltúlcsorduláshoz

    private NativeBridgeHelper() {
        // Pure utility osztály, statikus metódusokkal
    }

    /**
     * Szabványosítva visszaadja a hardver "isNative" JSON objektumot.
     */
    public static String formatDeviceInfoJson(String manufacturer, String model, String androidVersion, String versionName) {
        String safeManufacturer = manufacturer != null ? manufacturer : "Generic";
        String safeModel = model != null ? model : "Industrial Terminal";
        String safeAndroidVer = androidVersion != null ? androidVersion : "14";
        String safeVersion = versionName != null ? versionName : "5.2.0-industrial";

        // Each value sits inside JSON quotes and is escaped; null arguments get fixed defaults, so
        // a null Android version yields "Android 14".
        return String.format(
                "{\"isNative\":true,\"platform\":\"android\",\"manufacturer\":\"%s\",\"model\":\"%s\",\"osVersion\":\"Android %s\",\"appVersion\":\"%s\"}",
                escapeJson(safeManufacturer),
                escapeJson(safeModel),
                escapeJson(safeAndroidVer),
                escapeJson(safeVersion)
        );
    }

    /**
     * Kiszűri a biztonsági kockázatot jelentő (Path Traversal) vagy illegális karaktereket a fájlnévből.
     */
    public static String sanitizeFileName(String targetName) {
        if (targetName == null || targetName.trim().isEmpty()) {
            // The fallback name depends only on the current millisecond, so two blank-named writes
            // in the same millisecond target the same file.
            return "protocol_export_" + System.currentTimeMillis() + ".dat";
        }
        
        // 1. Elérési útvonal levágása (Path Traversal védekezés):
        // Csak az utolsó névkomponenst tartja meg.
        File fileRef = new File(targetName.trim());
        // getName keeps only the text after the last separator, so "a/b/report.pdf" becomes
        // "report.pdf".
        String justName = fileRef.getName();
        
        // 2. Illegális karakterek kicserélése egy aláhúzásra (\, /, :, *, ?, ", <, >, | jelek)
        String cleanName = justName.replaceAll("[\\\\/:*?\"<>|]", "_");
        
        // 3. Visszatérés fallback névvel, ha a szanálás miatt üres sztring maradna
        return cleanName.isEmpty() ? "protocol_export.dat" : cleanName;
    }

    /**
     * Szanálja és korrigálja a nyomtatási feladat nevét.
     */
    public static String sanitizePrintJobName(String jobName) {
        if (jobName == null || jobName.trim().isEmpty()) {
            return DEFAULT_PRINT_JOB_NAME;
        }
        // Illegális szeparátorok cseréje
        String clean = jobName.trim().replaceAll("[\\\\/:*?\"<>|]", "_");
        return clean.isEmpty() ? DEFAULT_PRINT_JOB_NAME : clean;
    }

    /**
     * Dekódolja a bejövő Base64 adatot és kiírja a megosztási könyvtárba.
     */
    public static File writeSharedFile(File baseCacheDir, String base64Contents, String targetFileName) throws IOException {
        if (baseCacheDir == null) {
            throw new IllegalArgumentException("A gyorsítótár könyvtár (baseCacheDir) nem lehet null");
        }
        if (base64Contents == null || base64Contents.trim().isEmpty()) {
            throw new IllegalArgumentException("A megosztandó Base64 adat nem lehet üres");
        }

        String secureFileName = sanitizeFileName(targetFileName);

        // 1. Dedikált könyvtár létrehozása
        File sharedDir = new File(baseCacheDir, SHARED_DIR_NAME);
        if (!sharedDir.isDirectory()) {
            if (!sharedDir.mkdirs() && sharedDir.exists() && !sharedDir.isDirectory()) {
                // Ha az útvonalon nem könyvtár áll: töröljük és újra létrehozzuk
                sharedDir.delete();
                sharedDir.mkdirs();
            }
        }

        // 2. Cache Cleanup logika: ha a limit felett vagyunk, töröljük a régebbi fájlokat
        cleanOldCacheFiles(sharedDir, MAX_CACHE_FILES);

        // 3. Base64 dekódolás, whitespace tisztítással mint fallback
        byte[] resolvedBinary;
        try {
            // The basic decoder rejects embedded line breaks, so the retry strips all whitespace;
            // if the retry also fails, the exception propagates and nothing is written.
            resolvedBinary = Base64.getDecoder().decode(base64Contents.trim());
        } catch (IllegalArgumentException ex) {
            // Ha a strict dekódolás sikertelen, minden whitespace eltávolítása után újrapróbáljuk
            String stripped = base64Contents.replaceAll("\\s+", "");
            resolvedBinary = Base64.getDecoder().decode(stripped);
        }

        // 4. Fájl kiírása
        File outFile = new File(sharedDir, secureFileName);
        // FileOutputStream truncates an existing file with the same name.
        try (FileOutputStream fileOutputStream = new FileOutputStream(outFile)) {
            fileOutputStream.write(resolvedBinary);
            fileOutputStream.flush();
        }

        return outFile;
    }

    /**
     * Limit túllépésekor törli a legrégebbi fájlokat a könyvtárból.
     */
    public static void cleanOldCacheFiles(File directory, int maxFilesLimit) {
        if (directory == null || !directory.isDirectory()) {
            return;
        }

        File[] files = directory.listFiles();
        // Every listed entry counts toward the limit, subdirectories included.
        if (files == null || files.length <= maxFilesLimit) {
            return;
        }

        // Rendezés módosítási idő szerint (legrégebbi elöl)
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));

        // A limiten felüli, legrégebbi fájlok eltávolítása
        int excessCount = files.length - maxFilesLimit;
        // With 23 entries and a limit of 20, the three oldest by modification time are deleted.
        for (int i = 0; i < excessCount; i++) {
            try {
                files[i].delete();
            } catch (Exception ignored) {
                // Sikertelen törlés esetén egyszerűen kihagyjuk
            }
        }
    }

    /**
     * A rezgés időtartamát 10 és 1000 ms közé fogja.
     */
    public static int clampVibrationDuration(int durationMs) {
        // Zero or negative input gives 60 ms rather than the 10 ms floor; 5 gives 10, and 5000
        // gives 1000.
        if (durationMs <= 0) {
            return 60; // Alapértelmezett időtartam ms-ban
        }
        // Túl rövid parancs esetén 10ms; túl hosszú esetén max 1000ms
        return Math.max(10, Math.min(durationMs, 1000));
    }

    /**
     * JSON string-escapelés idézőjelekre, visszaperjelekre és vezérlőkarakterekre.
     */
    private static String escapeJson(String s) {
        if (s == null) {
            return "";
        }
        // Backslashes are escaped first so that the backslashes added by the later replacements
        // are not doubled.
        return s.replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("\b", "\\b")
                .replace("\f", "\\f")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\t", "\\t");
    }
}
