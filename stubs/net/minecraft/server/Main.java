// Stand-in for Minecraft 1.21.1's dedicated server Main: a headless host that loads the mod and runs console lines.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import dev.ftb.mods.ftbchunks.api.FTBChunksAPI;
import dev.ftb.mods.ftblibrary.math.ChunkDimPos;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.server.permission.PermissionAPI;
import xaero.pac.common.server.api.OpenPACServerAPI;

public final class Main {
    private static final Pattern MOD_ID = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"");
    private final MinecraftServer server;
    private ServerPlayer current;

    private Main(MinecraftServer server) { this.server = server; }

    public static void main(String[] args) throws Exception {
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        Path run = Path.of("run");
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--mods") && i + 1 < args.length) ModList.get().addLoaded(Arrays.asList(args[++i].split(",")));
            else run = Path.of(args[i]);
        }
        FMLPaths.setRoot(run);
        Bootstrap.bootStrap();
        loadMod();
        MinecraftServer server = new MinecraftServer(run.toAbsolutePath().normalize());
        PermissionAPI.initializePermissionAPI();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent(server));
        System.out.println("[console] Done: server started in " + run);
        new Main(server).console(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
        System.out.println("[console] Stopping the server");
        server.saveAll();
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(server));
    }

    // ---- Mod loading, as FML does it ----

    private static void loadMod() throws Exception {
        ClassLoader loader = Main.class.getClassLoader();
        URL toml = loader.getResource("META-INF/neoforge.mods.toml");
        if (toml == null) throw new IllegalStateException("No META-INF/neoforge.mods.toml on the class path");
        Matcher m;
        try (var in = toml.openStream()) {
            m = MOD_ID.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        if (!m.find()) throw new IllegalStateException("No modId in " + toml);
        String modId = m.group(1);
        ModList.get().addLoaded(List.of(modId));

        // The mod's classes sit beside its mods.toml; when resources and classes are split, look in every class folder.
        List<Class<?>> classes = scan(List.of(Path.of(toml.toURI()).getParent().getParent()), loader);
        if (classes.stream().noneMatch(c -> isMod(c, modId)))
            classes = scan(Stream.of(System.getProperty("java.class.path").split(File.pathSeparator)).map(Path::of)
                    .filter(Files::isDirectory).toList(), loader);
        Class<?> modClass = classes.stream().filter(c -> isMod(c, modId)).findFirst()
                .orElseThrow(() -> new IllegalStateException("No class annotated @Mod(\"" + modId + "\")"));

        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        construct(modClass, modBus);
        for (Class<?> c : classes) {
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            if (sub != null && (sub.modid().isEmpty() || sub.modid().equals(modId))) subscribe(c, modBus);
        }
        modBus.post(new RegisterEvent(Registries.BLOCK, BuiltInRegistries.BLOCK));
        modBus.post(new RegisterEvent(Registries.ITEM, BuiltInRegistries.ITEM));
        modBus.post(new RegisterEvent(Registries.BLOCK_ENTITY_TYPE, BuiltInRegistries.BLOCK_ENTITY_TYPE));
        modBus.post(new RegisterEvent(Registries.DATA_COMPONENT_TYPE, BuiltInRegistries.DATA_COMPONENT_TYPE));
        modBus.post(new RegisterEvent(Registries.CREATIVE_MODE_TAB, BuiltInRegistries.CREATIVE_MODE_TAB));
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterGuiLayersEvent()).getLayers().values().forEach(Minecraft.getInstance().guiLayers::add);
    }

    private static boolean isMod(Class<?> c, String modId) {
        Mod mod = c.getAnnotation(Mod.class);
        return mod != null && mod.value().equals(modId);
    }

    private static List<Class<?>> scan(List<Path> roots, ClassLoader loader) throws Exception {
        List<Class<?>> out = new ArrayList<>();
        for (Path root : roots) {
            List<Path> files;
            try (Stream<Path> walk = Files.walk(root)) {
                files = walk.filter(p -> p.toString().endsWith(".class")).sorted().toList();
            }
            for (Path p : files) {
                String name = root.relativize(p).toString().replace(File.separatorChar, '.');
                try {
                    out.add(Class.forName(name.substring(0, name.length() - 6), false, loader));
                } catch (Throwable ignored) {
                }
            }
        }
        return out;
    }

    private static void construct(Class<?> modClass, IEventBus modBus) throws Exception {
        for (Constructor<?> ctor : modClass.getDeclaredConstructors()) {
            Class<?>[] types = ctor.getParameterTypes();
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) values[i] = types[i] == IEventBus.class ? modBus : types[i] == Dist.class ? Dist.CLIENT : null;
            if (Arrays.asList(values).contains(null)) continue;
            ctor.setAccessible(true);
            ctor.newInstance(values);
            return;
        }
        throw new IllegalStateException("No usable constructor on " + modClass.getName());
    }

    // Each static @SubscribeEvent method goes to the mod bus when its event is a mod-bus event, else to the game bus.
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void subscribe(Class<?> c, IEventBus modBus) {
        for (Method method : c.getDeclaredMethods()) {
            SubscribeEvent ann = method.getAnnotation(SubscribeEvent.class);
            if (ann == null || !Modifier.isStatic(method.getModifiers())) continue;
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) throw new IllegalArgumentException(method + " must take one event");
            method.setAccessible(true);
            Consumer<Event> call = e -> {
                try {
                    method.invoke(null, e);
                } catch (ReflectiveOperationException ex) {
                    throw new RuntimeException(ex.getCause() != null ? ex.getCause() : ex);
                }
            };
            (IModBusEvent.class.isAssignableFrom(params[0]) ? modBus : NeoForge.EVENT_BUS)
                    .addListener(ann.priority(), ann.receiveCanceled(), (Class) params[0], (Consumer) call);
        }
    }

    // ---- Console ----

    private void console(BufferedReader in) throws Exception {
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            if (line.equals("stop")) return;
            try {
                run(line, line.split("\\s+"));
            } catch (Exception e) {
                System.out.println("error: " + (e.getMessage() != null ? e.getMessage() : e.toString()));
            }
        }
    }

    private void run(String line, String[] a) throws Exception {
        if (line.startsWith("/")) {
            server.getCommands().performPrefixedCommand(player().createCommandSourceStack(), line);
            return;
        }
        switch (a[0]) {
            case "join" -> join(a[1], Arrays.asList(a).subList(2, a.length));
            case "as" -> current = named(a[1]);
            case "leave" -> leave(named(a[1]));
            case "op", "deop" -> {
                ServerPlayer online = server.getPlayerList().getPlayerByName(a[1]);
                GameProfile profile = online != null ? online.getGameProfile() : profile(a[1]);
                if (a[0].equals("op")) server.getPlayerList().op(profile);
                else server.getPlayerList().deop(profile);
                System.out.println("[console] Made " + profile.getName() + (a[0].equals("op") ? " a server operator" : " no longer a server operator"));
            }
            case "gamemode" -> {
                GameType type = GameType.byName(a[1], null);
                if (type == null) throw new IllegalArgumentException("Unknown game mode " + a[1]);
                player().gameMode.changeGameModeForPlayer(type);
                System.out.println("[console] Set " + player().getGameProfile().getName() + "'s game mode to " + type.getName());
            }
            case "tp" -> tp(a);
            case "look" -> {
                BlockPos target = pos(a);
                Vec3 d = Vec3.atCenterOf(target).subtract(player().getEyePosition());
                player().setYRot((float) (Math.toDegrees(Math.atan2(d.z, d.x)) - 90.0));
                player().setXRot((float) -Math.toDegrees(Math.atan2(d.y, Math.sqrt(d.x * d.x + d.z * d.z))));
            }
            case "sneak" -> player().setShiftKeyDown(a[1].equals("on"));
            case "hold" -> {
                int slot = Integer.parseInt(a[1]);
                if (slot < 0 || slot > 8) throw new IllegalArgumentException("Hotbar slot must be 0-8");
                player().getInventory().selected = slot;
            }
            case "inv" -> inventory(player());
            case "use" -> {
                BlockPos pos = pos(a);
                ServerPlayer p = player();
                BlockHitResult hit = new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5), Direction.UP, pos, false);
                System.out.println("use " + pos.toShortString() + " -> "
                        + p.gameMode.useItemOn(p, p.level(), p.getItemInHand(InteractionHand.MAIN_HAND), InteractionHand.MAIN_HAND, hit));
            }
            case "break" -> System.out.println("break " + pos(a).toShortString() + " -> " + player().gameMode.destroyBlock(pos(a)));
            case "block" -> {
                ServerLevel level = current != null ? player().serverLevel() : server.overworld();
                System.out.println("block " + pos(a).toShortString() + ": " + level.getBlockState(pos(a)));
                BlockEntity be = level.getBlockEntity(pos(a));
                if (be != null) System.out.println("  entity " + BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(be.getType()) + " "
                        + be.saveWithoutMetadata(server.registryAccess()));
            }
            case "menu" -> menu(player());
            case "click" -> {
                ServerPlayer p = player();
                ClickType type = a.length > 3 ? ClickType.valueOf(a[3].toUpperCase(Locale.ROOT)) : ClickType.PICKUP;
                p.containerMenu.clicked(Integer.parseInt(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 0, type, p);
                ItemStack carried = p.containerMenu.getCarried();
                System.out.println("carried: " + (carried.isEmpty() ? "nothing" : describe(carried)));
            }
            case "close" -> player().closeContainer();
            case "console" -> server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line.substring(7).strip());
            case "tick" -> ticks(a.length > 1 ? Integer.parseInt(a[1]) : 1, 0);
            case "wait" -> ticks((int) Math.round(Double.parseDouble(a[1]) * 20), 50);
            case "hud" -> hud();
            case "creative" -> {
                for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
                    tab.buildContents(new CreativeModeTab.ItemDisplayParameters(true, server.registryAccess()));
                    System.out.println("tab " + BuiltInRegistries.CREATIVE_MODE_TAB.getKey(tab) + " \"" + tab.getDisplayName().getString() + "\"");
                    for (ItemStack stack : tab.getDisplayItems()) System.out.println("  " + describe(stack));
                }
            }
            case "effects" -> {
                if (ServerLevel.EFFECTS.isEmpty()) System.out.println("no effects");
                ServerLevel.EFFECTS.forEach(System.out::println);
                ServerLevel.EFFECTS.clear();
            }
            case "claim" -> claim(a[1], Integer.parseInt(a[2]), Integer.parseInt(a[3]));
            default -> throw new IllegalArgumentException("Unknown console line: " + a[0]);
        }
    }

    private ServerPlayer player() {
        if (current == null || current.hasDisconnected()) throw new IllegalStateException("No current player");
        return current;
    }

    private ServerPlayer named(String name) {
        ServerPlayer p = server.getPlayerList().getPlayerByName(name);
        if (p == null) throw new IllegalArgumentException("No player named " + name);
        return p;
    }

    private static BlockPos pos(String[] a) {
        return new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
    }

    private static GameProfile profile(String name) {
        return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    private void join(String name, List<String> flags) {
        GameProfile profile = profile(name);
        if (flags.contains("op")) server.getPlayerList().op(profile);
        ServerLevel level = server.overworld();
        ServerPlayer p = new ServerPlayer(server, level, profile);
        p.setPos(0.5, level.getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0.5);
        boolean modded = !flags.contains("vanilla");
        if (modded) PayloadRegistrar.clientbound().forEach(payload -> p.connection.addChannel(payload.type().id()));
        server.getPlayerList().placeNewPlayer(p);
        if (modded && Minecraft.getInstance().player == null) Minecraft.getInstance().player = new LocalPlayer(profile);
        current = p;
        server.getPlayerList().broadcastSystemMessage(Component.literal(name + " joined the game"), false);
    }

    private void leave(ServerPlayer p) {
        p.disconnect();
        server.getPlayerList().remove(p);
        LocalPlayer local = Minecraft.getInstance().player;
        if (local != null && local.getUUID().equals(p.getUUID())) Minecraft.getInstance().player = null;
        if (current == p) current = null;
        server.getPlayerList().broadcastSystemMessage(Component.literal(p.getGameProfile().getName() + " left the game"), false);
    }

    private void tp(String[] a) {
        ServerLevel level = player().serverLevel();
        if (a.length > 4) {
            level = server.getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(a[4])));
            if (level == null) throw new IllegalArgumentException("Unknown dimension " + a[4]);
        }
        // Whole x and z numbers mean the block's centre, as vanilla's /tp reads them.
        double x = Double.parseDouble(a[1]) + (a[1].contains(".") ? 0 : 0.5), y = Double.parseDouble(a[2]);
        double z = Double.parseDouble(a[3]) + (a[3].contains(".") ? 0 : 0.5);
        player().teleportTo(level, x, y, z, player().getYRot(), player().getXRot());
        System.out.println("[console] Teleported " + player().getGameProfile().getName() + " to " + x + ", " + y + ", " + z
                + " in " + level.dimension().location());
    }

    private void ticks(int n, long periodMs) throws InterruptedException {
        long start = System.currentTimeMillis();
        for (int i = 0; i < n; i++) {
            long wait = start + i * periodMs - System.currentTimeMillis();
            if (wait > 0) Thread.sleep(wait);
            server.tickServer(() -> true);
            Minecraft.getInstance().renderFrame();
        }
    }

    private static String describe(ItemStack stack) {
        return BuiltInRegistries.ITEM.getKey(stack.getItem()) + " x" + stack.getCount() + " \"" + stack.getHoverName().getString() + "\"";
    }

    private static void inventory(ServerPlayer p) {
        var inv = p.getInventory();
        System.out.println("inventory of " + p.getGameProfile().getName() + " (selected " + inv.selected + ")");
        for (int slot = 0; slot < inv.getContainerSize(); slot++) {
            ItemStack stack = inv.getItem(slot);
            if (stack.isEmpty()) continue;
            String bar = stack.isBarVisible() ? String.format(" bar %d #%06X", stack.getBarWidth(), stack.getBarColor() & 0xFFFFFF) : "";
            System.out.println("  slot " + slot + ": " + describe(stack) + bar + (stack.hasFoil() ? " foil" : ""));
            List<Component> lines = stack.getTooltipLines(Item.TooltipContext.of(p.level()), p, TooltipFlag.NORMAL);
            for (Component c : lines.subList(Math.min(1, lines.size()), lines.size())) System.out.println("    | " + c.getString());
        }
    }

    private static void menu(ServerPlayer p) {
        AbstractContainerMenu menu = p.containerMenu;
        if (menu == p.inventoryMenu) {
            System.out.println("no menu open");
            return;
        }
        System.out.println("menu \"" + p.getMenuTitle().getString() + "\" (" + menu.slots.size() + " slots)");
        for (int i = 0; i < menu.slots.size(); i++) {
            ItemStack stack = menu.slots.get(i).getItem();
            if (stack.isEmpty()) continue;
            System.out.println("  slot " + i + ": " + describe(stack));
            ItemLore lore = stack.get(DataComponents.LORE);
            if (lore != null) for (Component c : lore.lines()) System.out.println("    | " + c.getString());
        }
        if (!menu.getCarried().isEmpty()) System.out.println("  carried: " + describe(menu.getCarried()));
    }

    private void hud() {
        GuiGraphics frame = Minecraft.getInstance().lastFrame();
        if (Minecraft.getInstance().player == null || frame == null) System.out.println("hud: no local client frame");
        else {
            System.out.println("hud: " + frame.drawnTexts().size() + " strings, " + frame.fills() + " fills, "
                    + frame.drawnItems().size() + " items, " + frame.vertices() + " vertices");
            for (GuiGraphics.DrawnText t : frame.drawnTexts())
                System.out.println(String.format(Locale.ROOT, "  text \"%s\" at %.0f,%.0f", t.text(), t.x(), t.y()));
            for (ItemStack it : frame.drawnItems()) System.out.println("  item " + describe(it));
        }
        for (SoundInstance s : Minecraft.getInstance().getSoundManager().drainPlayed())
            System.out.println(String.format(Locale.ROOT, "  sound %s pitch %.2f volume %.2f", s.getLocation(), s.getPitch(), s.getVolume()));
    }

    private void claim(String mod, int cx, int cz) {
        if (!ModList.get().isLoaded(mod)) throw new IllegalArgumentException(mod + " is not loaded (start with --mods " + mod + ")");
        ResourceKey<Level> dim = current != null ? player().level().dimension() : Level.OVERWORLD;
        switch (mod) {
            case "ftbchunks" -> FTBChunksAPI.claim(new ChunkDimPos(dim, cx, cz));
            case "openpartiesandclaims" ->
                    OpenPACServerAPI.get(server).claim(dim.location(), cx, cz, current != null ? current.getUUID() : new UUID(0, 0));
            default -> throw new IllegalArgumentException("Unknown claims mod " + mod);
        }
        System.out.println("[console] Claimed chunk " + cx + ", " + cz + " of " + dim.location() + " in " + mod);
    }
}
