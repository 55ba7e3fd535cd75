/*
 * Drives the hub screen through the launcher's client with the lines a player would give: key
 * presses, clicks at fixed coordinates, typed text and item use. Results are checked from printed
 * lines, the open screen, the texts it draws and the world data.
 */
package com.selvovo.trade_hub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selvovo.trade_hub.client.TradeScreen;

import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** The hub screen driven through the launcher's client: keys, clicks at the areas the screen computes, typing. */
class ScreenTest extends GameTest {
    void play(String... lines) throws Exception {
        for (String line : lines) game.run(line);
    }

    @Test
    void theKeyAndTheCharterOpenTheHubAndEscapeOrEClosesIt() throws Exception {
        start("Alex");
        play("key h");
        // The h key opens the hub, which prints its title.
        assertEquals("screen: Trade Hub", lastOut());
        play("key e");
        assertNull(game.minecraft.f_91080_);
        // Using the held charter opens the same screen.
        play("use");
        assertInstanceOf(TradeScreen.class, game.minecraft.f_91080_);
        // After a click on the search field the typed e goes into the text and the e key no longer
        // closes the screen; only esc does.
        play("click 300 98", "type e", "key e");
        assertInstanceOf(TradeScreen.class, game.minecraft.f_91080_);
        play("key esc");
        assertNull(game.minecraft.f_91080_);
    }

    @Test
    void aCreateByClicksMakesAListing() throws Exception {
        start("Alex");
        // The typed 5 and 2 replace field contents after backspace and become the offered and
        // wanted counts checked below, and the typed iron narrows the wanted item choice before
        // the last click submits.
        play("give minecraft:diamond 20", "key h", "click 380 395", "click 229 340", "click 260 198", "key backspace", "type 5",
                "click 500 145", "type iron", "click 335 195", "click 500 198", "key backspace", "type 2", "click 270 230",
                "click 420 390");
        assertEquals("notice: Listing created!", lastOut());
        TradeRecord r = data().listings.values().iterator().next();
        assertEquals(5, r.offeredCount);
        assertEquals(Items.f_42416_, r.wanted.m_41720_());
        assertEquals(2, r.wantedCount);
        assertTrue(r.auction);
        assertEquals(15, count("Alex", Items.f_42415_));
        // After submission the screen still draws Create.
        assertTrue(screen().contains("|Create|"));
    }

    @Test
    void aTradeCardClickBuysAndAnAuctionCardTakesABid() throws Exception {
        start("Steve", "Alex");
        TradeRecord trade = listing("Alex", Items.f_42415_, 2, Items.f_42416_, 3, false);
        TradeRecord auction = listing("Alex", Items.f_42616_, 1, Items.f_42416_, 4, true);
        give("Steve", Items.f_42416_, 10);
        // The trade is the first card, so one click buys it; the auction then takes its place and
        // the same click opens its bid form.
        play("key h", "click 300 150");
        assertFalse(data().listings.containsKey(trade.id));
        assertEquals(2, mail("Steve", Items.f_42415_));
        play("click 300 150");
        assertTrue(screen().contains("Place bid"));
        // The bid is the auction's wanted count of 4, taken from the 7 Steve kept after paying 3
        // for the trade, leaving 3.
        play("click 380 360");
        assertEquals(4, auction.highestBid);
        assertEquals(3, count("Steve", Items.f_42416_));
    }

    @Test
    void aRefusalShowsItsNoticeAndEscapeClosesTheModalFirst() throws Exception {
        start("Alex");
        // Submitting with no item selected shows a notice; esc then closes only the notice and
        // leaves the create page open.
        play("key h", "click 380 395", "click 420 390");
        assertEquals("notice: Select an item to offer.", lastOut());
        play("key esc");
        assertInstanceOf(TradeScreen.class, game.minecraft.f_91080_);
        assertTrue(screen().contains("|Create|"));
    }

    @Test
    void searchAndFilterNarrowTheCards() throws Exception {
        start("Alex", "Steve");
        listing("Alex", Items.f_42415_, 2, Items.f_42416_, 3, false);
        listing("Steve", Items.f_42616_, 1, Items.f_42413_, 4, true);
        // Typing emer keeps only Steve's listing, alex only Alex's, and @minecraft both, in
        // listing order.
        play("key h", "click 300 98", "type emer");
        assertEquals("[item minecraft:coal]", cards());
        play("key backspace", "key backspace", "key backspace", "key backspace", "type alex");
        assertEquals("[item minecraft:iron_ingot]", cards());
        play("key backspace", "key backspace", "key backspace", "key backspace", "type @minecraft");
        assertEquals("[item minecraft:iron_ingot][item minecraft:coal]", cards());
        // The filter at this point cycles: the first click keeps only the plain trade, the second
        // only the auction.
        play("click 150 260");
        assertEquals("[item minecraft:iron_ingot]", cards());
        play("click 150 260");
        assertEquals("[item minecraft:coal]", cards());
    }

    /** The wanted item of each card shown, in order. */
    private String cards() {
        // Keeps drawn item texts whose y leaves remainder 5 mod 74 and whose x leaves remainder
        // 147 mod 162, the remainders of 153 and 309, so each card contributes a single item text.
        return game.render().drawn.stream().filter(d -> d.what().startsWith("[item") && d.y() % 74 == 153 % 74)
                .filter(d -> d.x() % 162 == 309 % 162).map(d -> d.what()).reduce("", String::concat);
    }
}
