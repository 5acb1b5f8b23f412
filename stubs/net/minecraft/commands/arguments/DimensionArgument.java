// Stand-in for Minecraft 1.21.1's DimensionArgument: a command argument naming a loaded dimension by id.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.*;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.*;
import net.minecraft.server.level.ServerLevel;

public class DimensionArgument implements ArgumentType<ResourceLocation> {
    public static final DynamicCommandExceptionType ERROR_INVALID_VALUE = new DynamicCommandExceptionType(id -> Component.literal("Unknown dimension '" + id + "'"));

    public static DimensionArgument dimension() { return new DimensionArgument(); }

    public static ServerLevel getDimension(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        ResourceLocation id = ctx.getArgument(name, ResourceLocation.class);
        ServerLevel level = ctx.getSource().getServer().getLevel(ResourceKey.create(Registries.DIMENSION, id));
        if (level == null) throw ERROR_INVALID_VALUE.create(id);
        return level;
    }

    /**
     * Without a listSuggestions override nothing is offered for completion, whereas the real
     * argument suggests the loaded dimension ids.
     */
    @Override public ResourceLocation parse(StringReader reader) throws CommandSyntaxException { return ResourceLocation.read(reader); }
}
