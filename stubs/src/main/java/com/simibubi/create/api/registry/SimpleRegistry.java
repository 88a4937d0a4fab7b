// Stand-in for Create's SimpleRegistry: its Multi form maps a key to a list of values.
package com.simibubi.create.api.registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface SimpleRegistry<K, V> {
	interface Multi<K, V> {
		void add(K object, V value);

		List<V> get(K object);

		static <K, V> Multi<K, V> create() {
			Map<K, List<V>> map = new HashMap<>();
			return new Multi<>() {
				@Override
				public void add(K object, V value) {
					map.computeIfAbsent(object, k -> new ArrayList<>()).add(value);
				}

				@Override
				public List<V> get(K object) {
					return map.getOrDefault(object, List.of());
				}
			};
		}
	}
}
