/*
 * Holds a fixed catalog of banks, each with a three-digit code, English and Persian names and a
 * drawable icon, and builds a lookup from code to bank once, when the class initializes. The list
 * sets the order, and the map is filled from it in a static block, keeps that same order and lets
 * callers find a bank by its code string.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import rateo.app.R;

public abstract class BankCatalog {
    /**
     * Every code in this list is distinct, so the map built below gets one entry per bank; several
     * banks share R.drawable.ic_bank_default as their icon.
     */
    public static final List banks = CollectionsKt.listOf(new Bank[]{new Bank("017", "Bank Melli Iran", "بانک ملی ایران", R.drawable.ic_bank_melli), new Bank("018", "Bank Tejarat", "بانک تجارت", R.drawable.ic_bank_tejarat), new Bank("015", "Bank Sepah", "بانک سپه", R.drawable.ic_bank_sepah), new Bank("012", "Bank Mellat", "بانک ملت", R.drawable.ic_bank_mellat), new Bank("061", "Shahr Bank", "بانک شهر", R.drawable.ic_bank_shahr), new Bank("019", "Bank Saderat Iran", "بانک صادرات ایران", R.drawable.ic_bank_saderat), new Bank("057", "Bank Pasargad", "بانک پاسارگاد", R.drawable.ic_bank_pasargad), new Bank("054", "Bank Parsian", "بانک پارسیان", R.drawable.ic_bank_parsian), new Bank("014", "Bank Maskan", "بانک مسکن", R.drawable.ic_bank_maskan), new Bank("063", "Ansar Bank", "بانک انصار", R.drawable.ic_bank_ansar), new Bank("062", "Ayandeh Bank", "بانک آینده", R.drawable.ic_bank_ayandeh), new Bank("053", "Bank Karafarin", "بانک کارآفرین", R.drawable.ic_bank_karafarin), new Bank("016", "Bank Keshavarzi", "بانک کشاورزی", R.drawable.ic_bank_keshavarzi), new Bank("013", "Bank Refah", "بانک رفاه کارگران", R.drawable.ic_bank_refah), new Bank("010", "Central Bank of Iran", "بانک مرکزی جمهوری اسلامی ایران", R.drawable.ic_bank_default), new Bank("066", "Day Bank", "بانک دی", R.drawable.ic_bank_day), new Bank("055", "Eghtesad Novin Bank", "بانک اقتصاد نوین", R.drawable.ic_bank_default), new Bank("020", "Export Development Bank of Iran", "بانک توسعه صادرات ایران", R.drawable.ic_bank_export_development), new Bank("065", "Hekmat Iranian Bank", "بانک حکمت ایرانیان", R.drawable.ic_bank_default), new Bank("069", "Iran Zamin Bank", "بانک ایران زمین", R.drawable.ic_bank_default), new Bank("073", "Kosar Credit Institution", "مؤسسه اعتباری کوثر", R.drawable.ic_bank_default), new Bank("060", "Mehr Iran Bank", "بانک قرض\u200cالحسنه مهر ایران", R.drawable.ic_bank_mehr_iran), new Bank("075", "Melal Credit Institution", "مؤسسه اعتباری ملل", R.drawable.ic_bank_default), new Bank("078", "Middle East Bank", "بانک خاورمیانه", R.drawable.ic_bank_default), new Bank("080", "Noor Credit Institution", "مؤسسه اعتباری نور", R.drawable.ic_bank_default), new Bank("021", "Post Bank Iran", "پست بانک ایران", R.drawable.ic_bank_post), new Bank("070", "Resalat Bank", "بانک قرض\u200cالحسنه رسالت", R.drawable.ic_bank_resalat), new Bank("011", "Bank of Industry and Mine", "بانک صنعت و معدن", R.drawable.ic_bank_sanat_madan), new Bank("056", "Saman Bank", "بانک سامان", R.drawable.ic_bank_saman), new Bank("058", "Sarmayeh Bank", "بانک سرمایه", R.drawable.ic_bank_sarmayeh), new Bank("059", "Sina Bank", "بانک سینا", R.drawable.ic_bank_sina), new Bank("051", "Tose'e Bank", "بانک توسعه", R.drawable.ic_bank_default), new Bank("022", "Tose'e Ta'avon Bank", "بانک توسعه تعاون", R.drawable.ic_bank_tosee_taavon), new Bank("064", "Tourism Bank", "بانک گردشگری", R.drawable.ic_bank_tourism)});
    /**
     * Assigned only in the static block below; class initialization completes before any static
     * access returns, so readers see it already filled.
     */
    public static final LinkedHashMap banksByCode;

    static {
        // Kotlin's mapCapacity scales the expected size so the entries stay under the 0.75 load
        // factor without resizing: the 34 banks give 34 / 0.75 + 1, truncated to 46.
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(banks, 10));
        // Keeps at least the default table size of 16; with 46 this floor does not apply.
        int initialCapacity = capacity < 16 ? 16 : capacity;
        LinkedHashMap byCode = new LinkedHashMap(initialCapacity);
        Iterator it = banks.iterator();
        while (it.hasNext()) {
            Bank bank = (Bank) it.next();
            // A repeated code would replace the earlier bank as the value while keeping the first
            // insertion's position in iteration order.
            byCode.put(bank.code, bank);
        }
        banksByCode = byCode;
    }
}
