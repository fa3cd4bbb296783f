/*
 * Returns a display label for Iran pulse entries: in Farsi mode the label as given, otherwise the
 * English name from a fixed table of sector and crypto-pair labels, falling back to the input.
 */
package unnamed;

/**
 * Labels of the Iran pulse (bourse sectors and Iran crypto pairs) are written in Persian. They are
 * shown as they are in Persian, and in English otherwise; an unknown label is returned unchanged.
 */
public final class LabelLocalizer {

    /**
     * When farsi is false, label must be non-null, because a switch on a null String throws
     * NullPointerException; when farsi is true, null is simply returned.
     */
    public static String localize(String label, boolean farsi) {
        if (farsi) {
            return label;
        }
        // Matching is exact, character for character, so a label with extra spaces or any
        // differing character falls to the default and comes back untranslated.
        switch (label) {
            case "\u062e\u0648\u062f\u0631\u0648\u06cc\u06cc":
                return "Automotive";
            case "\u0641\u0644\u0632\u0627\u062a":
                return "Metals";
            case "\u0628\u0627\u0646\u06a9\u06cc":
                return "Banking";
            case "\u067e\u062a\u0631\u0648\u0634\u06cc\u0645\u06cc":
                return "Petrochemicals";
            case "\u067e\u0627\u0644\u0627\u06cc\u0634\u06cc":
                return "Refining";
            case "\u0635\u0646\u062f\u0648\u0642 \u0637\u0644\u0627":
                return "Gold Funds";
            case "\u0628\u06cc\u062a\u200c\u06a9\u0648\u06cc\u0646":
                return "Bitcoin";
            case "\u0627\u062a\u0631\u06cc\u0648\u0645":
                return "Ethereum";
            case "\u0633\u0648\u0644\u0627\u0646\u0627":
                return "Solana";
            case "\u062f\u0648\u062c\u200c\u06a9\u0648\u06cc\u0646":
                return "Dogecoin";
            case "\u062a\u0631\u0648\u0646":
                return "TRON";
            case "\u06a9\u0627\u0631\u062f\u0627\u0646\u0648":
                return "Cardano";
            case "\u0631\u06cc\u067e\u0644":
                return "Ripple";
            case "\u0644\u0627\u06cc\u062a\u200c\u06a9\u0648\u06cc\u0646":
                return "Litecoin";
            case "\u0628\u0627\u06cc\u0646\u0646\u0633":
                return "BNB";
            case "\u06af\u0631\u0627\u0645":
                return "Gram";
            default:
                return label;
        }
    }
}
