/*
 * Looks up each loader-specific service once, when the class is first used, and keeps it in a
 * static field that shared code reads. The implementation is whichever one META-INF/services lists
 * for that interface.
 */
package me.weldalio.minecraft.crawlondemand.platform;

import java.util.ServiceLoader;

import me.weldalio.minecraft.crawlondemand.platform.services.ICrawlStateHelper;
import me.weldalio.minecraft.crawlondemand.platform.services.INetworkHelper;
import me.weldalio.minecraft.crawlondemand.platform.services.IPlatformHelper;

/**
 * The platform's implementations, as registered in META-INF/services.
 */
public final class Services {

    public static final IPlatformHelper PLATFORM = load(IPlatformHelper.class);
    public static final ICrawlStateHelper CRAWL_STATE = load(ICrawlStateHelper.class);
    public static final INetworkHelper NETWORK = load(INetworkHelper.class);

    private Services() {}

    /**
     * Takes the first provider ServiceLoader finds. With none, it throws IllegalStateException,
     * which during static init surfaces as ExceptionInInitializerError and leaves Services
     * unusable.
     */
    public static <T> T load(Class<T> service) {
        return ServiceLoader.load(service)
                .findFirst()
                .orElseThrow(() -> new IllegalStateException("No implementation registered for " + service.getName()));
    }
}
