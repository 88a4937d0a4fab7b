/*
 * Implements a Create fluid tank with a larger multiblock footprint and twice the per-block
 * capacity, and treats its tank inventory as a LongFluidTank so amounts and capacities are held as
 * longs. On a resize, applyFluidTankSize sets the capacity from the block count, and read rebuilds
 * it from the total tank size; both then drain any overflow. getFillState turns the long amount
 * and capacity into the ratio used by the fill animation and by the lit-row count.
 * onFluidStackChanged keeps three cached fields and runs the parent's full refresh only when one
 * of them changes. The capability and the goggle tooltip both resolve through the controller and
 * prefer the boiler handler while the boiler is active.
 */
package com.velsavo.createmorefluidtanks.blockEntity;

import com.velsavo.createmorefluidtanks.accessor.GlassStateAccessor;
import com.velsavo.createmorefluidtanks.api.LongFluidTank;
import com.velsavo.createmorefluidtanks.registry.ModBlockEntityTypes;
import com.simibubi.create.content.fluids.tank.FluidTankBlock;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;
import com.simibubi.create.foundation.fluid.SmartFluidTank;
import com.simibubi.create.foundation.utility.CreateLang;

import java.text.DecimalFormatSymbols;
import java.util.List;

import net.createmod.catnip.animation.LerpedFloat;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

/**
 * Brass Fluid Tank block entity.
 *
 * Allows tanks up to {@link #MAX_TANK_SIZE} blocks wide and {@link #maxHeight()}
 * blocks tall, with a larger per-block capacity than the stock tank.
 */
public class BrassFluidTankBlockEntity extends FluidTankBlockEntity {
    /**
     * Serves as the width limit and as the length limit on the X and Z axes.
     */
    private static final int MAX_TANK_SIZE = 5;
    /**
     * Each block holds Create's capacity multiplier times this value; for example, a stock
     * multiplier of 8000 mB gives 16000 mB per block.
     */
    private static final int CAPACITY_MULTIPLIER = 2;
    /**
     * Passed to ModBoilerData by both constructors.
     */
    private static final float HEAT_MULTIPLIER = 1.75F;

    /**
     * Starts at -1, which a luminosity computed from a non-negative light level cannot equal, so
     * the first fluid change always takes the full refresh.
     */
    private int cmft_lastLuminosity = -1;
    private boolean cmft_lastReversed = false;
    /**
     * Also starts at -1, while a computed row count is at least 1, so it cannot match on the first
     * change either.
     */
    private int cmft_lastLitRows = -1;

