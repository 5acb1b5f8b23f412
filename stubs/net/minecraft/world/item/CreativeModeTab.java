// Stand-in for Minecraft 1.21.1's CreativeModeTab: a titled, ordered list of item stacks (no icon: nothing is drawn).
package net.minecraft.world.item;

import java.util.*;
import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.level.*;

public class CreativeModeTab {
    private final Builder builder;
    private final List<ItemStack> displayItems = new ArrayList<>();

    protected CreativeModeTab(Builder builder) { this.builder = builder; }

    public static Builder builder() { return new Builder(); }
    public Component getDisplayName() { return builder.displayName; }
    public Collection<ItemStack> getDisplayItems() { return displayItems; }

    public void buildContents(ItemDisplayParameters parameters) {
        displayItems.clear();
        // Stacks go in as given, duplicates and counts other than one too, which the game's
        // builder rejects by throwing.
        builder.displayItemsGenerator.accept(parameters, displayItems::add);
    }

    /**
     * No enabled-features set, unlike the game's record.
     */
    public record ItemDisplayParameters(boolean hasPermissions, HolderLookup.Provider holders) { }

    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    public interface Output {
        void accept(ItemStack stack);

        default void accept(ItemLike item) { accept(new ItemStack(item)); }
    }

    public static class Builder {
        private Component displayName = Component.empty();
        private DisplayItemsGenerator displayItemsGenerator = (p, o) -> { };

        public Builder title(Component title) { displayName = title; return this; }
        public Builder icon(Supplier<ItemStack> icon) { return this; }
        public Builder displayItems(DisplayItemsGenerator generator) { displayItemsGenerator = generator; return this; }
        public CreativeModeTab build() { return new CreativeModeTab(this); }
    }
}
