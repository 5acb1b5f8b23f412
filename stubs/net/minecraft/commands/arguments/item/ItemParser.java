// Stand-in for Minecraft 1.21.1's ItemParser: reads "ns:id[component=snbt,!component,...]" like /give does.
package net.minecraft.commands.arguments.item;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.*;
import com.mojang.serialization.DataResult;
import java.util.HashSet;
import java.util.Set;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class ItemParser {
    static final DynamicCommandExceptionType ERROR_UNKNOWN_ITEM = new DynamicCommandExceptionType(id -> Component.literal("Unknown item '" + id + "'"));
    static final DynamicCommandExceptionType ERROR_UNKNOWN_COMPONENT = new DynamicCommandExceptionType(id -> Component.literal("Unknown component '" + id + "'"));
    static final Dynamic2CommandExceptionType ERROR_MALFORMED_COMPONENT = new Dynamic2CommandExceptionType(
            (id, why) -> Component.literal("Malformed '" + id + "' component: '" + why + "'"));
    static final SimpleCommandExceptionType ERROR_EXPECTED_COMPONENT = new SimpleCommandExceptionType(Component.literal("Expected item component"));
    static final DynamicCommandExceptionType ERROR_REPEATED_COMPONENT = new DynamicCommandExceptionType(
            id -> Component.literal("Item component '" + id + "' was repeated, but only one value can be specified"));
    private final HolderLookup.Provider registries;

    public ItemParser(HolderLookup.Provider registries) { this.registries = registries; }

    public ItemResult parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        ResourceLocation id = ResourceLocation.read(reader);
        Holder<Item> item = BuiltInRegistries.ITEM.getHolder(id).filter(h -> h.value() != Items.AIR).orElse(null);
        if (item == null) {
            reader.setCursor(start);
            throw ERROR_UNKNOWN_ITEM.createWithContext(reader, id);
        }
        DataComponentPatch.Builder patch = DataComponentPatch.builder();
        if (reader.canRead() && reader.peek() == '[') {
            reader.skip();
            RegistryOps<Tag> ops = registries.createSerializationContext(NbtOps.INSTANCE);
            Set<DataComponentType<?>> seen = new HashSet<>();
            reader.skipWhitespace();
            while (reader.canRead() && reader.peek() != ']') {
                boolean removal = reader.peek() == '!';
                if (removal) reader.skip();
                int at = reader.getCursor();
                DataComponentType<?> type = readComponentType(reader);
                if (!seen.add(type)) {
                    reader.setCursor(at);
                    throw ERROR_REPEATED_COMPONENT.createWithContext(reader, type);
                }
                if (removal) patch.remove(type);
                else readComponent(reader, ops, patch, type);
                reader.skipWhitespace();
                if (!reader.canRead() || reader.peek() != ',') break;
                reader.skip();
                reader.skipWhitespace();
                if (!reader.canRead() || reader.peek() == ']') throw ERROR_EXPECTED_COMPONENT.createWithContext(reader);
            }
            reader.expect(']');
        }
        return new ItemResult(item, patch.build());
    }

    private static DataComponentType<?> readComponentType(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        ResourceLocation id = ResourceLocation.read(reader);
        DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(id);
        if (type == null || type.isTransient()) {
            reader.setCursor(start);
            throw ERROR_UNKNOWN_COMPONENT.createWithContext(reader, id);
        }
        return type;
    }

    private static <T> void readComponent(StringReader reader, RegistryOps<Tag> ops, DataComponentPatch.Builder patch,
                                          DataComponentType<T> type) throws CommandSyntaxException {
        reader.skipWhitespace();
        reader.expect('=');
        reader.skipWhitespace();
        int start = reader.getCursor();
        DataResult<T> value = type.codecOrThrow().parse(ops, new TagParser(reader).readValue());
        if (value.isError()) {
            reader.setCursor(start);
            throw ERROR_MALFORMED_COMPONENT.createWithContext(reader, type, value.error().get().message());
        }
        patch.set(type, value.getOrThrow());
    }

    public record ItemResult(Holder<Item> item, DataComponentPatch components) { }
}
