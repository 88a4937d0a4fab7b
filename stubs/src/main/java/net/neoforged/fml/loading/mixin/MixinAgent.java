// Part of the stand-in launcher that weaves the mod's mixins (it stands in for NeoForge's FML mixin loading):
// a Java agent that reads the mixin configs from neoforge.mods.toml and passes each loaded class through Mixin.
package net.neoforged.fml.loading.mixin;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class MixinAgent {
	private static final Pattern CONFIG = Pattern.compile("config\\s*=\\s*\"([^\"]+)\".*");
	private static final String[] SKIPPED = {"org/spongepowered/", "org/objectweb/asm/", "com/google/", "java/", "jdk/", "sun/",
			"net/neoforged/fml/loading/mixin/"};

	private MixinAgent() {
	}

	public static void premain(String args, Instrumentation inst) {
		// Without these Mixin only logs a missing target class at WARN and skips an injector that finds no target:
		// make both fail, and so halt, unless the caller set these properties.
		setDefault("mixin.debug.strict.targets", "true");
		setDefault("mixin.debug.countInjections", "true");
		try {
			MixinBootstrap.init();
			MixinEnvironment.getDefaultEnvironment().setSide("server".equals(args) ? MixinEnvironment.Side.SERVER : MixinEnvironment.Side.CLIENT);
			for (String config : findConfigs()) {
				Mixins.addConfiguration(config);
			}
			StandInMixinService service = (StandInMixinService) MixinService.getService();
			service.enterDefaultPhase();
			IMixinTransformer transformer = service.createTransformer();
			inst.addTransformer(new ClassFileTransformer() {
				@Override
				public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
					if (name == null || redefined != null || loader == null || isSkipped(name)) {
						return null;
					}
					try {
						return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
					} catch (Throwable t) {
						halt("transforming " + name + " failed", t);
						return null;
					}
				}
			});
		} catch (Throwable t) {
			halt("setting up Mixin failed", t);
		}
	}

	private static void setDefault(String property, String value) {
		if (System.getProperty(property) == null) {
			System.setProperty(property, value);
		}
	}

	private static boolean isSkipped(String name) {
		for (String prefix : SKIPPED) {
			if (name.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}

	/** The {@code config} of every {@code [[mixins]]} table of every META-INF/neoforge.mods.toml on the class path. */
	private static List<String> findConfigs() throws Exception {
		List<String> configs = new ArrayList<>();
		Enumeration<URL> tomls = ClassLoader.getSystemClassLoader().getResources("META-INF/neoforge.mods.toml");
		while (tomls.hasMoreElements()) {
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(tomls.nextElement().openStream(), StandardCharsets.UTF_8))) {
				boolean inMixins = false;
				for (String line = reader.readLine(); line != null; line = reader.readLine()) {
					line = line.trim();
					Matcher config = CONFIG.matcher(line);
					if (line.startsWith("[")) {
						inMixins = line.equals("[[mixins]]");
					} else if (inMixins && config.matches()) {
						configs.add(config.group(1));
						inMixins = false;
					}
				}
			}
		}
		return configs;
	}

	/** Prints the failure to the real stderr (fd 2, which Surefire does not buffer) and stops the JVM. */
	static void halt(String message, Throwable cause) {
		PrintStream err = new PrintStream(new FileOutputStream(FileDescriptor.err), true);
		err.println("[MixinAgent] FATAL: " + message);
		if (cause != null) {
			cause.printStackTrace(err);
		}
		err.flush();
		Runtime.getRuntime().halt(1);
	}
}
