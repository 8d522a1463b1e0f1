// Stand-in for GeckoLib's EntityModelData: head and pose data passed to models.
package software.bernie.geckolib.model.data;

public record EntityModelData(boolean isSitting, boolean isChild, float netHeadYaw, float headPitch) {
}
