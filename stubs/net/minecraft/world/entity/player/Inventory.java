// Stand-in for Minecraft 1.21.1's Inventory: a player's 36 main slots (0-8 the hotbar), 4 armour slots (36-39) and the offhand (40).
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.*;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int SLOT_OFFHAND = 40;
    private final NonNullList<ItemStack> stacks = NonNullList.withSize(41, ItemStack.EMPTY);
    public final Player player;
    public int selected;

    public Inventory(Player player) { this.player = player; }

    private int slotFor(ItemStack stack) {
        if (hasRoomFor(stacks.get(selected), stack)) return selected;
        if (hasRoomFor(stacks.get(SLOT_OFFHAND), stack)) return SLOT_OFFHAND;
        for (int i = 0; i < 36; i++) if (hasRoomFor(stacks.get(i), stack)) return i;
        for (int i = 0; i < 36; i++) if (stacks.get(i).isEmpty()) return i;
        return -1;
    }

    private boolean hasRoomFor(ItemStack in, ItemStack stack) { return !in.isEmpty() && ItemStack.isSameItemSameComponents(in, stack) && in.getCount() < getMaxStackSize(in); }

    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        int before = stack.getCount();
        fill(stack);
        if (stack.getCount() == before && player.getAbilities().instabuild) stack.setCount(0);
        return stack.isEmpty();
    }

    private void fill(ItemStack stack) {
        for (int slot; !stack.isEmpty() && (slot = slotFor(stack)) >= 0; ) {
            ItemStack in = stacks.get(slot);
            int n = Math.min(stack.getCount(), getMaxStackSize(stack) - in.getCount());
            if (in.isEmpty()) stacks.set(slot, stack.split(n));
            else in.grow(stack.split(n).getCount());
        }
    }

    public void placeItemBackInInventory(ItemStack stack) { fill(stack); if (!stack.isEmpty()) player.drop(stack, false); }

    @Override public int getContainerSize() { return 41; }
    @Override public boolean isEmpty() { return stacks.stream().allMatch(ItemStack::isEmpty); }
    @Override public ItemStack getItem(int slot) { return stacks.get(slot); }
    @Override public ItemStack removeItem(int slot, int count) { return ContainerHelper.removeItem(stacks, slot, count); }
    @Override public ItemStack removeItemNoUpdate(int slot) { return ContainerHelper.takeItem(stacks, slot); }
    @Override public void setItem(int slot, ItemStack stack) { stacks.set(slot, stack); }
    /**
     * Does nothing; the game counts changes here.
     */
    @Override public void setChanged() {}
    /**
     * Requires the same player; the game instead checks any living player within 8 blocks.
     */
    @Override public boolean stillValid(Player p) { return p == player && !p.isRemoved(); }
    @Override public void clearContent() { stacks.clear(); }
}
