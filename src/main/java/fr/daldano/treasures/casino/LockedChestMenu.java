/*
 * A chest menu that shows a container but ignores every click and shift-move, then runs a callback
 * once it is closed. The number of rows chooses between the 9x6 and 9x3 menu types.
 */
package fr.daldano.treasures.casino;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

/**
 * Menu coffre en lecture seule (animation casino, aperçu du butin) : aucun objet ne peut
 * être pris, posé ni déplacé. {@code onClose} s'exécute à la fermeture.
 */
public class LockedChestMenu extends ChestMenu {
    private final Runnable onClose;

    public LockedChestMenu(int id, Inventory inv, Container box, Runnable onClose) {
        this(id, inv, box, 3, onClose);
    }

    public LockedChestMenu(int id, Inventory inv, Container box, int rows, Runnable onClose) {
        // Any rows value other than 6 selects GENERIC_9x3, while rows itself is passed on
        // unchanged to ChestMenu.
        super(rows == 6 ? MenuType.GENERIC_9x6 : MenuType.GENERIC_9x3, id, inv, box, rows);
        this.onClose = onClose;
    }

    @Override
    public void clicked(int slotId, int button, ClickType type, Player player) {
        // Every click is ignored; the client is resynced so nothing appears to move.
        sendAllDataToRemote();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Returning EMPTY tells the shift-click loop that nothing moved, so no item changes slot.
        return ItemStack.EMPTY;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // super runs first, so the menu's own close handling finishes before the callback. A null
        // callback is allowed and is skipped.
        if (onClose != null) onClose.run();
    }
}
