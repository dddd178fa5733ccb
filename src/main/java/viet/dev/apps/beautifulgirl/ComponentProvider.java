/*
 * Source of LoaderBuilder instances used to assemble a LoaderComponent.
 */
package viet.dev.apps.beautifulgirl;

public interface ComponentProvider {
    LoaderBuilder newLoaderBuilder();
}
