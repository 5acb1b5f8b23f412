// Stand-in for Minecraft 1.21.1's Blocks: the vanilla blocks of the stand-in's terrain.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

public final class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().replaceable().noCollission().noLootTable().air()));
    public static final Block STONE = register("stone", new Block(Properties.of().mapColor(MapColor.STONE).strength(1.5f, 6.0f)));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of().mapColor(MapColor.GRASS).strength(0.6f).sound(SoundType.GRASS)));
    public static final Block DIRT = register("dirt", new Block(Properties.of().mapColor(MapColor.DIRT).strength(0.5f)));
    public static final Block BEDROCK = register("bedrock", new Block(Properties.of().mapColor(MapColor.STONE).strength(-1.0f, 3600000.0f).noLootTable()));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, Properties.of().mapColor(MapColor.WATER).replaceable()
            .noCollission().strength(100.0f).pushReaction(PushReaction.DESTROY).noLootTable().liquid().sound(SoundType.EMPTY)));
    public static final Block OAK_LEAVES = register("oak_leaves", new Block(Properties.of().mapColor(MapColor.PLANT).strength(0.2f).sound(SoundType.GRASS)));
    public static final Block NETHERRACK = register("netherrack", new Block(Properties.of().mapColor(MapColor.NETHER).strength(0.4f)));
    public static final Block END_STONE = register("end_stone", new Block(Properties.of().mapColor(MapColor.SAND).strength(3.0f, 9.0f)));

    static {
        BlockTags.add(BlockTags.LEAVES, OAK_LEAVES);
    }

    private Blocks() {}

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }
}
