package androidx.versionedparcelable;

/** Stands in for androidx.versionedparcelable's marker interface (see CustomVersionedParcelable). */
public interface VersionedParcelable {}
