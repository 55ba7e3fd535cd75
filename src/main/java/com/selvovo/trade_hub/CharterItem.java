package com.selvovo.trade_hub;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The trade charter every player gets on first join: using it opens the trade hub.
 */
public class CharterItem extends Item {
    public CharterItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Only the server side answers, with the snapshot that opens the screen.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer)
            TradeUtils.open(serverPlayer);
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }
}
