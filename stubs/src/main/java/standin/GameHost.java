// Stand-in host driver: does what Minecraft 1.20.1 with Forge 47 does around a mod (loading, ticks, frames, input, a small server).
package standin;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;
import com.xtracr.realcamera.compat.DisableHelper;

import io.netty.buffer.Unpooled;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.irisshaders.iris.api.v0.IrisApi;
import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.achievement.StatsUpdateListener;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ServerboundClientCommandPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

import org.lwjgl.glfw.GLFW;

import punchy.client.animation.PunchyAnimationManager;

import sfiomn.legendarysurvivaloverhaul.util.CapabilityUtil;

import traben.entity_model_features.EMFAnimationApi;

/** The game around the mod: {@link #client} or {@link #server} loads it, {@link #start} enters a
 world, {@link #tick} and {@link #frame} run the game, the input methods press keys and click
 screens, the world methods set what the mod reads. A client may play on an in-process server
 ({@link #withServer}) where other players {@link #join} and share their gear. */
public final class GameHost implements SimpleChannel.Transport {
	/** The {@code @Mod} class FML constructs. */
	public static final String MOD_CLASS = "dev.callemex.CalleMex";
	public static final String MOD_ID = "callemex";

	public final Path config;
	public final Dist dist;
	/** The client; null on a dedicated server. */
	public final Minecraft mc;
	/** The in-process server (singleplayer's integrated one, or the one chosen by withServer); null before start. */
	public MinecraftServer server;
	/** The local player's twin on the server. */
	public ServerPlayer twin;
	/** Other players on the server, by name, and their entities in the client's level. */
	public final Map<String, ServerPlayer> others = new LinkedHashMap<>();
	public final Map<String, RemotePlayer> remotes = new LinkedHashMap<>();
	/** Whether the server runs the mod (has its channel); the host may clear it before start. */
	public boolean serverHasMod = true;
	/** Whose client (by server player) has the mod's channel. */
	private final Set<ServerPlayer> withMod = new HashSet<>();
	private final Set<List<Integer>> tracking = new HashSet<>();
	private final Map<ResourceKey<Level>, Level> serverLevels = new LinkedHashMap<>();
	private List<NamedGuiOverlay> overlays = List.of();
	private List<KeyMapping> modKeys = List.of();
	/** Overlays drawn and hidden in the last frame, by id. */
	public final List<String> shownOverlays = new ArrayList<>(), hiddenOverlays = new ArrayList<>();
	/** Statistic values the server answers a stats request with. */
	public final Map<ResourceLocation, Integer> stats = new LinkedHashMap<>();
	/** What EMF writes into a player model's parts when it animates one (host's choice). */
	public Consumer<PlayerModel<?>> emfAnimation = m -> { m.f_102812_.f_104203_ = 0.4f; m.f_102811_.f_104203_ = -0.4f; };
	public int mouseX, mouseY;
	private boolean statsAsked;

	private GameHost(Path config, Dist dist, String... modIds) {
		this.config = config;
		this.dist = dist;
		reset();
		ModList.get().ids.add("minecraft");
		ModList.get().ids.add("forge");
		ModList.get().ids.add(MOD_ID);
		ModList.get().ids.addAll(List.of(modIds));
		FMLEnvironment.dist = dist;
		FMLPaths.CONFIGDIR.set(config);
		SimpleChannel.transport = this;
		mc = dist == Dist.CLIENT ? newClient() : null;
		try {
			ModLoadingContext.construct(Class.forName(MOD_CLASS));
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("The mod class is not on the class path", e);
		}
		if (mc != null) registerClient();
	}

	/** A client with the mod (and the other mods named) loaded, as far as the title screen. */
	public static GameHost client(Path configDir, String... modIds) { return new GameHost(configDir, Dist.CLIENT, modIds); }

	/** A dedicated server with the mod (and the other mods named) loaded and running. */
	public static GameHost server(Path configDir, String... modIds) {
		GameHost host = new GameHost(configDir, Dist.DEDICATED_SERVER, modIds);
		host.server = new MinecraftServer(configDir.resolveSibling("world"), () -> "world");
		return host;
	}

