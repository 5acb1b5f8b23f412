// Stand-in for NeoForge 21.1's RegisterGuiLayersEvent: mod-bus event where mods add layers to the in-game HUD.
package net.neoforged.neoforge.client.event;

import java.util.*;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    private final Map<ResourceLocation, LayeredDraw.Layer> layers = new LinkedHashMap<>();

    public void registerAboveAll(ResourceLocation id, LayeredDraw.Layer layer) {
        if (layers.putIfAbsent(id, layer) != null) throw new IllegalArgumentException("GUI layer " + id + " is already registered");
    }

    public Map<ResourceLocation, LayeredDraw.Layer> getLayers() { return layers; }
}
