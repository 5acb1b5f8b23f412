// Stand-in for Minecraft 1.21.1's HolderSet: a fixed list of holders.
package net.minecraft.core;

import java.util.List;
import java.util.stream.Stream;

public interface HolderSet<T> {
    List<Holder<T>> contents();
    default Stream<Holder<T>> stream() { return contents().stream(); }
}
