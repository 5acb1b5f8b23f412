// Stand-in for Minecraft 1.21.1's ChestMenu: rows of nine container slots above the player's 27 + 9 slots.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ChestMenu extends AbstractContainerMenu {
    private final Container container;
    private final int containerRows;

    public ChestMenu(MenuType<?> type, int containerId, Inventory playerInventory, Container container, int rows) {
        super(type, containerId);
        checkContainerSize(container, rows * 9);
        this.container = container;
        this.containerRows = rows;
        container.startOpen(playerInventory.player);
        for (int i = 0; i < rows * 9; i++) addSlot(new Slot(container, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
        int top = 31 + rows * 18;
        for (int i = 9; i < 36; i++) addSlot(new Slot(playerInventory, i, 8 + i % 9 * 18, top + (i / 9 - 1) * 18));
        for (int i = 0; i < 9; i++) addSlot(new Slot(playerInventory, i, 8 + i * 18, top + 58));
    }

    public static ChestMenu threeRows(int id, Inventory inv, Container container) {
        return new ChestMenu(MenuType.GENERIC_9x3, id, inv, container, 3);
    }

    public static ChestMenu sixRows(int id, Inventory inv, Container container) {
        return new ChestMenu(MenuType.GENERIC_9x6, id, inv, container, 6);
    }

    public Container getContainer() { return container; }

    @Override
    public boolean stillValid(Player player) { return container.stillValid(player); }

    @Override
    public ItemStack quickMoveStack(Player player, int index) { return quickMoveBetween(index, containerRows * 9, true); }

    @Override
    public void removed(Player player) {
        super.removed(player);
        container.stopOpen(player);
    }
}
