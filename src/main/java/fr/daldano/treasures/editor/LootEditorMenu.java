/*
 * Shows a server-side 9×6 chest menu in which a player edits a private copy of one tier's loot
 * table (regular or casino). Every click goes through clicked, which either passes it to vanilla,
 * adds an item, edits an entry, or hands bottom-row slots to bottom. Each change marks dirty and
 * calls refresh, which redraws all 54 slots from table and page. Closing the menu calls removed,
 * which saves through TreasureConfig unless the Cancel button set cancelled.
 */
package fr.daldano.treasures.editor;

import fr.daldano.treasures.TreasureTier;
import fr.daldano.treasures.config.LootTable;
import fr.daldano.treasures.config.TreasureConfig;
import fr.daldano.treasures.util.Gui;
import fr.daldano.treasures.util.ItemStrings;
import fr.daldano.treasures.util.Text;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * 54-slot chest GUI editing one tier's loot table.
 * <ul>
 *   <li>Top 45: entries (item | weight | qty | enchant | key uses)</li>
 *   <li>Bottom row: pagination, min/max items per chest, help, save, cancel</li>
 * </ul>
 * Items are added with shift+click from the player's inventory (copied from the
 * stack, not consumed).
 */
public class LootEditorMenu extends ChestMenu {

    /**
     * The top five rows (slots 0–44) hold entries. Slots 45–53 are the control row.
     */
    private static final int PER_PAGE = 45;

    private final SimpleContainer box;
    private final ServerPlayer player;
    private final TreasureTier tier;
    private final LootTable table;
    private final boolean casino;
    /**
     * page is zero-based. dirty is set by edits and cleared by save. cancelled is set only by the
     * Cancel button, so removed skips the automatic save.
     */
    private int page = 0;
    private boolean dirty = false;
    private boolean cancelled = false;

    public static void open(ServerPlayer player, TreasureTier tier, boolean casino) {
        // Edits go to a copy, so the stored table only changes when save runs. resolve fills each
        // entry's resolved item, and its problem list is thrown away here.
        LootTable copy = TreasureConfig.copyLoot(tier, casino);
        copy.resolve(player.server.registryAccess(), tier, new ArrayList<>());
        // The same 54-slot container goes to ChestMenu and is redrawn by refresh.
        SimpleContainer box = new SimpleContainer(54);
        player.openMenu(new SimpleMenuProvider(
                (id, inv, p) -> new LootEditorMenu(id, inv, box, player, tier, copy, casino),
                Component.translatable(casino ? "container.fctreasures.editor_casino" : "container.fctreasures.editor", Component.translatable("tier.fctreasures." + tier.id()))));
    }

    private LootEditorMenu(int id, Inventory inv, SimpleContainer box, ServerPlayer player, TreasureTier tier, LootTable table, boolean casino) {
        // The 6 rows match GENERIC_9x6. refresh draws the first page before the client sees it.
        super(MenuType.GENERIC_9x6, id, inv, box, 6);
        this.box = box;
        this.player = player;
        this.tier = tier;
        this.table = table;
        this.casino = casino;
        refresh();
    }

    /**
     * 0 entries gives 1 page. 45 entries gives 2 pages, and the second is empty and open for new
     * items.
     */
    private int pages() {
        return table.entries.size() / PER_PAGE + 1;
    }

    /**
     * Rebuilds every slot from scratch. The total weight is summed first so each entry can show
     * its share.
     */
    private void refresh() {
        box.clearContent();
        int total = 0;
        for (LootTable.Entry e : table.entries) total += e.weight;
        for (int i = 0; i < PER_PAGE; i++) {
            int idx = page * PER_PAGE + i;
            if (idx >= table.entries.size()) break;
            box.setItem(i, display(table.entries.get(idx), total));
        }
        ItemStack filler = Gui.filler(Items.GRAY_STAINED_GLASS_PANE);
        // Fills the whole control row, then overwrites chosen slots, so 48, 50 and sometimes 45
        // and 53 stay as filler.
        for (int i = 45; i < 54; i++) box.setItem(i, filler.copy());

        if (page > 0) box.setItem(45, Gui.named(Items.ARROW, "&e◀ Page précédente", "&7Page " + (page + 1) + "/" + pages()));

        // The stack count mirrors the value but is clamped to 1..64, because a stack cannot show 0
        // or more than 64.
        box.setItem(46, Gui.named(new ItemStack(Items.IRON_NUGGET, Math.max(1, Math.min(64, table.minItems))),
                "&fObjets MIN par coffre : &e" + table.minItems, "&7Clic gauche : +1", "&7Clic droit : -1"));
        box.setItem(47, Gui.named(new ItemStack(Items.GOLD_NUGGET, Math.max(1, Math.min(64, table.maxItems))),
                "&fObjets MAX par coffre : &e" + table.maxItems, "&7Clic gauche : +1", "&7Clic droit : -1"));

        box.setItem(49, Gui.named(Items.BOOK, "&6Aide — butin " + (casino ? "&dcasino " : "") + Text.tier(tier),
                "&7Ajouter : &fMaj+clic&7 sur un objet de ton inventaire,", "&7  ou pose-le (clic) sur une case vide (il reste à toi).",
                "&7Les enchantements/noms/composants sont conservés.",
                "",
                "&7Sur une entrée :",
                "&f  Clic gauche / droit &7: poids +1 / -1",
                "&f  Maj + clic gauche / droit &7: poids +10 / -10",
                "&f  Touches 1 / 2 &7: quantité min -1 / +1",
                "&f  Touches 3 / 4 &7: quantité max -1 / +1",
                "&f  Touches 5 / 6 &7: enchantement aléatoire -5 / +5",
                "&f  Touche Q (jeter) &7: supprimer l'entrée",
                "",
                "&7Fermer le menu &aenregistre&7 automatiquement.",
                "&8" + table.entries.size() + " entrée(s)"));

        box.setItem(51, Gui.named(Items.EMERALD, "&a&lEnregistrer", "&7Applique tout de suite le butin", "&7(les prochains coffres l'utilisent)."));
        box.setItem(52, Gui.named(Items.BARRIER, "&c&lAnnuler", "&7Fermer sans enregistrer."));

        // With exactly 45 entries on page 0, 45 <= 45 shows the arrow, leading to an empty page
        // where items can be added.
        if ((page + 1) * PER_PAGE <= table.entries.size()) {
            box.setItem(53, Gui.named(Items.ARROW, "&ePage suivante ▶", "&7Page " + (page + 1) + "/" + pages()));
        }
    }

