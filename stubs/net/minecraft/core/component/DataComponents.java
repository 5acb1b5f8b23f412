// Stand-in for Minecraft 1.21.1's DataComponents: the vanilla item component types, registered as minecraft:<name>.
package net.minecraft.core.component;

import com.mojang.serialization.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.network.chat.*;
import net.minecraft.resources.*;
import net.minecraft.util.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.*;
import net.minecraft.world.item.enchantment.*;

public final class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = register("custom_data", CustomData.CODEC);
    public static final DataComponentType<Integer> MAX_STACK_SIZE = register("max_stack_size", Codec.intRange(1, 99)),
            MAX_DAMAGE = register("max_damage", Codec.intRange(1, Integer.MAX_VALUE)), DAMAGE = register("damage", Codec.intRange(0, Integer.MAX_VALUE));
    public static final DataComponentType<Component> CUSTOM_NAME = register("custom_name", ComponentSerialization.FLAT_CODEC),
            ITEM_NAME = register("item_name", ComponentSerialization.FLAT_CODEC);
    public static final DataComponentType<ItemLore> LORE = register("lore", ItemLore.CODEC);
    public static final DataComponentType<Rarity> RARITY = register("rarity", StringRepresentable.fromEnum(Rarity::values));
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = register("enchantments", ItemEnchantments.CODEC);
    public static final DataComponentType<Boolean> ENCHANTMENT_GLINT_OVERRIDE = register("enchantment_glint_override", Codec.BOOL);
    public static final DataComponentType<ItemEnchantments> STORED_ENCHANTMENTS = register("stored_enchantments", ItemEnchantments.CODEC);
    public static final DataComponentType<Fireworks> FIREWORKS = register("fireworks", Fireworks.CODEC);

    /**
     * Only a save codec is given; Minecraft's component types also get a network stream codec.
     */
    private static <T> DataComponentType<T> register(String name, Codec<T> codec) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, ResourceLocation.withDefaultNamespace(name), new DataComponentType<>(codec));
    }
}
