// Stand-in for the Forge game host (not served here): starts a mod the way Forge does.
package host;

import net.minecraftforge.fml.common.Mod;

public final class ForgeHost {
    private ForgeHost() {}

    /** Constructs the @Mod class, as Forge's loader does. */
    public static Object startMod(Class<?> modClass) throws ReflectiveOperationException {
        if (!modClass.isAnnotationPresent(Mod.class)) {
            throw new IllegalArgumentException(modClass + " is not a @Mod class");
        }
        return modClass.getConstructor().newInstance();
    }
}
