// Stand-in for SpongePowered Mixin: loads a mixin config and runs its @Inject handlers where a stand-in target calls in.
package org.spongepowered.asm.mixin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class Mixins {
    private static final List<Method> HANDLERS = new ArrayList<>();

    /** Loads the mixins that a config on the classpath lists, as Forge does at launch. */
    public static void addConfiguration(String config) {
        ClassLoader loader = Mixins.class.getClassLoader();
        try (Reader reader = new InputStreamReader(loader.getResourceAsStream(config), StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            // Only the "mixins" list is read, whereas Mixin also applies a config's "client" and
            // "server" lists on the matching side.
            for (JsonElement mixin : json.getAsJsonArray("mixins")) {
                for (Method method : loadHandlers(json.get("package").getAsString() + "." + mixin.getAsString(), loader).getMethods()) {
                    if (method.isAnnotationPresent(Inject.class)) {
                        HANDLERS.add(method);
                    }
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(config, e);
        }
    }

    /** Runs the handlers injected at this point of the target method; an instance target passes itself first. */
    public static <C extends CallbackInfo> C inject(Class<?> target, String method, String at, C callback, Object... args) {
        Object[] handlerArgs = Arrays.copyOf(args, args.length + 1);
        handlerArgs[args.length] = callback;
        for (Method handler : HANDLERS) {
            Inject inject = handler.getAnnotation(Inject.class);
            // The target method is matched by exact string equality. Mixin would resolve a
            // selector with a descriptor or a wildcard, but here such a selector matches nothing
            // unless the caller passes that same string.
            if (handler.getDeclaringClass().getAnnotation(Mixin.class).value() == target
                && inject.method().equals(method) && inject.at().value().equals(at) && !callback.isCancelled()) {
                try {
                    handler.invoke(null, handlerArgs);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return callback;
    }

    /** Loads a mixin class with its handlers made public static, an instance handler taking its target first. */
    private static Class<?> loadHandlers(String name, ClassLoader parent) throws IOException, ClassNotFoundException {
        String target = Type.getInternalName(Class.forName(name, false, parent).getAnnotation(Mixin.class).value());
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_FRAMES);
        try (InputStream in = parent.getResourceAsStream(name.replace('.', '/') + ".class")) {
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9, writer) {
                @Override
                public MethodVisitor visitMethod(int access, String method, String descriptor, String signature, String[] exceptions) {
                    if (method.startsWith("<")) {
                        return super.visitMethod(access, method, descriptor, signature, exceptions);
                    }
                    String staticDescriptor = (access & Opcodes.ACC_STATIC) != 0 ? descriptor : "(L" + target + ";" + descriptor.substring(1);
                    return super.visitMethod(Opcodes.ACC_PUBLIC | Opcodes.ACC_STATIC, method, staticDescriptor, null, exceptions);
                }
            }, ClassReader.SKIP_FRAMES);
        }
        byte[] bytes = writer.toByteArray();
        return new ClassLoader(parent) {
            Class<?> define() {
                return defineClass(name, bytes, 0, bytes.length);
            }
        }.define();
    }
}
