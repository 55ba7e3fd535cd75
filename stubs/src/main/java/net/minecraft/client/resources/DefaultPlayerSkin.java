// Stand-in for the game's class (Minecraft 1.20.1).
package net.minecraft.client.resources;

import java.util.UUID;
import net.minecraft.resources.ResourceLocation;

public final class DefaultPlayerSkin {
    private DefaultPlayerSkin() {}

    public static ResourceLocation m_118627_(UUID id) {
        return new ResourceLocation("textures/entity/" + ((id.hashCode() & 1) == 1 ? "alex" : "steve") + ".png");
    }
}
