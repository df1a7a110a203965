// Stand-in for Fabric Loader's mixin bootstrap (Java agent): applies every mod's mixin configs to the classes the application loader loads.
package net.fabricmc.loader.impl.standin;

import com.google.gson.JsonObject;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.FabricUtil;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fabric Loader applies mixins inside its own Knot class loader; this applies them from a Java
 * agent instead, and only to classes the system class loader defines for the first time, so
 * classes already loaded or being redefined stay unmixed.
 */
public final class StandInAgent {
    private static final List<String> SKIPPED = List.of("java/", "javax/", "jdk/", "sun/", "com/sun/",
            "org/spongepowered/", "org/objectweb/asm/", "net/fabricmc/loader/impl/standin/");

    private StandInAgent() {
    }

    public static void premain(String args, Instrumentation instrumentation) throws ReflectiveOperationException {
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);

        Map<String, String> configOwners = new HashMap<>();
        for (JsonObject mod : StandInMods.all()) {
            for (String config : StandInMods.mixinConfigs(mod)) {
                Mixins.addConfiguration(config);
                configOwners.put(config, StandInMods.id(mod));
            }
        }
        for (Config config : Mixins.getConfigs()) {
            String modId = configOwners.remove(config.getName());
            if (modId != null && !config.getConfig().hasDecoration(FabricUtil.KEY_MOD_ID)) {
                config.getConfig().decorate(FabricUtil.KEY_MOD_ID, modId);
            }
        }
        if (!configOwners.isEmpty()) {
            throw new IllegalStateException("Mixin could not load the mixin configs " + configOwners);
        }

        // As Fabric's launchers do: MixinEnvironment.gotoPhase is package-private.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        if (StandInMixinService.transformer == null) {
            throw new IllegalStateException("Mixin did not offer a transformer factory to " + StandInMixinService.NAME);
        }
        instrumentation.addTransformer(new MixinClassTransformer(), false);
    }

    private static final class MixinClassTransformer implements ClassFileTransformer {
        @Override
        public byte[] transform(ClassLoader loader, String className, Class<?> redefined,
                                ProtectionDomain domain, byte[] bytes) {
            if (className == null || redefined != null || loader != ClassLoader.getSystemClassLoader()) {
                return null;
            }
            for (String prefix : SKIPPED) {
                if (className.startsWith(prefix)) {
                    return null;
                }
            }
            String name = className.replace('/', '.');
            try {
                byte[] out = StandInMixinService.transformer.transformClassBytes(name, name, bytes);
                return out == bytes ? null : out;
            } catch (Throwable t) {
                // The JVM ignores exceptions thrown here and would load the class unchanged; fail the load instead.
                System.err.println("[stand-in loader] Mixin could not transform " + name + ":");
                t.printStackTrace();
                return failedClass(name, t);
            }
        }
    }

    /** Bytes of a class with another name: defining it for {@code name} fails with NoClassDefFoundError naming the cause. */
    private static byte[] failedClass(String name, Throwable cause) {
        Throwable root = cause;
        while (root.getCause() != null && root.getCause() != root) {
            root = root.getCause();
        }
        String message = "mixin failed for " + name + " - " + root;
        message = message.length() > 500 ? message.substring(0, 500) : message;
        String illegal = ".;[/<>";
        StringBuilder clean = new StringBuilder();
        for (char c : message.toCharArray()) {
            clean.append(illegal.indexOf(c) >= 0 || Character.isISOControl(c) ? '_' : c);
        }
        ClassWriter writer = new ClassWriter(0);
        writer.visit(Opcodes.V17, Opcodes.ACC_PUBLIC, clean.toString(), null, "java/lang/Object", null);
        writer.visitEnd();
        return writer.toByteArray();
    }
}
