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

public class RoseGoldFluidTankBlockEntity extends FluidTankBlockEntity {

    // Extended limits: max 15 wide
    private static final int MAX_TANK_SIZE = 15;

    // Multiplier on the base per-block capacity
    private static final int CAPACITY_MULTIPLIER = 5;

    // Heat multiplier passed to the boiler
    private static final float HEAT_MULTIPLIER = 0.75f;

    public RoseGoldFluidTankBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        // Both constructors must swap in ModBoilerData so the boiler gets the 0.75 heat multiplier
        // whichever constructor is used.
        boiler = new ModBoilerData(HEAT_MULTIPLIER); // key: pass heat multiplier to boiler
    }

    public RoseGoldFluidTankBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntityTypes.ROSE_GOLD_FLUID_TANK.get(), pos, state);
        boiler = new ModBoilerData(HEAT_MULTIPLIER); // key: pass heat multiplier to boiler
    }

    // Expose limits for validation and placement calculations
    @Override
    public int getMaxWidth() {
        return MAX_TANK_SIZE; // 15
    }

    /**
     * Height limit is fixed at 100 and static, so it can be read without an instance.
     */
    public static int maxHeight() {
        return 100;
    }

    @Override
    public int getMaxLength(Direction.Axis axis, int width) {
        if (axis == Direction.Axis.Y)
            return maxHeight();
        return getMaxWidth();
    }

    // Capacity per tank block
    public int getPerBlockCapacity() {
        // The product is computed in long and then narrowed to int. For example, a base of 1000
        // gives 5000 per block.
        return (int) (CAPACITY_MULTIPLIER * (long) getCapacityMultiplier());
    }

    public static int getStaticPerBlockCapacity() {
        // Same product as getPerBlockCapacity, for callers without an instance; here it is
        // multiplied in int.
        return CAPACITY_MULTIPLIER * FluidTankBlockEntity.getCapacityMultiplier();
    }

    @Override
    protected SmartFluidTank createInventory() {
        // Starts at one block's capacity; applyFluidTankSize later sets the real multiblock
        // capacity.
        return new SmartFluidTank(getPerBlockCapacity(), this::onFluidStackChanged);
    }

    // Skips the full parent update when light level, direction and lit rows are unchanged
    private int cmft_lastLuminosity = -1;
    private boolean cmft_lastReversed = false;
    private int cmft_lastLitRows = -1;

    @Override
    protected void onFluidStackChanged(FluidStack newFluidStack) {
        // With no level there is nothing to sync or relight.
        if (!hasLevel())
            return;

        // Calculate luminosity 
        FluidType attributes = newFluidStack.getFluid().getFluidType();
        // The fluid's light level is scaled down and truncated, so 15 becomes 12.
        int luminosity = (int) ((float) attributes.getLightLevel(newFluidStack) / 1.2f);
        boolean reversed = attributes.isLighterThanAir();
        // Create lights the rows up to the fluid surface, so a fill that moves it needs the
        // refresh.
        int litRows = (int) (getFillState() * height) + 1;

        // Cmft Check if luminosity, reversed state or lit rows changed
        if (luminosity == cmft_lastLuminosity && reversed == cmft_lastReversed && litRows == cmft_lastLitRows) {
            // Unchanged light: only sync and animate the fill level
            if (!level.isClientSide) {
                setChanged();
                sendData();
            }
            // Virtual tanks animate here directly; the lerp is created on first use at the current
            // fill.
            if (isVirtual()) {
                if (getFluidLevel() == null)
                    setFluidLevel(LerpedFloat.linear().startWithValue(getFillState()));
                getFluidLevel().chase(getFillState(), 0.5, LerpedFloat.Chaser.EXP);
            }
            return;
        }

        cmft_lastLuminosity = luminosity;
        cmft_lastReversed = reversed;
        cmft_lastLitRows = litRows;
        super.onFluidStackChanged(newFluidStack);
    }

    // Fluid, giant tanks
    @Override
    public void applyFluidTankSize(int blocks) {
        // Blocks joined by a resize have no light yet, so the next fluid change takes the full
        // refresh.
        cmft_lastLuminosity = -1;
        // cast to LongFluidTank and correctly use it
        LongFluidTank longTank = (LongFluidTank) tankInventory;
        // Multiplied in long, so a 15x15x100 tank (22500 blocks) cannot overflow int here.
        longTank.setActualCapacity((long) blocks * getPerBlockCapacity());
        long overflow = longTank.getActualAmount() - longTank.getActualCapacity();
        if (overflow > 0L) {
            // drain signature: drain(int amount, FluidAction action) returns FluidStack
            tankInventory.drain((int) Math.min(overflow, Integer.MAX_VALUE), IFluidHandler.FluidAction.EXECUTE);
        }
        // Makes the displayed fill level refresh after the resize.
        forceFluidLevelUpdate = true;
    }

    @Override
    public int getTankSize(int tank) {
        // Every tank index reports one block's capacity, not the multiblock total.
        return getPerBlockCapacity();
    }

    // Ratio based on long actual amounts (handles >24-bit precisely)
    @Override
    public float getFillState() {
        // cast to LongFluidTank and correctly use it
        LongFluidTank longTank = (LongFluidTank) tankInventory;
        long amount = longTank.getActualAmount();
        long capacity = longTank.getActualCapacity();
        // Zero capacity reports empty rather than NaN or Infinity from the division.
        if (capacity <= 0L)
            return 0f;
        // Dividing in double keeps amounts above float's 24-bit precision from rounding the ratio.
        return (float) ((double) amount / capacity);
    }

    // Client read parity with capacity logic using getPerBlockCapacity()
    @Override
    protected void read(CompoundTag compound, HolderLookup.Provider registries,
            boolean clientPacket) {
        super.read(compound, registries, clientPacket);
        // Only the controller recomputes capacity from the total tank size, and only it trims
        // excess fluid.
        if (isController()) {
            // cast to LongFluidTank and correctly use it
            LongFluidTank longTank = (LongFluidTank) tankInventory;
            longTank.setActualCapacity((long) getTotalTankSize() * getPerBlockCapacity());
            if (longTank.getActualCapacity() < longTank.getActualAmount()) {
                tankInventory.drain(
                        (int) Math.min(longTank.getActualAmount() - longTank.getActualCapacity(), Integer.MAX_VALUE),
                        IFluidHandler.FluidAction.EXECUTE);
            }
            // Client packets start or chase the fill animation towards the synced fill state.
            if (clientPacket) {
                float fillState = getFillState();
                if (getFluidLevel() == null)
                    setFluidLevel(LerpedFloat.linear().startWithValue(fillState));
                getFluidLevel().chase(fillState, 0.5, LerpedFloat.Chaser.EXP);
            }
        }
    }

    @Override
    public void setWindows(boolean window) {
        this.window = window;

        // If not a window, all blocks stay plain
        // If a window, 
        // - 1x1: window block in all 4 directions
        // - 2x2: window blocks; each block has corner info for where the window is
        // - Large NxN: evenly sized windows centred on each side
        GlassStateAccessor accessor = (GlassStateAccessor) this;
        int glassState = accessor.getGlassState();
        // Glass state 3 selects SUPER_GLASS and 2 selects MORE_GLASS, and only when windows are
        // on. valueOf throws if Shape lacks these names.
        boolean useSpecialGlass = window && (glassState == 2 || glassState == 3);
        FluidTankBlock.Shape specialShape = useSpecialGlass ? FluidTankBlock.Shape.valueOf(glassState == 3 ? "SUPER_GLASS" : "MORE_GLASS") : null;

        // Offsets run from worldPosition, so this must be the controller at the tank's lowest
        // corner.
        for (int yOffset = 0; yOffset < height; yOffset++) {
            for (int xOffset = 0; xOffset < width; xOffset++) {
                for (int zOffset = 0; zOffset < width; zOffset++) {

                    // offsets relative to controller
                    // interior blocks of a large tank are skipped
                    if (width > 2 && xOffset > 0 && xOffset < width - 1 && zOffset > 0 && zOffset < width - 1
                            && yOffset > 0 && yOffset < height - 1)
                        continue;

                    BlockPos pos = worldPosition.offset(xOffset, yOffset, zOffset);
                    BlockState blockState = level.getBlockState(pos);

                    if (!FluidTankBlock.isTank(blockState))
                        continue;

                    FluidTankBlock.Shape shape;

                    // Special tank block that use short or super glass
                    if (useSpecialGlass) {
                        shape = specialShape;

                    } else if  (window) {
                        // 1x1xN tank: all 4 directions windows
                        if (width == 1) {
                            shape = FluidTankBlock.Shape.WINDOW;

                        } else if (width == 2) {
                            // 2x2xN tank: each block select corner positions to form the window
                            if (xOffset == 0 && zOffset == 0) shape = FluidTankBlock.Shape.WINDOW_NW;
                            else if (xOffset == 0 && zOffset == 1) shape = FluidTankBlock.Shape.WINDOW_SW;
                            else if (xOffset == 1 && zOffset == 0) shape = FluidTankBlock.Shape.WINDOW_NE;
                            else shape = FluidTankBlock.Shape.WINDOW_SE;

                        } else {
                            // Big tanks: same size of windows centred on each side
                            int perSide = Math.round(width / 3f) + Math.round((width % 3) / 2f);
                            int start = (width - perSide) / 2;

                            boolean onNorth = zOffset == 0 && xOffset >= start && xOffset < start + perSide;
                            boolean onSouth = zOffset == width - 1 && xOffset >= start && xOffset < start + perSide;
                            boolean onWest = xOffset == 0 && zOffset >= start && zOffset < start + perSide;
                            boolean onEast = xOffset == width - 1 && zOffset >= start && zOffset < start + perSide;

                            if (onNorth || onSouth || onWest || onEast) shape = FluidTankBlock.Shape.WINDOW;
                            else shape = FluidTankBlock.Shape.PLAIN;
                        }

                    } else shape = FluidTankBlock.Shape.PLAIN;

                    FluidTankBlock.Shape current = blockState.getValue(FluidTankBlock.SHAPE);
                    if (current != shape) {
                        // Flag 2 sends the change to clients, 4 skips client re-render, and 16
                        // skips neighbour shape updates. Neighbours are not notified.
                        level.setBlock(pos, blockState.setValue(FluidTankBlock.SHAPE, shape), 2 | 4 | 16);
                        // Light is rechecked only at blocks whose shape actually changed.
                        level.getChunkSource().getLightEngine().checkBlock(pos);
                    }
                }
            }
        }

        sendData();
    }

    private static String fmt(long mb) {
        // 12,345,678 mB shows as "12,345.678 B". Trailing zeros and a bare dot are stripped, so
        // 10,000,000 shows as "10,000 B".
        if (mb >= 10_000_000L) {  // large amounts are shown in buckets
            String s = String.format("%,.3f", mb / 1000.0);
            s = s.replaceAll("0+$", "")
                    .replaceAll("\\Q" + DecimalFormatSymbols.getInstance().getDecimalSeparator() + "\\E$", "");
            return s + " B";
        } else {
            return String.format("%,d", mb) + " mB";
        }
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        FluidTankBlockEntity vessel = getControllerBE();
        if (vessel == null)
            return false;
        
        // Try boiler first
        if (vessel.boiler.addToGoggleTooltip(tooltip, isPlayerSneaking, vessel.getTotalTankSize()))
            return true;

        // This resolves through the registered capability, so it can return the boiler's handler
        // or the controller's tank.
        IFluidHandler handler = level.getCapability(Capabilities.FluidHandler.BLOCK, vessel.getBlockPos(), null);
        if (handler == null || handler.getTanks() == 0)
            return false;

        // long math for >24-bit values
        boolean isLong = handler instanceof LongFluidTank;
        long actualAmount = isLong ? ((LongFluidTank) handler).getActualAmount() : handler.getFluidInTank(0).getAmount();
        long actualCapacity = isLong ? ((LongFluidTank) handler).getActualCapacity() : handler.getTankCapacity(0);
        FluidStack fluidStack = handler.getFluidInTank(0);

        CreateLang.translate("gui.goggles.fluid_container").forGoggles(tooltip);

        if (!fluidStack.isEmpty()) {
            CreateLang.fluidName(fluidStack)
                    .style(ChatFormatting.GRAY)
                    .forGoggles(tooltip, 1);

            CreateLang.builder()
                    .add(Component.literal(fmt(actualAmount)).withStyle(ChatFormatting.GOLD))
                    .text(ChatFormatting.GRAY, " / ")
                    .add(Component.literal(fmt(actualCapacity)).withStyle(ChatFormatting.DARK_GRAY))
                    .forGoggles(tooltip, 1);

        } else {
            CreateLang.translate("gui.goggles.fluid_container.capacity")
                    .add(Component.literal(fmt(actualCapacity)).withStyle(ChatFormatting.GOLD))
                    .style(ChatFormatting.GRAY)
                    .forGoggles(tooltip, 1);
        }

        return true;
    }

    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // Controllers serve the boiler handler when it is active and otherwise their own tank.
        // Other blocks delegate to the controller, and an orphan gets a zero-capacity tank rather
        // than null.
        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, ModBlockEntityTypes.ROSE_GOLD_FLUID_TANK.get(), (blockEntity, direction) -> {
            RoseGoldFluidTankBlockEntity be = (RoseGoldFluidTankBlockEntity) blockEntity;

            if (be.isController()) {
                if (be.boiler.isActive())
                    return be.boiler.createHandler();
                return be.getTankInventory();
            }

            // Other blocks route to the controller as last
            FluidTankBlockEntity controller = be.getControllerBE();
            if (controller != null) {
                if (controller.boiler.isActive())
                    return controller.boiler.createHandler();
                return controller.getTankInventory();
            }

            return new FluidTank(0);
        });
    }

}
