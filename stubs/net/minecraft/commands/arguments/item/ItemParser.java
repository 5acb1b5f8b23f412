// Stand-in for Minecraft 1.21.1's ItemParser: reads "ns:id[component=snbt,!component,...]" like /give does.
package net.minecraft.commands.arguments.item;

import com.mojang.brigadier.*;
import com.mojang.brigadier.exceptions.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.component.*;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.*;
import net.minecraft.resources.*;
import net.minecraft.world.item.*;

public class ItemParser {
    static final DynamicCommandExceptionType ERROR_UNKNOWN_ITEM = error("Unknown item '%s'"), ERROR_UNKNOWN_COMPONENT = error("Unknown component '%s'"),
            ERROR_REPEATED_COMPONENT = error("Item component '%s' was repeated, but only one value can be specified");
    static final Dynamic2CommandExceptionType ERROR_MALFORMED_COMPONENT = new Dynamic2CommandExceptionType(
            (id, why) -> Component.literal("Malformed '" + id + "' component: '" + why + "'"));
    static final SimpleCommandExceptionType ERROR_EXPECTED_COMPONENT = new SimpleCommandExceptionType(Component.literal("Expected item component"));
    private final HolderLookup.Provider registries;

    public ItemParser(HolderLookup.Provider registries) { this.registries = registries; }

    public ItemResult parse(StringReader reader) throws CommandSyntaxException {
        int itemStart = reader.getCursor(), start;
        ResourceLocation id = ResourceLocation.read(reader);
        Holder<Item> item = BuiltInRegistries.ITEM.getHolder(id).filter(h -> h.value() != Items.AIR)
                .orElseThrow(() -> ERROR_UNKNOWN_ITEM.createWithContext(at(reader, itemStart), id));
        var patch = DataComponentPatch.builder();
        if (reader.canRead() && reader.peek() == '[') {
            reader.skip();
            var ops = registries.createSerializationContext(NbtOps.INSTANCE);
            Set<DataComponentType<?>> seen = new HashSet<>();
            reader.skipWhitespace();
            while (reader.canRead() && reader.peek() != ']') {
                boolean removal = reader.peek() == '!';
                if (removal) reader.skip();
                start = reader.getCursor();
                var typeId = ResourceLocation.read(reader);
                DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(typeId);
                if (type == null || type.isTransient()) throw ERROR_UNKNOWN_COMPONENT.createWithContext(at(reader, start), typeId);
                if (!seen.add(type)) throw ERROR_REPEATED_COMPONENT.createWithContext(at(reader, start), type);
                if (removal) patch.remove(type);
                else {
                    reader.skipWhitespace();
                    reader.expect('=');
                    reader.skipWhitespace();
                    start = reader.getCursor();
                    var value = type.codec().parse(ops, new TagParser(reader).readValue());
                    if (value.isError()) throw ERROR_MALFORMED_COMPONENT.createWithContext(at(reader, start), type, value.error().get().message());
                    patch.set((DataComponentType<Object>) type, value.getOrThrow());
                }
                reader.skipWhitespace();
                if (!reader.canRead() || reader.peek() != ',') break;
                reader.skip();
                reader.skipWhitespace();
                if (!reader.canRead() || reader.peek() == ']') throw ERROR_EXPECTED_COMPONENT.createWithContext(reader);
            }
            reader.expect(']');
        }
        // Returns without the real parser's final check that the components make a valid stack,
        // such as damage together with a max stack size above one.
        return new ItemResult(item, patch.build());
    }

    private static DynamicCommandExceptionType error(String format) { return new DynamicCommandExceptionType(id -> Component.literal(format.formatted(id))); }

    private static StringReader at(StringReader reader, int cursor) { reader.setCursor(cursor); return reader; }

    public record ItemResult(Holder<Item> item, DataComponentPatch components) { }
}
