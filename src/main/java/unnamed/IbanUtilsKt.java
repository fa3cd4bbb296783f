package unnamed;

import java.util.Locale;

/**
 * IBAN helpers (ISO 13616 / ISO 7064 mod 97-10).
 */
public abstract class IbanUtilsKt {

    /** Persian (U+06F0..) and Arabic-Indic (U+0660..) digits in text become ASCII digits. */
    public static String normalizeDigits(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '\u06f0' && c <= '\u06f9') {
                c = (char) ('0' + (c - '\u06f0'));
            } else if (c >= '\u0660' && c <= '\u0669') {
                c = (char) ('0' + (c - '\u0660'));
            }
            builder.append(c);
        }
        return builder.toString();
    }

    /**
     * A typed IBAN in its electronic form: digits normalised, spaces, dashes and other
     * separators dropped, letters upper case. "ir06 0170-0000 ..." gives "IR060170000...".
     */
    public static String normalizeIban(String text) {
        String digits = normalizeDigits(text);
        StringBuilder builder = new StringBuilder(digits.length());
        for (int i = 0; i < digits.length(); i++) {
            char c = digits.charAt(i);
            if ((c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
                builder.append(c);
            }
        }
        return builder.toString().toUpperCase(Locale.US);
    }

    /** Each letter A..Z becomes 10..35 (ISO 13616); digits stay as they are. */
    public static String lettersToDigits(String text) {
        StringBuilder builder = new StringBuilder(text.length() * 2);
        for (int i = 0; i < text.length(); i++) {
            char c = Character.toUpperCase(text.charAt(i));
            if (c >= 'A' && c <= 'Z') {
                builder.append(c - 'A' + 10);
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /** The remainder of the decimal number digits divided by 97, computed piecewise. */
    public static int mod97(String digits) {
        int remainder = 0;
        for (int i = 0; i < digits.length(); i++) {
            int digit = Character.digit(digits.charAt(i), 10);
            if (digit < 0) {
                throw new NumberFormatException("Not a digit in " + digits);
            }
            remainder = (remainder * 10 + digit) % 97;
        }
        return remainder;
    }

    /** The IBAN in groups of four characters split by spaces (print form). */
    public static String formatIban(String iban) {
        String compact = normalizeIban(iban);
        StringBuilder builder = new StringBuilder(compact.length() + compact.length() / 4);
        for (int i = 0; i < compact.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                builder.append(' ');
            }
            builder.append(compact.charAt(i));
        }
        return builder.toString();
    }

    /**
     * Whether iban passes the ISO 13616 check: two letters, two check digits, an alphanumeric
     * BBAN, 15 to 34 characters, and the rearranged number (first four characters moved to the
     * end, letters as 10..35) leaves remainder 1 modulo 97.
     */
    public static boolean isValidIban(String iban) {
        String compact = normalizeIban(iban);
        if (compact.length() < 15 || compact.length() > 34) {
            return false;
        }
        if (!Character.isLetter(compact.charAt(0)) || !Character.isLetter(compact.charAt(1))
                || !Character.isDigit(compact.charAt(2)) || !Character.isDigit(compact.charAt(3))) {
            return false;
        }
        String rearranged = compact.substring(4) + compact.substring(0, 4);
        return mod97(lettersToDigits(rearranged)) == 1;
    }
}
