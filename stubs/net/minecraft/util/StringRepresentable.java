// Stand-in for Minecraft 1.21.1's StringRepresentable: things with a serialized name (enum codecs).
package net.minecraft.util;

import com.mojang.serialization.*;
import java.util.Arrays;
import java.util.function.Supplier;

public interface StringRepresentable {
    String getSerializedName();

    static <E extends Enum<E> & StringRepresentable> Codec<E> fromEnum(Supplier<E[]> values) {
        // Names only; the game's enum codec also reads ordinals in compressed formats.
        return Codec.STRING.comapFlatMap(name -> Arrays.stream(values.get()).filter(e -> e.getSerializedName().equals(name)).findFirst()
                .map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Unknown element name: " + name)), StringRepresentable::getSerializedName);
    }
}
