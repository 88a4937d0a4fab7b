// Stand-in for Create's BoilerData: a tank becomes a boiler while steam engines are attached to it; its
// heat is gathered from the blaze burners under it (one level each).
package com.simibubi.create.content.fluids.tank;

import java.util.List;

import com.simibubi.create.content.kinetics.steamEngine.SteamEngineBlock;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;
import com.simibubi.create.foundation.utility.CreateLang;

import net.createmod.catnip.animation.LerpedFloat;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

public class BoilerData {
	private static final int MAX_LEVEL = 18;

	public int activeHeat;
	public int attachedEngines;
	public int attachedWhistles;
	public float waterSupply;
	public LerpedFloat gauge = LerpedFloat.linear();

	public boolean isActive() {
		return attachedEngines > 0 || attachedWhistles > 0;
	}

	/** Counts the engines on the tank's sides that face into it. */
	public boolean evaluate(FluidTankBlockEntity controller) {
		int previous = attachedEngines;
		Level level = controller.getLevel();
		attachedEngines = 0;
		for (BlockPos pos : FluidTankBlockEntity.box(controller.getBlockPos(), controller.width, controller.height))
			for (Direction d : Direction.values()) {
				BlockState attached = level.getBlockState(pos.relative(d));
				// Only steam engines are looked for, so attachedWhistles changes only through
				// read. Create's boiler also counts the whistles on the tank.
				if (attached.getBlock() instanceof SteamEngineBlock && SteamEngineBlock.getConnectedDirection(attached) == d.getOpposite())
					attachedEngines++;
			}
		return previous != attachedEngines;
	}

	public boolean updateTemperature(FluidTankBlockEntity controller) {
		int previous = activeHeat;
		activeHeat = 0;
		for (BlockPos pos : FluidTankBlockEntity.box(controller.getBlockPos().below(), controller.width, 1))
			if (controller.getLevel().getBlockState(pos).getBlock() instanceof BlazeBurnerBlock)
				activeHeat++;
		gauge.chase(Math.min(activeHeat, MAX_LEVEL) / (float) MAX_LEVEL, 0.125, LerpedFloat.Chaser.EXP);
		return previous != activeHeat;
	}

	public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking, int boilerSize) {
		if (!isActive())
			return false;
		int level = Math.min(activeHeat, MAX_LEVEL);
		CreateLang.translate("boiler.status", level == 0 ? CreateLang.translate("boiler.idle") : CreateLang.translate("boiler.lvl", String.valueOf(level)))
				.style(ChatFormatting.GREEN)
				.forGoggles(tooltip);
		CreateLang.translate("boiler.via_engines", attachedEngines).style(ChatFormatting.GRAY).forGoggles(tooltip, 1);
		return true;
	}

	public CompoundTag write() {
		CompoundTag tag = new CompoundTag();
		tag.putInt("ActiveHeat", activeHeat);
		tag.putInt("Engines", attachedEngines);
		tag.putInt("Whistles", attachedWhistles);
		tag.putFloat("Supply", waterSupply);
		return tag;
	}

	public void read(CompoundTag tag, int boilerSize) {
		activeHeat = tag.getInt("ActiveHeat");
		attachedEngines = tag.getInt("Engines");
		attachedWhistles = tag.getInt("Whistles");
		waterSupply = tag.getFloat("Supply");
	}

	public BoilerFluidHandler createHandler() {
		return new BoilerFluidHandler();
	}

	/** Takes water in as the boiler's supply and holds nothing. */
	public class BoilerFluidHandler implements IFluidHandler {
		@Override public int getTanks() { return 1; }
		@Override public FluidStack getFluidInTank(int tank) { return FluidStack.EMPTY; }
		@Override public int getTankCapacity(int tank) { return 10000; }
		@Override public boolean isFluidValid(int tank, FluidStack stack) { return stack.getFluid() == Fluids.WATER; }

		@Override
		public int fill(FluidStack resource, FluidAction action) {
			if (!isFluidValid(0, resource))
				return 0;
			// Water goes straight into waterSupply with no limit, and nothing spends it. Create
			// gathers each tick's inflow and derives the supply from it.
			if (action.execute())
				waterSupply += resource.getAmount();
			return resource.getAmount();
		}

		@Override public FluidStack drain(FluidStack resource, FluidAction action) { return FluidStack.EMPTY; }
		@Override public FluidStack drain(int maxDrain, FluidAction action) { return FluidStack.EMPTY; }
	}
}
