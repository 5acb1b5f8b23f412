// Stand-in for Minecraft 1.21.1's BuiltInRegistries: the game's static registries, all kept in REGISTRY.
package net.minecraft.core.registries;

import net.minecraft.core.*;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BuiltInRegistries {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final Registry<Registry<?>> REGISTRY = new MappedRegistry(ResourceKey.createRegistryKey(Registries.ROOT_REGISTRY_NAME));
    /**
     * ITEM and BLOCK are plain registries here, so get with an unknown id gives null; in the game
     * they are defaulted registries that give air instead.
     */
    public static final Registry<Item> ITEM = make(Registries.ITEM);
    public static final Registry<Block> BLOCK = make(Registries.BLOCK);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = make(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = make(Registries.DATA_COMPONENT_TYPE);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = make(Registries.CREATIVE_MODE_TAB);
    public static final Registry<SoundEvent> SOUND_EVENT = make(Registries.SOUND_EVENT);
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = make(Registries.PARTICLE_TYPE);
    public static final Registry<MenuType<?>> MENU = make(Registries.MENU);

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> Registry<T> make(ResourceKey<? extends Registry<T>> key) {
        MappedRegistry<T> registry = new MappedRegistry<>(key);
        ((MappedRegistry) REGISTRY).register(ResourceKey.create((ResourceKey) REGISTRY.key(), key.location()), registry);
        return registry;
    }
}
