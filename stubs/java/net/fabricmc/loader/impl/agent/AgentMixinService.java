// Stand-in for Fabric Loader's MixinServiceKnot: the Mixin service of the agent, reading classes from the class path.
package net.fabricmc.loader.impl.agent;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.List;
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

@SuppressWarnings("deprecation")
public final class AgentMixinService extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
    private static IMixinTransformerFactory factory;
    private static IMixinTransformer transformer;
    private static IConsumer<MixinEnvironment.Phase> phases;
    private final IContainerHandle container = new ContainerHandleVirtual("dalvavel");

    static synchronized IMixinTransformer transformer() {
        if (transformer == null) transformer = factory.createTransformer();
        return transformer;
    }

    static void gotoPhase(MixinEnvironment.Phase phase) {phases.accept(phase);}

    private static ClassLoader loader() {return ClassLoader.getSystemClassLoader();}

    @Override public String getName() {return "DalvaVel agent";}
    @Override public boolean isValid() {return true;}
    @Override public MixinEnvironment.CompatibilityLevel getMinCompatibilityLevel() {return MixinEnvironment.CompatibilityLevel.JAVA_8;}
    @Override public MixinEnvironment.CompatibilityLevel getMaxCompatibilityLevel() {return MixinEnvironment.CompatibilityLevel.JAVA_25;}

    @Override
    public void offer(IMixinInternal internal) {
        if (internal instanceof IMixinTransformerFactory f) factory = f;
        super.offer(internal);
    }

    @Override
    public void wire(MixinEnvironment.Phase phase, IConsumer<MixinEnvironment.Phase> phaseConsumer) {
        super.wire(phase, phaseConsumer);
        phases = phaseConsumer;
    }

    @Override protected ILogger createLogger(String name) {return new WarnLogger(name);}
    @Override public IClassProvider getClassProvider() {return this;}
    @Override public IClassBytecodeProvider getBytecodeProvider() {return this;}
    @Override public ITransformerProvider getTransformerProvider() {return null;}
    @Override public IClassTracker getClassTracker() {return null;}
    @Override public IMixinAuditTrail getAuditTrail() {return null;}
    @Override public Collection<String> getPlatformAgents() {return List.of("org.spongepowered.asm.launch.platform.MixinPlatformAgentDefault");}
    @Override public IContainerHandle getPrimaryContainer() {return container;}
    @Override public InputStream getResourceAsStream(String name) {return loader().getResourceAsStream(name);}

    @Override public URL[] getClassPath() {return new URL[0];}
    @Override public Class<?> findClass(String name) throws ClassNotFoundException {return Class.forName(name, true, loader());}
    @Override public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {return Class.forName(name, initialize, loader());}
    @Override public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {return Class.forName(name, initialize, AgentMixinService.class.getClassLoader());}

    @Override public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {return getClassNode(name, true, 0);}
    @Override public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {return getClassNode(name, runTransformers, 0);}

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException, IOException {
        try (InputStream in = loader().getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) throw new ClassNotFoundException(name);
            ClassNode node = new ClassNode();
            new ClassReader(in.readAllBytes()).accept(node, readerFlags);
            return node;
        }
    }

    static final class WarnLogger extends LoggerAdapterAbstract {
        WarnLogger(String name) {super(name);}
        @Override public String getType() {return "stderr";}
        @Override public void catching(Level level, Throwable t) {log(level, "Catching", t);}
        @Override public <T extends Throwable> T throwing(T t) {log(Level.WARN, "Throwing", t); return t;}

        @Override
        public void log(Level level, String message, Object... params) {
            if (level.ordinal() > Level.WARN.ordinal()) return;
            FormattedMessage formatted = new FormattedMessage(message, params);
            System.err.println("[" + getId() + "/" + level + "] " + formatted.getMessage());
            if (formatted.getThrowable() != null) formatted.getThrowable().printStackTrace();
        }

        @Override
        public void log(Level level, String message, Throwable t) {
            if (level.ordinal() > Level.WARN.ordinal()) return;
            System.err.println("[" + getId() + "/" + level + "] " + message);
            if (t != null) t.printStackTrace();
        }
    }
}
