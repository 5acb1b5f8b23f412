// Stand-in for NeoForge 21.1's NeoForge: holds the game event bus, which refuses mod-bus events.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.*;
import net.neoforged.fml.event.IModBusEvent;

public final class NeoForge {
    public static final IEventBus EVENT_BUS = BusBuilder.builder().checkTypesOnDispatch().classChecker(type -> {
        if (IModBusEvent.class.isAssignableFrom(type)) throw new IllegalArgumentException(type.getName() + " is a mod bus event and cannot be used on the game bus");
    }).build();
}
