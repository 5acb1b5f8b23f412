// Stand-in for Minecraft 1.21.1's WorldCoordinates: three block coordinates, each absolute or ~relative to the source.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.*;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

public record WorldCoordinates(double[] values, boolean[] relative) {
    public static final SimpleCommandExceptionType ERROR_NOT_COMPLETE = new SimpleCommandExceptionType(Component.literal("Incomplete (expected 3 coordinates)"));

    public static WorldCoordinates parseInt(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        double[] values = new double[3];
        boolean[] relative = new boolean[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead() || reader.peek() != ' ') {
                    reader.setCursor(start);
                    throw ERROR_NOT_COMPLETE.createWithContext(reader);
                }
                reader.skip();
            }
            if (relative[i] = reader.canRead() && reader.peek() == '~') reader.skip();
            if (!relative[i]) values[i] = reader.readInt();
            else if (reader.canRead() && reader.peek() != ' ') values[i] = reader.readDouble();
        }
        return new WorldCoordinates(values, relative);
    }

    public Vec3 getPosition(CommandSourceStack source) {
        Vec3 o = source.getPosition();
        double[] origin = {o.x, o.y, o.z};
        for (int i = 0; i < 3; i++) origin[i] = relative[i] ? origin[i] + values[i] : values[i];
        return new Vec3(origin[0], origin[1], origin[2]);
    }

    public BlockPos getBlockPos(CommandSourceStack source) { return BlockPos.containing(getPosition(source)); }
}
