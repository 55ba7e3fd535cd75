// Stand-in for the game's skin manager (Minecraft 1.20.1): downloads nothing, every player wears the default skin.
package net.minecraft.client.resources;

import com.mojang.authlib.GameProfile;
import net.minecraft.resources.ResourceLocation;

public class SkinManager {
    public ResourceLocation m_240306_(GameProfile profile) { return DefaultPlayerSkin.m_118627_(profile.getId()); }
}
