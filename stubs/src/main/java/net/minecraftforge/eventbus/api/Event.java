// Stand-in for Forge 47's event bus (Minecraft 1.20.1).
package net.minecraftforge.eventbus.api;

public class Event {
}
