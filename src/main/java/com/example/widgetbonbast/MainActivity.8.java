package com.example.widgetbonbast;

import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.icu.util.ULocale;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;

import rateo.app.R;
import unnamed.BaseActivity;
import unnamed.BankInfo;
import unnamed.ChannelArray;
import unnamed.ClockFormats;
import unnamed.ClockMode;
import unnamed.ClockSpec;
import unnamed.CalendarDate;
import unnamed.CollectionUtils;
import unnamed.Converter;
import unnamed.Errors;
import unnamed.FormattedText;
import unnamed.IbanForm;
import unnamed.Intrinsics;
import unnamed.JalaliDate;
import unnamed.Logger3;
import unnamed.MatchGroups;
import unnamed.PatternHolder;
import unnamed.RegexMatch;
import unnamed.SettingsStore;
import unnamed.ShebaDetails;
import unnamed.ShebaError;
import unnamed.ShebaResult;
import unnamed.ShebaSuccess;
import unnamed.StringConcat;
import unnamed.SubtitleFadeEnd;
import unnamed.TextStyle;

/**
 * Screen activity that drives the toolbar clock subtitle, the Sheba converter in both directions,
 * and the story ring indicator.
 */
public final class MainActivity extends BaseActivity {

    // Index into the available clock modes of the toolbar subtitle
    public int clockMode;
    public MaterialButton btnFxSwap;
    public View storyRingView;
    public TextInputEditText etShebaAccountNumber; // Input for account number
    public TextInputEditText etShebaIban; // Input for IBAN
    public MaterialButton actionButton;
    public TextView tvConvertResult;
    public boolean ibanMode;
    public TextView tvConvertMeta;
    public TextView toolbarSubtitleText;
    public Converter converter;
    public boolean dirty;
    public long activeStoryHash;
    public ValueAnimator valueAnimator;
    public ArrayList itemList = new ArrayList<>();
    public String searchQuery = "";
    // Centralized logic for parsing/building IBANs and bank lookups
    public final IbanForm screenState = new IbanForm();
    public final SettingsStore iranTabLabel;
    public final String baseCurrency;
    public final String tileOrderKey;
    public final String cacheKey;

