// Stand-in for the foliage add-on's shader.
package dev.roch.pmweatherfoliage.shaders;

import org.joml.Matrix4f;

public class FoliageShader {
    public Matrix4f modelView;

    public void setModelViewMatrix(Matrix4f matrix) { modelView = matrix; }
}