	/** Static host state back to nothing: buses, mods, recordings, key presses, connections. */
	private static void reset() {
		((EventBus) MinecraftForge.EVENT_BUS).clear();
		ModLoadingContext.reset();
		FMLJavaModLoadingContext.reset();
		ModList.get().ids.clear();
		Recorder.clearAll();
		SimpleChannel.transport = null;
		for (KeyMapping k : KeyMapping.ALL) {
			KeyMapping.set(k.key, false);
			while (k.m_90859_()) ;
		}
		KeyMapping.ALL.clear();
		// the other mods' state, as the host set it for a previous game
		DisableHelper.RENDER_HANDS.on = false;
		IrisApi.getInstance().shaderPackInUse = false;
		CapabilityUtil.clear();
		PunchyAnimationManager.POSE_HANDLER.play(null);
		PunchyAnimationManager.SWIM_HANDLER.play(null);
	}

	private Minecraft newClient() {
		Minecraft m = new Minecraft();
		// Fixed at 1920 by 1080 and scale 2, so the GUI is 960 by 540; Minecraft takes these from
		// the real window.
		m.window.width = 1920;
		m.window.height = 1080;
		m.window.guiScale = 2;
		m.f_91062_ = new Font();
		// Frames always render at a partial tick of 1; in Minecraft it runs between 0 and 1 as
		// time passes between ticks.
		m.partialTick = 1f;
		return m;
	}

	/** The mod-bus registration events of a client start. */
	private void registerClient() {
		var bus = FMLJavaModLoadingContext.of(MOD_ID).getModEventBus();
		RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent();
		bus.post(keys);
		modKeys = keys.getMappings();
		for (KeyMapping k : modKeys) if (!KeyMapping.ALL.contains(k)) KeyMapping.ALL.add(k);
		RegisterGuiOverlaysEvent gui = new RegisterGuiOverlaysEvent();
		bus.post(gui);
		OtherMods.overlays(gui);
		overlays = gui.getOverlays();
		bus.post(new EntityRenderersEvent.AddLayers(mc.m_91290_().playerRenderers));
		OtherMods.start();
	}

	/** Before start: the client joins a multiplayer server (in-process, with the mod unless
	 {@link #serverHasMod} is cleared) instead of a singleplayer world. */
	public GameHost withServer() {
		need(mc != null && mc.f_91074_ == null, "withServer comes before start, on a client");
		server = new MinecraftServer(config.resolveSibling("server-world"), () -> "world");
		mc.currentServer = new ServerData("Minecraft Server", "localhost");
		return this;
	}

	// ---- the world ---------------------------------------------------------------------------

	/** Enters a world (singleplayer: an integrated server with the mod; or the server chosen by
	 {@link #withServer}): the overworld with the local player standing at 0.5 64 0.5 in survival. */
	public GameHost start() {
		need(mc != null && mc.f_91074_ == null, "start is for a client, once");
		if (server == null) server = mc.singleplayerServer = new IntegratedServer(config.resolveSibling("saves").resolve("world"), () -> "world");
		ClientLevel level = new ClientLevel(Level.f_46428_);
		LocalPlayer p = new LocalPlayer(level, UUID.randomUUID(), "Player", new ClientPacketListener(new Connection()));
		p.connection.server = this::fromClient;
		p.setPos(0.5, 64, 0.5);
		level.entities.add(p);
		mc.f_91073_ = level;
		mc.f_91074_ = p;
		mc.f_91072_ = new MultiPlayerGameMode();
		twin();
		Recorder.event("joined world");
		return this;
	}

	private void twin() {
		LocalPlayer p = mc.f_91074_;
		twin = newServerPlayer(p.uuid, p.name, p.m_20185_(), p.m_20189_(), true);
		twin.id = p.id;
	}

	private ServerPlayer newServerPlayer(UUID uuid, String name, double x, double z, boolean mod) {
		ServerPlayer sp = new ServerPlayer(server, serverLevel(mc != null && mc.f_91073_ != null ? mc.f_91073_.m_46472_() : Level.f_46428_), uuid, name);
		sp.f_8906_ = new ServerGamePacketListenerImpl(new Connection());
		sp.setPos(x, 64, z);
		server.m_6846_().players.add(sp);
		if (mod) withMod.add(sp);
		return sp;
	}

	private Level serverLevel(ResourceKey<Level> dimension) {
		return serverLevels.computeIfAbsent(dimension, d -> new Level(d, false));
	}

	public LocalPlayer player() { return mc.f_91074_; }

	/** The HUD overlays in drawing order, vanilla and registered. */
	public List<NamedGuiOverlay> overlays() { return overlays; }

