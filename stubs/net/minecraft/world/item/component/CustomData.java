// Stand-in for Minecraft 1.21.1's CustomData: a free NBT compound carried by an item.
package net.minecraft.world.item.component;

import com.mojang.serialization.*;
import java.util.function.*;
import net.minecraft.core.component.*;
import net.minecraft.nbt.*;
import net.minecraft.world.item.*;

public record CustomData(CompoundTag tag) {
    public static final CustomData EMPTY = new CustomData(new CompoundTag());
    /**
     * Reads only an NBT compound; Minecraft's codec also accepts the compound given as an SNBT
     * string.
     */
    public static final Codec<CustomData> CODEC = CompoundTag.CODEC.xmap(CustomData::of, CustomData::copyTag);

    public static CustomData of(CompoundTag tag) { return new CustomData(tag.copy()); }

    public static void update(DataComponentType<CustomData> type, ItemStack stack, Consumer<CompoundTag> op) {
        CompoundTag tag = stack.getOrDefault(type, EMPTY).copyTag();
        op.accept(tag);
        if (tag.isEmpty()) stack.remove(type);
        else stack.set(type, of(tag));
    }

    public boolean contains(String key) { return tag.contains(key); }
    public CompoundTag copyTag() { return tag.copy(); }
    @Override public String toString() { return tag.toString(); }
}
