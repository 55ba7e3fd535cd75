/*
 * Client-side glue for the trade screen. A key binding, default H, is registered on the mod bus,
 * and once init adds a game-bus listener, key events send an "open" request through TradeNetwork.
 * Incoming snapshots are stored and handed to an open TradeScreen, or open a new one when their
 * "open" flag is set. Notices reach only a TradeScreen that is already showing.
 */
package com.selvovo.trade_hub.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.selvovo.trade_hub.TradeNetwork;

import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "trade_hub", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientBridge {
    private static final KeyMapping KEY = new KeyMapping("key.trade_hub.open", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_H, "key.categories.trade_hub");
    /**
     * Replaced by every snapshot; starts as an empty tag.
     */
    private static CompoundTag last = new CompoundTag();

    @SubscribeEvent
    public static void register(RegisterKeyMappingsEvent e) {
        e.register(KEY);
    }

    /**
     * Must be called for key presses to be seen at all; calling it twice adds a second listener
     * and sends duplicate requests.
     */
    public static void init() {
        MinecraftForge.EVENT_BUS.addListener(ClientBridge::key);
    }

    private static void key(InputEvent.Key e) {
        if (KEY.m_90859_()) {
            TradeNetwork.send(TradeNetwork.request(
                    "open",
                    new UUID(0L, 0L),
                    0,
                    0,
                    0,
                    "",
                    new CompoundTag(),
                    false,
                    0
            ));
        }
    }

    public static void snapshot(CompoundTag data) {
        Minecraft mc = Minecraft.m_91087_();
        // Deferred with execute so that screen changes run on the client thread, not on the
        // caller's thread.
        mc.execute(() -> {
            last = data;
            Screen current = mc.f_91080_;
            if (current instanceof TradeScreen screen) {
                screen.applySnapshot(data);
            } else if (data.m_128471_("open")) {
                mc.m_91152_(new TradeScreen(data));
            }
        });
    }

    public static void notice(String key) {
        Minecraft mc = Minecraft.m_91087_();
        mc.execute(() -> {
            Screen current = mc.f_91080_;
            // A notice is dropped when no TradeScreen is current.
            if (current instanceof TradeScreen screen) {
                screen.showNotice(key);
            }
        });
    }
}
