// Stand-in for Forge 47 (Minecraft 1.20.1).
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    /**
     * Carries no key data, unlike Forge's Key event.
     */
    public static class Key extends InputEvent {
    }
}
