/*
 * Holds the state of an IBAN tool and a currency picker: the bank list from BankCatalog, the
 * selected bank, and the chosen base and quote currencies. buildIban turns the selected bank plus
 * typed account digits into an IR IBAN with computed check digits. parseIban splits a 26-character
 * IR IBAN back into bank code, type digit and account number. Both return an IbanResult, either an
 * IbanFailure holding an IbanError or an IbanSuccess wrapping IbanInfo. setCurrencies replaces the
 * rate map and keeps both currency selections inside the new code list.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class IbanForm {

    /**
     * Shared list from BankCatalog, held by reference. The constructor searches it for the default
     * bank.
     */
    public final List banks;

    /**
     * Keyed by bank code. parseIban looks up the three-digit code taken from an IBAN here.
     */
    public final LinkedHashMap banksByCode;

    /**
     * Starts empty and is replaced wholesale by setCurrencies, which stores the caller's map
     * reference itself.
     */
    public Map currencyRates;

    public List currencyCodes;

    /**
     * Defaults to USD here and to TMN for the quote. setCurrencies moves either one when the new
     * code list lacks it.
     */
    public String baseCurrency;

    public String quoteCurrency;

    public boolean ibanToAccount;

    public Double feePercent;

    /**
     * When null, buildIban fails with BANK_REQUIRED before it reads the input.
     */
    public Bank selectedBank;

    /**
     * Preselects bank code "017". If it is absent, the selection falls back to the first of the bank
     * list, which may leave it null.
     */
    public IbanForm() {
        List allBanks = BankCatalog.banks;
        this.banks = allBanks;
        this.banksByCode = BankCatalog.banksByCode;
        Object found = null;
        // Linear search that stops at the first bank whose code equals "017". areEqual compares
        // null-safely.
        Iterator it = allBanks.iterator();
        while (true) {
            if (it.hasNext()) {

                Object candidate = it.next();
                if (Intrinsics.areEqual(((Bank) candidate).code, "017")) {
                    found = candidate;
                    break;
                }
            } else {
                break;
            }
        }
        Bank bank = (Bank) found;
        this.selectedBank = bank == null ? (Bank) CollectionsKt.firstOrNull(this.banks) : bank;
        this.currencyRates = MapsKt.emptyMap();
        this.currencyCodes = CollectionsKt.emptyList();
        this.baseCurrency = "USD";
        this.quoteCurrency = "TMN";
    }

    /**
     * shortName chooses nameFa over nameEn for the result name. Example: bank 017 with input
     * "12345" gives account18 "000000000000012345" and BBAN "0170000000000000012345". That is 22
     * characters when the code has three digits, and adding IR plus two check digits makes 26.
     */
    public final IbanResult buildIban(String input, boolean shortName) {
        String digits;
        Bank selectedBank = this.selectedBank;
        if (selectedBank == null) {
            return new IbanFailure(IbanError.BANK_REQUIRED);
        }
        String norm = IbanUtilsKt.normalizeDigits(input);

        StringBuilder account = new StringBuilder();
        int i = 0;
        // Keeps only characters that Character.isDigit accepts, so "12-34 5" becomes "12345".
        while (i < norm.length()) {
            char c = norm.charAt(i);
            if (Character.isDigit(c)) {
                account.append(c);
            }
            ++i;
        }
        digits = account.toString();

        // Digit-free input leaves digits empty and is rejected here, before the length check.
        if (StringsKt.isBlank(digits)) {
            return new IbanFailure(IbanError.ACCOUNT_REQUIRED);
        }
        // Nineteen or more digits fail. Exactly 18 digits pass and need no padding.
        if (digits.length() > 18) {
            return new IbanFailure(IbanError.ACCOUNT_TOO_LONG);
        }
        String account18 = StringsKt.padStart(digits, 18, '0');
        // The middle "0" is a fixed type digit, and the same value is reported in IbanInfo.
        String bban = selectedBank.code + "0" + account18;

        // Check digits: 98 minus the checksum of the BBAN followed by "IR00"
        String checkValue = String.valueOf(98 - IbanUtilsKt.mod97(IbanUtilsKt.lettersToDigits(bban.concat("IR00"))));
        // Padding keeps the check field two characters wide, so a value of 7 becomes "07".
        String checksum = StringsKt.padStart(checkValue, 2, '0');

        String iban = "IR" + checksum + bban;
        // Validity is recomputed by isValidIban on the built string rather than assumed.
        return new IbanSuccess(new IbanInfo(
                shortName ? selectedBank.nameFa : selectedBank.nameEn,
                selectedBank.code,
                "0",
                digits,
                account18,
                iban,
                IbanUtilsKt.formatIban(iban),
                IbanUtilsKt.isValidIban(iban)
        ));
    }

    /**
     * fallbackName is returned as the bank name when the code is not in banksByCode or the chosen
     * name is null. shortName picks nameFa or nameEn, as in buildIban.
     */
    public final IbanResult parseIban(
            String input,
            String fallbackName,
            boolean shortName
    ) {
        String norm = IbanUtilsKt.normalizeIban(input);
        // Case-sensitive prefix check on the normalized string.
        if (!StringsKt.startsWith(norm, "IR", false)) {
            return new IbanFailure(IbanError.IR_PREFIX_REQUIRED);
        }
        // 26 characters are IR, two check digits and the 22-character BBAN.
        if (norm.length() != 26) {
            return new IbanFailure(IbanError.INVALID_LENGTH);
        }
        String digits = StringsKt.drop(norm, 2);
        // The check digits are included, so any letter after IR gives DIGITS_REQUIRED.
        for (int i = 0; i < digits.length(); i++) {
            if (!Character.isDigit(digits.charAt(i))) {
                return new IbanFailure(IbanError.DIGITS_REQUIRED);
            }
        }

        String tail = norm.substring(4);
        if (tail.length() != 22) {
            return new IbanFailure(IbanError.INVALID_STRUCTURE);
        }
        // Fixed layout of the 22 characters: a 3-digit bank code, 1 type digit and 18 account
        // digits.
        String bankCode = tail.substring(0, 3);
        String typeCode = tail.substring(3, 4);
        String rawAccount = tail.substring(4, 4+18);
        // Strip the leading zeros of the account number
        int start = 0;
        while (start < rawAccount.length() && rawAccount.charAt(start) == '0') {
            start++;
        }
        String accountNumber = rawAccount.substring(start);
        // An all-zero account field strips to nothing and is reported as "0".
        if (StringsKt.isBlank(accountNumber)) {
            accountNumber = "0";
        }

        Bank bank = (Bank) this.banksByCode.get(bankCode);

        String bankName;
        if (bank != null) {
            if (shortName) {
                bankName = bank.nameFa;
            } else {
                bankName = bank.nameEn;
            }
            if (bankName != null) {
                fallbackName = bankName;
            }
        }

        String formatted = IbanUtilsKt.formatIban(norm);
        // A checksum mismatch shows up only in this flag. A well-formed IBAN with wrong check
        // digits still yields IbanSuccess, with valid false.
        boolean valid = IbanUtilsKt.isValidIban(norm);
        return new IbanSuccess(new IbanInfo(
                fallbackName,
                bankCode,
                typeCode,
                accountNumber,
                rawAccount,
                norm,
                formatted,
                valid
        ));
    }

    /**
     * sorted gives the codes in natural string order. Otherwise they keep the map's insertion
     * order.
     */
    public final void setCurrencies(LinkedHashMap map, boolean sorted) {
        this.currencyRates = map;
        Set keys = map.keySet();
        List codes;
        if (sorted) {
            codes = CollectionsKt.sorted(keys);
        } else {
            codes = CollectionsKt.toList(keys);
        }
        this.currencyCodes = codes;
        // Fallback order: "USD", then the first of the list, then the empty string.
        if (!this.currencyCodes.contains(this.baseCurrency)) {
            String first = null;
            if (this.currencyCodes.contains("USD")) {
                first = "USD";
            }
            if (first == null) {
                first = (String) CollectionsKt.firstOrNull(this.currencyCodes);
                if (first == null) {
                    first = "";
                }
            }
            this.baseCurrency = first;
        }
        if (!this.currencyCodes.contains(this.quoteCurrency)) {
            String first = null;
            if (this.currencyCodes.contains("TMN")) {
                first = "TMN";
            }
            if (first == null) {
                first = (String) CollectionsKt.firstOrNull(this.currencyCodes);
                if (first == null) {
                    first = "";
                }
            }
            this.quoteCurrency = first;
        }
    }
}
