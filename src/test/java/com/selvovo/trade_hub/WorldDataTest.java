/*
 * Checks that trade hub world data survives a server restart, that loading drops malformed
 * entries, that the server config file is read with range checks, and that a premium names list
 * fetched over HTTPS raises a player's listing limit. Helpers write the config into the world's
 * serverconfig folder before start and build NBT for listings and item stacks to feed
 * TradeSavedData.load.
 */
package com.selvovo.trade_hub;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class WorldDataTest extends GameTest {
    @Test
    void restartKeepsWorldData() throws Exception {
        start("Alex", "Steve");
        game.run("/trade_hub createTestingTrades 3 true");
        UUID alex = player("Alex").m_20148_(), steve = player("Steve").m_20148_();
        TradeRecord r = data().listings.values().iterator().next();
        // One listing is set by hand to disabled with Alex leading at 5, so the restart must keep
        // fields that creation alone does not set.
        r.enabled = false;
        r.leader = alex;
        r.highestBid = 5;
        // The 70 queued items are kept as stacks of 64 and 6, which the mailbox check after the
        // restart expects.
        TradeUtils.queue(data(), alex, new ItemStack(Items.f_42415_), 70);
        game.run("/trade_hub ban Steve");
        // Listings are compared as saved tags, so every saved field and the listing order must
        // survive the reload.
        List<CompoundTag> listings = data().listings.values().stream().map(TradeRecord::save).toList();
        assertEquals(1, count("Alex", TradeHub.CHARTER.get()));
        restart("Alex", "Steve");
        assertEquals(listings, data().listings.values().stream().map(TradeRecord::save).toList());
        // The disabled listing comes first, so reloading keeps the listings in their saved order.
        assertEquals(List.of(false, true, true), data().listings.values().stream().map(x -> x.enabled).toList());
        r = data().listings.get(r.id);
        assertEquals(List.of(alex, 5), List.of(r.leader, r.highestBid));
        assertEquals(List.of(stack(64), stack(6)), data().mailbox.get(alex).stream().map(s -> s.m_41739_(new CompoundTag())).toList());
        // After the restart neither player holds a charter, so a total of 0 shows the recipients
        // were saved and no second charter was given.
        assertEquals(0, count("Alex", TradeHub.CHARTER.get()) + count("Steve", TradeHub.CHARTER.get()));
        assertEquals(Set.of(steve), data().bannedPlayers);
        assertEquals(Set.of("steve"), data().bannedNames);
    }

    @Test
    void loadDropsBadEntries() {
        UUID a = UUID.randomUUID();
        CompoundTag t = new CompoundTag(), good = rec(x -> {}), noPlayer = new CompoundTag(), mail = new CompoundTag();
        // Of six listings only good survives: an empty tag, an unknown offered or wanted id, and a
        // zero offered or wanted count are each dropped.
        t.m_128365_("listings", list(new CompoundTag(), good, rec(x -> x.m_128469_("offered").m_128359_("id", "minecraft:nope")),
                rec(x -> x.m_128469_("wanted").m_128359_("id", "minecraft:nope")),
                rec(x -> x.m_128405_("offeredCount", 0)), rec(x -> x.m_128405_("wantedCount", 0))));
        noPlayer.m_128365_("items", list(stack(1)));
        mail.m_128362_("player", a);
        // The mailbox entry without a player is dropped, and in the kept one the empty stack is
        // dropped, leaving only the 5.
        mail.m_128365_("items", list(stack(0), stack(5)));
        t.m_128365_("mailbox", list(noPlayer, mail));
        // The same list feeds charters and bannedPlayers; only the entry written by NbtUtils as a
        // UUID is kept, while the three-int array and the string are dropped.
        ListTag ids = list(new IntArrayTag(new int[] {1, 2, 3}), StringTag.m_129297_("x"), NbtUtils.m_129226_(a));
        t.m_128365_("charters", ids);
        t.m_128365_("bannedPlayers", ids);
        // Names are lower-cased and kept only when valid: Steve_1 stays, while ab, bad-name and
        // the 17-letter name are dropped.
        t.m_128365_("bannedNames", list(StringTag.m_129297_("Steve_1"), StringTag.m_129297_("ab"),
                StringTag.m_129297_("bad-name"), StringTag.m_129297_("abcdefghijklmnopq")));
        TradeSavedData d = TradeSavedData.load(t);
        assertEquals(Set.of(good.m_128342_("id")), d.listings.keySet());
        assertEquals(Set.of(a), d.mailbox.keySet());
        assertEquals(List.of(5), d.mailbox.get(a).stream().map(ItemStack::m_41613_).toList());
        assertEquals(Set.of(a), d.charterRecipients);
        assertEquals(Set.of(a), d.bannedPlayers);
        assertEquals(Set.of("steve_1"), d.bannedNames);
    }

    @Test
    void configFileValueIsUsedAndOutOfRangeKeepsDefault() throws Exception {
        // maxActiveListings of 2 is taken, while maxItemAmount of 0 is out of range, so the
        // default of 100000 stays.
        config("maxActiveListings = 2\nmaxItemAmount = 0\n");
        start("Alex");
        assertEquals(2, TradeConfig.MAX_LISTINGS.get());
        assertEquals(100000, TradeConfig.MAX_AMOUNT.get());
        give("Alex", Items.f_42415_, 3);
        // Three creates with a limit of 2 make only two listings, each taking one item, so 1 of
        // the 3 remains.
        for (int i = 0; i < 3; i++)
            TradeUtils.create(player("Alex"), 1, 1, "minecraft:iron_ingot", 1, new CompoundTag(), false, 0);
        assertEquals(2, TradeUtils.count(data(), player("Alex").m_20148_()));
        assertEquals(1, count("Alex", Items.f_42415_));
    }

    @Test
    void premiumListDoublesLimitOnlyFromGithub() throws Exception {
        String ks = world.resolve("k.p12").toString();
        // keytool makes a self-signed RSA key pair whose certificate covers the host name of the
        // first URL and the loopback IP, valid for 2 days.
        new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
                "-keyalg", "RSA", "-dname", "CN=raw.githubusercontent.com", "-ext",
                "SAN=dns:raw.githubusercontent.com,ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", ks,
                "-storepass", "changeit", "-keypass", "changeit", "-validity", "2").start().waitFor();
        char[] pw = "changeit".toCharArray();
        KeyStore k = KeyStore.getInstance(new java.io.File(ks), pw);
        KeyManagerFactory km = KeyManagerFactory.getInstance("SunX509");
        km.init(k, pw);
        TrustManagerFactory tm = TrustManagerFactory.getInstance("PKIX");
        // The same keystore supplies the server's key and the clients' trust material, so a TLS
        // client using this context accepts the server's certificate.
        tm.init(k);
        SSLContext ctx = SSLContext.getInstance("TLS"), old = SSLContext.getDefault();
        ctx.init(km.getKeyManagers(), tm.getTrustManagers(), null);
        // Port 0 picks a free loopback port; the handler counts each request and answers with a
        // two-line names list.
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ctx));
        AtomicInteger hits = new AtomicInteger();
        server.createContext("/", ex -> {
            hits.incrementAndGet();
            byte[] body = "Prem_ium\nx!\n".getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        // Made the JVM default so HTTPS requests during the test use it; the old default is put
        // back in finally.
        SSLContext.setDefault(ctx);
        Field last = field("lastRefresh");
        try {
            // Keeps the server's local port and closes the quoted TOML string.
            String path = ":" + server.getAddress().getPort() + "/names.txt\"\n";
            config("premiumNamesUrl = \"https://raw.githubusercontent.com" + path);
            start("Prem_ium");
            // Zeroing the static lastRefresh before an empty run lets that run start a fetch of
            // the list.
            last.set(null, 0L);
            game.run("");
            int twice = 2 * TradeConfig.MAX_LISTINGS.get();
            // Polls up to 250 times 20 ms apart, about 5 seconds, until Prem_ium's limit is twice
            // the configured maximum.
            for (int i = 0; i < 250 && TradeUtils.limit(player("Prem_ium")) != twice; i++) Thread.sleep(20);
            assertEquals(twice, TradeUtils.limit(player("Prem_ium")));
            // Same server and port but the loopback IP as host: after a second of waiting the hit
            // count must still be 1, so no request was made for this URL.
            config("premiumNamesUrl = \"https://127.0.0.1" + path);
            restart("Prem_ium");
            last.set(null, 0L);
            game.run("");
            Thread.sleep(1000);
            assertEquals(1, hits.get());
        } finally {
            // premium is static in TradeUtils and would carry into later tests, so it is emptied
            // here along with restoring the default context and stopping the server.
            field("premium").set(null, Set.of());
            SSLContext.setDefault(old);
            server.stop(0);
        }
    }

    static Field field(String name) throws Exception {
        // Reaches private static fields of TradeUtils, so callers pass null as the target.
        Field f = TradeUtils.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    void config(String text) throws Exception {
        Files.createDirectories(world.resolve("serverconfig"));
        // Written into the world folder before start so the server reads it on launch.
        Files.writeString(world.resolve("serverconfig/trade_hub-server.toml"), text);
    }

    static CompoundTag stack(int count) {
        return new ItemStack(Items.f_42415_, count).m_41739_(new CompoundTag());
    }

    static ListTag list(Tag... tags) {
        ListTag l = new ListTag();
        l.addAll(List.of(tags));
        return l;
    }

    static CompoundTag rec(Consumer<CompoundTag> change) {
        // A valid saved listing with 2 offered and 3 wanted; change then breaks one field so load
        // can be seen to reject it.
        CompoundTag t = new TradeRecord(UUID.randomUUID(), UUID.randomUUID(), "Bob", new ItemStack(Items.f_42415_), 2,
                new ItemStack(Items.f_42416_), 3, false, 0).save();
        change.accept(t);
        return t;
    }
}
