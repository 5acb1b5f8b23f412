// Stand-in for Minecraft 1.21.1's SimpleContainer: a plain in-memory container of N slots.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final int size;
    private final NonNullList<ItemStack> items;

    public SimpleContainer(int size) {
        this.size = size;
        this.items = NonNullList.withSize(size, ItemStack.EMPTY);
    }

    @Override public int getContainerSize() { return size; }
    @Override public boolean isEmpty() { return items.stream().allMatch(ItemStack::isEmpty); }
    @Override public ItemStack getItem(int slot) { return slot >= 0 && slot < size ? items.get(slot) : ItemStack.EMPTY; }
    @Override public boolean stillValid(Player player) { return true; }
    @Override public void setChanged() { }
    public NonNullList<ItemStack> getItems() { return items; }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack taken = ContainerHelper.removeItem(items, slot, amount);
        if (!taken.isEmpty()) setChanged();
        return taken;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        return ContainerHelper.takeItem(items, slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        stack.limitSize(getMaxStackSize(stack));
        setChanged();
    }

    public ItemStack addItem(ItemStack stack) {
        ItemStack rest = stack.copy();
        for (ItemStack s : items) {
            if (rest.isEmpty()) break;
            if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, rest)) {
                int move = Math.max(0, Math.min(rest.getCount(), getMaxStackSize(s) - s.getCount()));
                s.grow(move);
                rest.shrink(move);
            }
        }
        for (int i = 0; i < size && !rest.isEmpty(); i++)
            if (items.get(i).isEmpty()) items.set(i, rest.split(getMaxStackSize(rest)));
        setChanged();
        return rest.isEmpty() ? ItemStack.EMPTY : rest;
    }

    @Override
    public void clearContent() {
        items.clear();
        setChanged();
    }

    @Override
    public String toString() { return items.stream().filter(s -> !s.isEmpty()).toList().toString(); }
}
