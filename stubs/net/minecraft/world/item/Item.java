// Stand-in for Minecraft 1.21.1's Item: one kind of item, with its default components and behaviour hooks.
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    public static final int DEFAULT_MAX_STACK_SIZE = 64;
    public static final int ABSOLUTE_MAX_STACK_SIZE = 99;
    public static final int MAX_BAR_WIDTH = 13;
    private final DataComponentMap components;
    private final boolean fireResistant;
    int enchantmentValue;

    public Item(Properties properties) {
        this.components = properties.components.build();
        this.fireResistant = properties.fireResistant;
    }

    public static Item byBlock(Block block) { return BY_BLOCK.getOrDefault(block, Items.AIR); }
    public DataComponentMap components() { return components; }
    public int getDefaultMaxStackSize() { return components.getOrDefault(DataComponents.MAX_STACK_SIZE, 1); }
    public ItemStack getDefaultInstance() { return new ItemStack(this); }
    @Override public Item asItem() { return this; }
    public String getDescriptionId(ItemStack stack) { return getDescriptionId(); }
    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) { }
    public boolean isBarVisible(ItemStack stack) { return stack.isDamaged(); }
    public boolean isFoil(ItemStack stack) { return stack.isEnchanted(); }
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) { }
    public int getEnchantmentValue() { return enchantmentValue; }
    public boolean isEnchantable(ItemStack stack) { return stack.getMaxStackSize() == 1 && stack.has(DataComponents.ENCHANTMENTS); }
    public boolean isFireResistant() { return fireResistant; }

    public Holder.Reference<Item> builtInRegistryHolder() {
        return BuiltInRegistries.ITEM.getHolder(id()).orElseThrow(() -> new IllegalStateException("Item not registered: " + getClass().getName()));
    }

    private ResourceLocation id() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return id != null ? id : ResourceLocation.withDefaultNamespace("unregistered");
    }

    public String getDescriptionId() {
        return "item." + id().getNamespace() + "." + id().getPath().replace('/', '.');
    }

    public Component getName(ItemStack stack) {
        Component name = stack.getComponents().get(DataComponents.ITEM_NAME);
        if (name != null) return name;
        StringBuilder english = new StringBuilder();
        for (String word : id().getPath().split("_"))
            if (!word.isEmpty()) english.append(english.length() > 0 ? " " : "").append(word.equals("of") ? word : Character.toUpperCase(word.charAt(0)) + word.substring(1));
        return Component.translatableWithFallback(getDescriptionId(stack), english.toString());
    }

    public int getBarWidth(ItemStack stack) {
        return Mth.clamp(Math.round(MAX_BAR_WIDTH - stack.getDamageValue() * (float) MAX_BAR_WIDTH / stack.getMaxDamage()), 0, MAX_BAR_WIDTH);
    }

    public int getBarColor(ItemStack stack) {
        float h6 = 2f * Math.max(0f, (stack.getMaxDamage() - stack.getDamageValue()) / (float) stack.getMaxDamage());
        return (h6 < 1f ? 255 : Math.round(255 * (2f - h6))) << 16 | (h6 < 1f ? Math.round(255 * h6) : 255) << 8;
    }

    @Override
    public String toString() { return id().toString(); }

    public interface TooltipContext {
        TooltipContext EMPTY = () -> null;

        HolderLookup.Provider registries();

        default float tickRate() { return 20f; }

        static TooltipContext of(HolderLookup.Provider registries) { return () -> registries; }

        static TooltipContext of(Level level) {
            return level == null || level.getServer() == null ? EMPTY : of(level.getServer().registryAccess());
        }
    }

    public static class Properties {
        private final DataComponentMap.Builder components = DataComponentMap.builder()
                .set(DataComponents.MAX_STACK_SIZE, DEFAULT_MAX_STACK_SIZE).set(DataComponents.LORE, ItemLore.EMPTY)
                .set(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY)
                .set(DataComponents.RARITY, Rarity.COMMON);
        private boolean fireResistant;

        public Properties stacksTo(int max) { return component(DataComponents.MAX_STACK_SIZE, max); }
        public Properties rarity(Rarity rarity) { return component(DataComponents.RARITY, rarity); }

        public Properties durability(int max) {
            return component(DataComponents.MAX_DAMAGE, max).component(DataComponents.MAX_STACK_SIZE, 1).component(DataComponents.DAMAGE, 0);
        }

        public Properties fireResistant() {
            fireResistant = true;
            return this;
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.set(type, value);
            return this;
        }
    }
}
