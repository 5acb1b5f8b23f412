// Stand-in for Minecraft 1.21.1's Slot: one menu slot showing one index of a container.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final int slot;
    public final Container container;

    public Slot(Container container, int slot) { this.container = container; this.slot = slot; }
    public ItemStack getItem() { return container.getItem(slot); }
    public boolean hasItem() { return !getItem().isEmpty(); }
    public void set(ItemStack stack) { container.setItem(slot, stack); setChanged(); }
    public void setChanged() { container.setChanged(); }
    public void onTake(Player player, ItemStack stack) { setChanged(); }
    public int getMaxStackSize(ItemStack stack) { return container.getMaxStackSize(stack); }
    public int getContainerSlot() { return slot; }

    public ItemStack safeTake(int count, Player player) {
        ItemStack taken = container.removeItem(slot, count);
        if (!taken.isEmpty()) onTake(player, taken);
        return taken;
    }

    /**
     * Returns nothing and asks no mayPlace; the game's version does both.
     */
    public void safeInsert(ItemStack stack, int count) {
        ItemStack in = getItem();
        int n = Math.min(Math.min(count, stack.getCount()), getMaxStackSize(stack) - in.getCount());
        if (n <= 0) return;
        if (in.isEmpty()) set(stack.split(n));
        else if (ItemStack.isSameItemSameComponents(in, stack)) { in.grow(stack.split(n).getCount()); set(in); }
    }
}
