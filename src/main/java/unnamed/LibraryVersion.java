/*
 * An immutable pair of a library name and a version string. Equality, hash code and text form all
 * use both fields. Only a null version is rejected, with a NullPointerException.
 */
package unnamed;

public final class LibraryVersion {
	public final String libraryName;
	public final String version;

	public LibraryVersion(String libraryName, String version) {
		this.libraryName = libraryName;
		if (version == null) {
			throw new NullPointerException("Null version");
		}
		this.version = version;
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj instanceof LibraryVersion) {
			LibraryVersion other = (LibraryVersion) obj;
			return this.libraryName.equals(other.libraryName) && this.version.equals(other.version);
		}
		return false;
	}

	@Override
	public final int hashCode() {
		// Mixes the name hash with 1000003 by XOR and multiply, then XORs in the version hash, so
		// equal pairs always hash alike.
		return ((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode();
	}

	@Override
	public final String toString() {
		return new StringBuilder("LibraryVersion{libraryName=").append(this.libraryName).append(", version=").append(this.version).append("}").toString();
	}
}
