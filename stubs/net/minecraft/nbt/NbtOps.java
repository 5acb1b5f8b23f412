// Stand-in for Minecraft 1.21.1's NbtOps: DynamicOps over NBT tags (a list of ints becomes an int array).
package net.minecraft.nbt;

import com.mojang.serialization.*;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.resources.RegistryOps;

public class NbtOps implements RegistryOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    @Override public Tag createString(String v) { return StringTag.valueOf(v); }
    /**
     * Minecraft makes any bare Number a DoubleTag; here Byte and Long keep their type and other
     * Numbers become IntTags, so 1.5 gives 1.
     */
    @Override public Tag createNumeric(Number n) { return n instanceof Byte b ? ByteTag.valueOf(b) : n instanceof Long l ? LongTag.valueOf(l) : IntTag.valueOf(n.intValue()); }

    @Override
    public Tag createList(Stream<Tag> values) {
        List<Tag> all = values.toList();
        // Minecraft also packs byte and long lists into arrays; not here.
        if (!all.isEmpty() && all.stream().allMatch(t -> t instanceof IntTag)) return new IntArrayTag(all.stream().mapToInt(t -> ((IntTag) t).getAsInt()).toArray());
        ListTag list = new ListTag();
        list.addAll(all);
        return list;
    }

    @Override
    public Tag createMap(Map<Tag, Tag> map) {
        CompoundTag tag = new CompoundTag();
        map.forEach((k, v) -> tag.put(k.getAsString(), v));
        return tag;
    }

    @Override public DataResult<Number> getNumberValue(Tag input) { return input instanceof NumericTag n ? DataResult.success(n.getAsNumber()) : DataResult.error(() -> "Not a number: " + input); }
    @Override public DataResult<String> getStringValue(Tag input) { return input instanceof StringTag s ? DataResult.success(s.getAsString()) : DataResult.error(() -> "Not a string: " + input); }

    @Override
    public DataResult<Stream<Tag>> getStream(Tag input) {
        if (input instanceof ListTag l) return DataResult.success(l.stream());
        if (input instanceof IntArrayTag a) return DataResult.success(Arrays.stream(a.getAsIntArray()).mapToObj(IntTag::valueOf));
        return DataResult.error(() -> "Not a list: " + input);
    }

    @Override
    public DataResult<Stream<Map.Entry<Tag, Tag>>> getMapValues(Tag input) {
        if (!(input instanceof CompoundTag c)) return DataResult.error(() -> "Not a map: " + input);
        return DataResult.success(c.getAllKeys().stream().map(k -> Map.entry(StringTag.valueOf(k), c.get(k))));
    }
}