    private ItemStack display(LootTable.Entry e, int totalWeight) {
        List<String> lore = new ArrayList<>();
        ItemStack s;
        // An entry whose item string did not resolve is shown as a barrier carrying its raw
        // string.
        if (e.resolved == null) {
            s = Gui.named(Items.BARRIER, "&c" + e.item);
            lore.add("&cObjet introuvable (mod absent ?) — ignoré au tirage");
        } else {
            // The 1..99 clamp only affects the icon's count, not the stored quantity.
            s = new ItemStack(e.resolved.item(), Math.max(1, Math.min(99, e.max)), e.resolved.components());
        }
        // With weights 10 and 30 the second entry shows 75.0 %. Locale.ROOT keeps a dot as the
        // decimal separator.
        double pct = totalWeight > 0 ? 100.0 * e.weight / totalWeight : 0;
        lore.add("&8" + shorten(e.item));
        lore.add("&7Poids : &e" + e.weight + " &8(≈ " + String.format(Locale.ROOT, "%.1f", pct) + " % par tirage)");
        lore.add("&7Quantité : &e" + e.min + (e.max != e.min ? " à " + e.max : ""));
        lore.add("&7Enchantement aléatoire : &e" + (e.enchantLevels > 0 ? "niveau " + e.enchantLevels : "aucun"));
        if (e.uses != null) lore.add("&7Usages de la clé : &e" + e.uses);
        lore.add("");
        lore.add("&8Clic G/D : poids ±1 · Maj : ±10");
        lore.add("&8Touches 1/2 : min ±1 · 3/4 : max ±1");
        lore.add("&8Touches 5/6 : enchant ±5 · Q : supprimer");
        return Gui.lore(s, lore);
    }

    /**
     * 57 characters plus "..." keeps the result at 60.
     */
    private static String shorten(String s) {
        return s.length() > 60 ? s.substring(0, 57) + "..." : s;
    }

    @Override
    public void clicked(int slotId, int button, ClickType type, Player p) {
        try {
        // Negative ids, such as clicks outside the window, get vanilla handling.
        if (slotId < 0) {
            super.clicked(slotId, button, type, p);
            return;
        }
        // Ids 54 and above are the player's inventory. Shift-click adds a copy and leaves the
        // stack in place. PICKUP_ALL is dropped so a double-click cannot gather the display stacks
        // from the top slots.
        if (slotId >= 54) { // player inventory
            if (type == ClickType.QUICK_MOVE) {
                ItemStack st = slots.get(slotId).getItem();
                if (!st.isEmpty()) add(st);
                return;
            }
            if (type != ClickType.PICKUP_ALL) super.clicked(slotId, button, type, p);
            return;
        }
        if (slotId >= 45) {
            bottom(slotId, button);
            return;
        }
        // Maps a visible slot to its entry index on the current page.
        int idx = page * PER_PAGE + slotId;
        if (idx >= table.entries.size()) {
            // Empty slot: let the player place an item to add (it stays theirs).
            if (!getCarried().isEmpty() && type == ClickType.PICKUP) add(getCarried());
            return;
        }
        LootTable.Entry e = table.entries.get(idx);
        switch (type) {
            // Button 0 is left click. Any other button counts as right.
            case PICKUP -> e.weight += button == 0 ? 1 : -1;
            case QUICK_MOVE -> e.weight += button == 0 ? 10 : -10;
            case SWAP -> {
                // For SWAP, button is the hotbar index, so key 1 is 0 and key 6 is 5. Other keys
                // do nothing.
                switch (button) { // hotbar keys 1..6
                    case 0 -> e.min--;
                    case 1 -> e.min++;
                    case 2 -> e.max--;
                    case 3 -> e.max++;
                    case 4 -> e.enchantLevels -= 5;
                    case 5 -> e.enchantLevels += 5;
                    default -> { return; }
                }
            }
            case THROW -> {
                // With 46 entries on page 1, removing one leaves 45, and 45 >= 45 moves back to
                // page 0.
                table.entries.remove(idx);
                if (page > 0 && page * PER_PAGE >= table.entries.size()) page--;
                click(SoundEvents.ITEM_BREAK, 0.8f);
            }
            default -> { return; }
        }
        // The entry is clamped after every handled edit, so values never leave the ranges in
        // clamp.
        clamp(e);
        dirty = true;
        // A removal already played the break sound.
        if (type != ClickType.THROW) click(SoundEvents.UI_BUTTON_CLICK.value(), 1.4f);
        refresh();
        } finally {
            // Always resync the client with the server-side menu contents.
            sendAllDataToRemote();
        }
    }

