// Stand-in for the Fabric game host (not served here): starts the mods that a fabric.mod.json on the class
// path names, as Fabric Loader does, and plays the game around them in one JVM: an integrated server and
// one local client connected to it.
package host;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class FabricHost {
    public static MinecraftServer server;
    /** The local client's player, on the server. */
    public static class_3222 serverPlayer;
    public static class_310 client;

    private FabricHost() {}

    /** Runs every mod's "main" entrypoints' onInitialize(), then, on the client, its "client" ones' onInitializeClient(). */
    public static void startMods() throws Exception {
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mods.add(JsonParser.parseReader(reader).getAsJsonObject());
            }
        }
        for (String side : List.of("main", "client")) {
            for (JsonObject mod : mods) {
                for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray(side)) {
                    Object instance = Class.forName(entrypoint.getAsString()).getConstructor().newInstance();
                    if (instance instanceof ModInitializer main) {
                        main.onInitialize();
                    } else {
                        ((ClientModInitializer) instance).onInitializeClient();
                    }
                }
            }
        }
    }

    /** A new world: the server, the local player on both sides, the client pointing at its side. */
    public static void newWorld() {
        server = new MinecraftServer();
        serverPlayer = new class_3222();
        client = new class_310();
        client.field_1724 = new class_1657();
    }

    /** One game tick: the client's input at the end of its tick, then the server's and the client's player. */
    public static void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoke(client);
        server.tickServer();
        serverPlayer.tick();
        client.field_1724.tick();
    }
}
