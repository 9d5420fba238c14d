package dev.callemex.client.body;

import dev.callemex.client.wrist.DeviceColors;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;

public final class Condition {

    /** Highlight, base, shade: the base lightened toward white, the base, the base shaded. */
    public static int[] tri(int base) {
        // Example: base 0xD8231E gives a highlight 38% of the way to white and a shade at factor
        // 0.55, both computed by DeviceColors.
        return new int[] {DeviceColors.lerp(base, 0xFFFFFF, 0.38f), base, DeviceColors.shade(base, 0.55f)};
    }

    private static int[][] layers(int... bases) {
        int[][] out = new int[bases.length][];
        for (int i = 0; i < bases.length; i++) out[i] = tri(bases[i]);
        return out;
    }

    /** Health bar: the given base layer first, then the overflow colours. */
    public static int[][] healthLayers(int[] vanilla) {
        // The result always has one more layer than OVERFLOW: index 0 is the caller's base, then 1
        // to 20 follow OVERFLOW order.
        int[][] out = new int[1 + OVERFLOW.length][];
        out[0] = vanilla;
        for (int i = 0; i < OVERFLOW.length; i++) out[i + 1] = tri(OVERFLOW[i]);
        return out;
    }

    /**
     * The order here sets which colour each further overflow layer of health takes.
     */
    private static final int[] OVERFLOW = {
        0xE8742A, 0xEAB22C, 0xE4E040, 0x9CD03C, 0x48B848, 0x2EA88A, 0x2CB4C4, 0x3A8CE0,
        0x3A5ED0, 0x6248CC, 0x9446C8, 0xC44AB8, 0xE45496, 0xF0A0B8, 0xF4F0E4, 0xB4A47E,
        0x8A6A4A, 0x6A6A78, 0x2C2C34, 0xFFD24A};

    public static final int[] HEART_RED = tri(0xD8231E);
    public static final int[] HEART_POISON = tri(0x8BA21E);
    public static final int[] HEART_WITHER = tri(0x3A3634);
    public static final int[] HEART_FROZEN = tri(0x7AC6E8);

    public static final int[] FOOD = tri(0xD08A36);
    public static final int[] FOOD_GREEN = tri(0x6E9A2E);
    public static final int[] FOOD_COLD = tri(0x8FC4D8);

    public static final int WATER_BAD_PREVIEW = 0x9AC860;
    public static final int[] WATER = tri(0x3A8EE6);
    public static final int[] WATER_BAD = tri(0x7FA63A);
    public static final int[] WATER_HEAT = tri(0xE0862E);

    /**
     * The same order sets which colour each further layer of armour takes.
     */
    public static final int[][] ARMOR_LAYERS = layers(
            0xD4D4DC, 0xF2C63E, 0x5EE0D8, 0x3ED472, 0x6A5660,
            0xA678D8, 0xD8844C, 0xD83A2A, 0x3A5CD0, 0xF2EEE0);

    /** {nutrition, saturation} for an item, or null when it is not food. */
    public static float[] food(ItemStack stack, LocalPlayer player) {
        // Empty and non-edible stacks give null before food properties are read.
        if (stack.m_41619_() || !stack.m_41614_()) return null;
        FoodProperties food = stack.getFoodProperties(player);
        if (food == null) return null;
        // Saturation is nutrition times modifier times 2; example: nutrition 6 with modifier 0.6
        // gives 7.2.
        return new float[] {food.m_38744_(), food.m_38744_() * food.m_38745_() * 2.0F};
    }

    /** The item the stats describe: what is being eaten, else an edible main-hand item, else the offhand one. */
    public static ItemStack foodInHand(LocalPlayer player) {
        // An item being used takes priority only if it is edible, so a raised shield falls through
        // to the hands.
        if (player.m_6117_() && player.m_21211_().m_41614_()) return player.m_21211_();
        if (player.m_21205_().m_41614_()) return player.m_21205_();
        if (player.m_21206_().m_41614_()) return player.m_21206_();
        // Returns the empty stack, never null, when neither hand holds food.
        return ItemStack.f_41583_;
    }
}
