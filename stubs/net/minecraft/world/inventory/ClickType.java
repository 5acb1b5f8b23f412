// Stand-in for Minecraft 1.21.1's ClickType: the kinds of click on a menu slot.
package net.minecraft.world.inventory;

/**
 * No CLONE or QUICK_CRAFT here.
 */
public enum ClickType { PICKUP, QUICK_MOVE, SWAP, THROW, PICKUP_ALL }
