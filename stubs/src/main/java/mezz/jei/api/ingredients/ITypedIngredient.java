// Plain stand-in for the JEI 19 API (JEI loads the plugin and is served by no registry here).
package mezz.jei.api.ingredients;

public interface ITypedIngredient<T> {
    IIngredientType<T> getType();

    T getIngredient();
}
