// Stand-in for Minecraft 1.21.1's InventoryMenu: the menu a player has when no other is open (27 main + 9 hotbar slots, no crafting).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    /**
     * Main rows start at 0, not 9 as in the game.
     */
    public InventoryMenu(Inventory inventory) { super(null, 0); for (int i = 0; i < 36; i++) slots.add(new Slot(inventory, (i + 9) % 36)); }
    @Override public boolean stillValid(Player player) { return true; }
    @Override public ItemStack quickMoveStack(Player player, int index) { return quickMoveBetween(index, 27, false); }
}
