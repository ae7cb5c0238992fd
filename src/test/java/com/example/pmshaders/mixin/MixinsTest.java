package com.example.pmshaders.mixin;

import static org.junit.Assert.*;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.protomanly.pmweather.shaders.ModShaders;
import dev.roch.pmweatherfoliage.render.foliage.FoliageAnimationManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.irisshaders.iris.api.v0.IrisApi;
import net.irisshaders.iris.pipeline.IrisRenderingPipeline;
import net.irisshaders.iris.uniforms.CapturedRenderingState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.world.level.Level;

import org.joml.Matrix4f;
import org.junit.Before;
import org.junit.Test;

public class MixinsTest {
    private final Minecraft mc = Minecraft.getInstance();
    private final CapturedRenderingState iris = CapturedRenderingState.INSTANCE;
    private final FoliageAnimationManager foliage = FoliageAnimationManager.getInstance();
    /**
     * Both differ from the identity matrices RenderSystem starts with, so equality checks pass
     * only if Iris's matrices were passed on.
     */
    private final Matrix4f irisProjection = new Matrix4f().perspective(1, 1, 1, 9), irisModelView = new Matrix4f().translate(1, 2, 3);
    private final IrisRenderingPipeline pipeline = new IrisRenderingPipeline();
    private Matrix4f projection, modelView;

    @Before
    public void setUp() {
        mc.level = new Level();
        mc.levelRenderer = new LevelRenderer();
        IrisApi.getInstance().shaderPackInUse = true;
        iris.gbufferProjection = irisProjection;
        iris.gbufferModelView = irisModelView;
        iris.tickDelta = 0.25f;
        ModShaders.camera = null;
        foliage.cameraPosition = null;
        // Kept as references: later checks use assertSame where nothing may be swapped in, and
        // assertEquals otherwise.
        projection = RenderSystem.getProjectionMatrix();
        modelView = RenderSystem.getModelViewMatrix();
    }

    /**
     * The expected flags are RenderSystem's defaults: depth writes on, blending off.
     */
    private void assertStateRestored() {
        assertEquals(projection, RenderSystem.getProjectionMatrix());
        assertEquals(modelView, RenderSystem.getModelViewMatrix());
        assertTrue(RenderSystem.depthMask);
        assertFalse(RenderSystem.blend);
    }

    /**
     * Equal but not the same object, so the receiver holds its own copy of Iris's matrix.
     */
    private static void assertCopy(Matrix4f matrix, Matrix4f copy) {
        assertEquals(matrix, copy);
        assertNotSame(matrix, copy);
    }

    @Test
    public void drawsWeatherThenFoliageWithIrisMatricesAndRestoresState() throws Exception {
        pipeline.finalizeLevelRendering();
        assertCopy(irisProjection, ModShaders.projection);
        assertCopy(irisModelView, ModShaders.modelView);
        assertEquals(0.25f, ModShaders.partialTicks, 0);
        assertSame(mc.gameRenderer.getMainCamera(), ModShaders.camera);
        assertTrue(ModShaders.blend && !ModShaders.depthMask);
        // Only equality is checked, since foliage reads whatever RenderSystem's projection is
        // during its pass.
        assertEquals(irisProjection, foliage.projection);
        assertTrue(!foliage.blend && foliage.depthMask);
        assertSame(mc.gameRenderer.getMainCamera().getPosition(), foliage.cameraPosition);
        assertStateRestored();
    }

    @Test
    public void earlyExitsAndFailureRestoreTheRenderState() throws Exception {
        // With no level nothing is drawn, and the very same matrix objects stay in RenderSystem.
        mc.level = null;
        pipeline.finalizeLevelRendering();
        assertNull(ModShaders.camera);
        assertSame(projection, RenderSystem.getProjectionMatrix());
        assertSame(modelView, RenderSystem.getModelViewMatrix());

        mc.level = new Level();
        iris.gbufferProjection = null;
        pipeline.finalizeLevelRendering();
        assertNull(ModShaders.camera);
        assertStateRestored();

        iris.gbufferProjection = irisProjection;
        // Weather still draws, but the foliage step then hits a NullPointerException that is
        // caught and printed to System.err, which is captured here.
        mc.levelRenderer = null;
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log));
        pipeline.finalizeLevelRendering();
        System.setErr(err);
        assertNotNull(ModShaders.camera);
        assertNull(foliage.cameraPosition);
        assertTrue(log.toString().contains("NullPointerException"));
        assertStateRestored();
    }

    @Test
    public void foliageShaderGetsIrisModelViewOnlyWhileAShaderPackIsInUse() throws Exception {
        foliage.renderFoliage(mc.level, null, 0, 0, null, null);
        assertCopy(irisModelView, foliage.shader.modelView);

        // Without an Iris model-view the shader keeps the RenderSystem matrix that
        // setupShaderUniforms passed in.
        iris.gbufferModelView = null;
        foliage.renderFoliage(mc.level, null, 0, 0, null, null);
        assertSame(modelView, foliage.shader.modelView);

        IrisApi.getInstance().shaderPackInUse = false;
        iris.gbufferModelView = irisModelView;
        // Cleared first so the assertion cannot pass on the value the previous call left.
        foliage.shader.modelView = null;
        foliage.renderFoliage(mc.level, null, 0, 0, null, null);
        assertSame(modelView, foliage.shader.modelView);
    }
}
