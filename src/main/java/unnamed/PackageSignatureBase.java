package unnamed;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

/**
 * Reads a package's signing signatures; subclasses pick the platform call.
 */
public abstract class PackageSignatureBase {
    public final int kind;

    public PackageSignatureBase(int kind) {
        this.kind = kind;
    }

    public abstract Signature[] getPackageSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException;
}
