// Stand-in for Minecraft 1.21.1's AbstractContainerMenu: slots over containers, the carried stack and slot clicks.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public static final int SLOT_CLICKED_OUTSIDE = -999;
    public final NonNullList<Slot> slots = NonNullList.create();
    public final int containerId;
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected static void checkContainerSize(Container container, int size) {
        if (container.getContainerSize() < size)
            throw new IllegalArgumentException("Container size " + container.getContainerSize() + " is smaller than expected " + size);
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public ItemStack getCarried() { return carried; }

    public void setCarried(ItemStack stack) { carried = stack; }

    public void sendAllDataToRemote() {}

    public void broadcastChanges() {}

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    public void removed(Player player) {
        if (carried.isEmpty()) return;
        ItemStack s = carried;
        carried = ItemStack.EMPTY;
        player.getInventory().placeItemBackInInventory(s);
    }

    public void clicked(int slotId, int button, ClickType type, Player player) {
        if (slotId == SLOT_CLICKED_OUTSIDE && type == ClickType.PICKUP && !carried.isEmpty() && (button == 0 || button == 1)) {
            player.drop(button == 0 ? carried : carried.split(1), true);
            if (button == 0 || carried.isEmpty()) carried = ItemStack.EMPTY;
        }
        if (slotId < 0 || slotId >= slots.size()) return;
        Slot slot = slots.get(slotId);
        switch (type) {
            case PICKUP -> {
                if (button == 0 || button == 1) pickup(slot, button, player);
            }
            case QUICK_MOVE -> {
                if (!slot.mayPickup(player)) return;
                ItemStack moved = quickMoveStack(player, slotId);
                while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) moved = quickMoveStack(player, slotId);
            }
            case SWAP -> swap(slot, button, player);
            case THROW -> {
                if (!carried.isEmpty() || !slot.hasItem()) return;
                ItemStack taken = slot.safeTake(button == 0 ? 1 : slot.getItem().getCount(), player);
                if (!taken.isEmpty()) player.drop(taken, true);
            }
            case PICKUP_ALL -> pickupAll(slot, button, player);
            default -> {}
        }
    }

    private void pickup(Slot slot, int button, Player player) {
        ItemStack in = slot.getItem();
        if (carried.isEmpty()) {
            if (!in.isEmpty()) carried = slot.safeTake(button == 0 ? in.getCount() : (in.getCount() + 1) / 2, player);
        } else if (in.isEmpty() || ItemStack.isSameItemSameComponents(in, carried)) {
            if (slot.mayPlace(carried)) {
                slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
            } else if (!in.isEmpty()) {
                int n = Math.min(in.getCount(), carried.getMaxStackSize() - carried.getCount());
                if (n > 0) carried.grow(slot.safeTake(n, player).getCount());
            }
        } else if (slot.mayPlace(carried) && slot.mayPickup(player) && carried.getCount() <= slot.getMaxStackSize(carried)) {
            ItemStack held = carried;
            carried = in;
            slot.set(held);
            slot.onTake(player, in);
        }
        if (carried.isEmpty()) carried = ItemStack.EMPTY;
    }

    private void swap(Slot slot, int button, Player player) {
        Inventory inv = player.getInventory();
        if (!(button >= 0 && button < 9 || button == Inventory.SLOT_OFFHAND) || slot.container == inv && slot.getContainerSlot() == button) return;
        ItemStack other = inv.getItem(button);
        ItemStack in = slot.getItem();
        if (other.isEmpty() && in.isEmpty() || !other.isEmpty() && !slot.mayPlace(other) || !in.isEmpty() && !slot.mayPickup(player)) return;
        int max = other.isEmpty() ? 0 : slot.getMaxStackSize(other);
        if (other.getCount() > max) {
            slot.set(other.split(max));
            if (!in.isEmpty()) inv.placeItemBackInInventory(in);
        } else {
            inv.setItem(button, in);
            slot.set(other);
        }
        if (!in.isEmpty()) slot.onTake(player, in);
    }

    private void pickupAll(Slot clicked, int button, Player player) {
        if (carried.isEmpty() || clicked.hasItem() && clicked.mayPickup(player)) return;
        for (int pass = 0; pass < 2; pass++) {
            for (int k = 0; k < slots.size() && carried.getCount() < carried.getMaxStackSize(); k++) {
                Slot s = slots.get(button == 0 ? k : slots.size() - 1 - k);
                ItemStack in = s.getItem();
                if (in.isEmpty() || !ItemStack.isSameItemSameComponents(in, carried) || !s.mayPickup(player) || pass == 0 && in.getCount() == in.getMaxStackSize()) continue;
                carried.grow(s.safeTake(carried.getMaxStackSize() - carried.getCount(), player).getCount());
            }
        }
    }

    protected ItemStack quickMoveBetween(int index, int split, boolean reverseDown) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack before = stack.copy();
        if (!(index < split ? moveItemStackTo(stack, split, slots.size(), reverseDown) : moveItemStackTo(stack, 0, split, false))) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        return before;
    }

    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2; pass++) {
            for (int k = 0; k < end - start && !stack.isEmpty(); k++) {
                Slot s = slots.get(reverse ? end - 1 - k : start + k);
                ItemStack in = s.getItem();
                if (pass == 0 ? in.isEmpty() || !ItemStack.isSameItemSameComponents(in, stack) : !in.isEmpty()) continue;
                int before = stack.getCount();
                s.safeInsert(stack, before);
                moved |= stack.getCount() != before;
            }
        }
        return moved;
    }
}
