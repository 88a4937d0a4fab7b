/*
 * Implements a silver tier of Create's multiblock fluid tank, with larger size limits, triple
 * per-block capacity, a stronger boiler and long-sized capacity tracking through LongFluidTank.
 * Fluid-handler queries from any block of the tank are routed to the controller's boiler or tank
 * inventory. Resizing and NBT reads recompute the long capacity and drain any excess. getFillState
 * feeds both the rendered fluid level and the lit-row count that decides when the costly light
 * refresh runs. setWindows rewrites block shapes across the whole multiblock, and the goggle
 * tooltip formats long amounts itself.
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
 * Silver fluid tank block entity.
 *
 * Extends Create's {@link FluidTankBlockEntity}:
 * - Max width 7, max height 50
 * - 3× per-block capacity
 * - 2.25× boiler heat multiplier
 * - Supports Glass and Super Glass window shapes
 * - Capability registered via {@link #registerCapabilities}
 *
 * Also overrides the fluid-level sync to always read from {@code LongFluidTank}
 * capacity instead of the int-sized tank values.
 */
public class SilverFluidTankBlockEntity extends FluidTankBlockEntity {

    /**
     * Used both as the maximum width and as the maximum horizontal length on the X and Z axes.
     */
    private static final int   MAX_TANK_SIZE           = 7;
    /**
     * Scales Create's configured per-block capacity; with a base of 8,000 mB, each silver block
     * would hold 24,000 mB.
     */
    private static final int   CAPACITY_MULTIPLIER      = 3;
    /**
     * Passed to ModBoilerData by both constructors, replacing the boiler the superclass creates.
     */
    private static final float HEAT_MULTIPLIER          = 2.25f;

