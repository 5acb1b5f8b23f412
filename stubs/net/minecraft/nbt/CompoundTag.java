// Stand-in for Minecraft 1.21.1's CompoundTag: an NBT map from names to tags (NBT is the only DynamicOps format here).
package net.minecraft.nbt;

import com.mojang.serialization.*;
import java.util.*;
import java.util.stream.Collectors;

public class CompoundTag implements Tag {
    /**
     * encodeStart hands back this same tag, uncopied and unconverted, whatever the ops; the game's
     * codec converts through NbtOps and gives out a copy.
     */
    public static final Codec<CompoundTag> CODEC = new Codec<>() {
        @SuppressWarnings("unchecked")
        @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, CompoundTag input) { return DataResult.success((T) input); }
        @Override public <T> DataResult<CompoundTag> parse(DynamicOps<T> ops, T input) { return input instanceof CompoundTag c ? DataResult.success(c) : DataResult.error(() -> "Not a compound tag: " + input); }
    };
    /**
     * Tags keep insertion order here, so getAllKeys lists keys in the order they were put; the
     * game's CompoundTag holds them in a HashMap with no set order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public Tag put(String key, Tag value) { return tags.put(key, value); }
    public void putByte(String key, byte v) { put(key, ByteTag.valueOf(v)); }
    public void putInt(String key, int v) { put(key, IntTag.valueOf(v)); }
    public void putLong(String key, long v) { put(key, LongTag.valueOf(v)); }
    public void putString(String key, String v) { put(key, StringTag.valueOf(v)); }
    public void putBoolean(String key, boolean v) { put(key, ByteTag.valueOf(v)); }

    public void putUUID(String key, UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        put(key, new IntArrayTag(new int[]{(int) (m >> 32), (int) m, (int) (l >> 32), (int) l}));
    }

    public boolean hasUUID(String key) { return tags.get(key) instanceof IntArrayTag a && a.getAsIntArray().length == 4; }

    public UUID getUUID(String key) {
        int[] a = ((IntArrayTag) tags.get(key)).getAsIntArray();
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    public Tag get(String key) { return tags.get(key); }
    public boolean contains(String key) { return tags.containsKey(key); }

    private NumericTag num(String key) { return tags.get(key) instanceof NumericTag n ? n : ByteTag.ZERO; }
    public byte getByte(String key) { return num(key).getAsByte(); }
    public int getInt(String key) { return num(key).getAsInt(); }
    public long getLong(String key) { return num(key).getAsLong(); }
    public boolean getBoolean(String key) { return getByte(key) != 0; }
    public String getString(String key) { return tags.get(key) instanceof StringTag s ? s.getAsString() : ""; }
    public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    public ListTag getList(String key, int type) { return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == type) ? l : new ListTag(); }
    public Set<String> getAllKeys() { return tags.keySet(); }
    public boolean isEmpty() { return tags.isEmpty(); }
    @Override public byte getId() { return TAG_COMPOUND; }
    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }

    @Override
    public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        tags.forEach((k, v) -> c.tags.put(k, v.copy()));
        return c;
    }

    @Override
    public String toString() {
        return tags.entrySet().stream().map(e -> (e.getKey().matches("[A-Za-z0-9._+-]+") ? e.getKey() : StringTag.quoteAndEscape(e.getKey())) + ":" + e.getValue())
                .collect(Collectors.joining(",", "{", "}"));
    }
}
