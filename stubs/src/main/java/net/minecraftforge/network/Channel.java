// Stand-in for Forge's Channel (not served here): a named channel with a version; on connecting, as in Forge's
// handshake, the server tests the client's version of it and the client tests the server's.
package net.minecraftforge.network;

import net.minecraft.resources.Identifier;

public class Channel {
    private final Identifier name;
    private final int version;
    private final VersionTest serverAcceptedVersions;
    private final VersionTest clientAcceptedVersions;

    protected Channel(Identifier name, int version, VersionTest serverAcceptedVersions, VersionTest clientAcceptedVersions) {
        this.name = name;
        this.version = version;
        this.serverAcceptedVersions = serverAcceptedVersions;
        this.clientAcceptedVersions = clientAcceptedVersions;
    }

    public int getProtocolVersion() {
        return version;
    }

    /** Both sides test the peer's channel; either may refuse the connection. */
    public boolean acceptsPeer(VersionTest.Status status, int peerVersion) {
        return serverAcceptedVersions.accepts(status, peerVersion) & clientAcceptedVersions.accepts(status, peerVersion);
    }

    @FunctionalInterface
    public interface VersionTest {
        boolean accepts(Status status, int version);

        enum Status {
            PRESENT,
            MISSING,
            VANILLA
        }
    }
}
