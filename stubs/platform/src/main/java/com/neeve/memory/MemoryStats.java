// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.memory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Counts allocations of platform objects by class; toString() lists them.
 */
public final class MemoryStats {
	public enum EntityType {
		Collection
	}

	private static final MemoryStats INSTANCE = new MemoryStats();

	private final Map<Class<?>, Long> _allocations = new ConcurrentHashMap<Class<?>, Long>();

	public static MemoryStats getInstance() {
		return INSTANCE;
	}

	public void onEntityAllocated(Class<?> type, EntityType entityType, boolean pooled) {
		_allocations.merge(type, 1L, Long::sum);
	}

	@Override
	public String toString() {
		return "allocations " + _allocations;
	}
}
