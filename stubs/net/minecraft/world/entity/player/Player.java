// Stand-in for Minecraft 1.21.1's Player: a profile with an inventory, abilities, hands and an open menu.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;

    protected Player(Level level, GameProfile gameProfile) {
        super(level);
        this.gameProfile = gameProfile;
        this.uuid = gameProfile.getId();
        containerMenu = inventoryMenu = new InventoryMenu(inventory);
    }

    public GameProfile getGameProfile() { return gameProfile; }
    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public int getPermissionLevel() { return 0; }
    public boolean hasPermissions(int level) { return getPermissionLevel() >= level; }

    public abstract boolean isCreative();

    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }
    @Override public float getEyeHeight() { return isShiftKeyDown() ? 1.27f : 1.62f; }
    @Override public Component getDisplayName() { return Component.literal(gameProfile.getName()); }
    public ItemStack getMainHandItem() { return inventory.getSelected(); }
    public ItemStack getOffhandItem() { return inventory.offhand.get(0); }
    public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : getOffhandItem(); }

    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        ItemEntity e = new ItemEntity(level(), getX(), getY() + getEyeHeight() - 0.3, getZ(), stack);
        level().addFreshEntity(e);
        return e;
    }

    public boolean hasContainerOpen() { return containerMenu != inventoryMenu; }

    public void closeContainer() {
        AbstractContainerMenu menu = containerMenu;
        containerMenu = inventoryMenu;
        menu.removed(this);
    }

    @Override public void remove(RemovalReason reason) {
        super.remove(reason);
        inventoryMenu.removed(this);
        if (hasContainerOpen()) closeContainer();
    }

    @Override public void tick() {
        super.tick();
        for (List<ItemStack> part : inventory.compartments)
            for (int i = 0; i < part.size(); i++) {
                ItemStack s = part.get(i);
                if (!s.isEmpty()) s.getItem().inventoryTick(s, level(), this, i, i == inventory.selected);
            }
        if (!level().isClientSide && !containerMenu.stillValid(this)) closeContainer();
    }
}