    /** Registers the fluid handler capability for silver tanks. */
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // Every block of the multiblock answers with the controller's handler, so inserting or
        // extracting at any block reaches the one shared inventory.
        event.registerBlockEntity(
            Capabilities.FluidHandler.BLOCK,
            ModBlockEntityTypes.SILVER_FLUID_TANK.get(),
            (blockEntity, context) -> {
                // The cast relies on this provider being registered only for the silver tank type.
                SilverFluidTankBlockEntity be = (SilverFluidTankBlockEntity) blockEntity;
                if (be.isController()) {
                    // An active boiler exposes its own handler instead of the tank body.
                    if (be.boiler.isActive()) return be.boiler.createHandler();
                    return be.getTankInventory();
                } else {
                    FluidTankBlockEntity controller = be.getControllerBE();
                    if (controller != null) {
                        if (controller.boiler.isActive()) return controller.boiler.createHandler();
                        return controller.getTankInventory();
                    }
                    return new FluidTank(0); // empty handler when no controller is found
                }
            }
        );
    }

    public SilverFluidTankBlockEntity(BlockEntityType<?> type, BlockPos pos,
                                      BlockState state) {
        super(type, pos, state);
        // Replace the boiler created by the super constructor with one using
        // this tier's heat multiplier.
        boiler = new ModBoilerData(HEAT_MULTIPLIER);
    }

    /**
     * Same setup as the other constructor, using the registered silver tank type.
     */
    public SilverFluidTankBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntityTypes.SILVER_FLUID_TANK.get(), pos, state);
        boiler = new ModBoilerData(HEAT_MULTIPLIER);
    }

    // ── Dimension constants ───────────────────────────────────────────────────

    @Override
    public int getMaxWidth() { return MAX_TANK_SIZE; }

    /**
     * Maximum tank height in blocks.
     */
    public static int maxHeight() { return 50; }

    // ── Capacity formula ─────────────────────────────────────────────────────

    @Override
    public int getMaxLength(Direction.Axis axis, int width) {
        // Width is ignored: vertical runs allow up to 50 blocks and horizontal runs up to 7.
        if (axis == Direction.Axis.Y) return maxHeight();
        return getMaxWidth();
    }

    /**
     * Computed on every call, so a change to Create's capacity config takes effect on the next
     * resize or read.
     */
    public int getPerBlockCapacity() {
        return FluidTankBlockEntity.getCapacityMultiplier() * CAPACITY_MULTIPLIER;
    }

    /**
     * Same formula as getPerBlockCapacity, for callers that have no instance.
     */
    public static int getStaticPerBlockCapacity() {
        return FluidTankBlockEntity.getCapacityMultiplier() * CAPACITY_MULTIPLIER;
    }

    // ── Tank inventory ───────────────────────────────────────────────────────

    @Override
    protected SmartFluidTank createInventory() {
        // Starts at one block's capacity; applyFluidTankSize and read later set the real
        // multiblock capacity.
        return new SmartFluidTank(getPerBlockCapacity(), this::onFluidStackChanged);
    }

    /**
     * Skips the superclass's full update, including its lighting work, when luminosity, direction
     * and lit-row count all match the last full update; otherwise it records them and delegates.
     */
    @Override
    protected void onFluidStackChanged(FluidStack newFluidStack) {
        if (!hasLevel()) return;
        FluidType attributes = newFluidStack.getFluid().getFluidType();
        // The light level is scaled down and truncated, so a fluid of light 15 gives (int) 12.5 =
        // 12.
        int luminosity = (int) (attributes.getLightLevel(newFluidStack) / 1.2f);
        boolean reversed = attributes.isLighterThanAir();
        // Create lights the rows up to the fluid surface, so a fill that moves it needs the
        // refresh.
        int litRows = (int) (getFillState() * height) + 1;

        if (luminosity == cmft_lastLuminosity && reversed == cmft_lastReversed && litRows == cmft_lastLitRows) {
            // Even on the fast path, the server still marks the block dirty and syncs the new
            // amount to clients.
            if (!level.isClientSide) {
                setChanged();
                sendData();
            }
            // Virtual instances receive no client packets, so they animate their own level here,
            // creating it on first use.
            if (isVirtual()) {
                if (getFluidLevel() == null)
                    setFluidLevel(LerpedFloat.linear().startWithValue(getFillState()));
                getFluidLevel().chase(getFillState(), 0.5, LerpedFloat.Chaser.EXP);
            }
            return;
        }

        // Light properties changed — let the superclass handle the update.
        cmft_lastLuminosity = luminosity;
        cmft_lastReversed   = reversed;
        cmft_lastLitRows    = litRows;
        super.onFluidStackChanged(newFluidStack);
    }

    /** Luminosity of the last seen fluid; -1 means "not yet initialised". */
    private int cmft_lastLuminosity = -1;
    /** Whether the last seen fluid was lighter-than-air. */
    private boolean cmft_lastReversed = false;
    /**
     * Lit-row count from the last full update; -1 can never match, because a computed count is at
     * least 1.
     */
    private int cmft_lastLitRows = -1;

    // ── Capacity update — uses (long) blocks * long per-block ────────────────

    @Override
    public void applyFluidTankSize(int blocks) {
        // Blocks joined by a resize have no light yet, so the next fluid change takes the full
        // refresh.
        cmft_lastLuminosity = -1;
        // Multiplying in long keeps large tanks from overflowing int, such as 7 × 7 × 50 = 2,450
        // blocks times the per-block capacity.
        LongFluidTank longTank = (LongFluidTank) tankInventory;
        longTank.setActualCapacity((long) blocks * getPerBlockCapacity());
        // When the shrunken capacity is below the stored amount, the excess is drained, and one
        // drain call removes at most Integer.MAX_VALUE mB.
        long overflow = longTank.getActualAmount() - longTank.getActualCapacity();
        if (overflow > 0)
            tankInventory.drain((int) Math.min(overflow, Integer.MAX_VALUE), IFluidHandler.FluidAction.EXECUTE);
        forceFluidLevelUpdate = true;
    }

    /**
     * Reports one block's capacity whatever the tank index is.
     */
    @Override
    public int getTankSize(int tank) { return getPerBlockCapacity(); }

    // ── getFillState — overflow-safe long division ────────────────────────────

    @Override
    public float getFillState() {
        // Divides in double so that long amounts near their limits keep their precision; for
        // example, 36,000 of 72,000 gives 0.5, and a capacity of zero or less gives 0.
        LongFluidTank longTank = (LongFluidTank) tankInventory;
        long amount   = longTank.getActualAmount();
        long capacity = longTank.getActualCapacity();
        if (capacity <= 0) return 0;
        return (float)((double) amount / capacity);
    }

    // ── NBT read — reads actual long capacity ────────────────────────────────

    @Override
    protected void read(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
        // The superclass read runs first; the controller then overrides the capacity with the long
        // product of total blocks and per-block capacity, draining any excess as
        // applyFluidTankSize does.
        super.read(compound, registries, clientPacket);
        if (isController()) {
            LongFluidTank longTank = (LongFluidTank) tankInventory;
            longTank.setActualCapacity((long) getTotalTankSize() * getPerBlockCapacity());
            if (longTank.getActualCapacity() < longTank.getActualAmount())
                tankInventory.drain(
                    (int) Math.min(longTank.getActualAmount() - longTank.getActualCapacity(), Integer.MAX_VALUE),
                    IFluidHandler.FluidAction.EXECUTE);
            // Client packets ease the rendered level toward the new fill state, creating the level
            // on first use.
            if (clientPacket) {
                float fillState = getFillState();
                if (getFluidLevel() == null)
                    setFluidLevel(LerpedFloat.linear().startWithValue(fillState));
                getFluidLevel().chase(fillState, 0.5, LerpedFloat.Chaser.EXP);
            }
        }
    }

    // ── Window shape — support our GlassState (2=Glass, 3=Super Glass) ───────

    @Override
    public void setWindows(boolean window) {
        this.window = window;
        GlassStateAccessor accessor = (GlassStateAccessor) this;
        // A glass state of 2 or 3 replaces the normal window layout with one glass shape on every
        // outer block.
        int glassState = accessor.getGlassState();

        boolean useSpecialGlass = window && (glassState == 2 || glassState == 3);
        // The enum constant is looked up by name: SUPER_GLASS for state 3 and MORE_GLASS for state
        // 2.
        FluidTankBlock.Shape specialShape = useSpecialGlass
                ? FluidTankBlock.Shape.valueOf(glassState == 3 ? "SUPER_GLASS" : "MORE_GLASS")
                : null;

        for (int yOffset = 0; yOffset < height; yOffset++) {
            for (int xOffset = 0; xOffset < width; xOffset++) {
                for (int zOffset = 0; zOffset < width; zOffset++) {

                    // Interior blocks are skipped; only tanks wider than 2 have any, and in a
                    // 3×3×3 tank only the block at offset (1,1,1) is left out.
                    if (!(width > 2 && xOffset > 0 && xOffset < width - 1
                            && zOffset > 0 && zOffset < width - 1
                            && yOffset > 0 && yOffset < height - 1)) {

                        BlockPos pos = worldPosition.offset(xOffset, yOffset, zOffset);
                        BlockState blockState = level.getBlockState(pos);
                        // Positions that no longer hold a tank block are left untouched.
                        if (!FluidTankBlock.isTank(blockState)) continue;

                        FluidTankBlock.Shape shape;
                        if (useSpecialGlass) {
                            shape = specialShape;
                        } else if (window) {
                            if (width == 1) {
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
                                // Windows cover a centred span on each side; width 3 gives 1 + 0 =
                                // 1 block from start 1, width 5 gives 2 + 1 = 3 from start 1, and
                                // width 7 gives 2 + 1 = 3 from start 2.
                                int perSide = Math.round(width / 3f)
                                        + Math.round((width % 3) / 2f);
                                int start = (width - perSide) / 2;

                                boolean onNorth =
                                    zOffset == 0
                                    && xOffset >= start && xOffset < start + perSide;
                                boolean onSouth =
                                    zOffset == width - 1
                                    && xOffset >= start && xOffset < start + perSide;
                                boolean onWest =
                                    xOffset == 0
                                    && zOffset >= start && zOffset < start + perSide;
                                boolean onEast =
                                    xOffset == width - 1
                                    && zOffset >= start && zOffset < start + perSide;

                                // The span applies at every height, so each side gets a vertical
                                // strip of window blocks.
                                shape = (onNorth || onSouth || onWest || onEast)
                                    ? FluidTankBlock.Shape.WINDOW
                                    : FluidTankBlock.Shape.PLAIN;
                            }
                        } else {
                            shape = FluidTankBlock.Shape.PLAIN;
                        }

                        FluidTankBlock.Shape current = blockState.getValue(FluidTankBlock.SHAPE);
                        // Writing only changed shapes avoids block updates and light rechecks for
                        // blocks that are already correct.
                        if (current != shape) {
                            level.setBlock(pos,
                                blockState.setValue(FluidTankBlock.SHAPE, shape), 22);
                            // The light engine rechecks the position because the shape change may
                            // alter how light passes through the block.
                            level.getChunkSource().getLightEngine().checkBlock(pos);
                        }
                    }
                }
            }
        }

        // Sent once after the whole loop, so clients receive the new window flag in a single
        // update.
        sendData();
    }

    // ── Goggle tooltip — long-aware amount formatting ────────────────────────

    private static String fmt(long mb) {
        // From 10,000,000 mB up: show buckets (1 B = 1,000 mB)
        if (mb >= 10_000_000L) {
            // For example, 12,345,678 mB becomes "12,345.678 B", and 10,000,000 mB becomes
            // "10,000.000", is trimmed to "10,000" and is shown as "10,000 B".
            String s = String.format("%,.3f", mb / 1_000.0);
            // Trailing zeros are stripped first, then a bare decimal separator of the default
            // locale, which is the locale String.format used.
            s = s.replaceAll("0+$", "")
                    .replaceAll("\\Q" + DecimalFormatSymbols.getInstance().getDecimalSeparator() + "\\E$", ""); // strip trailing zeros
            return s + " B";
        }
        // Below that: show full comma-separated mB
        return String.format("%,d", mb) + " mB";
    }

    /**
     * The boiler's tooltip, when it adds one, replaces the fluid lines; otherwise the fluid is
     * read through the same capability that registerCapabilities provides at the controller.
     */
    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        FluidTankBlockEntity controllerBE = getControllerBE();
        if (controllerBE == null) return false;
        if (controllerBE.boiler.addToGoggleTooltip(tooltip, isPlayerSneaking, controllerBE.getTotalTankSize()))
            return true;

        IFluidHandler handler = level.getCapability(
            Capabilities.FluidHandler.BLOCK, controllerBE.getBlockPos(), null);
        if (handler == null || handler.getTanks() == 0) return false;

        // Read actual long amounts when the handler provides them
        boolean isLong = handler instanceof LongFluidTank;
        // Handlers without long support fall back to their int amount and capacity from tank 0.
        long actualAmount   = isLong ? ((LongFluidTank) handler).getActualAmount()
                                     : handler.getFluidInTank(0).getAmount();
        long actualCapacity = isLong ? ((LongFluidTank) handler).getActualCapacity()
                                     : handler.getTankCapacity(0);

        FluidStack fluidStack = handler.getFluidInTank(0);
        CreateLang.translate("gui.goggles.fluid_container").forGoggles(tooltip);

        // A filled tank shows the fluid name and amount over capacity, while an empty one shows
        // only its capacity.
        if (!fluidStack.isEmpty()) {
            // Fluid name on its own indented line
            CreateLang.fluidName(fluidStack)
                .style(ChatFormatting.GRAY)
                .forGoggles(tooltip, 1);
            // Amount / capacity on its own indented line — amount in gold, capacity in dark grey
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
}
