// Stand-in for GeckoLib 4's AnimatableManager: the triggered animation of each controller.
package software.bernie.geckolib.core.animation;

import java.util.HashMap;
import java.util.Map;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimatableManager<T extends GeoAnimatable> {
    private final Map<String, String> triggered = new HashMap<>();

    /**
     * Any controller name is stored here, null included, while GeckoLib passes the trigger to the
     * registered controller of that name, or to every controller on null.
     */
    public void triggerAnimation(String controllerName, String animName) {
        triggered.put(controllerName, animName);
    }

    public String getTriggeredAnimation(String controllerName) {
        return triggered.get(controllerName);
    }

    /** A null controller name means every controller; a null animation name, whatever plays. */
    public void stopTriggeredAnimation(String controllerName, String animName) {
        triggered.entrySet().removeIf(entry -> (controllerName == null || controllerName.equals(entry.getKey()))
                && (animName == null || animName.equals(entry.getValue())));
    }
}
