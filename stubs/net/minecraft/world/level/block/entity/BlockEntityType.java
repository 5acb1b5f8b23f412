// Stand-in for Minecraft 1.21.1's BlockEntityType: a registered kind of block entity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockEntityType<T extends BlockEntity> {
    private final BlockEntitySupplier<? extends T> factory;

    private BlockEntityType(BlockEntitySupplier<? extends T> factory) { this.factory = factory; }
    public T create(BlockPos pos, BlockState state) { return factory.create(pos, state); }

    public interface BlockEntitySupplier<T extends BlockEntity> {
        T create(BlockPos pos, BlockState state);
    }

    public static final class Builder<T extends BlockEntity> {
        private final BlockEntityType<T> type;

        private Builder(BlockEntityType<T> type) { this.type = type; }
        /**
         * The valid blocks are dropped here, so nothing limits a type to its blocks as Minecraft's
         * isValid does.
         */
        public static <T extends BlockEntity> Builder<T> of(BlockEntitySupplier<? extends T> factory, Block... validBlocks) { return new Builder<>(new BlockEntityType<>(factory)); }
        public BlockEntityType<T> build(Object dataType) { return type; }
    }
}
