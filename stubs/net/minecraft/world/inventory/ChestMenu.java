// Stand-in for Minecraft 1.21.1's ChestMenu: rows of nine container slots above the player's 27 + 9 slots.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.ItemStack;

public class ChestMenu extends AbstractContainerMenu {
    private final Container container;

    public ChestMenu(MenuType<?> type, int containerId, Inventory playerInventory, Container container, int rows) {
        super(type, containerId);
        this.container = container;
        container.startOpen(playerInventory.player);
        // The container's size is not checked against rows times nine, unlike the game.
        for (int i = 0; i < rows * 9; i++) slots.add(new Slot(container, i));
        for (int i = 0; i < 36; i++) slots.add(new Slot(playerInventory, (i + 9) % 36));
    }

    public static ChestMenu threeRows(int id, Inventory inv, Container container) { return new ChestMenu(MenuType.GENERIC_9x3, id, inv, container, 3); }
    @Override public boolean stillValid(Player player) { return container.stillValid(player); }
    @Override public ItemStack quickMoveStack(Player player, int index) { return quickMoveBetween(index, slots.size() - 36, true); }
    @Override public void removed(Player player) { super.removed(player); container.stopOpen(player); }
}
