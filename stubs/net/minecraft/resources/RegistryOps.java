// Stand-in for Minecraft 1.21.1's RegistryOps: a DynamicOps made for a registry context; forwards to the wrapped ops.
package net.minecraft.resources;

import com.mojang.serialization.*;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.core.HolderLookup;

public class RegistryOps<T> implements DynamicOps<T> {
    private final DynamicOps<T> delegate;

    private RegistryOps(DynamicOps<T> delegate) { this.delegate = delegate instanceof RegistryOps<T> r ? r.delegate : delegate; }
    public static <T> RegistryOps<T> create(DynamicOps<T> delegate, HolderLookup.Provider lookupProvider) { return new RegistryOps<>(delegate); }
    @Override public T empty() { return delegate.empty(); }
    @Override public T createNumeric(Number n) { return delegate.createNumeric(n); }
    @Override public T createString(String v) { return delegate.createString(v); }
    @Override public T createList(Stream<T> values) { return delegate.createList(values); }
    @Override public T createMap(Map<T, T> map) { return delegate.createMap(map); }
    @Override public DataResult<Number> getNumberValue(T input) { return delegate.getNumberValue(input); }
    @Override public DataResult<String> getStringValue(T input) { return delegate.getStringValue(input); }
    @Override public DataResult<Stream<T>> getStream(T input) { return delegate.getStream(input); }
    @Override public DataResult<Stream<Map.Entry<T, T>>> getMapValues(T input) { return delegate.getMapValues(input); }
    @Override public <U> U convertTo(DynamicOps<U> out, T input) { return delegate.convertTo(out, input); }
}
