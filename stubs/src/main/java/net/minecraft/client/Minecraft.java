// Plain stand-in for Minecraft's client (Minecraft is the host, served by no registry here):
// execute runs the task at once, as the client thread would run a queued one.
package net.minecraft.client;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        task.run();
    }
}
