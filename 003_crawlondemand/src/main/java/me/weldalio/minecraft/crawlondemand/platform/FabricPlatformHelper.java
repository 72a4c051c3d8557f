/*
 * Gives the shared config code Fabric Loader's config folder through the IPlatformHelper service
 * that Services loads.
 */
package me.weldalio.minecraft.crawlondemand.platform;

import java.nio.file.Path;

import me.weldalio.minecraft.crawlondemand.platform.services.IPlatformHelper;

import net.fabricmc.loader.api.FabricLoader;

public class FabricPlatformHelper implements IPlatformHelper {

    @Override
    public Path getConfigDir() {
        return FabricLoader.getInstance().getConfigDir();
    }
}
