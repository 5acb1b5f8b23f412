/*
 * Builds stacks for menu screens. The named methods set a custom name and lore built through
 * Text.raw with italics turned off, filler makes a pane named with a single space, and PANES lists
 * twelve stained glass pane items.
 */
package fr.daldano.treasures.util;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemLore;

/** Small helpers for building styled GUI items. */
public final class Gui {
    private Gui() {
    }

    public static final Item[] PANES = {
            Items.WHITE_STAINED_GLASS_PANE, Items.ORANGE_STAINED_GLASS_PANE,
            Items.MAGENTA_STAINED_GLASS_PANE, Items.LIGHT_BLUE_STAINED_GLASS_PANE,
            Items.YELLOW_STAINED_GLASS_PANE, Items.LIME_STAINED_GLASS_PANE,
            Items.PINK_STAINED_GLASS_PANE, Items.CYAN_STAINED_GLASS_PANE,
            Items.PURPLE_STAINED_GLASS_PANE, Items.BLUE_STAINED_GLASS_PANE,
            Items.GREEN_STAINED_GLASS_PANE, Items.RED_STAINED_GLASS_PANE
    };

    /** A stack with a non-italic display name and optional lore lines. */
    public static ItemStack named(Item item, String name, String... lore) {
        return named(new ItemStack(item), name, lore);
    }

    /**
     * Changes the given stack in place and returns that same stack for chaining.
     */
    public static ItemStack named(ItemStack s, String name, String... lore) {
        // A null name leaves any existing custom name untouched.
        if (name != null)
            s.set(DataComponents.CUSTOM_NAME,
                    Text.raw(name).withStyle(Style.EMPTY.withItalic(false)));
        // With no lore arguments the stack's current lore is kept, rather than being replaced by
        // an empty list.
        if (lore.length > 0)
            lore(s, List.of(lore));
        return s;
    }

    /**
     * Replaces the whole lore component, one line per string, so earlier lore is lost.
     */
    public static ItemStack lore(ItemStack s, List<String> lines) {
        List<Component> l = new ArrayList<>();
        for (String line : lines)
            l.add(Text.raw(line).withStyle(Style.EMPTY.withItalic(false)));
        s.set(DataComponents.LORE, new ItemLore(l));
        return s;
    }

    /** Filler pane with a blank name. */
    public static ItemStack filler(Item pane) {
        return named(pane, " ");
    }
}