    /**
     * Handles the control row. Save and Cancel return early. Every other handled slot reclamps
     * min/max and redraws. Example: min 5 and max 5, left click on min gives min 6, and max is
     * raised to 6.
     */
    private void bottom(int slot, int button) {
        switch (slot) {
            case 45 -> { if (page > 0) page--; }
            case 46 -> { table.minItems += button == 0 ? 1 : -1; dirty = true; }
            case 47 -> { table.maxItems += button == 0 ? 1 : -1; dirty = true; }
            case 51 -> { save(); return; }
            // closeContainer leads to removed, where cancelled stops the automatic save.
            case 52 -> { cancelled = true; player.closeContainer(); return; }
            case 53 -> { if ((page + 1) * PER_PAGE <= table.entries.size()) page++; }
            default -> { return; }
        }
        table.minItems = Math.max(1, Math.min(27, table.minItems));
        table.maxItems = Math.max(table.minItems, Math.min(27, table.maxItems));
        click(SoundEvents.UI_BUTTON_CLICK.value(), 1.2f);
        refresh();
    }

    private void add(ItemStack stack) {
        // The one-item copy keeps the string free of the count. The real count becomes both min
        // and max.
        String str = ItemStrings.toCommandString(stack.copyWithCount(1), player.server.registryAccess());
        LootTable.Entry e = new LootTable.Entry(str, 10, stack.getCount(), stack.getCount());
        table.entries.add(e);
        List<String> problems = new ArrayList<>();
        // Resolves the whole table again so the new entry gets its resolved item. The problems
        // found are not shown.
        table.resolve(player.server.registryAccess(), tier, problems);
        dirty = true;
        // Jumps to the last page: 46 entries gives (46 − 1) / 45 = page 1.
        page = Math.max(0, (table.entries.size() - 1) / PER_PAGE);
        click(SoundEvents.ITEM_PICKUP, 1f);
        player.sendSystemMessage(Text.raw("&aAjouté : &f" + shorten(str) + " &7(poids 10, quantité " + e.min + ")"));
        refresh();
    }

    /**
     * weight 1..100000, min 1..6400, max from min to 6400, enchant 0..60, so max is never below
     * min.
     */
    private static void clamp(LootTable.Entry e) {
        e.weight = Math.max(1, Math.min(100000, e.weight));
        e.min = Math.max(1, Math.min(6400, e.min));
        e.max = Math.max(e.min, Math.min(6400, e.max));
        e.enchantLevels = Math.max(0, Math.min(60, e.enchantLevels));
    }

    private void save() {
        // saveLoot returns problem messages, and only the first five are sent to the player.
        List<String> problems = TreasureConfig.saveLoot(tier, casino, table, player.server);
        dirty = false;
        click(SoundEvents.PLAYER_LEVELUP, 1.5f);
        player.sendSystemMessage(Text.raw("&aButin " + (casino ? "&dcasino " : "") + Text.tier(tier)
                + " &aenregistré (" + table.entries.size() + " entrées) dans config/fctreasures/loot/"
                + (casino ? "casino/" : "") + tier.id() + ".json"));
        for (String pb : problems.subList(0, Math.min(5, problems.size())))
            player.sendSystemMessage(Text.raw("&e- " + pb));
    }

    private void click(SoundEvent ev, float pitch) {
        player.playNotifySound(ev, SoundSource.MASTER, 0.5f, pitch);
    }

    @Override
    public ItemStack quickMoveStack(Player p, int index) {
        // Returning empty stops vanilla shift-click transfers. clicked handles QUICK_MOVE itself.
        return ItemStack.EMPTY;
    }

    @Override
    public void removed(Player p) {
        // After Save, dirty is false, so closing saves again only if more edits followed.
        super.removed(p);
        if (cancelled) {
            player.sendSystemMessage(Text.raw("&7Modifications du butin " + Text.tier(tier) + " &7annulées."));
        } else if (dirty) {
            save();
        }
    }
}
