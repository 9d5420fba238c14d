// Stand-in for Entity Model Features (models.animation.state.EMFEntityRenderState): the entity being animated.
package traben.entity_model_features.models.animation.state;

import java.util.UUID;

public record EMFEntityRenderState(UUID uuid, boolean isFirstPersonHand) {}
