// Stand-in for Minecraft 1.21.1's MenuType: the registered kinds of menu (the generic chest sizes).
package net.minecraft.world.inventory;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class MenuType<T extends AbstractContainerMenu> {
    public static final MenuType<ChestMenu> GENERIC_9x3 = register("generic_9x3"), GENERIC_9x6 = register("generic_9x6");

    private static MenuType<ChestMenu> register(String name) { return Registry.register(BuiltInRegistries.MENU, ResourceLocation.withDefaultNamespace(name), new MenuType<>()); }
}
