package dev.callemex.client.journal;

import dev.callemex.client.body.Condition;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Remembers the last food the local player finished eating, for the
 * journal's status page. Registered on the Forge bus by ImmersionClient.
 */
public final class MealLog {
    private MealLog() {}

    /** A food's own values: hunger points and saturation it gives. */
    public record Meal(Component name, int nutrition, float saturation) {}

    private static Meal last;
    /** The connection the meal was eaten on; a new world or server starts with none. */
    private static Object eatenOn;

    /** The last meal in this session, or null until something is eaten. */
    public static Meal lastMeal() {
        // The connection is compared by identity, so after a rejoin an old meal reads as none.
        return last != null && eatenOn == Minecraft.m_91087_().m_91403_() ? last : null;
    }

    @SubscribeEvent
    public static void onFinish(LivingEntityUseItemEvent.Finish e) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer p = mc.f_91074_;
        // Both sides fire this in singleplayer; only our own client player counts.
        if (p == null || e.getEntity() != p) return;
        // The event's stack is a copy taken before the bite, so the last one of a stack still names the food.
        float[] food = Condition.food(e.getItem(), p);
        if (food == null) return;   // a potion or a raised shield, not a meal
        // Nutrition is rounded to whole hunger points; saturation stays a float.
        last = new Meal(e.getItem().m_41786_(), Math.round(food[0]), food[1]);
        eatenOn = mc.m_91403_();
    }
}
