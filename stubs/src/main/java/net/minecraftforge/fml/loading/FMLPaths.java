// Stand-in for Forge's FMLPaths (not served here): config/ under the game directory, which the system
// property gameDir sets (the working directory by default).
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    public Path get() {
        return Path.of(System.getProperty("gameDir", ".")).resolve("config");
    }
}
