// Stand-in for Minecraft 1.21.1's Slot: one menu slot showing one index of a container.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final int slot;
    public final Container container;
    public int index;
    public final int x;
    public final int y;

    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
        this.x = x;
        this.y = y;
    }

    public ItemStack getItem() { return container.getItem(slot); }

    public boolean hasItem() { return !getItem().isEmpty(); }

    public void set(ItemStack stack) {
        container.setItem(slot, stack);
        setChanged();
    }

    public void setByPlayer(ItemStack stack) { set(stack); }

    public void setChanged() { container.setChanged(); }

    public boolean mayPlace(ItemStack stack) { return true; }

    public boolean mayPickup(Player player) { return true; }

    public ItemStack remove(int amount) { return container.removeItem(slot, amount); }

    public void onTake(Player player, ItemStack stack) { setChanged(); }

    public int getMaxStackSize() { return container.getMaxStackSize(); }

    public int getMaxStackSize(ItemStack stack) { return Math.min(getMaxStackSize(), stack.getMaxStackSize()); }

    public int getContainerSlot() { return slot; }

    public ItemStack safeTake(int count, Player player) {
        if (!mayPickup(player)) return ItemStack.EMPTY;
        ItemStack taken = remove(Math.min(count, getItem().getCount()));
        if (!taken.isEmpty()) onTake(player, taken);
        return taken;
    }

    public ItemStack safeInsert(ItemStack stack, int count) {
        ItemStack in = getItem();
        int n = Math.min(Math.min(count, stack.getCount()), getMaxStackSize(stack) - in.getCount());
        if (stack.isEmpty() || !mayPlace(stack) || n <= 0) return stack;
        if (in.isEmpty()) {
            set(stack.split(n));
        } else if (ItemStack.isSameItemSameComponents(in, stack)) {
            stack.shrink(n);
            in.grow(n);
            set(in);
        }
        return stack;
    }
}
