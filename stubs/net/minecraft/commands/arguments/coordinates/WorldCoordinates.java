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
            if (i > 0 && (!reader.canRead() || reader.read() != ' ')) { reader.setCursor(start); throw ERROR_NOT_COMPLETE.createWithContext(reader); }
            if (relative[i] = reader.canRead() && reader.peek() == '~') reader.skip();
            // Unlike Minecraft, '^' local coordinates are not recognised: a '^' gets no mixed-type
            // error but is read as an integer.
            if (!relative[i]) values[i] = reader.readInt();
            else if (reader.canRead() && reader.peek() != ' ') values[i] = reader.readDouble();
        }
        return new WorldCoordinates(values, relative);
    }

    public BlockPos getBlockPos(CommandSourceStack source) {
        Vec3 o = source.getPosition();
        double[] p = {o.x, o.y, o.z};
        for (int i = 0; i < 3; i++) p[i] = relative[i] ? p[i] + values[i] : values[i];
        return BlockPos.containing(p[0], p[1], p[2]);
    }
}
