/*
 * Mutable holder for one float, created only through the static factory.
 */
package unnamed;

public final class FloatBox {
    public float value = 0.0f;

    private FloatBox(final float v) {
        value = v;
    }

    public static final FloatBox of(final float v) {
        return new FloatBox(v);
    }
}
