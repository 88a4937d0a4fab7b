// Stand-in for NeoForge's mod loading: builds the mod bus, constructs Create and every @Mod class of the
// mods whose META-INF/neoforge.mods.toml is on the class path (client classes only on a client), then
// posts the registry events, common setup and capabilities and, on a client, client setup, the renderer
// and model events (baking a model for every block state and additional model), joins a client level
// and gives each @JeiPlugin its JEI runtime. Loads once per JVM.
package net.neoforged.fml.loading;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

import com.simibubi.create.Create;
import com.simibubi.create.api.registry.CreateBuiltInRegistries;

import mezz.jei.api.IModPlugin;
import mezz.jei.library.runtime.JeiRuntime;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.client.resources.model.SimpleBakedModel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class StandInLoader {
	/** Host blocks whose model texture is not named after the block. */
	private static final Map<ResourceLocation, ResourceLocation> MODEL_TEXTURES =
			Map.of(Create.asResource("steam_engine"), Create.asResource("block/engine"));
	private static StandInLoader loaded;

	public final Dist dist;
	/**
	 * Every mod shares this one bus, where NeoForge gives each mod its own.
	 */
	public final IEventBus modBus = BusBuilder.builder().build();
	public final Map<String, ModContainer> mods = new LinkedHashMap<>();
	public final Set<ModelResourceLocation> additionalModels = new LinkedHashSet<>();
	public final List<IModPlugin> jeiPlugins = new ArrayList<>();
	public final JeiRuntime jeiRuntime = new JeiRuntime();

	public static synchronized StandInLoader load(Dist dist) {
		if (loaded == null)
			loaded = new StandInLoader(dist);
		if (loaded.dist != dist)
			throw new IllegalStateException("Already loaded as " + loaded.dist);
		return loaded;
	}

	private StandInLoader(Dist dist) {
		this.dist = dist;
		List<String> modClasses = new ArrayList<>(), jeiPluginClasses = new ArrayList<>();
		scan(modClasses, jeiPluginClasses);
		construct(Create.class, Create.ID);
		for (String entry : modClasses) {
			String[] parts = entry.split(" ");
			if (parts.length == 2 || List.of(parts).subList(2, parts.length).contains(dist.name()))
				construct(classFor(parts[0]), parts[1]);
		}

		if (CreateBuiltInRegistries.DISPLAY_SOURCE == null)
			throw new IllegalStateException("Create's registries are missing");
		for (ResourceKey<?> registry : List.copyOf(BuiltInRegistries.REGISTRIES.keySet()))
			modBus.post(new RegisterEvent(cast(registry)));
		modBus.post(new FMLCommonSetupEvent());
		modBus.post(new RegisterCapabilitiesEvent());
		if (dist != Dist.CLIENT)
			return;

		modBus.post(new FMLClientSetupEvent());
		modBus.post(new EntityRenderersEvent.RegisterRenderers());
		modBus.post(new ModelEvent.RegisterAdditional(additionalModels));
		Map<ModelResourceLocation, BakedModel> models = bake();
		modBus.post(new ModelEvent.ModifyBakingResult(models));
		Minecraft.getInstance().getModelManager().setBakedRegistry(models);
		Minecraft.getInstance().level = new ClientLevel();
		for (String plugin : jeiPluginClasses) {
			try {
				IModPlugin instance = (IModPlugin) classFor(plugin).getConstructor().newInstance();
				jeiPlugins.add(instance);
				// Only onRuntimeAvailable is called here; JEI first calls each plugin's
				// registration methods, such as registerCategories and registerRecipes.
				instance.onRuntimeAvailable(jeiRuntime);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Cannot load JEI plugin " + plugin, e);
			}
		}
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static ResourceKey cast(ResourceKey<?> key) {
		return key;
	}

	private static Class<?> classFor(String name) {
		try {
			return Class.forName(name, true, ClassLoader.getSystemClassLoader());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private void construct(Class<?> modClass, String modId) {
		ModContainer container = mods.computeIfAbsent(modId, ModContainer::new);
		try {
			// The mod class needs a public constructor taking exactly (IEventBus, ModContainer);
			// NeoForge also accepts other parameter combinations, such as one with a Dist.
			modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot construct " + modClass.getName(), e);
		}
	}

	/** A model for every state of every block, and for every additional model, each with its one texture. */
	private Map<ModelResourceLocation, BakedModel> bake() {
		TextureAtlas atlas = Minecraft.getInstance().getModelManager().getAtlas(InventoryMenu.BLOCK_ATLAS);
		Map<ModelResourceLocation, BakedModel> models = new LinkedHashMap<>();
		for (ResourceLocation id : BuiltInRegistries.BLOCK.keySet()) {
			Block block = BuiltInRegistries.BLOCK.get(id);
			if (block == Blocks.AIR)
				continue;
			ResourceLocation texture = MODEL_TEXTURES.getOrDefault(id, ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "block/" + id.getPath()));
			for (BlockState state : block.getStateDefinition().getPossibleStates())
				models.put(new ModelResourceLocation(id, state.variant()), new SimpleBakedModel(atlas.stitch(texture)));
		}
		for (ModelResourceLocation additional : additionalModels)
			models.put(additional, new SimpleBakedModel(atlas.stitch(additional.id())));
		return models;
	}

	/** Reads the annotations of every class beside each neoforge.mods.toml, without loading the classes. */
	private static void scan(List<String> modClasses, List<String> jeiPlugins) {
		try {
			Enumeration<URL> tomls = ClassLoader.getSystemClassLoader().getResources("META-INF/neoforge.mods.toml");
			for (URL toml : Collections.list(tomls)) {
				if (toml.getProtocol().equals("jar")) {
					JarFile jar = ((JarURLConnection) toml.openConnection()).getJarFile();
					for (JarEntry entry : Collections.list(jar.entries()))
						if (entry.getName().endsWith(".class"))
							try (InputStream in = jar.getInputStream(entry)) {
								read(in.readAllBytes(), modClasses, jeiPlugins);
							}
				} else {
					Path root = new File(toml.toURI()).toPath().getParent().getParent();
					try (Stream<Path> files = Files.walk(root)) {
						for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator)
							read(Files.readAllBytes(file), modClasses, jeiPlugins);
					}
				}
			}
		} catch (IOException | java.net.URISyntaxException e) {
			throw new IllegalStateException("Cannot scan the mods", e);
		}
	}

	private static void read(byte[] bytes, List<String> modClasses, List<String> jeiPlugins) {
		ClassReader reader = new ClassReader(bytes);
		String name = reader.getClassName().replace('/', '.');
		reader.accept(new ClassVisitor(Opcodes.ASM9) {
			@Override
			public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
				if (descriptor.equals("Lmezz/jei/api/JeiPlugin;"))
					jeiPlugins.add(name);
				if (!descriptor.equals("Lnet/neoforged/fml/common/Mod;"))
					return null;
				StringBuilder entry = new StringBuilder(name);
				modClasses.add(name);
				int index = modClasses.size() - 1;
				return new AnnotationVisitor(Opcodes.ASM9) {
					@Override
					public void visit(String key, Object value) {
						entry.append(' ').append(value);
						modClasses.set(index, entry.toString());
					}

					@Override
					public AnnotationVisitor visitArray(String key) {
						return new AnnotationVisitor(Opcodes.ASM9) {
							@Override
							public void visitEnum(String k, String desc, String value) {
								entry.append(' ').append(value);
								modClasses.set(index, entry.toString());
							}
						};
					}
				};
			}
		}, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
	}
}
