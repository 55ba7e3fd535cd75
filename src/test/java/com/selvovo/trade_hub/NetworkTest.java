/*
 * Sends requests through TradeNetwork.send as the client would, then checks their effect on the
 * server's world data, on inventories and on the notice or screen the client shows. Each request
 * carries an action string, a listing id, an inventory slot, an amount, a wanted count, the wanted
 * item's id, a tag, the auction flag and a duration in minutes. The short send overload fills the
 * rest with neutral values for actions that only need an id and an amount. The sender is the first
 * player started until a test switches with an as line.
 */
package com.selvovo.trade_hub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selvovo.trade_hub.client.TradeScreen;
import io.netty.buffer.Unpooled;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** Requests sent as the client sends them, checked on the server's world data and inventories. */
class NetworkTest extends GameTest {
    /**
     * Passed as the listing id by requests that name no listing.
     */
    private static final UUID NONE = new UUID(0, 0);
    private static final String INVALID = "This listing is no longer available or the bid is invalid.";

    static void send(String action, UUID id, int slot, int amount, int wantedCount, String wanted, boolean auction, int minutes) {
        TradeNetwork.send(TradeNetwork.request(action, id, slot, amount, wantedCount, wanted, new CompoundTag(), auction, minutes));
    }

    static void send(String action, UUID id, int amount) {
        // Slot 0, wanted count 0, no wanted item, no auction and 0 minutes.
        send(action, id, 0, amount, 0, "", false, 0);
    }

    @Test
    void openAnswersWithASnapshot() throws Exception {
        start("Alex", "Steve");
        listing("Alex", Items.f_42415_, 2, Items.f_42416_, 3, false);
        listing("Steve", Items.f_42616_, 1, Items.f_42416_, 1, false);
        TradeUtils.queue(data(), player("Alex").m_20148_(), new ItemStack(Items.f_42413_), 100);
        send("open", NONE, 0);
        assertInstanceOf(TradeScreen.class, game.minecraft.f_91080_);
        // Listings: 1/10 counts only Alex's own listing, since the other belongs to Steve, against
        // a limit of 10.
        assertTrue(screen().contains("Listings: 1/10|"));
        assertTrue(screen().contains("Claim (2)|"));
        assertTrue(screen().contains("[item minecraft:emerald]"));
        // After this click one item text that was drawn disappears and another appears, so the
        // click changes which listings are shown.
        game.run("click 150 180");
        assertTrue(screen().contains("[item minecraft:diamond]"));
        assertFalse(screen().contains("[item minecraft:emerald]"));
    }

    @Test
    void createTakesTheItemsFromAnyMatchingSlotsAndStoresTheListing() throws Exception {
        start("Alex");
        give("Alex", Items.f_42415_, 64);
        give("Alex", Items.f_42415_, 10);
        // Slot 2 with an amount of 70: Alex holds 64 and 10 of that item, so the request takes 70
        // across both stacks and leaves 4. The 60 minutes put endsAt about 3,600,000 ms ahead,
        // checked within 5 seconds.
        send("create", NONE, 2, 70, 3, "minecraft:iron_ingot", true, 60);
        TradeRecord r = data().listings.values().iterator().next();
        assertEquals(4, count("Alex", Items.f_42415_));
        assertEquals(70, r.offeredCount);
        assertEquals(Items.f_42416_, r.wanted.m_41720_());
        assertEquals(3, r.wantedCount);
        assertTrue(r.auction && Math.abs(r.endsAt - System.currentTimeMillis() - 3_600_000) < 5_000);
    }

    @Test
    void buyPaysBothSidesThroughMailboxes() throws Exception {
        start("Steve", "Alex");
        TradeRecord r = listing("Alex", Items.f_42415_, 2, Items.f_42416_, 3, false);
        give("Steve", Items.f_42416_, 5);
        // Steve pays 3 of his 5 and keeps 2; the 2 offered items and Alex's payment of 3 go into
        // mailboxes, not inventories, and the listing is removed.
        send("buy", r.id, 0);
        assertTrue(data().listings.isEmpty());
        assertEquals(2, count("Steve", Items.f_42416_));
        assertEquals(2, mail("Steve", Items.f_42415_));
        assertEquals(3, mail("Alex", Items.f_42416_));
    }

