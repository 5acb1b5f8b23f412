// Stand-in for Minecraft 1.21.1's MenuType: the kinds of menu (the generic chest sizes, not registered).
package net.minecraft.world.inventory;

public class MenuType<T extends AbstractContainerMenu> {
    public static final MenuType<ChestMenu> GENERIC_9x3 = new MenuType<>(), GENERIC_9x6 = new MenuType<>();
}
