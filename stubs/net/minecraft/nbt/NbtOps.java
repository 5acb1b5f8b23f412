// Stand-in for Minecraft 1.21.1's NbtOps: DynamicOps over NBT tags.
package net.minecraft.nbt;

import com.mojang.serialization.*;
import java.util.*;
import java.util.stream.Stream;

public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    @Override public Tag empty() { return EndTag.INSTANCE; }
    @Override public Tag createString(String v) { return StringTag.valueOf(v); }

    @Override
    public Tag createNumeric(Number n) {
        if (n instanceof Byte b) return ByteTag.valueOf(b);
        if (n instanceof Short s) return ShortTag.valueOf(s);
        if (n instanceof Integer i) return IntTag.valueOf(i);
        if (n instanceof Long l) return LongTag.valueOf(l);
        return n instanceof Float f ? FloatTag.valueOf(f) : DoubleTag.valueOf(n.doubleValue());
    }

    @Override
    public Tag createList(Stream<Tag> values) {
        List<Tag> all = values.toList();
        if (!all.isEmpty() && all.stream().allMatch(t -> t instanceof IntTag))
            return new IntArrayTag(all.stream().mapToInt(t -> ((IntTag) t).getAsInt()).toArray());
        boolean mixed = all.stream().map(Tag::getId).distinct().count() > 1;
        ListTag list = new ListTag();
        for (Tag t : all) {
            if (mixed && !(t instanceof CompoundTag)) {
                CompoundTag wrapper = new CompoundTag();
                wrapper.put("", t);
                t = wrapper;
            }
            list.add(t);
        }
        return list;
    }

    @Override
    public Tag createMap(Map<Tag, Tag> map) {
        CompoundTag tag = new CompoundTag();
        map.forEach((k, v) -> {
            if (v != EndTag.INSTANCE) tag.put(k.getAsString(), v);
        });
        return tag;
    }

    @Override
    public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof NumericTag n ? DataResult.success(n.getAsNumber()) : DataResult.error(() -> "Not a number: " + input);
    }

    @Override
    public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? DataResult.success(s.getAsString()) : DataResult.error(() -> "Not a string: " + input);
    }

    @Override
    public DataResult<Stream<Tag>> getStream(Tag input) {
        if (input instanceof ListTag l)
            return DataResult.success(l.stream().map(t -> t instanceof CompoundTag c && c.size() == 1 && c.contains("") ? c.get("") : t));
        if (input instanceof IntArrayTag a) return DataResult.success(Arrays.stream(a.getAsIntArray()).mapToObj(IntTag::valueOf));
        return DataResult.error(() -> "Not a list: " + input);
    }

    @Override
    public DataResult<Stream<Map.Entry<Tag, Tag>>> getMapValues(Tag input) {
        if (!(input instanceof CompoundTag c)) return DataResult.error(() -> "Not a map: " + input);
        return DataResult.success(c.getAllKeys().stream().map(k -> Map.entry(StringTag.valueOf(k), c.get(k))));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <U> U convertTo(DynamicOps<U> out, Tag input) {
        if (out.empty() != EndTag.INSTANCE) throw new UnsupportedOperationException("NBT converts only to NBT ops, not " + out);
        return (U) input;
    }
}
