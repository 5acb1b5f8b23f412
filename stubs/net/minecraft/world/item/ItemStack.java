// Stand-in for Minecraft 1.21.1's ItemStack: an item, a count and its component patch over the item's defaults.
package net.minecraft.world.item;

import com.mojang.serialization.*;
import java.util.*;
import net.minecraft.*;
import net.minecraft.core.*;
import net.minecraft.core.component.*;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.*;
import net.minecraft.network.*;
import net.minecraft.network.chat.*;
import net.minecraft.network.codec.*;
import net.minecraft.resources.*;
import net.minecraft.util.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.component.*;
import net.minecraft.world.item.enchantment.*;
import net.minecraft.world.level.*;
import org.slf4j.*;

public final class ItemStack {
    private static final Logger LOGGER = LoggerFactory.getLogger(ItemStack.class);
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0, DataComponentPatch.EMPTY);
    /**
     * Sends the stack as a whole NBT tag built by saveOptional, while Minecraft writes the count,
     * the item holder and the component patch as separate binary fields.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of(
            (buf, stack) -> buf.writeNbt(stack.saveOptional(buf.registryAccess())), buf -> parseOptional(buf.registryAccess(), buf.readNbt()));
    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Optional<?>> patch = new LinkedHashMap<>();

    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) { this(item.asItem(), count, DataComponentPatch.EMPTY); }
    public ItemStack(Holder<Item> item, int count, DataComponentPatch components) { this(item.value(), count, components); }

    private ItemStack(Item item, int count, DataComponentPatch components) {
        this.item = item;
        this.count = count;
        components.entrySet().forEach(e -> put(e.getKey(), e.getValue().orElse(null)));
    }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public boolean is(Item other) { return getItem() == other; }
    public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }
    public int getCount() { return isEmpty() ? 0 : count; }
    /**
     * Calls on EMPTY are ignored here, while Minecraft sets the count on any stack.
     */
    public void setCount(int count) { if (this != EMPTY) this.count = count; }
    public void grow(int n) { setCount(count + n); }
    public void shrink(int n) { grow(-n); }
    public void limitSize(int max) { if (!isEmpty() && count > max) setCount(max); }
    public ItemStack copy() { return isEmpty() ? EMPTY : new ItemStack(item, count, getComponentsPatch()); }
    public ItemStack copyWithCount(int n) { ItemStack copy = copy(); copy.setCount(n); return copy; }
    public ItemStack split(int n) { ItemStack part = copyWithCount(Math.min(n, getCount())); shrink(part.getCount()); return part; }

    public <T> T get(DataComponentType<? extends T> type) {
        Optional<?> p = patch.get(type);
        return (T) (p != null ? p.orElse(null) : item == null ? null : item.components.get(type));
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) { return Objects.requireNonNullElse(get(type), fallback); }
    public boolean has(DataComponentType<?> type) { return get(type) != null; }
    public <T> T set(DataComponentType<? super T> type, T value) { return (T) put(type, value); }
    public <T> T remove(DataComponentType<? extends T> type) { return (T) put(type, null); }

    private Object put(DataComponentType<?> type, Object value) {
        if (this == EMPTY) return null;
        Object previous = get(type);
        if (Objects.equals(item.components.get(type), value)) patch.remove(type);
        else patch.put(type, Optional.ofNullable(value));
        return previous;
    }

    public DataComponentPatch getComponentsPatch() { return patch.isEmpty() ? DataComponentPatch.EMPTY : new DataComponentPatch(new LinkedHashMap<>(patch)); }
    public int getMaxStackSize() { return getOrDefault(DataComponents.MAX_STACK_SIZE, 1); }
    /**
     * Unlike Minecraft, this stub does not check the unbreakable component, so an unbreakable item
     * with damage components still counts as damageable.
     */
    public boolean isDamageableItem() { return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE); }
    public boolean isDamaged() { return isDamageableItem() && getDamageValue() > 0; }
    public int getDamageValue() { return Mth.clamp(getOrDefault(DataComponents.DAMAGE, 0), 0, getMaxDamage()); }
    public int getMaxDamage() { return getOrDefault(DataComponents.MAX_DAMAGE, 0); }
    public boolean isBarVisible() { return getItem().isBarVisible(this); }
    public int getBarWidth() { return getItem().getBarWidth(this); }
    public int getBarColor() { return getItem().getBarColor(this); }
    public boolean isEnchanted() { return !getEnchantments().isEmpty(); }
    public ItemEnchantments getEnchantments() { return getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY); }
    public boolean hasFoil() { return getOrDefault(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, getItem().isFoil(this)); }
    public Component getHoverName() { return getOrDefault(DataComponents.CUSTOM_NAME, getItem().getName(this)); }

    public Rarity getRarity() {
        Rarity r = getOrDefault(DataComponents.RARITY, Rarity.COMMON);
        return !isEnchanted() ? r : r == Rarity.RARE ? Rarity.EPIC : r == Rarity.EPIC ? r : Rarity.RARE;
    }

    /**
     * Gives only the name, the item's hover text, both enchantment lists, the lore and, in
     * advanced mode, the id. It ignores each enchantment list's showInTooltip flag and leaves out
     * the attribute, durability and component-count lines that Minecraft adds.
     */
    public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        var name = Component.empty().append(getHoverName()).withStyle(getRarity().color());
        lines.add(has(DataComponents.CUSTOM_NAME) ? name.withStyle(ChatFormatting.ITALIC) : name);
        getItem().appendHoverText(this, context, lines, flag);
        for (ItemEnchantments all : List.of(getOrDefault(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY), getEnchantments()))
            for (Holder<Enchantment> e : all.keySet()) lines.add(Enchantment.getFullname(e, all.getLevel(e)));
        for (Component line : getOrDefault(DataComponents.LORE, ItemLore.EMPTY).lines())
            lines.add(Component.empty().append(line).withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC));
        if (flag.isAdvanced()) lines.add(Component.literal(String.valueOf(getItem())).withStyle(ChatFormatting.DARK_GRAY));
        return lines;
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.is(b.getItem()); }
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) { return a.is(b.getItem()) && (a.isEmpty() || a.patch.equals(b.patch)); }
    public Tag saveOptional(HolderLookup.Provider registries) { return isEmpty() ? new CompoundTag() : save(registries, new CompoundTag()); }

    /**
     * An empty stack is written with its id and count here, while Minecraft throws when asked to
     * save an empty stack.
     */
    public Tag save(HolderLookup.Provider registries, Tag prefix) {
        CompoundTag tag = (CompoundTag) prefix, components = new CompoundTag();
        tag.putString("id", String.valueOf(item));
        tag.putInt("count", count);
        var ops = registries.createSerializationContext(NbtOps.INSTANCE);
        patch.forEach((type, value) -> {
            if (!type.isTransient())
                components.put((value.isPresent() ? "" : "!") + type, value.map(v -> ((Codec<Object>) type.codec()).encodeStart(ops, v).getOrThrow()).orElseGet(CompoundTag::new));
        });
        if (!components.isEmpty()) tag.put("components", components);
        return tag;
    }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) { return tag.isEmpty() ? EMPTY : parse(registries, tag).orElse(EMPTY); }

    public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag input) {
        CompoundTag tag = (CompoundTag) input, components = tag.getCompound("components");
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(tag.getString("id")));
        if (item == null || item == Items.AIR) {
            LOGGER.error("Tried to load invalid item: '{}'", tag.getString("id"));
            return Optional.empty();
        }
        // Takes any stored count, including zero or more than 99, while Minecraft's codec rejects
        // a count outside 1 to 99.
        ItemStack stack = new ItemStack(item, tag.contains("count") ? tag.getInt("count") : 1);
        var ops = registries.createSerializationContext(NbtOps.INSTANCE);
        for (String key : components.getAllKeys()) {
            boolean removed = key.startsWith("!");
            DataComponentType type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.tryParse(key.substring(removed ? 1 : 0)));
            if (type == null || type.isTransient()) LOGGER.error("Skipping unknown component '{}' of {}", key, item);
            else if (removed) stack.remove(type);
            else type.codec().parse(ops, components.get(key)).resultOrPartial(msg -> LOGGER.error("Skipping bad component '{}': {}", key, msg))
                    .ifPresent(v -> stack.set(type, v));
        }
        return Optional.of(stack);
    }

    @Override public String toString() { return getCount() + " " + getItem(); }
}
