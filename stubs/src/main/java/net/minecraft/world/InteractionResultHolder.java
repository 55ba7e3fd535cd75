// Stand-in for the game's class (Minecraft 1.20.1): whether a use consumed the action, and the resulting stack.
package net.minecraft.world;

public record InteractionResultHolder<T>(boolean success, T object) {
    public static <T> InteractionResultHolder<T> m_19092_(T object, boolean isClientSide) {
        return new InteractionResultHolder<>(true, object);
    }
}
