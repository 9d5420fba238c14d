// Stand-in for Minecraft 1.20.1 (net.minecraft.world.item.ItemStack): only what CalleMex calls.
package net.minecraft.world.item;

import java.util.Objects;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;

/** An item, a count and a tag; damage and a custom name live in the tag ("Damage", "display"/"Name"). */
public final class ItemStack {
	public static final ItemStack f_41583_ = new ItemStack(Items.AIR, 0);
	private final Item item;
	private int count;
	private CompoundTag tag;

	public ItemStack(Item item) { this(item, 1); }

	public ItemStack(Item item, int count) {
		this.item = item == null ? Items.AIR : item;
		this.count = count;
	}

	public boolean m_41619_() { return this == f_41583_ || item == Items.AIR || count <= 0; }
	public Item m_41720_() { return m_41619_() ? Items.AIR : item; }
	public int m_41613_() { return m_41619_() ? 0 : count; }
	public void m_41764_(int count) { this.count = count; }
	public void m_41769_(int n) { count += n; }
	public void m_41774_(int n) { count -= n; }
	/** Takes up to n items off this stack into a new one. */
	public ItemStack m_41620_(int n) {
		int k = Math.min(n, m_41613_());
		ItemStack part = m_41777_();
		if (k <= 0) return f_41583_;
		part.count = k;
		count -= k;
		return part;
	}

	public int m_41741_() { return m_41720_().maxStackSize; }

	public boolean m_41614_() { return m_41720_().m_41472_(); }
	public FoodProperties getFoodProperties(LivingEntity entity) { return m_41720_().m_41473_(); }

	public int m_41776_() { return m_41720_().maxDamage; }
	public int m_41773_() { return tag == null ? 0 : tag.m_128451_("Damage"); }
	public void m_41721_(int damage) { m_41784_().m_128405_("Damage", Math.max(0, damage)); }
	public boolean m_41763_() { return !m_41619_() && m_41776_() > 0 && (tag == null || tag.m_128451_("Unbreakable") == 0); }
	public boolean m_150947_() { return m_41763_() && m_41773_() > 0; }
	public int m_150948_() { return Math.round(13.0F - m_41773_() * 13.0F / m_41776_()); }

	public int m_150949_() {
		float left = Math.max(0.0F, (m_41776_() - m_41773_()) / (float) m_41776_());
		return Mth.m_14169_(left / 3.0F, 1.0F, 1.0F);
	}

	public boolean m_41782_() { return !m_41619_() && tag != null && !tag.m_128456_(); }
	public CompoundTag m_41783_() { return tag; }

	public CompoundTag m_41784_() {
		if (this == f_41583_) return new CompoundTag();
		if (tag == null) tag = new CompoundTag();
		return tag;
	}

	/**
	 * A stored name is shown as literal text, whereas the game parses it as a JSON text component
	 * and, if that fails, removes the entry and uses the item's name.
	 */
	public Component m_41786_() {
		CompoundTag display = tag == null ? null : tag.m_128469_("display");
		return display != null && display.m_128441_("Name") ? Component.m_237113_(display.m_128461_("Name")) : m_41720_().m_7626_(this);
	}

	public ItemStack m_41777_() {
		if (m_41619_()) return f_41583_;
		ItemStack copy = new ItemStack(item, count);
		copy.tag = tag == null ? null : tag.m_6426_();
		return copy;
	}

	public static boolean m_150942_(ItemStack a, ItemStack b) {
		return a.m_41720_() == b.m_41720_() && Objects.equals(a.tag, b.tag);
	}

	public static boolean m_41728_(ItemStack a, ItemStack b) {
		if (a.m_41619_() || b.m_41619_()) return a.m_41619_() && b.m_41619_();
		return a.count == b.count && m_150942_(a, b);
	}

	@Override public String toString() { return m_41613_() + " " + m_41720_(); }
}
