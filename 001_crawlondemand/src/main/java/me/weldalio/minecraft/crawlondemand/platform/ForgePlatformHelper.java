/*
 * Gives the shared config code Forge's config folder through the IPlatformHelper service that
 * Services loads.
 */
package me.weldalio.minecraft.crawlondemand.platform;

import java.nio.file.Path;

import me.weldalio.minecraft.crawlondemand.platform.services.IPlatformHelper;

import net.minecraftforge.fml.loading.FMLPaths;

public class ForgePlatformHelper implements IPlatformHelper {

    @Override
    public Path getConfigDir() {
        return FMLPaths.CONFIGDIR.get();
    }
}
