// Stand-in for Minecraft 1.21.1's AbstractContainerMenu: slots over containers, the carried stack and slot clicks.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    private ItemStack carried = ItemStack.EMPTY;

    /**
     * Both arguments are dropped; the game keeps them for getType and containerId.
     */
    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {}
    public ItemStack getCarried() { return carried; }
    /**
     * Sends nothing; the game syncs all slots and the carried stack to the client.
     */
    public void sendAllDataToRemote() {}
    public abstract ItemStack quickMoveStack(Player player, int index);
    public abstract boolean stillValid(Player player);
    /**
     * Always puts the carried stack back; the game, on the server, drops it for a dead or
     * disconnected player.
     */
    public void removed(Player player) { player.getInventory().placeItemBackInInventory(carried); carried = ItemStack.EMPTY; }

    public void clicked(int slotId, int button, ClickType type, Player player) {
        boolean mouse = button == 0 || button == 1;
        if (slotId == -999 && type == ClickType.PICKUP && mouse && !carried.isEmpty()) {
            player.drop(button == 0 ? carried : carried.split(1), true);
            if (button == 0) carried = ItemStack.EMPTY;
        } else if (slotId >= 0 && slotId < slots.size()) {
            Slot slot = slots.get(slotId);
            switch (type) {
                case PICKUP -> { if (mouse) pickup(slot, button, player); }
                case QUICK_MOVE -> {
                    ItemStack moved = quickMoveStack(player, slotId);
                    while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) moved = quickMoveStack(player, slotId);
                }
                case SWAP -> swap(slot, button, player);
                case THROW -> { if (carried.isEmpty() && slot.hasItem()) player.drop(slot.safeTake(button == 0 ? 1 : slot.getItem().getCount(), player), true); }
                case PICKUP_ALL -> {
                    // One forward pass ignoring the button; the game takes non-full stacks first
                    // and runs backward for button 1.
                    for (Slot s : slots) if (s != slot && ItemStack.isSameItemSameComponents(s.getItem(), carried) && !carried.isEmpty())
                        carried.grow(s.safeTake(carried.getMaxStackSize() - carried.getCount(), player).getCount());
                }
            }
        }
        if (carried.isEmpty()) carried = ItemStack.EMPTY;
    }

    private void pickup(Slot slot, int button, Player player) {
        ItemStack in = slot.getItem();
        if (carried.isEmpty()) {
            if (!in.isEmpty()) carried = slot.safeTake(button == 0 ? in.getCount() : (in.getCount() + 1) / 2, player);
        } else if (in.isEmpty() || ItemStack.isSameItemSameComponents(in, carried)) slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
        else { slot.set(carried); carried = in; slot.onTake(player, in); }
    }

    private void swap(Slot slot, int button, Player player) {
        Inventory inv = player.getInventory();
        if (!(button >= 0 && button < 9 || button == Inventory.SLOT_OFFHAND) || slot.container == inv && slot.getContainerSlot() == button) return;
        ItemStack other = inv.getItem(button), in = slot.getItem();
        if (other.isEmpty() && in.isEmpty()) return;
        inv.setItem(button, in);
        slot.set(other);
        if (!in.isEmpty()) slot.onTake(player, in);
    }

    protected ItemStack quickMoveBetween(int index, int split, boolean reverseDown) {
        Slot slot = slots.get(index);
        ItemStack stack = slot.getItem(), before = stack.copy();
        if (stack.isEmpty() || !(index < split ? moveItemStackTo(stack, split, slots.size(), reverseDown) : moveItemStackTo(stack, 0, split, false))) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        return before;
    }

    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2; pass++)
            for (int k = 0; k < end - start && !stack.isEmpty(); k++) {
                Slot s = slots.get(reverse ? end - 1 - k : start + k);
                ItemStack in = s.getItem();
                if (pass == 0 ? in.isEmpty() || !ItemStack.isSameItemSameComponents(in, stack) : !in.isEmpty()) continue;
                int before = stack.getCount();
                s.safeInsert(stack, before);
                moved |= stack.getCount() != before;
            }
        return moved;
    }
}
