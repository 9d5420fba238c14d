// Stand-in for Minecraft 1.20.1 (net.minecraft.client.Minecraft): only what CalleMex calls.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.Window;

import java.util.function.Function;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.MobEffectTextureManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

import standin.Recorder;

/** The client. The host makes it with {@code new Minecraft()} (from then on the instance) and
 sets its public fields: player, level, game mode, font, window size, partial tick, servers. */
public class Minecraft {
	public static final boolean f_91002_ = false;
	private static Minecraft instance;

	public LocalPlayer f_91074_;
	public ClientLevel f_91073_;
	public MultiPlayerGameMode f_91072_;
	public Screen f_91080_;
	public Font f_91062_;
	public final Options f_91066_ = new Options();
	public final Window window = new Window();
	public final GameRenderer f_91063_ = new GameRenderer(window);
	public final SoundManager soundManager = new SoundManager();
	public final RenderBuffers renderBuffers = new RenderBuffers();
	public final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
	public final ItemRenderer itemRenderer = new ItemRenderer();
	public final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
	public final TextureManager textureManager = new TextureManager();
	public final MobEffectTextureManager mobEffectTextures = new MobEffectTextureManager();
	/**
	 * Sized once from the default window; unlike Minecraft, later size changes do not resize it.
	 */
	public final RenderTarget mainRenderTarget = new TextureTarget(window.width, window.height, true, f_91002_);
	/** The entity the camera views from; null means the player. */
	public Entity cameraEntity;
	public float partialTick;
	public ServerData currentServer;
	public IntegratedServer singleplayerServer;

	public Minecraft() { instance = this; }

	public static Minecraft m_91087_() { return instance; }

	/** Opens a screen (null closes): Forge's Opening event may cancel or replace it; the old screen
	 is removed, the new one initialised at the GUI-scaled window size, then Init.Post is posted. */
	public void m_91152_(Screen screen) {
		// Minecraft turns null into a title screen with no level, or a death screen for a dead
		// player; here null just closes.
		if (screen != null) {
			ScreenEvent.Opening event = new ScreenEvent.Opening(f_91080_, screen);
			if (MinecraftForge.EVENT_BUS.post(event)) return;
			screen = event.getNewScreen();
		}
		if (f_91080_ != null && screen != f_91080_) f_91080_.m_7861_();
		f_91080_ = screen;
		Recorder.event("screen " + (screen == null ? "closed" : screen.getClass().getSimpleName()));
		if (screen == null) return;
		// Keys and the mouse stay as they were; Minecraft releases them before init.
		screen.m_6575_(this, window.m_85445_(), window.m_85446_());
		MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(screen));
	}

	public Entity m_91288_() { return cameraEntity != null ? cameraEntity : f_91074_; }

	public ClientPacketListener m_91403_() { return f_91074_ == null ? null : f_91074_.connection; }

	public ServerData m_91089_() { return currentServer; }

	public boolean m_91091_() { return singleplayerServer != null; }

	public IntegratedServer m_91092_() { return singleplayerServer; }

	public float m_91296_() { return partialTick; }

	public Window m_91268_() { return window; }

	public SoundManager m_91106_() { return soundManager; }

	public RenderBuffers m_91269_() { return renderBuffers; }

	public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }

	public ItemRenderer m_91291_() { return itemRenderer; }

	public BlockRenderDispatcher m_91289_() { return blockRenderer; }

	public TextureManager m_91097_() { return textureManager; }

	public MobEffectTextureManager m_91306_() { return mobEffectTextures; }

	public RenderTarget m_91385_() { return mainRenderTarget; }

	/** Sprites of an atlas: each named sprite spans the atlas texture. */
	public Function<ResourceLocation, TextureAtlasSprite> m_91258_(ResourceLocation atlas) {
		// Gives a new sprite for any name; Minecraft looks it up in the loaded atlas.
		return name -> new TextureAtlasSprite(atlas, name);
	}
}