	/** The key mappings the mod registered. */
	public List<KeyMapping> keys() { return modKeys; }

	/** The mods list's Config button: opens the mod's config screen over the current screen. */
	public GameHost openConfig() {
		var factory = ModLoadingContext.of(MOD_ID).extension(ConfigScreenHandler.ConfigScreenFactory.class);
		need(factory != null, "the mod offers no config screen");
		mc.m_91152_(factory.screenFunction().apply(mc, mc.f_91080_));
		return this;
	}

	public Screen screen() { return mc.f_91080_; }

	public ClientLevel level() { return mc.f_91073_; }

	public GameHost health(float health) { player().health = health; return this; }

	public GameHost food(int food, float saturation) { return food(player(), food, saturation); }

	/** Food and saturation of any player, e.g. another one on the server ({@link #other}); xp, give,
	 select and effect have the same overload. */
	public GameHost food(Player p, int food, float saturation) {
		p.foodData.foodLevel = food;
		p.foodData.saturationLevel = Math.min(saturation, food);
		return this;
	}

	public GameHost food(int food) { return food(food, player().foodData.saturationLevel); }

	public GameHost xp(int level, float progress) { return xp(player(), level, progress); }

	public GameHost xp(Player p, int level, float progress) {
		p.f_36078_ = level;
		p.f_36080_ = progress;
		return this;
	}

	public GameHost armor(EquipmentSlot slot, String item, int damage) {
		ItemStack stack = item == null ? ItemStack.f_41583_ : stack(item, 1);
		if (damage > 0) stack.m_41721_(damage);
		player().setItemSlot(slot, stack);
		return this;
	}

	/** Puts a stack in an inventory slot (0-8 hotbar, 9-35 storage, 36-39 armour, 40 off hand). */
	public GameHost give(int slot, String item, int count) { return give(player(), slot, item, count); }

	public GameHost give(Player p, int slot, String item, int count) {
		p.inventory.m_6836_(slot, item == null || count <= 0 ? ItemStack.f_41583_ : stack(item, count));
		return this;
	}

	public GameHost select(int slot) { return select(player(), slot); }

	public GameHost select(Player p, int slot) { p.inventory.f_35977_ = slot; return this; }

	public GameHost effect(String name, int ticks, int amplifier) { return effect(player(), name, ticks, amplifier); }

	public GameHost effect(Player p, String name, int ticks, int amplifier) {
		MobEffect effect = BuiltInRegistries.f_256974_.m_7745_(id(name));
		need(effect != null, "unknown effect " + name);
		if (ticks == 0) p.m_21195_(effect);
		else p.m_7292_(new MobEffectInstance(effect, ticks, amplifier));
		return this;
	}

	/** Day time in ticks (0 sunrise, 6000 noon, 13000 night); the game time moves along. */
	public GameHost time(long ticks) { level().dayTime = ticks; return this; }

	public GameHost weather(String weather) {
		ClientLevel l = level();
		l.rainLevel = l.oRainLevel = weather.equals("clear") ? 0 : 1;
		l.thunderLevel = l.oThunderLevel = weather.equals("thunder") ? 1 : 0;
		return this;
	}

	/** The player changes dimension ("overworld", "the_nether", "the_end" or a full id): a new client level. */
	public GameHost dimension(String id) {
		LocalPlayer p = player();
		ResourceKey<Level> key = Level.key(id(id).toString());
		ClientLevel level = new ClientLevel(key);
		level.dayTime = level().dayTime;
		level.gameTime = level().gameTime;
		p.level = level;
		level.entities.add(p);
		mc.f_91073_ = level;
		if (twin != null) twin.level = serverLevel(key);
		remotes.clear();
		if (twin != null) tracking.removeIf(pair -> pair.contains(twin.id));
		return this;
	}

	/** Block light around the player (0-15); the sky light stays as the time of day makes it. */
	public GameHost light(int light) { level().blockLight = light; return this; }

	public GameHost camera(boolean firstPerson) {
		mc.f_91066_.cameraType = firstPerson ? CameraType.FIRST_PERSON : CameraType.THIRD_PERSON_BACK;
		return this;
	}

	/** "survival", "creative" or "spectator". */
	public GameHost mode(String mode) {
		Player p = player();
		p.creative = mode.equals("creative");
		p.spectator = mode.equals("spectator");
		p.abilities.f_35937_ = p.creative;
		return this;
	}

