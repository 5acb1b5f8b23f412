// Stand-in for Minecraft 1.21.1's BlockTags: block tags, with their members kept here (stub).
package net.minecraft.tags;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    private static final Map<TagKey<Block>, Set<Block>> MEMBERS = new HashMap<>();
    public static final TagKey<Block> LEAVES = create("leaves");

    private BlockTags() {}

    private static TagKey<Block> create(String name) {
        return TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace(name));
    }

    public static synchronized void add(TagKey<Block> tag, Block... blocks) {
        Set<Block> set = MEMBERS.computeIfAbsent(tag, k -> new LinkedHashSet<>());
        for (Block b : blocks) set.add(b);
    }

    public static synchronized boolean contains(TagKey<Block> tag, Block block) {
        Set<Block> set = MEMBERS.get(tag);
        return set != null && set.contains(block);
    }
}
