// Stand-in of Fabric Loader for running this mod: the main entrypoint.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
