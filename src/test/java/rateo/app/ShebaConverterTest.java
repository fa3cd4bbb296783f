/*
 * Tests the IBAN form and the currency converter as plain code, with no Android runtime.
 * IbanForm.buildIban turns a bank and account into a 26-character IBAN, and parseIban reads one
 * back. Both return IbanSuccess carrying IbanInfo, or IbanFailure carrying an IbanError.
 * CurrencyConverter.convert returns Converted, or the NoAmount or RateUnavailable singletons. The
 * helpers here unwrap the result kinds and fail with the result's text when the kind is wrong.
 */
package rateo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

import unnamed.Bank;
import unnamed.ConversionResult;
import unnamed.Converted;
import unnamed.CurrencyConverter;
import unnamed.IbanError;
import unnamed.IbanFailure;
import unnamed.IbanForm;
import unnamed.IbanInfo;
import unnamed.IbanResult;
import unnamed.IbanSuccess;
import unnamed.IbanUtilsKt;
import unnamed.NoAmount;
import unnamed.RateUnavailable;

/**
 * The arithmetic behind the Sheba tool (J8: account number to IBAN and back, with its
 * validation errors) and the universal converter (J7: amount, rates, fee percent).
 */
public class ShebaConverterTest {

    /**
     * Picks the bank by code from the form's own table; a code missing from that table leaves
     * selectedBank null.
     */
    private static IbanForm formWithBank(String code) {
        IbanForm form = new IbanForm();
        form.selectedBank = (Bank) form.banksByCode.get(code);
        return form;
    }

    private static IbanInfo success(IbanResult result) {
        // The result's text is the failure message, so a wrong kind shows what came back.
        assertTrue(String.valueOf(result), result instanceof IbanSuccess);
        return ((IbanSuccess) result).details;
    }

    private static IbanError failure(IbanResult result) {
        assertTrue(String.valueOf(result), result instanceof IbanFailure);
        return ((IbanFailure) result).reason;
    }

    @Test
    public void accountNumberBecomesIban() {
        // Persian digits and separators in the typed account are accepted.
        IbanInfo info = success(formWithBank("057").buildIban("۰۲۹۹-۷۱۶۰ ۱۴۶۰۶۴۱۰۰۱", false));
        // 26 characters: "IR", two check digits, bank code 057, account type 0 and the 18-digit
        // account.
        assertEquals("IR710570029971601460641001", info.iban);
        // Formatted in groups of four, so the last group holds the two remaining digits.
        assertEquals("IR71 0570 0299 7160 1460 6410 01", info.ibanFormatted);
        assertEquals("057", info.bankCode);
        assertEquals("0", info.accountType);
        assertEquals("029971601460641001", info.account18);
        assertEquals("Bank Pasargad", info.bankName);
        assertTrue(info.valid);
        assertTrue(IbanUtilsKt.isValidIban(info.iban));
    }

    @Test
    public void shortAccountIsPaddedAndChecksumIsTwoDigits() {
        // "12345" is left-padded with zeros to 18 digits, so the IBAN is still 26 characters.
        IbanInfo info = success(formWithBank("017").buildIban("12345", true));
        assertEquals(26, info.iban.length());
        assertEquals("000000000000012345", info.account18);
        assertEquals("بانک ملی ایران", info.bankName);
        // The tail is bank code 017, type 0 and the padded account, leaving exactly two check
        // digits after "IR".
        assertTrue(info.iban.startsWith("IR") && info.iban.endsWith("0170000000000000012345"));
        assertTrue(info.valid);
    }

    @Test
    public void ibanIsParsedBackToBankAndAccount() {
        IbanForm form = new IbanForm();
        // Lower case and spaces are accepted; the third argument is the bank name used when the
        // code has no match.
        IbanInfo info = success(form.parseIban("ir71 0570 0299 7160 1460 6410 01", "?", false));
        assertEquals("Bank Pasargad", info.bankName);
        assertEquals("057", info.bankCode);
        // accountNumber is account18 without its leading zero: 029971601460641001 becomes
        // 29971601460641001.
        assertEquals("29971601460641001", info.accountNumber);
        assertEquals("IR710570029971601460641001", info.iban);
        assertTrue(info.valid);

        // A wrong check digit still parses, flagged invalid; an unknown bank keeps the fallback.
        IbanInfo wrong = success(form.parseIban("IR720990029971601460641001", "unknown", false));
        assertFalse(wrong.valid);
        assertEquals("unknown", wrong.bankName);
    }

    @Test
    public void invalidInputGivesTheMatchingError() {
        IbanForm noBank = new IbanForm();
        noBank.selectedBank = null;
        assertEquals(IbanError.BANK_REQUIRED, failure(noBank.buildIban("123", false)));
        IbanForm form = formWithBank("017");
        // "--" has nothing left once separators are removed, so the account counts as missing.
        assertEquals(IbanError.ACCOUNT_REQUIRED, failure(form.buildIban("--", false)));
        // 19 digits is one more than the 18-digit account field.
        assertEquals(IbanError.ACCOUNT_TOO_LONG, failure(form.buildIban("1234567890123456789", false)));
        assertEquals(IbanError.IR_PREFIX_REQUIRED, failure(form.parseIban("DE89370400440532013000", "?", false)));
        // 24 characters, two short of 26.
        assertEquals(IbanError.INVALID_LENGTH, failure(form.parseIban("IR7105700299716014606410", "?", false)));
        // The right length, but it ends in the letter A.
        assertEquals(IbanError.DIGITS_REQUIRED, failure(form.parseIban("IR71057002997160146064100A", "?", false)));
    }

    @Test
    public void converterAppliesRatesAndFee() {
        Map rates = new LinkedHashMap();
        rates.put("USD", 100_000.0);
        rates.put("EUR", 110_000.0);
        rates.put("TMN", 1.0);

        // 1250 USD to TMN: 1250 × 100000 ÷ 1 = 125,000,000, the fee at 2% is 2,500,000, and the
        // total is 127,500,000.
        ConversionResult result = CurrencyConverter.convert("۱,۲۵۰", rates, "USD", "TMN", 2.0);
        Converted converted = (Converted) result;
        assertEquals(1250.0, converted.amount, 0.0);
        assertEquals(125_000_000.0, converted.baseValue, 1e-6);
        assertEquals(2_500_000.0, converted.feeValue, 1e-6);
        assertEquals(127_500_000.0, converted.total, 1e-6);

        // EUR to USD uses the rate ratio 110000 ÷ 100000 = 1.1, so 11 gives 12.1; a null fee
        // percent gives a zero fee.
        Converted cross = (Converted) CurrencyConverter.convert("11", rates, "EUR", "USD", null);
        assertEquals(1.1, cross.unitRate, 1e-12);
        assertEquals(12.1, cross.total, 1e-9);
        assertEquals(0.0, cross.feeValue, 0.0);

        // Empty or non-numeric amounts give NoAmount, checked by identity as a singleton.
        assertSame(NoAmount.INSTANCE, CurrencyConverter.convert("", rates, "USD", "TMN", null));
        assertSame(NoAmount.INSTANCE, CurrencyConverter.convert("abc", rates, "USD", "TMN", null));
        // GBP has no entry in the rates map, so the conversion gives RateUnavailable.
        assertSame(RateUnavailable.INSTANCE, CurrencyConverter.convert("5", rates, "USD", "GBP", null));
    }
}
