// Stand-in for NeoForge's ModConfigSpec: named values with defaults and ranges, read with get and changed with set.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
	private final List<ConfigValue<?>> values;

	private ModConfigSpec(List<ConfigValue<?>> values) {
		this.values = values;
	}

	public List<ConfigValue<?>> getValues() {
		return values;
	}

	public static class Builder {
		private final List<ConfigValue<?>> values = new ArrayList<>();
		private String comment = "";

		public Builder comment(String comment) {
			this.comment = comment;
			return this;
		}

		public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
			return add(new DoubleValue(path, comment, defaultValue, min, max));
		}

		public IntValue defineInRange(String path, int defaultValue, int min, int max) {
			return add(new IntValue(path, comment, defaultValue, min, max));
		}

		private <V extends ConfigValue<?>> V add(V value) {
			values.add(value);
			comment = "";
			return value;
		}

		public ModConfigSpec build() {
			return new ModConfigSpec(List.copyOf(values));
		}
	}

	public static class ConfigValue<T> implements Supplier<T> {
		private final String path, comment;
		private final T defaultValue;
		private T value;

		ConfigValue(String path, String comment, T defaultValue) {
			this.path = path;
			this.comment = comment;
			this.defaultValue = defaultValue;
			this.value = defaultValue;
		}

		/**
		 * The whole path string is one element here, whereas NeoForge splits a dotted path into
		 * its parts.
		 */
		public List<String> getPath() { return List.of(path); }
		public T getDefault() { return defaultValue; }

		/**
		 * Returns the default or the last set value at once, with no loaded config needed, whereas
		 * NeoForge throws until the config is loaded.
		 */
		@Override
		public T get() { return value; }

		public void set(T value) { this.value = value; }
	}

	public static class DoubleValue extends ConfigValue<Double> {
		public final double min, max;

		DoubleValue(String path, String comment, double defaultValue, double min, double max) {
			super(path, comment, defaultValue);
			this.min = min;
			this.max = max;
		}
	}

	public static class IntValue extends ConfigValue<Integer> {
		public final int min, max;

		IntValue(String path, String comment, int defaultValue, int min, int max) {
			super(path, comment, defaultValue);
			this.min = min;
			this.max = max;
		}
	}
}
