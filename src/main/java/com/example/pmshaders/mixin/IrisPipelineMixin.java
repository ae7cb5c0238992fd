/*
 * After Iris finishes level rendering, this injected method draws weather shaders and foliage from
 * other mods using the matrices Iris captured for its gbuffer pass. It finds the client, level and
 * camera by reflection, then saves the current RenderSystem projection and model-view. Next it
 * reads Iris's captured matrices and tick delta and calls ModShaders.renderShaders with blending
 * on and depth writes off. It then loads Iris's matrices into RenderSystem and calls
 * FoliageAnimationManager.renderFoliage. The finally block restores the saved matrices, depth
 * writes and blending whether these steps succeed or fail.
 */
package com.example.pmshaders.mixin;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.irisshaders.iris.pipeline.IrisRenderingPipeline", remap = false)
public class IrisPipelineMixin {

    @Inject(method = "finalizeLevelRendering", at = @At("TAIL"))
    private void pmshaders$renderPMWeatherAndFoliageAfterIris(CallbackInfo ci) {
        // These are declared outside the try so the later rendering steps can use them;
        // partialTicks stays 0 unless Iris supplies a tick delta.
        Object camera = null;
        Object level = null;
        float partialTicks = 0;

        try {
            Class<?> mcCls = Class.forName("net.minecraft.client.Minecraft");
            Object mc = mcCls.getMethod("getInstance").invoke(null);
            // Early returns here happen before any render state is changed, so nothing needs
            // restoring.
            if (mc == null) return;
            
            level = mcCls.getField("level").get(mc);
            if (level == null) return;

            Object gameRenderer = mcCls.getField("gameRenderer").get(mc);
            camera = gameRenderer.getClass().getMethod("getMainCamera").invoke(gameRenderer);
        } catch (Exception e) {
            return;
        }

        // Saved before any change so the finally block can write them back.
        Matrix4f oldProjection = RenderSystem.getProjectionMatrix();
        Matrix4f oldModelView = RenderSystem.getModelViewMatrix();

        try {
            Class<?> crsCls = Class.forName("net.irisshaders.iris.uniforms.CapturedRenderingState");
            Object inst = crsCls.getField("INSTANCE").get(null);

            Matrix4fc proj = (Matrix4fc) crsCls.getMethod("getGbufferProjection").invoke(inst);
            Matrix4fc model = (Matrix4fc) crsCls.getMethod("getGbufferModelView").invoke(inst);

            // Returning here still runs the finally block, which restores the saved state.
            if (proj == null || model == null) return;

            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            RenderSystem.depthMask(false);

            // 1. Renderizado de Clima y Lluvia (ModShaders)
            Class<?> modShaders = Class.forName("dev.protomanly.pmweather.shaders.ModShaders");
            Class<?> cameraCls = Class.forName("net.minecraft.client.Camera");
            
            Float partialObj = (Float) crsCls.getMethod("getTickDelta").invoke(inst);
            // A null tick delta from Iris falls back to 0.
            partialTicks = partialObj != null ? partialObj : 0.0f;
            
            // The read-only Matrix4fc values are copied into new Matrix4f objects because the
            // method takes Matrix4f parameters.
            modShaders.getMethod("renderShaders", float.class, cameraCls, Matrix4f.class, Matrix4f.class)
                      .invoke(null, partialTicks, camera, new Matrix4f(proj), new Matrix4f(model));

            RenderSystem.disableBlend();
            RenderSystem.depthMask(true);
            RenderSystem.enableDepthTest();

            // 2. Cargar las matrices de Iris antes de renderizar el follaje
            RenderSystem.setProjectionMatrix(new Matrix4f(proj), RenderSystem.getVertexSorting());
            // Setting the top of the model-view stack has no effect on RenderSystem until
            // applyModelViewMatrix is called.
            RenderSystem.getModelViewStack().set(model);
            RenderSystem.applyModelViewMatrix();

            // 3. Llamada reflexiva al FoliageAnimationManager
            Object mc = Class.forName("net.minecraft.client.Minecraft").getMethod("getInstance").invoke(null);
            Object levelRenderer = mc.getClass().getField("levelRenderer").get(mc);
            Object frustum = levelRenderer.getClass().getMethod("getFrustum").invoke(levelRenderer);
            
            Vec3 camPos = (Vec3) camera.getClass().getMethod("getPosition").invoke(camera);

            Class<?> foliageMgr = Class.forName("dev.roch.pmweatherfoliage.render.foliage.FoliageAnimationManager");
            Object foliageInstance = foliageMgr.getMethod("getInstance").invoke(null);
            
            // renderFoliage(Level, PoseStack, float, float, Vec3, Frustum)
            PoseStack dummyPoseStack = new PoseStack();
            // The same partialTicks is passed for both float parameters, and a newly created
            // PoseStack is supplied in place of a caller's stack.
            foliageMgr.getMethod("renderFoliage", Class.forName("net.minecraft.world.level.Level"), PoseStack.class, float.class, float.class, Vec3.class, Class.forName("net.minecraft.client.renderer.culling.Frustum"))
                      .invoke(foliageInstance, level, dummyPoseStack, partialTicks, partialTicks, camPos, frustum);

        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            RenderSystem.setProjectionMatrix(oldProjection, RenderSystem.getVertexSorting());
            RenderSystem.getModelViewStack().set(oldModelView);
            RenderSystem.applyModelViewMatrix();
            RenderSystem.depthMask(true);
            RenderSystem.disableBlend();
        }
    }
}
