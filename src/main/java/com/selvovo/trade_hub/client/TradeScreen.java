package com.selvovo.trade_hub.client;

import com.mojang.authlib.GameProfile;
import com.selvovo.trade_hub.TradeHub;
import com.selvovo.trade_hub.TradeNetwork;
import com.selvovo.trade_hub.TradeRecord;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.PlayerFaceRenderer;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import org.lwjgl.glfw.GLFW;

public final class TradeScreen extends Screen {
    private final List<TradeRecord> records = new ArrayList<>();
    private final List<ItemStack> catalog = new ArrayList<>();
    private final List<ItemStack> catalogResults = new ArrayList<>();
    private CompoundTag data;
    private EditBox search, wantedSearch, catalogSearch, offerCount, wantCount, duration, bidCount;
    private boolean mine, create, auction, catalogOpen;
    private int scroll, catalogScroll, slot = -1, left, top, pw, ph;
    private int modalX, modalY, modalW, modalH, catalogX, catalogY, catalogW, catalogH;
    private long modalStarted;
    private String filter = "all", lastCatalogQuery = "\u0000", noticeKey, wantedId = "minecraft:diamond";
    private long noticeStarted;
    private UUID selected;
    private static final ResourceLocation PAPER = texture("parchment");
    private static final int CARD_W = 138, CARD_H = 40, CARD_STEP_Y = 74, CARD_GAP = 24, CATALOG_COLUMNS = 9, CATALOG_ROWS = 5, CATALOG_CELL = 22;

    public TradeScreen(CompoundTag data) { super(Component.m_237115_("screen.trade_hub.title")); this.applySnapshot(data); }
    public void applySnapshot(CompoundTag next) {
        this.data = next; this.records.clear();
        for (Tag entry : next.m_128437_("records", 10)) { try { this.records.add(TradeRecord.load((CompoundTag)entry)); } catch (RuntimeException ignored) { } }
        if (this.selected != null && this.records.stream().noneMatch(record -> record.id.equals(this.selected))) this.selected = null;
        if (this.bidCount != null) this.updateVisibility();
    }
    public void showNotice(String key) {
        if ("message.trade_hub.created".equals(key)) this.closeCreate(); this.noticeKey = key;
        this.noticeStarted = System.currentTimeMillis();
    }
    private static ResourceLocation texture(String name) { return new ResourceLocation("trade_hub", "textures/gui/" + name + ".png"); }
    private Component tr(String name, Object... arguments) { return Component.m_237110_(name, arguments); }
    private String ts(String name, Object... arguments) { return this.tr(name, arguments).getString(); }

