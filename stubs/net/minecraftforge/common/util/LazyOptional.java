// Part of the Minecraft/Forge stand-in (stubs/): a capability instance that may be absent, made when first asked for.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * There is no invalidate or listener support, unlike Forge's LazyOptional, so a present instance
 * stays present for good.
 */
public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);
    private final Supplier<T> supplier;
    private T value;

    private LazyOptional(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) {
        return supplier == null ? empty() : new LazyOptional<>(supplier);
    }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() {
        return (LazyOptional<T>) EMPTY;
    }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() {
        return (LazyOptional<X>) this;
    }

    private T getValue() {
        if (value == null && supplier != null) value = supplier.get();
        return value;
    }

    public boolean isPresent() {
        return supplier != null && getValue() != null;
    }

    public void ifPresent(Consumer<? super T> consumer) {
        if (isPresent()) consumer.accept(getValue());
    }

    public <U> LazyOptional<U> map(Function<? super T, ? extends U> mapper) {
        return isPresent() ? of(() -> mapper.apply(getValue())) : empty();
    }

    public Optional<T> resolve() {
        return isPresent() ? Optional.of(getValue()) : Optional.empty();
    }

    public T orElse(T other) {
        return isPresent() ? getValue() : other;
    }
}
