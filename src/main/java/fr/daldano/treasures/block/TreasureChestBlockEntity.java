package fr.daldano.treasures.block;

import fr.daldano.treasures.ModRegistry;
import fr.daldano.treasures.Permissions;
import fr.daldano.treasures.TreasureTier;
import fr.daldano.treasures.casino.CasinoAnimation;
import fr.daldano.treasures.casino.Rarity;
import fr.daldano.treasures.casino.WinEffects;
import fr.daldano.treasures.compat.ClaimChecker;
import fr.daldano.treasures.config.DispenserMode;
import fr.daldano.treasures.config.TreasureConfig;
import fr.daldano.treasures.item.TreasureKeyItem;
import fr.daldano.treasures.loot.LootGenerator;
import fr.daldano.treasures.util.Effects;
import fr.daldano.treasures.util.Text;
import fr.daldano.treasures.world.TreasureData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The chest state. Two modes:
 *  - NATURAL: world loot. Locked until a key of the matching tier is used; then it behaves
 *    like a normal chest and vanishes after the despawn window once nobody is looking at it.
 *  - DISPENSER: needs a key of the matching tier; each successful use gives a personal roll,
 *    limited by the dispenser mode (once / cooldown).
 *
 * A NATURAL chest also knows its <b>opener</b>: when lockToOpener is on, only that player can use it
 * (players with the owner-bypass permission still can).
 */
public class TreasureChestBlockEntity extends BlockEntity {

    public enum Mode { NATURAL, DISPENSER }

    private Mode mode = Mode.DISPENSER;
    private UUID chestId = UUID.randomUUID();
    private boolean unlocked = false;
    private UUID opener = null;       // NATURAL: whoever unlocked it; owns it unless lockToOpener off / bypass
    private String openerName = "";
    private long despawnAt = -1;

    /**
     * Transient fields are never written by saveAdditional, so they reset when the chunk reloads.
     */
    private transient int viewers = 0;
    private transient boolean gone = false;
    private boolean persistent = false; // never despawns
    private boolean admin = false;      // treated like a DISPENSER for admin checks
    private transient int animating = 0; // opens currently running the casino animation (viewers not yet open)
    private transient boolean brokenByPlayer = false; // the current removal came from a player breaking the block

    private DispenserMode dispenserMode;
    private long cooldownSeconds;
    private final Map<UUID, Long> lastUse = new HashMap<>();

    private final TreasureContainer inventory = new TreasureContainer(
            this::onOpen, this::onClose, this::isNear, this::setChanged);

    public TreasureChestBlockEntity(BlockPos pos, BlockState state) {
        super(ModRegistry.TREASURE_CHEST_BE.get(), pos, state);
        TreasureConfig.Dispensers d = TreasureConfig.get().dispensers;
        DispenserMode m;
        // A default mode that cannot be parsed falls back to COOLDOWN.
        try { m = DispenserMode.parse(d.defaultMode); } catch (Exception e) { m = DispenserMode.COOLDOWN; }
        this.dispenserMode = m;
        this.cooldownSeconds = d.defaultCooldownSeconds;
    }

    // ---- accessors ----

    public TreasureTier tier() {
        // COPPER is used whenever the state is not a TreasureChestBlock.
        return getBlockState().getBlock() instanceof TreasureChestBlock b ? b.tier() : TreasureTier.COPPER;
    }

    public boolean casino() {
        return getBlockState().getBlock() instanceof TreasureChestBlock b && b.casino();
    }

    public Mode mode() { return mode; }
    public UUID chestId() { return chestId; }
    public boolean unlocked() { return unlocked; }
    /** True for chests that never despawn. */
    public boolean persistent() { return persistent; }
    public void setPersistent(boolean p) { this.persistent = p; setChanged(); }
    /** True for dispensers and chests marked admin. */
    public boolean admin() { return admin || mode == Mode.DISPENSER; }
    public void setAdmin(boolean a) { this.admin = a; setChanged(); syncToClients(); }

