// Stand-in for Minecraft 1.21.1's Player: a profile with an inventory, abilities, hands and an open menu.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Player extends Entity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;

    protected Player(Level level, GameProfile gameProfile) {
        super(level);
        this.gameProfile = gameProfile;
        uuid = gameProfile.getId();
        containerMenu = inventoryMenu = new InventoryMenu(inventory);
    }

    public GameProfile getGameProfile() { return gameProfile; }
    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }
    public float getEyeHeight() { return isShiftKeyDown() ? 1.27f : 1.62f; }
    public Vec3 getEyePosition() { return new Vec3(getX(), getY() + getEyeHeight(), getZ()); }
    public ItemStack getMainHandItem() { return inventory.getItem(inventory.selected); }
    public ItemStack getOffhandItem() { return inventory.getItem(Inventory.SLOT_OFFHAND); }
    public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : getOffhandItem(); }

    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        // Ignores includeThrowerName and sets no pickup delay or throw motion, as the game does.
        ItemEntity e = new ItemEntity(level(), getX(), getY() + getEyeHeight() - 0.3, getZ(), stack);
        level().addFreshEntity(e);
        return e;
    }

    public boolean hasContainerOpen() { return containerMenu != inventoryMenu; }
    /**
     * Calls removed on the old menu, which the game's base Player leaves to the server player.
     */
    public void closeContainer() { AbstractContainerMenu menu = containerMenu; containerMenu = inventoryMenu; menu.removed(this); }
    @Override public void remove(RemovalReason reason) { super.remove(reason); inventoryMenu.removed(this); if (hasContainerOpen()) closeContainer(); }

    @Override public void tick() {
        super.tick();
        for (int i = 0; i < 41; i++) {
            ItemStack s = inventory.getItem(i);
            int k = i < 36 ? i : i < 40 ? i - 36 : 0;
            if (!s.isEmpty()) s.getItem().inventoryTick(s, level(), this, k, k == inventory.selected);
        }
        if (!level().isClientSide && !containerMenu.stillValid(this)) closeContainer();
    }
}
