// Stand-in for Forge's ChannelBuilder (not served here): names a channel, its version and its version tests.
package net.minecraftforge.network;

import net.minecraft.resources.Identifier;

public final class ChannelBuilder {
    private final Identifier name;
    private Channel.VersionTest serverAcceptedVersions;
    private Channel.VersionTest clientAcceptedVersions;
    private int networkProtocolVersion;

    private ChannelBuilder(Identifier name) {
        this.name = name;
    }

    public static ChannelBuilder named(Identifier name) {
        return new ChannelBuilder(name);
    }

    public ChannelBuilder serverAcceptedVersions(Channel.VersionTest test) {
        serverAcceptedVersions = test;
        return this;
    }

    public ChannelBuilder clientAcceptedVersions(Channel.VersionTest test) {
        clientAcceptedVersions = test;
        return this;
    }

    public ChannelBuilder networkProtocolVersion(int version) {
        networkProtocolVersion = version;
        return this;
    }

    /**
     * Only builds the channel here, while Forge's simpleChannel() also registers it with the
     * game's network registry.
     */
    public SimpleChannel simpleChannel() {
        return new SimpleChannel(name, networkProtocolVersion, serverAcceptedVersions, clientAcceptedVersions);
    }
}
