package unnamed;

/**
 * An Iranian bank: three-digit code (IBAN positions 5-7), English and Persian names and a logo
 * drawable.
 */
public final class Bank {

    public final String code;

    public final String nameEn;

    public final String nameFa;

    public final int logoRes;

    public Bank(String code, String nameEn, String nameFa, int logoRes) {
        this.code = code;
        this.nameEn = nameEn;
        this.nameFa = nameFa;
        this.logoRes = logoRes;
    }

    /** The dropdown's filter and selected text show the localized name. */
    @Override
    public String toString() {
        return "fa".equals(java.util.Locale.getDefault().getLanguage()) ? nameFa : nameEn;
    }
}
