/*
 * Uses the mixin-backed crawl flag access unchanged.
 */
package me.weldalio.minecraft.crawlondemand.platform;

public class ForgeCrawlStateHelper extends MixinBackedCrawlStateHelper {
}
