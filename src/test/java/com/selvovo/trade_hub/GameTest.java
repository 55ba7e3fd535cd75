/*
 * Base for the integration tests: each test starts a launcher Main on its own temporary world with
 * named players, and every line the game prints is appended to out. The helpers read and change
 * server state directly, through the world's TradeSavedData, player inventories and mailboxes, so
 * tests can set up listings and check results without going through the screen. start must run
 * before any other helper, since they all go through game.
 */
package com.selvovo.trade_hub;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.io.TempDir;

/** Starts the launcher on a fresh world and reads back what it printed and what the screen draws. */
abstract class GameTest {
    @TempDir
    Path world;
    final List<String> out = new ArrayList<>();
    Main game;

    Main start(String... players) throws Exception {
        return game = new Main(world, players, out::add);
    }

    Main restart(String... players) throws Exception {
        // The old server is stopped before a new Main opens the same world directory, so the new
        // run reads back what the first one saved.
        game.server.stop();
        return start(players);
    }

    ServerPlayer player(String name) {
        return game.server.m_6846_().getPlayerByName(name);
    }

    TradeSavedData data() {
        return TradeSavedData.get(game.server);
    }

    String lastOut() {
        // Throws when nothing has been printed yet.
        return out.get(out.size() - 1);
    }

    void give(String name, Item item, int count) {
        player(name).m_150109_().m_36054_(new ItemStack(item, count));
    }

    /** The texts the open screen draws, with the notice over it. */
    String screen() {
        return game.render().drawn.stream().map(d -> d.what()).collect(Collectors.joining("|"));
    }

    TradeRecord listing(String owner, Item offered, int count, Item wanted, int wantedCount, boolean auction) {
        ServerPlayer p = player(owner);
        // Auctions end one minute from now and plain trades get 0 as their end time; the record is
        // put straight into listings, so nothing is taken from the owner's inventory.
        TradeRecord r = new TradeRecord(java.util.UUID.randomUUID(), p.m_20148_(), owner, new ItemStack(offered), count,
                new ItemStack(wanted), wantedCount, auction, auction ? System.currentTimeMillis() + 60_000 : 0);
        data().listings.put(r.id, r);
        return r;
    }

    int mail(String name, Item item) {
        // Sums the mailbox stacks of that item; a player with no mailbox entry gives 0.
        return data().mailbox.getOrDefault(player(name).m_20148_(), List.of()).stream()
                .filter(s -> s.m_41720_() == item).mapToInt(ItemStack::m_41613_).sum();
    }

    int count(String name, Item item) {
        return TradeUtils.available(player(name), new ItemStack(item));
    }
}
