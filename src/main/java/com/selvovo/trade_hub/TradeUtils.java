/*
 * Runs the server side of a player item-trading board whose listings, mailboxes and ban lists live
 * in TradeSavedData. Player actions (create, buy, bid, manage, claim) check their input, take
 * items out of the player's inventory first, and only then change listings. Items owed to anyone
 * go through queue into a per-player mailbox and are handed out later by claim, never straight
 * into an inventory. serverTick settles expired auctions and refreshes a premium-name set that
 * limit reads. After each change the methods call m_77762_() on the data and broadcast fresh
 * snapshots to every player.
 */
package com.selvovo.trade_hub;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public final class TradeUtils {
	private TradeUtils() {
	}

	/** Owner id of the generated test listings. */
	private static final UUID BOT_ID = UUID.nameUUIDFromBytes("trade_hub:testing:Bot".getBytes(StandardCharsets.UTF_8));
	private static final Item[] TEST_OFFERS = {
			Items.f_42415_, Items.f_42417_, Items.f_42616_, Items.f_42416_, Items.f_42451_,
			Items.f_42534_, Items.f_42584_, Items.f_41999_, Items.f_42585_, Items.f_151052_,
			Items.f_42419_, Items.f_151049_
	};
	private static final Item[] TEST_PRICES = {
			Items.f_42416_, Items.f_42415_, Items.f_42616_, Items.f_42417_, Items.f_42413_,
			Items.f_151052_, Items.f_42534_, Items.f_42451_, Items.f_42692_, Items.f_151049_
	};

	/**
	 * Written by the HTTP callback thread and read on the server thread, hence volatile; each
	 * refresh swaps in a whole immutable set instead of editing it.
	 */
	private static volatile Set<String> premium = Set.of();
	/**
	 * Set before the request is sent, so a failed or rejected fetch still waits a full interval
	 * before the next try.
	 */
	private static volatile long lastRefresh;

	public static void firstJoin(PlayerEvent.PlayerLoggedInEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player))
			return;
		TradeSavedData data = TradeSavedData.get(player.f_8924_);
		// Set.add returns true only the first time a UUID is added, so each player gets the
		// charter once per saved world, not once per login.
		if (data.charterRecipients.add(player.m_20148_())) {
			ItemStack stack = new ItemStack(TradeHub.CHARTER.get());
			// If m_36054_ returns false, the stack goes to m_36176_ instead, so the charter is not
			// silently lost.
			if (!player.m_150109_().m_36054_(stack))
				player.m_36176_(stack, false);
			data.m_77762_();
		}
	}

	public static void clonePlayer(PlayerEvent.Clone event) {
	}

	public static void open(ServerPlayer player) {
		TradeNetwork.sendSnapshot(player, true);
	}

	// ---- Collecting and expiry ----

	public static void serverTick(TickEvent.ServerTickEvent event) {
		if (event.phase != TickEvent.Phase.END)
			return;
		MinecraftServer server = event.getServer();
		// Settles auctions only when m_129921_() is a multiple of 20, which keeps the scan over
		// all listings off most ticks.
		if (server.m_129921_() % 20 != 0)
			return;
		TradeSavedData data = TradeSavedData.get(server);
		long now = System.currentTimeMillis();
		boolean changed = false;
		// Iterates over a copy because listings are removed inside the loop. Fixed-price listings
		// and auctions whose end time is still ahead are skipped; the enabled flag is not checked
		// here.
		for (TradeRecord record : new ArrayList<>(data.listings.values())) {
			if (!record.auction || record.endsAt > now)
				continue;
			if (record.leader == null)
				queue(data, record.owner, record.offered, record.offeredCount); else {
				queue(data, record.leader, record.offered, record.offeredCount);
				queue(data, record.owner, record.wanted, record.highestBid);
			}
			data.listings.remove(record.id);
			changed = true;
		}
		if (changed) {
			data.m_77762_();
			broadcast(server);
		}
		refreshPremium(now);
	}

	private static void refreshPremium(long now) {
		String url = TradeConfig.PREMIUM_URL.get();
		// Example: with a refresh setting of 10 minutes, a fetch happens at most once every 600000
		// ms. A blank URL turns the feature off.
		if (url.isBlank() || now - lastRefresh < TradeConfig.PREMIUM_REFRESH_MINUTES.get() * 60_000L)
			return;
		lastRefresh = now;
		try {
			URI uri = URI.create(url);
			// Only https URLs on raw.githubusercontent.com are fetched; anything else returns
			// quietly and leaves the current set unchanged.
			if (!"https".equalsIgnoreCase(uri.getScheme()) || !"raw.githubusercontent.com".equalsIgnoreCase(uri.getHost()))
				return;
			HttpClient client = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).build();
			client.sendAsync(HttpRequest.newBuilder(uri).timeout(Duration.ofSeconds(8)).GET().build(), HttpResponse.BodyHandlers.ofString())
					.thenAccept(response -> {
						// Accepts only a 200 reply under 100000 characters. Each line is stripped
						// and kept only if it is 3 to 16 letters, digits or underscores,
						// lowercased so that limit can match it.
						if (response.statusCode() == 200 && response.body().length() < 100_000) {
							Set<String> names = new HashSet<>();
							for (String line : response.body().split("\\R")) {
								String name = line.strip();
								if (name.matches("[A-Za-z0-9_]{3,16}"))
									names.add(name.toLowerCase(Locale.ROOT));
							}
							premium = Set.copyOf(names);
						}
					})
					.exceptionally(ex -> null);
		} catch (RuntimeException ignored) {
		}
	}

	public static int limit(ServerPlayer player) {
		int base = TradeConfig.MAX_LISTINGS.get();
		// Premium names get twice the configured listing cap, for example 5 becomes 10.
		return premium.contains(player.m_36316_().getName().toLowerCase(Locale.ROOT))
				? base * 2
				: base;
	}

	// ---- Ban helpers ----

	public static int count(TradeSavedData data, UUID owner) {
		// Counts by scanning every listing, so cost grows with the total number of listings.
		return (int) data.listings.values().stream().filter(record -> record.owner.equals(owner)).count();
	}

	public static boolean isBanned(TradeSavedData data, UUID id, String name) {
		// A player is banned if either the UUID or the lowercased name is on a list; a null for
		// either part skips that check.
		return (id != null && data.bannedPlayers.contains(id))
				|| (name != null && data.bannedNames.contains(name.toLowerCase(Locale.ROOT)));
	}

	public static boolean forbidBanned(ServerPlayer player) {
		if (!isBanned(TradeSavedData.get(player.f_8924_), player.m_20148_(), player.m_36316_().getName()))
			return false;
		error(player, "message.trade_hub.banned");
		return true;
	}

	public static void error(ServerPlayer player, String key) {
		TradeNetwork.sendNotice(player, key);
	}

	public static boolean validAmount(int amount) {
		// Accepts 1 up to MAX_AMOUNT inclusive, so zero and negative counts are refused.
		return amount > 0 && amount <= TradeConfig.MAX_AMOUNT.get();
	}

	// ---- Item and inventory helpers ----

	public static ItemStack template(String id, CompoundTag nbt) {
		ResourceLocation key = ResourceLocation.m_135820_(id);
		// Every failure returns the ItemStack.f_41583_ constant, which callers detect with
		// m_41619_().
		if (key == null || !BuiltInRegistries.f_257033_.m_7804_(key))
			return ItemStack.f_41583_;
		ItemStack stack = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(key));
		if (stack.m_41619_())
			return ItemStack.f_41583_;
		if (nbt != null && !nbt.m_128456_()) {
			// Reject oversized item data, otherwise attach a copy of it.
			if (nbt.toString().length() > 8192)
				return ItemStack.f_41583_;
			// The size limit is measured on the tag's text form, not on its stored bytes.
			stack.m_41751_(nbt.m_6426_());
		}
		return stack;
	}

	public static boolean same(ItemStack stackA, ItemStack stackB) {
		return ItemStack.m_150942_(stackA, stackB);
	}

	public static int available(ServerPlayer player, ItemStack stack) {
		int count = 0;
		// Adds up the counts of every slot, across all m_6643_() slots, that same() matches with
		// the template.
		for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
			ItemStack slotStack = player.m_150109_().m_8020_(i);
			if (same(slotStack, stack))
				count += slotStack.m_41613_();
		}
		return count;
	}

	public static boolean remove(ServerPlayer player, ItemStack stack, int count) {
		// Checks the total first, so the loop either takes everything or nothing is touched.
		// Example: needing 70 from slots holding 64 and 10 takes 64, then 6.
		if (!validAmount(count) || available(player, stack) < count)
			return false;
		for (int i = 0; i < player.m_150109_().m_6643_() && count > 0; i++) {
			ItemStack slotStack = player.m_150109_().m_8020_(i);
			if (!same(slotStack, stack))
				continue;
			int n = Math.min(count, slotStack.m_41613_());
			slotStack.m_41774_(n);
			count -= n;
		}
		player.m_150109_().m_6596_();
		return count == 0;
	}

	public static void queue(TradeSavedData data, UUID player, ItemStack template, int amount) {
		if (amount <= 0 || template.m_41619_())
			return;
		// Items are split into stacks no larger than the template's m_41741_(). Example: 150 with
		// a limit of 64 gives 64, 64 and 22. Zero, negative or m_41619_() templates add nothing.
		List<ItemStack> box = data.mailbox.computeIfAbsent(player, key -> new ArrayList<>());
		while (amount > 0) {
			int n = Math.min(amount, template.m_41741_());
			box.add(template.m_255036_(n));
			amount -= n;
		}
		data.m_77762_();
	}

	// ---- Player actions ----

	public static void create(ServerPlayer player, int slot, int amount, String wantedId, int wantedAmount,
			CompoundTag wantedNbt, boolean auction, int minutes) {
		if (forbidBanned(player))
			return;
		TradeSavedData data = TradeSavedData.get(player.f_8924_);
		// The cap is checked before anything else, so a player at the limit gets that message even
		// if the rest of the request is also invalid.
		if (count(data, player.m_20148_()) >= limit(player)) {
			error(player, "message.trade_hub.limit");
			return;
		}
		if (slot < 0 || slot >= player.m_150109_().m_6643_()) {
			error(player, "message.trade_hub.select_offer");
			return;
		}
		if (!validAmount(amount) || !validAmount(wantedAmount)) {
			error(player, "message.trade_hub.invalid_amount");
			return;
		}
		// Auction length must be 1 to 10080 minutes, which is seven days.
		if (auction && (minutes < 1 || minutes > 10080)) {
			error(player, "message.trade_hub.invalid_duration");
			return;
		}
		// Only the slot's item is used as a template; the amount is taken from every matching slot
		// by remove, not only from this slot.
		ItemStack offer = player.m_150109_().m_8020_(slot).m_255036_(1);
		ItemStack wanted = template(wantedId, wantedNbt);
		if (wanted.m_41619_()) {
			error(player, "message.trade_hub.invalid_item");
			return;
		}
		if (offer.m_41619_()) {
			error(player, "message.trade_hub.select_offer");
			return;
		}
		// Items leave the inventory before the record exists, so a failure after this point would
		// need a refund through queue.
		if (!remove(player, offer, amount)) {
			error(player, "message.trade_hub.insufficient");
			return;
		}
		// Multiplying by 60_000L does the math in long. Fixed-price listings store 0 as the end
		// time.
		long end = auction ? System.currentTimeMillis() + minutes * 60_000L : 0;
		TradeRecord record = new TradeRecord(UUID.randomUUID(), player.m_20148_(), player.m_36316_().getName(),
				offer, amount, wanted, wantedAmount, auction, end);
		data.listings.put(record.id, record);
		data.m_77762_();
		broadcast(player.f_8924_);
		TradeNetwork.sendNotice(player, "message.trade_hub.created");
	}

	public static void buy(ServerPlayer player, UUID id) {
		if (forbidBanned(player))
			return;
		TradeSavedData data = TradeSavedData.get(player.f_8924_);
		TradeRecord record = data.listings.get(id);
		// Only enabled, fixed-price listings owned by someone else can be bought.
		if (record == null || !record.enabled || record.auction || record.owner.equals(player.m_20148_())) {
			error(player, "message.trade_hub.invalid");
			return;
		}
		if (!remove(player, record.wanted, record.wantedCount)) {
			error(player, "message.trade_hub.insufficient");
			return;
		}
		// The listing is removed before both sides are queued, so it cannot be settled a second
		// time.
		data.listings.remove(id);
		queue(data, record.owner, record.wanted, record.wantedCount);
		queue(data, player.m_20148_(), record.offered, record.offeredCount);
		data.m_77762_();
		broadcast(player.f_8924_);
	}

	public static void bid(ServerPlayer player, UUID id, int amount) {
		if (forbidBanned(player))
			return;
		TradeSavedData data = TradeSavedData.get(player.f_8924_);
		TradeRecord record = data.listings.get(id);
		if (record == null || !record.auction || !record.enabled || record.owner.equals(player.m_20148_())
				|| record.endsAt <= System.currentTimeMillis() || !validAmount(amount)
				|| amount < record.wantedCount || amount <= record.highestBid) {
			error(player, "message.trade_hub.invalid");
			return;
		}
		if (!remove(player, record.wanted, amount)) {
			error(player, "message.trade_hub.insufficient");
			return;
		}
		// The previous leader's items were held by the listing and are refunded to their mailbox
		// before the new leader replaces them.
		if (record.leader != null)
			queue(data, record.leader, record.wanted, record.highestBid);
		record.leader = player.m_20148_();
		record.leaderName = player.m_36316_().getName();
		record.highestBid = amount;
		data.m_77762_();
		broadcast(player.f_8924_);
	}

	public static void manage(ServerPlayer player, UUID id, boolean delete) {
		TradeSavedData data = TradeSavedData.get(player.f_8924_);
		TradeRecord record = data.listings.get(id);
		// Only the owner can change a listing, and there is no ban check, so banned owners can
		// still withdraw.
		if (record == null || !record.owner.equals(player.m_20148_()))
			return;
		if (delete) {
			data.listings.remove(id);
			queue(data, record.owner, record.offered, record.offeredCount);
			// Deleting an auction also refunds the current leader's bid, so nobody's items stay
			// locked up.
			if (record.leader != null)
				queue(data, record.leader, record.wanted, record.highestBid);
		} else
			record.enabled = !record.enabled;
		data.m_77762_();
		broadcast(player.f_8924_);
	}

	public static void claim(ServerPlayer player) {
		TradeSavedData data = TradeSavedData.get(player.f_8924_);
		List<ItemStack> box = data.mailbox.get(player.m_20148_());
		if (box == null || box.isEmpty())
			return;
		Inventory inventory = player.m_150109_();
		List<ItemStack> simulation = new ArrayList<>();
		// Only the first 36 slots are copied and written back, so mailbox items never go to other
		// slots.
		for (int i = 0; i < 36; i++)
			simulation.add(inventory.m_8020_(i).m_41777_());
		for (ItemStack original : box) {
			// Place everything into copies first; the inventory is only changed if all of it fits.
			int remaining = original.m_41613_();
			// Fills partial stacks of the same item first, up to each stack's m_41741_(), and then
			// empty slots. Earlier mailbox items already sit in the copies, so later ones see that
			// space as used.
			for (ItemStack target : simulation) {
				if (target.m_41619_() || !same(target, original))
					continue;
				int n = Math.min(remaining, target.m_41741_() - target.m_41613_());
				if (n > 0) {
					target.m_41769_(n);
					remaining -= n;
				}
				if (remaining == 0)
					break;
			}
			for (int i = 0; i < simulation.size() && remaining > 0; i++) {
				if (!simulation.get(i).m_41619_()) continue;
				int n = Math.min(remaining, original.m_41741_());
				simulation.set(i, original.m_255036_(n));
				remaining -= n;
			}
			// One item that does not fit stops the whole claim: the inventory is untouched and the
			// mailbox is kept for a later try.
			if (remaining > 0) {
				error(player, "message.trade_hub.full");
				return;
			}
		}
		for (int i = 0; i < 36; i++)
			inventory.m_6836_(i, simulation.get(i));
		// The whole mailbox entry is removed, because reaching this point means every item was
		// placed.
		data.mailbox.remove(player.m_20148_());
		data.m_77762_();
		TradeNetwork.sendSnapshot(player, false);
	}

	// ---- Debug commands ----

	public static int createTestingTrades(CommandSourceStack source, int amount, boolean isAuction) {
		MinecraftServer server = source.m_81377_();
		TradeSavedData data = TradeSavedData.get(server);
		RandomSource random = server.m_129783_().m_213780_();
		int created = 0;
		for (int i = 0; i < amount; i++) {
			Item offeredItem = TEST_OFFERS[random.m_188503_(TEST_OFFERS.length)];
			Item wantedItem = TEST_PRICES[random.m_188503_(TEST_PRICES.length)];
			// When both picks are the same item, the price list is scanned from index i mod its
			// length for the first different item.
			if (offeredItem == wantedItem) {
				for (int j = 0; j < TEST_PRICES.length; j++) {
					wantedItem = TEST_PRICES[(i + j) % TEST_PRICES.length];
					if (offeredItem != wantedItem)
						break;
				}
			}
			// Both counts fall between 1 and 64. Test auctions end 60 seconds after creation.
			int offeredCount = 1 + random.m_188503_(64);
			int wantedCount = 1 + random.m_188503_(64);
			long endsAt = isAuction ? System.currentTimeMillis() + 60_000L : 0L;
			TradeRecord record = new TradeRecord(UUID.randomUUID(), BOT_ID, "Bot", new ItemStack(offeredItem),
					offeredCount, new ItemStack(wantedItem), wantedCount, isAuction, endsAt);
			data.listings.put(record.id, record);
			created++;
		}
		data.m_77762_();
		broadcast(server);
		int total = created;
		source.m_288197_(() -> Component.m_237110_(
				isAuction ? "message.trade_hub.testing_auctions_created" : "message.trade_hub.testing_created", total), true);
		return created;
	}

	private static void cancelListing(TradeSavedData data, TradeRecord record) {
		data.listings.remove(record.id);
		// Bot listings have no one to return offered items to, so only real owners get them back;
		// any leader is still refunded.
		if (!BOT_ID.equals(record.owner))
			queue(data, record.owner, record.offered, record.offeredCount);
		if (record.leader != null)
			queue(data, record.leader, record.wanted, record.highestBid);
		data.m_77762_();
	}

	public static int clearAllTrades(CommandSourceStack source) {
		MinecraftServer server = source.m_81377_();
		TradeSavedData data = TradeSavedData.get(server);
		// The count is read before cancelling, since cancelListing empties listings.
		int count = data.listings.size();
		for (TradeRecord record : new ArrayList<>(data.listings.values()))
			cancelListing(data, record);
		data.m_77762_();
		broadcast(server);
		source.m_288197_(() -> Component.m_237110_("message.trade_hub.testing_cleared", count), true);
		return count;
	}

	public static int banPlayer(CommandSourceStack source, String nickname) {
		// Uses the same 3 to 16 character pattern as the premium list; names outside it are
		// refused before any data changes.
		if (!nickname.matches("[A-Za-z0-9_]{3,16}")) {
			source.m_81352_(Component.m_237115_("message.trade_hub.invalid_nickname"));
			return 0;
		}
		MinecraftServer server = source.m_81377_();
		TradeSavedData data = TradeSavedData.get(server);
		String normalized = nickname.toLowerCase(Locale.ROOT);
		Set<UUID> matchedIds = new HashSet<>();
		// Gathers every UUID tied to this name from online players, listing owners, current
		// leaders and the m_129927_() lookup; errors from that lookup are ignored so the ban still
		// goes ahead.
		for (ServerPlayer player : server.m_6846_().m_11314_())
			if (player.m_36316_().getName().equalsIgnoreCase(nickname))
				matchedIds.add(player.m_20148_());
		// Also collect ids from listings and bids under this name.
		for (TradeRecord record : data.listings.values()) {
			if (record.ownerName.equalsIgnoreCase(nickname))
				matchedIds.add(record.owner);
			if (record.leader != null && record.leaderName.equalsIgnoreCase(nickname))
				matchedIds.add(record.leader);
		}
		try {
			server.m_129927_().m_10996_(nickname).ifPresent(profile -> matchedIds.add(profile.getId()));
		} catch (RuntimeException ignored) {
		}
		boolean newBan = data.bannedNames.add(normalized);
		// The result counts as new if the name or any one of the ids was not already on a list.
		newBan |= data.bannedPlayers.addAll(matchedIds);
		int removed = 0;
		int refundedBids = 0;
		for (TradeRecord record : new ArrayList<>(data.listings.values())) {
			// Uses isBanned, so listings of any banned owner are cancelled here, not only those of
			// this name.
			if (isBanned(data, record.owner, record.ownerName)) {
				cancelListing(data, record);
				removed++;
			} else if (record.leader != null && matchedIds.contains(record.leader)) {
				queue(data, record.leader, record.wanted, record.highestBid);
				record.leader = null;
				record.leaderName = "";
				record.highestBid = 0;
				refundedBids++;
			}
		}
		data.m_77762_();
		broadcast(server);
		for (ServerPlayer player : server.m_6846_().m_11314_())
			if (isBanned(data, player.m_20148_(), player.m_36316_().getName()))
				error(player, "message.trade_hub.banned");
		// Copied into final locals because the message lambda can only capture effectively final
		// variables.
		int cancelled = removed;
		int refunds = refundedBids;
		boolean changed = newBan;
		source.m_288197_(() -> Component.m_237110_(
				changed ? "message.trade_hub.ban_success" : "message.trade_hub.ban_already", nickname, cancelled, refunds), true);
		return 1;
	}

	public static void broadcast(MinecraftServer server) {
		// Sends every player in the list a snapshot, so anyone with the board open sees the
		// change.
		for (ServerPlayer player : server.m_6846_().m_11314_())
			TradeNetwork.sendSnapshot(player, false);
	}
}
