// Plain stand-in for Minecraft's Item (Minecraft is the host, served by no registry here).
package net.minecraft.world.item;

public class Item {
}
