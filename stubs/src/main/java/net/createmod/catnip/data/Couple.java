// Stand-in for Catnip's Couple: two values of one type.
package net.createmod.catnip.data;

public class Couple<T> {
	private T first, second;

	private Couple(T first, T second) {
		this.first = first;
		this.second = second;
	}

	public static <T> Couple<T> create(T first, T second) {
		return new Couple<>(first, second);
	}

	public T getFirst() { return first; }
	public T getSecond() { return second; }

	public T get(boolean first) {
		return first ? this.first : second;
	}

	public void set(boolean first, T value) {
		if (first)
			this.first = value;
		else
			second = value;
	}
}
