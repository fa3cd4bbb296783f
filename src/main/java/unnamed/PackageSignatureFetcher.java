/*
 * Returns the signatures of an installed package by asking PackageManager with GET_SIGNATURES; an
 * unknown package name raises NameNotFoundException to the caller.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

public final class PackageSignatureFetcher extends PackageSignatureBase {

    public PackageSignatureFetcher(int kind) {
        super(kind);
    }

    @Override
    public final Signature[] getPackageSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
    }
}
