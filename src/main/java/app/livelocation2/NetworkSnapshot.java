/*
 * Immutable pair of whether the device was online and the network type label. Equality, hashing
 * and the text form use both fields.
 */
package app.livelocation2;

public final class NetworkSnapshot {

    public final boolean isOnline;

    public final String networkType;

    public NetworkSnapshot(boolean isOnline, String networkType) {
        super();
        this.isOnline = isOnline;
        this.networkType = networkType;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof NetworkSnapshot)) {
            return false;
        } else {
            NetworkSnapshot snapshot = (NetworkSnapshot) other;
            // Snapshots are equal only when both the online flag and the network type text match.
            if (this.isOnline == snapshot.isOnline && this.networkType.equals(snapshot.networkType)) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public int hashCode() {
        // Mixes both fields, with the online flag weighted by 31, so snapshots that are equal
        // under equals hash alike.
        return this.networkType.hashCode() + Boolean.hashCode(this.isOnline) * 31;
    }

    @Override
    public String toString() {
        return "LiveLocationV2NetworkSnapshot(isOnline=" + this.isOnline + ", networkType=" + this.networkType + ')';
    }
}
