// Stand-in for the game's client (Minecraft 1.20.1): a GUI of 854 x 480, its screen, the local player and keys.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.SkinManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    private static Minecraft instance;
    public final Options f_91066_ = new Options();
    public final Font font = new Font();
    public Screen f_91080_;
    public Player f_91074_;
    private final MinecraftServer server;
    private final SoundManager soundManager = new SoundManager();
    private final SkinManager skinManager = new SkinManager();

    public Minecraft(MinecraftServer server) {
        this.server = server;
        instance = this;
    }

    public static Minecraft m_91087_() { return instance; }
    public ServerPlayer localServerPlayer() { return server.m_6846_().getPlayerByName(f_91074_.m_36316_().getName()); }
    public SoundManager m_91106_() { return soundManager; }
    public SkinManager m_91109_() { return skinManager; }
    public void execute(Runnable task) { task.run(); }

    public void m_91152_(Screen screen) {
        // The old screen gets no removed() call here, as it does in the game.
        f_91080_ = screen;
        if (screen != null) screen.init(this, 854, 480);
    }

    public void keyPress(int key) {
        if (f_91080_ != null) f_91080_.m_7933_(key, 0, 0);
        else for (KeyMapping mapping : KeyMapping.ALL) if (mapping.m_90832_(key, 0)) mapping.click();
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key());
    }
}
