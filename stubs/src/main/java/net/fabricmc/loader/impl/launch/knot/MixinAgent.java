/*
 * Merges mixin classes into their targets at load time as a Java agent. premain reads the mixin
 * configs named by every fabric.mod.json, takes each mixin's @Mixin target, and registers a
 * transformer that copies mixin fields and methods into that target and wires each @Inject handler
 * in with a new CallbackInfo. Inner classes of mixins are only widened to public.
 */
package net.fabricmc.loader.impl.launch.knot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Stand-in for Fabric Loader's Mixin step, not the real Mixin: a Java agent that reads the mixin
 * configs named by each fabric.mod.json and, as a target class loads, copies each mixin's fields
 * and methods into it and calls each {@code @Inject} handler at HEAD or before the last return.
 */
public final class MixinAgent {

    private static final String MIXIN = "Lorg/spongepowered/asm/mixin/Mixin;";
    private static final String INJECT = "Lorg/spongepowered/asm/mixin/injection/Inject;";
    private static final String CALLBACK = "org/spongepowered/asm/mixin/injection/callback/CallbackInfo";
    private static final String RETURNABLE = CALLBACK + "Returnable";

    /** Target class (internal name) to the mixins that merge into it. */
    private static final Map<String, List<ClassNode>> MIXINS = new HashMap<>();

    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation instrumentation) {
        for (JsonObject mod : FabricLoader.mods()) {
            for (JsonElement config : array(mod, "mixins")) {
                JsonObject json = FabricLoader.resource(config.getAsString());
                String prefix = json.get("package").getAsString().replace('.', '/') + "/";
                for (String side : new String[] {"mixins", "client"}) {
                    for (JsonElement name : array(json, side)) {
                        ClassNode mixin = read(prefix + name.getAsString());
                        Type target = (Type) ((List<?>) values(find(mixin.invisibleAnnotations, MIXIN)).get("value")).get(0);
                        MIXINS.computeIfAbsent(target.getInternalName(), key -> new ArrayList<>()).add(mixin);
                    }
                }
            }
        }
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> type, ProtectionDomain domain, byte[] bytes) {
                try {
                    return MixinAgent.transform(name, bytes);
                } catch (RuntimeException e) {
                    // The JVM drops a transformer's exception silently; this keeps it visible.
                    e.printStackTrace();
                    throw e;
                }
            }
        });
    }

    private static byte[] transform(String name, byte[] bytes) {
        List<ClassNode> mixins = MIXINS.get(name);
        if (mixins != null) {
            return merge(bytes, mixins);
        }
        for (List<ClassNode> all : MIXINS.values()) {
            for (ClassNode mixin : all) {
                if (name != null && name.startsWith(mixin.name + "$")) {
                    return publish(bytes);
                }
            }
        }
        return null;
    }

    private static byte[] merge(byte[] bytes, List<ClassNode> mixins) {
        ClassNode target = new ClassNode();
        new ClassReader(bytes).accept(target, 0);
        for (ClassNode mixin : mixins) {
            // References to the mixin class are pointed at the target.
            ClassNode copy = new ClassNode();
            mixin.accept(new ClassRemapper(copy, new SimpleRemapper(mixin.name, target.name)));
            target.fields.addAll(copy.fields);
            for (MethodNode method : copy.methods) {
                // Mixin constructors are skipped, so field initialisers written in a mixin never
                // run in the target, whereas real Mixin copies them into the target's
                // constructors.
                if (method.name.equals("<init>")) {
                    continue;
                }
                target.methods.add(method);
                AnnotationNode inject = find(method.invisibleAnnotations, INJECT);
                if (inject != null) {
                    inject(target, method, values(inject));
                }
            }
        }
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_FRAMES) {
            // The default looks types up by loading them, which a transformer must not do.
            @Override
            protected String getCommonSuperClass(String first, String second) {
                return "java/lang/Object";
            }
        };
        target.accept(writer);
        return writer.toByteArray();
    }

    /** Calls the handler at the injection point with a new callback, returning where it was cancelled. */
    private static void inject(ClassNode target, MethodNode handler, Map<String, Object> inject) {
        String name = (String) ((List<?>) inject.get("method")).get(0);
        String at = (String) values((AnnotationNode) ((List<?>) inject.get("at")).get(0)).get("value");
        boolean cancellable = Boolean.TRUE.equals(inject.get("cancellable"));
        MethodNode method = target.methods.stream().filter(m -> m.name.equals(name)).findFirst()
            .orElseThrow(() -> new IllegalStateException("No method " + name + " in " + target.name));
        Type result = Type.getReturnType(method.desc);
        String callback = result.getSort() == Type.VOID ? CALLBACK : RETURNABLE;
        int slot = method.maxLocals++;

        InsnList call = new InsnList();
        call.add(new TypeInsnNode(Opcodes.NEW, callback));
        call.add(new InsnNode(Opcodes.DUP));
        call.add(new LdcInsnNode(name));
        call.add(new InsnNode(cancellable ? Opcodes.ICONST_1 : Opcodes.ICONST_0));
        call.add(new MethodInsnNode(Opcodes.INVOKESPECIAL, callback, "<init>", "(Ljava/lang/String;Z)V"));
        call.add(new VarInsnNode(Opcodes.ASTORE, slot));
        call.add(new VarInsnNode(Opcodes.ALOAD, 0));
        int local = 1;
        for (Type argument : Type.getArgumentTypes(method.desc)) {
            call.add(new VarInsnNode(argument.getOpcode(Opcodes.ILOAD), local));
            local += argument.getSize();
        }
        call.add(new VarInsnNode(Opcodes.ALOAD, slot));
        call.add(new MethodInsnNode(Opcodes.INVOKESPECIAL, target.name, handler.name, handler.desc));
        if (cancellable) {
            LabelNode proceed = new LabelNode();
            call.add(new VarInsnNode(Opcodes.ALOAD, slot));
            call.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, callback, "isCancelled", "()Z"));
            call.add(new JumpInsnNode(Opcodes.IFEQ, proceed));
            if (result.getSort() != Type.VOID) {
                call.add(new VarInsnNode(Opcodes.ALOAD, slot));
                call.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, callback, "getReturnValue", "()Ljava/lang/Object;"));
                unbox(call, result);
            }
            call.add(new InsnNode(result.getOpcode(Opcodes.IRETURN)));
            call.add(proceed);
        }

        if (at.equals("HEAD")) {
            method.instructions.insert(call);
        } else {
            AbstractInsnNode last = method.instructions.getLast();
            while (last.getOpcode() < Opcodes.IRETURN || last.getOpcode() > Opcodes.RETURN) {
                last = last.getPrevious();
            }
            method.instructions.insertBefore(last, call);
        }
    }

    /** Turns the callback's Object into the method's return type. */
    private static void unbox(InsnList call, Type result) {
        if (result.getSort() == Type.OBJECT || result.getSort() == Type.ARRAY) {
            call.add(new TypeInsnNode(Opcodes.CHECKCAST, result.getInternalName()));
            return;
        }
        String box = switch (result.getSort()) {
            case Type.BOOLEAN -> "java/lang/Boolean";
            case Type.CHAR -> "java/lang/Character";
            case Type.INT -> "java/lang/Integer";
            default -> "java/lang/Number";
        };
        call.add(new TypeInsnNode(Opcodes.CHECKCAST, box));
        call.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, box, result.getClassName() + "Value", "()" + result.getDescriptor()));
    }

    /** The merged code uses the mixin's synthetic inner classes from the target's package. */
    private static byte[] publish(byte[] bytes) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, 0);
        node.access = node.access & ~(Opcodes.ACC_PRIVATE | Opcodes.ACC_PROTECTED) | Opcodes.ACC_PUBLIC;
        for (FieldNode field : node.fields) {
            field.access = field.access & ~(Opcodes.ACC_PRIVATE | Opcodes.ACC_PROTECTED) | Opcodes.ACC_PUBLIC;
        }
        ClassWriter writer = new ClassWriter(0);
        node.accept(writer);
        return writer.toByteArray();
    }

    private static AnnotationNode find(List<AnnotationNode> annotations, String descriptor) {
        if (annotations != null) {
            for (AnnotationNode annotation : annotations) {
                if (annotation.desc.equals(descriptor)) {
                    return annotation;
                }
            }
        }
        return null;
    }

    private static Map<String, Object> values(AnnotationNode annotation) {
        Map<String, Object> values = new HashMap<>();
        for (int i = 0; annotation.values != null && i < annotation.values.size(); i += 2) {
            values.put((String) annotation.values.get(i), annotation.values.get(i + 1));
        }
        return values;
    }

    private static ClassNode read(String internalName) {
        try (InputStream in = ClassLoader.getSystemResourceAsStream(internalName + ".class")) {
            ClassNode node = new ClassNode();
            new ClassReader(in).accept(node, 0);
            return node;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static JsonArray array(JsonObject json, String key) {
        return json.has(key) ? json.getAsJsonArray(key) : new JsonArray();
    }
}