    @Override protected void m_7856_() {
        this.pw = Math.min(640, Math.max(280, this.f_96543_ - 12)); this.ph = Math.min(420, Math.max(240, this.f_96544_ - 12));
        this.left = (this.f_96543_ - this.pw) / 2; this.top = (this.f_96544_ - this.ph) / 2;
        this.modalW = Math.min(500, this.pw - 22); this.modalH = Math.min(352, this.ph - 12); this.modalX = this.left + (this.pw - this.modalW) / 2; this.modalY = this.top + (this.ph - this.modalH) / 2;
        this.catalogW = Math.min(330, this.pw - 25); this.catalogH = Math.min(255, this.ph - 20); this.catalogX = this.left + (this.pw - this.catalogW) / 2; this.catalogY = this.top + (this.ph - this.catalogH) / 2;
        this.search = this.field(this.left + 115, this.top + 60, this.pw - 227, "screen.trade_hub.search", "");
        this.wantedSearch = this.field(this.modalX + this.modalW / 2 + 18, this.modalY + 76, this.modalW / 2 - 66, "screen.trade_hub.wanted_search", ""); this.wantedSearch.m_94186_(false);
        this.wantedSearch.m_94144_(new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(this.wantedId))).m_41786_().getString());
        this.offerCount = this.field(this.modalX + 38, this.modalY + 126, 100, "screen.trade_hub.amount", "1");
        this.wantCount = this.field(this.modalX + this.modalW / 2 + 18, this.modalY + 126, 100, "screen.trade_hub.amount", "1");
        this.duration = this.field(this.modalX + this.modalW / 2 + 18, this.modalY + 165, 100, "screen.trade_hub.duration", "60");
        this.bidCount = this.field(this.left + this.pw - 122, this.top + 90, 57, "screen.trade_hub.bid", "1");
        this.catalogSearch = this.field(this.catalogX + 27, this.catalogY + 46, this.catalogW - 75, "screen.trade_hub.catalog_search", "");
        this.catalog.clear(); BuiltInRegistries.f_257033_.forEach(item -> { ItemStack stack = new ItemStack(item); if (!stack.m_41619_()) this.catalog.add(stack); });
        this.catalog.sort(Comparator.comparing(stack -> stack.m_41786_().getString().toLowerCase(Locale.ROOT)));
        this.updateVisibility();
    }
    private EditBox field(int x, int y, int w, String key, String value) { EditBox box = new EditBox(this.f_96547_, x, y, Math.max(32, w), 18, this.tr(key)); box.m_257771_(this.tr(key)); box.m_94144_(value); this.m_142416_(box); return box; }
    private void updateVisibility() {
        this.search.f_93624_ = !this.create; this.wantedSearch.f_93624_ = this.create && !this.catalogOpen; this.offerCount.f_93624_ = this.create && !this.catalogOpen; this.wantCount.f_93624_ = this.create && !this.catalogOpen;
        this.duration.f_93624_ = this.create && this.auction && !this.catalogOpen; this.bidCount.f_93624_ = !this.create && !this.mine && this.selectedAuction() != null;
        this.catalogSearch.f_93624_ = this.create && this.catalogOpen; if (this.catalogOpen) this.m_7522_(this.catalogSearch);
    }
    private TradeRecord selectedAuction() { if (this.selected != null) for (TradeRecord r : this.records) if (r.id.equals(this.selected) && r.auction) return r; return null; }

    private int number(String value, int fallback) { try { return Integer.parseInt(value.trim()); } catch (NumberFormatException ignored) { return fallback; } }
    private void action(String command, UUID id, int amount) { TradeNetwork.send(TradeNetwork.request(command, id, this.slot, amount, this.number(this.wantCount.m_94155_(), 0), this.wantedId, new CompoundTag(), this.auction, this.number(this.duration.m_94155_(), 0))); }
    private void playClick() { if (this.f_96541_ != null) this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_119752_(TradeHub.BUTTON_SOUND.get(), 1.0F)); }
    private boolean hit(double mx, double my, int x, int y, int w, int h) { return mx >= x && mx < x + w && my >= y && my < y + h; }

    /** A rectangular hit region in screen coordinates. */
    private record ClickArea(int x, int y, int width, int height) { }

    private boolean hit(double mx, double my, ClickArea area) { return this.hit(mx, my, area.x(), area.y(), area.width(), area.height()); }

    private ClickArea mineButtonArea() { return new ClickArea(this.left + 30, this.top + 140, 88, 32); }
    private ClickArea filterButtonArea() { return new ClickArea(this.left + 30, this.top + 220, 88, 32); }
    private ClickArea upButtonArea() { return new ClickArea(this.left + this.pw - 64, this.top + 100, 26, 26); }
    private ClickArea downButtonArea() { return new ClickArea(this.left + this.pw - 64, this.top + this.ph - 107, 26, 26); }
    private ClickArea createButtonArea() { return new ClickArea(this.left + this.pw / 2 - 90, this.top + this.ph - 70, 90, 32); }
    private ClickArea claimButtonArea() { ClickArea createButton = this.createButtonArea(); return new ClickArea(createButton.x() + 100, createButton.y() + 1, 88, 32); }
    private ClickArea cardArea(int position) { return new ClickArea(this.cardsX() + position % 2 * (CARD_W + CARD_GAP) - 56, this.cardsY() + position / 2 * CARD_STEP_Y + 20, CARD_W, CARD_H); }
    private ClickArea toggleButtonArea(ClickArea card) { return new ClickArea(card.x() + CARD_W - 12, card.y() - 2, 19, 19); }
    private ClickArea deleteButtonArea(ClickArea card) { return new ClickArea(card.x() + CARD_W - 12, card.y() + 22, 19, 19); }
    private ClickArea bidButtonArea() { return new ClickArea(this.cardsX() - 16, this.top + this.ph - 100, 121, 26); }
    private ClickArea bidSubmitButtonArea() { ClickArea bidButton = this.bidButtonArea(); return new ClickArea(bidButton.x() + 190, bidButton.y() + 1, 26, 26); }
    private ClickArea createCloseButtonArea() { return new ClickArea(this.modalX + this.modalW - 43, this.modalY + 18, 25, 25); }
    private ClickArea createModeButtonArea() { return new ClickArea(this.modalX + 23, this.modalY + 155, 150, 30); }
    private ClickArea publishButtonArea() { return new ClickArea(this.modalX + (this.modalW - 164) / 2, this.modalY + this.modalH - 38, 164, 30); }
    private ClickArea catalogCloseButtonArea() { return new ClickArea(this.catalogX + this.catalogW - 37, this.catalogY + 15, 23, 23); }
    private ClickArea catalogUpButtonArea() { return new ClickArea(this.catalogX + this.catalogW - 42, this.catalogY + 79, 23, 23); }
    private ClickArea catalogDownButtonArea() { return new ClickArea(this.catalogX + this.catalogW - 42, this.catalogY + 163, 23, 23); }
    private void text(GuiGraphics g, Component label, int x, int y, int color) { int border = 0xFF2B1A10; g.m_280614_(this.f_96547_, label, x - 1, y, border, false); g.m_280614_(this.f_96547_, label, x + 1, y, border, false); g.m_280614_(this.f_96547_, label, x, y - 1, border, false); g.m_280614_(this.f_96547_, label, x, y + 1, border, false); g.m_280614_(this.f_96547_, label, x, y, color, false); }
    private void text(GuiGraphics g, String label, int x, int y, int color) { this.text(g, Component.m_237113_(label), x, y, color); }
    private void centered(GuiGraphics g, Component label, int centerX, int y, int color) { this.text(g, label, centerX - this.f_96547_.m_92852_(label) / 2, y, color); }
    private void centered(GuiGraphics g, String label, int centerX, int y, int color) { this.centered(g, Component.m_237113_(label), centerX, y, color); }
    private int texWidth(String key) { return key.startsWith("btn_wide_") ? 196 : key.startsWith("trade_card_") ? 276 : 42; }
    private int texHeight(String key) { return key.startsWith("btn_wide_") ? 42 : key.startsWith("trade_card_") ? 40 : 42; }
    private void sprite(GuiGraphics g, String key, int x, int y, int w, int h) { g.m_280411_(texture(key), x, y, w, h, 0, 0, this.texWidth(key), this.texHeight(key), this.texWidth(key), this.texHeight(key)); }
    private void sprite(GuiGraphics g, String key, ClickArea area) { this.sprite(g, key, area.x(), area.y(), area.width(), area.height()); }
    private void button(GuiGraphics g, String key, Component label, int x, int y, int w, int h) { this.sprite(g, key, x, y, w, h); this.centered(g, label, x + w / 2, y + (h - 8) / 2, 0xFF2B4750); }
    private void button(GuiGraphics g, String key, Component label, ClickArea area) { this.button(g, key, label, area.x(), area.y(), area.width(), area.height()); }

    private ResourceLocation face(TradeRecord record) {
        try { if (this.f_96541_ != null) return this.f_96541_.m_91109_().m_240306_(new GameProfile(record.owner, record.ownerName)); }
        catch (RuntimeException ignored) { }
        return DefaultPlayerSkin.m_118627_(record.owner);
    }

    private boolean matchesItemSearch(ItemStack item, String query) {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(item.m_41720_());
        if (query.startsWith("@")) {
            String namespace = query.substring(1).trim();
            return !namespace.isEmpty() && id.m_135827_().toLowerCase(Locale.ROOT).contains(namespace);
        }
        return item.m_41786_().getString().toLowerCase(Locale.ROOT).contains(query) || id.toString().toLowerCase(Locale.ROOT).contains(query);
    }

    private List<TradeRecord> filtered() {
        List<TradeRecord> result = new ArrayList<>(); String query = this.search.m_94155_().trim().toLowerCase(Locale.ROOT);
        UUID self = this.data.m_128403_("self") ? this.data.m_128342_("self") : new UUID(0, 0);
        for (TradeRecord record : this.records) {
            if (this.mine && !record.owner.equals(self)) continue; if (!this.mine && !record.enabled) continue;
            if (this.filter.equals("auction") && !record.auction) continue; if (this.filter.equals("trade") && record.auction) continue;
            if (!query.isEmpty() && !this.matchesItemSearch(record.offered, query) && !this.matchesItemSearch(record.wanted, query) && (query.startsWith("@") || !record.ownerName.toLowerCase(Locale.ROOT).contains(query))) continue;
            result.add(record);
        }
        return result;
    }

    private int cardsX() {
        int contentStart = this.left + 160;
        int contentEnd = this.left + this.pw - 42;
        int gridWidth = CARD_W * 2 + CARD_GAP;
        return contentStart + Math.max(0, (contentEnd - contentStart - gridWidth) / 2);
    }
    private int cardsY() { return this.top + 93; }
    private int visibleRows() { return Math.max(1, (this.ph - (this.cardsY() - this.top) - 76) / CARD_STEP_Y); }
    private int maxScroll() { return Math.max(0, (this.filtered().size() + 1) / 2 - this.visibleRows()); }

    private void drawCard(GuiGraphics g, TradeRecord record, int x, int y, int mx, int my) {
        boolean enough = this.available(record.wanted) >= (record.auction ? Math.max(record.wantedCount, record.highestBid + 1) : record.wantedCount);
        String textureKey = enough ? "trade_card_green" : "trade_card_orange";
        this.sprite(g, textureKey, x, y, CARD_W, CARD_H);
        if (record.id.equals(this.selected)) g.m_280637_(x + 2, y + 2, CARD_W - 6, CARD_H - 6, 0xFFFCF2D4);
        int leftItemX = x + 29;
        int rightItemX = x + 109;
        int itemY = y + 10;
        g.m_280480_(record.wanted, leftItemX, itemY); g.m_280480_(record.offered, rightItemX, itemY);
        this.sprite(g, record.auction ? "icon_auction" : "icon_trade", x + 56, y + 6, 26, 26);
        String wantQuantity = String.valueOf(record.auction ? Math.max(record.highestBid, record.wantedCount) : record.wantedCount); String offerQuantity = String.valueOf(record.offeredCount);
        this.text(g, wantQuantity, leftItemX - 4 - this.f_96547_.m_92895_(wantQuantity), y + 14, 0xFFFFFFFF); this.text(g, offerQuantity, rightItemX - 4 - this.f_96547_.m_92895_(offerQuantity), y + 14, 0xFFFFFFFF);
        int headX = x + 60; int headY = y + CARD_H - 9; PlayerFaceRenderer.m_280354_(g, this.face(record), headX, headY, 18); this.centered(g, record.ownerName, x + 69, headY + 20, 0xFFF9EAD6);
        if (this.mine) { ClickArea card = new ClickArea(x, y, CARD_W, CARD_H); this.sprite(g, record.enabled ? "icon_toggle_on" : "icon_toggle_off", this.toggleButtonArea(card)); this.sprite(g, "icon_delete", this.deleteButtonArea(card)); }
        if (this.hit(mx, my, leftItemX, itemY, 16, 16)) g.m_280153_(this.f_96547_, record.wanted, mx, my);
        if (this.hit(mx, my, rightItemX, itemY, 16, 16)) g.m_280153_(this.f_96547_, record.offered, mx, my);
    }

    private void renderMain(GuiGraphics g, int mx, int my) {
        this.button(g, this.mine ? "btn_wide_green" : "btn_wide_blue", this.tr("screen.trade_hub.mine"), this.mineButtonArea());
        this.text(g, this.tr("screen.trade_hub.mine_count", this.data.m_128451_("mine"), this.data.m_128451_("limit")), this.left + 34, this.top + 120, -1);
        this.button(g, "btn_wide_blue", this.tr("screen.trade_hub.filter." + this.filter), this.filterButtonArea());
        List<TradeRecord> list = this.filtered(); this.scroll = Math.min(this.scroll, this.maxScroll());
        for (int i = this.scroll * 2; i < Math.min(list.size(), (this.scroll + this.visibleRows()) * 2); i++) { int pos = i - this.scroll * 2; ClickArea card = this.cardArea(pos); this.drawCard(g, list.get(i), card.x(), card.y(), mx, my); }
        this.sprite(g, "icon_up", this.upButtonArea()); this.sprite(g, "icon_down", this.downButtonArea());
        this.button(g, "btn_wide_green", this.tr("screen.trade_hub.create"), this.createButtonArea()); this.button(g, "btn_wide_orange", this.tr("screen.trade_hub.claim", this.data.m_128451_("mail")), this.claimButtonArea());
        TradeRecord selectedRecord = this.selectedAuction(); if (selectedRecord != null && !this.mine) {
            ClickArea bidButton = this.bidButtonArea(); this.button(g, "btn_wide_orange", this.tr("screen.trade_hub.place_bid"), bidButton);
            this.bidCount.m_252865_(bidButton.x() + 127); this.bidCount.m_253211_(bidButton.y() + 4); this.sprite(g, "icon_add", this.bidSubmitButtonArea());
        }
    }

    private void drawInventory(GuiGraphics g, int mx, int my) {
        int rowX = this.modalX + 25; int rowsTop = this.modalY + 212; if (this.f_96541_ == null || this.f_96541_.f_91074_ == null) return;
        for (int row = 0; row < 4; row++) for (int col = 0; col < 9; col++) {
            int index = row == 3 ? col : 9 + row * 9 + col, x = rowX + col * 19, y = rowsTop + row * 19;
            g.m_280509_(x, y, x + 18, y + 18, index == this.slot ? 0xFF80D861 : 0xFF51301C); g.m_280509_(x + 1, y + 1, x + 17, y + 17, 0xFFD7B887);
            ItemStack item = this.f_96541_.f_91074_.m_150109_().m_8020_(index);
            if (!item.m_41619_()) { g.m_280480_(item, x + 1, y + 1); g.m_280370_(this.f_96547_, item, x + 1, y + 1); if (this.hit(mx, my, x, y, 18, 18) && !this.catalogOpen) g.m_280153_(this.f_96547_, item, mx, my); }
        }
    }

    private void renderCreate(GuiGraphics g, int mx, int my) {
        g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0x8C000000); float t = Math.min(1, (System.currentTimeMillis() - this.modalStarted) / 200F); int animateH = Math.round(this.modalH * (0.88F + t * 0.12F)), animateY = this.modalY + (this.modalH - animateH) / 2;
        g.m_280411_(PAPER, this.modalX, animateY, this.modalW, animateH, 0, 0, 1024, 1024, 1024, 1024);
        this.centered(g, this.tr("screen.trade_hub.create_title"), this.modalX + this.modalW / 2, this.modalY + 20, -1);
        this.sprite(g, "icon_close", this.createCloseButtonArea()); int leftCenter = this.modalX + 90, rightCenter = this.modalX + this.modalW / 2 + 18 + (this.modalW / 2 - 66) / 2;
        this.centered(g, this.tr("screen.trade_hub.your_item"), leftCenter, this.modalY + 57, -1); this.centered(g, this.tr("screen.trade_hub.wanted_item"), rightCenter, this.modalY + 57, -1); this.sprite(g, "icon_filter", this.modalX + this.modalW - 47, this.modalY + 75, 22, 22);
        this.centered(g, this.tr("screen.trade_hub.amount"), this.modalX + 38 + 50, this.modalY + 112, -1); this.centered(g, this.tr("screen.trade_hub.amount"), this.modalX + this.modalW / 2 + 68, this.modalY + 112, -1);
        this.button(g, this.auction ? "btn_wide_orange" : "btn_wide_green", this.tr(this.auction ? "screen.trade_hub.mode.auction" : "screen.trade_hub.mode.trade"), this.createModeButtonArea());
        if (this.auction) this.centered(g, this.tr("screen.trade_hub.duration"), this.modalX + this.modalW / 2 + 68, this.modalY + 150, -1);
        this.text(g, this.tr("screen.trade_hub.select_item"), this.modalX + 25, this.modalY + 196, -1); this.drawInventory(g, mx, my); this.button(g, "btn_wide_green", this.tr("screen.trade_hub.publish"), this.publishButtonArea()); if (this.slot >= 0 && this.f_96541_ != null && this.f_96541_.f_91074_ != null) { ItemStack item = this.f_96541_.f_91074_.m_150109_().m_8020_(this.slot); if (!item.m_41619_()) this.text(g, item.m_41786_(), this.modalX + 205, this.modalY + 196, -1); }
    }

    private void filterCatalog() { String q = this.catalogSearch.m_94155_().trim().toLowerCase(Locale.ROOT); if (q.equals(this.lastCatalogQuery)) return; this.lastCatalogQuery = q; this.catalogResults.clear(); for (ItemStack item : this.catalog) { if (!q.isEmpty() && !this.matchesItemSearch(item, q)) continue; this.catalogResults.add(item); } this.catalogScroll = Math.min(this.catalogScroll, this.maxCatalogScroll()); }
    private int maxCatalogScroll() { return Math.max(0, (this.catalogResults.size() + CATALOG_COLUMNS - 1) / CATALOG_COLUMNS - CATALOG_ROWS); }
    private void renderCatalog(GuiGraphics g, int mx, int my, float delta) { g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xA8000000); g.m_280411_(PAPER, this.catalogX, this.catalogY, this.catalogW, this.catalogH, 0, 0, 1024, 1024, 1024, 1024); this.centered(g, this.tr("screen.trade_hub.catalog_title"), this.catalogX + this.catalogW / 2, this.catalogY + 22, -1); this.sprite(g, "icon_close", this.catalogCloseButtonArea()); this.catalogSearch.m_88315_(g, mx, my, delta); this.filterCatalog(); int startX = this.catalogX + (this.catalogW - CATALOG_COLUMNS * CATALOG_CELL) / 2, startY = this.catalogY + 77; for (int i = 0; i < CATALOG_COLUMNS * CATALOG_ROWS; i++) { int actual = this.catalogScroll * CATALOG_COLUMNS + i; if (actual >= this.catalogResults.size()) break; int x = startX + i % CATALOG_COLUMNS * CATALOG_CELL, y = startY + i / CATALOG_COLUMNS * CATALOG_CELL; boolean hovered = this.hit(mx, my, x, y, 20, 20); g.m_280509_(x, y, x + 20, y + 20, hovered ? 0xFF72CDEC : 0xFF66462C); g.m_280509_(x + 1, y + 1, x + 19, y + 19, 0xFFE0C495); ItemStack stack = this.catalogResults.get(actual); g.m_280480_(stack, x + 2, y + 2); if (hovered) g.m_280153_(this.f_96547_, stack, mx, my); } this.sprite(g, "icon_up", this.catalogUpButtonArea()); this.sprite(g, "icon_down", this.catalogDownButtonArea()); this.centered(g, this.tr("screen.trade_hub.catalog_count", this.catalogResults.size()), this.catalogX + this.catalogW / 2, this.catalogY + this.catalogH - 31, -1); }

    private void renderNotice(GuiGraphics g) {
        if (this.noticeKey == null) return;
        long elapsed = System.currentTimeMillis() - this.noticeStarted;
        if (elapsed > 4500L) { this.noticeKey = null; return; }
        int widthBox = Math.min(340, Math.max(190, this.f_96543_ - 24));
        int x = (this.f_96543_ - widthBox) / 2;
        int y = Math.max(5, this.top + 8) + (int)Math.max(0L, 12L - elapsed / 12L);
        List<FormattedCharSequence> lines = this.f_96547_.m_92923_(this.tr(this.noticeKey), widthBox - 26);
        int heightBox = 15 + lines.size() * 12; boolean success = "message.trade_hub.created".equals(this.noticeKey);
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(0, 0, 450);
        g.m_280509_(x, y, x + widthBox, y + heightBox, 0xFF45241B); g.m_280509_(x + 2, y + 2, x + widthBox - 2, y + heightBox - 2, success ? 0xFF59974D : 0xFFBB5340);
        for (int i = 0; i < lines.size(); i++) { FormattedCharSequence line = lines.get(i); int textX = (this.f_96543_ - this.f_96547_.m_92724_(line)) / 2, textY = y + 8 + i * 12; int border = 0xFF2B1A10; g.m_280649_(this.f_96547_, line, textX - 1, textY, border, false); g.m_280649_(this.f_96547_, line, textX + 1, textY, border, false); g.m_280649_(this.f_96547_, line, textX, textY - 1, border, false); g.m_280649_(this.f_96547_, line, textX, textY + 1, border, false); g.m_280649_(this.f_96547_, line, textX, textY, 0xFFFFFFFF, false); }
        g.m_280168_().m_85849_();
    }

    @Override public void m_88315_(GuiGraphics g, int mx, int my, float delta) {
        this.m_280273_(g); g.m_280411_(PAPER, this.left, this.top, this.pw, this.ph, 0, 0, 1024, 1024, 1024, 1024);
        this.centered(g, this.f_96539_, this.left + this.pw / 2, this.top + 16, -1); if (!this.create) this.renderMain(g, mx, my); else this.renderCreate(g, mx, my);
        super.m_88315_(g, mx, my, delta); if (this.catalogOpen) this.renderCatalog(g, mx, my, delta); this.renderNotice(g);
    }

    private int available(ItemStack template) { int found = 0; if (this.f_96541_ == null || this.f_96541_.f_91074_ == null) return found; for (int index = 0; index < this.f_96541_.f_91074_.m_150109_().m_6643_(); index++) { ItemStack candidate = this.f_96541_.f_91074_.m_150109_().m_8020_(index); if (ItemStack.m_150942_(candidate, template)) found += candidate.m_41613_(); } return found; }
    private void openCatalog() { this.catalogOpen = true; this.catalogScroll = 0; this.lastCatalogQuery = "\u0000"; this.catalogSearch.m_94144_(""); this.updateVisibility(); }
    private void closeCatalog() { this.catalogOpen = false; this.m_7522_(null); this.updateVisibility(); }
    private void closeCreate() { this.create = false; this.catalogOpen = false; this.slot = -1; this.m_7522_(null); this.updateVisibility(); }
    @Override public boolean m_6050_(double mx, double my, double amount) {
        if (this.catalogOpen) { this.filterCatalog(); this.catalogScroll = Math.max(0, Math.min(this.maxCatalogScroll(), this.catalogScroll - (int)Math.signum(amount))); return true; }
        if (this.create) return true;
        if (this.hit(mx, my, this.left + 156, this.top + 84, this.pw - 196, this.ph - 144)) { this.scroll = Math.max(0, Math.min(this.maxScroll(), this.scroll - (int)Math.signum(amount))); return true; }
        return super.m_6050_(mx, my, amount);
    }
    private boolean catalogClick(double mx, double my) {
        if (this.hit(mx, my, this.catalogCloseButtonArea())) { this.playClick(); this.closeCatalog(); return true; }
        int startX = this.catalogX + (this.catalogW - CATALOG_COLUMNS * CATALOG_CELL) / 2, startY = this.catalogY + 77;
        if (this.hit(mx, my, this.catalogUpButtonArea())) { this.playClick(); this.catalogScroll = Math.max(0, this.catalogScroll - 1); return true; }
        if (this.hit(mx, my, this.catalogDownButtonArea())) { this.playClick(); this.catalogScroll = Math.min(this.maxCatalogScroll(), this.catalogScroll + 1); return true; }
        this.filterCatalog();
        for (int i = 0; i < CATALOG_COLUMNS * CATALOG_ROWS; i++) { int actual = this.catalogScroll * CATALOG_COLUMNS + i; if (actual >= this.catalogResults.size()) break; int x = startX + i % CATALOG_COLUMNS * CATALOG_CELL, y = startY + i / CATALOG_COLUMNS * CATALOG_CELL; if (this.hit(mx, my, x, y, 20, 20)) { this.playClick(); ItemStack selectedItem = this.catalogResults.get(actual); ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(selectedItem.m_41720_()); this.wantedId = id.toString(); this.wantedSearch.m_94144_(selectedItem.m_41786_().getString()); this.closeCatalog(); return true; } }
        return true;
    }
    private boolean createClick(double mx, double my) {
        if (this.hit(mx, my, this.createCloseButtonArea())) { this.playClick(); this.closeCreate(); return true; }
        if (this.hit(mx, my, this.modalX + this.modalW / 2 + 10, this.modalY + 69, this.modalW / 2 - 34, 32)) { this.playClick(); this.openCatalog(); return true; }
        if (this.hit(mx, my, this.createModeButtonArea())) { this.playClick(); this.auction = !this.auction; this.updateVisibility(); return true; }
        int rowX = this.modalX + 25, rowsTop = this.modalY + 212;
        for (int row = 0; row < 4; row++) for (int col = 0; col < 9; col++) if (this.hit(mx, my, rowX + col * 19, rowsTop + row * 19, 18, 18)) { int next = row == 3 ? col : 9 + row * 9 + col; if (this.f_96541_ != null && this.f_96541_.f_91074_ != null && !this.f_96541_.f_91074_.m_150109_().m_8020_(next).m_41619_()) { this.playClick(); this.slot = next; } return true; }
        if (this.hit(mx, my, this.publishButtonArea())) { this.playClick(); if (this.slot < 0) this.showNotice("message.trade_hub.select_offer"); else if (this.number(this.offerCount.m_94155_(), 0) <= 0 || this.number(this.wantCount.m_94155_(), 0) <= 0) this.showNotice("message.trade_hub.invalid_amount"); else if (this.wantedId.isBlank()) this.showNotice("message.trade_hub.invalid_item"); else if (this.auction && this.number(this.duration.m_94155_(), 0) <= 0) this.showNotice("message.trade_hub.invalid_duration"); else this.action("create", new UUID(0, 0), this.number(this.offerCount.m_94155_(), 0)); return true; }
        return false;
    }
    @Override public boolean m_6375_(double mx, double my, int button) { if (button != 0) return super.m_6375_(mx, my, button); if (this.catalogOpen) { if (this.hit(mx, my, this.catalogSearch.m_252754_(), this.catalogSearch.m_252907_(), this.catalogSearch.m_5711_(), 18)) return super.m_6375_(mx, my, button); return this.catalogClick(mx, my); } if (this.create) { if (this.createClick(mx, my)) return true; return super.m_6375_(mx, my, button); } if (this.hit(mx, my, this.createButtonArea())) { this.playClick(); this.create = true; this.selected = null; this.modalStarted = System.currentTimeMillis(); this.m_7522_(null); this.updateVisibility(); return true; }
        if (this.hit(mx, my, this.claimButtonArea())) { this.playClick(); this.action("claim", new UUID(0, 0), 0); return true; } if (this.hit(mx, my, this.mineButtonArea())) { this.playClick(); this.mine = !this.mine; this.scroll = 0; this.selected = null; this.updateVisibility(); return true; } if (this.hit(mx, my, this.filterButtonArea())) { this.playClick(); this.filter = this.filter.equals("all") ? "trade" : this.filter.equals("trade") ? "auction" : "all"; this.scroll = 0; this.selected = null; this.updateVisibility(); return true; } if (this.hit(mx, my, this.upButtonArea())) { this.playClick(); this.scroll = Math.max(0, this.scroll - 1); return true; } if (this.hit(mx, my, this.downButtonArea())) { this.playClick(); this.scroll = Math.min(this.maxScroll(), this.scroll + 1); return true; } TradeRecord chosen = this.selectedAuction(); if (chosen != null && !this.mine && (this.hit(mx, my, this.bidButtonArea()) || this.hit(mx, my, this.bidSubmitButtonArea()))) { this.playClick(); this.action("bid", chosen.id, this.number(this.bidCount.m_94155_(), 0)); return true; } List<TradeRecord> list = this.filtered(); for (int i = this.scroll * 2; i < Math.min(list.size(), (this.scroll + this.visibleRows()) * 2); i++) { int pos = i - this.scroll * 2; ClickArea card = this.cardArea(pos); TradeRecord record = list.get(i); if (this.mine && this.hit(mx, my, this.toggleButtonArea(card))) { this.playClick(); this.action("toggle", record.id, 0); return true; } if (this.mine && this.hit(mx, my, this.deleteButtonArea(card))) { this.playClick(); this.action("delete", record.id, 0); return true; } if (this.hit(mx, my, card.x(), card.y(), card.width(), card.height() + 16)) { this.playClick(); if (!this.mine && !record.auction) this.action("buy", record.id, 0); else if (!this.mine) { this.selected = record.id; this.bidCount.m_94144_(String.valueOf(Math.max(record.wantedCount, record.highestBid + 1))); this.updateVisibility(); } return true; } } return super.m_6375_(mx, my, button); }
    @Override public boolean m_7933_(int key, int scan, int modifiers) { if (this.f_96541_ != null && this.f_96541_.f_91066_.f_92092_.m_90832_(key, scan)) { if (this.m_7222_() instanceof EditBox activeField && activeField.m_93696_() && activeField.f_93624_) return super.m_7933_(key, scan, modifiers); this.m_7379_(); return true; } if (key == GLFW.GLFW_KEY_ESCAPE && this.catalogOpen) { this.playClick(); this.closeCatalog(); return true; } if (key == GLFW.GLFW_KEY_ESCAPE && this.create) { this.playClick(); this.closeCreate(); return true; } return super.m_7933_(key, scan, modifiers); }
    @Override public boolean m_7043_() { return false; }
}
