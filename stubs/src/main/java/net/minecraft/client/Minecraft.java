// Stand-in for Minecraft's client: the client level (null until one is joined) and the model manager.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.model.ModelManager;

public class Minecraft {
	private static final Minecraft INSTANCE = new Minecraft();

	public ClientLevel level;
	private final ModelManager modelManager = new ModelManager();

	public static Minecraft getInstance() {
		return INSTANCE;
	}

	public ModelManager getModelManager() {
		return modelManager;
	}
}
