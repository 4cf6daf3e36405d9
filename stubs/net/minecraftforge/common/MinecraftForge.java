// Stand-in of Forge's MinecraftForge: its event bus hands each event to the @SubscribeEvent methods that take it.
package net.minecraftforge.common;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class MinecraftForge {
    public static final IEventBus EVENT_BUS = new IEventBus() {
        private final List<Object> targets = new ArrayList<>();

        @Override
        public void register(Object target) {
            targets.add(target);
        }

        @Override
        public void post(Object event) {
            for (Object target : targets) {
                for (Method method : target.getClass().getMethods()) {
                    if (method.isAnnotationPresent(SubscribeEvent.class) && method.getParameterCount() == 1
                            && method.getParameterTypes()[0].isInstance(event)) {
                        try {
                            method.invoke(target, event);
                        } catch (ReflectiveOperationException e) {
                            // A handler's own exception arrives here wrapped in an
                            // InvocationTargetException, where Forge's bus rethrows it as thrown.
                            throw new IllegalStateException(e);
                        }
                    }
                }
            }
        }
    };
}
