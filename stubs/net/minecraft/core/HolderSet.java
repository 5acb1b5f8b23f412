// Stand-in for Minecraft 1.21.1's HolderSet: a fixed list of holders.
package net.minecraft.core;

import java.util.*;
import java.util.stream.Stream;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    List<Holder<T>> contents();
    default Stream<Holder<T>> stream() { return contents().stream(); }
    default int size() { return contents().size(); }
    @Override default Iterator<Holder<T>> iterator() { return contents().iterator(); }
    static <T> HolderSet<T> direct(List<? extends Holder<T>> holders) { return new Direct<>(List.copyOf(holders)); }

    record Direct<T>(List<Holder<T>> contents) implements HolderSet<T> {
    }
}