    @Test
    void bidTakesTheBidAndRefundsThePreviousLeader() throws Exception {
        start("Steve", "Alex", "Kai");
        TradeRecord r = listing("Alex", Items.f_42415_, 2, Items.f_42416_, 3, true);
        give("Steve", Items.f_42416_, 10);
        give("Kai", Items.f_42416_, 10);
        // Steve, the first player started, sends this bid of 4 before the as line switches the
        // sender to Kai.
        send("bid", r.id, 4);
        game.run("as Kai");
        // Kai outbids with 6: his items drop from 10 to 4, and Steve's 4 come back by mail, not
        // into his inventory.
        send("bid", r.id, 6);
        assertEquals(player("Kai").m_20148_(), r.leader);
        assertEquals(6, r.highestBid);
        assertEquals(4, count("Kai", Items.f_42416_));
        assertEquals(4, mail("Steve", Items.f_42416_));
    }

    @Test
    void ownersToggleAndDeleteTheirListingsAndNobodyElseDoes() throws Exception {
        start("Alex", "Steve");
        TradeRecord r = listing("Alex", Items.f_42415_, 2, Items.f_42416_, 3, true);
        // A bid is set by hand as leader and amount, so the delete below has something to refund.
        r.leader = player("Steve").m_20148_();
        r.highestBid = 5;
        send("toggle", r.id, 0);
        assertFalse(r.enabled);
        send("toggle", r.id, 0);
        assertTrue(r.enabled);
        game.run("as Steve");
        // Steve does not own the listing: his delete and toggle leave it enabled and stored.
        send("delete", r.id, 0);
        send("toggle", r.id, 0);
        assertTrue(r.enabled && data().listings.containsKey(r.id));
        game.run("as Alex");
        // The owner's delete mails the 2 offered items back to Alex and the bid of 5 to Steve.
        send("delete", r.id, 0);
        assertTrue(data().listings.isEmpty());
        assertEquals(2, mail("Alex", Items.f_42415_));
        assertEquals(5, mail("Steve", Items.f_42416_));
    }

    @Test
    void claimFillsPartialStacksFirstAndChangesNothingWhenItDoesNotFit() throws Exception {
        start("Alex");
        UUID alex = player("Alex").m_20148_();
        give("Alex", Items.f_42415_, 60);
        // The 60 given sit in slot 1; claiming 10 tops that stack to 64, puts 6 in slot 2 and
        // removes the mailbox entry entirely.
        TradeUtils.queue(data(), alex, new ItemStack(Items.f_42415_), 10);
        send("claim", NONE, 0);
        assertEquals(64, player("Alex").m_150109_().m_8020_(1).m_41613_());
        assertEquals(6, player("Alex").m_150109_().m_8020_(2).m_41613_());
        assertNull(data().mailbox.get(alex));
        // Slots 3 to 35 get full stacks, leaving no room for another 60.
        for (int i = 3; i < 36; i++) player("Alex").m_150109_().m_6836_(i, new ItemStack(Items.f_42413_, 64));
        TradeUtils.queue(data(), alex, new ItemStack(Items.f_42415_), 60);
        // Opening the hub first gives the refusal notice an open screen to appear on.
        send("open", NONE, 0);
        // A claim that does not fit moves nothing: the inventory keeps its 70 and all 60 stay in
        // the mailbox.
        send("claim", NONE, 0);
        assertEquals("Not enough inventory space to claim your mailbox.", game.notice());
        assertEquals(70, count("Alex", Items.f_42415_));
        assertEquals(60, mail("Alex", Items.f_42415_));
    }

