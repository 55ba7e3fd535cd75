// Stand-in for Forge 47's networking (Minecraft 1.20.1).
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
    private NetworkRegistry() {}

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
                                                 Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        // Forge checks versions against the remote side on connection, not its own version at
        // creation.
        if (!clientAcceptedVersions.test(version.get()) || !serverAcceptedVersions.test(version.get()))
            throw new IllegalStateException("Channel " + name + " rejects its own version " + version.get());
        return new SimpleChannel();
    }
}
