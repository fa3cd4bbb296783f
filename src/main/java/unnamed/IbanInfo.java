package unnamed;

import java.util.Objects;

/**
 * The parts of an Iranian IBAN (IRkk BBB T AAAAAAAAAAAAAAAAAA): bank name and three-digit code,
 * account type digit, the account number without leading zeros and padded to 18 digits, the
 * IBAN in electronic and print form, and whether its check digits are right.
 */
public final class IbanInfo {

    public final String bankName;

    public final String bankCode;

    public final String accountType;

    public final String accountNumber;

    public final String account18;

    public final String iban;

    public final String ibanFormatted;

    public final boolean valid;

    public IbanInfo(String bankName, String bankCode, String accountType, String accountNumber,
            String account18, String iban, String ibanFormatted, boolean valid) {
        this.bankName = bankName;
        this.bankCode = bankCode;
        this.accountType = accountType;
        this.accountNumber = accountNumber;
        this.account18 = account18;
        this.iban = iban;
        this.ibanFormatted = ibanFormatted;
        this.valid = valid;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof IbanInfo)) return false;
        IbanInfo info = (IbanInfo) other;
        return valid == info.valid && Objects.equals(bankName, info.bankName)
                && Objects.equals(bankCode, info.bankCode) && Objects.equals(accountType, info.accountType)
                && Objects.equals(accountNumber, info.accountNumber) && Objects.equals(account18, info.account18)
                && Objects.equals(iban, info.iban) && Objects.equals(ibanFormatted, info.ibanFormatted);
    }

    @Override
    public int hashCode() {
        return Objects.hash(bankName, bankCode, accountType, accountNumber, account18, iban, ibanFormatted, valid);
    }

    @Override
    public String toString() {
        return "IbanInfo(bankName=" + bankName + ", bankCode=" + bankCode + ", accountType=" + accountType
                + ", accountNumber=" + accountNumber + ", account18=" + account18 + ", iban=" + iban
                + ", ibanFormatted=" + ibanFormatted + ", valid=" + valid + ")";
    }
}
