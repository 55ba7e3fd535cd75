// Stand-in for the game's server-side player (Minecraft 1.20.1).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;

    public ServerPlayer(MinecraftServer server, GameProfile profile) {
        super(profile, new Inventory());
        this.f_8924_ = server;
    }
}
