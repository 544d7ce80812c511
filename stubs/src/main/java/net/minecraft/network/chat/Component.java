// Plain stand-in for Minecraft's Component (Minecraft is the host, served by no registry here).
// No language is loaded, so a translatable component reads as its key, as in the game without one.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static MutableComponent empty() {
        return new MutableComponent("");
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(key);
    }
}
