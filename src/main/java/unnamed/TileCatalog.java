/*
 * Lists the pinnable tiles in display order and looks one up by id. Every id in EXTRA_IDS appears
 * in ALL_TILES, so find returns a tile for each default pin.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * The tiles the Iran Market Pulse can pin (TEHRAN bourse and the toman crypto pairs). EXTRA_IDS
 * are the default pins, placed after the user's saved order.
 */
public final class TileCatalog {
    /**
     * Arrays.asList gives a fixed-size list: add and remove throw, so the catalogue cannot grow at
     * run time.
     */
    public static final List<TileSpec> ALL_TILES = Arrays.asList(
            new TileSpec("bourse_tedpix", "bourse", "TEDPIX", "TEDPIX", "\u0634\u0627\u062e\u0635 \u06a9\u0644"),
            new TileSpec("crypto_usdtirt", "crypto", "USDTIRT", "Tether", "\u062a\u062a\u0631"),
            new TileSpec("crypto_xautirt", "crypto", "XAUTIRT", "Gold Ounce", "\u0627\u0646\u0633 \u0637\u0644\u0627"),
            new TileSpec("crypto_btcirt", "crypto", "BTCIRT", "Bitcoin", "\u0628\u06cc\u062a\u200c\u06a9\u0648\u06cc\u0646"),
            new TileSpec("crypto_ethirt", "crypto", "ETHIRT", "Ethereum", "\u0627\u062a\u0631\u06cc\u0648\u0645"),
            new TileSpec("bourse_fold", "bourse", "FOLD", "Foolad", "\u0641\u0648\u0644\u0627\u062f"),
            new TileSpec("bourse_fameli", "bourse", "FAMELI", "Fameli", "\u0641\u0645\u0644\u06cc"),
            new TileSpec("bourse_khodro", "bourse", "KHODRO", "Iran Khodro", "\u062e\u0648\u062f\u0631\u0648"),
            new TileSpec("bourse_shasta", "bourse", "SHASTA", "Shasta", "\u0634\u0633\u062a\u0627"));

    /**
     * Ids, not tiles; callers resolve them with find.
     */
    public static final List<String> EXTRA_IDS = Arrays.asList("bourse_tedpix", "crypto_usdtirt", "crypto_xautirt",
            "crypto_btcirt");

    private TileCatalog() {
    }

    /**
     * Linear scan that returns the first tile with an equal id, or null when none matches; a null
     * id also ends in null, since no tile id equals null.
     */
    public static TileSpec find(String id) {
        for (TileSpec tile : ALL_TILES) {
            if (tile.id.equals(id)) {
                return tile;
            }
        }
        return null;
    }
}
