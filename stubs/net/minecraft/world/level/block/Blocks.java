// Stand-in for Minecraft 1.21.1's Blocks: the vanilla blocks of the stand-in's terrain.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;

public final class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().replaceable().noCollission().air()));
    public static final Block STONE = register("stone");
    public static final Block GRASS_BLOCK = register("grass_block");
    public static final Block DIRT = register("dirt");
    public static final Block BEDROCK = register("bedrock");
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, Properties.of().replaceable().noCollission().liquid()));
    public static final Block OAK_LEAVES = register("oak_leaves");
    public static final Block NETHERRACK = register("netherrack");
    public static final Block END_STONE = register("end_stone");

    static {
        // Tag membership is fixed in code here; in Minecraft, block tags are loaded from data
        // packs.
        BlockTags.add(BlockTags.LEAVES, OAK_LEAVES);
    }

    private static Block register(String name) { return register(name, new Block(Properties.of())); }
    private static Block register(String name, Block block) { return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block); }
}