    /**
     * Must be called with the capabilities registration event. Only a controller owns the
     * inventory, so other blocks delegate to their controller.
     */
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(
                Capabilities.FluidHandler.BLOCK,
                ModBlockEntityTypes.BRASS_FLUID_TANK.get(),
                (be, context) -> {
                    // The provider is registered only for the brass tank type, so the cast holds.
                    BrassFluidTankBlockEntity blockEntity = (BrassFluidTankBlockEntity) be;
                    if (blockEntity.isController()) {
                        if (blockEntity.boiler.isActive()) {
                            return blockEntity.boiler.createHandler();
                        }
                        return blockEntity.getTankInventory();
                    }
                    FluidTankBlockEntity controller = blockEntity.getControllerBE();
                    if (controller != null) {
                        if (controller.boiler.isActive()) {
                            return controller.boiler.createHandler();
                        }
                        return controller.getTankInventory();
                    }
                    // An orphaned block whose controller cannot be found still returns a handler:
                    // an empty tank with zero capacity.
                    return new FluidTank(0);
                });        }

    public BrassFluidTankBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        // The parent constructor creates its own boiler data, which is replaced here with one that
        // uses the heat multiplier.
        super(type, pos, state);
        boiler = new ModBoilerData(HEAT_MULTIPLIER);
    }

    public BrassFluidTankBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntityTypes.BRASS_FLUID_TANK.get(), pos, state);
        boiler = new ModBoilerData(HEAT_MULTIPLIER);
    }

    /** Width override. Allows up to 5. */
    public int getMaxWidth() {
        return MAX_TANK_SIZE;
    }

    /** Maximum tank height in blocks. */
    public static int maxHeight() {
        return 50;
    }

    /** Length-axis limit. Y uses {@link #maxHeight()}, others use MAX_TANK_SIZE. */
    @Override
    public int getMaxLength(Direction.Axis axis, int width) {
        // With a width of 5 and a height of 50, a single tank can span up to 1250 blocks.
        if (axis == Direction.Axis.Y) return maxHeight();
        return getMaxWidth();
    }

    public int getPerBlockCapacity() {
        return getCapacityMultiplier() * CAPACITY_MULTIPLIER;
    }

    /** Static form of {@link #getPerBlockCapacity()}. */
    public static int getStaticPerBlockCapacity() {
        // Gives the same value as the instance method, for callers that have no block entity.
        return FluidTankBlockEntity.getCapacityMultiplier() * CAPACITY_MULTIPLIER;
    }

    @Override
    protected SmartFluidTank createInventory() {
        // The starting capacity is one block's worth; applyFluidTankSize and read later scale it
        // to the full multiblock.
        return new SmartFluidTank(getPerBlockCapacity(), this::onFluidStackChanged);
    }

    @Override
    protected void onFluidStackChanged(FluidStack newFluidStack) {
        // When light level, orientation and lit rows are unchanged, only sync and update the
        // fill level instead of running the full stock refresh.
        if (!hasLevel())
            return;
        FluidType attributes = newFluidStack.getFluid()
                .getFluidType();
        // Scales the fluid's light level down; for example, a light level of 15 gives 12 (15 / 1.2
        // = 12.5, truncated).
        int luminosity = (int) (attributes.getLightLevel(newFluidStack) / 1.2f);
        boolean reversed = attributes.isLighterThanAir();
        // Create lights the rows up to the fluid surface, so a fill that moves it needs the
        // refresh.
        int litRows = (int) (getFillState() * height) + 1;
        // A change to any of them needs the full stock refresh; otherwise only sync and the fill
        // animation are updated.
        if (luminosity == cmft_lastLuminosity && reversed == cmft_lastReversed && litRows == cmft_lastLitRows) {
            // Only the server marks the block dirty and sends a sync packet.
            if (!level.isClientSide) {
                setChanged();
                sendData();
            }
            // Virtual tanks get no sync packets, so their fill animation is started or steered
            // here, as in read.
            if (isVirtual()) {
                if (getFluidLevel() == null)
                    setFluidLevel(LerpedFloat.linear()
                            .startWithValue(getFillState()));
                getFluidLevel().chase(getFillState(), 0.5, LerpedFloat.Chaser.EXP);
            }
            return;
        }
        // The caches are updated before the parent runs, so the next change with the same values
        // takes the short path.
        cmft_lastLuminosity = luminosity;
        cmft_lastReversed = reversed;
        cmft_lastLitRows = litRows;
        super.onFluidStackChanged(newFluidStack);
    }

    @Override
    public void applyFluidTankSize(int blocks) {
        // Blocks joined by a resize have no light yet, so the next fluid change takes the full
        // refresh.
        cmft_lastLuminosity = -1;
        LongFluidTank longTank = (LongFluidTank) tankInventory;
        // The multiplication is done in long, so a large per-block capacity times a large block
        // count cannot overflow int.
        longTank.setActualCapacity((long) blocks * getPerBlockCapacity());
        // If the new capacity is smaller than current contents, drain the overflow.
        long overflow = longTank.getActualAmount() - longTank.getActualCapacity();
        if (overflow > 0) {
            // drain takes an int, so a larger overflow is clamped and drained only in part.
            tankInventory.drain((int) Math.min(overflow, Integer.MAX_VALUE), IFluidHandler.FluidAction.EXECUTE);
        }
        forceFluidLevelUpdate = true;
    }

    @Override
    public int getTankSize(int tank) {
        // Returns one block's capacity whatever the tank index is, not the capacity of the whole
        // multiblock.
        return getPerBlockCapacity();
    }

    public float getFillState() {
        LongFluidTank longTank = (LongFluidTank) tankInventory;
        long amount = longTank.getActualAmount();
        long capacity = longTank.getActualCapacity();
        // Guards the division when the capacity is zero or negative.
        if (capacity <= 0)
            return 0;
        // Divides as double to keep precision for long values; for example, 8000 / 16000 gives
        // 0.5.
        return (float) ((double) amount / capacity);
    }

    /**
     * On controllers, sets the actual capacity to totalTankSize * perBlockCapacity,
     * drains any overflow and, for client packets, updates the fill level.
     */
    @Override
    protected void read(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
        // The parent restores the tank data first, and the capacity is then rebuilt from the
        // loaded tank size.
        super.read(compound, registries, clientPacket);
        if (isController()) {
            LongFluidTank longTank = (LongFluidTank) tankInventory;
            longTank.setActualCapacity((long) getTotalTankSize() * getPerBlockCapacity());
            if (longTank.getActualCapacity() < longTank.getActualAmount()) {
                // Overflow is drained the same way as in applyFluidTankSize, clamped to int.
                tankInventory.drain(
                        (int) Math.min(longTank.getActualAmount() - longTank.getActualCapacity(), Integer.MAX_VALUE),
                        IFluidHandler.FluidAction.EXECUTE);
            }
            // Only client packets drive the fill animation; when no LerpedFloat exists yet, it
            // starts at the current fill so it does not animate up from zero.
            if (clientPacket) {
                float fillState = getFillState();
                if (getFluidLevel() == null)
                    setFluidLevel(LerpedFloat.linear()
                            .startWithValue(fillState));
                getFluidLevel().chase(fillState, 0.5, LerpedFloat.Chaser.EXP);
            }
        }
    }

    /**
     * Sets the window shape of every outer tank block. Glass states 2 and 3 use the
     * special glass shapes; otherwise wide tanks get a centred window strip on each side.
     */
    @Override
    public void setWindows(boolean window) {
        this.window = window;
        GlassStateAccessor accessor = (GlassStateAccessor) this;
        int glassState = accessor.getGlassState();
        // Special glass applies only while windows are on, so turning windows off still gives
        // plain shapes.
        boolean useSpecialGlass = window && (glassState == 2 || glassState == 3);
        FluidTankBlock.Shape specialShape = useSpecialGlass
                ? FluidTankBlock.Shape.valueOf(glassState == 3 ? "SUPER_GLASS" : "MORE_GLASS")
                : null;
        // Walks every position of the width × width × height box, starting at the controller's
        // worldPosition.
        for (int yOffset = 0; yOffset < height; ++yOffset) {
            for (int xOffset = 0; xOffset < width; ++xOffset) {
                for (int zOffset = 0; zOffset < width; ++zOffset) {
                    // Skip interior of large solid tanks (not visible anyway).
                    if (width > 2 && xOffset > 0 && xOffset < width - 1 && zOffset > 0 && zOffset < width - 1 && yOffset > 0
                            && yOffset < height - 1)
                        continue;
                    BlockPos pos = worldPosition.offset(xOffset, yOffset, zOffset);
                    BlockState blockState = level.getBlockState(pos);
                    // Positions in the box that are not tank blocks are left alone.
                    if (!FluidTankBlock.isTank(blockState))
                        continue;
                    FluidTankBlock.Shape shape;
                    if (useSpecialGlass) {
                        shape = specialShape;
                    } else if (!window) {
                        shape = FluidTankBlock.Shape.PLAIN;
                    } else if (width == 1) {
                        shape = FluidTankBlock.Shape.WINDOW;
                    } else if (width == 2) {
                        if (xOffset == 0 && zOffset == 0)
                            shape = FluidTankBlock.Shape.WINDOW_NW;
                        else if (xOffset == 0 && zOffset == 1)
                            shape = FluidTankBlock.Shape.WINDOW_SW;
                        else if (xOffset == 1 && zOffset == 0)
                            shape = FluidTankBlock.Shape.WINDOW_NE;
                        else
                            shape = FluidTankBlock.Shape.WINDOW_SE;
                    } else {
                        // Centre a window strip of perSide blocks on each outer face.
                        int perSide = Math.round(width / 3.0F) + Math.round(width % 3 / 2.0F);
                        int start = (width - perSide) / 2;
                        boolean onNorth = zOffset == 0 && xOffset >= start && xOffset < start + perSide;
                        boolean onSouth = zOffset == width - 1 && xOffset >= start && xOffset < start + perSide;
                        boolean onWest = xOffset == 0 && zOffset >= start && zOffset < start + perSide;
                        boolean onEast = xOffset == width - 1 && zOffset >= start && zOffset < start + perSide;
                        // Edge blocks outside every strip, including corners whose axes fall
                        // outside start, stay plain.
                        if (!onNorth && !onSouth && !onWest && !onEast)
                            shape = FluidTankBlock.Shape.PLAIN;
                        else
                            shape = FluidTankBlock.Shape.WINDOW;
                    }
                    FluidTankBlock.Shape current = blockState.getValue(FluidTankBlock.SHAPE);
                    // Only blocks whose shape really changes are rewritten, so unchanged blocks
                    // cause no block updates or light checks.
                    if (current != shape) {
                        level.setBlock(pos, blockState.setValue(FluidTankBlock.SHAPE, shape), 22);
                        level.getChunkSource()
                                .getLightEngine()
                                .checkBlock(pos);
                    }
                }
            }
        }
        // Syncs once after the whole box has been processed.
        sendData();
    }

    /**
     * Amounts of 10,000,000 mB or more are shown in buckets. For example, 12,500,000 mB formats as
     * "12,500.000", loses its trailing zeros to give "12,500.", and then loses the separator to
     * give "12,500 B". Smaller amounts stay in grouped millibuckets.
     */
    private static String fmt(long mb) {
        if (mb >= 10_000_000L) {
            String s = String.format("%,.3f", mb / 1000.0);
            s = s.replaceAll("0+$", "")
                    .replaceAll("\\Q" + DecimalFormatSymbols.getInstance().getDecimalSeparator() + "\\E$", "");
            return s + " B";
        }
        return String.format("%,d", mb) + " mB";
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        // With no controller the method adds nothing and reports false.
        FluidTankBlockEntity controllerBE = getControllerBE();
        if (controllerBE == null)
            return false;

        // Boiler info takes priority
        if (controllerBE.boiler.addToGoggleTooltip(tooltip, isPlayerSneaking, controllerBE.getTotalTankSize()))
            return true;

        // Goes through the capability registered above, so the handler comes from the controller's
        // position.
        IFluidHandler handler = level.getCapability(Capabilities.FluidHandler.BLOCK, controllerBE.getBlockPos(), null);
        if (handler == null || handler.getTanks() == 0)
            return false;

        // A LongFluidTank reports full long values; any other handler falls back to the int amount
        // and capacity of tank 0.
        boolean isLong = handler instanceof LongFluidTank;
        long actualAmount = isLong
                ? ((LongFluidTank) handler).getActualAmount()
                : handler.getFluidInTank(0).getAmount();
        long actualCapacity = isLong
                ? ((LongFluidTank) handler).getActualCapacity()
                : handler.getTankCapacity(0);
        FluidStack fluidStack = handler.getFluidInTank(0);
        CreateLang.translate("gui.goggles.fluid_container")
                .forGoggles(tooltip);
        // An empty tank lists only its capacity, under the capacity label.
        if (!fluidStack.isEmpty()) {
            CreateLang.fluidName(fluidStack)
                    .style(ChatFormatting.GRAY)
                    .forGoggles(tooltip, 1);
            CreateLang.builder()
                    .add(Component.literal(fmt(actualAmount))
                            .withStyle(ChatFormatting.GOLD))
                    .text(ChatFormatting.GRAY, " / ")
                    .add(Component.literal(fmt(actualCapacity))
                            .withStyle(ChatFormatting.DARK_GRAY))
                    .forGoggles(tooltip, 1);
        } else {
            CreateLang.translate("gui.goggles.fluid_container.capacity")
                    .add(Component.literal(fmt(actualCapacity))
                            .withStyle(ChatFormatting.GOLD))
                    .style(ChatFormatting.GRAY)
                    .forGoggles(tooltip, 1);
        }
        return true;
    }
}
