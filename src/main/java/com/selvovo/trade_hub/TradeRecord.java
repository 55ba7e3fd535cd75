/*
 * Represents a mutable listing: offered and wanted item stacks with separate counts, an enabled
 * flag and auction state made up of an end time, the leading bidder and the highest bid. save and
 * load convert every field to and from NBT. Both the world save in TradeSavedData and the snapshot
 * packet built by TradeNetwork use this format.
 */
package com.selvovo.trade_hub;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public final class TradeRecord {
    public UUID id;
    public UUID owner;
    public String ownerName;
    public ItemStack offered;
    public int offeredCount;
    public ItemStack wanted;
    public int wantedCount;
    public boolean auction;
    /**
     * New listings start enabled, and load overwrites this flag from the stored value.
     */
    public boolean enabled = true;
    public long endsAt;
    /**
     * leader stays null until it is set elsewhere, and leaderName defaults to an empty string so
     * save never writes a null name.
     */
    public UUID leader;
    public String leaderName = "";
    public int highestBid;

    public TradeRecord(UUID id, UUID owner, String ownerName, ItemStack offered, int offeredCount,
                       ItemStack wanted, int wantedCount, boolean auction, long endsAt) {
        this.id = id;
        this.owner = owner;
        this.ownerName = ownerName;
        this.offered = offered.m_255036_(1);
        // The counts are kept in their own fields, apart from the stacks, so the traded quantity
        // does not depend on the stack's count.
        this.offeredCount = offeredCount;
        this.wanted = wanted.m_255036_(1);
        this.wantedCount = wantedCount;
        this.auction = auction;
        this.endsAt = endsAt;
    }

    public CompoundTag save() {
        CompoundTag t = new CompoundTag();
        t.m_128362_("id", id);
        t.m_128362_("owner", owner);
        t.m_128359_("ownerName", ownerName);
        t.m_128365_("offered", offered.m_41739_(new CompoundTag()));
        t.m_128405_("offeredCount", offeredCount);
        t.m_128365_("wanted", wanted.m_41739_(new CompoundTag()));
        t.m_128405_("wantedCount", wantedCount);
        t.m_128379_("auction", auction);
        t.m_128379_("enabled", enabled);
        t.m_128356_("endsAt", endsAt);
        // leader is written only when it is set, and load checks for the key before reading it
        // back.
        if (leader != null) t.m_128362_("leader", leader);
        t.m_128359_("leaderName", leaderName);
        t.m_128405_("highestBid", highestBid);
        return t;
    }

    public static TradeRecord load(CompoundTag t) {
        TradeRecord r = new TradeRecord(
                t.m_128342_("id"),
                t.m_128342_("owner"),
                t.m_128461_("ownerName"),
                ItemStack.m_41712_(t.m_128469_("offered")),
                t.m_128451_("offeredCount"),
                ItemStack.m_41712_(t.m_128469_("wanted")),
                t.m_128451_("wantedCount"),
                t.m_128471_("auction"),
                t.m_128454_("endsAt"));
        // Fields outside the constructor are restored afterwards. A key missing from the tag reads
        // back as false, an empty string or 0.
        r.enabled = t.m_128471_("enabled");
        if (t.m_128403_("leader")) r.leader = t.m_128342_("leader");
        r.leaderName = t.m_128461_("leaderName");
        r.highestBid = t.m_128451_("highestBid");
        return r;
    }
}
