package com.example.pmshaders.mixin;

import dev.roch.pmweatherfoliage.shaders.FoliageShader;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Iris and the foliage mod are reached only by name or reflection, so this loads with either
 * absent; remap is off because the targets are not vanilla classes.
 */
@Mixin(targets = "dev.roch.pmweatherfoliage.render.foliage.FoliageAnimationManager", remap = false)
public class FoliageAnimationManagerMixin {

    @Redirect(
            method = "setupShaderUniforms",
            at = @At(
                    value = "INVOKE",
                    target = "Ldev/roch/pmweatherfoliage/shaders/FoliageShader;setModelViewMatrix(Lorg/joml/Matrix4f;)V"
            )
    )
    private void pmshaders$fixJitteringViewMatrix(FoliageShader shader, Matrix4f wrongViewMatrix) {
        // Solo con un shaderpack de Iris en uso se sustituye la matriz de vista por la capturada por Iris
        boolean irisActive = false;
        // Any failure here, including Iris not being installed, leaves irisActive false and keeps
        // the caller's matrix.
        try {
            Class<?> irisApi = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
            Object instance = irisApi.getMethod("getInstance").invoke(null);
            irisActive = (Boolean) irisApi.getMethod("isShaderPackInUse").invoke(instance);
        } catch (Exception e) {}

        if (irisActive) {
            try {
                Class<?> crsCls = Class.forName("net.irisshaders.iris.uniforms.CapturedRenderingState");
                Object inst = crsCls.getField("INSTANCE").get(null);
                // Copied so later changes to the captured matrix do not reach the shader.
                Matrix4f correctModelView = new Matrix4f((Matrix4f) crsCls.getMethod("getGbufferModelView").invoke(inst));
                shader.setModelViewMatrix(correctModelView);
            } catch (Exception e) {
                // Si Iris está activo pero falla la clase de captura,
                // se usa la matriz original sin modificar.
                shader.setModelViewMatrix(wrongViewMatrix);
            }
        } else {
            // Without a shader pack the call behaves exactly as before the redirect.
            shader.setModelViewMatrix(wrongViewMatrix);
        }
    }
}
