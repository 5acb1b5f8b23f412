// Stand-in for Minecraft 1.21.1's Item: one kind of item, with its default components and behaviour hooks (nothing burns here).
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.core.*;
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
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    private final DataComponentMap components;
    int enchantmentValue;

    public Item(Properties properties) { this.components = properties.components.build(); }

    public static Item byBlock(Block block) { return BY_BLOCK.getOrDefault(block, Items.AIR); }
    public DataComponentMap components() { return components; }
    @Override public Item asItem() { return this; }
    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) { }
    public boolean isBarVisible(ItemStack stack) { return stack.isDamaged(); }
    public boolean isFoil(ItemStack stack) { return stack.isEnchanted(); }
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) { }
    public int getEnchantmentValue() { return enchantmentValue; }

    public Holder.Reference<Item> builtInRegistryHolder() {
        return BuiltInRegistries.ITEM.getHolder(id()).orElseThrow();
    }

    private ResourceLocation id() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return id != null ? id : ResourceLocation.withDefaultNamespace("unregistered");
    }

    public String getDescriptionId() { return "item." + id().getNamespace() + "." + id().getPath().replace('/', '.'); }

    public Component getName(ItemStack stack) {
        Component name = stack.get(DataComponents.ITEM_NAME);
        return name != null ? name : Component.translatableWithFallback(getDescriptionId(), englishName(id().getPath()));
    }

    public static String englishName(String path) {
        StringJoiner english = new StringJoiner(" ");
        for (String word : path.split("_")) if (!word.isEmpty()) english.add(word.equals("of") ? word : Character.toUpperCase(word.charAt(0)) + word.substring(1));
        return english.toString();
    }

    public int getBarWidth(ItemStack stack) { return Mth.clamp(Math.round(13 - stack.getDamageValue() * 13f / stack.getMaxDamage()), 0, 13); }

    public int getBarColor(ItemStack stack) {
        float h6 = 2f * Math.max(0f, (stack.getMaxDamage() - stack.getDamageValue()) / (float) stack.getMaxDamage());
        return (h6 < 1f ? 255 : Math.round(255 * (2f - h6))) << 16 | (h6 < 1f ? Math.round(255 * h6) : 255) << 8;
    }

    @Override public String toString() { return id().toString(); }

    public interface TooltipContext {
        TooltipContext EMPTY = () -> null;

        HolderLookup.Provider registries();

        static TooltipContext of(Level level) { return level == null || level.getServer() == null ? EMPTY : () -> level.getServer().registryAccess(); }
    }

    public static class Properties {
        private final DataComponentMap.Builder components = DataComponentMap.builder().set(DataComponents.MAX_STACK_SIZE, 64)
                .set(DataComponents.LORE, ItemLore.EMPTY).set(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).set(DataComponents.RARITY, Rarity.COMMON);

        public Properties stacksTo(int max) { return component(DataComponents.MAX_STACK_SIZE, max); }
        public Properties rarity(Rarity rarity) { return component(DataComponents.RARITY, rarity); }
        public Properties durability(int max) { return component(DataComponents.MAX_DAMAGE, max).stacksTo(1).component(DataComponents.DAMAGE, 0); }
        public Properties fireResistant() { return this; }

        public <T> Properties component(DataComponentType<T> type, T value) { components.set(type, value); return this; }
    }
}
