package me.weldalio.minecraft.nocreeperexplosion;

import java.util.ArrayList;
import java.util.List;

import host.ForgeHost;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.Explosion;

/**
 * Starts the mod in the stand-in Forge and sets off the explosions its words ask for:
 * "creeper N" or "tnt N", each with N blocks in reach.
 */
public final class NoCreeperExplosionExample {
    private NoCreeperExplosionExample() {}

    public static void main(String[] words) throws Exception {
        ForgeHost.startMod(NoCreeperExplosion.class);
        for (int i = 0; i < words.length; i++) {
            String word = words[i];
            if ((!word.equals("creeper") && !word.equals("tnt")) || i + 1 >= words.length || !words[i + 1].matches("\\d+")) {
                System.out.println("skipped unknown word: " + word);
                continue;
            }
            int reach = Integer.parseInt(words[++i]);
            List<BlockPos> blocks = new ArrayList<>();
            for (int x = 0; x < reach; x++) {
                blocks.add(new BlockPos(x, 64, 0));
            }
            Entity source = word.equals("creeper") ? new Creeper() : new Entity();
            int broken = new Explosion(source, blocks).explode().size();
            System.out.println(word + " explosion, " + reach + " blocks in reach: " + broken + " blocks broken");
        }
    }
}
