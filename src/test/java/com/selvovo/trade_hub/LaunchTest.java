/*
 * Checks the mod as the launched server sees it: registry entries, the charter handed out on first
 * join, the admin commands and the settling of ended auctions. Commands go through game.run, their
 * replies are read back with lastOut, and effects are checked on TradeSavedData and mailboxes.
 */
package com.selvovo.trade_hub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class LaunchTest extends GameTest {
    @Test
    void loadingRegistersTheCharterTheSoundAndTheTab() throws Exception {
        start("Alex");
        Item charter = TradeHub.CHARTER.get();
        assertSame(charter, BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("trade_hub:trade_charter")));
        // The charter does not stack: its max stack size is 1.
        assertEquals(1, new ItemStack(charter).m_41741_());
        assertSame(TradeHub.BUTTON_SOUND.get(), BuiltInRegistries.SOUND_EVENT.m_7745_(new ResourceLocation("trade_hub:trade_hub_button")));
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.m_7745_(new ResourceLocation("trade_hub:trade_hub"));
        assertSame(TradeHub.TAB.get(), tab);
        assertEquals("Trade Hub", tab.getDisplayName().getString());
        assertSame(charter, tab.getIconItem().m_41720_());
        assertEquals(List.of(charter), tab.getDisplayItems().stream().map(ItemStack::m_41720_).toList());
    }

    @Test
    void firstJoinGivesOneCharterOnceAndDropsItWhenTheInventoryIsFull() throws Exception {
        start("Alex");
        assertEquals(1, count("Alex", TradeHub.CHARTER.get()));
        // A second ServerPlayer with the same profile joins and gets no charter, so the gift is
        // not repeated for a profile that already had one.
        ServerPlayer again = new ServerPlayer(game.server, player("Alex").m_36316_());
        game.server.m_6846_().placeNewPlayer(again);
        assertEquals(0, TradeUtils.available(again, new ItemStack(TradeHub.CHARTER.get())));
        ServerPlayer full = new ServerPlayer(game.server, new GameProfile(UUID.randomUUID(), "Full"));
        // All 36 slots hold full stacks of 64, leaving no room, so the charter must appear in the
        // player's dropped list instead.
        for (int i = 0; i < 36; i++) full.m_150109_().m_6836_(i, new ItemStack(Items.f_42413_, 64));
        game.server.m_6846_().placeNewPlayer(full);
        assertSame(TradeHub.CHARTER.get(), full.dropped.get(0).m_41720_());
    }

    @Test
    void testingTradesAreCreatedAndClearedRefundingOnlyBidders() throws Exception {
        start("Alex", "Steve");
        game.run("/trade_hub createTestingTrades 5 true");
        assertEquals("Created 5 test auctions.", lastOut());
        // Test listings come from a seller named Bot and never want the same item they offer.
        assertTrue(data().listings.values().stream().allMatch(r -> r.auction && r.ownerName.equals("Bot") && r.offered.m_41720_() != r.wanted.m_41720_()));
        game.run("/trade_hub createTestingTrades 2");
        assertEquals("Created 2 test trades.", lastOut());
        assertEquals(2, data().listings.values().stream().filter(r -> !r.auction).count());
        TradeRecord auction = data().listings.values().iterator().next();
        give("Steve", auction.wanted.m_41720_(), auction.wantedCount);
        // Steve bids exactly the wanted count, so clearing has one bidder to refund.
        TradeUtils.bid(player("Steve"), auction.id, auction.wantedCount);
        game.run("/trade_hub clearTestingTrades");
        // Clearing removes all 5 auctions and 2 trades; only Steve's bid comes back, by mail, and
        // no entry is made for the Bot, which leaves exactly one mailbox.
        assertEquals("Cleared 7 listings.", lastOut());
        assertTrue(data().listings.isEmpty());
        assertEquals(auction.wantedCount, mail("Steve", auction.wanted.m_41720_()));
        assertEquals(1, data().mailbox.size());
    }

    @Test
    void banRefusesAnInvalidNameAndCancelsListingsAndBids() throws Exception {
        start("Alex", "Steve");
        // A one-letter name is refused before anything is stored.
        game.run("/trade_hub ban x");
        assertEquals("Invalid nickname.", lastOut());
        game.run("/trade_hub ban Nobody");
        // A name with no matching player is still banned and stored lower-cased.
        assertEquals("Banned Nobody; 0 listings cancelled, 0 bids refunded", lastOut());
        assertTrue(data().bannedNames.contains("nobody"));
        listing("Steve", Items.f_42415_, 3, Items.f_42416_, 1, false);
        TradeRecord auction = listing("Alex", Items.f_42616_, 1, Items.f_42417_, 2, true);
        give("Steve", Items.f_42417_, 4);
        TradeUtils.bid(player("Steve"), auction.id, 4);
        // A different case still finds Steve: his one listing is cancelled with its 3 items mailed
        // back, and his bid of 4 on Alex's auction is refunded and its leader cleared, so Alex's
        // auction is the only listing left.
        game.run("/trade_hub ban steve");
        assertEquals("Banned steve; 1 listings cancelled, 1 bids refunded", lastOut());
        assertTrue(data().bannedPlayers.contains(player("Steve").m_20148_()));
        assertEquals(List.of(auction), List.copyOf(data().listings.values()));
        assertNull(auction.leader);
        assertEquals(3, mail("Steve", Items.f_42415_));
        assertEquals(4, mail("Steve", Items.f_42417_));
        game.run("/trade_hub ban Steve");
        // Banning again reports the earlier ban and cancels nothing more.
        assertEquals("Steve was already banned; 0 listings cancelled, 0 bids refunded", lastOut());
    }

    @Test
    void onlyPermissionFourRunsTheCommands() throws Exception {
        start("Alex");
        List<String> said = new ArrayList<>();
        // A source at permission level 2 gets result 0 and sees the command as unknown.
        assertEquals(0, game.server.runCommand(new CommandSourceStack(game.server, 2, said::add), "trade_hub createTestingTrades 1"));
        assertTrue(said.get(0).startsWith("Unknown command"));
        game.run("/trade_hub createTestingTrades 1001");
        // Counts above 1000 are refused by the argument parser, so no listing is made.
        assertEquals("Integer must not be more than 1000, found 1001", lastOut());
        assertTrue(data().listings.isEmpty());
    }

    @Test
    void endedAuctionsSettleOnTickWithAndWithoutABidder() throws Exception {
        start("Alex", "Steve");
        // Two auctions and one plain trade; only the two auctions get their end time moved into
        // the past below.
        TradeRecord unsold = listing("Alex", Items.f_42415_, 3, Items.f_42416_, 2, true);
        TradeRecord sold = listing("Alex", Items.f_42616_, 5, Items.f_42417_, 2, true);
        TradeRecord trade = listing("Alex", Items.f_42413_, 1, Items.f_42416_, 1, false);
        give("Steve", Items.f_42417_, 4);
        // Steve bids 4 on the auction named sold and becomes its leader.
        TradeUtils.bid(player("Steve"), sold.id, 4);
        unsold.endsAt = sold.endsAt = System.currentTimeMillis() - 1;
        // The empty run is what settles the expired auctions: unsold returns its 3 items to Alex,
        // sold pays Alex the bid of 4 and mails Steve the 5 offered, and only the plain trade
        // stays listed.
        game.run("");
        assertEquals(List.of(trade), List.copyOf(data().listings.values()));
        assertEquals(3, mail("Alex", Items.f_42415_));
        assertEquals(4, mail("Alex", Items.f_42417_));
        assertEquals(5, mail("Steve", Items.f_42616_));
    }
}
