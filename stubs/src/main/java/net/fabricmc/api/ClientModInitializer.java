// Stand-in for Fabric's ClientModInitializer (not served here): a mod's client entrypoint.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
