/*
 * Serves as the mod entry point. It declares deferred registers for a button sound, the charter
 * item and a creative tab. The constructor attaches these registers to the mod event bus,
 * registers the server config and initialises the network channel. It then subscribes TradeUtils
 * and TradeCommands handlers on the Forge event bus. Client-only setup goes through ClientBridge
 * and runs only on the client distribution.
 */
package com.selvovo.trade_hub;

import com.selvovo.trade_hub.client.ClientBridge;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod("trade_hub")
public final class TradeHub {
    public static final String ID = "trade_hub";
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, ID);
    public static final RegistryObject<SoundEvent> BUTTON_SOUND = SOUNDS.register(
            "trade_hub_button",
            () -> SoundEvent.m_262824_(new ResourceLocation(ID, "trade_hub_button")));
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, ID);
    public static final RegistryObject<Item> CHARTER = ITEMS.register("trade_charter", () -> new CharterItem(new Item.Properties().m_41487_(1)));
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, ID);
    /**
     * The tab's icon and contents call CHARTER.get() lazily inside suppliers, because the item
     * only exists once the ITEMS register has fired its registration event.
     */
    public static final RegistryObject<CreativeModeTab> TAB = TABS.register(ID, () -> CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup." + ID))
            .m_257737_(() -> new ItemStack(CHARTER.get()))
            .m_257501_((params, output) -> output.m_246326_(CHARTER.get())).m_257652_());

    public TradeHub() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        // The registers must be attached to the mod bus during construction, since the
        // RegistryObjects above stay unresolved until those registration events run.
        ITEMS.register(bus);
        SOUNDS.register(bus);
        TABS.register(bus);
        // The SERVER config type is loaded per world when the server starts, so TradeConfig values
        // cannot be read during mod construction.
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, TradeConfig.SPEC);
        TradeNetwork.init();
        MinecraftForge.EVENT_BUS.addListener(TradeUtils::firstJoin);
        MinecraftForge.EVENT_BUS.addListener(TradeUtils::serverTick);
        MinecraftForge.EVENT_BUS.addListener(TradeUtils::clonePlayer);
        MinecraftForge.EVENT_BUS.addListener(TradeCommands::register);
        // ClientBridge::init is invoked only on the client distribution, so a dedicated server
        // never runs it.
        DistExecutor.safeRunWhenOn(Dist.CLIENT, () -> ClientBridge::init);
    }
}
