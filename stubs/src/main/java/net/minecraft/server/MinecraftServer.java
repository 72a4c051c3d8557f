// Stand-in for Minecraft's MinecraftServer (not served here): counts its ticks; execute() runs the task at once,
// as the one thread here is the server's main thread.
package net.minecraft.server;

public class MinecraftServer {
    private int tickCount;

    public void tickServer() {
        tickCount++;
    }

    public int getTickCount() {
        return tickCount;
    }

    public void execute(Runnable task) {
        task.run();
    }
}
