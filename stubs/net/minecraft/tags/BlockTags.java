// Stand-in for Minecraft 1.21.1's BlockTags: block tags, with their members kept here (stub).
package net.minecraft.tags;

import java.util.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    /**
     * Members live here and come from add; the game binds tags from data packs.
     */
    private static final Map<TagKey<Block>, Set<Block>> MEMBERS = new HashMap<>();
    public static final TagKey<Block> LEAVES = new TagKey<>(Registries.BLOCK, ResourceLocation.withDefaultNamespace("leaves"));

    public static synchronized void add(TagKey<Block> tag, Block block) { MEMBERS.computeIfAbsent(tag, k -> new HashSet<>()).add(block); }
    public static synchronized boolean contains(TagKey<Block> tag, Block block) { return MEMBERS.getOrDefault(tag, Set.of()).contains(block); }
}
