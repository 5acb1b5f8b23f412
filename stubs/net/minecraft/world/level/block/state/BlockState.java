// Stand-in for Minecraft 1.21.1's BlockState: a block with values for its properties (one instance per combination).
package net.minecraft.world.level.block.state;

import java.util.*;
import java.util.stream.Collectors;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;

public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) { this.owner = owner; this.values = values; }

    /**
     * No check that the property belongs to the block or that the value is allowed, unlike
     * Minecraft, which throws IllegalArgumentException.
     */
    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> p, V value) {
        Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(values);
        next.put(p, value);
        return owner.getStateDefinition().stateOf(next);
    }

    public Block getBlock() { return owner; }
    public boolean is(Block block) { return owner == block; }
    public boolean is(TagKey<Block> tag) { return BlockTags.contains(tag, owner); }
    public boolean isAir() { return owner.properties.isAir; }
    public boolean liquid() { return owner.properties.liquid; }
    public boolean canBeReplaced() { return owner.properties.replaceable; }
    public boolean blocksMotion() { return owner.properties.hasCollision && !isAir(); }
    public FluidState getFluidState() { return owner.getFluidState(this); }
    public boolean hasBlockEntity() { return owner instanceof EntityBlock; }
    /**
     * Face and position are ignored here, while Minecraft tests the state's collision shape
     * against that face.
     */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) { return blocksMotion() && owner.properties.canOcclude; }

    public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return owner.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) { return owner.useWithoutItem(this, level, hit.getBlockPos(), player, hit); }
    public void onRemove(Level level, BlockPos pos, BlockState newState, boolean movedByPiston) { owner.onRemove(this, level, pos, newState, movedByPiston); }

    public boolean onDestroyedByPlayer(Level level, BlockPos pos, Player player, boolean willHarvest, FluidState fluid) {
        return owner.onDestroyedByPlayer(this, level, pos, player, willHarvest, fluid);
    }

    @Override @SuppressWarnings({"unchecked", "rawtypes"})
    public String toString() {
        // Only the registry id is printed here, while Minecraft prints Block{id} before the
        // bracketed properties.
        String id = String.valueOf(BuiltInRegistries.BLOCK.getKey(owner));
        return values.isEmpty() ? id : id + values.entrySet().stream().map(e -> e.getKey().getName() + "=" + ((Property) e.getKey()).getName(e.getValue()))
                .collect(Collectors.joining(",", "[", "]"));
    }
}