	/** Real Camera's body camera on or off (only with the realcamera mod loaded). */
	public GameHost realCamera(boolean on) { DisableHelper.RENDER_HANDS.on = on; return this; }

	public GameHost sleep(boolean sleeping) { player().sleeping = sleeping; return this; }

	public GameHost swim(boolean swimming) {
		player().swimming = swimming;
		player().inWater = swimming;
		return this;
	}

	public GameHost moveTo(double x, double y, double z) { player().setPos(x, y, z); return this; }

	/** Health to zero: the player dies where it stands. */
	public GameHost die() {
		// Only health and the last death location change; no LivingDeathEvent is posted as when a
		// player dies in Minecraft.
		player().health = 0;
		player().lastDeathLocation = java.util.Optional.of(net.minecraft.core.GlobalPos.m_122643_(level().m_46472_(), player().m_20183_()));
		return this;
	}

	/** Starts eating the stack in the main hand (or a new one of {@code item}), eats for 32 ticks, then finishes. */
	public GameHost eat(String item) {
		LocalPlayer p = player();
		ItemStack stack = p.m_21205_().m_41720_() == item(item) ? p.m_21205_() : stack(item, 1);
		p.useItem = stack;
		// Always 32 ticks, whatever the item; in Minecraft dried kelp takes 16 and a honey bottle
		// 40.
		tick(32);
		ItemStack used = stack.m_41777_();
		if (stack.m_41614_()) p.foodData.eat(stack.m_41720_().m_41473_());
		stack.m_41774_(1);
		// both sides fire it: the client's player, then its twin on the server
		MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(p, used, stack));
		if (twin != null) MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(twin, used.m_41777_(), stack.m_41777_()));
		p.useItem = ItemStack.f_41583_;
		return this;
	}

	/** Sets a value of the mod's client config by its name or dotted path, as an edited file would, and saves it. */
	public GameHost config(String key, String value) {
		for (ModConfig c : ModLoadingContext.of(MOD_ID).configs) {
			ForgeConfigSpec spec = c.getSpec();
			if (spec.isLoaded() && spec.set(key, value)) {
				spec.save();
				return this;
			}
		}
		throw new IllegalArgumentException("no config value " + key + " = " + value);
	}

	// ---- running the game --------------------------------------------------------------------

	/** Client ticks (and the server's, when one runs): START, the vanilla tick, END. */
	public GameHost tick(int n) {
		for (int i = 0; i < n; i++) {
			if (mc != null) clientTick();
			if (server != null) serverTick();
			if (statsAsked) answerStats();
		}
		return this;
	}

	public GameHost tick() { return tick(1); }

	private void clientTick() {
		MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
		if (mc.f_91080_ != null) mc.f_91080_.tick();
		LocalPlayer p = mc.f_91074_;
		if (p != null && mc.f_91080_ == null) {
			// vanilla's key handling: the inventory key opens the player's inventory
			while (mc.f_91066_.f_92092_.m_90859_()) mc.m_91152_(new InventoryScreen(p));
		}
		if (mc.f_91073_ != null) {
			mc.f_91073_.tickTime();
			for (Entity e : List.copyOf(mc.f_91073_.entities)) e.tick();
		}
		MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
	}

	private void serverTick() {
		server.tickCount++;
		MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
		// Each server tick copies the client player onto its twin; in Minecraft the server owns
		// this state and sends it to the client.
		if (twin != null && mc.f_91074_ != null) mirror(mc.f_91074_, twin);
		for (ServerPlayer sp : List.copyOf(server.m_6846_().players)) {
			MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, sp));
			sp.tick();
			MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, sp));
		}
		track();
		MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
	}

	/** The server side of the local player follows the client's (the host sets state on the client). */
	private static void mirror(Player from, ServerPlayer to) {
		to.setPos(from.m_20185_(), from.m_20186_(), from.m_20189_());
		to.health = from.health;
		to.sleeping = from.sleeping;
		to.foodData.foodLevel = from.foodData.foodLevel;
		to.foodData.saturationLevel = from.foodData.saturationLevel;
		to.f_36078_ = from.f_36078_;
		to.f_36080_ = from.f_36080_;
		to.activeEffects.clear();
		// copies: each side counts its own effects down
		for (MobEffectInstance e : from.activeEffects.values())
			to.activeEffects.put(e.m_19544_(), new MobEffectInstance(e.m_19544_(), e.m_19557_(), e.m_19564_(), e.m_19571_(), true, e.m_19575_()));
		for (int i = 0; i < 41; i++) to.inventory.m_6836_(i, from.inventory.m_8020_(i).m_41777_());
		to.inventory.f_35977_ = from.inventory.f_35977_;
	}

	/** Players start tracking each other when they come within view distance in the same level. */
	private void track() {
		List<ServerPlayer> all = server.m_6846_().players;
		double range = server.m_6846_().viewDistance * 16.0;
		for (ServerPlayer watcher : all) {
			for (ServerPlayer target : all) {
				if (watcher == target) continue;
				double dx = watcher.m_20185_() - target.m_20185_(), dz = watcher.m_20189_() - target.m_20189_();
				boolean near = watcher.level == target.level && dx * dx + dz * dz <= range * range;
				List<Integer> pair = List.of(watcher.id, target.id);
				if (near && tracking.add(pair)) {
					MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(watcher, target));
					if (watcher == twin) seen(target, true);
				} else if (!near && tracking.remove(pair) && watcher == twin) {
					seen(target, false);
				}
			}
		}
	}

	/** The client's level gains or loses another player's entity. */
	private void seen(ServerPlayer target, boolean shown) {
		if (mc == null || mc.f_91073_ == null) return;
		if (!shown) {
			RemotePlayer r = remotes.remove(target.name);
			if (r != null) mc.f_91073_.entities.remove(r);
			return;
		}
		RemotePlayer r = new RemotePlayer(mc.f_91073_, target.uuid, target.name);
		r.id = target.id;
		r.setPos(target.m_20185_(), target.m_20186_(), target.m_20189_());
		remotes.put(target.name, r);
		mc.f_91073_.entities.add(r);
	}

	/** One rendered frame: the level (player models, then AFTER_LEVEL), the hands, the HUD, the screen. */
	public GameHost frame() {
		Recorder.clearFrame();
		shownOverlays.clear();
		hiddenOverlays.clear();
		float pt = mc.m_91296_();
		MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START, pt));
		LocalPlayer p = mc.f_91074_;
		MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
		if (p != null && mc.f_91073_ != null) {
			boolean realCamera = ModList.get().isLoaded("realcamera") && DisableHelper.RENDER_HANDS.disabled(p);
			boolean first = mc.f_91066_.m_92176_().m_90612_();
			for (Entity e : List.copyOf(mc.f_91073_.entities)) {
				if (!(e instanceof AbstractClientPlayer other) || other == p && first && !realCamera) continue;
				renderPlayer(other, pt, buffers);
			}
			MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_LEVEL, new PoseStack(),
					mc.f_91063_.m_253088_(70.0), pt));
			if (first && !realCamera && !mc.f_91066_.f_92062_ && !p.m_5803_() && !p.m_5833_()) renderHands(p, pt, buffers);
			GuiGraphics g = new GuiGraphics(mc, buffers);
			if (!mc.f_91066_.f_92062_) renderHud(g, pt);
		}
		Screen screen = mc.f_91080_;
		if (screen != null) {
			GuiGraphics g = new GuiGraphics(mc, buffers);
			if (!MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Pre(screen, g, mouseX, mouseY, pt))) {
				screen.m_88315_(g, mouseX, mouseY, pt);
				MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, g, mouseX, mouseY, pt));
			}
			g.m_280262_();
		}
		MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END, pt));
		return this;
	}

	/** A player's model in the world: the renderer posts RenderPlayerEvent around poses, model and
	 layers; EMF (when loaded) animates the model after its setup. */
	private void renderPlayer(AbstractClientPlayer player, float pt, MultiBufferSource buffers) {
		PlayerRenderer renderer = (PlayerRenderer) mc.m_91290_().m_114382_(player);
		renderer.afterSetup = model -> EMFAnimationApi.animate(player, model, false, () -> emfAnimation.accept(model));
		renderer.render(player, pt, new PoseStack(), buffers, mc.m_91290_().m_114394_(player, pt));
	}

	/** The first-person hand pass: each hand may be cancelled; otherwise the vanilla hand is drawn. */
	private void renderHands(LocalPlayer p, float pt, MultiBufferSource buffers) {
		int light = mc.m_91290_().m_114394_(p, pt);
		for (InteractionHand hand : InteractionHand.values()) {
			RenderHandEvent event = new RenderHandEvent(hand, new PoseStack(), buffers, light, pt);
			if (MinecraftForge.EVENT_BUS.post(event)) continue;
			Recorder.event("vanilla hand " + hand);
			PlayerModel<?> model = ((PlayerRenderer) mc.m_91290_().m_114382_(p)).m_7200_();
			EMFAnimationApi.animate(p, model, true, () -> emfAnimation.accept(model));
		}
	}

	/** Forge's HUD: every overlay, vanilla and registered, in order, each behind its Pre event. */
	private void renderHud(GuiGraphics g, float pt) {
		ForgeGui gui = new ForgeGui();
		int w = g.m_280182_(), h = g.m_280206_();
		for (NamedGuiOverlay o : overlays) {
			if (MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(mc.window, g, pt, o))) {
				hiddenOverlays.add(o.id().toString());
				continue;
			}
			shownOverlays.add(o.id().toString());
			o.overlay().render(gui, g, pt, w, h);
			MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(mc.window, g, pt, o));
		}
		g.m_280262_();
	}

	// ---- input -------------------------------------------------------------------------------

	/** Presses and releases a key: the mod's "inspect", "belt", "journal", "toggle", or "inventory",
	 "esc", "enter", "backspace", "tab", "f1".."f12", a letter or digit. A screen gets it first. */
	public GameHost key(String name) {
		int code = keyCode(name);
		Screen screen = mc.f_91080_;
		if (screen != null) {
			if (!MinecraftForge.EVENT_BUS.post(new ScreenEvent.KeyPressed.Pre(screen, code, 0, 0))) screen.m_7933_(code, 0, 0);
			return this;
		}
		InputConstants.Key key = InputConstants.Type.KEYSYM.getOrCreate(code);
		KeyMapping.set(key, true);
		KeyMapping.set(key, false);
		return this;
	}

	private int keyCode(String name) {
		String n = name.toLowerCase();
		for (KeyMapping k : modKeys) {
			String id = k.m_90860_();
			if (id.endsWith("." + n) || n.equals("toggle") && id.endsWith(".toggle_hud")) return k.key.value();
		}
		switch (n) {
			case "inventory": return mc.f_91066_.f_92092_.key.value();
			case "esc": case "escape": return GLFW.GLFW_KEY_ESCAPE;
			case "enter": return GLFW.GLFW_KEY_ENTER;
			case "backspace": return GLFW.GLFW_KEY_BACKSPACE;
			case "tab": return GLFW.GLFW_KEY_TAB;
			default:
		}
		if (n.matches("f([1-9]|1[0-2])")) return GLFW.GLFW_KEY_F1 + Integer.parseInt(n.substring(1)) - 1;
		if (n.length() == 1 && Character.isLetterOrDigit(n.charAt(0))) return Character.toUpperCase(n.charAt(0));
		throw new IllegalArgumentException("unknown key " + name);
	}

	/** A full click (press and release) at a screen point. */
	public GameHost click(double x, double y, int button) { return press(x, y, button).release(x, y, button); }

	public GameHost press(double x, double y, int button) {
		move(x, y);
		Screen s = mc.f_91080_;
		if (s != null && !MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(s, x, y, button))) s.m_6375_(x, y, button);
		return this;
	}

	public GameHost release(double x, double y, int button) {
		move(x, y);
		Screen s = mc.f_91080_;
		if (s != null && !MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseButtonReleased.Pre(s, x, y, button))) s.m_6348_(x, y, button);
		return this;
	}

	/** Moves the held mouse to a point, dragging by the difference. */
	public GameHost drag(double x, double y, int button) {
		double dx = x - mouseX, dy = y - mouseY;
		move(x, y);
		if (mc.f_91080_ != null) mc.f_91080_.m_7979_(x, y, button, dx, dy);
		return this;
	}

	public GameHost move(double x, double y) {
		mouseX = (int) x;
		mouseY = (int) y;
		return this;
	}

	public GameHost scroll(double x, double y, double amount) {
		move(x, y);
		if (mc.f_91080_ != null) mc.f_91080_.m_6050_(x, y, amount);
		return this;
	}

	public GameHost type(String text) {
		for (char c : text.toCharArray()) if (mc.f_91080_ != null) mc.f_91080_.m_5534_(c, 0);
		return this;
	}

	// ---- the server and other players --------------------------------------------------------

	/** Another player joins the server at x z (with the mod on their client unless {@code mod} is false). */
	public GameHost join(String name, double x, double z, boolean mod) {
		need(server != null, "no server runs");
		need(!others.containsKey(name), name + " is online already");
		// The UUID comes from the name's bytes alone; Minecraft's offline-mode UUID hashes
		// "OfflinePlayer:" plus the name.
		others.put(name, newServerPlayer(UUID.nameUUIDFromBytes(name.getBytes()), name, x, z, mod));
		track();
		return this;
	}

	public GameHost join(String name, double x, double z) { return join(name, x, z, true); }

	/** Another player logs out. */
	public GameHost leave(String name) {
		ServerPlayer sp = others.remove(name);
		need(sp != null, name + " is not online");
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(sp));
		server.m_6846_().players.remove(sp);
		tracking.removeIf(pair -> pair.contains(sp.id));
		seen(sp, false);
		return this;
	}

	/** Another player walks to x z (on the server and, when seen, on the client). */
	public GameHost walk(String name, double x, double z) {
		ServerPlayer sp = other(name);
		sp.setPos(x, sp.m_20186_(), z);
		RemotePlayer r = remotes.get(name);
		if (r != null) r.setPos(x, r.m_20186_(), z);
		track();
		return this;
	}

	/** Another player's client reports its gear bits, as the mod's State message (id 0, one byte). */
	public GameHost gear(String name, int flags) {
		ServerPlayer sp = other(name);
		FriendlyByteBuf bytes = new FriendlyByteBuf(Unpooled.buffer());
		bytes.writeByte(0);
		bytes.writeByte(flags);
		Recorder.packet("from " + name + ": State");
		channel().receive(bytes, NetworkDirection.PLAY_TO_SERVER, sp);
		return this;
	}

	/** Another player's server-side state, e.g. to give it food, effects or hotbar items. */
	public ServerPlayer other(String name) {
		ServerPlayer sp = others.get(name);
		need(sp != null, name + " is not online");
		return sp;
	}

	private static SimpleChannel channel() {
		SimpleChannel c = NetworkRegistry.CHANNELS.get(new ResourceLocation(MOD_ID, "gear"));
		need(c != null, "the mod made no gear channel");
		return c;
	}

	private void fromClient(Object packet) {
		if (packet instanceof ServerboundClientCommandPacket c && c.action == ServerboundClientCommandPacket.Action.REQUEST_STATS)
			statsAsked = true;
	}

	/** The server's answer to a stats request: the player's statistics, then the open screen is told. */
	private void answerStats() {
		statsAsked = false;
		LocalPlayer p = mc.f_91074_;
		if (p == null) return;
		p.stats.m_6085_(p, Stats.f_12988_.m_12902_(Stats.f_144255_), server.tickCount);
		stats.forEach((id, value) -> p.stats.m_6085_(p, Stats.f_12988_.m_12902_(id), value));
		if (mc.f_91080_ instanceof StatsUpdateListener l) l.m_7819_();
		Recorder.event("stats answered");
	}

	@Override
	public boolean isRemotePresent(SimpleChannel channel, Connection connection) {
		if (server == null) return false;
		if (mc != null && mc.f_91074_ != null && mc.f_91074_.connection.m_104910_() == connection) return serverHasMod;
		for (ServerPlayer sp : withMod) if (sp.f_8906_.f_9742_ == connection) return true;
		return false;
	}

	@Override
	public void toServer(SimpleChannel channel, FriendlyByteBuf bytes) {
		if (server != null && twin != null && serverHasMod) channel.receive(bytes, NetworkDirection.PLAY_TO_SERVER, twin);
	}

	@Override
	public void toPlayer(SimpleChannel channel, ServerPlayer player, FriendlyByteBuf bytes) {
		// Only the twin's messages reach a client; those sent to other players are dropped, as no
		// client runs for them here.
		if (player == twin && mc != null) channel.receive(bytes, NetworkDirection.PLAY_TO_CLIENT, null);
	}

	// ---- helpers -----------------------------------------------------------------------------

	private static ResourceLocation id(String name) {
		return name.contains(":") ? new ResourceLocation(name) : new ResourceLocation("minecraft", name);
	}

	public static Item item(String name) {
		Item item = BuiltInRegistries.ITEM.m_7745_(id(name));
		need(item != null, "unknown item " + name);
		return item;
	}

	public static ItemStack stack(String name, int count) { return new ItemStack(item(name), count); }

	private static void need(boolean ok, String why) {
		if (!ok) throw new IllegalStateException(why);
	}
}