    @Test
    void eachRefusalOfCreateTakesNothingAndSendsItsNotice() throws Exception {
        start("Alex");
        give("Alex", Items.f_42415_, 20);
        send("open", NONE, 0);
        // Each row is slot, amount, wanted count, wanted id, minutes and expected notice; a
        // positive minutes value also sets the auction flag. Slot -1 and the empty slot 20 both
        // mean no item selected, 10081 minutes is one above a week of 10080, 100001 is one above
        // the default item cap of 100000, and 21 is one more than the 20 held.
        String[][] cases = {
                {"-1", "5", "1", "minecraft:iron_ingot", "0", "Select an item to offer."},
                {"1", "0", "1", "minecraft:iron_ingot", "0", "Invalid amount."},
                {"1", "5", "1", "minecraft:iron_ingot", "10081", "Invalid auction duration."},
                {"1", "5", "100001", "minecraft:iron_ingot", "0", "Invalid amount."},
                {"1", "5", "1", "minecraft:nothing", "0", "Invalid wanted item."},
                {"1", "21", "1", "minecraft:iron_ingot", "0", "You don't have enough items."},
                {"20", "5", "1", "minecraft:iron_ingot", "0", "Select an item to offer."},
        };
        for (String[] c : cases) {
            int minutes = Integer.parseInt(c[4]);
            send("create", NONE, Integer.parseInt(c[0]), Integer.parseInt(c[1]), Integer.parseInt(c[2]), c[3], minutes > 0, minutes);
            assertEquals(c[5], game.notice(), String.join(" ", c));
        }
        // Ten listings reach the limit of 10, so the next create is refused; after every refusal
        // Alex still holds all 20 and only the ten added directly exist.
        for (int i = 0; i < 10; i++) listing("Alex", Items.f_42413_, 1, Items.f_42416_, 1, false);
        send("create", NONE, 1, 5, 1, "minecraft:iron_ingot", false, 0);
        assertEquals("You have reached your listing limit.", game.notice());
        assertEquals(20, count("Alex", Items.f_42415_));
        assertEquals(10, data().listings.size());
    }

    @Test
    void buyAndBidRefusals() throws Exception {
        start("Alex", "Steve");
        give("Alex", Items.f_42416_, 20);
        TradeRecord own = listing("Alex", Items.f_42415_, 1, Items.f_42416_, 1, false);
        TradeRecord disabled = listing("Steve", Items.f_42415_, 1, Items.f_42416_, 1, false);
        disabled.enabled = false;
        TradeRecord auction = listing("Steve", Items.f_42415_, 1, Items.f_42416_, 3, true);
        send("open", NONE, 0);
        // A plain buy fails on Alex's own listing, on a disabled one and on an auction; esc and
        // open between tries clear the previous notice so each check sees a fresh one.
        for (UUID id : new UUID[] {own.id, disabled.id, auction.id}) {
            send("buy", id, 0);
            assertEquals(INVALID, game.notice());
            game.run("key esc");
            send("open", NONE, 0);
        }
        // A bid of 2 is below the wanted count of 3.
        send("bid", auction.id, 2);
        assertEquals(INVALID, game.notice());
        auction.highestBid = 5;
        // Matching the highest bid of 5 without exceeding it is refused too: nothing is taken and
        // no leader is set.
        send("bid", auction.id, 5);
        assertEquals(20, count("Alex", Items.f_42416_));
        assertEquals(3, data().listings.size());
        assertNull(auction.leader);
    }

    @Test
    void aBannedPlayerIsRefused() throws Exception {
        start("Alex");
        give("Alex", Items.f_42415_, 20);
        // Banning the sender by name makes the next create fail with the ban notice.
        game.run("/trade_hub ban Alex");
        send("open", NONE, 0);
        send("create", NONE, 1, 5, 1, "minecraft:iron_ingot", false, 0);
        assertEquals("You are banned from the Trade Hub.", game.notice());
        assertTrue(data().listings.isEmpty());
    }

    @Test
    void aRequestWithEveryFieldSetSurvivesTheRoundTripAndStringsAreCapped() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Name", "x");
        TradeNetwork.Request request = TradeNetwork.request("create", UUID.randomUUID(), 7, 8, 9, "minecraft:diamond", tag, true, 10);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        // Encoding and then decoding must give an equal Request, so every field, the tag included,
        // survives the buffer.
        TradeNetwork.Request.encode(request, buf);
        assertEquals(request, TradeNetwork.Request.decode(buf));
        FriendlyByteBuf longAction = new FriendlyByteBuf(Unpooled.buffer());
        longAction.m_130072_("a".repeat(25), 25);
        // A 25-character string written with a cap of 25 fails to read back with a cap of 24, so
        // the cap is enforced on read.
        assertThrows(RuntimeException.class, () -> longAction.m_130136_(24));
    }
}
