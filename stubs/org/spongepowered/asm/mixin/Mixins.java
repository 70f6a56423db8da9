// Stand-in for the injection library: reads a mixin configuration and runs its handlers around the stand-in
// methods they target, which call Mixins.call instead of being rewritten.
package org.spongepowered.asm.mixin;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public final class Mixins {
    private record Handler(Method method, String at) {
    }

    private static final Map<String, List<Handler>> HANDLERS = new HashMap<>();

    /** Reads the configuration's "package" and "mixins" and registers every @Inject handler of those classes. */
    public static void addConfiguration(String configFile) {
        String json;
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(configFile)) {
            json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read mixin configuration " + configFile, e);
        }
        String pkg = find(json, "\"package\"\\s*:\\s*\"([^\"]*)\"");
        // Only the package and mixins keys are read, while Mixin also applies the client and
        // server lists.
        Matcher names = Pattern.compile("\"([^\"]+)\"").matcher(find(json, "\"mixins\"\\s*:\\s*\\[([^\\]]*)\\]"));
        while (names.find()) {
            try {
                Class<?> mixin = Class.forName(pkg + "." + names.group(1), true, Thread.currentThread().getContextClassLoader());
                for (Method method : mixin.getDeclaredMethods()) {
                    Inject inject = method.getAnnotation(Inject.class);
                    if (inject == null) continue;
                    method.setAccessible(true);
                    for (Class<?> target : mixin.getAnnotation(Mixin.class).value()) {
                        for (String name : inject.method()) {
                            // Only the first At of each handler is used, where Mixin injects at
                            // every one listed.
                            HANDLERS.computeIfAbsent(target.getName() + "#" + name, k -> new ArrayList<>()).add(new Handler(method, inject.at()[0].value()));
                        }
                    }
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Mixin class not found: " + names.group(1), e);
            }
        }
    }

    private static String find(String json, String regex) {
        Matcher m = Pattern.compile(regex).matcher(json);
        if (!m.find()) throw new IllegalStateException("Mixin configuration lacks " + regex);
        return m.group(1);
    }

    /**
     * Runs a targeted method: the HEAD handlers first (one that sets a return value ends the method with it),
     * then the original body, then the RETURN handlers with the value it computed.
     */
    public static <R> R call(Class<?> target, String method, Supplier<R> body, Object... args) {
        List<Handler> handlers = HANDLERS.getOrDefault(target.getName() + "#" + method, List.of());
        CallbackInfoReturnable<R> head = new CallbackInfoReturnable<>(null);
        for (Handler handler : handlers) {
            if (handler.at().equals("HEAD")) {
                invoke(handler.method(), args, head);
                if (head.isCancelled()) return head.getReturnValue();
            }
        }
        CallbackInfoReturnable<R> result = new CallbackInfoReturnable<>(body.get());
        for (Handler handler : handlers) {
            if (handler.at().equals("RETURN")) invoke(handler.method(), args, result);
        }
        return result.getReturnValue();
    }

    private static void invoke(Method method, Object[] args, CallbackInfoReturnable<?> cir) {
        Object[] all = new Object[args.length + 1];
        System.arraycopy(args, 0, all, 0, args.length);
        all[args.length] = cir;
        try {
            Object receiver = null;
            if (!Modifier.isStatic(method.getModifiers())) {
                // A non-static handler runs on a new mixin instance made for each call, not as
                // part of the target object as in Mixin.
                var constructor = method.getDeclaringClass().getDeclaredConstructor();
                constructor.setAccessible(true);
                receiver = constructor.newInstance();
            }
            method.invoke(receiver, all);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
        }
    }
}
