// Stand-in for Minecraft 1.21.1's BlockPosArgument: a command argument for a block position (absolute or ~relative).
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.*;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

public class BlockPosArgument implements ArgumentType<WorldCoordinates> {
    public static final SimpleCommandExceptionType ERROR_NOT_LOADED = new SimpleCommandExceptionType(Component.literal("That position is not loaded")),
            ERROR_OUT_OF_WORLD = new SimpleCommandExceptionType(Component.literal("That position is out of this world!"));

    public static BlockPosArgument blockPos() { return new BlockPosArgument(); }

    public static BlockPos getLoadedBlockPos(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        var level = ctx.getSource().getLevel();
        BlockPos pos = ctx.getArgument(name, WorldCoordinates.class).getBlockPos(ctx.getSource());
        if (!level.hasChunk(pos.getX() >> 4, pos.getZ() >> 4)) throw ERROR_NOT_LOADED.create();
        // Rejects x or z of -30,000,000, which the real world-bounds check still accepts.
        if (level.isOutsideBuildHeight(pos) || Math.abs(pos.getX()) >= 30_000_000 || Math.abs(pos.getZ()) >= 30_000_000) throw ERROR_OUT_OF_WORLD.create();
        return pos;
    }

    /**
     * Reads only absolute and ~ coordinates, while the real argument also takes ^ local ones.
     */
    @Override public WorldCoordinates parse(StringReader reader) throws CommandSyntaxException { return WorldCoordinates.parseInt(reader); }
}