    public DispenserMode dispenserMode() { return dispenserMode; }
    public long cooldownSeconds() { return cooldownSeconds; }
    public Map<UUID, Long> lastUse() { return lastUse; }

    public void setDispenser(DispenserMode m, long cooldown) {
        this.mode = Mode.DISPENSER;
        this.dispenserMode = m;
        // A negative cooldown keeps the current value.
        if (cooldown >= 0) this.cooldownSeconds = cooldown;
        setChanged();
        syncToClients();
    }

    /** Clear use records. {@code player == null} clears all. Returns entries removed. */
    public int resetUses(UUID player) {
        // The count is taken before clearing, since clearing first would always report 0.
        int n = player == null ? lastUse.size() : (lastUse.remove(player) != null ? 1 : 0);
        if (player == null) lastUse.clear();
        setChanged();
        return n;
    }

    /** Convert this chest to a locked NATURAL chest with fresh loot. */
    public void initNatural(UUID id, List<ItemStack> loot, ServerLevel level) {
        this.mode = Mode.NATURAL;
        this.chestId = id;
        this.unlocked = false;
        this.opener = null;
        this.despawnAt = -1;
        inventory.clearContent();
        LootGenerator.fill(inventory, loot, level.getRandom());
        setChanged();
        syncToClients();
    }

    public boolean protectedFromBreaking() { return casino() || admin(); }

    /** The message explaining why {@code player} may not break this chest, or null if they may. */
    public Component breakDenial(Player player) {
        if (protectedFromBreaking()) return Text.msg("break_protected", "tier", Text.tier(tier()));
        // Only an unlocked NATURAL chest with a recorded opener can be owned, and only when
        // lockToOpener is on.
        if (player instanceof ServerPlayer sp && mode == Mode.NATURAL && unlocked && opener != null
                && TreasureConfig.get().opening.lockToOpener && !opener.equals(sp.getUUID())
                && !Permissions.check(sp, Permissions.BYPASS_OWNER)) {
            return Text.msg("break_owned", "owner", openerName);
        }
        return null;
    }

    public void markBrokenByPlayer() { brokenByPlayer = true; }

    // ---- interaction ----

