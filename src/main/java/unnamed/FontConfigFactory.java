/*
 * Queries the content providers that answer the emoji-font action and takes the first one
 * installed as a system app. It builds a FontRequest for that provider from its authority, package
 * and signing certificates, and wraps the request in a FontMetadataLoader.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;

import androidx.core.provider.FontRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Finds the system emoji font provider (action androidx.content.action.LOAD_EMOJI_FONT) and builds
 * its font request; null when the device has none.
 */
public final class FontConfigFactory {
    private FontConfigFactory() {
    }

    public static FontProviderConfig create(Context context) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> providers = pm.queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0);
        for (ResolveInfo info : providers) {
            ProviderInfo provider = info.providerInfo;
            // Entries without provider or application info are skipped, and so are non-system
            // providers, so only a provider from the system image can supply the font.
            if (provider == null || provider.applicationInfo == null || (provider.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                continue;
            }
            try {
                Signature[] signatures = pm.getPackageInfo(provider.packageName, PackageManager.GET_SIGNATURES).signatures;
                List<byte[]> certs = new ArrayList<>();
                // Every signature of the package goes into one certificate list, and that list is
                // the single entry passed to the request.
                for (Signature signature : signatures) {
                    certs.add(signature.toByteArray());
                }
                FontRequest request = new FontRequest(provider.authority, provider.packageName, "emojicompat-emoji-font", Collections.singletonList(certs));
                return new FontProviderConfig(new FontMetadataLoader(context, request));
            } catch (PackageManager.NameNotFoundException e) {
                // If the package cannot be found at lookup time, the search ends with null instead
                // of trying later providers.
                return null;
            }
        }
        // Reached when no entry qualified, including when the query returns an empty list.
        return null;
    }
}
