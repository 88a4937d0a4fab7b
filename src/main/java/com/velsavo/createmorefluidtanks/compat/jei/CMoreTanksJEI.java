/*
 * Hides two of this mod's crafting recipes from JEI's crafting category once the JEI runtime is
 * ready. Each recipe id is looked up in the client level's recipe manager, and only holders whose
 * value is a crafting recipe are kept. The kept holders are passed to JEI in one hide call.
 */
package com.velsavo.createmorefluidtanks.compat.jei;

import com.velsavo.createmorefluidtanks.CreateMoreFluidTanks;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;

@JeiPlugin
public class CMoreTanksJEI implements IModPlugin {
    @Override
    public ResourceLocation getPluginUid() {
        return CreateMoreFluidTanks.id("jei_plugin");
    }

    @Override
    public void onRuntimeAvailable(IJeiRuntime jeiRuntime) {
        IRecipeManager recipeManager = jeiRuntime.getRecipeManager();

        // Get vanilla recipe manager
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            CreateMoreFluidTanks.LOGGER.warn("JEI plugin: no level available, skipping recipe hide");
            return;
        }

        RecipeManager vanilla = mc.level.getRecipeManager();
        List<RecipeHolder<CraftingRecipe>> toHide = new ArrayList<>();

        // An id that is absent, or that names a recipe which is not a crafting recipe, is skipped
        // without notice, so the list can end up with zero, one or two entries.
        addIfCrafting(vanilla, CreateMoreFluidTanks.id("amethyst_fluid_tank"), toHide);
        addIfCrafting(vanilla, CreateMoreFluidTanks.id("amethyst_fluid_pipe"), toHide);

        // When nothing matched, JEI is not called and nothing is logged.
        if (!toHide.isEmpty()) {
            CreateMoreFluidTanks.LOGGER.info("Hiding {} amethyst recipes from JEI", toHide.size());
            recipeManager.hideRecipes(RecipeTypes.CRAFTING, toHide);
        }
    }

    /**
     * byKey returns a holder of a general recipe type. Once the instanceof check confirms the
     * value is a CraftingRecipe, the raw cast lets that holder go into the typed list, which is
     * why these warnings are suppressed.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void addIfCrafting(RecipeManager vanilla, ResourceLocation id,
                                      List<RecipeHolder<CraftingRecipe>> out) {
        vanilla.byKey(id).ifPresent(holder -> {
            if (holder.value() instanceof CraftingRecipe) {
                out.add((RecipeHolder) holder);
            }
        });
    }
}
