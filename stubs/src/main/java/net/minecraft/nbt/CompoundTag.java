// Stand-in for Minecraft's CompoundTag: named values kept in memory.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
	private final Map<String, Object> values = new LinkedHashMap<>();

	public boolean contains(String key) {
		return values.containsKey(key);
	}

	public void put(String key, Tag tag) { values.put(key, tag); }
	public void putInt(String key, int v) { values.put(key, v); }
	public void putLong(String key, long v) { values.put(key, v); }
	public void putFloat(String key, float v) { values.put(key, v); }
	public void putBoolean(String key, boolean v) { values.put(key, v); }
	public void putString(String key, String v) { values.put(key, v); }

	public int getInt(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }
	public long getLong(String key) { return values.get(key) instanceof Number n ? n.longValue() : 0; }
	public float getFloat(String key) { return values.get(key) instanceof Number n ? n.floatValue() : 0; }
	public boolean getBoolean(String key) { return values.get(key) instanceof Boolean b && b; }
	public String getString(String key) { return values.get(key) instanceof String s ? s : ""; }

	public CompoundTag getCompound(String key) {
		return values.get(key) instanceof CompoundTag c ? c : new CompoundTag();
	}

	@Override
	public String toString() {
		// This prints Java map syntax, not Minecraft's SNBT text.
		return values.toString();
	}
}
