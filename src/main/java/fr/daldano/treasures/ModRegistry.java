/*
 * Declares every block, item, block entity type, data component and creative tab of the mod
 * through NeoForge deferred registers. A static initializer loops over the tiers and registers
 * five entries per tier: a classic chest block and its item, a casino chest block and its item,
 * and a key. It stores the holders in per-tier maps that other code and the lazy suppliers below
 * read. Static initialization runs when register is first called, so all entries are queued before
 * the registers are attached to the mod bus.
 */
package fr.daldano.treasures;

import com.mojang.serialization.Codec;

import fr.daldano.treasures.block.TreasureChestBlock;
import fr.daldano.treasures.block.TreasureChestBlockEntity;
import fr.daldano.treasures.item.TreasureChestItem;
import fr.daldano.treasures.item.TreasureKeyItem;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registres centralisés du mod. Les 5 tiers x2 variantes (classique / casino) -> 10
 * blocs + 10 items coffre + 5 clés + composants + BE + onglet créatif.
 */
public final class ModRegistry {
    private ModRegistry() {}

    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks(FCTreasures.MODID);
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems(FCTreasures.MODID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, FCTreasures.MODID);
    public static final DeferredRegister.DataComponents COMPONENTS =
            DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, FCTreasures.MODID);
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, FCTreasures.MODID);

    /** Composants de données : usages et usages max des clés, flag « despawn » des coffres. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> KEY_USES =
            COMPONENTS.registerComponentType("key_uses", b -> b
                    .persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT));
    /**
     * Like KEY_USES, this is persisted with Codec.INT and sent to clients as VAR_INT, so the
     * client sees the values the server set on the stack.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> KEY_MAX_USES =
            COMPONENTS.registerComponentType("key_max_uses", b -> b
                    .persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT));
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Boolean>> CHEST_DESPAWNS =
            COMPONENTS.registerComponentType("chest_despawns", b -> b
                    .persistent(Codec.BOOL).networkSynchronized(ByteBufCodecs.BOOL));

    /** Tables de lookup par tier, pour chaque variante (classique / casino). */
    public static final Map<TreasureTier, DeferredBlock<TreasureChestBlock>> CHESTS = new EnumMap<>(TreasureTier.class);
    /**
     * These EnumMaps iterate in tier order. They stay empty until the static block below fills
     * them, so anything reading them earlier in static initialization would see nothing.
     */
    public static final Map<TreasureTier, DeferredItem<TreasureChestItem>> CHEST_ITEMS = new EnumMap<>(TreasureTier.class);
    public static final Map<TreasureTier, DeferredItem<TreasureKeyItem>> KEYS = new EnumMap<>(TreasureTier.class);
    public static final Map<TreasureTier, DeferredBlock<TreasureChestBlock>> CASINO_CHESTS = new EnumMap<>(TreasureTier.class);
    /**
     * The block entity type declared next reads CHESTS and CASINO_CHESTS only when the register
     * resolves its supplier, which happens after the static block has filled them and the blocks
     * exist. Its build(null) passes no data-fixer type.
     */
    public static final Map<TreasureTier, DeferredItem<TreasureChestItem>> CASINO_CHEST_ITEMS = new EnumMap<>(TreasureTier.class);

    /** Les deux variantes partagent le même BE : le type accepte les 10 blocs. */
    public static final Supplier<BlockEntityType<TreasureChestBlockEntity>> TREASURE_CHEST_BE = BLOCK_ENTITIES.register("treasure_chest",
            () -> BlockEntityType.Builder.of(TreasureChestBlockEntity::new,
                    Stream.concat(CHESTS.values().stream(), CASINO_CHESTS.values().stream())
                            .map(DeferredHolder::get).toArray(Block[]::new)).build(null));

    /**
     * The icon is the diamond classic chest. Entries are listed as all keys, then all classic
     * chests, then all casino chests, each group in tier declaration order from COPPER to
     * NETHERITE.
     */
    public static final Supplier<CreativeModeTab> TAB = TABS.register("main",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.fctreasures"))
                    .icon(() -> new ItemStack(CHEST_ITEMS.get(TreasureTier.DIAMOND).get()))
                    .displayItems((params, out) -> {
                        for (TreasureTier t : TreasureTier.values()) out.accept(KEYS.get(t).get());
                        for (TreasureTier t : TreasureTier.values()) out.accept(CHEST_ITEMS.get(t).get());
                        for (TreasureTier t : TreasureTier.values()) out.accept(CASINO_CHEST_ITEMS.get(t).get());
                    }).build());

    static {
        // This block runs after the maps above exist, because static fields initialize in textual
        // order. Block holders are kept in locals so the item suppliers can call block.get() once
        // the blocks are registered.
        for (TreasureTier tier : TreasureTier.values()) {
            // This switch expression over the enum has no default, so adding a tier fails to
            // compile until it gets a rarity here. COPPER and IRON share COMMON.
            Rarity rarity = switch (tier) {
                case COPPER, IRON -> Rarity.COMMON;
                case EMERALD -> Rarity.UNCOMMON;
                case DIAMOND -> Rarity.RARE;
                case NETHERITE -> Rarity.EPIC;
            };
            DeferredBlock<TreasureChestBlock> block = BLOCKS.register(tier.id() + "_treasure_chest",
                    () -> new TreasureChestBlock(tier, false, chestProps(tier)));
            CHESTS.put(tier, block);
            CHEST_ITEMS.put(tier, ITEMS.register(tier.id() + "_treasure_chest",
                    () -> new TreasureChestItem(block.get(), new Item.Properties().rarity(rarity))));
            DeferredBlock<TreasureChestBlock> casino = BLOCKS.register(tier.id() + "_casino_chest",
                    () -> new TreasureChestBlock(tier, true, chestProps(tier)));
            CASINO_CHESTS.put(tier, casino);
            CASINO_CHEST_ITEMS.put(tier, ITEMS.register(tier.id() + "_casino_chest",
                    () -> new TreasureChestItem(casino.get(), new Item.Properties().rarity(rarity))));
            // Keys stack to one, so each key stack carries its own KEY_USES value. Fire resistance
            // keeps the item from burning.
            KEYS.put(tier, ITEMS.register(tier.id() + "_key",
                    () -> new TreasureKeyItem(tier, new Item.Properties().stacksTo(1).rarity(rarity).fireResistant())));
        }
    }

    /**
     * Shared by both variants of a tier: hardness 3 with blast resistance 3,600,000, and light
     * equal to the tier's level in every state (15 for NETHERITE). Emissive rendering is always
     * on, there is no occlusion so neighbours still render, and piston pushes are refused.
     */
    private static BlockBehaviour.Properties chestProps(TreasureTier tier) {
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.GOLD)
                .strength(3.0F, 3_600_000.0F)
                .noLootTable() // aucun drop via table de loot
                .sound(tier == TreasureTier.NETHERITE ? SoundType.NETHERITE_BLOCK : SoundType.METAL)
                .lightLevel(s -> tier.light())
                .emissiveRendering((s, l, p) -> true)
                .noOcclusion()
                .pushReaction(PushReaction.BLOCK);
    }

    /** Blocs de la variante demandée. */
    public static Map<TreasureTier, DeferredBlock<TreasureChestBlock>> chests(boolean casino) {
        // Returns the shared map itself, so any change made by a caller affects every other
        // lookup.
        return casino ? CASINO_CHESTS : CHESTS;
    }
    public static Map<TreasureTier, DeferredItem<TreasureChestItem>> chestItems(boolean casino) {
        return casino ? CASINO_CHEST_ITEMS : CHEST_ITEMS;
    }

    /**
     * Attaches each deferred register to the mod bus. The first call triggers class
     * initialization, so the static block has already queued every tier's entries.
     */
    public static void register(IEventBus bus) {
        BLOCKS.register(bus);
        ITEMS.register(bus);
        BLOCK_ENTITIES.register(bus);
        COMPONENTS.register(bus);
        TABS.register(bus);
    }
}
