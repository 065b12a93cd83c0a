/*
 * Stand-in for the Highlight library (not served): the shape of the light around a view. The
 * stand-in dims the whole screen and draws no light, so the shapes only name themselves.
 */
package zhy.com.highlight.shape;

public abstract class LightShape {
}
