/*
 * Wraps a UUID as an immutable identifier whose text form is the standard UUID string with a
 * decoded substring removed.
 */
package cn.jiguang.model2;

import apkmanager.stringen.v1.StringDecoder;

import java.util.UUID;

public final class CompactUuid {

    public static final CompactUuid EMPTY = new CompactUuid(new UUID(0L, 0L));
    private final UUID uuid;

    public CompactUuid() {
        this((UUID) null);
    }

    public CompactUuid(UUID uuid) {
        // A null argument gets a random UUID, so uuid is never null and equals, hashCode and
        // toString can use it directly.
        this.uuid = uuid == null ? UUID.randomUUID() : uuid;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && CompactUuid.class == other.getClass()) {
            CompactUuid otherCompactUuid = (CompactUuid) other;
            // A compareTo result of zero means the same bits, which agrees with the UUID's
            // hashCode.
            return this.uuid.compareTo(otherCompactUuid.uuid) == 0;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.uuid.hashCode();
    }

    @Override
    public String toString() {
        String uniqueId = this.uuid.toString();
        return uniqueId.replace(StringDecoder._se_v1("").intern(), "");
    }
}
