package com.prisatix.enterprise;

import android.content.Intent;

import java.util.Objects;

/**
 * PrisaTix Enterprise: Hardver vonalkód események parsolása és JavaScript bridge payloadok formázása.
 * Támogatja a Zebra (DataWedge) és Honeywell Intent alapú rögzítési protokollokat.
 */
public final class BarcodeIntentParser {

    // Zebra DataWedge szabványos broadcast akciók és extrák
    public static final String ACTION_ZEBRA_RESULT = "com.symbol.datawedge.api.RESULT_ACTION";
    public static final String EXTRA_ZEBRA_DATA = "com.symbol.datawedge.data_string";
    public static final String EXTRA_ZEBRA_LABEL_TYPE = "com.symbol.datawedge.label_type";

    // Honeywell gyári BarCode Intent akció és extrák
    public static final String ACTION_HONEYWELL_DATA = "com.honeywell.decode.intent.action.BARCODE_DATA";
    public static final String EXTRA_HONEYWELL_DATA = "data";

    // Egyedi PrisaTix esemény akció és extra kulcs
    public static final String ACTION_BARCODE_SCANNED = "com.prisatix.enterprise.ACTION_BARCODE_SCANNED";
    public static final String EXTRA_CUSTOM_BARCODE = "barcode";

    private BarcodeIntentParser() {
        // Pure statikus utility osztály, nem példányosítható
    }

    /**
     * Kinyeri a vonalkód adatokat az Android Intent extráiból.
     */
    public static BarcodeResult parse(Intent intent) {
        // A null intent gives null, the same as an intent with no usable extras, so callers must
        // check the result for null either way.
        if (intent == null) {
            return null;
        }

        String rawData = intent.getStringExtra(EXTRA_ZEBRA_DATA);
        String labelType = intent.getStringExtra(EXTRA_ZEBRA_LABEL_TYPE);
        String honeywellData = intent.getStringExtra(EXTRA_HONEYWELL_DATA);
        String customBarcode = intent.getStringExtra(EXTRA_CUSTOM_BARCODE);

        // All four extras are read whatever the intent's action is, so the choice of source
        // depends only on which extras hold text, in the priority order of parseFromData.
        return parseFromData(rawData, labelType, honeywellData, customBarcode);
    }

    /**
     * Tisztán, Android Framework nélkül tesztelhető belső adat-parsoló logika.
     * Prioritási sorrend: Zebra -> Honeywell -> PrisaTix custom barcode.
     */
    public static BarcodeResult parseFromData(String rawZebraData, String zebraLabelType,
                                             String honeywellRawData, String prisaTixCustomBarcode) {
        // 1. Prioritás: ZEBRA DataWedge adatok
        if (rawZebraData != null && !rawZebraData.trim().isEmpty()) {
            // Whitespace-only text counts as absent, so a blank value here lets a later source
            // win.
            String barcode = rawZebraData.trim();
            // A blank or missing label type falls back to "CODE128"; for example ("  123 ", " ")
            // gives barcode "123" and symbology "CODE128".
            String symbology = (zebraLabelType != null && !zebraLabelType.trim().isEmpty())
                    ? zebraLabelType.trim()
                    : "CODE128";
            return new BarcodeResult(barcode, symbology, "ZEBRA_DATAWEDGE");
        }

        // 2. Prioritás: HONEYWELL scanner adatok
        if (honeywellRawData != null && !honeywellRawData.trim().isEmpty()) {
            String barcode = honeywellRawData.trim();
            return new BarcodeResult(barcode, "CODE128", "HONEYWELL");
        }

        // 3. Prioritás: Egyedi PrisaTix Custom Intent interfész
        if (prisaTixCustomBarcode != null && !prisaTixCustomBarcode.trim().isEmpty()) {
            // This source always reports the symbology "AUTO" instead of one read from the intent.
            return new BarcodeResult(prisaTixCustomBarcode.trim(), "AUTO", "PRISATIX_CUSTOM");
        }

        return null;
    }

    /**
     * Előkészíti a teljes Javascript parancssort, ami a webes felület felé
     * egy Custom Event formájában továbbítja a vonalkódot:
     * "if (window.dispatchEvent) { window.dispatchEvent(new CustomEvent(...)) }"
     */
    public static String createJavascriptInjectionPayload(BarcodeResult result) {
        // An empty string means there is nothing to evaluate; a result whose barcode trimmed to
        // empty is handled like null.
        if (result == null || !result.isValid()) {
            return "";
        }

        // Both values go inside single-quoted JavaScript string literals, so they are escaped; the
        // event name, source and timestamp are fixed text.
        String escapedBarcode = escapeForJavascript(result.getBarcode());
        String escapedSymbology = escapeForJavascript(result.getSymbology());

        return new StringBuilder()
            .append("if (window.dispatchEvent) { ")
            .append("  window.dispatchEvent(new CustomEvent('prisatix:android-barcode', { ")
            .append("    detail: { ")
            .append("barcode: '").append(escapedBarcode).append("', ")
            .append("symbology: '").append(escapedSymbology).append("', ")
            .append("source: 'HARDWARE_LASER', ")
            .append("timestamp: new Date().toISOString() ")
            .append("} ")
            .append("  })); ")
            .append("}")
            .toString();
    }

    /**
     * Semlegesíti a visszaperjeleket és aposztrófokat, a sortöréseket szóközre cseréli
     * a beágyazott JavaScript sztring miatt.
     */
    public static String escapeForJavascript(String message) {
        if (message == null) {
            return "";
        }
        // Backslashes are doubled before quotes are escaped, otherwise the backslash added for a
        // quote would be doubled too. For example a'b becomes a\'b. Line breaks become spaces, so
        // the delivered barcode can differ from the scanned one.
        return message
                .replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", " ")
                .replace("\r", " ");
    }

    /**
     * Egy beolvasott vonalkód adatai.
     */
    public static class BarcodeResult {
        private final String barcode;
        private final String symbology;
        private final String source;

        public BarcodeResult(String barcode, String symbology, String source) {
            // The constructor normalizes again, so direct callers get the same trimming and
            // defaults; a null barcode becomes "" and isValid returns false.
            this.barcode = barcode != null ? barcode.trim() : "";
            this.symbology = (symbology != null && !symbology.trim().isEmpty()) ? symbology.trim() : "CODE128";
            this.source = source != null ? source : "UNKNOWN";
        }

        public String getBarcode() {
            return barcode;
        }

        public String getSymbology() {
            return symbology;
        }

        public String getSource() {
            return source;
        }

        public boolean isValid() {
            return !barcode.isEmpty();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Because classes are compared with getClass, an instance of a subclass never equals a
            // plain BarcodeResult.
            if (o == null || getClass() != o.getClass()) return false;
            BarcodeResult that = (BarcodeResult) o;
            return Objects.equals(barcode, that.barcode) &&
                   Objects.equals(symbology, that.symbology) &&
                   Objects.equals(source, that.source);
        }

        @Override
        public int hashCode() {
            return Objects.hash(barcode, symbology, source);
        }

        @Override
        public String toString() {
            return "BarcodeResult{" +
                    "barcode='" + barcode + '\'' +
                    ", symbology='" + symbology + '\'' +
                    ", source='" + source + '\'' +
                    '}';
        }
    }
}
