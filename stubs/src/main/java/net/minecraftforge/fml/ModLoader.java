// Stand-in for Forge 47's mod loading (Minecraft 1.20.1): finds @Mod and @Mod.EventBusSubscriber classes among the
// compiled classes, constructs the mods, then fires the registry and key-mapping events on each mod bus.
package net.minecraftforge.fml;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    private static boolean loaded;

    private ModLoader() {}

    public static synchronized void load() throws ReflectiveOperationException, IOException, URISyntaxException {
        if (loaded) return;
        loaded = true;
        ClassLoader loader = ModLoader.class.getClassLoader();
        List<Class<?>> annotated = new ArrayList<>();
        for (URL url : Collections.list(loader.getResources(""))) {
            // Only class folders on the class path are scanned, so mod classes packed inside jars
            // are never found, unlike in Forge.
            if (!"file".equals(url.getProtocol())) continue;
            Path root = Path.of(url.toURI());
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    if (!new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains("net/minecraftforge/fml/common/Mod")) continue;
                    String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".").replaceAll("\\.class$", "");
                    annotated.add(Class.forName(name, false, loader));
                }
            }
        }
        Map<String, IEventBus> modBuses = new LinkedHashMap<>();
        for (Class<?> type : annotated) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod == null) continue;
            modBuses.put(mod.value(), new FMLJavaModLoadingContext(new EventBus()).getModEventBus());
            ModLoadingContext.get().activeModId = mod.value();
            type.getDeclaredConstructor().newInstance();
        }
        for (Class<?> type : annotated) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber == null || !Arrays.asList(subscriber.value()).contains(DistExecutor.DIST)) continue;
            IEventBus bus = subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBuses.get(subscriber.modid()) : MinecraftForge.EVENT_BUS;
            bus.register(type);
        }
        // Posted once per bus, while Forge posts a RegisterEvent for each registry and fires other
        // lifecycle events, such as common setup, that never come here.
        for (IEventBus bus : modBuses.values()) bus.post(new RegisterEvent());
        for (IEventBus bus : modBuses.values()) bus.post(new RegisterKeyMappingsEvent());
    }
}
