// Stand-in for Minecraft 1.21.1's Item: one kind of item, with its default components and behaviour hooks (nothing burns here).
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.component.*;
import net.minecraft.core.registries.*;
import net.minecraft.network.chat.*;
import net.minecraft.resources.*;
import net.minecraft.util.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.component.*;
import net.minecraft.world.item.context.*;
import net.minecraft.world.item.enchantment.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;

public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    final Map<DataComponentType<?>, Object> components;
    int enchantmentValue;

    public Item(Properties properties) { components = properties.components; }

    public static Item byBlock(Block block) { return BY_BLOCK.getOrDefault(block, Items.AIR); }
    @Override public Item asItem() { return this; }
    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) { }
    public boolean isBarVisible(ItemStack stack) { return stack.isDamaged(); }
    public boolean isFoil(ItemStack stack) { return stack.isEnchanted(); }
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) { }
    public int getEnchantmentValue() { return enchantmentValue; }
    public Holder.Reference<Item> builtInRegistryHolder() { return BuiltInRegistries.ITEM.getHolder(id()).orElseThrow(); }
    private ResourceLocation id() { return BuiltInRegistries.ITEM.getKey(this); }
    public String getDescriptionId() { return "item." + id().getNamespace() + "." + id().getPath(); }

    public Component getName(ItemStack stack) {
        // Unlike Minecraft, which gives a plain translatable key with no fallback, this stub falls
        // back to an English name built from the registry path, such as "Totem of Undying".
        return Objects.requireNonNullElse(stack.get(DataComponents.ITEM_NAME), Component.translatableWithFallback(getDescriptionId(), englishName(id().getPath())));
    }

    public static String englishName(String path) {
        StringJoiner english = new StringJoiner(" ");
        for (String word : path.split("_")) english.add(word.equals("of") ? word : Character.toUpperCase(word.charAt(0)) + word.substring(1));
        return english.toString();
    }

    public int getBarWidth(ItemStack stack) { return Mth.clamp(Math.round(13 - stack.getDamageValue() * 13f / stack.getMaxDamage()), 0, 13); }

    public int getBarColor(ItemStack stack) {
        float h6 = 2f * Math.max(0f, (stack.getMaxDamage() - stack.getDamageValue()) / (float) stack.getMaxDamage());
        return (h6 < 1f ? 255 : Math.round(255 * (2f - h6))) << 16 | (h6 < 1f ? Math.round(255 * h6) : 255) << 8;
    }

    @Override public String toString() { return String.valueOf(id()); }

    public interface TooltipContext {
        HolderLookup.Provider registries();

        /**
         * This stub takes the registries from the level's server, so a level with no server gives
         * null registries; Minecraft takes them from the level itself.
         */
        static TooltipContext of(Level level) { return () -> level == null || level.getServer() == null ? null : level.getServer().registryAccess(); }
    }

    public static class Properties {
        private final Map<DataComponentType<?>, Object> components = new HashMap<>(Map.of(DataComponents.MAX_STACK_SIZE, 64,
                DataComponents.LORE, ItemLore.EMPTY, DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY, DataComponents.RARITY, Rarity.COMMON));

        public Properties stacksTo(int max) { return component(DataComponents.MAX_STACK_SIZE, max); }
        public Properties rarity(Rarity rarity) { return component(DataComponents.RARITY, rarity); }
        public Properties durability(int max) { return component(DataComponents.MAX_DAMAGE, max).stacksTo(1).component(DataComponents.DAMAGE, 0); }
        /**
         * Returns the properties unchanged, unlike Minecraft, which adds the fire-resistant
         * component.
         */
        public Properties fireResistant() { return this; }
        public <T> Properties component(DataComponentType<T> type, T value) { components.put(type, value); return this; }
    }
}
