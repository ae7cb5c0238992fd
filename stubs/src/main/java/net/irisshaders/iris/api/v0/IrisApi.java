// Stand-in for Iris's API.
package net.irisshaders.iris.api.v0;

public class IrisApi {
    private static final IrisApi instance = new IrisApi();
    /**
     * Set by hand here; Iris reports whether a pack is actually loaded.
     */
    public boolean shaderPackInUse;

    public static IrisApi getInstance() { return instance; }
    public boolean isShaderPackInUse() { return shaderPackInUse; }
}
