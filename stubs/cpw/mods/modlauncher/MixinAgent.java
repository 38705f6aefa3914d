// Host glue standing in for Forge's launcher: a java agent that applies the mixins at class load.
package cpw.mods.modlauncher;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
    public static Instrumentation instrumentation;

    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        MixinAgent.instrumentation = instrumentation;
        MixinBootstrap.init();
        Mixins.addConfiguration("bosses_rise_intro_skipper.mixins.json");
        Mixins.addConfiguration("block_factorys_bosses.mixins.json");
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        IMixinTransformer transformer = (IMixinTransformer) HostMixinService.transformerFactory.createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String internalName, Class<?> redefined,
                                    ProtectionDomain domain, byte[] bytes) {
                if (internalName == null || !(internalName.startsWith("net/unusual/block_factorys_bosses/")
                        || internalName.startsWith("org/hp/bosses_rise_intro_skipper/mixin/")
                        || internalName.equals("net/minecraft/client/Camera"))) {
                    return null;
                }
                try {
                    String name = internalName.replace('/', '.');
                    return transformer.transformClassBytes(name, name, bytes);
                } catch (Throwable t) {
                    // The JVM swallows a transformer's exception and loads the class unmixed.
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }
}
