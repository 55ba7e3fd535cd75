/*
 * Sets up a versioned SimpleChannel carrying three messages: Request from client to server, and
 * Snapshot and Notice from server to client. Requests are dispatched by their action string to
 * TradeUtils on the server thread. sendSnapshot builds a market view from TradeSavedData plus
 * per-player counts. On the client, snapshots and notice keys are handed to ClientBridge. init
 * must run before any send, because it binds message ids 0 to 2.
 */
package com.selvovo.trade_hub;

import com.selvovo.trade_hub.client.ClientBridge;

import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class TradeNetwork {
    /**
     * Both sides compare against this exact string, so the equals checks refuse a peer that
     * reports a different version.
     */
    private static final String VERSION = "2";
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(TradeHub.ID, "main"),
            () -> VERSION,
            VERSION::equals,
            VERSION::equals);

    private TradeNetwork() {}

    public static void init() {
        // Ids and codec pairs define the wire format, so they must be registered identically on
        // client and server.
        CHANNEL.registerMessage(0, Request.class, Request::encode, Request::decode, Request::handle);
        CHANNEL.registerMessage(1, Snapshot.class, Snapshot::encode, Snapshot::decode, Snapshot::handle);
        CHANNEL.registerMessage(2, Notice.class, Notice::encode, Notice::decode, Notice::handle);
    }

    public static void send(Request request) {
        CHANNEL.sendToServer(request);
    }

    public static void sendSnapshot(ServerPlayer player, boolean open) {
        TradeSavedData d = TradeSavedData.get(player.f_8924_);
        CompoundTag t = new CompoundTag();
        ListTag records = new ListTag();
        // Every listing in the saved data is included, so the packet grows with the total market
        // size, not with the player's own listings.
        for (TradeRecord r : d.listings.values()) records.add(r.save());
        t.m_128365_("records", records);
        t.m_128405_("limit", TradeUtils.limit(player));
        t.m_128405_("mine", TradeUtils.count(d, player.m_20148_()));
        // A player with no mailbox entry reports 0 instead of failing on a missing key.
        t.m_128405_("mail", d.mailbox.getOrDefault(player.m_20148_(), List.of()).size());
        t.m_128362_("self", player.m_20148_());
        t.m_128379_("open", open);
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new Snapshot(t));
    }

    public record Request(String action, UUID id, int slot, int amount, int wantedCount, String wanted, CompoundTag tag, boolean auction, int minutes) {
        public static void encode(Request r, FriendlyByteBuf b) {
            // Fields are written in the exact order decode reads them. The action string is capped
            // at 24 characters and wanted at 256, and longer strings fail to encode.
            b.m_130072_(r.action, 24);
            b.m_130077_(r.id);
            b.writeInt(r.slot);
            b.writeInt(r.amount);
            b.writeInt(r.wantedCount);
            b.m_130072_(r.wanted, 256);
            b.m_130079_(r.tag);
            b.writeBoolean(r.auction);
            b.writeInt(r.minutes);
        }

        public static Request decode(FriendlyByteBuf b) {
            return new Request(b.m_130136_(24), b.m_130259_(), b.readInt(), b.readInt(), b.readInt(), b.m_130136_(256), b.m_130260_(), b.readBoolean(), b.readInt());
        }

        public static void handle(Request r, Supplier<NetworkEvent.Context> supplier) {
            NetworkEvent.Context ctx = supplier.get();
            // Work is queued onto the main thread because packet handlers run on the network
            // thread, while TradeUtils changes world data.
            ctx.enqueueWork(() -> {
                ServerPlayer p = ctx.getSender();
                // If there is no sender, the queued work ends without doing anything.
                if (p == null) return;
                switch (r.action) {
                    case "open" -> TradeUtils.open(p);
                    case "create" -> TradeUtils.create(p, r.slot, r.amount, r.wanted, r.wantedCount, r.tag, r.auction, r.minutes);
                    case "buy" -> TradeUtils.buy(p, r.id);
                    // For a bid, amount carries the bid value rather than an item count.
                    case "bid" -> TradeUtils.bid(p, r.id, r.amount);
                    // Both delete and toggle go through manage. The boolean selects deletion when
                    // true and toggling the listing when false.
                    case "delete" -> TradeUtils.manage(p, r.id, true);
                    case "toggle" -> TradeUtils.manage(p, r.id, false);
                    case "claim" -> TradeUtils.claim(p);
                    // An unrecognised action is ignored without any reply.
                    default -> {}
                }
            });
            // The packet is marked handled right away, and the queued work runs afterwards.
            ctx.setPacketHandled(true);
        }
    }

    public static void sendNotice(ServerPlayer player, String key) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new Notice(key));
    }

    public record Notice(String translationKey) {
        public static void encode(Notice n, FriendlyByteBuf buf) {
            buf.m_130072_(n.translationKey, 128);
        }

        public static Notice decode(FriendlyByteBuf buf) {
            return new Notice(buf.m_130136_(128));
        }

        public static void handle(Notice notice, Supplier<NetworkEvent.Context> supplier) {
            NetworkEvent.Context context = supplier.get();
            // Only the key crosses the wire, capped at 128 characters, and ClientBridge receives
            // it on the client main thread.
            context.enqueueWork(() -> ClientBridge.notice(notice.translationKey));
            context.setPacketHandled(true);
        }
    }

    public record Snapshot(CompoundTag data) {
        public static void encode(Snapshot s, FriendlyByteBuf b) {
            b.m_130079_(s.data);
        }

        public static Snapshot decode(FriendlyByteBuf b) {
            return new Snapshot(b.m_130260_());
        }

        public static void handle(Snapshot s, Supplier<NetworkEvent.Context> supplier) {
            NetworkEvent.Context ctx = supplier.get();
            ctx.enqueueWork(() -> ClientBridge.snapshot(s.data));
            ctx.setPacketHandled(true);
        }
    }

    /**
     * Every field is encoded, so callers must supply all of them, even for actions such as claim
     * that read none.
     */
    public static Request request(String action, UUID id, int slot, int amount, int wantedCount, String wanted, CompoundTag tag, boolean auction, int minutes) {
        return new Request(action, id, slot, amount, wantedCount, wanted, tag, auction, minutes);
    }
}
