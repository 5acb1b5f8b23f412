package fr.daldano.treasures.util;

import com.mojang.brigadier.StringReader;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.commands.arguments.item.ItemParser;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Convert a stack to a string a command can place back (/give &lt;this&gt;).
 * Starts from <code>BuiltInRegistries.ITEM.getKey(item)</code> and appends a
 * <code>[component=value,...]</code> bracket with only this stack's non-transient
 * overrides (additions <code>key=nbt</code> and removals <code>!key</code>).
 * If the full string doesn't parse back through the item parser, only the
 * base id is returned.
 */
public final class ItemStrings {
    private ItemStrings() {
    }

    public static String toCommandString(ItemStack s, HolderLookup.Provider reg) {
        String id = BuiltInRegistries.ITEM.getKey(s.getItem()).toString();
        DataComponentPatch patch = s.getComponentsPatch();
        if (patch.isEmpty())
            return id;
        RegistryOps<Tag> ops = reg.createSerializationContext(NbtOps.INSTANCE);
        List<String> parts = new ArrayList<>();
        for (Map.Entry<DataComponentType<?>, Optional<?>> e : patch.entrySet()) {
            @SuppressWarnings({"unchecked", "rawtypes"})
            DataComponentType<Object> type = (DataComponentType) e.getKey();
            // Transient components are never persisted, so they have no place in a command string.
            if (type.isTransient())
                continue;
            ResourceLocation key = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type);
            if (key == null)
                continue;
            // In a patch an empty Optional means the component was removed from the item's
            // defaults; the parser reads that back as !key.
            if (e.getValue().isEmpty()) {
                parts.add("!" + key);
                continue;
            }
            @SuppressWarnings({"unchecked", "rawtypes"})
            Codec<Object> codec = (Codec) type.codec();
            if (codec == null)
                continue;
            // A component that fails to encode is silently left out, so the string may describe
            // less than the stack holds.
            // Tag.toString() yields SNBT, the form the item parser accepts.
            codec.encodeStart(ops, e.getValue().get()).result().ifPresent(tag -> parts.add(key + "=" + tag));
        }
        String full = parts.isEmpty() ? id : id + "[" + String.join(",", parts) + "]";
        // Round-trip check: any parse failure drops all components and returns the bare id.
        try {
            new ItemParser(reg).parse(new StringReader(full));
            return full;
        } catch (Exception ex) {
            return id;
        }
    }
}
