// Stand-in for the foliage add-on's renderer: draws nothing, keeps its last pass; calls the mixin as woven.
package dev.roch.pmweatherfoliage.render.foliage;

import com.example.pmshaders.mixin.FoliageAnimationManagerMixin;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.roch.pmweatherfoliage.shaders.FoliageShader;

import java.lang.reflect.Method;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public class FoliageAnimationManager {
    private static final FoliageAnimationManager instance = new FoliageAnimationManager();
    public final FoliageShader shader = new FoliageShader();
    public Vec3 cameraPosition;
    public Matrix4f projection;
    public boolean blend, depthMask;

    public static FoliageAnimationManager getInstance() { return instance; }

    public void renderFoliage(Level level, PoseStack poseStack, float partialTick, float animationTick, Vec3 cameraPosition, Frustum frustum) throws Exception {
        this.cameraPosition = cameraPosition;
        projection = RenderSystem.getProjectionMatrix();
        blend = RenderSystem.blend;
        depthMask = RenderSystem.depthMask;
        setupShaderUniforms();
    }

    private void setupShaderUniforms() throws Exception {
        Method handler = FoliageAnimationManagerMixin.class.getDeclaredMethod("pmshaders$fixJitteringViewMatrix", FoliageShader.class, Matrix4f.class);
        handler.setAccessible(true);
        handler.invoke(new FoliageAnimationManagerMixin(), shader, RenderSystem.getModelViewMatrix());
    }
}