    private boolean isNear(Player p) {
        return !gone && level != null && level.getBlockEntity(worldPosition) == this
                && p.distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5) <= 64.0;
    }

    public void interact(ServerPlayer player, ItemStack held) {
        if (!(level instanceof ServerLevel sl) || gone) return;
        // Another roll's animation is already running for this player: the click is ignored.
        if (CasinoAnimation.busy(player)) return;
        TreasureTier tier = tier();
        String tierName = Text.tier(tier);
        TreasureKeyItem key = held.getItem() instanceof TreasureKeyItem k ? k : null;

        if (mode == Mode.NATURAL) {
            if (unlocked) {
                // Locked-to-opener: only that player uses it (players with the bypass perm still can).
                TreasureConfig cfg = TreasureConfig.get();
                if (cfg.opening.lockToOpener && opener != null && !opener.equals(player.getUUID())
                        && !Permissions.check(player, Permissions.BYPASS_OWNER)) {
                    player.sendSystemMessage(Text.msg("owned_by_other", "owner", openerName, "tier", tierName));
                    return;
                }
                openShared(player);
                return;
            }
            // locked: needs the matching key
            if (key == null) {
                player.sendSystemMessage(Text.msg("need_key", "tier", tierName));
                deny(player);
                return;
            }
            if (key.tier() != tier) {
                player.sendSystemMessage(Text.msg("wrong_key", "tier", tierName));
                deny(player);
                return;
            }
            // key accepted
            int keyLeft = useKey(player, held, tier);
            unlocked = true;
            opener = player.getUUID();
            openerName = player.getGameProfile().getName();
            setChanged();
            // Persistent chests are never reported to TreasureData.
            if (!persistent) TreasureData.get(sl.getServer()).markOpened(chestId);
            TreasureConfig cfg = TreasureConfig.get();
            Effects.unlock(sl, worldPosition, tier, cfg.opening.unlockParticles, cfg.opening.unlockSound);
            player.sendSystemMessage(Text.msg("unlocked", "tier", tierName));
            if (!persistent) {
                long secs = cfg.despawnSeconds(tier);
                player.sendSystemMessage(Text.msg("despawn_warning", "time", Text.duration(secs)));
            }
            announce(sl, player, tier);
            boolean anim = CasinoAnimation.enabledFor(admin(), casino());
            if (!anim) { // instant roll: celebrate immediately
                List<ItemStack> got = new ArrayList<>();
                for (int i = 0; i < inventory.getContainerSize(); i++) if (!inventory.getItem(i).isEmpty()) got.add(inventory.getItem(i));
                WinEffects.play(sl, worldPosition,
                        Rarity.best(got, TreasureConfig.loot(tier, casino()).valid()));
            }
            if (anim) {
                // casino animation: the chest opens when it finishes, if the player is still near
                List<ItemStack> shown = new ArrayList<>();
                // The copies decouple the animation's display from the shared inventory, which
                // stays live while the animation runs.
                for (int i = 0; i < inventory.getContainerSize(); i++)
                    if (!inventory.getItem(i).isEmpty()) shown.add(inventory.getItem(i).copy());
                // Each start is matched by exactly one decrement in whichever callback runs. While
                // animating is above zero, onClose skips its sound and countdown, and serverTick
                // neither vanishes nor despawns the chest. The opener is not a viewer yet, so a
                // callback counts them before its onClose, and other players' views stay counted.
                animating++;
                CasinoAnimation.start(player, tier, casino(), shown, keyLeft, sl, worldPosition,
                        () -> { animating--; if (isNear(player)) openShared(player); else { viewers++; onClose(player); } },
                        () -> { animating--; viewers++; onClose(player); });
            } else {
                openShared(player);
            }
        } else {
            // DISPENSER: requires the matching key -> its own personal roll.
            if (key == null) {
                player.sendSystemMessage(Text.msg("need_key", "tier", tierName));
                deny(player);
                return;
            }
            if (key.tier() != tier) {
                player.sendSystemMessage(Text.msg("wrong_key", "tier", tierName));
                deny(player);
                return;
            }
            // Wall-clock time, and lastUse is saved, so a cooldown keeps running across restarts.
            long now = System.currentTimeMillis();
            Long last = lastUse.get(player.getUUID());
            if (last != null) {
                // ONCE blocks any player with a recorded use until resetUses clears it.
                if (dispenserMode == DispenserMode.ONCE) {
                    player.sendSystemMessage(Text.msg("dispenser_once", "tier", tierName));
                    deny(player);
                    return;
                } else if (dispenserMode == DispenserMode.COOLDOWN) {
                    // Example: last = 1,000,000 ms with a 60 s cooldown allows reuse at 1,060,000.
                    // At now = 1,059,500, remainMs is 500.
                    long remainMs = (last + cooldownSeconds * 1000L) - now;
                    if (remainMs > 0) {
                        // Rounds up, so any 1 to 1000 ms left shows as 1 second and never as 0.
                        long remain = (remainMs + 999) / 1000;
                        player.sendSystemMessage(Text.msg("dispenser_cooldown", "time", Text.duration(remain), "tier", tierName));
                        deny(player);
                        return;
                    }
                }
            }
            List<ItemStack> loot = LootGenerator.roll(sl.getServer(), tier, sl.getRandom(), casino());
            // Returns before the key is spent and before the use is recorded.
            if (loot.isEmpty()) {
                player.sendSystemMessage(Text.msg("dispenser_empty", "tier", tierName));
                return;
            }
            // A successful roll has happened: the key is spent if the config says so (a failed roll above is free).
            int keyLeft = TreasureConfig.get().dispensers.consumeKey
                    ? useKey(player, held, tier) : -1;
            lastUse.put(player.getUUID(), now);
            setChanged();
            TreasureConfig cfg = TreasureConfig.get();
            Effects.unlock(sl, worldPosition, tier, cfg.opening.unlockParticles, cfg.opening.unlockSound);
            player.sendSystemMessage(Text.msg("dispenser_loot", "tier", tierName));
            if (cfg.announcements.announceDispensers) announce(sl, player, tier);
            // A one-slot array lets the close callback refer to the container that is still being
            // constructed.
            TreasureContainer[] holder = new TreasureContainer[1];
            // The personal container has no open or change hooks, so it never marks this block
            // entity dirty and is never saved. Closing it, or leaving range, hands the items back
            // to the player.
            holder[0] = new TreasureContainer(null, pl -> giveBack(pl, holder[0]), this::isNear, null);
            LootGenerator.fill(holder[0], loot, sl.getRandom());
            Runnable openPersonal = () -> player.openMenu(new SimpleMenuProvider(
                    (id, inv, p) -> ChestMenu.threeRows(id, inv, holder[0]),
                    Component.translatable("container.fctreasures.personal",
                            Component.translatable("tier.fctreasures." + tier.id()))));
            if (CasinoAnimation.enabledFor(true, casino())) {
                CasinoAnimation.start(player, tier, casino(), loot, keyLeft, sl, worldPosition,
                        () -> { if (isNear(player)) openPersonal.run(); else giveBack(player, holder[0]); },
                        () -> giveBack(player, holder[0])); // animation cancelled: loot goes to the player's inventory
            } else {
                WinEffects.play(sl, worldPosition,
                        Rarity.best(loot, TreasureConfig.loot(tier, casino()).valid()));
                openPersonal.run();
            }
        }
    }

    private void deny(ServerPlayer p) {
        p.playNotifySound(SoundEvents.CHEST_LOCKED, SoundSource.BLOCKS, 0.8F, 1.0F);
    }

    /** Spend one use of the key held by {@code player}. Returns the uses left (-1 if nothing was consumed). */
    private int useKey(ServerPlayer player, ItemStack held, TreasureTier tier) {
        if (player.getAbilities().instabuild && held.isEmpty()) return -1; // creative player with empty hand: nothing to consume
        int left = TreasureKeyItem.consume(held);
        if (left <= 0) {
            player.sendSystemMessage(Text.msg("key_broken", "tier", Text.tier(tier)));
            player.playNotifySound(SoundEvents.ITEM_BREAK, SoundSource.PLAYERS, 0.8F, 1.0F);
        } else {
            player.sendSystemMessage(Text.msg("key_uses_left", "uses", left, "tier", Text.tier(tier)));
        }
        // Negative counts are clamped to 0, so -1 comes only from the creative empty-hand case.
        return Math.max(0, left);
    }

    private void announce(ServerLevel sl, ServerPlayer player, TreasureTier tier) {
        TreasureConfig cfg = TreasureConfig.get();
        if (!cfg.announcements.enabled || !cfg.tier(tier).announce) return;
        String key = cfg.announcements.includeCoordinates ? "announce_coords" : "announce";
        Component msg = Text.msg(key,
                "player", player.getGameProfile().getName(),
                "tier", Text.tier(tier),
                "x", worldPosition.getX(), "y", worldPosition.getY(), "z", worldPosition.getZ(),
                "dimension", sl.dimension().location().toString());
        sl.getServer().getPlayerList().broadcastSystemMessage(msg, false);
    }

    private void openShared(ServerPlayer player) {
        TreasureTier tier = tier();
        player.openMenu(new SimpleMenuProvider(
                (id, inv, p) -> ChestMenu.threeRows(id, inv, inventory),
                Component.translatable("container.fctreasures.chest",
                        Component.translatable("tier.fctreasures." + tier.id()))));
    }

    /** Put the rolled loot back into a player's inventory when their personal menu closes. */
    private static void giveBack(Player p, TreasureContainer c) {
        for (int i = 0; i < c.getContainerSize(); i++) {
            // Each slot is emptied as it is read, so a second giveBack on the same container gives
            // nothing more.
            ItemStack s = c.removeItemNoUpdate(i);
            if (!s.isEmpty()) p.getInventory().placeItemBackInInventory(s);
        }
    }

    private void onOpen(Player p) {
        viewers++;
        // Opening cancels any running despawn countdown.
        despawnAt = -1; // someone is looking at it - reset any countdown
        if (level != null) level.playSound(null, worldPosition, SoundEvents.CHEST_OPEN, SoundSource.BLOCKS, 0.6F, 1.1F);
    }

    private void onClose(Player p) {
        // Clamped at zero, so the count never goes negative.
        viewers = Math.max(0, viewers - 1);
        // a running casino animation handles the chest itself
        if (animating > 0) return;
        if (level != null) level.playSound(null, worldPosition, SoundEvents.CHEST_CLOSE, SoundSource.BLOCKS, 0.6F, 1.1F);
        // Unlocked NATURAL chest just emptied of viewers -> start the despawn countdown.
        if (viewers == 0 && unlocked && mode == Mode.NATURAL && !persistent && level != null) {
            // Seconds to game ticks at 20 per second, e.g. 300 s becomes 6000 ticks. Game time
            // only advances while the world runs.
            despawnAt = level.getGameTime() + TreasureConfig.get().despawnSeconds(tier()) * 20L;
            setChanged();
        }
    }

    // ---- server tick ----

    public static void serverTick(Level level, BlockPos pos, BlockState state, TreasureChestBlockEntity be) {
        // Only non-persistent NATURAL chests have tick logic.
        if (!(level instanceof ServerLevel sl) || be.gone || be.mode != Mode.NATURAL || be.persistent) return;
        long t = level.getGameTime();
        // Checks run once per second, staggered by position.
        if (Math.floorMod(t + pos.asLong(), 20) != 0) return;
        MinecraftServer server = sl.getServer();
        TreasureData data = TreasureData.get(server);

        // No longer tracked as active -> vanish once nobody is looking.
        if (!data.isActive(be.chestId)) {
            // Vanishes with effects but never drops leftovers.
            if (be.viewers == 0) be.vanish(sl, true, false);
            return;
        }

        // A roll is running: don't vanish out from under the player.
        if (be.animating > 0) return;

        // An unlocked chest that just lost its audience starts counting down.
        if (be.unlocked && be.viewers == 0 && be.despawnAt < 0) {
            be.despawnAt = t + TreasureConfig.get().despawnSeconds(be.tier()) * 20L;
        }
        if (be.despawnAt >= 0 && t >= be.despawnAt && be.viewers == 0) {
            be.despawnLooted(sl);
            return;
        }

        // Periodic claim check on still-locked chests.
        if (!be.unlocked && !be.admin && TreasureConfig.get().despawn.removeIfChunkBecomesClaimed
                && Math.floorMod(t + pos.asLong(), 600) == 0) {
            // Removal needs both removeIfChunkBecomesClaimed and avoidClaims to be on.
            if (TreasureConfig.get().spawning.avoidClaims && ClaimChecker.isClaimed(sl, new ChunkPos(pos), 0)) {
                data.remove(be.chestId, true, server);
                be.vanish(sl, true, false);
            }
        }
    }

    /** Remove this chest as "looted" and vanish. */
    public void despawnLooted(ServerLevel sl) {
        TreasureData.get(sl.getServer()).remove(chestId, true, sl.getServer());
        vanish(sl, true, TreasureConfig.get().despawn.dropLeftovers);
    }

    public void vanish(ServerLevel sl, boolean effects, boolean dropLeftovers) {
        // Gone is set before the block is replaced, and onBlockRemoved skips the TreasureData
        // removal once gone is set. The chest is therefore unregistered only once, and repeat
        // calls do nothing.
        if (gone) return;
        gone = true;
        TreasureConfig cfg = TreasureConfig.get();
        if (effects) {
            Effects.vanish(sl, worldPosition, tier(), cfg.despawn.particles, cfg.despawn.sound);
        }
        if (dropLeftovers) {
            // Leftovers are dropped before the contents are cleared.
            Containers.dropContents(sl, worldPosition, inventory);
        }
        inventory.clearContent();
        // UPDATE_ALL both notifies neighbours and sends the change to clients.
        sl.setBlock(worldPosition, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    /** Called when the block is destroyed: remove it from the treasure data, clear the contents and mark gone. */
    public void onBlockRemoved() {
        if (mode == Mode.NATURAL && !persistent && !gone && level instanceof ServerLevel sl) {
            // Whether a player broke the block is passed on to TreasureData.
            TreasureData.get(sl.getServer()).remove(chestId, brokenByPlayer, sl.getServer());
        }
        inventory.clearContent();
        gone = true;
    }

    // ---- NBT + sync ----

    private void syncToClients() {
        if (level != null && !level.isClientSide) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider reg) {
        // Clients receive only the mode and admin flag; loot, owner and use records stay on the
        // server.
        CompoundTag tag = new CompoundTag();
        tag.putString("Mode", mode.name());
        tag.putBoolean("Admin", admin);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider reg) {
        super.saveAdditional(tag, reg);
        tag.putString("Mode", mode.name());
        tag.putUUID("ChestId", chestId);
        tag.putBoolean("Unlocked", unlocked);
        tag.putBoolean("Persistent", persistent);
        tag.putBoolean("Admin", admin);
        if (opener != null) tag.putUUID("Opener", opener);
        tag.putString("OpenerName", openerName == null ? "" : openerName);
        tag.putLong("DespawnAt", despawnAt);
        tag.putString("DispenserMode", dispenserMode.id());
        tag.putLong("Cooldown", cooldownSeconds);
        ListTag uses = new ListTag();
        lastUse.forEach((u, time) -> {
            CompoundTag e = new CompoundTag();
            e.putUUID("P", u);
            e.putLong("T", time);
            uses.add(e);
        });
        tag.put("LastUse", uses);
        NonNullList<ItemStack> items = NonNullList.withSize(inventory.getContainerSize(), ItemStack.EMPTY);
        for (int i = 0; i < items.size(); i++) items.set(i, inventory.getItem(i));
        ContainerHelper.saveAllItems(tag, items, reg);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider reg) {
        super.loadAdditional(tag, reg);
        // An unknown mode name keeps the current mode.
        if (tag.contains("Mode")) { try { mode = Mode.valueOf(tag.getString("Mode")); } catch (Exception ignored) {} }
        if (tag.hasUUID("ChestId")) chestId = tag.getUUID("ChestId");
        unlocked = tag.getBoolean("Unlocked");
        persistent = tag.getBoolean("Persistent");
        admin = tag.getBoolean("Admin");
        opener = tag.hasUUID("Opener") ? tag.getUUID("Opener") : null;
        openerName = tag.getString("OpenerName");
        // A missing DespawnAt means no countdown is running.
        despawnAt = tag.contains("DespawnAt") ? tag.getLong("DespawnAt") : -1;
        if (tag.contains("DispenserMode")) { try { dispenserMode = DispenserMode.parse(tag.getString("DispenserMode")); } catch (Exception ignored) {} }
        if (tag.contains("Cooldown")) cooldownSeconds = tag.getLong("Cooldown");
        lastUse.clear();
        // Only compound entries are read.
        for (Tag t : tag.getList("LastUse", Tag.TAG_COMPOUND)) {
            CompoundTag e = (CompoundTag) t;
            // Entries without a player UUID are skipped.
            if (e.hasUUID("P")) lastUse.put(e.getUUID("P"), e.getLong("T"));
        }
        NonNullList<ItemStack> items = NonNullList.withSize(inventory.getContainerSize(), ItemStack.EMPTY);
        ContainerHelper.loadAllItems(tag, items, reg);
        for (int i = 0; i < items.size(); i++) inventory.setItem(i, items.get(i));
    }
}
