package com.belrolin.crypto.agg.state;

import java.util.function.Supplier;

/**
 * The pool behind a state class's _entityPool: it makes a new object on each get.
 */
final class EntityPool<T> {
	private final Supplier<T> _factory;

	EntityPool(Supplier<T> factory) {
		_factory = factory;
	}

	T get(Object createArgument) {
		return _factory.get();
	}
}
