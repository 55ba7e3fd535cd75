/*
 * Registers one command tree, "trade_hub", on the Brigadier dispatcher that Forge supplies in its
 * command-registration event. Each leaf reads its typed arguments from the context and passes
 * them, with the command source, to a TradeUtils method. That method's return value becomes the
 * command result. The subcommands create testing trades, clear trades and ban a player by
 * nickname.
 */
package com.selvovo.trade_hub;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraftforge.event.RegisterCommandsEvent;

public final class TradeCommands {
    private TradeCommands() {}

    public static void register(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // The requires predicate sits on the root node, so it guards every subcommand below it.
        dispatcher.register(Commands.m_82127_("trade_hub")
                .requires(source -> source.m_6761_(4))
                .then(Commands.m_82127_("createTestingTrades")
                        .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1, 1000))
                                .executes(context -> TradeUtils.createTestingTrades(
                                        context.getSource(),
                                        IntegerArgumentType.getInteger(context, "amount"),
                                        false))
                                .then(Commands.m_82129_("isAuction", BoolArgumentType.bool())
                                        .executes(context -> TradeUtils.createTestingTrades(
                                                context.getSource(),
                                                IntegerArgumentType.getInteger(context, "amount"),
                                                BoolArgumentType.getBool(context, "isAuction"))))))
                .then(Commands.m_82127_("clearTestingTrades")
                        .executes(context -> TradeUtils.clearAllTrades(context.getSource())))
                .then(Commands.m_82127_("ban")
                        .then(Commands.m_82129_("nickname", StringArgumentType.word())
                                .executes(context -> TradeUtils.banPlayer(
                                        context.getSource(),
                                        StringArgumentType.getString(context, "nickname"))))));
    }
}
