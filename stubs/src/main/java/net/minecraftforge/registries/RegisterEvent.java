// Stand-in for Forge 47 (Minecraft 1.20.1): fired once on each mod bus while the registries are filled.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
}
