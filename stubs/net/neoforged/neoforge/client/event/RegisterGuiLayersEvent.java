// Stand-in for NeoForge 21.1's RegisterGuiLayersEvent: mod-bus event where mods add layers to the local client's HUD.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    /**
     * The id is ignored here, while NeoForge keeps it and rejects duplicates.
     */
    public void registerAboveAll(ResourceLocation id, LayeredDraw.Layer layer) { Minecraft.getInstance().guiLayers.add(layer); }
}