    /**
     * Updates the clock label based on the selected mode (Tehran Jalali, Baghdad Hijri, or UTC)
     */
    public final void updateClockLabel(boolean animate) {
        if (toolbarSubtitleText == null) return;
        // While dirty is set, the label is left as it is and nothing is computed.
        if (dirty) return;
        ClockMode[] modes = ClockFormats.modes;
        // Wrap the mode index into the array bounds, also for negative values
        ClockMode mode = modes[(clockMode % modes.length + modes.length) % modes.length];
        String raw;
        int i = mode.ordinal();
        // The branches follow ClockMode ordinals: 0 is Tehran Jalali, 1 is Baghdad Umm al-Qura,
        // and 2 is GMT. Reordering the enum changes which clock each mode shows.
        if (i == 0) {
            Calendar greg = new GregorianCalendar(TimeZone.getTimeZone("Asia/Tehran"));
            greg.setTime(new Date());
            // Calendar.MONTH is zero-based, so one is added before the Jalali conversion.
            JalaliDate j = gregorianToJalali(greg.get(Calendar.YEAR),
                    greg.get(Calendar.MONTH) + 1,
                    greg.get(Calendar.DAY_OF_MONTH));
            raw = String.format(Locale.US, "%04d/%02d/%02d \u2022 %02d:%02d:%02d",
                    ((Number) j.year).intValue(), ((Number) j.month).intValue(), ((Number) j.day).intValue(),
                    greg.get(Calendar.HOUR_OF_DAY), greg.get(Calendar.MINUTE), greg.get(Calendar.SECOND));
            raw = toPersianDigits(raw);
        } else if (i == 1) {
            // The calendar keyword in the ULocale selects the Umm al-Qura calendar. ICU months are
            // zero-based too, hence the +1 below.
            android.icu.util.Calendar cal = android.icu.util.Calendar.getInstance(
                    android.icu.util.TimeZone.getTimeZone("Asia/Baghdad"),
                    new ULocale("ar_IQ@calendar=islamic-umalqura"));
            cal.setTime(new Date());
            raw = String.format(Locale.US, "%04d/%02d/%02d \u2022 %02d:%02d:%02d",
                    cal.get(android.icu.util.Calendar.YEAR), cal.get(android.icu.util.Calendar.MONTH) + 1,
                    cal.get(android.icu.util.Calendar.DAY_OF_MONTH), cal.get(android.icu.util.Calendar.HOUR_OF_DAY),
                    cal.get(android.icu.util.Calendar.MINUTE), cal.get(android.icu.util.Calendar.SECOND));
            raw = toPersianDigits(raw);
        } else if (i == 2) {
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd \u2022 HH:mm:ss", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            raw = format.format(new Date());
        } else {
            Errors.noWhenBranchMatched();
            return;
        }
        // Normalize Persian (U+06F0..U+06F9) and Arabic-Indic (U+0660..U+0669) digits to ASCII
        StringBuilder builder = new StringBuilder(raw.length());
        for (int k = 0; k < raw.length(); k++) {
            char ch = raw.charAt(k);
            // Each range maps onto ASCII '0' (48). For example, U+06F0 (1776) - 1728 = 48 and
            // U+0660 (1632) - 1584 = 48. The regex below therefore always sees ASCII digits,
            // whichever mode built the text.
            if (1776 <= ch && ch < 1786) {
                ch -= 1728;
            } else if (1632 <= ch && ch < 1642) {
                ch -= 1584;
            }
            builder.append(ch);
        }
        String safeRaw = builder.toString();
        PatternHolder labelRegex = ClockFormats.labelRegex;
        Matcher matcher = labelRegex.pattern.matcher(safeRaw);
        // If the regex does not match, an error is logged and the subtitle keeps its previous
        // text.
        RegexMatch match = matcher.find(0) ? new RegexMatch(matcher, safeRaw) : null;
        if (match == null) {
            Logger3.error("Unsupported clock label: ".concat(raw));
            return;
        }
        // Groups 1 to 3 are the date and groups 4 and 5 are hour and minute. Seconds in the raw
        // text are not carried into the spec.
        ClockSpec spec = new ClockSpec(mode,
                new CalendarDate(Integer.parseInt((String) ((MatchGroups) match.getGroupValues()).get(1)),
                        Integer.parseInt((String) ((MatchGroups) match.getGroupValues()).get(2)),
                        Integer.parseInt((String) ((MatchGroups) match.getGroupValues()).get(3))),
                Integer.parseInt((String) ((MatchGroups) match.getGroupValues()).get(4)),
                Integer.parseInt((String) ((MatchGroups) match.getGroupValues()).get(5)));
        Locale locale = Locale.getDefault();
        FormattedText variants = ClockFormats.format(spec, TextStyle.NORMAL, locale);
        // Available width is the view width minus padding, floored at 0. For example, 300 - 16 -
        // 16 = 268px.
        int available = 0;
        if (toolbarSubtitleText != null) {
            int width = toolbarSubtitleText.getWidth()
                    - toolbarSubtitleText.getPaddingStart()
                    - toolbarSubtitleText.getPaddingEnd();
            available = Math.max(0, width);
        }
        // The label falls back from NORMAL to COMPACT to TIME_ONLY until it fits. With 0px
        // available (view not yet measured), it stops at COMPACT, because there is no width to
        // test against.
        if (available <= 0 || !(toolbarSubtitleText.getPaint().measureText(variants.plain) <= (float) available)) {
            variants = ClockFormats.format(spec, TextStyle.COMPACT, locale);
            if (available > 0 && !(toolbarSubtitleText.getPaint().measureText(variants.plain) <= (float) available)) {
                variants = ClockFormats.format(spec, TextStyle.TIME_ONLY, locale);
            }
        }
        // The isolated variant is displayed, while the plain variant serves both as the width
        // measure and as the spoken description.
        String rendered = variants.isolated;
        toolbarSubtitleText.setContentDescription(variants.plain);
        // Alpha and translation are reset so that text set without animation never stays half
        // faded or shifted.
        if (!animate) {
            toolbarSubtitleText.setAlpha(1f);
            toolbarSubtitleText.setTranslationX(0f);
            toolbarSubtitleText.setText(rendered);
            return;
        }
        // The slide distance is 18dp in pixels, for example 36px at density 2.0.
        float distance = 18f * getResources().getDisplayMetrics().density;
        // A running fade is cancelled first. A cancelled ViewPropertyAnimator does not run its end
        // action, so only the latest text is handed on.
        toolbarSubtitleText.animate().cancel();
        toolbarSubtitleText.animate()
                .alpha(0f)
                .translationX(-distance)
                .setDuration(220)
                .withEndAction(new SubtitleFadeEnd(this, rendered, distance)).start();
    }

