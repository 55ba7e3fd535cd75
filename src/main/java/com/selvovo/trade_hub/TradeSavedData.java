/*
 * Holds the market's persistent state: listings in insertion order, each player's mailbox of item
 * stacks, players who received a charter, and bans by UUID and by lowercase name. get returns the
 * instance stored in the overworld's data storage, loading it or creating an empty one. load
 * rebuilds the state from NBT and drops unusable entries, and the save method writes each
 * collection back under the same keys. The data is written to disk only after it has been marked
 * dirty.
 */
package com.selvovo.trade_hub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;

public final class TradeSavedData extends SavedData {
    /**
     * LinkedHashMap keeps the listing order stable across save, load and snapshots.
     */
    public final Map<UUID, TradeRecord> listings = new LinkedHashMap<>();
    public final Map<UUID, List<ItemStack>> mailbox = new HashMap<>();
    public final Set<UUID> charterRecipients = new HashSet<>();
    public final Set<UUID> bannedPlayers = new HashSet<>();
    public final Set<String> bannedNames = new HashSet<>();

    public static TradeSavedData get(MinecraftServer server) {
        // The data is stored under the name "trade_hub_world" in the overworld's storage, so all
        // dimensions share one instance.
        return server.m_129783_().m_8895_().m_164861_(TradeSavedData::load, TradeSavedData::new, TradeHub.ID + "_world");
    }

    public static TradeSavedData load(CompoundTag t) {
        TradeSavedData d = new TradeSavedData();
        // list element types: 10 = compound, 11 = int array (UUID), 8 = string
        for (Tag x : t.m_128437_("listings", 10)) {
            try {
                TradeRecord r = TradeRecord.load((CompoundTag) x);
                // A listing is dropped if either item stack is empty or if either count is 0 or
                // below.
                if (!r.offered.m_41619_() && !r.wanted.m_41619_() && r.offeredCount > 0 && r.wantedCount > 0)
                    d.listings.put(r.id, r);
            } catch (RuntimeException ignored) {
                // malformed entries are skipped
            }
        }
        for (Tag x : t.m_128437_("mailbox", 10)) {
            CompoundTag e = (CompoundTag) x;
            // Entries without a player UUID are skipped. Empty stacks are discarded, so a mailbox
            // can load as an empty list.
            if (!e.m_128403_("player")) continue;
            UUID id = e.m_128342_("player");
            List<ItemStack> items = new ArrayList<>();
            for (Tag y : e.m_128437_("items", 10)) {
                ItemStack s = ItemStack.m_41712_((CompoundTag) y);
                if (!s.m_41619_()) items.add(s);
            }
            d.mailbox.put(id, items);
        }
        // A malformed UUID is skipped instead of aborting the whole load.
        for (Tag x : t.m_128437_("charters", 11)) {
            try {
                d.charterRecipients.add(NbtUtils.m_129233_(x));
            } catch (RuntimeException ignored) {
            }
        }
        for (Tag x : t.m_128437_("bannedPlayers", 11)) {
            try {
                d.bannedPlayers.add(NbtUtils.m_129233_(x));
            } catch (RuntimeException ignored) {
            }
        }
        for (Tag x : t.m_128437_("bannedNames", 8)) {
            // Names are lowercased before the check, so "Steve_01" is stored as "steve_01".
            // Anything other than 3 to 16 letters, digits or underscores is dropped.
            String name = x.m_7916_().toLowerCase(Locale.ROOT);
            if (name.matches("[a-z0-9_]{3,16}")) {
                d.bannedNames.add(name);
            }
        }
        return d;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag t) {
        ListTag ls = new ListTag();
        for (TradeRecord r : listings.values()) ls.add(r.save());
        t.m_128365_("listings", ls);
        ListTag mail = new ListTag();
        for (Map.Entry<UUID, List<ItemStack>> entry : mailbox.entrySet()) {
            CompoundTag e = new CompoundTag();
            e.m_128362_("player", entry.getKey());
            ListTag items = new ListTag();
            for (ItemStack s : entry.getValue()) items.add(s.m_41739_(new CompoundTag()));
            e.m_128365_("items", items);
            mail.add(e);
        }
        t.m_128365_("mailbox", mail);
        ListTag charters = new ListTag();
        for (UUID id : charterRecipients) charters.add(NbtUtils.m_129226_(id));
        t.m_128365_("charters", charters);
        ListTag bannedIds = new ListTag();
        for (UUID id : bannedPlayers) bannedIds.add(NbtUtils.m_129226_(id));
        t.m_128365_("bannedPlayers", bannedIds);
        ListTag bannedNamesTag = new ListTag();
        for (String name : bannedNames) bannedNamesTag.add(StringTag.m_129297_(name));
        t.m_128365_("bannedNames", bannedNamesTag);
        return t;
    }
}
