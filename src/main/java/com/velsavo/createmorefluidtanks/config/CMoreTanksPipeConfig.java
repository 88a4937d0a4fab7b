/*
 * Defines a config spec with a propagation multiplier and a flow multiplier for each of six fluid
 * pipe materials. Every value is registered on one shared builder with its comment, key, default
 * and an allowed range of 0.1 to 100.0. SPEC is built from that builder after all of them.
 */
package com.velsavo.createmorefluidtanks.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public class CMoreTanksPipeConfig {
    /**
     * Every define call below goes through this builder, so the order of the fields sets the order
     * of the entries in the spec.
     */
    public static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * The 0.1 floor keeps every multiplier above zero. A loaded value outside 0.1 to 100.0 fails
     * the range check and is corrected to its default.
     */
    public static final ModConfigSpec.DoubleValue BRASS_PROPAGATION  = BUILDER.comment("Brass fluid pipe propagation multiplier").defineInRange("brassPropagationMultiplier", 1.2, 0.1, 100.0);
    public static final ModConfigSpec.DoubleValue BRASS_FLOW         = BUILDER.comment("Brass fluid pipe flow multiplier").defineInRange("brassFlowMultiplier", 1.75, 0.1, 100.0);
    public static final ModConfigSpec.DoubleValue SILVER_PROPAGATION = BUILDER.comment("Silver fluid pipe propagation multiplier").defineInRange("silverPropagationMultiplier", 2.00, 0.1, 100.0);
    public static final ModConfigSpec.DoubleValue SILVER_FLOW        = BUILDER.comment("Silver fluid pipe flow multiplier").defineInRange("silverFlowMultiplier", 2.25, 0.1, 100.0);
    public static final ModConfigSpec.DoubleValue STURDY_PROPAGATION = BUILDER.comment("Sturdy fluid pipe propagation multiplier").defineInRange("sturdyPropagationMultiplier", 1.50, 0.1, 100.0);
    public static final ModConfigSpec.DoubleValue STURDY_FLOW        = BUILDER.comment("Sturdy fluid pipe flow multiplier").defineInRange("sturdyFlowMultiplier", 1.25, 0.1, 100.0);

    /**
     * These two materials trade flow for reach. Their propagation defaults of 8 and 10 sit far
     * above the others, while their flow defaults of 0.75 and 0.4 fall below 1.
     */
    public static final ModConfigSpec.DoubleValue ROSE_GOLD_PROPAGATION = BUILDER.comment("Rose gold fluid pipe propagation multiplier").defineInRange("roseGoldPropagationMultiplier", 8.00, 0.1, 100.0);
    public static final ModConfigSpec.DoubleValue ROSE_GOLD_FLOW        = BUILDER.comment("Rose gold fluid pipe flow multiplier").defineInRange("roseGoldFlowMultiplier", 0.75, 0.1, 100.0);
    public static final ModConfigSpec.DoubleValue AMETHYST_PROPAGATION  = BUILDER.comment("Amethyst fluid pipe propagation multiplier").defineInRange("amethystPropagationMultiplier", 10.00, 0.1, 100.0);
    public static final ModConfigSpec.DoubleValue AMETHYST_FLOW         = BUILDER.comment("Amethyst fluid pipe flow multiplier").defineInRange("amethystFlowMultiplier", 0.40, 0.1, 100.0);

    /**
     * Static fields initialize in textual order, so build must stay after every define above. A
     * value defined below this line would not belong to SPEC.
     */
    public static final ModConfigSpec SPEC                        = BUILDER.build();

}
