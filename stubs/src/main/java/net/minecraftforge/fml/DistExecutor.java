// Stand-in for Forge 47 (Minecraft 1.20.1): the launcher is a client.
package net.minecraftforge.fml;

import java.io.Serializable;
import java.util.function.Supplier;
import net.minecraftforge.api.distmarker.Dist;

public final class DistExecutor {
    /**
     * Fixed to CLIENT, while Forge uses the distribution actually running.
     */
    public static final Dist DIST = Dist.CLIENT;

    private DistExecutor() {}

    public static void safeRunWhenOn(Dist dist, Supplier<SafeRunnable> toRun) {
        if (dist == DIST) toRun.get().run();
    }

    public interface SafeRunnable extends Runnable, Serializable {
    }
}