    // ---------------- SHEBA (IBAN) CONVERTER ----------------

    /**
     * Handles conversion for Sheba (IBAN):
     * 1. IBAN -> Account Number (Extraction)
     * 2. Account Number -> IBAN (Calculation)
     */
    public final void updateShebaResult() {
        IbanForm ibanForm = screenState;
        Locale locale = Locale.getDefault();
        boolean isFa = Intrinsics.areEqual(locale.getLanguage(), "fa");
        ShebaResult shebaResult;
        try {
            // When enabled is false, an account number is turned into an IBAN. When it is true, an
            // IBAN is parsed back into an account number.
            if (!ibanForm.enabled) {
                TextInputEditText accountInput = etShebaAccountNumber;
                if (accountInput == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etShebaAccountNumber");
                    throw null;
                }
                Editable text = accountInput.getText();
                // Empty or missing input is passed on as "" rather than null.
                shebaResult = ibanForm.buildIban(text != null ? text.toString() : null == null ? "" : null, isFa);
            } else {
                TextInputEditText ibanInput = etShebaIban;
                if (ibanInput == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etShebaIban");
                    throw null;
                }
                Editable text = ibanInput.getText();
                String string = text != null ? text.toString() : null;
                String ibanText = string == null ? "" : string;
                // The localized unknown-bank label is what the parse falls back to when the code
                // has no known bank.
                String string2 = getString(R.string.bank_unknown);
                shebaResult = ibanForm.parseIban(ibanText, string2, isFa);
            }
        } catch (Exception e) {
            TextView textView = tvConvertResult;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvConvertResult");
                throw null;
            }
            textView.setText("--");
            TextView textView2 = tvConvertMeta;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvConvertMeta");
                throw null;
            }
            textView2.setText(getString(R.string.sheba_error_conversion));
            searchQuery = "";
            return;
        }
        if (shebaResult instanceof ShebaError) {
            TextView textView3 = tvConvertResult;
            if (textView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvConvertResult");
                throw null;
            }
            textView3.setText("--");
            TextView textView4 = tvConvertMeta;
            if (textView4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvConvertMeta");
                throw null;
            }
            int err;
            // Messages are chosen by the ordinal of the error reason. Reordering the reasons
            // changes which message the user sees.
            switch (((ShebaError) shebaResult).reason.ordinal()) {
                case 0 -> err = R.string.sheba_error_select_bank;
                case 1 -> err = R.string.sheba_error_account_required;
                case 2 -> err = R.string.sheba_error_account_too_long;
                case 3 -> err = R.string.sheba_error_prefix;
                case 4 -> err = R.string.sheba_error_length;
                case 5 -> err = R.string.sheba_error_digits;
                case 6 -> err = R.string.sheba_error_structure;
                default -> {
                    Errors.noWhenBranchMatched();
                    return;
                }
            }
            String errText = getString(err);
            textView4.setText(errText);
            // searchQuery is cleared on every failure path, so text from an earlier success never
            // outlives an invalid input.
            searchQuery = "";
            return;
        }
        if (shebaResult instanceof ShebaSuccess) {
            ShebaDetails shebaDetails = ((ShebaSuccess) shebaResult).details;
            String bankCode = shebaDetails.bankCode;
            if (ibanForm.enabled) {
                // In IBAN mode, the bank code taken from the IBAN selects the matching bank. An
                // unknown code keeps the current selection and leaves the bank display untouched.
                BankInfo found = (BankInfo) ibanForm.banksByCode.get(bankCode);
                if (found != null) ibanForm.selectedBank = found;
                if (found != null) {
                    showShebaBank();
                }
            }
            boolean isValid = shebaDetails.valid;
            String account18Formatted = shebaDetails.account18;
            String accountType = shebaDetails.accountType;
            String ibanFormatted = shebaDetails.ibanFormatted;
            String accountNumber = shebaDetails.accountNumber;
            String bankName = shebaDetails.bankName;
            String validationText = getString(isValid ? R.string.status_valid : R.string.status_invalid);
            // Each direction shows the value the user did not type as the result, and it lists the
            // other fields as detail lines.
            if (!ibanForm.enabled) {
                TextView textView5 = tvConvertResult;
                if (textView5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvConvertResult");
                    throw null;
                }
                textView5.setText(ibanFormatted);
                TextView textView6 = tvConvertMeta;
                if (textView6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvConvertMeta");
                    throw null;
                }
                textView6.setText(CollectionUtils.joinToString(ChannelArray.listOf(new String[]{getString(R.string.sheba_detail_bank, bankName), getString(R.string.sheba_detail_bank_code, bankCode), getString(R.string.sheba_detail_account_type, accountType), getString(R.string.sheba_detail_raw_account, accountNumber), getString(R.string.sheba_detail_account_18, account18Formatted), getString(R.string.sheba_detail_validation, validationText)}), "\n", null, null, null, 62));
            } else {
                TextView textView7 = tvConvertResult;
                if (textView7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvConvertResult");
                    throw null;
                }
                textView7.setText(accountNumber);
                TextView textView8 = tvConvertMeta;
                if (textView8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvConvertMeta");
                    throw null;
                }
                textView8.setText(CollectionUtils.joinToString(ChannelArray.listOf(new String[]{getString(R.string.sheba_detail_bank, bankName), getString(R.string.sheba_detail_bank_code, bankCode), getString(R.string.sheba_detail_account_type, accountType), getString(R.string.sheba_detail_account_18, account18Formatted), getString(R.string.sheba_detail_iban, ibanFormatted), getString(R.string.sheba_detail_validation, validationText)}), "\n", null, null, null, 62));
            }
            // This text uses the unformatted iban, unlike the result view, which shows
            // ibanFormatted.
            searchQuery = CollectionUtils.joinToString(ChannelArray.listOf(new String[]{StringConcat.concat("\ud83c\udfe6 *", getString(R.string.sheba_detail_bank, bankName), "*"), "\ud83d\udd22 " + getString(R.string.sheba_detail_bank_code, bankCode), "\ud83c\udd94 " + getString(R.string.sheba_detail_account_number, accountNumber), "\ud83d\udcb3 " + getString(R.string.sheba_detail_iban, shebaDetails.iban), "\u2705 " + getString(R.string.sheba_detail_validation, validationText)}), "\n", null, null, null, 62);
            return;
        }
        Errors.noWhenBranchMatched();
    }

    // ---------------- STORY INDICATOR ----------------

    /**
     * Updates the story red dot indicator based on whether new content is available
     */
    public final void updateStoryIndicator() {
        if (this.storyRingView == null) return;
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences prefs = getSharedPreferences("StoryPrefs", 0);
        // The ring is shown only when itemList is not empty and the active hash differs from the
        // stored seen hash. With no stored value, the default 0 is compared, so an active hash of
        // 0 counts as seen.
        boolean hasNew = (this.itemList.isEmpty() || this.activeStoryHash == prefs.getLong("seen_story_hash", 0L));
        boolean visible = !hasNew;
        setStoryRingVisible(visible);
    }
}
