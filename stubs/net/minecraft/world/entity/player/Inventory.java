// Stand-in for Minecraft 1.21.1's Inventory: a player's 36 main slots (0-8 the hotbar), 4 armour slots (36-39) and the offhand (40).
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int SLOT_OFFHAND = 40;
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);
    public final Player player;
    public int selected;

    public Inventory(Player player) { this.player = player; }
    public ItemStack getSelected() { return selected >= 0 && selected < 9 ? items.get(selected) : ItemStack.EMPTY; }

    private int slotFor(ItemStack stack) {
        if (hasRoomFor(getItem(selected), stack)) return selected;
        if (hasRoomFor(getItem(SLOT_OFFHAND), stack)) return SLOT_OFFHAND;
        for (int i = 0; i < 36; i++) if (hasRoomFor(items.get(i), stack)) return i;
        for (int i = 0; i < 36; i++) if (items.get(i).isEmpty()) return i;
        return -1;
    }

    private boolean hasRoomFor(ItemStack in, ItemStack stack) { return !in.isEmpty() && ItemStack.isSameItemSameComponents(in, stack) && in.getCount() < getMaxStackSize(in); }

    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        int before = stack.getCount();
        while (!stack.isEmpty() && moveOnce(stack)) {}
        if (stack.getCount() == before && player.getAbilities().instabuild) stack.setCount(0);
        return stack.isEmpty();
    }

    private boolean moveOnce(ItemStack stack) {
        int slot = slotFor(stack);
        if (slot < 0) return false;
        ItemStack in = getItem(slot);
        int n = Math.min(stack.getCount(), getMaxStackSize(stack) - in.getCount());
        if (in.isEmpty()) setItem(slot, stack.split(n));
        else in.grow(stack.split(n).getCount());
        return true;
    }

    public void placeItemBackInInventory(ItemStack stack) {
        while (!stack.isEmpty() && moveOnce(stack)) {}
        if (!stack.isEmpty()) player.drop(stack, false);
    }

    private NonNullList<ItemStack> part(int slot) { return slot < 36 ? items : slot < 40 ? armor : offhand; }
    private static int index(int slot) { return slot < 36 ? slot : slot < 40 ? slot - 36 : 0; }
    @Override public int getContainerSize() { return 41; }
    @Override public boolean isEmpty() { return compartments.stream().flatMap(List::stream).allMatch(ItemStack::isEmpty); }
    @Override public ItemStack getItem(int slot) { return slot < 0 || slot > 40 ? ItemStack.EMPTY : part(slot).get(index(slot)); }

    @Override public ItemStack removeItem(int slot, int count) {
        ItemStack in = getItem(slot);
        if (in.isEmpty() || count <= 0) return ItemStack.EMPTY;
        ItemStack out = in.split(count);
        if (in.isEmpty()) setItem(slot, ItemStack.EMPTY);
        return out;
    }

    @Override public ItemStack removeItemNoUpdate(int slot) {
        ItemStack in = getItem(slot);
        if (!in.isEmpty()) setItem(slot, ItemStack.EMPTY);
        return in;
    }

    @Override public void setItem(int slot, ItemStack stack) { if (slot >= 0 && slot <= 40) part(slot).set(index(slot), stack); }
    @Override public void setChanged() {}
    @Override public boolean stillValid(Player p) { return p == player && !p.isRemoved(); }
    @Override public void clearContent() { compartments.forEach(List::clear); }
}
