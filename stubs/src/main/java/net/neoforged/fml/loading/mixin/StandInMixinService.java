// Part of the stand-in launcher that weaves the mod's mixins (it stands in for NeoForge's FML mixin loading):
// the Mixin service, which finds classes and their bytecode through the system class loader.
package net.neoforged.fml.loading.mixin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterAbstract;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;
import org.spongepowered.asm.util.IConsumer;

@SuppressWarnings("deprecation") // wire and getClassPath are deprecated in Mixin but still called
public class StandInMixinService extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
	private static final ClassLoader LOADER = ClassLoader.getSystemClassLoader();
	private IMixinTransformerFactory transformerFactory;
	private IConsumer<MixinEnvironment.Phase> phaseConsumer;

	void enterDefaultPhase() {
		if (phaseConsumer == null) {
			throw new IllegalStateException("Mixin did not wire its phase switch to the service");
		}
		phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
	}

	IMixinTransformer createTransformer() {
		if (transformerFactory == null) {
			throw new IllegalStateException("Mixin did not offer its transformer factory to the service");
		}
		return transformerFactory.createTransformer();
	}

	@Override
	public String getName() {
		return "StandInFML";
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public void offer(IMixinInternal internal) {
		if (internal instanceof IMixinTransformerFactory factory) {
			transformerFactory = factory;
		}
		super.offer(internal);
	}

	@Override
	public void wire(MixinEnvironment.Phase phase, IConsumer<MixinEnvironment.Phase> phaseConsumer) {
		super.wire(phase, phaseConsumer);
		this.phaseConsumer = phaseConsumer;
	}

	@Override
	protected ILogger createLogger(String name) {
		return new Logger(name);
	}

	@Override
	public IClassProvider getClassProvider() {
		return this;
	}

	@Override
	public IClassBytecodeProvider getBytecodeProvider() {
		return this;
	}

	@Override
	public ITransformerProvider getTransformerProvider() {
		return null;
	}

	@Override
	public IClassTracker getClassTracker() {
		return null;
	}

	@Override
	public IMixinAuditTrail getAuditTrail() {
		return null;
	}

	@Override
	public Collection<String> getPlatformAgents() {
		return Collections.emptyList();
	}

	@Override
	public IContainerHandle getPrimaryContainer() {
		return new ContainerHandleVirtual(getName());
	}

	@Override
	public InputStream getResourceAsStream(String name) {
		return LOADER.getResourceAsStream(name);
	}

	@Override
	public MixinEnvironment.CompatibilityLevel getMaxCompatibilityLevel() {
		return MixinEnvironment.CompatibilityLevel.JAVA_17;
	}

	@Override
	public URL[] getClassPath() {
		return new URL[0];
	}

	@Override
	public Class<?> findClass(String name) throws ClassNotFoundException {
		return Class.forName(name, true, LOADER);
	}

	@Override
	public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
		return Class.forName(name, initialize, LOADER);
	}

	@Override
	public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
		return Class.forName(name, initialize, LOADER);
	}

	@Override
	public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
		return getClassNode(name, true);
	}

	@Override
	public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
		return getClassNode(name, runTransformers, 0);
	}

	@Override
	public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException, IOException {
		// runTransformers is ignored, so the bytes are always read untransformed from the class
		// path.
		try (InputStream in = LOADER.getResourceAsStream(name.replace('.', '/') + ".class")) {
			if (in == null) {
				throw new ClassNotFoundException(name);
			}
			ClassNode node = new ClassNode();
			new ClassReader(in.readAllBytes()).accept(node, readerFlags);
			return node;
		}
	}

	/** Writes INFO and above to stderr (stdout would upset Surefire); an ERROR or FATAL line stops the JVM. */
	private static class Logger extends LoggerAdapterAbstract {
		Logger(String name) {
			super(name);
		}

		@Override
		public String getType() {
			return "Stand-in stderr logger";
		}

		@Override
		public void log(Level level, String message, Object... params) {
			FormattedMessage formatted = new FormattedMessage(message, params);
			log(level, formatted.getMessage(), formatted.getThrowable());
		}

		@Override
		public void log(Level level, String message, Throwable t) {
			if (level == Level.ERROR || level == Level.FATAL) {
				MixinAgent.halt("[" + getId() + "/" + level + "] " + message, t);
			} else if (level.compareTo(Level.INFO) <= 0) {
				System.err.println("[" + getId() + "/" + level + "] " + message);
				if (t != null) {
					t.printStackTrace();
				}
			}
		}

		@Override
		public void catching(Level level, Throwable t) {
			log(level, "Catching " + t, t);
		}

		@Override
		public <T extends Throwable> T throwing(T t) {
			log(Level.WARN, "Throwing " + t, t);
			return t;
		}
	}
}
