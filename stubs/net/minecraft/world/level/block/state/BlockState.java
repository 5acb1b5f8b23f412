// Stand-in for Minecraft 1.21.1's BlockState: a block with values for its properties (one instance per combination).
package net.minecraft.world.level.block.state;

import java.util.*;
import java.util.stream.Collectors;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;

public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> p, V value) {
        if (!values.containsKey(p) || !p.getPossibleValues().contains(value))
            throw new IllegalArgumentException("Cannot set property " + p + " to " + value + " on " + owner);
        Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(values);
        next.put(p, value);
        return owner.getStateDefinition().stateOf(next);
    }

    public Block getBlock() { return owner; }
    public boolean is(Block block) { return owner == block; }
    public boolean is(TagKey<Block> tag) { return BlockTags.contains(tag, owner); }
    public boolean isAir() { return owner.properties().isAir; }
    public boolean liquid() { return owner.properties().liquid; }
    public boolean canBeReplaced() { return owner.properties().replaceable; }
    public boolean blocksMotion() { return owner.properties().hasCollision && !isAir(); }
    public FluidState getFluidState() { return owner.getFluidState(this); }
    public boolean hasBlockEntity() { return owner instanceof EntityBlock; }
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) { return blocksMotion() && owner.properties().canOcclude; }

    public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return owner.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return owner.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }

    public void onRemove(Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        owner.onRemove(this, level, pos, newState, movedByPiston);
    }

    public boolean onDestroyedByPlayer(Level level, BlockPos pos, Player player, boolean willHarvest, FluidState fluid) {
        return owner.onDestroyedByPlayer(this, level, pos, player, willHarvest, fluid);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String valueName(Property p, Comparable v) { return p.getName(v); }

    @Override
    public String toString() {
        String id = String.valueOf(BuiltInRegistries.BLOCK.getKey(owner));
        return values.isEmpty() ? id : id + values.entrySet().stream().map(e -> e.getKey().getName() + "=" + valueName(e.getKey(), e.getValue()))
                .collect(Collectors.joining(",", "[", "]"));
    }
}
