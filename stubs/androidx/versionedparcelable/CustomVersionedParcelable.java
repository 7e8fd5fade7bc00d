package androidx.versionedparcelable;

/**
 * Stands in for androidx.versionedparcelable (served only from Google's Maven, which can't be reached here): the
 * base class that androidx.core's IconCompat extends, which a notification's large icon goes through. Parceling
 * an IconCompat as a VersionedParcelable is not done here.
 */
public abstract class CustomVersionedParcelable implements VersionedParcelable {
  public void onPreParceling(boolean isStream) {}

  public void onPostParceling() {}
}
