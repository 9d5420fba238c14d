// Stand-in for Forge 47 (net.minecraftforge.client.event.ScreenEvent): only what CalleMex calls.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/** Events around the open screen; the host posts them from setScreen, init, render and input. */
public abstract class ScreenEvent extends Event {
	private final Screen screen;

	protected ScreenEvent(Screen screen) { this.screen = screen; }

	public Screen getScreen() { return screen; }

	/** A screen is about to open; listeners may swap it, or cancel to keep the current one. */
	@Cancelable
	public static class Opening extends ScreenEvent {
		private final Screen currentScreen;
		private Screen newScreen;

		public Opening(Screen currentScreen, Screen screen) {
			super(screen);
			this.currentScreen = currentScreen;
			this.newScreen = screen;
		}

		public Screen getCurrentScreen() { return currentScreen; }

		public Screen getNewScreen() { return newScreen; }

		public void setNewScreen(Screen newScreen) { this.newScreen = newScreen; }
	}

	public abstract static class Init extends ScreenEvent {
		protected Init(Screen screen) { super(screen); }

		/** Adds another mod's widget to the screen, drawn and clicked like the screen's own. */
		public void addListener(net.minecraft.client.gui.components.events.GuiEventListener listener) {
			// This stub adds the widget by calling the screen's m_142416_ through reflection, so a
			// failed lookup surfaces as IllegalStateException; in Forge, Init passes it to an add
			// callback the screen supplies, with no reflection.
			try {
				java.lang.reflect.Method add = Screen.class.getDeclaredMethod("m_142416_",
						net.minecraft.client.gui.components.events.GuiEventListener.class);
				add.setAccessible(true);
				add.invoke(getScreen(), listener);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}

		/** After the screen's init added its widgets. */
		public static class Post extends Init {
			public Post(Screen screen) { super(screen); }
		}
	}

	public abstract static class Render extends ScreenEvent {
		private final GuiGraphics guiGraphics;
		private final int mouseX, mouseY;
		private final float partialTick;

		protected Render(Screen screen, GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
			super(screen);
			this.guiGraphics = guiGraphics;
			this.mouseX = mouseX;
			this.mouseY = mouseY;
			this.partialTick = partialTick;
		}

		public GuiGraphics getGuiGraphics() { return guiGraphics; }

		public int getMouseX() { return mouseX; }

		public int getMouseY() { return mouseY; }

		public float getPartialTick() { return partialTick; }

		@Cancelable
		public static class Pre extends Render {
			public Pre(Screen screen, GuiGraphics g, int mouseX, int mouseY, float partialTick) { super(screen, g, mouseX, mouseY, partialTick); }
		}

		public static class Post extends Render {
			public Post(Screen screen, GuiGraphics g, int mouseX, int mouseY, float partialTick) { super(screen, g, mouseX, mouseY, partialTick); }
		}
	}

	public abstract static class MouseButton extends ScreenEvent {
		private final double mouseX, mouseY;
		private final int button;

		protected MouseButton(Screen screen, double mouseX, double mouseY, int button) {
			super(screen);
			this.mouseX = mouseX;
			this.mouseY = mouseY;
			this.button = button;
		}

		public double getMouseX() { return mouseX; }

		public double getMouseY() { return mouseY; }

		public int getButton() { return button; }
	}

	public abstract static class MouseButtonPressed extends MouseButton {
		protected MouseButtonPressed(Screen screen, double x, double y, int button) { super(screen, x, y, button); }

		/** Before the screen sees the click; cancelling keeps it from the screen. */
		@Cancelable
		public static class Pre extends MouseButtonPressed {
			public Pre(Screen screen, double x, double y, int button) { super(screen, x, y, button); }
		}
	}

	public abstract static class MouseButtonReleased extends MouseButton {
		protected MouseButtonReleased(Screen screen, double x, double y, int button) { super(screen, x, y, button); }

		@Cancelable
		public static class Pre extends MouseButtonReleased {
			public Pre(Screen screen, double x, double y, int button) { super(screen, x, y, button); }
		}
	}

	public abstract static class KeyPressed extends ScreenEvent {
		private final int keyCode, scanCode, modifiers;

		protected KeyPressed(Screen screen, int keyCode, int scanCode, int modifiers) {
			super(screen);
			this.keyCode = keyCode;
			this.scanCode = scanCode;
			this.modifiers = modifiers;
		}

		public int getKeyCode() { return keyCode; }

		public int getScanCode() { return scanCode; }

		public int getModifiers() { return modifiers; }

		/** Before the screen sees the key; cancelling keeps it from the screen. */
		@Cancelable
		public static class Pre extends KeyPressed {
			public Pre(Screen screen, int keyCode, int scanCode, int modifiers) { super(screen, keyCode, scanCode, modifiers); }
		}
	}
}
