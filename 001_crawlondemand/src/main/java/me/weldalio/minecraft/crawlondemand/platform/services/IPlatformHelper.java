/*
 * Loader-specific lookups; here only the folder where config files are kept.
 */
package me.weldalio.minecraft.crawlondemand.platform.services;

import java.nio.file.Path;

public interface IPlatformHelper {

    Path getConfigDir();
}
