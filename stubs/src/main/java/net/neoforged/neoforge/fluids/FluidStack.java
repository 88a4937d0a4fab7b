// Stand-in for NeoForge's FluidStack: a fluid and an int amount (FluidStackMixin adds the long amount).
package net.neoforged.neoforge.fluids;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public final class FluidStack {
	public static final FluidStack EMPTY = new FluidStack(Fluids.EMPTY, 0);

	private Fluid fluid;
	private int amount;

	public FluidStack(Fluid fluid, int amount) {
		this.fluid = fluid;
		this.amount = amount;
	}

	public Fluid getFluid() {
		return isEmpty() ? Fluids.EMPTY : fluid;
	}

	public int getAmount() {
		return isEmpty() ? 0 : amount;
	}

	/**
	 * There is no guard for EMPTY in this stub, unlike NeoForge, which throws when the empty stack
	 * is changed.
	 */
	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void grow(int addedAmount) {
		setAmount(amount + addedAmount);
	}

	public void shrink(int removedAmount) {
		setAmount(amount - removedAmount);
	}

	public boolean isEmpty() {
		return this == EMPTY || fluid == Fluids.EMPTY || amount <= 0;
	}

	public FluidStack split(int amount) {
		int taken = Math.min(amount, this.amount);
		FluidStack split = copyWithAmount(taken);
		shrink(taken);
		return split;
	}

	public FluidStack copy() {
		return isEmpty() ? EMPTY : new FluidStack(fluid, getAmount());
	}

	public FluidStack copyWithAmount(int amount) {
		if (isEmpty())
			return EMPTY;
		FluidStack copy = copy();
		copy.setAmount(amount);
		return copy;
	}

	public FluidStack copyAndClear() {
		FluidStack copy = copy();
		setAmount(0);
		return copy;
	}

	public void limitSize(int amount) {
		if (!isEmpty() && this.amount > amount)
			setAmount(amount);
	}

	public static boolean isSameFluid(FluidStack first, FluidStack second) {
		return first.getFluid() == second.getFluid();
	}

	/** The stand-in keeps no data components, so the same fluid always has the same components. */
	public static boolean isSameFluidSameComponents(FluidStack first, FluidStack second) {
		return isSameFluid(first, second);
	}

	public static boolean matches(FluidStack first, FluidStack second) {
		return first == second || first.getAmount() == second.getAmount() && isSameFluidSameComponents(first, second);
	}

	public Component getHoverName() {
		return getFluid().getFluidType().getDescription(this);
	}

	/**
	 * An empty stack is written with its id and amount 0 here, whereas NeoForge throws when asked
	 * to save an empty stack.
	 */
	public Tag save(HolderLookup.Provider registries) {
		CompoundTag tag = new CompoundTag();
		tag.putString("id", BuiltInRegistries.FLUID.getKey(getFluid()).toString());
		tag.putInt("amount", getAmount());
		return tag;
	}

	public static FluidStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
		if (!tag.contains("id"))
			return EMPTY;
		Fluid fluid = BuiltInRegistries.FLUID.get(ResourceLocation.parse(tag.getString("id")));
		return fluid == null ? EMPTY : new FluidStack(fluid, tag.getInt("amount"));
	}

	@Override
	public String toString() {
		return getAmount() + " mB " + BuiltInRegistries.FLUID.getKey(getFluid());
	}
}
